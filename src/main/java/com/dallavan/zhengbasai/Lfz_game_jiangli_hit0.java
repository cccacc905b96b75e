/*
 * Swaps the host activity's content for the prize layout and listens to both of its buttons. OK
 * trims the typed number and, if it is not empty, URL-encodes the device id, player name, number
 * and game id as UTF-8 for Lfz_UrlUtil.getJiangLi, then finishes the activity. An empty number
 * only shows a toast and leaves the screen open.
 */
package com.dallavan.zhengbasai;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telneza.SoccerStealers.R;

import java.net.URLEncoder;

/**
 * Prize dialog for a top-3 player. OK with a phone number claims the prize, and the reply reaches
 * Lfz_zhengba_common.mHandler (7 claimed, 8 failed). Cancel only closes.
 */
public class Lfz_game_jiangli_hit0 implements View.OnClickListener {
	Lfz_MainActivity ins;
	EditText input;

	public Lfz_game_jiangli_hit0(Lfz_MainActivity active) {
		ins = active;
		// The layout must be set before the findViewById calls below, or they return null.
		ins.setContentView(R.layout.lfz_game_jiangpin1_layout);
		input = (EditText) ins.findViewById(R.id.lfz_jiangpin1_input);
		Button btn_ok = (Button) ins.findViewById(R.id.lfz_jiangpin1_btn_ok);
		btn_ok.setOnClickListener(this);
		Button btn_cancel = (Button) ins.findViewById(R.id.lfz_jiangpin1_btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lfz_jiangpin1_btn_ok) {
			String phone = input.getText().toString().trim();
			// The text is trimmed first, so input of only spaces counts as empty.
			if (phone.length() == 0) {
				Toast.makeText(ins, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}
			Lfz_userData mUserData = Lfz_game_init.mUserData;
			try {
				new Lfz_UrlUtil().getJiangLi(URLEncoder.encode(mUserData.getDeviceId(), "utf-8"),
						URLEncoder.encode(mUserData.getPlayerName(), "utf-8"), URLEncoder.encode(phone, "utf-8"),
						URLEncoder.encode(mUserData.getGameID(), "utf-8"));
			} catch (Exception e) {
				// Any failure in encoding or in starting the request is logged and dropped, and
				// the activity still finishes below.
				e.printStackTrace();
				Log.i("tagsms", "get jiangli exception");
			}
			ins.finish();
		} else if (v.getId() == R.id.lfz_jiangpin1_btn_cancel) {
			ins.finish();
		}
	}
}
