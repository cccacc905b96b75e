/*
 * Carries an SMS message id in its one public field.
 */
package com.telneza.SoccerStealers;

class MyMessage {
	public int smsid;// msgid
}
