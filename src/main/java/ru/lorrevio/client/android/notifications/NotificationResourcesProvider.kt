/*
 * Formats the photo-upload progress and result texts from string resources. It also exposes plain
 * color and string lookups, so the notification classes never reach Resources directly.
 */
package ru.lorrevio.client.android.notifications

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import javax.inject.Inject
import javax.inject.Singleton
import ru.lorrevio.client.R

@Singleton
class NotificationResourcesProvider @Inject constructor(val resources: Resources) {

    fun getPhotoProcessingString(countCompleted: Int, countTotal: Int): String {
        var countNow = countCompleted
        // Reports the photo now being worked on, counted from 1 and capped at the total. For
        // example, 2 of 5 done gives "3" and "5", and 5 of 5 gives "5" and "5".
        countNow = if (countNow == countTotal) countTotal else countNow + 1
        val string = this.resources.getString(R.string.processing_photos, countNow.toString(), countTotal.toString())
        return string
    }

    fun getPhotoUploadedString(uploadErrorCounter: Int, totalCount: Int): String {

        val string: String
        // With no errors only the total is shown. Otherwise successes are the total minus the
        // errors, so 2 errors out of 5 gives "3" and "2".
        if (uploadErrorCounter == 0) {
            string = this.resources.getString(R.string.photo_uploaded, totalCount.toString())
        } else {
            string = this.resources.getString(R.string.photo_uploaded_with_error, (totalCount - uploadErrorCounter).toString(),
                    uploadErrorCounter.toString())
        }
        return string
    }

    fun getPhotoUploadingString(uploadedCount: Int, totalCount: Int): String {
        // Unlike the other formatters, this one passes the counts as Ints rather than strings.
        val string = this.resources.getString(R.string.photo_uploading, uploadedCount, totalCount)
        return string
    }

    fun getColor(@ColorRes resId: Int): Int {
        return resources.getColor(resId)
    }

    fun getString(@StringRes resId: Int): String {
        return resources.getString(resId)
    }

}
