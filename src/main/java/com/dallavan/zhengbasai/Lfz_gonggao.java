/*
 * Shows an announcement. The constructor reads the "gonggaotext" key from the ggStr JSON and shows
 * its text in white. The OK button reports success to the shared listener and finishes the
 * activity.
 */
package com.dallavan.zhengbasai;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telneza.SoccerStealers.R;

import org.json.JSONObject;

public class Lfz_gonggao implements View.OnClickListener{

    Lfz_MainActivity ins;
    public Lfz_gonggao(Lfz_MainActivity active,String ggStr) {
        ins = active;
        ins.setContentView(R.layout.lfz_gonggao_layout);
        // The catch takes any Exception, not only JSONException, so a parse failure never stops
        // the constructor.
        try

        {
            JSONObject oj = new JSONObject(ggStr);
            String ggText = oj.getString("gonggaotext");

            if(ggText!=null)
            {
                TextView rule_text = (TextView)ins.findViewById(R.id.lfz_gonggao_text);
                rule_text.setText(ggText);
                rule_text.setTextColor(Color.WHITE);
            }
        }
        catch (Exception e)
        {
            // invalid announcement data leaves the default text in place
        }

        // Set up after the try block, so the OK button works even when parsing fails.
        ImageView btn_ok = (ImageView)ins.findViewById(R.id.lfz_gonggao_btn);
        btn_ok.setOnClickListener(this);
        btn_ok.setEnabled(true);
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.lfz_gonggao_btn)
        {
            // The listener is told before the activity is finished.
            Lfz_zhengba_common.listener.onOK(1,"公告提示成功！");
            ins.finish();
        }
    }
}
