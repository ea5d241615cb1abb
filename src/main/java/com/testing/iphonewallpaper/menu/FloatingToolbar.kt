package com.testing.iphonewallpaper.menu

import T.I_2
import actions.ViewUpdateCallback
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.viewModelScope
import bindings.ToolbarListBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import data.OtherWallpaperData
import handlers.ToolbarClickHandler
import java.io.File
import kotlin.jvm.internal.Ref
import n.h_2
import n9.E_2
import o.l_2
import p.u0_2
import p.v0_2
import toolbar.FabToolbarAnimator
import toolbar.ToolbarClickListener
import toolbar.ToolbarListener
import toolbar.ToolbarSavedState
import toolbar.VisibilityAnimatorListener
import ui.Styleables
import viewmodel.UpdateWallpaperTask

/**
 * Toolbar that expands out of a fab and collapses back into it. "shown" is the target state and
 * "animating" blocks hide, click and long-click until resetAnimating runs.
 */
open class FloatingToolbar : v0_2, View.OnClickListener, View.OnLongClickListener {
    private val resetAction = Runnable { animating = false }
    private val expandOnClick: Boolean
    private val collapseOnClick: Boolean
    private val itemBackgroundRes: Int
    private val showToastOnLongClick: Boolean
    private val menuRes: Int
    private val animationHelper: FabToolbarAnimator
    private val listeners = ArrayList<ToolbarListener>()
    private val visibilityListener: ToolbarListener


    private var clickListener: ToolbarClickListener? = null

    private var customView: View? = null

    private var fab: FloatingActionButton? = null
    private var menu: Menu? = null
    private var menuContainer: v0_2? = null
    private var shown: Boolean = false
    private var animating: Boolean = false
    private var toast: Toast? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Attributes are read by index and the array is recycled once they have been read.
        val typedArray = context.obtainStyledAttributes(attributeSet, Styleables.floatingToolbar, 0, 0)
        val outValue = TypedValue()
        // Set background
        if (background == null) {
            context.theme.resolveAttribute(R.attr.colorPrimary, outValue, true)
            setBackgroundResource(outValue.resourceId)
        }
        // Get default item background
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // Resolve item attributes
        showToastOnLongClick =
            typedArray.getBoolean(5, true)
        expandOnClick =
            typedArray.getBoolean(2, true)
        itemBackgroundRes = typedArray.getResourceId(3, outValue.resourceId)
        collapseOnClick =
            typedArray.getBoolean(0, true)
        menuRes = typedArray.getResourceId(4, 0)
        val customLayout =
            typedArray.getResourceId(1, 0)
        // Set the custom view
        if (customLayout != 0) {
            customView =
                LayoutInflater.from(getContext()).inflate(customLayout, this, false)
        }

        animationHelper = FabToolbarAnimator(this)
        // Add custom layout if exist
        customView?.let {
            addView(it)
            animationHelper.anchorView = customView
        }

        elevation = resources.getDimension(R.dimen.padding_4)

        // Generate container for menu items if needed
        if ((menuRes != 0) && (customLayout == 0)) {
            createContainer()
            populateMenu()
            animationHelper.anchorView = menuContainer
        }

        // Override default visibility
        if (!isInEditMode) {
            // Hidden at runtime until shown; the layout editor keeps it visible for preview.
            visibility = INVISIBLE
        }

        typedArray.recycle()

        orientation = HORIZONTAL

