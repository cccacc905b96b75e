/*
 * Persists player and device values for the zhengbasai code in one private SharedPreferences file,
 * and mirrors each value in a public field. Every setter assigns its field, then writes the value
 * under a fixed key and commits synchronously. Every getter reads the file again and overwrites
 * its field, so a field assigned directly, without its setter, is replaced on the next get.
 * Missing keys fall back to defaults: "0" for most strings, 0 for the numbers and true for the
 * upload flag. A static map shared by all instances backs a lookup by value.
 */
package com.dallavan.zhengbasai;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;

public class Lfz_userData {
	
	/**
	 * Name of the preferences file that every accessor opens; it is public and non-final, so
	 * reassigning it on an instance sends that instance's later gets and sets to a different file.
	 */
	public String sharedFile = "zhengbasharedfile";
	public String GameID;
	public String ChannelID;
	public String SubChannelID;
	public String ModelInfo;
	public String SystemVersion;
	public String ScreenWidth;
	public String ScreenHeight;
	public String NetConnectionType;
	public String VersionCode;
	public String ProvinceName;
	public String CityName;
	public String PlayerName;
	public String NetTypeFlag;
	public String SimOperatorId;
	public boolean isFirstUpLoadScore;
	public String DeviceId;
	public String PhoneMacAddress;
	/**
	 * Held as a long although setScore accepts only an int.
	 */
	public long   m_score;
	public int   m_mingci;
	
	
	/**
	 * Every accessor calls getSharedPreferences on this context, so it must be non-null before any
	 * get or set runs.
	 */
	private Context mContext;
	/**
	 * Keys inside the preferences file: the stored strings, not the constant names, identify saved
	 * data, so editing one (city, for example, stores "CityName") leaves values saved under the
	 * old key unread.
	 */
	private static final String gameid = "gameid";
	private static final String chanelid = "chanelid";
	private static final String subchanel = "subchanelid";
	private static final String modelinfo = "modelinfo";
	private static final String systemversion = "systemversion";
	private static final String sw_info = "ScreenWidth";
	private static final String sh_info = "ScreenHeight";
	private static final String nettype = "NetConnectionType";
	private static final String sdkversion = "sdkversion";
	private static final String version = "VersionCode";
	private static final String province = "province";
	private static final String city = "CityName";
	private static final String playername = "PlayerName";
	private static final String nettypeflag = "NetTypeFlag";
	private static final String simid = "SimOperatorId";
	private static final String firstUpLoad = "firstUpLoad";
	private static final String deviceid = "DeviceId";
	private static final String macaddress = "PhoneMacAddress";
	private static final String score = "score";
	private static final String mingci = "mingci";
	
	
	/**
	 * Static, so a single map is shared by every instance; check only reads it.
	 */
	static HashMap<String, String > hm = new HashMap<String, String>();

	/**
	 * Package-private, so only code in this package can create an instance.
	 */
	Lfz_userData(Context context){
		this.mContext = context;
	}
	
	/**
	 * Pattern shared by the string setters: update the public field, then put the value and
	 * commit, which writes synchronously instead of queueing the write like apply.
	 */
	public void setGameID(String _gameid){
		GameID = _gameid;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(gameid, GameID);
		editor.commit();
	}
	
	/**
	 * Pattern shared by the string getters: the field is refreshed from the file on every call, so
	 * a value saved earlier, even by another instance on the same file, is returned; before any
	 * setGameID the result is "0".
	 */
	public String getGameID(){		
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        GameID =  p.getString(gameid, "0");
		return GameID;
	}
	
	public void setChannelID(String _chanelid){
		ChannelID = _chanelid;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(chanelid, ChannelID);
		editor.commit();
		
	}
	
	public String getChannelID(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        ChannelID = p.getString(chanelid, "0");
		return ChannelID;
	}
	
	public void setSubChannelID(String _subchanelid){
		SubChannelID = _subchanelid;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(subchanel, SubChannelID);
		editor.commit();
	}
	
	public String getSubChannelID(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        SubChannelID = p.getString(subchanel, "0");
		return SubChannelID;
	}
	
	public void setModelInfo(String _modelinfo){
		ModelInfo = _modelinfo;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(modelinfo, ModelInfo);
		editor.commit();
	}
	
	/**
	 * Ignores the value saved by setModelInfo and returns Build.MODEL, overwriting the field with
	 * it.
	 */
	public String getModelInfo(){
		ModelInfo = Build.MODEL;
		return ModelInfo;
	}
	
	public void setSystemVersion(String _systemversion){
		SystemVersion = _systemversion;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(systemversion, SystemVersion);
		editor.commit();
	}
	
	/**
	 * Like getModelInfo, ignores the saved value and reports Build.VERSION.RELEASE instead.
	 */
	public String getSystemVersion(){
		SystemVersion = android.os.Build.VERSION.RELEASE;
		return SystemVersion;
	}
	
	public void setScreenWidth(String _screenwidth){
		ScreenWidth = _screenwidth;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(sw_info, ScreenWidth);
		editor.commit();
	}
	
