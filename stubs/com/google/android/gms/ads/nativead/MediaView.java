// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not
// served here: public API names only, and only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view that shows a native ad's media; the stand-in draws nothing. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
