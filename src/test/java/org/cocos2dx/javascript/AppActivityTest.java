package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startCreatesAndJoinsEveryManager() {
        AppActivity activity = App.start();
        View content = activity.findViewById(android.R.id.content);

        // Ads: the SDK started and the bottom banner is laid out, hidden until the scripts show it.
        assertTrue(App.logs("dogz.log").contains("初始化MobileAds 成功"));
        List<AdView> banners = App.views(content, AdView.class);
        assertEquals(2, banners.size());
        assertEquals(View.INVISIBLE, ((View) banners.get(0).getParent()).getVisibility());

        // Billing answers the scripts through the bridge handler.
        SysManager.queryLocalCurrency("coins");
        App.idle();
        assertTrue(App.emitted().contains(App.emit("local_currency_fecthed")));

        // Analytics started.
        assertEquals(1, App.logs("FirebaseApp").size());
        assertTrue(App.logs("UMConfigure").get(0).startsWith("init appKey=" + ConstDef.UMENG_APPID));

        // The welcome logo shows.
        ImageView logo = App.views(content, ImageView.class).get(0);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
