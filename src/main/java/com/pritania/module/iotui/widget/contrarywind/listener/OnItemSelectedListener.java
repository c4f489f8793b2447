package com.pritania.module.iotui.widget.contrarywind.listener;

/** Told the index a WheelView settles on after a scroll. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
