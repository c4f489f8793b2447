/* Stand-in for JVerification's PreLoginListener (see JVerificationInterface). */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
