package com.telneza.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.telneza.SoccerStealers.SoccerStealerActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: launches the game (SoccerStealerActivity) under Robolectric with the
 * stand-in server running, and prints the app's log and what reached the server. The SIM operator
 * comes from -Dsim (none: the game takes China Mobile's billing; 46001 Unicom, 46003 Telecom).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		StubServer.start();
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimOperator(System.getProperty("sim", ""));
		Robolectric.buildActivity(SoccerStealerActivity.class).setup();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("---- requests to the stand-in server");
		for (Map<String, String> r : StubServer.requests) {
			System.out.println(r);
		}
	}
}
