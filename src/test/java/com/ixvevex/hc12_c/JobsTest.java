/*
 * Each test starts at the launcher or at Main and drives the screens with Rig's click, type, open
 * and next helpers. It then checks both the widgets and the lines the test Controller logs for
 * each request it handles. Rig starts a fresh Controller from stubs/controller.txt before every
 * test, so the ID 12345678, port 7050, password 1234 and the names asserted here are the values
 * that file holds. assertLastLine and assertLogged poll for up to two seconds because the
 * Controller answers on its own threads.
 */
package com.ixvevex.hc12_c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** One test for each of the app's jobs, from the launcher screen through the stand-in. */
public class JobsTest extends Rig {

	/**
	 * Covers the whole login screen: LAN search, login, the history list and exit.
	 */
	@Test
	public void loginFindsTheControllerLogsInAndKeepsTheHistory() throws Exception {
		Activity login = Host.startLauncher();
		assertEquals(Login.class, login.getClass());
		// The ID field starts blank, so this runs the LAN search. The Controller's reply carries
		// the loopback address, its port and its ID, and these fill the three fields.
		click(login, R.id.btnlogin_Search);
		assertEquals("12345678", text(login, R.id.edtDeviceID));
		assertEquals("127.0.0.1", text(login, R.id.edtLoginDeviceIp));
		assertEquals("7050", text(login, R.id.edtLoginDevicePort));
		type(login, R.id.edtDevicePassword, "1234");
		click(login, R.id.btnlogin_login);
		// Main is started only if the Controller accepted the ID and password, so reaching it
		// shows that the login succeeded.
		assertEquals(Main.class, next(login).getClass());

		// The fields are cleared first, so the values checked after the item click can only have
		// come from the history row.
		type(login, R.id.edtDeviceID, "");
		type(login, R.id.edtLoginDeviceIp, "");
		click(login, R.id.btnlogin_history);
		ListView history = (ListView) login.findViewById(R.id.m_lv);
		// Exactly one row is expected: the entry stored by the successful login above.
		assertEquals(1, history.getAdapter().getCount());
		// performItemClick needs a row view, so one is built from the adapter before the listener
		// is triggered.
		View row = history.getAdapter().getView(0, null, history);
		history.performItemClick(row, 0, history.getAdapter().getItemId(0));
		assertEquals("12345678", text(login, R.id.edtDeviceID));
		assertEquals("127.0.0.1", text(login, R.id.edtLoginDeviceIp));
		assertEquals("1234", text(login, R.id.edtDevicePassword));

		click(login, R.id.btnlogin_exit);
		assertTrue(login.isFinishing());
	}

	@Test
	public void mainOpensTheSixScreensAndExitDisconnects() throws Exception {
		Activity main = main();
		int[] tiles = { R.id.btn_con_1, R.id.btn_con_2, R.id.btn_con_3, R.id.btn_con_4, R.id.btn_con_5, R.id.btn_con_6 };
		Class<?>[] screens = { Lighting.class, HomeDev.class, Macro.class, Sec.class, LightZone.class, RedLight.class };
		for (int i = 0; i < tiles.length; i++)
			assertEquals(screens[i], open(main, tiles[i]).getClass());
		click(main, R.id.btnmain_exit);
		// Exit sends the disconnect command, which the Controller logs as "disconnect" and leaves
		// unanswered.
		assertLastLine("disconnect");
		assertTrue(main.isFinishing());
	}

