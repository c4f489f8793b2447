package com.pritania.module.iotui.widget.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.pritania.module.iotui.R;

/**
 * The pickers' frame, as in Android-PickerView: a dimmed overlay laid over the activity's content
 * with the picker at the bottom; a tap on the dim part closes it.
 */
public class BasePickerView {
    protected final Context context;
    protected final ViewGroup contentContainer;
    private final ViewGroup rootView;
    private final ViewGroup decorView;

    public BasePickerView(Context context) {
        this.context = context;
        decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.layout_basepickerview, decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        rootView.setOnClickListener(v -> dismiss());
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_in_bottom));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        decorView.removeView(rootView);
    }
}
