/*
 * Receives purchase SDK callbacks and turns their status codes into readable result strings. The
 * init result is posted to the IAPHandler as message 10000. A billing code of 102 or 104 calls the
 * activity's successOK, and any other billing code calls GL2JNILib.fali. Billing, query and
 * unsubscribe each print their result and dismiss the activity's progress dialog.
 */
package com.telneza.SoccerStealers;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.telneza.Jnilib.GL2JNILib;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	/**
	 * 计费SDK回调监听
	 * @param context
	 * @param iaphandler
	 */
	public IAPListener(Context context,IAPHandler iaphandler) {
		// The Context is cast to SoccerStealerActivity, so any other Context type throws
		// ClassCastException here.
		this.context = (SoccerStealerActivity)context;
		iapHandler = iaphandler;
	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
	}
	private final String TAG = "IAPListener";
	
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "";
		// What 10000 lets the handler tell this init result apart, and obj carries the reason
		// text.
		Message message = iapHandler.obtainMessage(10000);
		result = "初始化结果：" + Purchase.getReason(code);
		
		message.obj = result;
		message.sendToTarget();
	}
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "";
		Message message = iapHandler.obtainMessage(10001);
		// Only 102 and 104 count as success; every other code takes the failure branch.
		if(code == 102 || code == 104) {
			
			result = "订购结果：订购成功";
			// Each detail is appended only when present and non-blank; for example, LeftDay "3"
			// with a blank OrderId adds the remaining-time part only.
			if (arg1 != null){				
				String leftDay = (String) arg1.get("LeftDay");
				if (leftDay != null && leftDay.trim().length() != 0) {
					result = result + "," + "剩余时间 ： " + leftDay;
				}

				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result = result + "," + "OrderID ： " + orderID;
				}

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + "," + "Paycode:" + paycode;
				}

				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result = result + "," + "tradeID:" + tradeID;
				}
				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result = result + "," + "ORDERTYPE:" + ordertype;
				}
			}
			// Runs even when arg1 is null, so success never depends on the detail map.
			context.successOK();
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			GL2JNILib.fali();
		}
		// Reached on both branches, so the dialog closes whatever the outcome.
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		//query finish
		String result = "";
		Message message = iapHandler.obtainMessage(10002);
		// Only 101 is reported as already purchased.
		if(code == 101) {
			result = "查询成功,该商品已购买";
			if (arg1 != null){
				String leftDay = (String) arg1.get("LeftDay");
				if (leftDay != null && leftDay.trim().length() != 0) {
					result = result + "," + "剩余时间 ： " + leftDay;
				}

				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result = result + "," + "OrderID ： " + orderID;
				}

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + "," + "Paycode:" + paycode;
				}
				
			}
		} else {			
			result = "查询结果：" + Purchase.getReason(code);
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}

	private SoccerStealerActivity context;
	private IAPHandler iapHandler;
}
