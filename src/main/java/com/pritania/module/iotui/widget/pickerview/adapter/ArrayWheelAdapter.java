/*
 * Backs a wheel with the caller's list itself, not a copy, so later changes to that list show on
 * the wheel. An index outside the list gives null, and indexOf gives -1 for an absent item.
 */
package com.pritania.module.iotui.widget.pickerview.adapter;

import com.pritania.module.iotui.widget.contrarywind.adapter.WheelAdapter;

import java.util.List;

/** A wheel over a list: item i is items.get(i). */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
