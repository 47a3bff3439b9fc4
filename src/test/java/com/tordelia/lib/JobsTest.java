/*
 * Runs GameActivity under Robolectric with two shadows, so each call toward the game or into the
 * activity's callbacks is recorded in nativeCalls instead of being run. Tests drive ad messages
 * through showAdStatic, game messages through GameHandler and keys through dispatchKeyEvent.
 * Idling the main looper runs the work posted to the UI thread. afterGlThread waits for the stub
 * view's executor, which stands for the GL thread. Each test shares static state, so start clears
 * it before each one.
 */
package com.tordelia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of ../shared/JOBS.md, through GameActivity as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobsTest.ShadowGameActivity.class, JobsTest.ShadowGameHandler.class})
public class JobsTest {

	/** The native game's calls, each behind the thread it came on: "UI" or "GL". */
	static final List<String> nativeCalls = new CopyOnWriteArrayList<>();
	// The answer the shadowed nativeOnBackPressed gives, which decides whether the exit dialog
	// opens; start resets it to false.
	static boolean backHandled;
	private GameActivity activity;

	static void record(String call) {
		// The stub GL executor's thread has no Looper, while Robolectric's main thread does, so a
		// null looper marks a call that came on the GL thread.
		nativeCalls.add((Looper.myLooper() == null ? "GL " : "UI ") + call);
	}

	// Replaces two GameActivity methods so the tests see their arguments; the replaced balance
	// callback always returns 0.
	@Implements(GameActivity.class)
	public static class ShadowGameActivity extends ShadowActivity {
		@Implementation
		protected int pointsBalanceChange(String logId, int balance, String config) {
			record("balance " + logId + " " + balance);
			return 0;
		}

		@Implementation
		protected void handleNativeEvent(int msgId, String value) {
			record("event " + msgId + " " + value);
		}
	}

	// Replaces GameHandler's calls into the game with recorders, so purchase, points and back-key
	// results can be checked without a running game.
	@Implements(GameHandler.class)
	public static class ShadowGameHandler {
		@Implementation
		protected static void nativeBuySuccess(String productId) {
			record("bought " + productId);
		}

		@Implementation
		protected static void nativeBuyFail(String productId) {
			record("not bought " + productId);
		}

		@Implementation
		protected static void pointsBalanceChange(String logId, int balance, String onlineConfig) {
			record("points " + logId + " " + balance + " " + onlineConfig);
		}

		@Implementation
		protected static boolean nativeOnBackPressed() {
			record("back");
			return backHandled;
		}
	}

	@Before
	public void start() {
		// Both fields are static and outlive each test, so without clearing, one test's calls and
		// back answer would leak into the next.
		nativeCalls.clear();
		backHandled = false;
		// setup() runs create, start and resume, which builds the game view and sets up the ad SDK
		// stub before any message is sent.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static void send(int... messages) {
		for (int message : messages) {
			GameActivity.showAdStatic(message);
		}
		// Runs whatever the messages posted to the main looper so the Toasts, dialogs and views
		// exist before the asserts; send() with no arguments only flushes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the GL thread has run what was queued before. */
	private static List<String> afterGlThread() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		// The executor has a single thread and runs events in order, so once this latch counts
		// down, every event queued earlier has run.
		GameHandler.mGLView.queueEvent(latch::countDown);
		// The timeout fails the test instead of hanging it if the GL thread never reaches the
		// latch.
		assertTrue(latch.await(5, TimeUnit.SECONDS));
		return nativeCalls;
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void adPagesOpen() {
		send(0, 5, 3, 8, 9, 10);
		assertEquals(6, ShadowToast.shownToastCount());
		for (String page : new String[] {"offers wall", "game offers", "more apps",
				"more apps of YOUR_APP_ID", "browser http://www.baidu.com"}) {
			assertTrue(page, ShadowToast.showedToast(page));
		}
	}

	@Test
	public void popAdsShow() {
		// Three messages plus showSpotAd give four Toasts, and the last of them is the spot ad,
		// shown as a pop ad.
		send(1, 2, 18);
		GameActivity.showSpotAd();
		send();
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("pop ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reviewerGetsNoHeldBackAds() {
		// With shenhe "true", none of these messages or the spot ad shows anything, so the content
		// root keeps only the game frame.
		GameActivity.shenhe = "true";
		send(2, 3, 18, 19);
		GameActivity.showSpotAd();
		send();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(1, content().getChildCount());
	}

	@Test
	public void bannerSpansTheBottom() {
		send(19);
		// The banner container is added after the game frame; the stub fills it with a single
		// TextView.
		ViewGroup banner = (ViewGroup) content().getChildAt(1);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(1, banner.getChildCount());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
		assertEquals(Gravity.BOTTOM, params.gravity);
	}

	@Test
	public void pointsWallAwardsAndSpendsTen() {
		// Message 7 awards 10, giving log 1 and balance 10; message 6 then spends 10, giving log 2
		// and balance 0.
		send(7, 6);
		assertEquals(Arrays.asList("UI balance 1 10", "UI balance 2 0"), nativeCalls);
	}

	@Test
	public void spendBeyondBalanceChangesNothing() {
		// Spending first fails because 10 exceeds the balance of 0; the failure reports nothing
		// and uses no log id, so the award that follows is still log 1.
		send(6, 7);
		assertEquals(Arrays.asList("UI balance 1 10"), nativeCalls);
	}

	@Test
	public void message11ReportsZeroPointsOnGlThread() throws InterruptedException {
		send(11);
		// Message 11 reaches the game on the GL thread, not the UI thread, with log id "0" and a
		// balance of 0.
		assertEquals(Arrays.asList("GL points 0 0 false"), afterGlThread());
	}

	@Test
	public void exitDialogClosesOnReturnThenPopAdShows() {
		GameActivity.onExit();
		send();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SmallGame", shadowOf(dialog).getTitle());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The negative button closes the dialog and returns to the game, and a pop ad follows on
		// the next flush.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		send();
		assertFalse(dialog.isShowing());
		assertEquals("pop ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchaseFailsOnGlThreadAndOtherMessagesGoToTheActivity() throws InterruptedException {
		// Message 1 is a purchase, which fails toward the game on the GL thread; message 4 goes to
		// the activity's handleNativeEvent on the UI thread.
		GameHandler.handleMessage(1, "gem");
		GameHandler.handleMessage(4, "level");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nativeCalls.contains("UI event 4 level"));
		assertTrue(afterGlThread().contains("GL not bought gem"));
	}

	@Test
	public void messageBeforeInitIsDropped() throws InterruptedException {
		// A null handler stands for the state before set-up; the message is dropped, so neither
		// thread records anything.
		GameHandler.mHandler = null;
		GameHandler.handleMessage(1, "gem");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(afterGlThread().isEmpty());
	}

	@Test
	public void paymentResultsReachGameOnGlThread() throws InterruptedException {
		// Both results are called from the test thread yet reach the game on the GL thread, in the
		// order they were called.
		GameHandler.onBuySuccess("gem");
		GameHandler.onBuyFail("coin");
		assertEquals(Arrays.asList("GL bought gem", "GL not bought coin"), afterGlThread());
	}

	@Test
	public void backKeyOpensExitDialogWhenGameLeavesIt() {
		// The key reaches MyGLSurfaceView because the stub view requests focus; the back check
		// runs on the main thread, so it is tagged "UI".
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Arrays.asList("UI back"), nativeCalls);
	}

	@Test
	public void backKeyHandledByGameOpensNoDialog() {
		backHandled = true;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// When the game handles the key, no dialog is created and the activity keeps running.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());
	}
}
