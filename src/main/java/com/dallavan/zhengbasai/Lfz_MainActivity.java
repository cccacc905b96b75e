/*
 * Hosts one of several game popups, chosen by the integer "type" extra of the starting Intent. The
 * chosen helper is built with this activity, and for types 2 and 5 it also gets the "content"
 * extra. The back key is ignored, so the screen closes through onExit, for example when mHandler
 * receives what 1.
 */
package com.dallavan.zhengbasai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

public class Lfz_MainActivity extends Activity {

	Lfz_zhengba_common zhengbacommon;

	ImageView btn_top_paiyang;

	ImageView btn_me_paiyang;

	ImageView btn_rules;

	Lfz_MainActivity ins;

	Lfz_game_start game_start;

	Lfz_game_over game_over;

	Lfz_game_info game_info;
	
	Lfz_gonggao game_gonggao;

	Lfz_game_jiangli_hit0 jiangli0;

	Lfz_game_over_first game_over_first;

	Lfz_game_listener listener;

	Lfz_game_jihuo game_jihuo;
	
	/**
	 * Message code 1 finishes the activity and any other code is ignored. The no-argument Handler
	 * binds to the thread that creates the activity, which is normally the main thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				onExit();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.ins = this;

		Intent intent = getIntent();
		// A missing extra defaults to 0, which shows the start popup. A type outside 0 to 6
		// creates no helper and leaves an empty activity.
		int type = intent.getIntExtra("type", 0);
		Log.i("tagsms", "create type: " + type);
		if (type == 0) {
			game_start = new Lfz_game_start(this);
		} else if (type == 1) {
			game_info = new Lfz_game_info(this.ins);
		} else if (type == 2) {
			String gonggao_content = intent.getStringExtra("content");
			game_gonggao = new Lfz_gonggao(this,gonggao_content);
		}  else if (type == 3) {// 0次奖励
			jiangli0 = new Lfz_game_jiangli_hit0(this);
		} else if (type == 4) {// 第一次游戏结束
			game_over_first = new Lfz_game_over_first(this);
		} else if (type == 5) {// 第N次游戏结束
			String mingci_content = intent.getStringExtra("content");
			game_over = new Lfz_game_over(this,mingci_content);
		} else if (type == 6) {// 激活
			game_jihuo = new Lfz_game_jihuo(this);
		}

	}

	public void onExit() {
		finish();
	}

	/**
	 * This empty override swallows the back key, so the back key cannot dismiss the popup.
	 */
	@Override
	public void onBackPressed() {
	}

}
