/*
 * Builds a configurable message dialog from a CardConfigBuilder. newInstance stores the
 * configuration and shows the fragment. onCreateDialog copies every setting into fields, then
 * shows, hides and styles the icon, animation, texts, choice list, text input, progress bar and
 * buttons. Each text area takes its content from a styling configuration first, then from plain or
 * spannable text, and is hidden when none of these is present. The positive button acts on the
 * first callback that is set, and the negative button dismisses the dialog and runs the dismiss
 * callback. An optional countdown rewrites the description every second and closes the dialog when
 * it expires.
 */
package com.callevik.android.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Objects;

import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.callbacks.IntCallback;
import app.callbacks.ProcessCallback;
import app.callbacks.TextInputListener;
import app.formfields.CardConfigBuilder;
import app.formfields.FormFieldViews;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

public class ConfirmBoxDialogFragment extends DialogFragment {

    @BindView(R.id.confirm_box_container)
    LinearLayout confirmBoxContainer;

    @BindView(R.id.headerImageView)
    ImageView confirmBoxImageView;

    @BindView(R.id.lottie_anim)
    LottieAnimationView lottieAnimationView;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;

    @BindView(R.id.bottomTextView)
    TextView bottomTextView;

    @BindView(R.id.positive_btn_layout)
    LinearLayout positiveBtnLayout;

    @BindView(R.id.negative_btn_layout)
    LinearLayout negativeBtnLayout;

    @BindView(R.id.positiveNegativeButtonLayout)
    LinearLayout positiveNegativeButtonLayout;

    @BindView(R.id.positive_btn)
    TextView positiveBtn;

    @BindView(R.id.positive_btn_image)
    ImageView positiveBtnImage;

    @BindView(R.id.negative_btn_image)
    ImageView negativeBtnImage;

    @BindView(R.id.negative_btn)
    TextView negativeBtn;

    @BindView(R.id.dismissDialog)
    ImageView dismissDialog;

    @BindView(R.id.editText)
    EditText editTextConfirmBox;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Set by newInstance or setDialogConfiguration and read only in onCreateDialog; changing it
     * after the dialog is built does not change what is shown.
     */
    private CardConfigBuilder dialogConfiguration;
    private String title, description, positiveText, negativeText, bottomText, hint;
    private Spannable spannableTitle, spannableDescription, spannableBottomText;
    private DismissCallback onDismissCallback;
    private ProcessCallback timerFinishCallback;
    private TextConfiguration titleConfiguration, descriptionConfiguration, bottomTextConfiguration;
    private BackgroundConfiguration descriptionBackground;
    private ButtonConfiguration positiveButton, negativeButton;
    /**
     * The Dialog built in onCreateDialog; the button listeners and the countdown close the dialog
     * through this reference.
     */
    private Dialog dialog;
    /**
     * These defaults apply only when no configuration is set; otherwise onCreateDialog overwrites
     * each one from the builder.
     */
    private boolean showProgress, showDismissButton = false, showCountdown = false, fullScreen = false, cancelableOnTouchOutside = true, showCountdownText = true;
    private int iconResource, animationResId, iconWidth, iconHeight, animationRepeatCount, minHeight;
    /**
     * selectedChoice holds the view id, and so the list index, of the checked radio button; it
     * starts at 0 to match the first button, which is checked in advance.
     */
    private int countdownMillis = 3000, selectedChoice = 0;
    private Callback positiveCallback;
    private IntCallback choiceCallback;
    private TextInputListener inputCallback;
    private ContainerConfiguration containerConfiguration;
    /**
     * Starts as an empty list, so the radio group is hidden when no configuration is given;
     * onCreateDialog replaces it with the builder's list.
     */
    private ArrayList<String> choices = new ArrayList<>();

