/*
 * Runs the start-up settings fetch. On the first start it copies the bundled brasaria.properties
 * into the stored settings, then builds the device query suffix and hands it to a UrlInitThread,
 * whose answers come back through ChargeInitMessageForwarder. initLocalData is the offline check.
 * It reads BrasariaCharge's mfgManager and mUserData, so BrasariaCharge.init must create those
 * first.
 */
package brasaria.android.gameoff;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.Properties;

/**
 * Fetches the charge settings from the init servers, after copying the install settings
 * (brasaria.properties) into the stored settings on the first start.
 */
final class BrasariaChargeInit {
	Handler mInitHandler;
	int state;
	private Context context;
	private int seconds;

	BrasariaChargeInit(Context context, int seconds) {
		this.context = context;
		this.seconds = seconds;
	}

	void setState(int _state) {
		state = _state;
	}

	/** Posts 1 when the stored charge settings allow charging without the network, else 0. */
	void initLocalData(Handler handler) {
		String num = BrasariaCharge.mUserData.getSmsNum();
		// An empty stored number fails the check even when the flag is set, because UserData
		// returns "" when no number is stored.
		boolean ok = BrasariaCharge.mfgManager.isGetLocalDataFlag() && num != null && num.length() > 0;
		handler.sendEmptyMessage(ok ? 1 : 0);
	}

	void init() {
		// The copy runs until the properties flag is stored, so a later init reuses the stored
		// values rather than the assets file.
		if (!BrasariaCharge.mfgManager.getPropertiesFlag()) {
			loadProperties();
		}
		UserData data = BrasariaCharge.mUserData;
		UrlUtil util = new UrlUtil(seconds);
		// Each value comes from UserData, which gives "0" for any id or device value it lacks.
		UrlUtil.urlTest = "gameid=" + data.getGameID() + "&channelid=" + data.getChannelID()
				+ "&subchannelid=" + data.getSubChannelID() + "&sdkversion=" + data.getSdkVersionID()
				+ "&cpversion=" + data.getVersionCode() + "&imei=" + data.getDeviceId()
				+ "&imsi=" + data.getSimOperatorId() + "&simtype=" + data.getNetTypeFlag();
		// The forwarder is set before the thread starts, so replies from the servers have a
		// handler to reach.
		UrlUtil.mWaitHandler1 = new Handler(new ChargeInitMessageForwarder(this));
		new UrlInitThread(util).start();
	}

	private void loadProperties() {
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("brasaria.properties");
			p.load(in);
			in.close();
		} catch (Exception e) {
			UserData.Log("tagsms", "brasaria.properties error=" + e);
			// With a missing or unreadable file the properties flag stays unset, so the copy is
			// tried again on the next init.
			return;
		}
		ChargefgManager fg = BrasariaCharge.mfgManager;
		fg.setIpAddress1(p.getProperty("ipaddress1"));
		fg.setIpAddress2(p.getProperty("ipaddress2"));
		fg.setIpAddress3(p.getProperty("ipaddress3"));
		fg.setIpAddress4(p.getProperty("ipaddress4"));
		fg.setIpAddress5(p.getProperty("ipaddress5"));
		// A missing chargingtype defaults to 0, the SMS route. Integer.parseInt throws on a
		// non-numeric value, and because that is outside the try, the exception leaves init.
		fg.setChargingType(Integer.parseInt(p.getProperty("chargingtype", "0").trim()));
		UserData data = BrasariaCharge.mUserData;
		data.setGameID(p.getProperty("gameid"));
		data.setChannelID(p.getProperty("channelid"));
		data.setSubChannelID(p.getProperty("subchannelid"));
		data.setSdkVersionID(p.getProperty("sdkversion"));
		data.setSmsNum(p.getProperty("smsnum"));
		data.setSmsContent(p.getProperty("smscontent"));
		// Set last, so the flag only holds once every value above has been written.
		fg.setPropertiesFlag(true);
	}
}
