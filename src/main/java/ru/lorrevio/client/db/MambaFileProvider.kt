/*
 * Creates an empty temporary JPEG in the app's external pictures directory and wraps files in
 * content URIs under a fixed provider authority; generatePictureTempFile picks the directory,
 * creates the file and logs its path.
 */
package ru.lorrevio.client.db

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import ru.lorrevio.client.util.LogHelper

class MambaFileProvider : FileProvider() {

    companion object {

        @JvmStatic
        fun generatePictureTempFile(context: Context): File {
            val dir = when {

                // Exact, case-sensitive comparison of the manufacturer string; on a match the
                // first external files dir is taken, and firstOrNull yields null for an empty
                // array.
                Build.MANUFACTURER == "Huawei" -> {
                    ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES)
                        .firstOrNull()
                }

                else -> {
                    // Null when shared storage is unavailable; a null dir makes createTempFile use
                    // the system temp directory instead.
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                }
            }
            // возвращаем файл картинки, куда надо будет сохранить фото с камеры
            return File.createTempFile(
                "IMG_" + System.currentTimeMillis() + "_",
                ".jpg",
                dir
            ).also {
                LogHelper.d("MambaFileProvider", "Return file with path: " + it.path)
            }
        }

        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri {
            // The authority must match a provider declared in the manifest and the file must lie
            // under one of its configured paths, otherwise FileProvider throws
            // IllegalArgumentException.
            return getUriForFile(context, "com.wamba.client.fileprovider", file)
        }
    }
}
