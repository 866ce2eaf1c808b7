/*
 * Builds a full-screen, initially invisible RelativeLayout on the activity that holds a
 * NativeAdView with a media view and a headline text view. It then fills that view from one
 * NativeAd and positions it on demand. init must run first, because hide, showWinType and
 * adjustViewPos all use the context and views it creates. displayUnifiedNativeAd accepts only the
 * first ad it is given, and isAdReady reports the flag it sets. showWinType looks up a layout for
 * the type in OhayooAdsMgr.uiFeedAdMap, scales it to the screen, and then makes the container
 * visible.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

class FeedAdHolder
{
  static Object _lock = new Object();
  private Context context;
  public RelativeLayout feedAdContainer;
  /**
   * Set by the first displayUnifiedNativeAd call and never cleared.
   */
  private boolean isReady;
  private NativeAdView nativeView;

  public FeedAdHolder() {
	isReady = false;
  }
  
  public void init(Context context) {
	Log.d("dogz.log", "初始化Feed Ad begin");
	this.context = context;
	this.feedAdContainer = new RelativeLayout(context);
	// The container covers the whole content area.
	RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	((Activity) context).addContentView(feedAdContainer, containerParams);
	// Registering the media and headline views lets displayUnifiedNativeAd fetch them back through
	// the view's getters.
	this.nativeView = new NativeAdView(context);
	MediaView mediaView = new MediaView(context);
	nativeView.addView(mediaView);
	nativeView.setMediaView(mediaView);
	TextView headlineView = new TextView(context);
	nativeView.addView(headlineView);
	nativeView.setHeadlineView(headlineView);
	feedAdContainer.addView(nativeView);
	// Stays hidden until showWinType runs.
	this.feedAdContainer.setVisibility(View.INVISIBLE);
  }

   
  public void hide() {
	Log.d("dogz.log", "----------->feedAdContainer-----hide");
	feedAdContainer.setVisibility(View.INVISIBLE);
	((Activity) context).getWindow().getDecorView().requestLayout();	
  }
 
  public void showWinType(int type) {
	// Positioning happens before the container becomes visible, so the ad first appears at its
	// final place.
	adjustViewPos(type);
	feedAdContainer.setVisibility(View.VISIBLE);
	Log.d("dogz.log", "------->showImageType end");
  }

  public boolean isAdReady() {
	Log.d("dogz.log", "feedAd ready=" + this.isReady);
	return this.isReady;
  }

  public void adjustViewPos(int type) {
			Log.d("dogz.log", "adjustVideoView");
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			Log.d("dogz.log", "displaymetrics.widthPixels=" + widthPixels + ",height=" + heightPixels);
			// Scale relative to a 720x1280 design resolution
			float scaleX = 1.0F * widthPixels / ConstDef.DESIGN_WIDTH;
			float scaleY = 1.0F * heightPixels / ConstDef.DESIGN_HEIGHT;
			float stretch = 1.0F;
			// stretch exceeds 1 only when the screen is relatively wider than the design; for
			// example, scaleX 1.5 and scaleY 1.25 give a stretch of 1.2.
			if (scaleY < scaleX)
				stretch = scaleX / scaleY;
			// Types missing from the map keep these 1.0 defaults, giving a view about scaleX
			// pixels square near the top-left corner.
			float width = 1.0F;
			float height = 1.0F;
			float x = 1.0F;
			float y = 1.0F;
			float safeAreaTop = 1.0F;
			if (OhayooAdsMgr.uiFeedAdMap.containsKey(type)) {
				AdLayout pos = OhayooAdsMgr.uiFeedAdMap.get(type);
				x = pos.x;
				y = pos.y;
				width = pos.width;
				height = pos.height;
				safeAreaTop = pos.safeAreaTop;
			}
			// x and y are given in units of 1/10000 of the screen size
			float marginX = widthPixels * x / 10000.0F;
			// safeAreaTop is in design units; for example, with safeAreaTop 40, scaleX 1.5, height
			// 1920, stretch 1 and y 500, this gives 60 + 96 = 156.
			float marginY = safeAreaTop * scaleX + heightPixels * stretch * y / 10000.0F;
			Log.d("dogz.log", "marginY=" + marginY);
			this.nativeView.setX(marginX);
			this.nativeView.setY(marginY);
			ViewGroup.LayoutParams layoutParams = nativeView.getLayoutParams();
			// Both dimensions scale by scaleX, which keeps the layout's aspect ratio.
			layoutParams.width = (int) (scaleX * width);
			layoutParams.height = (int) (scaleX * height);
			this.nativeView.setLayoutParams(layoutParams);
			this.nativeView.requestLayout();
			((Activity) context).getWindow().getDecorView().requestLayout();
		}

  void displayUnifiedNativeAd(NativeAd nativeAd) {
	// Ignores every ad after the first.
	if (isReady) {
		return;
	}
	// The flag is set before the null check, so a null ad still counts as ready.
	isReady = true;
	if (nativeAd == null) {
		Log.d("dogz.log", "--->displayUnifiedNativeAd nativeAd is null");
		return;
	}
	Log.d("dogz.log", "--->displayUnifiedNativeAd getMediaView");
	nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
	((TextView) nativeView.getHeadlineView()).setText(nativeAd.getHeadline());
	ImageView iconView = (ImageView) this.nativeView.getIconView();
	if (iconView != null) {
		Log.d("dogz.log", "--->displayUnifiedNativeAd getIconView");
		if (nativeAd.getIcon() == null) {
			iconView.setVisibility(View.GONE);
		}
		else {
			iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
			iconView.setVisibility(View.VISIBLE);
		}
	}
	Log.d("dogz.log", "--->displayUnifiedNativeAd setNativeAd");
	// Binds the ad to the view only after its assets have been filled.
	nativeView.setNativeAd(nativeAd);
  }
}
