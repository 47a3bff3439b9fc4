// Stand-in for the ad SDK's points-wall callback.
package com.dajiangflystt.lian;

public interface UpdatePointsListener {

	void getUpdatePoints(String logId, int balance);

	void getUpdatePointsFailed(String reason);
}
