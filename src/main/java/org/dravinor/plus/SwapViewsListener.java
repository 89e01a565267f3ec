/*
 * When an animation ends, hides the DetailsActivity's controllerLayout and shows its lockImage, so
 * the swap happens after the animation finishes rather than when it starts.
 */
package org.dravinor.plus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwapViewsListener extends AnimatorListenerAdapter {
    final DetailsActivity detailsActivity;

    SwapViewsListener(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.detailsActivity.controllerLayout.setVisibility(View.GONE);
        this.detailsActivity.lockImage.setVisibility(View.VISIBLE);
    }
}
