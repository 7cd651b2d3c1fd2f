/*
 * Packs a fixed 512-byte parameter record holding nineteen 24-byte name slots into a byte array,
 * and unpacks it again. getData and setData walk the same field order with a running position: the
 * KDeviceHeader bytes, then mode and type bytes, four device-ID bytes, four common bytes, two
 * name-control bytes, and the name slots. setData copies into the arrays made by the constructor
 * rather than replacing them, so a caller holding one of those arrays sees the new contents.
 */
package com.ixvevex.hc12_c;

public class StParameterNames_PC {
	/**
	 * Size of the array getData returns. The fields fill the header length plus 468 bytes (12
	 * fixed bytes and 19 slots of 24), so with a 20-byte header the last 24 bytes stay zero.
	 */
	public final static int PARAMETER_NAME_PC_SIZE = 512;
	
	public boolean HadRead;
	/**
	 * Allocates every array at the length getData and setData copy (4 and 24), because both copy
	 * fixed counts and would throw on a shorter array.
	 */
	public StParameterNames_PC()
	{
		HadRead = false;
		dh = new KDeviceHeader();
		pCommon = new byte[4];
		Name01 = new byte[24];
		Name02 = new byte[24];
		Name03 = new byte[24];
		Name04 = new byte[24];
		Name05 = new byte[24];
		
		Name06 = new byte[24];
		Name07 = new byte[24];
		Name08 = new byte[24];
		Name09 = new byte[24];
		Name10 = new byte[24];
		
		Name10 = new byte[24];
		Name11 = new byte[24];
		Name12 = new byte[24];
		Name13 = new byte[24];
		Name14 = new byte[24];
		
		Name15 = new byte[24];
		Name16 = new byte[24];
		Name17 = new byte[24];
		Name18 = new byte[24];
		Name19 = new byte[24];
		
	}

	public int getLength(){
		return PARAMETER_NAME_PC_SIZE;
	}
	
	
	public KDeviceHeader dh;

	public byte	uParameterMode;
	public byte	uParameterType;

	public long	lDeviceID;

	public byte[]	pCommon;

	public byte	uCtrlNameType;
	public byte	uAvailNameCount;

	public byte[]	Name01;
	public byte[]	Name02;
	public byte[]	Name03;
	public byte[]	Name04;
	public byte[]	Name05;

	public byte[]	Name06;
	public byte[]	Name07;
	public byte[]	Name08;
	public byte[]	Name09;
	public byte[]	Name10;

	public byte[]	Name11;
	public byte[]	Name12;
	public byte[]	Name13;
	public byte[]	Name14;
	public byte[]	Name15;

	public byte[]	Name16;
	public byte[]	Name17;
	public byte[]	Name18;
	public byte[]	Name19;
	
	
	/**
	 * Builds a fresh zero-filled 512-byte array on each call. The header must be at most 44 bytes,
	 * or the later copies run past the end and throw ArrayIndexOutOfBoundsException.
	 */
	public byte[] getData(){
		byte[] buffer = new byte[PARAMETER_NAME_PC_SIZE];
		int nPos = 0;
		System.arraycopy( dh.getData(), 0, buffer, nPos, dh.getLength());
		nPos += dh.getLength();

		buffer[nPos ] = uParameterMode; nPos += 1;
		buffer[nPos ] = uParameterType; nPos += 1;

		// The device ID goes out as four bytes, in the order the KDefine helpers give them from
		// low word low byte to high word high byte. setData passes these positions to MAKELONG in
		// reverse index order, so the two methods stay matched.
		buffer[nPos+0] = KDefine.LOWORD_LOBYTE(lDeviceID);
		buffer[nPos+1] = KDefine.LOWORD_HIBYTE(lDeviceID);
		buffer[nPos+2] = KDefine.HIWORD_LOBYTE(lDeviceID);
		buffer[nPos+3] = KDefine.HIWORD_HIBYTE(lDeviceID);
		nPos += 4;

		System.arraycopy( pCommon, 0, buffer, nPos, 4); nPos += 4;

		buffer[nPos ] = uCtrlNameType;	nPos+= 1;
		buffer[nPos ] = uAvailNameCount;	nPos+= 1;

		// Each slot copies exactly 24 bytes. If a name array is replaced by a shorter one,
		// arraycopy throws; a longer one is cut at 24.
		System.arraycopy( Name01, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name02, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name03, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name04, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name05, 0, buffer, nPos, 24); nPos += 24;

		System.arraycopy( Name06, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name07, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name08, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name09, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name10, 0, buffer, nPos, 24); nPos += 24;

		System.arraycopy( Name11, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name12, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name13, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name14, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name15, 0, buffer, nPos, 24); nPos += 24;

		System.arraycopy( Name16, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name17, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name18, 0, buffer, nPos, 24); nPos += 24;
		System.arraycopy( Name19, 0, buffer, nPos, 24); nPos += 24;

		return buffer;
	}

	/**
	 * Reads the same layout from nOffset, using the header length plus 468 bytes. pBuffer must
	 * hold that many bytes past nOffset or an exception is thrown, and the method returns true
	 * whenever it completes.
	 */
	public boolean setData( byte[] pBuffer, int nOffset) {

		int nPos = nOffset;
		// The header is read first at nOffset; its length then fixes where the parameter fields
		// begin.
		dh.setData(pBuffer, nPos);
		nPos += dh.getLength();
		uParameterMode = (byte) pBuffer[nPos ]; nPos+=1;	
		uParameterType = (byte) pBuffer[nPos ]; nPos += 1;

		lDeviceID = KDefine.MAKELONG(pBuffer[nPos+3], pBuffer[nPos+2], pBuffer[nPos+1], pBuffer[nPos+0]);
		nPos+=4;

		System.arraycopy( pBuffer, nPos, pCommon, 0, 4); nPos += 4;

		uCtrlNameType = (byte) pBuffer[nPos ]; nPos+= 1;
		uAvailNameCount = (byte) pBuffer[nPos ]; nPos+= 1;

		System.arraycopy( pBuffer, nPos, Name01, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name02, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name03, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name04, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name05, 0, 24); nPos += 24;

		System.arraycopy( pBuffer, nPos, Name06, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name07, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name08, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name09, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name10, 0, 24); nPos += 24;

		System.arraycopy( pBuffer, nPos, Name11, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name12, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name13, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name14, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name15, 0, 24); nPos += 24;

		System.arraycopy( pBuffer, nPos, Name16, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name17, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name18, 0, 24); nPos += 24;
		System.arraycopy( pBuffer, nPos, Name19, 0, 24); nPos += 24;


		return true;
	}
}
