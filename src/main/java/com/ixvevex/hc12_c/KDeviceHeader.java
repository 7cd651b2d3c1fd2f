/*
 * Packs and unpacks a fixed 22-byte device header. getData writes the fields in declaration order
 * into a new array, and setData reads them back in the same order from any offset of a larger
 * buffer, so the two must change together. Each 32-bit field takes four bytes in the order of the
 * KDefine helpers LOWORD_LOBYTE, LOWORD_HIBYTE, HIWORD_LOBYTE and HIWORD_HIBYTE, and single-byte
 * fields are copied as they are. The other packet classes place it at offset 0 and step past it
 * using getLength.
 */
package com.ixvevex.hc12_c;

public class KDeviceHeader
{
    byte cHeader1;    //Header Byte
    byte cHeader2;    //Header Byte
    byte cDeviceType; //與CMD 搭配，使用哪種設備

    byte cCmd;      //命令
    long lPackNO;    //封包編號

    long lServer_ClientVisa;
    long lSearch_DeviceVisa;

    long lCheckSum;    //HeaderCheckSum

    byte cRedundant; //預留空間
    byte cActionNO;    //動作編號


    //初始化
    public KDeviceHeader()
    {

    }

    public int getLength()
    {
        return LENGTH_DEVICE_HEADER;

    }

    /**
     * Byte map: 0-3 are the single-byte fields, 4-7 lPackNO, 8-11 lServer_ClientVisa, 12-15
     * lSearch_DeviceVisa, 16-19 lCheckSum, then 20 cRedundant and 21 cActionNO, 22 bytes in all.
     */
    public byte[] getData()
    {
        byte[] data = new byte[LENGTH_DEVICE_HEADER];
        data[0]  = cHeader1;
        data[1]  = cHeader2;
        data[2]  = cDeviceType;
        data[3]  = cCmd;
        data[4]  = KDefine.LOWORD_LOBYTE(lPackNO);
        data[5]  = KDefine.LOWORD_HIBYTE(lPackNO);
        data[6]  = KDefine.HIWORD_LOBYTE(lPackNO);
        data[7]  = KDefine.HIWORD_HIBYTE(lPackNO);

        data[8]  = KDefine.LOWORD_LOBYTE(lServer_ClientVisa);
        data[9]  = KDefine.LOWORD_HIBYTE(lServer_ClientVisa);
        data[10] = KDefine.HIWORD_LOBYTE(lServer_ClientVisa);
        data[11] = KDefine.HIWORD_HIBYTE(lServer_ClientVisa);

        data[12] = KDefine.LOWORD_LOBYTE(lSearch_DeviceVisa);
        data[13] = KDefine.LOWORD_HIBYTE(lSearch_DeviceVisa);
        data[14] = KDefine.HIWORD_LOBYTE(lSearch_DeviceVisa);
        data[15] = KDefine.HIWORD_HIBYTE(lSearch_DeviceVisa);

        data[16] = KDefine.LOWORD_LOBYTE(lCheckSum);
        data[17] = KDefine.LOWORD_HIBYTE(lCheckSum);
        data[18] = KDefine.HIWORD_LOBYTE(lCheckSum);
        data[19] = KDefine.HIWORD_HIBYTE(lCheckSum);

        data[20] = cRedundant;
        data[21] = cActionNO;
        return data;
    }

    /**
     * srcPos is a local copy, so the caller's offset does not move and callers add getLength
     * themselves. No bounds check is made: source needs srcPos + 22 bytes or an
     * ArrayIndexOutOfBoundsException is thrown, and true is returned otherwise.
     */
    public boolean setData(byte[] source,int srcPos)
    {

        cHeader1 = source[srcPos++];
        cHeader2 = source[srcPos++];
        cDeviceType = source[srcPos++];
        cCmd = source[srcPos++];
        // Java evaluates arguments left to right, so the four srcPos++ pass bytes srcPos through
        // srcPos+3 in order, matching how getData wrote them.
        lPackNO = (KDefine.MAKELONG(source[srcPos++],source[srcPos++],source[srcPos++],source[srcPos++])) &0xFFFFFFFF;


        lServer_ClientVisa = (KDefine.MAKELONG(source[srcPos++],source[srcPos++],source[srcPos++],source[srcPos++])) &0xFFFFFFFF;
        lSearch_DeviceVisa  = (KDefine.MAKELONG(source[srcPos++],source[srcPos++],source[srcPos++],source[srcPos++])) &0xFFFFFFFF;
        lCheckSum  = (KDefine.MAKELONG(source[srcPos++],source[srcPos++],source[srcPos++],source[srcPos++])) &0xFFFFFFFF;

        cRedundant = source[srcPos++];
        cActionNO = source[srcPos++];





        return true;
    }

    /**
     * Must equal the bytes getData writes and setData reads, so adding or resizing a field means
     * changing this count.
     */
    public static final int LENGTH_DEVICE_HEADER=22 ;//資料整體封包大小

}
