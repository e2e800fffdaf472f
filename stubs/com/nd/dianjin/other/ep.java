// Stand-in for the DianJin offer-wall SDK's unit helper: dp to pixels.
package com.nd.dianjin.other;

import android.content.Context;

public class ep {

	public static int a(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
