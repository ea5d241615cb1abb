package app.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.header.HeaderBinding
import app.wallpaper.AppDispatcher
import div.binding.BindingWrapper

/**
 * MainActivity's views: the four remove-ads blocks, the banner slot and the five bottom tabs (icon,
 * layout and label each).
 */
class MainBinding(
    val root: LinearLayout,
    val removeAdsBanner: AppDispatcher,
    val removeAdsMenu: HeaderBinding,
    val bannerAdContainer: LinearLayout,
    val firstTabIcon: AppCompatImageView,
    val firstTab: LinearLayout,
    val firstTabText: TextView,
    val secondTabIcon: AppCompatImageView,
    val secondTab: LinearLayout,
    val secondTabText: TextView,
    val thirdTabIcon: AppCompatImageView,
    val thirdTab: LinearLayout,
    val thirdTabText: TextView,
    val removeAdsSection: AppDispatcher,
    val fourthTabIcon: AppCompatImageView,
    val fourthTab: LinearLayout,
    val fourthTabText: TextView,
    val fifthTabIcon: AppCompatImageView,
    val fifthTab: LinearLayout,
    val fifthTabText: TextView,
    val removeAdsCard: BindingWrapper,
) {
    /** The bottom bar that holds the five tabs. */
    val navigationBar: View get() = firstTab.parent as View

    val tabs get() = listOf(firstTab, secondTab, thirdTab, fourthTab, fifthTab)
}
