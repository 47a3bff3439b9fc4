/*
 * Hosts the cocos2d-x game and routes its requests to the AppConnect ad and points SDK and to
 * PayHandler. onCreate builds a static main-thread Handler and posts message 12, which initializes
 * AppConnect and reads the IS_WHITE_USER config into shenhe. Most ad cases show an ad only when
 * shenhe is "false". The static showAdStatic, showSpotAd and onExit post to that handler, so
 * onCreate must run before any of them. Point spend and award results come back through
 * getUpdatePoints, which forwards the balance to native code.
 */
package com.tordelia.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dajiangflystt.lian.AppConnect;
import com.dajiangflystt.lian.UpdatePointsListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity implements
		UpdatePointsListener {

	public static GameActivity mActivity;
	private static Context mContext;
	private static Handler handler;
	private static LinearLayout bannerContainer;
	public static String shenhe;
	private static String configOnLine = "";

	public static String jf_wpkey = "YOUR_APP_KEY";
	public static String jf_wpqd = "360";

	/**
	 * Implemented in the cocos2dcpp library, which the static block below loads when the class is
	 * first initialized.
	 */
	private native int pointsBalanceChange(String log_id,
			int points_balance, String online_config);

	static {
		System.loadLibrary("cocos2dcpp");
	}

	private Cocos2dxGLSurfaceView mGLView;
	private static final int SHOW_SPOT_AD = 100;
	Context context;
	View splash;
	RelativeLayout splashLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mActivity = this;
		PayHandler.init(this);
		mContext = this;
		this.context = this;
		// Kept in a static field so the static helpers can post to it. It is created on the main
		// thread, so every case below runs on the UI thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					AppConnect.getInstance(mContext).showOffers(mContext);
					break;
				case 1:
					// 加载插屏接口，注意需要先加载成功后，才能显示
					boolean hasPopAd = AppConnect.getInstance(mContext)
							.hasPopAd(mContext);
					if (hasPopAd) {
						AppConnect.getInstance(mContext).showPopAd(mContext);
					}
					break;
				case 2:
					// 退出时的插屏广告
					if (shenhe.equals("false")) {
						AppConnect.getInstance(mContext).showPopAd(mContext);
					}

					break;
				case 3:
					if (shenhe.equals("false")) {
						AppConnect.getInstance(mContext).showGameOffers(
								mContext);
					}

					break;
				case 5:
					// 展示推荐应用
					AppConnect.getInstance(mContext).showOffers(mContext);

					break;
				// Spends 10 points. Passing this activity as the listener makes the SDK's result
				// arrive in getUpdatePoints or getUpdatePointsFailed. Case 7 awards points the
				// same way.
				case 6:
					// 扣分

					AppConnect.getInstance(mContext).spendPoints(10,
							GameActivity.this);

					break;
				case 7:
					// 加分

					AppConnect.getInstance(mContext).awardPoints(10,
							GameActivity.this);

					break;
				case 8:

					AppConnect.getInstance(mContext).showMore(mContext);

					break;
				case 9:
					AppConnect.getInstance(mContext).showMore(mContext,
							"YOUR_APP_ID");
					break;
				case 10:
					String uriStr = "http://www.baidu.com";

					AppConnect.getInstance(mContext).showBrowser(mContext,
							uriStr);

					break;
				case 11:
					// 积分墙初始化
					AppConnect.getInstance(jf_wpkey, jf_wpqd, mContext);

					// 游戏配置通知
					shenhe = AppConnect.getInstance(mContext).getConfig(
							"IS_WHITE_USER");
					// 加载插屏广告前进行初始化
					AppConnect.getInstance(mContext).initPopAd(mContext);
					// Unlike case 12, this also tells GameHandler a starting balance of 0 with log
					// id "0", together with the shenhe value.
					GameHandler.pointsChange("0", 0, shenhe);

					break;
				case 12:
					// 积分墙初始化
					AppConnect.getInstance(jf_wpkey, jf_wpqd, mContext);

					// 游戏配置通知
					shenhe = AppConnect.getInstance(mContext).getConfig(
							"IS_WHITE_USER");
					// 加载插屏广告前进行初始化
					AppConnect.getInstance(mContext).initPopAd(mContext);

					break;
				// showSpotAd posts 100, which falls through into the same branch as 18.
				case SHOW_SPOT_AD:
				case 18:
					// 插屏广告
					if (shenhe.equals("false")) {
						AppConnect.getInstance(mContext).showPopAd(mContext);
					}

					break;

				case 19:

					// Banner广告
					if (shenhe.equals("false")) {

						// Reuse this activity's container, so that the parent check below keeps a
						// repeated message from stacking a second banner.
						if (bannerContainer == null
								|| bannerContainer.getContext() != GameActivity.this) {
							bannerContainer = new LinearLayout(GameActivity.this);
						}
						bannerContainer.setGravity(Gravity.CENTER_HORIZONTAL);

						AppConnect.getInstance(mContext).showBannerAd(mContext,
								bannerContainer);

						// Full width and content height, pinned to the bottom of the content
						// frame.
						FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						bannerParams.gravity = Gravity.BOTTOM;

						if (bannerContainer.getParent() == null) {

							addContentView(bannerContainer, bannerParams);
						}
					}

					break;

				default:

				}
			}
		};
		// Posted rather than run inline, so it is handled after onCreate returns. Case 12
		// initializes AppConnect without notifying GameHandler.
		showAdStatic(12);
	}

	protected void handleNativeEvent(final int msgId, final String value) {
	}

	protected String getApplicationName() {
		return "SmallGame";
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glView = new MyGLSurfaceView(this);
		// This is a separate handler from the static one. It is handed to GameHandler so that
		// native events arrive here on the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final int msgId = msg.what;
				// msg.obj must be a String, or this cast throws ClassCastException.
				final String value = (String) msg.obj;
				// 消息 1 为购买请求
				if (msgId == 1) {
					PayHandler.buy(value);
				} else {
					// Every id other than 1 goes to handleNativeEvent, which does nothing here
					// unless a subclass overrides it.
					GameActivity.this.handleNativeEvent(msgId, value);
				}
			}
		};
		GameHandler.init(glView, handler);
		return glView;
	}

	public static void onExit() {
		// The dialog is built on the UI thread, so onExit works from any thread. mActivity must
		// already have been set by onCreate.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);

				builder.setTitle(mActivity.getApplicationName())
						.setMessage("您确定退出游戏？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Ends the whole process instead of finishing the
										// activity.
										System.exit(0);
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								});
				builder.create().show();
				// Posts message 2 after the dialog is shown, so the exit interstitial can appear
				// while the dialog is open.
				showAdStatic(2);
			}
		});
	}

	// 展示广告

	public static void showAdStatic(int msgId) {
		// Throws NullPointerException if called before onCreate has created the handler.
		Message msg = handler.obtainMessage();
		msg.what = msgId;
		handler.sendMessage(msg);
	}
	
	public static void showSpotAd(){
		Message msg = handler.obtainMessage();
		msg.what = SHOW_SPOT_AD;
		msg.sendToTarget();
	}

	@Override
	public void getUpdatePoints(String logId, int balance) {
		// Called when AppConnect reports a new balance, for example after case 6 or 7. It passes
		// the log id, balance and configOnLine to the native pointsBalanceChange.
		pointsBalanceChange(logId, balance,configOnLine);
	}

	@Override
	public void getUpdatePointsFailed(String reason) {
		
	}
}
