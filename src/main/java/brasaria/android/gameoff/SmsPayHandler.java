package brasaria.android.gameoff;

import android.os.Handler;
import android.os.Message;

/**
 * Binds to the looper of the thread that constructs it. Only what code 1 is acted on; other codes
 * are ignored.
 */
final class SmsPayHandler extends Handler {

	SmsPayHandler()
	{
		super();
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BrasariaCharge.ins.smspay_execute_ok();
                break;
        }
    }
}
