/*
 * Deserializes a MediaAnswer from its arguments, shows its photo in a full-screen dialog and
 * attaches the device location before returning it to the host. onCreateDialog binds the views,
 * starts the permission and location checks, and shows a waiting state with a disabled continue
 * button. The first non-mock fix reaches onLocationChanged, which stores the coordinates, loads a
 * map thumbnail, starts an address lookup and enables continue. Continue, retake, back and
 * location failures all dismiss the dialog. Continue hands the updated answer to the host
 * listener, retake and failures tell the host to show or hide loading, and back just closes.
 */
package com.callevik.android.ui.form

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import app.chat.actions.LocationCallback
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.models.MediaAnswer
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.ui.media.BaseMediaObject
import com.callevik.android.ui.media.GalleryInFullScreenActivity
import com.callevik.android.utils.DialogHelper
import com.callevik.android.utils.LocationUtils
import com.callevik.android.widgets.ImageLoader
import com.callevik.policeERP.R
import dates.DateFormatUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.disposables.CompositeDisposable
import rx.tasks.RxTaskRunner
import app.util.AppUtils
import app.util.ViewUtilities
import validation.ValidationUtils
import java.io.IOException
import java.util.Locale

/**
 * Full screen dialog that shows a captured photo together with the device location.
 * A host implementing [GeoLocationFragmentInterface] receives the result.
 */
class GeoLocationDialogFragment : DialogFragment(), LocationListener {

