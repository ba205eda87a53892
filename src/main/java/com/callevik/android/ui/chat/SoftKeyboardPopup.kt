/*
 * Shows an attachment menu in a popup window, either over the soft keyboard area or above an
 * anchor view, with circular reveal animations on open and close. Keyboard height comes from
 * global layout callbacks on rootView and, on API 21 and later, from window insets. Both paths
 * call setKeyboardHeight or markKeyboardHidden, which size the popup and set keyboardOpen.
 * showAtBestPosition reads that flag to pick bottom or top placement. dismiss plays a collapsing
 * reveal and calls the real PopupWindow dismiss only when the animation ends, while the dismissing
 * flag blocks repeat calls.
 */
package com.callevik.android.ui.chat

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.util.ViewUtilities
import validation.ValidationUtils
import menu.AttachmentItemsListener
import menu.MenuAdapter
import com.callevik.android.ui.menu.MenuRecyclerView
import com.callevik.policeERP.R
import com.vanniktech.emoji.EmojiPopup
import kotlin.math.sqrt
import androidx.core.view.ViewCompat

class SoftKeyboardPopup(

    private val emojiPopup: EmojiPopup,
    private val context: Activity,
    private val rootView: ViewGroup,
    private val editText: EditText,
    private val anchorView: View,
    private val triggerView: View,
    private val options: Array<String>,
    private val iOnInterface: AttachmentItemsListener

) : PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener, MenuAdapter.ItemClickListener {

    private var menuRecyclerView: MenuRecyclerView? = null
    private var parentLayout: LinearLayout? = null
    /**
     * Set true by setKeyboardHeight and false by markKeyboardHidden; showAtBestPosition uses it to
     * choose between bottom and top placement.
     */
    private var keyboardOpen: Boolean = false
    /**
     * Delay before a bottom show: delayMs when the reported keyboard height differs from
     * baseHeight, otherwise 0.
     */
    private var showDelay: Int = 0
    /**
     * When positive, it replaces the measured keyboard height as the popup height and is added to
     * the y position of a bottom show.
     */
    private var fixedHeight: Int = 0
    /**
     * Remembers the last placement so both reveal animations start at the popup's bottom edge when
     * shown at top, and at y 0 otherwise.
     */
    private var atTop: Boolean = false
    private var dismissing: Boolean = false
    /**
     * Uses the system density, so at density 2.0 this is 680 px.
     */
    private val defaultHeight: Int = dpToPx(340)
    /**
     * Given in dp; every comparison first converts it to pixels.
     */
    val minKeyboardHeight: Int = 100
    private val delayMs: Int = 250
    private val horizontalMargin = dpToPx(20)
    private val verticalOffset = dpToPx(10)

    private val baseHeight = defaultHeight

    private lateinit var popupView: View

    /**
     * Window flags are set first, then the layout listener is registered, then the view is
     * inflated and installed as contentView.
     */
    init {
        setupPopup()
        registerLayoutListener()
        inflateView()
    }

    /**
     * Installs the insets listener and requests insets before placing the popup, so keyboard
     * height reports keep flowing while it is shown.
     */
    fun toggle() {
        if (!isShowing) {
            setupInsetsListener()
            ViewCompat.requestApplyInsets(context.window.decorView)
            showAtBestPosition()
        } else {
            dismiss()
        }
    }

    fun markKeyboardHidden() {
        keyboardOpen = false
    }

    /**
     * With fixedHeight 0 and a keyboard of 800 px, the height becomes 800 and showDelay becomes
     * 250, unless 800 equals baseHeight. Width is always refreshed to the usable screen width.
     */
    fun setKeyboardHeight(keyboardHeight: Int) {
        if (fixedHeight > 0) {
            if (height != fixedHeight) {
                height = fixedHeight
            }
        } else if (fixedHeight == 0) {
            if (height != keyboardHeight) height = keyboardHeight
        }
        showDelay = if (baseHeight != keyboardHeight) delayMs else 0
        val width: Int = ViewUtilities.getUsableWidth(context)
        if (this.width != width) {
            this.width = width
        }
        if (!keyboardOpen) keyboardOpen = true
    }

    fun updateOptions(options: Array<String>) {
        // If the recycler view or its adapter is null, nothing is updated.
        with(menuRecyclerView?.adapter as MenuAdapter?) {
            this?.updateOptionsList(options)
        }
    }

    /**
     * At density 3.0 the 100 dp threshold is 300 px, so a measured height of 50 px counts as a
     * hidden keyboard.
     */
    private fun updateKeyboardState() {
        val keyboardHeight = ViewUtilities.getSoftKeyboardHeight(context, rootView)
        if (keyboardHeight > ViewUtilities.convertDpToPx(minKeyboardHeight.toFloat(), context)) {
            setKeyboardHeight(keyboardHeight)
        } else {
            markKeyboardHidden()
        }
    }

    /**
     * Picking an item closes this popup, the emoji popup if it is showing, and the soft keyboard.
     */
    override fun onItemClick() {
        dismiss()
        if (ValidationUtils.isNotNull(emojiPopup) && emojiPopup.isShowing()) emojiPopup.dismiss()
        hideKeyboard()
    }

    private fun addDismissListener(onEnd: () -> Unit, animator: Animator?) {
        animator?.addListener(DismissAnimatorListener(onEnd = onEnd, popup = this))
    }

    /**
     * Horizontal center of the trigger in its parent's coordinates, used as the reveal center.
     */
    private fun getCenterX(): Int {
        val triggerCenterX = triggerView.width / 2
        return triggerView.left + triggerCenterX
    }

    private fun getViewBottom(): Int {
        return when (atTop) {
            true -> {
                popupView.bottom
            }

            else -> {
                0
            }
        }
    }

    /**
     * Distance from the reveal center to the far edge, for example cx 300 and content height 400
     * give 500, so the circle covers the content.
     */
    private fun getRevealRadius(cx: Int): Float {
        return sqrt(
                (cx * cx + contentView.height * contentView.height).toDouble()
        ).toFloat()
    }

    override fun dismiss() {
        // Calls made while a collapse is running, or while the popup is hidden, do nothing.
        if (!dismissing && isShowing) {
            dismissing = true
            val cx = getCenterX()
            val radius: Float = getRevealRadius(cx = cx)
            val cy = getViewBottom()
            val circularReveal = ViewAnimationUtils.createCircularReveal(
                contentView, cx, cy, radius.toFloat(), 0f
            )
            // The popup is really dismissed once the collapsing reveal has finished
            addDismissListener({
                // Calls the PopupWindow dismiss directly, skipping this override and its
                // animation.
                super@SoftKeyboardPopup.dismiss()
            }, circularReveal)
            circularReveal.start()
        }
    }

    private fun hideKeyboard() {
        (popupView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                editText.windowToken, 0
        )
    }

    fun unregisterLayoutListener() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    private fun setupPopup() {
        // The popup does not interact with the input method, so it can be placed over the keyboard
        // area.
        inputMethodMode = INPUT_METHOD_NOT_NEEDED
        setPopupSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        elevation = 5f
        // Outside touches go through the animated dismiss instead of the window's default close.
        setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                true
            } else false
        }
    }

    private fun registerLayoutListener() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    @SuppressLint("InflateParams")
    private fun inflateView() {
        popupView = LayoutInflater.from(context)
            .inflate(R.layout.menu_soft_keyboard, rootView, false)
        // The reveal runs on every layout change of the popup view, which includes its first
        // layout after showing.
        popupView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->

            animateReveal()
        }
        parentLayout = popupView.findViewById(R.id.parent_layout)
        this@SoftKeyboardPopup.menuRecyclerView = popupView.findViewById(R.id.rvMenu)
        with(this@SoftKeyboardPopup.menuRecyclerView!!) {
            setItemClickListener(this@SoftKeyboardPopup)
            setOptionsList(options)
            setAttachmentItemsListener(iOnInterface)
        }
        // contentView must be set here, because the reveal and dismiss animations both run on it.
        contentView = popupView
        contentView.elevation = 5f
    }

    /**
     * Every global layout of rootView re-measures the keyboard.
     */
    override fun onGlobalLayout() {
        updateKeyboardState()
    }

    private fun animateReveal() {
        ViewAnimationUtils.createCircularReveal(
                contentView,
                getCenterX(),
                getViewBottom(),
                0f,
                getRevealRadius(getCenterX()).toFloat()
        ).start()
    }

    private fun setPopupSize(
        width: Int,
        height: Int
    ) {
        this.width = width
        this.height = height
    }

    fun showAtBestPosition() {
        if (keyboardOpen) showAtBottomDelayed() else showAtTop()
    }

    /**
     * The popup is placed at the visible frame bottom plus fixedHeight, posted through editText
     * after showDelay.
     */
    private fun showAtBottomDelayed() {
        atTop = false
        parentLayout?.background =
            ContextCompat.getDrawable(context, R.drawable.background_attachment_popup_bottom)
        editText.postDelayed(
                {
                    showAtLocation(
                            rootView, Gravity.NO_GRAVITY, 0, ViewUtilities.getVisibleFrameBottom(
                            context
                    ) + fixedHeight
                    )
                },
                showDelay.toLong()
        )
    }

    /**
     * For example, with visible bottom 2000, baseHeight 680, root bottom 2000, anchor top 1850 and
     * offset 20, yOffset is 2000 − 680 − 150 − 20 = 1150.
     */
    private fun showAtTop() {
        atTop = true
        parentLayout?.background =
            ContextCompat.getDrawable(context, R.drawable.background_attachment_popup_top)
        setPopupSize(rootView.width - horizontalMargin, baseHeight)
        val visibleRect = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleRect)
        val yOffset =
            visibleRect.bottom - baseHeight - (rootView.bottom - anchorView.top) - verticalOffset
        showAtLocation(rootView, Gravity.TOP, 0, yOffset)
    }

    fun setupInsetsListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.window.decorView.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
                private var lastInset: Int = 0

                override fun onApplyWindowInsets(
                    v: View,
                    insets: WindowInsets
                ): WindowInsets {
                    // Bottom inset beyond the stable inset is taken as the keyboard height
                    val newKeyboardHeight =
                        if (insets.systemWindowInsetBottom < insets.stableInsetBottom) {
                            // When the system inset is below the stable inset, the subtraction
                            // would be negative, so the raw system inset is used.
                            insets.systemWindowInsetBottom
                        } else {
                            insets.systemWindowInsetBottom - insets.stableInsetBottom
                        }

                    // Unchanged non-zero heights are skipped, but a zero is always re-evaluated so
                    // the keyboard can be marked hidden.
                    if (newKeyboardHeight != lastInset || newKeyboardHeight == 0) {
                        lastInset = newKeyboardHeight
                        if (newKeyboardHeight > ViewUtilities.convertDpToPx(minKeyboardHeight.toFloat(), context)) {
                            setKeyboardHeight(newKeyboardHeight)
                        } else {
                            markKeyboardHidden()
                        }
                    }
                    // Passes the insets on to the decor view's own handling, so the window still
                    // applies them.
                    return context.window.decorView.onApplyWindowInsets(insets)
                }
            })
        } else {
            // Removing before adding keeps this listener from being registered twice.
            rootView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }
    }

    /**
     * The result is truncated toward zero, so 1 dp at density 1.5 gives 1 px.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics = Resources.getSystem().displayMetrics
        val px = (dp * displayMetrics.density).toInt()
        return px
    }

    /**
     * Runs the real dismiss when the collapse finishes and then clears the dismissing flag.
     */
    private class DismissAnimatorListener(
        private val onEnd: () -> Unit, private val popup: SoftKeyboardPopup
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            onEnd()
            // Cleared after onEnd, so dismiss calls are still ignored while the window closes.
            popup.dismissing = false
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}
    }
}
