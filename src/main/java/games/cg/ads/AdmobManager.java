/*
 * Holds one shared set of ad views and flags for a single Activity. After init, each setter stores
 * a unit id and starts loading its kind of ad, and the banner, mid banner and native loaders each
 * add their own layout over the activity content. Listener callbacks set the ready flags that the
 * check methods return, and they forward clicks and rewarded closes to the optional
 * IJsBridgeHandler. Show and hide methods post visibility changes to the UI thread and send a new
 * request when nothing is ready. init must run first with an Activity as the context, because
 * mRewardedVideoAd and mInterstitialAd are created there and mainActive is cast to Activity
 * throughout.
 */
package games.cg.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.reward.b;
import com.google.android.gms.ads.reward.c;
import com.google.android.gms.ads.reward.d;

public class AdmobManager {
	/**
	 * Optional receiver of clickAds and rewardedVideoClosed. Every call site checks it for null
	 * first, so ads still work before setRewardedVideoHandler runs.
	 */
	private IJsBridgeHandler jsBridgeHandler;
	private Context mainActive = null;
	private AdView mAdView = null;
	/**
	 * Set true only by the banner listener's a() and never cleared, so once a() fires,
	 * showBannerAd only changes visibility and stops requesting.
	 */
	private boolean isBannerReady = false;

	private AdView mAdViewMid = null;
	private boolean isMidBannerReady = false;
	/**
	 * Used as topMargin of the mid banner's FrameLayout.LayoutParams, so it is in pixels; it is
	 * read only when loadBannerMidAd runs.
	 */
	private int bannerMidTopMargin = 0;

	private c mRewardedVideoAd;
	private boolean isVideoClose = false;
	/**
	 * Set by the reward callback a(b) and cleared by showRewardedVideo, so the close callback
	 * notifies the bridge only for a show that earned a reward.
	 */
	private boolean isVideoRewarded = false;
	/**
	 * Set by the rewarded listener's a(), cleared when a video is shown, and returned by
	 * checkRewardedVideoReady.
	 */
	private boolean isVideoRewardedReady = false;

	private l mInterstitialAd;
	/**
	 * True between the interstitial listener's a() and c(); checkPageAd returns it.
	 */
	private boolean isPageAdLoaded = false;

	/**
	 * Stays null until loadNative runs with a non-empty id; showNativeAd and hideNativeAd return
	 * early while it is null.
	 */
	private UnifiedNativeAdView nativeView = null;
	private LinearLayout nativeLayout = null;

	private LinearLayout bannerLayout = null;
	private LinearLayout bannerLayoutMid = null;

	/**
	 * Each id stays empty until its setter runs; an empty AD_NATIVE_ID makes loadNative return
	 * without adding any view.
	 */
	private String AD_VIDEO_ID = "";
	private String AD_PAGE_ID = "";
	private String AD_BANNER_MID_ID = "";
	private String AD_BANNER_ID = "";
	private String AD_NATIVE_ID = "";

	private static AdmobManager mInstace;
	private boolean mInit = false;

	private static final String LogTag = "dogz.log";
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static AdmobManager getInstance(){
		if(mInstace == null){
			mInstace = new AdmobManager();
		}
		return mInstace;
	}

