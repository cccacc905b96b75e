/*
 * Connects the host game to the zhengbasai screens and server calls. The constructor stores the
 * activity, the init object and the listener in static fields. Most public methods start
 * Lfz_MainActivity with an integer "type" extra that selects what it shows; two others send the
 * device and game ids through Lfz_UrlUtil. Results arrive in the static mHandler as message codes,
 * which open further screens, call getGongGao again, or report to the listener.
 */
package com.dallavan.zhengbasai;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.URLEncoder;

public class Lfz_zhengba_common {
	/**
	 * These fields are static, so each new instance replaces the activity, listener and init
	 * object used by every caller and by mHandler; the most recently constructed instance wins.
	 */
	static Activity act;
	static Lfz_game_listener listener;
	static Lfz_game_init game_init;
	/**
	 * mHandler calls getGongGao through this reference, so an instance must be constructed before
	 * message codes 4, 5 or 6 arrive.
	 */
	static Lfz_zhengba_common ins;
	
	
	public Lfz_zhengba_common(Activity Mainact, Lfz_game_init init, Lfz_game_listener _listener){
		act = Mainact;
		listener = _listener;
		game_init = init;
		ins = this;
	}
	
	// 显示争霸窗口
	public void getZhengBa(){

		Intent intent = new Intent(act, Lfz_MainActivity.class);
		intent.putExtra("type", 1);
		act.startActivity(intent);
	}
	
	
	// 上传成绩
	public void uploadScore(int _score){
        // Lfz_game_init.mUserData must already be set; the score is committed to the preferences
        // file before the type 4 screen is started.
        Lfz_userData mUserData = Lfz_game_init.mUserData;
        mUserData.setScore(_score);

		Intent intent = new Intent(act, Lfz_MainActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra("content", "ss");
		act.startActivity(intent);
	}
	
	public void checkJiangLi(){
		
        Lfz_userData mUserData = Lfz_game_init.mUserData;
		try {
			// Both ids are read from the preferences file, so unset values are sent as "0". Each
			// is URL-encoded as UTF-8, and any exception, including one from a null mUserData, is
			// only logged.
			String imeiFlag = URLEncoder.encode(mUserData.getDeviceId(), "utf-8");
			String gameid = URLEncoder.encode(mUserData.getGameID(), "utf-8");
			Log.i("tagsms", "checkJiangLi----------------------------------------");
			new Lfz_UrlUtil().checkJiangLi(imeiFlag, gameid);
	 	
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tagsms", "send score exception");
		}
	}

	public void getGongGao(){
		
        Lfz_userData mUserData = Lfz_game_init.mUserData;
		try {
			String imeiFlag = URLEncoder.encode(mUserData.getDeviceId(), "utf-8");
			String gameid = URLEncoder.encode(mUserData.getGameID(), "utf-8");
			Log.i("tagsms", "getGongGao----------------------------------------");
			new Lfz_UrlUtil().getGongGao(imeiFlag, gameid);
	 	
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tagsms", "send score exception");
		}
	}
	
	public void setjihuo(){

		Intent intent = new Intent(act, Lfz_MainActivity.class);
		intent.putExtra("type", 6);
		act.startActivity(intent);
		
	}
	
	/**
	 * Built with the no-argument constructor when the class is first initialised, so it is bound
	 * to the Looper of the thread that initialises the class.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// msg.obj must be a Lfz_Mymessage; codes 1, 4 and 9 read dm.msg, so for those codes
			// the object itself must be non-null.
			Lfz_Mymessage dm = (Lfz_Mymessage)msg.obj;
			Log.i("tagsms", "Lfz_zhengba_common msg.what = " + msg.what);
			switch (msg.what) {
			case 1: // 查询公告成功
				if(dm.msg != null){
					Intent intent = new Intent(act, Lfz_MainActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("content", dm.msg);
					act.startActivity(intent);
				}
				else{
					listener.onFailed(2, "取公告失败！");
				}
			    break;
			case 2: // 暂时无公告
				listener.onCancel(1, "暂时无公告！");
				break;
			case 3: // 查询公告出错
				listener.onFailed(2, "取公告失败！");
				break;
			case 4:
				if(dm.msg != null){
					Intent intent = new Intent(act, Lfz_MainActivity.class);
					intent.putExtra("type", 3);
					act.startActivity(intent);
				}
				else{
					// A null dm.msg falls back to getGongGao, the same action as codes 5 and 6.
					ins.getGongGao();
				}
				break;
			case 5:
				ins.getGongGao();
				break;
			case 6:
				ins.getGongGao();
			    break;
			case 7: // 领取奖励成功
				listener.onOK(1, "奖品领取成功！");
				break;
			case 8: // 领取奖励失败
				listener.onFailed(2, "奖品领取失败！");
				break;
			case 9: // 第一笔成绩上传
				Lfz_userData mUserData = Lfz_game_init.mUserData;
				// The flag is cleared before the null check, so it is recorded even when no type 5
				// screen is shown.
				mUserData.setFirstUpLoad();
				
				if(dm.msg != null){
					Intent intent = new Intent(act, Lfz_MainActivity.class);
					intent.putExtra("type", 5);
					intent.putExtra("content", dm.msg);
					act.startActivity(intent);
				}
				
				break;
			case 10:
				listener.onFailed(2, "上传成绩失败！");
				break;
			case 11:
				listener.onOK(1, "上传成绩成功！");
				break;
			case 12:
				listener.onFailed(2, "上传成绩失败！");
				break;
			case 13:
				listener.onOK(1, "上传成绩成功！");
				break;
			case 14:
				listener.onCancel(1, "上传成绩失败！");
				break;
			default:
				break;
			}
		}
	};
}
