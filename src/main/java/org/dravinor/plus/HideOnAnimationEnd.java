/*
 * Hides the given DetailsActivity's overlayLayout once an animation ends, so the view stays
 * visible while the animation plays.
 */
package org.dravinor.plus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEnd extends AnimatorListenerAdapter {
    final DetailsActivity detailsActivity;

    HideOnAnimationEnd(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.detailsActivity.overlayLayout.setVisibility(View.GONE);
    }
}