	public void init(Context context, String appId){
		Log.d(LogTag, "init");
		// A repeated call returns here, so the context and appId of any later call are ignored.
		if(mInit){return;}
		mInit = true;
		this.mainActive = context;

		Log.d(LogTag, "初始化广告");
		o.a(context, appId);

		Log.d(LogTag, "初始化激励视频");
		mRewardedVideoAd = o.a(mainActive);
		mRewardedVideoAd.a(new d() {
            @Override
            public void a() {
                isVideoRewardedReady = true;
                Log.d(LogTag, "onRewardedVideoAdLoaded");
            }

            @Override
            public void b() {
            	Log.d(LogTag, "onRewardedVideoAdOpened");
            }

            @Override
            public void c() {
            	Log.d(LogTag, "onRewardedVideoStarted");
            }

            @Override
            public void d(){
				// Closing without a reward sends nothing to the bridge. The reload afterwards lets
				// checkRewardedVideoReady turn true again without the caller asking.
				if(isVideoRewarded && jsBridgeHandler!=null) {jsBridgeHandler.rewardedVideoClosed();}
				Log.d(LogTag, "onRewardedVideoAdClosed");
				isVideoClose = true;
				loadRewardedVideoAd();
			}

            @Override
            public void a(b rewardItem){
				Log.d(LogTag, "onRewarded");
				isVideoRewarded = true;
			}

            @Override
            public void e(){
				Log.d(LogTag, "onRewardedVideoAdLeftApplication");
				if(jsBridgeHandler!=null) {jsBridgeHandler.clickAds();}
			}

            @Override
            public void a(int i){
				// A failure only logs; nothing retries until loadRewardedVideoAd is called again.
				Log.d(LogTag, "onRewardedVideoAdFailedToLoad code error ="+i);
			}

            @Override
            public void f(){
            	Log.d(LogTag, "onRewardedVideoCompleted");
            }
        });


		Log.d(LogTag, "初始化插屏");
		// Created without a unit id or listener; setInterstitialAd adds both and must run before
		// loadPageAd or showPageAd.
		mInterstitialAd = new l(mainActive);
	}

