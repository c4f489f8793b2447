package com.pritania.module.iotui.widget.pickerview.builder;

import android.content.Context;

import com.pritania.module.iotui.widget.pickerview.listener.OnOptionsSelectListener;
import com.pritania.module.iotui.widget.pickerview.view.OptionsPickerView;

/** Builds an OptionsPickerView with its listener and first selection. */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int option1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    /** Items of any type: a Kotlin caller cannot name T at build() (it sets the list later). */
    public OptionsPickerView<Object> build() {
        return new OptionsPickerView<>(context, listener, option1);
    }
}
