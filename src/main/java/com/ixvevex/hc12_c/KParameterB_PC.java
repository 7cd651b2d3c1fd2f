/*
 * Serialises a 64-byte parameter packet: a KDeviceHeader, mode and type bytes, a 32-bit device ID,
 * 4 common bytes, a power-switch byte and 31 reserved bytes. getData and setData walk the same
 * offsets, so a change in one must be mirrored in the other.
 */
package com.ixvevex.hc12_c;

public class KParameterB_PC {

    public KDeviceHeader dh;

    public byte uParameterMode;    //參數模式
    public byte uParameterType;    //參數類型
    public long lDeviceID;

    public byte  pCommon[]; //common 4bytes long

    public byte uTurnOnOffPowerSwitch;  //電源開關


    public byte pReserved[]; //Reserved-> 31bytes long;

    public static final int PARAMETERB_PC_SIZE=64;


    public KParameterB_PC()
    {
        dh = new KDeviceHeader();
        pCommon = new byte[4];
        pReserved = new byte[31];
    }

    /**
     * Offsets: header 0-21, mode 22, type 23, lDeviceID 24-27, common 28-31, power switch 32,
     * reserved 33-63.
     */
    public byte[] getData()
    {
        byte[] data = new byte[PARAMETERB_PC_SIZE];
        int desPos=0;

        System.arraycopy(dh.getData(), 0, data, desPos, dh.getLength());
        desPos +=dh.getLength();

        data[desPos++]=uParameterMode;
        data[desPos++]=uParameterType;
        data[desPos++] = KDefine.LOWORD_LOBYTE(lDeviceID);
        data[desPos++] = KDefine.LOWORD_HIBYTE(lDeviceID);
        data[desPos++] = KDefine.HIWORD_LOBYTE(lDeviceID);
        data[desPos++] = KDefine.HIWORD_HIBYTE(lDeviceID);

        System.arraycopy(pCommon, 0, data, desPos, 4);
        desPos +=4;


        data[desPos++]=uTurnOnOffPowerSwitch;


        System.arraycopy(pReserved, 0, data, desPos, 31);


        return data;
    }

    public int getLength()
    {
        return PARAMETERB_PC_SIZE;
    }

    /**
     * dh.setData leaves the offset unchanged, so the header's 22 bytes are skipped here by hand.
     * srcData must hold srcPos + 64 bytes or an exception is thrown partway; otherwise true is
     * returned.
     */
    public  boolean setData(byte srcData[],int srcPos)
    {
        int desPos=srcPos;

        dh.setData(srcData, desPos);
        desPos +=dh.getLength();

        uParameterMode=srcData[desPos++];
        uParameterType=srcData[desPos++];

        lDeviceID =(KDefine.MAKELONG(srcData[desPos++],
                srcData[desPos++],
                srcData[desPos++],
                srcData[desPos++])) &0xFFFFFFFF;

        System.arraycopy( srcData, desPos, pCommon, 0, 4);
        desPos +=4;


        uTurnOnOffPowerSwitch=srcData[desPos++];

        System.arraycopy( srcData, desPos, pReserved, 0, 31);


        return true;
    }


}
