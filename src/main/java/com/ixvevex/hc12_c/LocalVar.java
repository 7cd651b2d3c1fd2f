/*
 * Holds the app's shared state: device identity and connection fields, flags for parameter read
 * and write steps, name structures, and static screen metrics. Caption helpers cut fixed-width
 * byte fields into lines and decode them as BIG5. The read and write pairs keep the curtain and
 * zone flags in step with string values ("1" or "0") stored through MyParamAdapter. The static
 * layout helpers shift or scale the children of an AbsoluteLayout. FixupPosition and
 * AdjustVersionPosition read background_w, background_h, screen_w and screen_h, so those must be
 * set before either is called.
 */
package com.ixvevex.hc12_c;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class LocalVar
{
   public int LightZone = 1;//本地变量，无需写入存储器
   public boolean bLight2IsCurtain = false;
   public boolean bConnected = false;//本地变量，无需写入存储器

   public byte lLocalSearchResultDeviceType = 0;

   /**
    * Static, so one search result is shared by every instance; it is kept both as a string and as
    * a number.
    */
   public static String sLocalSearchResultId = "";
   public static long lLocalSearchResultId = 0;
   public static String sLocalSearchResultIp = "";
   public static long lLocalSearchResultIp = 0;
   public static short iLocalSearchResultPort = 0;
   public static int iLocalIp;
   public static int iLocalSubnetMask;
   
   public String DeviceName;
   public String DeviceIp;
   public long lDeviceVisa;
   public long lClientVisa;
   public String sDeviceID;
   public long lDeviceID;
   public byte  uDeviceType;
   /**
    * Static and read by GetPassword, so it must be set before that call.
    */
   public static String DevicePassword;

   public String InfoServer;
   public int InfoServerPort;
   public int LocalPort;
   public byte DeviceNameCode;
   public byte DeviceNameCount;
   
   public int iSupervisorCount;
   public boolean bDefaultFlag;
   public boolean bSuccess;
   public short iKeyCode;
   public long lPackNO;

   //ZONE标志，本地变量，无需写入存储器
   public boolean HomeZone1 = false;
   public boolean HomeZone2 = false;
   public boolean HomeZone3 = false;
   public boolean HomeZone4 = false;
   
   public boolean HomeZone5 = false;
   public boolean HomeZone6 = false;
   public boolean HomeZone7 = false;

   //HOME界面ListView被点击的DEVICE号
   public int HomeDevice = -1;//本地变量，无需写入存储器
   
   public byte uPowerSwitchOnOff = 0;
   public byte bEnableSecurityWithSMS = 0;
   public byte bEnableSecurityWithSMS_read = 0;

   public boolean bProcReadParameterNames_PC_OK;
   public boolean bProcReadParameterIPsA_PC_OK;
   public boolean bProcReadParameterSecurityA_PC_OK;
   public boolean bProcReadParameterRFTMacroCtrl_PC_OK;
   public boolean bProcReadParameterPC08Ctrl_PC_OK;
   public boolean bProcReadParameterB_PC_OK;
   
   public boolean bProcWriteParameterNames_PC_OK;
   public boolean bProcWriteParameterA_PC_OK;
   public boolean bProcWriteParameterSecurityA_PC_OK;
   public boolean bProcWriteParameterRFTMacroCtrl_PC_OK;
   public boolean bProcWriteParameterPC08Ctrl_PC_OK;
   public boolean bProcWriteParameterB_PC_OK;
   public boolean bProcWriteParameterSMS_PC_OK;
   public boolean bProcWriteParameterPreOrderCtrl_PC_OK;
   public boolean bProcWriteParameterPeriodCtrl_PC_OK;
   
   /**
    * Each name structure has a HadRead flag that Clear resets.
    */
   public StParameterNames_PC stNames_Macro = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home1 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home2 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home3 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home4 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home5 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home6 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Home7 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Light1 = new StParameterNames_PC();
   public StParameterNames_PC stNames_Light2 = new StParameterNames_PC();
   public StParameterNames_PC stNames_HomeAllDevice = new StParameterNames_PC();
   
   public stParameterRFTMacroCtrl pprftmcPC = new stParameterRFTMacroCtrl();
   public StParameterSecurityA ppsaPC = new StParameterSecurityA();

   public static float density;
   public static int densityDpi;
   public static int DiffWidthPixel = 0;
   public static int DiffHeightPixel = 0;

   public static int background_w;
   public static int background_h;
   /**
    * FixupPosition scales layouts toward this size, and AdjustVersionPosition anchors to it. While
    * it is still 0, scaling collapses positions and sizes to 0.
    */
   public static int screen_w = 0;
   public static int screen_h = 0;

   /**
    * Packs the password into a fixed 8-byte buffer. Only the low byte of each char is kept, longer
    * passwords are cut to 8, and shorter ones are padded with zeros. For example, "1234" gives its
    * four char codes followed by four zero bytes.
    */
   public static final byte[] GetPassword()
   {
      byte[] Pass = new byte[8];
      int iLen = LocalVar.DevicePassword.length();
      if (iLen>8) iLen = 8;
      for (int i=0; i<=iLen-1; i++) Pass[i] = (byte)LocalVar.DevicePassword.charAt(i);
      return Pass;
   }

   /**
    * Resets the HadRead flag on all eleven name structures and zeroes the two byte settings. Every
    * other field keeps its value.
    */
   public void Clear()
   {
      stNames_Macro.HadRead = false;
      stNames_Home1.HadRead = false;
      stNames_Home2.HadRead = false;
      stNames_Home3.HadRead = false;
      stNames_Home4.HadRead = false;
      stNames_Home5.HadRead = false;
      stNames_Home6.HadRead = false;
      stNames_Home7.HadRead = false;
      stNames_Light1.HadRead = false;
      stNames_Light2.HadRead = false;
      stNames_HomeAllDevice.HadRead = false;
      
      uPowerSwitchOnOff = 0;
      bEnableSecurityWithSMS = 0;
   }

   public static boolean bOpenNeedAnimation = false;

   /**
    * True only when the first byte is 'Y'. An empty array gives false.
    */
   public boolean IsLightDimmer(byte[] data)
   {
      if (data.length==0) return false;
      if (data[0] == 89/*Y*/) return true;
      return false;
   }

   /**
    * A leading 'Y' or 'N' flag byte is removed before decoding, so it never shows up in the
    * caption. Data without that flag is decoded as it is.
    */
   public String GetLightCaption(byte[] data, int MaxLength)
   {
      String str = "";
      
      if (data.length==0) str = "";
      else if ((data[0] == 89/*Y*/) || (data[0] == 78/*N*/))
           {
              // The copy starts at index 1, so a one-byte array like {'Y'} gives an empty temp and
              // so an empty caption.
              byte[] temp = new byte[data.length - 1];
              System.arraycopy(data, 1, temp, 0, data.length - 1);
              return GetCaption_1Line(temp, MaxLength);
           }
      else  str = GetCaption_1Line(data, MaxLength);
      return str;
   }
   
   /**
    * Copies at most MaxLength bytes into a zero-filled buffer. If data is 3 bytes and MaxLength is
    * 8, five zero bytes remain at the end.
    */
   public String GetCaption_1Line(byte[] data, int MaxLength)
   {
      byte[] Line1 = new byte[MaxLength];
      
      for (int i=0; i<=MaxLength-1; i++) 
      {
         if (i > data.length-1) break;
         Line1[i] = data[i];
      }
      // trim removes those trailing zero chars, along with spaces, because String.trim drops code
      // points up to U+0020.
      String sLine1 = ByteToUnicode(Line1).trim();
      return sLine1;
   }
   
   public String GetCaption_2Line(byte[] data, int MaxLength)
   {
      byte[] Line1 = new byte[MaxLength];
      byte[] Line2 = new byte[MaxLength];
      
      for (int i=0; i<=MaxLength-1; i++) 
      {
         if (i > data.length-1) break;
         Line1[i] = data[i];
      }
      for (int i=MaxLength; i<=MaxLength*2-1; i++) 
      {
         if (i > data.length-1) break;
         Line2[i - MaxLength] = data[i];
      }
      String sLine1 = ByteToUnicode(Line1).trim();
      String sLine2 = ByteToUnicode(Line2).trim();
      String Result = sLine1;
      // A CRLF and the second line are added only when the second line is not blank after
      // trimming. A single-line name therefore has no trailing break.
      if (!sLine2.equals("")) Result += "\r\n"+sLine2;
      return Result;
   }

   public String ByteToUnicode(byte[] data)
   {
      String Result = "";
      int chr1;
      try {
            // Decodes the whole buffer as BIG5, including any zero padding. Callers trim the
            // result.
            Result = new String(data, "BIG5");
      } catch (UnsupportedEncodingException error) {
            for (int i=0; i<data.length; i++) 
            {
               chr1 = (char)data[i];
               Result += chr1;
            }
           }
      return Result;
   }
   
   public String chinaToUnicode(String s) 
   {
      int chr1;
      String str = "";
      String str1 = null;
      for (int i = 0; i < s.length(); i++) 
      {
         chr1 = (char) s.charAt(i);
         str1 = Integer.toHexString(chr1);
         str += "\\u" + str1;
      }
      return str;
   }
   
   /**
    * Only the stored value "1" sets the flag. A missing key (null) or any other value gives false.
    */
   public boolean ReadLight2IsCurtain(Context context)
   {
      String sLight2IsCurtain;
      MyParamAdapter  m_MyParam = new MyParamAdapter(context);
      sLight2IsCurtain = m_MyParam.GetParam("Light2IsCurtain");
      if ((sLight2IsCurtain != null) && (sLight2IsCurtain.equals("1"))) bLight2IsCurtain = true;
      else bLight2IsCurtain = false;
      return bLight2IsCurtain;
   }
   
   /**
    * Writes the setting only. It does not update the bLight2IsCurtain field, so call
    * ReadLight2IsCurtain afterwards if the field must match.
    */
   public void WriteLight2IsCurtain(Context context, boolean bLight2IsCurtain)
   {
      MyParamAdapter  m_MyParam = new MyParamAdapter(context);
      m_MyParam.SetParam("Light2IsCurtain", bLight2IsCurtain?"1":"0");
   }

   /**
    * Each zone is true only when its stored value is exactly "1", and a missing key counts as
    * false. All seven fields are overwritten on every call.
    */
   public void ReadHomeZoneFromDB(Context context)
   {
      String sHomeZone1, sHomeZone2, sHomeZone3, sHomeZone4, sHomeZone5, sHomeZone6, sHomeZone7;
      
      boolean bHomeZone1, bHomeZone2, bHomeZone3, bHomeZone4, bHomeZone5, bHomeZone6, bHomeZone7;
      
      //读取HomeZone
      MyParamAdapter  m_MyParam = new MyParamAdapter(context);
      sHomeZone1 = m_MyParam.GetParam("HomeZone1");
      sHomeZone2 = m_MyParam.GetParam("HomeZone2");
      sHomeZone3 = m_MyParam.GetParam("HomeZone3");
      sHomeZone4 = m_MyParam.GetParam("HomeZone4");
      sHomeZone5 = m_MyParam.GetParam("HomeZone5");
      sHomeZone6 = m_MyParam.GetParam("HomeZone6");
      sHomeZone7 = m_MyParam.GetParam("HomeZone7");
      
      bHomeZone1 = false;
      bHomeZone2 = false;
      bHomeZone3 = false;
      bHomeZone4 = false;
      
      bHomeZone5 = false;
      bHomeZone6 = false;
      bHomeZone7 = false;
      
      if ((sHomeZone1 != null) && (sHomeZone1.equals("1"))) bHomeZone1 = true;
      if ((sHomeZone2 != null) && (sHomeZone2.equals("1"))) bHomeZone2 = true;
      if ((sHomeZone3 != null) && (sHomeZone3.equals("1"))) bHomeZone3 = true;
      if ((sHomeZone4 != null) && (sHomeZone4.equals("1"))) bHomeZone4 = true;

      if ((sHomeZone5 != null) && (sHomeZone5.equals("1"))) bHomeZone5 = true;
      if ((sHomeZone6 != null) && (sHomeZone6.equals("1"))) bHomeZone6 = true;
      if ((sHomeZone7 != null) && (sHomeZone7.equals("1"))) bHomeZone7 = true;

      HomeZone1 = bHomeZone1;
      HomeZone2 = bHomeZone2;
      HomeZone3 = bHomeZone3;
      HomeZone4 = bHomeZone4;
      
      HomeZone5 = bHomeZone5;
      HomeZone6 = bHomeZone6;
      HomeZone7 = bHomeZone7;
   }
   
   /**
    * Updates the seven in-memory zone fields first, then stores each one as "1" or "0" under the
    * matching HomeZone key.
    */
   public void WriteHomeZoneToDB(Context context, boolean bHomeZone1, boolean bHomeZone2, boolean bHomeZone3, boolean bHomeZone4, 
		                           boolean bHomeZone5, boolean bHomeZone6,  boolean bHomeZone7)
   {
      String sHomeZone1, sHomeZone2, sHomeZone3, sHomeZone4, sHomeZone5, sHomeZone6, sHomeZone7;
      MyParamAdapter  m_MyParam = new MyParamAdapter(context);

      HomeZone1 = bHomeZone1;
      HomeZone2 = bHomeZone2;
      HomeZone3 = bHomeZone3;
      HomeZone4 = bHomeZone4;
      
      HomeZone5 = bHomeZone5;
      HomeZone6 = bHomeZone6;
      HomeZone7 = bHomeZone7;

      sHomeZone1 = "0";
      sHomeZone2 = "0";
      sHomeZone3 = "0";
      sHomeZone4 = "0";
      sHomeZone5 = "0";
      sHomeZone6 = "0";
      sHomeZone7 = "0";
      
      if (HomeZone1) sHomeZone1 = "1";
      if (HomeZone2) sHomeZone2 = "1";
      if (HomeZone3) sHomeZone3 = "1";
      if (HomeZone4) sHomeZone4 = "1";
      
      if (HomeZone5) sHomeZone5 = "1";
      if (HomeZone6) sHomeZone6 = "1";
      if (HomeZone7) sHomeZone7 = "1";

      m_MyParam.SetParam("HomeZone1", sHomeZone1);
      m_MyParam.SetParam("HomeZone2", sHomeZone2);
      m_MyParam.SetParam("HomeZone3", sHomeZone3);
      m_MyParam.SetParam("HomeZone4", sHomeZone4);
      
      m_MyParam.SetParam("HomeZone5", sHomeZone5);
      m_MyParam.SetParam("HomeZone6", sHomeZone6);
      m_MyParam.SetParam("HomeZone7", sHomeZone7);
   }

   /**
    * Shifts every child by the size difference. A positive difference is halved, which centres the
    * content: a height difference of 40 moves children down by 20. A negative difference is
    * applied in full, so -40 moves them up by 40.
    */
   public static final void setTopMove(AbsoluteLayout aLayout, int BgImage, int iDiffH, int iDiffW, boolean bNeedAnimation)
   {
      View child;
      AbsoluteLayout.LayoutParams lp;
      
      int iH = iDiffH;
      if (iH > 0) iH = iH/2;
      int iW = iDiffW;
      if (iW > 0) iW = iW/2;
      for(int i = 0;i<aLayout.getChildCount();i++)
      {
         child = aLayout.getChildAt(i);
         lp = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
         lp.y += iH;
         // Children other than the BgImage view are clamped so they cannot move above the top
         // edge. The background may go to a negative y.
         if ((lp.y <= 0) && (child.getId() != BgImage)) lp.y = 0;
         // Horizontal shifting happens only when the width difference is positive. A zero or
         // negative width difference leaves x unchanged.
         if (iW > 0)
         {
             lp.x += iW;
             if ((lp.x <= 0) && (child.getId() != BgImage)) lp.x = 0;
         }
         child.setLayoutParams(lp);
      }
   }
   
   public static final void FixupPosition(AbsoluteLayout aLayout)
   {
      //自动调整位置
      _FixupPosition(aLayout, LocalVar.background_w, LocalVar.background_h, LocalVar.screen_w, LocalVar.screen_h);
   }

   /**
    * Scales each child's position and size by the ratio of the target size to the original size.
    * For example, OrgW 480 and DesW 720 give W = 1.5, so x = 100 becomes 150 and a width of 200
    * becomes 300.
    */
   public static final void _FixupPosition(AbsoluteLayout aLayout, int OrgW, int OrgH, int DesW, int DesH)
   {
      Float fOrgW  = (float) OrgW;  //原始宽度
      Float fOrgH  = (float) OrgH;  //原始高度
      Float fDesW  = (float) DesW;  //目标宽度
      Float fDesH  = (float) DesH;  //目标高度
      Float W = fDesW/fOrgW;  //宽度缩放比例
      Float H = fDesH/fOrgH;  //高度缩放比例

      View child;                         //子对象内容
      AbsoluteLayout.LayoutParams lp;     //子对象的结构
      for(int i = 0;i<aLayout.getChildCount();i++)
      {
         child = aLayout.getChildAt(i);
         lp = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
         // Math.round on a float returns an int, which fits the int fields of the layout params.
         // Each call scales the current values, so calling it twice scales twice.
         lp.x = Math.round(lp.x * W);
         lp.y = Math.round(lp.y * H);
         lp.width = Math.round(lp.width * W);
         lp.height =  Math.round(lp.height * H);
         child.setLayoutParams(lp);
      }
   }
   
   /**
    * Gives the view a fixed 50 by 20 box in the bottom-right corner of the screen. On a 720 by
    * 1280 screen it lands at x = 670, y = 1260.
    */
   public static final void AdjustVersionPosition(TextView tv)
   {
      //自动调整位置
      int iLeft = LocalVar.screen_w;
      int iTop  = LocalVar.screen_h;
      AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)tv.getLayoutParams(); 
      lp.width  = 50;
      lp.height = 20;
      lp.x = iLeft-lp.width;
      lp.y = iTop-lp.height;

      tv.setLayoutParams(lp);
   }
}
