/*
 * Carries a server reply body inside Message.obj; msg is null for several failure results.
 */
package com.dallavan.zhengbasai;

public class Lfz_Mymessage {

	String msg;
}
