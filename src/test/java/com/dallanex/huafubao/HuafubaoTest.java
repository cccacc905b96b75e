/*
 * Tests the phone-bill payment flow and the async HTTP client under it, all against the stub
 * server. One test walks a whole order: the host starts LfPayActivity, a click there starts
 * HuafubaoPayActivity for request 5554, the server refuses the charge, and the result handed back
 * to the host ends the order as failed. The other two check the client's callback order and
 * thread, including a server that never answers, and then that the pay screen reports error 6 to
 * its host and returns succ false.
 */
package com.dallanex.huafubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import brasaria.android.gameoff.BrasariaCharge;
import brasaria.android.gameoff.LFActivity;
import brasaria.android.gameoff.LfPayActivity;

import com.dallanex.huafubao.http.AsyncHttpClient;
import com.dallanex.huafubao.http.BinaryResponseCallback;
import com.dallanex.huafubao.http.ResponseCallback;
import com.telneza.stub.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.Results;

@RunWith(RobolectricTestRunner.class)
public class HuafubaoTest {
	/**
	 * Host activity that keeps the last code passed to onError, so a test can read it after the
	 * pay screen finishes.
	 */
	public static class Host extends Activity implements HuafubaoListener {
		int code;

		@Override
		public boolean onError(int code, String msg) {
			this.code = code;
			return true;
		}
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void typeThreeOrderIsRefusedByServerAndEndsFailed() {
		// Charging type 3 makes the stub server refuse the charge, so this order must end with the
		// not-enabled dialog and failed2.
		StubServer.chargingType = 3;
		LFActivity host = Robolectric.buildActivity(LFActivity.class).setup().get();
		// Waiting for the init toast keeps the order from being placed before init has answered.
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		Results ends = new Results();
		BrasariaCharge.ins.order(2, ends);
		// Building LfPayActivity from the intent the host started passes the order on; view id 2
		// there leads to the phone-bill screen under request 5554.
		Activity lfpay = Robolectric.buildActivity(LfPayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		lfpay.findViewById(2).performClick();
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(5554, started.requestCode);
		Activity pay = Robolectric.buildActivity(HuafubaoPayActivity.class, started.intent).setup().get();
		Await.until(pay::isFinishing);
		// The pay screen sends the order count 2 as the price parameter of its first /hfb request.
		assertEquals("2", StubServer.requests("/hfb").get(0).get("price"));
		assertEquals("话费支付未开通", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Activities built separately do not pass results to each other here, so the pay screen's
		// result code and intent are handed to the host by hand.
		shadowOf(host).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		Await.until(() -> !ends.isEmpty());
		assertEquals("[failed2]", ends.toString());
	}

	@Test
	public void callbacksRunOnCreatingThreadInOrderAndBinaryGetsBytes() {
		// Callbacks must run on the thread that created the client, here the test thread; events
		// is copy-on-write because Await polls it while callbacks append.
		Thread me = Thread.currentThread();
		List<Object> events = new CopyOnWriteArrayList<Object>();
		new AsyncHttpClient().get(StubServer.BASE + "/hfb?price=2", new BinaryResponseCallback() {
			@Override
			public void onStart() {
				events.add(Thread.currentThread() == me ? "start" : "start elsewhere");
			}

			@Override
			public void onSuccess(byte[] body) {
				events.add(new String(body, StandardCharsets.UTF_8));
			}

			@Override
			public void onFinish() {
				events.add(Thread.currentThread() == me ? "finish" : "finish elsewhere");
			}
		});
		Await.until(() -> events.size() == 3);
		assertEquals("start", events.get(0));
		// Only the leading field of the server's JSON body is fixed; a type-0 default reply starts
		// with succ false.
		assertTrue(events.get(1).toString().startsWith("{\"succ\":false"));
		assertEquals("finish", events.get(2));
	}

	/** The phone-bill server takes the connection and never answers. */
	@Test
	public void noAnswerEndsWithFinishThenFailureAndHostGetsError6() {
		StubServer.silent = true;
		List<String> events = new CopyOnWriteArrayList<String>();
		new AsyncHttpClient().get(StubServer.BASE + "/hfb?price=2", new ResponseCallback() {
			@Override
			public void onFinish() {
				events.add("finish");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				events.add("failure");
			}
		});
		// For a request that gets no answer, finish is reported before failure, the reverse of a
		// success, where the body comes before finish.
		Await.until(() -> events.size() == 2);
		assertEquals(Arrays.asList("finish", "failure"), events);

		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// start launches the pay screen for a result under request 5554 with price 2.
		HuafubaoPayActivity.start(host, 2);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(5554, started.requestCode);
		Activity pay = Robolectric.buildActivity(HuafubaoPayActivity.class, started.intent).setup().get();
		// Even with no answer the pay screen finishes; it passes 6 to the host's onError and
		// returns succ false.
		Await.until(pay::isFinishing);
		assertEquals(6, host.code);
		assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("succ", true));
	}
}
