/*
 * Stand-in for the Cocos2d-x script bridge (the engine is not rebuilt here): the script that the
 * game's JavaScript engine would evaluate goes to the log, tag "Cocos2dxJavascriptJavaBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
