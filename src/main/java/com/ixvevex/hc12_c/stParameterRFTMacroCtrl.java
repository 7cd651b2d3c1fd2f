/*
 * Packs and unpacks a fixed 256-byte parameter block: a device header, mode and type bytes, a
 * four-byte device ID, four common bytes, then sixteen 14-byte stRFTMacroCtrl entries laid out
 * back to back. getData builds a fresh array by appending each part at a running offset. setData
 * reads the same layout from a caller's buffer, starting at a given offset. Both methods walk the
 * parts in the same order, so a change to one layout must be made to the other.
 */
package com.ixvevex.hc12_c;

public class stParameterRFTMacroCtrl {

    /**
     * Fixed size of the serialized block: getData allocates exactly this much, and getLength
     * reports it whatever the contents. The fixed fields after the header take 10 bytes and the
     * sixteen entries take 16 × 14 = 224 bytes. That leaves at most 22 bytes for the header before
     * the copies run past the end of the array.
     */
    public static final int PARAMETER_RFT_MACRO_CTRL_SIZE = 256;

    //Device header
    public KDeviceHeader dh = new KDeviceHeader();

    public byte uParameterMode;
    public byte uParameterType;
    /**
     * Only four bytes of this long are written and read, through the KDefine byte helpers.
     */
    public long lDeviceID;

    public static final int MAX_RFT_DEVICE_SIZE = 16;
    /**
     * Four bytes copied verbatim after the device ID, in both directions.
     */
    public byte[] pCommon = new byte[4];
    //MAX_RFT_DEVICE_SIZE
    public stRFTMacroCtrl mc1 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc2 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc3 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc4 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc5 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc6 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc7 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc8 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc9 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc10 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc11 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc12 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc13 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc14 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc15 = new stRFTMacroCtrl();
    public stRFTMacroCtrl mc16 = new stRFTMacroCtrl();

    public int getLength() {
        return PARAMETER_RFT_MACRO_CTRL_SIZE;
    }

    /**
     * Returns a new array on each call; any bytes past the last entry stay zero because Java
     * zero-fills the allocation.
     */
    public byte[] getData() {
        byte[] retData = new byte[PARAMETER_RFT_MACRO_CTRL_SIZE];
        int idx = 0;
        // The header is written first, and its own getLength decides where the next field starts,
        // so the offset is advanced by that length rather than by a fixed number.
        System.arraycopy(dh.getData(), 0, retData, idx, dh.getLength());
        idx += dh.getLength();;
        retData[idx] = uParameterMode;
        idx++;
        retData[idx] = uParameterType;
        idx++;
        // The device ID is split into four bytes, from the low word's low byte up to the high
        // word's high byte.
        retData[idx + 0] = KDefine.LOWORD_LOBYTE(lDeviceID);
        retData[idx + 1] = KDefine.LOWORD_HIBYTE(lDeviceID);
        retData[idx + 2] = KDefine.HIWORD_LOBYTE(lDeviceID);
        retData[idx + 3] = KDefine.HIWORD_HIBYTE(lDeviceID);
        idx += 4;
        System.arraycopy(pCommon, 0, retData, idx, 4);
        idx += 4;
        
        // Each entry is appended at the running offset. Every entry is 14 bytes, so entry n
        // (counting from 1) starts at header length + 10 + (n − 1) × 14; for example, the
        // sixteenth starts at header length + 220.
        System.arraycopy(mc1.getData(), 0, retData, idx, mc1.getLength());
        idx += mc1.getLength();
        System.arraycopy(mc2.getData(), 0, retData, idx, mc2.getLength());
        idx += mc2.getLength();
        System.arraycopy(mc3.getData(), 0, retData, idx, mc3.getLength());
        idx += mc3.getLength();
        System.arraycopy(mc4.getData(), 0, retData, idx, mc4.getLength());
        idx += mc4.getLength();
        System.arraycopy(mc5.getData(), 0, retData, idx, mc5.getLength());
        idx += mc5.getLength();
        System.arraycopy(mc6.getData(), 0, retData, idx, mc6.getLength());
        idx += mc6.getLength();
        System.arraycopy(mc7.getData(), 0, retData, idx, mc7.getLength());
        idx += mc7.getLength();
        System.arraycopy(mc8.getData(), 0, retData, idx, mc8.getLength());
        idx += mc8.getLength();
        System.arraycopy(mc9.getData(), 0, retData, idx, mc9.getLength());
        idx += mc9.getLength();
        System.arraycopy(mc10.getData(), 0, retData, idx, mc10.getLength());
        idx += mc10.getLength();
        System.arraycopy(mc11.getData(), 0, retData, idx, mc11.getLength());
        idx += mc11.getLength();
        System.arraycopy(mc12.getData(), 0, retData, idx, mc12.getLength());
        idx += mc12.getLength();
        System.arraycopy(mc13.getData(), 0, retData, idx, mc13.getLength());
        idx += mc13.getLength();
        System.arraycopy(mc14.getData(), 0, retData, idx, mc14.getLength());
        idx += mc14.getLength();
        System.arraycopy(mc15.getData(), 0, retData, idx, mc15.getLength());
        // All entries report the same constant size, so advancing by any entry's length moves the
        // offset by 14.
        idx += mc16.getLength();

        System.arraycopy(mc16.getData(), 0, retData, idx, mc16.getLength());
        
        idx += mc16.getLength();
        
        return retData;
    }

