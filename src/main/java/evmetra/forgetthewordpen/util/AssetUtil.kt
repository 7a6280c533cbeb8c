/*
 * Copies bundled assets into the app's database directory, checks whether such a copy exists, and
 * reads an asset as text. All three file methods resolve paths through getDatabaseFile, so the
 * parent folder exists before any write.
 */
package evmetra.forgetthewordpen.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AssetUtil {
    fun getDatabaseFile(context: Context, path: String): File {
        val file =
            context.getDatabasePath(
                path
            )
        val parentFile = file.parentFile
        // Missing parent directories are created, so a nested path like "sub/words.db" can be
        // written on first copy.
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        return file
    }

    /**
     * An existing file at the path is overwritten, because the output stream truncates it; an
     * IOException is rethrown unchecked, so callers are not forced to catch it.
     */
    fun copyAsset(context: Context, assetName: String, path: String) {

        try {
            context.assets.open(assetName).use { inputStream ->
                val file = getDatabaseFile(context, path)
                file.createNewFile()
                FileOutputStream(file).use { outputStream ->
                    inputStream.copyTo(outputStream, 1024)
                    outputStream.flush()
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    fun databaseExists(context: Context, path: String): Boolean {
        val file = getDatabaseFile(context, path)
        return file.exists()
    }

    /**
     * The buffer is sized from available() and filled with one read, then decoded with the
     * platform default charset; any IOException yields null instead of text.
     */
    fun readAssetText(context: Context, assetName: String): String? {
        return try {
            val stream = context.assets.open(assetName)
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            String(buffer)
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        val instance: AssetUtil
            get() = AssetUtilHolder.instance
    }

    private object AssetUtilHolder {
        val instance =
            AssetUtil()
    }
}
