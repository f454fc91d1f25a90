/*
 * A transparent, initially hidden WebView that fills its RelativeLayout parent from the top-left
 * corner and shows the bundled loading.html asset. Both constructors run the same setup, which
 * enables JavaScript, a wide zoomable viewport in overview mode at 100 percent initial scale. The
 * setup also tags the view "Loading" so the layout can find it with findViewWithTag.
 */
package com.velsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class LoadingWebView extends WebView implements ContentContainer {

	public LoadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public LoadingWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	private void setupView() {
		// It starts GONE, so a caller must make it visible to show the loading page.
		this.setVisibility(View.GONE);
		setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		this.setTag("Loading");
		this.setLayoutParams(params);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setSupportZoom(true);
		getSettings().setLoadWithOverviewMode(true);
		setInitialScale(100);
		loadUrl("file:///android_asset/loading.html");
	}
}
