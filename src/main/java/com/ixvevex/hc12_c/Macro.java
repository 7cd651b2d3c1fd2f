/*
 * Runs the macro screen. Ten macro buttons act as a single-choice group, and a separate A button
 * sends the chosen macro's key code. Pressing any of the ten sets CurrMacroNo (0 to 9) and
 * CurrBtn, and HandleCurrMacroNo then repaints all ten so only that one shows the pressed
 * drawable. The A button turns CurrMacroNo into a KDefine macro key, stores it in the shared
 * ConnectIp.lv.iKeyCode and has Login.ci write the control parameter. Captions and the arm
 * button's look come from shared ConnectIp.lv state while the screen is created, and the menu
 * button closes with a result asking for the main screen.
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
import android.widget.Toast;

/**
 * Clicks on the ten macro buttons reach onClick below because each button registers this activity
 * as its listener.
 */
public class Macro extends Activity implements OnClickListener {
	// Button group
	public static Button btnMacro01 = null;
	public static Button btnMacro02 = null;
	public static Button btnMacro03 = null;
	public static Button btnMacro04 = null;
	public static Button btnMacro05 = null;
	public static Button btnMacro06 = null;
	public static Button btnMacro07 = null;
	public static Button btnMacro08 = null;
	public static Button btnMacro09 = null;
	public static Button btnMacro10 = null;

	/**
	 * Index of the selected macro, 0 for the first button through 9 for the tenth. It starts at 0,
	 * so the A button sends the first macro's key even before any button is touched, though no
	 * button is highlighted until one is.
	 */
	private int CurrMacroNo = 0;
	/**
	 * Set by both the click and touch paths, and set again inside HandleCurrMacroNo.
	 */
	private Button CurrBtn = null;
	/**
	 * Holds the same ten buttons as the static fields, in order, so MacroBtns[CurrMacroNo] is the
	 * selected one. It is filled in onCreate before any listener can fire.
	 */
	Button MacroBtns[] = new Button[10];

