/*
 * Holds the constants of a device protocol (name-table sizes, packet type codes, command and reply
 * bytes, parameter selectors and 16-bit key codes) and the byte helpers used to build and read its
 * packets. The constants are plain static finals, read by other classes. The static helpers split
 * and join the bytes of 16- and 32-bit values, swap byte order, turn packed IPv4 values into
 * dotted text and back, and parse hex text. They also compute the header checksum, the search visa
 * and the dimmer key code from caller-filled objects. Every field is static final and no helper
 * keeps state between calls, so the helpers can be called in any order.
 */
package com.ixvevex.hc12_c;

/**
 * Every member is static, so callers use it as KDefine.X without an instance.
 */
public class KDefine {
	public static final  int VIBRATE_TIME           	= 40;
	public static final  int LIGHTING_IS_LIGHTING_1 	= 1;
	public static final  int LIGHTING_IS_LIGHTING_2 	= 2;	
	public static final  int LIGHTING_IS_CURTAIN    	= 3;	
	
	
	/**
     *  電器名稱部分 
     **/  
	public static final int UNIT_NAME_SIZE = 24;
	public static final int UNIT_BYTES = 32;  
	/**
	 * LENGTH_MASK (bits 0-4), PADDING_MASK (bit 5) and VER_MASK (bits 6-7) cover disjoint bits
	 * that together fill one byte, so a single byte can hold a length of 0..31, a padding flag and
	 * a two-bit version; e.g. 0x45 & LENGTH_MASK is 5 and 0x45 & VER_MASK is VER_1.
	 */
	public static final byte LENGTH_MASK = (byte)0x1F;
	public static final byte PADDING = (byte)0x20;           // " "
	public static final byte PADDING_MASK = (byte)0x20;
	public static final byte VER_MASK = (byte)0xC0;         // 用來過濾 Ver 的 mask
	public static final byte VER_0 = (byte)0x00;            // 未登錄過
	public static final byte VER_1 = (byte)0x40;            // HomeController 所 share 的名稱
	public static final byte VER_2 = (byte)0x80;            // Client 所 share 的名稱
	public static final byte VER_3 = (byte)0xC0;            // 為未來擴充用的
	public static final byte NUMBER_OF_AP_NAMES =18;       // 18 個 UNIT
	public static final byte NUMBER_OF_LIGHT_NAMES =12;   
	/**
	 * Each table size is its count times UNIT_NAME_SIZE: 18 * 24 = 432 bytes here, 12 * 24 = 288
	 * for lights, 10 * 24 = 240 for macros and 7 * 24 = 168 for the all-devices table.
	 */
	public static final int AP_CTRL_NAME_SIZE = NUMBER_OF_AP_NAMES*UNIT_NAME_SIZE;
	public static final int LIGHT_CTRL_NAME_SIZE = NUMBER_OF_LIGHT_NAMES*UNIT_NAME_SIZE;
	public static final byte NUMBER_OF_MACRO_NAMES  =10;
	public static final int MACRO_CTRL_NAME_SIZE = NUMBER_OF_MACRO_NAMES*UNIT_NAME_SIZE;
	public static final byte NUMBER_OF_ALL_DEVICES_NAMES  =7;
	public static final int ALL_DEVICES_NAME_SIZE = NUMBER_OF_ALL_DEVICES_NAMES*UNIT_NAME_SIZE;
	/**
	 * The upper nibble separates the groups: 0x0 for these seven codes, 0x1 for macro, 0x2 for the
	 * two light codes and 0x3 for all devices.
	 */
	public static final byte AP_CTRL_01 = (byte)0x01;   
	public static final byte AP_CTRL_02 = (byte)0x02;
	public static final byte AP_CTRL_03 = (byte)0x03;
	public static final byte AP_CTRL_04 = (byte)0x04;
	public static final byte AP_CTRL_05 = (byte)0x05;
	public static final byte AP_CTRL_06 = (byte)0x06;
	public static final byte AP_CTRL_07 = (byte)0x07;
	public static final byte LIGHT_CTRL_01 = (byte)0x20;   // 亮度可調
	public static final byte LIGHT_CTRL_02 = (byte)0x21;   // 亮度不可調
	public static final byte MACRO_CTRL_01 = (byte)0x10;
	public static final byte ALL_DEVICES_01 = (byte)0x30;
	
	/**
     * Packet Header Protocol 
     **/  
	public static final byte HEADER2_CODE = (byte)0xBB;  // 187    -- for mobile phone
	/**
	 * Codes of 0x80 and above are stored as negative Java bytes (0xC4 is -60), so compare them
	 * with bytes read from a packet, or mask the packet byte with 0xFF before comparing it with an
	 * int.
	 */
	public static final byte TYPE_DEVICE_BROADCAST = (byte)0xC0;  // 192 
	public static final byte TYPE_HomeController   = (byte)0xC2;  // 194
	public static final byte TYPE_Engineering      = (byte)0xC1;  // 193  
	public static final byte TYPE_HC12             = (byte)0xC4;  // 196
	public static final byte TYPE_RP12             = (byte)0xC3; // 195
	public static final byte TYPE_RP11             = (byte)0xC5; // 197
	public static final byte TYPE_UNKNOWN   = (byte)0x00;  // 0
	public final static long lAppID = 25006916; 
	
	public final static byte MOBILE_PHONE_ID = (byte)0x99; // 153 for mobile phone
	 

	/**
     * Command Type 的 Issue Data 
     **/
	// ---- PC Command group ----
	public static final byte CMD_GET_DEVICE_IPS              = (byte)0x65;   // 101     
	/**
	 * Each request here is followed by its OK reply at +1 and its error reply at +2: 0x65 pairs
	 * with 0x66/0x67 and 0x69 with 0x6A/0x6B.
	 */
	public static final byte CMD_RET_GET_DEVICE_IPS_OK       = (byte)0x66;   // 102    
	public static final byte CMD_RET_GET_DEVICE_IPS_ERR      = (byte)0x67;   // 103    
	public static final byte CMD_GET_DEVICE_NAME             = (byte)0x69;   // 105     
	public static final byte CMD_RET_GET_DEVICE_NAME_OK      = (byte)0x6A;   // 106    
	public static final byte CMD_RET_GET_DEVICE_NAME_ERR     = (byte)0x6B;   // 107 
	public static final byte CMD_DEVICE_REBOOT               = (byte)0x6F;   // 111  // for system boot 
	 
	// -----Client 註冊 -------
	public static final byte CMD_CLIENT_INQ_REG               	= (byte)0x3D;  // 61    cMobile - Client 去 cServer 上登錄 
	/**
	 * The replies to the registration request 0x3D occupy the consecutive codes 0x3E through 0x45,
	 * one OK code followed by seven distinct failure codes.
	 */
	public static final byte CMD_RET_CLIENT_INQ_REG_OK        	= (byte)0x3E;  // 62    
	public static final byte CMD_RET_CLIENT_INQ_REG_ERR       	= (byte)0x3F;  // 63    
	public static final byte CMD_RET_CLIENT_INQ_REG_EXIST     	= (byte)0x40;  // 64    此 Client 己存在，不必再登錄
	public static final byte CMD_RET_CLIENT_INQ_REG_DEVICE_ID_ERR 	= (byte)0x41;  // 65   
	public static final byte CMD_RET_CLIENT_INQ_REG_PW_ERR    	= (byte)0x42;  // 66    
	public static final byte CMD_RET_CLIENT_INQ_REG_MD5_ERR   	= (byte)0x43;  // 67     
	public static final byte CMD_RET_CLIENT_INQ_REG_NO_SPACE  	= (byte)0x44;  // 68
	public static final byte CMD_RET_CLIENT_INQ_REG_UK_ERR    	= (byte)0x45;  // 69    
	// ----- Client Disconnect ------
	public static final byte CMD_RET_CLIENT_TIMEOUT_DISCONNECT= (byte)0x46;  // 70
	/**
	 * Same request, OK, error layout as the PC group: 0x47, then 0x48 and 0x49.
	 */
	public static final byte CMD_CLIENT_INQ_EXIT        		 = (byte)0x47;  // 71    cMobile - Client 去 cServer 上登出 
	public static final byte CMD_RET_CLIENT_INQ_EXIT_OK     	 = (byte)0x48;  // 72  
	public static final byte CMD_RET_CLIENT_INQ_EXIT_ERR    	 = (byte)0x49;  // 73  
	
