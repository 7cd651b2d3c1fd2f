/*
 * Runs the home screen. Six function buttons each open another screen, and two buttons end the
 * session. Clicks on the six go through the shared onClick, which starts Lighting, HomeDev, Macro,
 * Sec, LightZone or RedLight on top of this activity. The exit and login buttons, and onDestroy,
 * call Login.ci.DoDisConnect only while ConnectIp.lv.bConnected is true; the buttons then close
 * this screen.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Main extends Activity implements OnClickListener{
	
	public static Handler mHandler = null;
	private Context myContext;
	private Button btn_con1 = null;
	private Button btn_con2 = null;
	private Button btn_con3 = null;
	private Button btn_con4 = null;
	private Button btn_con5 = null;
	private Button btn_con6 = null;
	private Button btnmain_login = null;
	private Button btnmain_exit = null;
	private Button btnhome_menu = null;
	private Button btntest = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.la_main);
		
		AbsoluteLayout al_main = (AbsoluteLayout) findViewById(R.id.al_main);
		// The root layout goes to LocalVar.FixupPosition before its children are looked up.
		LocalVar.FixupPosition(al_main);
		
		TextView tvmain_ver = (TextView) findViewById(R.id.tvmain_ver);
		// Hands the version label to LocalVar.AdjustVersionPosition once the layout is in place.
		LocalVar.AdjustVersionPosition(tvmain_ver);

		btn_con1 = (Button) findViewById(R.id.btn_con_1);
		btn_con2 = (Button) findViewById(R.id.btn_con_2);
		btn_con3 = (Button) findViewById(R.id.btn_con_3);
		btn_con4 = (Button) findViewById(R.id.btn_con_4);
		btn_con5 = (Button) findViewById(R.id.btn_con_5);
		btn_con6 = (Button) findViewById(R.id.btn_con_6);

		btnmain_login = (Button) findViewById(R.id.btnmain_login);
		btnmain_exit = (Button) findViewById(R.id.btnmain_exit);
		btnhome_menu = (Button) findViewById(R.id.btnhome_menu);

		btn_con1.setOnClickListener(this);
		btn_con2.setOnClickListener(this);
		btn_con3.setOnClickListener(this);
		btn_con4.setOnClickListener(this);
		btn_con5.setOnClickListener(this);
		btn_con6.setOnClickListener(this);

		btnhome_menu.setOnClickListener(this);
		
		btnmain_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disconnects only when ConnectIp.lv.bConnected is true, then closes the home
				// screen either way.
				if (ConnectIp.lv.bConnected)
					Login.ci.DoDisConnect(); 
				finish();
			}
		});

		btnmain_login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Takes the same steps as exit: disconnect if connected, then finish.
				if (ConnectIp.lv.bConnected)
					Login.ci.DoDisConnect(); 
				finish();
			}
		});

	}

	/**
	 * Maps each function button to its screen; for example, btn_con_3 opens Macro. Each screen is
	 * started with a plain startActivity, so this screen stays underneath and receives no result
	 * from it.
	 */
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.btn_con_1:
			Intent intent1 = new Intent();
			intent1.setClass(Main.this, Lighting.class);
			startActivity(intent1);
			break;
		case R.id.btn_con_2:
			Intent intent2 = new Intent();
			intent2.setClass(Main.this, HomeDev.class);
			startActivity(intent2);
			break;
		case R.id.btn_con_3:
			Intent intent3 = new Intent();
			intent3.setClass(Main.this, Macro.class);
			startActivity(intent3);
			break;
		case R.id.btn_con_4:
			Intent intent4 = new Intent();
			intent4.setClass(Main.this, Sec.class);
			startActivity(intent4);
			
			break;
		case R.id.btn_con_5:
			Intent intent5 = new Intent();
			intent5.setClass(Main.this, LightZone.class);
			startActivity(intent5);
			break; 
		case R.id.btn_con_6:
			Intent intent6 = new Intent();
			intent6.setClass(Main.this, RedLight.class);
			startActivity(intent6);
			break;

		}
	}

	/**
	 * Reads the MSG_SEARCH_STATUS integer from the message's bundle. A missing key reads as 0.
	 */
	public class EventHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			int status = data.getInt("MSG_SEARCH_STATUS");

		}
	}

	@Override
	protected void onDestroy() {
		// Also disconnects whenever the screen is destroyed, guarded by the same bConnected check.
		if (ConnectIp.lv.bConnected)
			Login.ci.DoDisConnect();
		super.onDestroy();
	}

	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}

}
