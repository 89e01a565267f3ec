/*
 * An animator listener that keeps a reference to a DetailsActivity but does nothing when the
 * animation ends.
 */
package org.dravinor.plus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EmptyAnimationListener extends AnimatorListenerAdapter {
    final DetailsActivity detailsActivity;

    EmptyAnimationListener(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }
}