	// ----- for Client parameter setting 
	public static final  byte CMD_CLIENT_INQ_PARAMETERS_SETTING                = (byte)0x4A;   // 74 
	/**
	 * Replies to 0x4A run 0x4B..0x4E; 0x4F sits right after them but is named as a registration
	 * reply.
	 */
	public static final  byte CMD_RET_CLIENT_INQ_PARAMETERS_SETTING_OK         = (byte)0x4B;   // 75 
	public static final  byte CMD_RET_CLIENT_INQ_PARAMETERS_SETTING_ERR        = (byte)0x4C;   // 76 
	public static final  byte CMD_RET_CLIENT_INQ_PARAMETERS_SETTING_OUT_MEM = (byte)0x4D;   // 77
	public static final  byte CMD_RET_CLIENT_INQ_PARAMETERS_SETTING_BUSY          = (byte)0x4E;   // 78 
	public static final  byte CMD_RET_CLIENT_INQ_REG_CTRLONLY_PW_ERR           = (byte)0x4F;   // 79     
	 
	
	// -----應用程式檢查最新版本號
	public static final byte CMD_INQ_LATEST_AP_VERSION               = (byte)0xFA;   // -6     
	/**
	 * The trailing numbers are the signed Java byte values, since (byte)0xFA is -6 and (byte)0xFF
	 * is -1.
	 */
	public static final byte CMD_INQ_LATEST_AP_VERSION_OK            = (byte)0xFB;   // -5    
	public static final byte CMD_INQ_LATEST_AP_VERSION_ERR           = (byte)0xFC;   // -4
	// -----應用程式設定最新版本號
	public static final byte CMD_SET_LATEST_AP_VERSION               = (byte)0xFD;   // -3    
	public static final byte CMD_SET_LATEST_AP_VERSION_OK            = (byte)0xFE;   // -2    
	public static final byte CMD_SET_LATEST_AP_VERSION_ERR           = (byte)0xFF;   // -1
	// ---- InfoServer CMD group ----
	public static final byte CMD_INFOSERVER_INQ_CODE             = 0x01;        // 1    
	public static final byte CMD_RET_INFOSERVER_INQ_CODE_OK      = 0x02;        // 2    
	public static final byte CMD_RET_INFOSERVER_INQ_CODE_ERR     = 0x03;        // 3
	public static final byte CMD_INFOSERVER_INQ_REG              = 0x04;        // 4    
	public static final byte CMD_RET_INFOSERVER_INQ_REG_OK       = 0x05;        // 5    
	public static final byte CMD_RET_INFOSERVER_INQ_REG_ERR      = 0x06;        // 6
	// ---- for Old InfoServer ----
	public static final byte CMD_INFOSERVER_INQ_BY_DID      		    = (byte)0xCB;     // -53
	public static final byte CMD_RET_INFOSERVER_INQ_BY_DID_OK        = (byte)0xCC;     // -52
	public static final byte CMD_RET_INFOSERVER_INQ_BY_DID_ERR       = (byte)0xCD;     // -51
	public static final byte CMD_INFOSERVER_INQ_BY_DID_CODE 	       = (byte)0xC8;     // -56
	public static final byte CMD_RET_INFOSERVER_INQ_BY_DID_CODE_OK   = (byte)0xC9;     // -55
	public static final byte CMD_RET_INFOSERVER_INQ_BY_DID_CODE_ERR  = (byte)0xCA;     // -54
	
	
	/**
	 * Continues the run at 0xCE..0xD0, directly below the new InfoServer codes that start at 0xD1.
	 */
	public static final byte CMD_INFOSERVER_INQ_OL_INFOLIST          = (byte)0xCE;     // -50
	public static final byte CMD_INFOSERVER_INQ_OL_INFOLIST_OK       = (byte)0xCF;     // -49
	public static final byte CMD_INFOSERVER_INQ_OL_INFOLIST_ERR      = (byte)0xD0;     // -48
	// ---- for New InfoServer ----
	public static final   byte CMD_INFOSERVER_INQ_BY_CID_NEW         = (byte)0xD4;   // -44
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_CID_NEW_OK  = (byte)0xD5;   // -43
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_CID_NEW_ERR = (byte)0xD6;   // -42
	/**
	 * These three share the values 0xD4, 0xD5 and 0xD6 with the CID_NEW constants above, so a byte
	 * comparison treats the two names alike and a switch cannot list both as case labels.
	 */
	public static final   byte CMD_INFOSERVER_INQ_BY_DID_NEW         = (byte)0xD4;   // -44
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_DID_NEW_OK  = (byte)0xD5;   // -43
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_DID_NEW_ERR = (byte)0xD6;   // -42
	public static final   byte CMD_INFOSERVER_INQ_BY_CID_CODE_NEW    = (byte)0xD1;   // -47
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_CID_CODE_NEW_OK  = (byte)0xD2;//-46
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_CID_CODE_NEW_ERR = (byte)0xD3;//-45
	/**
	 * Same overlap as above: the DID_CODE_NEW triple equals the CID_CODE_NEW triple, 0xD1..0xD3.
	 */
	public static final   byte CMD_INFOSERVER_INQ_BY_DID_CODE_NEW    = (byte)0xD1;   // -47
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_DID_CODE_NEW_OK   = (byte)0xD2;//-46
	public static final   byte CMD_RET_INFOSERVER_INQ_BY_DID_CODE_NEW_ERR  = (byte)0xD3;//-45    
	/**
	 * Text form of the same number held by SERVERPORT as an int.
	 */
	public static final String InfoServerPort = "7044";
	
	
	 /**
    * Command Parameter 
    **/
   // ---- Parameter (write or read) ----
	public static final  byte PARAMETER_WRITE              = (byte)0x00;   // 0    // PC->cServer
	public static final  byte PARAMETER_READ               = (byte)0x01;   // 1    // PC->cServer
	public static final  byte PARAMETER_IPS_A              = (byte)0x01;   // 1     
	public static final  byte PARAMETER_IPS_B              = (byte)0x02;   // 2    
	public static final  byte PARAMETER_IPS_C              = (byte)0x03;   // 3    
	public static final  byte PARAMETER_IPS_D              = (byte)0x04;   // 4
	public static final  byte PARAMETER_PC08_CTRL          = (byte)0x05;   // 5    
	public static final  byte PARAMETER_SECURITY_A         = (byte)0x06;   // 6 
	public static final  byte PARAMETER_SECURITY_B         = (byte)0x07;   // 7 
	public static final  byte PARAMETER_SECURITY_C         = (byte)0x08;   // 8 
	public static final  byte PARAMETER_SECURITY_D         = (byte)0x09;   // 9 
	public static final  byte PARAMETER_A                  = (byte)0x0A;   // 10    
	public static final  byte PARAMETER_B                  = (byte)0x0B;   // 11   
	public static final  byte PARAMETER_D                  = (byte)0x0C;   // 12  
	public static final  byte PARAMETER_EMAIL              = (byte)0x0D;   // 13  
	public static final  byte PARAMETER_SMS                = (byte)0x0E;   // 14
	
