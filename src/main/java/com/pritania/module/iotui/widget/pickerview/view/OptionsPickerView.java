/*
 * Single-column options picker inside the base overlay. The constructor inflates the options
 * layout into the container, hides the second and third wheels and wires the buttons. setPicker
 * later fills the first wheel and moves it to the stored start index. Submit reports that wheel's
 * index to the listener and then dismisses.
 */
package com.pritania.module.iotui.widget.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pritania.module.iotui.R;
import com.pritania.module.iotui.widget.contrarywind.view.WheelView;
import com.pritania.module.iotui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.pritania.module.iotui.widget.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** A picker over one list of options (the other two wheels stay hidden). */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    /**
     * Applied only in setPicker, once the wheel has an adapter to index into.
     */
    private final int option1;
    private final WheelView wvOption1;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int option1) {
        super(context);
        this.listener = listener;
        this.option1 = option1;
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        wvOption1 = view.findViewById(R.id.options1);
        wvOption1.setCyclic(false);
        view.findViewById(R.id.options2).setVisibility(View.GONE);
        view.findViewById(R.id.options3).setVisibility(View.GONE);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (this.listener != null) {
                // The hidden second and third wheels are always reported as 0.
                this.listener.onOptionsSelect(wvOption1.getCurrentItem(), 0, 0, v);
            }
            dismiss();
        });
    }

    /**
     * Call before show; each call replaces the adapter and resets the selection to option1.
     */
    public void setPicker(List<? extends T> optionsItems) {
        wvOption1.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        wvOption1.setCurrentItem(option1);
    }
}
