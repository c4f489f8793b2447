/*
 * Supplies per-item spacing to a RecyclerView whose adapter is a BaseQuickAdapter, giving the
 * first and last items their own outer edges. getItemOffsets skips the empty-view case, reads the
 * item count and the child's position, then hands off to measureVertical or measureHorizontal
 * according to the public orientation field. Every spacing field is a plain public int that goes
 * through dp2px and Math.round only when applied, so a change takes effect on the next layout
 * pass.
 */
package com.cmcc.iot.lvju.adapter.deraction;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cmcc.iot.lvju.util.JMSizeUtils;

public class LinearLayoutDecoration extends RecyclerView.ItemDecoration {
    /**
     * Defaults to vertical; the constructor does not take it, so set it to
     * LinearLayoutManager.HORIZONTAL after construction.
     */
    public int orientation = LinearLayoutManager.VERTICAL;

    public int top;
    public int right;
    public int bottom;
    public int left;

    /**
     * Edge values for the first and last items; in horizontal mode firstTop and lastBottom become
     * the list's left and right ends.
     */
    public int firstTop;
    public int firstBottom;
    public int lastTop;
    public int lastBottom;

    public LinearLayoutDecoration(int left, int top, int right, int bottom, int firstTop, int lastBottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.firstTop = firstTop;
        // The inner edges of the end items reuse the ordinary gaps. With left 16, top 4, right 16,
        // bottom 4, firstTop 12, lastBottom 20 and three items, the vertical offsets are 12/4, 4/4
        // and 4/20, leaving 8 between neighbours.
        this.firstBottom = bottom;
        this.lastTop = top;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter must be a BaseQuickAdapter or this cast throws.
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        // 无适配器或显示空数据视图时，不处理
        if (adapter == null || (adapter.getEmptyView() != null && adapter.getData().isEmpty())) {
            // Returning here leaves the zero offsets set by the superclass call.
            return;
        }
        // 获取item总数
        int itemCount = state.getItemCount();
        // 获取当前item的序号
        int currentPosition = parent.getChildAdapterPosition(view);

        if (orientation == LinearLayoutManager.VERTICAL) { // 垂直方向设置
            measureVertical(outRect, itemCount, currentPosition);
        } else { // 水平方向设置
            measureHorizontal(outRect, itemCount, currentPosition);
        }

    }

    public final void measureVertical(Rect outRect, int itemCount, int currentPosition) {
        // A single item takes both outer edges. It is checked first because position 0 would also
        // equal itemCount - 1.
        if (itemCount == 1) { // 只有一条数据时，使用首条上边距和末条下边距
            outRect.top = Math.round(dp2px(firstTop));
            outRect.bottom = Math.round(dp2px(lastBottom));
        } else {
            if (currentPosition == 0) { // 第一条数据时，使用首条上下边距
                outRect.top = Math.round(dp2px(firstTop));
                outRect.bottom = Math.round(dp2px(firstBottom));
            } else if (currentPosition == itemCount - 1) { // 最后一条数据时，使用末条上下边距
                outRect.top = Math.round(dp2px(lastTop));
                outRect.bottom = Math.round(dp2px(lastBottom));
            } else { // 非第一条，最后一条
                outRect.top = Math.round(dp2px(top));
                outRect.bottom = Math.round(dp2px(bottom));
            }
        }
        outRect.left = Math.round(dp2px(left));
        outRect.right = Math.round(dp2px(right));
    }

    public final void measureHorizontal(Rect outRect, int itemCount, int currentPosition) {
        if (itemCount == 1) { // 只有一条数据时，使用首条和末条边距作为左右边距
            outRect.left = Math.round(dp2px(firstTop));
            outRect.right = Math.round(dp2px(lastBottom));
        } else {
            if (currentPosition == 0) { // 第一条数据时，使用首条边距作为左右边距
                outRect.left = Math.round(dp2px(firstTop));
                outRect.right = Math.round(dp2px(firstBottom));
            } else if (currentPosition == itemCount - 1) { // 最后一条数据时，使用末条边距作为左右边距
                outRect.left = Math.round(dp2px(lastTop));
                outRect.right = Math.round(dp2px(lastBottom));
            } else { // 非第一条，最后一条
                outRect.left = Math.round(dp2px(top));
                outRect.right = Math.round(dp2px(bottom));
            }
        }

        // In horizontal mode top and bottom are the same for every item, whatever its position.
        outRect.top = Math.round(dp2px(top));
        outRect.bottom = Math.round(dp2px(bottom));
    }

    /**
     * Delegates to JMSizeUtils.dp2px; callers round the float result to whole pixels.
     */
    public final float dp2px(int dp) {
        return JMSizeUtils.dp2px(dp);
    }
}
