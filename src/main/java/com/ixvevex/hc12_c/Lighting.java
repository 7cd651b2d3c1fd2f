/*
 * Runs the lighting control screen, where the user picks one of twelve light outputs in zone 1 or
 * zone 2 and sends on, off or level commands for it. onCreate binds the views, loads the captions
 * and dimmer flags for zone 1, and selects light 0. Taps and touch-downs on a light button move
 * the selection by calling HandleOldLightNo, then changing CurrLightNo and CurrBtn, then calling
 * HandleCurrLightNo, which also picks the level row that SetDimButton shows. A command is sent by
 * writing a code into the shared ConnectIp.lv.iKeyCode and then calling Login.ci.Send_RWParameter,
 * so the code must be set before the send. The zone, the curtain flag and the key code live in
 * ConnectIp.lv, while LightBtns and LightDimmers are static arrays indexed 0 to 11.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The activity is itself the click listener for the twelve light buttons and the level buttons, so
 * onClick tells them apart by view id.
 */
public class Lighting extends Activity implements OnClickListener {
	/**
	 * Index 0 to 11 of the selected light, used with LightBtns and LightDimmers; -1 means no light
	 * is selected, and the On, Off and level handlers then send nothing.
	 */
	private short CurrLightNo = -1;
	/**
	 * Level value passed to KDefine.GetSendDimmerLightCode. onClick sets it just before
	 * ClickDimmerLight: 2, 4, 6 or 8 for the 20 to 80 buttons, 0 for the 100 button, and 1 to 5
	 * for the Stn buttons in a curtain zone.
	 */
	private short CurrDimm = -1;
	/**
	 * Button now drawn as selected; it is set only together with CurrLightNo in the range 0 to 11,
	 * which HandleOldLightNo relies on when it indexes LightDimmers.
	 */
	private Button CurrBtn = null;
	private Button btnlight_exit = null;
	private Button btnlight_help = null;
	private Button btnlight_menu = null;
	private Button btnlight_arm = null;
	private TextView tvlighting_hint = null;
	private Button btnlight_change_sec1 = null;
	private Button btnlight_change_sec2 = null;
	private Button btnlight_section = null;
	
