/*
 * Bridges Android events and native game code through two static fields set by init. Purchase and
 * points callbacks are queued onto the GL view's thread, where each invokes its native
 * counterpart, so init must run first.
 */
package com.tordelia.lib;

import android.os.Handler;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameHandler {
	
	public static Cocos2dxGLSurfaceView mGLView;
	public static Handler mHandler;
	
	public static void init(Cocos2dxGLSurfaceView glView, Handler handler) {
		mGLView = glView;
		mHandler = handler;
	}
	
	public static void handleMessage(int what, String content) {
		// Without a Handler from init, the message is dropped silently.
		if(mHandler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = content;
			mHandler.sendMessage(msg);
		}
	}
	
	public static native void nativeBuySuccess(String productId);
	public static void onBuySuccess(final String productId) {
    	// queueEvent defers the native call to the GL thread instead of running it on the caller's
    	// thread.
    	mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeBuySuccess(productId);
			}
		});
    }
	
	public static native void nativeBuyFail(String productId);
	public static void onBuyFail(final String productId) {
    	mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeBuyFail(productId);
			}
		});
    }
    
	public static native void pointsBalanceChange(String logId, int balance, String onlineConfig);
	public static void pointsChange(final String logId, final int balance, final String onlineConfig) {
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				pointsBalanceChange(logId, balance, onlineConfig);
			}
		});
	}
	
	public static native boolean nativeOnBackPressed();
}