    /**
     * Adds one radio button per choice string, rendered as HTML, with the list index as its view
     * id, so a click stores that index in selectedChoice. For example, three strings give ids 0, 1
     * and 2, and tapping the third reports 2 through choiceCallback.
     */
    private void addChoiceButtons(final ArrayList<String> choices) {
        for (int i = 0; i < choices.size(); i++) {
            Context context = ViewUtilities.unwrapBaseContext(getContext());
            // Throws a NullPointerException if the fragment has no context, before any button is
            // added.
            Objects.requireNonNull(context);
            final AppCompatRadioButton radioButton = new AppCompatRadioButton(context);
            // With state saving off, the framework neither saves nor restores these buttons'
            // checked state, so the state set in code stays in effect.
            radioButton.setSaveEnabled(false);
            radioButton.setId(i);
            radioButton.setText(Html.fromHtml(choices.get(i)));
            radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            radioGroup.addView(radioButton);
            // State sets are matched in order, so an unchecked button is tinted dark gray and a
            // checked one takes colorTertiary.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}  // checked
            };

            int[] colors = new int[]{
                    Color.DKGRAY,
                    getResources().getColor(R.color.colorTertiary)
            };

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(radioButton, new ColorStateList(states, colors));
            // The first choice starts checked, matching selectedChoice's initial 0, so confirming
            // without touching the list reports index 0.
            if (i == 0) radioButton.setChecked(true);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedChoice = radioButton.getId();
                }
            });
        }
    }

    /**
     * Styles the text with FormFieldViews.styleText and shows the view only when both the raw text
     * and the styled result are non-empty; otherwise the view is hidden. The style is computed
     * twice, once for the check and once for display.
     */
    private void applyTextConfiguration(TextView textView, String text, TextConfiguration textConfiguration, boolean isDescription) {
        if (ValidationUtils.isNotEmpty(text) && ValidationUtils.isNotEmpty(FormFieldViews.styleText(textView, text, textConfiguration).toString())) {
            textView.setText(FormFieldViews.styleText(textView, text, textConfiguration));
            textView.setVisibility(View.VISIBLE);
        } else textView.setVisibility(View.GONE);
    }

    /**
     * Dismisses the dialog first, then runs the optional dismiss callback; of the three buttons,
     * only the negative one reaches this path.
     */
    private void cancelDialog() {
        dialog.dismiss();
        if (ValidationUtils.isNotNull(onDismissCallback)) {
            onDismissCallback.onDismiss();
        }
    }

    private void setButtonListeners() {
        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the dialog without running onDismissCallback, unlike
                // the negative button.
                dialog.dismiss();
            }
        });
        positiveBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClicked();
            }
        });
        negativeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
            }
        });
    }

    /**
     * Acts on the first callback present, in this order: positive, text input, choice; any later
     * one is ignored. With none of them set, the button only dismisses the dialog. In every case
     * the dialog is dismissed before the callback runs.
     */
    private void onPositiveClicked() {
        if (ValidationUtils.isNotNull(positiveCallback)) {
            dialog.dismiss();
            positiveCallback.onComplete();
        } else if (ValidationUtils.isNotNull(inputCallback)) {
            // Empty input keeps the dialog open and shows a toast; non-empty text is passed on
            // only after the dialog is dismissed.
            if (ValidationUtils.isNotEmpty(editTextConfirmBox.getText().toString())) {
                dialog.dismiss();
                inputCallback.onTextEntered(editTextConfirmBox.getText().toString());
            } else
                Toast.makeText(getContext(), R.string.please_enter_some_text_to_proceed, Toast.LENGTH_SHORT).show();
        } else if (ValidationUtils.isNotNull(choiceCallback)) {
            dialog.dismiss();
            choiceCallback.onSelected(selectedChoice);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Also forces the view visible; a configured button layout becomes visible only through this
     * call.
     */
    private void applyBackground(View view, BackgroundConfiguration configuration) {
        FormFieldViews.applyBackground(view, configuration);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * This Dialog box can be used for creating any message box based on the configuration provided. The configuration can be provided while creating this instance.
     *
     * @param dialogConfiguration : Configuration of everything to be shown in the box.
     * @return ConfirmBoxDialogFragment shown with the given fragment manager and tag.
     */
    public static ConfirmBoxDialogFragment newInstance(CardConfigBuilder dialogConfiguration, FragmentManager fragmentManager, String TAG) {
        ConfirmBoxDialogFragment confirmBoxDialogFragment = new ConfirmBoxDialogFragment();
        confirmBoxDialogFragment.setDialogConfiguration(dialogConfiguration);
        // An exception from show is reported through AppUtils.reportException, and the fragment is
        // still returned, possibly without being shown.
        try {
            confirmBoxDialogFragment.show(fragmentManager, TAG);
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
        return confirmBoxDialogFragment;
    }

    public void setDialogConfiguration(CardConfigBuilder dialogConfiguration) {
        this.dialogConfiguration = dialogConfiguration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Runs in a fixed order: create the dialog and bind views, copy the configuration, set up each
     * section, attach listeners, start the countdown, then apply cancelability. Every section
     * writes to bound fields, so binding must come first.
     */
    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(requireActivity(), R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_box_dialog);
        // Binds the @BindView fields to the dialog's content; every view used below depends on
        // this call.
        ButterKnife.bind(this, dialog);
        // Without a configuration, every field keeps its initial value, so the close icon,
        // countdown and progress bar stay off and outside touches cancel the dialog.
        if (ValidationUtils.isNotNull(dialogConfiguration)) {
            containerConfiguration = dialogConfiguration.getContainer();
            iconResource = dialogConfiguration.getIconResId();
            animationResId = dialogConfiguration.getPaddingBottom();
            animationRepeatCount = dialogConfiguration.getElevation();
            iconWidth = dialogConfiguration.getIconWidth();
            iconHeight = dialogConfiguration.getIconHeight();
            showDismissButton = dialogConfiguration.isVisible();
            fullScreen = dialogConfiguration.isLocked();
            title = dialogConfiguration.getTitle();
            spannableTitle = dialogConfiguration.getSpannedText();
            titleConfiguration = dialogConfiguration.getTitleConfig();
            descriptionConfiguration = dialogConfiguration.getTextConfig();
            bottomTextConfiguration = dialogConfiguration.getSubtitleConfig();
            descriptionBackground = dialogConfiguration.getBackground();
            positiveButton = dialogConfiguration.getPrimaryButton();
            negativeButton = dialogConfiguration.getSecondaryButton();
            description = dialogConfiguration.getText();
            spannableDescription = dialogConfiguration.getSpannedDetail();
            positiveText = dialogConfiguration.getSecondaryText();
            negativeText = dialogConfiguration.getActionText();
            positiveCallback = dialogConfiguration.getStateHandler();
            onDismissCallback = dialogConfiguration.getEventHandler();
            bottomText = dialogConfiguration.getSubtitle();
            spannableBottomText = dialogConfiguration.getSpannedSubtitle();
            showProgress = dialogConfiguration.isEnabled();
            showCountdown = dialogConfiguration.isAutoDismiss();
            countdownMillis = dialogConfiguration.getAutoDismissMillis();
            timerFinishCallback = dialogConfiguration.getAutoDismissCallback();
            hint = dialogConfiguration.getHint();
            inputCallback = dialogConfiguration.getInputCallback();
            minHeight = dialogConfiguration.getMinHeight();
            choices = dialogConfiguration.getChoices();
            choiceCallback = dialogConfiguration.getChoiceCallback();
            cancelableOnTouchOutside = dialogConfiguration.isDividerVisible();
            showCountdownText = dialogConfiguration.isCountdownTextVisible();
        }
        // Uses the container's background when one is configured; otherwise a default drawable is
        // set on the window's decor view.
        if (ValidationUtils.isNotNull(containerConfiguration) && ValidationUtils.isNotNull(containerConfiguration.getBackgroundConfiguration())) {
            FormFieldViews.applyBackground(dialog.getWindow().getDecorView(), containerConfiguration.getBackgroundConfiguration());
        } else
            dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.background_attachment_popup_top);

        // Full screen stretches the window to match its parent in both directions; otherwise the
        // style's size applies.
        if (fullScreen) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Becomes true when the close icon, the positive button or the negative button is shown.
        boolean isButtonVisible = false;
        if (ValidationUtils.isTrue(showDismissButton)) {
            dismissDialog.setVisibility(View.VISIBLE);
            isButtonVisible = true;
        } else dismissDialog.setVisibility(View.GONE);
        // Zero means no icon. With a positive width and height in dp, new layout params replace
        // the layout's own, and the 35 dp top and 10 dp bottom margins are added only when the
        // close icon is hidden.
        if (ValidationUtils.isZero(iconResource)) {
            confirmBoxImageView.setVisibility(View.GONE);
        } else {
            confirmBoxImageView.setVisibility(View.VISIBLE);
            if (ValidationUtils.isPositive(iconWidth) && ValidationUtils.isPositive(iconHeight)) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtilities.convertDpToPx(iconWidth, getContext()), ViewUtilities.convertDpToPx(iconHeight, getContext()));
                if (!showDismissButton) {
                    layoutParams.topMargin = ViewUtilities.convertDpToPx(35, getContext());
                    layoutParams.bottomMargin = ViewUtilities.convertDpToPx(10, getContext());
                }
                confirmBoxImageView.setLayoutParams(layoutParams);
            }
            confirmBoxImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResource));
        }

        // Zero means no animation; otherwise the animation resource is set with the configured
        // repeat count.
        if (ValidationUtils.isZero(animationResId)) {
            lottieAnimationView.setVisibility(View.GONE);
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setAnimation(animationResId);
            lottieAnimationView.setRepeatCount(animationRepeatCount);
        }

        if (ValidationUtils.isEmpty(choices)) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            addChoiceButtons(choices);
        }

        // Only null hides the input; an empty hint still shows the field and gives it focus.
        // onPositiveClicked reads the field only when inputCallback is set.
        if (hint == null) {
            editTextConfirmBox.setVisibility(View.GONE);
        } else {
            editTextConfirmBox.setVisibility(View.VISIBLE);
            editTextConfirmBox.setHint(hint);
            editTextConfirmBox.requestFocus();
        }

        // The value goes to setMinimumHeight without conversion, so it is in pixels, unlike the dp
        // sizes used for the icon.
        if (ValidationUtils.isPositive(minHeight)) {
            confirmBoxContainer.setMinimumHeight(minHeight);
        }

        // The title is taken from the styling configuration, then from plain text, then from
        // spannable text; the first one present wins, and with none the title is hidden. The
        // description follows the same order.
        if (ValidationUtils.isNotNull(titleConfiguration)) {
            applyTextConfiguration(titleTextView, title, titleConfiguration, false);
        } else if (ValidationUtils.isNotEmpty(title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        } else if (ValidationUtils.isNotNull(spannableTitle)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(spannableTitle, TextView.BufferType.SPANNABLE);
        } else titleTextView.setVisibility(View.GONE);

        if (ValidationUtils.isNotNull(descriptionConfiguration)) {
            applyTextConfiguration(descriptionTextView, description, descriptionConfiguration, true);
            // The description background applies only on the styled path; plain or spannable
            // descriptions do not get it.
            if (ValidationUtils.isNotNull(descriptionBackground)) {
                applyBackground(descriptionTextView, descriptionBackground);
            }
        } else if (ValidationUtils.isNotEmpty(description)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(description);
        } else if (ValidationUtils.isNotNull(spannableDescription)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(spannableDescription, TextView.BufferType.SPANNABLE);
        } else descriptionTextView.setVisibility(View.GONE);

        // Each button is built from its full configuration if present, else from plain text with
        // no icon, else hidden. In the configured case, the start icon appears only for a positive
        // drawable id.
        if (ValidationUtils.isNotNull(positiveButton)) {
            applyTextConfiguration(positiveBtn, positiveButton.getLocalisedText(), positiveButton.getTextConfiguration(), false);
            if (ValidationUtils.isNotNull(positiveButton.getBackgroundConfiguration())) {
                applyBackground(positiveBtnLayout, positiveButton.getBackgroundConfiguration());
                if (ValidationUtils.isPositive(positiveButton.getBackgroundConfiguration().getDrawableStart())) {
                    positiveBtnImage.setVisibility(View.VISIBLE);
                    positiveBtnImage.setImageResource(positiveButton.getBackgroundConfiguration().getDrawableStart());
                } else positiveBtnImage.setVisibility(View.GONE);
            }
            isButtonVisible = true;
        } else if (ValidationUtils.isNotNull(positiveText)) {
            positiveBtnLayout.setVisibility(View.VISIBLE);
            positiveBtnImage.setVisibility(View.GONE);
            positiveBtn.setText(positiveText);
            isButtonVisible = true;
        } else {
            positiveBtnLayout.setVisibility(View.GONE);
            positiveBtnImage.setVisibility(View.GONE);
        }

        if (ValidationUtils.isNotNull(negativeButton)) {
            applyTextConfiguration(negativeBtn, negativeButton.getLocalisedText(), negativeButton.getTextConfiguration(), false);
            if (ValidationUtils.isNotNull(negativeButton.getBackgroundConfiguration())) {
                applyBackground(negativeBtnLayout, negativeButton.getBackgroundConfiguration());
                if (ValidationUtils.isPositive(negativeButton.getBackgroundConfiguration().getDrawableStart())) {
                    negativeBtnImage.setVisibility(View.VISIBLE);
                    negativeBtnImage.setImageResource(negativeButton.getBackgroundConfiguration().getDrawableStart());
                } else negativeBtnImage.setVisibility(View.GONE);
            }
            isButtonVisible = true;
        } else if (ValidationUtils.isNotNull(negativeText)) {
            negativeBtnLayout.setVisibility(View.VISIBLE);
            negativeBtnImage.setVisibility(View.GONE);
            negativeBtn.setText(negativeText);
            isButtonVisible = true;
        } else {
            negativeBtnLayout.setVisibility(View.GONE);
            negativeBtnImage.setVisibility(View.GONE);
        }

        // Bottom text checks spannable text before plain text, the reverse of the title and
        // description, and uses a plain null check, so an empty string still shows an empty view.
        if (bottomTextConfiguration != null) {
            applyTextConfiguration(bottomTextView, bottomText, bottomTextConfiguration, false);
        } else if (spannableBottomText != null) {
            bottomTextView.setText(spannableBottomText, TextView.BufferType.SPANNABLE);
            bottomTextView.setVisibility(View.VISIBLE);
        } else if (bottomText != null) {
            bottomTextView.setText(bottomText);
            bottomTextView.setVisibility(View.VISIBLE);
        } else bottomTextView.setVisibility(View.GONE);

        // The shared button row is hidden only when both button layouts ended up gone.
        if (((positiveBtnLayout.getVisibility() == View.GONE) && (negativeBtnLayout.getVisibility() == View.GONE))) {
            positiveNegativeButtonLayout.setVisibility(View.GONE);
        }

        // Listeners are attached only after the buttons are configured; the positive listener
        // reads the callbacks copied above when clicked.
        setButtonListeners();

        if (showProgress) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
        // Without any visible button, the description gets its own side and bottom margins
        if (!isButtonVisible)
            ViewUtilities.setMargins(descriptionTextView, ViewUtilities.convertDpToPx(20, getContext()), 0, ViewUtilities.convertDpToPx(20, getContext()), ViewUtilities.convertDpToPx(20, getContext()));
        // The countdown forces the description visible, and when showCountdownText is on, each
        // tick overwrites any description text.
        if (showCountdown) {
            descriptionTextView.setVisibility(View.VISIBLE);
            new CountDownTimer(countdownMillis, 1000) {

                @Override
                @SuppressLint("StringFormatInvalid")
                public void onTick(long millisUntilFinished) {
                    // isAdded guards getString, which needs an attached fragment. Integer division
                    // plus one rounds up to whole seconds: 2400 ms left shows 3, and 999 ms left
                    // shows 1.
                    if (descriptionTextView != null && isAdded()) {
                        if (showCountdownText)
                            descriptionTextView.setText(getString(R.string.closing_in_seconds, String.valueOf(millisUntilFinished / 1000 + 1)));
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry the dialog is dismissed, then the optional timer callback runs;
                    // onDismissCallback is not called on this path.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (timerFinishCallback != null) {
                        timerFinishCallback.onComplete();
                    }
                }
            }.start();
        }
        // One flag controls both cancelling through the back button and cancelling by touches
        // outside the window.
        setCancelable(cancelableOnTouchOutside);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.create();
        // If showing fails, the stack trace is printed and the dialog is still returned to the
        // fragment.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
