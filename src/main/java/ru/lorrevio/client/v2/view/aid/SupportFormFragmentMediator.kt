/*
 * Drives the support form screen. It checks the name, email and description fields shown by the
 * fragment, shrinks an optional attached photo on a background task, and passes the fields and the
 * bitmap to the support controller. The photo comes from the pick-up interactor callback, which
 * stores the file in imageFile, and removing the photo clears it. A successful captcha
 * confirmation runs the send step again, and controller callbacks map server field errors back to
 * the view's inputs. The interactor is subscribed in onMediatorCreate and unsubscribed in
 * onMediatorDestroy.
 */
package ru.lorrevio.client.v2.view.aid

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask

import java.io.File

import ru.lorrevio.client.Constants
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.PhotoUploadUtils
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.aid.SupportController
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.utils.photo.PickUpPhotoInteractor
import ru.lorrevio.client.v2.view.mediators.FragmentMediator

class SupportFormFragmentMediator : FragmentMediator<SupportFormFragment>() {

    /**
     * Photo chosen for attachment. When it is null, the compress task returns a null bitmap and
     * the form is sent without an image.
     */
    var imageFile: File? = null

    /**
     * Support controller
     */
    lateinit var supportController: SupportController

    /**
     * Pick up photo
     */
    var pickUpPhotoInteractor = PickUpPhotoInteractor()

    /**
     * Event handlers
     */
    private val pickUpCallback = object : PickUpPhotoInteractor.Callback {
        // Resolves the picked Uri to a file path so the compress task can decode it later, while
        // the preview is shown from the Uri itself.
        override fun onPicked(imageUri: Uri) {
            LogHelper.d(TAG, "onPicked $imageUri")
            imageFile = File(PhotoUploadUtils.getPhotoUriFilePath(view?.activity, imageUri))
            mView.showImage(imageUri)
        }

        override fun onCancelled() {
            LogHelper.d(TAG, "onCancelled")
        }

        override fun onSomePermissionsDenied() {
            LogHelper.d(TAG, "onSomePermissionsDenied")
        }
    }

    override fun onMediatorCreate() {
        supportController =
            ControllersProvider.getInstance().getController(SupportController::class.java)
        // Registers the callback with the fragment as host, so picks and forwarded results from
        // then on reach pickUpCallback.
        pickUpPhotoInteractor.subscribe(pickUpCallback, mView)
    }

    override fun onMediatorStart() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded before the result-code check, so the interactor also receives results that are
        // not OK.
        pickUpPhotoInteractor.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            LogHelper.i(TAG, "Result is not OK")
            return
        }

        // A confirmed captcha repeats the whole send, validation and compression included.
        if (requestCode == Constants.Activity.REQUEST_CAPTCHA_CONFIRM) {
            onSendFormClick()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarded so the interactor can go on with the pick or report denied permissions through
        // onSomePermissionsDenied.
        pickUpPhotoInteractor.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Send button click
     */
    fun onSendFormClick() {
        mView.apply {
            // Fields are checked in the order name, email, description. Only the first empty one
            // is flagged, and nothing is sent. Login is not checked here.
            if (name.isNullOrEmpty()) {
                handleNameInputError(SupportFormFragment.InputErrorType.EMPTY)
                return
            }

            if (email.isNullOrEmpty()) {
                handleEmailInputError(SupportFormFragment.InputErrorType.EMPTY)
                return
            }

            if (description.isNullOrEmpty()) {
                handleTextInputError(SupportFormFragment.InputErrorType.EMPTY)
                return
            }

            // The view enters its loading state before compression starts; the form itself is sent
            // from onPostExecute.
            onLoading()
            CompressImageTask().execute(imageFile)
        }
    }

    /**
     * Send form listener
     */
    private fun createSendFormListener(): Callbacks.SendSupportFormCallback {
        return object : Callbacks.SendSupportFormCallback {
            override fun onInvalidInput(fields: Array<String>?) {
                // With no field list, the view is left unchanged.
                fields ?: return

                mView.apply {
                    for (field in fields) {
                        // Unknown field names are ignored. Name and email are marked as wrong
                        // format, and "2many" shows the too-many error.
                        when (field) {
                            "name" -> handleNameInputError(SupportFormFragment.InputErrorType.WRONG_FORMAT)
                            "email" -> handleEmailInputError(SupportFormFragment.InputErrorType.WRONG_FORMAT)
                            "2many" -> mView.errorToManySupport()
                        }
                    }

                    // Returns the view to idle once every listed field has been handled.
                    onIdle()
                }
            }

            override fun onToManySupport() {
                mView.apply {
                    onIdle()
                    errorToManySupport()
                }
            }

            override fun onError(errorInfo: ProcessErrorInfo?) {
                mView.onError()
            }

            override fun onSuccess() {
                mView.onSended()
            }
        }
    }

    /**
     * Send actual form
     */
    private fun sendForm(bitmap: Bitmap?) {
        // The mediator passes itself as the first argument, along with a fresh callback for each
        // send.
        supportController.sendSupportForm(
            this,
            bitmap,
            mView.name,
            mView.login,
            mView.email,
            mView.description,
            createSendFormListener()
        )
    }

    /**
     * Attach photo click
     */
    fun onAttachPhotoClick() {
        pickUpPhotoInteractor.pickUpPhoto()
    }

    override fun onMediatorStop() {}

    override fun onMediatorDestroy() {
        pickUpPhotoInteractor.unsubscribe()
    }

    /**
     * Remove photo click
     */
    fun onRemovePhotoClick() {
        // Clearing the file makes the next send go out without an image.
        imageFile = null
        mView.hideImage()
    }

    /**
     * Retry button click
     */
    fun onRetryClick() {
        // Only resets the view; sending again needs another send click.
        mView.onIdle()
    }

    /**
     * Background compressor - we must compress bitmap before sending
     */
    inner class CompressImageTask : AsyncTask<File, Void, Bitmap>() {

        /**
         * Uses only the first file and returns null when there is no file or it cannot be decoded.
         * Images under 500 pixels on both sides are kept as they are. Otherwise the longer side is
         * scaled to 500 and the aspect ratio is kept: 2000x1000 gives a scale of 0.25 and a size
         * of 500x250, and 600x400 gives 500x333.
         */
        override fun doInBackground(vararg params: File?): Bitmap? {
            val file = params[0] ?: return null

            val bitmapFromFile = BitmapFactory.decodeFile(file.absolutePath) ?: return null
            return if (bitmapFromFile.width < 500 && bitmapFromFile.height < 500) {
                bitmapFromFile
            } else {
                val scale =
                    500.0 / (if (bitmapFromFile.width > bitmapFromFile.height) bitmapFromFile.width else bitmapFromFile.height).toFloat()
                Bitmap.createScaledBitmap(
                    bitmapFromFile,
                    (bitmapFromFile.width * scale).toInt(),
                    (bitmapFromFile.height * scale).toInt(),
                    false
                )
            }
        }

        /**
         * Runs on the main thread. A cancelled task sends nothing; otherwise the result, which may
         * be null, is sent.
         */
        override fun onPostExecute(result: Bitmap?) {
            if (isCancelled) {
                return
            }

            sendForm(result)
        }
    }

    companion object {
        /**
         * Log tag used by this class.
         */
        @JvmStatic
        var TAG: String? = SupportFormFragmentMediator::class.simpleName
    }
}
