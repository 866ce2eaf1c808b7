package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18 before any login of the process: the leaderboard signs in first. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardSignInTest {

    @Test
    public void leaderboardSignsInFirstWhenNobodyIs() {
        AppActivity activity = App.start();

        SysManager.tryShowLeaderBord("weekly");
        Intent screen = LoginTest.answer(activity, LoginTest.signInAs(LoginTest.ANN));

        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", screen.getAction());
        assertEquals(App.emit("login_success", "Ann"), App.emitted().get(0));
        Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("weekly", board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }
}
