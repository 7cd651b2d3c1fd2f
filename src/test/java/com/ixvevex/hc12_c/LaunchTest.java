package com.ixvevex.hc12_c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensLoginWithItsViews() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity login = Robolectric.buildActivity(cls, main).setup().get();
		assertEquals(Login.class, login.getClass());
		for (int id : new int[] { R.id.btnlogin_login, R.id.btnlogin_Search, R.id.btnlogin_history, R.id.btnlogin_exit,
				R.id.edtDevicePassword, R.id.edtLoginDeviceIp, R.id.edtLoginDevicePort, R.id.edtLoginDevicePort2, R.id.m_lv })
			assertNotNull(login.findViewById(id));
		assertNotNull(Login.ci);
		assertNotNull(Login.tvMsg);
		assertNotNull(Login.tvPort);
		assertNotNull(Login.edtDeviceID);
	}
}
