// Stand-in for the DianJin offer-wall SDK's logger.
package com.nd.dianjin.other;

import android.util.Log;

public class ei {

	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void b(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void c(String tag, String msg) {
		Log.w(tag, msg);
	}
}
