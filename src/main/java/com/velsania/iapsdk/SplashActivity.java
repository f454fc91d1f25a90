/*
 * Shows a splash layout and, when a half-second animation ends, lets SplashAnimationListener hand
 * over to the next activity.
 */
package com.velsania.iapsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.velsania.iapsdk.util.PreferenceUtil;

public class SplashActivity extends Activity {
	Context context;
	private LinearLayout ll_hodo_egame_splash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);
	    context = this;
	    // The layout and view ids are looked up by resource name at runtime, so the app must
	    // define hodo_egame_splash and ll_hodo_egame_splash.
	    setContentView(PreferenceUtil.getResourceId(context,"layout","hodo_egame_splash"));
	    ll_hodo_egame_splash = (LinearLayout) findViewById(PreferenceUtil.getResourceId(context,"id","ll_hodo_egame_splash"));
	    // An alpha from 1.0 to 1.0 changes nothing on screen; the 500 ms animation works only as a
	    // timer.
	    AlphaAnimation showAnimation = new AlphaAnimation(1.0f, 1.0f);
	    showAnimation.setDuration(500);
	    showAnimation.setFillAfter(true);
	    showAnimation.setAnimationListener(new SplashAnimationListener(this));
	    ll_hodo_egame_splash.startAnimation(showAnimation);
	}  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
