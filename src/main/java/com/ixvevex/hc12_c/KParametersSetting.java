/*
 * Builds and parses a fixed 544-byte parameter packet: a KDeviceHeader, then mode and type bytes,
 * a four-byte device ID and four common bytes. setData reads the fields from the same positions
 * that getData writes them to.
 */
package com.ixvevex.hc12_c;

public class KParametersSetting {
	public static final int PARAMETERS_SETTING_SIZE = (544);
	
	public KDeviceHeader 	dh;
	
	public byte     uParameterMode;	
	public byte	    uParameterType;
	public long    lDeviceID;
	
	public byte[] pCommon;
	
	public  KParametersSetting()
	{
		dh = new KDeviceHeader();
		pCommon = new byte[4];
	}
	public byte[] getData()
	{
		// Everything after the header and the ten field bytes stays zero, because a new Java array
		// is zero-filled.
		byte berBuffer[] = new byte[PARAMETERS_SETTING_SIZE];
		byte[] baHeader = dh.getData();
		System.arraycopy(baHeader, 0, berBuffer, 0, dh.getLength());

		int ioffset = (int)(0 + dh.getLength());
		berBuffer[ioffset++] = (byte)(uParameterMode & 0xff);
		berBuffer[ioffset++] = (byte)(uParameterType & 0xff);
		berBuffer[ioffset++] = (byte)KDefine.LOWORD_LOBYTE(lDeviceID);
		berBuffer[ioffset++] = (byte)KDefine.LOWORD_HIBYTE(lDeviceID);
		berBuffer[ioffset++] = (byte)KDefine.HIWORD_LOBYTE(lDeviceID);
		berBuffer[ioffset++] = (byte)KDefine.HIWORD_HIBYTE(lDeviceID);

		System.arraycopy(pCommon, 0, berBuffer, ioffset, 4);
		
		return berBuffer;
	}

	public int getLength()
	{
		return PARAMETERS_SETTING_SIZE;
	}

	public boolean setData(byte [] berBuffer, int ioffset)
	{
		// There is no bounds check, so berBuffer must hold at least ioffset plus the header length
		// plus 10 bytes or an ArrayIndexOutOfBoundsException is thrown. The method always returns
		// true.
		dh.setData(berBuffer, ioffset);
		ioffset += dh.getLength();
		uParameterMode = berBuffer[ioffset++];
		uParameterType = berBuffer[ioffset++];
		lDeviceID = (long) KDefine.MAKELONG(
									berBuffer[ioffset],
									berBuffer[ioffset + 1],
									berBuffer[ioffset + 2],
									berBuffer[ioffset + 3]);
		lDeviceID = lDeviceID & 0xffffffff;
		ioffset += 4;
		
		System.arraycopy(berBuffer, ioffset,  pCommon, 0, 4);
		
		return true;
	}
}
