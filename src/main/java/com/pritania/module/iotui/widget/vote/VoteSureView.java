/*
 * A vote button that inflates its layout and restyles its label, text colour and background each
 * time a VoteObserver update reports the voted state.
 */
package com.pritania.module.iotui.widget.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritania.module.iotui.R;

class VoteSureView extends FrameLayout implements VoteObserver {
    /**
     * update reads these colours and labels at call time, so assign them before the first update;
     * until then the ints stay 0.
     */
    public int color_no_vote;
    public int color_has_voted;
    public String vote_btn_text;
    public String vote_btn_text_already;

    public TextView mTextView;

    public VoteSureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteSureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This fills mTextView, which update dereferences, so both constructors reach it before
        // any update.
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.vote_sure_view, this);
        mTextView = findViewById(R.id.vote_text);
    }

    @Override
    public void update(boolean isVoted) {
        // True selects the already-voted set; false restores the not-voted set.
        if (isVoted) {
            mTextView.setText(vote_btn_text_already);
            mTextView.setTextColor(color_has_voted);
            setBackgroundResource(R.drawable.vote_btn_bg_already);
        } else {
            mTextView.setText(vote_btn_text);
            mTextView.setTextColor(color_no_vote);
            setBackgroundResource(R.drawable.vote_btn_bg);
        }
    }

    @Override
    public void setTotalNumber(int voted_total) {
    }
}
