/*
 * Shows a twelve-key pad for the device chosen in ConnectIp.lv.HomeDevice, captioned from that
 * device's name record, with a hint line naming the device. onCreate first reads macro and caption
 * data through Login.ci and then applies it to the screen. After that, each key press is handled
 * in onClick. A digit key is highlighted and its key code is sent through the shared
 * ConnectIp.lv.iKeyCode field and Login.ci.Send_RWParameter. Navigation buttons end the screen
 * with a RESULT_OK bundle carrying "GotoMain" or "GotoSection1", and the calling screen decides
 * what opens next.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Home2 extends Activity 
implements View.OnClickListener {
    // Controls
    public static Button btnhome2_01 = null;
    public static Button btnhome2_02 = null;
    public static Button btnhome2_03 = null;
    public static Button btnhome2_04 = null;
    public static Button btnhome2_05 = null;
    public static Button btnhome2_06 = null;
    public static Button btnhome2_07 = null;
    public static Button btnhome2_08 = null;
    public static Button btnhome2_09 = null;
    public static Button btnhome2_10 = null;
    public static Button btnhome2_11 = null;
    public static Button btnhome2_12 = null;
    /**
     * Enter and mute are wired to onClick like the digits, but they send fixed codes and never
     * become the highlighted button.
     */
    public static Button btnhome_enter_p2 = null;
    public static Button btnhome_mute_p2 = null;

    // Current button
    private Button CurrBtn = null;
    
    private Button btnhome2_exit = null;
    private Button btnhome2_help = null;
    private Button btnhome2_menu = null;
    private Button btnhome2_arm = null;
    private Button btnhome2_bk = null;
    private Button btnhome2_section = null;
    private Button btnhome2_change_sec1 = null;
    private Button btnhome2_change_sec2 = null;
	private TextView tvhome2_hint = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title
		requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Remove notification bar
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.la_home2);

		// Align all controls depending on screen size
		AbsoluteLayout al = (AbsoluteLayout) findViewById( R.id.al_home2 );
		LocalVar.FixupPosition( al );
        
    	//set buttons
        btnhome2_exit = (Button) findViewById(R.id.btnhome2_exit);
        btnhome2_help = (Button) findViewById(R.id.btnhome2_help);
        btnhome2_menu = (Button) findViewById(R.id.btnhome2_menu);
        btnhome2_arm = (Button) findViewById(R.id.btnhome2_arm);
        btnhome2_bk = (Button) findViewById(R.id.btnhome2_bk);
        btnhome2_section = (Button) findViewById(R.id.btnhome2_section);
        btnhome2_change_sec1 = (Button) findViewById(R.id.btnhome2_change_sec1);
        btnhome2_change_sec2 = (Button) findViewById(R.id.btnhome2_change_sec2);

		tvhome2_hint = (TextView) findViewById(R.id.tvhome2_hint);

        // These static references are replaced every time a Home2 is created, so they always point
        // at the views of the most recently created instance.
        btnhome2_01 = (Button) findViewById(R.id.btnhome2_01);
        btnhome2_02 = (Button) findViewById(R.id.btnhome2_02);
        btnhome2_03 = (Button) findViewById(R.id.btnhome2_03);
        btnhome2_04 = (Button) findViewById(R.id.btnhome2_04);
        btnhome2_05 = (Button) findViewById(R.id.btnhome2_05);
        btnhome2_06 = (Button) findViewById(R.id.btnhome2_06);
        btnhome2_07 = (Button) findViewById(R.id.btnhome2_07);
        btnhome2_08 = (Button) findViewById(R.id.btnhome2_08);
        btnhome2_09 = (Button) findViewById(R.id.btnhome2_09);
        btnhome2_10 = (Button) findViewById(R.id.btnhome2_10);
        btnhome2_11 = (Button) findViewById(R.id.btnhome2_11);
        btnhome2_12 = (Button) findViewById(R.id.btnhome2_12);
        btnhome_enter_p2 = (Button) findViewById(R.id.btnhome_enter_p2);
        btnhome_mute_p2 = (Button) findViewById(R.id.btnhome_mute_p2);

        // All fourteen keypad buttons share this activity's onClick, which dispatches on view id.
        // The navigation buttons get their own anonymous listeners further down.
        btnhome2_01.setOnClickListener(this);
        btnhome2_02.setOnClickListener(this);
        btnhome2_03.setOnClickListener(this);
        btnhome2_04.setOnClickListener(this);
        btnhome2_05.setOnClickListener(this);
        btnhome2_06.setOnClickListener(this);
        btnhome2_07.setOnClickListener(this);
        btnhome2_08.setOnClickListener(this);
        btnhome2_09.setOnClickListener(this);
        btnhome2_10.setOnClickListener(this);
        btnhome2_11.setOnClickListener(this);
        btnhome2_12.setOnClickListener(this);
        btnhome_enter_p2.setOnClickListener(this);
        btnhome_mute_p2.setOnClickListener(this);

        btnhome2_01.setText("1");
        btnhome2_02.setText("2");
        btnhome2_03.setText("3");
        btnhome2_04.setText("4");
        btnhome2_05.setText("5");
        btnhome2_06.setText("6");
        btnhome2_07.setText("7");
        btnhome2_08.setText("8");
        btnhome2_09.setText("9");
        btnhome2_10.setText("10");
        btnhome2_11.setText("11");
        btnhome2_12.setText("12");
    	// Each read through Login.ci comes just before the method that puts the matching data on
    	// screen. The macro read precedes the arm button state, and the caption read for the
    	// current HomeDevice precedes A_SetButtonCaption.
    	SetHomeHintCaption();
    	Login.ci.ReadRFTMacroImageFromHC();
    	A_ArmSetButton();
    	Login.ci.ReadCaptionFromHC( ConnectIp.NAME_HOME, ConnectIp.lv.HomeDevice, false );
    	A_SetButtonCaption();
    	
    	// The section button and both change-section buttons all do the same thing. They report
    	// "GotoSection1" and close, and HomeDev then opens the single-section screen through
    	// InputHome(1).
    	btnhome2_section.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                showResultsAndInputSection1();
			}
		});
    	
    	btnhome2_change_sec1.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                showResultsAndInputSection1();
			}
		});
    	
    	btnhome2_change_sec2.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                showResultsAndInputSection1();
			}
		});
    	
    	btnhome2_exit.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                Home2.this.finish();
			}
		});

    	// Reports "GotoMain" so that the calling HomeDev screen also finishes and control goes
    	// back past it.
    	btnhome2_menu.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                showResults();
                Home2.this.finish();
			}
		});

    	// Help is started without a result request, so its closing never reaches onActivityResult
    	// here.
    	btnhome2_help.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
                Intent intent = new Intent();
                intent.setClass( Home2.this, Help.class );
                startActivity( intent) ;
			}
		});
        
    }

    /**
     * Picks stNames_Home1 to stNames_Home7 by HomeDevice. Any other value leaves stNames null, and
     * the captions stay as they are. Keys 01 to 12 take Name01 to Name12, cut to 6 characters by
     * GetCaption_1Line. The mute key takes Name14 with a limit of 5. Name13 and the enter key's
     * caption are not touched here.
     */
    public void A_SetButtonCaption() {
    	StParameterNames_PC stNames = null;
        switch ( ConnectIp.lv.HomeDevice ) {
        case 1:
        	stNames = ConnectIp.lv.stNames_Home1;
        	break;

        case 2:
        	stNames = ConnectIp.lv.stNames_Home2;
        	break;

        case 3:
        	stNames = ConnectIp.lv.stNames_Home3;
        	break;

        case 4:
        	stNames = ConnectIp.lv.stNames_Home4;
        	break;

        case 5:
        	stNames = ConnectIp.lv.stNames_Home5;
        	break;

        case 6:
        	stNames = ConnectIp.lv.stNames_Home6;
        	break;

        case 7:
        	stNames = ConnectIp.lv.stNames_Home7;
        	break;
        }
        if ( stNames != null ) {
            btnhome2_01.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name01, 6 ));
            btnhome2_02.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name02, 6 ) );
            btnhome2_03.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name03, 6 ) );
            btnhome2_04.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name04, 6 ) );
            btnhome2_05.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name05, 6 ) );
            btnhome2_06.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name06, 6 ) );
            btnhome2_07.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name07, 6 ) );
            btnhome2_08.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name08, 6 ) );
            btnhome2_09.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name09, 6 ) );
            btnhome2_10.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name10, 6 ) );
            btnhome2_11.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name11, 6 ) );
            btnhome2_12.setText ( ConnectIp.lv.GetCaption_1Line( stNames.Name12, 6 ) );
            btnhome_mute_p2.setText( ConnectIp.lv.GetCaption_1Line( stNames.Name14, 5 ));
        }
    }
    
    /**
     * Restores the normal digit background on the previously highlighted key. On the first press
     * CurrBtn is still null, so nothing changes.
     */
    public void HandleOldButton() {
    	if ( CurrBtn == null ) {
    		return;
    	}
    	
    	CurrBtn.setBackgroundResource( R.drawable.v_btnhome_digit_org );
    }
    
    /**
     * Callers must assign CurrBtn before calling. While it is null, no key code is sent and
     * nothing is highlighted.
     */
    public void HandleCurrButton( short iKeyCode ) {
    	if ( CurrBtn == null ) {
    		return;
    	}
    	
    	// The send call is given no key code directly, so the code is placed in the shared field
    	// first.
    	ConnectIp.lv.iKeyCode = iKeyCode;
        Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
        CurrBtn.setBackgroundResource( R.drawable.v_btnhome_digit_press );
    }
    
	/**
	 * For each digit key, the previous highlight is cleared, the key is remembered and its code is
	 * sent. The codes run 0x9601 to 0x960C in key order, so key 10 sends 0x960A. Pressing the same
	 * key twice clears it and then presses it again, so it stays highlighted and the code is sent
	 * again.
	 */
	public void onClick(View button) {

        switch ( button.getId() ) {
		case R.id.btnhome2_01:
			HandleOldButton();
			CurrBtn = btnhome2_01;
			HandleCurrButton( KDefine.KEY_1 );
			break;

		case R.id.btnhome2_02:
			HandleOldButton();
			CurrBtn = btnhome2_02;
			HandleCurrButton( KDefine.KEY_2 );
			break;

		case R.id.btnhome2_03:
			HandleOldButton();
			CurrBtn = btnhome2_03;
			HandleCurrButton( KDefine.KEY_3 );
			break;

		case R.id.btnhome2_04:
			HandleOldButton();
			CurrBtn = btnhome2_04;
			HandleCurrButton( KDefine.KEY_4 );
			break;

		case R.id.btnhome2_05:
			HandleOldButton();
			CurrBtn = btnhome2_05;
			HandleCurrButton( KDefine.KEY_5 );
			break;

		case R.id.btnhome2_06:
			HandleOldButton();
			CurrBtn = btnhome2_06;
			HandleCurrButton( KDefine.KEY_6 );
			break;

		case R.id.btnhome2_07:
			HandleOldButton();
			CurrBtn = btnhome2_07;
			HandleCurrButton( KDefine.KEY_7 );
			break;

		case R.id.btnhome2_08:
			HandleOldButton();
			CurrBtn = btnhome2_08;
			HandleCurrButton( KDefine.KEY_8 );
			break;

		case R.id.btnhome2_09:
			HandleOldButton();
			CurrBtn = btnhome2_09;
			HandleCurrButton( KDefine.KEY_9 );
			break;

		case R.id.btnhome2_10:
			HandleOldButton();
			CurrBtn = btnhome2_10;
			HandleCurrButton( KDefine.KEY_0_OR_10 );
			break;

		case R.id.btnhome2_11:
			HandleOldButton();
			CurrBtn = btnhome2_11;
			HandleCurrButton( KDefine.KEY_11 );
			break;

		case R.id.btnhome2_12:
			HandleOldButton();
			CurrBtn = btnhome2_12;
			HandleCurrButton( KDefine.KEY_12 );
			break;

		// CurrBtn is left unchanged here, so the last digit key keeps its pressed background after
		// enter or mute.
		case R.id.btnhome_enter_p2:
            ConnectIp.lv.iKeyCode = KDefine.KEY_Menu;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            break;

		case R.id.btnhome_mute_p2:
            ConnectIp.lv.iKeyCode = KDefine.KEY_Mute;
            Login.ci.Send_RWParameter( KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false );
            break;
        }
	}

	/**
	 * Builds the hint from the home_hint string plus the device's name from stNames_HomeAllDevice,
	 * cut to 10 characters. For HomeDevice 3, Name03 is used. A HomeDevice outside 1 to 7 leaves
	 * sHomeDev empty, so the hint ends in empty parentheses.
	 */
	public void SetHomeHintCaption() {
		int iEditLength = 10;
		StParameterNames_PC stNames = ConnectIp.lv.stNames_HomeAllDevice;
		String sHomeDev = "";
		String homeHint = this.getResources().getString( R.string.home_hint );
        switch ( ConnectIp.lv.HomeDevice ) {
        case 1:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name01, iEditLength );
        	break;

        case 2:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name02, iEditLength );
        	break;

        case 3:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name03, iEditLength );
        	break;

        case 4:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name04, iEditLength );
        	break;

        case 5:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name05, iEditLength );
        	break;

        case 6:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name06, iEditLength );
        	break;

        case 7:
        	sHomeDev = ConnectIp.lv.GetCaption_1Line( stNames.Name07, iEditLength );
        	break;
        }
        tvhome2_hint.setText( homeHint + "   (" + sHomeDev + ")");
	}
	
    public void DisplayToast( String message ) {
        Toast.makeText( this, message, Toast.LENGTH_SHORT ).show();
    }

    /**
     * The pressed look is shown only when bEnableSecurityWithSMS is exactly 1. Any other value,
     * including 0, shows the normal arm background.
     */
    public void A_ArmSetButton() {
		if ( ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS != 1 ) {
			btnhome2_arm.setBackgroundResource( R.drawable.v_btn_arm_org );
		} else {
			btnhome2_arm.setBackgroundResource( R.drawable.v_btn_arm_press );
		}
    }

    /**
     * Only RESULT_OK is handled. When the returned "GotoMain" is "1", it is passed on through
     * showResults, so this screen also closes and the request continues up the chain of callers.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    	switch ( resultCode ) {
    	case RESULT_OK:
    		Bundle bundle = data.getExtras(); 
    		String sGotoMain = bundle.getString( "GotoMain" );
    		if ( sGotoMain.equals( "1" )) {
                showResults();
                this.finish();
    		}
			break;
    	}
	}
	
    /**
     * Returns "GotoMain" = "1" with RESULT_OK and closes. HomeDev checks this key first and
     * finishes as well.
     */
    private void showResults() { 
        Intent intent = new Intent(); 
        Bundle bundle = new Bundle(); 

        bundle.putString( "GotoMain", "1" ); 
        intent.putExtras(bundle); 

        this.setResult( RESULT_OK, intent ); 
        this.finish(); 
    } 
    
    /**
     * Returns "GotoSection1" = "1". HomeDev maps it to InputHome(1), which opens Home instead of
     * Home2.
     */
    private void showResultsAndInputSection1() { 
        Intent intent = new Intent(); 
        Bundle bundle = new Bundle(); 

        bundle.putString( "GotoSection1", "1" ); 
        intent.putExtras(bundle); 

        this.setResult( RESULT_OK, intent ); 
        this.finish(); 
    } 
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
