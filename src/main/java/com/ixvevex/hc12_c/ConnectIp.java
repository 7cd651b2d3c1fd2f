/*
 * Talks to a device over UDP. It builds fixed-layout request packets, sends each to
 * SearchIdResultIp, waits a bounded time for one reply, and decodes that reply into the shared
 * static lv and the message string sFinalResult. DoConnect registers first: it opens udpSock on a
 * free local port and records that port in lv.LocalPort. Every later request closes udpSock and
 * rebinds to that port, so DoConnect must have run before Send_RWParameter or DoDisConnect.
 * Replies pass through AnalysisPacks, which checks the header with CheckDeviceHeader and
 * dispatches on the command byte to the Proc_Read methods; these copy data into lv and raise its
 * flags. Name tables are cached in lv so each page is fetched once unless forced, and the
 * Proc_ReadParameterNames_ methods copy those names onto static buttons of other screens.
 */
package com.ixvevex.hc12_c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

public class ConnectIp implements Runnable{

	public String fortune;
	
	/**
	 * Static, so every ConnectIp instance and caller shares one connection state. The connected
	 * flag, packet counter, visas, device type, local port, cached name tables and per-parameter
	 * done flags all live here.
	 */
	public static LocalVar lv = new LocalVar();
	/**
	 * Outcome text of the last connect or reply decode. An empty string means no error message was
	 * recorded, not that a session exists, so check lv.bConnected as well.
	 */
	public String sFinalResult;
	
	Random random;
	/**
	 * Port that every request after registration goes to. DoConnect overwrites it with whichever
	 * candidate port answered, and a device-ID lookup reply in AnalysisPacks also sets it.
	 */
	public int SearchIdResultPort;
	/**
	 * Candidate registration ports. DoConnect tries SearchIdResultPort2 first and falls back to
	 * SearchIdResultPort1.
	 */
	public int SearchIdResultPort1;
	public int SearchIdResultPort2;
	/**
	 * Resolved afresh by InetAddress.getByName before every send, so a host name or dotted address
	 * both work. A device-ID lookup reply replaces it.
	 */
	public String SearchIdResultIp;
	/**
	 * MainPage codes understood by HadReadCaptionFromHC and ReadCaptionFromHC. For any other value
	 * the first returns true and the second sends nothing.
	 */
	public static final byte NAME_HOME= 1;
	public static final byte NAME_LIGHT= 2;
	public static final byte NAME_MACRO= 3;
	public static final byte NAME_HOME_DEVICE= 4;
	long FlAppID;
	long FlSearchVisa;
	public long lClientVisa;
	/**
	 * Packet number used by the last DoConnect or DoDisConnect. It is taken from lv.lPackNO just
	 * before that counter is advanced.
	 */
	public long lPackNO;
    /*package*/ DatagramSocket udpSock;
    /*package*/ DatagramPacket udpRevPacket_this;
    /**
     * Request object reused by every DoConnect call. DoDisConnect builds its own local one
     * instead.
     */
    KEncryption ept = new KEncryption();
	/**
	 * Copied into the registration request by DoConnect. Parameter requests read lv.lDeviceID
	 * instead.
	 */
	public long lDeviceID;
	
	/**
	 * Reused as the parse target for device-ID lookup replies, so its contents reflect the most
	 * recent such reply.
	 */
	KInqByDeviceID ibcidnew2 = new KInqByDeviceID();
    public static String sPassword;
    /**
     * Needed only to look up drawables in GetApdStatusLightDrawable.
     */
    Context myContext;

	/**
	 * No socket is opened here; the first one is created by DoConnect.
	 */
	public ConnectIp(Handler handler,Context cc){
		random = new Random();
		myContext=cc;
	}
	
	@Override
	public void run(){
	}
	
	// #此function做為執行連線之物件
	public void DoConnect() {
		String sConnectError;
		boolean bConnectErr;
		// If a session is still marked open, an exit request is sent before the new registration.
		if(lv.bConnected)
		{
			DoDisConnect();
		}
		
		sConnectError="";
		sFinalResult = "";
		// Each registration restarts with client visa 100 and a not-connected state. Here, a
		// CMD_RET_CLIENT_INQ_REG_OK reply decoded by AnalysisPacks is what sets lv.bConnected back
		// to true.
		lv.lClientVisa = 100;
		lv.bConnected = false;
		// Takes the shared packet number and advances it, so successive connect and disconnect
		// requests carry increasing numbers until Send_RWParameter resets the counter to 0x3.
		lPackNO = lv.lPackNO;
		lv.lPackNO += 1;
		FlAppID = KDefine.lAppID;
		ept.dh.lPackNO = KDefine.Swap32(lPackNO);
		ept.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
		ept.dh.lSearch_DeviceVisa = 0L;
		ept.lDeviceID = lDeviceID;
		// 0xA2 puts 0xA0 in the top three bits and size field 2 in the low five bits. By the rule
		// CheckDeviceHeader applies, that declares a 64-byte packet.
		ept.dh.cHeader1 = (byte) 0xA2;
		ept.dh.cHeader2 = KDefine.HEADER2_CODE;
		ept.dh.cDeviceType = lv.uDeviceType;
		ept.dh.cCmd = KDefine.CMD_CLIENT_INQ_REG;
		ept.dh.lPackNO = KDefine.Swap32(lPackNO);
		ept.dh.cRedundant = 0x01;
		ept.dh.cActionNO = 0x01;
		// The checksum is computed from the fields set above, so it must stay the last header
		// assignment. Any header field changed after it would no longer match the stored value.
		ept.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(ept.dh));

		// [通用]選項
		ept.pCommon[0] = 1;
		ept.pCommon[1] = 1;
		ept.pCommon[2] = 1;
		ept.pCommon[3] = 1;
		// The password is written into ept before getData below serialises the request, so it has
		// to be set here and not later.
		byte[] pPW = LocalVar.GetPassword(); //設定密碼
		KDefine.SetPassword(pPW, ept);
		
		// 發送訊息給設備
		byte[] sendData = ept.getData();
		int iSendDataSize = ept.getLength();
		
