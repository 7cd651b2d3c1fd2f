/*
 * Serializes and parses a 96-byte security parameter record at fixed offsets after a
 * KDeviceHeader. getData and setData visit the fields in the same order, advancing a running
 * position: mode and type, device ID, common bytes, three enable flags, two SMS limit words, the
 * power and SMS-type bytes, a verify byte and a delay word, four LED mask bytes and a final code
 * byte. pCommon is the only array, and setData copies into it instead of replacing it.
 */
package com.ixvevex.hc12_c;

public class StParameterSecurityA {
	/**
	 * Fixed size of the record. The fields use the header length plus 27 bytes, so the header may
	 * be at most 69 bytes, and getData leaves the remaining tail zero.
	 */
	public final static int PARAMETER_SECURITY_A_SIZE = 96;

	public StParameterSecurityA ()
	{
		dh = new KDeviceHeader();
		pCommon = new byte[4];
	}
	
	public int getLength() { return  PARAMETER_SECURITY_A_SIZE;	}
	

	public KDeviceHeader dh;

	public byte uParameterMode;
	public byte uParameterType;

	public long lDeviceID;

	public byte[] pCommon;

	public byte bEnableAllRFTDevice;
	public byte bEnableAllRFTBuzzer;
	public byte bEnableSecurityWithSMS;

	public short iMaxSMSInMinutes;

	public short iMaxSMSTimes;


	public byte uPowerSwitchOnDuration;
	public byte uTypeOfSMS;

	public byte uSecurityEnableDelayTimeVerifyID;

	public short iDelayTimeForSecurityEnable;

	public byte uRFTActiveLED1To8;
	public byte uRFTActiveLED9To16;
	public byte uRFTIsFlashLED1To8;
	public byte uRFTIsFlashLED9To16;
	public byte bPTCode;
	
	
	
	public byte[] getData(){
		int nTotalLength = getLength();
		int nPos = 0;
		byte[] pBuffer = new byte[nTotalLength];

		System.arraycopy( dh.getData(), 0, pBuffer, nPos, dh.getLength());
		nPos += dh.getLength();

		pBuffer[nPos ] = uParameterMode; nPos += 1;
		pBuffer[nPos ] = uParameterType; nPos += 1;

		pBuffer[nPos+0] = KDefine.LOWORD_LOBYTE(lDeviceID); 		
		pBuffer[nPos+1] = KDefine.LOWORD_HIBYTE(lDeviceID); 		
		pBuffer[nPos+2] = KDefine.HIWORD_LOBYTE(lDeviceID); 		
		pBuffer[nPos+3] = KDefine.HIWORD_HIBYTE(lDeviceID); nPos+=4;

		System.arraycopy( pCommon, 0, pBuffer, nPos, 4); nPos += 4;

		pBuffer[nPos ] = bEnableAllRFTDevice; nPos += 1;
		pBuffer[nPos ] = bEnableAllRFTBuzzer; nPos += 1;
		pBuffer[nPos ] = bEnableSecurityWithSMS; nPos += 1;

		// Each 16-bit field is written high byte first; setData reads it back by passing the same
		// two positions to MAKEWORD in that order.
		pBuffer[nPos+0] = KDefine.HIBYTE(iMaxSMSInMinutes); 		
		pBuffer[nPos+1] = KDefine.LOBYTE(iMaxSMSInMinutes); nPos+=2;


		pBuffer[nPos+0] = KDefine.HIBYTE(iMaxSMSTimes); 		
		pBuffer[nPos+1] = KDefine.LOBYTE(iMaxSMSTimes); 
		nPos+=2;

		pBuffer[nPos ] = uPowerSwitchOnDuration;  nPos += 1;
		pBuffer[nPos ] = uTypeOfSMS; nPos += 1;

		pBuffer[nPos ] = uSecurityEnableDelayTimeVerifyID; nPos += 1;
		// The delay word comes straight after the single verify byte, so it sits at header length
		// plus 20 and 21.
		pBuffer[nPos+0] = KDefine.HIBYTE(iDelayTimeForSecurityEnable); 		
		pBuffer[nPos+1] = KDefine.LOBYTE(iDelayTimeForSecurityEnable); nPos+=2;

		pBuffer[nPos ] = uRFTActiveLED1To8;  nPos += 1;
		pBuffer[nPos ] = uRFTActiveLED9To16;  nPos += 1;
		pBuffer[nPos ] = uRFTIsFlashLED1To8;  nPos += 1;
		pBuffer[nPos ] = uRFTIsFlashLED9To16;  nPos += 1;
		pBuffer[nPos ] = bPTCode;  nPos += 1;

		return pBuffer;
	}


	/**
	 * Needs the header length plus 27 bytes available from nOffset. A shorter buffer throws
	 * instead of returning false, because the method only ever returns true.
	 */
	public boolean setData( byte[] pBuffer, int nOffset) {

		int nPos = nOffset;
		dh.setData(pBuffer, nPos);
		nPos += dh.getLength();
		uParameterMode = (byte) pBuffer[nPos ]; nPos+=1;	
		uParameterType = (byte) pBuffer[nPos ]; nPos += 1;

		lDeviceID = KDefine.MAKELONG(pBuffer[nPos+3], pBuffer[nPos+2], pBuffer[nPos+1], pBuffer[nPos+0]);
		nPos+=4;

		System.arraycopy( pBuffer, nPos, pCommon, 0, 4); nPos += 4;

		bEnableAllRFTDevice = pBuffer[nPos ]; nPos += 1;
		bEnableAllRFTBuzzer = pBuffer[nPos ]; nPos += 1;
		bEnableSecurityWithSMS = pBuffer[nPos ]; nPos += 1;

		iMaxSMSInMinutes = KDefine.MAKEWORD( pBuffer[nPos ], pBuffer[nPos+1]); nPos+=2;
		iMaxSMSTimes = KDefine.MAKEWORD( pBuffer[nPos ], pBuffer[nPos+1]); nPos+=2;

		uPowerSwitchOnDuration = pBuffer[nPos ]; nPos += 1;
		uTypeOfSMS = pBuffer[nPos ]; nPos += 1;
		uSecurityEnableDelayTimeVerifyID = pBuffer[nPos ]; nPos += 1;
		iDelayTimeForSecurityEnable = KDefine.MAKEWORD( pBuffer[nPos ], pBuffer[nPos+1]); nPos+=2;

		uRFTActiveLED1To8 = pBuffer[nPos ]; nPos += 1;
		uRFTActiveLED9To16 = pBuffer[nPos ]; nPos += 1;

		uRFTIsFlashLED1To8 = pBuffer[nPos ]; nPos += 1;
		uRFTIsFlashLED9To16 = pBuffer[nPos ]; nPos += 1;

		bPTCode = pBuffer[nPos ]; nPos += 1;


		return true;
	}}
