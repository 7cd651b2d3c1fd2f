/*
 * Builds and parses a 192-byte inquiry packet: a KDeviceHeader, four KSearchDeviceInfo blocks, two
 * device-number bytes, 4 reserved bytes, a 16-byte MD5 field and 4 common bytes. Both directions
 * hand each embedded block to its own getData or setData and advance a running offset by that
 * block's getLength, so the layout follows whatever sizes those blocks report. The MD5 bytes are
 * only copied in and out here, never computed.
 */
package com.ixvevex.hc12_c;

public class KInqByDeviceID {


    public KDeviceHeader dh;   //STRUCTURE_DEVICE_HEADER_SIZE

    public KSearchDeviceInfo sci_1; //KSearchDeviceInfo.SEARCH_DEVICE_INFO_SIZE
    public KSearchDeviceInfo sci_2;//KSearchDeviceInfo.SEARCH_DEVICE_INFO_SIZE
    public KSearchDeviceInfo sci_3;//KSearchDeviceInfo.SEARCH_DEVICE_INFO_SIZE
    public KSearchDeviceInfo sci_4;//KSearchDeviceInfo.SEARCH_DEVICE_INFO_SIZE


    public byte cInqDeviceNo; //詢問目標裝置編號

  //'---------------------------------------------
    public byte  cSearchedDeviceNo; //設備編號


    public byte  pReserved[]; //4bytes long; //ReservedA

    public byte pMD5[]; //16bytes long

    public byte pCommon[]; //4bytes long




    /**
     * The fixed fields take 22 + 1 + 1 + 4 + 16 + 4 = 48 bytes, so the four KSearchDeviceInfo
     * blocks must fit in the remaining 144 bytes or the copies overrun the array. Any bytes left
     * over stay zero.
     */
    public static final int INQ_BY_DEVICEID_PACK_SIZE=192;

    public KInqByDeviceID ()
    {
        dh = new KDeviceHeader();
        sci_1 = new KSearchDeviceInfo();
        sci_2 = new KSearchDeviceInfo();
        sci_3 = new KSearchDeviceInfo();
        sci_4 = new KSearchDeviceInfo();

        pReserved = new byte[4];
        pMD5 = new byte[16];
        pCommon = new byte[4];
    }


    /**
     * Block order is fixed: sci_1 through sci_4 follow the header, and setData must read them in
     * the same order.
     */
    public byte[] getData()
    {
        byte[] desBuff = new byte[INQ_BY_DEVICEID_PACK_SIZE];
        int desPos=0;
        System.arraycopy(dh.getData(), 0, desBuff, desPos, dh.getLength());
        desPos = desPos+dh.getLength();

        System.arraycopy(sci_1.getData(), 0, desBuff, desPos, sci_1.getLength());
        desPos = desPos+sci_1.getLength();

        System.arraycopy(sci_2.getData(), 0, desBuff, desPos, sci_2.getLength());
        desPos = desPos+sci_2.getLength();

        System.arraycopy(sci_3.getData(), 0, desBuff, desPos, sci_3.getLength());
        desPos = desPos+sci_3.getLength();

        System.arraycopy(sci_4.getData(), 0, desBuff, desPos, sci_4.getLength());
        desPos = desPos+sci_4.getLength();

        desBuff[desPos++] = cInqDeviceNo;

        desBuff[desPos++] = cSearchedDeviceNo;

        System.arraycopy(pReserved, 0, desBuff, desPos, 4);
        desPos = desPos+4;
        System.arraycopy(pMD5, 0, desBuff, desPos, 16);
        desPos = desPos+16;

        System.arraycopy(pCommon, 0, desBuff, desPos, 4);
        desPos = desPos+4;

        return desBuff;
    }


    public int getLength()
    {
        return INQ_BY_DEVICEID_PACK_SIZE;
    }


    /**
     * srcData must hold every byte read from srcPos on. Otherwise an exception stops parsing
     * partway, with the earlier fields already overwritten; in every other case true is returned.
     */
    public boolean setData(byte srcData[],int srcPos)
    {
        int srcSrcPos=srcPos;

        dh.setData(srcData, srcSrcPos);
        srcSrcPos = srcSrcPos +dh.getLength();

        sci_1.setData(srcData, srcSrcPos);
        srcSrcPos = srcSrcPos +sci_1.getLength();

        sci_2.setData(srcData, srcSrcPos);
        srcSrcPos = srcSrcPos +sci_2.getLength();

        sci_3.setData(srcData, srcSrcPos);
        srcSrcPos = srcSrcPos +sci_3.getLength();

        sci_4.setData(srcData, srcSrcPos);
        srcSrcPos = srcSrcPos +sci_4.getLength();

        // The two single-byte device numbers sit directly after the fourth block, in the order
        // getData writes them.
        cInqDeviceNo = srcData[srcSrcPos++];

        cSearchedDeviceNo = srcData[srcSrcPos++];

        System.arraycopy(srcData, srcSrcPos, pReserved, 0, 4);
        srcSrcPos = srcSrcPos + 4;

        System.arraycopy(srcData, srcSrcPos, pMD5, 0, 16);
        srcSrcPos = srcSrcPos +16;
        System.arraycopy(srcData, srcSrcPos, pCommon, 0, 4);
        srcSrcPos = srcSrcPos +4;

        return true;
    }

    public  static final int INQ_BY_DEVICEID_PADDING_NUM= 170; //填充

}
