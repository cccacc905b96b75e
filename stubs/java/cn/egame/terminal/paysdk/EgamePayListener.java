/* Stand-in for the carrier game-pay SDK's callback interface (not rebuilt; see README). */
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void payCancel(String alias);

	void payFailed(String alias, int code);

	void paySuccess(String alias);
}
