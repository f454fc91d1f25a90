/*
 * When the splash animation ends, starts the activity named in the g_class_name string resource
 * and finishes the splash, so Back does not return to it.
 */
package com.velsania.iapsdk;

import android.content.Intent;
import android.view.animation.Animation;

import com.velsania.iapsdk.util.PreferenceUtil;

/**
 * 闪屏回调监听
 */
final class SplashAnimationListener implements Animation.AnimationListener {
	
	final SplashActivity splash;
	
	SplashAnimationListener(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// setClassName needs the fully qualified class name here.
		String className = splash.context.getString(PreferenceUtil.getResourceId(splash.context,"string","g_class_name"));
		Intent intent = new Intent();
		intent.setClassName(splash.context, className);
		splash.startActivity(intent);
		splash.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
