// Stand-in for the DianJin offer-wall SDK's download-button click: passes it on to the ProgressButton's own listener.
package com.nd.dianjin.other;

import android.view.View;

import com.nd.dianjin.ui.widget.progressbutton.ProgressButton;

public class dr implements View.OnClickListener {
	private final ProgressButton button;

	public dr(ProgressButton button) {
		this.button = button;
	}

	public void onClick(View v) {
		View.OnClickListener listener = ProgressButton.getOnClickListener(button);
		if (listener != null) {
			listener.onClick(button);
		}
	}
}
