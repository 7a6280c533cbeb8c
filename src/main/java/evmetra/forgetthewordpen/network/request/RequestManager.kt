/*
 * Keeps one lazily created Volley ImageLoader on the application's shared request queue, backed by
 * an in-memory bitmap cache keyed by URL.
 */
package evmetra.forgetthewordpen.network.request

import android.graphics.Bitmap
import android.util.LruCache
import evmetra.forgetthewordpen.ApplicationData
import com.android.volley.toolbox.ImageLoader

class RequestManager {
    private var imageLoader: ImageLoader? = null

    companion object {
        val instance: RequestManager
            get() = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = RequestManager()
    }

    /**
     * Returns the ImageLoader, creating it on first access; later calls reuse it and its cache.
     */
    val requestQueue: ImageLoader
        get() {
            if (imageLoader == null) {
                imageLoader = ImageLoader(ApplicationData.instance.requestQueue,
                    BitmapLruCache()
                )
            }
            return imageLoader!!
        }

    class BitmapLruCache : ImageLoader.ImageCache {

        /**
         * Without a sizeOf override LruCache counts entries, not bytes: the eleventh distinct URL
         * evicts the least recently used bitmap.
         */
        private val cache : LruCache<String, Bitmap> = LruCache(10)

        override fun getBitmap(url: String): Bitmap? {
            return cache.get(url)
        }

        override fun putBitmap(url: String, bitmap: Bitmap) {
            cache.put(url, bitmap)
        }
    }
}
