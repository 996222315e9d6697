/*
 * Stand-in for the library com.tr4android.recyclerviewslideitem, which no registry serves: a
 * RecyclerView adapter whose rows can be swiped away, built on ItemTouchHelper. Each row's view is
 * made inside a frame that this adapter passes as the parent, so a subclass may inflate into it
 * with attachToRoot true. Own code, only the members the app calls.
 */
package com.tr4android.recyclerviewslideitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Direction passed to onSwipe for a swipe to the left. */
    private static final int LEFT = -1;
    /** Direction passed to onSwipe for a swipe to the right. */
    private static final int RIGHT = 1;

    private ItemTouchHelper mTouchHelper;

    public abstract RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindSwipeViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract SwipeConfiguration onCreateSwipeConfiguration(Context context, int position);

    /**
     * The row at position was swiped off: direction is -1 for left, 1 for right. A subclass that
     * keeps the row (does not remove it) gets it back in place.
     */
    public abstract void onSwipe(int position, int direction);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return onCreateSwipeViewHolder(row, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindSwipeViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mTouchHelper = new ItemTouchHelper(new SwipeCallback(recyclerView.getContext()));
        mTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mTouchHelper != null) {
            mTouchHelper.attachToRecyclerView(null);
            mTouchHelper = null;
        }
    }

    private class SwipeCallback extends ItemTouchHelper.Callback {
        private final Context mContext;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mMargin;

        SwipeCallback(Context context) {
            mContext = context;
            float density = context.getResources().getDisplayMetrics().density;
            mMargin = (int) (16 * density);
            mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return 0;
            }
            SwipeConfiguration configuration = onCreateSwipeConfiguration(mContext, position);
            int swipeFlags = 0;
            if (configuration.mLeftSwipeBehaviour == SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE) {
                swipeFlags |= ItemTouchHelper.LEFT;
            }
            if (configuration.mRightSwipeBehaviour == SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE) {
                swipeFlags |= ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(0, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int countBefore = getItemCount();
            onSwipe(position, direction == ItemTouchHelper.LEFT ? LEFT : RIGHT);
            if (getItemCount() == countBefore) {
                notifyItemChanged(position);
            }
        }

        /**
         * Paints the side the row uncovers (colour, icon, and on the left the description) before
         * the row itself moves.
         */
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            int position = viewHolder.getAdapterPosition();
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0 && position != RecyclerView.NO_POSITION) {
                SwipeConfiguration configuration = onCreateSwipeConfiguration(mContext, position);
                View item = viewHolder.itemView;
                boolean left = dX < 0;
                float start = left ? item.getRight() + dX : item.getLeft();
                float end = left ? item.getRight() : item.getLeft() + dX;
                c.save();
                c.clipRect(start, item.getTop(), end, item.getBottom());
                c.drawColor(left ? configuration.mLeftBackgroundColor : configuration.mRightBackgroundColor);
                float centerY = (item.getTop() + item.getBottom()) / 2f;
                int iconEdge = left ? item.getRight() - mMargin : item.getLeft() + mMargin;
                Drawable icon = configuration.mDrawable;
                if (icon != null) {
                    int w = icon.getIntrinsicWidth();
                    int h = icon.getIntrinsicHeight();
                    int iconLeft = left ? iconEdge - w : iconEdge;
                    icon.setBounds(iconLeft, (int) (centerY - h / 2f), iconLeft + w, (int) (centerY + h / 2f));
                    icon.draw(c);
                    iconEdge = left ? iconLeft - mMargin / 2 : iconLeft + w + mMargin / 2;
                }
                if (left && configuration.mLeftDescription != null) {
                    String text = configuration.mLeftDescription.toString();
                    mPaint.setColor(configuration.mDescriptionTextColor);
                    float baseline = centerY - (mPaint.descent() + mPaint.ascent()) / 2f;
                    c.drawText(text, iconEdge - mPaint.measureText(text), baseline, mPaint);
                }
                c.restore();
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
