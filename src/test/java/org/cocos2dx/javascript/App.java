package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app as its host starts it, once a process like the program's singletons, and what the
 * scripts and services received from it.
 */
final class App {
    static final String ANDROID_ID = "9774d56d682e549c";
    private static AppActivity activity;

    static AppActivity start() {
        if (activity == null) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, ANDROID_ID);
            activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            idle();
        }
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The log lines of one tag, in order. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that the game's script engine received. */
    static List<String> emitted() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    static String emit(String event) {
        return " cc.director.emit(\"" + event + "\") ";
    }

    static String emit(String event, String argument) {
        return " cc.director.emit(\"" + event + "\", \"" + argument + "\") ";
    }

    /** Every view of the given type under the root, in drawing order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
