/*
 * Runs the start screen. It records the display size for layout scaling, creates the shared
 * ConnectIp and opens the login-history database, which stays open until onDestroy. The search
 * button runs a LAN broadcast through BroadCastIp when the ID field is blank, and an info-server
 * look-up through DetectIp otherwise; either one fills the address fields only when it gets an
 * answer. DoLogin copies the fields into ci and ConnectIp.lv, then connects; on success it stores
 * the entry in the history table and starts Main. The history button lists the stored entries, and
 * tapping one refills the fields.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Start screen. Finds the controller on the LAN or by device ID through the info server, logs in
 * and opens Main, and lists the last logins. ci is the one connection every other screen uses.
 */
public class Login extends Activity {
	/**
	 * Static so that other classes and the tests can reach the connection; each onCreate replaces
	 * it with one tied to the newest Login.
	 */
	public static ConnectIp ci = null;
	/**
	 * These three views are static and are reassigned on every onCreate, so they point at the
	 * widgets of the most recently created Login.
	 */
	public static TextView tvMsg = null;
	public static TextView tvPort = null;
	public static EditText edtDeviceID = null;

	private EditText edtDevicePassword = null;
	private EditText edtLoginDeviceIp = null;
	private EditText edtLoginDevicePort = null;
	private EditText edtLoginDevicePort2 = null;
	private ListView m_lv = null;
	private MyDataBaseAdapter m_MyDataBaseAdapter = null;
	/**
	 * Created with the activity on the main thread, so it posts to the main looper; it is handed
	 * to ConnectIp and to DetectIp.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this step has to stay ahead
		// of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.la_login);

		// Every screen's FixupPosition scales from the design size to these.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// All six values must be set before FixupPosition on the lines below reads them.
		LocalVar.screen_w = dm.widthPixels;
		LocalVar.screen_h = dm.heightPixels;
		LocalVar.density = dm.density;
		LocalVar.densityDpi = dm.densityDpi;
		LocalVar.background_w = getResources().getDimensionPixelSize(R.dimen.background_w);
		LocalVar.background_h = getResources().getDimensionPixelSize(R.dimen.background_h);
		LocalVar.FixupPosition((AbsoluteLayout) findViewById(R.id.al_login));
		LocalVar.AdjustVersionPosition((TextView) findViewById(R.id.tvlogin_ver));

		ci = new ConnectIp(handler, this);
		ConnectIp.lv.ReadHomeZoneFromDB(this);
		// Opened here because both the history list and DoLogin's UpdateIpData need it; it is
		// closed only in onDestroy.
		m_MyDataBaseAdapter = new MyDataBaseAdapter(this);
		m_MyDataBaseAdapter.open();

		tvMsg = (TextView) findViewById(R.id.tvMsg);
		tvPort = (TextView) findViewById(R.id.tvPort);
		edtDeviceID = (EditText) findViewById(R.id.edtDeviceID);
		edtDevicePassword = (EditText) findViewById(R.id.edtDevicePassword);
		edtLoginDeviceIp = (EditText) findViewById(R.id.edtLoginDeviceIp);
		edtLoginDevicePort = (EditText) findViewById(R.id.edtLoginDevicePort);
		edtLoginDevicePort2 = (EditText) findViewById(R.id.edtLoginDevicePort2);
		m_lv = (ListView) findViewById(R.id.m_lv);

		((Button) findViewById(R.id.btnlogin_Search)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The ID is trimmed first, so "  " counts as blank and runs the LAN search, while
				// "12345678" asks the info server instead.
				if (edtDeviceID.getText().toString().trim().equals(""))
					SearchLan();
				else
					SearchId();
			}
		});

		((Button) findViewById(R.id.btnlogin_login)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DoLogin();
			}
		});

		((Button) findViewById(R.id.btnlogin_history)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each press builds a fresh cursor and adapter. The six columns map by position to
				// the six row views, for example KEY_MID to ItemID.
				Cursor cur = m_MyDataBaseAdapter.FetchSomeData();
				m_lv.setAdapter(new SimpleCursorAdapter(Login.this, R.layout.la_listview, cur,
						new String[] { MyDataBaseAdapter.KEY_ID, MyDataBaseAdapter.KEY_MID, MyDataBaseAdapter.KEY_IP,
								MyDataBaseAdapter.KEY_PASS, MyDataBaseAdapter.KEY_PORT, MyDataBaseAdapter.KEY_PORT2 },
						new int[] { R.id.ItemRowId, R.id.ItemID, R.id.ItemIP, R.id.ItemPass, R.id.ItemPort, R.id.ItemPort2 }));
			}
		});

		m_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a cursor adapter, the item is the cursor moved to the tapped row, so each
				// getString below reads that row.
				Cursor cur = (Cursor) parent.getItemAtPosition(position);
				edtDeviceID.setText(cur.getString(cur.getColumnIndex(MyDataBaseAdapter.KEY_MID)));
				edtLoginDeviceIp.setText(cur.getString(cur.getColumnIndex(MyDataBaseAdapter.KEY_IP)));
				edtDevicePassword.setText(cur.getString(cur.getColumnIndex(MyDataBaseAdapter.KEY_PASS)));
				edtLoginDevicePort.setText(cur.getString(cur.getColumnIndex(MyDataBaseAdapter.KEY_PORT)));
				edtLoginDevicePort2.setText(cur.getString(cur.getColumnIndex(MyDataBaseAdapter.KEY_PORT2)));
			}
		});

		((Button) findViewById(R.id.btnlogin_exit)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Broadcasts to the Wi-Fi subnet; a device that answers fills the ID, IP and port fields.
	 */
	public void SearchLan() {
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		BroadCastIp bci = new BroadCastIp(this);
		// The raw DHCP integers are passed on unchanged, with the first octet in the low byte.
		bci.iLocalIp = dhcpInfo.ipAddress;
		bci.iLocalNetMask = dhcpInfo.netmask;
		// If the send fails or the result IP is zero, every field keeps its old text.
		if (bci.BroadcastSend() && BroadCastIp.lLocalSearchResultIp != 0) {
			edtDeviceID.setText(BroadCastIp.sLocalSearchResultId);
			edtLoginDeviceIp.setText(BroadCastIp.sLocalSearchResultIp);
			edtLoginDevicePort.setText(String.valueOf(BroadCastIp.iLocalSearchResultPort));
			tvMsg.setText(BroadCastIp.sLocalSearchResultIp);
			tvPort.setText(String.valueOf(BroadCastIp.iLocalSearchResultPort));
		}
	}

