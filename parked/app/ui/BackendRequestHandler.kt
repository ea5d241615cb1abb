// From src/main/java/app/ui/BackendRequestHandler.kt: the library cases of this merged class —
// the Play Services OnSuccessListener glue, the Firebase datatransport CCT upload (a(request)) and
// the (payload, kind) constructor that only FavFragment's tab strategy used.
import G1.s_2
import android.util.Log
import com.google.android.gms.internal.ads.c2_2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException
import p.H0_2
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

) : OnSuccessListener<Any?>, W2.b_2<H0_2, c2_2, IOException>, h8.x_2, f.b_2<Boolean> {

    constructor(payload: Any, kind: Int) : this(kind, payload, null)

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        (payload as (Any?) -> Any?).invoke(result)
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
