/*
 * Robolectric tests of BrasariaCharge.init against StubServer, with callbacks recorded by Results
 * as strings such as "ok0" or "failed1". They cover the first start, fallback past a refused init
 * address, offline decisions from stored settings, forced and suggested update offers, statistics
 * address order, and BrasariaContentCrypto.decrypt. mine() keeps only this test's requests, since
 * earlier tests' requests may still arrive.
 */
package brasaria.android.gameoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.telneza.stub.StubServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Await;
import testsupport.Results;

@RunWith(RobolectricTestRunner.class)
public class BrasariaChargeInitTest extends ChargeTestBase {
	/**
	 * Port 1 on loopback, where connections are expected to be refused, so the code moves on to
	 * its next address.
	 */
	static final String DEAD = "http://127.0.0.1:1/x?";

	private void init() {
		new BrasariaCharge().init(activity, 5, results);
		// An update offer shows an AlertDialog before any callback, so init also counts as
		// returned once the progress dialog has been replaced.
		Await.until(() -> !results.isEmpty() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
	}

	/** The stored settings of an earlier start, with the given init addresses. */
	private void storedStart(String ip1, String ip2) {
		init();
		// The first start's statistics request is awaited so it cannot arrive during the caller's
		// next steps.
		Await.until(() -> mine("/tongji").size() == 1);
		results.clear();
		ChargefgManager fg = BrasariaCharge.mfgManager;
		fg.setIpAddress1(ip1);
		fg.setIpAddress2(ip2);
		// Addresses 3 to 5 repeat ip2, so every init address after the first is ip2.
		fg.setIpAddress3(ip2);
		fg.setIpAddress4(ip2);
		fg.setIpAddress5(ip2);
	}

	@Test
	public void firstStartCopiesSettingsAndStoresTheInitAnswer() {
		StubServer.chargingType = 1;
		StubServer.smsNum = "10660001";
		StubServer.smsContent = "PAY";
		init();
		// The first start stores the server's answer: properties flag, game id, charging type,
		// statistics and charge URLs, and the SMS number and content.
		assertEquals("[ok0]", results.toString());
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		ChargefgManager fg = BrasariaCharge.mfgManager;
		assertTrue(fg.getPropertiesFlag());
		assertEquals("1001", BrasariaCharge.mUserData.getGameID());
		assertEquals(1, fg.getChargingType());
		assertEquals(StubServer.BASE + "/tongji?", fg.getTpAddress1());
		assertEquals(StubServer.BASE + "/charge?", BrasariaCharge.mUserData.getchargeurl());
		assertEquals("10660001", BrasariaCharge.mUserData.getSmsNum());
		assertEquals("PAY", BrasariaCharge.mUserData.getSmsContent());
		Map<String, String> sent = StubServer.requests("/init").get(0);
		assertEquals("1001", sent.get("gameid"));
		// Statistics are sent after the callback, so the test waits for them. newuser is "1" only
		// on a first start.
		Await.until(() -> mine("/tongji").size() == 1);
		Map<String, String> stat = mine("/tongji").get(0);
		assertEquals("init", stat.get("type"));
		assertEquals("1", stat.get("newuser"));
	}

	@Test
	public void aDeadFirstAddressIsPassedOver() {
		storedStart(DEAD, StubServer.BASE + "/init?");
		StubServer.requests.clear();
		init();
		assertEquals("[ok0]", results.toString());
		// The refused first address never reaches the server, so the single /init request is the
		// fallback to the second.
		assertEquals(1, StubServer.requests("/init").size());
		// the second start is no longer a new user, and its settings are not copied again
		Await.until(() -> mine("/tongji").size() == 1);
		assertEquals("0", mine("/tongji").get(0).get("newuser"));
	}

	@Test
	public void withNoServerTheLocalSettingsDecide() {
		storedStart(DEAD, DEAD);
		init();
		// With no server, ok1 marks the offline path, and canSmsStart follows the stored settings.
		// Clearing the stored SMS number turns the same start into failed1 with canSmsStart false.
		assertEquals("[ok1]", results.toString());
		assertTrue(BrasariaCharge.ins.canSmsStart);

		results.clear();
		BrasariaCharge.mUserData.setSmsNum("");
		init();
		assertEquals("[failed1]", results.toString());
		assertFalse(BrasariaCharge.ins.canSmsStart);
	}

	private AlertDialog offer(int type) {
		// Update type 2 is the forced offer and 1 the suggested one, as the two tests below use
		// them.
		StubServer.updateType = type;
		StubServer.updateTitle = "New version";
		StubServer.updateAddress = "http://127.0.0.1/update.apk";
		init();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private Map<String, String> updateStatistics() {
		Await.until(() -> mine("/tongji").stream().anyMatch(r -> "update".equals(r.get("type"))));
		return mine("/tongji").stream().filter(r -> "update".equals(r.get("type"))).findFirst().get();
	}

	@Test
	public void aForcedUpdateHasOneButtonThatOpensTheUpdate() {
		AlertDialog dialog = offer(2);
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The callback is posted after the click, so the main looper must run before results are
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[ok3]", results.toString());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/update.apk", opened.getDataString());
		Map<String, String> stat = updateStatistics();
		assertEquals("1", stat.get("forceupdate"));
		assertEquals("1", stat.get("forceupdateok"));

		// the statistics count the first offer of the install only
		StubServer.requests.clear();
		results.clear();
		offer(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		stat = updateStatistics();
		assertEquals("0", stat.get("forceupdate"));
		assertEquals("0", stat.get("forceupdateok"));
	}

	@Test
	public void aSuggestedUpdateCanBeTakenOrDeclined() {
		// Declining a suggested update gives ok0, starts no activity and counts suggestupdateno.
		// Taking it gives ok3 and a view intent. suggestupdate is 0 the second time because the
		// first offer was already counted.
		offer(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[ok0]", results.toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("1", updateStatistics().get("suggestupdateno"));

		StubServer.requests.clear();
		results.clear();
		offer(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[ok3]", results.toString());
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		Map<String, String> stat = updateStatistics();
		assertEquals("1", stat.get("suggestupdateyes"));
		assertEquals("0", stat.get("suggestupdate"));
	}

	@Test
	public void statisticsStopAtTheFirstAddressThatAnswers() {
		storedStart(StubServer.BASE + "/init?", StubServer.BASE + "/init?");
		StubServer.requests.clear();
		BrasariaCharge.mfgManager.setTpAddress1(DEAD);
		BrasariaCharge.mfgManager.setTpAddress2(StubServer.BASE + "/tongji?n=2");
		BrasariaCharge.mfgManager.setTpAddress3(StubServer.BASE + "/tongji?n=3");
		// Tp address 1 is refused and addresses 2 and 3 are tagged with n. Exactly one request
		// arrives, tagged 2, so sending stops at the first address that answers.
		BrasariaCharge.mDataStatistics.setUpdateStatistics(0, 0, 0, 0, 0);
		Await.until(() -> mine("/tongji").size() == 1);
		assertEquals("2", mine("/tongji").get(0).get("n"));
	}

	@Test
	public void hiddenAddressesAreLookedUpNotDecoded() {
		// The encoded argument must map to StubServer's /zhengba address. Input that is already a
		// plain URL, and null, come back as given.
		assertEquals(StubServer.BASE + "/zhengba?", BrasariaContentCrypto.decrypt(
				"213D3D397366667B797B67717C677B787D67707973717E71706633212C272E2B283A2820662E672D2676"));
		assertEquals("http://other/", BrasariaContentCrypto.decrypt("http://other/"));
		assertEquals(null, BrasariaContentCrypto.decrypt(null));
	}
}
