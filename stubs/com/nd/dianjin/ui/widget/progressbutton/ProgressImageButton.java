// Stand-in for the DianJin offer-wall SDK's download button: solid colours for its named backgrounds and an inner state image.
package com.nd.dianjin.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProgressImageButton extends FrameLayout {
	private final ImageView imageView;
	private Bitmap imageBitmap;
	private String[] backgroundNames;

	public ProgressImageButton(Context context, FrameLayout.LayoutParams imageLayoutParams) {
		super(context);
		imageView = new ImageView(context);
		addView(imageView, imageLayoutParams);
	}

	// 普通为橙色，按下为深橙色
	public void setBackgroundDrawable(String normal, String pressed) {
		backgroundNames = new String[] { normal, pressed };
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFC05000));
		drawable.addState(new int[0], new ColorDrawable(0xFFFF8800));
		setBackground(drawable);
	}

	// 单一背景为灰色
	public void setBackgroundDrawable(String name) {
		backgroundNames = new String[] { name };
		setBackground(new ColorDrawable(0xFFBBBBBB));
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageBitmap = bitmap;
		imageView.setImageBitmap(bitmap);
	}

	/** Names given to the last setBackgroundDrawable call. */
	public String[] getBackgroundNames() {
		return backgroundNames;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
}
