/*
 * Implements a horizontal toolbar that grows out of a FloatingActionButton and collapses back into
 * it. show and hide move the fab along a path built by FabToolbarAnimator while a circular reveal
 * grows or shrinks the bar, and the shown and animating flags gate every transition and every
 * click. The bar's content is either a custom layout or a row of item views built from a Menu;
 * whichever was set last becomes the animator's anchorView, which fades and scales during
 * transitions. Item clicks read a ToolbarClickListener's wallpaper reference and fragment to run
 * download, favourite, share and set-as actions. The expanded state survives recreation through
 * ToolbarSavedState.
 */
package com.testing.iphonewallpaper.menu

import actions.ViewUpdateCallback
import analytics.Analytics
import app.expression.script.ScriptUtils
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
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import viewmodel.UpdateWallpaperTask
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import com.testing.iphonewallpaper.model.OtherWallpaperData
import java.io.File
import toolbar.FabToolbarAnimator
import toolbar.ToolbarClickListener
import toolbar.ToolbarListener
import toolbar.ToolbarSavedState
import toolbar.VisibilityAnimatorListener

open class FloatingToolbar : LinearLayoutCompat, View.OnClickListener, View.OnLongClickListener {
    /**
     * Taken from floatingHandleFabClick, default true. It is public and is not read anywhere in
     * this class.
     */
    val fabClickEnabled: Boolean
    /**
     * When true, an item click first collapses the toolbar and then runs its action.
     */
    private val collapseOnClick: Boolean
    private val itemBackgroundRes: Int
    private val showToastOnLongClick: Boolean
    private val menuRes: Int
    /**
     * Holds the toolbar, the fab, the anchorView and the base duration used by show and hide;
     * onSizeChanged recomputes that duration.
     */
    val animator: FabToolbarAnimator
    /**
     * Every entry is told when a transition starts and, through resetAnimating, whether it ended
     * hidden or shown.
     */
    private val listeners = ArrayList<ToolbarListener>()
    private val visibilityListener: ToolbarListener


    private var clickListener: ToolbarClickListener? = null

    private var customView: View? = null

    /**
     * Must be assigned from outside; show and hide do nothing while it is null.
     */
    var fab: FloatingActionButton? = null
    private var menu: Menu? = null
    private var menuContainer: LinearLayoutCompat? = null
    /**
     * True from the moment a show begins until a hide begins; it is flipped at the start of a
     * transition, not at its end.
     */
    private var shown: Boolean = false
    /**
     * True from the start of show or hide until resetAnimating. While it is set, show, hide,
     * onClick and onLongClick are all ignored.
     */
    private var animating: Boolean = false
    /**
     * Kept so that each long press can cancel the previous toast before showing a new one.
     */
    private var toast: Toast? = null

