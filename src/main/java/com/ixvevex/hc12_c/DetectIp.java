/*
 * Looks up a device's IP and ports through the info server over UDP in two rounds.
 * DoDetectIPFromDeviceId sends a first inquiry with placeholder IDs and a computed visa, and
 * SearchDataReceived validates each reply with CheckDeviceHeader. On the first reply type it sends
 * a second inquiry carrying SearchId and handles that reply by recursing, storing the found
 * address in public fields and Login's text views. Both rounds share udpSock, opened and closed in
 * DoDetectIPFromDeviceId, and FlSearchVisa, which each reply must echo.
 */
package com.ixvevex.hc12_c;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

public class DetectIp implements Runnable{
	  
	/**
	 * searchInquiry carries the first request; searchInquiryResult is reused for the second
	 * request and for parsing both replies.
	 */
	KInqByDeviceID searchInquiry = new KInqByDeviceID();
	KInqByDeviceID searchInquiryResult = new KInqByDeviceID();
	
	DatagramPacket udpRevPacket_this;
	DatagramSocket udpSock;
	
	  public long lPackNO;
	  long FlAppID;
	  /**
	   * Visa of the last request sent; CheckDeviceHeader rejects any reply that does not echo it.
	   */
	  long FlSearchVisa;
	  Random random;

	  public long SearchIP;
	  public int SearchIdResultPort;
	  public int SearchIdResultPort2;
	  public byte lDeviceType;
	  
	  public String SearchId;
	  public long lDeviceID;
	  public String fortune;
	  String FInfoServerAddress = KDefine.SERVERIP;
	  
	public DetectIp(Handler handler,Context context)
	{
	    random = new Random();
	}
	
	// send the first search request to the info server; the reply is handled by SearchDataReceived
	public void DoDetectIPFromDeviceId()
	{
		// Results are reset first, so a timeout or rejected reply leaves SearchIP and the ports at
		// zero.
		SearchIP = 0;
		SearchIdResultPort = 0;
		SearchIdResultPort2 = 0;
		lDeviceType = 0;
		lDeviceID = 0;
		lPackNO = 1;
		FlAppID = KDefine.lAppID;

		searchInquiry.dh.lPackNO = KDefine.Swap32(lPackNO);
		searchInquiry.dh.lServer_ClientVisa = KDefine.Swap32(lPackNO);

		searchInquiry.sci_1.lDeviceID = 1234;
		searchInquiry.sci_2.lDeviceID = 1234;
		searchInquiry.sci_3.lDeviceID = 1234;
		searchInquiry.sci_4.lDeviceID = 1234;

		// The visa is computed from the inquiry with its placeholder IDs, before cHeader1 and cCmd
		// below are set.
		FlSearchVisa = KDefine.CalculateSearchVisaNew(searchInquiry, FlAppID);

		searchInquiry.dh.cHeader1 = (byte)0xA6;
		searchInquiry.dh.cHeader2 = KDefine.HEADER2_CODE;
		searchInquiry.dh.cDeviceType = KDefine.TYPE_DEVICE_BROADCAST;
		searchInquiry.dh.cCmd = KDefine.CMD_INFOSERVER_INQ_BY_DID_CODE_NEW;

		searchInquiry.dh.lPackNO = KDefine.Swap32(lPackNO);
		searchInquiry.dh.lSearch_DeviceVisa = KDefine.Swap32(FlSearchVisa);

		searchInquiry.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(searchInquiry.dh));

