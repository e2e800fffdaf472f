/*
 * Builds a ProgressButton in a plain Robolectric activity, finds its label, ring and image
 * children by numeric id, and walks it through six download states of an offered app. Each state
 * is checked for its label text, ring progress and background image names. A set of bitmaps shows
 * that the six states draw six different images. A click on the inner image must reach the
 * listener set on the outer button.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.other.cq;
import com.nd.dianjin.ui.widget.progressbutton.ProgressButton;
import com.nd.dianjin.ui.widget.progressbutton.ProgressImageButton;
import com.nd.dianjin.ui.widget.progressbutton.RoundProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The offer wall's download button: what it shows in each state of an offered app. */
@RunWith(RobolectricTestRunner.class)
public class ProgressButtonTest {
	@Test
	public void eachStateShowsItsLabelBackgroundAndProgress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressButton button = new ProgressButton(activity, DianJinPlatform.OfferWallStyle.ORANGE);
		activity.setContentView(button);
		TextView label = (TextView) button.findViewById(10110);
		RoundProgressView ring = (RoundProgressView) button.findViewById(10109);
		ProgressImageButton image = (ProgressImageButton) button.findViewById(10108);
		String[] normal = { "progress_but_normal.png", "progress_but_sel.png" };

		// The label cuts off the fraction rather than rounding, so 42.7 shows as "42%" and 99.9 as
		// "99%", while the ring keeps the exact float.
		button.setStates(cq.a.APP_DOWNLOADING, 42.7f);
		Bitmap downloading = image.getImageBitmap();
		assertEquals("42%", label.getText().toString());
		assertEquals(42.7f, ring.getProgress(), 0);
		assertArrayEquals(normal, image.getBackgroundNames());
		button.setProgress(99.9f);
		assertEquals("99%", label.getText().toString());

		button.setStates(cq.a.APP_DOWNLOAD_PAUSE, 60);
		assertEquals("继续", label.getText().toString());
		assertEquals(60, ring.getProgress(), 0);

		String[] labels = { "下载", "安装", "已安装", "升级" };
		cq.a[] states = { cq.a.APP_NOT_INSTALLED, cq.a.APP_DOWNLOADED_NOT_INSTALL, cq.a.APP_INSTALLED, cq.a.APP_CAN_UPDATE };
		// The downloading and paused bitmaps go in first; with the four loop states, six distinct
		// entries are expected, so no two states may share an image.
		Set<Bitmap> images = new HashSet<Bitmap>();
		images.add(downloading);
		images.add(image.getImageBitmap());
		for (int i = 0; i < states.length; i++) {
			button.setStates(states[i], 60);
			images.add(image.getImageBitmap());
			assertEquals(labels[i], label.getText().toString());
			// Outside downloading and paused the ring reads 0, even though 60 was passed.
			assertEquals(0, ring.getProgress(), 0);
			// Only the installed state switches to the single disabled background; every other
			// state in the loop keeps the normal pair.
			if (states[i] == cq.a.APP_INSTALLED)
				assertArrayEquals(new String[] { "progress_button_disable_bg.png" }, image.getBackgroundNames());
			else
				assertArrayEquals(normal, image.getBackgroundNames());
		}
		assertEquals(6, images.size());
		// progress set outside downloading or paused is dropped
		button.setProgress(30);
		assertEquals(0, ring.getProgress(), 0);

		final View[] clicked = new View[1];
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = v;
			}
		});
		// The click lands on the inner image, yet the listener must receive the ProgressButton
		// itself as its view.
		image.performClick();
		assertSame(button, clicked[0]);
	}
}
