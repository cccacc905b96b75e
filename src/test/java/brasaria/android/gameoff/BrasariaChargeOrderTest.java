/*
 * Robolectric tests of BrasariaCharge.order. order() inits with a charging type, waits for
 * canSmsStart and the init statistics, clears the requests, then orders and builds the
 * LfPayActivity that was started. On the pay screen, view id 2 buys and id 3 closes. Charging type
 * 0 buys through an SMS confirm dialog and type 1 through EgamePay, whose outcome setTestPaid
 * decides. The last test starts the whole game activity and reads the engine's callbacks from
 * System.err.
 */
package brasaria.android.gameoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telneza.SoccerStealers.R;
import com.telneza.SoccerStealers.SoccerStealerActivity;
import com.telneza.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import testsupport.Await;
import testsupport.Results;

@RunWith(RobolectricTestRunner.class)
public class BrasariaChargeOrderTest extends ChargeTestBase {

	@After
	public void tearDown() {
		// The paid setting is static, so it is cleared to keep it from reaching the next test.
		EgamePay.setTestPaid(false);
	}

	/** Inits the SDK with the given charging type and opens the pay screen for an order. */
	private LfPayActivity order(int chargingType, int price) {
		StubServer.chargingType = chargingType;
		BrasariaCharge charge = new BrasariaCharge();
		// Init callbacks go to a separate Results, so results holds only the order's outcome.
		charge.init(activity, 5, new Results());
		Await.until(() -> charge.canSmsStart);
		Await.until(() -> mine("/tongji").size() == 1);
		// Requests are cleared here so mine() counts only the requests the order makes.
		StubServer.requests.clear();
		charge.order(price, results);
		return payScreen(activity);
	}

	private static LfPayActivity payScreen(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(LfPayActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LfPayActivity.class, intent).setup().get();
	}

	private static int amountImage(LfPayActivity pay) {
		ViewGroup content = (ViewGroup) pay.findViewById(android.R.id.content);
		// The amount image is the fourth child of the pay layout's root, so this depends on that
		// child order.
		ImageView amount = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(3);
		return shadowOf(amount.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void thePayScreenShowsTheAmountAndItsCloseButtonCancels() {
		LfPayActivity pay = order(0, 4);
		assertEquals(R.drawable.lf_pay_num4, amountImage(pay));
		pay.findViewById(3).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[failed1]", results.toString());
		assertTrue(pay.isFinishing());

		BrasariaCharge.ins.order(20, results);
		// The amount image is not the price's digit: price 20 shows lf_pay_num8.
		assertEquals(R.drawable.lf_pay_num8, amountImage(payScreen(activity)));
	}

	@Test
	public void buyingBeforeInitHasFinishedFails() {
		LfPayActivity pay = order(0, 2);
		// Clearing the flag after the screen opened still makes the buy button fail, so
		// canSmsStart is checked at click time.
		BrasariaCharge.ins.canSmsStart = false;
		pay.findViewById(2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[failed2]", results.toString());
	}

	private AlertDialog confirmDialog(LfPayActivity pay) {
		pay.findViewById(2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anSmsOrderSendsTheConfirmedPieces() {
		// Confirming sends the number and content from the init answer, then reports ok0 and sends
		// a charge statistic with smschargeok 1 and fee 4.
		confirmDialog(order(0, 4)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(StubServer.smsNum, sms.getDestinationAddress());
		assertEquals(StubServer.smsContent, sms.getText());
		Await.until(() -> !results.isEmpty());
		assertEquals("[ok0]", results.toString());
		Map<String, String> stat = mine("/tongji").get(0);
		assertEquals("charge", stat.get("type"));
		assertEquals("1", stat.get("smschargeok"));
		assertEquals("4", stat.get("fee"));
	}

	@Test
	public void anSmsOrderCanBeCancelledOrFailToSend() {
		// Cancelling the confirmation gives failed1 and counts smschargefail. With an empty stored
		// number, confirming gives failed2.
		confirmDialog(order(0, 2)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[failed1]", results.toString());
		Await.until(() -> mine("/tongji").size() == 1);
		assertEquals("1", mine("/tongji").get(0).get("smschargefail"));

		results.clear();
		BrasariaCharge.mUserData.setSmsNum("");
		BrasariaCharge.ins.order(2, results);
		confirmDialog(payScreen(activity)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[failed2]", results.toString());
	}

	@Test
	public void theGamePaySdkPaysEachPieceThenRecordsTheCharge() {
		// An unpaid EgamePay purchase reports failed2. A paid one leaves smsPayId at 2 and reports
		// ok0. It then posts a record to /charge with game id, fee 4 and smschargeok 1. Idling
		// afterwards shows that no second callback follows.
		order(1, 4).findViewById(2).performClick();
		Await.until(() -> !results.isEmpty());
		assertEquals("[failed2]", results.toString());

		results.clear();
		EgamePay.setTestPaid(true);
		BrasariaCharge.ins.order(4, results);
		payScreen(activity).findViewById(2).performClick();
		Await.until(() -> !results.isEmpty());
		assertEquals(2, BrasariaCharge.ins.smsPayId);
		assertEquals("[ok0]", results.toString());
		Await.until(() -> mine("/charge").size() == 1);
		Map<String, String> record = mine("/charge").get(0);
		assertEquals("1001", record.get("gameid"));
		assertEquals("4", record.get("fee"));
		assertEquals("1", record.get("smschargeok"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[ok0]", results.toString());
	}

	@Test
	public void aChargeRecordTheChargeUrlRefusesGoesToTheStatisticsAddresses() {
		order(3, 2);
		// With the charge URL refused, the record goes to the statistics address with smscharge 1,
		// and nothing reaches /charge.
		BrasariaCharge.mUserData.setchargeurl("http://127.0.0.1:1/charge?");
		BrasariaCharge.ins.paySuccess();
		Await.until(() -> mine("/tongji").size() == 1);
		assertEquals("1", mine("/tongji").get(0).get("smscharge"));
		assertEquals(0, mine("/charge").size());
	}

	@Test
	public void theGamesPurchaseOnATelecomSimTellsTheEngine() {
		StubServer.chargingType = 1;
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46003");
		SoccerStealerActivity game = Robolectric.buildActivity(SoccerStealerActivity.class).setup().get();
		Await.until(() -> BrasariaCharge.ins != null && BrasariaCharge.ins.canSmsStart);
		PrintStream err = System.err;
		ByteArrayOutputStream engine = new ByteArrayOutputStream();
		// The engine's callbacks are read as text from System.err, which is restored in finally so
		// later tests print normally.
		System.setErr(new PrintStream(engine, true));
		try {
			EgamePay.setTestPaid(true);
			SoccerStealerActivity.Buymedal(5);
			// Buymedal's pay screen starts only after the main looper runs. A paid purchase
			// reaches the engine as success() and an unpaid one as fali().
			shadowOf(android.os.Looper.getMainLooper()).idle();
			payScreen(game).findViewById(2).performClick();
			Await.until(() -> engine.toString().contains("GL2JNILib.success()"));

			EgamePay.setTestPaid(false);
			SoccerStealerActivity.Buymedal(1);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			payScreen(game).findViewById(2).performClick();
			Await.until(() -> engine.toString().contains("GL2JNILib.fali()"));
		} finally {
			System.setErr(err);
		}
	}
}
