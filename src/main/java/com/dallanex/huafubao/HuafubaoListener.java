package com.dallanex.huafubao;

public interface HuafubaoListener {
	/** Returns whether the host showed the error to the user. */
	boolean onError(int code, String msg);
}
