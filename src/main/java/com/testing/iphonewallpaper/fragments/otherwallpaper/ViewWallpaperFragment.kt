/*
 * Shows the wallpapers held in the activity's shared view model as a horizontal, one-item-per-snap
 * list that starts at the selected position, and runs the toolbar actions on the current
 * wallpaper. That wallpaper sits in a Ref that is handed to the page-change, toolbar-click and
 * download listeners. Its favourit flag chooses between two prebuilt menus. Companion helpers
 * download on a new thread behind a progress overlay, share through a FileProvider, set the
 * home-screen wallpaper, or save the file after a storage-permission check. setWallpaper and a
 * successful onWallpaperSaved both end on the success screen.
 */
package com.testing.iphonewallpaper.fragments.otherwallpaper

import app.list.ImageListAdapter
import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import android.graphics.BitmapFactory
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.binding.ToolbarListBinding
import app.listener.WallpaperDownloadListener
import app.serial.SwitchFunction
import app.ui.BackendRequestHandler
import app.ui.FragmentHost
import app.ui.SwitchingProvider
import app.ui2.HiltFragment
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.model.OtherWallpaperData
import common.PageChangeListener
import download.VideoDownloader
import java.io.File
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import toolbar.ToolbarClickListener
import app.download.DownloadTask
import app.ui.ClickActionListener
import util.DownloadProgressListener

class ViewWallpaperFragment : HiltFragment() {

    lateinit var binding: ToolbarListBinding
    lateinit var videoDownloader: VideoDownloader
    /**
     * Assigned in onCreateView from the container's provider. While it is null, the safe call in
     * setWallpaper skips setBitmap.
     */
    var wallpaperManager: WallpaperManager? = null
    /**
     * Registered in onViewCreated only after the empty-list check passes. saveWallpaperFile
     * launches it below API 33 when write permission is missing.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Set by saveWallpaperFile to the target file, before the SDK and permission checks run.
     */
    var downloadedFile: File? = null
    var selectedPosition = -1

    /**
     * Added to the recycler view as an item touch listener when downloadWallpaper starts a
     * download.
     */
    val downloadProgressListener = DownloadProgressListener()

