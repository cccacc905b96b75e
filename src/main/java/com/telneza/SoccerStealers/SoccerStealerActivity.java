/*
 * Hosts the game's GL activity and carries its purchase and ranking requests onto the UI thread.
 * Static entry points such as Buymedal or getZhengBa put an id in a MyMessage and post it through
 * the static handler set in onCreate. handleMessage then either bills a row of smsPayCode or
 * builds a Lfz_zhengba_common for a ranking call. initSDK picks the billing path from the operator
 * found by GetIMSI_IMEI (Purchase for SIM_YD, BrasariaCharge for SIM_LT and SIM_DX), and results
 * return through listeners, onActivityResult and successOK into GL2JNILib.
 */
package com.telneza.SoccerStealers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.telneza.Jnilib.GL2JNILib;
import com.telneza.SimpleGame.GL2JNIActivity;
import com.dallavan.zhengbasai.Lfz_game_init;
import com.dallavan.zhengbasai.Lfz_game_listener;
import com.dallavan.zhengbasai.Lfz_zhengba_common;
import com.velvovio.linksmspayment.utiltools.ResourceTool;
import com.dallanex.huafubao.HuafubaoListener;

import mm.purchasesdk.Purchase;

import brasaria.android.gameoff.OnChargeListener;
import brasaria.android.gameoff.OnInitListener;
import brasaria.android.gameoff.BrasariaCharge;

public class SoccerStealerActivity   extends GL2JNIActivity implements HuafubaoListener{
	/**
	 * Static and assigned only in the SIM_YD branch of initSDK; on the other paths it stays null.
	 */
	public static  Purchase purchase;
	//游戏堂计费
	BrasariaCharge mBrasariaCharge;
	private ProgressDialog mProgressDialog;
	String m_PaymentId;
	
	Lfz_zhengba_common zhengbacommon;
	Lfz_game_init game_init;
	
	public boolean jihuo2=false;
	/**
	 * Each row is picked by the id that _sendSms receives. Column 1 is the product code given to
	 * purchase.order, and column 3 is parsed as the int price for payBill. Rows 22 and 23 are sent
	 * from the setjihuo callbacks, and row 23 also sets jihuo2.
	 */
	private static final String[][] smsPayCode ={
		{"购买2000勋章","30000827788801","200","2"},
		{"购买6000勋章","30000827788802","400","4"},
		{"购买10000勋章","30000827788803","600","6"},
		{"购买12000勋章","30000827788804","800","8"},
		{"首充大礼包","30000827788822","200","2"},
		{"全功能礼包","30000827788825","2000","20"},
		{"西班牙队服礼包","30000827788820","1000","8"},
		{"意大利队服礼包","30000827788806","1000","8"},
		{"阿根廷队服礼包","30000827788810","1000","8"},
		{"英格兰队服礼包","30000827788808","1000","8"},
		{"法国队服礼包","30000827788816","1000","8"},
		{"德国队服礼包","30000827788814","1000","8"},
		{"巴西队服礼包","30000827788812","1000","8"},
		{"荷兰队服礼包","30000827788818","1000","8"},
		{"西班牙队服礼包半价","30000827788821","500","4"},
		{"意大利队服礼包半价","30000827788807","500","4"},
		{"阿根廷队服礼包半价","30000827788811","500","4"},
		{"英格兰队服礼包半价","30000827788809","500","4"},
		{"法国队服礼包半价","30000827788817","500","4"},
		{"德国队服礼包半价","30000827788815","500","4"},
		{"巴西队服礼包半价","30000827788813","500","4"},
		{"荷兰队服礼包半价","30000827788819","500","4"},
		{"激活1","30000827788823","400","4"},
		{"激活2","30000827788824","600","6"},
	};
	/**
	 * Static so the static entry points can post without an instance; it is null until onCreate
	 * runs, so any earlier call throws NullPointerException.
	 */
	private static Handler mHandler;

	/**
	 * The starting value is replaced in initSDK before any payment can be sent.
	 */
	private int SIM_TYPE = 3;
	private static final int SIM_YD = 1;// 移动卡
	private static final int SIM_LT = 2;// 联通卡
	private static final int SIM_DX = 3;// 电信卡

	private static final String APPID = "YOUR_MM_APP_ID"; // 应用代码，商品代码
	private static final String APPKEY = "YOUR_MM_APP_KEY"; // 应用Key
	private IAPListener mListener;
    /**
     * Parallel arrays of four entries; GaiaBuy clamps against the length of IAP_PRICE.
     */
    static final int[] IAP_PRICE = {100, 500, 1000, 3000};
    static final int[] IAP_MEDALS = {2000, 11000, 23000, 80000};
    