	@Test
	public void lightingShowsTheControllersNamesAndSendsEachZonesKeys() throws Exception {
		Activity lighting = open(main(), R.id.btn_con_1);
		// Button names are read from the Controller's names data, so they depend on
		// stubs/controller.txt.
		assertEquals("客廳", text(lighting, R.id.btnLight01));
		assertEquals("Gate", text(lighting, R.id.btnLight12));
		click(lighting, R.id.btnLight02);
		click(lighting, R.id.btnLightOn);
		// The Controller logs the key code from bytes 36 and 37 of the request, so the app must
		// have sent exactly these two bytes.
		assertLastLine("key code 0x5282");
		click(lighting, R.id.btnLightOff);
		assertLastLine("key code 0x5242");

		// The section button switches to the second zone, which changes the hint, the button names
		// and the codes sent.
		click(lighting, R.id.btnlight_section);
		assertEquals(lighting.getString(R.string.lighting_hint_lightzone_2), text(lighting, R.id.tvlighting_hint));
		assertEquals("Curtain1", text(lighting, R.id.btnLight01));
		click(lighting, R.id.btnLightOn);
		assertLastLine("key code 0x5291");
	}

	@Test
	public void lightHelpSendsAllOnAndAllOff() throws Exception {
		Activity lighting = open(main(), R.id.btn_con_1);
		Activity help = open(lighting, R.id.btnlight_help);
		click(help, R.id.btnlighthelp_on);
		assertLastLine("key code 0x52F0");
		// The help screen finishes after sending, so it has to be opened again before the off
		// test.
		assertTrue(help.isFinishing());
		click(open(lighting, R.id.btnlight_help), R.id.btnlighthelp_off);
		assertLastLine("key code 0x520F");
	}

	@Test
	public void homeDevShowsTheDevicesAndOpensTheRemoteAfterTheDeviceKey() throws Exception {
		Activity homeDev = open(main(), R.id.btn_con_2);
		assertEquals("TV", text(homeDev, R.id.btnhomedev_1));
		assertEquals("AUX", text(homeDev, R.id.btnhomedev_7));
		Activity home = open(homeDev, R.id.btnhomedev_3);
		// assertLogged accepts the line anywhere in the log, not only as the last line.
		assertLogged("key code 0xF40B");
		assertEquals(Home.class, home.getClass());
	}

	@Test
	public void homeShowsTheDevicesKeyNamesAndSendsItsKeys() throws Exception {
		Activity home = open(open(main(), R.id.btn_con_2), R.id.btnhomedev_1);
		assertTrue(text(home, R.id.tvhome_hint).endsWith("(TV)"));
		assertEquals("AV1", text(home, R.id.btnhome_input));
		assertEquals("Ch-", text(home, R.id.btnhome_chdn));
		click(home, R.id.btnhome_power);
		assertLastLine("key code 0x4901");
		click(home, R.id.btnhome_bk);
		// The back button sends a names request with code 0x01 instead of a key code.
		assertLastLine("names 0x01");
	}

	@Test
	public void home2ShowsTheDevicesKeyNamesAndSendsTheNumberKeys() throws Exception {
		// numberPad goes from Home's section result back through HomeDev, which then starts Home2.
		Activity home2 = numberPad(open(main(), R.id.btn_con_2));
		assertEquals(Home2.class, home2.getClass());
		assertEquals("News", text(home2, R.id.btnhome2_01));
		assertEquals("Favs", text(home2, R.id.btnhome2_12));
		click(home2, R.id.btnhome2_05);
		assertLastLine("key code 0x9605");
		// The pressed digit is switched to its press drawable.
		assertEquals(R.drawable.v_btnhome_digit_press, background(home2, R.id.btnhome2_05));
		click(home2, R.id.btnhome_enter_p2);
		assertLastLine("key code 0x4902");
		click(home2, R.id.btnhome_mute_p2);
		assertLastLine("key code 0x5902");
	}

	@Test
	public void macroSendsTheSelectedMacro() throws Exception {
		Activity macro = open(main(), R.id.btn_con_3);
		assertEquals("Movie", text(macro, R.id.btnMacro01));
		assertEquals("All on", text(macro, R.id.btnMacro10));
		click(macro, R.id.btnMacro03);
		// Selecting a macro only changes its background; the key is sent when btnMacroA is
		// pressed.
		assertEquals(R.drawable.v_btnmacro_1_press, background(macro, R.id.btnMacro03));
		click(macro, R.id.btnMacroA);
		assertLastLine("key code 0x2003");
	}

