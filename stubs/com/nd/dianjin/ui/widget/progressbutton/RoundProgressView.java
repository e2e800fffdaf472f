// Stand-in for the DianJin offer-wall SDK's download ring: keeps the progress (0 to 100) and draws it as an arc.
package com.nd.dianjin.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.nd.dianjin.DianJinPlatform;

public class RoundProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;

	public RoundProgressView(Context context, DianJinPlatform.OfferWallStyle style) {
		super(context);
		paint.setColor(0xFF20A040);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF oval = new RectF(2, 2, getWidth() - 2, getHeight() - 2);
		canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
	}
}
