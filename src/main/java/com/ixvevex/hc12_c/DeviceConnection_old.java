/*
 * Looks up a device's network address over UDP in two steps with an info server at
 * KDefine.SERVERIP and KDefine.SERVERPORT. DoDetectIPFromDeviceId builds a first inquiry in
 * ibcidnew, sends it, waits for one reply and passes it to SearchDataReceived. SearchDataReceived
 * checks the reply with CheckDeviceHeader and branches on its command. A code reply leads to a
 * second inquiry, built in ibcidnew2 from the device ID typed on the Login screen and sent on the
 * same socket. A result reply writes the found IP and port, or "not found", into Login's text
 * views. FlSearchVisa ties the steps together: each request stores a freshly computed visa, and
 * CheckDeviceHeader accepts only replies that echo the current one.
 */
package com.ixvevex.hc12_c;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

public class DeviceConnection_old implements Runnable {
    
    /**
     * Set to 123456 by DoDetectIPFromDeviceId and sent, byte-swapped, as both the pack number and
     * the client visa.
     */
    public long lPackNO;
    long FlAppID;
    /**
     * Visa of the most recent request, kept unswapped; CheckDeviceHeader compares its swapped form
     * with each reply, and SearchDataReceived replaces it before the follow-up request.
     */
    long FlSearchVisa;
    String FInfoServerAddress = KDefine.SERVERIP;
    public String fortune;
    Random random;
    /**
     * ibcidnew holds only the first inquiry; ibcidnew2 is refilled from each reply and serves both
     * as the follow-up request and as the parsed result.
     */
    KInqByDeviceID ibcidnew = new KInqByDeviceID();
    KInqByDeviceID ibcidnew2 = new KInqByDeviceID();
    /**
     * Opened and closed by DoDetectIPFromDeviceId; SearchDataReceived sends and receives on it, so
     * it must run inside that search, while the socket is open.
     */
    DatagramSocket udpSock ;
    DatagramPacket udpRevPacket_this ; // datagram packet for receiving udp data    
    
    public DeviceConnection_old(Handler handler, Context context) {
        random =new Random();
    }
    
    /**
     * Blocking: send and receive run on the calling thread, and each receive waits at most one
     * second. The socket opened here is closed when the search ends.
     */
    public void DoDetectIPFromDeviceId() {
        lPackNO     = 123456 ;
        FlAppID     = KDefine.lAppID;
        ibcidnew.dh.lPackNO        = KDefine.Swap32(lPackNO);
        ibcidnew.dh.lServer_ClientVisa = KDefine.Swap32(lPackNO);
        ibcidnew.sci_1.lDeviceID   =1234;
        ibcidnew.sci_2.lDeviceID   =1234;
        ibcidnew.sci_3.lDeviceID   =1234;
        ibcidnew.sci_4.lDeviceID   =1234;
        // The visa is computed from ibcidnew once the four device IDs are in place, and it is
        // written into the header below.
        FlSearchVisa = KDefine.CalculateSearchVisaNew(ibcidnew, FlAppID);
                
        // Under the layout CheckDeviceHeader reads, 0xA6 is type bits 0xA0 with a size field of 6,
        // that is 6 × 0x20 = 192 bytes.
        ibcidnew.dh.cHeader1           = (byte) 0xA6;
        ibcidnew.dh.cHeader2           = KDefine.HEADER2_CODE;
        ibcidnew.dh.cDeviceType        = KDefine.TYPE_DEVICE_BROADCAST;
        ibcidnew.dh.cCmd               = KDefine.CMD_INFOSERVER_INQ_BY_DID_CODE_NEW;
        ibcidnew.dh.lPackNO            = KDefine.Swap32(lPackNO);
        ibcidnew.dh.lSearch_DeviceVisa = KDefine.Swap32(FlSearchVisa);
        // The checksum is computed from dh, so it must remain the last header write; any later
        // change to dh would leave it stale.
        ibcidnew.dh.lCheckSum          = KDefine.Swap32(KDefine.CalculateCheckSum(ibcidnew.dh));
        
        
        try {
            byte[] buf              = ibcidnew.getData();
            int iLength             = ibcidnew.getLength();

            // getByName may do a name lookup, which is one more blocking step on the calling
            // thread.
            InetAddress serverAddr      = InetAddress.getByName(FInfoServerAddress);
            DatagramPacket udpPacket    = new DatagramPacket(buf, iLength, serverAddr, KDefine.SERVERPORT);
            udpSock = new DatagramSocket();
            udpSock.send(udpPacket);

            // The reply is received into the same buf, overwriting the request bytes; a longer
            // datagram is cut to buf.length, and the header size check then rejects it.
            DatagramPacket r1 = new DatagramPacket(buf, buf.length);
            // The timeout stays on the socket, so the follow-up receive in SearchDataReceived also
            // waits at most one second; a timeout throws SocketTimeoutException into the catch
            // below.
            udpSock.setSoTimeout(1000);
            udpSock.receive(r1); // waits until receive
            Log.i("r1",Integer.toString(r1.getLength()));
            Log.i("r1", r1.getData().toString());
            // Validation and any follow-up exchange run inside this try, so the socket is still
            // open for them and their uncaught failures land in this catch.
            SearchDataReceived(r1);
         
        } catch (Exception e) {
            Log.e("test",e.toString());
            e.printStackTrace();
        } finally {
            if (udpSock != null) udpSock.close();
        }
        
    }   
    
