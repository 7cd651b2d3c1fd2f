/*
 * Runs a background state machine that finds a device through an info server over UDP, registers
 * with that device, then keeps the session alive and passes parameter replies to whichever screen
 * owns the Handler. run checks ProcStatus every 100 ms and calls one step method, which sends or
 * waits for one datagram and then sets the next state. The search steps exchange a random search
 * visa with the server. The connect steps register with the staged device address, port and type;
 * on success they set bConnected, store the device visa and report status 2. Failures report
 * MSG_SEARCH_STATUS -1 and return to PS_IDLE, and setting bExit makes run close the socket and
 * stop.
 */
package com.ixvevex.hc12_c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Random;

/**
 * run blocks in sleeps and socket receives, so it runs on a thread of its own. Results reach the
 * UI only as Messages sent to myHandler.
 */
class DeviceConnection implements Runnable {
	/**
	 * Identifies which screen currently owns myHandler. iCurrActivity holds one of these values
	 * and decides which parameter replies are forwarded. For example, LIGHT_CTRL_02 names are sent
	 * on only while ACTIVITY_IS_LIGHTING_2 is current.
	 */
	public final static int ACTIVITY_IS_NONE 		= 0;
	public final static int ACTIVITY_IS_LOGIN 		= 10; 
	public final static int ACTIVITY_IS_MAIN		= 11;
	public final static int ACTIVITY_IS_LIGHTING_1 	= 12;
	public final static int ACTIVITY_IS_LIGHTING_2	= 13;
	public final static int ACTIVITY_IS_CURTAIN_2 	= 14;
	public final static int ACTIVITY_IS_LIGHTCURTAINCTRL 	= 15;	
	public final static int ACTIVITY_IS_MACRO 		= 16;

	/**
	 * States for ProcStatus. Some states have no case in run's switch, such as PS_IDLE or
	 * PS_SEARCH_PROCESS_OK. Reaching one of them leaves the thread sleeping in 100 ms steps until
	 * ProcStatus is set to another state.
	 */
	private final static int PS_IDLE = 0;
	
	private final static int PS_CHECK_NETWORK = 1;
	private final static int PS_BROADCAST_START   = 2;
	private final static int PS_BROADCAST_SEND    = 3;
	private final static int PS_BROADCAST_WAIT    = 4;
	private final static int PS_BROADCAST_DONE    = 5;
	
	private final static int PS_SEARCH_START_DEVICE          = 13;
	private final static int PS_SEARCH_SEND_INQ_BY_DID_CODE  = 14;
	private final static int PS_SEARCH_WAIT_INQ_BY_DID_CODE  = 15;
	private final static int PS_SEARCH_SEND_INQ_BY_DID       = 16;
	private final static int PS_SEARCH_WAIT_INQ_BY_DID       = 17;
	private final static int PS_SEARCH_PROCESS_FAIL          = 18;
	private final static int PS_SEARCH_PROCESS_OK            = 19;
	private final static int PS_SEARCH_UDP_SEND_ERROR        = 20;
	private final static int PS_SEARCH_UDP_RECEIVE_ERROR     = 21;
	private final static int PS_SEARCH_NOT_FOUND             = 22;
	
	private final static int PS_CONNECT_START_CONNECTING   = 100;
	private final static int PS_CONNECT_SEND_INQ_REG       = 101;
	private final static int PS_CONNECT_WAIT_INQ_REG	   = 102;
	private final static int PS_CONNECT_INQ_REG_OK  	   = 111;	
	private final static int PS_CONNECT_INQ_REG_ERROR  	   = 112;
	private final static int PS_CONNECT_INQ_REG_PW_ERROR   = 113;
	private final static int PS_CONNECT_INQ_REG_NO_SPACE   = 114;
	private final static int PS_CONNECT_INQ_REG_PROCESS_FAIL   = 115;
	private final static int PS_CONNECT_SEND_ERROR         = 110;
	
	private final static int PS_CONNECTED_START   		   = 120;
	private final static int PS_CONNECTED_WAIT_LOOPING	   = 121;
	private final static int PS_DISCONNECTED_DEVICE		   = 130;
	
	/**
	 * Current state of the machine. Each step method sets the next state before it returns, and
	 * run dispatches on it on its next pass.
	 */
	int ProcStatus;
	Handler myHandler;
	Context myContext;
	/**
	 * Set only after a successful registration reply. It is cleared by exit, device disconnect or
	 * beacon loss. Every send method does nothing while it is false.
	 */
	boolean bConnected;
	boolean bRun;
	
	InetAddress broadCastAddr;
	InetAddress serverAddr;
		
	public boolean bExit;
	InetAddress deviceAddr;
	/**
	 * The search visa is derived from each outgoing search request, and the server's reply must
	 * echo it in lSearch_DeviceVisa.
	 */
	long    lSearchVisa;
	/**
	 * Sent byte-swapped in the first search request. Later it is overwritten with the raw header
	 * value taken from replies.
	 */
	long    lServerVisa;
	/**
	 * Kept in wire byte order as received at registration, and copied back unswapped into each
	 * outgoing header's lSearch_DeviceVisa.
	 */
	long    lDeviceVisa;
	KDeviceHeader gDeviceHeader; 
	KInqByDeviceID gInqByDeviceID;
	KEncryption    gEncryption;	
	KParameterLocal gParameterLocal;
	KParameterNames_PC gParameterNames;	
	KParameterB_PC gParameterB;
	KParameterPC08Ctrl_PC gParameterPC08Ctrl;
	KParametersSetting gParametersSetting;
	byte    uCurrentCmd; 
	/**
	 * Packet counter, reset to 0 in connectStartConnecting. Each packet sent to the device
	 * post-increments it, so registration carries 0 and the next packet carries 1.
	 */
	long    lPackNO;
	/**
	 * Must be open before run reaches a state that sends or receives. It must also be open before
	 * bExit is set, since run closes it then.
	 */
	DatagramSocket udpSock = null;
	/**
	 * Wraps udpData, so every receive reuses the same 2048-byte array. getData returns that same
	 * array, and the next receive overwrites it.
	 */
	DatagramPacket udpRevPacket;
	
