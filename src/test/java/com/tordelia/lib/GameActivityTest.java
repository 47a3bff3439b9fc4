/*
 * Starts GameActivity with Robolectric and checks three things: the game view is placed and shared
 * with GameHandler, the review flag is read from online settings, and a pop ad is loaded.
 */
package com.tordelia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dajiangflystt.lian.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startOpensGameViewAndSetsUpAdSdk() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content root's first child is the frame built in onCreate, and the game view is the
		// first child of that frame.
		ViewGroup frame = (ViewGroup) content.getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof MyGLSurfaceView);
		assertSame(frame.getChildAt(0), GameHandler.mGLView);
		// The stub's getConfig reads JVM system properties and defaults to "false", so the
		// expected flag follows the IS_WHITE_USER property.
		assertEquals(System.getProperty("IS_WHITE_USER", "false"), GameActivity.shenhe);
		assertTrue(AppConnect.getInstance(activity).hasPopAd(activity));
	}
}
