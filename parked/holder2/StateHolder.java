/*
 * Keeps the FabTransformer given at construction together with a publicly mutable HashMap of
 * entries that starts empty.
 */
package holder2;

import android.content.Context;

import java.util.HashMap;

import transformer.FabTransformer;

public final class StateHolder {

    public final HashMap entries = new HashMap<>();
    public final FabTransformer transformer;

    public StateHolder(Context context, FabTransformer transformer) {
        super();
        this.transformer = transformer;
    }
}
