/*
 * Maps wheel index i to the number min + i over min..max inclusive, so 0..59 gives 60 items and
 * index 5 gives 5.
 */
package com.pritania.module.iotui.widget.pickerview.adapter;

import com.pritania.module.iotui.widget.contrarywind.adapter.WheelAdapter;

/** A wheel over the whole numbers min..max, used by the time picker's wheels. */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return min + index;
        }
        // An index outside 0..count-1 yields 0 here, not null.
        return 0;
    }

    @Override
    public int indexOf(Integer o) {
        // Inverse of getItem with no range check: for min 1, the value 12 gives index 11.
        return o - min;
    }
}
