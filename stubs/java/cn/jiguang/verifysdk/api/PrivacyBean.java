/* Stand-in for JVerification's PrivacyBean (see JVerificationInterface). */
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public final String name, url, separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