	public static final  byte PARAMETER_PREORDER_MACRO_CTRL = (byte)0x0F;  // 15   
	public static final  byte PARAMETER_PERIOD_MACRO_CTRL = (byte)0x10;     // 16      
	public static final  byte PARAMETER_RFT_MACRO_CTRL    = (byte)0x11;     // 17
	public static final  byte PARAMETER_OTHERS             = (byte)0x12;   // 18        //四路設備開關控制設置
	public static final  byte PARAMETER_NAMES              = (byte)0x13;   // 19        //四路地址名稱設置
		
	public static final  byte PARAMETER_SPECIAL_CMD_AP = (byte)0x64; // 100
	
	         
	/**
     * Search Group
     **/
	public static final int KMTP_PORT = 7006;
	/**
	 * Server address kept as dotted text; StrToIP or StrToByte in this class turn such text into
	 * its packed or byte form.
	 */
	public static final String SERVERIP = "203.0.113.10";
	public static final int SERVERPORT = 7044;
	
	
	/**
     * Key Codes
     **/
	// ---- 數字鍵 ----
	public static final short KEY_1                = (short)0x9601;
	public static final short KEY_2                = (short)0x9602;
	public static final short KEY_3                = (short)0x9603;
	public static final short KEY_4                = (short)0x9604;
	public static final short KEY_5                = (short)0x9605;
	public static final short KEY_6                = (short)0x9606;
	public static final short KEY_7                = (short)0x9607;
	public static final short KEY_8                = (short)0x9608;
	public static final short KEY_9                = (short)0x9609;
	public static final short KEY_0_OR_10          = (short)0x960A;
	public static final short KEY_11               = (short)0x960B;
	public static final short KEY_12               = (short)0x960C;
	
	// ---- 影音控制鍵 ----
	public static final short KEY_Power            = (short)0x4901;
	public static final short KEY_Menu             = (short)0x4902;
	public static final short KEY_Play             = (short)0x4903;
	public static final short KEY_Reverse          = (short)0x4904;
	public static final short KEY_Forward          = (short)0x4905;
	public static final short KEY_Up               = (short)0x4906;
	public static final short KEY_Down             = (short)0x4907;
	public static final short KEY_Left             = (short)0x4908;
	public static final short KEY_Right            = (short)0x4909;
	public static final short KEY_Pause            = (short)0x490A;
	public static final short KEY_Stop             = (short)0x490B;
	public static final short KEY_VOL_Up           = (short)0x490C;
	public static final short KEY_VOL_Down         = (short)0x490D;
	public static final short KEY_CH_Up            = (short)0x490E;
	public static final short KEY_CH_Down          = (short)0x490F;
	public static final short KEY_TV_Video         = (short)0x5901;
	public static final short KEY_Mute             = (short)0x5902;
	public static final short KEY_Next             = (short)0x5903;
	public static final short KEY_Back             = (short)0x5904;
	
	// ---- 設備選擇鍵 ----
	public static final short KEY_VCR              = (short)0xF10E;
	public static final short KEY_TV               = (short)0xF20D;
	public static final short KEY_STB              = (short)0xF30C;
	public static final short KEY_AUX1_DVD         = (short)0xF40B;
	public static final short KEY_AUX2_CD          = (short)0xF50A;
	public static final short KEY_CATV             = (short)0xF609;
	public static final short KEY_AUX              = (short)0xF708;
	public static final short KEY_Lamp1            = (short)0xF807;
	public static final short KEY_Lamp2            = (short)0xF906;
	
	/**
	 * The low byte of KEY_ON and KEY_OFF is the bitwise complement of the high byte: 0xAA pairs
	 * with 0x55 and 0xAB with 0x54.
	 */
	public static final short KEY_ON               = (short)0xAA55;
	public static final short KEY_OFF              = (short)0xAB54;
	public static final short KEY_ALL_OFF          = (short)0x520F;
	public static final short KEY_ALL_ON           = (short)0x52F0;
	/**
	 * KEY_HELP has the same value 0x520F as KEY_ALL_OFF, so code keyed on the value treats the two
	 * keys alike.
	 */
	public static final short KEY_HELP             = (short)0x520F;
	
	// ---- 燈光 1 開關 ----
	public static final short KEY_LAMP1_1__OFF     = (short)0x5241;
	public static final short KEY_LAMP1_2__OFF     = (short)0x5242;
	public static final short KEY_LAMP1_3__OFF     = (short)0x5243;
	public static final short KEY_LAMP1_4__OFF     = (short)0x5244;
	public static final short KEY_LAMP1_5__OFF     = (short)0x5245;
	public static final short KEY_LAMP1_6__OFF     = (short)0x5246;
	public static final short KEY_LAMP1_7__OFF     = (short)0x5247;
	public static final short KEY_LAMP1_8__OFF     = (short)0x5248;
	public static final short KEY_LAMP1_9__OFF     = (short)0x5249;
	public static final short KEY_LAMP1_10__OFF    = (short)0x524A;
	public static final short KEY_LAMP1_11__OFF    = (short)0x524B;
	public static final short KEY_LAMP1_12__OFF    = (short)0x524C;
	public static final short KEY_LAMP1_1__ON      = (short)0x5281;
	public static final short KEY_LAMP1_2__ON      = (short)0x5282;
	public static final short KEY_LAMP1_3__ON      = (short)0x5283;
	public static final short KEY_LAMP1_4__ON      = (short)0x5284;
	public static final short KEY_LAMP1_5__ON      = (short)0x5285;
	public static final short KEY_LAMP1_6__ON      = (short)0x5286;
	public static final short KEY_LAMP1_7__ON      = (short)0x5287;
	public static final short KEY_LAMP1_8__ON      = (short)0x5288;
	public static final short KEY_LAMP1_9__ON      = (short)0x5289;
	public static final short KEY_LAMP1_10__ON     = (short)0x528A;
	public static final short KEY_LAMP1_11__ON     = (short)0x528B;
	public static final short KEY_LAMP1_12__ON     = (short)0x528C;
	
	// ---- 燈光 2 開關 ----
	public static final short KEY_LAMP2_1__OFF     = (short)0x5251;
	public static final short KEY_LAMP2_2__OFF     = (short)0x5252;
	public static final short KEY_LAMP2_3__OFF     = (short)0x5253;
	public static final short KEY_LAMP2_4__OFF     = (short)0x5254;
	public static final short KEY_LAMP2_5__OFF     = (short)0x5255;
	public static final short KEY_LAMP2_6__OFF     = (short)0x5256;
	public static final short KEY_LAMP2_7__OFF     = (short)0x5257;
	public static final short KEY_LAMP2_8__OFF     = (short)0x5258;
	public static final short KEY_LAMP2_9__OFF     = (short)0x5259;
	public static final short KEY_LAMP2_10__OFF    = (short)0x525A;
	public static final short KEY_LAMP2_11__OFF    = (short)0x525B;
	public static final short KEY_LAMP2_12__OFF    = (short)0x525C;
	public static final short KEY_LAMP2_1__ON      = (short)0x5291;
	public static final short KEY_LAMP2_2__ON      = (short)0x5292;
	public static final short KEY_LAMP2_3__ON      = (short)0x5293;
	public static final short KEY_LAMP2_4__ON      = (short)0x5294;
	public static final short KEY_LAMP2_5__ON      = (short)0x5295;
	public static final short KEY_LAMP2_6__ON      = (short)0x5296;
	public static final short KEY_LAMP2_7__ON      = (short)0x5297;
	public static final short KEY_LAMP2_8__ON      = (short)0x5298;
	public static final short KEY_LAMP2_9__ON      = (short)0x5299;
	public static final short KEY_LAMP2_10__ON     = (short)0x529A;
	public static final short KEY_LAMP2_11__ON     = (short)0x529B;
	public static final short KEY_LAMP2_12__ON     = (short)0x529C;
	
