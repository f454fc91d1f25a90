/*
 * Root view that stacks SDK web windows: a full-size window layer holds one SDKWebView per tag,
 * and a dialog layer that starts hidden is drawn above it. openWindow finds a window by tag. If
 * none exists it creates and loads one; otherwise it shows, reloads or replaces the window
 * according to a numeric type. It also shows the dialog unless the type is a hidden one. The
 * visible-window lookups scan the window layer from its topmost child down, and they cast each
 * child to SDKWebView.
 */
package com.velsania.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velsania.InnerSDK;
import com.velsania.SDKImpl;
import com.velsania.SDKView;
import com.velsania.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public final class SDKLayout extends SDKView{

	public RelativeLayout windowLayer;
	public RelativeLayout dialogLayer;  
	public ContentContainer loadingView;
	/**
	 * openWindow dereferences this at its start, so it must be set before that call.
	 */
	public ContentWindowDialog dialog;
	public Context context;
	/**
	 * A single params object shared by both layers and every added window: it fills the parent and
	 * is pinned to the top left.
	 */
	public RelativeLayout.LayoutParams windowParams;
	
	public SDKLayout(Context context) {
		super(context);
		this.context = context;
        windowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.windowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.windowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
        
		windowLayer = new RelativeLayout(this.context);
		windowLayer.setTag("Window");
		windowLayer.setLayoutParams(windowParams);
		addView(windowLayer);
		
		// dialogLayer is added after windowLayer, so it draws above it.
		dialogLayer = new RelativeLayout(this.context);
		dialogLayer.setBackgroundColor(Color.TRANSPARENT);
		dialogLayer.setTag("Dialog");
		dialogLayer.setLayoutParams(windowParams);
		dialogLayer.setVisibility(View.GONE);
		addView(dialogLayer);
		loadingView = new LoadingView(this.context);
	}
	
	public final SDKWebView getTopVisibleWindow(){
		RelativeLayout layer = windowLayer;
		if (layer.getChildCount() <= 0) {
			return null;
		} else {
			// Counts down from the last child, which is topmost in drawing order. With children A
			// (visible), B (gone) and C (gone), it checks C, then B, then returns A.
			for (int i = layer.getChildCount(); i > 0; i--) {
				SDKWebView child = (SDKWebView)layer.getChildAt(i-1);
				if (child.getVisibility() == View.VISIBLE) {
					return child;
				}
			}
			return null;
		}
	}
	
	public final SDKWebView getWindowByTag(String tag) {
		return (SDKWebView)findViewWithTag(tag);
	}
	
	public final void openWindow(String tag, String url, int type,SDKWebView sourceWindow,String deviceId){
		Map<String,String> header = new HashMap<String,String>();
		header.put("sdk", DeviceInfo.getEncryptedInfo());
		header.put("latlong", DeviceInfo.getUuid());
		SDKWebView window = (SDKWebView) findViewWithTag(tag);
		SDKImpl sdk = InnerSDK.getInnerSDK().sdkImpl;
		// Types 1 and 3 are hidden modes, so they leave the dialog as it is.
		if(!dialog.isShowing()&&!isHiddenMode(type)){
			dialog.show();
		}
		// No window has this tag yet, so one is created, loaded and added: hidden for types 1 and
		// 3, otherwise shown with the show animation.
		if(window==null){
			window = new SDKWebView(context,sdk,this,tag,deviceId);
			window.loadPersistent(url, header, true);
			windowLayer.addView(window,windowParams);
			if(isHiddenMode(type)){
				window.setVisibility(View.GONE);
			}else{
				window.setVisibility(View.VISIBLE);
				window.clearAnimation();
				window.setAnimation(window.createShowAnimation());
			}
		}else{
			// Type 3 leaves an existing window untouched, and this return also skips invalidate
			// and the sourceWindow update.
			if(type==3){
				return;
			}
			// Type 5 swaps in a fresh window under the same tag, and this return skips setting
			// sourceWindow on it.
			if(type==5){
				windowLayer.removeView(window);
				window.destroy();
				SDKWebView new_window = new SDKWebView(context,sdk,this,tag,deviceId);
				new_window.loadPersistent(url, header, true);
				windowLayer.addView(new_window,windowParams);
				return;
			}
			// Type 2 re-shows a window. If its tag is absent from its parent's layer,
			// ShowWindowRunnable is posted; if the window is gone, it is animated back in and
			// raised. A visible window is left as it is.
			if(type==2){
                 View found = window.parentLayout.windowLayer.findViewWithTag(tag);
				 SDKWebView view = found==null?null:(SDKWebView)found;
                if(view==null){
               	  ((Activity)window.context).runOnUiThread(new ShowWindowRunnable(window));
                }else if(view.getVisibility()==View.GONE){
              	  window.clearAnimation();
                    window.setAnimation(window.createShowAnimation());
               	    window.setVisibility(View.VISIBLE);
               	  window.bringToFront();
                }
                Log.i("SDKLayout", window.getTag()+"");
			}else if(type ==1){	
				window.loadPersistent(url, header, true);
			}else{
				window.loadUrl(url, header);
			}
		}
		invalidate();
		// Records which window opened this one.
		window.sourceWindow = sourceWindow;
	}
	
	/**
	 * Adopts an already-built window under tag. Types 1 and 3 load in persistent mode, and all
	 * other types load plainly.
	 */
	public final void configureWindow(String tag, String url, int type, SDKWebView webWindow, Map list) {
		webWindow.setTag(tag);
		webWindow.setLayoutParams(windowParams);

		webWindow.overlay = windowLayer;
		webWindow.parentLayout = this;
		windowLayer.addView(webWindow);
		if((type==1)||(type==3)){
			webWindow.loadPersistent(url, list, true);
		}else{
			webWindow.loadUrl(url,list);
		}
	}
	
	
	private static boolean isHiddenMode(int type){
		if(type==3){
			return true;
		}else if(type==1){
			return true;
		} else
		return false;
	}
	
	/**
	 * Uses the same top-down scan as getTopVisibleWindow.
	 */
	public final SDKWebView getLastVisibleWindow(){
		RelativeLayout layer = windowLayer;
		if (layer.getChildCount() <= 0) {
			return null;
		} else {
			for (int i = layer.getChildCount(); i > 0; i--) {
				SDKWebView child = (SDKWebView)layer.getChildAt(i-1);
				if (child.getVisibility() == View.VISIBLE) {
					return child;
				}
			}
			return null;
		}
	}
}
