/*
 * Serializes one 14-byte macro-control entry: a mode byte, an 8-byte name, then five single-byte
 * settings. getData and setData use the same field order, which differs from declaration order by
 * placing uIntervalTime between the two macro bytes.
 */
package com.ixvevex.hc12_c;

public class stRFTMacroCtrl {

    public static final int MAX_RFT_DEVICE_NAME_SIZE = 8;
    /**
     * 1 mode byte + 8 name bytes + 5 setting bytes = 14.
     */
    public static final int stRFTMacroCtrl_SIZE = 1 + MAX_RFT_DEVICE_NAME_SIZE + 5;

    byte[] aName = new byte[MAX_RFT_DEVICE_NAME_SIZE];
    byte uCtrlMode;
    byte uCtrlMacroA;
    byte uCtrlMacroB;
    byte uIntervalTime;
    byte uSMSActivate;
    byte uStatus;

    /**
     * Builds a new 14-byte array on each call and copies all 8 bytes of aName, whatever their
     * content.
     */
    public byte[] getData() {
        byte[] bData = new byte[stRFTMacroCtrl_SIZE];
        int idx = 0;
        bData[idx] = uCtrlMode;
        idx++;
        System.arraycopy(aName, 0, bData, idx, MAX_RFT_DEVICE_NAME_SIZE);
        idx += MAX_RFT_DEVICE_NAME_SIZE;
        bData[idx] = uCtrlMacroA;
        idx++;
        bData[idx] = uIntervalTime;
        idx++;

        bData[idx] = uCtrlMacroB;
        idx++;
        bData[idx] = uSMSActivate;
        idx++;
        bData[idx] = uStatus;
        idx++;

        return bData;
    }

    public int getLength() {
        return stRFTMacroCtrl_SIZE;
    }

    /**
     * Reads 14 bytes from data starting at idx, with no bounds check, and always returns true. The
     * name bytes are copied into the existing aName array rather than replacing it.
     */
    public boolean setData(byte[] data, int idx) {

        uCtrlMode = data[idx];
        idx++;

        System.arraycopy(data, idx, aName, 0, MAX_RFT_DEVICE_NAME_SIZE);
        idx += MAX_RFT_DEVICE_NAME_SIZE;

        uCtrlMacroA = data[idx];
        idx++;
        uIntervalTime = data[idx];
        idx++;

        uCtrlMacroB = data[idx];
        idx++;
        uSMSActivate = data[idx];
        idx++;
        uStatus = data[idx];
        idx++;

        return true;
    }
}
