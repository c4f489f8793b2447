/*
 * Stand-in for JVerification, JiGuang's one-tap SIM sign-in SDK (not served by any registry reached
 * here). The sign-in needs the carrier's network and the vendor's service, neither of which is
 * here: checkVerifyEnable answers false ("not available here"), so the app shows its own message;
 * init and preLogin answer with a failure code, and nothing is ever cached or authorised.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {
    /** 2016: "当前网络环境不支持认证" in the app's code table. */
    static final int NOT_AVAILABLE = 2016;
    static final String NOT_AVAILABLE_MSG = "one-tap sign-in is not available here";

    private JVerificationInterface() {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) listener.onResult(NOT_AVAILABLE, NOT_AVAILABLE_MSG, null);
    }

    public static boolean isValidePreloginCache(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) listener.onResult(6001, null, null, null);
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
    }
}
