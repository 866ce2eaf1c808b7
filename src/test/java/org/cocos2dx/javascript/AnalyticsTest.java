/*
 * Checks that the scripts' reports reach Umeng and Firebase with their parameters, read back from
 * the log lines recorded under each library's tag. Umeng events are looked up by name and each is
 * expected exactly once. Firebase events are checked in order and must carry the user's custom
 * UUID as a character parameter. The last test expects that without an advertising id from Play
 * Services, a version 3 UUID becomes both the id and the Firebase user id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** What the scripts report reaches Umeng and Firebase, with the advertising id as the user id. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void start() {
        // The activity is shared across tests, so an advertising id found earlier may already be
        // set.
        App.start();
    }

    /** The one Umeng event of that name that was reported, with its parameters. */
    private static String umeng(String event) {
        String found = null;
        for (String line : App.logs("MobclickAgent")) {
            // The name must be followed by a space, so asking for level_up does not match
            // dogz_game_levelup.
            if (line.startsWith("onEventObject " + event + " ")) {
                // A second matching line fails the test, and so does none.
                assertEquals(null, found);
                found = line;
            }
        }
        assertTrue("no Umeng event " + event, found != null);
        return found;
    }

    private static void assertHas(String line, String... parts) {
        for (String part : parts) {
            // Substring checks, so the order of parameters in the line does not matter.
            assertTrue(line + " lacks " + part, line.contains(part));
        }
    }

    @Test
    public void umengEventsCarryTheirParameters() {
        // Each call feeds one Umeng event, and the asserts below map argument positions to names.
        // For example, goldChange(1, 0, 50, 150, ...) gives moneytype=1, addorreduce=0, mchange=50
        // and moneyleft=150.
        OhayooEvent.levelUp(3, 40);
        OhayooEvent.levelFail(4);
        OhayooEvent.gameTask("daily", "t1", "Collect", 1);
        OhayooEvent.goldChange(1, 0, 50, 150, "gold", "shop");
        OhayooEvent.itemChange(2, 7, 1, 3, 9, "hint", "reward");
        OhayooEvent.gameGuide("g1", "first move");
        OhayooEvent.getInstance().gameShowEnd("video", "r1", "done");
        OhayooEvent.getInstance().gameAdRequest("admob", "r2");
        OhayooEvent.getInstance().gameAdSend("admob", "r3", 200);
        OhayooEvent.getInstance().gameInit(5, "sdk", 1);

        assertHas(umeng("dogz_game_levelup"), "level=3", "costtime=40");
        assertHas(umeng("dogz_game_levelfail"), "level=4");
        assertHas(umeng("dogz_game_task"), "tasktype=daily", "taskid=t1", "taskname=Collect", "taskresult=1");
        assertHas(umeng("dogz_game_moneyflow"), "moneytype=1", "addorreduce=0", "mchange=50", "moneyleft=150",
                "moneyname=gold", "reason=shop");
        assertHas(umeng("dogz_game_itemflow"), "itemtype=2", "itemid=7", "addorreduce=1", "ichange=3", "itemleft=9",
                "itemname=hint", "reason=reward");
        assertHas(umeng("dogz_game_guide"), "guideid=g1", "guidedesc=first move");
        assertHas(umeng("dogz_game_show_end"), "adType=video", "ritID=r1", "result=done");
        assertHas(umeng("dogz_game_request"), "ad_type=admob", "rid_id=r2");
        assertHas(umeng("dogz_game_send"), "ad_type=admob", "rid_id=r3", "ad_code=200");
        assertHas(umeng("dogz_game_init"), "initid=5", "initname=sdk", "initresult=1");
    }

    @Test
    public void gameShowReportsEachPairAndNothingForNoPairs() {
        // No pairs means no Umeng event is sent at all.
        OhayooEvent.gameShow("");
        assertTrue(App.logs("MobclickAgent").stream().noneMatch(line -> line.startsWith("onEventObject")));

        // Items are split on the bar and each item on the colon into a key and a value.
        OhayooEvent.gameShow("scene:shop|from:main");
        assertHas(umeng("dogz_game_show"), "scene=shop", "from=main");
    }

    @Test
    public void gameShowKeepsThePairsBeforeAnItemWithoutColon() {
        // Parsing stops at the first item without a colon: pairs before it are sent and pairs
        // after it are dropped.
        OhayooEvent.gameShow("scene:shop|broken|from:main");
        String line = umeng("dogz_game_show");
        assertHas(line, "scene=shop");
        assertTrue(line, !line.contains("from"));
    }

    @Test
    public void firebaseEventsCarryTheUsersId() throws InterruptedException {
        // The advertising id arrives from other threads, so waiting for it keeps the character
        // parameter from being read too early.
        App.await(() -> !SysManager.getAdId().isEmpty(), 5000);
        String character = "character=" + SysManager.getInstance().customUUID();
        OhayooEvent.levelUp(3, 40);
        // markLevel(7, 30) is expected as event level7 and level6(12) as event level6, each with
        // cost_time.
        OhayooEvent.markLevel(7, 30);
        OhayooEvent.level6(12);

        List<String> events = App.logs("FirebaseAnalytics");
        assertEquals(3, events.size());
        assertHas(events.get(0), "logEvent level_up ", character, "level=3");
        assertHas(events.get(1), "logEvent level7 ", character, "cost_time=30");
        assertHas(events.get(2), "logEvent level6 ", character, "cost_time=12");
    }

    @Test
    public void sysManagerEventsReachFirebaseAndUmeng() {
        // Nine calls but seven Firebase lines: the test expects nothing in Firebase from
        // logUseStyle or logDailyChallenge, while both still reach Umeng.
        SysManager.logLevelEvent(12);
        SysManager.logLevelFailEvent(13);
        SysManager.logLogin();
        SysManager.logPurchase(0.99f);
        SysManager.logClickEvent("shop");
        SysManager.logUseProp("hint");
        SysManager.logUseStyle("dark");
        SysManager.logDailyChallenge(1);
        SysManager.logEvent("coins", 5);

        // logLevelEvent also sets the user level; the fail event at 13 leaves it at 12.
        assertEquals(12, SysManager.getInstance().getUserLevel());
        List<String> firebase = App.logs("FirebaseAnalytics");
        assertEquals(7, firebase.size());
        assertHas(firebase.get(0), "logEvent level_up ", "level=12", "level_win=12");
        assertHas(firebase.get(1), "logEvent level_up ", "level=13", "level_fail=13");
        assertHas(firebase.get(2), "logEvent login ");
        assertHas(firebase.get(3), "logEvent purchase ", "price=0.99");
        // The click target goes to Umeng as click=shop, while Firebase gets target=1.
        assertHas(firebase.get(4), "logEvent click ", "target=1");
        assertHas(firebase.get(5), "logEvent prop_use ", "prop_name=hint");
        assertHas(firebase.get(6), "logEvent coins ", "coins=5");

        assertHas(umeng("level_up"), "level=12", "level_win=12");
        assertHas(umeng("level_fail"), "level=13", "level_fail=13");
        assertHas(umeng("purchase"), "price=0.99");
        assertHas(umeng("click"), "click=shop");
        assertHas(umeng("prop_use"), "prop_name=hint");
        assertHas(umeng("style_use"), "style=dark");
        // A value of 1 is reported as a fail; the next test expects any other value, such as 0, to
        // be a win.
        assertHas(umeng("daily_challenge"), "result=fail");
        assertHas(umeng("coins"), "coins=5");
    }

    @Test
    public void dailyChallengeOtherThanOneIsAWin() {
        SysManager.logDailyChallenge(0);
        assertHas(umeng("daily_challenge"), "result=win");
    }

    @Test
    public void advertisingIdWithoutPlayServicesBecomesTheUsersId() throws InterruptedException {
        App.await(() -> !SysManager.getAdId().isEmpty(), 5000);
        // Clears earlier logs so that only the second lookup's setUserId is counted.
        ShadowLog.clear();

        SysManager.getInstance().checkAdvertisingIdClient();
        App.await(() -> !App.logs("FirebaseAnalytics").isEmpty(), 5000);

        String id = SysManager.getAdId();
        assertEquals(Collections.singletonList("setUserId " + id), App.logs("FirebaseAnalytics"));
        assertEquals(id, SysManager.getInstance().customUUID());
        // A version 3 UUID is built from a name, so the same name always gives the same id.
        assertEquals(3, UUID.fromString(id).version());
        assertTrue(App.logs("dogz.log").contains("Can't get aaid"));
    }
}
