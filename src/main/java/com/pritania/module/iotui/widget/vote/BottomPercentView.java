/*
 * Draws a two-sided vote bar whose left layout width animates to leftPercent of the measured
 * width, with percentage labels and an optional icon on the voted side. onMeasure records the
 * width and, while isShowPercent is false, calls showPercentAnim, which posts its work to run
 * after the current pass. The posted run sets isShowPercent only when the width is positive, so
 * later measure passes retry until one succeeds. Percentage setters change the label text at once,
 * while the icon, background and selection fields are only read when a posted run happens or its
 * animation ends.
 */
package com.pritania.module.iotui.widget.vote;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pritania.module.iotui.R;

public class BottomPercentView extends ConstraintLayout {
    public LinearLayout mLeftLayout;
    public LinearLayout mRightLayout;
    public TextView mLeftText;
    public TextView mRightText;
    public View mPartition;
    /**
     * Width in pixels from the last width measure spec; while it is 0 the posted run does nothing
     * but clear isShowPercent.
     */
    public int mWidth;

    /**
     * The two percentages are set independently and nothing makes them add up to 100; only both
     * being 0 is reset to 50 and 50.
     */
    public int leftPercent = 50;
    public int rightPercent = 50;
    public int leftTextColor = getResources().getColor(R.color.vote_bottom_percent_text_left_color);
    public int rightTextColor = getResources().getColor(R.color.vote_bottom_percent_text_right_color);
    public float leftTextSize = getResources().getDimension(R.dimen.vote_bottom_text_size);
    public float rightTextSize = getResources().getDimension(R.dimen.vote_bottom_text_size);

    /**
     * Drawable resource ids for the voted-side icon, drawn at a fixed 36 by 36 pixel size next to
     * the label.
     */
    public int leftIcon = R.mipmap.vote_check_gou_red;
    public int rightIcon = R.mipmap.vote_check_gou_blue;
    //查看左侧为选中状态，若初始为设置，为默认不选中
    public int leftSelected = -1;
    /**
     * Becomes true once a posted run has started the animation, which stops onMeasure from
     * starting another.
     */
    public boolean isShowPercent = false;

    /**
     * Split backgrounds, used at animation end when both sides are non-empty.
     */
    public int leftBgResource = R.drawable.vote_img_bg_left;
    public int rightBgResource = R.drawable.vote_img_bg_right;

    /**
     * Whole-bar backgrounds, used at animation end when leftPercent is 0 or 100.
     */
    public int allLeftBgResource = R.drawable.vote_img_bg_all_left;
    public int allRightBgResource = R.drawable.vote_img_bg_all_right;

