/*
 * Runs a screen where an emailed one-time code is typed into four boxes, with a 15-minute
 * countdown that marks the code expired and a resend option that opens one minute after the screen
 * appears or after the last resend. onCreateView reads the flow flags and ids from the arguments,
 * then starts the countdown, click listeners and text watchers. onContinueClicked locks the inputs
 * and hands the code to one of three presenter calls chosen by those flags. The presenter answers
 * through the view callbacks, which either unlock the inputs and show an error or navigate away.
 * tickCount and otpDurationMillis are shared by cancelTimer and startCountdown, so both must be
 * reset before each new countdown.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.policeERP.R;

import platform.ThemeUtils;

import java.io.IOException;
import java.util.UUID;

import validation.ValidationUtils;

import app.util.ViewUtilities;

import app.navigation.MasterPreferences;

import app.login.otp.EnterEmailOtpMvpView;

public class EnterEmailOTPFragment extends EnterEmailOTPFragmentHiltBase implements EnterEmailOtpMvpView {

    @BindView(R.id.email_id_otp)
    TextView emailOtp;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.et1)
    EditText et1;

    @BindView(R.id.et2)
    EditText et2;

    @BindView(R.id.et3)
    EditText et3;

    @BindView(R.id.et4)
    EditText et4;

    @BindView(R.id.text_view_remaining_time)
    TextView remainingTimeOtpTextView;

    @BindView(R.id.button_continue_otp)
    LinearLayout buttonContinueOtp;

    @BindView(R.id.incorrect_otp)
    TextView incorrectOTPError;

    @BindView(R.id.otp_resend_button)
    TextView resendButton;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.button_proceed)
    ImageView buttonProceed;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Number of onTick and onFinish calls since the countdown started; the remaining time shown is
     * derived from it, not from the timer's own millisUntilFinished.
     */
    private int tickCount;
    /**
     * Lifetime of the code in milliseconds, 15*60*1000 = 900000; set to that value in onCreateView
     * and again in cancelTimer.
     */
    private int otpDurationMillis;
    /**
     * Only the seconds part (0 to 59) of the last countdown tick, not the total; shown in the
     * snackbar when resend is tapped too early.
     */
    private long secondsRemaining;
    /**
     * Starts false and becomes true through a delayed handler post one minute after the screen
     * opens or after each resend.
     */
    private boolean resendAllowed = false;

    private boolean isFromForgetPassword;
    private boolean isSignUpForm;
    private String email;
    private boolean isFromFormField;
    private boolean isPublicForm;
    private UUID groupId;
    private UUID formId;
    private String formFieldKey;
    /**
     * Set true once a code is passed to the presenter; showFieldError, showError, hideLoading,
     * navigateToHome and onAddPasswordSuccess set it back to false, as does onOtpVerified outside
     * the sign-up and form-field flows.
     */
    public boolean requestPending = false;

    private String enteredOtp;

    /**
     * Read from the arguments and forwarded to CreatePasswordFragment after verification in the
     * default flow.
     */
    public boolean prefillEmail;
    private CountDownTimer countDownTimer;
    /**
     * Notified by onOtpVerified after it pops this screen in the sign-up and form-field flows; a
     * null value is checked and skipped.
     */
    public DismissCallback dismissCallback;

    EnterEmailOTPPresenter<EnterEmailOtpMvpView> presenter;
    MasterPreferences userPreferences;

    /**
     * Locks the screen while a request is in flight: the progress bar replaces the proceed icon,
     * and the boxes, continue and resend are disabled, with resend dimmed to 30% alpha.
     */
    private void disableInputs(){
        buttonProceed.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        et1.setEnabled(false);
        et2.setEnabled(false);
        et3.setEnabled(false);
        et4.setEnabled(false);
        buttonContinueOtp.setEnabled(false);
        resendButton.setEnabled(false);
        resendButton.setAlpha(0.3f);
    }

    /**
     * Reverses disableInputs; error callbacks use it so the user can edit the code and retry.
     */
    private void enableInputs(){
        buttonProceed.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        et1.setEnabled(true);
        et2.setEnabled(true);
        et3.setEnabled(true);
        et4.setEnabled(true);
        buttonContinueOtp.setEnabled(true);
        resendButton.setEnabled(true);
        resendButton.setAlpha(1f);
    }

    /**
     * This and allowResendAfterDelay only set the flag; each is posted as a method reference with
     * a 60000 ms delay.
     */
    private void allowResendAtStart(){
        resendAllowed = true;
    }

    private void allowResendAfterDelay(){
        resendAllowed = true;
    }

    /**
     * When resend is allowed, this restarts the whole cycle: fields, countdown and the server
     * request. Otherwise it only tells the user how long to wait.
     */
    void onResendClicked(View view){

        if(resendAllowed) {

            incorrectOTPError.setVisibility(View.GONE);
            remainingTimeOtpTextView.setVisibility(View.VISIBLE);

            //disable resend button
            resendAllowed = false;
            // 1*60*1000 = 60000 ms, so the next resend opens one minute from now.
            new Handler().postDelayed(this::allowResendAfterDelay, 1*60*1000);

            //reset otp fields
            et1.setText("");
            // Clearing each box fires its text watcher, which disables continue and moves focus
            // back.
            et2.setText("");
            et3.setText("");
            et4.setText("");
            // The boxes are re-enabled because onFinish disables them when the code expires.
            et1.setEnabled(true);
            et2.setEnabled(true);
            et3.setEnabled(true);
            et4.setEnabled(true);
            et1.requestFocus();

            //start timer again
            cancelTimer();
            // cancelTimer has to run first, since it resets otpDurationMillis and tickCount, and
            // startCountdown reads both.
            startCountdown();
            resendOtp();
        }
        else{
            // Pads to two digits, so a secondsRemaining of 7 appears as "07" in the message.
            String secondsRemainingString = String.format("%02d", secondsRemaining);
            showLongSnackbar(getString(R.string.you_can_resend_code_after_seconds , secondsRemainingString));
        }

    }

    void onBackClicked(View view){
        goBack();
    }

    /**
     * Joins the boxes in order, so "1", "2", "3", "4" gives "1234", then picks the presenter call
     * from the flow flags.
     */
    void onContinueClicked(View view){
        incorrectOTPError.setVisibility(View.GONE);
        enteredOtp = et1.getText().toString()
                +et2.getText().toString()
                +et3.getText().toString()
                +et4.getText().toString();

        // The inputs stay locked until a presenter callback unlocks them or replaces the screen.
        disableInputs();

        if(ValidationUtils.isNotNull(getContext())) {
            ViewUtilities.hideKeyboard(getContext(), et1);
        }


        // Forgot-password and sign-up both go to submitOtp, which receives both flags to tell them
        // apart. Form-field codes carry the group, form and field ids, and any other case sends
        // only the email and the code.
        if(isFromForgetPassword || isSignUpForm){
            presenter.submitOtp(isFromForgetPassword, isSignUpForm, email, enteredOtp);
        }
        else{
            if(isFromFormField) {
                presenter.verifyOtpRequest(groupId, formId, formFieldKey, email, enteredOtp, isPublicForm);
            }
            else {
                presenter.sendOtpRequest(email, enteredOtp);
            }
        }

        requestPending = true;
    }

    /**
     * Passes the same flow flags and ids as submission so the presenter can tell the flows apart.
     */
    private void resendOtp(){
        presenter.resendEmailOtp(isSignUpForm, isFromFormField, isPublicForm, groupId, formId, formFieldKey, email);
    }
    /**
     * Resets the countdown to a fresh 15 minutes and stops the running timer; countDownTimer must
     * already exist, which holds once onCreateView has called startCountdown.
     */
    private void cancelTimer() {
        otpDurationMillis = 15*60*1000;
        tickCount = 0;
        countDownTimer.cancel();
    }

    private void bindClickListeners(){
        resendButton.setOnClickListener(view -> onResendClicked(view));
        backButtonToolbar.setOnClickListener(view -> onBackClicked(view));
        buttonContinueOtp.setOnClickListener(view -> onContinueClicked(view));
    }

    /**
     * Each watcher clears the error. On a single character it moves focus forward and enables
     * continue only when the boxes it checks each hold one character; on an empty box it disables
     * continue and moves focus back. Any other length, such as a pasted string, changes nothing.
     */
    private void addOtpTextWatchers() {
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);


                // Focus goes to the first empty box after et1; continue is enabled only when et2,
                // et3 and et4 each hold one character.
                if(s.length()== 1){
                    if(et2.getText().toString().length()==1){
                        if(et3.getText().toString().length()==1){
                            if(et4.getText().toString().length()==1){
                                buttonContinueOtp.setAlpha(1);
                                buttonContinueOtp.setEnabled(true);
                                et4.requestFocus();
                            }
                            else {
                                buttonContinueOtp.setAlpha(0.3f);
                                buttonContinueOtp.setEnabled(false);
                                et4.requestFocus();
                            }
                        }
                        else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et3.requestFocus();
                        }
                    }
                    else{
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et2.requestFocus();
                    }
                }
                else if(s.length()==0){
                    // Emptying et1 keeps the focus on et1 itself.
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }

            }
        });

        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // Looks only at et3 and et4, not at et1, before enabling continue.
                if(s.length()== 1){
                    if(et3.getText().toString().length()==1){
                        if(et4.getText().toString().length()==1){
                            buttonContinueOtp.setAlpha(1);
                            buttonContinueOtp.setEnabled(true);
                            et4.requestFocus();
                        }
                        else {
                            buttonContinueOtp.setAlpha(0.3f);
                            buttonContinueOtp.setEnabled(false);
                            et4.requestFocus();
                        }
                    }
                    else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et3.requestFocus();
                    }

                }
                else if(s.length()==0){
                    // Emptying et2 sends the focus back to et1.
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et1.requestFocus();
                }
            }
        });

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                // Decides on et4 alone; the focus moves to et4 in either case.
                if(s.length()== 1){
                    if(et4.getText().toString().length()==1){
                        buttonContinueOtp.setAlpha(1);
                        buttonContinueOtp.setEnabled(true);
                        et4.requestFocus();
                    }
                    else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }

                }
                else if(s.length()==0){
                    // Emptying et3 sends the focus back to et2.
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et2.requestFocus();
                }

            }
        });

        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                incorrectOTPError.setVisibility(View.GONE);
                if(s.length()== 1){
                    // The last box is the only one that checks all three others before enabling
                    // continue; the focus stays on et4.
                    if(et1.getText().toString().length()==1 && et2.getText().toString().length()==1 && et3.getText().toString().length()==1){
                        buttonContinueOtp.setAlpha(1);
                        buttonContinueOtp.setEnabled(true);
                    }
                    else {
                        buttonContinueOtp.setAlpha(0.3f);
                        buttonContinueOtp.setEnabled(false);
                        et4.requestFocus();
                    }

                }
                else if(s.length()==0){
                    // Emptying et4 sends the focus back to et3.
                    buttonContinueOtp.setAlpha(0.3f);
                    buttonContinueOtp.setEnabled(false);
                    et3.requestFocus();
                }
            }
        });
    }

    /**
     * Counts down from otpDurationMillis in one-second steps, and stores the timer so cancelTimer
     * and onDestroyView can stop it.
     */
    private void startCountdown() {
         countDownTimer =new CountDownTimer(otpDurationMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress"+ tickCount + millisUntilFinished);
                tickCount++;
                // With otpDurationMillis at 900000, the first tick gives 899000 ms. That is
                // 899000/60000 = 14 minutes, and 899000/1000 = 899, with 899 % 60 = 59 seconds, so
                // the text reads "14:59".
                int seconds = otpDurationMillis - tickCount * 1000;
                int minutes = seconds / 60000 % 60;
                seconds /= 1000;
                seconds %= 60;
                secondsRemaining = seconds;

                String durationString = String.format("%02d:%02d", minutes , seconds);
                // Without an attached context the string resource can't be read, so fixed English
                // text is used instead.
                if(ValidationUtils.isNotNull(getContext())) {
                    remainingTimeOtpTextView.setText(getContext().getString(R.string.expires_in,durationString));
                }
                else{
                    remainingTimeOtpTextView.setText("expires in "+durationString);
                }
            }

            // On expiry the expiry message replaces the timer, and the boxes and continue are
            // disabled; resend re-enables the boxes.
            public void onFinish(){
                tickCount++;
                remainingTimeOtpTextView.setVisibility(View.GONE);
                incorrectOTPError.setVisibility(View.VISIBLE);
                incorrectOTPError.setText(R.string.otp_expired_please_resend_code_to_proceed);
                et1.setEnabled(false);
                et2.setEnabled(false);
                et3.setEnabled(false);
                et4.setEnabled(false);
                buttonContinueOtp.setEnabled(false);
            }
        }.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otp_email, container, false);
        ButterKnife.bind(this, rootView);
        toolbarText.setText(R.string.enter_otp);
        // Each flag defaults to false, and the ids stay null when they are absent.
        Bundle bundle = getArguments();
        if(bundle != null){
            // getBoolean already returns a boolean; the round trip through String.valueOf and
            // parseBoolean gives back the same value.
            isFromForgetPassword = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromForgetPassword", false)));
            isFromFormField = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isFromFormField", false)));
            isSignUpForm = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isSignUpForm", false)));
            isPublicForm = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("isPublicForm", false)));

            if(ValidationUtils.isNotNull(bundle.get("groupId"))){
                // UUID.fromString throws IllegalArgumentException for text not in UUID form, and
                // the cast fails if the stored value is not a String.
                groupId = UUID.fromString((String) bundle.get("groupId"));
            }

            if(ValidationUtils.isNotNull(bundle.get("formId"))){
                formId = UUID.fromString((String) bundle.get("formId"));
            }

            formFieldKey = (String) bundle.get("formFieldKey");

            prefillEmail = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillEmail", false)));

            email = (String) bundle.get("email");
            emailOtp.setText(email);

        }

        if(ThemeUtils.isAbmTheme()){
            buttonContinueOtp.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
            resendButton.setTextColor(getResources().getColor(R.color.abmColor));
        }

        // Continue stays disabled until the watchers see every box filled.
        buttonContinueOtp.setEnabled(false);

        et1.requestFocus();
        // Both values must be set before startCountdown, which reads them.
        tickCount = 0;
        otpDurationMillis = 15*60*1000;
        // Resend first opens 60000 ms after the view is created.
        new Handler().postDelayed(this::allowResendAtStart, 1*60*1000);
        startCountdown();
        bindClickListeners();
        addOtpTextWatchers();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops further ticks and the expiry callback once the views are torn down.
        if(ValidationUtils.isNotNull(countDownTimer)){
            countDownTimer.cancel();
        }
    }

    /**
     * Unlocks the inputs so the user can correct the code, and shows the presenter's message in
     * the error line.
     */
    @Override
    public void showFieldError(String errorMessage) {
        requestPending = false;
        enableInputs();
        incorrectOTPError.setVisibility(View.VISIBLE);
        incorrectOTPError.setText(errorMessage);
    }

    @Override
    public void showLongMessage(int messageResId) {
        showLongSnackbar(getString(messageResId));
    }


    /**
     * Clears requestPending and replaces this screen with CreatePasswordFragment, flagged
     * isFromDefaultPasswordFlow, under the back-stack name createPassword.
     */
    @Override
    public void hideLoading() {
        requestPending = false;
        Fragment fragment = new CreatePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDefaultPasswordFlow",true);
        fragment.setArguments(bundle);
        if(ValidationUtils.isNotNull(getFragmentManager())) {
            // The four animations cover enter and exit, plus the reverse pair played when the back
            // stack pops.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("createPassword")
                    .commit();
        }
    }

    /**
     * Lets the host of the sign-up and form-field flows learn that verification finished and this
     * screen was popped.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Sign-up and form-field flows attach the snackbar to the window decor view. Other flows
     * attach it to the activity content view and return silently when detached.
     */
    @Override
    public void showLongSnackbar(String message) {
        if(ValidationUtils.isNotNull(getContext())){
            ViewUtilities.hideKeyboard(getContext(), et1);
        }
        Snackbar snackbar = null;

        if(!isSignUpForm && !isFromFormField) {
            if(getActivity() != null && getContext() != null) {
                snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            }
        }
        else{
            snackbar = Snackbar.make(requireActivity().getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);
        }
        if (snackbar == null) {
            return;
        }
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
        snackbar.show();
    }

    @Override
    public void navigateToHome() {
        super.navigateToHome();
        requestPending = false;
    }

    /**
     * Stores an empty session id, then shows LoginSuccessfulFragment with the result under
     * "bundleLoginProcessData".
     */
    @Override
    public void onAddPasswordSuccess(AddPasswordResult result) {
        requestPending = false;
        userPreferences.setSessionId("");
        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", result);
        fragment.setArguments(bundle);
        if(ValidationUtils.isNotNull(getFragmentManager())) {
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, where commit would throw.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The default flow lets the activity handle back; the sign-up and form-field flows pop this
     * fragment from the fragment manager.
     */
    public void goBack() {
        if(!isSignUpForm && !isFromFormField) {
            if(ValidationUtils.isNotNull(getActivity())){
                getActivity().onBackPressed();
            }
        }
        else{
            getFragmentManager().popBackStack();
        }
    }

    /**
     * An IOException is shown as lost connectivity; any other error gets the generic message.
     */
    @Override
    public void showError(Throwable throwable) {
        requestPending = false;
        enableInputs();
        incorrectOTPError.setVisibility(View.VISIBLE);
        if (throwable instanceof IOException) {
            incorrectOTPError.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            incorrectOTPError.setText(R.string.some_error_occured_please_try_later);
        }
    }

    /**
     * Sign-up and form-field flows pop this screen and notify dismissCallback. The default flow
     * moves on to CreatePasswordFragment, passing the email when present and prefillEmail.
     */
    @Override
    public void onOtpVerified() {
        if(isSignUpForm || isFromFormField) {
            getFragmentManager().popBackStack();
            if (ValidationUtils.isNotNull(dismissCallback)) {
                dismissCallback.onDismiss();
            }
        }
        else {
            requestPending = false;
            Fragment fragment = new CreatePasswordFragment();
            Bundle bundle = new Bundle();
            if (ValidationUtils.isNotNull(email)) {
                bundle.putString("email", email);
            }
            bundle.putBoolean("prefillEmail", prefillEmail);
            fragment.setArguments(bundle);
            if (ValidationUtils.isNotNull(getFragmentManager())) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack("createPassword")
                        .commit();
            }
        }
    }

    /**
     * The message is ignored; the screen just closes through goBack.
     */
    @Override
    public void showInfo(String message) {
        goBack();
    }

    /**
     * Forces the sheet into its expanded state when shown, so the whole form is visible without
     * dragging.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bt = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = bt.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return bottomSheetDialog;
    }
}
