package org.cocos2dx.javascript;

/**
 * The answers that Java sends to the game's scripts; JsBridgeHandler evaluates each as a script
 * event.
 */
public interface IJsBridgeHandler {
    void clickAds();

    void FetchedPurchaseHistory();

    void loadSnapshot(String str);

    void loginGoogleSuccess(String str);

    void loginGoogleFail();

    void logoutGoogleSuccess();

    void rewardedVideoClosed();

    void getSubsResult(String result);

    void LocalCurrencyReady();

    void AfterPurchased(String result);
}
