/*
 * Runs the score-upload result screen. The constructor shows only the loading panel and sends the
 * player's score and device fields through Lfz_UrlUtil.sendScoreFirst. Replies that reach the
 * static mHandler switch the screen by calling initdata on the static gameover instance. A what 1
 * reply with a parseable JSON body shows the rank panels (mode 1), while a null or unparseable
 * body, or what 2, shows the failure panels with a retry button (mode 0). Retry calls initdata(2),
 * which restores the loading state and uploads again; close and play-again post messages 14 and 13
 * to Lfz_zhengba_common.mHandler and finish the activity.
 */
package com.dallavan.zhengbasai;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telneza.SoccerStealers.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Lfz_game_over implements View.OnClickListener
{
    /**
     * Each constructor sets this to the newest instance. mHandler and the retry button reach the
     * screen only through it, so an instance must exist before any reply is handled.
     */
    public static Lfz_game_over gameover;
    /**
     * The activity whose content view this screen replaces and which close and play-again finish.
     */
    public Activity ins;
    /**
     * Both are set from the server reply as strings. initdata(1) parses them with Integer.valueOf;
     * the handler takes a non-numeric value's NumberFormatException.
     */
    public static String _mingci;
    public static String _score;
    /**
     * Panel references. Every initdata branch looks each view up again by id before changing it,
     * so these fields hold the latest lookup.
     */
    private RelativeLayout lfzgameoverloading;
    private RelativeLayout lfzgameovernamelayout;
    private RelativeLayout lfzgameovertitle1;
    private RelativeLayout lfzgameovertitle2;
    private RelativeLayout lfzgameovertitles;
    private RelativeLayout lfzgameovermingci;
    private RelativeLayout lfzgameoverqueding;
    private RelativeLayout lfzgameoverqueding1;
    /**
     * Set to true by the constructor and set to false at the start of every initdata call.
     */
    public boolean isthread = false;
    public Lfz_game_over(Lfz_MainActivity active,String mingci)
    {
        ins = active;
        // Assigned before sendScore so that a reply handled by mHandler finds this instance.
        gameover = this;
        isthread = true;
        // The layout must be set first, because every findViewById below and in initdata reads
        // from it.
        ins.setContentView(R.layout.lfz_game_over_layout);
        lfzgameoverloading=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_loading);
        // Waiting state: the loading panel is the only panel shown until a reply arrives.
        lfzgameoverloading.setVisibility(View.VISIBLE);
        lfzgameovernamelayout =(RelativeLayout)ins.findViewById(R.id.lfz_game_over_name_layout);
        lfzgameovernamelayout.setVisibility(View.INVISIBLE);
        lfzgameovertitle1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_title1);
        lfzgameovertitle1.setVisibility(View.INVISIBLE);
        lfzgameovertitle2=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_title2);
        lfzgameovertitle2.setVisibility(View.INVISIBLE);
        lfzgameovertitles=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_titles);
        lfzgameovertitles.setVisibility(View.INVISIBLE);
        lfzgameovermingci=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_mingci);
        lfzgameovermingci.setVisibility(View.INVISIBLE);
        lfzgameoverqueding=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding);
        lfzgameoverqueding.setVisibility(View.INVISIBLE);
        lfzgameoverqueding1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding1);
        lfzgameoverqueding1.setVisibility(View.INVISIBLE);
        // The close button is hidden and has no listener yet. initdata attaches the click
        // listeners, so nothing on this screen responds until a reply is handled.
        ImageView  btn_close = (ImageView )ins.findViewById(R.id.lfz_btn_close);
        btn_close.setVisibility(View.INVISIBLE);
        ImageView  imageView2 = (ImageView )ins.findViewById(R.id.imageView2);
        imageView2.setVisibility(View.INVISIBLE);
        ImageView  imageView3 = (ImageView )ins.findViewById(R.id.imageView3);
        imageView3.setVisibility(View.INVISIBLE);
        ImageView  imageView4 = (ImageView )ins.findViewById(R.id.imageView4);
        imageView4.setVisibility(View.INVISIBLE);
        // Called last so the views are already in their waiting state before any reply can be
        // handled.
        sendScore();
    }
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that initializes
     * this class, and handleMessage and initdata run on that thread.
     */
    public static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // The cast runs before the switch, so obj must be an Lfz_Mymessage for every what
            // value; case 2 never reads it.
            Lfz_Mymessage dm = (Lfz_Mymessage) msg.obj;
            switch (msg.what)
            {
                // A reply with its body in dm.msg. A null body is handled as a failure.
                case 1:
                    if(dm.msg!=null)
                    {
                        try
                        {
                            // Expects the keys "mingci" and "bestscore". A malformed body, a
                            // missing key or a non-numeric value shows the failure panel.
                            JSONObject urlObject = new JSONObject(dm.msg);
                            // Android's getString also turns numeric values into text, so
                            // {"mingci":12,"bestscore":340} gives "12" and "340", which
                            // initdata(1) parses back to 12 and 340.
                            _mingci = urlObject.getString("mingci");
                            _score = urlObject.getString("bestscore");
                            gameover.initdata(1);
                        }
                        catch (JSONException | NumberFormatException e)
                        {
                            gameover.initdata(0);
                        }
                    }
                    else
                    {
                        gameover.initdata(0);
                    }
                    break;
                // Upload failure. Any what other than 1 and 2 is ignored.
                case 2:
                    gameover.initdata(0);
                    break;
            }
        }
    };
    /**
     * Mode 1 shows the result, mode 0 shows the failure panel with retry, and mode 2 resets to the
     * loading state and uploads again. Any other value only clears isthread.
     */
    public void initdata(int i)
    {
        isthread=false;
        if(i==1)
        {
            Lfz_userData mUserData =Lfz_game_init.mUserData;
            // The rank is parsed and stored before the score, so a bad bestscore throws after
            // setMingci has already run, and the handler then shows the failure panel.
            mUserData.setMingci(Integer.valueOf(_mingci));
            mUserData.setScore(Integer.valueOf(_score));
            mUserData.setFirstUpLoad();
            TextView name=(TextView)ins.findViewById(R.id.lfz_game_over_name);
            // The labels read PlayerName, m_score and m_mingci from mUserData after the setters,
            // not _score and _mingci. The ""+ turns the int fields into text and a null name into
            // "null".
            name.setText(""+mUserData.PlayerName);
            TextView score=(TextView)ins.findViewById(R.id.lfz_gm_over_new_score);
            score.setText(""+mUserData.m_score);
            TextView mingci=(TextView)ins.findViewById(R.id.lfz_gm_over_new_mingci);
            mingci.setText(""+mUserData.m_mingci);
            lfzgameoverloading = (RelativeLayout)ins.findViewById(R.id.lfz_game_over_loading);
            lfzgameoverloading.setVisibility(View.INVISIBLE);
            lfzgameovernamelayout=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_name_layout);
            lfzgameovernamelayout.setVisibility(View.VISIBLE);
            lfzgameovertitle1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_title1);
            lfzgameovertitle1.setVisibility(View.VISIBLE);
            lfzgameovertitle2=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_title2);
            lfzgameovertitle2.setVisibility(View.VISIBLE);
            lfzgameovertitles=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_titles);
            // The titles panel and queding1 belong to the failure state and stay hidden on
            // success.
            lfzgameovertitles.setVisibility(View.INVISIBLE);
            lfzgameovermingci=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_mingci);
            lfzgameovermingci.setVisibility(View.VISIBLE);
            lfzgameoverqueding=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding);
            lfzgameoverqueding.setVisibility(View.VISIBLE);
            lfzgameoverqueding1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding1);
            lfzgameoverqueding1.setVisibility(View.INVISIBLE);
            ImageView  btn_close = (ImageView )ins.findViewById(R.id.lfz_btn_close);
            btn_close.setVisibility(View.VISIBLE);
            // Listeners are attached here rather than in the constructor, so the buttons respond
            // only after a reply.
            btn_close.setOnClickListener(this);
            btn_close.setEnabled(true);
            ImageView  btn_playAgain = (ImageView )ins.findViewById(R.id.lfz_btn_playAgain);
            btn_playAgain.setVisibility(View.VISIBLE);
            btn_playAgain.setOnClickListener(this);
            btn_playAgain.setEnabled(true);
            // Only the failure branch offers retry, so its button stays hidden on success.
            ImageView  btn_again = (ImageView )ins.findViewById(R.id.lfz_btn_again);
            btn_again.setVisibility(View.INVISIBLE);
            ImageView  imageView2 = (ImageView )ins.findViewById(R.id.imageView2);
            imageView2.setVisibility(View.VISIBLE);
            ImageView  imageView3 = (ImageView )ins.findViewById(R.id.imageView3);
            imageView3.setVisibility(View.VISIBLE);
            ImageView  imageView4 = (ImageView )ins.findViewById(R.id.imageView4);
            imageView4.setVisibility(View.VISIBLE);
        }
        else if(i==0)
        {
            // Only the loading panel, titles, queding1 and three buttons change here. The other
            // panels keep the hidden state set by the constructor or by initdata(2).
            lfzgameoverloading = (RelativeLayout)ins.findViewById(R.id.lfz_game_over_loading);
            lfzgameoverloading.setVisibility(View.INVISIBLE);
            lfzgameoverqueding1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding1);
            lfzgameoverqueding1.setVisibility(View.VISIBLE);
            lfzgameovertitles=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_titles);
            lfzgameovertitles.setVisibility(View.VISIBLE);
            ImageView  btn_close = (ImageView )ins.findViewById(R.id.lfz_btn_close);
            btn_close.setVisibility(View.VISIBLE);
            btn_close.setOnClickListener(this);
            btn_close.setEnabled(true);
            ImageView  btn_again = (ImageView )ins.findViewById(R.id.lfz_btn_again);
            btn_again.setVisibility(View.VISIBLE);
            btn_again.setOnClickListener(this);
            btn_again.setEnabled(true);
            ImageView  btn_playAgain = (ImageView )ins.findViewById(R.id.lfz_btn_playAgain);
            // On failure only close and retry are shown.
            btn_playAgain.setVisibility(View.INVISIBLE);
        }
        else if(i==2)
        {
            // Restores the constructor's waiting state view by view, then uploads again; the next
            // reply runs mode 1 or 0 once more.
            lfzgameoverloading = (RelativeLayout)ins.findViewById(R.id.lfz_game_over_loading);
            lfzgameoverloading.setVisibility(View.VISIBLE);
            lfzgameovernamelayout =(RelativeLayout)ins.findViewById(R.id.lfz_game_over_name_layout);
            lfzgameovernamelayout.setVisibility(View.INVISIBLE);
            lfzgameovertitle1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_title1);
            lfzgameovertitle1.setVisibility(View.INVISIBLE);
            lfzgameovertitle2=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_title2);
            lfzgameovertitle2.setVisibility(View.INVISIBLE);
            lfzgameovertitles=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_titles);
            lfzgameovertitles.setVisibility(View.INVISIBLE);
            lfzgameovermingci=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_mingci);
            lfzgameovermingci.setVisibility(View.INVISIBLE);
            lfzgameoverqueding=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding);
            lfzgameoverqueding.setVisibility(View.INVISIBLE);
            lfzgameoverqueding1=(RelativeLayout)ins.findViewById(R.id.lfz_game_over_queding1);
            lfzgameoverqueding1.setVisibility(View.INVISIBLE);
            ImageView  btn_close = (ImageView )ins.findViewById(R.id.lfz_btn_close);
            btn_close.setVisibility(View.INVISIBLE);
            ImageView  imageView2 = (ImageView )ins.findViewById(R.id.imageView2);
            imageView2.setVisibility(View.INVISIBLE);
            ImageView  imageView3 = (ImageView )ins.findViewById(R.id.imageView3);
            imageView3.setVisibility(View.INVISIBLE);
            ImageView  imageView4 = (ImageView )ins.findViewById(R.id.imageView4);
            imageView4.setVisibility(View.INVISIBLE);
            // Reads mUserData again, so a name or score changed since the first upload is what
            // gets sent.
            sendScore();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.lfz_btn_close)
        {
            // Posts what 14 with a null body to the shared handler, then finishes the activity.
            Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
            msg.what = 14;
            Lfz_Mymessage dm = new Lfz_Mymessage();
            dm.msg = null;
            msg.obj = dm;
            msg.sendToTarget();
            ins.finish();
        }
        else if (v.getId() == R.id.lfz_btn_playAgain)
        {
            // Same as close, but with what 13.
            Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
            msg.what = 13;
            Lfz_Mymessage dm = new Lfz_Mymessage();
            dm.msg = null;
            msg.obj = dm;
            msg.sendToTarget();
            ins.finish();
        }
        else if (v.getId() == R.id.lfz_btn_again)
        {
            // Goes through the static gameover, which is this object when it is the newest
            // instance.
            gameover.initdata(2);//获取排位中再次重新上传分数
        }
    }
    /**
     * URL-encodes each field of the shared mUserData as UTF-8 and passes the 17 values by
     * position, so their order must match sendScoreFirst's parameters.
     */
    public void sendScore()
    {
        Lfz_userData mUserData = Lfz_game_init.mUserData;
        try
        {
            // URLEncoder turns a space into "+" and other non-alphanumerics into %XX escapes; for
            // example, "Player One" becomes "Player+One".
            String gameID = URLEncoder.encode(mUserData.getGameID(), "utf-8");
            String channelID = URLEncoder.encode(mUserData.getChannelID(),"utf-8");// 渠道号
            String subChannelID = URLEncoder.encode(mUserData.getSubChannelID(),"utf-8"); // 子渠道号
            String modelInfo = URLEncoder.encode(mUserData.getModelInfo(),"utf-8");// 设备信息
            String systemVersion = URLEncoder.encode(mUserData.getSystemVersion(),"utf-8");// 系统版本
            String screenWidth= URLEncoder.encode(mUserData.getScreenWidth(),"utf-8");// 屏幕宽度
            String screenHeight= URLEncoder.encode(mUserData.getScreenHeight(),"utf-8");// 屏幕高度
            String netConnectionType = URLEncoder.encode(mUserData.getNetConnectionType(),"utf-8"); //网络类型
            String versionId= URLEncoder.encode(mUserData.getVersionCode(),"utf-8");// 版本号
            String simType= URLEncoder.encode(mUserData.getNetTypeFlag(),"utf-8");// 卡类型
            String imeiFlag= URLEncoder.encode(mUserData.getDeviceId(),"utf-8");
            String imsiFlag= URLEncoder.encode(mUserData.getSimOperatorId(),"utf-8");
            String macAddress= URLEncoder.encode(mUserData.getPhoneMacAddress(),"utf-8");// 手机mac地址
            String province= URLEncoder.encode(mUserData.getProvinceName(),"utf-8");// 省份
            String city= URLEncoder.encode(mUserData.getCityName(),"utf-8");// 城市
            String name= URLEncoder.encode(mUserData.getPlayerName(),"utf-8");//玩家名称
            // The int score becomes text before encoding; for example, 340 gives "340".
            String score= URLEncoder.encode(String.valueOf(mUserData.getScore()),"utf-8");//当前得分
            Log.i("tagsms", "imeiFlag = " + imeiFlag);
            new Lfz_UrlUtil().sendScoreFirst(gameID, channelID, subChannelID, modelInfo, systemVersion, screenWidth, screenHeight,
                    netConnectionType, versionId, simType, imeiFlag, imsiFlag, macAddress, province, city, name, score);
        } catch (Exception e)
        {
            // Any failure, including a getter returning null, is logged here and not rethrown. The
            // screen keeps whatever state it was in.
            e.printStackTrace();
            Log.i("tagsms", "send score exception");
        }
    }
}