	/**
	 * The last created instance; the static methods and listener callbacks use it as their
	 * Context.
	 */
	private static SoccerStealerActivity ins = null;
	
    /**
     * -1 until GaiaBuy records an id; GetPayState returns it unchanged.
     */
    static int m_buyitemid = -1;
	protected void onStop()
	{
		super.onStop();
	}

	 /**
	  * Built in a field initializer, so it binds to the Looper of the thread that constructs the
	  * activity. Every case therefore runs there, whichever thread posted it.
	  */
	 private Handler _Handler = new Handler()
	 {
		 public void handleMessage(Message msg)
		 {				
			 // Every static sender attaches a MyMessage whose smsid holds either a row index or a
			 // value for the call.
			 MyMessage dm=(MyMessage)msg.obj;
			 switch(msg.what){
			 case 1:
				_sendSms(dm.smsid);
				break;
			 case 2:				
				// Each case builds a fresh Lfz_zhengba_common and replaces the previous one in
				// zhengbacommon. Here, only failure reports back to the user, as a long toast.
				zhengbacommon=new Lfz_zhengba_common(ins,game_init,new Lfz_game_listener(){
						@Override
						public void onOK(int code, String message) {
							
							
						}

						@Override
						public void onCancel(int code, String message) {
							
						}

						@Override
						public void onFailed(int code, String message) {
							Toast.makeText(ins, message, Toast.LENGTH_LONG).show();							
						}
						
					});
				zhengbacommon.checkJiangLi();
				 break; 
			 case 3:
				 zhengbacommon=new Lfz_zhengba_common(ins,game_init,new Lfz_game_listener(){
					@Override
					public void onOK(int code, String message) {
						
						
					}

					@Override
					public void onCancel(int code, String message) {
						
						
					}

					@Override
					public void onFailed(int code, String message) {
						
					}
					
				});
				 zhengbacommon.getZhengBa();
				 break;
			 case 4:
				 zhengbacommon=new Lfz_zhengba_common(ins,game_init,new Lfz_game_listener(){
						@Override
						public void onOK(int code, String message) {
						
							
						}

						@Override
						public void onCancel(int code, String message) {
						}

						@Override
						public void onFailed(int code, String message) {
						}
						
					});
				 // The value posted by updateZhengBaJiFen is passed through smsid as the score to
				 // upload.
				 zhengbacommon.uploadScore(dm.smsid);
				 break;
			case 5:
				// Success bills row 22 and failure bills row 23, so either result of setjihuo
				// leads to a payment.
				zhengbacommon=new Lfz_zhengba_common(ins,game_init,new Lfz_game_listener(){
						@Override
						public void onOK(int code, String message) {
							_sendSms(22);
							
						}
						@Override
						public void onCancel(int code, String message) {
							
						}
						@Override
						public void onFailed(int code, String message) {
							_sendSms(23);
							
						}						
					});
				zhengbacommon.setjihuo();
				break;
			 }
		 }
	 };
	
	// 初始化
	@Override
     public void onCreate(Bundle icicle) {
         super.onCreate(icicle);

         // ins and game_init are set first because handler cases pass both to Lfz_zhengba_common.
         ins=this;
         game_init=new Lfz_game_init(this);
         // Must be set before initSDK, because the BrasariaCharge init callbacks call
         // getZhengBaJiangLi, which posts through mHandler.
         mHandler = _Handler;
         initSDK();
	}
	
