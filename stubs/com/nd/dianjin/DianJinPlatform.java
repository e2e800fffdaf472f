// Stand-in for the DianJin offer-wall SDK: no server; the crystal balance lives in memory (0 unless a test sets it).
package com.nd.dianjin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {

	public enum Oriention {
		PORTRAIT
	}

	public enum OfferWallStyle {
		ORANGE
	}

	private static float balance;
	private static int offerWallShowCount;

	public static void initialize(Context context, int appId, String appKey) {
	}

	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		respond(listener, 0, balance);
	}

	/**
	 * 余额足够时扣除并返回0，否则返回1且不扣；结果为剩余余额
	 */
	public static void consume(Context context, int amount, WebServiceListener<Integer> listener) {
		int code = 1;
		if (balance >= amount) {
			balance -= amount;
			code = 0;
		}
		respond(listener, code, (int) balance);
	}

	/**
	 * Opens no offer wall, unlike the SDK; it only counts the call.
	 */
	public static void showOfferWall(Context context, Oriention oriention) {
		offerWallShowCount++;
	}

	/** Only tests call this. */
	public static void setBalanceForTest(float crystals) {
		balance = crystals;
	}

	/** Times showOfferWall was called; only tests read it. */
	public static int getOfferWallShowCount() {
		return offerWallShowCount;
	}

	// 在主线程回调：已在主线程则直接调用
	private static <T> void respond(final WebServiceListener<T> listener, final int code, final T value) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			listener.onResponse(code, value);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onResponse(code, value);
				}
			});
		}
	}
}
