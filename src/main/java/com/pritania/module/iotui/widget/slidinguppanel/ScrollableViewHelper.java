/*
 * Estimates, in pixels, how far a scrollable child view has scrolled from its top when isSlidingUp
 * is true, or how much content remains below its viewport otherwise. ScrollView positions are
 * exact, while ListView and RecyclerView positions are estimated by assuming every row is as tall
 * as the sampled visible child. A null view or any other view type gives 0.
 */
package com.pritania.module.iotui.widget.slidinguppanel;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper
{
	/**
	 * Returns 0 for null, for a list with no attached children or no adapter, and for any type not
	 * handled below.
	 */
	public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp)
	{
		if (scrollableView == null) {
			return 0;
		}

		if (scrollableView instanceof ScrollView) {
			if (isSlidingUp) {
				return scrollableView.getScrollY();
			} else {
				ScrollView sv = (ScrollView) scrollableView;
				View child = sv.getChildAt(0);
				// Content bottom minus viewport bottom; e.g. child bottom 1000, height 400 and
				// scrollY 500 give 1000 - 900 = 100, and 0 means the end is reached.
				return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
			}
		} else if (scrollableView instanceof ListView) {
			final ListView listView = (ListView) scrollableView;
			if (listView.getChildCount() > 0) {
                ListAdapter adapter = listView.getAdapter();

                if (adapter == null) {
                    return 0;
                }

				if (isSlidingUp) {
					View firstChild = listView.getChildAt(0);
					// Rows above the first visible one times its height, plus how far it is
					// clipped; e.g. position 3, height 100 and top -20 give 320.
					return listView.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
				} else {
					View lastChild = listView.getChildAt(listView.getChildCount() - 1);
					return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight() + lastChild.getBottom() - listView.getBottom();
				}
			}
		}
		// A ListView never matches here, so an empty ListView falls through to the final 0.
		if (scrollableView instanceof RecyclerView) {
			final RecyclerView listView = (RecyclerView) scrollableView;
			if (listView.getChildCount() > 0) {
			    RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                RecyclerView.Adapter adapter = listView.getAdapter();

                if (adapter == null) {
                    return 0;
                }

				if (isSlidingUp) {
					View firstChild = listView.getChildAt(0);

					// Decorated sizes include item decoration insets, so the estimate counts
					// dividers and offsets as part of each row.
					return listView.getChildLayoutPosition(firstChild) * layoutManager.getDecoratedMeasuredHeight(firstChild) - layoutManager.getDecoratedTop(firstChild);
				} else {
					View lastChild = listView.getChildAt(listView.getChildCount() - 1);
					// Rows after the last visible one, as in the ListView branch, so the end of a list gives 0.
					return (adapter.getItemCount() - listView.getChildLayoutPosition(lastChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - listView.getBottom();
				}
			}
		}

		return 0;
	}
}