	/**
	 * Asks the info server named by the "InfoServer" setting for the typed device ID. DetectIp
	 * writes tvMsg and tvPort itself.
	 */
	public void SearchId() {
		// A missing or empty setting falls back to KDefine.SERVERIP, and the chosen server is also
		// kept in ConnectIp.lv.InfoServer.
		String sInfoServer = new MyParamAdapter(this).GetParam("InfoServer");
		if (sInfoServer == null || sInfoServer.equals(""))
			sInfoServer = KDefine.SERVERIP;
		ConnectIp.lv.InfoServer = sInfoServer;
		DetectIp dip = new DetectIp(handler, this);
		dip.FInfoServerAddress = ConnectIp.lv.InfoServer;
		dip.SearchId = edtDeviceID.getText().toString().trim();
		dip.DoDetectIPFromDeviceId();
		// Zero means no address was found, and the fields then keep their old text.
		if (dip.SearchIP != 0) {
			edtLoginDeviceIp.setText(KDefine.LongToStrIP(dip.SearchIP));
			edtLoginDevicePort.setText(String.valueOf(dip.SearchIdResultPort));
			edtLoginDevicePort2.setText(String.valueOf(dip.SearchIdResultPort2));
		}
	}

	/**
	 * Reads the fields and connects through ci. Only if ConnectIp.lv.bConnected is set once
	 * DoConnect returns does it save the entry and open Main; otherwise tvMsg shows
	 * ci.sFinalResult.
	 */
	public void DoLogin() {
		String sId = edtDeviceID.getText().toString().trim();
		String sIp = edtLoginDeviceIp.getText().toString().trim();
		String sPort = edtLoginDevicePort.getText().toString().trim();
		String sPort2 = edtLoginDevicePort2.getText().toString().trim();
		// Unlike the other fields, the password is not trimmed, so leading and trailing spaces are
		// part of it.
		LocalVar.DevicePassword = edtDevicePassword.getText().toString();
		// The device ID is read as hexadecimal: "12345678" becomes 0x12345678, which is 305419896,
		// and "12g4" becomes 0.
		ConnectIp.lv.lDeviceID = ParseNumber(sId, 16);
		ci.lDeviceID = ConnectIp.lv.lDeviceID;
		ci.SearchIdResultIp = sIp;
		// Ports are read as decimal. The int cast keeps only the low 32 bits, so "4294967296"
		// becomes 0.
		ci.SearchIdResultPort1 = (int) ParseNumber(sPort, 10);
		ci.SearchIdResultPort2 = (int) ParseNumber(sPort2, 10);
		ConnectIp.lv.Clear();
		ci.DoConnect();
		if (ConnectIp.lv.bConnected) {
			// Only a successful login reaches this call, so the history holds only entries that
			// connected.
			m_MyDataBaseAdapter.UpdateIpData(sId, sIp, LocalVar.DevicePassword, sPort, sPort2);
			Intent intent = new Intent();
			intent.setClass(Login.this, Main.class);
			startActivity(intent);
		} else {
			tvMsg.setText(ci.sFinalResult);
		}
	}

	/**
	 * An empty or malformed field reads as 0, which DoConnect treats as no port.
	 */
	private static long ParseNumber(String s, int radix) {
		try {
			// Negative text such as "-1" parses to -1. A number too large for a long throws, and
			// so also gives 0.
			return Long.parseLong(s, radix);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter before super.onDestroy, pairing it with the open in onCreate.
		m_MyDataBaseAdapter.close();
		super.onDestroy();
	}
}
