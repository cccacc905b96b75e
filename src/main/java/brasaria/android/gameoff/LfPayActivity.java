/*
 * Shows a centred purchase prompt built entirely in code: a background image, a confirm button, a
 * close button and a count image chosen by the paycount extra, all positioned relative to the
 * background image. Drawables are looked up by name in the host package through
 * BrasariaCharge.ins, which must already be set when the activity starts. A tap on confirm or
 * close finishes this activity and hands control to BrasariaCharge.ins through pay_start or
 * pay_cancel.
 */
package brasaria.android.gameoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LfPayActivity extends Activity implements View.OnClickListener
{

    /**
     * Looks up a resource by name in the host app's package and returns 0 when no resource has
     * that name. BrasariaCharge.ins must be set before this runs.
     */
    public static int GetResourceId(String resName,String resType) 
    {
	    String pkgName = BrasariaCharge.ins.getMyContext().getPackageName();
	    return BrasariaCharge.ins.getMyContext().getResources().getIdentifier(resName, resType, pkgName);
    }
	
    /**
     * Converts dp to pixels using the host Context's density and rounds to the nearest pixel. For
     * example, at density 1.5, 5 dp gives 5 * 1.5 + 0.5 = 8.0, which is returned as 8.
     */
    public int dipToPx(float dipValue)
    {
		final float scale = BrasariaCharge.ins.getMyContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5F);
    }
    
	private RelativeLayout background;
	
	public void onCancel()
	{
		finish();
	}

	public void onExit()
	{
		LfPayActivity.this.finish();
		// Ends the whole process, not just this activity; finish alone would leave the process
		// running.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
    }
	
	@Override
	public void onClick(View view) 
	{
		// Ids 2 and 3 are the ones assigned to the buy and close buttons in onCreate, so changing
		// those ids means changing these checks as well.
		if (view.getId() == 2)
		{
			onCancel();
			// finish is requested first, so pay_start runs while this activity is already
			// finishing.
			BrasariaCharge.ins.pay_start();
		}
		else if (view.getId() == 3)
		{
			onCancel();
			BrasariaCharge.ins.pay_cancel();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		int payCount = 0;
		
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		payCount = intent.getIntExtra("paycount", 0);
		// Any paycount other than 2, 4, 6 or 8, including a missing extra that reads as 0, falls
		// back to 8. The image name built below therefore always uses one of four values.
		if (payCount != 2 && payCount != 4 && payCount != 6 && payCount !=8)
		{
			payCount = 8;
		}
		
		background = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        background.setLayoutParams(backgroundLayoutParams);
        
        ImageView main_icon = new ImageView(this);
        main_icon.setImageResource(GetResourceId("lf_pay_background_xml","drawable"));
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Id 1 is the anchor that the ALIGN rules on both buttons and on the count image refer to.
        main_icon.setId(1);
        main_icon.setLayoutParams(bgLayoutParams);
        background.addView(main_icon);
        
		Button buyBtn=new Button(this);
		buyBtn.setId(2);
		buyBtn.setBackgroundResource(GetResourceId("lf_btn_ok_selector","drawable"));
		
		RelativeLayout.LayoutParams btnBuyParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnBuyParams.addRule(RelativeLayout.ALIGN_RIGHT,1);
		btnBuyParams.addRule(RelativeLayout.ALIGN_BOTTOM,1);
		// Places the buy button at the bottom-right corner of the background image, inset 5 dp
		// from its right edge.
		btnBuyParams.setMargins(0, 0, dipToPx(5), 0);
		buyBtn.setLayoutParams(btnBuyParams);	
		buyBtn.setOnClickListener(this);
		buyBtn.setEnabled(true);
		
		Button cancelBtn=new Button(this);
		cancelBtn.setId(3);
		cancelBtn.setBackgroundResource(GetResourceId("lf_btn_close_selector","drawable"));
		
		RelativeLayout.LayoutParams btnCancelParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnCancelParams.addRule(RelativeLayout.ALIGN_TOP,1);
		btnCancelParams.addRule(RelativeLayout.ALIGN_RIGHT,1);
		btnCancelParams.setMargins(0, dipToPx(5), dipToPx(5), 0);
		cancelBtn.setLayoutParams(btnCancelParams);
		cancelBtn.setOnClickListener(this);
		cancelBtn.setEnabled(true);
		
		// With payCount 6 this builds the name lf_pay_num6, and GetResourceId returns 0 if no
		// drawable has that name.
		String imgName = "lf_pay_num"+ payCount;
		ImageView iconView=new ImageView(this);
		iconView.setImageResource(GetResourceId(imgName,"drawable"));
		RelativeLayout.LayoutParams btnIconParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnIconParams.addRule(RelativeLayout.ALIGN_TOP,1);
		btnIconParams.addRule(RelativeLayout.ALIGN_RIGHT,1);
		btnIconParams.setMargins(0, dipToPx(48),dipToPx(42), 0);
		iconView.setLayoutParams(btnIconParams);
		
		// These children are added after the background image, so they are drawn on top of it.
		background.addView(buyBtn);
		background.addView(cancelBtn);
		background.addView(iconView);
		setContentView(background);
    }

	
}
