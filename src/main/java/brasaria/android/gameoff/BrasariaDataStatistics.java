/*
 * Keeps the SDK's statistics flags as statics and sends them. Each set method turns its numbers
 * into a type query. send adds the game, channel, sub-channel and device ids from UserData into
 * connectUrl and starts a StatisticsUrlThread that reads this object. Building an instance resets
 * every flag to 0, and BrasariaCharge.init does that once per init.
 */
package brasaria.android.gameoff;

import android.net.Uri;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The SDK's statistics. Each set... call builds the query connectUrl and sends it to the stored
 * statistics addresses on a StatisticsUrlThread. The flags start at 0 for each init.
 */
public class BrasariaDataStatistics {
	/**
	 * Each flag holds 0 or 1: callers set 1 when the event applies.
	 */
	static int newUserFlag, netFailUser, netOkUser, opposeDevice, updateOkUser, networkFailUser;
	static int forceUpdateUser, suggestUpdateUser, forceUpdateOk, suggestUpdateNo, suggestUpdateYes;
	static int smsCharge, smsChargeOk, smsChargeFail;

	String connectUrl;
	String httpUrl;

	BrasariaDataStatistics() {
		newUserFlag = netFailUser = netOkUser = opposeDevice = updateOkUser = networkFailUser = 0;
		forceUpdateUser = suggestUpdateUser = forceUpdateOk = suggestUpdateNo = suggestUpdateYes = 0;
		smsCharge = smsChargeOk = smsChargeFail = 0;
	}

	public void setInitDataStatistics(int newUser, int netFail, int netOk, int oppose, int updateOk, int networkFail) {
		send("init&newuser=" + newUser + "&netfailuser=" + netFail + "&netokuser=" + netOk + "&opposedevice="
				+ oppose + "&updateokuser=" + updateOk + "&networkfailuser=" + networkFail);
	}

	public void setUpdateStatistics(int forceUser, int suggestUser, int forceOk, int suggestNo, int suggestYes) {
		send("update&forceupdate=" + forceUser + "&suggestupdate=" + suggestUser + "&forceupdateok=" + forceOk
				+ "&suggestupdateno=" + suggestNo + "&suggestupdateyes=" + suggestYes);
	}

	public void setChargeStatistics(int charge, int ok, int fail, int fee, String num, String content) {
		// The number and text go through Uri.encode so spaces or symbols in them keep the query
		// intact; the numeric fields need no encoding.
		send("charge&smscharge=" + charge + "&smschargeok=" + ok + "&smschargefail=" + fail + "&fee=" + fee
				+ "&smsnum=" + Uri.encode(num) + "&smscontent=" + Uri.encode(content));
	}

	private void send(String type) {
		UserData data = BrasariaCharge.mUserData;
		// The query starts with "&type=", so it is appended to an address that already carries its
		// own query start.
		connectUrl = "&type=" + type + "&gameid=" + data.getGameID() + "&sid=" + data.getChannelID() + "&subid="
				+ data.getSubChannelID() + "&imeiflag=" + data.getDeviceId();
		new StatisticsUrlThread(this).start();
	}

	/** GETs url; true on HTTP 200. */
	public boolean getDataHttpResResponse(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			// Any other status, redirects included, counts as failure, and so does a network error
			// caught below.
			return response.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			UserData.Log("tagsms", "getDataHttpResResponse error=" + e);
			return false;
		}
	}
}
