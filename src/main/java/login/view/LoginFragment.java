/*
 * Android fragment implementing the login view contract. Error and session-expiry callbacks reopen
 * the login screen, finish the host activity and then toast a message; navigateToHome clears the
 * stored session and flags the account locked before opening the expiry details screen.
 * showLastAttemptWarning builds a confirm card whose handler opens the reset password dialog.
 */
package login.view;

import android.annotation.SuppressLint;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import app.formfields.CardConfigBuilder;
import app.callbacks.Callback;
import app.navigation.ActivityNavigator;
import app.util.ViewUtilities;

import validation.ValidationUtils;

public class LoginFragment extends BaseFragment implements LoginView {
    @Override
    public void showGenericError() {
        // Each step is guarded by ValidationUtils.isValid; the login screen is opened from the
        // unwrapped context before the host activity finishes, and the toast comes last.
        if (ValidationUtils.isValid(ViewUtilities.unwrapBaseContext(getContext()))) {
            new ActivityNavigator().openLogin(ViewUtilities.unwrapBaseContext(getContext()));
        }
        if (ValidationUtils.isValid(getActivity())) {
            getActivity().finish();
        }
        showShortToast(R.string.some_error_occured_please_try_later);
    }

    @Override
    public void navigateToHome() {
        // The session id is emptied and the account flagged locked before navigation, so that
        // state is stored when the expiry details screen opens; the three flags are passed as
        // true, false, false.
        sessionStore.setSessionId("");
        sessionStore.setAccountLocked(true);
        new ActivityNavigator().openExpiryDetailsAndFinish(ViewUtilities.unwrapBaseContext(getContext()), true, false, false);
    }



    @Override
    public void showInfo(String message) {
        // Delegates to LoginMessages.showInfo, passing this fragment as the view.
        LoginMessages.showInfo(this, message);
    }

    @Override
    public void showSessionExpired() {
        // Same sequence as showGenericError, ending with a long session-expired toast.
        if (ValidationUtils.isValid(ViewUtilities.unwrapBaseContext(getContext()))) {
            new ActivityNavigator().openLogin(ViewUtilities.unwrapBaseContext(getContext()));
        }
        if (ValidationUtils.isValid(getActivity())) {
            getActivity().finish();
        }
        showLongToast(R.string.session_expired_please_try_again);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showLastAttemptWarning() {

        String title = getString(R.string.last_login_attempt),
                description = getString(R.string.your_account_will_be_locked_after_this_login_attempt),
                primaryButton = getString(R.string.reset_password),
                secondaryButton = getString(R.string.continue_with_login);

        // Colors are passed as the strings getString returns for color resource ids, the use the
        // ResourceType lint suppression covers.
        TextConfiguration title_config = CardConfigBuilder.createTextConfiguration(getString(R.color.colorTextPrimary), "Medium", "", ""),
                description_config = CardConfigBuilder.createTextConfiguration(getString(R.color.Grey), "Small", "", "");
        ButtonConfiguration primary_config = CardConfigBuilder.createButtonConfiguration(primaryButton, getString(R.color.white), getString(R.color.colorTertiary), "", 0, "Medium");
        ButtonConfiguration secondary_config = CardConfigBuilder.createButtonConfiguration(secondaryButton, getString(R.color.colorTertiary), "", getString(R.color.colorTertiary), 0, "Medium");
        CardConfigBuilder builder = new CardConfigBuilder().setTitleWithConfig(title, title_config)
                .setTextWithConfig(description, description_config)
                .setPrimaryButton(primary_config)
                .setSecondaryButton(secondary_config)
                .setIcon(R.drawable.ic_reset_password_dialog,60,60)
                .setVisible(true)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        // Opens the reset password dialog with the unwrapped context and this
                        // fragment's manager when the card's handler completes.
                        DialogHelper.showResetPasswordDialog(ViewUtilities.unwrapBaseContext(getContext()),getFragmentManager(),true);
                    }
                });
        ConfirmBoxDialogFragment.newInstance(builder, getFragmentManager(), "");
    }

    @Override
    public void onEmailOtpRequired() {}

    @Override
    public void showLongMessage(int messageResId) {}

    @Override
    public void onPhoneOtpRequired() {}

    @Override
    public void hideLoading() {}

    @Override
    public void onOtpVerified() {}

    @Override
    public void onAddPasswordSuccess(AddPasswordResult result) {}

    @Override
    public void showError(Throwable throwable) {}

    @Override
    public void showRetry() {}

    @Override
    public void clearInputs() {}

    @Override
    public void showFieldError(String fieldError) {}

    @Override
    public void onOtpSent() {}

    @Override
    public void onPasswordAdded(AddPasswordResult result) {}
}