	public String getScreenWidth(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        ScreenWidth = p.getString(sw_info, "0");
		return ScreenWidth;
	}
	
	public void setScreenHeight(String _screenheight){
		ScreenHeight = _screenheight;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(sh_info, ScreenHeight);
		editor.commit();
	}
	
	public String getScreenHeight(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        ScreenHeight = p.getString(sh_info, "0");
		return ScreenHeight;
	}
	
	public void setNetConnectionType(String _nettype){
		NetConnectionType = _nettype;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(nettype, NetConnectionType);
		editor.commit();
	}
	
	public String getNetConnectionType(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        NetConnectionType = p.getString(nettype, "0");
		return NetConnectionType;
	}
	
	
	
	public void setVersionCode(String _version){
		VersionCode = _version;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(version, VersionCode);
		editor.commit();
	}
	
	public String getVersionCode(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        VersionCode = p.getString(version, "0");
		return VersionCode;
	}
	
	public void setProvinceName(String _pro){
		ProvinceName = _pro;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(province, ProvinceName);
		editor.commit();
	}
	
	public String getProvinceName(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        ProvinceName = p.getString(province, "0");
		return ProvinceName;
	}
	
	public void setCityName(String _city){
		CityName = _city;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(city, CityName);
		editor.commit();
	}
	
	public String getCityName(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        CityName = p.getString(city, "0");
		return CityName;
	}
	
	public void setPlayerName(String _playername){
		PlayerName = _playername;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(playername, PlayerName);
		editor.commit();
	}
	
	/**
	 * Unlike the other string getters, falls back to "未命名" rather than "0" when no name has been
	 * saved.
	 */
	public String getPlayerName(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        PlayerName = p.getString(playername, "未命名");
		return PlayerName;
	}
	
	
	public void setNetTypeFlag(String _nettypeflag){
		NetTypeFlag = _nettypeflag;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(nettypeflag, NetTypeFlag);
		editor.commit(); 
	}
	
	public String getNetTypeFlag(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        NetTypeFlag = p.getString(nettypeflag, "0");
		return NetTypeFlag;
		
	}

	public void setSimOperatorId(String _simid){
		
		SimOperatorId = _simid;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(simid, SimOperatorId);
		editor.commit(); 
	}
	
	public String getSimOperatorId(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        SimOperatorId = p.getString(simid, "0");
		return SimOperatorId;
	}

	/**
	 * Takes no argument and always stores false; no method here writes true back, so after one
	 * call getFirstUpLoad returns false for this file from then on.
	 */
	public void setFirstUpLoad(){
		isFirstUpLoadScore = false;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putBoolean(firstUpLoad, isFirstUpLoadScore);
		editor.commit();
	}
	
	
	/**
	 * Defaults to true, so on a fresh preferences file this reports true until setFirstUpLoad has
	 * run once.
	 */
	public boolean getFirstUpLoad(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        isFirstUpLoadScore = p.getBoolean(firstUpLoad, true);
		return isFirstUpLoadScore;
	}

	public void setDeviceId(String _deviceid){
		DeviceId = _deviceid;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(deviceid, DeviceId);
		editor.commit(); 
	}
	
	
	public String getDeviceId(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        DeviceId = p.getString(deviceid, "0");
		return DeviceId;
	}

	public void setPhoneMacAddress(String _macaddress){
		PhoneMacAddress = _macaddress;
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putString(macaddress, PhoneMacAddress);
		editor.commit(); 
	}
	
	public String getPhoneMacAddress(){
        SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        PhoneMacAddress = p.getString(macaddress, "0");
		return PhoneMacAddress;
	}

	/**
	 * The int widens to long before putLong, so 1500 is saved as 1500L; a score outside int range
	 * cannot be passed in.
	 */
	public void setScore(int _score){
		m_score = _score;
		SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putLong(score, m_score);
		editor.commit(); 
	}
	
	/**
	 * Reads with getLong to match the putLong in setScore and boxes the result into a Long;
	 * returns 0 when nothing has been saved.
	 */
	public Long getScore(){
		SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		m_score = p.getLong(score, 0);
		return m_score;
	}

	public void setMingci(int ming_ci){
		m_mingci = ming_ci;
		SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		Editor editor = p.edit();
		editor.putInt(mingci, m_mingci);
		editor.commit(); 
	}
	
	/**
	 * Returns 0 when setMingci has never run on this file.
	 */
	public int getMingci(){
		SharedPreferences p = mContext.getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
		m_mingci = p.getInt(mingci, 0);
		return m_mingci;
	}

	/**
	 * Searches the map's values, not its keys: returns true on the first value equal to targetStr,
	 * and false for an empty map or no match. A null targetStr yields false, while a null value
	 * stored in the map makes value.equals throw NullPointerException.
	 */
	public boolean check(String targetStr){
		Iterator<String> ite = hm.keySet().iterator(); // 返回map中所有key的迭代器
		while(ite.hasNext()) {
			String key = ite.next();
			String value = hm.get(key);
			if(value.equals(targetStr)) {
				return true;
			}
		}
		return false;
	}
	

}
