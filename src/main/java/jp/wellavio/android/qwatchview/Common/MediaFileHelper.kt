/*
 * Saves a bitmap as a quality-100 JPEG in a DCIM subfolder named after the app_name string, with a
 * timestamp as the file name. On API 29 and later it inserts a MediaStore record and writes
 * through the ContentResolver. On earlier versions it writes the file directly and asks the media
 * scanner to index it. Every failure reaches the caller as IOException("Failed to save media.").
 */
package jp.wellavio.android.qwatchview.Common

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import jp.wellavio.android.qwatchview.R
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MediaFileHelper(private val context: Context) {
    fun saveImg(bitmap: Bitmap, nameTiming: Long = 0) {
        val date = Date()
        // nameTiming is a millisecond offset added to the current time before formatting, so 1500
        // moves the HHmmss_SSS part of the name 1.5 seconds later.
        date.time += nameTiming
        // Uses the default locale and time zone, with millisecond precision, so names look like
        // yyyyMMdd_HHmmss_SSS.jpg.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss_SSS")
        val folderName = context.getString(R.string.app_name)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android Q (API Level 29) and later
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, sdf.format(date) + ".jpg")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + folderName
                )
            }

            val resolver = context.contentResolver
            var uri: Uri? = null

            try {
                // A null insert result, a null output stream or a false compress result each
                // become an IOException inside this try block.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IOException("Failed to create new MediaStore record.")
                resolver.openOutputStream(uri)?.use {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it))
                        throw IOException("Failed to save bitmap.")
                } ?: throw IOException("Failed to open output stream.")
            } catch (e: IOException) {
                // If a record was already inserted before the failure, it is deleted. The rethrown
                // exception carries only a fixed message.
                uri?.let { orphanUri ->
                    // Don't leave an orphan entry in the MediaStore
                    resolver.delete(orphanUri, null, null)
                }
                throw IOException("Failed to save media.")
            }
        } else { //Before Android Q (API Level 29)
            Timber.d("saveSnapshot Before AndroidP ")
            try {
                val sdcard = Environment.getExternalStorageDirectory()
                val dir = File(sdcard.toString() + "/DCIM/" + folderName)
                if (!dir.isDirectory) {
                    // mkdir creates only the last path level, so the DCIM directory must already
                    // exist.
                    dir.mkdir()
                }
                val fileName = sdf.format(date) + ".jpg"
                val out = FileOutputStream(
                    File(sdcard.toString() + "/DCIM/" + folderName, fileName)
                )
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.close()
                    throw IOException("Failed to save bitmap.")
                }

                val paths = arrayOf(sdcard.toString() + "/DCIM/" + folderName + "/" + fileName)
                val mimeType = arrayOf("image/jpeg")
                MediaScannerConnection.scanFile(context, paths, mimeType, null)

                out.close()
            } catch (e: Exception) {
                // Any Exception from this branch, not only an IOException, is rethrown as an
                // IOException.
                throw IOException("Failed to save media.")
            }
        }
    }
}