        InetAddress serverAddr;
        // A host that cannot be resolved ends the attempt with the blank-IP message and sends
        // nothing, leaving lv.bConnected false.
        try {
			serverAddr = InetAddress.getByName(SearchIdResultIp);
        }catch (Exception e) {
        	sFinalResult = "IP空白!";
        	return;
        }
        if(serverAddr==null){
        	sFinalResult = "IP空白!";
        	return;
		}//---End of if---
        
        DatagramPacket sendPacket;
        int iWorkPort = 0;
        int iWorkPort2 = 0;
        try{
        	// Port2 is tried first and Port1 is kept as the fallback. Port2 = 6000, Port1 = 5000
        	// gives a try on 6000, then a retry on 5000. Port2 = 0, Port1 = 5000 gives a single
        	// try on 5000. Port2 = Port1 = 5000 also gives one try, because equal ports clear the
        	// fallback.
        	iWorkPort = SearchIdResultPort2;
        	iWorkPort2 = SearchIdResultPort1;
            if(iWorkPort<=0)
        	{iWorkPort = iWorkPort2;iWorkPort2 = 0;	} //只有一組埠時，不再重試
            if(iWorkPort==iWorkPort2){iWorkPort2 = 0;}

        	sendPacket = new DatagramPacket(sendData, 
        			iSendDataSize, serverAddr, iWorkPort);
            // A fresh socket on a system-chosen local port replaces any previous one. Its port is
            // saved in lv.LocalPort so later requests can rebind to the same source port.
            if(udpSock != null) udpSock.close();
            udpSock = new DatagramSocket();
        	udpSock.send(sendPacket);	
        	bConnectErr = false;
            
            // The reply is read into the request's own byte array, so the receive buffer is
            // sendData.length long. CheckDeviceHeader compares the declared size against exactly
            // that length.
            DatagramPacket udpRevPacket = new DatagramPacket(sendData, sendData.length);

            // Waits at most one second. A timeout throws, is caught just below, and marks the
            // first port as failed, with its address in sConnectError.
            udpSock.setSoTimeout(1000);
        	lv.LocalPort = udpSock.getLocalPort();
            //----
            try{
            	udpSock.receive(udpRevPacket);
            }catch (Exception e) {
            	bConnectErr = true;
            	sConnectError = "無法連上裝置1! IP:" + SearchIdResultIp + ":" + String.valueOf(iWorkPort);
			}

        	// An empty reply is treated the same as a timeout.
        	if(udpRevPacket.getLength()<=0)
        		{bConnectErr = true;}
        	//----
    		if(!bConnectErr)
    		{
    			// Only an arrived reply is decoded, with the header check on. The answering port
    			// becomes SearchIdResultPort even if the decode rejects the reply; in that case
    			// sFinalResult stays empty and lv.bConnected stays false.
    			byte[] receivedData = udpRevPacket.getData();
    			AnalysisPacks(receivedData, true);
    			SearchIdResultPort=iWorkPort;
    		}
        }catch (Exception e) {
        	bConnectErr = true;
        	sConnectError = "無法連上裝置1! IP:" + SearchIdResultIp + ":" + String.valueOf(iWorkPort);
		}
        //第1組無法連接，有第2個位址時，再試试第2個
        if(bConnectErr && iWorkPort2>0 && "".equals(sFinalResult.trim()))
        {
            try{
            	sFinalResult = "";
            	sendPacket = new DatagramPacket(sendData, 
            			iSendDataSize, serverAddr, iWorkPort2);
                if(udpSock != null) udpSock.close();
                udpSock = new DatagramSocket();
            	udpSock.send(sendPacket);	
				byte[] receivedData = ept.getData();

				DatagramPacket udpRevPacket = new DatagramPacket(receivedData, receivedData.length);
                // Same one-second wait as the first try. Here any failure, including a timeout,
                // goes straight to the catch, and its message also names the device type and the
                // second address.
                udpSock.setSoTimeout(1000);
            	udpSock.receive(udpRevPacket);
            	lv.LocalPort = udpSock.getLocalPort();
        		receivedData = udpRevPacket.getData();
        		AnalysisPacks(receivedData, true);
        		// On success the fallback port becomes SearchIdResultPort for later requests.
        		SearchIdResultPort=iWorkPort2;
            } catch (Exception e) {
            	sFinalResult = String.valueOf(lv.uDeviceType) + "無法連上裝置2! IP:" + SearchIdResultIp + ":" + String.valueOf(iWorkPort2);
            	Log.e("test", e.toString());
            	e.printStackTrace();
            }
        }else{
	        // With no retry made, a first-attempt failure reports sConnectError. A successful
	        // first attempt keeps whatever AnalysisPacks set.
	        if(bConnectErr)
		        sFinalResult = sConnectError;
        }
	}
	
	/**
	 * Does nothing unless a session is marked open. The session is marked closed before the send,
	 * so lv.bConnected is false even if sending fails.
	 */
	public void DoDisConnect() {
		if(lv.bConnected)
		{
			KEncryption ept = new KEncryption();
			sFinalResult = "";
			lv.lClientVisa = 100;
			lPackNO = lv.lPackNO;
			lv.lPackNO += 1;
			FlAppID = KDefine.lAppID;
			ept.dh.lPackNO = KDefine.Swap32(lPackNO);
			ept.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
			// Unlike registration, the exit request carries the device visa that the registration
			// reply stored in lv.lDeviceVisa.
			ept.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
			ept.dh.cHeader1 = (byte) 0xA2;
			ept.dh.cHeader2 = KDefine.HEADER2_CODE;
			ept.dh.cDeviceType = lv.uDeviceType;
			ept.dh.cCmd = KDefine.CMD_CLIENT_INQ_EXIT;
			ept.dh.lPackNO = KDefine.Swap32(lPackNO);
			ept.dh.cRedundant = 0x01;
			ept.dh.cActionNO = 0x01;
			ept.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(ept.dh));
			lv.bConnected = false;
			// 發送訊息給設備
			byte[] sendData = ept.getData();
			int iSendDataSize = ept.getLength();
			
			try {
				InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
				DatagramPacket sendPacket = new DatagramPacket(sendData, 
	         			iSendDataSize, serverAddr, SearchIdResultPort);
				// Rebinding to lv.LocalPort sends the exit request from the same local port
				// DoConnect registered from. Before any DoConnect, udpSock is null, so this throws
				// and is only logged.
				udpSock.close();
            	udpSock = new DatagramSocket(lv.LocalPort);
				udpSock.send(sendPacket);
				// The reply packet is only allocated and logged; no receive is made, so the method
				// returns as soon as the datagram is sent.
				DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
				Log.i("r2", Integer.toString(udpRevPacket.getLength()));
				Log.i("r2", udpRevPacket.getData().toString());
			}catch (Exception e) {
				Log.e("test", e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one parameter request chosen by uParamType and uParamMode. Most branches then wait
	 * briefly for a reply and hand it to AnalysisPacks, which sets the matching lv flag for
	 * callers to poll. Which mode sends differs by type: PC08 sends on mode 0, security and RFT
	 * macro send a read on mode 1, and security also sends a write on other modes. B sends in both
	 * modes, and names sends on any non-zero mode.
	 */
	public void Send_RWParameter(byte uParamType, byte uParamMode, boolean bNeedRecv) {
		KParametersSetting parms = new KParametersSetting();
		switch (uParamType)
		{
			case KDefine.PARAMETER_PC08_CTRL: //圖像命令
				if(uParamMode == 0)
				{
					StParameterPC08Ctrl_PC parm= new StParameterPC08Ctrl_PC();
					parm.uParameterType = uParamType;
					parm.uParameterMode = uParamMode;
					lv.lClientVisa = 100;
					// Every parameter request resets lv.lPackNO to 0x3 and the client visa to 100.
					// They therefore all carry the same packet number, whatever count DoConnect
					// has reached.
					lv.lPackNO = 0x3;
					int iBWAS;
					// iBWAS is the packet length in 32-byte units and is OR-ed into the low five
					// bits after 0xA0; for example, a 96-byte struct gives 3 and header 0xA3. It
					// must stay below 32 to fit those bits, and CheckDeviceHeader reads the same
					// field back from a reply.
					iBWAS = parm.getLength() / 32;
					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);
					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);
					
					parm.pRandom[0] = 1;
					parm.pRandom[1] = 1;
					parm.pRandom[2] = 1;
					// The check byte is the byte-truncated sum of the three random bytes, here 1 +
					// 1 + 1 = 3.
					parm.uCheckSum = (byte) (parm.pRandom[0] + parm.pRandom[1] + parm.pRandom[2]);
					parm.iKeyCode = lv.iKeyCode;

					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	// Rebinding to lv.LocalPort keeps the source port from registration. This
		            	// needs DoConnect to have run first; otherwise udpSock is null and the
		            	// request ends in the catch.
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						// Replies to these requests are awaited for only 100 ms. A timeout lands
						// in the catch and leaves the lv flags unchanged.
						udpSock.setSoTimeout(100);
						udpSock.receive(udpRevPacket);
						byte[] receivedData = udpRevPacket.getData();
						AnalysisPacks(receivedData, true);
						Log.i("r2", Integer.toString(udpRevPacket.getLength()));
						Log.i("r2", udpRevPacket.getData().toString());
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
				else{
					// Other modes send nothing and only clear the PC08 read flag.
					lv.bProcReadParameterPC08Ctrl_PC_OK = false;
				}
				break;
			case KDefine.PARAMETER_SECURITY_A: //安控命令
				if (uParamMode == 1)
				{
					// The read flag is cleared before sending, so a caller polling it sees true
					// only after Proc_ReadParameters has handled this reply.
					lv.bProcReadParameterSecurityA_PC_OK = false;
					StParameterSecurityA parm = new StParameterSecurityA();
					parm.uParameterMode = uParamMode;
					parm.uParameterType = uParamType;
					lv.lClientVisa = 100;
					lv.lPackNO = 0x3;
					int iBWAS;
					iBWAS = parm.getLength() / 32;
					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);

					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);

					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						udpSock.setSoTimeout(100);
						udpSock.receive(udpRevPacket);
						byte[] receivedData = udpRevPacket.getData();
						// The header check is skipped for this reply, so its length, header bytes
						// and checksum are not verified before decoding.
						AnalysisPacks(receivedData, false);
						Log.i("r2", Integer.toString(udpRevPacket.getLength()));
						Log.i("r2", udpRevPacket.getData().toString());
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
				else
				{
					// The write flag is set true up front. The reply, if any, is received but
					// never passed to AnalysisPacks.
					lv.bProcWriteParameterSecurityA_PC_OK = true;
					StParameterSecurityA parm = new StParameterSecurityA();
					// The body starts as a copy of lv.ppsaPC, which
					// Proc_ReadParameterSecurityA_PC_LED fills after a read, so the values sent
					// are whatever was last stored there. The header is then rebuilt over the
					// copy.
					parm.setData(lv.ppsaPC.getData(), 0);
					parm.uParameterMode = uParamMode;
					parm.uParameterType = uParamType;
					lv.lClientVisa = 100;
					lv.lPackNO = 0x3;
					int iBWAS;
					iBWAS = parm.getLength() / 32;
					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);

					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);
					// lv.bEnableSecurityWithSMS overrides the copied value.
					parm.bEnableSecurityWithSMS = lv.bEnableSecurityWithSMS;
					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						udpSock.setSoTimeout(100);
						udpSock.receive(udpRevPacket);
						byte[] receivedData = udpRevPacket.getData();
						Log.i("r2", Integer.toString(udpRevPacket.getLength()));
						Log.i("r2", udpRevPacket.getData().toString());
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
				break;
			case KDefine.PARAMETER_RFT_MACRO_CTRL://EX-8控制
				if (uParamMode ==1)
				{
					// Same clear-then-poll pattern as the security read.
					lv.bProcReadParameterRFTMacroCtrl_PC_OK = false;
					stParameterRFTMacroCtrl parm = new stParameterRFTMacroCtrl();
					parm.uParameterType = uParamType;
					parm.uParameterMode = uParamMode;
					lv.lClientVisa = 100;
					lv.lPackNO = 0x3;
					int iBWAS;
					iBWAS = parm.getLength() / 32;

					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);
					
					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);

					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						// This reply gets 500 ms and is decoded without the header check.
						udpSock.setSoTimeout(500);
						udpSock.receive(udpRevPacket);
						byte[] receivedData = udpRevPacket.getData();
						AnalysisPacks(receivedData, false);
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
				else
				{
					// Any other mode sends nothing and only sets the RFT macro write flag.
					lv.bProcWriteParameterRFTMacroCtrl_PC_OK = true;
				}
				break;
			case KDefine.PARAMETER_A: //A 類命令
				// PARAMETER_A sends nothing in either mode; a non-zero mode only clears its write
				// flag.
				if (uParamMode != 0)
				{
					lv.bProcWriteParameterA_PC_OK = false;
				} 
				break;
			case KDefine.PARAMETER_B:
				if (uParamMode == 0)
				{
					StParameterB_PC parm = new StParameterB_PC();
					parm.uParameterType = uParamType;
					parm.uParameterMode = uParamMode;
					lv.lClientVisa = 100;
					lv.lPackNO = 0x3;
					int iBWAS;
					iBWAS = parm.getLength() / 32;

					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);

					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);
					// Only mode 0 carries lv.uPowerSwitchOnOff in the request.
					parm.uTurnOnOffPowerSwitch = lv.uPowerSwitchOnOff;

					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						udpSock.setSoTimeout(100);
						udpSock.receive(udpRevPacket);
						byte[] receivedData = udpRevPacket.getData();
						AnalysisPacks(receivedData, true);
						Log.i("r2", Integer.toString(udpRevPacket.getLength()));
						Log.i("r2", udpRevPacket.getData().toString());
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
				else
				{
					// Other modes clear the B read flag and then send the request without the
					// power switch value.
					lv.bProcReadParameterB_PC_OK = false;
					StParameterB_PC parm = new StParameterB_PC();
					parm.uParameterType = uParamType;
					parm.uParameterMode = uParamMode;
					lv.lClientVisa = 100;
					lv.lPackNO = 0x3;
					int iBWAS;
					iBWAS = parm.getLength() / 32;

					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);

					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);

					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						udpSock.setSoTimeout(100);
						udpSock.receive(udpRevPacket);
						AnalysisPacks(udpRevPacket.getData(), true);
						Log.i("r2", Integer.toString(udpRevPacket.getLength()));
						Log.i("r2", udpRevPacket.getData().toString());
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
				break;
			case KDefine.PARAMETER_NAMES: //取得名稱
				if (uParamMode != 0)
				{
					StParameterNames_PC parm = new StParameterNames_PC();
					parm.uParameterType = uParamType;
					parm.uParameterMode = uParamMode;
					lv.lClientVisa = 100;
					lv.lPackNO = 0x3;
					int iBWAS;
					iBWAS = parm.getLength() / 32;

					parm.dh.cHeader1 = (byte) (0xA0 | iBWAS);
					parm.dh.cHeader2 = KDefine.HEADER2_CODE;
					parm.dh.cDeviceType = lv.uDeviceType;
					parm.dh.cCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
					parm.dh.lPackNO = KDefine.Swap32(lv.lPackNO);

					parm.dh.lServer_ClientVisa = KDefine.Swap32(lv.lClientVisa);
					parm.dh.lSearch_DeviceVisa = KDefine.Swap32(lv.lDeviceVisa);
					parm.dh.cRedundant = 0x01;
					parm.dh.cActionNO = 0x01;
					parm.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(parm.dh));
					parm.lDeviceID = KDefine.Swap32(lv.lDeviceID);
					// lv.DeviceNameCode and lv.DeviceNameCount must already be set, as
					// ReadCaptionFromHC does. They select which stored name table the reply later
					// fills.
					parm.uCtrlNameType = lv.DeviceNameCode;
					parm.uAvailNameCount = lv.DeviceNameCount;
					// 發送訊息給設備
					byte[] sendData = parm.getData();
					int iSendDataSize = parm.getLength();

					try {
						InetAddress serverAddr = InetAddress.getByName(SearchIdResultIp);
						DatagramPacket sendPacket = new DatagramPacket(sendData, 
			         			iSendDataSize, serverAddr, SearchIdResultPort);
						udpSock.close();
		            	udpSock = new DatagramSocket(lv.LocalPort);
						udpSock.send(sendPacket);
						DatagramPacket udpRevPacket = new DatagramPacket(new byte[sendData.length], sendData.length);
						// Name tables get a one-second wait, the longest of the parameter
						// requests.
						udpSock.setSoTimeout(1000);
						udpSock.receive(udpRevPacket);
						byte[] receivedData = udpRevPacket.getData();
						AnalysisPacks(receivedData, true);
						lv.bProcReadParameterPC08Ctrl_PC_OK = false;
					}catch (Exception e) {
						Log.e("test", e.toString());
						e.printStackTrace();
					}
				}
			// The names case has no break, so it falls into default, which only breaks.
			default:
				break;
		}
	}
	
	/**
	 * Requests the RFT macro parameters with PARAMETER_READ and always returns true. Completion is
	 * reported through lv.bProcReadParameterRFTMacroCtrl_PC_OK, and the data lands in
	 * lv.pprftmcPC.
	 */
	public boolean ReadRFTMacroCaptionFromHC() {
		Send_RWParameter(KDefine.PARAMETER_RFT_MACRO_CTRL, KDefine.PARAMETER_READ, true);
		return true;
	}
	
	/**
	 * Requests PARAMETER_SECURITY_A with PARAMETER_READ and always returns true. The reply is
	 * stored in lv.ppsaPC.
	 */
	public boolean ReadRFTMacroImageFromHC() {
		Send_RWParameter(KDefine.PARAMETER_SECURITY_A, KDefine.PARAMETER_READ, true);
		return true;
	}
	
	/**
	 * Reads the HadRead flag that Proc_ReadParameterNames_PC sets on the matching lv table.
	 * Unmapped pages and sub-pages report true, for example NAME_HOME with sub-page 8, so
	 * ReadCaptionFromHC skips them unless forced.
	 */
	public boolean HadReadCaptionFromHC(byte MainPage, int iSubPage) {
		boolean bHadRead; 
		bHadRead=true;
		switch (MainPage) {
		case NAME_HOME://在家看電視
			switch (iSubPage) {
			case 1:
				bHadRead=lv.stNames_Home1.HadRead;
				break;
			case 2:
				bHadRead=lv.stNames_Home2.HadRead;;
				break;
			case 3:
				bHadRead=lv.stNames_Home3.HadRead;
				break;
			case 4:
				bHadRead=lv.stNames_Home4.HadRead;;
				break;
			case 5:
				bHadRead=lv.stNames_Home5.HadRead;
				break;
			case 6:
				bHadRead=lv.stNames_Home6.HadRead;;
				break;
			case 7:
				bHadRead=lv.stNames_Home7.HadRead;;
				break;
			default:
				break; // Home=true
			}
			break;
		// Lighting sub-page 2 uses the second table and every other sub-page uses the first,
		// matching ReadCaptionFromHC's choice of name code.
		case NAME_LIGHT://燈光集控
			switch (iSubPage) {
			case 2:
				bHadRead=lv.stNames_Light2.HadRead;;
				break;
			default:
				bHadRead = lv.stNames_Light1.HadRead;
				break;
			}
			break;
		case NAME_MACRO://獨立控制
			bHadRead=lv.stNames_Macro.HadRead;
			break;
		case NAME_HOME_DEVICE://快捷設定
			bHadRead=lv.stNames_HomeAllDevice.HadRead;
			break;
		default:
			break;
		}
		return bHadRead;
	}
	
	/**
	 * Chooses the name code and count for a page in lv, then fetches that table through
	 * GetParameters. The request is skipped when the table is already stored and bNeedForceRead is
	 * false.
	 */
	public void ReadCaptionFromHC(byte MainPage, int iSubPage, boolean bNeedForceRead) {
		//取得名稱
		//iidx MainPage 呼叫分類
		//iidx 1=在家看電視
		//iidx 2=燈光集控
		//iidx 3=獨立控制
		//iidx 4=快捷設定

		if (!bNeedForceRead && HadReadCaptionFromHC(MainPage, iSubPage))
		{
			return; //已讀過
		}
		try{
			// Pauses 100 ms on the calling thread before the request. An interruption is ignored
			// and the request still goes out.
			Thread.sleep(100);
		} catch(Exception e){}
		//
		switch (MainPage) {
		case NAME_HOME://在家看電視
			switch (iSubPage) {
			// Home sub-pages 1 to 7 map to name codes 1 to 7; e.g. sub-page 3 gives NAME_HOME+2 =
			// 3, which matches case AP_CTRL_03 in Proc_ReadParameterNames_PC.
			case 1: lv.DeviceNameCode = NAME_HOME;
					break;
			case 2: lv.DeviceNameCode = (byte) (NAME_HOME+1);
					break;
			case 3: lv.DeviceNameCode = (byte) (NAME_HOME+2);
					break;
			case 4: lv.DeviceNameCode = (byte) (NAME_HOME+3);
					break;
			case 5: lv.DeviceNameCode = (byte) (NAME_HOME+4);
					break;
			case 6: lv.DeviceNameCode = (byte) (NAME_HOME+5);
					break;
			case 7: lv.DeviceNameCode = (byte) (NAME_HOME+6);
					break;
			// Home sub-pages outside 1 to 7 return without a request. They reach this point only
			// when forced, because HadReadCaptionFromHC reports them as read.
			default:
					return;
			}
			// The count becomes uAvailNameCount in the request built by Send_RWParameter.
			lv.DeviceNameCount = KDefine.NUMBER_OF_AP_NAMES;
			GetParameters();
			break;
		case NAME_LIGHT://燈光集控
			if (iSubPage == 2)
			{
				lv.DeviceNameCode = KDefine.LIGHT_CTRL_02;
			}
			else
			{
				lv.DeviceNameCode = KDefine.LIGHT_CTRL_01;
			}
			lv.DeviceNameCount = KDefine.NUMBER_OF_LIGHT_NAMES;
			GetParameters();
			break;
		case NAME_MACRO://獨立控制
			lv.DeviceNameCode = KDefine.MACRO_CTRL_01;
			lv.DeviceNameCount = KDefine.NUMBER_OF_MACRO_NAMES;
			GetParameters();
			break;
		case NAME_HOME_DEVICE://快捷設定
			lv.DeviceNameCode = KDefine.ALL_DEVICES_01;
			lv.DeviceNameCount = KDefine.NUMBER_OF_ALL_DEVICES_NAMES;
			GetParameters();
			break;
		default:
			return; 
		}
	}
	
	/**
	 * Requests the table chosen by lv.DeviceNameCode and lv.DeviceNameCount, so both must be set
	 * first. Like every request, it blocks for up to the receive timeout.
	 */
	public void GetParameters() {
		Send_RWParameter(KDefine.PARAMETER_NAMES, KDefine.PARAMETER_READ, true);//取得名稱
	}

	/**
	 * This decodes a reply by its command byte and sets sFinalResult and the lv flags; the header
	 * is read before the length check, so an empty array must not reach setData.
	 */
	public void AnalysisPacks(byte[] data, boolean bNeedCheckHeader) {
		boolean bOK;
		KDeviceHeader HeadTemp;
		KInqByDeviceID ibcidnew;
		KParametersSetting paramSetting;
		String ip;
		
		HeadTemp = new KDeviceHeader();
        int iLength = data.length;
    	// The command byte is taken from this parsed header even when bNeedCheckHeader is false.
    	HeadTemp.setData(data,0);
    	bOK = true;
    	if (bNeedCheckHeader) 
    	{
    		// With the check on, a reply whose size field, header bytes or checksum disagree is
    		// dropped, with no message and no state change.
    		bOK = CheckDeviceHeader(data, HeadTemp);
    	}
		if (bOK)
		{
			if (data.length == 0 )
			{
            	sFinalResult = "沒辦法連上裝置!"; 
            	lv.bConnected = false;
			}
			else
			{
				switch (HeadTemp.cCmd)
				{
				case KDefine.CMD_RET_CLIENT_INQ_REG_OK:
					// Registration success stores, via Swap32, the device visa that later requests
					// send back, plus the device type.
					lv.lDeviceVisa = KDefine.Swap32(HeadTemp.lSearch_DeviceVisa);
					lv.uDeviceType = HeadTemp.cDeviceType;
					sFinalResult = "";
					lv.bConnected = true;
					return;
				// Each error reply only sets a message. lv.bConnected keeps its current value,
				// which DoConnect has already cleared.
				case KDefine.CMD_RET_CLIENT_INQ_REG_EXIST:
					sFinalResult = "連線已存在";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_REG_DEVICE_ID_ERR:
					sFinalResult = "裝置 ID 錯誤!";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_REG_PW_ERR:
					sFinalResult = "密碼錯誤!";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_REG_MD5_ERR:
					sFinalResult = "MD5 加密錯誤!";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_REG_NO_SPACE:
					sFinalResult = "沒有多餘連線空間!";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_REG_UK_ERR:
					sFinalResult = "未知錯誤!";
					return;
				case KDefine.CMD_RET_CLIENT_TIMEOUT_DISCONNECT:
					sFinalResult = "裝置離線";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_PARAMETERS_SETTING_BUSY:
					sFinalResult = "裝置忙碌中!";
					return;
				case KDefine.CMD_RET_CLIENT_INQ_REG_CTRLONLY_PW_ERR:
					sFinalResult = "密碼錯誤!";
					return;
				case KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_NEW_OK:
					// Lookup results are parsed into the reused ibcidnew2. A bFind of 0 means no
					// match. Otherwise the device's IP and register port replace SearchIdResultIp,
					// which DoConnect sends to, and SearchIdResultPort.
					ibcidnew = ibcidnew2;
					ibcidnew.setData(data, 0);
					if (ibcidnew.sci_1.bFind == 0 )
					{
						// Login.tvMsg and tvPort are Android views, so this branch must run on the
						// thread that owns them.
						Login.tvMsg.setText("not found");
					}
					else
					{
						ip = KDefine.LongToStrIP(ibcidnew.sci_1.lDeviceIP);
       					SearchIdResultIp = ip;
						SearchIdResultPort = ibcidnew.sci_1.uRegisterPort;
						lv.lDeviceVisa = ibcidnew.dh.lSearch_DeviceVisa;
    					Login.tvMsg.setText(ip);
    					Login.tvPort.setText(String.valueOf(ibcidnew.sci_1.uRegisterPort));
					}
					return;
				case KDefine.CMD_RET_CLIENT_INQ_PARAMETERS_SETTING_OK:
					// A parameter reply also sets lv.bConnected, not only a registration reply.
					lv.bConnected = true;
					paramSetting = new KParametersSetting();
					paramSetting.setData(data, 0);
					// Read replies go to Proc_ReadParameters with the whole buffer; write replies
					// set write flags instead.
					if (paramSetting.uParameterMode == KDefine.PARAMETER_READ)
						Proc_ReadParameters(data,data.length);
					else
						// 無 break 的 case 會一路往下設定旗標
						switch (paramSetting.uParameterType) {
						// Tracing the fall-through: a PARAMETER_B reply sets all five write flags,
						// and a PARAMETER_SECURITY_A reply sets the security, PC08 and names
						// flags. A PARAMETER_NAMES reply sets only the names flag.
						case KDefine.PARAMETER_B:
							lv.bProcWriteParameterB_PC_OK = true;
						case KDefine.PARAMETER_RFT_MACRO_CTRL:
							lv.bProcWriteParameterRFTMacroCtrl_PC_OK = true;
						case KDefine.PARAMETER_SECURITY_A:
							lv.bProcWriteParameterSecurityA_PC_OK = true;
						case KDefine.PARAMETER_PC08_CTRL:
							lv.bProcWriteParameterPC08Ctrl_PC_OK = true;
						case KDefine.PARAMETER_NAMES:// 取得名稱
							lv.bProcWriteParameterNames_PC_OK = true;
							break;
						default:
							break;
						}
					return;
				default:
					break;
				}
				// Unlisted commands break out of the switch and end up here.
				sFinalResult = "其他錯誤";
			}
		}//---End of if (bOK)---
	}
	
	/**
	 * Routes a read reply by parameter type. PARAMETER_B only raises its flag without storing
	 * data, while the other three copy the reply into lv before raising theirs.
	 */
	public void Proc_ReadParameters(byte[] data, int iSize) {
		KParametersSetting paramSetting = new KParametersSetting();
		paramSetting.setData(data, 0);
		switch (paramSetting.uParameterType) {
		case KDefine.PARAMETER_B:
			lv.bProcReadParameterB_PC_OK = true;
			break;
		case KDefine.PARAMETER_RFT_MACRO_CTRL:// EX-8控制
			if (Proc_ReadParameterRFTMacroCtrl_PC(data, iSize))
			{
				lv.bProcReadParameterRFTMacroCtrl_PC_OK = true;
			}
			break;
		case KDefine.PARAMETER_SECURITY_A:// 安控命令
			if (Proc_ReadParameterSecurityA_PC(data, iSize))
			{
				lv.bProcReadParameterSecurityA_PC_OK = true;
			}
			break;
		case KDefine.PARAMETER_NAMES:// 取得名稱
			if (Proc_ReadParameterNames_PC(data, iSize))
			{
				lv.bProcReadParameterNames_PC_OK = true;
			}
			break;
		default:
			return ;
		}
	}
	
	/**
	 * Parses the reply once to learn uCtrlNameType, then parses the same bytes into the matching
	 * lv table and sets its HadRead for HadReadCaptionFromHC. An unknown type stores nothing, and
	 * the result is true in every case.
	 */
	public boolean Proc_ReadParameterNames_PC(byte[] data, int iSize) {
		StParameterNames_PC stNames = new StParameterNames_PC();

		stNames.setData(data, 0);
		switch (stNames.uCtrlNameType)
		{
			case KDefine.MACRO_CTRL_01: // 馬克羅命令
				{
					lv.stNames_Macro.setData(data, 0);
					lv.stNames_Macro.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_01://  在家看電視(1)
				{
					lv.stNames_Home1.setData(data, 0);
					lv.stNames_Home1.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_02:// 在家看電視(2)
				{
					lv.stNames_Home2.setData(data, 0);
					lv.stNames_Home2.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_03:// 在家看電視(3).
				{
					lv.stNames_Home3.setData(data, 0);
					lv.stNames_Home3.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_04: // 在家看電視(4).
				{
					lv.stNames_Home4.setData(data, 0);
					lv.stNames_Home4.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_05:// 在家看電視(5).
				{
					lv.stNames_Home5.setData(data, 0);
					lv.stNames_Home5.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_06:// 在家看電視(6).
				{
					lv.stNames_Home6.setData(data, 0);
					lv.stNames_Home6.HadRead = true;
				}
				break;
			case KDefine.AP_CTRL_07:// 在家看電視(7).
				{
					lv.stNames_Home7.setData(data, 0);
					lv.stNames_Home7.HadRead = true;
				}
				break;
			case KDefine.LIGHT_CTRL_01: // 燈光命令 p1
				{
					lv.stNames_Light1.setData(data, 0);
					lv.stNames_Light1.HadRead = true;
				}
				break;
			case KDefine.LIGHT_CTRL_02: // 燈光集控 p2
				{
					lv.stNames_Light2.setData(data, 0);
					lv.stNames_Light2.HadRead = true;
				}
				break;
			case KDefine.ALL_DEVICES_01:// 快捷設定
				{
					lv.stNames_HomeAllDevice.setData(data, 0);
					lv.stNames_HomeAllDevice.HadRead = true;
				}
				break;
			default:
				break;
		}

		return true;
	}
	
	/**
	 * Copies the whole reply into lv.pprftmcPC and always returns true.
	 */
	public boolean Proc_ReadParameterRFTMacroCtrl_PC(byte[] data, int iSize) {
		lv.pprftmcPC.setData(data, 0);
		return true;
	}
	
	/**
	 * Delegates to the LED variant, which stores the whole reply in lv.ppsaPC. That stored block
	 * is what the security write branch of Send_RWParameter sends back.
	 */
	public boolean Proc_ReadParameterSecurityA_PC(byte[] data, int iSize) {
		Proc_ReadParameterSecurityA_PC_LED(data, iSize);
		return true;
	}
	
	public boolean Proc_ReadParameterSecurityA_PC_LED(byte[] data, int iSize) {
		lv.ppsaPC.setData(data, 0);
		return true;
	}



	/**
	 * Maps the tag from Sec.GetApdStatusLightTag to a battery icon: 0 gives normal, 1 trigger, 2
	 * low, and any other tag the normal icon. It relies on the Context passed to the constructor.
	 */
	public Drawable GetApdStatusLightDrawable(byte uRFTActiveLED, byte uRFTIsFlashLED, byte uAnd) {
	    Drawable rDrawable;
	    int iLightTag;

		iLightTag = Sec.GetApdStatusLightTag(uRFTActiveLED, uRFTIsFlashLED, uAnd);

		switch (iLightTag) {
		case 0:
			rDrawable = myContext.getResources().getDrawable(R.drawable.v_btnsec_batt_normal);
			break;
		case 1:
			rDrawable = myContext.getResources().getDrawable(R.drawable.v_btnsec_batt_trigger);
			break;
		case 2:
			rDrawable = myContext.getResources().getDrawable(R.drawable.v_btnsec_batt_low);
			break;
		default:
			rDrawable = myContext.getResources().getDrawable(R.drawable.v_btnsec_batt_normal);
		}

		return rDrawable;
	}

	/**
	 * Writes the ten stored macro names onto Macro's static buttons as two-line captions of width
	 * 8. Only btnMacro01 is null-checked before all ten are written. Unlike the other caption
	 * methods, it reads lv.stNames_Macro directly instead of taking a table.
	 */
	public boolean Proc_ReadParameterNames_MACRO() {
		if (Macro.btnMacro01 != null)
		{ 
			Macro.btnMacro01.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name01, 8));
			Macro.btnMacro02.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name02, 8));
			Macro.btnMacro03.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name03, 8));
			Macro.btnMacro04.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name04, 8));
			Macro.btnMacro05.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name05, 8));
			Macro.btnMacro06.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name06, 8));
			Macro.btnMacro07.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name07, 8));
			Macro.btnMacro08.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name08, 8));
			Macro.btnMacro09.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name09, 8));
			Macro.btnMacro10.setText(lv.GetCaption_2Line(lv.stNames_Macro.Name10, 8));
		}

		return true;
	}
	
	/**
	 * Seven one-line captions of width 10 go from the given table onto HomeDev's buttons, guarded
	 * only by the first button's null check.
	 */
	public boolean Proc_ReadParameterNames_HOME_DEVICE(StParameterNames_PC stNames) {

		if (HomeDev.btnhomedev_1 != null)
		{
			HomeDev.btnhomedev_1.setText(lv.GetCaption_1Line(stNames.Name01, 10));
			HomeDev.btnhomedev_2.setText(lv.GetCaption_1Line(stNames.Name02, 10));
			HomeDev.btnhomedev_3.setText(lv.GetCaption_1Line(stNames.Name03, 10));			
			HomeDev.btnhomedev_4.setText(lv.GetCaption_1Line(stNames.Name04, 10));
			HomeDev.btnhomedev_5.setText(lv.GetCaption_1Line(stNames.Name05, 10));
			HomeDev.btnhomedev_6.setText(lv.GetCaption_1Line(stNames.Name06, 10));
			HomeDev.btnhomedev_7.setText(lv.GetCaption_1Line(stNames.Name07, 10));
		
		}
		
		return true;
	}
	
	/**
	 * Spreads one table over two screens. Names 1 to 12 go to Home2 at width 6, and name 14 also
	 * goes to Home2's mute button at width 5. Names 13 and 14 go to Home at width 5, and names 15
	 * to 18 at width 10. Each screen is filled only when its first button is non-null.
	 */
	public boolean Proc_ReadParameterNames_HOME(StParameterNames_PC stNames) {
		if (Home2.btnhome2_01 != null)
		{
			Home2.btnhome2_01.setText(lv.GetCaption_1Line(stNames.Name01, 6));
			Home2.btnhome2_02.setText(lv.GetCaption_1Line(stNames.Name02, 6));
			Home2.btnhome2_03.setText(lv.GetCaption_1Line(stNames.Name03, 6));
			Home2.btnhome2_04.setText(lv.GetCaption_1Line(stNames.Name04, 6));
			Home2.btnhome2_05.setText(lv.GetCaption_1Line(stNames.Name05, 6));
			Home2.btnhome2_06.setText(lv.GetCaption_1Line(stNames.Name06, 6));

			Home2.btnhome2_07.setText(lv.GetCaption_1Line(stNames.Name07, 6));
			Home2.btnhome2_08.setText(lv.GetCaption_1Line(stNames.Name08, 6));
			Home2.btnhome2_09.setText(lv.GetCaption_1Line(stNames.Name09, 6));
			Home2.btnhome2_10.setText(lv.GetCaption_1Line(stNames.Name10, 6));

			Home2.btnhome2_11.setText(lv.GetCaption_1Line(stNames.Name11, 6));
			Home2.btnhome2_12.setText(lv.GetCaption_1Line(stNames.Name12, 6));
			Home2.btnhome_mute_p2.setText(lv.GetCaption_1Line(stNames.Name14, 5));			
		}
		
		if (Home.btnhome_input != null)
		{
			Home.btnhome_input.setText(lv.GetCaption_1Line(stNames.Name13, 5));
			Home.btnhome_mute.setText(lv.GetCaption_1Line(stNames.Name14, 5));
			
			Home.btnhome_volup.setText(lv.GetCaption_1Line(stNames.Name15, 10));
			Home.btnhome_voldn.setText(lv.GetCaption_1Line(stNames.Name16, 10));

			Home.btnhome_chup.setText(lv.GetCaption_1Line(stNames.Name17, 10));
			Home.btnhome_chdn.setText(lv.GetCaption_1Line(stNames.Name18, 10));			
		}
		
		return true;
	}
	
	/**
	 * Sets twelve light captions and the matching LightDimmers entries, from index 0 for Name01 to
	 * index 11 for Name12. SetLightNoButton is called only after that, so it sees this table's
	 * dimmer flags.
	 */
	public boolean Proc_ReadParameterNames_LIGHT(StParameterNames_PC stNames) {
		if (Lighting.btnLight01 != null)
		{
			Lighting.btnLight01.setText(lv.GetLightCaption(stNames.Name01, 10));
			Lighting.btnLight02.setText(lv.GetLightCaption(stNames.Name02, 10));
			Lighting.btnLight03.setText(lv.GetLightCaption(stNames.Name03, 10));			
			Lighting.btnLight04.setText(lv.GetLightCaption(stNames.Name04, 10));
			Lighting.btnLight05.setText(lv.GetLightCaption(stNames.Name05, 10));
			Lighting.btnLight06.setText(lv.GetLightCaption(stNames.Name06, 10));

			Lighting.btnLight07.setText(lv.GetLightCaption(stNames.Name07, 10));
			Lighting.btnLight08.setText(lv.GetLightCaption(stNames.Name08, 10));
			Lighting.btnLight09.setText(lv.GetLightCaption(stNames.Name09, 10));
			Lighting.btnLight10.setText(lv.GetLightCaption(stNames.Name10, 10));

			Lighting.btnLight11.setText(lv.GetLightCaption(stNames.Name11, 10));
			Lighting.btnLight12.setText(lv.GetLightCaption(stNames.Name12, 10));

			Lighting.LightDimmers[0] = lv.IsLightDimmer(stNames.Name01);
			Lighting.LightDimmers[1] = lv.IsLightDimmer(stNames.Name02);
			Lighting.LightDimmers[2] = lv.IsLightDimmer(stNames.Name03);
			Lighting.LightDimmers[3] = lv.IsLightDimmer(stNames.Name04);
			Lighting.LightDimmers[4] = lv.IsLightDimmer(stNames.Name05);
			Lighting.LightDimmers[5] = lv.IsLightDimmer(stNames.Name06);

			Lighting.LightDimmers[6] = lv.IsLightDimmer(stNames.Name07);
			Lighting.LightDimmers[7] = lv.IsLightDimmer(stNames.Name08);
			Lighting.LightDimmers[8] = lv.IsLightDimmer(stNames.Name09);
			Lighting.LightDimmers[9] = lv.IsLightDimmer(stNames.Name10);

			Lighting.LightDimmers[10] = lv.IsLightDimmer(stNames.Name11);
			Lighting.LightDimmers[11] = lv.IsLightDimmer(stNames.Name12);
			Lighting.SetLightNoButton();
		}

		return true;
	}
	
	/**
	 * Accepts a reply only if three tests pass in order. First, the low five bits of cHeader1
	 * times 32 must equal data.length. Second, cHeader2 must equal HEADER2_CODE and the top three
	 * bits must be 0xA0. Third, the computed checksum must equal the stored one after Swap32. For
	 * example, 0xA2 with a 64-byte array passes the length test, and a 128-byte array fails it.
	 */
	public boolean CheckDeviceHeader(byte[] data, KDeviceHeader HeadTemp) {
		boolean rResult;
		long lCheck, lCheck1;
		int iNumberBytes, iDataSize;
		Byte bDeviceSize;

		rResult = false;
		// data.length is the size of the caller's receive buffer from getData, not the number of
		// bytes received, so the declared size must match that buffer.
		iNumberBytes = data.length;
 		bDeviceSize = (byte) (HeadTemp.cHeader1 & 0xE0);
		iDataSize = (int) (HeadTemp.cHeader1 & 0x1F) * 32;
		if (iDataSize != iNumberBytes) //#長度不符
		{
			Log.i("r2", "r1");
			rResult = false;
		}
		else
		{
			if (HeadTemp.cHeader2 != KDefine.HEADER2_CODE || bDeviceSize.byteValue() != (byte) 0xA0)
			{
				Log.i("r2", "r2");
				rResult = false;
			}
			else
			{
				lCheck = KDefine.CalculateCheckSum(HeadTemp);//算出來的
				lCheck1 = KDefine.Swap32(HeadTemp.lCheckSum);//給的
				if (lCheck != lCheck1)
				{
					Log.i("r2", "r3,"+ Long.toString(lCheck) + "," + Long.toString(lCheck1));
					rResult = false;
				}
				else
				{
					rResult = true;
				}
			}
		}
		return rResult;
	}
}
