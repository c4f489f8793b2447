/*
 * Acts both as an item decoration that paints actions behind a shifted row and as the touch
 * listener that shifts it. A touch down on a row the callback marks SWIPE_LEFT makes that row a
 * candidate. A leftward move past touch slop makes it the dragged row, which follows the finger
 * until lifted and then snaps open or shut. The open row is kept in mOpen; while it is set, the
 * next down either taps one of its actions or closes it. None of this takes effect until
 * attachToRecyclerView is called.
 */
package com.cmcc.iot.lvju.widgets.recyclerView;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe a row left to show its actions behind it; a tap on an action reports it through
 * {@link Callback#onClickAction}; a tap elsewhere closes the row (QMUI's item swipe, for
 * {@link QMUISwipeViewHolder} rows).
 */
public class QMUIRVItemSwipeAction extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    public static final int SWIPE_NONE = 0, SWIPE_LEFT = 1, SWIPE_RIGHT = 2, SWIPE_UP = 3, SWIPE_DOWN = 4;

    public interface Callback {
        /**
         * The default lets no row swipe, since holderAt accepts only SWIPE_LEFT.
         */
        default int getSwipeDirection(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return SWIPE_NONE;
        }

        default void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
        }
    }

    private final boolean mSwipeDeleteIfOnlyOneAction;
    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * At most one row is open at a time, because a down elsewhere closes it before a new drag can
     * start.
     */
    private QMUISwipeViewHolder mCandidate, mDragging, mOpen;
    /**
     * Set when the down landed on the open row's actions; only then can lifting the finger fire an
     * action.
     */
    private boolean mTapOnOpen;

    public QMUIRVItemSwipeAction(boolean swipeDeleteIfOnlyOneAction, Callback callback) {
        mSwipeDeleteIfOnlyOneAction = swipeDeleteIfOnlyOneAction;
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Attaching to the same list again does nothing; a new list first detaches from the old
        // one, and null only detaches.
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(this);
        }
    }

    /** Closes the row whose actions are showing. */
    public void clear() {
        // Only the open row's shift is reset here.
        if (mOpen != null) mOpen.itemView.setTranslationX(0);
        mOpen = null;
        mDragging = null;
        if (mRecyclerView != null) mRecyclerView.invalidate();
    }

    private QMUISwipeViewHolder holderAt(RecyclerView rv, float x, float y) {
        View child = rv.findChildViewUnder(x, y);
        RecyclerView.ViewHolder vh = child == null ? null : rv.getChildViewHolder(child);
        if (!(vh instanceof QMUISwipeViewHolder) || !((QMUISwipeViewHolder) vh).hasAction()) return null;
        return mCallback.getSwipeDirection(rv, vh) == SWIPE_LEFT ? (QMUISwipeViewHolder) vh : null;
    }

    private boolean onOpenActions(float x, float y) {
        View v = mOpen.itemView;
        // The revealed strip runs from the shifted right edge to the original one: right 1080 and
        // shift -300 give x from 780 to 1080.
        return y >= v.getTop() && y <= v.getBottom() && x >= v.getRight() + v.getTranslationX() && x <= v.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mTapOnOpen = mOpen != null && onOpenActions(mDownX, mDownY);
                if (mTapOnOpen) return true;
                // Any other down while a row is open just closes that row and is consumed, so the
                // tap does not reach the list's rows.
                if (mOpen != null) {
                    clear();
                    return true;
                }
                mCandidate = holderAt(rv, mDownX, mDownY);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
                // Only a leftward move past the slop that is more horizontal than vertical takes
                // over; other moves stay with the list.
                if (mCandidate != null && dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = mCandidate;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging != null) {
                    float width = mDragging.actionsWidth();
                    // The shift is measured from the down point and kept between -actionsWidth and
                    // 0: a width of 300 and a 450 px pull give -300.
                    mDragging.itemView.setTranslationX(Math.max(-width, Math.min(0, e.getX() - mDownX)));
                    rv.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTapOnOpen && mOpen != null && onOpenActions(e.getX(), e.getY())) {
                    QMUISwipeViewHolder holder = mOpen;
                    QMUISwipeAction action = actionAt(holder, e.getX());
                    // The row is closed before the callback runs.
                    clear();
                    if (action != null) mCallback.onClickAction(this, holder, action);
                } else if (mDragging != null) {
                    QMUISwipeViewHolder holder = mDragging;
                    mDragging = null;
                    float width = holder.actionsWidth();
                    // Past half the actions' width the row snaps open: with a width of 300, a 160
                    // px drag opens it and a 140 px drag closes it.
                    if (-holder.itemView.getTranslationX() > width / 2) {
                        holder.itemView.setTranslationX(-width);
                        mOpen = holder;
                    } else {
                        holder.itemView.setTranslationX(0);
                    }
                    rv.invalidate();
                }
                mTapOnOpen = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag springs back, while an open row stays open.
                if (mDragging != null) mDragging.itemView.setTranslationX(0);
                mDragging = null;
                mTapOnOpen = false;
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    private QMUISwipeAction actionAt(QMUISwipeViewHolder holder, float x) {
        float left = holder.itemView.getRight() + holder.itemView.getTranslationX();
        // Actions are laid out left to right from the strip's left edge; the first whose right
        // side reaches x wins, and null is returned past the last one.
        for (QMUISwipeAction a : holder.mSwipeActions) {
            left += a.width();
            if (x <= left) return a;
        }
        return null;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (QMUISwipeViewHolder h : new QMUISwipeViewHolder[]{mOpen, mDragging}) {
            // Rows not shifted left have no strip to paint; the actions are drawn in the gap the
            // row has left.
            if (h == null || h.itemView.getTranslationX() >= 0) continue;
            View v = h.itemView;
            float left = v.getRight() + v.getTranslationX();
            for (QMUISwipeAction a : h.mSwipeActions) {
                a.draw(c, left, v.getTop(), left + a.width(), v.getBottom());
                left += a.width();
            }
        }
    }
}