        visibilityListener = ToolbarListener()
        // The list is empty at this point, so the visibility listener is always added.
        if (!listeners.contains(visibilityListener)) {
            listeners.add(visibilityListener)
        }
    }

    fun getCustomView(): View? {
        return customView
    }

    fun getMenu(): Menu? {
        return menu
    }


    private fun populateMenu() {

        if (menu == null) {
            menu = l_2(context)
            h_2(context).inflate(menuRes, menu)
        }

        val itemParams =
            u0_2(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
        val textParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        val iconParams =
            FrameLayout.LayoutParams(55, 55)


        // Non-null here, because menu was inflated above when it was null.
        val actualMenu = menu!!
        // The weight sum counts every item, hidden ones included, while only visible items get a
        // view of weight 1.
        setWeightSum(actualMenu.size().toFloat())

        for (i in 0 until actualMenu.size()) {
            val item = actualMenu.getItem(i)
            if (item.isVisible) {
                val itemView =
                    v0_2(context, null)
                itemView.setBackgroundResource(itemBackgroundRes)
                itemView.gravity = Gravity.CENTER
                itemView.orientation = VERTICAL

                // Items without an id get a generated view id, so every item view has a distinct
                // one.
                val id = if (item.itemId == 0) generateViewId() else item.itemId
                itemView.id = id
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
                // onClick and onLongClick read the MenuItem back from this tag.
                itemView.tag = item
                val icon = AppCompatImageView(context)
                icon.layoutParams = iconParams
                icon.setImageDrawable(item.icon)
                itemView.addView(icon)

                val text = TextView(context)
                text.layoutParams = textParams
                text.text = item.title
                text.setTextColor(Color.WHITE)
                text.textSize = 11f
                itemView.addView(text)

                menuContainer?.addView(itemView, itemParams)
            }
        }

    }

    private fun createContainer() {
        menuContainer =
            v0_2(context, null)
        val params = u0_2(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        menuContainer?.let {
            it.id = generateViewId()
            addView(it, params)
            it.setPaddingRelative(0, 0, 0, 0)
        }
    }

    /**
     * Does nothing without a fab, when already hidden or while an animation runs.
     */
    fun hide() {
        val fabView = fab
        if ((fabView != null) && shown && !animating) {
            shown = false
            if ((width == 0) && (height == 0)) {
                // Not laid out yet: hide the view without animating
                visibility = INVISIBLE
                fabView.visibility = VISIBLE
            } else {
                // Use circular reveal animation
                animationHelper.apply {
                    // Steps are staggered from duration; with duration 150 the toolbar moves for
                    // 350 ms after 350 ms, and the fab path runs for 350 ms after 450 ms.
                    if (useCurvedPath) {
                        this.toolbar.animate()
                            .x(this.fab.left - (this.toolbar.width / 2f))
                            .setDuration(duration + 200)
                            .setStartDelay(duration + 200)
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .setListener(null)
                    }
                    anchorView?.let {
                        it.animate()
                            .alpha(0f)
                            .scaleX(.7f)
                            .setStartDelay(duration + 150)
                            .setDuration(duration + 150)
                            .setListener(null)
                    }
                    // Give some time to fab to move up when collapsing into it
                    val translationX = ObjectAnimator.ofFloat(
                        this.fab,
                        View.X, View.Y,
                        buildPath(false)
                    )
                    translationX.interpolator = AccelerateDecelerateInterpolator()
                    translationX.duration = duration + 200
                    translationX.startDelay = duration + 300
                    translationX.addListener(VisibilityAnimatorListener(this, 2))
                    translationX.start()
                    val translationZ = ObjectAnimator.ofFloat(
                        this.fab,
                        View.TRANSLATION_Z, 0f
                    )
                    translationZ.interpolator =
                        AccelerateDecelerateInterpolator()
                    translationZ.duration = duration + 200
                    translationZ.startDelay = duration + 300
                    translationZ.start()
                    // Shrink the toolbar into the fab
                    val toolbarWidth = this.toolbar.width
                    val toolbarHeight = this.toolbar.height
                    // Starts from the half-diagonal, which covers the whole toolbar from its
                    // centre, and ends at the fab radius. For example, 1000x200 starts near 510
                    // px.
                    val finalRadius =
                        Math.hypot(
                            (toolbarWidth / 2).toDouble(),
                            (toolbarHeight / 2).toDouble()
                        ).toFloat()
                    val finalRadiusStart = this.fab.width / 2f
                    val circularReveal =
                        ViewAnimationUtils.createCircularReveal(
                            this.toolbar,
                            toolbarWidth / 2, toolbarHeight / 2,
                            finalRadius, finalRadiusStart
                        )
                    circularReveal.setTarget(this)
                    circularReveal.addListener(VisibilityAnimatorListener(this, 3))
                    circularReveal.duration = (duration + 200)
                    circularReveal.interpolator = AccelerateInterpolator()
                    circularReveal.startDelay = (duration + 150)
                    circularReveal.start()

                    val toolbarZ = ObjectAnimator.ofFloat(
                        this.toolbar,
                        View.TRANSLATION_Z, 0f
                    )
                    toolbarZ.duration = (duration + 200)
                    toolbarZ.startDelay = duration + 150
                    toolbarZ.start()
                }

                // Stays true until resetAnimating, which blocks further hide, click and
                // long-click.
                animating = true
                for (listener in listeners)
                    listener.animationStarted()
            }
        }
    }

    /**
     * Notifies listeners of the final state, hidden or shown, once an animation has ended.
     */
    fun resetAnimating() {
        animating = false
        if (!shown)
            for (listener in listeners)
                listener.hidden()
        else
            for (listener in listeners)
                listener.shown()

    }

    override fun onClick(v: View) {
        // Clicks are ignored while hidden or animating. The toolbar collapses first when
        // collapseOnClick is set.
        if (shown && !animating) {
            if (collapseOnClick)
                hide()
            clickListener?.let {
                val item = v.tag as MenuItem?
                val handler = it as ToolbarClickHandler
                if (item != null) {
                    val wallpaperRef = handler.wallpaperRef as Ref.ObjectRef<*>
                    val fragment = handler.fragment as ViewWallpaperFragment
                    if (item.itemId == R.id.action_download) {
                        // localPath must be non-null. An existing file is used directly; otherwise
                        // it is downloaded and selectedPosition records the pending action (1
                        // download, 2 share, 3 set).
                        if (File((wallpaperRef.element as OtherWallpaperData).localPath!!).exists()) {
                            val imagePath = (wallpaperRef.element as OtherWallpaperData).localPath!!
                            com.bumptech.glide.c_2.B(fragment, "wallpaper_fab_click")
                            fragment.interstitialController.loadAndShowAd(
                                fragment.hostActivity(),
                                com.bumptech.glide.d_2.d,
                                ViewUpdateCallback(
                                    6,
                                    fragment,
                                    imagePath
                                )
                            )
                        } else {
                            fragment.selectedPosition = 1
                            fragment.downloadWallpaper((wallpaperRef.element as OtherWallpaperData).downloadUrl)
                        }
                    } else {
                        val toolbar = (handler.binding as ToolbarListBinding).toolbar
                        if (item.itemId == R.id.action_save) {
                            Toast.makeText(
                                fragment.hostActivity(),
                                fragment.getString(
                                    R.string.wallpaper_added_to_favorites
                                ), Toast.LENGTH_SHORT
                            )
                                .show()
                            (wallpaperRef.element as OtherWallpaperData).saved = true
                            val viewModel = fragment.sharedViewModel()
                            val wallpaper = wallpaperRef.element as OtherWallpaperData
                            E_2.u(viewModel.viewModelScope, null, UpdateWallpaperTask(viewModel, wallpaper, null), 3)
                            // Toggling favourite swaps to the other menu so the item shows the new
                            // state.
                            toolbar.setMenu(handler.savedMenu as l_2)
                        } else if (item.itemId == R.id.action_saved) {
                            Toast.makeText(
                                fragment.hostActivity(), fragment
                                    .getString(R.string.wallpaper_removed_from_favorites), Toast.LENGTH_SHORT
                            )
                                .show()
                            (wallpaperRef.element as OtherWallpaperData).saved = false
                            val viewModel = fragment.sharedViewModel()
                            val wallpaper = wallpaperRef.element as OtherWallpaperData
                            E_2.u(viewModel.viewModelScope, null, UpdateWallpaperTask(viewModel, wallpaper, null), 3)
                            toolbar.setMenu(handler.unsavedMenu as l_2)
                        } else if (item.itemId == R.id.action_share) {
                            if (File((wallpaperRef.element as OtherWallpaperData).localPath!!).exists()) {
                                val imagePath = (wallpaperRef.element as OtherWallpaperData).localPath!!
                                fragment.shareWallpaper(imagePath)
                            } else {
                                fragment.selectedPosition = 2
                                fragment.downloadWallpaper((wallpaperRef.element as OtherWallpaperData).downloadUrl)
                            }
                        } else if (item.itemId == R.id.action_set_wallpaper) {
                            if (File((wallpaperRef.element as OtherWallpaperData).localPath!!).exists()) {
                                val imagePath = (wallpaperRef.element as OtherWallpaperData).localPath!!
                                fragment.saveWallpaperFile(
                                    imagePath
                                )
                            } else {
                                fragment.selectedPosition = 3
                                fragment.downloadWallpaper((wallpaperRef.element as OtherWallpaperData).downloadUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onLongClick(v: View): Boolean {
        if (shown && !animating && clickListener != null) {
            // Only item views register this listener, so the tag is always a MenuItem.
            val tag = v.tag as MenuItem
            if (showToastOnLongClick) {
                // Cancelling the previous toast stops rapid long-clicks from queueing several
                // toasts.
                if (toast != null)
                    toast!!.cancel()
                toast = Toast.makeText(context, tag.title, Toast.LENGTH_SHORT).apply {
                    // Places the toast 1.25 toolbar heights above the bottom, e.g. 160 px gives
                    // 200 px.
                    setGravity(Gravity.BOTTOM, 0, (this@FloatingToolbar.height * 1.25f).toInt())
                }
                toast?.show()
            }
            return true
        }
        return false
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Restores the expanded state without animation: toolbar visible and fab hidden.
        if (state is ToolbarSavedState) {
            super.onRestoreInstanceState(state.superState)
            if (state.expanded) {
                shown = true
                val elevation = resources.getDimension(2131100552)
                I_2.p(this, elevation)
                visibility = VISIBLE
                fab?.visibility = INVISIBLE
            }

        } else
            super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superstate = super.onSaveInstanceState()
        // Only the expanded flag is saved.
        val saveState = ToolbarSavedState(superstate).apply {
            expanded = shown
        }
        return saveState
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        animationHelper.apply {
            // Duration scales with toolbar width: below 300 dp it is 0, above 900 dp it is 150 ms,
            // and linear in between. At density 2 a 1200 px toolbar gives (1200-600)*(150/1200) =
            // 75 ms.
            val minSize = 300 * this.toolbar.context.resources.displayMetrics.density
            val maxSize = 900 * this.toolbar.context.resources.displayMetrics.density
            val factor = maxSize - minSize
            val width = this.toolbar.width

            if ((width == 0) || (width < minSize)) {
                duration = 0
            } else if (width > maxSize)
                duration = 150
            else
                duration = ((width - minSize) * (150 / factor)).toLong()
        }
    }

    fun setClickListener(listener: ToolbarClickListener) {
        clickListener = listener
    }

    fun setCustomView(view: View) {
        // This also removes any menu container; the custom view becomes the animation anchor.
        removeAllViews()
        customView = view
        animationHelper.anchorView = customView
        addView(customView)
    }

    fun setMenu(menuResource: Int) {
        // Replaces any current menu with a freshly inflated one.
        menu = l_2(context)
        h_2(context).inflate(menuResource, menu)
        setMenu(menu!!)
    }

    fun setMenu(menu: Menu) {
        this.menu = menu
        if (menuContainer == null)
            createContainer()
        // Old item views are cleared so repopulating does not duplicate them.
        menuContainer!!.removeAllViews()
        populateMenu()
        animationHelper.anchorView = menuContainer
    }
}