    public BottomPercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view; the child lookups must come after inflate or they would
     * return null.
     */
    public BottomPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.vote_percent_view, this);

        mLeftLayout = findViewById(R.id.vote_percent_left);
        mRightLayout = findViewById(R.id.vote_percent_right);
        mLeftText = findViewById(R.id.vote_percent_text_left);
        mRightText = findViewById(R.id.vote_percent_text_right);
        mPartition = findViewById(R.id.vote_percent_partition);
        isShowPercent = false;
    }

    /**
     * Until a posted run has seen a positive width, every measure pass posts another run.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (!isShowPercent) {
            showPercentAnim();
        }
    }

    public void showPercentAnim() {
        // Posting defers the work until after the current layout pass, when mWidth already holds a
        // measured value.
        post(new Runnable() {
            @Override
            public void run() {
                // Both sides at 0 is shown as an even split so the labels read 50% and the bar
                // starts from a middle target.
                if (leftPercent == 0 && rightPercent == 0) {
                    setLeftPercent(50);
                    setRightPercent(50);

                    setLeftPercent(50);
                    setRightPercent(50);
                }

                // With no width yet the flag stays false, so the next onMeasure posts again.
                if (mWidth > 0) {
                    isShowPercent = true;

                    // leftIcon is loaded only when leftSelected is 1; otherwise rightIcon is
                    // loaded even if the branches below clear both labels.
                    Drawable iconDrawable = getResources().getDrawable(leftSelected == 1 ? leftIcon : rightIcon);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // must be set before it is attached.
                    iconDrawable.setBounds(0, 0, 36, 36);
                    if (leftSelected == 1) {
                        mLeftText.setCompoundDrawables(null, null, iconDrawable, null);
                    } else if (leftSelected == 2) {
                        mRightText.setCompoundDrawables(iconDrawable, null, null, null);
                    } else {
                        mLeftText.setCompoundDrawables(null, null, null, null);
                        mRightText.setCompoundDrawables(null, null, null, null);
                    }
                    // A side below 25 percent loses both its text and icon; e.g. left 20 clears
                    // the left label even when it is the voted side.
                    if (leftPercent < 25) {
                        mLeftText.setText("");
                        mLeftText.setCompoundDrawables(null, null, null, null);
                    }
                    if (rightPercent < 25) {
                        mRightText.setText("");
                        mRightText.setCompoundDrawables(null, null, null, null);
                    }

                    mLeftText.animate().alpha(1.0f).setDuration(1000).start();
                    mRightText.animate().alpha(1.0f).setDuration(1000).start();

                    // Target width for the left layout; e.g. 30 percent of a 1080-pixel width
                    // gives 324.
                    int newLength = (int) ((leftPercent / 100f) * mWidth);

                    int startValue;

                    // With no vote the start side follows the winner, e.g. left 70 of 1080
                    // animates from 1 up to 756; with a vote, only 1 starts from the left edge and
                    // 2 or any other value starts from the full width.
                    if (leftSelected == -1) {
                        if (leftPercent > 50) {
                            startValue = 1;
                        } else {
                            startValue = mWidth;
                        }
                    } else {
                        if (leftSelected == 1) {
                            startValue = 1;
                        } else {
                            startValue = mWidth;
                        }
                    }

                    // A target of 0 becomes 1 because a width of 0 in a ConstraintLayout means
                    // match constraints, which would stretch the left layout instead of hiding it.
                    ValueAnimator animator = ValueAnimator.ofInt(startValue, newLength != 0 ? newLength : 1).setDuration(1000);

                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame writes the animated integer straight into the left layout
                            // width and reapplies the params so a new layout is requested.
                            LayoutParams params = (LayoutParams) mLeftLayout.getLayoutParams();
                            params.width = (int) animation.getAnimatedValue();

                            mLeftLayout.setLayoutParams(params);
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mLeftText.animate().alpha(1.0f).setDuration(1000).start();
                            mRightText.animate().alpha(1.0f).setDuration(1000).start();

                            // At 0 or 100 one side is empty, so the divider is hidden and each
                            // layout gets its whole-bar background.
                            if (leftPercent == 0 || leftPercent == 100) {
                                mPartition.setVisibility(GONE);
                                mLeftLayout.setBackgroundResource(allLeftBgResource);
                                mRightLayout.setBackgroundResource(allRightBgResource);
                            } else {
                                mPartition.setVisibility(VISIBLE);
                                mLeftLayout.setBackgroundResource(leftBgResource);
                                mRightLayout.setBackgroundResource(rightBgResource);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                } else {
                    isShowPercent = false;
                }
            }
        });
    }

    public int getLeftPercent() {
        return leftPercent;
    }

    @SuppressLint("SetTextI18n")
    public void setLeftPercent(int leftPercent) {
        this.leftPercent = leftPercent;
        // The null check lets the value be stored before the label view exists; the text is then
        // only set once the setter runs again.
        if (null != mLeftText) {
            mLeftText.setText(String.valueOf(leftPercent) + "%");
        }
    }

    public int getRightPercent() {
        return rightPercent;
    }

    @SuppressLint("SetTextI18n")
    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
        if (null != mRightText) {
            mRightText.setText(String.valueOf(rightPercent) + "%");
        }
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public float getLeftTextSize() {
        return leftTextSize;
    }

    public void setLeftTextSize(float leftTextSize) {
        this.leftTextSize = leftTextSize;
    }

    public float getRightTextSize() {
        return rightTextSize;
    }

    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    /**
     * Unlike the background setters, the divider color is applied at once.
     */
    public void setPartitionColor(int partitionColor) {
        if (mPartition != null) {
            mPartition.setBackgroundColor(partitionColor);
        }
    }

    public int getLeftBgResource() {
        return leftBgResource;
    }

    public void setLeftBgResource(int leftBgResource) {
        this.leftBgResource = leftBgResource;
    }

    public int getRightBgResource() {
        return rightBgResource;
    }

    public void setRightBgResource(int rightBgResource) {
        this.rightBgResource = rightBgResource;
    }

    public int getAllLeftBgResource() {
        return allLeftBgResource;
    }

    public void setAllLeftBgResource(int allLeftBgResource) {
        this.allLeftBgResource = allLeftBgResource;
    }

    public int getAllRightBgResource() {
        return allRightBgResource;
    }

    public void setAllRightBgResource(int allRightBgResource) {
        this.allRightBgResource = allRightBgResource;
    }

    /**
     * Stored for the next posted run of showPercentAnim, which reads 1 as a left vote, 2 as a
     * right vote and anything else as no vote.
     */
    public void setSelectLeftSide(int selectLeftSide) {
        this.leftSelected = selectLeftSide;
    }
}
