/*
 * Stand-in for JVerification's JVerifyUIConfig (see JVerificationInterface): the authorisation
 * page's look. No page is ever shown here, so the Builder only takes the calls the app makes.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;
import java.util.List;

public class JVerifyUIConfig {
    public interface CustomViewClickListener {
        void onClicked(Context context, View view);
    }

    public static class Builder {
        public Builder setAuthBGImgPath(String path) { return this; }
        public Builder setStatusBarHidden(boolean hidden) { return this; }
        public Builder setStatusBarTransparent(boolean transparent) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(Number size) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnTextColor(int color) { return this; }
        public Builder setLogBtnImgPath(String path) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder enableHintToast(boolean enable, android.widget.Toast toast) { return this; }
        public Builder enablePrivacyCheckDialog(boolean enable) { return this; }
        public Builder setPrivacyText(String before, String after) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setCheckedImgPath(String path) { return this; }
        public Builder setUncheckedImgPath(String path) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean center) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder setPrivacyMarginB(int margin) { return this; }
        public Builder setPrivacyMarginL(int margin) { return this; }
        public Builder setPrivacyMarginR(int margin) { return this; }
        public Builder setPrivacyWithBookTitleMark(boolean mark) { return this; }
        public Builder setPrivacyCheckboxInCenter(boolean center) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }
        public Builder setPrivacyNavColor(int color) { return this; }
        public Builder setPrivacyNavTitleTextColor(int color) { return this; }
        public Builder setPrivacyStatusBarDarkMode(boolean dark) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean withNav) { return this; }
        public Builder setPrivacyNavReturnBtnPath(String path) { return this; }
        public Builder setPrivacyCheckDialogBackgroundImgPath(String path) { return this; }
        public Builder setPrivacyCheckDialogContentTextSize(int size) { return this; }
        public Builder setPrivacyCheckDialogTitleTextSize(int size) { return this; }
        public Builder addCustomView(View view, boolean finishFlag, CustomViewClickListener listener) { return this; }

        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
