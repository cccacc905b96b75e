/*
 * Loads the native gl2jni library once, when the class is first used, and declares static native
 * entry points for lifecycle, rendering, resize, input events, game results and coin awards. A
 * load failure is only logged and not rethrown, so class initialisation still completes.
 */
package com.telneza.Jnilib;

import android.util.Log;

import com.telneza.SimpleGame.IrrlichtEvent;

public class GL2JNILib {

    static {
        try {
        	System.loadLibrary("gl2jni");
	        Log.i("GL2JNILib", "succeed to load gl2jni");
        } catch (UnsatisfiedLinkError e) {
        	Log.e("GL2JNILib", "failed to load gl2jni");
        }
    }

    public static native void Destroy();
    public static native void Init();
    public static native void Step();
    public static native void Resize(int width, int height);
    public static native void onEvent(IrrlichtEvent event);
    public static native void ResetGL();
    public static native void Pause();
    public static native void Resume();
    
    public static native void successed();
    public static native void success();
    public static native void fali();
    public static native void AddCoin(int award);
}
