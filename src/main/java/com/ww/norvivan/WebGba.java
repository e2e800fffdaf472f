/*
 * At creation this activity reads the online parameter "gp" and, when it is non-empty, shows that
 * URL in a full-screen WebView; otherwise the activity stays blank.
 */
package com.ww.norvivan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobclick.android.MobclickAgent;

/**
 * 礼包页面：显示在线参数"gp"给出的网页，参数为空时什么也不显示
 */
public class WebGba extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = MobclickAgent.getConfigParams(this, "gp");
		if (url != null && !url.equals("")) {
			WebView webView = new WebView(this);
			// A plain WebViewClient keeps link loads inside this WebView rather than handing them
			// to another app.
			webView.setWebViewClient(new WebViewClient());
			setContentView(webView);
			webView.loadUrl(url);
		}
	}
}