    /**
     * Set in onAttach only when the host context implements the interface; while null, every ?.
     * call that would report results or loading is skipped.
     */
    private var listener: GeoLocationFragmentInterface? = null
    /**
     * Holds the first accepted non-mock fix; the callbacks in requestLocationUpdates ignore
     * further fixes once it is set.
     */
    private var location: Location? = null
    private val coordinates = java.util.ArrayList<Double>()
    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.image_view)
    lateinit var imageView: ImageView
    @BindView(R.id.enable_gps_text_view)
    lateinit var enableGPSTextView: TextView
    @BindView(R.id.caption_edit_text)
    lateinit var captionEditText: EditText
    @BindView(R.id.gps_details_text_view)
    lateinit var GPSDetailsTextView: TextView
    @BindView(R.id.photo_taken_time)
    lateinit var photoTakenTime: TextView
    @BindView(R.id.location_image)
    lateinit var locationImage: ImageView
    @BindView(R.id.continue_btn)
    lateinit var continueBtn: Button
    @BindView(R.id.back_btn)
    lateinit var backBtn: LinearLayout
    @BindView(R.id.retake_btn)
    lateinit var retakeBtn: Button
    @BindView(R.id.validation_message)
    lateinit var validationMessage: TextView
    /**
     * Filled in onCreate from the arguments, so the fragment must be made with newInstance;
     * without arguments, the first access in onCreateDialog throws.
     */
    private lateinit var mediaAnswer: MediaAnswer
    private var disposables: CompositeDisposable? = null // Disposed in onDestroyView

    /**
     * Marks the answer as downloaded and wraps it as the only gallery item, so the full screen
     * gallery opens on just this photo, with imageView and its transition name passed along.
     */
    private fun setupImageClickListener(answer: MediaAnswer) {
        imageView.setOnClickListener {
            val objects = arrayListOf<BaseMediaInterface>()
            imageView.transitionName = "imageMain"
            answer.downloaded = true
            objects.add(BaseMediaObject(answer.localMediaId, answer, "Image"))
            GalleryInFullScreenActivity.start(answer, null, null,
                    objects,
                    null, imageView, requireActivity())
        }
    }

    /**
     * Asks the Geocoder for at most one result and returns its first address line. An IOException
     * or an empty result gives an empty string. The call blocks, so it is only run from
     * fetchAddress's task.
     */
    private fun reverseGeocode(latitude: Double, longitude: Double): String {
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        var addressList: List<Address>? = null
        try {
            addressList = geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return if (addressList != null && addressList.isNotEmpty()) {
            val address = addressList[0]
            address.getAddressLine(0)
        } else {
            ""
        }
    }

    /**
     * For latitude 12.5, longitude 77.6, size 100x100 and zoom 16 this gives
     * center=12.5,77.6&zoom=16&size=100x100 and a marker whose style parts are separated by %7C,
     * the encoded pipe, followed by the same coordinates and the key from resources. A null
     * coordinate is written as the text null.
     */
    private fun buildStaticMapUrl(latitude: Double?, longitude: Double?, w: Int, h: Int, zoom: Int): String {
        val sb = StringBuilder("https://maps.googleapis.com/maps/api/staticmap?center=")
        sb.append(latitude).append(",").append(longitude).append("&zoom=").append(zoom)
                .append("&size=").append(w).append("x").append(h)
                .append("&markers=")
                .append("size:mid%7Ccolor:red%7Clabel:S%7C").append(latitude).append(",")
                .append(longitude).append("&key=")
                .append(getString(R.string.google_maps_key))
        return sb.toString()
    }

    /**
     * Skips the memory cache so the file at localUri is decoded again instead of being served from
     * an earlier in-memory copy.
     */
    private fun loadImagePreview(answer: MediaAnswer) {
        ImageLoader.with(imageView.context)
                .load(answer.localUri)
                .skipMemoryCache(true)
                .into(imageView)
        setupImageClickListener(answer)
    }

    /**
     * The progress bar started in showFetchingState is hidden when the load either fails or
     * succeeds. The click handler is attached even when the thumbnail fails to load.
     */
    private fun loadMapImage(latitude: Double?, longitude: Double?) {
        ImageLoader.with(locationImage.context).asBitmap()
                .load(buildStaticMapUrl(latitude, longitude, 100, 100, 16))
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        progressBar.visibility = View.GONE
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        if (ValidationUtils.isNotNull(locationImage)) {
                            progressBar.visibility = View.GONE
                            locationImage.setImageBitmap(resource)
                        }
                    }
                })
        locationImage.setOnClickListener { openMapsIntent() }
    }

    private fun openMapsIntent() {
        // Only reachable after onLocationChanged, which sets these coordinates before loadMapImage
        // attaches this click handler.
        val gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:" + mediaAnswer.latitude + "," + mediaAnswer.longitude)
        val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(intent)
    }

    private fun setupButtons() {
        backBtn.setOnClickListener { dismiss() }
        retakeBtn.setOnClickListener { retakeLocation() }
    }

    /**
     * Dismisses first and then asks the host to show its loading state again.
     */
    private fun retakeLocation() {
        dismiss()
        listener?.showMediaLoading()
    }

    /**
     * Stamps the answer's client time and shows the current time. Continue is faded to 30 percent
     * and loses its click handler, so it cannot be used until setupContinueButton runs after a
     * fix.
     */
    private fun showFetchingState() {
        mediaAnswer.setClientTimestamp(System.currentTimeMillis())
        validationMessage.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        photoTakenTime.text = DateFormatUtils.formatDate("hh:mm a \u2022 EEE,dd MMM ", System.currentTimeMillis())
        enableGPSTextView.text = getString(R.string.location_will_be_auto_picked)
        GPSDetailsTextView.text = getString(R.string.fetching_location_from_maps)
        continueBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        continueBtn.background = ContextCompat.getDrawable(requireContext(), R.drawable.success_green_background)
        continueBtn.alpha = 0.3f
        continueBtn.setOnClickListener(null)
    }

    /**
     * The caption is only overwritten when the field has text. The dialog is dismissed before the
     * answer is handed to the listener.
     */
    private fun setupContinueButton() {
        continueBtn.alpha = 1f
        continueBtn.setOnClickListener {
            if (ValidationUtils.isNotEmpty(captionEditText.text.toString()))
                mediaAnswer.caption = captionEditText.text.toString()
            dismiss()
            listener?.showMediaAnswer(mediaAnswer)
        }
    }

    /**
     * Fine and coarse permissions must both be granted, and GPS and network location must both be
     * enabled; if any of these is missing, the location-required dialog is shown instead, with the
     * same request code.
     */
    fun checkLocationPermissions() {
        if ((ContextCompat.checkSelfPermission(context!!,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            val gpsEnabled = AppUtils.isGpsEnabled(context)
            val networkLocationEnabled = AppUtils.isNetworkLocationEnabled(context)
            if (gpsEnabled && networkLocationEnabled) {
                requestLocationUpdates(1335, null)
            } else {
                showPermissionDialog(true, 1335)
            }
        } else {
            showPermissionDialog(true, 1335)
        }
    }

    /**
     * Passes LocationUtils its own listener. A retry restarts updates only while no fix is held,
     * and an unavailable location closes the dialog and hides the host's loading.
     */
    fun requestLocationUpdates(requestCode: Int, onLocationUpdates: LocationUtils.LocationListener2?) {
        LocationUtils.checkLocationPermissions(context, requestCode, true, object : LocationUtils.LocationListener2 {
            override fun retryLocationRequest(context: Context, onLocationUpdates: LocationUtils.LocationListener2) {
                if (ValidationUtils.isNull(this@GeoLocationDialogFragment.location))
                    LocationUtils.startLocationUpdates(context, onLocationUpdates)
            }

            override fun onLocationReceived(location: Location) {
                if (ValidationUtils.isNull(this@GeoLocationDialogFragment.location)) {
                    // A mock fix is refused (onLocationChanged) and the next fix is still taken.
                    if (!location.isFromMockProvider)
                        this@GeoLocationDialogFragment.location = location
                    onLocationChanged(location)
                }
            }

            override fun onLocationUnavailable() {
                dismiss()
                listener?.hideMediaLoading()
            }
        })
    }

    /**
     * Runs only when a network connection is present. Otherwise the address stays unset and the
     * placeholder text remains. The lookup result is posted to the UI thread, and it is dropped if
     * the fragment has no activity by then.
     */
    fun fetchAddress(latitude: Double, longitude: Double, locationCallback: LocationCallback) {
        if (AppUtils.isNetworkConnected()) {
            // Added to disposables so the task is disposed together with the fragment's view in
            // onDestroyView.
            disposables?.add(RxTaskRunner<Any, Any>()
                    .execute(object : RxTaskRunner.SimpleTaskCallback() {
                        override fun run() {
                            val address = reverseGeocode(latitude, longitude)
                            activity?.runOnUiThread { locationCallback.onLocationPicked(address, latitude, longitude) }
                        }

                        override fun onSuccess() {
                            super.onSuccess()
                        }

                        override fun onError(error: Throwable) {
                            error.printStackTrace()
                        }
                    }))
        }
    }

    @SuppressLint("ResourceType")
    fun showPermissionDialog(cancelable: Boolean?, requestCode: Int) {
        val dialog = DialogHelper.buildLocationRequiredDialog(context, requestCode, cancelable!!)
        dialog.setStateHandler {
            // Updates are delivered through the listener created in requestLocationUpdates
            requestLocationUpdates(requestCode, object : LocationUtils.LocationListener2 {
                override fun onLocationReceived(mLocation: Location) {
                }

                override fun onLocationUnavailable() {
                }

                override fun retryLocationRequest(context: Context, onLocationUpdates: LocationUtils.LocationListener2) {
                }
            })
        }
        dialog.setEventHandler {
            dismiss()
            listener?.hideMediaLoading()
        }
        ConfirmBoxDialogFragment.newInstance(dialog, fragmentManager, "")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only taken once, and only when the host implements the interface.
        if (listener == null && context is GeoLocationFragmentInterface) {
            listener = this.context as GeoLocationFragmentInterface
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        val bundle = arguments
        if (bundle != null) {
            val mediaAnswerBundle = bundle.getString("mediaAnswer", "") as String
            // The JSON from newInstance is parsed with the application's shared ObjectMapper.
            mediaAnswer = ApplicationFile.getInstance().objectMapper.readValue(mediaAnswerBundle, MediaAnswer::class.java)
        }
        // Created here, so it is non-null whenever fetchAddress or onDestroyView runs after
        // onCreate.
        disposables = CompositeDisposable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables!!.dispose()
    }

    override fun onLocationChanged(location: Location) {
        // Fixes are ignored below API 18 and whenever the fragment is no longer added, for example
        // after it has been dismissed. A mock fix only shows a toast, and updates keep running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isAdded) {
            if (ValidationUtils.isTrue(location.isFromMockProvider)) {
                ViewUtilities.showLongToast(getString(R.string.please_disable_your_mock_location))
            } else {
                // Updates are stopped before the coordinates are written, so no later fix replaces
                // them.
                LocationUtils.stopLocationUpdates(context)
                mediaAnswer.latitude = location.latitude
                mediaAnswer.longitude = location.longitude
                // Shows latitude and longitude separated by three spaces, e.g. 12.5   77.6.
                GPSDetailsTextView.text = "${mediaAnswer.latitude}   ${mediaAnswer.longitude}"
                loadMapImage(location.latitude, location.longitude)
                fetchAddress(location.latitude, location.longitude, LocationCallback { address, _, _ ->
                    mediaAnswer.address = address
                    enableGPSTextView.text = address
                })
                setupContinueButton()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.full_screen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.fragment_geo_location_dialog)
        // Binding must come before the calls below, which all use the bound views.
        ButterKnife.bind(this, dialog)
        checkLocationPermissions()
        showFetchingState()
        loadImagePreview(mediaAnswer)
        setupButtons()
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCanceledOnTouchOutside(true)
        dialog.create()
        dialog.show()
        return dialog
    }

    companion object {
        /**
         * Takes the MediaAnswer as JSON text, and onCreate parses it back under the same
         * mediaAnswer key.
         */
        fun newInstance(mediaAnswerJson: String): GeoLocationDialogFragment {
            val fragment = GeoLocationDialogFragment()
            val args = Bundle()
            args.putString("mediaAnswer", mediaAnswerJson)
            fragment.arguments = args
            return fragment
        }
    }
}
