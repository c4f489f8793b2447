/*
 * Hooks that BaseDialogFragment calls during its lifecycle; a bindTheme result of -1 keeps the
 * default dialog theme.
 */
package com.cmcc.iot.lvju.dialog;

import android.view.View;
import android.view.Window;

public interface JMDialogLayoutCallback {

    int bindLayout();

    void initView(BaseDialogFragment dialog, View view);

    int bindTheme();

    void setWindowStyle(Window mWindow);

    void onCancel(BaseDialogFragment dialog);

    void onDismiss(BaseDialogFragment dialog);
}
