/*
 * Robolectric tests for the host screens of the charge SDK, run against the stub HTTP server. Each
 * test builds a host activity, waits for its asynchronous init result to show, and then places
 * orders and feeds child-screen results back by hand. The shared Results collector records each
 * order's end in arrival order, so the order in which results are fed fixes the expected string.
 */
package brasaria.android.gameoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.telneza.stub.StubServer;
import com.velvovio.linksmspayment.utiltools.ResourceTool;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.Results;

@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {
	/**
	 * Collects order outcomes in arrival order; its toString form, such as [ok0, failed2], is what
	 * the first test compares.
	 */
	final Results results = new Results();

	@Before
	public void setUp() throws Exception {
		// The server is static and shared by every test, so it is reset after starting and each
		// test begins from its default replies.
		StubServer.start();
		StubServer.reset();
	}

	/**
	 * Delivers a child screen's result with RESULT_OK, then idles the main looper so work the
	 * activity posted in response runs before the next assertion.
	 */
	private void result(LFActivity lf, int request, Intent data) {
		lf.onActivityResult(request, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lfActivityShowsTheInitAndEndsOrdersWithTheChildScreensResults() {
		LFActivity lf = Robolectric.buildActivity(LFActivity.class).setup().get();
		// Init answers asynchronously, so wait for the first toast before checking its text.
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("\u521D\u59CB\u5316\u6210\u529F", ShadowToast.getTextOfLatestToast());
		lf.mBrasariaCharge.order(2, results);
		// Each of the four results adds one entry: a result of 0 under SDK_DATA_REQ gives ok0 and
		// null data under that code gives failed2, while on request 5554 the succ flag picks
		// between the same two outcomes.
		result(lf, ResourceTool.SDK_DATA_REQ, new Intent().putExtra("result", 0));
		result(lf, ResourceTool.SDK_DATA_REQ, null);
		result(lf, 5554, new Intent().putExtra("succ", true));
		result(lf, 5554, new Intent().putExtra("succ", false));
		assertEquals("[ok0, failed2, ok0, failed2]", results.toString());
	}

	@Test
	public void onErrorShowsTheMerchantDialogForCodes5To7Only() {
		LFActivity lf = Robolectric.buildActivity(LFActivity.class).setup().get();
		// Codes 1 to 8 cover 5..7 and values on both sides; the dialog record is reset each round
		// so getLatestAlertDialog only sees a dialog raised for this code.
		for (int code = 1; code <= 8; code++) {
			ShadowAlertDialog.reset();
			boolean shown = lf.onError(code, "m" + code);
			assertEquals(code >= 5 && code <= 7, shown);
			assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog() != null);
		}
	}

	@Test
	public void mainActivityShowsTheInitResultAndOrdersFromItsButton() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// textView2 fills in only when init answers, so wait for text; it ends up as a string
		// resource followed by the init toast text.
		Await.until(() -> main.textView2.getText().length() > 0);
		assertEquals(main.getString(0x7f06003e) + "\u521D\u59CB\u5316\u6210\u529F", main.textView2.getText().toString());

		// The second child of the root layout is the order button; clicking it starts
		// LfPayActivity with a paycount extra of 2.
		ViewGroup layout = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(1).performClick();
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(2, pay.getIntExtra("paycount", 0));
		Robolectric.buildActivity(LfPayActivity.class, pay).setup().get().findViewById(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\u7528\u6237\u53D6\u6D88\u652F\u4ED8", ShadowToast.getTextOfLatestToast());

		// Calling the init listener directly with code 6 makes MainActivity finish.
		new MainInitListener(main).onSuccess(6, "");
		assertTrue(main.isFinishing());
	}
}
