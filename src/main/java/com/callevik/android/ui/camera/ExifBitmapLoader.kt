/*
 * Decodes an image from a content URI and returns an upright bitmap: when the file's EXIF
 * orientation tag says 90, 180 or 270 degrees, the bitmap is rotated by that amount, and any other
 * value leaves it unchanged. loadBitmap decodes through the content resolver, then
 * applyExifRotation reads the tag from the URI's path and passes the bitmap to rotateBitmap, which
 * recycles the source. hasRotation checks the same tag without decoding.
 */
package com.callevik.android.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import validation.ValidationUtils

object ExifBitmapLoader {
    fun loadBitmap(context: Context, selectedImage: Uri?): Bitmap? {
        val options = BitmapFactory.Options()
        // Throws if the URI is null or the resolver cannot open a stream.
        val stream = context.contentResolver.openInputStream(selectedImage!!)!!
        return stream.use { BitmapFactory.decodeStream(it, null, options) }!!.let {
            applyExifRotation(it, selectedImage)
        }
    }

    private fun applyExifRotation(bitmap: Bitmap, uri: Uri): Bitmap? {
        // A URI with no path makes the whole load return null, even though decoding succeeded.
        val filePath: String = uri.path ?: ""
        if (ValidationUtils.isBlank(filePath)) return null
        var bmRotated = bitmap
        val ei = ExifInterface(filePath)
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> bmRotated = rotateBitmap(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> bmRotated = rotateBitmap(bitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> bmRotated = rotateBitmap(bitmap, 270)
        }
        return bmRotated
    }

    fun rotateBitmap(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        // The input bitmap is recycled, so callers must not use it after this call.
        img.recycle()
        return rotatedImg
    }

    fun hasRotation(selectedImage: Uri): Boolean {
        val filePath: String = selectedImage.path ?: ""
        if (ValidationUtils.isBlank(filePath)) return false
        val ei = ExifInterface(filePath)
        when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_ROTATE_180,
            ExifInterface.ORIENTATION_ROTATE_270,
            -> return true
        }
        return false
    }
}
