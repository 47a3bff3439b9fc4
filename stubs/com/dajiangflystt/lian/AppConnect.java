// Stand-in for the ad and points-wall SDK: ads are Toasts naming what is shown, the points balance
// is kept in memory from each set-up, and online settings come from the JVM's system properties.
package com.dajiangflystt.lian;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class AppConnect {

	private static AppConnect instance;
	private boolean popAdLoaded;
	private int balance;
	private int logId;

	public static AppConnect getInstance(String appKey, String channel, Context context) {
		instance = new AppConnect();
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public String getConfig(String key) {
		return System.getProperty(key, "false");
	}

	public void initPopAd(Context context) {
		popAdLoaded = true;
	}

	public boolean hasPopAd(Context context) {
		return popAdLoaded;
	}

	public void showPopAd(Context context) {
		show(context, "pop ad");
	}

	public void showOffers(Context context) {
		show(context, "offers wall");
	}

	public void showGameOffers(Context context) {
		show(context, "game offers");
	}

	public void showMore(Context context) {
		show(context, "more apps");
	}

	public void showMore(Context context, String appId) {
		show(context, "more apps of " + appId);
	}

	public void showBrowser(Context context, String url) {
		show(context, "browser " + url);
	}

	public void showBannerAd(Context context, ViewGroup container) {
		TextView banner = new TextView(context);
		banner.setText("banner ad");
		container.removeAllViews();
		container.addView(banner);
	}

	public void awardPoints(int points, UpdatePointsListener listener) {
		balance += points;
		listener.getUpdatePoints("" + ++logId, balance);
	}

	public void spendPoints(int points, UpdatePointsListener listener) {
		if (points > balance) {
			listener.getUpdatePointsFailed("balance " + balance + " is below " + points);
			return;
		}
		awardPoints(-points, listener);
	}

	private static void show(Context context, String what) {
		Toast.makeText(context, what, Toast.LENGTH_SHORT).show();
	}
}
