// Stand-in for the DianJin offer-wall SDK's banner: an empty view that shows no offers.
package com.nd.dianjin;

import android.content.Context;
import android.view.View;

import com.nd.dianjin.resource.BannerConfig;

public class OfferBanner extends View {

	public enum AnimationType {
		ANIMATION_PUSHLEFT
	}

	public enum OfferBannerStyle {
		ORANGE
	}

	public OfferBanner(Context context, int interval, AnimationType animationType, BannerConfig config) {
		super(context);
	}
}
