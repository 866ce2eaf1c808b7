/*
 * Gathers a game's native services behind one lazily created singleton. A host activity calls init
 * first, then initUmeng and initGoolgeIab, and the static methods reach the shared instance
 * through getInstance or mInstace. The instance holds the context, vibrator, analytics handle,
 * billing helper, welcome image and reminder settings, so most methods fail if init has not stored
 * the context. Analytics calls go to Firebase and, while UMENG_LOG is true, also to Umeng. onPause
 * schedules the reminders stored earlier and onResume cancels shown notifications, while two
 * background threads fill in the advertising id and network time later.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SysManager {
    private static final String LogTag = "dogz.log";
    /**
     * Created on first getInstance call. startPay, startSubPay, queryLocalCurrency,
     * isLocalCurrencyReady, getLocalCurrency, queryPurchaseHistory, getPurchaseHistory and review
     * read this field directly, so getInstance must already have run before they are called.
     */
    private static SysManager mInstace = null;
    private Vibrator mVibrator;
    /**
     * The context passed to init. Several methods cast it to Activity, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Built lazily by either createLaunchImage overload and reused by both. clearWelcomeView hides
     * it.
     */
    private ImageView mWelcomeImage;
    FirebaseAnalytics mFirebaseAnalytics; // firebase分析
    private GooglePay mGooglePay; //google支付

    //本地通知栏推送时间
    private int notifyHour1 = -1;
    /**
     * Read by onPause, which passes each hour with its matching content to the private
     * createNotification. Only the five-argument createNotification writes these fields.
     */
    private int notifyHour2 = -1;
    private String notifyTitle = "";
    private String notifyContent1 = "";
    private String notifyContent2 = "";
    /**
     * Empty until the thread started by checkAdvertisingIdClient calls setAdId.
     */
    private String adid = "";
    /**
     * Replaced by the advertising id when setAdId runs. Until then customUUID answers "default".
     */
    String userId = "default"; //用户的唯一id
    /**
     * Whole seconds: the SntpClient result divided by 1000. It stays 0 until the request in
     * fetchNtpTime succeeds, and stays 0 if that request fails.
     */
    private int ntpTime = 0; //ntp系统时间
    /**
     * Written only by logLevelEvent. Failed levels leave it unchanged.
     */
    private int userLevel = 0; //最近一次上报的关卡

    /**
     * A compile-time constant. When it is false, every Umeng branch is skipped, including Umeng's
     * own setup in initUmeng.
     */
    static final boolean UMENG_LOG = true; // 是否使用友盟统计

    public static SysManager getInstance() {
        if (SysManager.mInstace == null) {
            SysManager.mInstace = new SysManager();
        }
        return SysManager.mInstace;
    }

    /**
     * Must run before nearly every other method, because it stores the context they all use. It
     * also starts the network-time fetch in the background.
     */
    public void init(Context mainActivity) {
        this.mContext = mainActivity;
        this.mVibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);

        //初始化firebase
        FirebaseApp.initializeApp(mContext);
        // Taken after initializeApp, so the log methods and setUserId have a handle to use. Before
        // init the field is null and any logging call throws.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);

        ((Activity) this.mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.fetchNtpTime();
    }

    public void initUmeng(String appKey) {
        if (UMENG_LOG)
            this._initUmeng(appKey);
    }

    /**
     * Separate from init. Every billing, login, leaderboard and cloud-save method delegates to
     * mGooglePay, so this must run before any of them.
     */
    public void initGoolgeIab(Context mainActivity, IJsBridgeHandler jsBridgeHandler) {
        // initialize IAB
        this.mGooglePay = new GooglePay();
        this.mGooglePay.init((Activity) mainActivity, jsBridgeHandler);
    }

    /**
     * time is in milliseconds and is passed to Vibrator.vibrate. On a device without a vibrator
     * the call only logs.
     */
    public static void shake(int time) {
        if (getInstance().mVibrator.hasVibrator()) {
            getInstance().mVibrator.vibrate(time);
        } else {
            Log.d(LogTag, "no vibrate");
        }
    }

    public void setNotificationIcon(int id) {
        // Stored in a static field on LocalReceiver, so one icon applies to every notification it
        // shows.
        LocalReceiver.RES_ID = id;
    }

    /**
     * Cancels notifications this app has already posted. Alarms that are still pending are left in
     * place.
     */
    private void clearAllNotification() {
        Context mContext = getInstance().mContext;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Fires once after time seconds on the elapsed-realtime clock, so changing the wall clock does
     * not move it. For example, time 3600 fires 3,600,000 ms after the call. time * 1000 is
     * computed in int, so time must stay at or below 2,147,483. Every call uses the same action,
     * data URI and request code 0, so with FLAG_CANCEL_CURRENT a new call replaces the pending one
     * instead of adding a second.
     */
    public static void createNotification(int time, String title, String content) {
        Context mContext = getInstance().mContext;
        String name = "Notify";
        String action = mContext.getPackageName() + "." + name;
        Log.d(LogTag, "createNotification");
        final AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        try {
            Intent intent = new Intent(mContext, LocalReceiver.class);
            intent.setData(Uri.parse("custom://" + name));
            intent.setAction(action);
            intent.putExtra("content", content);
            intent.putExtra("title", title);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            long currentT = SystemClock.elapsedRealtime();
            long msec = time * 1000;
            // On M and later setExactAndAllowWhileIdle fires even in Doze. From KitKat on, plain
            // set may be delayed, so setExact is used there. Older releases treat set as exact.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentT + msec, pendingIntent);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentT + msec, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, currentT + msec, pendingIntent);
            }
            Log.d(LogTag, "createNotification");
        } catch (Exception e) {
            Log.d(LogTag, "createNotification exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only stores the settings. Nothing is scheduled until onPause passes them to the private
     * overload.
     */
    public static void createNotification(String title, int hour1, int hour2, String content1, String content2) {
        getInstance().notifyHour1 = hour1;
        getInstance().notifyHour2 = hour2;
        getInstance().notifyTitle = title;
        getInstance().notifyContent1 = content1;
        getInstance().notifyContent2 = content2;
    }

    /**
     * Schedules a daily reminder for today at hour:30:00, local time. An hour of -1 means "not
     * configured", which is also the field default, so nothing is scheduled until the
     * five-argument createNotification has been called. The calendar keeps the current
     * milliseconds. If that time has already passed today, the reminder is set for tomorrow.
     */
    private void createNotification(int hour, String content) {
        if (hour == -1)
            return;

        String title = this.notifyTitle;
        Context mContext = getInstance().mContext;
        try {
            final AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance(); //生成时间对象
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            // Example: at 14:45, hour 9 gives 09:30 tomorrow and hour 20 gives 20:30 today. The
            // equality case (<=) also moves forward a day.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // 发送通知Intent
            String name = hour + "Notify";
            String action = mContext.getPackageName() + "." + name;
            Intent intent = new Intent(mContext, LocalReceiver.class);
            intent.setData(Uri.parse("custom://" + name));
            intent.setAction(action);
            intent.putExtra("content", content);
            intent.putExtra("title", title);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // RTC_WAKEUP follows the wall clock, unlike the elapsed-realtime alarms of the
                // public overload. The reminder therefore tracks local time.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
            Log.d(LogTag, "createNotification");
        } catch (Exception e) {
            Log.d(LogTag, "createNotification exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException.
     */
    public static ApplicationInfo getApplicationInfo() {
        PackageManager packageManager = getInstance().mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(getInstance().mContext), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    public static String getApplicationName() {
        ApplicationInfo applicationInfo = SysManager.getApplicationInfo();
        PackageManager packageManager = getInstance().mContext.getPackageManager();
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * "1.0.0" is returned only if the lookup of the app's own package throws.
     */
    public static String getPackageVersion() {
        PackageManager packageManager = getInstance().mContext.getPackageManager();
        String versionName = "1.0.0";
        try {
            versionName = packageManager.getPackageInfo(getInstance().mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to 1 when the package lookup throws.
     */
    public static int getBuildCode() {
        int versionCode = 1;
        PackageManager packageManager = getInstance().mContext.getPackageManager();
        try {
            versionCode = packageManager.getPackageInfo(getInstance().mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Also makes the advertising id the Firebase user id through setUserId. It is called from the
     * background thread in checkAdvertisingIdClient.
     */
    public void setAdId(String aaid) {
        this.adid = aaid;
        this.setUserId(this.adid);
    }

    public static String getAdId() {
        return getInstance().adid;
    }

    // GAID advertising id
    public void checkAdvertisingIdClient() {
        final Context mContext = this.mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String aaid = "";
                // 0 表示 Google Play 服务可用
                boolean isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(mContext) == 0;
                if (isGooglePlayServicesAvailable) {
                    try {
                        aaid = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                        Log.d(LogTag, "Get aaid=" + aaid);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Log.d(LogTag, "Can't get aaid");
                    // Without Play services, a UUID is built from 16 bytes of a Random seeded
                    // with the ANDROID_ID hash, so the same device gets the same id.
                    byte[] seed = new byte[16];
                    String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Random random = new Random();
                    random.setSeed(androidId.hashCode());
                    random.nextBytes(seed);
                    UUID uuid = UUID.nameUUIDFromBytes(seed);
                    aaid = uuid.toString();
                }
                SysManager.getInstance().setAdId(aaid);
            }
        }).start();
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    /**
     * Returns the current user id, which is "default" until setAdId has run.
     */
    public String customUUID() {
        return this.userId;
    }

    // 设置 FIREBASE 用户id
    void setUserId(String userId) {
        getInstance().userId = userId;
        getInstance().mFirebaseAnalytics.setUserId(userId);
    }

    /**
     * Both keys carry the same number. Firebase records wins and fails under the one event
     * "level_up", told apart by level_win or level_fail. Umeng uses a separate "level_fail" event.
     * The level of a win also becomes the user level that getUserLevel answers.
     */
    public static void logLevelEvent(int win) {
        getInstance().userLevel = win;
        Bundle bundle = new Bundle();
        bundle.putInt("level", win);
        bundle.putInt("level_win", win);
        getInstance().mFirebaseAnalytics.logEvent("level_up", bundle);
        Log.d(LogTag, "logevent level: " + win);

        if (UMENG_LOG)
            getInstance().uLogLevelEvent(win);
    }

    /**
     * Sends an empty bundle, and only to Firebase. No Umeng login event is sent from here.
     */
    public static void logLogin() {
        Bundle bundle = new Bundle();
        getInstance().mFirebaseAnalytics.logEvent("login", bundle);
    }

    /**
     * The price goes to Firebase as a float under "price", and to Umeng when UMENG_LOG is on.
     */
    public static void logPurchase(float price) {
        Bundle bundle = new Bundle();
        bundle.putFloat("price", price);
        getInstance().mFirebaseAnalytics.logEvent("purchase", bundle);
        if (UMENG_LOG)
            getInstance().uLogPurchase(price);
    }

    /**
     * Unlike logLevelEvent, this does not change userLevel.
     */
    public static void logLevelFailEvent(int fail) {
        Bundle bundle = new Bundle();
        bundle.putInt("level", fail);
        bundle.putInt("level_fail", fail);
        getInstance().mFirebaseAnalytics.logEvent("level_up", bundle);
        Log.d(LogTag, "logevent level fail: " + fail);

        if (UMENG_LOG)
            getInstance().uLogLevelFailEvent(fail);
    }

    /**
     * Umeng receives the target string under the key "click", as the event named "click".
     */
    public static void logClickEvent(String target) {
        Bundle bundle = new Bundle();
        bundle.putString("target", "1");
        getInstance().mFirebaseAnalytics.logEvent("click", bundle);

        if (UMENG_LOG)
            getInstance().uLogEvent("click", target);
    }

    public static void logUseProp(String propName) {
        Bundle bundle = new Bundle();
        bundle.putString("prop_name", propName);
        getInstance().mFirebaseAnalytics.logEvent("prop_use", bundle);

        if (UMENG_LOG)
            getInstance().uLogUseProp(propName);
    }

    /**
     * Sent only to Umeng. Nothing is recorded when UMENG_LOG is false.
     */
    public static void logUseStyle(String styleName) {
        if (UMENG_LOG)
            getInstance().uLogUseStyle(styleName);
    }

    /**
     * Sent only to Umeng. uDailyChallenge maps the result code to a label.
     */
    public static void logDailyChallenge(int result) {
        if (UMENG_LOG)
            getInstance().uDailyChallenge(result);
    }

    /**
     * key serves as both the event name and its single parameter name. For example,
     * logEvent("coins", 50) logs event "coins" with coins=50.
     */
    public static void logEvent(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        getInstance().mFirebaseAnalytics.logEvent(key, bundle);
        Log.d(LogTag, "logevent key: " + key + ", value=" + value);

        if (UMENG_LOG)
            getInstance().uLogEvent(key, value);
    }

    // UMENG 日志
    void uLogLevelEvent(int win) {
        Map<String, Object> map = new HashMap<>();
        map.put("level_win", String.valueOf(win));
        map.put("level", String.valueOf(win));
        MobclickAgent.onEventObject(this.mContext, "level_up", map);
    }

    /**
     * level_fail goes in as an Integer while level goes in as a string. The Umeng event name is
     * "level_fail", not the Firebase "level_up".
     */
    void uLogLevelFailEvent(int fail) {
        Map<String, Object> map = new HashMap<>();
        map.put("level_fail", fail);
        map.put("level", String.valueOf(fail));
        MobclickAgent.onEventObject(this.mContext, "level_fail", map);
    }

    void uLogEvent(String key, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(this.mContext, key, map);
    }

    void uLogEvent(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(this.mContext, key, map);
    }

    void uLogPurchase(float price) {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        MobclickAgent.onEventObject(this.mContext, "purchase", map);
    }

    void uLogLogin() {
        HashMap<String, Object> map = new HashMap<>();
        MobclickAgent.onEventObject(this.mContext, "login", map);
    }

    void uLogUseProp(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("prop_name", name);
        MobclickAgent.onEventObject(this.mContext, "prop_use", map);
    }

    void uLogUseStyle(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("style", name);
        MobclickAgent.onEventObject(this.mContext, "style_use", map);
    }

    /**
     * Only result 1 is reported as "fail". Any other value, such as 0 or 2, is reported as "win".
     */
    void uDailyChallenge(int result) {
        Map<String, Object> map = new HashMap<>();
        if (result == 1)
            map.put("result", "fail");
        else
            map.put("result", "win");
        MobclickAgent.onEventObject(this.mContext, "daily_challenge", map);
    }

    // Google Pay 调用
    public static void startPay(String skuId) {
        Log.d(LogTag, "googlePay skuId=" + skuId);
        mInstace.mGooglePay.startPay(skuId);
    }

    public static void startSubPay(String subsId) {
        Log.d(LogTag, "googleSub skuId=" + subsId);
        mInstace.mGooglePay.startSubPay(subsId);
    }

    public static void querySubResult() {
        getInstance().mGooglePay.querySubResult();
    }

    /**
     * Takes semicolon-separated ids, so "a;b" is queried as ["a", "b"]. isLocalCurrencyReady
     * reports whether the helper has filled its currency list yet.
     */
    public static void queryLocalCurrency(String skuIds) {
        String[] skus = skuIds.split(";");
        mInstace.mGooglePay.querySkuDetails(skus);
    }

    /**
     * Returns 1 or 0 rather than a boolean, so the flag is passed on as a plain int.
     */
    public static int isLocalCurrencyReady() {
        if (mInstace.mGooglePay.localCurrentcyReady)
            return 1;
        else
            return 0;
    }

    /**
     * Joins the helper's list with ";". For example, [x, y, z] gives "x;y;z", and an empty list
     * gives "".
     */
    public static String getLocalCurrency() {
        String result = "";
        for (String skuId : mInstace.mGooglePay.localCurrencyList) {
            if (result == "") {
                result = skuId;
            } else {
                result = result + ";" + skuId;
            }
        }
        return result;
    }

    /**
     * Asks the helper for history. getPurchaseHistory then returns whatever list the helper holds.
     */
    public static void queryPurchaseHistory() {
        mInstace.mGooglePay.queryPurchaseHistory();
    }

    /**
     * Uses the same ";" joining as getLocalCurrency.
     */
    public static String getPurchaseHistory() {
        String result = "";
        for (String skuId : mInstace.mGooglePay.getPurchaseHistory()) {
            if (result == "") {
                result = skuId;
            } else {
                result = result + ";" + skuId;
            }
        }
        return result;
    }

    // google play in review in app
    private void doGoogleReviewInApp() {
        Log.d(LogTag, "doGoogleReview");
        final Context mActivity = this.mContext;
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ReviewManager manager = ReviewManagerFactory.create(mActivity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                    @Override
                    public void onSuccess(final ReviewInfo info) {
                        // We can get the ReviewInfo object
                        Task<Void> flow = manager.launchReviewFlow((Activity) mActivity, info);

                        flow.addOnFailureListener(new OnFailureListener() {
                                    public void onFailure(Exception e) {
                                        Log.d(LogTag, "Exception : " + e.toString());
                                    }
                                }
                        ).addOnCompleteListener(new OnCompleteListener<Void>() {
                            public void onComplete(Task<Void> task) {
                                Log.d(LogTag, "describeContents : " + info.describeContents());
                                Log.d(LogTag, "Successful");
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // There was some problem, log or handle the error code.
                                Log.e(LogTag, "OnFailureListener");
                            }
                        }
                );
            }
        });
    }

    // google play review method
    void doGoogleReview() {
        try {
            final String str = "market://details?id=";
            Intent reviewIntent = new Intent(Intent.ACTION_VIEW);
            reviewIntent.setData(Uri.parse(str + this.mContext.getPackageName()));
            this.mContext.startActivity(reviewIntent);
        } catch (Exception e) {
            Toast.makeText(this.mContext, "Please install Google Play Market First!", Toast.LENGTH_SHORT).show();
            Log.d(LogTag, "review exception :" + e.toString());
        }
    }

    /**
     * Uses the store-page path, not the in-app review flow.
     */
    public static void review() {
        mInstace.doGoogleReview();
    }

    // 分享
    public static void shareText(String title, String text) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, text);

        getInstance().mContext.startActivity(Intent.createChooser(textIntent, title));
    }

    // 加载图片
    private ImageView createLaunchImage() {
        Log.d(LogTag, "createLaunchImage");
        if (mWelcomeImage == null) {
            mWelcomeImage = new ImageView(mContext);
        }
        mWelcomeImage.setImageResource(R.drawable.logo);
        mWelcomeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcomeImage;
    }

    private ImageView createLaunchImage(int resId) {
        Log.d(LogTag, "createLaunchImage");
        if (mWelcomeImage == null) {
            mWelcomeImage = new ImageView(mContext);
        }
        mWelcomeImage.setImageResource(resId);
        mWelcomeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mWelcomeImage;
    }

    /**
     * Adds a fixed 1024 x 1024 pixel view over the content. Call it at most once per activity: the
     * same ImageView is reused, and a view that already has a parent cannot be added again.
     */
    public void addWelcomView(int resId) {
        ViewGroup.LayoutParams params = new WindowManager.LayoutParams(512 * 2, 512 * 2);
        ((Activity) this.mContext).addContentView(createLaunchImage(resId), params);
    }

    /**
     * delay is in milliseconds; the view is hidden on the UI thread once it has passed. The view is
     * captured before posting, so if no welcome view was added yet, nothing happens. It is only
     * set to GONE, not removed.
     */
    public static void clearWelcomeView(final int delay) {
        // The image is read now, when the task is posted, not when it runs.
        Log.d(LogTag, "java clearWelcomeImage");
        final ImageView welcomeImage = getInstance().mWelcomeImage;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (welcomeImage != null) {
                    welcomeImage.setVisibility(View.GONE);
                }
            }
        }, delay);
    }

    /**
     * Same as the resource-id overload but always shows R.drawable.logo, under the same call-once
     * rule.
     */
    public void addWelcomView() {
        ViewGroup.LayoutParams params = new WindowManager.LayoutParams(512 * 2, 512 * 2);
        ((Activity) this.mContext).addContentView(createLaunchImage(), params);
    }

    // 其他方法
    public static void debug(final String message) {
        Log.d(LogTag, message);
    }

    public static String decode(String raw) {
        return games.a.a.a.b(raw);
    }

    /**
     * Registers with channel "google" as a phone device. AUTO page mode lets Umeng track activity
     * pages on its own.
     */
    private void _initUmeng(String appKey) {
        UMConfigure.init(this.mContext, appKey, "google", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    // 网络时间
    private void fetchNtpTime() {
        final SntpClient sntpClient = new SntpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sntpClient.requestTime("time.windows.com", 3000)) {
                    SysManager.this.ntpTime = (int) (sntpClient.getNtpTime() / 1000);
                    Log.d(LogTag, "time(s): " + SysManager.this.ntpTime);
                }
            }
        }).start();
    }

    /**
     * A snapshot taken once, at fetch time. It does not advance, and 0 means the fetch has not
     * finished or failed.
     */
    public static int serverTime() {
        return getInstance().ntpTime;
    }

    // 设备适配
    public static int dip2px(int dpValue) {
        final float scale = getInstance().mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction. For example, 100 px at density 2.75 gives 36.36 + 0.5,
     * which truncates to 36.
     */
    public static int px2dip(int pxValue) {
        final float scale = getInstance().mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // google login && cloud save
    public static String checkLogin() {
        return getInstance().mGooglePay.getLoginDisplayName();
    }

    public static void doLogin() {
        getInstance().mGooglePay.doLogin("", false);
    }

    /**
     * Differs from doLogin only in passing true as the second argument.
     */
    public static void doLogin4Game() {
        getInstance().mGooglePay.doLogin("", true);
    }

    public static void doLogout() {
        getInstance().mGooglePay.doLogOut();
    }

    public static void commitScore(String id, int score) {
        getInstance().mGooglePay.commitScore(id, score);
    }

    public static void tryShowLeaderBord(String id) {
        getInstance().mGooglePay.tryShowLeaderBord(id);
    }

    public static void saveGame(String data) {
        getInstance().mGooglePay.saveGame(data);
    }

    /**
     * Removes reminders already shown when the app returns to the foreground. Alarms still pending
     * keep their schedule.
     */
    public void onResume() {
        Log.d(LogTag, "onResume");
        this.clearAllNotification();
        if (UMENG_LOG)
            MobclickAgent.onResume(this.mContext);
    }

    /**
     * Reschedules both daily reminders each time the app goes to the background. Repeated pauses
     * replace the same PendingIntents rather than adding more alarms. Each alarm fires once, and
     * the next pause sets it again.
     */
    public void onPause() {
        Log.d(LogTag, "onPause");
        if (UMENG_LOG)
            MobclickAgent.onPause(this.mContext);
        this.createNotification(this.notifyHour1, this.notifyContent1);
        this.createNotification(this.notifyHour2, this.notifyContent2);
    }

    /**
     * The null checks cover the case where init or initGoolgeIab never ran.
     */
    public void onDestroy() {
        Log.d(LogTag, "onDestroy");
        if (this.mVibrator != null) {
            this.mVibrator.cancel();
        }

        if (this.mGooglePay != null) {
            this.mGooglePay.release();
        }
    }

    /**
     * Forwards every activity result to the billing helper. Results are dropped if initGoolgeIab
     * has not run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mGooglePay != null) {
            this.mGooglePay.onActivityResult(requestCode, resultCode, data);
        }
    }
}
