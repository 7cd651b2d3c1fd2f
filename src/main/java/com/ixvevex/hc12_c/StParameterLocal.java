/*
 * Holds a 96-byte local device record and copies it field by field between a byte array and the
 * object. The layout is header, IP block, 4-byte ID, 30-byte name, four firmware bytes and four
 * single-byte flags. getData writes the fields in the same order that setData reads them.
 */
package com.ixvevex.hc12_c;

public class StParameterLocal{
	public static final int STRUCTURE_PARAMETER_LOCAL_SIZE=96;
	public static final int DEVICE_NAME_SIZE=30;
	public KDeviceHeader dh=new KDeviceHeader();
	public KParameterIPsA pipsa=new KParameterIPsA();
	public long lDeviceID;
	public byte[] pDeviceName=new byte[DEVICE_NAME_SIZE];
	public KFirmware Firmware=new KFirmware();
	public byte uDeviceType;

	public byte uNeedPassword;//Does the device need a password?
	public byte uSpeedyDomeType;
	public byte uExtraInfo;
	    
	public boolean setData(byte[] data,int offset){
		dh.setData(data, offset);
		offset += dh.getLength();
		pipsa.setData(data, offset);
		offset += pipsa.getLength();
		// Java evaluates arguments left to right, so MAKELONG receives the bytes at offset,
		// offset+1, offset+2 and offset+3 in that order, and offset advances by four.
		lDeviceID = KDefine.MAKELONG(data[offset++], data[offset++], data[offset++], data[offset++]);
		lDeviceID &= 0xffffffff;
		System.arraycopy(data, offset, pDeviceName, 0,DEVICE_NAME_SIZE);
		offset +=DEVICE_NAME_SIZE;
		// The byte order is High, Low, Min, Dev, which differs from the declaration order in
		// KFirmware; both methods follow this byte order.
		Firmware.uVerHigh =data[offset++];
		Firmware.uVerLow =data[offset++];
		Firmware.uVerMin =data[offset++];
		Firmware.uVerDev =data[offset++];
		uDeviceType =data[offset++];
		uNeedPassword =data[offset++];
		uSpeedyDomeType =data[offset++];
		uExtraInfo =data[offset++];
		return true;
	}
	
	public byte[] getData(){
		byte[] data=new byte[STRUCTURE_PARAMETER_LOCAL_SIZE];
		int offset = 0;
		System.arraycopy(dh.getData(), 0, data, offset ,dh.getLength());
		offset += dh.getLength();
		System.arraycopy(pipsa.getData(),0,data,offset,pipsa.getLength());
		offset += pipsa.getLength();
		
		data[offset++] = ((byte)KDefine.LOWORD_LOBYTE(lDeviceID));
		data[offset++] = ((byte)KDefine.LOWORD_HIBYTE(lDeviceID));
		data[offset++] = ((byte)KDefine.HIWORD_LOBYTE(lDeviceID));
		data[offset++] = ((byte)KDefine.HIWORD_HIBYTE(lDeviceID));
		
		System.arraycopy(pDeviceName,0, data, offset , DEVICE_NAME_SIZE);
		offset += DEVICE_NAME_SIZE;
		
		
		data[offset++] = Firmware.uVerHigh;
		data[offset++] = Firmware.uVerLow;
		data[offset++] = Firmware.uVerMin;
		data[offset++] = Firmware.uVerDev;
		data[offset++] = uDeviceType;
		data[offset++] = uNeedPassword;
		data[offset++] = uSpeedyDomeType;
		data[offset++] = uExtraInfo;
		return data;
	}
	public int getLength(){
		return STRUCTURE_PARAMETER_LOCAL_SIZE;
	}
	
	/**
	 * An inner, non-static class, so each instance belongs to its StParameterLocal; FIRMWARE_SIZE
	 * matches the four version bytes.
	 */
	class KFirmware
	{	
		public static final byte FIRMWARE_SIZE=4;
		byte uVerDev;
		byte uVerHigh;
		byte uVerLow;
		byte uVerMin;
	}
}