    /**
     * Staged connection target. connectStartConnecting copies these values into deviceAddr,
     * iDevicePort and cDeviceType.
     */
    int     iDevicePortNum1;
    long    lDeviceIP1;    
    String  strDeviceIP;    
    long    lDeviceID;    
    long    lClientVisa;
    
	int iDevicePort;
	byte cDeviceType;
	byte cDeviceType1;
	
	int iTryTimes, iRet;	
	int iWaitTimes;
	byte[] udpData = new byte[2048];
	long minPrime;
	Random random = new SecureRandom();
	int iNetType;
	int iLightingNumber = 1;
	/**
	 * sConDeviceID is parsed as hexadecimal. Text that does not parse throws
	 * NumberFormatException, which run catches and reports through searchFail. sConDevicePW's
	 * bytes become the registration password.
	 */
	String sConDeviceID = "";
	String sConDevicePW = "";
	int iCountTest = 1;
	/**
	 * iBeaconSend counts receive rounds since the last beacon. iBeaconMiss counts beacons sent
	 * without a PARAMETER_B read reply, and procReadParameterBOK resets it.
	 */
	int iBeaconSend = 0;
	int iBeaconMiss = 0;
		
	/**
	 * Returns the argument joined to itself, so "ab" gives "abab". Nothing is displayed.
	 */
	public String DisplayToast(String DisplayStr) {
		return DisplayStr + DisplayStr;
	}
	
	public void test(String str) {
		DisplayToast(str);
	}
	
	/**
	 * Returns 0 only if every check passes and 1 otherwise; the checks do not stop early. The
	 * checksum and the client visa travel byte-swapped, so both are compared after Swap32. The
	 * type and visa checks use cDeviceType and lClientVisa, so they only match after
	 * connectStartConnecting has set those fields.
	 */
	public int analysisDeviceHeader(KDeviceHeader dh) {   
	    int iRet = 0;
	    if(dh.cHeader2 != KDefine.HEADER2_CODE) iRet = 1;    
	    if(dh.cDeviceType != cDeviceType) iRet = 1;    
	    long cCheckSum = KDefine.CalculateCheckSum(dh);   
	    if(KDefine.Swap32(dh.lCheckSum) !=  cCheckSum) iRet = 1;
	    if(dh.lServer_ClientVisa != KDefine.Swap32(lClientVisa)) iRet = 1;
	    return iRet;    
	}      

	/**
	 * Allocates one reusable object per message kind. Each send overwrites its fields in place,
	 * and each receive parses into them. The connection starts in PS_IDLE with no screen attached
	 * and no socket.
	 */
	public DeviceConnection(Handler activityHandler, Context context) {

		gDeviceHeader = new KDeviceHeader();
		gInqByDeviceID = new KInqByDeviceID();
		gEncryption = new KEncryption();
		gParameterLocal = new KParameterLocal(); 
		gParameterNames = new KParameterNames_PC();
		gParameterB = new KParameterB_PC();
		gParameterPC08Ctrl = new KParameterPC08Ctrl_PC();
		gParametersSetting = new KParametersSetting();
		
		udpRevPacket = new DatagramPacket(udpData, udpData.length);
		myHandler = activityHandler;
		myContext = context;
		bExit = false;
		bConnected = false;
		
		iPreActivity = ACTIVITY_IS_NONE;
		iCurrActivity = ACTIVITY_IS_NONE;					
		ProcStatus = PS_IDLE;		
	}
	
	int iPreActivity;
	int iCurrActivity;	
	
	/**
	 * Replaces the Context used by getNetType and returns the previous one, so a caller can
	 * restore it.
	 */
	public Context changeContext(Context newContext) {
		Context oldContext = myContext;
		myContext = newContext;						
		return oldContext;
	}
	
	/**
	 * Redirects all later messages to the new screen's Handler. newActivity becomes the filter
	 * that decides which parameter replies get through. The old Handler is returned.
	 */
	public Handler changeHandle(Handler newHandle, int newActivity) {	
		iCurrActivity = newActivity;		
		Handler oldHandle = myHandler;		
		myHandler = newHandle;
		return oldHandle;
	}
	