	public void initSDK()
	{
		SIM_TYPE = SoccerStealerActivity.GetIMSI_IMEI(this);

		// 0 means the operator code matched no known list.
		if (SIM_TYPE == 0) {
			SIM_TYPE = SIM_YD; // 不能判断卡类型，默认为移动卡，计费方式为基地短代
		}

		
		Log.i("tagsms", "SIM_TYPE = " + SIM_TYPE);
		switch (SIM_TYPE) {
		case SIM_YD:
			/******************移动sdk init 初始化********************/
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候...");
			IAPHandler iapHandler = new IAPHandler(this);
			mListener = new IAPListener(this, iapHandler);
			purchase = Purchase.getInstance();
			try {
				// A failure here is only printed, and init is still attempted.
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e) { // 应用基本信息设置错误，请检查应用基本信息是否有乱码或者错误
				e.printStackTrace();
			}
			/** 初始化接口，必须调用，第一个参数是Context，第二个参数是IAPListener **/
			try {				
				purchase.init(this, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Shown after init starts; dismissProgressDialog is the public way to hide it.
			showProgressDialog();
			break;
		case SIM_LT:
		case SIM_DX:
			/******************游戏堂sdk init 初始化********************/
			mBrasariaCharge = new BrasariaCharge();
			// Success with tag 0, or any failure, queues getZhengBaJiangLi(0), which leads to
			// checkJiangLi in handler case 2. Success with another tag queues nothing.
			mBrasariaCharge.init(this, 30, new OnInitListener(){

				@Override
				public void onSuccess(int tag, String result) {
					 if(tag==0)
					 {
						 getZhengBaJiangLi(0);
					 }
				}

				@Override
				public void onFailed(int reason, String error) {
					getZhengBaJiangLi(0);
				}});
			break;
		default:
			break;
		}
	
	}

	/**
	 * Maps the operator code to SIM_YD, SIM_LT or SIM_DX, and returns 0 for an unlisted code or
	 * when both lookups return null.
	 */
	public static int GetIMSI_IMEI(Context context) {
		int simcard = 0;
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		telManager.getSubscriberId();
		telManager.getDeviceId();

		// The SIM operator is tried first. The network operator is read only when this is null,
		// not when it is an empty string, which simply yields 0.
		String providerCode = telManager.getSimOperator();
		if (providerCode != null) {
			if (providerCode.equals("46000") || providerCode.equals("46002")
					|| providerCode.equals("46007")) {
				// China Mobile
				simcard = SIM_YD;
			} else if (providerCode.equals("46001")
					|| providerCode.equals("46006")|| providerCode.equals("46010")) {
				// China Unicom
				simcard = SIM_LT;
			} else if (providerCode.equals("46003")
					|| providerCode.equals("46005")) {
				// China Telecome
				simcard = SIM_DX;
			} else {
				simcard = 0;
			}
		} else {
			// 如果查询不到系统供应商，则通过系统网络标识查询
			providerCode = telManager.getNetworkOperator();
			if (providerCode != null) {
				if (providerCode.equals("46000") || providerCode.equals("46002")
						|| providerCode.equals("46007")) {

					// China Mobile
					simcard = SIM_YD;
				} else if (providerCode.equals("46001")
						|| providerCode.equals("46006")) {
					// China Unicom
					simcard = SIM_LT; 
				} else if (providerCode.equals("46003")
						|| providerCode.equals("46005")) {
					// China Telecome
					simcard = SIM_DX;
				} else {
					simcard = 0;
				}

			} else {
				simcard = 0;
			}
		}

		return simcard;
	}
	
	
    /**
     * Records the raw id for GetPayState; the clamp that follows changes only the local parameter.
     */
    public static void GaiaBuy(int itemid) {
    	 m_buyitemid = itemid;
        if (itemid >= IAP_PRICE.length) itemid = IAP_PRICE.length - 1;
    }
    public static int  GetPayState()
    {
    	return m_buyitemid;
    }

	 /**
	  * Translates game ids into smsPayCode rows, then bills on the handler thread. Example: 103
	  * becomes row 8, and 115 becomes row 18. Ids without a case, such as 0 to 4, are used as the
	  * row directly.
	  */
	 public static void Buymedal(int id)
	    {
		 int _id=id;
		 switch (id) {
		 case 5:
			 _id=4;
			 break;
			case 6:
			    _id=5;
				break;
			case 101:
				_id=6;
				break;
			case 102:
				_id=7;
				break;
			case 103:
				_id=8;
				break;
			case 104:
				_id=9;
				break;
			case 105:
				_id=10;
				break;
			case 106:
				_id=11;
				break;
			case 107:
				_id=12;
				break;
			case 108:
				_id=13;
				break;
			case 111:
				_id=14;
				break;
			case 112:
				_id=15;
				break;
			case 113:
				_id=16;
				break;
			case 114:
				_id=17;
				break;
			case 115:
				_id=18;
				break;
			case 116:
				_id=19;
				break;
			case 117:
				_id=20;
				break;
			case 118:
				_id=21;
				break;	
			}
		 Log.i("tagsms","ding");
		 Message msg=mHandler.obtainMessage();
	        msg.what=1;
	        MyMessage dm = new MyMessage();   
			dm.smsid = _id;
			 msg.obj=dm;
		 msg.sendToTarget();
	    }
	 public static void getZhengBa(int id)
	    {
		 Log.i("tagsms","ding");
		 Message msg=mHandler.obtainMessage();
	        msg.what=3;
	        MyMessage dm = new MyMessage();   
			dm.smsid = id;
			 msg.obj=dm;
		 msg.sendToTarget();
	    }
	 public static void getZhengBaJiangLi(int id)
	    {
		 Log.i("tagsms","ding");
		 Message msg=mHandler.obtainMessage();
	        msg.what=2;
	        MyMessage dm = new MyMessage();   
			dm.smsid = id;
			 msg.obj=dm;
		 msg.sendToTarget();
	    }
	 public static void updateZhengBaJiFen(int id)
	 {
		 Log.i("tagsms","ding");
		 Message msg=mHandler.obtainMessage();
	        msg.what=4;
	        MyMessage dm = new MyMessage();   
			dm.smsid = id;
			 msg.obj=dm;
		 msg.sendToTarget();
	 }
	 public static void setZhengBaJiHuo(int id)
	 {
		 Log.i("tagsms","ding");
		 Message msg=mHandler.obtainMessage();
	        msg.what=5;
	        MyMessage dm = new MyMessage();   
			dm.smsid = id;
			 msg.obj=dm;
		 msg.sendToTarget();
	 }
	 /**
	  * Runs on the handler thread. id must be a valid row of smsPayCode, or the array access
	  * throws.
	  */
	 public void _sendSms(int _id)
	 {		
		 Log.i("tagsms","_sendSms ----000");
		 int id=_id;
		 // Set fresh on every send, so only a row 23 payment makes successOK call
		 // GL2JNILib.successed.
		 jihuo2=(id==23);
		 switch(SIM_TYPE)
		 {
			case SIM_YD:
				/** 计费函数, 参数1：目前激活页面Activity  参数2：商品代码  参数3:商品代码对应的个数*/
				try {
					// Orders one unit of the row's product code; the result arrives through
					// mListener.
					purchase.order(this, smsPayCode[id][1], 1, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SIM_LT:
			case SIM_DX:
				// The SIM_LT and SIM_DX path bills by the parsed column 3 price. For example, row
				// 0 gives payBill(2).
				payBill(Integer.valueOf(smsPayCode[id][3]));			 
			default:
				break;
		 }
	 }
	
		
	 /**
	  * Does nothing when mBrasariaCharge is null, which it is unless initSDK took the SIM_LT or
	  * SIM_DX branch.
	  */
	 public void payBill(int price)
		{
			if(mBrasariaCharge!=null)
			{
				mBrasariaCharge.order(price, new OnChargeListener() {
					@Override
					public void onSuccess(int tag, String result) {
						Toast.makeText(ins, result, Toast.LENGTH_SHORT).show();
						successOK();
					}

					@Override
					public void onFailed(int reason, String error) {
						Toast.makeText(ins, error, Toast.LENGTH_SHORT).show();
						// On failure the native side is told through fali, and successOK is not
						// reached.
						GL2JNILib.fali();
					}
				});	
			}
	
		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// When no data comes back, rtnCode defaults to 1, so the result counts as a failure.
		if (requestCode == ResourceTool.SDK_DATA_REQ) {
			// 没有返回数据时按支付失败处理
			int rtnCode = data != null ? data.getIntExtra("result", 1) : 1;
			if (rtnCode == 0) {
				mBrasariaCharge.payOk(true);
			} else {
				mBrasariaCharge.payOk(false);
			}
		}
		// A null Intent is treated as an error before the "succ" extra is read.
		if (requestCode == 5554 ) {
			
			if (data == null) {
				mBrasariaCharge.payError();
				return;
			}
			boolean pay_flag = data.getExtras().getBoolean("succ");
			if(pay_flag){
				mBrasariaCharge.paySuccess();
			}else{
				mBrasariaCharge.payError();		
			}
		}
	}



	/**
	 * Callback from HuafubaoListener. Codes 5, 6 and 7 show an alert and return true; 1, 2, 4 and
	 * every other code return false without a dialog.
	 */
	@Override
	public boolean onError(int code, String msg) {
		boolean showDialog = false;
		switch (code) {
		case 1:
			showDialog = false;
			break;
		case 2:
			showDialog = false;
			break;
		case 4:
			showDialog = false;
			break;
		case 5:
			showDialog = true;
			break;
		case 6:
			showDialog = true;
			break;
		case 7:
			showDialog = true;
			break;
		default:
			break;
		}
		if(showDialog){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("商户提示").setMessage(msg).setPositiveButton("确定", null);
			builder.create().show();
		}
		return showDialog;
	}
	
	/**
	 * Creates the dialog lazily when initSDK has not, and skips show() when it is already visible.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Resets jihuo2 after use, so the next payment reports through GL2JNILib.success unless
	 * _sendSms sets the flag again.
	 */
	public void successOK()
	{
		if(jihuo2)
		{
			GL2JNILib.successed();
			jihuo2=false;
		}
		else
		    GL2JNILib.success();
	}
}
