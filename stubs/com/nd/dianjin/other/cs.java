// Stand-in for the DianJin offer-wall SDK's state images: one plain solid square per state, no image files.
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.dianjin.DianJinPlatform;

import java.util.Locale;

public class cs {

	// 按cq.a顺序：未安装、下载中、暂停、待安装、已安装、可升级
	private static final int[] COLORS = { 0xFF2060C0, 0xFF20A040, 0xFFFFFFFF, 0xFF8030C0, 0xFF404040, 0xFFD02020 };
	private final String pattern;

	private cs(String pattern) {
		this.pattern = pattern;
	}

	public static cs a(DianJinPlatform.OfferWallStyle style) {
		return new cs("progress_" + style.name().toLowerCase(Locale.ROOT) + "_%s");
	}

	/** Name pattern of the state images; %s takes the state's ordinal. */
	public String a() {
		return pattern;
	}

	public static Bitmap b(Context context, String name) {
		int state = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(COLORS[state]);
		return bitmap;
	}
}
