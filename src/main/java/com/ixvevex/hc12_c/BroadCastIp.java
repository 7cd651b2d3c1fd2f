/*
 * Finds a device on the local subnet by UDP broadcast and records its reply. BroadcastSend gets
 * the subnet broadcast address from CalcBroadCastAddress and fills the header of the static block
 * pl. It sends that block and waits up to one second for a reply in the same buffer.
 * UdpBroadCastRead parses the reply back into pl, checks it with CheckDeviceHeader and copies the
 * device's IP, port, ID and type into the static result fields. Because pl and those fields are
 * static, all instances share them and a later successful search overwrites an earlier one.
 */
package com.ixvevex.hc12_c;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class BroadCastIp implements Runnable{

	/**
	 * Shared request and reply block: BroadcastSend writes the request header into it and
	 * UdpBroadCastRead parses the reply over it, so a reply replaces the request fields.
	 */
	public static StParameterLocal pl = new StParameterLocal();

	//***IP string
	public static String  sLocalSearchResultIp = "";
	
	//***IP address
	public static long lLocalSearchResultIp = 0;
	
	//***Port address
	public static short iLocalSearchResultPort = 0;

	//***ID string
	public static String  sLocalSearchResultId="";
	/**
	 * Holds the device ID as parsed, while sLocalSearchResultId holds the hex of its Swap32 form.
	 */
	public static long lLocalSearchResultId = 0;
	public static byte   lLocalSearchResultDeviceType= 0x00;
	
	byte uCurrentCmd;
	
	/**
	 * Both are read low byte first as the first octet and are never assigned in this class, so
	 * they must hold the address and mask before BroadcastSend; zero in either gives no broadcast
	 * address.
	 */
	public int iLocalIp;
	public int iLocalNetMask;

	    
	DatagramSocket udpSock;
	DatagramPacket udpRevPacket;

	WifiManager wifiManager;
	DhcpInfo dhcpInfo;

	Context mContext;
	
	InetAddress BroadCastAddr;
	InetAddress LocalIp;
	InetAddress LocalNetMask;
	
	public BroadCastIp(Context context)
	{       
		mContext = context;
		sLocalSearchResultIp = "";
		lLocalSearchResultIp = 0;
	}
	
	public void CalcBroadCastAddress()
	{
		//Get IP and BroadCastAddress;
		byte pIP[] = {0,0,0,0};
		byte pNetmask[] = {0,0,0,0};

		pIP[0] = (byte) (iLocalIp & 0xff);
		pIP[1] = (byte) ((iLocalIp >> 8) & 0xff);
		pIP[2] = (byte) ((iLocalIp >> 16) & 0xff);
		pIP[3] = (byte) ((iLocalIp >> 24) & 0xff);

		pNetmask[0] = (byte)(iLocalNetMask & 0xff);
		pNetmask[1] = (byte)((iLocalNetMask >> 8) & 0xff);
		pNetmask[2] = (byte)((iLocalNetMask >> 16) & 0xff);
		pNetmask[3] = (byte)((iLocalNetMask >> 24) & 0xff);
		
		// An all-zero IP or mask returns before BroadCastAddr is cleared, so it keeps whatever an
		// earlier call left there, null on a fresh instance.
		if ((pIP[0] == 0) && (pIP[1] == 0) && (pIP[2] == 0) && (pIP[3] ==0))
			return;
		if ((pNetmask[0] == 0) &&(pNetmask[1] == 0) && (pNetmask[2] == 0) && (pNetmask[3] ==0))
			return;
		
		byte pBroadCastIP[] = {0,0,0,0};
		byte pRSubnetMask[] = {0,0,0,0};

		pBroadCastIP[0] = (byte)(pIP[0] & pNetmask[0] & 0xff);
		pBroadCastIP[1] = (byte)(pIP[1] & pNetmask[1] & 0xff);
		pBroadCastIP[2] = (byte)(pIP[2] & pNetmask[2] & 0xff);
		pBroadCastIP[3] = (byte)(pIP[3] & pNetmask[3] & 0xff);

		pRSubnetMask[0] =  (byte)(~pNetmask[0]& 0xff);
		pRSubnetMask[1] =  (byte)(~pNetmask[1]& 0xff); 
		pRSubnetMask[2] =  (byte)(~pNetmask[2]& 0xff);
		pRSubnetMask[3] =  (byte)(~pNetmask[3]& 0xff);

		pBroadCastIP[0] = (byte)(pIP[0] | pRSubnetMask[0]);
		pBroadCastIP[1] = (byte)(pIP[1] | pRSubnetMask[1]);
		pBroadCastIP[2] = (byte)(pIP[2] | pRSubnetMask[2]);
		pBroadCastIP[3] = (byte)(pIP[3] | pRSubnetMask[3]);

		byte pBCadd[] = {pBroadCastIP[0], pBroadCastIP[1], pBroadCastIP[2], pBroadCastIP[3]};
		try{
			BroadCastAddr = null;
			LocalIp = InetAddress.getByAddress(pIP);
			LocalNetMask = InetAddress.getByAddress(pNetmask);
			BroadCastAddr = InetAddress.getByAddress(pBCadd);

        }catch(UnknownHostException e){
        	Log.e("test", e.toString());
        	e.printStackTrace();
        }//catch 
		return;
	}
	
	// convert integer into InetAddress
	public InetAddress intToInetAddress(int hostAddress) {
		byte[] addressBytes = {
				(byte) (hostAddress & 0xff), 
				(byte) (hostAddress >> 8 & 0xff),
				(byte) (hostAddress >> 16 & 0xff),
				(byte) (hostAddress >> 24 & 0xff) };
		InetAddress address = null;
		try {
			address = InetAddress.getByAddress(addressBytes);
		} catch (UnknownHostException e) {
		}
		return address;
	}
	
	/**
	 * Returns true when the send and a receive within one second both finish without an exception,
	 * even if UdpBroadCastRead then rejects the reply, so true alone does not mean the result
	 * fields changed.
	 */
	public boolean BroadcastSend(){

		boolean result = false;
		CalcBroadCastAddress();

		if(BroadCastAddr == null)
			return false;
		
		byte uActionNO = (byte) (pl.getLength() / 32);

		
		uCurrentCmd = KDefine.CMD_GET_DEVICE_IPS;

		pl.dh.cHeader1 = (byte)0xA3;
		pl.dh.cHeader2 = KDefine.HEADER2_CODE;
		pl.dh.cDeviceType = KDefine.TYPE_DEVICE_BROADCAST;
		pl.dh.cCmd = KDefine.CMD_GET_DEVICE_IPS;

		pl.dh.lPackNO = 0x765A1100;
		pl.dh.lServer_ClientVisa = 0x715F0E00;
		pl.dh.lSearch_DeviceVisa = 0x591E0200;

		pl.dh.cRedundant = (byte)0xbb;
		pl.dh.cActionNO = 1;

		// The checksum is computed last, after every header field above is set, and stored through
		// KDefine.Swap32.
		pl.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(pl.dh));
		try{
			byte[] buffer = pl.getData();
			DatagramPacket udpPacket = new DatagramPacket(	buffer,
															pl.getLength(),
															BroadCastAddr,
															KDefine.KMTP_PORT);
			

			udpSock = new DatagramSocket();
			udpSock.send(udpPacket);

			// The reply reuses the request buffer and getData returns that whole array, so
			// UdpBroadCastRead sees the buffer's full length rather than the received byte count;
			// a timeout throws and leaves result false.
			DatagramPacket udpRevPacket = new DatagramPacket(buffer, buffer.length);

			udpSock.setSoTimeout(1000);
			
			udpSock.receive(udpRevPacket);	//blocking mode
			byte[] data = udpRevPacket.getData();
			UdpBroadCastRead(data, true);
			result = true;

		}catch(Exception e){
			Log.e("test", e.toString());
			e.printStackTrace();
		}finally{
			if (udpSock != null) udpSock.close();
		}//try
		return result;
	}
	
	// check if data is of device header
	public boolean CheckDeviceHeader(byte[] b, StParameterLocal ptr){
		
		int r = b.length;
		// Checks the already parsed pl, not b: both header bytes and the reply command must match,
		// then the checksum recomputed over dh must equal the stored one after Swap32.
		if( (ptr.dh.cHeader2 != KDefine.HEADER2_CODE) ||
				(ptr.dh.cHeader1 != (byte)0xA3) ||
				(ptr.dh.cCmd != KDefine.CMD_RET_GET_DEVICE_IPS_OK))
		{
			Log.i("r2", "r2");
			return false;
		}

		long  c3 = KDefine.CalculateCheckSum(ptr.dh);

		if( (c3 & 0xffffffff ) != ( KDefine.Swap32(ptr.dh.lCheckSum) & 0xffffffff)){

			Log.i("r2", "r3," + Long.toString(c3 & 0xffffffff ) + "," + Long.toString(KDefine.Swap32(ptr.dh.lCheckSum) & 0xffffffff));
			return false;
		}

		return true;
	}
	
	// Process RECEIVED data
	public void UdpBroadCastRead(byte[] b, boolean Check)
	{
		int NumberBytes = b.length;
		boolean  bNeedCheckHeader = Check;
		
		if(NumberBytes == 0){
			return;
		}
		
		// Only whole 32-byte blocks are parsed, e.g. 96 bytes passes while 100 returns with the
		// result fields unchanged.
		if(NumberBytes % 32 != 0){
			return;
		}
		
		pl.setData(b, 0);

		if(bNeedCheckHeader == true){
			if(CheckDeviceHeader(b, pl) == false){
				return;
			}
		}

		String strDeviceName = pl.pDeviceName.toString();
		long lDeviceID = KDefine.Swap32(pl.lDeviceID);
		long lDeviceIp = pl.pipsa.lDeviceIP;
		// A zero device IP leaves every result field at its previous value.
		if(lDeviceIp!=0){
									
			if( pl.uDeviceType != 0 )
			{
				String strFWVersion = String.valueOf(pl.Firmware.uVerHigh)
						+ "."
						+ String.valueOf(pl.Firmware.uVerLow)
						+ "."
						+ String.valueOf(pl.Firmware.uVerMin)
						+ "."
						+ String.valueOf(pl.Firmware.uVerDev) + ".";
				
			}//if
			
			String  strDeviceIP = "";
			
			//IP mode
			switch( pl.uExtraInfo & 0x06 )
			{
			default:
				strDeviceIP = "FixIP";
				break;
			}//switch
			
			if( (pl.uExtraInfo & 0x10)!= 0 ) // DHCP
				strDeviceIP += " / DHCP";
			else if( (pl.uExtraInfo & 0x20)!= 0 ) // PPPoE
				strDeviceIP += " / PPPoE";
			else if( (pl.uExtraInfo & 0x40)!= 0 ) // PPPTP
				strDeviceIP += " / PPPTP";

			strDeviceIP = KDefine.LongToStrIP(pl.pipsa.lDeviceIP);
			// Narrowing to short turns ports above 32767 negative, e.g. 40000 becomes -25536.
			short Port = (short)pl.pipsa.iPortNum;

			lLocalSearchResultId = pl.lDeviceID;
			sLocalSearchResultId = Integer.toHexString((int)lDeviceID);
			
			sLocalSearchResultIp = strDeviceIP;
			lLocalSearchResultIp = pl.pipsa.lDeviceIP;
			iLocalSearchResultPort = Port;
			lLocalSearchResultDeviceType = pl.uDeviceType;

		}//if
	}
	
	@Override
	public void run() {
	}
	
}
