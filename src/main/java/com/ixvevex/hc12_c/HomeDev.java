/*
 * Lists seven home devices, captioned from the shared stNames_HomeAllDevice record. Tapping a
 * device stores its number in ConnectIp.lv.HomeDevice and sends a device key code through
 * Login.ci. The tap then opens either Home or Home2 for a result. The choice comes from a forced
 * section or from that device's HomeZone flag. Results returned by that screen are read in
 * onActivityResult, which either closes this screen or reopens a chosen section. State passes
 * between the screens only through the shared ConnectIp.lv fields and the result bundles.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

public class HomeDev extends Activity 
implements View.OnClickListener {
    // Controls
    public static Button btnhomedev_1 = null;
    public static Button btnhomedev_2 = null;
    public static Button btnhomedev_3 = null;
    public static Button btnhomedev_4 = null;
    public static Button btnhomedev_5 = null;
    public static Button btnhomedev_6 = null;
    public static Button btnhomedev_7 = null;
    
    private Button btnhomedev_exit = null;
    private Button btnhomedev_help = null;
    private Button btnhomedev_menu = null;
    private Button btnhomedev_arm = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title
		requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Remove notification bar
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.la_homedev);

		// Align all controls depending on screen size
		AbsoluteLayout al = (AbsoluteLayout) findViewById( R.id.al_homedev );
		LocalVar.FixupPosition( al );
        
    	//set buttons
        btnhomedev_exit = (Button) findViewById(R.id.btnhomedev_exit);
        btnhomedev_help = (Button) findViewById(R.id.btnhomedev_help);
        btnhomedev_menu = (Button) findViewById(R.id.btnhomedev_menu);
        btnhomedev_arm = (Button) findViewById(R.id.btnhomedev_arm);

        // These static references are replaced on each creation. The touch listener built in
        // setOnTouch changes backgrounds through them, not through the touched view.
        btnhomedev_1 = (Button) findViewById(R.id.btnhomedev_1);
        btnhomedev_2 = (Button) findViewById(R.id.btnhomedev_2);
        btnhomedev_3 = (Button) findViewById(R.id.btnhomedev_3);
        btnhomedev_4 = (Button) findViewById(R.id.btnhomedev_4);
        btnhomedev_5 = (Button) findViewById(R.id.btnhomedev_5);
        btnhomedev_6 = (Button) findViewById(R.id.btnhomedev_6);
        btnhomedev_7 = (Button) findViewById(R.id.btnhomedev_7);
        
        // Only the device buttons use this activity's onClick. Exit, menu and help get their own
        // listeners below.
        btnhomedev_1.setOnClickListener(this);
        btnhomedev_2.setOnClickListener(this);
        btnhomedev_3.setOnClickListener(this);
        btnhomedev_4.setOnClickListener(this);
        btnhomedev_5.setOnClickListener(this);
        btnhomedev_6.setOnClickListener(this);
        btnhomedev_7.setOnClickListener(this);
    	
    	// The macro read precedes the arm button update. The caption read, called with (byte) 4
    	// and 0, precedes copying the all-device names onto the buttons.
    	Login.ci.ReadRFTMacroImageFromHC();
    	A_ArmSetButton();
    	Login.ci.ReadCaptionFromHC( ConnectIp.NAME_HOME_DEVICE, 0, false );
    	A_SetDeviceCaption();
    	
    	btnhomedev_exit.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				HomeDev.this.finish();
			}
		});
    	
    	// Menu and exit both just close, without setting a result.
    	btnhomedev_menu.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				HomeDev.this.finish();
			}
		});
    	
    	btnhomedev_help.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                Intent intent = new Intent();
                intent.setClass( HomeDev.this, Help.class );
                startActivity( intent) ;
			}
		});
        
    }

    /**
     * Same rule as in Home2: the pressed arm background is shown only when bEnableSecurityWithSMS
     * equals 1.
     */
    public void A_ArmSetButton() {
		if ( ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS != 1 ) {
			btnhomedev_arm.setBackgroundResource( R.drawable.v_btn_arm_org );
		} else {
			btnhomedev_arm.setBackgroundResource( R.drawable.v_btn_arm_press );
		}
    }

    /**
     * The keys are checked in the order GotoMain, GotoSection1, GotoSection2, and the first one
     * equal to "1" decides. A key that is absent reads as null, hence the null checks. For
     * example, a Home2 section button returns "GotoSection1", which leads to InputHome(1) and
     * opens Home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch ( resultCode ) {
    	case RESULT_OK:
    		if ( !data.getExtras().isEmpty() ) {
	    		Bundle bundle = data.getExtras();
	    		String sGotoMain = bundle.getString( "GotoMain" );
	    		
	    		String sGotoSection1 = bundle.getString( "GotoSection1" );
	    		
	    		String sGotoSection2 = bundle.getString( "GotoSection2" );
	    		
	    		if ( sGotoMain != null && sGotoMain.equals( "1" )) {
	                this.finish();
	    		} else if ( sGotoSection1 != null && sGotoSection1.equals( "1" )) {
	                InputHome( 1 );
	    		} else if ( sGotoSection2 != null && sGotoSection2.equals( "1" )) {
	                InputHome( 2 );
	    		}
    		}
			break;
    	}
	}
	
    /**
     * Device buttons 1 to 7 take Name01 to Name07, each cut to 10 characters. This is the same
     * record and length that Home2 uses for its hint, so the names match.
     */
    public void A_SetDeviceCaption() {
    	int iEditLength = 10;
    	StParameterNames_PC stNames = ConnectIp.lv.stNames_HomeAllDevice;
        btnhomedev_1.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name01, iEditLength ));
        btnhomedev_2.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name02, iEditLength ));
        btnhomedev_3.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name03, iEditLength ));
        btnhomedev_4.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name04, iEditLength ));
        btnhomedev_5.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name05, iEditLength ));
        btnhomedev_6.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name06, iEditLength ));
        btnhomedev_7.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name07, iEditLength ));
    }
    
    /**
     * An argument of 2 forces Home2 and 1 forces Home. Any other value, 0 from onClick, checks the
     * HomeZone flag for the current HomeDevice. For example, HomeDevice 3 with HomeZone3 true
     * opens Home2, and with HomeZone3 false it opens Home. A HomeDevice outside 1 to 7 opens Home.
     */
    public void InputHome( int iForceInputSection2 ) {
		boolean bInputZone2 = true;
		if ( iForceInputSection2 == 2 ) {
			bInputZone2 = true;
		} else if ( iForceInputSection2 == 1 ) {
			bInputZone2 = false;
		} else if ((( ConnectIp.lv.HomeDevice == 1 ) && ( ConnectIp.lv.HomeZone1 )) ||
				(( ConnectIp.lv.HomeDevice == 2 ) && ( ConnectIp.lv.HomeZone2 )) ||
				(( ConnectIp.lv.HomeDevice == 3 ) && ( ConnectIp.lv.HomeZone3 )) ||
				(( ConnectIp.lv.HomeDevice == 4 ) && ( ConnectIp.lv.HomeZone4 )) ||
				(( ConnectIp.lv.HomeDevice == 5 ) && ( ConnectIp.lv.HomeZone5 )) ||
				(( ConnectIp.lv.HomeDevice == 6 ) && ( ConnectIp.lv.HomeZone6 )) ||
				(( ConnectIp.lv.HomeDevice == 7 ) && ( ConnectIp.lv.HomeZone7 ))) {
			
			bInputZone2 = true;
			
		} else {
			bInputZone2 = false;
		}
		
        Intent intent = new Intent();
        if ( bInputZone2 ) {
            intent.setClass( this, Home2.class );
        } else {
            intent.setClass( this, Home.class );
        }
        
        // An empty bundle is attached, so the child screen gets its device only from
        // ConnectIp.lv.HomeDevice. Request code 0 is used, and onActivityResult ignores the
        // request code.
        Bundle bundle = new Bundle(); 
        intent.putExtras( bundle );
        startActivityForResult( intent, 0 );
    }

	/**
	 * HomeDevice must be set before InputHome, because the choice of screen and the child screen's
	 * onCreate both read it. The key codes are fixed per device and do not follow the button
	 * order.
	 */
	public void onClick(View button) {
        switch ( button.getId() ) {
		case R.id.btnhomedev_1:
        	ConnectIp.lv.HomeDevice = 1;
            ConnectIp.lv.iKeyCode = KDefine.KEY_TV;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;

		case R.id.btnhomedev_2:
        	ConnectIp.lv.HomeDevice = 2;
            ConnectIp.lv.iKeyCode = KDefine.KEY_AUX2_CD;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;

		case R.id.btnhomedev_3:
        	ConnectIp.lv.HomeDevice = 3;
            ConnectIp.lv.iKeyCode = KDefine.KEY_AUX1_DVD;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;

		case R.id.btnhomedev_4:
        	ConnectIp.lv.HomeDevice = 4;
            ConnectIp.lv.iKeyCode = KDefine.KEY_STB;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;

		case R.id.btnhomedev_5:
        	ConnectIp.lv.HomeDevice = 5;
            ConnectIp.lv.iKeyCode = KDefine.KEY_VCR;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;

		case R.id.btnhomedev_6:
        	ConnectIp.lv.HomeDevice = 6;
            ConnectIp.lv.iKeyCode = KDefine.KEY_CATV;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;

		case R.id.btnhomedev_7:
        	ConnectIp.lv.HomeDevice = 7;
            ConnectIp.lv.iKeyCode = KDefine.KEY_AUX;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            InputHome( 0 );
			break;
        }
	}

	/**
	 * On ACTION_DOWN, the listener shows the pressed device background on the matching static
	 * button and returns true, which consumes the event. Other actions return false and pass on to
	 * the button's own handling.
	 */
	void setOnTouch( Button btn ) {
		btn.setOnTouchListener( new android.view.View.OnTouchListener() {
			public boolean onTouch( View v, MotionEvent event ) {
				boolean isProcessing = false;
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					switch ( v.getId() ) {
		            case R.id.btnhomedev_1:
		            	btnhomedev_1.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
		                
		            case R.id.btnhomedev_2:
		            	btnhomedev_2.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
		                
		            case R.id.btnhomedev_3:
		            	btnhomedev_3.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
		                
		            case R.id.btnhomedev_4:
		            	btnhomedev_4.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
		                
		            case R.id.btnhomedev_5:
		            	btnhomedev_5.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
		                
		            case R.id.btnhomedev_6:
		            	btnhomedev_6.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
		                
		            case R.id.btnhomedev_7:
		            	btnhomedev_7.setBackgroundResource( R.drawable.v_btnhome_device_press );
		                break;
					}
					isProcessing = true;
				}
				
				return isProcessing;
			}
		});
	}
	
    public void DisplayToast( String message ) {
        Toast.makeText( this, message, Toast.LENGTH_SHORT ).show();
    }

    @Override
    protected void onDestroy() {
        // Let go of the views, unless a newer HomeDev has set them since.
        if (btnhomedev_1 == findViewById(R.id.btnhomedev_1))
            btnhomedev_1 = btnhomedev_2 = btnhomedev_3 = btnhomedev_4 = btnhomedev_5 = btnhomedev_6 = btnhomedev_7 = null;
        super.onDestroy();
    }
    
}
