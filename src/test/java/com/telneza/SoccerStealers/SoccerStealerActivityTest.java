/*
 * Tests SoccerStealerActivity's start-up, its choice of billing and the static services the engine
 * calls. Each test sets a SIM operator code and adds an accelerometer before building the
 * activity, because start-up picks the billing path from the operator and registers for sensor
 * events. Engine callbacks and pay codes show up as printed text, so setUp sends System.out and
 * System.err into one buffer, and order() clears it, runs a call, idles the looper and returns
 * what was printed. tearDown puts the streams back and turns paid purchases off.
 */
package com.telneza.SoccerStealers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import brasaria.android.gameoff.BrasariaCharge;
import com.telneza.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class SoccerStealerActivityTest {
	/**
	 * Readings are sent in units of G, so tilt(1) sends x = G and GetAccelerator reports 1, 0, -1.
	 */
	static final float G = SensorManager.GRAVITY_EARTH;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream err0 = System.err, out0 = System.out;
	SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		PrintStream p = new PrintStream(out, true);
		System.setErr(p);
		System.setOut(p);
	}

	@After
	public void tearDown() {
		System.setErr(err0);
		System.setOut(out0);
		Purchase.setTestPaid(false);
	}

	ActivityController<SoccerStealerActivity> start(String operator) {
		Context c = RuntimeEnvironment.getApplication();
		// Set before building, since the operator is read at start.
		shadowOf(c.getSystemService(TelephonyManager.class)).setSimOperator(operator);
		sensors = c.getSystemService(SensorManager.class);
		// Adds the accelerometer the activity registers its listener on.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return Robolectric.buildActivity(SoccerStealerActivity.class).setup();
	}

	void tilt(float x) {
		// Sends x*G, 0, -G as one reading to every registered listener.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {x * G, 0, -G}).build());
	}

	String order(Runnable r) {
		// Cleared first so the result holds only what r and the work it posted printed.
		out.reset();
		r.run();
		shadowOf(Looper.getMainLooper()).idle();
		return out.toString();
	}

	@Test
	public void aChinaMobileStartShowsTheGameAndInitsCarrierBilling() {
		SoccerStealerActivity a = start("46000").get();
		View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof GLSurfaceView);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		assertNotNull(a.game_init);
		// With 46000 the carrier billing path runs, so mBrasariaCharge stays null.
		assertNull(a.mBrasariaCharge);
		// shown by initSDK, closed by IAPHandler when the billing init has answered
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aUnicomStartInitsThePaymentSdk() {
		SoccerStealerActivity a = start("46001").get();
		// With 46001 the payment SDK path runs: once its progress dialog closes, mBrasariaCharge
		// is the shared BrasariaCharge.ins and /init went out with game ID 1001.
		Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertSame(BrasariaCharge.ins, a.mBrasariaCharge);
		assertEquals("1001", StubServer.requests("/init").get(0).get("gameid"));
	}

	@Test
	public void theOperatorCodePicksTheBilling() {
		// no known operator: carrier billing, as on China Mobile
		assertNull(start("").get().mBrasariaCharge);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Context c = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf(c.getSystemService(TelephonyManager.class));
		tm.setSimOperator("46003");
		// GetIMSI_IMEI reads the SIM operator first, where 46003 gives 3; with none set it falls
		// back to the network operator, and 46007 gives 1.
		assertEquals(3, SoccerStealerActivity.GetIMSI_IMEI(c));
		tm.setSimOperator(null);
		tm.setNetworkOperator("46007");
		assertEquals(1, SoccerStealerActivity.GetIMSI_IMEI(c));
	}

	@Test
	public void theEngineServices() {
		ActivityController<SoccerStealerActivity> c = start("46000");
		tilt(1);
		assertArrayEquals(new float[] {1, 0, -1}, SoccerStealerActivity.GetAccelerator(), 1e-6f);
		// A second read returns an empty array, so each read drains the buffer.
		assertEquals(0, SoccerStealerActivity.GetAccelerator().length);
		// userLeaving sets the home flag, which reads true once and false after.
		c.userLeaving();
		assertTrue(SoccerStealerActivity.GetandResetHomeKey());
		assertFalse(SoccerStealerActivity.GetandResetHomeKey());
		assertEquals("en", SoccerStealerActivity.GetLocaleLang());
		SoccerStealerActivity.openLink("http://example.com/more");
		Intent link = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/more", link.getDataString());
		// GaiaBuy stores its argument, which GetPayState then returns.
		SoccerStealerActivity.GaiaBuy(7);
		assertEquals(7, SoccerStealerActivity.GetPayState());
	}

	@Test
	public void theSensorBufferKeepsTenSamplesAndStopsWhenPaused() {
		ActivityController<SoccerStealerActivity> c = start("46000");
		// Eleven samples, x = 0 to 10, go into a ten-sample buffer: the oldest, x = 0, is dropped,
		// so the 30 floats start with x = 1.
		for (int i = 0; i < 11; i++) {
			tilt(i);
		}
		float[] g = SoccerStealerActivity.GetAccelerator();
		assertEquals(30, g.length);
		assertEquals(1, g[0], 1e-6f);
		// After pause a new tilt adds nothing; the earlier read had already drained the buffer.
		c.pause();
		tilt(1);
		assertEquals(0, SoccerStealerActivity.GetAccelerator().length);
	}

	@Test
	public void touchReachesTheEngine() {
		SoccerStealerActivity a = start("46000").get();
		View view = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// A touch at (10, 20) with action 0 reaches GL2JNILib.onEvent, whose printout may come
		// later, so the test waits for it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		Await.until(() -> out.toString().contains("GL2JNILib.onEvent(0, 10.0, 20.0)"));
	}

	@Test
	public void buymedalOrdersThroughCarrierBilling() {
		SoccerStealerActivity a = start("46000").get();
		// Unpaid, the engine hears fali and not success, and the progress dialog is closed
		// afterwards.
		String said = order(() -> SoccerStealerActivity.Buymedal(5));
		assertTrue(said.contains("GL2JNILib.fali()"));
		assertFalse(said.contains("success"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Purchase.setTestPaid(true);
		// Paid, Buymedal(5) orders with the pay code ending 22 and the engine hears success.
		said = order(() -> SoccerStealerActivity.Buymedal(5));
		assertTrue(said.contains("Paycode:30000827788822"));
		assertTrue(said.contains("GL2JNILib.success()"));
		// activation item 2 (asked for when the leaderboard's activation fails)
		said = order(() -> a._sendSms(23));
		assertTrue(said.contains("Paycode:30000827788824"));
		assertTrue(said.contains("GL2JNILib.successed()"));
		// After the activation, a further Buymedal still reports success, so the activation does
		// not change later purchases.
		assertTrue(order(() -> SoccerStealerActivity.Buymedal(5)).contains("GL2JNILib.success()"));
	}

	@Test
	public void anUnpaidActivationDoesNotMarkTheNextPurchase() {
		SoccerStealerActivity a = start("46000").get();
		// An unpaid activation reports fali; the paid Buymedal after it must still get success.
		assertTrue(order(() -> a._sendSms(23)).contains("GL2JNILib.fali()"));
		Purchase.setTestPaid(true);
		assertTrue(order(() -> SoccerStealerActivity.Buymedal(2)).contains("GL2JNILib.success()"));
	}

	@Test
	public void buymedalIdsMapToTheirPayCodes() {
		start("46000");
		Purchase.setTestPaid(true);
		// Each id must order the pay code made of the shared prefix and the two digits at the same
		// index; id is put in the message to show which one failed.
		int[] ids = {6, 101, 108, 111, 118, 3};
		String[] codes = {"25", "20", "18", "21", "19", "04"};
		for (int i = 0; i < ids.length; i++) {
			final int id = ids[i];
			String said = order(() -> SoccerStealerActivity.Buymedal(id));
			assertTrue(id + said, said.contains("Paycode:300008277888" + codes[i]));
		}
	}
}
