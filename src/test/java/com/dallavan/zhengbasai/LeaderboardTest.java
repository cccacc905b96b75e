/*
 * Drives the leaderboard screens through the game's static calls on SoccerStealerActivity, with
 * the stub server answering the /zhengba commands. Each call posts to the main looper, whose
 * handler starts Lfz_MainActivity; the test builds that screen from the started intent, clicks its
 * buttons and checks list rows, visibility and the listener events recorded in heard. The device
 * ID is fixed before the game starts so requests can be matched to this player, and setUp waits
 * for the start-up log so each test begins after init. Requests the server recorded are read back
 * to check what each screen sent.
 */
package com.dallavan.zhengbasai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telneza.SoccerStealers.R;
import com.telneza.SoccerStealers.SoccerStealerActivity;
import com.telneza.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;

/** The leaderboard, driven from SoccerStealerActivity's static calls. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	/**
	 * Device ID given to the telephony shadow; the server sees it as imei, and tests use it to
	 * tell this player's rows and requests from others.
	 */
	static final String ME = "860000000000001";
	/**
	 * Each listener callback lands here as text such as ok 1 or cancel 1, which tests wait on or
	 * compare.
	 */
	final List<String> heard = new ArrayList<String>();
	final Lfz_game_listener rec = new Lfz_game_listener() {
		public void onOK(int code, String message) { heard.add("ok " + code); }
		public void onCancel(int code, String message) { heard.add("cancel " + code); }
		public void onFailed(int code, String message) { heard.add("failed " + code); }
	};
	/**
	 * The started game activity; open() reads the leaderboard intents it launches.
	 */
	Activity game;
	/**
	 * Kept as a field because the lambda in open() assigns it, which a local variable would not
	 * allow.
	 */
	Intent started;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		Context app = RuntimeEnvironment.getApplication();
		// Set before the game is built so init reads this ID.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(ME);
		game = Robolectric.buildActivity(SoccerStealerActivity.class).setup().get();
		// Init sends exactly one log command; waiting for it keeps init's requests ahead of each
		// test's own.
		Await.until(() -> zhengba("log") == 1);
	}

	@After
	public void tearDown() throws Exception {
		// Paid state is static in Purchase, so it is cleared after each test in case that test
		// turned it on.
		Purchase.setTestPaid(false);
	}

	@Test
	public void initFillsPlayerDataLoadsBlockedNamesAndSendsLog() {
		Lfz_userData u = Lfz_game_init.mUserData;
		assertEquals(ME, u.getDeviceId());
		assertEquals("1001", u.getGameID());
		assertEquals("10", u.getChannelID());
		// Screen width comes from the Robolectric display, so only a non-zero value is fixed; the
		// log must carry the same value.
		assertNotEquals("0", u.getScreenWidth());
		// check is true for a name on the blocked list loaded at init and false for an ordinary
		// name.
		assertTrue(u.check("管理员"));
		assertFalse(u.check("Tom"));
		Map<String, String> log = StubServer.requests("/zhengba").get(0);
		assertEquals(ME, log.get("imei"));
		assertEquals("1001", log.get("gameid"));
		assertEquals(u.getScreenWidth(), log.get("screenwidth"));
	}

	@Test
	public void leaderboardListsMyRowsTopListRulesAndCloses() throws Exception {
		// Six other players score 900 down to 400 and this player 100, so this player ranks 7 of
		// 7.
		for (int i = 0; i < 6; i++) {
			score("p" + i, "P" + i, 900 - 100 * i);
		}
		score(ME, "Me", 100);
		// listen is true, so rec replaces the listener the game's handler set.
		call(() -> SoccerStealerActivity.getZhengBa(0), true);
		Lfz_MainActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.lfz_list_view);
		Await.until(() -> list.getAdapter() != null);
		assertEquals(4, list.getCount()); // ranks 4..7 around my rank 7
		// The around-me view starts at rank 4; rows below the top three get the lfz_cup_hui cup,
		// and background 1 marks this player's own row while the others use 0.
		assertEquals("4", row(list, 0).get("ItemId"));
		assertEquals(R.drawable.lfz_cup_hui, row(list, 0).get("ItemCup"));
		assertEquals(R.drawable.lfz_item_background0, row(list, 0).get("ItemBackg"));
		assertEquals("Me", row(list, 3).get("ItemName"));
		assertEquals(R.drawable.lfz_item_background1, row(list, 3).get("ItemBackg"));
		// The top list shows all seven players from rank 1, with the first, second and third cups
		// on the top three rows.
		a.findViewById(R.id.btn_top_paihang).performClick();
		assertEquals(7, list.getCount());
		assertEquals("1", row(list, 0).get("ItemId"));
		assertEquals(R.drawable.lfz_cup_first, row(list, 0).get("ItemCup"));
		assertEquals(R.drawable.lfz_cup_second, row(list, 1).get("ItemCup"));
		assertEquals(R.drawable.lfz_cup_third, row(list, 2).get("ItemCup"));
		// Rules hide the list behind the info scroll view rather than closing; closing the screen
		// after that reports ok 1 once and finishes.
		a.findViewById(R.id.btn_rules).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lfz_info_bisai_scrollview).getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
		a.findViewById(R.id.lfz_info_close).performClick();
		assertEquals(List.of("ok 1"), heard);
		assertTrue(a.isFinishing());
	}

	@Test
	public void leaderboardWithoutDataOrWithoutAnAnswerShowsOnePlaceholderRow() {
		// Runs twice, once with the server answering but no scores stored and once with it silent;
		// both must end in one placeholder row.
		for (boolean down : new boolean[] {false, true}) {
			StubServer.silent = down;
			call(() -> SoccerStealerActivity.getZhengBa(0), true);
			ListView list = (ListView) open().findViewById(R.id.lfz_list_view);
			Await.until(() -> list.getAdapter() != null);
			assertEquals(1, list.getCount());
			assertEquals("没有加载数据！", row(list, 0).get("ItemName"));
		}
	}

	@Test
	public void aNonNumericRankIsTakenAsAFailedReply() {
		call(() -> SoccerStealerActivity.getZhengBa(0), true);
		ListView list = (ListView) open().findViewById(R.id.lfz_list_view);
		Await.until(() -> list.getAdapter() != null);
		// A reply with an empty mingci is pushed straight into the info handler, then a score
		// upload gets an injected reply with the same empty rank after the real one; the screen
		// must take it as a failure and show the retry panel lfz_game_over_queding1.
		reply(Lfz_game_info.mHandler, "{\"topcount\":\"0\",\"mingci\":\"\",\"curid\":\"\",\"rowcount\":\"0\"}");
		call(() -> SoccerStealerActivity.updateZhengBaJiFen(50), true);
		Lfz_MainActivity a = open();
		name(a, "Tom");
		Await.until(() -> a.findViewById(R.id.lfz_game_over_name_layout).getVisibility() == View.VISIBLE);
		reply(Lfz_game_over.mHandler, "{\"mingci\":\"\",\"bestscore\":\"50\"}");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lfz_game_over_queding1).getVisibility());
	}

	@Test
	public void requestsStartedTogetherEachSendTheirOwnQuery() {
		// Builds Lfz_zhengba_common with rec, so each of the ten replies below reaches heard.
		new Lfz_zhengba_common(game, null, rec);
		Set<String> asked = new TreeSet<String>();
		// Ten requests run at once, each with its own imei; if they shared query state, the server
		// would see repeats and the two sets would differ.
		for (int i = 0; i < 10; i++) {
			asked.add("p" + i);
			new Lfz_UrlUtil().getGongGao("p" + i, "1001");
		}
		Await.until(() -> heard.size() == 10);
		Set<String> sent = new TreeSet<String>();
		for (Map<String, String> r : StubServer.requests("/zhengba")) {
			sent.add(r.get("imei"));
		}
		sent.remove(ME); // the device log sent at start
		assertEquals(asked, sent);
	}

	@Test
	public void scoreUploadTakesANameAndShowsBestScoreAndRank() {
		// With no other scores stored, 120 uploads as rank 1 and is the best score.
		call(() -> SoccerStealerActivity.updateZhengBaJiFen(120), true);
		Lfz_MainActivity a = open();
		assertEquals("120分", ((TextView) a.findViewById(R.id.Firstscore)).getText().toString());
		name(a, "Tom1");
		Await.until(() -> a.findViewById(R.id.lfz_game_over_name_layout).getVisibility() == View.VISIBLE);
		assertEquals("Tom1", text(a, R.id.lfz_game_over_name));
		assertEquals("120", text(a, R.id.lfz_gm_over_new_score));
		assertEquals("1", text(a, R.id.lfz_gm_over_new_mingci));
		Map<String, String> sent = last();
		assertEquals("Tom1", sent.get("name"));
		assertEquals(ME, sent.get("imei"));
		// Play again ends the screen with ok 1.
		a.findViewById(R.id.lfz_btn_playAgain).performClick();
		Await.until(() -> heard.contains("ok 1"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void nameRulesRefuseBadAndBlockedNamesAndKeepTheDefaultUnstored() {
		call(() -> SoccerStealerActivity.updateZhengBaJiFen(80), true);
		Lfz_MainActivity a = open();
		// a_b fails the name format check and the blocked name fails the word check; in both cases
		// the input field stays so the player can retry.
		name(a, "a_b");
		assertEquals("请按要求输入正确昵称！", ShadowToast.getTextOfLatestToast());
		name(a, "管理员");
		assertEquals("禁止输入敏感词汇！", ShadowToast.getTextOfLatestToast());
		assertNotNull(a.findViewById(R.id.lfz_gm_over_input_name));
		// An empty name is sent as the default name, and that default is not written to the
		// PlayerName preference.
		name(a, "");
		Await.until(() -> zhengba("sendscore") == 1);
		assertEquals("未命名", last().get("name"));
		assertFalse(a.getSharedPreferences("zhengbasharedfile", 0).contains("PlayerName"));
	}

	@Test
	public void failedUploadShowsRetryThatSendsAgainAndCloseCancels() throws Exception {
		// Silent first so the upload fails and shows the retry panel; answers are turned back on
		// before the retry so the second send lands.
		StubServer.silent = true;
		call(() -> SoccerStealerActivity.updateZhengBaJiFen(50), true);
		Lfz_MainActivity a = open();
		name(a, "Tom");
		Await.until(() -> a.findViewById(R.id.lfz_game_over_queding1).getVisibility() == View.VISIBLE);
		StubServer.silent = false;
		a.findViewById(R.id.lfz_btn_again).performClick();
		Await.until(() -> a.findViewById(R.id.lfz_game_over_name_layout).getVisibility() == View.VISIBLE);
		assertEquals("50", text(a, R.id.lfz_gm_over_new_score));
		// Closing from the result panel reports cancel 1 rather than ok.
		a.findViewById(R.id.lfz_btn_close).performClick();
		Await.until(() -> heard.contains("cancel 1"));
	}

	@Test
	public void topPlayerClaimsThePrizeWithAPhoneNumber() throws Exception {
		// With only this player's 500 stored, this player is top and the prize screen asks for a
		// phone number.
		score(ME, "Me", 500);
		call(() -> SoccerStealerActivity.getZhengBaJiangLi(0), true);
		Lfz_MainActivity a = open();
		// OK with an empty field only shows a toast and keeps the screen open.
		a.findViewById(R.id.lfz_jiangpin1_btn_ok).performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.lfz_jiangpin1_input)).setText("13800000000");
		a.findViewById(R.id.lfz_jiangpin1_btn_ok).performClick();
		Await.until(() -> heard.contains("ok 1"));
		assertEquals("13800000000", last().get("phone"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void othersSeeTheAnnouncementOrAFailure() {
		// With an announcement set, the prize call shows it to a player without a stored score;
		// with none set, the call ends in a failure toast, and listen is false there since only
		// the toast is checked.
		StubServer.gonggao = "新赛季开始";
		call(() -> SoccerStealerActivity.getZhengBaJiangLi(0), true);
		Lfz_MainActivity a = open();
		assertEquals("新赛季开始", text(a, R.id.lfz_gonggao_text));
		a.findViewById(R.id.lfz_gonggao_btn).performClick();
		assertEquals(List.of("ok 1"), heard);
		StubServer.gonggao = null;
		call(() -> SoccerStealerActivity.getZhengBaJiangLi(0), false);
		Await.until(() -> "取公告失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void activationOrdersItems22And23AndNoCloses() throws Exception {
		// Paid purchases print their pay code to System.out, which is captured to tell which item
		// each button ordered.
		Purchase.setTestPaid(true);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		int[] buttons = {R.id.lfz_game_jihuo_btn_yes1, R.id.lfz_game_jihuo_btn_yes2, R.id.lfz_game_jihuo_btn_no};
		String[] ordered = {"Paycode:30000827788823", "Paycode:30000827788824", ""}; // items 22, 23, none
		try {
			for (int i = 0; i < 3; i++) {
				call(() -> SoccerStealerActivity.setZhengBaJiHuo(0), false);
				Lfz_MainActivity a = open();
				// Cleared after opening so only output from the click is read.
				buf.reset();
				a.findViewById(buttons[i]).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertTrue(a.isFinishing());
				String s = buf.toString("UTF-8");
				int at = s.indexOf("Paycode:");
				// A pay code is the text Paycode: plus 14 digits, 22 characters in all; s is the
				// failure message so the whole output shows on a mismatch.
				assertEquals(s, ordered[i], at < 0 ? "" : s.substring(at, at + 22));
			}
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void competitionMenuOpensTheLeaderboardAndCloses() {
		// Built without an intent, the screen shows the competition menu; close finishes it, and
		// the info button opens the leaderboard, which requests getscore once.
		Lfz_MainActivity a = Robolectric.buildActivity(Lfz_MainActivity.class).setup().get();
		a.findViewById(R.id.btn_close).performClick();
		assertTrue(a.isFinishing());
		Lfz_MainActivity b = Robolectric.buildActivity(Lfz_MainActivity.class).setup().get();
		b.findViewById(R.id.btn_sai_info).performClick();
		assertNotNull(b.findViewById(R.id.lfz_info_close));
		Await.until(() -> zhengba("getscore") == 1);
	}

	@Test
	public void sendScoreReplyReachesTheListener() throws Exception {
		// rec is sendScore's listener: a good answer gives ok 1, and with the server silent the
		// same call gives failed 2.
		new Lfz_zhengba_common(game, null, rec);
		send();
		Await.until(() -> heard.contains("ok 1"));
		// The score sent is the last argument of send(), 300.
		assertEquals("300", last().get("score"));
		StubServer.silent = true;
		send();
		Await.until(() -> heard.contains("failed 2"));
	}

	private void send() {
		new Lfz_UrlUtil().sendScore("1001", "10", "0", "m", "15", "480", "800", "WIFI", "1", "1", ME, "0", "0", "0", "0",
				"Tom", "300");
	}

	/** Runs one of the game's calls; its handler builds Lfz_zhengba_common, whose listener a test may record. */
	private void call(Runnable gameCall, boolean listen) {
		gameCall.run();
		// Idle first so the posted handler has built Lfz_zhengba_common; a listener set before
		// that would be replaced.
		shadowOf(Looper.getMainLooper()).idle();
		if (listen) {
			Lfz_zhengba_common.listener = rec;
		}
	}

	private Lfz_MainActivity open() {
		// The game may start the screen only after a server reply, so poll for the intent rather
		// than read it once.
		Await.until(() -> (started = shadowOf(game).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Lfz_MainActivity.class, started).setup().get();
	}

	private static void name(Activity a, String s) {
		((EditText) a.findViewById(R.id.lfz_gm_over_input_name)).setText(s);
		a.findViewById(R.id.lfz_gm_over_first_btn_ok).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Posts a reply the way the screen handlers receive one, what 1 with the body in an
	 * Lfz_Mymessage, then idles so it is handled before returning.
	 */
	private static void reply(Handler handler, String body) {
		Lfz_Mymessage dm = new Lfz_Mymessage();
		dm.msg = body;
		handler.obtainMessage(1, dm).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<?, ?> row(ListView list, int i) {
		return (Map<?, ?>) list.getAdapter().getItem(i);
	}

	/**
	 * Stores a score on the server with a plain GET, without going through the game.
	 */
	private static void score(String imei, String name, int score) throws Exception {
		new URL(StubServer.BASE + "/zhengba?cmd=sendscore&imei=" + imei + "&name=" + name + "&score=" + score)
				.openStream().close();
	}

	/**
	 * Counts the recorded /zhengba requests whose cmd equals the given one.
	 */
	private static int zhengba(String cmd) {
		int n = 0;
		for (Map<String, String> r : StubServer.requests("/zhengba")) {
			n += cmd.equals(r.get("cmd")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Returns the most recent /zhengba request; with none recorded, get(-1) throws.
	 */
	private static Map<String, String> last() {
		List<Map<String, String>> r = StubServer.requests("/zhengba");
		return r.get(r.size() - 1);
	}
}
