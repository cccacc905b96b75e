/*
 * Hosts the payment flow. onCreate builds a BrasariaCharge and initialises it with this activity,
 * and results that come back to onActivityResult are passed to that object as success or failure.
 * onError shows a dialog only for some error codes.
 */
package brasaria.android.gameoff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.velvovio.linksmspayment.utiltools.ResourceTool;
import com.dallanex.huafubao.HuafubaoListener;

public class LFActivity extends Activity implements HuafubaoListener
{
	BrasariaCharge mBrasariaCharge;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ResourceTool.SDK_DATA_REQ) {
			// A missing Intent counts as result 1, so only an explicit result extra of 0 reports
			// success to payOk.
			int sdkcode = data != null ? data.getIntExtra("result", 1) : 1;
			if(sdkcode == 0)
				mBrasariaCharge.payOk(true);
			else
				mBrasariaCharge.payOk(false);
		}
		// The two request checks are independent ifs, so each result is tested against both codes.
		if(requestCode == 5554)
		{
			// No data, a succ value of false, or no succ entry in the extras all lead to payError.
			if (data!=null && data.getExtras().getBoolean("succ")) 
			{
				mBrasariaCharge.paySuccess();
			} else 
			{
				mBrasariaCharge.payError();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
		 mBrasariaCharge = new BrasariaCharge();
		 mBrasariaCharge.init(this, 30, new ActivityInitListener(this));
	}

	@Override
	public boolean onError(int errorCode, String errString)
	{
		// only error codes 5, 6 and 7 show a dialog
		boolean showDialog = true;
		switch (errorCode) 
		{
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
			case 6:
			case 7:
				break;
			default:
				showDialog = false;
				break;
		}
		if (showDialog) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(LFActivity.this);
			builder.setTitle("商户提示").setMessage(errString).setPositiveButton("确定", null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		// Returns true exactly when a dialog was shown.
		return showDialog;
	}
}
