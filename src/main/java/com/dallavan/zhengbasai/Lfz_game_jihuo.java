package com.dallavan.zhengbasai;

import android.view.View;

import com.telneza.SoccerStealers.R;

/**
 * Activation offer. The first offer reports onOK, the second onFailed (the game orders a different
 * item for each) and no reports onCancel; each closes the screen.
 */
public class Lfz_game_jihuo implements View.OnClickListener {
	Lfz_MainActivity ins;

	public Lfz_game_jihuo(Lfz_MainActivity active) {
		ins = active;
		ins.setContentView(R.layout.lfz_game_jihuo_layout);
		ins.findViewById(R.id.lfz_game_jihuo_btn_yes1).setOnClickListener(this);
		ins.findViewById(R.id.lfz_game_jihuo_btn_yes2).setOnClickListener(this);
		ins.findViewById(R.id.lfz_game_jihuo_btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lfz_game_jihuo_btn_yes1) {
			Lfz_zhengba_common.listener.onOK(1, "激活1");
		} else if (v.getId() == R.id.lfz_game_jihuo_btn_yes2) {
			Lfz_zhengba_common.listener.onFailed(2, "激活2");
		} else if (v.getId() == R.id.lfz_game_jihuo_btn_no) {
			Lfz_zhengba_common.listener.onCancel(1, "取消激活");
		}
		ins.finish();
	}
}
