/*
 * One-shot attach-state listener whose action depends on kind. With kind 0 it acts on attach: it
 * unregisters itself from primary, cast to DivDataHolder, then makes a call chain on secondary.
 * With any other kind it acts on detach: it unregisters itself from primary, cast to ImageView,
 * then passes secondary and null to com.bumptech.glide.d_2.E. The other callback does nothing for
 * either case.
 */
package widget;

import android.view.View;
import android.widget.ImageView;

public final class ConditionalAttachListener implements View.OnAttachStateChangeListener
{
    public final int kind;
    public final View primary;
    public final View secondary;
    
    public ConditionalAttachListener(final View view, final View view2, final int kind) {
        this.kind = kind;
        this.primary = view;
        this.secondary = view2;
    }
    
    private final void handleAttach(final View view) {
    }
    
    private final void handleDetach(final View view) {
    }
    
    @Override
    public final void onViewAttachedToWindow(final View view) {
        switch (this.kind) {
            case 0: {
                ((DivDataHolder)this.primary).removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)this);
                ((DivDataHolder)this.secondary).getDiv2Component$div_release().z().a();
            }
        }
    }
    
    @Override
    public final void onViewDetachedFromWindow(final View view) {
        switch (this.kind) {
            default: {
                ((ImageView)this.primary).removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)this);
                com.bumptech.glide.d_2.E(this.secondary, null);
            }
            // Reached by kind 0 directly, or after the default branch falls through; either way it
            // adds nothing.
            case 0: {}
        }
    }
}
