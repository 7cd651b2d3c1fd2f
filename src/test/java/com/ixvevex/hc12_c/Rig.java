package com.ixvevex.hc12_c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import controller.Controller;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against the controller stand-in on loopback, and moves between the app's
 * screens the way it starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Rig {
	Controller controller;

	@Before
	public void startController() throws Exception {
		controller = Controller.start("stubs/controller.txt");
	}

	@After
	public void stopController() {
		controller.close();
	}

	/** Starts the app, logs in to the stand-in's device with the given password and returns Login. */
	static Activity loginWith(String password) throws Exception {
		Activity login = Host.startLauncher();
		type(login, R.id.edtDeviceID, "12345678");
		type(login, R.id.edtLoginDeviceIp, "127.0.0.1");
		type(login, R.id.edtLoginDevicePort, "7050");
		type(login, R.id.edtDevicePassword, password);
		click(login, R.id.btnlogin_login);
		return login;
	}

	/** Logs in and returns Main. */
	static Activity main() throws Exception {
		return next(loginWith("1234"));
	}

	/** Clicks a button and returns the screen it started. */
	static Activity open(Activity from, int button) {
		click(from, button);
		return next(from);
	}

	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** From HomeDev, opens the first device's remote and switches it to the number pad. */
	static Activity numberPad(Activity homeDev) {
		Activity home = open(homeDev, R.id.btnhomedev_1);
		click(home, R.id.btnhome_section);
		returnResult(home, homeDev);
		return next(homeDev);
	}

	/** Hands a finished screen's result to the screen that started it. */
	static void returnResult(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The drawable resource that the view's background was made from. */
	static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	String lastLine() {
		List<String> log = controller.log;
		return log.isEmpty() ? "" : log.get(log.size() - 1);
	}

	/** The stand-in prints as it takes a request in: waits up to two seconds for the line. */
	void assertLastLine(String line) throws InterruptedException {
		for (int i = 0; i < 200 && !line.equals(lastLine()); i++) Thread.sleep(10);
		assertEquals(line, lastLine());
	}

	void assertLogged(String line) throws InterruptedException {
		for (int i = 0; i < 200 && !controller.log.contains(line); i++) Thread.sleep(10);
		assertTrue(line, controller.log.contains(line));
	}
}
