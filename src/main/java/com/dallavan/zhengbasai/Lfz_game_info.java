/*
 * Shows a ranking screen with three tabs (the player's own ranking, the overall ranking and a
 * rules text) inside the activity passed to the constructor. The constructor loads the layout,
 * wires the close and tab buttons, hides both content views and sends a score-list request built
 * from Lfz_game_init.mUserData. mHandler parses a JSON reply into two sets of parallel static
 * Vectors and, while a screen is open, redraws whichever list tab num names. Tab clicks redraw
 * from those same Vectors, and the static ins_info links the handler to the live screen until it
 * is cleared on close.
 */
package com.dallavan.zhengbasai;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telneza.SoccerStealers.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Lfz_game_info implements View.OnClickListener {
	
	ImageView btn_me_paiyang;
	ImageView btn_top_paiyang;
	ImageView btn_rules;
	public Lfz_MainActivity ins;
	ListView list;
	public static Lfz_game_info ins_info;
	static int num = 0; //当前选中的标签：0 我的排名，1 总排名，2 比赛规则
	/**
	 * Parallel lists for the overall ranking: index i of vTopId, vTopName and vTopScore form one
	 * row, filled from the reply keys topid<i>, topname<i> and topscore<i>.
	 */
	static  Vector vTopId = new Vector(100);
	static Vector vTopName = new Vector(100);
	static Vector vTopScore = new Vector(100);
	/**
	 * Parallel lists for the player's own ranking, filled from the reply keys id<i>, name<i> and
	 * score<i>.
	 */
	static Vector vMeId = new Vector(100);
	static Vector vMeName = new Vector(100);
	static Vector vMeScore = new Vector(100);
	/**
	 * Rank number of the first row of the player's own ranking; initlfzListView counts up from it
	 * when type is 1.
	 */
	static int curId = 0;
	/**
	 * Rank whose row gets the highlighted background, compared against each row's rank number on
	 * both list tabs.
	 */
	static int mingci = 0;
	/**
	 * Runs on the main thread, so it may rebuild the list directly. what == 1 carries a reply in an
	 * Lfz_Mymessage; what == 2 means no usable reply, and the list tab shows its placeholder row.
	 */
	public static Handler mHandler = new Handler() {  
		public void handleMessage(Message msg) 
		{   
			// Only case 1 reads dm.
			Lfz_Mymessage dm = (Lfz_Mymessage)msg.obj;
			switch (msg.what) {  

			case 1:
				if(dm.msg != null)
				{
					try {
						Log.i("tagsms","get dm str = " + dm.msg + "---");	
						JSONObject urlObject = new JSONObject(dm.msg);
						// The counts arrive as strings and set how many indexed key triples are
						// read below; a missing key throws JSONException.
						String topcount = urlObject.getString("topcount");
						// A non-numeric value throws NumberFormatException, caught below like
						// JSONException.
						mingci = Integer.valueOf(urlObject.getString("mingci"));
						curId = Integer.valueOf(urlObject.getString("curid"));
						String rowcount = urlObject.getString("rowcount");
						
						// Each reply replaces the previous rows instead of adding to them.
						vTopId.removeAllElements();
						vTopName.removeAllElements();
						vTopScore.removeAllElements();
						// A count of 0 leaves these Vectors empty, which initlfzListView shows as
						// its placeholder row.
						for(int i = 0; i < Integer.valueOf(topcount); i++)
						{
							String s_id = urlObject.getString("topid"+ i);
							String s_name = urlObject.getString("topname"+ i);
							String s_score = urlObject.getString("topscore"+ i);
							
							vTopId.addElement(s_id);
							vTopName.addElement(s_name);
							vTopScore.addElement(s_score);
						}
						
						vMeId.removeAllElements();
						vMeName.removeAllElements();
						vMeScore.removeAllElements();
						for(int i = 0; i < Integer.valueOf(rowcount); i++)
						{
							String s_id = urlObject.getString("id"+ i);
							String s_name = urlObject.getString("name"+ i);
							String s_score = urlObject.getString("score"+ i);
							
							vMeId.addElement(s_id);
							vMeName.addElement(s_name);
							vMeScore.addElement(s_score);						
						}
					
						// ins_info is null once the screen is closed, so a late reply only updates
						// the static Vectors. With num == 2 the rules tab is showing and nothing
						// is redrawn; the new rows appear when a list tab is clicked.
						if(ins_info != null)
						{
							// The type argument is the reverse of num: num 0 (my ranking) maps to
							// type 1, and num 1 maps to type 0.
							if(num == 0) ins_info.initlfzListView(1,vMeId,vMeName,vMeScore);
							else if(num == 1) ins_info.initlfzListView(0,vTopId,vTopName,vTopScore);
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				// Empty Vectors force the placeholder row; the rules tab is left untouched.
				if(ins_info != null && num != 2) ins_info.initlfzListView(0,new Vector(),new Vector(),new Vector());
				break;
			}
		}
	};
	
	public Lfz_game_info(Lfz_MainActivity active)
	{
		ins = active;
		// Set before getScoreList runs, so a reply handled afterwards can find this screen.
		ins_info = this;
		// setContentView has to come before the findViewById calls below, or they find no views.
		ins.setContentView(R.layout.lfz_info_layout);
		num = 0;//初始化
		//关闭
		Button btn_close =(Button) ins.findViewById(R.id.lfz_info_close);//获取资源文件中的按钮控件
		btn_close.setOnClickListener(this);//为控件添加点击事件
		btn_close.setEnabled(true);//指定该控件可用
		//我的排名
		btn_me_paiyang = (ImageView)ins.findViewById(R.id.btn_me_paiyang);//获取资源文件中的按钮控件
		btn_me_paiyang.setOnClickListener(this);//为控件添加点击事件
		btn_me_paiyang.setEnabled(true);//指定该控件可用
		//总排名
		btn_top_paiyang =(ImageView) ins.findViewById(R.id.btn_top_paihang);//获取资源文件中的按钮控件
		btn_top_paiyang.setOnClickListener(this);//为控件添加点击事件
		btn_top_paiyang.setEnabled(true);//指定该控件可用
		//比赛规则
		btn_rules =(ImageView)ins.findViewById(R.id.btn_rules);//获取资源文件中的按钮控件
		btn_rules.setOnClickListener(this);//为控件添加点击事件
		btn_rules.setEnabled(true);//指定该控件可用
		
		// Both content views start hidden; the list appears once initlfzListView runs from the
		// handler or a tab click.
		ScrollView sv = (ScrollView)ins.findViewById(R.id.lfz_info_bisai_scrollview);
		sv.setVisibility(View.INVISIBLE);//隐藏
		ListView list = (ListView)ins.findViewById(R.id.lfz_list_view);
		list.setVisibility(View.INVISIBLE);//隐藏
	
		// Sent last, after the views that a redraw touches have been looked up and wired.
		getScoreList();//提交分数
		
	}
	
	
	//初始化排行界面
	//当 type = 1 的时候就是代表我的排名，type = 0 代表总排行
	public void initlfzListView(int type,Vector vId,Vector vName, Vector vScore) { 

		list = (ListView)ins.findViewById(R.id.lfz_list_view);
		list.setVisibility(View.VISIBLE);	//设置可见
		list.setDivider(null);//不显示分隔线
		// dd is the rank of the first row: curId for the player's own ranking, 1 for the overall
		// list. For example, curId = 12 with three rows numbers them 12, 13 and 14, and mingci =
		// 13 highlights the middle one.
		int dd = type==1?curId : 1 ;
		// Empty or mismatched Vectors produce one placeholder row with no cup image and no
		// ItemBackg entry, then return.
		if( (vId.size() == 0) || (vId.size() != vName.size()) || ( vName.size() != vScore.size()) ) 
		{
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemId", " ");
			map.put("ItemName", "没有加载数据！");
			map.put("ItemScore", " ");
			map.put("ItemCup", null);//没有奖杯图片
			listItem.add(map);	
			SimpleAdapter listItemAdapter = new SimpleAdapter(ins,
					listItem,//数据源 
					R.layout.lfz_info_listitem,//ListItem的XML实现
					//动态数组与ImageItem对应的子项		
					new String[] {"ItemId", "ItemName","ItemScore","ItemCup"}, 
					new int[] {R.id.ItemId,R.id.ItemName,R.id.ItemScore,R.id.ItemCup}
			);

			list.setAdapter(listItemAdapter);
			return;
		}

		// 生成动态数组，加入数据 
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int i=0; i<vId.size();i++)
		{

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemId",String.valueOf(dd + i));//序号
			map.put("ItemName", (String)vName.elementAt(i));
			map.put("ItemScore", (String)vScore.elementAt(i)+"分");
			
			// Ranks 1 to 3 each get their own cup drawable and higher ranks share lfz_cup_hui; a
			// rank of 0 or less gets no ItemCup entry.
			if(dd + i == 1)
			{
				map.put("ItemCup", R.drawable.lfz_cup_first);//奖杯
			}
			else if(dd + i == 2)
			{
				map.put("ItemCup", R.drawable.lfz_cup_second);//奖杯
			}
			else if(dd + i == 3)
			{
				map.put("ItemCup", R.drawable.lfz_cup_third);//奖杯
			}
			else if(dd + i > 3)
			{
				map.put("ItemCup", R.drawable.lfz_cup_hui);//奖杯
			}
			//出现那个亮框
			if(dd + i == mingci)//高亮
			{
				map.put("ItemBackg", R.drawable.lfz_item_background1);
			}
			else
			{
				map.put("ItemBackg", R.drawable.lfz_item_background0);
			}
			listItem.add(map);
		}
		//生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter listItemAdapter = new SimpleAdapter(ins,
				listItem,//数据源 
				R.layout.lfz_info_listitem,//ListItem的XML实现
				//动态数组与ImageItem对应的子项		
				new String[] {"ItemId", "ItemName","ItemScore","ItemCup","ItemBackg"}, 
				new int[] {R.id.ItemId,R.id.ItemName,R.id.ItemScore,R.id.ItemCup,R.id.ItemBackg}
		);

		list.setAdapter(listItemAdapter);
	}
	
	
	/**
	 * Reads each player and device field from Lfz_game_init.mUserData, URL-encodes it as UTF-8 and
	 * passes them all to Lfz_UrlUtil.getScore; score, topmax and submax are constant strings here.
	 */
	public void getScoreList()
	{
		Lfz_userData mUserData = Lfz_game_init.mUserData;
		// Any exception, including a NullPointerException from URLEncoder.encode when a getter
		// returns null, is caught below, logged, and no request is sent.
		try {
			String gameID = mUserData.getGameID();
			gameID = URLEncoder.encode(gameID,"utf-8");

			String channelID = mUserData.getChannelID();
			channelID = URLEncoder.encode(channelID,"utf-8");

			String subChannelID = mUserData.getSubChannelID();
			subChannelID = URLEncoder.encode(subChannelID,"utf-8");

			//mobile info
			String modelInfo = mUserData.getModelInfo();
			modelInfo = URLEncoder.encode(modelInfo,"utf-8");

			String systemVersion = mUserData.getSystemVersion();
			systemVersion = URLEncoder.encode(systemVersion,"utf-8");

			String screenWidth = mUserData.getScreenWidth();
			screenWidth = URLEncoder.encode(screenWidth,"utf-8");

			String screenHeight = mUserData.getScreenHeight();
			screenHeight = URLEncoder.encode(screenHeight,"utf-8");
			
			String netConnectionType = mUserData.getNetConnectionType();
			netConnectionType = URLEncoder.encode(netConnectionType,"utf-8");
			
			String versionId = mUserData.getVersionCode();
			versionId = URLEncoder.encode(versionId,"utf-8");
			
			String simType = mUserData.getNetTypeFlag();
			simType = URLEncoder.encode(simType,"utf-8");

			String imeiFlag = mUserData.getDeviceId();
			imeiFlag = URLEncoder.encode(imeiFlag,"utf-8");
			
			String imsiFlag = mUserData.getSimOperatorId();
			imsiFlag = URLEncoder.encode(imsiFlag,"utf-8");

			String macAddress = mUserData.getPhoneMacAddress();
			macAddress = URLEncoder.encode(macAddress,"utf-8");

			String province = mUserData.getProvinceName();
			province = URLEncoder.encode(province,"utf-8");

			String city = mUserData.getCityName();
			city = URLEncoder.encode(city,"utf-8");
			
			String name = mUserData.getPlayerName();
			name =  URLEncoder.encode(name,"utf-8");
			
			String score = "1000";
			score =  URLEncoder.encode(score,"utf-8");
			
			String topmax = "30";
			topmax =  URLEncoder.encode(topmax,"utf-8");
			
			String submax = "3";
			submax =  URLEncoder.encode(submax,"utf-8");
			
	
				Log.i("tagsms","getScoreList----------------------------------------");
				// Arguments are positional, so their order must match the getScore parameter list;
				// every value is passed as an encoded string.
				new Lfz_UrlUtil().getScore(gameID, channelID, subChannelID, modelInfo,
						systemVersion, screenWidth, screenHeight, netConnectionType,
						versionId, simType, imeiFlag,imsiFlag,macAddress,province,city,name,score,topmax,submax);

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("tagsms","send score exception");
		}	
	}
	
	
	@Override
	 
	public void onClick(View v) 
	{
		// Reports code 1 to Lfz_zhengba_common.listener before finishing the activity.
		if (v.getId() == R.id.lfz_info_close) 
		{
			Lfz_zhengba_common.listener.onOK(1, "排名关闭！");
			ins_info = null;//关闭后的回复不再重画
			ins.finish();//关闭
		}

		else if (v.getId() == R.id.btn_me_paiyang) 
		{
			// num is set first so that a reply handled later redraws this tab.
			num = 0;
			ScrollView sv = (ScrollView)ins.findViewById(R.id.lfz_info_bisai_scrollview);
			sv.setVisibility(View.INVISIBLE);//隐藏
			
			btn_me_paiyang.setBackgroundResource(R.drawable.lfz_btn_tab_selected);
			btn_top_paiyang.setBackgroundResource(R.drawable.lfz_btn_tab_normal);
			btn_rules.setBackgroundResource(R.drawable.lfz_btn_tab_normal);

			ListView list = (ListView)ins.findViewById(R.id.lfz_list_view);
			// Hiding the list here is undone at once by initlfzListView, which makes it visible
			// again with the cached rows.
			list.setVisibility(View.INVISIBLE);//隐藏
			
			initlfzListView(1,vMeId,vMeName,vMeScore);
		}

		else if (v.getId() == R.id.btn_top_paihang) 
		{
			// Same steps as the tab above, but for the overall ranking, numbered from 1.
			num = 1;
			ScrollView sv = (ScrollView)ins.findViewById(R.id.lfz_info_bisai_scrollview);
			sv.setVisibility(View.INVISIBLE);//隐藏

			btn_me_paiyang.setBackgroundResource(R.drawable.lfz_btn_tab_normal);
			btn_top_paiyang.setBackgroundResource(R.drawable.lfz_btn_tab_selected);//按钮下面加载的图片
			btn_rules.setBackgroundResource(R.drawable.lfz_btn_tab_normal);

			ListView list = (ListView)ins.findViewById(R.id.lfz_list_view);
			list.setVisibility(View.INVISIBLE);//设置不可见
			initlfzListView(0,vTopId,vTopName,vTopScore); 
		}

		else if (v.getId() == R.id.btn_rules) 
		{
			// With num 2 the handler stops redrawing the list until a list tab is chosen again.
			num = 2;
			ScrollView sv = (ScrollView)ins.findViewById(R.id.lfz_info_bisai_scrollview);
			sv.setVisibility(View.VISIBLE);//可见，用来显示规则
			
			TextView rule_text = (TextView)ins.findViewById(R.id.lfz_info_bisai_rules_text);//规则文本
			// The rules text is fixed in code and set again on each click of this tab.
			String ss = "比赛规则：" +
					"\n\n" +
					"1.玩家每次进行游戏后可以将分数上传。" +                                                                                                          
					"\n"+
					"2.系统只记录玩家的最高成绩。" +                                                                                                  
					"\n"+                                                                                                                                    
					"3.每次玩家上传成绩都可以修改自己的昵称。" +                                                                                                    
					"\n"+                                                                                                                                      
					"4.玩家可随时查看自己的分数排名，以及分数排行榜。" +                                                                                            
					"\n"+ 
					"5.排行榜积分靠前的玩家可获得各种奖励，具体内容可参见游戏公告。" +                                                                             
					"\n"+                                                                                                                                    
					"6.排行榜的数据会定时清空，具体可参见游戏公告。" +                                                                                              
					"\n"+                                                                                                                                    
					"7.获得奖励的玩家在进入游戏时会看到领奖的特殊对话框，请填写您的正确手机号，我们会与您联系。" +                                                  
					"\n"+                                                                                                                                    
					"8.如因玩家填写手机号不正确导致的后果，本公司概不负责，请认真核对您填写的手机号。" +                                                            
					"\n"+                                                                                                                                    
					"9.使用第三方非法软件的玩家会被清空成绩，感谢您的理解。" +                                                                                      
					"\n"+                                                                                                                                    
					"10.争霸赛的相关内容请关注游戏公告。"+                                                                                                                           
					"\n";
					
			rule_text.setText(ss);
			rule_text.setTextColor(Color.WHITE);//设置颜色
			btn_me_paiyang.setBackgroundResource(R.drawable.lfz_btn_tab_normal);
			btn_top_paiyang.setBackgroundResource(R.drawable.lfz_btn_tab_normal);
			btn_rules.setBackgroundResource(R.drawable.lfz_btn_tab_selected);//加载选中的排名游戏规则

			// Only the list is hidden; the scroll view made visible above holds the rules.
			ListView list = (ListView)ins.findViewById(R.id.lfz_list_view);
			list.setVisibility(View.INVISIBLE);
		}
	}
}
