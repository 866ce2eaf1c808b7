/*
 * Wraps the in-app billing client, Google sign-in, leaderboards and saved-game snapshots for one
 * Activity, and reports each outcome back through an IJsBridgeHandler. Every billing entry point
 * first checks billingClient.a(); when it returns false, it hands a connection listener to
 * billingClient.a(...) and repeats its work inside that listener. Purchases from launched flows
 * arrive at purchaseUpdateListener and go through handlePurchase, which acknowledges and later
 * consumes them. saveGame, onActivityResult, writeSnapshot and loadSnapshot share saveContent, and
 * sign-in results drive the pending loginedHandler. init must run before any billing call, and
 * onActivityResult must be forwarded from the Activity for sign-in and save results to arrive.
 */
package games.cg.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.b;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.d_2;
import com.google.android.gms.games.e_2;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

/**
 * Holds per-Activity state: the billing client, the latest product and purchase lists, the
 * signed-in account seen by this object and the pending post-login action, all read and written
 * from the listener callbacks below.
 */
public class GooglePay {
    private static final String TAG = "dogz.log";
    private Activity activity;
    private IJsBridgeHandler jsHandler;
    /**
     * Created only in init; every billing method and release dereference it, so calling any of
     * them before init throws a NullPointerException.
     */
    private c billingClient;

    //是否消耗
    private final int consumeImmediately = 0;//立刻
    /**
     * The two values passed as consumeType to consumePuchase. With consumeImmediately a successful
     * consume notifies jsHandler.AfterPurchased. With consumeDelay there is no notification on
     * success, because handlePurchase already notified, and a failed consume can schedule a retry.
     */
    private final int consumeDelay = 1;//延迟

    /**
     * Created with no Looper argument, so it binds to the thread that constructs this object; the
     * 2000 ms consume delay and the 5000 ms retry are posted here.
     */
    private Handler handler = new Handler();

    /**
     * Filled by querySkuDetails with one "sku|price" entry per product. Read it only once
     * localCurrentcyReady is true or after jsHandler.LocalCurrencyReady fires.
     */
    public List<String> localCurrencyList = new ArrayList<>();
    /**
     * Cleared at the start of every querySkuDetails call and set true only after a successful
     * result has been fully copied into localCurrencyList.
     */
    public boolean localCurrentcyReady = false;
    /**
     * Product ids of stored "subs" purchases whose a() equals this app's package name; rebuilt on
     * each querySubResult call.
     */
    List<String> subs = new ArrayList<>();

    /**
     * Registers purchaseUpdateListener on the new client, so the result of every flow started by
     * startPay or startSubPay is delivered to that listener rather than to the caller.
     */
    public void init(Activity act, IJsBridgeHandler hander) {
        this.activity = act;
        this.jsHandler = hander;
        billingClient = c.a(activity).a()
                .a(purchaseUpdateListener).b();
    }

    /**
     * In-app product ids whose history record has state 1; cleared and refilled by
     * _queryPurchaseHistory, and exposed as the same live list through getPurchaseHistory.
     */
    List<String> purchaseHistory = new ArrayList<>();
    /**
     * Receives flow results. Code 0 with a non-null list sends each purchase to handlePurchase.
     * Code 7 runs queryAndConsumePurchase, which re-runs the consume pass over stored purchases.
     * Any other code is only logged, and jsHandler is not told.
     */
    private m  purchaseUpdateListener = new m(){
        @Override
        public void a(g billingResult,
                                               List<j> purchases) {//可以监听下错误代码，做出对应反馈
            Log.e(TAG,billingResult.b());
            if (billingResult.a() == 0
                    && purchases != null) {
                for (j purchase : purchases) {
                    handlePurchase(purchase);
                }
            }else if (billingResult.a() ==
                    7) {
                // Item already owned
                queryAndConsumePurchase();
            }
            else {
                // Handle any other error codes.
                Log.d(TAG,"error code="+billingResult.a());
            }
        }
    };



