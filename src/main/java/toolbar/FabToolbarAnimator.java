/*
 * Computes the Path the floating action button follows when the floating toolbar is shown or
 * hidden. It also holds the views that VisibilityAnimatorListener reads when those animations
 * start or end. The constructor takes the toolbar and its root view and uses the toolbar as the
 * menu; fab, anchorView, useCurvedPath and duration are public fields for callers to assign, and
 * fab must be set before buildPath runs.
 */
package toolbar;

import android.graphics.Path;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.testing.iphonewallpaper.menu.FloatingToolbar;

public final class FabToolbarAnimator {

    public FloatingToolbar toolbar;

    public final View rootView;
    public FloatingToolbar menu;
    public View anchorView;
    public FloatingActionButton fab;
    /**
     * Zero means the toolbar-to-FAB distance has not been measured yet.
     */
    public float translationOffset;
    public boolean useCurvedPath;
    public long duration;

    public FabToolbarAnimator(FloatingToolbar toolbar) {
        this.toolbar = toolbar;
        this.rootView = toolbar.getRootView();
        // The listeners tell the toolbar itself when an animation ends.
        this.menu = toolbar;
    }

    public final Path buildPath(final boolean isShow) {
        final float fabLeft = fab.getLeft();
        final float toolbarY = toolbar.getY();
        float endY;
        if (isShow) {
            // The toolbar-to-FAB distance is measured once and reused afterwards
            if (translationOffset == 0.0f) {
                translationOffset = toolbar.getY() - fab.getY();
            }
            // Example: with a FAB top of 500, a toolbar y of 900 and a FAB y of 500, the offset is
            // 400 and the path ends at 900.
            endY = fab.getTop() + translationOffset;
        } else {
            // A FAB moved upward returns to top plus translation minus offset, so top 500,
            // translation -100 and offset 400 give 0. Otherwise it ends at its layout top.
            if (fab.getTranslationY() < 0.0f) {
                endY = fab.getTop() + fab.getTranslationY() - translationOffset;
            } else {
                endY = fab.getTop();
            }
        }
        if (!useCurvedPath) {
            Path defaultPath = new Path();
            defaultPath.moveTo(fab.getX(), fab.getY());
            defaultPath.lineTo(fab.getX(), endY);
            return defaultPath;
        }
        else {
            // When showing, the end shifts one FAB width toward the horizontal centre of the root
            // view. When hiding, it ends at the FAB's left edge.
            final float endX = isShow ? fabLeft > (float) rootView.getWidth() / 2 ? fabLeft - fab.getWidth() : fabLeft + fab.getWidth() : fabLeft;
            Path curvedDefaultPath = new Path();
            curvedDefaultPath.moveTo(fab.getX(), fab.getY());
            // The control point sits a quarter FAB width toward the centre at the toolbar's y,
            // which bends the curve.
            float controlPointX = fabLeft > (float) rootView.getWidth() / 2 ? fabLeft - fab.getWidth() / (float) 4 : fabLeft + fab.getWidth() / (float) 4;
            float controlPointY = toolbarY;
            curvedDefaultPath.quadTo(controlPointX, controlPointY, endX, endY);
            return curvedDefaultPath;
        }
    }
}
