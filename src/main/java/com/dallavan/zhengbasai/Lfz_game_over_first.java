/*
 * Runs a name-entry screen that shows the current score and prefills the stored player name unless
 * it is a placeholder. OK validates the typed name, stores it in the shared
 * Lfz_game_init.mUserData and constructs Lfz_game_over, which replaces the layout and uploads the
 * score. Close posts what 14 to Lfz_zhengba_common.mHandler, finishes the activity and also
 * constructs Lfz_game_over. StringFilter supplies the character check.
 */
package com.dallavan.zhengbasai;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telneza.SoccerStealers.R;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Lfz_game_over_first implements View.OnClickListener
{
    Lfz_MainActivity ins;
    /**
     * The name field, which onClick reads and clears.
     */
    EditText input = null;
    /**
     * Length of the typed name, compared with the length that StringFilter keeps.
     */
    int num=0;
    Lfz_game_over game_over;
    public Lfz_game_over_first(Lfz_MainActivity active)
    {
        ins = active;
        ins.setContentView(R.layout.lfz_game_over_first);
        TextView firstscore = (TextView)ins.findViewById(R.id.Firstscore);
        Lfz_userData mUserData=Lfz_game_init.mUserData;
        // Score text followed by "分"; for example, 340 shows as "340分".
        firstscore.setText(mUserData.m_score+"分");

        Button btn_close = (Button)ins.findViewById(R.id.lfz_game_over_first_btn_close);
        btn_close.setOnClickListener(this);
        btn_close.setEnabled(true);
        ImageView btn_ok = (ImageView)ins.findViewById(R.id.lfz_gm_over_first_btn_ok);
        btn_ok.setOnClickListener(this);
        btn_ok.setEnabled(true);
        input = (EditText)ins.findViewById(R.id.lfz_gm_over_input_name);
        // "未命名" and "0" count as no name, so the field is left empty for typing.
        if(mUserData.getPlayerName().equals("未命名")||mUserData.getPlayerName().equals("0"))
        {

        }
        else
        {
            input.setText(mUserData.getPlayerName());
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.lfz_game_over_first_btn_close)
        {
            Message msg = Lfz_zhengba_common.mHandler.obtainMessage();
            msg.what = 14;
            Lfz_Mymessage dm = new Lfz_Mymessage();
            dm.msg = null;
            msg.obj = dm;
            msg.sendToTarget();
            ins.finish();
            // Constructed after finish so the score is still uploaded; it replaces the content
            // view of the finishing activity.
            game_over = new Lfz_game_over(ins,null);
        }
        else if (v.getId() == R.id.lfz_gm_over_first_btn_ok)
        {
            String s_name = input.getText().toString();
            // An empty entry becomes "未命名". That is three CJK characters, so it passes the length
            // and character checks, and the placeholder test below then keeps it from being saved.
            if(s_name.length()==0)
            {
                input.setText("未命名");
                s_name = input.getText().toString();
            }
            num = s_name.length();
            // Accepts 2 to 10 characters, each an ASCII letter, a digit or a character in the CJK
            // range. For example, "ab_1" has num 4 but filters to "ab1" of length 3, so it is
            // rejected, while "Tom7" passes.
            if(s_name==null||s_name.length()<2||s_name.length()>10||num!=StringFilter(s_name).length())
            {
                // Clears the field so the user can type again; the screen stays.
                input.setText(null);
                Toast.makeText(ins,"请按要求输入正确昵称！", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Lfz_userData mUserData=Lfz_game_init.mUserData;
                // A name for which check returns true is rejected as a sensitive word.
                if(!Lfz_game_init.mUserData.check(s_name))
                {
                    // A placeholder is not stored, so the previous name is kept.
                    if(!s_name.equals("未命名")&&!s_name.equals("0"))
                    {
                        mUserData.setPlayerName(s_name);
                    }
                    // Next screen: it replaces the layout and uploads the score with the stored
                    // name.
                    game_over = new Lfz_game_over(ins,null);
                }
                else
                {
                    input.setText(null);
                    Toast.makeText(ins,"禁止输入敏感词汇！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Uses the same encoding and the same 17-argument order as Lfz_game_over.sendScore, reading
     * the shared mUserData.
     */
    public void sendScore()
    {
        Lfz_userData mUserData = Lfz_game_init.mUserData;
        try
        {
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
            String score= URLEncoder.encode(String.valueOf(mUserData.getScore()),"utf-8");//当前得分
            Log.i("tagsms", "imeiFlag = " + imeiFlag);
            new Lfz_UrlUtil().sendScoreFirst(gameID, channelID, subChannelID, modelInfo, systemVersion, screenWidth, screenHeight,
                    netConnectionType, versionId, simType, imeiFlag, imsiFlag, macAddress, province, city, name, score);
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.i("tagsms", "send score exception");
        }
    }
    /**
     * Keeps only CJK characters and ASCII letters and digits, returning the CJK characters first
     * and then the alphanumerics; for example, "ab张_1" gives "张ab1". The caller compares only its
     * length with the input's length.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // 保留英文和数字
        String str1=m.replaceAll("").trim();
        // 只允许中文
        regEx="[^\u4e00-\u9fa5]";
        p = Pattern.compile(regEx);
        m = p.matcher(str);
        // 保留中文
        String str2=m.replaceAll("").trim();
        String result=str2+str1;
        return result;
    }
}
