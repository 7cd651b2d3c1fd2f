/*
 * Shows a full-screen security panel with sixteen numbered buttons, whose backgrounds reflect
 * per-button active and flashing bits and whose captions come from macro names, plus an arm
 * indicator. onCreate finds the views and makes this activity the click listener for renew, arm,
 * disarm and clear. It then reads through Login.ci and draws the indicator, the button images and
 * the captions from ConnectIp.lv. Arm and disarm write PARAMETER_SECURITY_A, re-read, and redraw
 * only the indicator, while renew redraws images and captions. The numbered buttons live in static
 * fields shared by every instance, so the drawing methods depend on onCreate having run, and
 * onDestroy releases them.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

public class Sec extends Activity implements View.OnClickListener{
	/**
	 * Static, so a later Sec instance overwrites them; A_SetButtonImage and A_SetButtonCaption
	 * write through these fields and therefore need onCreate's lookups to have run first.
	 */
	public static  Button btnsec_01 = null;
	public static  Button btnsec_02 = null;
	public static  Button btnsec_03 = null;
	public static  Button btnsec_04 = null;
	public static  Button btnsec_05 = null;
	public static  Button btnsec_06 = null;
	public static  Button btnsec_07 = null;
	public static  Button btnsec_08 = null;
	public static  Button btnsec_09 = null;
	public static  Button btnsec_10 = null;
	public static  Button btnsec_11 = null;
	public static  Button btnsec_12 = null;
	public static  Button btnsec_13 = null;
	public static  Button btnsec_14 = null;
	public static  Button btnsec_15 = null;
	public static  Button btnsec_16 = null;
	
	private Button btnsec_exit=null;
	private Button btnsec_help=null;
	private Button btnsec_menu=null;
	private Button btnsec_arm_r=null;
	private Button btnsec_renew=null;
	private Button btnsec_arm=null;
	private Button btnsec_disarm=null;
	private Button btnsec_clr=null;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        // Title removal has to come before setContentView, since Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Cancel windows caption
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
	    setContentView(R.layout.la_sec);
	    // Runs after setContentView so that al_sec and its children exist when
	    // LocalVar.FixupPosition receives the layout.
	    LocalVar.FixupPosition((AbsoluteLayout) this.findViewById(R.id.al_sec));
	    
	    btnsec_exit=(Button) findViewById(R.id.btnsec_exit);
	    btnsec_menu=(Button) findViewById(R.id.btnsec_menu);	    
	    btnsec_help=(Button) findViewById(R.id.btnsec_help);
	    btnsec_arm_r=(Button) findViewById(R.id.btnsec_arm_r);
	    btnsec_renew=(Button) findViewById(R.id.btnsec_renew);
	    btnsec_arm=(Button) findViewById(R.id.btnsec_arm);
	    btnsec_disarm=(Button) findViewById(R.id.btnsec_disarm);
	    btnsec_clr=(Button) findViewById(R.id.btnsec_clr);
		
	    btnsec_01=(Button) findViewById(R.id.btnsec_01);
	    btnsec_02=(Button) findViewById(R.id.btnsec_02);
	    btnsec_03=(Button) findViewById(R.id.btnsec_03);
	    btnsec_04=(Button) findViewById(R.id.btnsec_04);
	    btnsec_05=(Button) findViewById(R.id.btnsec_05);
	    btnsec_06=(Button) findViewById(R.id.btnsec_06);
	    btnsec_07=(Button) findViewById(R.id.btnsec_07);
	    btnsec_08=(Button) findViewById(R.id.btnsec_08);
	    btnsec_09=(Button) findViewById(R.id.btnsec_09);
	    btnsec_10=(Button) findViewById(R.id.btnsec_10);
	    btnsec_11=(Button) findViewById(R.id.btnsec_11);
	    btnsec_12=(Button) findViewById(R.id.btnsec_12);
	    btnsec_13=(Button) findViewById(R.id.btnsec_13);
	    btnsec_14=(Button) findViewById(R.id.btnsec_14);
	    btnsec_15=(Button) findViewById(R.id.btnsec_15);
	    btnsec_16=(Button) findViewById(R.id.btnsec_16);
        	    
	    // Renew, arm, disarm, clear and the sixteen numbered buttons all share this activity's
	    // onClick, which dispatches by view id; help, menu and exit get their own listeners below.
	    btnsec_renew.setOnClickListener(this);
	    btnsec_arm.setOnClickListener(this);
	    btnsec_disarm.setOnClickListener(this);	    
	    btnsec_clr.setOnClickListener(this);	    
	    btnsec_01.setOnClickListener(this);
	    btnsec_02.setOnClickListener(this);
	    btnsec_03.setOnClickListener(this);
	    btnsec_04.setOnClickListener(this);
	    btnsec_05.setOnClickListener(this);
	    btnsec_06.setOnClickListener(this);
	    btnsec_07.setOnClickListener(this);
	    btnsec_08.setOnClickListener(this);
	    btnsec_09.setOnClickListener(this);
	    btnsec_10.setOnClickListener(this);
	    btnsec_11.setOnClickListener(this);
	    btnsec_12.setOnClickListener(this);
	    btnsec_13.setOnClickListener(this);
	    btnsec_14.setOnClickListener(this);
	    btnsec_15.setOnClickListener(this);
	    btnsec_16.setOnClickListener(this);	    
	    
	    // Each redraw below renders from ConnectIp.lv state, so a Login.ci read comes before it:
	    // image data before the arm indicator and the button images, and caption data before the
	    // captions.
	    Login.ci.ReadRFTMacroImageFromHC();
	    A_ArmSetButton();
	    Login.ci.ReadRFTMacroImageFromHC();
        A_SetButtonImage();
	    Login.ci.ReadRFTMacroCaptionFromHC();
	    A_SetButtonCaption();
	    	    
	    btnsec_help.setOnClickListener(new Button.OnClickListener() 
		{	
			@Override
			 public void onClick(View v) 
			 {
				Intent intent = new Intent();
				intent.setClass(Sec.this, Help.class);
				Sec.this.startActivity(intent);
			 }		
		});
	    
	    // Menu reports GotoMain=1 through showResults so the caller can tell it apart from exit,
	    // which finishes without setting a result and so returns RESULT_CANCELED.
	    btnsec_menu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showResults();
				finish();	
			}
		});
	    
	    btnsec_exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();	
			}
		});
	    
	    btnsec_help.setOnClickListener(new Button.OnClickListener() 
		{	
			@Override
			 public void onClick(View v) 
			 {
				Intent intent = new Intent();
				intent.setClass(Sec.this, Help.class);
				Sec.this.startActivity(intent);
			 }		
		});
    }
		
	@Override
	public void onClick(View button) 
	{
		switch(button.getId())
		{
			// Renew refreshes images and captions but not the arm indicator, which only arm,
			// disarm and onCreate redraw.
			case R.id.btnsec_renew:
			{
				Login.ci.ReadRFTMacroImageFromHC();
	            A_SetButtonImage();
			    Login.ci.ReadRFTMacroCaptionFromHC();
			    A_SetButtonCaption();
			}
			break;
			
			case R.id.btnsec_arm:
			{
				// Set on ConnectIp.lv before Send_RWParameter writes PARAMETER_SECURITY_A;
				// A_ArmSetButton afterwards reads ppsaPC.bEnableSecurityWithSMS, a different
				// field, so the indicator shows what the re-read left there rather than this value
				// directly.
				ConnectIp.lv.bEnableSecurityWithSMS = 1;
				Login.ci.Send_RWParameter(KDefine.PARAMETER_SECURITY_A, KDefine.PARAMETER_WRITE, false);
				Login.ci.ReadRFTMacroImageFromHC();
				A_ArmSetButton();
			}
			break;
			
			case R.id.btnsec_disarm:
			{
				// Mirror of arm with 0; the same order of write, re-read and redraw applies.
				ConnectIp.lv.bEnableSecurityWithSMS = 0;
				Login.ci.Send_RWParameter(KDefine.PARAMETER_SECURITY_A, KDefine.PARAMETER_WRITE, false);
				Login.ci.ReadRFTMacroImageFromHC();
				A_ArmSetButton();
			}		
			break;
			
			case R.id.btnsec_clr:
			{
				// Clear sends KEY_MACRO__12 through the PC08 control parameter; nothing is redrawn afterwards.
				ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__12;
				Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false);
			}
			break;			
		}
	}
	
	/**
	 * Buttons 1 to 16 take the names of mc1 to mc16 in ConnectIp.lv.pprftmcPC one to one, each
	 * passed through GetCaption_1Line with 8 as the second argument.
	 */
	public void A_SetButtonCaption()
	{
		stParameterRFTMacroCtrl pprftmcPC = ConnectIp.lv.pprftmcPC;
		
		btnsec_01.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc1.aName,8));
		btnsec_02.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc2.aName,8));
		btnsec_03.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc3.aName,8));
		btnsec_04.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc4.aName,8));
		btnsec_05.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc5.aName,8));
		btnsec_06.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc6.aName,8));
		btnsec_07.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc7.aName,8));
		btnsec_08.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc8.aName,8));
		
		btnsec_09.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc9.aName,8));
		btnsec_10.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc10.aName,8));
		btnsec_11.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc11.aName,8));
		btnsec_12.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc12.aName,8));
		btnsec_13.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc13.aName,8));
		btnsec_14.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc14.aName,8));
		btnsec_15.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc15.aName,8));
		btnsec_16.setText(ConnectIp.lv.GetCaption_1Line(pprftmcPC.mc16.aName,8));
	}
	
	/**
	 * Buttons 1 to 8 read the first pair of bytes and buttons 9 to 16 the second pair, each with a
	 * single-bit mask from 0x01 to 0x80; button 11, for example, uses the 9To16 bytes with mask
	 * 0x04.
	 */
	public void A_SetButtonImage()
	{
		StParameterSecurityA ppsaPC = ConnectIp.lv.ppsaPC;
        
		// Copied into locals once, so all sixteen calls see the same values.
		byte uRFTActiveLED1To8 = ppsaPC.uRFTActiveLED1To8;
		byte uRFTActiveLED9To16 = ppsaPC.uRFTActiveLED9To16;
		byte uRFTIsFlashLED1To8 = ppsaPC.uRFTIsFlashLED1To8;
		byte uRFTIsFlashLED9To16 = ppsaPC.uRFTIsFlashLED9To16;
				
		btnsec_01.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x01));
		btnsec_02.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x02));
		btnsec_03.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x04));
		btnsec_04.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x08));
		btnsec_05.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x10));
		btnsec_06.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x20));
		btnsec_07.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x40));
		btnsec_08.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED1To8, uRFTIsFlashLED1To8, (byte)0x80));
		
		btnsec_09.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x01));
		btnsec_10.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x02));
		btnsec_11.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x04));
		btnsec_12.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x08));
		btnsec_13.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x10));
		btnsec_14.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x20));
		btnsec_15.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x40));
		btnsec_16.setBackgroundDrawable(GetApdStatusLightDrawable(uRFTActiveLED9To16, uRFTIsFlashLED9To16, (byte)0x80));
	}
	
	/**
	 * Maps the tag from GetApdStatusLightTag onto a background; since that method returns only 0,
	 * 1 or 2, the default branch is not reached in practice.
	 */
	public Drawable GetApdStatusLightDrawable(byte uRFTActiveLED, byte uRFTIsFlashLED, byte uAnd) 
    {
		Drawable	rDrawable = null;
		
		switch (GetApdStatusLightTag(uRFTActiveLED, uRFTIsFlashLED, uAnd))
		{	
			case 0:
				rDrawable = getResources().getDrawable(R.drawable.v_btnsec_batt_normal);//	GREEN_BAR_SMALL	_TAG:0
				break;
				
			case 1:
				rDrawable = getResources().getDrawable(R.drawable.v_btnsec_batt_trigger);//YELLOW_BAR_SMALL	_TAG:1
				break;
				
			case 2:
				rDrawable = getResources().getDrawable(R.drawable.v_btnsec_batt_low);//RED_BAR_SMALL,_TAG:2
				break;
				
			default:
				rDrawable = getResources().getDrawable(R.drawable.v_btnsec_batt_normal);//GREEN_BAR_SMALL,		_TAG:0
				break;
        }
		
		return rDrawable;	
    }	
	
	// 0: inactive, 1: active and steady, 2: active and flashing
	public static int GetApdStatusLightTag(byte uRFTActiveLED, byte uRFTIsFlashLED, byte uAnd) 
    {
		int 	rTag = 0;
        
        // The bytes are sign-extended to int before the AND, but only zero versus nonzero is
        // tested, so mask 0x80 still works: (byte)0x80 with mask (byte)0x80 gives nonzero, while
        // 0x01 with that mask gives 0. Example: active 0x05 and flash 0x04 give 2 for mask 0x04, 1
        // for mask 0x01 and 0 for mask 0x02.
        if ((uRFTActiveLED & uAnd) != 0) 
        {
        	if((uRFTIsFlashLED & uAnd) == 0)
				rTag = 1;
        	else
        		rTag = 2;
		} 
        else
        {
			rTag = 0;
        }	

        return rTag;
    }
	
	public void DisplayToast(String str)
    {
    	Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    	
    }
	
	/**
	 * Any value other than exactly 1, such as 0, shows the unpressed arm image; only 1 shows the
	 * pressed one.
	 */
	public void A_ArmSetButton()
	{	
		if(ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS != 1)
			btnsec_arm_r.setBackgroundResource(R.drawable.v_btn_arm_org);
		else
			btnsec_arm_r.setBackgroundResource(R.drawable.v_btn_arm_press);
	}
	
	/**
	 * Puts GotoMain as the string "1" in the result extras with RESULT_OK, then finishes, so the
	 * calling activity receives it in its result callback.
	 */
	private void showResults()
	{
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();  
		/* -------------------------------------------------------------------------      
		 * -- Use Intent object to transmit GotoMain information. --
		 * @GotoMain=1-->go to menu
		 * -------------------------------------------------------------------------*/
        mBundle.putString("GotoMain", "1");
        mIntent.putExtras(mBundle);
        setResult(RESULT_OK,mIntent);
        finish();
	}
	
	@Override
	protected void onDestroy() {
		// Let go of the views, unless a newer Sec has set them since.
		if (btnsec_01 == findViewById(R.id.btnsec_01))
			btnsec_01 = btnsec_02 = btnsec_03 = btnsec_04 = btnsec_05 = btnsec_06 = btnsec_07 = btnsec_08
					= btnsec_09 = btnsec_10 = btnsec_11 = btnsec_12 = btnsec_13 = btnsec_14 = btnsec_15 = btnsec_16 = null;
		super.onDestroy();
	}
}