    /**
     * Reads the FloatingToolbar styleable attributes. It builds either the custom view or the menu
     * row, makes that content the animator's anchor, and starts the view invisible.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FloatingToolbar, 0, 0)
        val outValue = TypedValue()
        // Set background
        if (background == null) {
            // Only when no background came from XML does the theme's colorPrimary become the
            // background.
            context.theme.resolveAttribute(R.attr.colorPrimary, outValue, true)
            setBackgroundResource(outValue.resourceId)
        }
        // Get default item background
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // Resolve item attributes
        showToastOnLongClick =
            typedArray.getBoolean(R.styleable.FloatingToolbar_floatingToastOnLongClick, true)
        fabClickEnabled =
            typedArray.getBoolean(R.styleable.FloatingToolbar_floatingHandleFabClick, true)
        // At this point outValue holds selectableItemBackground, so that ripple is the fallback
        // whenever floatingItemBackground is not set.
        itemBackgroundRes = typedArray.getResourceId(R.styleable.FloatingToolbar_floatingItemBackground, outValue.resourceId)
        collapseOnClick =
            typedArray.getBoolean(R.styleable.FloatingToolbar_floatingAutoHide, true)
        menuRes = typedArray.getResourceId(R.styleable.FloatingToolbar_floatingMenu, 0)
        val customLayout =
            typedArray.getResourceId(R.styleable.FloatingToolbar_floatingCustomView, 0)
        // Set the custom view
        if (customLayout != 0) {
            customView =
                LayoutInflater.from(getContext()).inflate(customLayout, this, false)
        }

        // The animator is created before any content is added, so the branches below can set its
        // anchorView.
        animator = FabToolbarAnimator(this)
        // Add custom layout if exist
        customView?.let {
            addView(it)
            animator.anchorView = customView
        }

        elevation = resources.getDimension(R.dimen.padding_4)

        // Generate container for menu items if needed
        if ((menuRes != 0) && (customLayout == 0)) {
            createContainer()
            populateMenu()
            animator.anchorView = menuContainer
        }

        // Override default visibility
        if (!isInEditMode) {
            // Starts hidden until show() or a restored expanded state reveals it; in edit mode it
            // stays visible so the layout preview shows it.
            visibility = INVISIBLE
        }

        typedArray.recycle()

        orientation = HORIZONTAL

        visibilityListener = ToolbarListener()
        // listeners is still empty here, so this check always passes and visibilityListener
        // becomes the first entry.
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


    /**
     * Adds one vertical icon-over-title view to menuContainer for each visible menu item. The menu
     * is inflated from menuRes only when none has been set yet. Each view's tag holds its
     * MenuItem, which onClick and onLongClick read back.
     */
    private fun populateMenu() {

        if (menu == null) {
            menu = MenuBuilder(context)
            SupportMenuInflater(context).inflate(menuRes, menu)
        }

        val itemParams =
            LinearLayoutCompat.LayoutParams(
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


        val actualMenu = menu!!
        // weightSum is set on the toolbar itself and counts every menu item, hidden ones included.
        setWeightSum(actualMenu.size().toFloat())

        for (i in 0 until actualMenu.size()) {
            val item = actualMenu.getItem(i)
            // Hidden items produce no view at all, rather than an invisible one.
            if (item.isVisible) {
                val itemView =
                    LinearLayoutCompat(context, null)
                itemView.setBackgroundResource(itemBackgroundRes)
                itemView.gravity = Gravity.CENTER
                itemView.orientation = VERTICAL

                // An item without an id gets a generated view id, so no item view is left with id
                // 0.
                val id = if (item.itemId == 0) generateViewId() else item.itemId
                itemView.id = id
                // The toolbar itself handles clicks and long clicks for every item; the tag set
                // below tells the items apart.
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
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

    /**
     * Creates an empty container that fills the toolbar and adds it as a child. Its callers then
     * populate it and make it the anchorView.
     */
    private fun createContainer() {
        menuContainer =
            LinearLayoutCompat(context, null)
        val params = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        menuContainer?.let {
            it.id = generateViewId()
            addView(it, params)
            it.setPaddingRelative(0, 0, 0, 0)
        }
    }

    fun hide() {
        val fabView = fab
        // Runs only with a fab, while the bar is shown and no animation is in flight; otherwise
        // the call does nothing.
        if ((fabView != null) && shown && !animating) {
            // Setting shown to false first means that a second hide() during the animation, or a
            // show() after it ends, sees the new state.
            shown = false
            if ((width == 0) && (height == 0)) {
                // Not laid out yet: hide the view without animating
                visibility = INVISIBLE
                fabView.visibility = VISIBLE
            } else {
                // Use circular reveal animation
                animator.apply {
                    // With useCurvedPath, the bar slides so that its x sits half its own width
                    // left of the fab's left edge. For example, fab.left 800 and a width of 600
                    // move x to 500.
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
                    val translation = ObjectAnimator.ofFloat(
                        this.fab,
                        View.X, View.Y,
                        buildPath(false)
                    )
                    translation.interpolator = AccelerateDecelerateInterpolator()
                    translation.duration = duration + 200
                    // For a base duration d, the fab's return waits d+300 ms and lasts d+200 ms,
                    // so it starts after the shrinking reveal has run for 150 ms. For example,
                    // with d = 100 the reveal runs from 250 to 550 ms and the fab moves from 400
                    // to 700 ms.
                    translation.startDelay = duration + 300
                    translation.addListener(VisibilityAnimatorListener(this, 2))
                    translation.start()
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
                    // The reveal starts at half the bar's diagonal, which covers the whole bar
                    // from its centre, and shrinks to the fab's radius. For example, a 600×100 bar
                    // gives hypot(300, 50) ≈ 304.1. Integer division drops odd half-pixels.
                    val startRadius =
                        Math.hypot(
                            (toolbarWidth / 2).toDouble(),
                            (toolbarHeight / 2).toDouble()
                        ).toFloat()
                    val endRadius = this.fab.width / 2f
                    val circularReveal =
                        ViewAnimationUtils.createCircularReveal(
                            this.toolbar,
                            toolbarWidth / 2, toolbarHeight / 2,
                            startRadius, endRadius
                        )
                    circularReveal.setTarget(this)
                    circularReveal.addListener(VisibilityAnimatorListener(this, 3))
                    circularReveal.duration = (duration + 200)
                    circularReveal.interpolator = AccelerateInterpolator()
                    circularReveal.startDelay = (duration + 150)
                    circularReveal.start()

                    // The bar's elevation falls to 0 together with the reveal, so it does not cast
                    // a shadow over the fab.
                    val toolbarZ = ObjectAnimator.ofFloat(
                        this.toolbar,
                        View.TRANSLATION_Z, 0f
                    )
                    toolbarZ.duration = (duration + 200)
                    toolbarZ.startDelay = duration + 150
                    toolbarZ.start()
                }

                // This stays true until resetAnimating is called, which blocks further transitions
                // and clicks in the meantime.
                animating = true
                for (listener in listeners)
                    listener.animationStarted()
            }
        }
    }

    /** The FAB's click opens the toolbar (when fabClickEnabled). */
    val fabClickListener = View.OnClickListener { show() }

    /**
     * The reverse of hide: the fab moves to the toolbar, which grows out of it. Does nothing
     * without a fab, when already shown or while an animation runs.
     */
    fun show() {
        val fabView = fab
        if ((fabView != null) && !shown && !animating) {
            shown = true
            if ((width == 0) && (height == 0)) {
                // Not laid out yet: show the view without animating
                visibility = VISIBLE
                fabView.visibility = INVISIBLE
            } else {
                animator.apply {
                    // Moving the fab toward the bar has no start delay and lasts d+150 ms; the
                    // reveal below waits d+100 ms, so the bar starts growing only as the fab
                    // arrives.
                    val translation = ObjectAnimator.ofFloat(
                        this.fab,
                        View.X, View.Y,
                        buildPath(true)
                    )
                    translation.interpolator = AccelerateDecelerateInterpolator()
                    translation.duration = duration + 150
                    translation.start()
                    val toolbarWidth = this.toolbar.width
                    val toolbarHeight = this.toolbar.height
                    // The end radius is half the bar's diagonal, the same value hide starts from,
                    // so the two reveals mirror each other.
                    val finalRadius =
                        Math.hypot(
                            (toolbarWidth / 2).toDouble(),
                            (toolbarHeight / 2).toDouble()
                        ).toFloat()
                    val circularReveal =
                        ViewAnimationUtils.createCircularReveal(
                            this.toolbar,
                            toolbarWidth / 2, toolbarHeight / 2,
                            this.fab.width / 2f, finalRadius
                        )
                    circularReveal.addListener(VisibilityAnimatorListener(this, 1))
                    circularReveal.duration = duration + 200
                    circularReveal.interpolator = AccelerateInterpolator()
                    circularReveal.startDelay = duration + 100
                    circularReveal.start()
                    // anchorView is null when there is neither a menu container nor a custom view;
                    // then only the fab and the reveal animate.
                    anchorView?.let {
                        // The anchor is first set to 70% width and fully transparent, so it fades
                        // and widens in after the reveal has begun.
                        it.scaleX = .7f
                        it.alpha = 0f
                        it.animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .setStartDelay(duration + 150)
                            .setDuration(duration + 150)
                            .setListener(VisibilityAnimatorListener(this, 0))
                    }
                }
                animating = true
                for (listener in listeners)
                    listener.animationStarted()
            }
        }
    }

    /**
     * Ends a transition by clearing animating. It then notifies every listener with hidden() or
     * shown(), depending on the shown flag set when the transition began.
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

    /**
     * Ignored unless the bar is fully shown. With collapseOnClick, hide() starts first and sets
     * animating, but the action below still runs for this same click.
     */
    override fun onClick(v: View) {
        if (shown && !animating) {
            if (collapseOnClick)
                hide()
            // Without a click listener, an item click only collapses the bar.
            clickListener?.let { handler ->
                val item = v.tag as MenuItem?
                if (item != null) {
                    val wallpaperRef = handler.wallpaperRef
                    val fragment = handler.fragment
                    // Download: if the local file already exists, it logs an analytics event and
                    // shows an interstitial ad with a ViewUpdateCallback that carries the path.
                    // Otherwise it downloads from the url first.
                    if (item.itemId == R.id.action_download) {
                        if (File((wallpaperRef.element as OtherWallpaperData).wallpaperLocalPath).exists()) {
                            val imagePath = (wallpaperRef.element as OtherWallpaperData).wallpaperLocalPath
                            Analytics.logEvent(fragment, "wallpaper_fab_click")
                            fragment.interstitialController.loadAndShowAd(
                                fragment.hostActivity(),
                                ScriptUtils.interstitialOnWallpaperAction,
                                ViewUpdateCallback(
                                    6,
                                    fragment,
                                    imagePath
                                )
                            )
                        } else {
                            // Each missing-file branch stores its own selectedPosition before
                            // downloading: 1 for download, 2 for share and 3 for set as.
                            fragment.selectedPosition = 1
                            ViewWallpaperFragment.downloadWallpaper(fragment, (wallpaperRef.element as OtherWallpaperData).url)
                        }
                    } else {
                        val toolbar = handler.binding.floatingToolbar
                        // Save marks the wallpaper as a favourite and persists it with
                        // UpdateWallpaperTask in viewModelScope, which outlives this view. It then
                        // swaps in savedMenu, which rebuilds every item view.
                        if (item.itemId == R.id.action_save) {
                            Toast.makeText(
                                fragment.hostActivity(),
                                fragment.getString(
                                    R.string.wallpaper_added_to_favorites
                                ), Toast.LENGTH_SHORT
                            )
                                .show()
                            (wallpaperRef.element as OtherWallpaperData).favourit = true
                            val viewModel = fragment.sharedViewModel()
                            val wallpaper = wallpaperRef.element as OtherWallpaperData
                            viewModel.viewModelScope.launch(block = UpdateWallpaperTask(viewModel, wallpaper))
                            toolbar.setMenu(handler.savedMenu)
                        } else if (item.itemId == R.id.action_favorite) {
                            Toast.makeText(
                                fragment.hostActivity(), fragment
                                    .getString(R.string.wallpaper_removed_from_favorites), Toast.LENGTH_SHORT
                            )
                                .show()
                            (wallpaperRef.element as OtherWallpaperData).favourit = false
                            val viewModel = fragment.sharedViewModel()
                            val wallpaper = wallpaperRef.element as OtherWallpaperData
                            viewModel.viewModelScope.launch(block = UpdateWallpaperTask(viewModel, wallpaper))
                            toolbar.setMenu(handler.unsavedMenu)
                        } else if (item.itemId == R.id.action_share) {
                            if (File((wallpaperRef.element as OtherWallpaperData).wallpaperLocalPath).exists()) {
                                val imagePath = (wallpaperRef.element as OtherWallpaperData).wallpaperLocalPath
                                ViewWallpaperFragment.shareWallpaper(fragment, imagePath)
                            } else {
                                fragment.selectedPosition = 2
                                ViewWallpaperFragment.downloadWallpaper(fragment, (wallpaperRef.element as OtherWallpaperData).url)
                            }
                        } else if (item.itemId == R.id.action_set_as) {
                            if (File((wallpaperRef.element as OtherWallpaperData).wallpaperLocalPath).exists()) {
                                val imagePath = (wallpaperRef.element as OtherWallpaperData).wallpaperLocalPath
                                // Set as wallpaper sets it (WallpaperManager); saving to Pictures is the
                                // download action's.
                                ViewWallpaperFragment.setWallpaper(
                                    fragment, imagePath
                                )
                            } else {
                                fragment.selectedPosition = 3
                                ViewWallpaperFragment.downloadWallpaper(fragment, (wallpaperRef.element as OtherWallpaperData).url)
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

    /**
     * Consumes the long press only when the bar is shown, idle and has a click listener. The cast
     * requires the pressed view to carry a MenuItem tag.
     */
    override fun onLongClick(v: View): Boolean {
        if (shown && !animating && clickListener != null) {
            val tag = v.tag as MenuItem
            if (showToastOnLongClick) {
                // Cancelling the previous toast keeps rapid long presses from queueing up a
                // backlog of titles.
                if (toast != null)
                    toast!!.cancel()
                toast = Toast.makeText(context, tag.title, Toast.LENGTH_SHORT).apply {
                    // The toast sits 1.25 times the bar's height above the bottom of the screen;
                    // for example, a 56 px bar gives an offset of 70 px.
                    setGravity(Gravity.BOTTOM, 0, (this@FloatingToolbar.height * 1.25f).toInt())
                }
                toast?.show()
            }
            return true
        }
        return false
    }

    /**
     * Restores an expanded bar with no animation, applying toolbar_elevation and hiding the fab. A
     * collapsed state keeps the constructor's INVISIBLE.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is ToolbarSavedState) {
            super.onRestoreInstanceState(state.superState)
            if (state.expanded) {
                shown = true
                val elevation = resources.getDimension(R.dimen.toolbar_elevation)
                ViewCompat.setElevation(this, elevation)
                visibility = VISIBLE
                // The fab is hidden only if it was assigned before restoration; otherwise it keeps
                // whatever visibility it had.
                fab?.visibility = INVISIBLE
            }

        } else
            super.onRestoreInstanceState(state)
    }

    /**
     * Only shown is saved, and it flips when a transition starts, so saving mid-animation records
     * the state the bar was heading to.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superstate = super.onSaveInstanceState()
        return ToolbarSavedState(superstate).apply {
            expanded = shown
        }
    }

    /**
     * Scales the base animation duration with the bar's width: 0 ms below 300 dp or at zero width,
     * 150 ms above 900 dp, and linear in between. For example, at density 2 the limits are 600 and
     * 1800 px, so a 1200 px bar gets (1200−600)×(150/1200) = 75 ms.
     */
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        animator.apply {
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

    /**
     * Must be set before item clicks or long presses do anything.
     */
    fun setClickListener(listener: ToolbarClickListener) {
        clickListener = listener
    }

    fun setCustomView(view: View) {
        // This also removes any menu container, so a later setMenu makes a new one; the custom
        // view becomes the animation anchor.
        removeAllViews()
        menuContainer = null
        customView = view
        animator.anchorView = customView
        // The custom view is added with no explicit layout params, so it gets the toolbar's
        // default ones.
        addView(customView)
    }

    /**
     * Always inflates into a new MenuBuilder, replacing the current menu, and then rebuilds the
     * item views.
     */
    fun setMenu(menuResource: Int) {
        menu = MenuBuilder(context)
        SupportMenuInflater(context).inflate(menuResource, menu)
        setMenu(menu!!)
    }

    /**
     * Replaces all item views and creates a new container if setCustomView removed the old one. A
     * custom view that is present stays as a child next to that container, while the anchor moves
     * to the container.
     */
    fun setMenu(menu: Menu) {
        this.menu = menu
        if (menuContainer == null)
            createContainer()
        menuContainer!!.removeAllViews()
        populateMenu()
        animator.anchorView = menuContainer
    }
}