	/**
	 * These fields are static, so they are shared by all instances and hold the views found by the
	 * most recent onCreate; they refer to the same views as LightBtns[0] to LightBtns[11].
	 */
	public static Button btnLight01 = null;
	public static Button btnLight02 = null;
	public static Button btnLight03 = null;
	public static Button btnLight04 = null;
	public static Button btnLight05 = null;
	public static Button btnLight06 = null;
	public static Button btnLight07 = null;
	public static Button btnLight08 = null;
	public static Button btnLight09 = null;
	public static Button btnLight10 = null;
	public static Button btnLight11 = null;
	public static Button btnLight12 = null;
	/**
	 * Holds the same twelve light buttons in index order, so the static SetLightNoButton can loop
	 * over them; it must be filled before SetLightNoButton runs.
	 */
	public static Button[] LightBtns = new Button[12];
	private Button btnLightOn = null;
	private Button btnLightOff = null;
	private Button btnLightDim020 = null;
	private Button btnLightDim040 = null;
	private Button btnLightDim060 = null;
	private Button btnLightDim080 = null;
	private Button btnLightDim100 = null;
	private Button btnLightStn020 = null;
	private Button btnLightStn040 = null;
	private Button btnLightStn060 = null;
	private Button btnLightStn080 = null;
	private Button btnLightStn100 = null;
	/**
	 * Dimmer flag for each light, filled by A_SetButtonCaption from the current zone's names; for
	 * the selected light it decides whether the Dim row is shown.
	 */
	public static boolean LightDimmers[] = new boolean[12];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, since Android rejects window
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.la_lighting);
		LocalVar.FixupPosition((AbsoluteLayout) findViewById(R.id.al_light));
		CurrLightNo = -1;
		CurrDimm = -1;
		// Every opening of the screen starts in zone 1, whatever zone was left in the shared
		// ConnectIp.lv.
		ConnectIp.lv.LightZone = 1;
		
		btnlight_exit = (Button) findViewById(R.id.btnlight_exit);
		btnlight_help = (Button) findViewById(R.id.btnlight_help);
		
		btnlight_menu = (Button) findViewById(R.id.btnlight_menu);
		btnlight_arm = (Button) findViewById(R.id.btnlight_arm);
		btnlight_section = (Button) findViewById(R.id.btnlight_section);
		tvlighting_hint = (TextView) findViewById(R.id.tvlighting_hint);
		btnlight_change_sec1 = (Button) findViewById(R.id.btnlight_change_sec1);
		btnlight_change_sec2 = (Button) findViewById(R.id.btnlight_change_sec2);
		
		// The array is filled before SetLightNoButton is called below, because that method reads
		// every entry.
		LightBtns[0] = (Button)findViewById(R.id.btnLight01);
		LightBtns[1] = (Button)findViewById(R.id.btnLight02);
		LightBtns[2] = (Button)findViewById(R.id.btnLight03);
		LightBtns[3] = (Button)findViewById(R.id.btnLight04);
		LightBtns[4] = (Button)findViewById(R.id.btnLight05);
		LightBtns[5] = (Button)findViewById(R.id.btnLight06);
		LightBtns[6] = (Button)findViewById(R.id.btnLight07);
		LightBtns[7] = (Button)findViewById(R.id.btnLight08);
		LightBtns[8] = (Button)findViewById(R.id.btnLight09);
		LightBtns[9] = (Button)findViewById(R.id.btnLight10);
		LightBtns[10] = (Button)findViewById(R.id.btnLight11);
		LightBtns[11] = (Button)findViewById(R.id.btnLight12);
		
		
		btnLight01 = (Button) findViewById(R.id.btnLight01);
		btnLight02 = (Button) findViewById(R.id.btnLight02);
		btnLight03 = (Button) findViewById(R.id.btnLight03);
		btnLight04 = (Button) findViewById(R.id.btnLight04);
		btnLight05 = (Button) findViewById(R.id.btnLight05);
		btnLight06 = (Button) findViewById(R.id.btnLight06);
		btnLight07 = (Button) findViewById(R.id.btnLight07);
		btnLight08 = (Button) findViewById(R.id.btnLight08);
		btnLight09 = (Button) findViewById(R.id.btnLight09);
		btnLight10 = (Button) findViewById(R.id.btnLight10);
		btnLight11 = (Button) findViewById(R.id.btnLight11);
		btnLight12 = (Button) findViewById(R.id.btnLight12);
		btnLightOn = (Button)findViewById(R.id.btnLightOn);
		btnLightOff = (Button)findViewById(R.id.btnLightOff);
		btnLightDim020 = (Button)findViewById(R.id.btnLightDim020);
		btnLightDim040 = (Button)findViewById(R.id.btnLightDim040);
		btnLightDim060 = (Button)findViewById(R.id.btnLightDim060);
		btnLightDim080 = (Button)findViewById(R.id.btnLightDim080);
		btnLightDim100 = (Button)findViewById(R.id.btnLightDim100);
		btnLightStn020 = (Button)findViewById(R.id.btnLightStn020);
		btnLightStn040 = (Button)findViewById(R.id.btnLightStn040);
		btnLightStn060 = (Button)findViewById(R.id.btnLightStn060);
		btnLightStn080 = (Button)findViewById(R.id.btnLightStn080);
		btnLightStn100 = (Button)findViewById(R.id.btnLightStn100);

		// All light and level buttons go to this activity's onClick. The On and Off buttons get
		// their own listeners further down, which replace these because a view keeps only one
		// click listener.
		btnLight01.setOnClickListener(this);
		btnLight02.setOnClickListener(this);
		btnLight03.setOnClickListener(this);
		btnLight04.setOnClickListener(this);
		btnLight05.setOnClickListener(this);
		btnLight06.setOnClickListener(this);
		btnLight07.setOnClickListener(this);
		btnLight08.setOnClickListener(this);
		btnLight09.setOnClickListener(this);
		btnLight10.setOnClickListener(this);
		btnLight11.setOnClickListener(this);
		btnLight12.setOnClickListener(this);
		btnLightOn.setOnClickListener(this);
		btnLightOff.setOnClickListener(this);
		btnLightDim020.setOnClickListener(this);
		btnLightDim040.setOnClickListener(this);
		btnLightDim060.setOnClickListener(this);
		btnLightDim080.setOnClickListener(this);
		btnLightDim100.setOnClickListener(this);
		btnLightStn020.setOnClickListener(this);
		btnLightStn040.setOnClickListener(this);
		btnLightStn060.setOnClickListener(this);
		btnLightStn080.setOnClickListener(this);
		btnLightStn100.setOnClickListener(this);
        
		// The curtain flag is read first because the section button image, the zone hint and the
		// level row chosen for zone 2 all depend on bLight2IsCurtain.
		ConnectIp.lv.ReadLight2IsCurtain(this);
		if( ConnectIp.lv.bLight2IsCurtain )
		{
			// In zone 1 the section button shows the image for switching to zone 2, which is the
			// curtain version when zone 2 holds curtains; ChangeLightZone uses the same pairing.
			btnlight_section.setBackgroundResource(R.drawable.v_btnlight_sectionc);			
		}
		else
		{
			btnlight_section.setBackgroundResource(R.drawable.v_btn_section2);			
		}
		
		// Captions for the current zone are read before A_SetButtonCaption, which takes its names
		// from ConnectIp.lv.
		Login.ci.ReadCaptionFromHC(ConnectIp.NAME_LIGHT, ConnectIp.lv.LightZone, false);
		
		// A_SetButtonCaption fills LightDimmers, so it must run before HandleCurrLightNo below
		// reads LightDimmers[0] to choose the level row.
		A_SetButtonCaption();
		SetLightNoButton();
		// The touch listeners select a light as soon as the finger goes down, not when it is
		// lifted.
		setOnTouch(btnLight01);
		setOnTouch(btnLight02);
		setOnTouch(btnLight03);
		setOnTouch(btnLight04);
		setOnTouch(btnLight05);
		setOnTouch(btnLight06);
		setOnTouch(btnLight07);
		setOnTouch(btnLight08);
		setOnTouch(btnLight09);
		setOnTouch(btnLight10);
		setOnTouch(btnLight11);
		setOnTouch(btnLight12);
			
		Login.ci.ReadRFTMacroImageFromHC();
		// The arm button shows the SMS security setting from ConnectIp.lv.ppsaPC.
		A_ArmSetButton();

		SetLightingZoneCaption();
		
		// Exit closes the screen without setting a result, unlike the menu button.
		btnlight_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnlight_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Lighting.this, LightHelp.class);
				startActivity(intent);
			}
		});
		// The section button and both change buttons switch to the other zone.
		btnlight_section.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeLightZone();
			}
		});
		btnlight_change_sec1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeLightZone();
			}
		});
		btnlight_change_sec2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeLightZone();
			}
		});
		// The menu button returns RESULT_OK with the GotoMain extra, so the calling activity can
		// tell it apart from Exit.
		btnlight_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showResults();
				finish();
			}
		});
		// On first creation CurrBtn is still null, so HandleOldLightNo does nothing; light 0 is
		// then drawn as selected and its level row is shown.
		HandleOldLightNo();
		CurrLightNo = 0;
		CurrBtn = btnLight01;
		HandleCurrLightNo();
		// Maps the zone and CurrLightNo to one of the per-light on codes, for example zone 2 with
		// index 3 giving KEY_LAMP2_4__ON. An index outside 0 to 11 returns before anything is
		// sent.
		btnLightOn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(CurrLightNo != -1)
				{
					// The zone is read at click time, so after a zone switch the same index
					// targets the other zone's light.
					int CurrZone =  ConnectIp.lv.LightZone;
					if( CurrZone == 1)	//系统
					{
						switch( CurrLightNo )
						{
							case 0:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_1__ON;
								break;
							case 1:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_2__ON;
								break;
							case 2:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_3__ON;
								break;
							case 3:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_4__ON;
								break;
							case 4:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_5__ON;
								break;
							case 5:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_6__ON;
								break;
							case 6:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_7__ON;
								break;
							case 7:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_8__ON;
								break;
							case 8:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_9__ON;
								break;
							case 9:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_10__ON;
								break;
							case 10:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_11__ON;
								break;
							case 11:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_12__ON;
								break;
							default:
								return;
						}
					}
					else if( CurrZone == 2 )	//辅助
					{
						switch( CurrLightNo )
						{
							case 0:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_1__ON;
								break;
							case 1:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_2__ON;
								break;
							case 2:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_3__ON;
								break;
							case 3:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_4__ON;
								break;
							case 4:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_5__ON;
								break;
							case 5:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_6__ON;
								break;
							case 6:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_7__ON;
								break;
							case 7:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_8__ON;
								break;
							case 8:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_9__ON;
								break;
							case 9:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_10__ON;
								break;
							case 10:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_11__ON;
								break;
							case 11:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_12__ON;
								break;
							default:
								return;
						}
					}
					

					// The code travels through the shared ConnectIp.lv.iKeyCode and not as an
					// argument, so the write request must come after the switch has stored it.
					Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false);
					
				}
			}
		});
		// Works like the On handler but with the off codes, for example zone 1 with index 0 giving
		// KEY_LAMP1_1__OFF.
		btnLightOff.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(CurrLightNo != -1)
				{
					int CurrZone =  ConnectIp.lv.LightZone;
					if( CurrZone == 1)	//系统
					{
						switch( CurrLightNo )
						{
							case 0:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_1__OFF;
								break;
							case 1:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_2__OFF;
								break;
							case 2:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_3__OFF;
								break;
							case 3:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_4__OFF;
								break;
							case 4:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_5__OFF;
								break;
							case 5:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_6__OFF;
								break;
							case 6:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_7__OFF;
								break;
							case 7:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_8__OFF;
								break;
							case 8:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_9__OFF;
								break;
							case 9:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_10__OFF;
								break;
							case 10:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_11__OFF;
								break;
							case 11:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP1_12__OFF;
								break;
							default:
								return;
						}
					}
					else if( CurrZone == 2 )	//辅助
					{
						switch( CurrLightNo )
						{
							case 0:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_1__OFF;
								break;
							case 1:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_2__OFF;
								break;
							case 2:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_3__OFF;
								break;
							case 3:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_4__OFF;
								break;
							case 4:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_5__OFF;
								break;
							case 5:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_6__OFF;
								break;
							case 6:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_7__OFF;
								break;
							case 7:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_8__OFF;
								break;
							case 8:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_9__OFF;
								break;
							case 9:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_10__OFF;
								break;
							case 10:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_11__OFF;
								break;
							case 11:
								ConnectIp.lv.iKeyCode = KDefine.KEY_LAMP2_12__OFF;
								break;
							default:
								return;
						}
					}
					Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false);
				}
			}
		});

	}

	/**
	 * Chooses one of three hints: the curtain hint for zone 2 with curtains, the zone 2 hint for
	 * plain zone 2 lights, and the zone 1 hint for any other zone value.
	 */
	public void SetLightingZoneCaption() {
		if (ConnectIp.lv.LightZone == 2) {
			if( ConnectIp.lv.bLight2IsCurtain )
			{
				tvlighting_hint.setText(R.string.lighting_hint_lightzone_curtain);
			}
			else
			{
				tvlighting_hint.setText(R.string.lighting_hint_lightzone_2);
			}
		} else {
			tvlighting_hint.setText(R.string.lighting_hint_lightzone_1);
		}
	}

	/**
	 * Switches between the two zones, and any value other than 1 goes back to 1. It then refreshes
	 * the section image and hint, reloads captions and dimmer flags for the new zone, and moves
	 * the selection back to light 0.
	 */
	public void ChangeLightZone() {

		if (ConnectIp.lv.LightZone == 1) {
			ConnectIp.lv.LightZone = 2;
			btnlight_section.setBackgroundResource(R.drawable.v_btn_section1);
		} else {
			ConnectIp.lv.LightZone = 1;
			
			if( ConnectIp.lv.bLight2IsCurtain )
			{
				btnlight_section.setBackgroundResource(R.drawable.v_btnlight_sectionc);
			}
			else
			{
				btnlight_section.setBackgroundResource(R.drawable.v_btn_section2);
			}
		}
		SetLightingZoneCaption();

		// Captions must be reloaded before A_SetButtonCaption, or the buttons would keep the names
		// and dimmer flags of the previous zone.
		Login.ci.ReadCaptionFromHC(ConnectIp.NAME_LIGHT, ConnectIp.lv.LightZone,
				false);
		A_SetButtonCaption();
		SetLightNoButton();
		// HandleOldLightNo runs while CurrLightNo still holds the old index, so the old button is
		// redrawn before the selection moves to light 0.
		HandleOldLightNo();
		CurrLightNo = 0;
		CurrBtn = btnLight01;
		HandleCurrLightNo();

	}

	/**
	 * iType is 0 for a plain light, which hides both rows; 1 for a dimmer, which shows the Dim
	 * row; and 2 for a curtain, which shows the Stn row. Other values leave visibility as it is.
	 * Hidden rows are View.INVISIBLE, so they still take up their layout space.
	 */
	public void SetDimButton(int iType)
	{
		switch( iType )
		{
			case 0:		//普通灯
				btnLightDim020.setVisibility(View.INVISIBLE);
				btnLightDim040.setVisibility(View.INVISIBLE);
				btnLightDim060.setVisibility(View.INVISIBLE);
				btnLightDim080.setVisibility(View.INVISIBLE);
				btnLightDim100.setVisibility(View.INVISIBLE);
				btnLightStn020.setVisibility(View.INVISIBLE);
				btnLightStn040.setVisibility(View.INVISIBLE);
				btnLightStn060.setVisibility(View.INVISIBLE);
				btnLightStn080.setVisibility(View.INVISIBLE);
				btnLightStn100.setVisibility(View.INVISIBLE);
				break;
			case 1:		//调光灯
				btnLightDim020.setVisibility(View.VISIBLE);
				btnLightDim040.setVisibility(View.VISIBLE);
				btnLightDim060.setVisibility(View.VISIBLE);
				btnLightDim080.setVisibility(View.VISIBLE);
				btnLightDim100.setVisibility(View.VISIBLE);
				btnLightStn020.setVisibility(View.INVISIBLE);
				btnLightStn040.setVisibility(View.INVISIBLE);
				btnLightStn060.setVisibility(View.INVISIBLE);
				btnLightStn080.setVisibility(View.INVISIBLE);
				btnLightStn100.setVisibility(View.INVISIBLE);
				break;
			case 2:		//窗帘
				btnLightDim020.setVisibility(View.INVISIBLE);
				btnLightDim040.setVisibility(View.INVISIBLE);
				btnLightDim060.setVisibility(View.INVISIBLE);
				btnLightDim080.setVisibility(View.INVISIBLE);
				btnLightDim100.setVisibility(View.INVISIBLE);
				btnLightStn020.setVisibility(View.VISIBLE);
				btnLightStn040.setVisibility(View.VISIBLE);
				btnLightStn060.setVisibility(View.VISIBLE);
				btnLightStn080.setVisibility(View.VISIBLE);
				btnLightStn100.setVisibility(View.VISIBLE);
				break;				
			default:
				break;
		}
	}
	
	/**
	 * Static, and redraws all twelve light buttons with the unselected background. It reads
	 * LightBtns, so every entry must already be set, or the loop fails on a null button.
	 */
	public static void SetLightNoButton()
	{
		boolean bIsCurtain;
		if( ConnectIp.lv.LightZone ==2 && ConnectIp.lv.bLight2IsCurtain )
		{
			bIsCurtain = true;
		}
		else
		{
			bIsCurtain = false;
		}
		
		Button Btn;
		boolean bDimmer;
		// The loop runs from 0 to 11 inclusive, which covers exactly the twelve entries of
		// LightBtns and LightDimmers.
		for( int i=0;i<=11;i++)
		{
			Btn = LightBtns[i];
			bDimmer = LightDimmers[i];
			if( !bIsCurtain && !bDimmer)	
			{
				Btn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
			}
			else
			{
				Btn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
			}
		}		
	}
	
	/**
	 * Redraws the currently selected button as unselected, and must run before CurrLightNo and
	 * CurrBtn are replaced. It does nothing while CurrBtn is null. Outside a curtain zone it reads
	 * LightDimmers[CurrLightNo], so CurrLightNo must be within 0 to 11 whenever CurrBtn is set.
	 */
	public void HandleOldLightNo()
	{
		if( CurrBtn != null )
		{
			boolean bIsCurtain;
			if( ConnectIp.lv.LightZone ==2 && ConnectIp.lv.bLight2IsCurtain )
			{
				bIsCurtain = true;
			}
			else
			{
				bIsCurtain = false;
			}
			if( bIsCurtain )
			{
				CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
			}
			else
			{
				if (LightDimmers[CurrLightNo])
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
				}	
				else
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
				}
			}
		}
	}
	
	/**
	 * Draws CurrBtn as pressed and picks the level row: 2 (Stn row) in a curtain zone, 1 (Dim row)
	 * for a dimmer, and 0 (none) otherwise. For example, in zone 1 with LightDimmers[3] true and
	 * CurrLightNo 3, the Dim row is shown and the Stn row is hidden.
	 */
	public void HandleCurrLightNo()
	{
		if( CurrBtn !=null )
		{
			boolean bIsCurtain;
			if( ConnectIp.lv.LightZone ==2 && ConnectIp.lv.bLight2IsCurtain )
			{
				bIsCurtain = true;
			}
			else
			{
				bIsCurtain = false;
			}
			if( bIsCurtain )
			{
				CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_press);
				SetDimButton(2);
			}
			else
			{
				if(LightDimmers[CurrLightNo] )
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_press);
					SetDimButton(1);
				}	
				else
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_press);
					SetDimButton(0);	
				}
			}
		}	
	}
	
	/**
	 * Sends a level command for the selected light. The index is turned into a 1-based number, so
	 * zone 2, index 4 and CurrDimm 6 call GetSendDimmerLightCode(2, 5, 6). The int result is cast
	 * to short before it is stored in iKeyCode and sent; nothing is sent while CurrLightNo is -1.
	 */
	private void ClickDimmerLight()
	{
		if(CurrLightNo != -1)
		{
			int CurrZone =  ConnectIp.lv.LightZone;
			int iCurrLightNo = CurrLightNo+1;
			short iKeyCode = (short)KDefine.GetSendDimmerLightCode(CurrZone, iCurrLightNo,CurrDimm);			
			ConnectIp.lv.iKeyCode = iKeyCode;
			Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false);
		}		
	}
	
	/**
	 * The curtain state is worked out first because the Stn buttons send different levels in a
	 * curtain zone.
	 */
	@Override
	public void onClick(View v) {
		boolean bIsCurtain;
		if( ConnectIp.lv.LightZone ==2 && ConnectIp.lv.bLight2IsCurtain )
		{
			bIsCurtain = true;
		}
		else
		{
			bIsCurtain = false;
		}
		switch (v.getId()) {
		// Each light case deselects the old button, stores the new index and button, then selects
		// it. This order matters, because HandleOldLightNo reads the old CurrLightNo and CurrBtn.
		case R.id.btnLight01:
			HandleOldLightNo();
			CurrLightNo = 0;
			CurrBtn = btnLight01;
			HandleCurrLightNo();
			break;
		case R.id.btnLight02:
			HandleOldLightNo();
			CurrLightNo = 1;
			CurrBtn = btnLight02;
			HandleCurrLightNo();
			break;

		case R.id.btnLight03:
			HandleOldLightNo();
			CurrLightNo = 2;
			CurrBtn = btnLight03;
			HandleCurrLightNo();
			break;
		case R.id.btnLight04:
			HandleOldLightNo();
			CurrLightNo = 3;
			CurrBtn = btnLight04;
			HandleCurrLightNo();
			break;
		case R.id.btnLight05:
			HandleOldLightNo();
			CurrLightNo = 4;
			CurrBtn = btnLight05;
			HandleCurrLightNo();
			break;
		case R.id.btnLight06:
			HandleOldLightNo();
			CurrLightNo = 5;
			CurrBtn = btnLight06;
			HandleCurrLightNo();
			break;
		case R.id.btnLight07:
			HandleOldLightNo();
			CurrLightNo = 6;
			CurrBtn = btnLight07;
			HandleCurrLightNo();
			break;
		case R.id.btnLight08:
			HandleOldLightNo();
			CurrLightNo = 7;
			CurrBtn = btnLight08;
			HandleCurrLightNo();
			break;
		case R.id.btnLight09:
			HandleOldLightNo();
			CurrLightNo = 8;
			CurrBtn = btnLight09;
			HandleCurrLightNo();
			break;
		case R.id.btnLight10:
			HandleOldLightNo();
			CurrLightNo = 9;
			CurrBtn = btnLight10;
			HandleCurrLightNo();
			break;
		case R.id.btnLight11:
			HandleOldLightNo();
			CurrLightNo = 10;
			CurrBtn = btnLight11;
			HandleCurrLightNo();
			break;
		case R.id.btnLight12:
			HandleOldLightNo();
			CurrLightNo = 11;
			CurrBtn = btnLight12;
			HandleCurrLightNo();
			break;
	
		// The Dim buttons send 2, 4, 6 and 8 for 20 to 80 percent, and 0 for the 100 button.
		case R.id.btnLightDim020:
			CurrDimm = 2;
			ClickDimmerLight();
			break;
		case R.id.btnLightDim040:
			CurrDimm = 4;
			ClickDimmerLight();
			break;
		case R.id.btnLightDim060:
			CurrDimm = 6;
			ClickDimmerLight();
			break;
		case R.id.btnLightDim080:
			CurrDimm = 8;
			ClickDimmerLight();
			break;	
		case R.id.btnLightDim100:
			CurrDimm = 0;
			ClickDimmerLight();
			break;	
		// In a curtain zone the Stn buttons send 1 to 5 by their position; otherwise they send the
		// same values as the Dim buttons. For example, Stn060 sends 3 for curtains and 6 in zone
		// 1.
		case R.id.btnLightStn020:
			if( bIsCurtain )
				CurrDimm = 1;
			else
				CurrDimm = 2;
			ClickDimmerLight();
			break;
		case R.id.btnLightStn040:
			if( bIsCurtain )
				CurrDimm = 2;
			else
				CurrDimm = 4;
			ClickDimmerLight();
			break;
		case R.id.btnLightStn060:
			if( bIsCurtain )
				CurrDimm = 3;
			else
				CurrDimm = 6;
			ClickDimmerLight();
			break;
		case R.id.btnLightStn080:
			if( bIsCurtain )
				CurrDimm = 4;
			else
				CurrDimm = 8;
			ClickDimmerLight();
			break;	
		case R.id.btnLightStn100:
			if( bIsCurtain )
				CurrDimm = 5;
			else
				CurrDimm = 0;
			ClickDimmerLight();
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Attaches a touch listener that, on ACTION_DOWN, selects the light whose id matches v and
	  * returns true to consume the event; every other action returns false.
	  */
	 void setOnTouch(final Button btn) {
		btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bResult = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
					case R.id.btnLight01:
						HandleOldLightNo();
						CurrLightNo = 0;
						CurrBtn = btnLight01;
						HandleCurrLightNo();
						break;
					case R.id.btnLight02:
						HandleOldLightNo();
						CurrLightNo = 1;
						CurrBtn = btnLight02;
						HandleCurrLightNo();
						break;

					case R.id.btnLight03:
						HandleOldLightNo();
						CurrLightNo = 2;
						CurrBtn = btnLight03;
						HandleCurrLightNo();
						break;
					case R.id.btnLight04:
						HandleOldLightNo();
						CurrLightNo = 3;
						CurrBtn = btnLight04;
						HandleCurrLightNo();
						break;
					case R.id.btnLight05:
						HandleOldLightNo();
						CurrLightNo = 4;
						CurrBtn = btnLight05;
						HandleCurrLightNo();
						break;
					case R.id.btnLight06:
						HandleOldLightNo();
						CurrLightNo = 5;
						CurrBtn = btnLight06;
						HandleCurrLightNo();
						break;
					case R.id.btnLight07:
						HandleOldLightNo();
						CurrLightNo = 6;
						CurrBtn = btnLight07;
						HandleCurrLightNo();
						break;
					case R.id.btnLight08:
						HandleOldLightNo();
						CurrLightNo = 7;
						CurrBtn = btnLight08;
						HandleCurrLightNo();
						break;
					case R.id.btnLight09:
						HandleOldLightNo();
						CurrLightNo = 8;
						CurrBtn = btnLight09;
						HandleCurrLightNo();
						break;
					case R.id.btnLight10:
						HandleOldLightNo();
						CurrLightNo = 9;
						CurrBtn = btnLight10;
						HandleCurrLightNo();
						break;
					case R.id.btnLight11:
						HandleOldLightNo();
						CurrLightNo = 10;
						CurrBtn = btnLight11;
						HandleCurrLightNo();
						break;
					case R.id.btnLight12:
						HandleOldLightNo();
						CurrLightNo = 11;
						CurrBtn = btnLight12;
						HandleCurrLightNo();
						break;	
					default:
						break;
					}
					// True is returned for every down event, including ids that match no case.
					bResult = true;
				} else {
					bResult = false;
				}
				return bResult;
			}
		});

	}
	 
	public boolean onTouch(View v, MotionEvent event) {
		boolean bResult = false;

		if (event.equals(MotionEvent.ACTION_DOWN)) {
			switch (v.getId()) {
			case R.id.btnLight01:
				HandleOldLightNo();
				CurrLightNo = 0;
				CurrBtn = btnLight01;
				HandleCurrLightNo();
				break;
			case R.id.btnLight02:
				HandleOldLightNo();
				CurrLightNo = 1;
				CurrBtn = btnLight02;
				HandleCurrLightNo();
				break;

			case R.id.btnLight03:
				HandleOldLightNo();
				CurrLightNo = 2;
				CurrBtn = btnLight03;
				HandleCurrLightNo();
				break;
			case R.id.btnLight04:
				HandleOldLightNo();
				CurrLightNo = 3;
				CurrBtn = btnLight04;
				HandleCurrLightNo();
				break;
			case R.id.btnLight05:
				HandleOldLightNo();
				CurrLightNo = 4;
				CurrBtn = btnLight05;
				HandleCurrLightNo();
				break;
			case R.id.btnLight06:
				HandleOldLightNo();
				CurrLightNo = 5;
				CurrBtn = btnLight06;
				HandleCurrLightNo();
				break;
			case R.id.btnLight07:
				HandleOldLightNo();
				CurrLightNo = 6;
				CurrBtn = btnLight07;
				HandleCurrLightNo();
				break;
			case R.id.btnLight08:
				HandleOldLightNo();
				CurrLightNo = 7;
				CurrBtn = btnLight08;
				HandleCurrLightNo();
				break;
			case R.id.btnLight09:
				HandleOldLightNo();
				CurrLightNo = 8;
				CurrBtn = btnLight09;
				HandleCurrLightNo();
				break;
			case R.id.btnLight10:
				CurrLightNo = 9;
				CurrBtn = btnLight10;
				HandleCurrLightNo();
				break;
			case R.id.btnLight11:
				CurrLightNo = 10;
				CurrBtn = btnLight11;
				HandleCurrLightNo();
				break;
			case R.id.btnLight12:
				CurrLightNo = 11;
				CurrBtn = btnLight12;
				HandleCurrLightNo();
				break;
			// The Dim cases use the same level values as in onClick.
			case R.id.btnLightDim020:
				CurrDimm = 2;
				ClickDimmerLight();
				break;
			case R.id.btnLightDim040:
				CurrDimm = 4;
				ClickDimmerLight();
				break;
			case R.id.btnLightDim060:
				CurrDimm = 6;
				ClickDimmerLight();
				break;
			case R.id.btnLightDim080:
				CurrDimm = 8;
				ClickDimmerLight();
				break;	
			case R.id.btnLightDim100:
				CurrDimm = 0;
				ClickDimmerLight();
				break;	
			case R.id.btnLightStn020:
				CurrDimm = 2;
				ClickDimmerLight();
				break;
			case R.id.btnLightStn040:
				CurrDimm = 4;
				ClickDimmerLight();
				break;
			case R.id.btnLightStn060:
				CurrDimm = 6;
				ClickDimmerLight();
			case R.id.btnLightStn080:
				CurrDimm = 8;
				ClickDimmerLight();
				break;	
			case R.id.btnLightStn100:
				CurrDimm = 0;
				ClickDimmerLight();
				break;

			default:
				break;
			}
			bResult = true;
		} else {
			bResult = false;
		}
		return bResult;
	}
	/**
	 * Takes names from stNames_Light2 when the zone is 2 and from stNames_Light1 otherwise. Each
	 * caption is built by GetLightCaption with a length argument of 10, and the dimmer flags come
	 * from IsLightDimmer on the same names, so they always match the zone whose captions are
	 * shown.
	 */
	public void A_SetButtonCaption() {
		int iEditLength = 10;
		StParameterNames_PC stNames;

		if (ConnectIp.lv.LightZone == 2)
			stNames = ConnectIp.lv.stNames_Light2;
		else
			stNames = ConnectIp.lv.stNames_Light1;
		btnLight01.setText(ConnectIp.lv.GetLightCaption(stNames.Name01, iEditLength));
		btnLight02.setText(ConnectIp.lv.GetLightCaption(stNames.Name02, iEditLength));
		btnLight03.setText(ConnectIp.lv.GetLightCaption(stNames.Name03, iEditLength));
		btnLight04.setText(ConnectIp.lv.GetLightCaption(stNames.Name04, iEditLength));
		btnLight05.setText(ConnectIp.lv.GetLightCaption(stNames.Name05, iEditLength));
		btnLight06.setText(ConnectIp.lv.GetLightCaption(stNames.Name06, iEditLength));
		btnLight07.setText(ConnectIp.lv.GetLightCaption(stNames.Name07, iEditLength));
		btnLight08.setText(ConnectIp.lv.GetLightCaption(stNames.Name08, iEditLength));
		btnLight09.setText(ConnectIp.lv.GetLightCaption(stNames.Name09, iEditLength));
		btnLight10.setText(ConnectIp.lv.GetLightCaption(stNames.Name10, iEditLength));
		btnLight11.setText(ConnectIp.lv.GetLightCaption(stNames.Name11, iEditLength));
		btnLight12.setText(ConnectIp.lv.GetLightCaption(stNames.Name12, iEditLength));
		LightDimmers[0] = ConnectIp.lv.IsLightDimmer(stNames.Name01);
		LightDimmers[1] = ConnectIp.lv.IsLightDimmer(stNames.Name02);
		LightDimmers[2] = ConnectIp.lv.IsLightDimmer(stNames.Name03);
		LightDimmers[3] = ConnectIp.lv.IsLightDimmer(stNames.Name04);
		LightDimmers[4] = ConnectIp.lv.IsLightDimmer(stNames.Name05);
		LightDimmers[5] = ConnectIp.lv.IsLightDimmer(stNames.Name06);
		LightDimmers[6] = ConnectIp.lv.IsLightDimmer(stNames.Name07);
		LightDimmers[7] = ConnectIp.lv.IsLightDimmer(stNames.Name08);
		LightDimmers[8] = ConnectIp.lv.IsLightDimmer(stNames.Name09);
		LightDimmers[9] = ConnectIp.lv.IsLightDimmer(stNames.Name10);
		LightDimmers[10] = ConnectIp.lv.IsLightDimmer(stNames.Name11);
		LightDimmers[11] = ConnectIp.lv.IsLightDimmer(stNames.Name12);
	}

	/**
	 * Shows str in a short toast on this activity.
	 */
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The pressed arm image is used only when bEnableSecurityWithSMS is exactly 1; any other value
	 * shows the unpressed image.
	 */
	public void A_ArmSetButton() {
		if (ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS != 1)
			btnlight_arm.setBackgroundResource(R.drawable.v_btn_arm_org);
		else
			btnlight_arm.setBackgroundResource(R.drawable.v_btn_arm_press);
	}

	/**
	 * Stores the string "1" under GotoMain in the result intent with RESULT_OK, then closes the
	 * screen, so the calling activity can read the extra in its result callback.
	 */
	private void showResults() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("GotoMain", "1");
		i.putExtras(b);
		setResult(android.app.Activity.RESULT_OK, i);
		finish();

	}

	/**
	 * Adds nothing beyond the default teardown; the static button fields keep their views after
	 * this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
 
	/**
	 * Redraws CurrBtn as unselected. In zone 1 with index 0 to 4 it goes through the switch, and
	 * in all other cases through the final if; every branch sets v_btnlight_dim_org. It reads
	 * LightDimmers[CurrLightNo], so it needs an index of 0 to 11 whenever CurrBtn is set.
	 */
	public void HandleOldLightNo_2()
	{
		if( CurrBtn != null )
		{
			if( ConnectIp.lv.LightZone == 1 && (CurrLightNo >=0 && CurrLightNo <=4))
			{
				switch (CurrLightNo) {
	            case 0:
	                if (LightDimmers[CurrLightNo])
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                else
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                break;
	            case 1:
	                if (LightDimmers[CurrLightNo])
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                else
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                break;
	            case 2:
	                if (LightDimmers[CurrLightNo])
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                else
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                break;
	            case 3:
	                if (LightDimmers[CurrLightNo])
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                else
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                break;
	            case 4:
	                if (LightDimmers[CurrLightNo])
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                else
	                	CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
	                break;                
	            default:                            
	                break;
	        	}
			}
			else
			{
				if (LightDimmers[CurrLightNo])
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);	
				}	
				else
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_org);
				}	
			}
		}
	}
	
	/**
	 * Repeats HandleCurrLightNo: it draws CurrBtn as pressed and shows the Stn row for curtains,
	 * the Dim row for dimmers, and neither row for plain lights.
	 */
	public void HandleCurrLightNo_2()
	{
		if( CurrBtn !=null )
		{
			boolean bIsCurtain;
			if( ConnectIp.lv.LightZone ==2 && ConnectIp.lv.bLight2IsCurtain )
			{
				bIsCurtain = true;
			}
			else
			{
				bIsCurtain = false;
			}
			if( bIsCurtain )
			{
				CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_press);
				SetDimButton(2);
			}
			else
			{
				if(LightDimmers[CurrLightNo] )
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_press);
					SetDimButton(1);
				}	
				else
				{
					CurrBtn.setBackgroundResource(R.drawable.v_btnlight_dim_press);
					SetDimButton(0);
				}
			}
		}	
	}
}
