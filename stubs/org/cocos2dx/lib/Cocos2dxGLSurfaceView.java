// Stand-in for the Cocos2d-x engine's view: it renders nothing, and runs queued events in order on
// a thread of its own, which stands for the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private final ExecutorService glThread = Executors.newSingleThreadExecutor();

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	public void queueEvent(Runnable event) {
		glThread.execute(event);
	}
}