	// ---- 窗簾 2 開關 ----
	public static final short KEY_CURTAIN2_1__OFF  = (short)0x5251;
	public static final short KEY_CURTAIN2_2__OFF  = (short)0x5252;
	public static final short KEY_CURTAIN2_3__OFF  = (short)0x5253;
	public static final short KEY_CURTAIN2_4__OFF  = (short)0x5254;
	public static final short KEY_CURTAIN2_5__OFF  = (short)0x5255;
	public static final short KEY_CURTAIN2_6__OFF  = (short)0x5256;
	public static final short KEY_CURTAIN2_7__OFF  = (short)0x5257;
	public static final short KEY_CURTAIN2_8__OFF  = (short)0x5258;
	public static final short KEY_CURTAIN2_9__OFF  = (short)0x5259;
	public static final short KEY_CURTAIN2_10__OFF = (short)0x525A;
	public static final short KEY_CURTAIN2_11__OFF = (short)0x525B;
	public static final short KEY_CURTAIN2_12__OFF = (short)0x525C;
	public static final short KEY_CURTAIN2_1__ON   = (short)0x5291;
	public static final short KEY_CURTAIN2_2__ON   = (short)0x5292;
	public static final short KEY_CURTAIN2_3__ON   = (short)0x5293;
	public static final short KEY_CURTAIN2_4__ON   = (short)0x5294;
	public static final short KEY_CURTAIN2_5__ON   = (short)0x5295;
	public static final short KEY_CURTAIN2_6__ON   = (short)0x5296;
	public static final short KEY_CURTAIN2_7__ON   = (short)0x5297;
	public static final short KEY_CURTAIN2_8__ON   = (short)0x5298;
	public static final short KEY_CURTAIN2_9__ON   = (short)0x5299;
	public static final short KEY_CURTAIN2_10__ON  = (short)0x529A;
	public static final short KEY_CURTAIN2_11__ON  = (short)0x529B;
	public static final short KEY_CURTAIN2_12__ON  = (short)0x529C;
	
	// ---- 燈光 1 亮度調整 ----
	public static final short KEY_ADJ_LAMP1_020P__1  = (short)0xD281;
	public static final short KEY_ADJ_LAMP1_020P__2  = (short)0xD282;
	public static final short KEY_ADJ_LAMP1_020P__3  = (short)0xD283;
	public static final short KEY_ADJ_LAMP1_020P__4  = (short)0xD284;
	public static final short KEY_ADJ_LAMP1_020P__5  = (short)0xD285;
	public static final short KEY_ADJ_LAMP1_020P__6  = (short)0xD286;
	public static final short KEY_ADJ_LAMP1_020P__7  = (short)0xD287;
	public static final short KEY_ADJ_LAMP1_020P__8  = (short)0xD288;
	public static final short KEY_ADJ_LAMP1_020P__9  = (short)0xD289;
	public static final short KEY_ADJ_LAMP1_020P__10 = (short)0xD28A;
	public static final short KEY_ADJ_LAMP1_020P__11 = (short)0xD28B;
	public static final short KEY_ADJ_LAMP1_020P__12 = (short)0xD28C;
	public static final short KEY_ADJ_LAMP1_040P__1  = (short)0xD481;
	public static final short KEY_ADJ_LAMP1_040P__2  = (short)0xD482;
	public static final short KEY_ADJ_LAMP1_040P__3  = (short)0xD483;
	public static final short KEY_ADJ_LAMP1_040P__4  = (short)0xD484;
	public static final short KEY_ADJ_LAMP1_040P__5  = (short)0xD485;
	public static final short KEY_ADJ_LAMP1_040P__6  = (short)0xD486;
	public static final short KEY_ADJ_LAMP1_040P__7  = (short)0xD487;
	public static final short KEY_ADJ_LAMP1_040P__8  = (short)0xD488;
	public static final short KEY_ADJ_LAMP1_040P__9  = (short)0xD489;
	public static final short KEY_ADJ_LAMP1_040P__10 = (short)0xD48A;
	public static final short KEY_ADJ_LAMP1_040P__11 = (short)0xD48B;
	public static final short KEY_ADJ_LAMP1_040P__12 = (short)0xD48C;
	public static final short KEY_ADJ_LAMP1_060P__1  = (short)0xD681;
	public static final short KEY_ADJ_LAMP1_060P__2  = (short)0xD682;
	public static final short KEY_ADJ_LAMP1_060P__3  = (short)0xD683;
	public static final short KEY_ADJ_LAMP1_060P__4  = (short)0xD684;
	public static final short KEY_ADJ_LAMP1_060P__5  = (short)0xD685;
	public static final short KEY_ADJ_LAMP1_060P__6  = (short)0xD686;
	public static final short KEY_ADJ_LAMP1_060P__7  = (short)0xD687;
	public static final short KEY_ADJ_LAMP1_060P__8  = (short)0xD688;
	public static final short KEY_ADJ_LAMP1_060P__9  = (short)0xD689;
	public static final short KEY_ADJ_LAMP1_060P__10 = (short)0xD68A;
	public static final short KEY_ADJ_LAMP1_060P__11 = (short)0xD68B;
	public static final short KEY_ADJ_LAMP1_060P__12 = (short)0xD68C;
	public static final short KEY_ADJ_LAMP1_080P__1  = (short)0xD881;
	public static final short KEY_ADJ_LAMP1_080P__2  = (short)0xD882;
	public static final short KEY_ADJ_LAMP1_080P__3  = (short)0xD883;
	public static final short KEY_ADJ_LAMP1_080P__4  = (short)0xD884;
	public static final short KEY_ADJ_LAMP1_080P__5  = (short)0xD885;
	public static final short KEY_ADJ_LAMP1_080P__6  = (short)0xD886;
	public static final short KEY_ADJ_LAMP1_080P__7  = (short)0xD887;
	public static final short KEY_ADJ_LAMP1_080P__8  = (short)0xD888;
	public static final short KEY_ADJ_LAMP1_080P__9  = (short)0xD889;
	public static final short KEY_ADJ_LAMP1_080P__10 = (short)0xD88A;
	public static final short KEY_ADJ_LAMP1_080P__11 = (short)0xD88B;
	public static final short KEY_ADJ_LAMP1_080P__12 = (short)0xD88C;
	public static final short KEY_ADJ_LAMP1_100P__1  = (short)0xD081;
	public static final short KEY_ADJ_LAMP1_100P__2  = (short)0xD082;
	public static final short KEY_ADJ_LAMP1_100P__3  = (short)0xD083;
	public static final short KEY_ADJ_LAMP1_100P__4  = (short)0xD084;
	public static final short KEY_ADJ_LAMP1_100P__5  = (short)0xD085;
	public static final short KEY_ADJ_LAMP1_100P__6  = (short)0xD086;
	public static final short KEY_ADJ_LAMP1_100P__7  = (short)0xD087;
	public static final short KEY_ADJ_LAMP1_100P__8  = (short)0xD088;
	public static final short KEY_ADJ_LAMP1_100P__9  = (short)0xD089;
	public static final short KEY_ADJ_LAMP1_100P__10 = (short)0xD08A;
	public static final short KEY_ADJ_LAMP1_100P__11 = (short)0xD08B;
	public static final short KEY_ADJ_LAMP1_100P__12 = (short)0xD08C;
	
