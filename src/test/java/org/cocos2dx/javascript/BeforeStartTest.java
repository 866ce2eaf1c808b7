package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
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
    public void firebaseEventsBeforeInitAreSkipped() {
        OhayooEvent.levelUp(2, 10);
        OhayooEvent.markLevel(2, 10);
        OhayooEvent.level6(10);
        assertEquals(Collections.emptyList(), App.logs("FirebaseAnalytics"));
    }
}
