package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app as its host starts it, once a process like the program's singletons, and what the
 * scripts and services received from it.
 */
final class App {
    static final String ANDROID_ID = "9774d56d682e549c";
    static ActivityController<AppActivity> controller;

    static AppActivity start() {
        // The device's id, which Robolectric leaves unset and resets between tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ANDROID_ID);
        if (controller == null) {
            controller = Robolectric.buildActivity(AppActivity.class).setup();
            idle();
        } else {
            // The activity outlives the test that started it: the screens it starts go to this test's host.
            ReflectionHelpers.setField(controller.get(), "mInstrumentation", ShadowInstrumentation.getInstrumentation());
        }
        return controller.get();
    }

    /** Idles the main looper until the condition holds, for work that other threads do. */
    static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            Thread.sleep(50);
        }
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