	@Override
	public void run() 	{
		while (( ! bExit) || (udpSock != null)) {
			try {
				// On exit the device is told once and the socket is released, which ends the loop.
				if (bExit) sendDeviceDisconnect();
				Thread.sleep(100);			
				if (bExit) { udpSock.close(); udpSock = null; continue; }
				// Each pass runs at most one step. The wait steps and connectedWaitLooping block
				// inside their own receive loops, so run does not check bExit again until they
				// return. The broadcast states only advance or sleep and send nothing.
				switch(ProcStatus) {	
				case PS_BROADCAST_START:					
					ProcStatus = PS_BROADCAST_SEND;
					break;					
				case PS_BROADCAST_SEND:
					Thread.sleep(10);
					break;
				case PS_SEARCH_SEND_INQ_BY_DID_CODE: searchSendInqByDIDCode(); break;
				case PS_SEARCH_WAIT_INQ_BY_DID_CODE: searchWaitInqByDIDCode(); break;
				case PS_SEARCH_SEND_INQ_BY_DID: searchSendInqByDID(); break;
				case PS_SEARCH_WAIT_INQ_BY_DID: searchWaitInqByDID(); break;
				case PS_SEARCH_UDP_SEND_ERROR:
				case PS_SEARCH_UDP_RECEIVE_ERROR: searchFail(); break;
				case PS_CONNECT_START_CONNECTING: connectStartConnecting(); break;
				case PS_CONNECT_SEND_INQ_REG: connectSendInqReg(); break;
				case PS_CONNECT_WAIT_INQ_REG: connectWaitInqReg(); break;
				case PS_CONNECT_INQ_REG_OK: connectInqRegOK(); break;
				case PS_CONNECT_INQ_REG_PW_ERROR: connectInqRegPWError(); break;
				case PS_CONNECT_INQ_REG_NO_SPACE: connectInqRegNoSpace(); break;
				case PS_CONNECT_INQ_REG_ERROR:
				case PS_CONNECT_SEND_ERROR: connectInqRegProcessFail(); break;
				case PS_CONNECTED_START: connectedWaitLooping(); break;
				default:
					break;
				}

			} catch (Throwable e) {
				// An error ends the current search or connection; the handler is told it failed.
				e.printStackTrace();
				searchFail();
			}}
	}

	/**
	 * Returns the ConnectivityManager type of the active network. It returns -1 when there is no
	 * active network or background data is turned off.
	 */
	public int getNetType() {
		ConnectivityManager MyCM = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNI = MyCM.getActiveNetworkInfo();
		if((mNI != null) && MyCM.getBackgroundDataSetting()){
			return mNI.getType();
		}
		else 
			return -1;
	}

