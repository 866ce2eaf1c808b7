/*
 * Tests drive SysManager's Google sign-in, leaderboard and cloud-save calls under Robolectric,
 * then check the events the scripts receive through App.emitted and the screens started for a
 * result. The answer helper plays the host: it takes a screen the app launched for a result,
 * returns RESULT_OK with a given intent, then idles. Each test begins with App.start and a Google
 * sign-out, so no account is left over from an earlier test. signIn logs in as ANN and clears the
 * captured log before the test's own steps.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Google login, logout, leaderboard and cloud save, as the scripts call them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Name "Ann" and this photo URL are what the tests expect back: doLogin reports the name
     * alone, while doLogin4Game reports the name, "||url:||" and the URL.
     */
    static final GoogleSignInAccount ANN = new GoogleSignInAccount("ann@example.com", "Ann", "https://example.com/ann.png");

    private AppActivity activity;

    @Before
    public void start() {
        activity = App.start();
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    /** The host answers the screen that the app started last with the given result. */
    static Intent answer(Activity activity, Intent result) {
        // Robolectric pops the earliest screen started for a result that no one has taken yet; if
        // none was started this is null and started.intent throws, so call answer only after the
        // code under test launched a screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric matches the intent to its request code and delivers the result to the
        // activity's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Callers check emitted events right after answer, so it idles before returning.
        App.idle();
        // Returning the launched intent lets a test check which screen it was, e.g. its
        // GOOGLE_SIGN_IN action.
        return started.intent;
    }

    static Intent signInAs(GoogleSignInAccount account) {
        // A result carrying the account under EXTRA_ACCOUNT counts as a successful sign-in; an
        // empty Intent makes the login fail, as loginResultWithoutAccountTellsTheScriptsItFailed
        // shows.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
    }

    private void signIn() {
        SysManager.doLogin();
        answer(activity, signInAs(ANN));
        // Callers then expect none of this login's output, as the logout test expects
        // logout_success alone.
        ShadowLog.clear();
    }

    @Test
    public void loginWithTheAccountTheScreenReturns() {
        // Null here relies on the sign-out in start.
        assertNull(SysManager.checkLogin());

        SysManager.doLogin();
        Intent screen = answer(activity, signInAs(ANN));

        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", screen.getAction());
        // doLogin reports the display name only, with no photo URL, unlike doLogin4Game.
        assertEquals(Collections.singletonList(App.emit("login_success", "Ann")), App.emitted());
        assertEquals("Ann", SysManager.checkLogin());
    }

    @Test
    public void loginResultWithoutAccountTellsTheScriptsItFailed() {
        SysManager.doLogin();
        answer(activity, new Intent());

        assertEquals(Collections.singletonList(App.emit("login_fail")), App.emitted());
        // The expected text joins the exception name and message with a full-width colon "：", so
        // an ASCII colon would not match.
        assertTrue(App.logs("dogz.log").contains("ApiException：The sign-in result carries no account"));
        assertNull(SysManager.checkLogin());
    }

    @Test
    public void gameLoginSignsInSilentlyWithTheLastAccount() {
        signIn();

        SysManager.doLogin4Game();
        App.idle();

        // Name, then "||url:||", then the photo URL.
        assertEquals(Collections.singletonList(App.emit("login_success", "Ann||url:||https://example.com/ann.png")), App.emitted());
        // A silent sign-in opens no screen, so nothing waits for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void logoutTellsTheScriptsAndForgetsTheAccountUntilTheLeaderboardSignsIn() {
        SysManager.doLogout();
        App.idle();
        // Logging out with nobody signed in emits nothing.
        assertEquals(Collections.emptyList(), App.emitted());

        signIn();
        SysManager.doLogout();
        App.idle();

        assertEquals(Collections.singletonList(App.emit("logout_success")), App.emitted());
        assertNull(SysManager.checkLogin());

        // Signed out, the leaderboard first launches the sign-in screen; only once that is
        // answered is the board itself started, so the board is the next screen taken at 113.
        SysManager.tryShowLeaderBord("weekly");
        App.idle();
        Intent screen = answer(activity, signInAs(ANN));
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", screen.getAction());
        assertEquals(App.emit("login_success", "Ann"), App.emitted().get(1));
        Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("weekly", board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void leaderboardShowsTheBestScoreCommitted() {
        // Committed while signed out: the board shows 120 at 129, so this 500 never counts.
        SysManager.commitScore("weekly", 500);
        signIn();
        SysManager.commitScore("weekly", 120);
        SysManager.commitScore("weekly", 90);

        SysManager.tryShowLeaderBord("weekly");
        App.idle();

        Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("weekly", board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // With 120 then 90 committed, the larger, 120, is kept; getLongExtra falls back to 0, so a
        // missing extra fails too.
        assertEquals(120, board.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));
    }

    @Test
    public void saveGameNeedsALogin() {
        SysManager.saveGame("level=3");
        App.idle();

        assertEquals("Please Login Google Account First!", ShadowToast.getTextOfLatestToast());
        // Without a login, no save screen is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void savedGameIsWrittenThenLoadedBackByThePicker() {
        signIn();
        SysManager.saveGame("level=3;coins=40");
        App.idle();
        // Answering the first save screen with EXTRA_SNAPSHOT_NEW set to true writes a new
        // snapshot.
        answer(activity, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());

        SysManager.saveGame("level=4");
        App.idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The second save opens a picker that lists the saved games; the test chooses the first.
        ArrayList<SnapshotMetadata> saves = picker.intent.getParcelableArrayListExtra(SnapshotsClient.EXTRA_SAVED_GAMES);
        assertFalse(saves.isEmpty());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, saves.get(0)));
        App.idle();

        // Choosing a listed save loads it, so the scripts get the first save's data,
        // "level=3;coins=40", not "level=4".
        assertEquals(Collections.singletonList(App.emit("load_snapshot", "level=3;coins=40")), App.emitted());
    }
}