	// ---- 燈光 2 亮度調整 ----
	public static final short KEY_ADJ_LAMP2_020P__1  = (short)0xD291;
	public static final short KEY_ADJ_LAMP2_020P__2  = (short)0xD292;
	public static final short KEY_ADJ_LAMP2_020P__3  = (short)0xD293;
	public static final short KEY_ADJ_LAMP2_020P__4  = (short)0xD294;
	public static final short KEY_ADJ_LAMP2_020P__5  = (short)0xD295;
	public static final short KEY_ADJ_LAMP2_020P__6  = (short)0xD296;
	public static final short KEY_ADJ_LAMP2_020P__7  = (short)0xD297;
	public static final short KEY_ADJ_LAMP2_020P__8  = (short)0xD298;
	public static final short KEY_ADJ_LAMP2_020P__9  = (short)0xD299;
	public static final short KEY_ADJ_LAMP2_020P__10 = (short)0xD29A;
	public static final short KEY_ADJ_LAMP2_020P__11 = (short)0xD29B;
	public static final short KEY_ADJ_LAMP2_020P__12 = (short)0xD29C;
	public static final short KEY_ADJ_LAMP2_040P__1  = (short)0xD491;
	public static final short KEY_ADJ_LAMP2_040P__2  = (short)0xD492;
	public static final short KEY_ADJ_LAMP2_040P__3  = (short)0xD493;
	public static final short KEY_ADJ_LAMP2_040P__4  = (short)0xD494;
	public static final short KEY_ADJ_LAMP2_040P__5  = (short)0xD495;
	public static final short KEY_ADJ_LAMP2_040P__6  = (short)0xD496;
	public static final short KEY_ADJ_LAMP2_040P__7  = (short)0xD497;
	public static final short KEY_ADJ_LAMP2_040P__8  = (short)0xD498;
	public static final short KEY_ADJ_LAMP2_040P__9  = (short)0xD499;
	public static final short KEY_ADJ_LAMP2_040P__10 = (short)0xD49A;
	public static final short KEY_ADJ_LAMP2_040P__11 = (short)0xD49B;
	public static final short KEY_ADJ_LAMP2_040P__12 = (short)0xD49C;
	public static final short KEY_ADJ_LAMP2_060P__1  = (short)0xD691;
	public static final short KEY_ADJ_LAMP2_060P__2  = (short)0xD692;
	public static final short KEY_ADJ_LAMP2_060P__3  = (short)0xD693;
	public static final short KEY_ADJ_LAMP2_060P__4  = (short)0xD694;
	public static final short KEY_ADJ_LAMP2_060P__5  = (short)0xD695;
	public static final short KEY_ADJ_LAMP2_060P__6  = (short)0xD696;
	public static final short KEY_ADJ_LAMP2_060P__7  = (short)0xD697;
	public static final short KEY_ADJ_LAMP2_060P__8  = (short)0xD698;
	public static final short KEY_ADJ_LAMP2_060P__9  = (short)0xD699;
	public static final short KEY_ADJ_LAMP2_060P__10 = (short)0xD69A;
	public static final short KEY_ADJ_LAMP2_060P__11 = (short)0xD69B;
	public static final short KEY_ADJ_LAMP2_060P__12 = (short)0xD69C;
	public static final short KEY_ADJ_LAMP2_080P__1  = (short)0xD891;
	public static final short KEY_ADJ_LAMP2_080P__2  = (short)0xD892;
	public static final short KEY_ADJ_LAMP2_080P__3  = (short)0xD893;
	public static final short KEY_ADJ_LAMP2_080P__4  = (short)0xD894;
	public static final short KEY_ADJ_LAMP2_080P__5  = (short)0xD895;
	public static final short KEY_ADJ_LAMP2_080P__6  = (short)0xD896;
	public static final short KEY_ADJ_LAMP2_080P__7  = (short)0xD897;
	public static final short KEY_ADJ_LAMP2_080P__8  = (short)0xD898;
	public static final short KEY_ADJ_LAMP2_080P__9  = (short)0xD899;
	public static final short KEY_ADJ_LAMP2_080P__10 = (short)0xD89A;
	public static final short KEY_ADJ_LAMP2_080P__11 = (short)0xD89B;
	public static final short KEY_ADJ_LAMP2_080P__12 = (short)0xD89C;
	public static final short KEY_ADJ_LAMP2_100P__1  = (short)0xD091;
	public static final short KEY_ADJ_LAMP2_100P__2  = (short)0xD092;
	public static final short KEY_ADJ_LAMP2_100P__3  = (short)0xD093;
	public static final short KEY_ADJ_LAMP2_100P__4  = (short)0xD094;
	public static final short KEY_ADJ_LAMP2_100P__5  = (short)0xD095;
	public static final short KEY_ADJ_LAMP2_100P__6  = (short)0xD096;
	public static final short KEY_ADJ_LAMP2_100P__7  = (short)0xD097;
	public static final short KEY_ADJ_LAMP2_100P__8  = (short)0xD098;
	public static final short KEY_ADJ_LAMP2_100P__9  = (short)0xD099;
	public static final short KEY_ADJ_LAMP2_100P__10 = (short)0xD09A;
	public static final short KEY_ADJ_LAMP2_100P__11 = (short)0xD09B;
	public static final short KEY_ADJ_LAMP2_100P__12 = (short)0xD09C;
	
	// ---- 窗簾 2 調整 ----
	public static final short KEY_ADJ_CURTAIN2_020P__1  = (short)0xD191;
	public static final short KEY_ADJ_CURTAIN2_020P__2  = (short)0xD192;
	public static final short KEY_ADJ_CURTAIN2_020P__3  = (short)0xD193;
	public static final short KEY_ADJ_CURTAIN2_020P__4  = (short)0xD194;
	public static final short KEY_ADJ_CURTAIN2_020P__5  = (short)0xD195;
	public static final short KEY_ADJ_CURTAIN2_020P__6  = (short)0xD196;
	public static final short KEY_ADJ_CURTAIN2_020P__7  = (short)0xD197;
	public static final short KEY_ADJ_CURTAIN2_020P__8  = (short)0xD198;
	public static final short KEY_ADJ_CURTAIN2_020P__9  = (short)0xD199;
	public static final short KEY_ADJ_CURTAIN2_020P__10 = (short)0xD19A;
	public static final short KEY_ADJ_CURTAIN2_020P__11 = (short)0xD19B;
	public static final short KEY_ADJ_CURTAIN2_020P__12 = (short)0xD19C;
	public static final short KEY_ADJ_CURTAIN2_040P__1  = (short)0xD291;
	public static final short KEY_ADJ_CURTAIN2_040P__2  = (short)0xD292;
	public static final short KEY_ADJ_CURTAIN2_040P__3  = (short)0xD293;
	public static final short KEY_ADJ_CURTAIN2_040P__4  = (short)0xD294;
	public static final short KEY_ADJ_CURTAIN2_040P__5  = (short)0xD295;
	public static final short KEY_ADJ_CURTAIN2_040P__6  = (short)0xD296;
	public static final short KEY_ADJ_CURTAIN2_040P__7  = (short)0xD297;
	public static final short KEY_ADJ_CURTAIN2_040P__8  = (short)0xD298;
	public static final short KEY_ADJ_CURTAIN2_040P__9  = (short)0xD299;
	public static final short KEY_ADJ_CURTAIN2_040P__10 = (short)0xD29A;
	public static final short KEY_ADJ_CURTAIN2_040P__11 = (short)0xD29B;
	public static final short KEY_ADJ_CURTAIN2_040P__12 = (short)0xD29C;
	public static final short KEY_ADJ_CURTAIN2_060P__1  = (short)0xD391;
	public static final short KEY_ADJ_CURTAIN2_060P__2  = (short)0xD392;
	public static final short KEY_ADJ_CURTAIN2_060P__3  = (short)0xD393;
	public static final short KEY_ADJ_CURTAIN2_060P__4  = (short)0xD394;
	public static final short KEY_ADJ_CURTAIN2_060P__5  = (short)0xD395;
	public static final short KEY_ADJ_CURTAIN2_060P__6  = (short)0xD396;
	public static final short KEY_ADJ_CURTAIN2_060P__7  = (short)0xD397;
	public static final short KEY_ADJ_CURTAIN2_060P__8  = (short)0xD398;
	public static final short KEY_ADJ_CURTAIN2_060P__9  = (short)0xD399;
	public static final short KEY_ADJ_CURTAIN2_060P__10 = (short)0xD39A;
	public static final short KEY_ADJ_CURTAIN2_060P__11 = (short)0xD39B;
	public static final short KEY_ADJ_CURTAIN2_060P__12 = (short)0xD39C;
	public static final short KEY_ADJ_CURTAIN2_080P__1  = (short)0xD491;
	public static final short KEY_ADJ_CURTAIN2_080P__2  = (short)0xD492;
	public static final short KEY_ADJ_CURTAIN2_080P__3  = (short)0xD493;
	public static final short KEY_ADJ_CURTAIN2_080P__4  = (short)0xD494;
	public static final short KEY_ADJ_CURTAIN2_080P__5  = (short)0xD495;
	public static final short KEY_ADJ_CURTAIN2_080P__6  = (short)0xD496;
	public static final short KEY_ADJ_CURTAIN2_080P__7  = (short)0xD497;
	public static final short KEY_ADJ_CURTAIN2_080P__8  = (short)0xD498;
	public static final short KEY_ADJ_CURTAIN2_080P__9  = (short)0xD499;
	public static final short KEY_ADJ_CURTAIN2_080P__10 = (short)0xD49A;
	public static final short KEY_ADJ_CURTAIN2_080P__11 = (short)0xD49B;
	public static final short KEY_ADJ_CURTAIN2_080P__12 = (short)0xD49C;
	public static final short KEY_ADJ_CURTAIN2_100P__1  = (short)0xD591;
	public static final short KEY_ADJ_CURTAIN2_100P__2  = (short)0xD592;
	public static final short KEY_ADJ_CURTAIN2_100P__3  = (short)0xD593;
	public static final short KEY_ADJ_CURTAIN2_100P__4  = (short)0xD594;
	public static final short KEY_ADJ_CURTAIN2_100P__5  = (short)0xD595;
	public static final short KEY_ADJ_CURTAIN2_100P__6  = (short)0xD596;
	public static final short KEY_ADJ_CURTAIN2_100P__7  = (short)0xD597;
	public static final short KEY_ADJ_CURTAIN2_100P__8  = (short)0xD598;
	public static final short KEY_ADJ_CURTAIN2_100P__9  = (short)0xD599;
	public static final short KEY_ADJ_CURTAIN2_100P__10 = (short)0xD59A;
	public static final short KEY_ADJ_CURTAIN2_100P__11 = (short)0xD59B;
	public static final short KEY_ADJ_CURTAIN2_100P__12 = (short)0xD59C;
	
