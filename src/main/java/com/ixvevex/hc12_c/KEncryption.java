/*
 * Lays out a 64-byte packet as a KDeviceHeader followed by a device ID, four firmware version
 * bytes, an 8-byte password, six date-time bytes, a password ID byte, 15 reserved bytes and 4
 * common bytes. getData copies the header's own bytes and then writes each field at a running
 * offset. setData walks the same offsets to fill the fields from a buffer. The nested firmware and
 * date-time holders are written and read only through these two methods.
 */
package com.ixvevex.hc12_c;

public class KEncryption
{
    // Header

    public KDeviceHeader dh;
    //---------------------------------------------

    public long lDeviceID;
    public KFirmware Firmware;

    /**
     * getData and setData copy exactly PASSWORD_SIZE bytes, so an array shorter than 8 assigned
     * here makes System.arraycopy throw.
     */
    public byte pPW[]; //8 bytes long

    public KDateTime DateTime;

    public byte cTwoLayerPasswordID_A;

    public byte pReservedA[]; //15 bytes long
    public byte pCommon[];    //4  bytes long


    //--------------------------------------------


    class  KFirmware
    {

        public  static final byte FIRMWARE_SIZE=4;//固件的版本號長度


        byte uVerHigh; //高級

        byte uVerLow; //低級

        byte uVerMin;  //最小

        byte uVerDev;


    }


    class KDateTime

    {
        public static final byte DATETIME_SIZE=6;//日期時間的長度

        byte uYear;

        byte uMonth;

        byte uDate;

        byte uHour;

        byte uMinute;

        byte uSecond;
    }

    /**
     * Allocates every array and nested holder so getData and setData work on a fresh object
     * without null checks. All values start at zero.
     */
    public KEncryption() {
        this.dh = new KDeviceHeader();
        this.Firmware = new KEncryption.KFirmware();
        this.pPW = new byte[PASSWORD_SIZE];
        this.DateTime = new KEncryption.KDateTime();
        this.pReservedA = new byte[KEncryption.RESERVED_A_SIZE];
        this.pCommon = new byte[4];
    }

    /**
     * Offsets: header 0-21, lDeviceID 22-25, firmware 26-29, password 30-37, date-time 38-43,
     * cTwoLayerPasswordID_A 44, reserved 45-59, common 60-63. This fills
     * STRUCTURE_TRUE_ENCRYPTION_SIZE exactly.
     */
    public byte[] getData()
    {
        byte[] desData = new byte[STRUCTURE_TRUE_ENCRYPTION_SIZE];
        int DesPos=0;

        byte[] data = dh.getData();
        int lens = dh.getLength();
        System.arraycopy(data, 0, desData, DesPos, lens);
        DesPos = DesPos +dh.getLength();

        desData[DesPos++] = KDefine.LOWORD_LOBYTE(lDeviceID);
        desData[DesPos++] = KDefine.LOWORD_HIBYTE(lDeviceID);
        desData[DesPos++] = KDefine.HIWORD_LOBYTE(lDeviceID);
        desData[DesPos++] = KDefine.HIWORD_HIBYTE(lDeviceID);

        desData[DesPos++] = Firmware.uVerHigh;
        desData[DesPos++] = Firmware.uVerLow;
        desData[DesPos++] = Firmware.uVerMin;
        desData[DesPos++] = Firmware.uVerDev;

        System.arraycopy(pPW, 0, desData, DesPos, PASSWORD_SIZE);
        DesPos += PASSWORD_SIZE;

        desData[DesPos++] = DateTime.uYear;
        desData[DesPos++] = DateTime.uMonth;
        desData[DesPos++] = DateTime.uDate;
        desData[DesPos++] = DateTime.uHour;
        desData[DesPos++] = DateTime.uMinute;
        desData[DesPos++] = DateTime.uSecond;

        desData[DesPos++] = cTwoLayerPasswordID_A;
        System.arraycopy( pReservedA, 0, desData, DesPos, RESERVED_A_SIZE);
        DesPos +=RESERVED_A_SIZE;

        // This is the last field, so DesPos is not advanced after it.
        System.arraycopy( pCommon, 0, desData, DesPos, 4);

        return desData;
    }

    public int getLength()
    {
        return STRUCTURE_TRUE_ENCRYPTION_SIZE;

    }


   /**
    * source must hold srcPos + 64 bytes. Otherwise an exception stops parsing partway, and the
    * fields already read keep their new values. In every other case the method returns true.
    */
   public  boolean setData(byte source[],int srcPos)
   {

       int srcDestPos=srcPos;

       // The header parses from the same offset. The position then skips its 22 bytes, because
       // dh.setData does not report how far it read.
       dh.setData(source, srcDestPos);
       srcDestPos += dh.getLength();

       //lDeviceID
       lDeviceID = (KDefine.MAKELONG(source[srcDestPos++],
                                     source[srcDestPos++],
                                     source[srcDestPos++],
                                     source[srcDestPos++])) &0xFFFFFFFF;

       Firmware.uVerHigh = source[srcDestPos++];
       Firmware.uVerLow = source[srcDestPos++];
       Firmware.uVerMin = source[srcDestPos++];
       Firmware.uVerDev = source[srcDestPos++];

       System.arraycopy(source, srcDestPos, pPW, 0, PASSWORD_SIZE);


       srcDestPos += PASSWORD_SIZE;


       DateTime.uYear = source[srcDestPos++];
       DateTime.uMonth = source[srcDestPos++];
       DateTime.uDate = source[srcDestPos++];
       DateTime.uHour = source[srcDestPos++];
       DateTime.uMinute = source[srcDestPos++];
       DateTime.uSecond = source[srcDestPos++];

       cTwoLayerPasswordID_A = source[srcDestPos++];

       System.arraycopy( source, srcDestPos, pReservedA, 0, RESERVED_A_SIZE);
       srcDestPos+=RESERVED_A_SIZE;


       System.arraycopy( source, srcDestPos, pCommon, 0, 4);

       return true;
   }



    //密碼的長度
    public static final byte  PASSWORD_SIZE=8;
    public static final int RESERVED_A_SIZE= 15;//尚未定義
    /**
     * Sum of the field sizes: 22 + 4 + 4 + 8 + 6 + 1 + 15 + 4 = 64.
     */
    public static final int STRUCTURE_TRUE_ENCRYPTION_SIZE= 64;  //真正封包的長度

}
