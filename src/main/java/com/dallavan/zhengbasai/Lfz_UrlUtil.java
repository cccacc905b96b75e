/*
 * Sends device reports, score submissions, leaderboard queries, announcement fetches and reward
 * checks or claims to a server as HTTP GET requests, and routes each outcome to a screen's static
 * handler. Each public request method writes its query into _urlTest and then starts a worker
 * thread. The thread prepends the decoded base address to form urlTest, fetches the body with
 * getInitJson(), judges it with parseJsonSendDataOK (or parseJsonData for the log call) and posts
 * a Message. Because _urlTest and urlTest are instance fields that the thread reads later, one
 * instance should carry only one request at a time.
 */
package com.dallavan.zhengbasai;

import android.os.Message;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Lfz_UrlUtil {
    /**
     * Both addresses are stored encoded and pass through Lfz_BrasariaContentCrypto.decrypt only
     * inside the worker threads.
     */
    private static String httpLocalUrl = "213D3D3973666678707B67787F71677867787B7973717971796633212C272E2B283A2820662E672D2676";
    private static String httpWaiUrl = "213D3D397366667B797B67717C677B787D67707973717E71706633212C272E2B283A2820662E672D2676";
    /**
     * Every request uses this base address; it is set to httpWaiUrl, so httpLocalUrl is used only
     * if this line is edited.
     */
    private static String httpurl = httpWaiUrl;
    
	public static String TAG = "tagsms";
	/**
	 * Each public method builds this query on the caller's thread, but the worker reads it later.
	 * A second call made before the first thread runs therefore replaces the query that the first
	 * thread sends.
	 */
	private String _urlTest;
	/**
	 * The worker thread writes the full address here (decoded base plus _urlTest), and
	 * getInitJson() reads it because that method takes no argument.
	 */
	private String urlTest;
	/**
	 * Holds the raw body of the latest log response. The field is static, so all instances share
	 * it, and it stays null until such a response arrives.
	 */
	public static String initHttpRes = null;
	/**
	 * Filled by getInitJson(JSONObject) from the "ipaddress" field of the log response.
	 */
	private String mIpAddress;
	byte[] data = new byte[2000];

	Lfz_UrlUtil() {

	}

	/**
	 * Sends the cmd=log device report. Values are joined into the query exactly as given, so
	 * callers must pass text that is already valid in a URL. No handler receives the result; it
	 * reaches only initHttpRes and mIpAddress.
	 */
	public void testInitUrlRequest(String gameID, String channelID,
			String subChannelID, String modelInfo, String systemVersion,
			String screenWidth, String screenHeight,
			String netConnectionType, String versionId, String simType,
			String imeiFlag, String imsiFlag, String macAddress,
			String province, String city) {
		_urlTest = "cmd=log" + "&gameid=" + gameID + "&channelid=" + channelID
				+ "&subchannelid=" + subChannelID + "&modelinfo=" + modelInfo
				+ "&systemversion=" + systemVersion + "&screenwidth="
				+ screenWidth + "&screenheight=" + screenHeight
				+ "&netconnectiontype=" + netConnectionType + "&versionid="
				+ versionId + "&operator=" + simType + "&imei=" + imeiFlag
				+ "&imsi=" + imsiFlag + "&macid=" + macAddress + "&province="
				+ province + "&city=" + city;
		getHttpRequest();
	}
	
	//第一次游戏结束
	public void sendScoreFirst(String gameID, String channelID,
			String subChannelID, String modelInfo, String systemVersion,
			String screenWidth, String screenHeight,
			String netConnectionType, String versionId, String simType,
			String imeiFlag, String imsiFlag, String macAddress,
			String province, String city,String name,String score) {
		// Builds the same cmd=sendscore query as sendScore; only the receiver of the result
		// differs.
		_urlTest = "cmd=sendscore" + "&gameid=" + gameID + "&channelid=" + channelID
				+ "&subchannelid=" + subChannelID + "&modelinfo=" + modelInfo
				+ "&systemversion=" + systemVersion + "&screenwidth="
				+ screenWidth + "&screenheight=" + screenHeight
				+ "&netconnectiontype=" + netConnectionType + "&versionid="
				+ versionId + "&operator=" + simType + "&imei=" + imeiFlag
				+ "&imsi=" + imsiFlag + "&macid=" + macAddress + "&province="
				+ province + "&city=" + city+ "&name=" + name + "&score=" + score;
		sendScoreRequestFirst();
	}
	/**
	 * Reports to Lfz_game_over.mHandler: what 1 with the body when ret is ok, otherwise what 2.
	 * For what 2, the Lfz_Mymessage text holds the body if one arrived, or null if the request got
	 * none.
	 */
	private void sendScoreRequestFirst(){
		new Thread() {
			public void run() {
				// The query is appended directly, and no separator is inserted here.
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				Log.i("tagsms", "sendScore urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {

					Log.i("tagsms", "net http get data--------------");
					int ret = parseJsonSendDataOK(jString);
					if (ret == 1) {
						// The handler field is static and may be null when that screen is not set
						// up; in that case the result is dropped without notice.
						if(Lfz_game_over.mHandler!=null){
							Message msg = Lfz_game_over.mHandler.obtainMessage();
							msg.what = 1;							
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();
						}
					}else{
						if(Lfz_game_over.mHandler!=null){
							Message msg = Lfz_game_over.mHandler.obtainMessage();
							msg.what = 2;
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();
						}
					}
					Log.i("tagsms", "net http get data--------------Failed");
				}else{
					if(Lfz_game_over.mHandler!=null){
						Message msg = Lfz_game_over.mHandler.obtainMessage();
						msg.what = 2;
						Lfz_Mymessage dm = new Lfz_Mymessage();
						// jString is always null in this branch, so the receiver gets a
						// Lfz_Mymessage whose msg is null.
						dm.msg = jString;
						msg.obj = dm;
						msg.sendToTarget();
					}
				}
			}
		}.start();
	}
	
	// 提交得分
	public void sendScore(String gameID, String channelID,
			String subChannelID, String modelInfo, String systemVersion,
			String screenWidth, String screenHeight,
			String netConnectionType, String versionId, String simType,
			String imeiFlag, String imsiFlag, String macAddress,
			String province, String city,String name,String score) {
		// Builds the same sendscore query as sendScoreFirst, but sendScoreRequest reports to
		// Lfz_zhengba_common.mHandler instead.
		_urlTest = "cmd=sendscore" + "&gameid=" + gameID + "&channelid=" + channelID
				+ "&subchannelid=" + subChannelID + "&modelinfo=" + modelInfo
				+ "&systemversion=" + systemVersion + "&screenwidth="
				+ screenWidth + "&screenheight=" + screenHeight
				+ "&netconnectiontype=" + netConnectionType + "&versionid="
				+ versionId + "&operator=" + simType + "&imei=" + imeiFlag
				+ "&imsi=" + imsiFlag + "&macid=" + macAddress + "&province="
				+ province + "&city=" + city+ "&name=" + name + "&score=" + score;
		sendScoreRequest();
	}
	/**
	 * Posts what 11 with the body when ret is ok and what 12 otherwise; what 12 carries the body,
	 * or null when no body arrived.
	 */
	private void sendScoreRequest(){
		new Thread() {
			public void run() {
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				Log.i("tagsms", "sendScore urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {

					Log.i("tagsms", "net http get data--------------");
					int ret = parseJsonSendDataOK(jString);
					if (ret == 1) {
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 11;							
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "sendScore http get data--------------OK");
						}
					}else{
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 12;
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();
						}
					}
					Log.i("tagsms", "net http get data--------------Failed");
				}else{
					if(Lfz_zhengba_common.mHandler!=null){
						Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
						msg.what = 12;
						Lfz_Mymessage dm = new Lfz_Mymessage();
						dm.msg = jString;
						msg.obj = dm;
						msg.sendToTarget();
					}
				}
			}
		}.start();
	}

	// 获取得分情况
	public void getScore(String gameID, String channelID,
			String subChannelID, String modelInfo, String systemVersion,
			String screenWidth, String screenHeight,
			String netConnectionType, String versionId, String simType,
			String imeiFlag, String imsiFlag, String macAddress,
			String province, String city,String name,String score,String max,String submax) {
		// Extends the sendscore-style query with topmax and submax, taken from the max and submax
		// arguments.
		_urlTest = "cmd=getscore" + "&gameid=" + gameID + "&channelid=" + channelID
				+ "&subchannelid=" + subChannelID + "&modelinfo=" + modelInfo
				+ "&systemversion=" + systemVersion + "&screenwidth="
				+ screenWidth + "&screenheight=" + screenHeight
				+ "&netconnectiontype=" + netConnectionType + "&versionid="
				+ versionId + "&operator=" + simType + "&imei=" + imeiFlag
				+ "&imsi=" + imsiFlag + "&macid=" + macAddress + "&province="
				+ province + "&city=" + city + "&name=" + name + "&score=" + score +
				"&topmax=" + max + "&submax=" +submax;
		getScoreRequest();
	}
	/**
	 * Reports to Lfz_game_info.mHandler. What 1 carries the body, but what 2 carries no obj at
	 * all, so a receiver must not read obj for what 2.
	 */
	private void getScoreRequest(){
		new Thread() {
			public void run() {
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				Log.i("tagsms", "getScore urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {

					Log.i("tagsms",
							"getScoreRequest http get data-------------- = ");
					int ret = parseJsonSendDataOK(jString);
					if (ret == 1) {
						if(Lfz_game_info.mHandler!=null){
							Message msg = Lfz_game_info.mHandler.obtainMessage();
							msg.what = 1;							
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "getScoreRequest http get data--------------OK");
						}
					} else {
						if(Lfz_game_info.mHandler!=null){
							Message msg = Lfz_game_info.mHandler.obtainMessage();
							msg.what = 2;
							msg.sendToTarget();
						}
						Log.i("tagsms", "net http get data--------------Failed");
					}
				} else {
					if(Lfz_game_info.mHandler!=null){
						Message msg = Lfz_game_info.mHandler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
					}
				}
			}
		}.start();
	}
	
	//获取公告
	public void getGongGao(String imeiFlag, String gameID) {
		// A short query with only imei and gameid, routed through the same worker pattern.
		_urlTest = "cmd=getgonggao" + "&imei=" + imeiFlag + "&gameid=" + gameID;
		getGongGaoRequest();
	}
	/**
	 * Reports what 1 with the body on ok, and what 3 with a null msg for every other outcome,
	 * including a body whose ret is not ok.
	 */
	private void getGongGaoRequest(){
		new Thread() {
			public void run() {
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				Log.i("tagsms", "getGongGao urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {

					Log.i("tagsms",
							"getGongGaoRequest http get data-------------- = ");
					int ret = parseJsonSendDataOK(jString);
					if (ret == 1) {
						Log.i("tagsms", "parseJsonSendDataOK(jString) == 1");
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 1;							
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();
							Log.i("tagsms", "getGongGaoRequest http get data--------------OK");
						}
					} else {
						Log.i("tagsms", "parseJsonSendDataOK(jString) == 0");
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 3;
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = null;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "msg.what = 3;");
						}
						
					}
					Log.i("tagsms", "net http get data--------------Failed");
				} else {
					Log.i("tagsms", "jString != null");
					if(Lfz_zhengba_common.mHandler!=null){
						Log.i("tagsms", "msg.what = 3;");
						Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
						msg.what = 3;
						Lfz_Mymessage dm = new Lfz_Mymessage();
						dm.msg = null;
						msg.obj = dm;
						msg.sendToTarget();
					}
				}
			}
		}.start();
	}
	//检查是否达到领奖条件
	public void checkJiangLi(String imeiFlag, String gameID) {
		_urlTest = "cmd=checkjiangli" + "&imei=" + imeiFlag + "&gameid=" + gameID;
		checkJiangLiRequest();
	}
	/**
	 * Reports what 4 with the body on ok, and what 6 with a null msg otherwise.
	 * Lfz_zhengba_common.mHandler also receives codes 1, 3, 7, 8, 11 and 12 from the other
	 * requests, so these codes must stay distinct for it to tell the replies apart.
	 */
	private void checkJiangLiRequest(){
		new Thread() {
			public void run() {
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				
				Log.i("tagsms", "checkjiangli urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {

					Log.i("tagsms", "checkjiangli http get data-------------- = ");
					int ret = parseJsonSendDataOK(jString);
					if (ret == 1) {
						Log.i("tagsms", "parseJsonSendDataOK(jString) == 1");
						
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 4;							
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "checkJiangLiRequest http get data--------------OK");
						}
						
					} else {
						Log.i("tagsms", "parseJsonSendDataOK(jString) == 0");
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 6;
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = null;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "msg.what = 6;");
						}
						
					}
					Log.i("tagsms",
							"net http get data--------------Failed");

				} else {
					Log.i("tagsms", "jString != null");
					if(Lfz_zhengba_common.mHandler!=null){
						Log.i("tagsms", "msg.what = 6;");
						Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
						msg.what = 6;
						Lfz_Mymessage dm = new Lfz_Mymessage();
						dm.msg = null;
						msg.obj = dm;
						msg.sendToTarget();
					}
				}
			}
		}.start();
	}
	//获取奖励
	public void getJiangLi(String imeiFlag, String name, String phone, String gameid) {
		// name and phone go into the query as given, next to imei and gameid.
		_urlTest = "cmd=getjiangli" + "&imei=" + imeiFlag + "&name=" + name + "&phone="+ phone + "&gameid=" + gameid ;
		getJiangLiRequest();
		
	}
	/**
	 * Posts what 7 with the body on ok, and what 8 with a null msg on a non-ok body or a missing
	 * response.
	 */
	private void getJiangLiRequest(){
		new Thread() {
			public void run() {
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				Log.i("tagsms", "checkjiangli urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {

					Log.i("tagsms",
							"checkjiangli http get data-------------- = ");
					int ret = parseJsonSendDataOK(jString);
					if (ret == 1) {
						Log.i("tagsms", "parseJsonSendDataOK(jString) == 1");
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 7;							
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = jString;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "checkJiangLiRequest http get data--------------OK");
						}
					} else {
						Log.i("tagsms", "parseJsonSendDataOK(jString) == 0");
						if(Lfz_zhengba_common.mHandler!=null){
							Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
							msg.what = 8;
							Lfz_Mymessage dm = new Lfz_Mymessage();
							dm.msg = null;
							msg.obj = dm;
							msg.sendToTarget();

							Log.i("tagsms", "msg.what = 3;");
						}
					}
					Log.i("tagsms",
							"net http get data--------------Failed");

				} else {
					Log.i("tagsms", "jString != null");
					if(Lfz_zhengba_common.mHandler!=null){
						Log.i("tagsms", "msg.what = 3;");
						Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
						msg.what = 8;
						Lfz_Mymessage dm = new Lfz_Mymessage();
						dm.msg = null;
						msg.obj = dm;
						msg.sendToTarget();
					}	
				}
			}
		}.start();
	}

	/**
	 * Worker for testInitUrlRequest. It stores any non-null body in initHttpRes before parsing, so
	 * the field is set even when parsing fails. It then checks for ipaddress rather than ret and
	 * only logs the outcome.
	 */
	private void getHttpRequest() {
		new Thread() {
			public void run() {
				urlTest = Lfz_BrasariaContentCrypto.decrypt(httpurl)
						+ _urlTest;
				Log.i("tagsms", "urlTest = " + urlTest);

				String jString = getInitJson();
				if (jString != null) {
					initHttpRes = jString;

					Log.i("tagsms", "net http get data--------------");
					int ret = parseJsonData(jString);
					if (ret == 1) {
						Log.i("tagsms",
								"net http get data--------------OK");
					} else {
						Log.i("tagsms",
								"net http get data--------------Failed");
					}
				}
			}
		}.start();
	}

	/**
	 * Returns 1 only when the body is a JSON object whose ret string equals ok in any letter case.
	 * For example, {"ret":"OK"} lowercases to ok and gives 1, and {"ret":"fail"} gives 0. A body
	 * that is not valid JSON throws JSONException here, which is caught, so the result is also 0.
	 */
	public int parseJsonSendDataOK(String jString) {
		int ret = 0;
		try {
			Log.i("tagsms", "parseJsonData = " + jString
					+ "%%%%%%%%%%%%%%%");
			JSONObject urlObject = new JSONObject(jString);
			ret = getInitJsonOk(urlObject);
			Log.i("tagsms", "parseJsonData end = " + ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 1 when the JSON body has an ipaddress value, which is stored in mIpAddress.
	 * Malformed JSON or a missing key gives 0.
	 */
	public int parseJsonData(String jString) {
		int ret = 0;
		try {
			Log.i("tagsms", "parseJsonData = " + jString
					+ "%%%%%%%%%%%%%%%");
			JSONObject urlObject = new JSONObject(jString);
			ret = getInitJson(urlObject);
			Log.i("tagsms", "parseJsonData end = " + ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/*
	 * Get information from server according to parameters
	 */
	private String getInitJson() {
		// null is the failure signal for every caller. It is returned for any status other than
		// 200 and for any exception, such as a connection timeout.
		String result = null;
		// Each call creates a new client, and the finally block shuts down its connection manager,
		// so no connection outlives the call.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// Sets the connection timeout to 30000 ms, which is 30 seconds.
			httpClient.getParams().setParameter("http.connection.timeout",
					30000);
			HttpGet request = new HttpGet(urlTest);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The response body is decoded as UTF-8 text.
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			Log.i("tagsms", "testUrlRequest return=" + result);
		} catch (Exception e) {
			Log.d(TAG, "testUrlRequest error=" + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	private int getInitJson(JSONObject jObject) {
		int ret = 0;

		try {
			// getString throws when the key is missing, which leaves ret at 0.
			mIpAddress = jObject.getString("ipaddress");

			ret = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG, "getInitJson JSONException=" + e);
		}
		return ret;
	}

	private int getInitJsonOk(JSONObject jObject) {
		int ret = 0;

		try {
			String s_ret = jObject.getString("ret");
			Log.i(TAG, "s_ret=" + s_ret);
			// Lowercasing first makes OK, Ok and ok all match; anything else keeps ret at 0.
			if (s_ret.toLowerCase().compareTo("ok") == 0) {
				ret = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG, "getInitJson JSONException=" + e);
		}
		return ret;
	}

}
