/*
 * Persists the game's billing and update state in Android SharedPreferences: server-supplied
 * version, update and charging data, two groups of five address strings, and a set of one-way
 * user-state flags. The constructor only keeps the Context, and every getter or setter reopens the
 * same preferences file, so instances built from contexts of the same app share one store and see
 * each other's committed writes. Most boolean flags read true while absent and can only be cleared
 * to false here. The two flags whose setters take a boolean parameter read false while absent and
 * can be set either way.
 */
package brasaria.android.gameoff;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计费标志管理类
 */
public class ChargefgManager 
{
	/**
	 * All state lives in the one private preferences file "BrasariaChargePrefs" (mode 0 is
	 * MODE_PRIVATE). Nothing is cached in this class, so every getter reads the stored value and
	 * every setter writes it straight away.
	 */
	private Context mContext;
	//HTTP初始化的ok标志
	private String inithttpokflag = "inithttpokflag";	
	//版本与更新信息，计费方式
	private String versionid = "versionid";
	/**
	 * Stored as an int, and getUpdateType returns 0 when nothing was stored, so a caller cannot
	 * tell an absent value from an explicit setUpdateType(0).
	 */
	private String updatetype = "updatetype";
	private String updateaddress = "updateaddress";
	private String updatetitle = "updatetitle";
	/**
	 * The key text upatecontent is the name written to disk, and both getUpdateContent and
	 * setUpdateContent use it. Changing this string would make getUpdateContent return null for
	 * content saved under the old name.
	 */
	private String upatecontent = "upatecontent";		
	/**
	 * Behaves like updatetype: an int that reads back as 0 both when absent and after
	 * setChargingType(0).
	 */
	private String chargingtype = "chargingtype";
	//ip地址标志
	private String ipaddress1 = "ipaddress1";
	/**
	 * Each of the five ip keys and the five tp keys below has its own getter and setter pair. An
	 * address that was never stored reads back as null, so callers have to handle null before
	 * using it.
	 */
	private String ipaddress2 = "ipaddress2";
	private String ipaddress3 = "ipaddress3";
	private String ipaddress4 = "ipaddress4";
	private String ipaddress5 = "ipaddress5";	
	//tp地址标志
	private String tpaddress1 = "tpaddress1";
	private String tpaddress2 = "tpaddress2";
	private String tpaddress3 = "tpaddress3";
	private String tpaddress4 = "tpaddress4";
	private String tpaddress5 = "tpaddress5";	
	//app用户标志
	private String newuser = "newuser";
	/**
	 * These user-state keys, like the update and SMS keys that follow, are read with a default of
	 * true and written only as false. Each one therefore reads true until its setter has run once,
	 * and nothing in this class sets it back to true.
	 */
	private String netfailuser = "netfailuser";
	private String netokuser = "netokuser";
	private String opposedevice = "opposedevice";
	private String updateokuser = "updateokuser";
	private String networkfailuser = "networkfailuser";
	//升级标志
	private String forceupdate = "forceupdate";
	private String suggestupdate = "suggestupdate";
	private String forceupdateok = "forceupdateok";
	private String suggestupdateno = "suggestupdateno";
	private String suggestupdateyes = "suggestupdateyes";
	//短代计费标志
	private String smscharge = "smscharge";
	private String smschargeok = "smschargeok";
	private String smschargefail = "smschargefail";
	
	/**
	 * localdata follows the same default-true, clear-once pattern. propertiesflag instead defaults
	 * to false and its setter stores whatever value it is given, like inithttpokflag.
	 */
	private String localdata = "localdata";
	private String propertiesflag = "propertiesflag";
	
	/**
	 * No I/O happens here; the preferences file is first opened by whichever getter or setter runs
	 * first. The Context must therefore stay usable for as long as this object is used.
	 */
	public ChargefgManager(Context context)
	{
		mContext = context;
	}
	
