/*
 * Holds a 64-byte control record for a device and converts it to and from a byte buffer. After the
 * device header the fields come in fixed order: mode, type, a 4-byte ID, four common bytes, three
 * random bytes, a checksum byte, a 2-byte key code and 26 reserved bytes. getData writes that
 * order and setData reads it back from an offset the caller gives.
 */
package com.ixvevex.hc12_c;

public class KParameterPC08Ctrl_PC {

    public static final int PARAMETERPC08CTRL_PC_SIZE = 64;

    public KDeviceHeader dh;   //0		// 4
    public byte uParameterMode; //4	//1//@@ type of data (hc08 structure)
    public byte uParameterType;	//5	//1//@@
    public long lDeviceID;      //6	//4//@@
    public byte pCommon[];	    //10	//4//@@
    public byte pRandom[];	    //14	//3//@@
    public byte uCheckSum;	    //17 //1
    public short iKeyCode;      //18 //2
    public byte pReserved[];    //20	//26
    // 46
    // 64

    public KParameterPC08Ctrl_PC() {
        dh = new KDeviceHeader();
        pCommon  = new byte[4];
        pRandom = new byte[3];
        pReserved  = new byte[26];
    }

    public byte[] getData()
    {
        // With a 4-byte header the fields end at 46, so the last 18 bytes stay zero from
        // allocation.
        byte pData[] = new byte[PARAMETERPC08CTRL_PC_SIZE];
        int sParameter = 0;

        byte data[];
        int dataLen;

        data = dh.getData();
        dataLen = dh.getLength();
        System.arraycopy(data, 0, pData, sParameter, dataLen);
        sParameter += dh.getLength();

        pData[sParameter++] = uParameterMode;
        pData[sParameter++] = uParameterType;

        pData[sParameter++] = (byte)KDefine.LOWORD_LOBYTE(lDeviceID);
        pData[sParameter++] = (byte)KDefine.LOWORD_HIBYTE(lDeviceID);
        pData[sParameter++] = (byte)KDefine.HIWORD_LOBYTE(lDeviceID);
        pData[sParameter++] = (byte)KDefine.HIWORD_HIBYTE(lDeviceID);

        System.arraycopy(pCommon, 0, pData, sParameter, 4);
        sParameter += 4;
        System.arraycopy(pRandom, 0, pData, sParameter, 3);
        sParameter += 3;
        // uCheckSum is copied as stored; nothing here computes it or checks it against the other
        // bytes.
        pData[sParameter++] = uCheckSum;

        // The key code is split with LOBYTE then HIBYTE, matching the byte order that MAKEWORD
        // gets in setData.
        pData[sParameter++] = (byte)KDefine.LOBYTE(iKeyCode);
        pData[sParameter++] = (byte)KDefine.HIBYTE(iKeyCode);
        System.arraycopy(pReserved, 0, pData, sParameter, 26);

        return pData;
    }

    public int getLength()
    {
        return PARAMETERPC08CTRL_PC_SIZE;
    }

    public boolean setData( byte pParameter[], int offset )
    {
        // The buffer must hold the 46 field bytes past offset or an index throws; the result is
        // always true.
        int sParameter = offset;

        dh.setData(pParameter, sParameter);
        sParameter += dh.getLength();

        uParameterMode = pParameter[sParameter++];
        uParameterType = pParameter[sParameter++];

        lDeviceID = KDefine.MAKELONG(pParameter[sParameter+0], pParameter[sParameter+1],
                pParameter[sParameter+2], pParameter[sParameter+3]);
        lDeviceID &= 0xFFFFFFFF;
        sParameter += 4;

        System.arraycopy(pParameter, sParameter, pCommon, 0, 4);
        sParameter += 4;
        System.arraycopy(pParameter, sParameter, pRandom, 0, 3);
        sParameter += 3;
        uCheckSum = pParameter[sParameter++];

        // MAKEWORD's result is cast to short so that it fits the 16 bits of iKeyCode.
        iKeyCode = (short)KDefine.MAKEWORD(pParameter[sParameter+0], pParameter[sParameter+1]);
        sParameter += 2;
        System.arraycopy(pParameter, sParameter, pReserved, 0, 26);

        return true;
    }

}
