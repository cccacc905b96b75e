package brasaria.android.gameoff;

import android.os.Handler;
import android.os.Message;

final class ChargeInitMessageForwarder implements Handler.Callback {
	ChargeInitMessageForwarder(BrasariaChargeInit chargeInit) {
		this.chargeInit = chargeInit;
	}

	/**
	 * Only the what code is relayed to mInitHandler; arg1, arg2 and obj are dropped. It always
	 * returns true, so the message counts as handled even when mInitHandler is null.
	 */
	public boolean handleMessage(Message message) {
		if (chargeInit.mInitHandler != null) {
            chargeInit.mInitHandler.sendEmptyMessage(message.what);
        }
        return true;
	}
	
	private BrasariaChargeInit chargeInit;
}
