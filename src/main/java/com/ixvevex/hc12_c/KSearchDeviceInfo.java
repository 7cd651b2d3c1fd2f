/*
 * Packs and unpacks a 32-byte record sent when a device comes online: ID, IP, device port,
 * register port, an eight-byte password, find and type bytes, and ten reserved bytes. getData
 * always writes from offset 0, while setData reads into the public fields from an offset the
 * caller gives.
 */
package com.ixvevex.hc12_c;

public class KSearchDeviceInfo {
	/************************************************************************/
	/* 裝置上線訊息												*/
	public static final int DEVICE_CONNENT_PACK_SIZE_NEW =(32);
	
	public static final byte PASSWORD_SIZE =(8);
	public static final int DEVICE_CONNENT_Reserved_NEW =(10);
	
	public long   	lDeviceID;     // 裝置 ID 
	public long   	lDeviceIP;     // 裝置 IP
	public short   	uDevicePort;   // 裝置 Port
	public short   	uRegisterPort; // 裝置上線偵測 Port

	public byte[]  pPW = new byte[PASSWORD_SIZE]; // 裝置使用者密碼
	public byte    bFind;            // 查詢狀況

	public byte    cDeviceType;      // 裝置型態
	
	public byte[]  pReserved = new byte[DEVICE_CONNENT_Reserved_NEW];
	
    public byte[] getData()
	{
		// The 32 bytes add up as 4 for the ID, 4 for the IP, 2 + 2 for the ports, 8 for the
		// password, 1 for find, 1 for type and 10 reserved.
		byte berBuffer[] =new byte[DEVICE_CONNENT_PACK_SIZE_NEW]; 
		
		int ioffset = 0;
		// The ID and the IP each go out as four bytes in the order LOWORD_LOBYTE, LOWORD_HIBYTE,
		// HIWORD_LOBYTE, HIWORD_HIBYTE.
		berBuffer[ioffset++] = (byte)KDefine.LOWORD_LOBYTE(lDeviceID);
		berBuffer[ioffset++] = (byte)KDefine.LOWORD_HIBYTE(lDeviceID);
		
		berBuffer[ioffset++] = (byte)KDefine.HIWORD_LOBYTE(lDeviceID);
		berBuffer[ioffset++] = (byte)KDefine.HIWORD_HIBYTE(lDeviceID);
		
		berBuffer[ioffset++] = (byte)KDefine.LOWORD_LOBYTE(lDeviceIP);
		berBuffer[ioffset++] = (byte)KDefine.LOWORD_HIBYTE(lDeviceIP);
		
		berBuffer[ioffset++] = (byte)KDefine.HIWORD_LOBYTE(lDeviceIP);
		berBuffer[ioffset++] = (byte)KDefine.HIWORD_HIBYTE(lDeviceIP);
		
		// Ports are written HIBYTE first, the opposite byte order to the ID and IP.
		berBuffer[ioffset++] =  KDefine.HIBYTE(uDevicePort);
		berBuffer[ioffset++] =  KDefine.LOBYTE(uDevicePort);
		
		berBuffer[ioffset++] =  KDefine.HIBYTE(uRegisterPort);
		berBuffer[ioffset++] =  KDefine.LOBYTE(uRegisterPort);
		
		System.arraycopy(pPW, 0, berBuffer, ioffset, PASSWORD_SIZE);
		ioffset += PASSWORD_SIZE;
		
		berBuffer[ioffset++] = bFind;
		
		berBuffer[ioffset++] = cDeviceType;

		System.arraycopy(pReserved, 0, berBuffer, ioffset, DEVICE_CONNENT_Reserved_NEW);
		
		return berBuffer;
	}

	public int getLength()
	{
		return DEVICE_CONNENT_PACK_SIZE_NEW;
	}

	public boolean setData(byte[] berBuffer, int ioffset)
	{
		// The ID bytes are passed to MAKELONG from ioffset + 3 down to ioffset + 0, which is the
		// reverse of how lDeviceIP is read just below.
		lDeviceID = (long) KDefine.MAKELONG(
									(berBuffer[ioffset + 3]),
									(berBuffer[ioffset + 2]),
									(berBuffer[ioffset + 1]),
									(berBuffer[ioffset + 0]));
		
		ioffset += 4;
		lDeviceIP = (long) KDefine.MAKELONG(
									(berBuffer[ioffset]),
									(berBuffer[ioffset + 1]),
									(berBuffer[ioffset + 2]),
									(berBuffer[ioffset + 3]));
		ioffset += 4;
		
		uDevicePort = (short) KDefine.MAKEWORD(
									(berBuffer[ioffset]),
									(berBuffer[ioffset + 1]));
		ioffset += 2;
		
		uRegisterPort =(short) KDefine.MAKEWORD(
									(berBuffer[ioffset]),
									(berBuffer[ioffset + 1]));
		
		ioffset += 2;
		
		System.arraycopy(berBuffer, ioffset, pPW, 0, PASSWORD_SIZE);
		ioffset += PASSWORD_SIZE;
	
		// Parsing stops after cDeviceType, so the ten reserved bytes are not read and pReserved
		// keeps whatever it held. The buffer therefore needs only ioffset + 22 bytes, and true is
		// always returned.
		bFind = berBuffer[ioffset++];
		cDeviceType = berBuffer[ioffset++];

		return true;
	}
}
