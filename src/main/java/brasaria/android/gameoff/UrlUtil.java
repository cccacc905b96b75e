/*
 * Holds one settings request. getInitJson fetches the reply text from the address in urlTest.
 * parseJsonData reads the reply into a UrlResponse and a UrlConfigHolder and, on success, store
 * writes it through to ChargefgManager and UserData. BrasariaChargeInit.init sets the statics
 * urlTest and mWaitHandler1 before it starts the UrlInitThread that uses this object.
 */
package brasaria.android.gameoff;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks one init server for the charge settings and stores what it answers. */
final class UrlUtil {
	/** The query suffix, then the full address of the current try. */
	static String urlTest;
	static String httpUrl;
	static Handler mWaitHandler1;
	/** true: store what the reply carries. */
	boolean mdbflag = true;
	private int seconds;

	UrlUtil(int seconds) {
		this.seconds = seconds;
	}

	/** The body of GET urlTest on HTTP 200, else null. */
	String getInitJson() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			// The connect and the read time-outs both take the caller's seconds, so 30 gives 30000
			// ms each.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), seconds * 1000);
			HttpConnectionParams.setSoTimeout(client.getParams(), seconds * 1000);
			HttpResponse response = client.execute(new HttpGet(urlTest));
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			UserData.Log("tagsms", "getInitJson error=" + e);
		}
		return null;
	}

	/** 1 when the reply is usable (state 1), and then stores it if store is set; else 0. */
	int parseJsonData(String jString, boolean store) {
		UrlResponse res = new UrlResponse(this);
		UrlConfigHolder cfg = new UrlConfigHolder(this);
		try {
			JSONObject o = new JSONObject(jString);
			// state and code are required, so a reply without either throws JSONException and
			// yields 0. The other keys fall back to 0 or "".
			res.state = o.getInt("state");
			res.code = o.getInt("code");
			res.count = o.optInt("count");
			res.message = o.optString("message");
			res.detail = o.optString("detail");
			JSONArray items = o.optJSONArray("items");
			// A reply without items gives an empty array rather than null, so store can check its
			// length.
			res.items = new UrlItem[items == null ? 0 : items.length()];
			for (int i = 0; i < res.items.length; i++) {
				JSONObject it = items.getJSONObject(i);
				res.items[i] = new UrlItem(this);
				res.items[i].title = it.optString("title");
				res.items[i].address = it.optString("address");
				res.items[i].code = it.optString("code");
			}
			cfg.host = o.optString("host");
			JSONArray hosts = o.optJSONArray("hosts");
			cfg.hosts = new String[hosts == null ? 0 : hosts.length()];
			for (int i = 0; i < cfg.hosts.length; i++) {
				cfg.hosts[i] = hosts.getString(i);
			}
			cfg.channel = o.optString("channel");
			cfg.label = o.optString("label");
		} catch (JSONException e) {
			UserData.Log("tagsms", "parseJsonData error=" + e);
			return 0;
		}
		// A reply that parses but has any state other than 1 stores nothing.
		if (res.state != 1) {
			return 0;
		}
		if (store) {
			store(res, cfg);
		}
		return 1;
	}

	private void store(UrlResponse res, UrlConfigHolder cfg) {
		ChargefgManager fg = BrasariaCharge.mfgManager;
		// The reply's fields map onto differently named settings: code becomes the charging type,
		// count the update type, message the update text and detail its title.
		fg.setChargingType(res.code);
		fg.setUpdateType(res.count);
		fg.setUpdateContent(res.message);
		fg.setUpdateTitle(res.detail);
		// Only the first item counts. With no items, the stored update address and version stay as
		// they were.
		if (res.items.length > 0) {
			fg.setUpdateAddress(res.items[0].address);
			fg.setVersionId(res.items[0].code);
		}
		// Pads the host list to exactly five slots: with three hosts, tp[3] and tp[4] stay null
		// and are stored as null. Hosts beyond the fifth are dropped.
		String[] tp = new String[5];
		System.arraycopy(cfg.hosts, 0, tp, 0, Math.min(5, cfg.hosts.length));
		fg.setTpAddress1(tp[0]);
		fg.setTpAddress2(tp[1]);
		fg.setTpAddress3(tp[2]);
		fg.setTpAddress4(tp[3]);
		fg.setTpAddress5(tp[4]);
		UserData data = BrasariaCharge.mUserData;
		// host becomes the charge record address, channel the SMS number and label the SMS text;
		// BrasariaCharge reads these for the next order.
		data.setchargeurl(cfg.host);
		data.setSmsNum(cfg.channel);
		data.setSmsContent(cfg.label);
	}
}
