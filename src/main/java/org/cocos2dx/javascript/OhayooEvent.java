/*
 * Reports game and ad analytics. Most helpers build a string-keyed map and send it to Umeng as a
 * named event through uEvent. The level-up and level-mark events go to Firebase Analytics as a
 * Bundle that carries SysManager.getInstance().customUUID() under "character". One lazily created
 * instance holds the context and the Firebase handle set by init; uEvent passes that context,
 * which is null until init runs. Static helpers reach the instance through getInstance, so callers
 * need no reference. levelUp feeds both services, while markLevel and level6 feed only Firebase.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/*
UMENG 事件绑定
*/

public class OhayooEvent {
    private Context context;
    private String adPosition = "";    //当前广告位置
    private String adPositionType = ""; //当前广告类型

    static final String TAG = "dogz.log";

    private FirebaseAnalytics mFirebaseAnalytics = null;
    /**
     * Created on the first getInstance call and reused afterwards; every static helper goes
     * through it.
     */
    static OhayooEvent _ohayooEvent = null;

    public static OhayooEvent getInstance() {
        if (_ohayooEvent == null) {
            _ohayooEvent = new OhayooEvent();
        }
        return _ohayooEvent;
    }

    public void init(Context activity, String umengAppId) {
        this.context = activity;
        // Registers Umeng under the channel "google" as a phone device.
        UMConfigure.init(activity, umengAppId
                , "google", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /*
        *  游戏主动埋点方式，上报关卡及耗时到firebase
        * */
    private void fireBaseLevelMarkEvent(int level, int costTime) {
        // Returns silently before init has set the handle, so Firebase events from earlier calls
        // are lost, not queued.
        if (mFirebaseAnalytics == null) return;
        Bundle params = new Bundle();
        params.putString("character", SysManager.getInstance().customUUID());
        params.putLong("cost_time", costTime);
        // The event name carries the level, e.g. level 12 logs "level12" with character and
        // cost_time.
        String action = "level" + level;
        mFirebaseAnalytics.logEvent(action, params);
    }

    /*
     * 升级事件上报到firebase
     * */
    private void fireBaseEventLevelUp(int level) {
        if (mFirebaseAnalytics == null) return;
        Bundle params = new Bundle();
        params.putString("character", SysManager.getInstance().customUUID());
        params.putLong("level", level);
        mFirebaseAnalytics.logEvent("level_up", params);
    }

    /*
    * level6到firebase
    * */
    private void fireBaseEventLevel6(int costTime) {
        if (mFirebaseAnalytics == null) return;
            Bundle params = new Bundle();
            params.putString("character", SysManager.getInstance().customUUID());
            params.putLong("cost_time", costTime);
            mFirebaseAnalytics.logEvent("level6", params);
    }

    /*
    * 通用函数
    * */
    private void uEvent(String key, Map<String, Object> param) {
        // Every Umeng event passes through here, with the map sent as the event's attributes.
        MobclickAgent.onEventObject(context, key, param);
    }


    public static void levelUp(int level, int cost_time) {
        // costtime goes only to Umeng; the Firebase level_up event carries the level and the
        // character id but no time.
        Log.d(TAG, "levelup: level=" + level);
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("level", level);
            params.put("costtime", cost_time);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_levelup", params);
        OhayooEvent.getInstance().fireBaseEventLevelUp(level);
    }

    public static void levelFail(int level) {
        // Goes to Umeng only; a failure sends nothing to Firebase.
        Log.d(TAG, "levelFail: level=" + level);
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("level", level);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_levelfail", params);
    }

    //广告事件请求
    public void gameAdRequest(String adSource, String adType) {
        // adSource is sent under ad_type and adType under rid_id; the log line prints adSource.
        Log.d(TAG, "gameAdRequest adType=" + adSource);
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("ad_type", adSource);
            params.put("rid_id", adType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.uEvent("dogz_game_request", params);
    }

    //广告显示事件
    public void gameAdSend(String adSource, String adType, int value) {
        // Same key mapping as gameAdRequest, plus value under ad_code.
        Log.d(TAG, "gameAdSend adType=" + adSource);
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("ad_type", adSource);
            params.put("rid_id", adType);
            params.put("ad_code", value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.uEvent("dogz_game_send", params);
    }

    //初始化
    public void gameInit(int initId, String name, int value) {
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("initid", initId);
            params.put("initname", name);
            params.put("initresult", value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.uEvent("dogz_game_init", params);
    }

    //任务事件
    public static void gameTask(String tasktype, String tid, String taskname, int value) {
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("tasktype", tasktype);
            params.put("taskid", tid);
            params.put("taskname", taskname);
            params.put("taskresult", value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_task", params);
    }

    //金额变动
    public static void goldChange(int moneyType, int isAdd, int moneyChange, int moneyLeft, String moneyName, String reason) {
        // isAdd is an int sent as addorreduce, so the caller decides how add and reduce are
        // encoded; every field reaches Umeng as given.
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("moneytype", moneyType);
            params.put("moneyname", moneyName);
            params.put("addorreduce", isAdd);
            params.put("mchange", moneyChange);
            params.put("moneyleft", moneyLeft);
            params.put("reason", reason);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_moneyflow", params);
    }

    //物品变化
    public static void itemChange(int itemType, int itemId, int isAdd, int itemChangeNum, int itemLeftNum, String itemName, String reason) {
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("itemtype", itemType);
            params.put("itemid", itemId);
            params.put("itemname", itemName);
            params.put("addorreduce", isAdd);
            params.put("ichange", itemChangeNum);
            params.put("itemleft", itemLeftNum);
            params.put("reason", reason);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_itemflow", params);
    }

    // 参数格式: key:value|key:value
    public static void gameShow(String name) {
        // Expects key:value pairs joined by |, e.g. "scene:shop|from:menu" sends {scene=shop,
        // from=menu}. Text after a second colon is dropped ("a:b:c" gives a=b), and a repeated key
        // keeps its last value. An item without a value ("a:b|c" or a trailing "x:") throws
        // ArrayIndexOutOfBoundsException, which is caught below. Parsing stops there, but the
        // pairs read so far are still sent.
        if (name == null || name.equals("")) {
            return;
        }
        Log.d(TAG, "gameShow param=" + name);
        Map<String, Object> params = new HashMap<>();
        try {
            // | is a regex metacharacter, hence the escape; splitting on a bare "|" would split
            // between every character.
            String[] result = name.split("\\|");
            for (String item : result) {
                String[] pair = item.split(":");
                params.put(pair[0], pair[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_show", params);
    }

    public void gameShowEnd(String adType, String ritID, String result) {
        Map<String, Object> params = new HashMap<>();
        // Keys here are camel-case (adType, ritID), unlike the lower-case keys of the other
        // events.
        params.put("adType", adType);
        params.put("ritID", ritID);
        params.put("result", result);
        OhayooEvent.getInstance().uEvent("dogz_game_show_end", params);
    }

    //首次按钮显示
    public void gameButtonShow(String name) {

    }

    //首次按钮点击
    public void gameButtonClick(String name) {

    }

    //新手引导打点
    public static void gameGuide(String id, String name) {
        Log.d(TAG, "gameGuide: guideId=" + id);
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("guideid", id);
            params.put("guidedesc", name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OhayooEvent.getInstance().uEvent("dogz_game_guide", params);
    }

    /*
     *  游戏主动埋点方式，上报关卡及耗时到firebase
     * */
    public static void markLevel(int level, int costTime) {
        // markLevel(6, t) produces the same Firebase event as level6(t): the name "level6" with
        // character and cost_time.
        OhayooEvent.getInstance().fireBaseLevelMarkEvent(level, costTime);
    }

    /*
    * level6
    * */
    public static void level6(int costTime) {
        OhayooEvent.getInstance().fireBaseEventLevel6(costTime);
    }

    /*
     * 事件埋点--字符串参数
     * */
    public static void setTrackLog(String eventName, String param) {
        // Even with a non-empty param, this only logs the event name; param itself is not sent
        // anywhere.
        if (param == null || param.equals("")) {
            return;
        }
        Log.d(TAG, "setTrackLog: event=" + eventName);
    }

    public static void setTrackLogMutableParam(String eventName, String param) {
        if (param == null || param.equals("")) {
            return;
        }
        Log.d(TAG, "setTrackLogMutableParam: event=" + eventName);
    }
}
