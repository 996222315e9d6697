/*
 * Turns a small number into a new TimeInterpolator from the platform or androidx animation
 * packages, so a caller such as ExpandableLinearLayout can choose an easing curve by number alone.
 * Each call builds a new object, and the class keeps no state.
 */
package com.app.ezeepay.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Utils {

    /**
     * The interpolator of a number: 0 accelerate-decelerate, 1 accelerate, 2 anticipate,
     * 3 anticipate-overshoot, 4 bounce, 5 decelerate, 6 fast-out-linear-in, 7 fast-out-slow-in,
     * 8 linear, 9 linear-out-slow-in, 10 overshoot.
     */
    public static TimeInterpolator createInterpolator(int type) {
        // Number 8 has no case of its own. It goes to default, as does any number outside 0 to 10
        // (for example -1 or 11), and gets a linear interpolator. So the createInterpolator(8)
        // call in ExpandableLinearLayout receives linear motion.
        switch (type) {
            case 0:
                return new AccelerateDecelerateInterpolator();
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new AnticipateInterpolator();
            case 3:
                return new AnticipateOvershootInterpolator();
            case 4:
                return new BounceInterpolator();
            case 5:
                return new DecelerateInterpolator();
            case 6:
                return new FastOutLinearInInterpolator();
            case 7:
                return new FastOutSlowInInterpolator();
            case 9:
                return new LinearOutSlowInInterpolator();
            case 10:
                return new OvershootInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
