/*
 * Computes a face embedding from the fragment's latest upright frame in the background, then
 * either delivers the captured photo or reports an encoding error.
 */
package com.callevik.android.ui.camera

import android.net.Uri
import com.callevik.android.ui.form.SubmitFormActivity
import rx.tasks.RxTaskRunner
import kotlin.jvm.internal.Ref

class FaceEncodingTask(
    private val fragment: CameraFragment,
    private val isEncodedSuccessfully: Ref.BooleanRef,
    private val uri: Uri
) : RxTaskRunner.SimpleTaskCallback() {

    override fun run() {
        // compute facial embeddings; they are stored only when found
        fragment.faceEncoder?.embed(fragment.uprightFrameBitmap)?.toList()?.let {
            isEncodedSuccessfully.element = true
            SubmitFormActivity.faceEncodings =
                fragment.faceEncoder?.embed(fragment.uprightFrameBitmap)?.toList()
        }
    }

    override fun onSuccess() {
        super.onSuccess()
        // The flag is set in run only when an embedding was found.
        if (isEncodedSuccessfully.element) {
            fragment.onImageCaptured(uri)
        } else {
            fragment.showEncodingError(Throwable("Encoding not found, please try again!"))
        }
    }

    override fun onError(e: Throwable) {
        fragment.showEncodingError(e)
    }

}