	// ---- 巨集 ----
	public static final short KEY_MACRO__1         = (short)0x2001;
	public static final short KEY_MACRO__2         = (short)0x2002;
	public static final short KEY_MACRO__3         = (short)0x2003;
	public static final short KEY_MACRO__4         = (short)0x2004;
	public static final short KEY_MACRO__5         = (short)0x2005;
	public static final short KEY_MACRO__6         = (short)0x2006;
	public static final short KEY_MACRO__7         = (short)0x2007;
	public static final short KEY_MACRO__8         = (short)0x2008;
	public static final short KEY_MACRO__9         = (short)0x2009;
	public static final short KEY_MACRO__0         = (short)0x200A;
	public static final short KEY_MACRO__11        = (short)0x200B;
	public static final short KEY_MACRO__12        = (short)0x200C;
	
	
	/**
     * Utility Method
     **/
	public static final byte HIBYTE(short wSour)
	{
		// The short widens to int with its sign, but the 0xFF00 mask drops the extension before
		// the shift, so 0x9601 gives (byte)0x96, which is -106.
		return (byte)((wSour & 0xFF00) >> 8); 
	}
	
	public static final byte LOBYTE(short wSour)
	{
		// Keeps bits 0..7 only, so 0x9601 gives 0x01.
		return (byte)(wSour & 0x00FF); 
	}   
	
	/**
	 * The four *WORD_*BYTE helpers return one byte of the 32-bit value held in the long, highest
	 * first: for 0x12345678 they give 0x12, 0x34, 0x56 and 0x78; bits above 31 never reach the
	 * result, and a byte of 0x80 or more comes back negative.
	 */
	public static final byte HIWORD_HIBYTE(long lSour)
	{
		return (byte)((lSour & 0xFF000000) >> 24); 
	}    
	public static final byte HIWORD_LOBYTE(long lSour)
	{
		return (byte)((lSour & 0x00FF0000) >> 16); 
	} 
	public static final byte LOWORD_HIBYTE(long lSour)
	{
		return (byte)((lSour & 0x0000FF00) >> 8); 
	} 
	public static final byte LOWORD_LOBYTE(long lSour)
	{
		return (byte)(lSour & 0x000000FF); 
	} 
	/**
	 * Packs four bytes little-endian, byLo into bits 0..7 and byHi3 into bits 24..31; each byte is
	 * masked after its shift so a negative byte's sign bits cannot spill into higher lanes.
	 * Example: (0x78, 0x56, 0x34, 0x12) gives 0x12345678, and four 0xFF bytes give -1.
	 */
	public static final int MAKEINT(byte byLo, byte byHi1, byte byHi2, byte byHi3)
	{
		int iTmp = 0;
		
		// OR-ing into iTmp is enough because each step is masked to its own eight bits, so no two
		// steps touch the same bits.
		iTmp = iTmp | (byLo  & 0x000000FF);
		iTmp = iTmp | ((byHi1 << 8) & 0x0000FF00);
		iTmp = iTmp | ((byHi2 << 16) & 0x00FF0000);
		iTmp = iTmp | ((byHi3 << 24) & 0xFF000000);
		
		return iTmp; 
	}
	
	/**
	 * Same byte order as MAKEINT, but the sum is built in a long, so the result is the unsigned
	 * value 0..0xFFFFFFFF: four 0xFF bytes give 4294967295 where MAKEINT gives -1.
	 */
	public static final long MAKELONG(byte byLo, byte byHi1, byte byHi2, byte byHi3)
	{
		long lTmp = 0;
		
		lTmp = lTmp + ((long)(byLo  & 0x000000FF));
		lTmp = lTmp + ((long)((byHi1 << 8) & 0x0000FF00));
		lTmp = lTmp + ((long)((byHi2 << 16) & 0x00FF0000));
		// byHi3 is widened to long before the shift; shifting an int left by 24 would put a byte
		// of 0x80 or more into the int sign bit.
		lTmp = lTmp + ((((long)(byHi3 & 0xFF)) << 24) & 0xFF000000);
		
		if (lTmp >= 0)
			lTmp = lTmp & 0xffffffff;
		else
		    lTmp = lTmp + 0xffffffffL + 1;
		
		return lTmp; 
	}
	
	/**
	 * Joins two bytes into a 16-bit word with byHi on top, so (0x34, 0x12) gives 0x1234. byLo is
	 * masked to 0x00FF first because a negative byte widens with its sign and would otherwise fill
	 * the whole high byte; the shifted byHi needs no mask since the cast to short drops everything
	 * above bit 15.
	 */
	public static final short MAKEWORD(byte byLo, byte byHi)
	{
		short wTmp = 0;
		
		wTmp = (short)((short)byLo & 0x00FF);
		wTmp = (short)(wTmp | (short)((short)byHi << 8));
		wTmp = (short)(wTmp & 0xFFFF);
		
		return wTmp;
	}
	
	/**
	 * Same packing as MAKEWORD into an unsigned char, so (0x00, 0x96) gives 0x9600 (38400) instead
	 * of the negative short MAKEWORD returns.
	 */
	public static final char MAKEWORD_C(byte byLo, byte byHi)
	{
		char wTmp = 0;
		
		wTmp = (char)((char)byLo & 0x00FF);
		wTmp = (char)(wTmp | (char)((char)byHi << 8));
		wTmp = (char)(wTmp & 0xFFFF);
		
		return wTmp;
	}
	