		try{
			byte[] buffer = searchInquiry.getData();

			DatagramPacket udpPacket = new DatagramPacket(	buffer,
															searchInquiry.getLength(),
															InetAddress.getByName(FInfoServerAddress),
															KDefine.SERVERPORT);
			udpSock = new DatagramSocket();
			udpSock.send(udpPacket);	//blocking

			// The reply lands in the request buffer; the one-second timeout set next also covers
			// the second round's receive on the same socket.
			DatagramPacket udpRevPacket = new DatagramPacket(buffer, buffer.length);
			udpSock.setSoTimeout(1000);
			udpSock.receive(udpRevPacket);
			Log.i("r1", Integer.toString(udpRevPacket.getLength()));
			Log.i("r1", udpRevPacket.getData().toString());

			// SearchDataReceived may send and receive again on udpSock, so the socket must stay
			// open until it returns; the finally closes it afterwards.
			SearchDataReceived(udpRevPacket);

		}catch(Exception e){
			Log.e("test", e.toString());
			e.printStackTrace();
		}finally{
			if (udpSock != null) udpSock.close();
		}//try
	}//DoDetectIPFromDeviceId
	 
	
	public void SearchDataReceived(DatagramPacket udpRevPacket)
	{
		KDeviceHeader pch = new KDeviceHeader(); 
		
		Log.i("r2", Integer.toString(udpRevPacket.getLength()));
		Log.i("r2", "0");
		
    	pch.setData(udpRevPacket.getData(), 0);
		    	
        if (CheckDeviceHeader(udpRevPacket, pch))
        {
        	Log.i("r2", "1");
        	switch (pch.cCmd)
			{
			// server answered the search request: ask for the device with SearchId
			case KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_CODE_NEW_OK:
				
				KInqByDeviceID pIBCIDNew;
		        String sCID = SearchId;				
				// KDefine.hexToByte must give at least four bytes for SearchId, or b[3] throws
				// into the try of DoDetectIPFromDeviceId.
				byte[] b = KDefine.hexToByte(sCID);
				pIBCIDNew = searchInquiryResult;
				// The reply's fields become the base of the second request; only sci_1 gets the
				// wanted ID, with b[0] as the last argument of MAKELONG.
				pIBCIDNew.setData(udpRevPacket.getData(), 0);
				
				pIBCIDNew.sci_1.lDeviceID = KDefine.MAKELONG(b[3], b[2], b[1], b[0]);
				
				pIBCIDNew.sci_2.lDeviceID = 1234;
				pIBCIDNew.sci_3.lDeviceID = 1234;
				pIBCIDNew.sci_4.lDeviceID = 1234;

				pIBCIDNew.cInqDeviceNo = 1;

				// Visa then checksum, in that order, because the checksum covers dh, which holds
				// the new visa.
				FlSearchVisa = KDefine.CalculateSearchVisaNew(pIBCIDNew, FlAppID);
				
				pIBCIDNew.dh.lSearch_DeviceVisa = KDefine.Swap32(FlSearchVisa);
				
				pIBCIDNew.dh.cCmd = KDefine.CMD_INFOSERVER_INQ_BY_DID_NEW;
				
				pIBCIDNew.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(pIBCIDNew.dh));
				
				try{
					byte[] bin = pIBCIDNew.getData();

					DatagramPacket udpPacket = new DatagramPacket(	bin,
																	pIBCIDNew.getLength(),
																	InetAddress.getByName(FInfoServerAddress),
															KDefine.SERVERPORT);
					udpSock.send(udpPacket);	//blocking

					DatagramPacket rPacket = new DatagramPacket(bin, bin.length);
					udpSock.receive(rPacket);
					Log.i("r4", Integer.toString(rPacket.getLength()));
					Log.i("r4", rPacket.getData().toString());

					// The second reply is validated against the new visa and, with the result
					// command, handled by the branch below.
					SearchDataReceived(rPacket);

				}catch(Exception e){
					Log.e("test", e.toString());
					e.printStackTrace();
				}//try
				break;

			// result of the device lookup
			case KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_NEW_OK:
				{
					pIBCIDNew = searchInquiryResult;
					pIBCIDNew.setData(udpRevPacket.getData(), 0);

					// A zero bFind means no match, and the result fields keep the zeros set by
					// DoDetectIPFromDeviceId.
					if (pIBCIDNew.sci_1.bFind == 0)
					{	
						Login.tvMsg.setText("not found");
						return;
					}
					else {
						String sDeviceIP = KDefine.LongToStrIP(pIBCIDNew.sci_1.lDeviceIP);
						SearchIP = pIBCIDNew.sci_1.lDeviceIP;
						SearchIdResultPort = pIBCIDNew.sci_1.uRegisterPort;
						SearchIdResultPort2 = pIBCIDNew.sci_1.uDevicePort;
						lDeviceType = pIBCIDNew.sci_1.cDeviceType;
						lDeviceID = pIBCIDNew.sci_1.lDeviceID;
						Login.tvMsg.setText(sDeviceIP);
						Login.tvPort.setText(String.valueOf(pIBCIDNew.sci_1.uRegisterPort));
					}
					
				}
				break;
				
			default:
			} // switch
        }//if
        
	}//SearchDataReceived
	
	// Process RECEIVED data
	public boolean CheckDeviceHeader(DatagramPacket udpRevPacket, KDeviceHeader ptr)
	{
		int NumberBytes = udpRevPacket.getLength();
		int iDataSize = 0;
			
		// The low five bits of cHeader1 give the size in 32-byte blocks and the top three must be
		// 0xA0; e.g. 0xA6 means 6 × 32 = 192 bytes, compared with the received length.
		Byte cHeader1 = (byte)(ptr.cHeader1 & 0xe0);
		iDataSize = (ptr.cHeader1 & 0x1f) * 32;
			
		if( iDataSize != NumberBytes)
        {        	
   	        Log.i("r2", "r1");
        	return false;	
        }		

        //Header
        if( (ptr.cHeader2 != KDefine.HEADER2_CODE) || (cHeader1 != (byte)0xA0))
        {
        	Log.i("r2", "r2");
        	return false;
        }

        long c3 = KDefine.CalculateCheckSum(ptr);

        if( ((c3 & 0xffffffff)) != ( (KDefine.Swap32(ptr.lCheckSum) & 0xffffffff)))
        {
        	Log.i("r2", "r3," + Long.toString((c3 & 0xffffffff)) + "," + Long.toString((KDefine.Swap32(ptr.lCheckSum) & 0xffffffff)));
        	return false;
        }
        
        // A reply carrying a visa other than the one last sent is rejected here.
        if( ptr.lSearch_DeviceVisa != KDefine.Swap32(FlSearchVisa)) 
        {
        	Log.i("r2", "r4");
        	return false;
        }
        
        return true;

	}//CheckDeviceHeader
	
	
	@Override
	public void run() { 
 
	}
}
