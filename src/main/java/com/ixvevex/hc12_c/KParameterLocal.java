/*
 * Holds one device's local parameter record and converts it to and from a fixed 96-byte buffer.
 * getData lays the fields down in declaration order: the header and IP block first, through their
 * own getData and getLength, then the ID, the name, the firmware bytes and four flag bytes.
 * setData walks the same order from an offset the caller gives. The two methods must keep the same
 * field order and widths, since nothing in the buffer marks where a field starts.
 */
package com.ixvevex.hc12_c;

public class KParameterLocal {

    public static final int STRUCTURE_PARAMETER_LOCAL_SIZE	= 96;
    public static final int DEVICE_NAME_SIZE                = 30;
    public KDeviceHeader dh;                                 // 0  //  4
    public KParameterIPsA pipsa;                           // 4  // 20
    public long    lDeviceID;      // 24
    public byte pDeviceName[];     // 28
    public KFirmware Firmware;     // 58
    public byte uDeviceType;       // 62
    public byte uNeedPassword;     // 63
    public byte uSpeedyDomeType;   // 64
    public byte uExtraInfo;    //	65
    // 96

    public KParameterLocal()
    {
        dh = new KDeviceHeader();
        pipsa = new KParameterIPsA();
        pDeviceName = new byte[DEVICE_NAME_SIZE];
        Firmware = new KFirmware();
    }

    public byte[] getData()
    {
        // Sized to the full record. Bytes after uExtraInfo are never written here and stay zero
        // from allocation, so the returned array is always 96 bytes, however much of it the fields
        // fill.
        byte pData[] = new byte[STRUCTURE_PARAMETER_LOCAL_SIZE];
        int pParameter = 0;

        byte data[];
        int dataLen;

        data = dh.getData();
        dataLen = dh.getLength();
        System.arraycopy(data, 0, pData, pParameter, dataLen);
        pParameter += dh.getLength();

        data = pipsa.getData();
        dataLen = pipsa.getLength();
        System.arraycopy(data, 0, pData, pParameter, dataLen);
        pParameter += pipsa.getLength();

        // The 32-bit ID goes out as four single bytes through the KDefine helpers, in the same
        // order setData hands them to MAKELONG.
        pData[pParameter++] = (byte)KDefine.LOWORD_LOBYTE( lDeviceID );
        pData[pParameter++] = (byte)KDefine.LOWORD_HIBYTE( lDeviceID );
        pData[pParameter++] = (byte)KDefine.HIWORD_LOBYTE( lDeviceID );
        pData[pParameter++] = (byte)KDefine.HIWORD_HIBYTE( lDeviceID );

        // All 30 bytes of pDeviceName are copied, so a name array shorter than DEVICE_NAME_SIZE
        // would make arraycopy throw.
        System.arraycopy(pDeviceName, 0, pData, pParameter, DEVICE_NAME_SIZE);
        pParameter += DEVICE_NAME_SIZE;

        pData[pParameter++] = Firmware.uVerHigh;
        pData[pParameter++] = Firmware.uVerLow;
        pData[pParameter++] = Firmware.uVerMin;
        pData[pParameter++] = Firmware.uVerDev;
        pData[pParameter++] = uDeviceType;
        pData[pParameter++] = uNeedPassword;
        pData[pParameter++] = uSpeedyDomeType;
        pData[pParameter++] = uExtraInfo;

        return pData;
    }

    public int getLength()
    {
        return STRUCTURE_PARAMETER_LOCAL_SIZE;
    }
    // pParameter is ptr at controler (packet)
    public boolean setData(byte pParameter[], int offset)
    {
        // Reads from offset onward in getData's order. The buffer must hold every field past
        // offset or an index throws, and the result is always true.
        int sParameter = offset;

        dh.setData(pParameter, sParameter);
        sParameter += dh.getLength();

        pipsa.setData(pParameter, sParameter);
        sParameter += pipsa.getLength();

        lDeviceID = KDefine.MAKELONG(pParameter[sParameter+0], pParameter[sParameter+1],
                pParameter[sParameter+2], pParameter[sParameter+3] );
        lDeviceID &= 0xFFFFFFFF;
        sParameter += 4;

        System.arraycopy(pParameter, sParameter, pDeviceName, 0, DEVICE_NAME_SIZE);
        sParameter += DEVICE_NAME_SIZE;

        Firmware.uVerHigh = pParameter[sParameter++];
        Firmware.uVerLow = pParameter[sParameter++];
        Firmware.uVerMin = pParameter[sParameter++];
        Firmware.uVerDev = pParameter[sParameter++];
        uDeviceType = pParameter[sParameter++];
        uNeedPassword = pParameter[sParameter++];
        uSpeedyDomeType = pParameter[sParameter++];
        uExtraInfo = pParameter[sParameter++];

        return true;
    }




    class KFirmware
    {
        public static final byte FIRMWARE_SIZE = 4;

        byte uVerHigh;
        byte uVerLow;
        byte uVerMin;
        byte uVerDev;
    }

}
