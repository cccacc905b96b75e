package com.velvovio.linksmspayment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import brasaria.android.gameoff.BrasariaCharge;
import brasaria.android.gameoff.LFActivity;
import com.telneza.stub.StubServer;
import com.velvovio.linksmspayment.utiltools.Exitdialog;
import com.velvovio.linksmspayment.utiltools.ResourceTool;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;
import testsupport.Results;

@RunWith(RobolectricTestRunner.class)
public class LinkSMSPaymentTest {
	private static final String MONTH = new SimpleDateFormat("yyyyMM").format(new Date());
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
	private LinkSMSMainActivity main;
	private LFActivity host;
	private ShadowActivity.IntentForResult request;
	private final Results ended = new Results();

	private void open(int price, String month, int money) {
		sms.clearLastSentTextMessageParams();
		ResourceTool.setShareData(app, "linkpay_month", month);
		ResourceTool.setIntShareData(app, "linkpay_money", money);
		Intent intent = new Intent(app, LinkSMSMainActivity.class).putExtra("price", price)
				.putExtra("smsnum", "10661234").putExtra("smscontent", "PAY");
		main = start(LinkSMSMainActivity.class, intent);
	}

	/** Opens the screen as the SDK does for an order of charging type 2 from LFActivity. */
	private void orderThroughSdk(int price) throws Exception {
		StubServer.start();
		StubServer.reset();
		StubServer.chargingType = 2;
		host = Robolectric.buildActivity(LFActivity.class).setup().get();
		Await.until(() -> ShadowToast.shownToastCount() > 0);
		BrasariaCharge.ins.order(price, ended);
		BrasariaCharge.ins.pay_start();
		request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ResourceTool.SDK_DATA_REQ, request.requestCode);
		main = start(LinkSMSMainActivity.class, request.intent);
	}

	private void assertOrderEnds(String how) {
		shadowOf(host).receiveResult(request.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
		Await.until(() -> !ended.isEmpty());
		assertEquals("[" + how + "]", ended.toString());
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void click(Activity a, String id) {
		a.findViewById(ResourceTool.GetResourceId(a, id, "id")).performClick();
		idleMainLooper();
	}

	private PendingIntent pay() {
		click(main, "linkpay_btn_pay");
		return sms.getLastSentTextMessageParams().getSentIntent();
	}

	private static void report(PendingIntent sent, int code) throws Exception {
		sent.send(code);
		idleMainLooper();
	}

	private static void timeOut() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LinkSMSMainActivity.SMS_TIMEOUT));
	}

	private String text(String name) {
		return app.getString(ResourceTool.GetResourceId(app, name, "string"));
	}

	private void assertResult(int result, String errorstr) {
		assertEquals(1000, shadowOf(main).getResultCode());
		assertEquals(result, shadowOf(main).getResultIntent().getIntExtra("result", -1));
		assertEquals(errorstr, shadowOf(main).getResultIntent().getStringExtra("errorstr"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void payingSendsOnceAddsToMonthAndOpensSuccess() throws Exception {
		ResourceTool.setShareData(app, "linkpay_month", MONTH);
		ResourceTool.setIntShareData(app, "linkpay_money", 100);
		orderThroughSdk(8);
		PendingIntent sent = pay();
		assertEquals(StubServer.smsNum, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(StubServer.smsContent, sms.getLastSentTextMessageParams().getText());
		sms.clearLastSentTextMessageParams();
		click(main, "linkpay_btn_pay");
		assertNull(sms.getLastSentTextMessageParams());

		report(sent, Activity.RESULT_OK);
		assertEquals(108, ResourceTool.getIntShareData(app, "linkpay_money"));
		assertResult(0, null);
		timeOut(); // the report stopped the time-out: the success screen is the last one opened
		assertEquals(LinkSMSSuccessActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertOrderEnds("ok0");
	}

	@Test
	public void monthlyCapRefusesAndTotalOfOtherMonthDoesNotCount() throws Exception {
		open(60, MONTH, 250);
		click(main, "linkpay_btn_pay");
		assertNull(sms.getLastSentTextMessageParams());
		assertEquals(text("linkpay_morethen_300_thismonth"), ShadowToast.getTextOfLatestToast());
		assertTrue(main.payEnabled);

		ResourceTool.setShareData(app, "linkpay_month", "201912");
		report(pay(), Activity.RESULT_OK);
		assertEquals(60, ResourceTool.getIntShareData(app, "linkpay_money"));
		assertEquals(MONTH, ResourceTool.getShareData(app, "linkpay_month"));
	}

	@Test
	public void returnReportsNoPayment() throws Exception {
		orderThroughSdk(8);
		click(main, "linkpay_btn_return");
		assertResult(1, text("linkpay_no_payment_return"));
		assertOrderEnds("failed2");
	}

	@Test
	public void failedSendShowsExitdialogWhoseButtonReturnsItsCode() throws Exception {
		open(8, MONTH, 100);
		report(pay(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		Exitdialog dialog = (Exitdialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		dialog.findViewById(ResourceTool.GetResourceId(app, "linkpay_btn_ok", "id")).performClick();
		assertFalse(dialog.isShowing());
		assertResult(1, text("linkpay_send_failed"));
		assertEquals(100, ResourceTool.getIntShareData(app, "linkpay_money"));
	}

	@Test
	public void noReportOpensTimeOutScreenAndItsDialogs() {
		open(8, MONTH, 100);
		pay();
		timeOut();
		assertResult(1, text("linkpay_timeout"));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LinkSMSTimeOutActivity.class.getName(), next.getComponent().getClassName());
		LinkSMSTimeOutActivity timeout = start(LinkSMSTimeOutActivity.class, next);

		click(timeout, "linkpay_btn_timeout");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(timeout.isFinishing());
		click(timeout, "linkpay_btn_timeout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertTrue(timeout.isFinishing());

		Intent success = new Intent(app, LinkSMSSuccessActivity.class);
		for (String button : new String[] { "linkpay_btn_back", "linkpay_btn_close" }) {
			LinkSMSSuccessActivity screen = start(LinkSMSSuccessActivity.class, success);
			click(screen, button);
			assertTrue(screen.isFinishing());
		}
	}
}
