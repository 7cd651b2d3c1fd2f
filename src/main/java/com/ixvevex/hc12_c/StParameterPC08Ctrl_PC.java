/*
 * Serializes and parses a 64-byte control record. Both getData and setData use the same order: the
 * KDeviceHeader, mode and type bytes, a four-byte device ID, four common bytes, three random
 * bytes, a checksum byte and a two-byte key code.
 */
package com.ixvevex.hc12_c;

public class StParameterPC08Ctrl_PC {

	public static final int PARAMETERPC08CTRL_PC_SIZE = 64;
	
	public KDeviceHeader dh;
	public byte			uParameterMode;
	public byte			uParameterType;

	public long	lDeviceID;

	public byte[]	pCommon;
	public byte[]	pRandom;
	public byte	uCheckSum;
	public short	iKeyCode;
	public byte[]	pReserved;
	
	
	public StParameterPC08Ctrl_PC()
	{
		dh = new KDeviceHeader();
		pCommon = new byte[4];
		pRandom= new byte[3];
		pReserved = new byte[26];
	}

	/**
	 * Writes the header length plus 16 bytes into a zeroed 64-byte array. The header may therefore
	 * be at most 48 bytes, and the bytes after the key code stay zero.
	 */
	public byte[] getData(){

		int nTotalLength = PARAMETERPC08CTRL_PC_SIZE;

		byte[] data = new byte[nTotalLength];
		int nPos = 0;

		System.arraycopy( dh.getData(), 0, data, nPos, dh.getLength());
		nPos += dh.getLength();

		data[nPos ] = uParameterMode; nPos+= 1;
		data[nPos ] = uParameterType; nPos+= 1;

		data[nPos+0] = KDefine.LOWORD_LOBYTE(lDeviceID); 		
		data[nPos+1] = KDefine.LOWORD_HIBYTE(lDeviceID); 		
		data[nPos+2] = KDefine.HIWORD_LOBYTE(lDeviceID); 		
		data[nPos+3] = KDefine.HIWORD_HIBYTE(lDeviceID); nPos+=4;


		System.arraycopy( pCommon, 0, data, nPos, 4); nPos += 4;
		System.arraycopy( pRandom, 0, data, nPos, 3); nPos += 3;

		data[nPos ] = uCheckSum; nPos += 1;

		// The key code goes high byte first; setData rebuilds it by passing MAKEWORD the same two
		// positions in that order.
		data[nPos+0] = KDefine.HIBYTE(iKeyCode); 		
		data[nPos+1] = KDefine.LOBYTE(iKeyCode); nPos+=2;



		return data;
	}

	public int getLength() { return PARAMETERPC08CTRL_PC_SIZE;}



	/**
	 * Copies into the constructor's arrays and reads the header length plus 16 bytes from nOffset.
	 * It returns true whenever it finishes.
	 */
	public boolean setData( byte[] pBuffer, int nOffset)
	{
		int nPos = nOffset;
		dh.setData(pBuffer, nPos);
		nPos += dh.getLength();
		uParameterMode = (byte) pBuffer[nPos ]; nPos+=1;	
		uParameterType = (byte) pBuffer[nPos ]; nPos += 1;

		lDeviceID = KDefine.MAKELONG(pBuffer[nPos+3], pBuffer[nPos+2], pBuffer[nPos+1], pBuffer[nPos+0]);
		nPos+=4;
		System.arraycopy(pBuffer, nPos, pCommon, 0, 4);	nPos += 4;
		System.arraycopy(pBuffer, nPos, pRandom, 0, 3);	nPos += 3;
		uCheckSum = (byte) pBuffer[nPos ];							nPos += 1;
		iKeyCode = KDefine.MAKEWORD( pBuffer[nPos ], pBuffer[nPos+1]); nPos+=2;

		return true;
	}
}
