/*
 * Given an Activity from init, reports every purchase as failed, hopping to the UI thread first.
 */
package com.tordelia.lib;

import android.app.Activity;

public class PayHandler {

	static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void buy(String productId) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 没有支付渠道，购买一律失败
				GameHandler.onBuyFail(productId);
			}
		});
	}

}
