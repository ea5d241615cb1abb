/*
 * An animator listener whose start and end behaviour is picked by an integer type and applied to
 * views held by a FabToolbarAnimator. Types 0 and 2 clear the menu's animating flag at the end,
 * and type 0 also detaches the listener from the anchor view's animator. Type 3 swaps the toolbar
 * for the FAB at the end. Type 1 swaps the FAB for the toolbar at the start. Other types add
 * nothing.
 */
package toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final int animationType;
    public final FabToolbarAnimator target;

    public VisibilityAnimatorListener(FabToolbarAnimator target, int animationType) {
        super();
        this.animationType = animationType;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (animationType) {
            case 0:
                target.menu.resetAnimating();
                 // This clears the listener on the anchor's property animator, so later animations
                 // of that view do not call it.
                 target.anchorView.animate().setListener(null);
                break;
            case 2:
                target.menu.resetAnimating();
                break;
            case 3:
                target.toolbar.setVisibility(View.INVISIBLE);
                target.fab.setVisibility(View.VISIBLE);
                // A FAB still translated upward fades in from transparent over 2 ms instead of
                // appearing at full opacity.
                if (target.fab.getTranslationY() < 0.0f) {
                    target.fab.setAlpha(0.0f);
                    target.fab.animate().alpha(1.0f).setDuration(2);
                    return;
                }
                break;
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (this.animationType != 1) {
            super.onAnimationStart(animation);
            return;
        }
        super.onAnimationStart(animation);
        // The FAB is hidden and the toolbar shown as soon as the animation begins.
        target.fab.setVisibility(View.INVISIBLE);
        target.toolbar.setVisibility(View.VISIBLE);
    }
}
