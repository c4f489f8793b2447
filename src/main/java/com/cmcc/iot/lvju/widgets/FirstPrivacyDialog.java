/*
 * A title-less dialog that asks the user to accept or decline terms and reports the result through
 * OnAgreeListener. Agree and disagree dismiss the dialog before notifying, while the three link
 * views only notify and leave it open. When the dialog is built with showFullPrivacy false, the
 * full privacy link is hidden.
 */
package com.cmcc.iot.lvju.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.iot.lvju.R;

public class FirstPrivacyDialog extends Dialog {
    public OnAgreeListener mListener;
    public TextView tvTips;
    public boolean mShowFullPrivacy;

    public FirstPrivacyDialog(Context context, boolean showFullPrivacy, OnAgreeListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        mShowFullPrivacy = showFullPrivacy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.read_rule_dialog);
        tvTips = findViewById(R.id.tv_privacy_user_tips);
        findViewById(R.id.disagree_rule).setOnClickListener( v -> {
            dismiss();
            // A null listener is allowed; in that case the buttons only dismiss the dialog.
            if (mListener != null ) {
                mListener.disagree();
            }
        });
        findViewById(R.id.agree_rule).setOnClickListener( v -> {
            dismiss();
            if (mListener != null ) {
                mListener.agree();
            }
        });
        findViewById(R.id.app_service_rule).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickService();
            }
        });
        findViewById(R.id.app_privacy_rule).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickPrivacy();
            }
        });
        findViewById(R.id.app_privacy_rule_summary).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickPrivacySummary();
            }
        });
        // GONE removes the link from the layout entirely; the summary link stays visible.
        if (!mShowFullPrivacy) {
            findViewById(R.id.app_privacy_rule).setVisibility(View.GONE);
        }
    }

    /**
     * 改变提示语
     * @param tips
     */
    public void setTips(String tips) {
        // tvTips is only assigned in onCreate, so text set before the dialog is first shown is
        // dropped rather than kept for later.
        if (tvTips != null) tvTips.setText(tips);
    }

    /**
     * Each callback runs on the click that triggers it, and agree and disagree are delivered after
     * dismiss() has been called.
     */
    public interface OnAgreeListener {
        //拒绝
        void disagree();
        //同意
        void agree();

        //查看服务
        void clickService();

        //查看隐私
        void clickPrivacy();

        /**
         * Fired by the summary link, which stays visible even when the full privacy link is
         * hidden.
         */
        void clickPrivacySummary();
    }
}
