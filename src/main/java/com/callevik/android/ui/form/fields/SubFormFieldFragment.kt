/*
 * A form fragment shown as a bottom sheet that also serves as its own FormView host, so most host
 * queries return null, false, an empty key or do nothing. Answers from the enclosing form arrive
 * under the "parent_answer_map" argument in onCreateView and are copied into a fresh answer each
 * time getFormAnswer is called. Closing the sheet runs onDoneClicked and then posts
 * FormUpdatedEvent, either through the appended button or through an optional timer. Dismissing
 * the sheet also posts the event. Child property pickers replace the content of the fragment
 * container.
 */
package com.callevik.android.ui.form.fields

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.VersionIdAndAnswerModel
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.form.SubmitFormActivity
import com.callevik.android.ui.form.FormView
import com.callevik.android.ui.form.accessmatrix.AccessMatrix
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.widgets.breadCrumb.BreadCrumbView
import com.callevik.android.validators.form.FormValidator
import app.formui.FormFragment
import app.holders.FormUpdatedEvent
import validation.ValidationUtils
import app.util.ViewUtilities
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class SubFormFieldFragment : FormFragment(), FormView {

    private var mediaMap: LinkedHashMap<String, BaseMediaInterface>? = null
    private var mediaList: ArrayList<BaseMediaInterface>? = null
    private var parentAnswerMap: HashMap<String, Any>? = null
    private lateinit var modelFormAnswer: ModelFormAnswer

    /**
     * Created lazily on the first call and reused after that, so every caller adds to the same
     * list.
     */
    override fun getMediaItems(): ArrayList<BaseMediaInterface> {
        if (mediaList == null)
            mediaList = ArrayList()
        return mediaList!!
    }

    /**
     * Created lazily like the list. LinkedHashMap keeps insertion order, so iterating it gives
     * media in the order they were added.
     */
    override fun getMediaMap(): LinkedHashMap<String, BaseMediaInterface> {
        if (mediaMap == null)
            mediaMap = LinkedHashMap()
        return mediaMap!!
    }

    override fun getBreadCrumb(): BreadCrumbView<*>?  = null

    override fun getContentView(): View? = null

    override fun openNode(node: NavigationNode?) {
        //do nothing
    }

    override fun getSelectedKey(): String = ""

    override fun getActiveFieldId(): String? = null

    override fun getVersionId(): String? = null

    override fun setSelectedKey(headerText: String?) {
        //do nothing
    }

    override fun isEditMode(): Boolean = false

    override fun startFieldActivityForResult(intent: Intent?, requestCode: Int) = Unit

    override fun getValidator(): FormValidator? = null

    /**
     * Runnables go to the application-wide main-thread runner instead of a view's queue, so they
     * can be posted even though getContentView returns null.
     */
    override fun post(runnable: Runnable) {
        ApplicationFile.getInstance().runOnMainThread(runnable)
    }

    override fun hasField(fieldKey: String?): Boolean = false

    override fun getAssigneeId(): String? = null

    override fun setEnabled(b: Boolean) = Unit

    override fun getSavedAnswer(): ModelFormAnswer? = null

    override fun getDraftAnswer(): ModelFormAnswer? = null

    override fun getForm(): ModelForm? = null

    override fun setSelectedItem(fragment: FormFragment?) = Unit

    override fun findVersionAnswer(key: String?): VersionIdAndAnswerModel? = null

    override fun onFieldKeyChanged(fieldKey: String?) = Unit

    /**
     * The property is registered under its field key and the resulting bundle becomes the child's
     * arguments before the child replaces the container content. The instance state is saved only
     * if the child is already added, because commit() only schedules the transaction.
     */
    override fun openPropertyPicker(
        modelSchemaProperty: ModelSchemaProperty,
        parentFieldFragment: FormFragment,
        version: Int
    ) {
        val args = buildFieldBundle(modelSchemaProperty)
        parentFieldFragment.arguments = args
        setSelectedItem(parentFieldFragment)
        fragmentManager?.beginTransaction()
            ?.replace(com.callevik.policeERP.R.id.frame_layout_fragment_container, parentFieldFragment)
            ?.commit()
        if (parentFieldFragment.isAdded) fragmentManager?.saveFragmentInstanceState(parentFieldFragment)
    }

    /**
     * Each call replaces modelFormAnswer with a new default answer. When parent answers exist, its
     * answer becomes a copy, so edits to the returned map do not change parentAnswerMap, although
     * nested values are still shared. Without parent answers the default answer is returned as it
     * is.
     */
    override fun getFormAnswer(): ModelFormAnswer {
        modelFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId()
        parentAnswerMap?.let { modelFormAnswer.answer = LinkedHashMap(it) }
        return modelFormAnswer
    }

    override fun getActivityFragmentManager(): FragmentManager {
        return formView.activityFragmentManager
    }

    override fun requestDraftSave() = Unit

    override fun setProgressVisible(progressVisible: Boolean) = Unit

    override fun isValid(): Boolean = true

    override fun getAccessMatrix(): AccessMatrix? = null

    override fun setFormValidator(formValidator: FormValidator?) = Unit

    /**
     * Builds the sheet with the bottom-sheet theme and forces it open fully once it is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = context?.let {
            BottomSheetDialog(it, com.callevik.policeERP.R.style.BottomSheetDialogTheme)
        } as BottomSheetDialog
        dialog.setOnShowListener { di -> expandBottomSheet(di) }
        return dialog
    }

    /**
     * onDoneClicked runs first, so listeners of FormUpdatedEvent see the state after it has
     * finished.
     */
    private fun handleButtonClick() {
        onDoneClicked()
        EventBus.getDefault().post(FormUpdatedEvent())
    }

    /**
     * The schema property is handed on through ApplicationFile, keyed by
     * SubmitFormActivity.getFieldKey, and not through the returned Bundle.
     */
    private fun buildFieldBundle(schemaProperty: ModelSchemaProperty?): Bundle {
        val args = Bundle()
        ApplicationFile.getInstance().putSchemaProperty(
            SubmitFormActivity.getFieldKey(schemaProperty),
            schemaProperty
        )
        return args
    }

    /**
     * Finds the sheet's container view and sets STATE_EXPANDED, so tall forms open at full height
     * rather than at the peek height.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<View>(com.karumi.dexter.R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * The emitted timer value is ignored. The guard stops onDoneClicked from running when the
     * fragment is detached or hidden by the time the timer fires.
     */
    private fun onTimerTick(id: Long?) {
        if (isAdded && isVisible) {
            onDoneClicked()
        }
    }

    private fun printError(throwable: Throwable) = throwable.printStackTrace()


    /**
     * Registers this fragment as its own parent interface before the base attach logic runs.
     */
    override fun onAttach(context: Context) {
        setParentInterface(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Only a positive duration starts a one-shot timer. For example, 3000 ms calls onTimerTick
        // on the main thread 3 s later. The subscription goes into the shared disposables so it
        // can be disposed together with them.
        if (ValidationUtils.isPositive(errorDismissDurationInMillis)) {
            disposables.get().add(
                Observable.timer(errorDismissDurationInMillis.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ l: Long -> onTimerTick(l) }, { t: Throwable -> printError(t) })
            )
        }
        val getArgument = arguments
        // Missing arguments or a missing key leave the map null, and getFormAnswer then returns
        // the default answer unchanged.
        parentAnswerMap =
            getArgument?.getSerializable("parent_answer_map") as HashMap<String, Any>?
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    /**
     * Posting here as well means that closing the sheet without the button still notifies
     * listeners.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().post(FormUpdatedEvent())
    }

    override fun getScrollView(): NestedScrollView? {
        return null
    }

    /**
     * After the base rendering, a button is appended at the end of rootLayout with a
     * tertiary-coloured background and a corner radius of 5 dp converted to pixels. When
     * rootLayout is null, nothing is appended.
     */
    override fun renderFields(
        modelSchemaProperty: ModelSchemaProperty,
        rootLayout: LinearLayout?,
        version: String?,
        listener: FormFragment.SectionProgressListener?
    ) {
        super.renderFields(modelSchemaProperty, rootLayout, version, listener)
        val showInfoTextView =
            LayoutInflater.from(context)
                .inflate(com.callevik.policeERP.R.layout.display_item_button_layout, null, false)
        val showInfo = showInfoTextView.findViewById<TextView>(com.callevik.policeERP.R.id.buttonText)
        val gradDraw = GradientDrawable()
        gradDraw.cornerRadius = ViewUtilities.convertDpToPx(5F, context).toFloat()
        gradDraw.setColor(
            ContextCompat.getColor(
                requireContext(),
                com.callevik.policeERP.R.color.colorTertiary
            )
        )
        showInfo.background = gradDraw
        showInfo.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.callevik.policeERP.R.color.white
            )
        )
        showInfo.setOnClickListener { handleButtonClick() }
        rootLayout?.addView(showInfoTextView)
    }
}