    public void showPageAd() {
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// When a() is false, this call only hands a new e_2 to a(...) and shows nothing,
            	// so the caller has to call again later, checking checkPageAd first.
            	if (mInterstitialAd.a()) {
					mInterstitialAd.b();
				} else {
					e_2 adRequest = new e_2.a().a();
					mInterstitialAd.a(adRequest);
				}
            }
        });
    }

    public boolean checkPageAd() {
    	return isPageAdLoaded;
    }

    public void loadPageAd() {
    	Log.d(LogTag, "page loadPageAd start");

		// Unlike the request in showPageAd, this builder also gets b(...) with a fixed string. It
		// runs on the caller's thread; setInterstitialAd and the listener's c() call it.
		e_2 adRequest = new e_2.a()
        		.b("B3EEABB8EE11C2BE770B684D95219ECB")
        		.a();
		mInterstitialAd.a(adRequest);
    }

    public boolean checkBannerAd() {
    	return isBannerReady;
    }

    public void showBannerAd() {
    	Log.d(LogTag, "showBannerAd");
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// Needs setBannerAd to have run, since bannerLayout and mAdView are null before
				// that.
				bannerLayout.setVisibility(View.VISIBLE);
				if(!isBannerReady){
					e_2.a builder = new e_2.a();
					mAdView.a(builder.a());
				}
            }
        });
    }

    public void hideBannerAd() {
    	Log.d(LogTag, "hideBannerAd");
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// INVISIBLE rather than GONE keeps the layout in place; the AdView stays attached
				// and is not reset.
				bannerLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void reloadBannerAd() {
        // Unlike showBannerAd, this is not posted to the UI thread and ignores isBannerReady, so
        // it sends a new request every time once the banner exists.
        if(mAdView == null) {return;}
		e_2.a builder = new e_2.a();
		mAdView.a(builder.a());
    }

    public void hideNativeAd() {
		Log.d(LogTag, "hideNativeAd");
		// The null check runs on the caller's thread before posting, so calls made before
		// setNativeAd are ignored.
		if(nativeView == null) {return;}
		((Activity)mainActive).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeView.setVisibility(View.INVISIBLE);
			}
		});
    }

	public void showNativeAd() {
		Log.d(LogTag, "hideNativeAd");
		if(nativeView == null) {return;}
		((Activity)mainActive).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				nativeView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The same handler also receives clickAds from the banner, mid banner and interstitial
	 * listeners.
	 */
	public void setRewardedVideoHandler(IJsBridgeHandler handler) {
		jsBridgeHandler = handler;
	}

	private void loadRewardedVideoAd() {
        // When mRewardedVideoAd.a() returns true nothing is requested; otherwise the request uses
        // AD_VIDEO_ID, which is empty until setVideoAd runs.
        if(!mRewardedVideoAd.a()){
			Log.d(LogTag, "start load video");
			e_2 adRequest = new e_2.a().a();
			mRewardedVideoAd.a(AD_VIDEO_ID, adRequest);
		}
	}

	private void loadBannerMidAd(){
		Log.d(LogTag, "banner loadBannerMidAd start");

		// Each call builds a new layout and adds it to the content view, so calling setBannerMidAd
		// twice leaves two layouts and keeps only the second AdView in mAdViewMid.
		bannerLayoutMid = new LinearLayout(mainActive);
		bannerLayoutMid.setOrientation(LinearLayout.VERTICAL);

        mAdViewMid = new AdView(mainActive);
		mAdViewMid.setAdSize(new f_2(-1, 250));// -1 == full width
		mAdViewMid.setAdUnitId(AD_BANNER_MID_ID);
		e_2.a builder = new e_2.a()
				.b("B3EEABB8EE11C2BE770B684D95219ECB")
				;

		bannerLayoutMid.addView(mAdViewMid);
		mAdViewMid.a(builder.a());
		mAdViewMid.setAdListener(new c_2() {
			@Override
			public void a() {
				isMidBannerReady = true;
				Log.d(LogTag, "midbanner loaded");
			}

			@Override
			public void b() {Log.d(LogTag, "midbanner onAdOpened");}
			@Override
			public void e() {Log.d(LogTag, "midbanner onAdClicked");
				if(jsBridgeHandler!=null) {jsBridgeHandler.clickAds();}}
			@Override
			public void d() {Log.d(LogTag, "midbanner onAdLeftApplication");}
			@Override
			public void c() {Log.d(LogTag, "midbanner onAdClosed");}
		});

        // Both dimensions are MATCH_PARENT with gravity TOP, so the margin alone sets the AdView's
        // distance from the top; the layout stays INVISIBLE until showMidBannerAd.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
    	params.topMargin = bannerMidTopMargin;
        ((Activity)mainActive).addContentView(bannerLayoutMid, params);
        bannerLayoutMid.setVisibility(View.INVISIBLE);
	}

	private void loadBannerAd() {
		Log.d(LogTag, "banner loadBannerAd start");

		// Each setBannerAd call builds and adds a new layout; earlier ones stay in the content
		// view but lose their field reference.
		bannerLayout = new LinearLayout(mainActive);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layout = new LinearLayout(mainActive);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -2);
		final float scale = mainActive.getResources().getDisplayMetrics().density;
		// Rounds 50 dp to pixels. With density 2.75, 50 × 2.75 + 0.5 = 138, so on a 2000-pixel
		// window the inner layout gets topMargin 1862 and the banner sits in the last 50 dp.
		int densityDpi = (int) (50.0f * scale + 0.5f);
		int h = windowHeight();
		p.topMargin = h - densityDpi;
		bannerLayout.addView(layout, p);

        mAdView = new AdView(mainActive);
        mAdView.setAdSize(f_2.g);
        mAdView.setAdUnitId(AD_BANNER_ID);
        e_2.a builder = new e_2.a()
				.b("B3EEABB8EE11C2BE770B684D95219ECB")
                ;

        layout.addView(mAdView);

        mAdView.setAdListener(new c_2() {
			@Override
			public void a() {
				isBannerReady = true;
				Log.d(LogTag, "banner onAdLoaded");
			}

			@Override
			public void b() {Log.d(LogTag, "banner onAdOpened");}
			@Override
			public void e() {Log.d(LogTag, "banner onAdClicked");
				if(jsBridgeHandler!=null) {jsBridgeHandler.clickAds();}}
			@Override
			public void d() {Log.d(LogTag, "banner onAdLeftApplication");}
			@Override
			public void c() {Log.d(LogTag, "banner onAdClosed");}
		});

        mAdView.a(builder.a());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ((Activity)mainActive).addContentView(bannerLayout, params);
        // Starts hidden; showBannerAd makes it visible.
        bannerLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Registers the child views of the ad_unified layout in their slots, then fills headline,
	 * media, body and icon from nativeAd; the price, store and advertiser views are registered but
	 * get no content here. A null c() hides the body with INVISIBLE, which keeps its space, while
	 * a null d() removes the icon with GONE. setNativeAd goes to the nativeView field, which is
	 * the adView passed by the only caller.
	 */
	private void displayUnifiedNativeAd(UnifiedNativeAdView adView, j nativeAd) {
		Log.d(LogTag, "setMediaView");
		adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.a());

		adView.getMediaView().setMediaContent(nativeAd.k());

		if (nativeAd.c() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.c());
		}

		if (nativeAd.d() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.d().a());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		nativeView.setNativeAd(nativeAd);
	}

	private void initNativeAdLayout(){
	}

	private void loadNative(){
		if(AD_NATIVE_ID.isEmpty()) {return;}
		Log.d(LogTag, "start loadNative");

		nativeLayout = new LinearLayout(mainActive);
		nativeLayout.setOrientation(LinearLayout.VERTICAL);
		nativeView = (UnifiedNativeAdView) ((Activity)mainActive).getLayoutInflater().inflate(R.layout.ad_unified, null);
		Log.d(LogTag, "find nativeView : "+nativeView);
		nativeLayout.addView(nativeView);
		final float scale = mainActive.getResources().getDisplayMetrics().density;
		// Converts 350 dp to pixels. At density 3, 350 × 3 + 0.5 = 1050, so a 2200-pixel window
		// puts the native layout at topMargin 1150, leaving the bottom 350 dp for it.
		int densityDpi = (int) (350.0f * scale + 0.5f);
		int h = windowHeight();

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -2);
		p.topMargin = h - densityDpi;
		((Activity)mainActive).addContentView(nativeLayout, p);

		// The chain registers the j.a callback that binds the loaded ad into nativeView and a c_2
		// listener that only logs failures. It then passes c.a().a() as options, calls a(), and
		// hands the result a fresh e_2.
		d_2.a builder = new d_2.a(mainActive, AD_NATIVE_ID);
        builder
                .a(new j.a() {
                    @Override
                    public void a(j unifiedNativeAd) {
                        Log.d(LogTag, "onUnifiedNativeAdLoaded");
                        displayUnifiedNativeAd(nativeView, unifiedNativeAd);
                    }
                })
				.a(new c_2() {
					@Override
					public void a(int i) {
						Log.d(LogTag, "onAdFailedToLoad: " + i);
					}
				})
				.a(new com.google.android.gms.ads.formats.c.a().a()).a()
                .a(new e_2.a().a());

    }

	public void setNativeAd(String id){
		// A null or empty id is ignored and keeps any earlier native view; otherwise each call
		// adds another native layout.
		if(id == null || id.isEmpty()) {return;}
		AD_NATIVE_ID = id;
		loadNative();
	}

	public void setBannerAd(String id){
		// There is no check on id, and each call adds a further banner layout.
		AD_BANNER_ID = id;

		loadBannerAd();
	}
	public void setBannerMidAd(String id, int topMargin){
		AD_BANNER_MID_ID = id;
		// Stored before loadBannerMidAd because that method reads it into the layout params.
		bannerMidTopMargin = topMargin;

		loadBannerMidAd();
	}

	public void setVideoAd(String id) {
        // Stored first because loadRewardedVideoAd sends AD_VIDEO_ID.
        AD_VIDEO_ID = id;
		loadRewardedVideoAd();
	}

	public void setInterstitialAd(String id) {
		AD_PAGE_ID = id;
		// Sets the unit id and listener on the instance from init, then starts the first load.
		// Because c() clears isPageAdLoaded and calls loadPageAd, a new interstitial is requested
		// after each one closes.
		mInterstitialAd.a(AD_PAGE_ID);
		mInterstitialAd.a(new c_2() {
			@Override
			public void c() {
				Log.d(LogTag, "pageAd Closed");
				isPageAdLoaded = false;
				loadPageAd();
			}


			@Override
			public void a() {
				Log.d(LogTag, "Interstitial Loaded");
				isPageAdLoaded = true;
			}

			@Override
			public void e() {
				Log.d(LogTag, "Interstitial onAdClicked");
				if(jsBridgeHandler!=null) {jsBridgeHandler.clickAds();}}

			@Override
			public void a(int errorCode) {
				Log.d(LogTag, "Interstitial failedLoad");
			}

			@Override
			public void d() {
				Log.d(LogTag, "Interstitial onAdLeftApplication");
			}
		});
		//启动载入插屏广告
		loadPageAd();

	}

	public void showRewardedVideo() {
        // The flags are reset synchronously before posting, so checkRewardedVideoReady returns
        // false from here until the listener's a() fires again. When mRewardedVideoAd.a() is
        // false, nothing is shown and no load starts.
        isVideoRewarded = false;
        isVideoClose = false;
        isVideoRewardedReady = false;
        Log.d(LogTag, "showRewardedVideo");
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				if (mRewardedVideoAd.a()) {
					mRewardedVideoAd.b();
				}
            }
        });
    }

	public boolean checkRewardedVideoReady(boolean flag) {
		// A false flag only reports the state; a true flag also starts a load when not ready.
		// Example: ready is false and flag is true, so loadRewardedVideoAd is posted and false is
		// returned now; the result of that load shows only in a later call.
		if(isVideoRewardedReady || !flag){return isVideoRewardedReady;}
		((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LogTag, "isLoaded=false, try again");
                loadRewardedVideoAd();
            }
        });
		return isVideoRewardedReady;
	}

	public void showMidBannerAd() {
    	Log.d(LogTag, "showMidBannerAd");
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				bannerLayoutMid.setVisibility(View.VISIBLE);
				// Needs setBannerMidAd to have run. It re-requests only while isMidBannerReady is
				// false, and nothing resets that flag.
				if(!isMidBannerReady) {
					e_2.a builder = new e_2.a();
					mAdViewMid.a(builder.a());
				}
            }
        });
    }

    public void hideMidBannerAd() {
    	Log.d(LogTag, "hideMidBannerAd");
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				bannerLayoutMid.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void showStartupPage() {
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				// Posting makes showAdIfAvailable, and any fetch it starts, run on the UI thread
				// whichever thread calls this.
				StartupApplication.appOpenManager.showAdIfAvailable();
            }
        });
    }

    /**
     * Height of the app's window area, which leaves out the navigation bar.
     */
    private int windowHeight() {
		WindowManager wm = ((Activity)mainActive).getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// Both the banner and native offsets subtract a fixed dp height from this pixel value.
		return metrics.heightPixels;
	}

	//on resume/on pause/on destroy for ads
	public void onResume() {
		// The banner views exist only after their setters run, hence the null checks;
		// mRewardedVideoAd has no check and needs init to have run.
		if (mAdView != null) {
			mAdView.a();
		}
		if (mAdViewMid != null) {
			mAdViewMid.a();
		}
		mRewardedVideoAd.b(mainActive);
	}

	public void onPause() {
		if (mAdView != null) {
			mAdView.b();
		}
		if (mAdViewMid != null) {
			mAdViewMid.b();
		}
		mRewardedVideoAd.a(mainActive);
	}

	public void onDestroy() {
		if (mAdView != null) {
			mAdView.c();
		}
		if (mAdViewMid != null) {
			mAdViewMid.c();
		}
		// The same rule applies as in onResume: mRewardedVideoAd is used without a null check.
		mRewardedVideoAd.c(mainActive);
	}
}
