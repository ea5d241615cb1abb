/*
 * Defers work until a view first reaches a window. On the first attach it unregisters itself from
 * view, so it runs once. It then passes owner to b0.f and, only when that returns non-null, hands
 * the result and owner to callback.attach. Detaching does nothing. view and owner are separate
 * fields, so the listener can sit on one holder while acting for another.
 */
package widget;

import android.view.View;

import androidx.lifecycle.b0;

import observer.LifecycleCallback;

public final class ViewLifecycleAttacher implements View.OnAttachStateChangeListener
{
    public final DivDataHolder view;
    public final DivDataHolder owner;
    public final LifecycleCallback callback;
    
    public ViewLifecycleAttacher(final DivDataHolder view, final DivDataHolder owner, final LifecycleCallback callback) {
        this.view = view;
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public final void onViewAttachedToWindow(final View view) {
        this.view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)this);
        final DivDataHolder owner = this.owner;
        final androidx.lifecycle.D_2 lifecycleOwner = b0.f(owner);
        if (lifecycleOwner != null) {
            this.callback.attach(lifecycleOwner, owner);
        }
    }
    
    @Override
    public final void onViewDetachedFromWindow(final View view) {
    }
}
