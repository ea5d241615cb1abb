/*
 * Identifies a download by URL alone: equality compares only url, and the hash mixes the url hash
 * with a fixed mp3 constant.
 */
package app.download

class DownloadRequest(val url: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadRequest) return false
        return url == other.url
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + "mp3".hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestData(url=$url, fileType=mp3)"
    }
}
