/*
 * Shows the event screen with three buttons: close finishes the activity, info constructs
 * Lfz_game_info on the same activity, and start does nothing.
 */
package com.dallavan.zhengbasai;

import android.view.View;
import android.widget.Button;

import com.telneza.SoccerStealers.R;

public class Lfz_game_start implements View.OnClickListener{
    Lfz_MainActivity ins;
    /**
     * Holds the info screen opened by the info button; each click builds a new one.
     */
    Lfz_game_info game_info;

    public Lfz_game_start(Lfz_MainActivity active) {
        ins = active;
        // The layout must be set before the buttons are looked up.
        ins.setContentView(R.layout.lfz_saishi_layout);

        Button btn_bi_sai_start = (Button)ins.findViewById(R.id.btn_sai_start);
        btn_bi_sai_start.setOnClickListener(this);
        btn_bi_sai_start.setEnabled(true);
        Button btn_bisai_info = (Button)ins.findViewById(R.id.btn_sai_info);
        btn_bisai_info.setOnClickListener(this);
        btn_bisai_info.setEnabled(true);
        Button btn_close = (Button)ins.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        btn_close.setEnabled(true);
    }
    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_close)
        {
            ins.finish();
        }
        else if(v.getId() == R.id.btn_sai_start)
        {
            // the start button has no action here
        }
        else if(v.getId() == R.id.btn_sai_info)
        {
            // Passes the same activity, so the info screen works on it.
            game_info= new Lfz_game_info(ins);
        }
    }
}
