/*
 * Covers the failure paths and edge rules behind the jobs: rejected logins, falling back from a
 * silent port, header checks, what the lighting screen hides, how HomeDev handles results, and the
 * search results when something is found, not found, or nothing answers. Each test runs against a
 * fresh Controller, as in JobsTest. Some tests call ConnectIp, KDefine and BroadCastIp directly
 * with hand-built values instead of going through the screens.
 */
package com.ixvevex.hc12_c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends Rig {

	@Test
	public void loginRefusesAWrongPasswordAndAnUnknownId() throws Exception {
		// The Controller answers a wrong password with command 0x42. The screen shows the message
		// and starts no other activity.
		Activity login = loginWith("9999");
		assertLastLine("connect: wrong password");
		assertEquals("密碼錯誤!", text(login, R.id.tvMsg));
		assertNull(shadowOf(login).getNextStartedActivity());

		// The same Login is reused. An unknown ID makes the Controller answer 0x41, and bConnected
		// stays false.
		type(login, R.id.edtDeviceID, "87654321");
		type(login, R.id.edtDevicePassword, "1234");
		click(login, R.id.btnlogin_login);
		assertEquals("裝置 ID 錯誤!", text(login, R.id.tvMsg));
		assertFalse(ConnectIp.lv.bConnected);
	}

	@Test
	public void connectFallsBackToTheFirstPortWhenTheSecondIsSilent() throws Exception {
		Activity login = Host.startLauncher();
		type(login, R.id.edtDeviceID, "12345678");
		type(login, R.id.edtLoginDeviceIp, "127.0.0.1");
		type(login, R.id.edtLoginDevicePort, "7050");
		// The Controller listens only on its LAN, info and device ports, so 7059 gets no answer
		// and the connection has to be made on 7050.
		type(login, R.id.edtLoginDevicePort2, "7059");
		type(login, R.id.edtDevicePassword, "1234");
		click(login, R.id.btnlogin_login);
		assertTrue(ConnectIp.lv.bConnected);
		assertEquals(7050, Login.ci.SearchIdResultPort);
		assertEquals(Main.class, next(login).getClass());
	}

	@Test
	public void checkDeviceHeaderRejectsAWrongLengthOrChecksum() throws Exception {
		KEncryption reply = new KEncryption();
		// 0xA2 is 0xA0 with 2 in the low bits, meaning 2 × 32 = 64 bytes, and 0x3E is the
		// Controller's success reply. Padding the same bytes to 96 must then fail the length
		// check.
		reply.dh.cHeader1 = (byte) 0xA2;
		reply.dh.cHeader2 = (byte) 0xBB;
		reply.dh.cCmd = 0x3E;
		reply.dh.lPackNO = KDefine.Swap32(3);
		reply.dh.lCheckSum = KDefine.Swap32(KDefine.CalculateCheckSum(reply.dh));
		byte[] data = reply.getData();
		ConnectIp ci = new ConnectIp(null, null);
		assertTrue(ci.CheckDeviceHeader(data, reply.dh));
		assertFalse(ci.CheckDeviceHeader(Arrays.copyOf(data, 96), reply.dh));
		// Changing the checksum by one is enough to make the header fail.
		reply.dh.lCheckSum += 1;
		assertFalse(ci.CheckDeviceHeader(data, reply.dh));
	}

	@Test
	public void lightingShowsTheDimmerRowOnlyForADimmerLight() throws Exception {
		Activity lighting = open(main(), R.id.btn_con_1);
		// The first light starts selected and shows the dimmer row.
		assertEquals(View.VISIBLE, lighting.findViewById(R.id.btnLightDim020).getVisibility());
		click(lighting, R.id.btnLightDim020);
		assertLastLine("key code 0xD281");
		click(lighting, R.id.btnLight02);
		// Selecting light 2 hides both the dimmer and the Stn rows. They stay hidden in the second
		// zone because "Light2IsCurtain" is not set in this test.
		assertEquals(View.INVISIBLE, lighting.findViewById(R.id.btnLightDim020).getVisibility());
		assertEquals(View.INVISIBLE, lighting.findViewById(R.id.btnLightStn020).getVisibility());
		click(lighting, R.id.btnlight_section);
		assertEquals(View.INVISIBLE, lighting.findViewById(R.id.btnLightStn020).getVisibility());
	}

	@Test
	public void homeDevFollowsTheSectionAndMenuResults() throws Exception {
		Activity homeDev = open(main(), R.id.btn_con_2);
		Activity home2 = numberPad(homeDev);
		assertEquals(Home2.class, home2.getClass());
		// Home2's section result makes HomeDev start Home again, and Home's menu result makes
		// HomeDev finish.
		click(home2, R.id.btnhome2_section);
		returnResult(home2, homeDev);
		Activity again = next(homeDev);
		assertEquals(Home.class, again.getClass());
		click(again, R.id.btnhome_menu);
		returnResult(again, homeDev);
		assertTrue(homeDev.isFinishing());
	}

	@Test
	public void infoServerSearchFillsTheAddressOrSaysNotFound() throws Exception {
		Activity login = Host.startLauncher();
		type(login, R.id.edtDeviceID, "12345678");
		click(login, R.id.btnlogin_Search);
		assertEquals("127.0.0.1", text(login, R.id.edtLoginDeviceIp));
		assertEquals("7050", text(login, R.id.edtLoginDevicePort));
		// The Controller puts its one port in both port slots, so both fields read 7050.
		assertEquals("7050", text(login, R.id.edtLoginDevicePort2));
		assertEquals("127.0.0.1", text(login, R.id.tvMsg));

		type(login, R.id.edtDeviceID, "87654321");
		click(login, R.id.btnlogin_Search);
		assertEquals("not found", text(login, R.id.tvMsg));
	}

	@Test
	public void searchVisaIsAnUnsigned32BitNumber() {
		KInqByDeviceID inquiry = new KInqByDeviceID();
		// With the top bit set, this ID would be negative as a signed int, yet the visa must stay
		// within 0 to 0xFFFFFFFF.
		inquiry.sci_3.lDeviceID = 0xF0000000L;
		long visa = KDefine.CalculateSearchVisaNew(inquiry, KDefine.lAppID);
		assertTrue(visa >= 0 && visa <= 0xFFFFFFFFL);
	}

	@Test
	public void lanSearchClosesItsSocket() {
		BroadCastIp search = new BroadCastIp(null);
		search.iLocalIp = 0x0100007F;
		search.iLocalNetMask = 0xFFFFFFFF;
		assertTrue(search.BroadcastSend());
		assertTrue(search.udpSock.isClosed());
	}

	@Test
	public void searchesLeaveTheFieldsEmptyWhenNothingAnswers() throws Exception {
		// Closing the Controller before launch means neither search gets an answer.
		controller.close();
		Activity login = Host.startLauncher();
		click(login, R.id.btnlogin_Search);
		assertEquals("", text(login, R.id.edtDeviceID));
		assertEquals("", text(login, R.id.edtLoginDeviceIp));
		type(login, R.id.edtDeviceID, "12345678");
		click(login, R.id.btnlogin_Search);
		assertEquals("", text(login, R.id.edtLoginDeviceIp));
		assertEquals("", text(login, R.id.edtLoginDevicePort));
	}
}
