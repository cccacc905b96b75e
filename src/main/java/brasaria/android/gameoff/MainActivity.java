/*
 * Builds a plain layout in code with a status text and one buy button. onCreate starts the SDK's
 * init with a 30-second network time-out, and each click orders a 2-yuan item, which makes one SMS
 * piece. Results go to MainInitListener and MainChargeListener.
 */
package brasaria.android.gameoff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK's sample screen: inits on start, and its button orders a 2-yuan item. */
public class MainActivity extends Activity implements View.OnClickListener {
	static final String TAG = "MainActivity";
	TextView textView2;
	private BrasariaCharge mBrasariaCharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		textView2 = new TextView(this);
		layout.addView(textView2);
		Button order = new Button(this);
		order.setText("\u8D2D\u4E70");
		order.setOnClickListener(this);
		layout.addView(order);
		setContentView(layout);
		mBrasariaCharge = new BrasariaCharge();
		mBrasariaCharge.init(this, 30, new MainInitListener(this));
	}

	@Override
	public void onClick(View v) {
		mBrasariaCharge.order(2, new MainChargeListener(this));
	}
}