	@Test
	public void secShowsTheZonesAndArmsAndDisarmsThroughTheController() throws Exception {
		Activity main = main();
		Activity sec = open(main, R.id.btn_con_4);
		assertEquals("Door", text(sec, R.id.btnsec_01));
		assertEquals("Z16", text(sec, R.id.btnsec_16));
		// These zone drawables follow the LED bytes that the Controller copies into its
		// security-read reply.
		assertEquals(R.drawable.v_btnsec_batt_trigger, background(sec, R.id.btnsec_01));
		assertEquals(R.drawable.v_btnsec_batt_normal, background(sec, R.id.btnsec_02));
		assertEquals(R.drawable.v_btnsec_batt_low, background(sec, R.id.btnsec_03));
		assertEquals(R.drawable.v_btn_arm_org, background(sec, R.id.btnsec_arm_r));

		click(sec, R.id.btnsec_arm);
		// Arming writes the SMS flag as 1, and the Controller keeps it for later reads.
		assertLogged("security write: SMS flag 1");
		assertEquals(R.drawable.v_btn_arm_press, background(sec, R.id.btnsec_arm_r));
		// The armed state also shows on Macro's arm button, so it is shared beyond this screen.
		assertEquals(R.drawable.v_btn_arm_press, background(open(main, R.id.btn_con_3), R.id.btnmacro_arm));
		click(sec, R.id.btnsec_disarm);
		assertLogged("security write: SMS flag 0");
		assertEquals(R.drawable.v_btn_arm_org, background(sec, R.id.btnsec_arm_r));
	}

	@Test
	public void lightZoneStoresTheCurtainChoiceThatLightingThenUses() throws Exception {
		Activity main = main();
		Activity lightZone = open(main, R.id.btn_con_5);
		click(lightZone, R.id.btnlightzone_2);
		click(lightZone, R.id.btnlightzone_ok);
		// LightZone's OK stores the choice as the "Light2IsCurtain" setting, which a later
		// Lighting screen reads.
		assertEquals("1", new MyParamAdapter(lightZone).GetParam("Light2IsCurtain"));

		Activity lighting = open(main, R.id.btn_con_1);
		click(lighting, R.id.btnlight_section);
		assertEquals(lighting.getString(R.string.lighting_hint_lightzone_curtain), text(lighting, R.id.tvlighting_hint));
		assertEquals(View.VISIBLE, lighting.findViewById(R.id.btnLightStn020).getVisibility());
		click(lighting, R.id.btnLightStn020);
		assertLastLine("key code 0xD191");
	}

	@Test
	public void redLightStoresTheZoneFlagsThatHomeDevThenUses() throws Exception {
		Activity main = main();
		Activity redLight = open(main, R.id.btn_con_6);
		assertEquals("CD", text(redLight, R.id.btnredlight_2));
		click(redLight, R.id.btnredlight_2);
		assertEquals(R.drawable.v_btnlightzone_press, background(redLight, R.id.btnredlight_2));
		click(redLight, R.id.btnredlight_ok);
		assertEquals("1", new MyParamAdapter(redLight).GetParam("HomeZone2"));

		Activity homeDev = open(main, R.id.btn_con_2);
		// With HomeZone2 set, device 2 opens Home2 directly instead of Home.
		assertEquals(Home2.class, open(homeDev, R.id.btnhomedev_2).getClass());
		assertLogged("key code 0xF50A");
	}

	@Test
	public void helpSendsTheHelpKeyAndCancelCloses() throws Exception {
		Activity help = open(open(main(), R.id.btn_con_3), R.id.btnmacro_help);
		// The flag is reset first, so the assertion below proves the help click set it.
		ConnectIp.lv.bProcWriteParameterPC08Ctrl_PC_OK = false;
		click(help, R.id.btnhelp_help);
		assertLastLine("key code 0x520F");
		assertTrue(ConnectIp.lv.bProcWriteParameterPC08Ctrl_PC_OK);
		click(help, R.id.btnhelp_cancel);
		assertTrue(help.isFinishing());
	}
}