    /**
     * Reads the layout written by getData, starting at idx. No length check is made, so data must
     * hold at least idx + header length + 10 + 15 × 14 + 13 bytes, or arraycopy throws
     * IndexOutOfBoundsException. Returns true whenever it completes.
     */
    public boolean setData(byte[] data, int idx) {
        dh.setData(data, idx + 0);
        idx += dh.getLength();
        uParameterMode = data[idx];
        idx++;
        uParameterType = data[idx];
        idx++;
        
        // The bytes are handed to MAKELONG from the highest index down, the reverse of the order
        // in which getData stored them.
        lDeviceID = KDefine.MAKELONG(data[idx + 3], data[idx + 2], data[idx + 1], data[idx + 0]);
        idx += 4;
        
        System.arraycopy(data, idx, pCommon, 0, 4);
        idx += 4;
        
        // Each entry is read through a shared buffer; only the first 13 bytes of each 14-byte slot are copied
        byte[] tmpData = new byte[mc1.getLength()];
        // tmpData is allocated once and reused. Its last byte is never written, so it stays zero,
        // and each entry's final field (uStatus) is set from that zero byte rather than from data.
        System.arraycopy(data, idx, tmpData, 0, mc1.getLength() - 1);
        mc1.setData(tmpData, 0);
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc2.getLength() - 1);
        mc2.setData(tmpData, 0);
        // The offset still moves a full 14 bytes per entry, so the uncopied byte of each slot is
        // stepped over and the next entry stays aligned.
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc3.getLength() - 1);
        mc3.setData(tmpData, 0);
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc4.getLength() - 1);
        mc4.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc5.getLength() - 1);
        mc5.setData(tmpData, 0);
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc6.getLength() - 1);
        mc6.setData(tmpData, 0);
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc7.getLength() - 1);
        mc7.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc8.getLength() - 1);
        mc8.setData(tmpData, 0);
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc9.getLength() - 1);
        mc9.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc10.getLength() - 1);
        mc10.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc11.getLength() - 1);
        mc11.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc12.getLength() - 1);
        mc12.setData(tmpData, 0);
        idx += mc1.getLength();
        
        System.arraycopy(data, idx, tmpData, 0, mc13.getLength() - 1);
        mc13.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc14.getLength() - 1);
        mc14.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc15.getLength() - 1);
        mc15.setData(tmpData, 0);
        idx += mc1.getLength();

        System.arraycopy(data, idx, tmpData, 0, mc16.getLength() - 1);
        mc16.setData(tmpData, 0);
        // The final offset stays local and is not passed back. To move past this block, callers
        // use its fixed length from getLength.
        idx += mc1.getLength();

        
        return true;
    }
}
