package com.app.ezeepay.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows its children at full height when expanded and shrinks to
 * nothing when collapsed, animating the height in between. Starts collapsed.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    /**
     * Length of every open or close animation, in milliseconds.
     */
    private static final long DURATION = 300;

    private ExpandableLayoutListenerAdapter mListener;
    private boolean mExpanded;
    private boolean mAnimating;
    /** Height of the children as last measured. */
    private int mLayoutSize;
    /** Height shown while animating. */
    private int mCurrentSize;
    /** True when the height stays at mCurrentSize after moving to a partial position. */
    private boolean mHeld;

    public ExpandableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with an unspecified height so that mLayoutSize is always their
        // full natural height, whatever height is shown now. The shown height is set just below.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mLayoutSize = getMeasuredHeight();
        // While animating or held, the animated size wins; otherwise the layout is either 0 or
        // full height.
        int height = (mAnimating || mHeld) ? mCurrentSize : (mExpanded ? mLayoutSize : 0);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Opens or closes at once, without animation or listener calls. */
    public void setExpanded(boolean expanded) {
        if (mExpanded != expanded) {
            mExpanded = expanded;
            mHeld = false;
            requestLayout();
        }
    }

    /** Measures the children again (after their content changed). */
    public void initLayout() {
        requestLayout();
    }

    /** Animates the height to position (0 to the full height); ignored before the first layout. */
    public void move(int position) {
        // mLayoutSize is 0 until the first measure, so every position above 0 is rejected until
        // then.
        if (position < 0 || position > mLayoutSize) return;
        animateTo(position);
    }

    public void expand() {
        animateTo(mLayoutSize);
    }

    public void collapse() {
        animateTo(0);
    }

    @Override
    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    private int getCurrentSize() {
        return (mAnimating || mHeld) ? mCurrentSize : (mExpanded ? mLayoutSize : 0);
    }

    private void animateTo(final int target) {
        // A call made while an animation runs is dropped, not queued.
        if (mAnimating) return;
        final int from = getCurrentSize();
        // Any target above 0 counts as open. For example, move(50) sets mExpanded to true.
        final boolean opening = target > 0;
        mCurrentSize = from;
        mAnimating = true;
        // Set before animating, so isExpanded() reports the target state throughout the animation.
        mExpanded = opening;
        if (mListener != null) {
            if (opening) mListener.onPreOpen();
            else mListener.onPreClose();
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(DURATION);
        // 8 gives the linear interpolator.
        animator.setInterpolator(Utils.createInterpolator(8));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentSize = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // Held only at a partial target. At 0 or full height the layout goes back to
                // following mExpanded and mLayoutSize, so a later content change measures to the
                // new full height. With mLayoutSize 400, move(150) holds at 150.
                mHeld = target > 0 && target < mLayoutSize;
                requestLayout();
            }
        });
        animator.start();
    }
}
