package org.cocos2dx.javascript;

/**
 * Work that GooglePay runs once a Google login succeeds, until it reports itself invalid.
 */
interface ILoginedHandler {
    boolean isInvalid();

    void loginSuceess();
}