    /**
     * Requests price details for the given "inapp" product ids and stores them as "sku|price". For
     * example, ids {"gem_100"} with price "$0.99" produce the single entry "gem_100|$0.99". The
     * list and flag are reset before any network work, so a caller that polls localCurrentcyReady
     * sees false until the new answer is stored.
     */
    public void querySkuDetails(String[] name) {
        localCurrencyList.clear();
        localCurrentcyReady = false;
        Log.d(TAG, "querySkuDetails skuID size="+name.length);
        List<String>  skuList = new ArrayList<>();
         for(String s : name) {
             skuList.add(s);
         }
         o.a builder = o.c();
        builder.a(skuList).a("inapp");
        // When the client is not ready, the detail query runs inside the connection callback, and
        // only if that callback reports code 0.
        if(!billingClient.a()){
            billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    //判断初始化返回码是否ok,如果ok，就可以连接到googleplay,可以支付操作了
                    if (billingResult.a() == 0) {
                        // The builder captured from the outer scope is built here, after
                        // connection, so the same product ids and "inapp" type are sent.
                        billingClient.a(builder.a(), new p() {
                            @Override
                            public void a(com.android.billingclient.api.g billingResult,
                                                                   List<n> skuDetailsList) {
                                // 获取商品列表，可以在这里进行相关业务逻辑的处理，比如Sku和skuID对应关系的映射.
                                if (billingResult.a() == 0) {
                                    Log.d(TAG, "获取商品列表 size=" + skuDetailsList.size());
                                    for (n skuDetail : skuDetailsList) {
                                        String sku = skuDetail.b();
                                        String price = skuDetail.e();
                                        // Entries are appended rather than replaced, and the list
                                        // was cleared only at the start of this call, so two
                                        // overlapping calls can both add to it.
                                        localCurrencyList.add(sku + "|" + price);
                                        Log.d(TAG, sku + "|" + price);
                                    }
                                    // The flag is set only after the loop, so a reader that sees
                                    // true also sees every entry from this response.
                                    localCurrentcyReady = true;
                                    if(jsHandler != null)
                                        jsHandler.LocalCurrencyReady();
                                }



                            }
                        });
                    }else {
                        // On a failed connection the list stays empty, the flag stays false and
                        // jsHandler gets no callback.
                        Log.d(TAG,"querySkuDetails getResponseCode():"+billingResult.a());
                    }
                }
                @Override
                public void a() {
                    // A disconnect is only logged; nothing reconnects until the next call that
                    // finds billingClient.a() false.
                    Log.d(TAG, "querySkuDetails onBillingServiceDisconnected");
                }
            });
        }
        else{
            Log.d(TAG, "billingClient.isReady");
            // Ready path: the same result handling as the connected branch above, without the
            // connection step.
            billingClient.a(builder.a(), new p() {
                @Override
                public void a(com.android.billingclient.api.g billingResult,
                                                       List<n> skuDetailsList) {
                    // 获取商品列表，可以在这里进行相关业务逻辑的处理，比如Sku和skuID对应关系的映射.
                    if (billingResult.a() == 0) {
                        Log.d(TAG, "获取商品列表 size=" + skuDetailsList.size());
                        for (n skuDetail : skuDetailsList) {
                            String sku = skuDetail.b();
                            String price = skuDetail.e();
                            localCurrencyList.add(sku + "|" + price);
                            Log.d(TAG, sku + "|" + price);
                        }
                        localCurrentcyReady = true;
                        if(jsHandler != null)
                            jsHandler.LocalCurrencyReady();
                    }



                }
            });
        }
    }

    /**
     * Reports this app's stored subscriptions to jsHandler as one string of product ids joined by
     * ";", for example "vip_month;vip_year", or "" when none match. The purchase list is read
     * directly from billingClient.a("subs").a(), with no result listener.
     */
    public void querySubResult() {
        subs.clear();
        if(!billingClient.a()){

            billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    if (billingResult.a() == 0) {
                        // Runs only after a connection reported code 0; a failed connection sends
                        // nothing to jsHandler.
                        List<j> purchases =
                                 billingClient.a("subs").a();
                        for (j purchase : purchases) {
                            Log.d(TAG,"query:"+purchase.b());
                            // Purchases whose a() differs from this Activity's package name are
                            // logged but left out of the result.
                            if (activity.getPackageName().equals(purchase.a())) {
                                subs.add(purchase.b());

                            }
                        }
                        // Joins with ";" only between entries: the first id becomes the whole
                        // string, and each later id is appended after a separator.
                        String result = "";
                        for(String s:subs){
                            if(result=="")
                                result =s;
                            else result =result+";"+s;
                        }
                        if(jsHandler != null)
                            jsHandler.getSubsResult(result);
                    }
                }
                @Override
                public void a() {

                }
            });

        }
        else{
            // Ready path: the same filtering and joining as the connected branch, with the log
            // placed after the filter.
            List<j> purchases = billingClient.a("subs").a();
            for (j purchase : purchases) {
                if (activity.getPackageName().equals(purchase.a())) {
                    subs.add(purchase.b());
                }
                Log.d(TAG,"query:"+purchase.b());
            }
            String result = "";
            for(String s:subs){
                if(result=="")
                    result =s;
                else result =result+";"+s;
            }
            if(jsHandler != null)
                jsHandler.getSubsResult(result);
        }


    }

    /**
     * Starts a subscription purchase for one product id. It queries details with type "subs", then
     * launches a flow for each returned detail. The purchase result comes back through
     * purchaseUpdateListener, not through this method.
     */
    public void startSubPay(String skuName) {
        List<String>  skuList = new ArrayList<>();
        skuList.add(skuName);
        o.a builder = o.c();
        builder.a(skuList).a("subs");


        if(!billingClient.a()){
            billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    // 谷歌支付已经连接就绪，现在可以查询已经购买列表或进行购买操作
                    // 查询商品
                    billingClient.a(builder.a(),
                            new p() {
                                @Override
                                public void a(g billingResult,
                                                                       List<n> skuDetailsList) {
                                    if (billingResult.a() == 0) {
                                        for (n skuDetail : skuDetailsList) {
                                            Log.d(TAG, "发起购买 支付 sku:" + skuDetail.b());
                                            // Each flow is built from a single detail object, so a
                                            // response with several details would launch several
                                            // flows in a row.
                                            f flowParams = f.i().a(skuDetail).a();
                                            billingClient.a(activity, flowParams);
                                        }
                                    } else {
                                        // A failed detail query is only logged; the caller and
                                        // jsHandler get no signal.
                                        Log.d(TAG, "fetch suk list error: " + billingResult.a());
                                    }
                                }
                            });

                }
                @Override
                public void a() {
                    Log.d(TAG, "startPay onBillingServiceDisconnected");
                }
            });
        }
        else{
            // 查询商品
            billingClient.a(builder.a(),
                    new p() {
                        @Override
                        public void a(g billingResult,
                                                               List<n> skuDetailsList) {
                            if (billingResult.a() == 0) {
                                for (n skuDetail : skuDetailsList) {
                                    Log.d(TAG, "发起购买 支付 sku:" + skuDetail.b());
                                    f flowParams = f.i().a(skuDetail).a();
                                    billingClient.a(activity, flowParams);
                                }
                            } else {
                                Log.d(TAG, "fetch suk list error: " + billingResult.a());
                            }
                        }
                    });

        }

    }

    /**
     * Starts an in-app purchase for one product id after running the consume pass. The
     * queryAndConsumePurchase call returns without waiting, so nothing here orders that pass
     * before the detail query or the flow launch.
     */
    public void startPay(String name) {
        Log.d(TAG, "startConnection skuID="+name);
        List<String>  skuList = new ArrayList<>();
        skuList.add(name);
        o.a builder = o.c();
        builder.a(skuList).a("inapp");
        if(!billingClient.a()){
            billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    //判断初始化返回码是否ok,如果ok，就可以连接到googleplay,可以支付操作了
                    if (billingResult.a() == 0) {
                        Log.d(TAG, "The BillingClient is ready");
                        //Query find the list of [may] unsatisfied purchases and process immediately
                        queryAndConsumePurchase();
                        billingClient.a(builder.a(), new p() {
                            @Override
                            public void a(com.android.billingclient.api.g billingResult,
                                                                   List<n> skuDetailsList) {
                                // 获取商品列表，可以在这里进行相关业务逻辑的处理，比如Sku和skuID对应关系的映射.
                                if (billingResult.a() == 0) {
                                    Log.d(TAG, "开启谷歌支付 获取商品列表 size=" + skuDetailsList.size());
                                    for (n skuDetail : skuDetailsList) {
                                        Log.d(TAG, "发起购买 支付 sku:" + skuDetail.b());
                                        f flowParams = f.i().a(skuDetail).a();
                                        billingClient.a(activity, flowParams);
                                    }
                                }else {
                                    Log.d(TAG,"fetch suk list error: "+billingResult.a());
                                }


                            }
                        });
                    }else {
                        // A failed connection is reported to the player only as this toast, and
                        // jsHandler is not told.
                        Log.d(TAG,"开启谷歌支付 getResponseCode():"+billingResult.a());
                        Toast t = Toast.makeText(activity,"Please Login Google Account First!", Toast.LENGTH_SHORT);
                        t.show();
                    }
                }
                @Override
                public void a() {
                    Log.d(TAG, "startPay onBillingServiceDisconnected");
                }
            });
        }
        else{
            Log.d(TAG, "billingClient.isReady");

            //Query find the list of [may] unsatisfied purchases and process immediately
            queryAndConsumePurchase();
            billingClient.a(builder.a(), new p() {
                @Override
                public void a(com.android.billingclient.api.g billingResult,
                                                       List<n> skuDetailsList) {
                    // 获取商品列表，可以在这里进行相关业务逻辑的处理，比如Sku和skuID对应关系的映射.
                    if (billingResult.a() == 0) {
                        Log.d(TAG, "开启谷歌支付 获取商品列表 size=" + skuDetailsList.size());
                        for (n skuDetail : skuDetailsList) {
                            Log.d(TAG, "发起购买 支付 sku:" + skuDetail.b());
                            f flowParams = f.i().a(skuDetail).a();
                            billingClient.a(activity, flowParams);
                        }
                    }else {
                        Log.d(TAG,"fetch suk list error: "+billingResult.a());
                    }


                }
            });
        }
    }
    /**
     * Returns the live list that _queryPurchaseHistory clears and refills, so callers should read
     * it after jsHandler.FetchedPurchaseHistory fires.
     */
    public List<String> getPurchaseHistory() {
        return purchaseHistory;
    }
    /**
     * Connects if needed, then refreshes purchaseHistory; a failed connection leaves the previous
     * list untouched.
     */
    public void queryPurchaseHistory() {
        if(!billingClient.a()){
            billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    //判断初始化返回码是否ok,如果ok，就可以连接到googleplay,可以支付操作了
                    if (billingResult.a() == 0) {
                        _queryPurchaseHistory();
                    }
                    else {
                        Log.d(TAG,"querySkuDetails getResponseCode():"+billingResult.a());
                    }
                }
                @Override
                public void a() {
                    Log.d(TAG, "querySkuDetails onBillingServiceDisconnected");
                }
            });
        }
        else{
            Log.d(TAG, "billingClient.isReady");
            _queryPurchaseHistory();

        }
    }
    /**
     * Rebuilds purchaseHistory from the "inapp" purchase history. The list is cleared before the
     * query returns, so it is empty while the answer is pending. Each record's b() and c() strings
     * build a purchase object; a JSONException skips only that record. jsHandler is notified only
     * when the code is 0 and the list is non-null.
     */
    private void _queryPurchaseHistory() {
        purchaseHistory.clear();
        Log.d(TAG, "queryPurchaseHistory");
        billingClient.a("inapp", new l() {
            @Override
            public void a(g billingResult,
                                       List<k> purchasesList) {
                if (billingResult.a() == 0
                        && purchasesList != null) {

                    for (k purchaseHistoryRecord : purchasesList) {
                        // Process the result.
                        try{
                            com.android.billingclient.api.j purchase= new com.android.billingclient.api.j(purchaseHistoryRecord.b(),purchaseHistoryRecord.c());
                            // 1 = purchased
                            if(purchase.d()== 1){
                                Log.d(TAG,"purchased sku : "+purchase.b());
                                // Only b() of each state-1 record is kept, so a product bought
                                // several times can appear more than once.
                                purchaseHistory.add(purchase.b());
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    // Fires after the whole loop, including when no record qualified and the list
                    // stays empty.
                    if(jsHandler != null)
                        jsHandler.FetchedPurchaseHistory();
                }
            }
        });
    }

    /**
     * Walks the "inapp" purchase history and, for each state-1 record, consumes it through the
     * immediate path, so each successful consume fires jsHandler.AfterPurchased. It also
     * acknowledges records whose e() is false. It is called from the code-7 branch of
     * purchaseUpdateListener, from startPay and from the consume retry.
     */
    private void queryAndConsumePurchase(){
        billingClient.a("inapp", new l() {
            @Override
            public void a(g billingResult,
                                       List<k> purchasesList) {
                if (billingResult.a() == 0
                        && purchasesList != null) {

                    for (k purchaseHistoryRecord : purchasesList) {
                        // Process the result.
                        try{
                            com.android.billingclient.api.j purchase= new com.android.billingclient.api.j(purchaseHistoryRecord.b(),purchaseHistoryRecord.c());
                            // 1 = purchased
                            if(purchase.d()== 1){
                                // The consume request is issued before the acknowledge request,
                                // and neither waits for the other.
                                consumePuchase(purchase,consumeImmediately);
                                if(!purchase.e()){
                                    acknowledgePurchase(purchase);
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * Handles one purchase from a flow. State 1 acknowledges the purchase if e() is false, tells
     * jsHandler right away through AfterPurchased, and schedules the consume 2000 ms later with
     * consumeDelay, so that consume does not notify a second time. State 2 does nothing; any other
     * state is only logged.
     */
    private void handlePurchase(com.android.billingclient.api.j purchase) {
        // 1 = purchased, 2 = pending
        if(purchase.d()
                == 1){
            // Grant entitlement to the user.
            if (!purchase.e()) {
                // Acknolwedge purchase, then consume
                acknowledgePurchase(purchase);
            }else {
                Log.d(TAG,"已确认过物品");
            }

            // The consume is deferred through handler rather than issued now, so it starts 2000 ms
            // after the acknowledge request was sent.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    consumePuchase(purchase,consumeDelay);
                }
            },2000);

            // Notification does not wait for the acknowledge or the consume to succeed.
            if(jsHandler != null) jsHandler.AfterPurchased(purchase.b());

        }
        else if (purchase.d()
                == 2) {
            // Pending purchases are left until they complete.
        }
        else{
            // Unknown states leave the purchase untouched and send nothing to jsHandler.
            Log.d(TAG,"handlePurchase state: "+purchase.d());
        }
    }


    /**
     * Sends an acknowledge request keyed by purchase.c(). The result is only logged; a failure is
     * not retried here and is not reported to jsHandler.
     */
    private void acknowledgePurchase(com.android.billingclient.api.j purchase) {
        com.android.billingclient.api.a acknowledgePurchaseParams =
                com.android.billingclient.api.a.b()
                        .a(purchase.c())
                        .a();
        b acknowledgePurchaseResponseListener = new b() {
            @Override
            public void a(g billingResult) {
                if(billingResult.a() == 0)
                {
                    Log.i(TAG, "Acknowledge purchase success");
                }
                else{
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.a() +",\nerrorMsg="+billingResult.b());
                }
            }
        };

        billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }


    //消费商品
    private void consumePuchase(final com.android.billingclient.api.j purchase,int consumeType) {

        // Sends a consume request keyed by purchase.c(), and decides what happens on the answer
        // from consumeType, as described at the two constants.
        h.a builder = h.b();
        builder.a(purchase.c());
        i listener = new i() {
            @Override
            public void a(g billingResult, String purchaseToken) {
                Log.i(TAG,"onConsumeResponse, code="+billingResult.a());
                if (billingResult.a() == 0) {
                    Log.i(TAG,"onConsumeResponse,code=BillingResponseCode.OK");

                    //触发回调
                    if(consumeType==consumeImmediately){
                        // Only the immediate path notifies on success; the delay path was already
                        // notified by handlePurchase.
                        if(jsHandler != null)jsHandler.AfterPurchased(purchase.b());
                    }

                }
                else{
                    Log.i(TAG,"onConsumeResponse=getDebugMessage=="+billingResult.b());
                    // A retry happens only when both conditions hold: the type is consumeDelay,
                    // and the debug text contains that exact phrase. Any other failure is only
                    // logged. The retry reruns queryAndConsumePurchase after 5000 ms, which
                    // consumes through the immediate path.
                    if(consumeType==consumeDelay && billingResult.b().contains("Server error, please try again")){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryAndConsumePurchase();
                            }
                        }, 5000);
                    }
                }
            }
        };
        // The listener closes over purchase and consumeType, so each request keeps its own mode
        // even when several consumes overlap.
        billingClient.a(builder.a(), listener);
    }







    /**
     * needDriver picks which GoogleSignInOptions base to use, and when true it also adds
     * com.google.android.gms.drive.b.c. With no stored account it starts the sign-in Activity with
     * RC_SIGN_IN, and the answer arrives in onActivityResult. Otherwise it runs signinclient.b()
     * and handles that task's result here.
     */
    public void doLogin(String tag,boolean needDriver){
        // Configure Google Sign In
        GoogleSignInOptions gso;
        if(!needDriver){
            gso = new GoogleSignInOptions.a(GoogleSignInOptions.f)
                    .b().d();
        }
        else {
            gso = new GoogleSignInOptions.a(GoogleSignInOptions.g)
                    .a(com.google.android.gms.drive.b.c)
                    .b().d();
        }
        com.google.android.gms.auth.api.signin.c signinclient = com.google.android.gms.auth.api.signin.a.a(activity, gso);
        GoogleSignInAccount act= com.google.android.gms.auth.api.signin.a.a(activity);
        if(act == null){
            Intent signInIntent = signinclient.a();
            // The outcome of this branch is handled only by onActivityResult, so the host Activity
            // must forward its results there.
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
        else{
            com.google.android.gms.d.h<GoogleSignInAccount> task =signinclient.b();
            task.a(activity, new com.google.android.gms.d.d<GoogleSignInAccount>() {
                @Override
                public void onComplete(com.google.android.gms.d.h<GoogleSignInAccount> task) {
                    if (task.b()) {
                        // The signed in account is stored in the task's result.
                        signedInAccount = task.d();
                        Log.d(TAG,"signInSilently(): success: "+signedInAccount.e());
                        // This path sends "name||url:||" followed by h(), for example
                        // "Player||url:||" plus that value. The onActivityResult path sends only
                        // e(), so the receiver must accept both shapes.
                        if(jsHandler != null)jsHandler.loginGoogleSuccess(signedInAccount.e()+"||url:||"+signedInAccount.h());
                        // Runs the pending action set by tryShowLeaderBord, if any, and only while
                        // that action reports it is still valid.
                        if(loginedHandler!=null && !loginedHandler.isInvalid()){
                            loginedHandler.loginSuceess();
                        }
                    } else {
                        // Player will need to sign-in explicitly using via UI
                        if(jsHandler != null)jsHandler.loginGoogleFail();
                        // A failure tells jsHandler but does not fall back to the interactive
                        // sign-in Activity.
                        Log.d(TAG,"signInSilently(): failure", task.e());
                    }
                }
            });
        }
    }
    /**
     * Signs out only when an account is stored; with none stored, jsHandler gets no callback. The
     * completion callback does not check task.b(), so logoutGoogleSuccess fires whatever the
     * task's outcome.
     */
    public void doLogOut(){
        GoogleSignInOptions gso = new GoogleSignInOptions.a(GoogleSignInOptions.f)
                .b().d();

        com.google.android.gms.auth.api.signin.c signinclient = com.google.android.gms.auth.api.signin.a.a(activity, gso);
        GoogleSignInAccount act= com.google.android.gms.auth.api.signin.a.a(activity);
        if(act != null){
            signinclient.c()
                    .a(activity, new com.google.android.gms.d.d<Void>() {
                        @Override
                        public void onComplete(com.google.android.gms.d.h<Void> task) {
                            Log.d(TAG,"logout successs");
                            if(jsHandler != null)
                                jsHandler.logoutGoogleSuccess();

                        }
                    });
        }

    }
    /**
     * Returns e() of the stored account, or null when none is stored. This method does not change
     * signedInAccount.
     */
    public String getLoginDisplayName(){
        GoogleSignInOptions gso = new GoogleSignInOptions.a(GoogleSignInOptions.f)
                .b().d();
        com.google.android.gms.auth.api.signin.a.a(activity, gso);
        GoogleSignInAccount act= com.google.android.gms.auth.api.signin.a.a(activity);
        if(act != null)
            return act.e();
       else
            return null;
    }


    /**
     * Set only by the two sign-in paths in this object, so it stays null until one of them
     * finishes, even when an account is already stored on the device; tryShowLeaderBord relies on
     * that.
     */
    private GoogleSignInAccount signedInAccount = null;
    /**
     * Request code matched in onActivityResult to route the sign-in result.
     */
    final int RC_SIGN_IN = 39030;
    /**
     * At most one pending post-login action; tryShowLeaderBord replaces it, and it is never
     * cleared, only made invalid.
     */
    ILoginedHandler loginedHandler = null;
    /**
     * Handles only RC_SIGN_IN and RC_SAVED_GAMES; every other request code, including
     * RC_LEADERBOARD_UI, is logged and ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent spt_intent) {
        Log.d(TAG,"onActivityResult requestCode:"+requestCode);
        if(requestCode == RC_SIGN_IN) {//login
            com.google.android.gms.d.h<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a.a(spt_intent);
            try {
                // A failed sign-in surfaces as com.google.android.gms.common.api.b and is caught
                // below, where it is only logged, so jsHandler is not told.
                GoogleSignInAccount account = task.a(com.google.android.gms.common.api.b.class);
                // Assigned before the null check, so a null result clears any earlier account held
                // by this object.
                signedInAccount = account;
                if (account == null) {
                    Log.d(TAG, "login fail: account is null");
                    return;
                }

                Log.d(TAG, "login successs:"+account.c());
                if(jsHandler != null)jsHandler.loginGoogleSuccess(account.e());
                if(loginedHandler!=null && !loginedHandler.isInvalid()){
                    loginedHandler.loginSuceess();
                }

            } catch (com.google.android.gms.common.api.b e) {
                Log.d(TAG, "ApiException：" + e.getMessage());
            }
        }
        else if (requestCode == RC_SAVED_GAMES) {//save and continue game
            if (spt_intent != null) {
                // When an existing save is picked in the chooser, the extra names it and the save
                // is loaded rather than overwritten.
                if (spt_intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                    // Load a snapshot.
                    com.google.android.gms.games.e.e snapshotMetadata = (com.google.android.gms.games.e.e) spt_intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                    Log.d(TAG, "load game data:" + snapshotMetadata.g());
                    // The name taken from g() is what loadSnapshot opens.
                    loadSnapshot(snapshotMetadata.g());
                } else if (spt_intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                    // Create a new snapshot named with a unique string
                    String unique =  new BigInteger(281, new Random()).toString(13);
                    String currentSaveName = "snapshotTemp-" + unique;
                    com.google.android.gms.games.p snapshotsClient =
                            d_2.b(activity, com.google.android.gms.auth.api.signin.a.a(activity));

                    // Create the snapshot.
                    snapshotsClient.a(currentSaveName,/*create the file if it's missing*/ true)
                            .a(new com.google.android.gms.d.d<com.google.android.gms.games.p.a<com.google.android.gms.games.e.a>>() {
                                @Override
                                public void onComplete(com.google.android.gms.d.h<com.google.android.gms.games.p.a<com.google.android.gms.games.e.a>> task) {
                                    // On failure it logs and stops; the player sees no toast.
                                    if (!task.b()) {
                                        Log.e(TAG, "" + task.e());
                                        return;
                                    }
                                    // Write the new snapshot
                                    com.google.android.gms.games.p.a<com.google.android.gms.games.e.a> snapshot = task.d();
                                    // When b() returns null, nothing is written and there is no
                                    // message.
                                    com.google.android.gms.games.e.a content =  snapshot.b();
                                    if(content!=null){
                                        // Writes whatever saveGame last stored in saveContent, so
                                        // saveGame must have run in this object before this result
                                        // arrives. The text is turned into bytes with the platform
                                        // default charset.
                                        writeSnapshot(content,saveContent.getBytes(),"sudoku saved")
                                                .a(new com.google.android.gms.d.d<com.google.android.gms.games.e.e>() {
                                                    @Override
                                                    public void onComplete(com.google.android.gms.d.h<com.google.android.gms.games.e.e> writeTask) {
                                                        showWriteResult(writeTask);
                                                    }
                                                });
                                    }

                                }

                                /**
                                 * Reports the outcome of writing a snapshot.
                                 *
                                 * @param task
                                 */
                                private void showWriteResult(com.google.android.gms.d.h<com.google.android.gms.games.e.e> task) {
                                    // Success shows a toast, and failure is only logged; jsHandler
                                    // hears about neither.
                                    if (task.b()) {
                                        Toast t = Toast.makeText(activity,"Successful", Toast.LENGTH_SHORT);
                                        t.show();
                                    } else {
                                        Exception e = task.e();
                                        Log.e(TAG, ""+e);
                                    }
                                }
                            });
                }
            }
        }

    }



    /**
     * Records the leaderboard id for showLeaderBord. If no sign-in has completed in this object,
     * it installs a one-shot pending action and starts sign-in with needDriver true; otherwise it
     * shows the board at once.
     */
    public void tryShowLeaderBord(String id){
        leaderboardId = id;
        if(signedInAccount == null){
            loginedHandler = new ILoginedHandler() {
                // Starts false, so the first sign-in success runs the action.
                boolean loggedIn = false;
                public void loginSuceess(){
                    showLeaderBord();
                    loggedIn = true;
                }
                // Returns true once the action has run, so the login paths skip it on any later
                // success.
                public boolean isInvalid(){
                    return loggedIn;
                }
            };
            doLogin("",true);
        }
        else
            showLeaderBord();
    }
    private String leaderboardId = "";
    final int RC_LEADERBOARD_UI = 39029;
    /**
     * Opens the leaderboard screen for leaderboardId. It returns silently when no account is
     * stored, and a failed intent request has no listener, so it is dropped without a log.
     */
    private void showLeaderBord(){
        GoogleSignInAccount act =   com.google.android.gms.auth.api.signin.a.a(activity);
        if(act ==null)  return;
        Log.d(TAG,"starting showLeaderBord");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //get Leaderboard client
        final e_2 mLeaderboardsClient =   d_2.c(activity, act);
        //Add a view to the client
        mLeaderboardsClient.a(new View(activity));
        Log.d(TAG,"getLeaderboardsClient leaderboardId:"+leaderboardId);
        // The screen is launched only from the success callback, with RC_LEADERBOARD_UI.
        d_2.a(activity, act)
                .a(leaderboardId)//need to pass leaderboard id
                .a(new com.google.android.gms.d.f<Intent>() {
                    /**
                     * Perform an  action  on success.
                     *
                     * @param intent
                     */
                    @Override
                    public void a(Intent intent) {
                        Log.d(TAG,"getLeaderboardsClient onSuccess");
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }
    /**
     * Submits a score only when an account is stored; otherwise it returns without notice. No
     * listener is attached, so the result is never checked.
     */
    public void commitScore(String id,int score){
        GoogleSignInAccount act =  com.google.android.gms.auth.api.signin.a.a(activity);
        if(act ==null)  return;
        Log.d(TAG,"commitScore id:"+id+" score:"+score);
        d_2.a(activity, act)
                .a(
                        id,
                        score);
    }

    /**
     * Text handed from saveGame to the new-save branch of onActivityResult; it is overwritten on
     * every saveGame call.
     */
    private String saveContent = "";
    /**
     * Request code for the save chooser; its result is handled in onActivityResult.
     */
    private final static int RC_SAVED_GAMES = 9009;

    /**
     * Stores data in saveContent, then shows a chooser listing up to five saves, with the two
     * boolean options enabled. The data is written only if the player chooses a new save there;
     * choosing an existing save loads it instead. Without a stored account it shows a toast and
     * leaves saveContent unchanged.
     */
    public void saveGame(String data){
        GoogleSignInAccount act =  com.google.android.gms.auth.api.signin.a.a(activity);
        if (act == null) {
            Toast t = Toast.makeText(activity,"Please Login Google Account First!", Toast.LENGTH_SHORT);
            t.show();
            return;
        }
        saveContent = data;
        com.google.android.gms.games.p snapshotsClient =
                d_2.b(activity, com.google.android.gms.auth.api.signin.a.a(activity));
        // The client is requested with the account looked up again rather than act, but both come
        // from the same lookup.
        Log.d(TAG,"snapshotsClient: "+snapshotsClient);
        // Maximum number of snapshots shown.
        int maxSnapshots = 5;
        // Display Snapshots
        com.google.android.gms.d.h<Intent> intentTask = snapshotsClient
                .a("Save Snapshot", true, true, maxSnapshots)
                .a(new com.google.android.gms.d.e() {
                    @Override
                    public void a(Exception e) {
                        Log.d(TAG,""+e.getMessage());
                    }
                });
        // On success the chooser Activity starts with RC_SAVED_GAMES; a failure is only logged by
        // the listener above.
        intentTask.a(new com.google.android.gms.d.f<Intent>() {
            @Override
            public void a(Intent intent) {
                activity.startActivityForResult(intent, RC_SAVED_GAMES);
            }
        });

    }
    /**
     * Puts data into the opened save through snapshot.c(), builds a metadata change carrying desc,
     * and commits through a new client for the stored account. It returns the commit task so the
     * caller can attach a listener.
     */
    private com.google.android.gms.d.h<com.google.android.gms.games.e.e> writeSnapshot(com.google.android.gms.games.e.a snapshot,
                                                            byte[] data,
                                                            String desc) {
        // Set the data payload for the snapshot
        snapshot.c().a(data);

        // Create the change operation
        com.google.android.gms.games.e.g metadataChange =  new com.google.android.gms.games.e.g.a()
                .a(desc).a();

        // Commit the operation
        return d_2.b(activity, com.google.android.gms.auth.api.signin.a.a(activity)).a(snapshot, metadataChange);
    }
    /**
     * Opens the named save with the flag true and the value 3, then passes its contents to
     * jsHandler.loadSnapshot as text decoded with the platform default charset, matching how the
     * write path encodes it. An open failure, a read IOException or null bytes each result in no
     * jsHandler callback.
     */
    private void loadSnapshot(String path){
        com.google.android.gms.games.p snapshotsClient =
                d_2.b(activity, com.google.android.gms.auth.api.signin.a.a(activity));
        Log.e(TAG,"snapshotsClient.open."+snapshotsClient);

        snapshotsClient.a(path, true, 3)
                .a(new com.google.android.gms.d.e() {
                    @Override
                    public void a(Exception e) {
                        Log.e(TAG, "Error while opening Snapshot.", e);
                    }
                }).a(new com.google.android.gms.d.f<com.google.android.gms.games.p.a<com.google.android.gms.games.e.a>>() {
            /**
             * Perform an  action  on success.
             *
             * @param result
             */
            @Override
            public void a(com.google.android.gms.games.p.a<com.google.android.gms.games.e.a> result) {
                Log.e(TAG, "addOnSuccessListener.");
                // The comment below describes the state after a successful open; reading the bytes
                // can still throw IOException.
                com.google.android.gms.games.e.a snapshot = result.b();
                // Opening the snapshot was a success and any conflicts have been resolved.
                try {
                    // Extract the raw data from the snapshot.
                    byte[] mybytearray = snapshot.c().d();
                    // Null bytes are skipped rather than sent as an empty string.
                    if (mybytearray != null) {
                        String ret = new String(mybytearray);
                        if(jsHandler != null)  jsHandler.loadSnapshot(ret);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Error while reading Snapshot.", e);
                }
            }
        });
    }


    /**
     * Calls billingClient.b() only when billingClient.a() returns true; like the other billing
     * methods, it throws a NullPointerException if init has not run.
     */
    public void release() {
        if(billingClient.a()){
            billingClient.b();
        }
    }


}
