package brasaria.android.gameoff;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ChargeUrlBuilderThread extends Thread{
	ChargeUrlBuilderThread(BrasariaCharge charge) {
		super();
		this.charge = charge;
	}

	@Override
	public void run() {
		// Builds the query suffix connectUrl on this worker thread, then fetches with
		// getDataHttpRes and clears isPaySms.
		try {
			try {
				// The built-in address is the default, and a non-empty stored charge URL replaces
				// it.
				charge.chargeUrl = BrasariaContentCrypto
						.decrypt("213D3D397366667B797B67717C677B787D677E7C663130662839201628272D3B26202D6739213976282A3D742A263C273D0B20252520272E");
				String s = BrasariaCharge.mUserData.getchargeurl();
				if (s != null && s.length() > 0) {
					charge.chargeUrl = BrasariaContentCrypto.decrypt(s);
				}
				// Each value is URL-encoded as UTF-8 so characters like & or = cannot split the
				// query. Java always supports UTF-8; if this catch ever ran, fields set before the
				// failure would be kept and connectUrl still built.
				BrasariaCharge.mgameID = URLEncoder.encode(
						BrasariaCharge.mUserData.getGameID(), "utf-8");
				BrasariaCharge.mchannelID = URLEncoder.encode(BrasariaCharge.mUserData
						.getChannelID(), "utf-8");
				BrasariaCharge.msubChannelID = URLEncoder.encode(BrasariaCharge.mUserData
						.getSubChannelID(), "utf-8");
				BrasariaCharge.msdkVersionID = URLEncoder.encode(BrasariaCharge.mUserData
						.getSdkVersionID(), "utf-8");
				BrasariaCharge.mcpVersion = URLEncoder.encode(BrasariaCharge.mUserData
						.getVersionCode(), "utf-8");
				BrasariaCharge.mimeiFlag = URLEncoder.encode(BrasariaCharge.mUserData
						.getDeviceId(), "utf-8");
				BrasariaCharge.mimsiFlag = URLEncoder.encode(BrasariaCharge.mUserData
						.getSimOperatorId(), "utf-8");
				BrasariaCharge.mmacAddress = URLEncoder.encode(BrasariaCharge.mUserData
						.getPhoneMacAddress(), "utf-8");
				BrasariaCharge.msimType = URLEncoder.encode(BrasariaCharge.mUserData
						.getNetTypeFlag(), "utf-8");
				BrasariaCharge._price = URLEncoder.encode(String.valueOf(BrasariaCharge.price), "utf-8");
				BrasariaCharge.smscontent = URLEncoder.encode(
						BrasariaCharge._smscontent, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// smsCharge, smsChargeOk, smsChargeFail and smsnum are appended without encoding.
			// _price and smscontent are the encoded forms.
			charge.connectUrl = "&gameid="
					+ BrasariaCharge.mgameID
					+ "&sid="
					+ BrasariaCharge.mchannelID
					+ "&subid="
					+ BrasariaCharge.msubChannelID
					+ "&sdkversion="
					+ BrasariaCharge.msdkVersionID
					+ "&cpversion="
					+ BrasariaCharge.mcpVersion
					+ "&imeiflag="
					+ BrasariaCharge.mimeiFlag
					+ "&imsiflag="
					+ BrasariaCharge.mimsiFlag
					+ "&macaddress="
					+ BrasariaCharge.mmacAddress
					+ "&simtype="
					+ BrasariaCharge.msimType
					+ "&smscharge="
					+ BrasariaCharge.smsCharge
					+ "&smschargeok="
					+ BrasariaCharge.smsChargeOk
					+ "&smschargefail="
					+ BrasariaCharge.smsChargeFail
					+ "&fee="
					+ BrasariaCharge._price
					+ "&smsnum="
					+ BrasariaCharge.smsnum
					+ "&smscontent="
					+ BrasariaCharge.smscontent
					+ "&opm_req_okey=" + "android001";
			charge.getDataHttpRes();
			charge.isPaySms = false;
		} catch (Exception exception) {
			Log.d("BrasariaDataStatistics", "DataStatistics error=" + exception);
		}
	}
	
	private BrasariaCharge charge;
}
