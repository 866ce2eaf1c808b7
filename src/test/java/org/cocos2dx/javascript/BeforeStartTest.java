/*
 * Calls that may come before AppActivity has created the managers must neither throw nor leave a
 * trace. These are the ads lifecycle calls, clearing a welcome logo that was never added, and
 * Firebase events.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Calls that may come before AppActivity started the managers. */
@RunWith(RobolectricTestRunner.class)
public class BeforeStartTest {

    @Test
    public void adsLifecycleBeforeInitIsSafe() {
        OhayooAdsMgr.onResume();
        OhayooAdsMgr.onPause();
        OhayooAdsMgr.onStop();
        OhayooAdsMgr.onDestroy();
    }

    @Test
    public void clearingTheWelcomeLogoBeforeAnyIsAddedDoesNothing() {
        // A bare engine activity, so init runs without addWelcomView and no logo exists to clear.
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        SysManager.getInstance().init(activity);

        SysManager.clearWelcomeView(0);
        App.idle();

        assertEquals(Collections.emptyList(), App.views(activity.findViewById(android.R.id.content), ImageView.class));
    }

    @Test
    public void firebaseEventsBeforeInitAreSkipped() {
        // The test expects none of these three calls to log a Firebase event.
        OhayooEvent.levelUp(2, 10);
        OhayooEvent.markLevel(2, 10);
        OhayooEvent.level6(10);
        assertEquals(Collections.emptyList(), App.logs("FirebaseAnalytics"));
    }
}
