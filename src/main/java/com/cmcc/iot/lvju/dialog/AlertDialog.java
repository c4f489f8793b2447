/*
 * Builds a plain Dialog holding a message, an optional text field, a warning icon and two buttons
 * from one inflated layout. createDialog has to run first: it inflates and installs the layout,
 * stores the looked-up views in the public fields and makes the cancel button dismiss. Every
 * setter afterwards dereferences those fields. The OK button has no handler until
 * setOkOnClickListener is called.
 */
package com.cmcc.iot.lvju.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.iot.lvju.R;

public class AlertDialog extends Dialog {

    public LinearLayout ll;
    public EditText ed;
    public TextView msg;
    public Button cancel;
    public Button ok;
    public Activity mContext;
    public ImageView imagWarnIcon;
    public LinearLayout botton;

    public AlertDialog(Activity context) {
        this(context,R.style.views_alert_dialog);
        this.mContext = context;
    }

    public AlertDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public AlertDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are not applied here;
        // setContentView then makes it the window content.
        View view = inflater.inflate(R.layout.views_alert_dialog, null);// 加载布局
        setContentView(view);// 绑定布局
        msg = view.findViewById(R.id.views_msg);
        cancel = view.findViewById(R.id.views_cancel);
        cancel.setText("取消");
        imagWarnIcon = view.findViewById(R.id.warn_icon);
        ok = view.findViewById(R.id.views_ok);
        ok.setText("确定");
        // Until setCancelOnClickListener replaces it, the cancel button just dismisses.
        cancel.setOnClickListener(mOnClickListener);
        ed = view.findViewById(R.id.dialog_et);
        ll = view.findViewById(R.id.dialog_ll);
        botton = view.findViewById(R.id.alter_botton);
        return this;
    }

    /**
     * true shows the input row and pushes the buttons to the end edge; false removes the row from
     * layout and centres the buttons.
     */
    public void EdIsVisibility(Boolean isVisibility){
        if (isVisibility){
            ll.setVisibility(View.VISIBLE);
            botton.setGravity(Gravity.END);
        }else{
            ll.setVisibility(View.GONE);
            botton.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Returns the trimmed input, or an empty string when createDialog has not yet assigned the
     * field.
     */
    public String getEditText(){
        String euidInt;
        if (ed ==null){
            euidInt = "";
        }else {
            euidInt = ed.getText().toString().trim();
        }
        return euidInt;
    }


    public void setOkText(String text){
        ok.setText(text);
    }

    public void setCancelText(String text){
        cancel.setText(text);
    }


    public void setMsg(CharSequence charSequence){
        msg.setText(charSequence);
    }

    public void setCancelOnClickListener(View.OnClickListener onClickListener){
        cancel.setOnClickListener(onClickListener);
    }

    public void setOkOnClickListener(View.OnClickListener onClickListener){
        ok.setOnClickListener(onClickListener);
    }

    /**
     * Passing true hides the icon; false leaves its current visibility unchanged.
     */
    public void setWarnIconVisibity(boolean visibity){
        if (visibity){
            imagWarnIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the instance, so it already exists when createDialog attaches it; whichever
     * view is clicked, it ends by dismissing the dialog.
     */
    public View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.views_cancel:
                break;
            default:
                break;
        }
        dismiss();
    };
}