    /**
     * Handles one reply. For a code reply (0xD2) it sends a follow-up and recurses on that reply;
     * for a result (0xD5) it shows the result. Each recursion level blocks in receive, so a server
     * that keeps answering 0xD2 deepens the stack without limit.
     */
    public void SearchDataReceived(DatagramPacket rv1){
        KDeviceHeader pch  = new KDeviceHeader();
        Log.i("r2",Integer.toString(rv1.getLength()));
        Log.i("r2","0");
        // The header is parsed from offset 0 before any check; a reply that fails
        // CheckDeviceHeader is dropped, leaving only log lines.
        pch.setData(rv1.getData(),0);
        if (CheckDeviceHeader(rv1,pch)==true){
            Log.i("r2","1");
            switch (pch.cCmd) {
                case KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_CODE_NEW_OK :
                    {
                        String   sCID ;
                    
                        
                        // The ID comes from Login's text field; if hexToByte yields fewer than
                        // four bytes, the indexing below throws outside the inner try, and the
                        // caller's catch handles it.
                        sCID = Login.edtDeviceID.getText().toString();
                        byte[] b = KDefine.hexToByte(sCID);
                        KInqByDeviceID  pIBCIDNew = ibcidnew2;
                        pIBCIDNew.setData(rv1.getData(),0);
                        // The decoded bytes are passed to MAKELONG in reverse order, b[3] first.
                        pIBCIDNew.sci_1.lDeviceID    =  KDefine.MAKELONG( b[3], b[2] , b[1], b[0] );                                //set rft id
                        pIBCIDNew.sci_2.lDeviceID    =1234;
                        pIBCIDNew.sci_3.lDeviceID    =1234;
                        pIBCIDNew.sci_4.lDeviceID    =1234;
                        pIBCIDNew.cInqDeviceNo        =1;
                        //*************  set visa code  *************
                        FlSearchVisa                        = KDefine.CalculateSearchVisaNew(pIBCIDNew, FlAppID);
                        // The visa is recomputed after the IDs and cInqDeviceNo change, so the
                        // result reply is checked against this new value.
                        pIBCIDNew.dh.lSearch_DeviceVisa        = KDefine.Swap32(FlSearchVisa);
                        
                        // The command switches from the code inquiry to the device inquiry; the
                        // server answers it with the result command handled in the next case.
                        pIBCIDNew.dh.cCmd                 = KDefine.CMD_INFOSERVER_INQ_BY_DID_NEW;

                        // The checksum comes last again, because the visa and the command above
                        // change dh.
                        pIBCIDNew.dh.lCheckSum          = KDefine.Swap32(KDefine.CalculateCheckSum(pIBCIDNew.dh));

                        try {
                            byte[] buf              = pIBCIDNew.getData();
                            int iLength             = pIBCIDNew.getLength();

                            InetAddress serverAddr      = InetAddress.getByName(FInfoServerAddress);
                            DatagramPacket udpPacket    = new DatagramPacket(buf, iLength, serverAddr, KDefine.SERVERPORT);
                            udpSock.send(udpPacket);

                            // The result reply overwrites buf, the buffer just sent.
                            DatagramPacket r4 = new DatagramPacket(buf, buf.length);
                            udpSock.receive(r4);                                        // waits until receive
                            Log.i("r4",Integer.toString(r4.getLength()));
                            Log.i("r4", r4.getData().toString());
                            // The next level validates against the visa set above and, for a
                            // result reply, fills Login's views.
                            SearchDataReceived(r4);
                        } catch (Exception e) {
                            Log.e("test",e.toString());
                            e.printStackTrace();
                        }
                                   
                        break;
                    }            
                case KDefine.CMD_RET_INFOSERVER_INQ_BY_DID_NEW_OK :
                    {
                        KInqByDeviceID  pIBCIDNew = ibcidnew2;
                        pIBCIDNew.setData(rv1.getData(),0);
                        
                        // Only slot sci_1 is read, matching the one ID set in the code-reply branch.
                        if (pIBCIDNew.sci_1.bFind ==0) {
                            // A zero bFind means the server has no entry; any other value is
                            // treated as found.
                            Login.tvMsg.setText("not found");
                        }
                        else{
                            String IP = KDefine.LongToStrIP(pIBCIDNew.sci_1.lDeviceIP);
                            
                            Login.tvMsg.setText(IP);
                            Login.tvPort.setText(String.valueOf(pIBCIDNew.sci_1.uRegisterPort));
                        }
                                
                        break;
                    }
                default:
                    break;
            }
            
        }
    }   
    