	/**
	 * Swaps the roles of the arguments: byLo becomes the high byte and byHi the low byte, so
	 * (0x12, 0x34) gives 0x1234, while MAKEWORD_C(0x12, 0x34) gives 0x3412.
	 */
	public static final char MAKEWORD_C_SWAP(byte byLo, byte byHi)
	{		
		char wTmp = 0;		
		wTmp = (char)((char)byLo << 8);
		wTmp = (char)(wTmp & 0xFF00);
		wTmp = (char)(wTmp | (char)((char)byHi & 0x00FF));
		
		return wTmp;
	}
	
	/**
	 * Exchanges the two bytes: 0x1234 becomes 0x3412 and 0x9601 becomes 0x0196. The 0x00FF mask
	 * after the right shift removes the sign bits that widening a negative short brings in.
	 */
	public static final short Swap16(short sSour)
	{
		short sTmp = 0;
		
		sTmp = (short) (((sSour & 0xFF00) >> 8) & 0x00FF);
		sTmp = (short) (sTmp |  (( (sSour & 0x00FF) << 8) & 0xFF00) );
		
		return sTmp;
	}
	/**
	 * Reverses the order of the lowest four bytes and returns a non-negative value: 0x12345678
	 * becomes 0x78563412 and 0x000000FF becomes 0xFF000000 (4278190080). Bits above 31 of the
	 * input do not reach the result.
	 */
	public static final long Swap32(long lSour)
	{
		long lTmp = 0;
		
		lTmp = lTmp + ((long) ((lSour & 0xFF000000) >> 24) & 0x000000FF);
		lTmp = lTmp + (((long)( (lSour & 0x00FF0000) >> 8) & 0x0000FF00) );
		lTmp = lTmp + (((long)( (lSour & 0x0000FF00) << 8) & 0x00FF0000) );
		lTmp = lTmp + (((long)( (lSour & 0x000000FF) << 24) & 0xFF000000) );
		
		lTmp = lTmp & 0xffffffff;
		
		return lTmp;
	}      
	
	/**
	 * Header checksum: the three 32-bit header fields are byte-swapped with Swap32 and summed, the
	 * action number and device type are added as unsigned bytes, and the unsigned command byte is
	 * subtracted from the constant 100. The result is the plain long sum, from -155 up to 3 *
	 * 0xFFFFFFFF + 610, so all six header fields must be filled before the call.
	 */
	public static final long CalculateCheckSum(KDeviceHeader KDevHdr)
	{
		long lCheckSum = 0;
		long lServVisa1 = 0;
		long lServVisa2 = 0;
		long lServVisa3 = 0;
		long lCmd = 100;  // just a constant substract magic number
		
		// Swapping before summing means the byte-reversed form of each field is what counts, e.g.
		// lPackNO 1 contributes 0x01000000 (16777216).
		lServVisa1 = Swap32(KDevHdr.lSearch_DeviceVisa);
		lServVisa2 = Swap32(KDevHdr.lServer_ClientVisa);
		lServVisa3 = Swap32(KDevHdr.lPackNO);
		
		int cActionNO;  
		int cDeviceType;
		int cCmd;
		// Byte values are lifted into 0..255 first, e.g. a device type byte of 0xC4 (-60) counts
		// as 196.
		if (KDevHdr.cActionNO < 0) cActionNO = KDevHdr.cActionNO + 256;  // 避免負號
		else  cActionNO = KDevHdr.cActionNO;
		if (KDevHdr.cDeviceType < 0) cDeviceType = KDevHdr.cDeviceType + 256;
		else  cDeviceType = KDevHdr.cDeviceType;
		if (KDevHdr.cCmd < 0) cCmd = KDevHdr.cCmd + 256;
		else  cCmd = KDevHdr.cCmd;
		
		lCheckSum = lCheckSum + lServVisa1;
		lCheckSum = lCheckSum + lServVisa2;
		lCheckSum = lCheckSum + lServVisa3;
		lCheckSum = lCheckSum + cActionNO;
		lCheckSum = lCheckSum + cDeviceType;
		// The command is subtracted, not added: CMD_GET_DEVICE_IPS (101) contributes 100 - 101 =
		// -1, and CMD_INQ_LATEST_AP_VERSION (0xFA, read as 250) contributes -150.
		lCheckSum = lCheckSum + lCmd - cCmd;
		
		return lCheckSum;
	}   
	/**
	 * Derives a 32-bit visa from InqW and the caller's CheckData. The byte-swapped server/client
	 * visa is ANDed with the first device ID, CheckData minus its bits 16..31 is added, a term
	 * built from the first two device IDs is added, and the third and fourth device IDs are
	 * subtracted. A fixed offset is added before the sum is reduced modulo 2^32. The result always
	 * lies in 0..0xFFFFFFFF; InqW, its dh and all four sci_n objects must be non-null.
	 */
	public static final long CalculateSearchVisaNew(KInqByDeviceID InqW, long CheckData)
	{
		long Tmp = 0;
		long Tmp1 = 0;
		  
	    long ServVisa1 = 0;
	    long ServVisa2 = 0;
	    long ServVisa3 = 0;
	    long ServVisa4 = 0;
	    long ServVisa5 = 0;
	    
	    ServVisa1 = Swap32(InqW.dh.lServer_ClientVisa);
	    ServVisa2 = 0xFFFFFFFF & InqW.sci_1.lDeviceID;
	    ServVisa3 = 0xFFFFFFFF & InqW.sci_2.lDeviceID;
	    ServVisa4 = 0xFFFFFFFF & InqW.sci_3.lDeviceID;
	    ServVisa5 = 0xFFFFFFFF & InqW.sci_4.lDeviceID;
	    
	    Tmp = 0;
	    Tmp = ServVisa1 & ServVisa2;
	    // CheckData 0x00050003 adds 0x50003 - 0x5 = 0x4FFFE; only bits 16..31 are subtracted, so a
	    // CheckData below 0x10000 is added whole.
	    Tmp = Tmp + CheckData - ((CheckData >> 16) & 0x0000FFFFL);
	    // Bits 8..31 of the first device ID, with their low 16 bits inverted by the XOR, are ANDed
	    // with the second device ID below; e.g. ID 0x12345678 gives 0x123456 ^ 0xFFFF = 0x12CBA9.
	    Tmp1 = ((ServVisa2 >> 8) & 0x00FFFFFFL) ^ 0xFFFFL; 
	    Tmp1 = Tmp1 & ServVisa3 & 0x00000000FFFFFFFF;
	    Tmp = Tmp + Tmp1 - ServVisa4 - ServVisa5;
	    Tmp = Tmp + 0x01234567;
	    
	    // The subtractions can leave Tmp negative; the loop then does nothing and the mask below
	    // keeps the low 32 bits, so -1 becomes 0xFFFFFFFF. For a sum of 2^32 or more, the loop and
	    // the mask agree, both giving the value modulo 2^32.
	    while (Tmp >= 0x100000000L)
	    {
	    	Tmp = Tmp - 0x100000000L;
	    }
	    
	    Tmp = Tmp & 0x0FFFFFFFFL;
	 
	    return Tmp;
	}	
	
