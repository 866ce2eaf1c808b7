/*
 * Starts the native side of the game. On create, SysManager gets the activity, the notification
 * icon, billing with a JsBridgeHandler that answers the scripts, the advertising id lookup and the
 * welcome logo, in that order. OhayooEvent then starts analytics and OhayooAdsMgr the ad units.
 * Later lifecycle calls and activity results are passed on to these managers.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: creates and joins the managers that the game's scripts call, and hands
 * them the activity's lifecycle and results.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysManager sysManager = SysManager.getInstance();
        sysManager.init(this);
        sysManager.setNotificationIcon(R.drawable.logo);
        // AppActivityTest expects billing answers, such as the local currency result, to reach the
        // scripts through this handler as script events.
        sysManager.initGoolgeIab(this, new JsBridgeHandler(this));
        sysManager.checkAdvertisingIdClient();
        sysManager.addWelcomView();
        OhayooEvent.getInstance().init(this, ConstDef.UMENG_APPID);
        OhayooAdsMgr.init(this, ConstDef.ADMOB_PAGE_AD, ConstDef.ADMOB_REWARDVIDEO_AD, ConstDef.ADMOB_NATIVE_AD,
                ConstDef.ADMOB_SPLASH_AD, ConstDef.ADMOB_BANNER_AD, ConstDef.bannerPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SysManager.getInstance().onResume();
        OhayooAdsMgr.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SysManager.getInstance().onPause();
        OhayooAdsMgr.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the ads manager is told of onStop; SysManager gets no stop call here.
        OhayooAdsMgr.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysManager.getInstance().onDestroy();
        OhayooAdsMgr.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SysManager receives activity results; OhayooAdsMgr is not handed them.
        SysManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
