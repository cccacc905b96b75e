/*
 * Three outcome callbacks, each with a code and a message, that Lfz_game_jihuo reports to.
 */
package com.dallavan.zhengbasai;

public interface Lfz_game_listener {
	void onOK(int code, String message);

	void onCancel(int code, String message);

	void onFailed(int code, String message);
}