    /**
     * Hides the activity's bottom navigation bar before any view exists. The cast requires the
     * host activity to be MainActivity and throws otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).binding.navigationBar.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding comes from the provider, not from the inflater arguments, and the cast
        // expects a ToolbarListBinding.
        binding = SwitchingProvider(FragmentHost(requireActivity()), 3, 1).get() as ToolbarListBinding
        wallpaperManager = this.container.provider(5).get() as WallpaperManager
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This view model is shared through the activity, so items and selectedPosition are not
        // owned by this fragment.
        val viewModel =
            (requireActivity() as MainActivity).sharedViewModelLazy.value
        val models = viewModel.items
        // With nothing to show, the screen navigates up and returns before anything else is
        // created, so the launcher, menus and listeners stay unset.
        if (models.isEmpty()) {
            val nav = findNavController()
            nav.navigateUp()
            return

        }

        Analytics.logEvent(this, "view_wallpaper_fragment_show")
        // Registered in onViewCreated, before the fragment reaches STARTED, which the Activity
        // Result API requires.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), BackendRequestHandler(7, this, null))

        // Current wallpaper, shared with the listeners set up below
        val entity = Ref.ObjectRef<OtherWallpaperData>()
        // viewModel.selectedPosition must lie in 0 until models.size. The Ref lets the page and toolbar
        // listeners share and replace the current wallpaper.
        entity.element = models[viewModel.selectedPosition]

        // Setup menu
        // Menu for wallpapers that are not favorites; it offers save where savedMenu offers remove
        // from favorite.
        val unsavedMenu = MenuBuilder(requireActivity()).apply {
            add(
                0,
                R.id.action_set_as,
                0,
                getString(R.string.set_as_wallpaper)
            ).setIcon(R.drawable.ic_brush_24px)
            add(
                0,
                R.id.action_share,
                0,
                getString(R.string.share_wallpaper)
            ).setIcon(R.drawable.ic_share_24px)
            add(
                0,
                R.id.action_save,
                0,
                getString(R.string.save_wallpaper)
            ).setIcon(R.drawable.ic_download_24px)
            add(
                0,
                R.id.action_download,
                0,
                getString(R.string.download_wallpaper)
            ).setIcon(R.drawable.ic_cloud_download_24px)
        }

        // Used when the current wallpaper's favourit flag is true. Both menus are also passed to
        // the page and toolbar listeners.
        val savedMenu = MenuBuilder(requireActivity()).apply {
            add(
                0,
                R.id.action_set_as,
                0,
                getString(R.string.set_as_wallpaper)
            ).setIcon(R.drawable.ic_brush_24px)
            add(
                0,
                R.id.action_share,
                0,
                getString(R.string.share_wallpaper)
            ).setIcon(R.drawable.ic_share_24px)
            add(
                0,
                R.id.action_favorite,
                0,
                getString(R.string.remove_from_favorite)
            ).setIcon(R.drawable.ic_star_rate_24px)
            add(
                0,
                R.id.action_download,
                0,
                getString(R.string.download_wallpaper)
            ).setIcon(R.drawable.ic_cloud_download_24px)
        }


        // Set the appropriate menu
        if (entity.element.favourit) {
            binding.floatingToolbar.setMenu(savedMenu)
        } else {
            binding.floatingToolbar.setMenu(unsavedMenu)
        }

        // FAB Toolbar Setup
        val toolbar = binding.floatingToolbar
        val fab = binding.fab
        // Links the FAB, the toolbar and the toolbar's animator to one another by direct field
        // assignment.
        toolbar.fab = fab
        val animator = toolbar.animator
        animator.fab = fab
        animator.toolbar = toolbar
        // The FAB gets the toolbar's click listener only when fab clicks are enabled; otherwise no
        // click listener is set on it here.
        if (toolbar.fabClickEnabled) {
            fab.setOnClickListener(toolbar.fabClickListener)
        }

        // Recycler View
        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        val adapter =
            ImageListAdapter(
                requireActivity(),
                true,
                SwitchFunction(binding, 13)
            )
        binding.recyclerView.adapter = adapter
        adapter.submitList(models)
        // Starts the list on the same index that entity was read from, so the first visible page
        // matches the current wallpaper.
        layoutManager.scrollToPosition(viewModel.selectedPosition)
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an OnFlingListener
        // is already set, so any existing one is cleared first. The helper then settles each fling
        // on a single item.
        binding.recyclerView.onFlingListener = null
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.addOnScrollListener(PageChangeListener(entity, viewModel, binding, savedMenu, unsavedMenu))
        videoDownloader = VideoDownloader(requireActivity())

        binding.backButton.setOnClickListener(ClickActionListener(3, binding, this))
        binding.floatingToolbar.setClickListener(ToolbarClickListener(entity, this, binding, savedMenu, unsavedMenu))
        videoDownloader.listener =
            WallpaperDownloadListener(this, binding, entity)

    }

    companion object {

        /**
         * Runs only when internetController reports the device online; otherwise it just shows a
         * no-internet toast. It resets the progress text to "0%", shows the download overlay and
         * adds the touch listener before starting the task, so the overlay is already up when work
         * begins. These view calls must be made on the main thread.
         */
        fun downloadWallpaper(fragment: ViewWallpaperFragment, downloadURL: String) {

            if (fragment.internetController.isOnline()) {
                val binding = fragment.binding
                binding.progressText.text = "0%"
                binding.downloadLayout.visibility = View.VISIBLE
                binding.recyclerView.addOnItemTouchListener(fragment.downloadProgressListener)

                // thread starts a new thread immediately, so the DownloadTask work runs off the UI
                // thread.
                thread { DownloadTask(5, fragment, downloadURL).invoke() }

            } else {
                Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Builds a content URI under the authority packageName + ".provider", which must match a
         * provider declared by the app. Any exception is caught and ignored, and then no chooser
         * appears. For example, getUriForFile throws for a path outside the provider's configured
         * roots.
         */
        fun shareWallpaper(fragment: ViewWallpaperFragment, filePath: String) {
            try {
                val uri = FileProvider.getUriForFile(
                    fragment.requireActivity(), fragment.requireActivity().packageName + ".provider",
                    File(
                        filePath
                    )
                )
                val intent = Intent(Intent.ACTION_SEND)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "For awesome iPhone Wallpaper, Download the application from below link,\n\n " +
                            "https://play.google.com/store/apps/details?id=" + fragment.requireActivity().packageName
                )
                intent.type = "image/*"
                fragment.startActivity(Intent.createChooser(intent, "Share with"))
            } catch (_: Exception) {
            }
        }

        /** Sets the wallpaper at [path] on the home screen, then shows the success screen (type 2). */
        fun setWallpaper(fragment: ViewWallpaperFragment, path: String) {
            // The whole file is decoded into an in-memory bitmap on the calling thread before it
            // is handed to WallpaperManager.
            fragment.wallpaperManager?.setBitmap(BitmapFactory.decodeFile(path))
            fragment.findNavController().navigate(R.id.successFragment, bundleOf("type" to 2))
        }

        /**
         * From API 33 the save starts at once on a new thread, with no permission check. Below 33
         * it needs WRITE_EXTERNAL_STORAGE; if that is not granted, this only launches the
         * permission request and starts no save.
         */
        fun saveWallpaperFile(fragment: ViewWallpaperFragment, path: String) {
            val file = File(path)
            fragment.downloadedFile = file

            if (Build.VERSION.SDK_INT >= 33) {
                thread { DownloadTask(4, fragment, file).invoke() }
            } else {
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // The property is copied into a local so the null check smart-casts inside the
                    // thread lambda. It was assigned just above, so it is not null here.
                    val downloaded = fragment.downloadedFile
                    if (downloaded != null) {
                        thread { DownloadTask(4, fragment, downloaded).invoke() }
                    }
                } else { // no permission
                    fragment.requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
    }

    /** DownloadTask 4's result, on the UI thread: the success screen (type 1), or a toast. */
    fun onWallpaperSaved(result: Boolean) {
        if (result) {
            findNavController().navigate(R.id.successFragment, bundleOf("type" to 1))
        } else {
            Toast.makeText(requireActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
        }
    }
}
