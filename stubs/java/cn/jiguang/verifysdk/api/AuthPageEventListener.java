/* Stand-in for JVerification's AuthPageEventListener (see JVerificationInterface). */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
