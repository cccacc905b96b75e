/*
 * Holds a single public int field, smsid, with no behaviour.
 */
package com.telneza.Jnilib;

class MyMessage {
	public int smsid;
	public MyMessage() {
	}
}
