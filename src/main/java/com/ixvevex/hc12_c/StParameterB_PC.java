/*
 * Holds a fixed 64-byte parameter record and converts it to and from bytes. setData reads the
 * header and fields from a caller's array at an offset, and getData builds a fresh 64-byte array
 * in the same order.
 */
package com.ixvevex.hc12_c;

public class StParameterB_PC
{
	public static final int PARAMETERB_PC_SIZE=64;
	
	public KDeviceHeader dh =new KDeviceHeader();
	
	public byte uParameterMode;
	public byte uParameterType;
	public long lDeviceID;
	public byte[]pCommon=new byte [4];
	public byte uTurnOnOffPowerSwitch;
	public byte[]pReserved=new byte [26];
	
	public int getLength(){
		return PARAMETERB_PC_SIZE;
	}
	
	/**
	 * Reads without bounds checks, so an array shorter than the record throws
	 * ArrayIndexOutOfBoundsException; pReserved is left unchanged and the result is always true.
	 */
	public boolean setData(byte []data,int offset){
		dh.setData(data, offset);
		offset += dh.getLength();
		uParameterMode =data[offset];
		offset++;
		uParameterType =data[offset];
		offset++;
		// Passes the four ID bytes to MAKELONG highest offset first, while getData writes
		// LOWORD_LOBYTE at the lowest offset.
		lDeviceID =KDefine.MAKELONG(data[offset+3],data[offset+2],data[offset+1],data[offset+0]);
		offset += 4;
		System.arraycopy(data, offset, pCommon, 0, 4);
		offset += 4;
		uTurnOnOffPowerSwitch =data[offset];
		offset++;
		
		return true;
	}
	
	public byte[] getData()
	{
		// Everything past uTurnOnOffPowerSwitch stays zero, because Java zero-fills new arrays.
		byte[] data =new byte[getLength()];
		int offset=0;
		
		byte[] dhbytes =dh.getData();
		int size =dh.getLength();
		System.arraycopy(dhbytes, 0, data, offset, size);
		offset +=dh.getLength();
		
		data[offset]=uParameterMode;
		offset++;
		data[offset]=uParameterType;
		offset++;
			    
		data[offset+0]=(byte)KDefine.LOWORD_LOBYTE(lDeviceID);
		data[offset+1]=(byte)KDefine.LOWORD_HIBYTE(lDeviceID);
		data[offset+2]=(byte)KDefine.HIWORD_LOBYTE(lDeviceID);
		data[offset+3]=(byte)KDefine.HIWORD_HIBYTE(lDeviceID);
		offset += 4;
		System.arraycopy(pCommon, 0, data, offset,4);
		offset += 4;
		 
		data[offset]=uTurnOnOffPowerSwitch;
		offset++;
		return data;
	}
}