    /**
     * Builds the first search request to the server. A random visa goes into the header, and the
     * four device-ID slots are filled with random values. The search visa is computed from this
     * filled packet and the app ID, so the slots must be set first.
     */
    public void searchSendInqByDIDCode() {
        int iSize = (byte) (gInqByDeviceID.getLength() / 32);
        lServerVisa = random.nextInt();

        gInqByDeviceID.dh.lServer_ClientVisa = KDefine.Swap32(lServerVisa);

        gInqByDeviceID.sci_1.lDeviceID = random.nextInt();
        gInqByDeviceID.sci_2.lDeviceID = random.nextInt();
        gInqByDeviceID.sci_3.lDeviceID = random.nextInt();
        gInqByDeviceID.sci_4.lDeviceID = random.nextInt();

        // CalculateSearchVisa
        lSearchVisa = KDefine.CalculateSearchVisaNew(gInqByDeviceID, KDefine.lAppID);
        // High bits 0xA0 mark the header, and the low bits give the packet length in 32-byte
        // units. A 128-byte packet gives 4, so the header is 0xA4.
        gInqByDeviceID.dh.cHeader1 = (byte)(0xA0 | (byte)iSize);                 
        gInqByDeviceID.dh.cHeader2 = KDefine.HEADER2_CODE;
        gInqByDeviceID.dh.cRedundant = (byte) random.nextInt();
        gInqByDeviceID.dh.cDeviceType = KDefine.TYPE_DEVICE_BROADCAST;
        gInqByDeviceID.dh.cCmd = KDefine.CMD_INFOSERVER_INQ_BY_DID_CODE;
        gInqByDeviceID.dh.lPackNO = KDefine.Swap32(random.nextInt());
        gInqByDeviceID.dh.lSearch_DeviceVisa = KDefine.Swap32(lSearchVisa);
        // Computed last because it covers the header fields set above. Changing any of them
        // afterwards would make the receiver reject the packet.
        gInqByDeviceID.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gInqByDeviceID.dh));

        try {
            byte[] arData = gInqByDeviceID.getData();
            DatagramPacket packet = new DatagramPacket(arData, gInqByDeviceID.getLength(),
            		serverAddr, KDefine.SERVERPORT);

            udpSock.send(packet);	
            // A send failure goes to PS_SEARCH_UDP_SEND_ERROR, which run routes to searchFail.
            ProcStatus = PS_SEARCH_WAIT_INQ_BY_DID_CODE;

        } catch (Exception e) {
            e.printStackTrace();
            ProcStatus = PS_SEARCH_UDP_SEND_ERROR;
        }                                      
    }
    
    /**
     * Waits for the server's reply to the code query. Each pass either accepts a 128-byte reply or
     * breaks out, so one datagram decides the outcome. Any failed check ends in
     * PS_SEARCH_UDP_RECEIVE_ERROR.
     */
    public void searchWaitInqByDIDCode() {
        long lTmpSearchVisa;
        int iCount = 0;
        boolean bFlag = false;
        iCount = 50;

        while(!bFlag) {
            // Exit returns to idle without notifying the handler.
            if(bExit) { 
            	ProcStatus = PS_IDLE;
            	return;
            }

            iCount--;
            try {
                udpSock.setSoTimeout(100);
                udpSock.receive(udpRevPacket);
            } catch (Exception e) {
                Log.i("Thread - Execption", "INFO");
            }

            if(udpRevPacket.getLength() != 128) break;
            gInqByDeviceID.setData(udpRevPacket.getData(), 0);

            if(gInqByDeviceID.dh.cHeader2 != KDefine.HEADER2_CODE) break;
            if(gInqByDeviceID.dh.cDeviceType != KDefine.TYPE_DEVICE_BROADCAST) break;
            // The reply to CMD_INFOSERVER_INQ_BY_DID_CODE.
            if(gInqByDeviceID.dh.cCmd != KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_CODE_OK) break;
            
            // checksum
            if(KDefine.CalculateCheckSum(gInqByDeviceID.dh) != KDefine.Swap32(gInqByDeviceID.dh.lCheckSum)) break;
            lTmpSearchVisa = KDefine.Swap32(gInqByDeviceID.dh.lSearch_DeviceVisa);
            if(lSearchVisa != lTmpSearchVisa)  {
                break;
            }

            bFlag = true;
            // Taken unswapped from the reply. searchSendInqByDID writes it back unswapped, so the
            // server sees its own bytes again.
            lServerVisa = gInqByDeviceID.dh.lServer_ClientVisa;

            ProcStatus = PS_SEARCH_SEND_INQ_BY_DID;
            }

        if(!bFlag ) {
            ProcStatus = PS_SEARCH_UDP_RECEIVE_ERROR;
        } 
    }

    /**
     * Second search request, which puts the wanted device ID in slot 1. For example, "1A2B" parses
     * to 6699, and the other slots stay random. A fresh search visa is computed after the slots
     * are filled because it depends on them.
     */
    public void searchSendInqByDID() {
        int iSize = (byte)(gInqByDeviceID.getLength() / 32);

        gInqByDeviceID.dh.lServer_ClientVisa = lServerVisa;

        gInqByDeviceID.sci_1.lDeviceID = Long.parseLong(sConDeviceID, 16);
        gInqByDeviceID.sci_2.lDeviceID = random.nextInt();
        gInqByDeviceID.sci_3.lDeviceID = random.nextInt();
        gInqByDeviceID.sci_4.lDeviceID = random.nextInt();

        // CalculateSearchVisa
        lSearchVisa = KDefine.CalculateSearchVisaNew(gInqByDeviceID, KDefine.lAppID);
        gInqByDeviceID.dh.cHeader1 = (byte)(0xA0 | (byte)iSize);                 
        gInqByDeviceID.dh.cHeader2 = KDefine.HEADER2_CODE;
        gInqByDeviceID.dh.cRedundant = (byte) random.nextInt();
        gInqByDeviceID.dh.cDeviceType = KDefine.TYPE_DEVICE_BROADCAST;
        // Answered with CMD_RET_INFOSERVER_INQ_BY_DID_OK, which searchWaitInqByDID checks.
        gInqByDeviceID.dh.cCmd = KDefine.CMD_INFOSERVER_INQ_BY_DID;
	    gInqByDeviceID.dh.lPackNO = KDefine.Swap32(random.nextInt()); 
        gInqByDeviceID.dh.lSearch_DeviceVisa = KDefine.Swap32(lSearchVisa);
        gInqByDeviceID.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gInqByDeviceID.dh));

        try {
        	
            byte[] arData = gInqByDeviceID.getData();
            DatagramPacket packet = new DatagramPacket(arData, gInqByDeviceID.getLength(),
            		serverAddr, KDefine.SERVERPORT);

            udpSock.send(packet);	
            ProcStatus = PS_SEARCH_WAIT_INQ_BY_DID;
            iWaitTimes = 50;

        } catch (Exception e) {
            e.printStackTrace();
            ProcStatus = PS_SEARCH_UDP_SEND_ERROR;
        }                                      
    }
    
    /**
     * Applies the same checks as searchWaitInqByDIDCode, but expects the reply command for the
     * device-ID query. A matching reply moves to PS_SEARCH_PROCESS_OK; anything else moves to
     * PS_SEARCH_UDP_RECEIVE_ERROR.
     */
    public void searchWaitInqByDID() {
        long lTmpSearchVisa;
        int iCount = 0;
        boolean bFlag = false;
        iCount = 50;

        while(!bFlag) {
            iCount--;
            try {
                udpSock.setSoTimeout(100);
                udpSock.receive(udpRevPacket);
            } catch (Exception e) {
                Log.i("Thread - Execption", "INFO");
            }

            if(udpRevPacket.getLength() != 128) break;
            gInqByDeviceID.setData(udpRevPacket.getData(), 0);

            if(gInqByDeviceID.dh.cHeader2 != KDefine.HEADER2_CODE) break;
            if(gInqByDeviceID.dh.cDeviceType != KDefine.TYPE_DEVICE_BROADCAST) break;
            if(gInqByDeviceID.dh.cCmd != KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_OK) break;

            // checksum
            if(KDefine.CalculateCheckSum(gInqByDeviceID.dh) != KDefine.Swap32(gInqByDeviceID.dh.lCheckSum))break;
            lTmpSearchVisa = KDefine.Swap32(gInqByDeviceID.dh.lSearch_DeviceVisa);
            if(lSearchVisa != lTmpSearchVisa)   {
                break;
            }

            bFlag = true;
            }

        if(!bFlag) ProcStatus = PS_SEARCH_UDP_RECEIVE_ERROR;
        else {
            ProcStatus = PS_SEARCH_PROCESS_OK;
        }
    }

    /**
     * Reports status -1 and returns to idle. It serves both search errors and, through run's
     * catch, any error thrown in a step.
     */
    public void searchFail()  {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("MSG_SEARCH_STATUS", -1);
        msg.setData(data);

        myHandler.sendMessage(msg);

        ProcStatus = PS_IDLE;
    }
    
    /**
     * Reads the names reply from the shared receive buffer. It forwards the whole udpData array
     * under MSG_PARAMETER_NAME, not just the received bytes. Forwarding happens only when the
     * control name type matches the current screen; other name types are dropped.
     */
    public void procReadParameterNamesOK(byte[] bytePacket, int iPacketLength)  {
        gParameterNames.setData(udpRevPacket.getData(), 0);

        switch(gParameterNames.uCtrlNameType) {
        case KDefine.LIGHT_CTRL_01:
            if(iCurrActivity == ACTIVITY_IS_LIGHTING_1) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putByteArray("MSG_PARAMETER_NAME", udpRevPacket.getData());
                msg.setData(data);

                myHandler.sendMessage(msg);
            }
            break;
        case KDefine.LIGHT_CTRL_02:
            if(iCurrActivity == ACTIVITY_IS_LIGHTING_2)
            {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putByteArray("MSG_PARAMETER_NAME", udpRevPacket.getData());
                msg.setData(data);

                myHandler.sendMessage(msg);
            }
            break;
        case KDefine.MACRO_CTRL_01:
            if(iCurrActivity == ACTIVITY_IS_MACRO) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putByteArray("MSG_PARAMETER_NAME", udpRevPacket.getData());
                msg.setData(data);

                myHandler.sendMessage(msg);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * The reply to a beacon or to a parameter-B read. Zeroing iBeaconMiss here is what keeps
     * connectedWaitLooping from declaring the device lost.
     */
    public void procReadParameterBOK(byte[] bytePacket, int iPacketLength)   {
        gParameterB.setData(udpRevPacket.getData(), 0);

        iBeaconMiss = 0;
    }
    
    /**
     * Acknowledges a PC08 control write. Only the macro and light-curtain screens receive
     * MSG_PARAMETER_PC08_CTRL = 1.
     */
    public void procWriteParameterPC08CtrlOK(byte[] bytePacket, int iPacketLength)  {
        gParameterPC08Ctrl.setData(udpRevPacket.getData(), 0);

        switch(iCurrActivity) {
        case ACTIVITY_IS_MACRO:
        case ACTIVITY_IS_LIGHTCURTAINCTRL:
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("MSG_PARAMETER_PC08_CTRL", 1);
            msg.setData(data);

            myHandler.sendMessage(msg);
            break;
        default:
            break;
        }
    }
    
    /**
     * Clearing bConnected ends connectedWaitLooping's loop and turns every send method into a
     * no-op. The login screen is not notified.
     */
    public void procDeviceDisconnected(byte[] bytePacket, int iPacketLength) {
        bConnected = false;
        if(iCurrActivity != ACTIVITY_IS_LOGIN) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("MSG_DEVICE_DISCONNECTED", 1);
            msg.setData(data);

            myHandler.sendMessage(msg);
        }
    }
	
	/**
	 * Sends CMD_CLIENT_INQ_EXIT once. bConnected is cleared only after a successful send, so a
	 * later call sends nothing.
	 */
	public void sendDeviceDisconnect()  {
	    byte cSize;
	    if(bConnected) {
	        cSize = (byte)(gEncryption.getLength() / 32); 
	        uCurrentCmd = KDefine.CMD_CLIENT_INQ_EXIT;
	        gEncryption.dh.cHeader1 = (byte)(0xA0 | cSize);                 
	        gEncryption.dh.cHeader2 = KDefine.HEADER2_CODE;
	        gEncryption.dh.cDeviceType = cDeviceType;
	        gEncryption.dh.cCmd = uCurrentCmd;
	        gEncryption.dh.lPackNO = KDefine.Swap32(lPackNO++);
	        gEncryption.dh.lServer_ClientVisa = KDefine.Swap32(lClientVisa);
	        gEncryption.dh.lSearch_DeviceVisa = lDeviceVisa;
	        gEncryption.dh.cRedundant = (byte) random.nextInt();
	        gEncryption.dh.cActionNO = (byte) random.nextInt();
	        // Covers only the header. The pCommon bytes and lDeviceID written after it are outside
	        // this checksum.
	        gEncryption.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gEncryption.dh));
	        gEncryption.pCommon[0] = (byte) random.nextInt();
	        gEncryption.pCommon[1] = (byte) random.nextInt();
	        gEncryption.pCommon[2] = (byte) random.nextInt();
	        gEncryption.pCommon[3] = (byte) random.nextInt();
	        
	        gEncryption.lDeviceID = KDefine.Swap32(lDeviceID);
	        try {
	       	 byte [] data = gEncryption.getData();
	            DatagramPacket packet = new DatagramPacket(data, gEncryption.getLength(),
	                    deviceAddr, iDevicePort);
	            
	           	udpSock.send(packet);
	   			bConnected = false;	           	
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }
	}
    
    /**
     * Does nothing while not connected, and send errors are only printed. This send shares
     * CMD_CLIENT_INQ_PARAMETERS_SETTING with the other parameter sends. The receiver tells them
     * apart by uParameterType.
     */
    public void sendParameterNames(byte uParameterMode, byte uCtrlNameType, byte uAvailNameCount)  {
    	byte cSize; 
    	if(bConnected) {
    		cSize = (byte)(gParameterNames.getLength() / 32); 
    		uCurrentCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
    		gParameterNames.dh.cHeader1 = (byte) (0xA0 | cSize);                 
    		gParameterNames.dh.cHeader2 = KDefine.HEADER2_CODE;
    		gParameterNames.dh.cDeviceType = cDeviceType;
    		gParameterNames.dh.cCmd = uCurrentCmd;
    		gParameterNames.dh.lPackNO = KDefine.Swap32(lPackNO++);
    		gParameterNames.dh.lServer_ClientVisa = KDefine.Swap32(lClientVisa);
    		gParameterNames.dh.lSearch_DeviceVisa = lDeviceVisa;
    		gParameterNames.dh.cRedundant = (byte) random.nextInt();
    		gParameterNames.dh.cActionNO = (byte) random.nextInt();
    		gParameterNames.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gParameterNames.dh));
    		gParameterNames.uParameterType = KDefine.PARAMETER_NAMES;
    		gParameterNames.uParameterMode = uParameterMode;
    		gParameterNames.uCtrlNameType  = uCtrlNameType;
    		gParameterNames.uAvailNameCount = uAvailNameCount;
    		gParameterNames.lDeviceID = KDefine.Swap32(lDeviceID);

    		try {
    			byte [] data = gParameterNames.getData();
    			int iLen = gParameterNames.getLength();
    			DatagramPacket packet = new DatagramPacket(data, iLen,deviceAddr, iDevicePort);
    			udpSock.send(packet);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Also serves as the keep-alive beacon: connectedWaitLooping calls it with PARAMETER_READ and
     * 0.
     */
    public void sendParameterB(byte uParameterMode, byte uTurnOnOffPowerSwitch)   {
	    byte cSize;
	    if(bConnected) {
	        cSize = (byte)(gParameterB.getLength() / 32); 
	        uCurrentCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
	        gParameterB.dh.cHeader1 = (byte)(0xA0 | cSize);                 
	        gParameterB.dh.cHeader2 = KDefine.HEADER2_CODE;
	        gParameterB.dh.cDeviceType = cDeviceType;
	        gParameterB.dh.cCmd = uCurrentCmd;
	        gParameterB.dh.lPackNO = KDefine.Swap32(lPackNO++);
	        gParameterB.dh.lServer_ClientVisa = KDefine.Swap32(lClientVisa);
	        gParameterB.dh.lSearch_DeviceVisa = lDeviceVisa;
	        gParameterB.dh.cRedundant = (byte) random.nextInt();
	        gParameterB.dh.cActionNO = (byte) random.nextInt();
	        gParameterB.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gParameterB.dh));
	        gParameterB.uParameterType = KDefine.PARAMETER_B;
	        gParameterB.uParameterMode = uParameterMode;
	        gParameterB.uTurnOnOffPowerSwitch  = uTurnOnOffPowerSwitch;
	        gParameterB.lDeviceID = KDefine.Swap32(lDeviceID);

	        try {
	       	 byte [] data = gParameterB.getData();
	   		 int iLen = gParameterB.getLength();	           
	   		 DatagramPacket packet = new DatagramPacket(data, iLen,
			                    deviceAddr, iDevicePort);
	           	udpSock.send(packet);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }
	}

	
    /**
     * The three random bytes are followed by their sum cut to 8 bits. For example, 0x70 + 0x50 +
     * 0x40 = 0x100 gives 0x00.
     */
    public void sendParameterPC08Ctrl(byte uParameterMode, short iKeyCode)   {
	    byte cSize;
	    if(bConnected) {
	        cSize = (byte)(gParameterPC08Ctrl.getLength() / 32); 
	        uCurrentCmd = KDefine.CMD_CLIENT_INQ_PARAMETERS_SETTING;
	        gParameterPC08Ctrl.dh.cHeader1 = (byte)(0xA0 | cSize);                 
	        gParameterPC08Ctrl.dh.cHeader2 = KDefine.HEADER2_CODE;
	        gParameterPC08Ctrl.dh.cDeviceType = cDeviceType;
	        gParameterPC08Ctrl.dh.cCmd = uCurrentCmd;
	        gParameterPC08Ctrl.dh.lPackNO = KDefine.Swap32(lPackNO++);
	        gParameterPC08Ctrl.dh.lServer_ClientVisa = KDefine.Swap32(lClientVisa);
	        gParameterPC08Ctrl.dh.lSearch_DeviceVisa = lDeviceVisa;
	        gParameterPC08Ctrl.dh.cRedundant = (byte) random.nextInt();
	        gParameterPC08Ctrl.dh.cActionNO = (byte) random.nextInt();
	        gParameterPC08Ctrl.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gParameterPC08Ctrl.dh));
	        gParameterPC08Ctrl.uParameterType = KDefine.PARAMETER_PC08_CTRL;
	        gParameterPC08Ctrl.uParameterMode = uParameterMode;
	        gParameterPC08Ctrl.pRandom[0] = (byte) random.nextInt();
	        gParameterPC08Ctrl.pRandom[1] = (byte) random.nextInt();
	        gParameterPC08Ctrl.pRandom[2] = (byte) random.nextInt();
	        gParameterPC08Ctrl.uCheckSum = (byte) 
	        		(gParameterPC08Ctrl.pRandom[0] + 
	        		 gParameterPC08Ctrl.pRandom[1] + 
	        		 gParameterPC08Ctrl.pRandom[2]);
	        
	        // The key code is byte-swapped to 16-bit wire order, as the 32-bit fields are with
	        // Swap32.
	        gParameterPC08Ctrl.iKeyCode = KDefine.Swap16(iKeyCode);
	        gParameterPC08Ctrl.lDeviceID = KDefine.Swap32(lDeviceID);
	        
	        try {
		       	 byte [] data = gParameterPC08Ctrl.getData();
		   		 int iLen = gParameterPC08Ctrl.getLength();	           
		   		 DatagramPacket packet = new DatagramPacket(data, iLen,
		   				 deviceAddr, iDevicePort);
		           	udpSock.send(packet);
		       } catch (Exception e) {
		       		e.printStackTrace();
		       }
	    }
	}

    /**
     * Owns the socket's receive side for the whole session. Each round waits up to 10 ms, so with
     * no traffic 500 rounds put a beacon out roughly every 5 seconds. Incoming datagrams make
     * rounds shorter.
     */
    public void connectedWaitLooping()  {
        iBeaconSend = 0;
        iBeaconMiss = 0;
        int iLen;
        while( bConnected ) {
            if(bExit == true) {
                bConnected = false;
                ProcStatus = PS_IDLE;
            }
            else { 
            	// a beacon every 500 rounds; more than 5 unanswered ones count as a lost device
            	if(iBeaconSend++ >= 500) {
            		sendParameterB(KDefine.PARAMETER_READ, (byte)0);
            		iBeaconSend = 0;
            		// Post-increment: beacons 1 to 6 check 0 through 5 and pass. The 7th beacon
            		// sent with no reply in between sees 6 and disconnects.
            		if(iBeaconMiss++ > 5) {
            			// disconnect
            			procDeviceDisconnected(null, 0);
            			ProcStatus = PS_IDLE;
            			return;
            		}
            	}
            	try {
            		udpSock.setSoTimeout(10);
                    udpSock.receive(udpRevPacket);
                } catch (Exception e) {
                    continue;
                }

                int iCommand;                
                
                iLen = udpRevPacket.getLength();
                // Accepts only non-empty datagrams whose length is a multiple of 32 and whose
                // header passes analysisDeviceHeader. Anything else is skipped silently.
                if(iLen == 0) continue;
                if(iLen % 32 != 0) continue;
                gDeviceHeader.setData(udpRevPacket.getData(), 0);

                if(analysisDeviceHeader(gDeviceHeader) != 0) continue;
                iCommand = gDeviceHeader.cCmd;
                switch(iCommand) {                
                case KDefine.CMD_RET_CLIENT_TIMEOUT_DISCONNECT:
                    procDeviceDisconnected(udpRevPacket.getData(), iLen);
                    ProcStatus = PS_IDLE;
               	return;
                }

                // The same buffer is parsed again as a parameters-setting packet to read its type
                // and mode. Any type other than names or PC08 with read mode is treated as a
                // parameter-B reply.
                gParametersSetting.setData(udpRevPacket.getData(), 0);
                switch(gParametersSetting.uParameterType) {        
                case KDefine.PARAMETER_NAMES:
                    if(gParametersSetting.uParameterMode == KDefine.PARAMETER_READ) {
                        procReadParameterNamesOK(udpRevPacket.getData(), udpRevPacket.getData().length);
                    }
                    break;
                case KDefine.PARAMETER_PC08_CTRL:
                    if(gParametersSetting.uParameterMode == KDefine.PARAMETER_WRITE)  {
                        procWriteParameterPC08CtrlOK(udpRevPacket.getData(), udpRevPacket.getData().length);
                    }
                    break;
                default:
                    if(gParametersSetting.uParameterMode == KDefine.PARAMETER_READ) {
                        procReadParameterBOK(udpRevPacket.getData(), udpRevPacket.getData().length);
                    }
                    break;
                }         
            }
        }
        // Reached when bExit or a disconnect cleared bConnected, and it leaves the machine idle.
        if( ! bConnected) {
            ProcStatus = PS_IDLE;
        }
    }

	
    /**
     * Registration request. lSearch_DeviceVisa is 0 because no device visa exists yet. The
     * password bytes are written by SetPassword. The packet goes directly to the device address
     * rather than the server.
     */
    public void connectSendInqReg() {
        int iSize = (byte)(gEncryption.getLength() / 32); 
        uCurrentCmd = KDefine.CMD_CLIENT_INQ_REG;
        gEncryption.dh.cHeader1 = (byte)(0xA0 | iSize);                 
        gEncryption.dh.cHeader2 = KDefine.HEADER2_CODE;
        gEncryption.dh.cDeviceType = cDeviceType;
        gEncryption.dh.cCmd = uCurrentCmd;
        gEncryption.dh.lPackNO = KDefine.Swap32(lPackNO++);
        gEncryption.dh.lServer_ClientVisa = KDefine.Swap32(lClientVisa);
        gEncryption.dh.lSearch_DeviceVisa = 0;
        gEncryption.dh.cRedundant = (byte) random.nextInt();
        gEncryption.dh.cActionNO = (byte) random.nextInt();
        gEncryption.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(gEncryption.dh));        

        gEncryption.pCommon[0] = (byte) random.nextInt();
        gEncryption.pCommon[1] = (byte) random.nextInt();
        gEncryption.pCommon[2] = (byte) random.nextInt();
        gEncryption.pCommon[3] = (byte) random.nextInt();

        gEncryption.lDeviceID = KDefine.Swap32(lDeviceID);
        gEncryption.cTwoLayerPasswordID_A = 0;
        byte[] arPW = sConDevicePW.getBytes();
        KDefine.SetPassword(arPW, gEncryption);
       
        try {
            DatagramPacket packet = new DatagramPacket(gEncryption.getData(), gEncryption.getLength(),
                    deviceAddr, iDevicePort);
            udpSock.send(packet);
            ProcStatus = PS_CONNECT_WAIT_INQ_REG;
            iWaitTimes = 50;

        } catch (Exception e) {
            e.printStackTrace();
            ProcStatus = PS_CONNECT_SEND_ERROR;
        }                                      
    }
	
    /**
     * The cast keeps the low 32 bits, so "FFFFFFFF" gives -1. Each attempt gets a fresh client
     * visa and restarts packet numbering.
     */
    public void connectStartConnecting()  {
        lDeviceID = (int) Long.parseLong(sConDeviceID, 16);
        lClientVisa = random.nextInt();
        lPackNO = 0;
        
        try {
        	// If the address lookup throws, ProcStatus stays PS_CONNECT_START_CONNECTING, so run
        	// repeats this step on its next pass.
        	strDeviceIP = KDefine.LongToStrIP(lDeviceIP1);
            deviceAddr = InetAddress.getByName(strDeviceIP);
            iDevicePort = iDevicePortNum1;
            cDeviceType = cDeviceType1;

            iTryTimes = 3;
            ProcStatus = PS_CONNECT_SEND_INQ_REG;
        } catch (Exception e) {
            e.printStackTrace();
        }                                      
    }

    // PS_CONNECT_WAIT_INQ_REG
    public void connectWaitInqReg() {
        // Up to 50 receives of 100 ms each, about 5 seconds in all. Only 64-byte datagrams with a
        // valid header are examined, and every ignored datagram or timeout uses up one try.
        int iCount;
        int iLen;
        iCount = 50; 

        while(iCount > 0) {
        	iCount--;
        	if(bExit) {
        		ProcStatus = PS_IDLE;
        	 	return;
        	}
            try {
                udpSock.setSoTimeout(100);
                udpSock.receive(udpRevPacket);
                iLen = udpRevPacket.getLength();
                if(iLen == 0) continue;
                if(iLen != 64) continue;
            } catch (Exception e) {
                continue;
            }

            gEncryption.setData(udpRevPacket.getData(), 0);
            if(analysisDeviceHeader(gEncryption.dh) != 0) continue;

            // Overwritten with the raw reply value before the command is known, even if
            // registration then fails.
            lServerVisa = gEncryption.dh.lServer_ClientVisa;
            // Only these two reply commands count as success. A wrong password, no free connection
            // or any other command ends registration with an error immediately.
            switch(gEncryption.dh.cCmd) {
            case KDefine.CMD_RET_CLIENT_INQ_REG_OK:
            case KDefine.CMD_RET_CLIENT_INQ_REG_EXIST:
                break;
            case KDefine.CMD_RET_CLIENT_INQ_REG_PW_ERR:
                ProcStatus = PS_CONNECT_INQ_REG_PW_ERROR;
                return;
            case KDefine.CMD_RET_CLIENT_INQ_REG_NO_SPACE:
                ProcStatus = PS_CONNECT_INQ_REG_NO_SPACE;
                return;
            default:
                iTryTimes = 0;
                ProcStatus = PS_CONNECT_INQ_REG_ERROR;
                return;
            }
            // bConnected is set here so sends work as soon as connectInqRegOK reports success.
            iTryTimes = 0;
            lDeviceVisa = gEncryption.dh.lSearch_DeviceVisa;
            ProcStatus = PS_CONNECT_INQ_REG_OK;
            bConnected = true;
            return;
        }
        ProcStatus = PS_CONNECT_INQ_REG_ERROR;
    }   

    /**
     * Reports status 2. The next state makes run enter connectedWaitLooping on its next pass.
     */
    public void connectInqRegOK() {
        // Send good message
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("MSG_SEARCH_STATUS", 2);
        msg.setData(data);
        myHandler.sendMessage(msg);

        // Change Process status
        ProcStatus = PS_CONNECTED_START;
    }

    /**
     * Reports the same -1 as the other failures, so the handler cannot tell a wrong password apart
     * from them.
     */
    public void connectInqRegPWError() {
        // Send error message
    	Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("MSG_SEARCH_STATUS", -1);
        msg.setData(data);
        myHandler.sendMessage(msg);

        // Change Process status
        ProcStatus = PS_IDLE;
    }

    /**
     * No free connection on the device; this is reported as the generic -1.
     */
    public void connectInqRegNoSpace() {
        // Send error message
    	Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("MSG_SEARCH_STATUS", -1);
        msg.setData(data);
        myHandler.sendMessage(msg);

        // Change Process status
        ProcStatus = PS_IDLE;
    }

    /**
     * Reached after a registration timeout, an unexpected reply command or a send error.
     */
    public void connectInqRegProcessFail() {
        // Send error message
    	Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("MSG_SEARCH_STATUS", -1);
        msg.setData(data);
        myHandler.sendMessage(msg);

        // Change Process status
        ProcStatus = PS_IDLE;
    }
   
    public String getCurrentDeviceID() {
        return sConDeviceID;    
    }

    /**
     * True from successful registration until exit, device disconnect or beacon loss.
     */
    public boolean getConnectedStatus() {
        return bConnected; 
}
}
