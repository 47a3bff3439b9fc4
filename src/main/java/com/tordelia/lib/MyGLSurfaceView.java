/*
 * A game surface that offers the back key to the native game first and leaves every other key to
 * the engine view.
 */
package com.tordelia.lib;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyGLSurfaceView extends Cocos2dxGLSurfaceView {

	public MyGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键先交给游戏，游戏不处理时弹出退出对话框
			if (!GameHandler.nativeOnBackPressed()) {
				GameActivity.onExit();
			}
			// Returning true consumes the back key whichever way the game answered, so the
			// activity's default back handling never runs and the activity is not finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