	private Button btnmacro_exit = null;
	private Button btnmacro_help = null;
	private Button btnmacro_menu = null;
	private Button btnmacro_arm = null;
	private Button btnmacroA = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.la_macro);

		AbsoluteLayout al_macro = (AbsoluteLayout) findViewById(R.id.al_macro);
		// The root layout goes to LocalVar.FixupPosition before any of its child buttons is looked
		// up or used.
		LocalVar.FixupPosition(al_macro);

		btnmacro_exit = (Button) findViewById(R.id.btnmacro_exit);
		btnmacro_help = (Button) findViewById(R.id.btnmacro_help);
		btnmacro_menu = (Button) findViewById(R.id.btnmacro_menu);
		btnmacro_arm = (Button) findViewById(R.id.btnmacro_arm);
		btnmacroA = (Button) findViewById(R.id.btnMacroA);

		// Button --------
		btnMacro01 = (Button) findViewById(R.id.btnMacro01);
		btnMacro02 = (Button) findViewById(R.id.btnMacro02);
		btnMacro03 = (Button) findViewById(R.id.btnMacro03);
		btnMacro04 = (Button) findViewById(R.id.btnMacro04);
		btnMacro05 = (Button) findViewById(R.id.btnMacro05);
		btnMacro06 = (Button) findViewById(R.id.btnMacro06);
		btnMacro07 = (Button) findViewById(R.id.btnMacro07);
		btnMacro08 = (Button) findViewById(R.id.btnMacro08);
		btnMacro09 = (Button) findViewById(R.id.btnMacro09);
		btnMacro10 = (Button) findViewById(R.id.btnMacro10);

		// The array order matches CurrMacroNo, so index 0 is btnMacro01 and index 9 is btnMacro10.
		MacroBtns[0] = btnMacro01;
		MacroBtns[1] = btnMacro02;
		MacroBtns[2] = btnMacro03;
		MacroBtns[3] = btnMacro04;
		MacroBtns[4] = btnMacro05;
		MacroBtns[5] = btnMacro06;
		MacroBtns[6] = btnMacro07;
		MacroBtns[7] = btnMacro08;
		MacroBtns[8] = btnMacro09;
		MacroBtns[9] = btnMacro10;

		btnMacro01.setOnClickListener(this);
		btnMacro02.setOnClickListener(this);
		btnMacro03.setOnClickListener(this);
		btnMacro04.setOnClickListener(this);
		btnMacro05.setOnClickListener(this);
		btnMacro06.setOnClickListener(this);
		btnMacro07.setOnClickListener(this);
		btnMacro08.setOnClickListener(this);
		btnMacro09.setOnClickListener(this);
		btnMacro10.setOnClickListener(this);
		// Draw Image --------
		Login.ci.ReadRFTMacroImageFromHC();
		// Paints the arm button from the SMS security flag in ConnectIp.lv.
		A_ArmSetButton();

		// Touch listeners select a button on the press itself, so the highlight does not wait for
		// the finger to lift.
		setOnTouch(btnMacro01);
		setOnTouch(btnMacro02);
		setOnTouch(btnMacro03);
		setOnTouch(btnMacro04);
		setOnTouch(btnMacro05);
		setOnTouch(btnMacro06);
		setOnTouch(btnMacro07);
		setOnTouch(btnMacro08);
		setOnTouch(btnMacro09);
		setOnTouch(btnMacro10);
		// Set text --------
		Login.ci.ReadCaptionFromHC(ConnectIp.NAME_MACRO, 0, false);

		// Runs after the ReadCaptionFromHC call just above, so the caption names it reads are
		// those present after that call.
		A_SetButtonCaption();

		btnmacro_menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// showResults stores a result telling the caller to go to the main screen, and the
				// activity then closes.
				showResults();
				finish();
			}
		});
		// Special A
		btnmacroA.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Indexes 0 to 8 give KEY_MACRO__1 to KEY_MACRO__9, and index 9 gives
				// KEY_MACRO__0, so with the tenth button selected iKeyCode becomes KEY_MACRO__0.
				// Any other index returns without sending. The PC08 control write happens only
				// after iKeyCode holds the new key.
				switch (CurrMacroNo) {
				case 0:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__1;
					break;
				case 1:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__2;
					break;
				case 2:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__3;
					break;
				case 3:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__4;
					break;
				case 4:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__5;
					break;
				case 5:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__6;
					break;
				case 6:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__7;
					break;
				case 7:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__8;
					break;
				case 8:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__9;
					break;
				case 9:
					ConnectIp.lv.iKeyCode = KDefine.KEY_MACRO__0;
					break;
				default:
					return;
				}
				// to HC
				Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false);
			}
		});

		btnmacro_help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				// Opens the help screen on top of this one, and the macro screen stays on the back
				// stack underneath.
				intent.setClass(Macro.this, Help.class);
				startActivity(intent);

			}
		});

		btnmacro_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closes without setting a result, unlike the menu button.
				finish();

			}
		});

	}

	/**
	 * Sets each button's text from the matching Name01 to Name10 field through
	 * ConnectIp.lv.GetCaption_2Line, passing iEditLength 8. It writes to the buttons found in
	 * onCreate, so it must run after those lookups.
	 */
	public void A_SetButtonCaption() {
		StParameterNames_PC stNames_Macro = ConnectIp.lv.stNames_Macro;
		final int iEditLength = 8;
		btnMacro01.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name01, iEditLength));
		btnMacro02.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name02, iEditLength));
		btnMacro03.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name03, iEditLength));
		btnMacro04.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name04, iEditLength));
		btnMacro05.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name05, iEditLength));
		btnMacro06.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name06, iEditLength));
		btnMacro07.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name07, iEditLength));
		btnMacro08.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name08, iEditLength));
		btnMacro09.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name09, iEditLength));
		btnMacro10.setText(ConnectIp.lv.GetCaption_2Line(
				ConnectIp.lv.stNames_Macro.Name10, iEditLength));
	}

	/**
	 * Repaints all ten buttons. The one at CurrMacroNo gets the pressed drawable and becomes
	 * CurrBtn, and every other gets the normal drawable. For example, CurrMacroNo 3 highlights
	 * only btnMacro04. A value outside 0 to 9 leaves every button normal.
	 */
	public void HandleCurrMacroNo() {
		for (int idx = 0; idx <= 9; idx++) {
			if (idx == CurrMacroNo) {
				MacroBtns[idx].setBackgroundResource(R.drawable.v_btnmacro_1_press);
				CurrBtn = MacroBtns[idx];
			} else
				MacroBtns[idx].setBackgroundResource(R.drawable.v_btnmacro_1_org);
		}
	}

	/**
	 * Handles clicks from the ten macro buttons. Any id not listed falls through the switch and
	 * changes nothing.
	 */
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.btnMacro01:
			CurrMacroNo = 0;
			CurrBtn = btnMacro01;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro02:
			CurrMacroNo = 1;
			CurrBtn = btnMacro02;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro03:
			CurrMacroNo = 2;
			CurrBtn = btnMacro03;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro04:
			CurrMacroNo = 3;
			CurrBtn = btnMacro04;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro05:
			CurrMacroNo = 4;
			CurrBtn = btnMacro05;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro06:
			CurrMacroNo = 5;
			CurrBtn = btnMacro06;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro07:
			CurrMacroNo = 6;
			CurrBtn = btnMacro07;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro08:
			CurrMacroNo = 7;
			CurrBtn = btnMacro08;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro09:
			CurrMacroNo = 8;
			CurrBtn = btnMacro09;
			HandleCurrMacroNo();
			break;
		case R.id.btnMacro10:
			CurrMacroNo = 9;
			CurrBtn = btnMacro10;
			HandleCurrMacroNo();
			break;
		}
	}

	/**
	 * Selects on ACTION_DOWN with the same id-to-index mapping as onClick. It returns true only
	 * for that action, so the down event is consumed and the button's own touch handling never
	 * sees it. Every other action returns false and is passed on.
	 */
	void setOnTouch(Button btn) {
		btn.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean retBlock = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
					case R.id.btnMacro01:
						CurrMacroNo = 0;
						CurrBtn = btnMacro01;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro02:
						CurrMacroNo = 1;
						CurrBtn = btnMacro02;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro03:
						CurrMacroNo = 2;
						CurrBtn = btnMacro03;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro04:
						CurrMacroNo = 3;
						CurrBtn = btnMacro04;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro05:
						CurrMacroNo = 4;
						CurrBtn = btnMacro05;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro06:
						CurrMacroNo = 5;
						CurrBtn = btnMacro06;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro07:
						CurrMacroNo = 6;
						CurrBtn = btnMacro07;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro08:
						CurrMacroNo = 7;
						CurrBtn = btnMacro08;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro09:
						CurrMacroNo = 8;
						CurrBtn = btnMacro09;
						HandleCurrMacroNo();
						break;
					case R.id.btnMacro10:
						CurrMacroNo = 9;
						CurrBtn = btnMacro10;
						HandleCurrMacroNo();
						break;
					}
					retBlock = true;
				}
				return retBlock;
			}
		});
	}

	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Shows the arm button pressed only when bEnableSecurityWithSMS equals 1. Any other value,
	 * such as 0 or 2, shows the normal drawable.
	 */
	public void A_ArmSetButton() {
		if (ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS != 1)
			btnmacro_arm.setBackgroundResource(R.drawable.v_btn_arm_org);
		else
			btnmacro_arm.setBackgroundResource(R.drawable.v_btn_arm_press);
	}

	/**
	 * Returns RESULT_OK with the extra GotoMain set to "1", then finishes. Only a caller that
	 * started this screen for a result receives that extra.
	 */
	private void showResults() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("GotoMain", "1");
		i.putExtras(b);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
