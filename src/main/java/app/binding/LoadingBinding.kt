package app.binding

import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView

/** The splash screen: its animation. */
class LoadingBinding(val root: RelativeLayout, val animationView: LottieAnimationView)
