/*
 * Stand-in for the library com.tr4android.recyclerviewslideitem, which no registry serves: what a
 * row shows behind it while it is swiped, and which ways it may be swiped. Own code, only the
 * members the app calls.
 */
package com.tr4android.recyclerviewslideitem;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SwipeConfiguration {

    public enum SwipeBehaviour {
        NORMAL_SWIPE, NO_SWIPE
    }

    int mLeftBackgroundColor;
    int mRightBackgroundColor;
    Drawable mDrawable;
    CharSequence mLeftDescription;
    int mDescriptionTextColor;
    // Undo after a left swipe is not offered by this stand-in; the app turns it off.
    boolean mLeftUndoable;
    CharSequence mLeftUndoDescription;
    SwipeBehaviour mLeftSwipeBehaviour = SwipeBehaviour.NORMAL_SWIPE;
    SwipeBehaviour mRightSwipeBehaviour = SwipeBehaviour.NORMAL_SWIPE;

    private SwipeConfiguration() {
    }

    public static class Builder {
        private final Context mContext;
        private final SwipeConfiguration mConfiguration = new SwipeConfiguration();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setLeftBackgroundColorResource(int colorRes) {
            mConfiguration.mLeftBackgroundColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setRightBackgroundColorResource(int colorRes) {
            mConfiguration.mRightBackgroundColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        /**
         * The icon drawn behind the row on either side.
         */
        public Builder setDrawableResource(int drawableRes) {
            mConfiguration.mDrawable = ContextCompat.getDrawable(mContext, drawableRes);
            return this;
        }

        public Builder setLeftUndoable(boolean undoable) {
            mConfiguration.mLeftUndoable = undoable;
            return this;
        }

        public Builder setLeftDescription(int stringRes) {
            mConfiguration.mLeftDescription = mContext.getText(stringRes);
            return this;
        }

        public Builder setLeftUndoDescription(int stringRes) {
            mConfiguration.mLeftUndoDescription = mContext.getText(stringRes);
            return this;
        }

        public Builder setDescriptionTextColorResource(int colorRes) {
            mConfiguration.mDescriptionTextColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder setLeftSwipeBehaviour(SwipeBehaviour behaviour) {
            mConfiguration.mLeftSwipeBehaviour = behaviour;
            return this;
        }

        public Builder setRightSwipeBehaviour(SwipeBehaviour behaviour) {
            mConfiguration.mRightSwipeBehaviour = behaviour;
            return this;
        }

        public SwipeConfiguration build() {
            return mConfiguration;
        }
    }
}