	/**
	 * @return the chargingType
	 */
	public int getChargingType() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getInt(chargingtype, 0);
	}
	/**
	 * @return the dayFirstFlag
	 */
	public boolean getDayFirstFlag() {
		// Reads the key held in inithttpokflag with a default of false, so a fresh install or
		// cleared app data reports false until setDayFirstFlag(true) has committed.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(inithttpokflag, false);
	}

	/**
	 * @return the ipAddress1
	 */
	public String getIpAddress1() {
		// Returns null for an address that was never stored. After setIpAddress1(null) it also
		// returns null, because putString with a null value removes the key.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(ipaddress1, null);
	}

	/**
	 * @return the ipAddress2
	 */
	public String getIpAddress2() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(ipaddress2, null);
	}

	/**
	 * @return the ipAddress3
	 */
	public String getIpAddress3() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(ipaddress3, null);
	}

	/**
	 * @return the ipAddress4
	 */
	public String getIpAddress4() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(ipaddress4, null);
	}

	/**
	 * @return the ipAddress5
	 */
	public String getIpAddress5() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(ipaddress5, null);
	}
	/**
	 * @return the propertiesFlag
	 */
	public boolean getPropertiesFlag() {
		// False until setPropertiesFlag(true) has committed; an explicit false and an absent key
		// read back the same.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(propertiesflag, false);
	}

	/**
	 * @return the tpAddress1
	 */
	public String getTpAddress1() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(tpaddress1, null);
	}

	/**
	 * @return the tpAddress2
	 */
	public String getTpAddress2() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(tpaddress2, null);
	}

	/**
	 * @return the tpAddress3
	 */
	public String getTpAddress3() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(tpaddress3, null);
	}

	/**
	 * @return the tpAddress4
	 */
	public String getTpAddress4() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(tpaddress4, null);
	}

	/**
	 * @return the tpAddress5
	 */
	public String getTpAddress5() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(tpaddress5, null);
	}

	/**
	 * @return the updateAddress
	 */
	public String getUpdateAddress() {
		// The update address, title, content and version getters below all return null until their
		// setter has stored a value.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(updateaddress, null);
	}

	/**
	 * @return the updateContent
	 */
	public String getUpdateContent() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(upatecontent, null);
	}

	/**
	 * @return the upateTitle
	 */
	public String getUpdateTitle() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(updatetitle, null);
	}
	/**
	 * @return the updateType
	 */
	public int getUpdateType() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getInt(updatetype, 0);
	}
	/**
	 * @return the versionId
	 */
	public String getVersionId() {
		// Comes back as the exact string that setVersionId stored, with no parsing, so any
		// comparison of versions is left to the caller.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getString(versionid, null);
	}

	/**
	 * @return the forceUpdateOk flag
	 */
	public boolean isForceUpdateOk() {
		// Defaults to true, so before setForceUpdateOk has ever run this reports true.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(forceupdateok, true);
	}

	/**
	 * @return the forceUpdateUser flag
	 */
	public boolean isForceUpdateUser() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(forceupdate, true);
	}
	/**
	 * @return the localData flag
	 */
	public boolean isGetLocalDataFlag() {
		// True on first read. After setLocalDataFlag has committed it returns false until app data
		// is cleared, which lets a caller run a step a single time.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(localdata, true);
	}
	
	/**
	 * @return the isNetFail
	 */
	public boolean isNetFailUser() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(netfailuser, true);
	}
	
	/**
	 * @return the isNetOk
	 */
	public boolean isNetOkUser() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(netokuser, true);
	}
	
	/**
	 * @return the isNetworkFail
	 */
	public boolean isNetworkFailUser() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(networkfailuser, true);
	}
	
	/**
	 * @return the newUser flag
	 */
	public boolean isNewUserFlag() {
		// Trace: on a fresh install the key is absent and getBoolean returns the default true.
		// Once setNewUserFlag commits false, every later call returns false, including after
		// restarts, because the value is on disk.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(newuser, true);
	}
	
	/**
	 * @return the opposeDevice flag
	 */
	public boolean isOpposeDevice() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(opposedevice, true);
	}
	
	/**
	 * @return the bSmsCharge
	 */
	public boolean isSmsCharge() {
		// The three SMS flags read true until their own setter has run. They are stored
		// independently, so all three can be true at the same time.
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(smscharge, true);
	}
	
	/**
	 * @return the smsChargeFail flag
	 */
	public boolean isSmsChargeFail() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(smschargefail, true);
	}
	
	/**
	 * @return the smsChargeOk flag
	 */
	public boolean isSmsChargeOk() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(smschargeok, true);
	}
	
	/**
	 * @return the suggestUpdateNo flag
	 */
	public boolean isSuggestUpdateNo() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(suggestupdateno, true);
	}
	
	/**
	 * @return the suggestUpdateUser flag
	 */
	public boolean isSuggestUpdateUser() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(suggestupdate, true);
	}
	/**
	 * @return the suggestUpdateYes flag
	 */
	public boolean isSuggestUpdateYes() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(suggestupdateyes, true);
	}
	/**
	 * @return the isUpdateOk
	 */
	public boolean isUpdateOkUser() {
		return mContext.getSharedPreferences("BrasariaChargePrefs",0).getBoolean(updateokuser, true);
	}
	
	/**
	 * @param 更新计费方式
	 */
	public void setChargingType(int _ChargingType) {
		// Each setter opens its own Editor and commits a single key. Updating several values
		// therefore takes several separate disk writes, and a process that dies between them keeps
		// only the writes already committed.
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putInt(chargingtype, _ChargingType);
		// commit blocks until the value is written and returns a success flag, which the void
		// setters here do not pass back to callers.
		editor.commit();
	}
	/**
	 * @param isDifferent day
	 */
	public void setDayFirstFlag(boolean _dayFirstFlag) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Any boolean may be stored; a stored false and an absent key read back the same through
		// getDayFirstFlag.
		editor.putBoolean(inithttpokflag, _dayFirstFlag);
		editor.commit();
	}

	/**
	 * Clears the forceUpdateOk flag
	 */
	public void setForceUpdateOk() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Stores the opposite of the getter's default, so this call flips isForceUpdateOk from
		// true to false. Calling it again changes nothing.
		editor.putBoolean(forceupdateok, false);
		editor.commit();
	}

	/**
	 * Clears the forceUpdateUser flag
	 */
	public void setForceUpdateUser() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(forceupdate, false);
		editor.commit();
	}
	
	/**
	 * @param 更新ip地址
	 */
	public void setIpAddress1(String _ipAddress1) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// A null argument removes the key rather than storing a value, so getIpAddress1 returns
		// null afterwards.
		editor.putString(ipaddress1, _ipAddress1);
		editor.commit();
	}
	
	/**
	 * @param 更新ip地址
	 */
	public void setIpAddress2(String _ipAddress2) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(ipaddress2, _ipAddress2);
		editor.commit();
	}
	
	/**
	 * @param 更新ip地址
	 */
	public void setIpAddress3(String _ipAddress3) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(ipaddress3, _ipAddress3);
		editor.commit();
	}
	
	/**
	 * @param 更新ip地址
	 */
	public void setIpAddress4(String _ipAddress4) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(ipaddress4, _ipAddress4);
		editor.commit();
	}
	
	/**
	 * @param 更新ip地址
	 */
	public void setIpAddress5(String _ipAddress5) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(ipaddress5, _ipAddress5);
		editor.commit();
	}
	/**
	 * Clears the localData flag
	 */
	public void setLocalDataFlag() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Despite the set prefix, this stores false, after which isGetLocalDataFlag returns false.
		editor.putBoolean(localdata, false);
		editor.commit();
	}
	/**
	 * Clears the netFailUser flag
	 */
	public void setNetFailUser() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(netfailuser, false);
		editor.commit();
	}

	/**
	 * Clears the netOkUser flag
	 */
	public void setNetOkUser() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(netokuser, false);
		editor.commit();
	}

	/**
	 * Clears the networkFailUser flag
	 */
	public void setNetworkFailUser() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(networkfailuser, false);
		editor.commit();
	}
		
	/**
	 * Clears the newUser flag
	 */
	public void setNewUserFlag() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// After this call isNewUserFlag returns false for good, since no method here writes true
		// to this key.
		editor.putBoolean(newuser, false);
		editor.commit();
	}

	/**
	 * Clears the opposeDevice flag
	 */
	public void setOpposeDevice() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(opposedevice, false);
		editor.commit();
	}
	/**
	 * @param properties Success
	 */
	public void setPropertiesFlag(boolean _propertiesFlag) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// The only writer of propertiesflag; passing false clears an earlier true.
		editor.putBoolean(propertiesflag, _propertiesFlag);
		editor.commit();
	}
	/**
	 * Clears the smsCharge flag
	 */
	public void setSmsCharge() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Clears only smscharge; the ok and fail flags keep their own values until their setters
		// run.
		editor.putBoolean(smscharge, false);
		editor.commit();
	}

	/**
	 * Clears the smsChargeFail flag
	 */
	public void setSmsChargeFail() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(smschargefail, false);
		editor.commit();
	}
	
	/**
	 * Clears the smsChargeOk flag
	 */
	public void setSmsChargeOk() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(smschargeok, false);
		editor.commit();
	}

	/**
	 * Clears the suggestUpdateNo flag
	 */
	public void setSuggestUpdateNo() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(suggestupdateno, false);
		editor.commit();
	}

	/**
	 * Clears the suggestUpdateUser flag
	 */
	public void setSuggestUpdateUser() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(suggestupdate, false);
		editor.commit();
	}
	/**
	 * Clears the suggestUpdateYes flag
	 */
	public void setSuggestUpdateYes() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putBoolean(suggestupdateyes, false);
		editor.commit();
	} 
	/**
	 * @param set tpAddress1 
	 */
	public void setTpAddress1(String _tpAddress1) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(tpaddress1, _tpAddress1);
		editor.commit();
	}

	/**
	 * @param set tpAddress2
	 */
	public void setTpAddress2(String _tpAddress2) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(tpaddress2, _tpAddress2);
		editor.commit();
	}

	/**
	 * @param set tpAddress3
	 */
	public void setTpAddress3(String _tpAddress3) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(tpaddress3, _tpAddress3);
		editor.commit();
	}

	/**
	 * @param set tpAddress4
	 */
	public void setTpAddress4(String _tpAddress4) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(tpaddress4, _tpAddress4);
		editor.commit();
	}

	/**
	 * @param set tpAddress5
	 */
	public void setTpAddress5(String _tpAddress5) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(tpaddress5, _tpAddress5);
		editor.commit();
	}
	/**
	 * @param 更新下载地址 
	 */
	public void setUpdateAddress(String _updateAddress) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(updateaddress, _updateAddress);
		editor.commit();
	}
	
	/**
	 * @param 更新内容 
	 */
	public void setUpdateContent(String _updateContent) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(upatecontent, _updateContent);
		editor.commit();
	}
	
	/**
	 * Clears the updateOkUser flag
	 */
	public void setUpdateOkUser() {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Like the other flag setters, this stores false, and no method here can restore true.
		editor.putBoolean(updateokuser, false);
		editor.commit();
	}
	
	/**
	 * @param upateTitle the upateTitle to set
	 */
	public void setUpdateTitle(String _updateTitle) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		editor.putString(updatetitle, _updateTitle);
		editor.commit();
	}
	
	/**
	 * @param 更新类型
	 */
	public void setUpdateType(int _updateType) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Storing 0 is indistinguishable from storing nothing when read through getUpdateType.
		editor.putInt(updatetype, _updateType);
		editor.commit();
	}
	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(String _versionId) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("BrasariaChargePrefs",0).edit();
		// Overwrites any earlier version string; passing null removes the key.
		editor.putString(versionid, _versionId);
		editor.commit();
	}
}
