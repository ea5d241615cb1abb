package app.ui

import G1.s_2
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.ads.BaseNativeAdActivity
import app.ads.NativeAdController
import com.google.android.gms.internal.ads.Ab
import com.google.android.gms.internal.ads.c2_2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import p.H0_2
import tasks.FragmentAction
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Each callback casts payload to its own type, so an instance only works for the callback that
 * matches the payload it was built with.
 */
class BackendRequestHandler(
    val kind: Int,
    val payload: Any,
    extra: Any?
) : OnSuccessListener<Any?>, W2.b_2<H0_2, c2_2, IOException>, h8.x_2, f.b_2<Boolean> {

    constructor(payload: Any, kind: Int) : this(kind, payload, null)

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (payload as (Any?) -> Any?).invoke(result)
    }

    /**
     * Marks loading done and refreshes only a live, non-rotating screen that has no native ad yet,
     * so a shown ad is not replaced.
     */
    override fun e(ad: Ab) {
        (payload as NativeAdController).apply {
            canLoad = true
            nativeAd = ad
            activityHolder?.let { holder ->
                val screen = holder.c as BaseNativeAdActivity
                screen.isLoading = false
                if (!screen.isFinishing &&
                    !screen.isDestroyed &&
                    !screen.isChangingConfigurations &&
                    screen.nativeAd == null
                ) {
                    screen.refreshAd()
                }
            }
        }
    }

    override fun b(isGranted: Boolean) {
        val fragment = payload as ViewWallpaperFragment
        if (isGranted) {
            val file = fragment.downloadedFile
            if (file != null) {
                com.bumptech.glide.c_2.o(FragmentAction(4, fragment, file))
            }
            return
        }
        // Permission denied: show a dialog that can lead to the app's settings screen
        val view = fragment.layoutInflater.inflate(2131492939, null, false)
        val content = i.a_2.l(2131296973, view) as View?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131296973)
            )
        // missingId tracks which lookup failed so the exception names the absent view.
        var missingId = 2131296436
        val closeButton = i.a_2.l(2131296436, content) as TextView?
        if (closeButton != null) {
            missingId = 2131296956
            val settingsButton = i.a_2.l(2131296956, content) as TextView?
            if (settingsButton != null) {
                val root = view as LinearLayout
                val context = fragment.f()
                // Dialog is 90% of screen width, e.g. 1080 px gives 972 px.
                val width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // A transparent window background lets the layout's own background show.
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                dialog.setContentView(root)
                dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog.show()
                settingsButton.text = fragment.getString(2131952044)
                // Kind 4 reaches the else branch of ClickActionListener, which dismisses the
                // dialog and opens this app's details screen in system settings.
                settingsButton.setOnClickListener(ClickActionListener(4, dialog, fragment))
                closeButton.setOnClickListener(DialogClickListener(dialog, 3))
                return
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + content.resources.getResourceName(missingId)
        )
    }

    /**
     * Sends the gzip-compressed JSON batch and maps the HTTP outcome to a response.
     */
    @Throws(IOException::class)
    override fun a(request: H0_2): c2_2 {
        val backend = payload as u2.b_2
        val logger = s_2.v("CctTransportBackend")
        val url = request.c as URL
        if (Log.isLoggable(logger, 4)) {
            Log.i(logger, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // Connect timeout is fixed at 30 s; read timeout comes from backend.g.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true
        // Redirects are not followed; 301, 302 and 307 are returned with their Location for the
        // caller to handle.
        connection.instanceFollowRedirects = false
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is gzip-compressed below to match this header; Accept-Encoding lets the reply
        // come back gzipped, which is handled at the end.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        // The key header is sent only when the request carries one.
        val apiKey = request.e as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        // Connect and DNS failures map to 500, encoding and other write errors to 400.
        // ConnectException and UnknownHostException are IOExceptions, so they must be caught
        // before the general IOException.
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val writer = BufferedWriter(OutputStreamWriter(gzipStream))
                    val config = backend.a.c as q5.d_2
                    val encoder = q5.e_2(writer, config.a, config.b, config.c, config.d)
                    encoder.h(request.d as v2.m_2)
                    encoder.j()
                    // The writer is never closed, so it must flush before the gzip stream closes
                    // and writes its trailer, or buffered data is lost.
                    encoder.b.flush()
                }
            }
        } catch (e: ConnectException) {
            s_2.o(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return c2_2(500, null, 0)
        } catch (e: UnknownHostException) {
            s_2.o(
                "CctTransportBackend",
                "Couldn't open connection, returning with 500",
                e
            )
            return c2_2(500, null, 0)
        } catch (e: EncodingException) {
            s_2.o(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return c2_2(400, null, 0)
        } catch (e: IOException) {
            s_2.o(
                "CctTransportBackend",
                "Couldn't encode request, returning with 400",
                e
            )
            return c2_2(400, null, 0)
        }

        // Reading the status code is outside the try, so an IOException here propagates to the
        // caller.
        val code = connection.responseCode
        val logger2 = s_2.v("CctTransportBackend")
        if (Log.isLoggable(logger2, 4)) {
            Log.i(logger2, String.format("Status Code: %d", code))
        }
        s_2.k(
            connection.getHeaderField("Content-Type"),
            "CctTransportBackend",
            "Content-Type: %s"
        )
        s_2.k(
            connection.getHeaderField("Content-Encoding"),
            "CctTransportBackend",
            "Content-Encoding: %s"
        )

        // Redirect codes return the target URL instead of a body.
        if (code == 302 || code == 301 || code == 307) {
            val location = URL(connection.getHeaderField("Location"))
            return c2_2(code, location, 0)
        }
        // Any other non-200 code returns without reading the body.
        if (code != 200) {
            return c2_2(code, null, 0)
        }
        return connection.inputStream.use { body ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(body)
            } else {
                body
            }
            // Only a 200 reply reaches here; its parsed value fills the third field, which is 0 in
            // every other outcome.
            stream.use {
                c2_2(
                    code,
                    null,
                    v2.u_2.a(
                        BufferedReader(InputStreamReader(it))
                    ).a
                )
            }
        }
    }

}
