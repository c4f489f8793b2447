/*
 * Binds the activity_setting layout, exposing a Button, a CheckBox, five FrameLayouts, two
 * LinearLayout containers, an IOTUITopBar and a TextView alongside the root. Both inflate
 * overloads go through bind. bind looks up eleven child IDs in a fixed order and stops at the
 * first one that is absent, throwing a NullPointerException with that resource name. The root is
 * stored twice, once as rootView and once as setting, so through bind both fields refer to the
 * same LinearLayout.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnLogout;

    @NonNull
    public final CheckBox cbSystemMsgRecSetting;

    @NonNull
    public final FrameLayout flCancelAccount;

    @NonNull
    public final FrameLayout flClearCache;

    @NonNull
    public final FrameLayout flModifyPwd;

    @NonNull
    public final FrameLayout flReportLog;

    @NonNull
    public final FrameLayout flVehAlarm;

    @NonNull
    public final LinearLayout llMsgPush;

    @NonNull
    public final LinearLayout llTopbar;

    /**
     * Not looked up by ID: bind fills this with the root view itself, so setting == rootView for
     * every instance bind creates, though the public constructor accepts any LinearLayout here.
     */
    @NonNull
    public final LinearLayout setting;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final TextView tvCache;

    public ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout,
            @NonNull CheckBox cbSystemMsgRecSetting, @NonNull FrameLayout flCancelAccount,
            @NonNull FrameLayout flClearCache, @NonNull FrameLayout flModifyPwd, @NonNull FrameLayout flReportLog,
            @NonNull FrameLayout flVehAlarm, @NonNull LinearLayout llMsgPush, @NonNull LinearLayout llTopbar,
            @NonNull LinearLayout setting, @NonNull IOTUITopBar topbar, @NonNull TextView tvCache) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.cbSystemMsgRecSetting = cbSystemMsgRecSetting;
        this.flCancelAccount = flCancelAccount;
        this.flClearCache = flClearCache;
        this.flModifyPwd = flModifyPwd;
        this.flReportLog = flReportLog;
        this.flVehAlarm = flVehAlarm;
        this.llMsgPush = llMsgPush;
        this.llTopbar = llTopbar;
        this.setting = setting;
        this.topbar = topbar;
        this.tvCache = tvCache;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attaching; the returned root has no layout params
     * taken from a container.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent only to derive layout params; the attach, if requested, is done
        // by addView below, so a true flag with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one breaks out and its ID is reported.
        int id;
        missingId: {
            id = R.id.btn_logout;
            // findChildViewById is generic, so its result is cast to Button at this assignment; a
            // view with this ID of another class throws ClassCastException instead of reaching the
            // null check.
            Button btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) {
                break missingId;
            }

            id = R.id.cb_system_msg_rec_setting;
            CheckBox cbSystemMsgRecSetting = ViewBindings.findChildViewById(rootView, id);
            if (cbSystemMsgRecSetting == null) {
                break missingId;
            }

            id = R.id.fl_cancel_account;
            FrameLayout flCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (flCancelAccount == null) {
                break missingId;
            }

            id = R.id.fl_clear_cache;
            FrameLayout flClearCache = ViewBindings.findChildViewById(rootView, id);
            if (flClearCache == null) {
                break missingId;
            }

            id = R.id.fl_modify_pwd;
            FrameLayout flModifyPwd = ViewBindings.findChildViewById(rootView, id);
            if (flModifyPwd == null) {
                break missingId;
            }

            id = R.id.fl_report_log;
            FrameLayout flReportLog = ViewBindings.findChildViewById(rootView, id);
            if (flReportLog == null) {
                break missingId;
            }

            id = R.id.fl_veh_alarm;
            FrameLayout flVehAlarm = ViewBindings.findChildViewById(rootView, id);
            if (flVehAlarm == null) {
                break missingId;
            }

            id = R.id.ll_msg_push;
            LinearLayout llMsgPush = ViewBindings.findChildViewById(rootView, id);
            if (llMsgPush == null) {
                break missingId;
            }

            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            // The root cast happens here, before topbar and tv_cache are checked, so a root that
            // is not a LinearLayout throws ClassCastException even when those IDs are also
            // missing; this cast result becomes the setting field.
            LinearLayout root = (LinearLayout) rootView;
            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.tv_cache;
            TextView tvCache = ViewBindings.findChildViewById(rootView, id);
            if (tvCache == null) {
                break missingId;
            }

            // root and the cast of rootView on this line are one object, passed once as rootView
            // and again as setting.
            return new ActivitySettingBinding((LinearLayout) rootView, btnLogout, cbSystemMsgRecSetting,
                    flCancelAccount, flClearCache, flModifyPwd, flReportLog, flVehAlarm, llMsgPush, llTopbar, root,
                    topbar, tvCache);
        }
        // For example, if every ID through ll_topbar resolves but topbar is absent, id equals
        // R.id.topbar at the break and the message ends with that resource name, while tv_cache is
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