    /**
     * Accepts a reply only when its size field matches the datagram length, both header bytes are
     * right, the checksum matches and the reply carries the current search visa; each failure logs
     * its own tag (r1 size, r2 header bytes, r3 checksum, r4 visa) and returns false.
     */
    public boolean CheckDeviceHeader(DatagramPacket r3,KDeviceHeader pch){
        Byte       cCode;
        boolean result = false;         //  return value
        long lNB;

        lNB = r3.getLength();
        // The top 3 bits of cHeader1 form a type code that must equal 0xA0.
        // The low 5 bits count 32-byte units, so a low value of 3 means a 96-byte packet.
        cCode   = (byte) (pch.cHeader1 & 0xE0);
        // For example, cHeader1 = 0xA6 gives cCode 0xA0 and lNB = 6 × 32 = 192, so only a 192-byte
        // datagram passes.
        lNB     = (pch.cHeader1 & 0x1F) * 0x0020;
        if (lNB != r3.getLength() ) {
            // received length does not match the size given in the header
            Log.i("r2","r1");
        }
        else if ((pch.cHeader2 == KDefine.HEADER2_CODE) && (cCode== (byte) 0xA0)) {
            long li1,li2;
            
            // Masking to the low 32 bits compares both sums as unsigned: a sign-extended -1
            // becomes 4294967295 on both sides.
            li1 = KDefine.CalculateCheckSum(pch) & 0x00000000FFFFFFFF;
            li2 = KDefine.Swap32(pch.lCheckSum) & 0x00000000FFFFFFFF;
            if (li1 != li2) {
                // checksum mismatch
                Log.i("r2","r3" +","+ Long.toString(li1) +","+ Long.toString(li2));
            }
            else if (pch.lSearch_DeviceVisa != KDefine.Swap32(FlSearchVisa)) {
                // search visa mismatch
                Log.i("r2","r4");
            }
            else {
                result = true;
            }
        }
        else {
            // unexpected header bytes
            Log.i("r2","r2");
        }
        
        return result;
    }
    
    @Override
    public void run() {
    }
}
