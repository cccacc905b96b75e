package testsupport;

import brasaria.android.gameoff.OnChargeListener;
import brasaria.android.gameoff.OnInitListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Records what the payment SDK tells its listener: "ok" + tag or "failed" + reason. */
public class Results extends CopyOnWriteArrayList<String> implements OnInitListener, OnChargeListener {
	public void onSuccess(int tag, String result) {
		add("ok" + tag);
	}

	public void onFailed(int reason, String error) {
		add("failed" + reason);
	}
}