	public static final String LongToStrIP(long lIP)
	{
		String sTmp = "";
		
		int c4 = KDefine.LOWORD_LOBYTE(lIP);
		int c3 = KDefine.LOWORD_HIBYTE(lIP);
		int c2 = KDefine.HIWORD_LOBYTE(lIP);
		int c1 = KDefine.HIWORD_HIBYTE(lIP);
		
		// 將負數處理成其十進位數值
		if (c4 < 0)  c4 = 256 + c4;
		if (c3 < 0)  c3 = 256 + c3;
		if (c2 < 0)  c2 = 256 + c2;
		if (c1 < 0)  c1 = 256 + c1;
		
		// 低位元組在前
		sTmp = String.valueOf(c4) + ".";
		sTmp = sTmp + String.valueOf(c3) + ".";
		sTmp = sTmp + String.valueOf(c2) + ".";
		sTmp = sTmp + String.valueOf(c1);
		
		return sTmp;
	}
	
	public static String IpToStr(int ip) {
        int I1 = ip & 0xFF;
        int I2 = (ip & 0xFF00) >> 8;
        int I3 = (ip & 0xFF0000) >> 16;
        int I4 = (ip & 0xFF000000) >>> 24;

        StringBuilder ipfull = new StringBuilder();
        ipfull.append(I1).append(".").append(I2).append(".").append(I3).append(".").append(I4);
        return ipfull.toString();
    }
	
	public static final int StrToIP(String strIP)
	{
		// split takes a regular expression, hence the escaped dot; a bare "." would match every
		// character and leave no parts.
		String[] sb = strIP.split("\\.");
		byte[] bytes = new byte[4];
		
		for (int i = 0; i < sb.length; i++)
			bytes[i] = (byte)(Integer.parseInt(sb[i]) & 0xFF);
		
		return MAKEINT(bytes[0], bytes[1], bytes[2], bytes[3]); 
	}
	
	public static final byte[] StrToByte(String strIP)
	{
		String[] sb = strIP.split("\\.");
		byte[] bytes = new byte[4];
		
		for (int i = 0; i < sb.length; i++)
			bytes[i] = (byte)(Integer.parseInt(sb[i]) & 0xFF);
		
		return bytes;
	}
	
	/**
	 * Widens each byte to a char with sign extension, so ASCII bytes keep their characters but a
	 * byte such as 0xE9 (-23) becomes U+FFE9 rather than U+00E9; the output has the same length as
	 * ba.
	 */
	public static final char[] ByteArrayToCharArray(byte[] ba)
	{
		char[] ca = new char[ba.length];
		
		for (int i = 0; i < ba.length; i++)
		{
			ca[i] = (char)ba[i];
		}
		
		return ca;
	}
	
	/**
	 *  密碼交換 
	 ***/
	public static final void SetPassword(byte[] cPW, KEncryption KE)
	{
		// Writes eight transformed bytes into KE.pPW: to each cPW[i], KE.dh.cRedundant,
		// KE.pCommon[2] and KE.pCommon[3] are added or subtracted with a sign pattern of its own
		// (positions 5 and 7 share one), and the result is cut to a byte. Example: with cRedundant
		// 1, pCommon[2] 2 and pCommon[3] 3, cPW[0] = 10 gives 10 - 1 - 2 - 3 = 4. cPW and KE.pPW
		// need at least eight entries and pCommon at least four, or an
		// ArrayIndexOutOfBoundsException is thrown.
		long cTmp1 = cPW[0] - KE.dh.cRedundant - KE.pCommon[2] - KE.pCommon[3];
		// The sum is computed in int and then wraps in the byte cast, so 127 + 1 with the other
		// terms at 0 stores -128.
		KE.pPW[0] = (byte)(cPW[0] - KE.dh.cRedundant - KE.pCommon[2] - KE.pCommon[3]);
		KE.pPW[1] = (byte)(cPW[1] + KE.dh.cRedundant - KE.pCommon[2] + KE.pCommon[3]);
		KE.pPW[2] = (byte)(cPW[2] - KE.dh.cRedundant + KE.pCommon[2] + KE.pCommon[3]);
		KE.pPW[3] = (byte)(cPW[3] + KE.dh.cRedundant + KE.pCommon[2] + KE.pCommon[3]);
		KE.pPW[4] = (byte)(cPW[4] - KE.dh.cRedundant + KE.pCommon[2] - KE.pCommon[3]);
		KE.pPW[5] = (byte)(cPW[5] + KE.dh.cRedundant + KE.pCommon[2] - KE.pCommon[3]);
		KE.pPW[6] = (byte)(cPW[6] - KE.dh.cRedundant - KE.pCommon[2] + KE.pCommon[3]);
		KE.pPW[7] = (byte)(cPW[7] + KE.dh.cRedundant + KE.pCommon[2] - KE.pCommon[3]);
	}
	
	/**
	 * Char counterparts of HIBYTE and LOBYTE; a char carries no sign, so 0x9601 splits into 0x96
	 * and 0x01 with no sign bits involved.
	 */
	public static final byte HIBYTE_C(char wSour)
	{
		return (byte)((wSour & 0xFF00) >> 8); 
	}	
	public static final byte LOBYTE_C(char wSour)
	{
		return (byte)(wSour & 0x00FF); 
	}   
	
	/**
	 * Turns two bytes holding ASCII hex digits into one byte, with src0 as the high nibble, so '3'
	 * and 'a' give 0x3A. Each byte becomes a one-character String in the platform default charset
	 * and is read by Byte.decode with a 0x prefix; anything but a single hex digit throws
	 * NumberFormatException.
	 */
	public static byte uniteBytes(byte src0, byte src1) {
	    byte _b0 = Byte.decode("0x" + new String(new byte[]{src0}))
	        .byteValue();
	        _b0 = (byte) (_b0 << 4);
	     byte _b1 = Byte.decode("0x" + new String(new byte[]{src1}))
	        .byteValue();
	     byte ret = (byte) (_b0 ^ _b1);
	     return ret;
	   }
	
	/**
	 * indexOf into this string gives 0..15 for '0'..'9' and 'a'..'f'; 'A'..'F' sit at 26..31,
	 * which the & 0xF in hexToByte folds to 10..15. A space lands at 16 and so reads as 0, and any
	 * other character gives -1, which the mask turns into 15.
	 */
	private static final String HEXINDEX = "0123456789abcdef          ABCDEF";
	private static final char[] HEXCHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	/**
	 * Reads hex two characters per byte, first character as the high nibble, in either case, so
	 * "3aFF" gives {0x3A, (byte)0xFF}. An odd trailing character is dropped, an empty string gives
	 * an empty array, and characters outside HEXINDEX are read as 15 rather than rejected.
	 */
	public static byte[] hexToByte(String hex){        
        int m = 0, n = 0;
        int byteLen = hex.length() / 2; // 每兩個字元描述一個位元組        
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2;
            n = m + 1;
            int intVal = HEXINDEX.indexOf(hex.charAt(m)) & 0xf;
            intVal = intVal << 4;
            intVal += HEXINDEX.indexOf(hex.charAt(n)) & 0x0f;
            ret[i] = Byte.valueOf((byte)intVal);            
        }
        return ret;
	}
	
	
	/**
	 * Builds a dimmer key code from parts: 0xD000 with iDimmerLevel in bits 8..11, 0x80 when
	 * iSelect is 1 and 0x90 for any other iSelect, then iLightNo ORed into the low bits. (1, 3, 6)
	 * gives 0xD683, KEY_ADJ_LAMP1_060P__3, and (2, 12, 0) gives 0xD09C, KEY_ADJ_LAMP2_100P__12.
	 * Values are ORed without range checks, so a level or light number outside 0..15 overlaps the
	 * neighbouring fields.
	 */
	public static int GetSendDimmerLightCode(int iSelect, int iLightNo, int iDimmerLevel)
	{
		int iReturn = 0;
		
		iReturn = (0xD000 | (iDimmerLevel << 8)); 
    	if (iSelect == 1)
    		iReturn = iReturn | 0x80;
    	else
    		iReturn = iReturn | 0x90;
    		
    	iReturn = iReturn | iLightNo;
        
       return iReturn;
	}


}
