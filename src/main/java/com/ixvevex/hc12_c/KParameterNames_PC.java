/*
 * Holds a block of up to nineteen fixed-width names for a device and maps it to and from a
 * 512-byte buffer. The device header comes first, followed by mode and type bytes, a 4-byte device
 * ID, four common bytes, a name-type byte and an available-count byte. Nineteen 24-byte name slots
 * follow back to back. getData and setData step a running offset through that same sequence, so a
 * field added or resized in one must change in the other too. uAvailNameCount is stored and
 * carried through unchanged, and no slot is skipped because of it.
 */
package com.ixvevex.hc12_c;

public class KParameterNames_PC {

    public static final int PARAMETER_NAME_PC_SIZE = 512;

    public KDeviceHeader dh;       //0		// 4
    public byte uParameterMode;     //4	//1//@@ type of data (hc08 structure)
    public byte uParameterType;     //5	//1//@@
    public long lDeviceID;          //6	//4//@@
    /**
     * Four raw bytes passed through as they are; the constructor sizes it to 4 and both copies use
     * that width.
     */
    public byte pCommon[];          //10	//4//@@

    public byte uCtrlNameType;	    //14 //1
    public byte uAvailNameCount;	//15	//1

    /**
     * Each name slot is a 24-byte field. getData and setData copy all 24 bytes whether or not the
     * text fills them, so any padding or terminator must already be in the array.
     */
    public byte Name01[];           //16	//24	//40
    public byte Name02[];           //40;//24	//64
    public byte Name03[];           //64;//24	//88
    public byte Name04[];           //88;//24	//112
    public byte Name05[];           //112;//24	//136
    public byte Name06[];           //136;//24	//160
    public byte Name07[];           //160;//24	//184
    public byte Name08[];           //184;//24	//208
    public byte Name09[];           //208;//24	//232
    public byte Name10[];           //232;//24  //256
    public byte Name11[];           //256;//24  //280
    public byte Name12[];           //280;//24  //304
    public byte Name13[];           //304;//24  //328
    public byte Name14[];           //328;//24  //352
    public byte Name15[];           //352;//24  //376
    public byte Name16[];           //376;//24  //400
    public byte Name17[];           //400;//24  //424
    public byte Name18[];           //424;//24  //448
    public byte Name19[];           //448;//24  //472
    // 472
    // 512

    public KParameterNames_PC() {
        dh = new KDeviceHeader();
        pCommon  = new byte[4];

        Name01 = new byte[24];
        Name02 = new byte[24];
        Name03 = new byte[24];
        Name04 = new byte[24];
        Name05 = new byte[24];
        Name06 = new byte[24];
        Name07 = new byte[24];
        Name08 = new byte[24];
        Name09 = new byte[24];
        Name10 = new byte[24];
        Name11 = new byte[24];
        Name12 = new byte[24];
        Name13 = new byte[24];
        Name14 = new byte[24];
        Name15 = new byte[24];
        Name16 = new byte[24];
        Name17 = new byte[24];
        Name18 = new byte[24];
        Name19 = new byte[24];
    }

    public byte[] getData()
    {
        // With the 4-byte header the field comments give, the fixed part ends at 16 and the names
        // fill 16 to 472 (19 × 24 = 456), leaving the last 40 bytes as zeros from allocation.
        byte pData[] = new byte[PARAMETER_NAME_PC_SIZE];
        int sParameter = 0;

        byte data[];
        int dataLen;

        data = dh.getData();
        dataLen = dh.getLength();
        System.arraycopy(data, 0, pData, sParameter, dataLen);
        sParameter += dh.getLength();

        pData[sParameter++] = uParameterMode;
        pData[sParameter++] = uParameterType;

        // The ID is written a byte at a time with the KDefine helpers, in the order that setData's
        // MAKELONG takes them back.
        pData[sParameter++] = (byte)KDefine.LOWORD_LOBYTE(lDeviceID);
        pData[sParameter++] = (byte)KDefine.LOWORD_HIBYTE(lDeviceID);
        pData[sParameter++] = (byte)KDefine.HIWORD_LOBYTE(lDeviceID);
        pData[sParameter++] = (byte)KDefine.HIWORD_HIBYTE(lDeviceID);

        System.arraycopy(pCommon, 0, pData, sParameter, 4);
        sParameter += 4;

        pData[sParameter++] = uCtrlNameType;
        pData[sParameter++] = uAvailNameCount;

        // Slots are copied in number order. Only this sequence fixes each slot's position, so
        // swapping two copies would swap those names in the buffer.
        System.arraycopy(Name01, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name02, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name03, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name04, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name05, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name06, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name07, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name08, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name09, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name10, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name11, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name12, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name13, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name14, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name15, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name16, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name17, 0, pData, sParameter, 24);
        sParameter += 24;
        System.arraycopy(Name18, 0, pData, sParameter, 24);
        sParameter += 24;
        // There is no offset step after the last slot, since nothing else is written; the
        // remaining bytes up to 512 stay zero.
        System.arraycopy(Name19, 0, pData, sParameter, 24);

        return pData;
    }

    public int getLength()
    {
        return PARAMETER_NAME_PC_SIZE;
    }

    public boolean setData( byte pParameter[], int offset )
    {
        // Parses from offset using the same running offset as getData. Given a 4-byte header, the
        // source must have at least the 472 bytes up to the end of the last name slot past offset,
        // or an index throws. Returns true on every path.
        int sParameter = offset;

        dh.setData(pParameter, sParameter);
        sParameter += dh.getLength();

        // Mode and type are the two single bytes right after the header, at 4 and 5 past offset
        // per the field comments.
        uParameterMode = pParameter[sParameter++];
        uParameterType = pParameter[sParameter++];

        lDeviceID = KDefine.MAKELONG(pParameter[sParameter+0], pParameter[sParameter+1],
                pParameter[sParameter+2], pParameter[sParameter+3]);
        lDeviceID &= 0xFFFFFFFF;
        sParameter += 4;

        System.arraycopy(pParameter, sParameter, pCommon, 0, 4);
        sParameter += 4;

        // The name-type and count bytes are kept as read; parsing still fills all nineteen slots
        // whatever the count says.
        uCtrlNameType = pParameter[sParameter++];
        uAvailNameCount = pParameter[sParameter++];

        System.arraycopy(pParameter, sParameter, Name01, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name02, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name03, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name04, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name05, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name06, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name07, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name08, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name09, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name10, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name11, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name12, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name13, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name14, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name15, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name16, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name17, 0, 24);
        sParameter += 24;
        System.arraycopy(pParameter, sParameter, Name18, 0, 24);
        sParameter += 24;
        // The 40 trailing bytes of the record are not read.
        System.arraycopy(pParameter, sParameter, Name19, 0, 24);
        return true;
    }
}
