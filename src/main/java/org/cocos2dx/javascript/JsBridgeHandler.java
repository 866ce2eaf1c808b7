/*
 * Forwards native results (ad clicks, rewarded video close, sign-in and sign-out, purchase and
 * subscription data, snapshot loads) to the game's JavaScript by emitting named events on
 * cc.director. Each interface method posts a Runnable through runOnGLThread, so
 * Cocos2dxJavascriptJavaBridge.evalString runs on the GL thread instead of the caller's thread.
 * Methods that carry a string first pass it through escapeJsString, because the value is spliced
 * into a double-quoted literal inside the evaluated JS source. The only state is the activity
 * given to the constructor.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Java calls JS via Cocos2dxJavascriptJavaBridge.evalString.
 */
public class JsBridgeHandler implements IJsBridgeHandler {
    final String LOG_TAG = "dogz.log";
    private Cocos2dxActivity activity;

    public JsBridgeHandler(Cocos2dxActivity a) {
        super();
        activity = a;
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public void clickAds() {
        // Logs on the caller's thread before posting, unlike the methods that log inside the
        // runnable.
        Log.d(LOG_TAG, "clickAds");
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The format string holds no specifiers, so the evaluated source is the literal
                // unchanged.
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"ads_clicked\") "));
            }
        });
    }

    @Override
    public void FetchedPurchaseHistory() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"fetched_purchase_history\") "));
            }
        });
    }

    /**
     * The argument is final because the anonymous Runnable captures it; it is escaped only when
     * the runnable runs on the GL thread.
     */
    @Override
    public void loadSnapshot(final String str) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "loadSnapshot");
                Cocos2dxJavascriptJavaBridge
                        .evalString(String
                                .format(" cc.director.emit(\"load_snapshot\", \"%s\") ",
                                        escapeJsString(str)));
            }
        });
    }

    @Override
    public void loginGoogleSuccess(final String str) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "loginGoogleSuccess");
                Cocos2dxJavascriptJavaBridge
                        .evalString(String
                                .format(" cc.director.emit(\"login_success\", \"%s\") ",
                                        escapeJsString(str)));
            }
        });
    }

    @Override
    public void loginGoogleFail() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "loginGoogleFail");
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"login_fail\") "));
            }
        });
    }

    @Override
    public void logoutGoogleSuccess() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "logoutGoogleSuccess");
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"logout_success\") "));
            }
        });
    }

    @Override
    public void rewardedVideoClosed() {
        Log.d(LOG_TAG, "rewardedVideoClosed");
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The event text is written here directly and equals
                // ConstDef.REWARDED_VIDEO_AD_CLOSE_SUCC, so renaming it means changing both
                // places.
                Cocos2dxJavascriptJavaBridge.evalString(String.format(" cc.director.emit(\"video_closed\") "));
            }
        });
    }

    @Override
    public void getSubsResult(final String result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "getSubsResult");
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"get_subs_result\", \"%s\") ",
                                escapeJsString(result)));
            }
        });
    }

    @Override
    public void LocalCurrencyReady() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "LocalCurrencyReady trig");
                // JS listeners must use this exact event text, spelling included.
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"local_currency_fecthed\") "));
            }
        });
    }

    @Override
    public void AfterPurchased(final String result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Logs the raw result; escaping applies only to the evaluated source.
                Log.d(LOG_TAG, "AfterPurchased:" + result);
                Cocos2dxJavascriptJavaBridge.evalString(String
                        .format(" cc.director.emit(\"purchase_success\", \"%s\") ",
                                escapeJsString(result)));
            }
        });
    }

}
