/*
 * Converts a 32-byte network settings block: device IP, subnet mask and gateway as 32-bit values,
 * a 16-bit port, two mode bytes and 16 reserved bytes. It has no header of its own. getData
 * serialises it at offset 0, and setData parses it from any offset, both walking the same field
 * order.
 */
package com.ixvevex.hc12_c;

public class KParameterIPsA
{

    public long lDeviceIP;
    public long lSubmaskIP;
    public long lGateWayIP;
    /**
     * A Java char is an unsigned 16-bit type, so the port holds 0 to 65535 with no sign handling.
     */
    public char iPortNum;
    public byte uIPMode;       //IP 模式

    public byte uSupportIPMode; //支援的 IP 模式

    public  byte pReservedA[]; //16 bytes long


    public static final int STRUCTURE_PARAMETER_IPSA_SIZE=32;



    public KParameterIPsA()
    {
        pReservedA  = new byte[16];
    }

    /**
     * Offsets: lDeviceIP 0-3, lSubmaskIP 4-7, lGateWayIP 8-11, port 12-13, uIPMode 14,
     * uSupportIPMode 15, reserved 16-31.
     */
    public byte[] getData()
    {
        byte[] data = new byte[STRUCTURE_PARAMETER_IPSA_SIZE];
        int desPos=0;

        data[desPos++] = KDefine.LOWORD_LOBYTE(lDeviceIP);
        data[desPos++] = KDefine.LOWORD_HIBYTE(lDeviceIP);
        data[desPos++] = KDefine.HIWORD_LOBYTE(lDeviceIP);
        data[desPos++] = KDefine.HIWORD_HIBYTE(lDeviceIP);

        data[desPos++] = KDefine.LOWORD_LOBYTE(lSubmaskIP);
        data[desPos++] = KDefine.LOWORD_HIBYTE(lSubmaskIP);
        data[desPos++] = KDefine.HIWORD_LOBYTE(lSubmaskIP);
        data[desPos++] = KDefine.HIWORD_HIBYTE(lSubmaskIP);

        data[desPos++] = KDefine.LOWORD_LOBYTE(lGateWayIP);
        data[desPos++] = KDefine.LOWORD_HIBYTE(lGateWayIP);
        data[desPos++] = KDefine.HIWORD_LOBYTE(lGateWayIP);
        data[desPos++] = KDefine.HIWORD_HIBYTE(lGateWayIP);

        // The port is written HIBYTE_C first, the reverse of the helper order used for the 32-bit
        // fields. setData reads it back with MAKEWORD_C_SWAP, so these two calls must stay paired.
        data[desPos++]=(byte) KDefine.HIBYTE_C(iPortNum);
        data[desPos++]=(byte) KDefine.LOBYTE_C(iPortNum);

        data[desPos++] = uIPMode;
        data[desPos++] = uSupportIPMode;

        System.arraycopy(pReservedA, 0, data, desPos, 16);

        return data;
    }

    public int getLength()
    {
        return STRUCTURE_PARAMETER_IPSA_SIZE;
    }

    /**
     * source must hold srcPos + 32 bytes or an exception is thrown partway; otherwise true is
     * returned.
     */
    public boolean setData(byte source[],int srcPos)
    {

        int srcDestPos=srcPos;

        lDeviceIP = (KDefine.MAKELONG(source[srcDestPos++],
                source[srcDestPos++],
                source[srcDestPos++],
                source[srcDestPos++])) &0xFFFFFFFF;

        lSubmaskIP = (KDefine.MAKELONG(source[srcDestPos++],
                source[srcDestPos++],
                source[srcDestPos++],
                source[srcDestPos++])) &0xFFFFFFFF;

        lGateWayIP = (KDefine.MAKELONG(source[srcDestPos++],
                source[srcDestPos++],
                source[srcDestPos++],
                source[srcDestPos++])) &0xFFFFFFFF;

        iPortNum = (char) KDefine.MAKEWORD_C_SWAP(source[srcDestPos++],
                source[srcDestPos++]);


        uIPMode = source[srcDestPos++];
        uSupportIPMode = source[srcDestPos++];

        System.arraycopy(source, srcDestPos, pReservedA, 0, 16);

        return true;
    }



    /**
     * Holds four version bytes, with FIRMWARE_SIZE giving their count.
     */
    class  KFirmware
    {

        public  static final byte FIRMWARE_SIZE=4;//固件的版本號長度


        byte uVerHigh; //高級

        byte uVerLow; //低級

        byte uVerMin;  //最小

        byte uVerDev;


    }

}
