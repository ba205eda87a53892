/*
 * Shows the sign-in entry screen and shapes it from the stored company configuration: the first
 * sign-in method, an optional second method, the password field, single sign-on buttons, sign-up,
 * extra link buttons and a privacy link. The email, phone, password and login views here do not
 * take input; tapping any of them opens LoginDetailsActivity and finishes this screen, where the
 * actual credentials are entered. Google sign-in is the only login finished in place: the Google
 * intent is started with request code 1010, onActivityResult passes the account to
 * handleGoogleSignInResult, and the server token it gets back goes to the presenter, whose
 * onLoginComplete logs the event and navigates away. The legacy GoogleApiClient is built in
 * onCreate, connected in onStart and disconnected in onStop, so that order of lifecycle calls must
 * stay intact.
 */
package com.callevik.android.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fueled.snippety.core.Snippety;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.Action;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.DisplayConfigurationConfig;
import com.callevik.android.models.DisplayItem;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelGoogleDataObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.SignUpConfig;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import app.actions.ChatRouteClickListener;
import app.actions.ExitAfterActionListener;
import app.api.ApiClient;
import app.api.ChatApi;
import app.api.ResultCallback;
import biometric.BiometricHelper;
import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import spans.CustomTypefaceSpan;
import spans.SpannableBuilder;
import platform.ThemeUtils;
import trackerevents.AnalyticsEvent;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import static validation.ValidationUtils.isEqual;
import static validation.ValidationUtils.isNotEmpty;
import static validation.ValidationUtils.isNotEmptyList;
import static validation.ValidationUtils.isNotNull;

/**
 * Acts as the LoginView for the presenter and as the listener for the legacy Google API client,
 * whose connection callbacks are left empty.
 */
public class LoginActivity extends HiltLoginActivity implements
        LoginView,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Email, password, phone and login views are bound by ButterKnife in onCreate, so they are
     * null before ButterKnife.bind runs there.
     */
    @BindView(R.id.edit_text_email)
    public EditText editTextEmail;

    @BindView(R.id.edit_text_password)
    public EditText editTextPassword;

    @BindView(R.id.text_view_forgotten_password)
    public TextView textViewforgottenPassword;

    @BindView(R.id.button_signup)
    TextView buttonSignUp;

    @BindView(R.id.button_login)
    public TextView buttonLogin;

    @BindView(R.id.chooseLanguageTextView) TextView chooseLanguageTextView;

    @BindView(R.id.phoneInputLayout) public PhoneInputLayout phoneInputLayout;

    /**
     * Container for configurable link and button items; renderDisplayItems empties it before each
     * fill.
     */
    @BindView(R.id.linksFlexLayout) FlexboxLayout linksFlexLayout;

    @BindView(R.id.loginLayout) LinearLayout loginLayout;
    @BindView(R.id.signInWithPhoneButton) TextView signInWithPhoneButton;
    @BindView(R.id.signInWithEmailButton) TextView signInWithEmailButton;
    @BindView(R.id.textViewSignInOtherOptions) TextView textViewSignInOtherOptions;

    @BindView(R.id.signUpLayout) LinearLayout signUpLayout;

    @BindView(R.id.company_image_layout_id) LinearLayout companyImageLayout;
    @BindView(R.id.company_image_id_login) ImageView companyLogo;
    @BindView(R.id.company_image_text_id) TextView companyImageText;
    @BindView(R.id.companyName) TextView companyName;

    @BindView(R.id.poweredByLayout) LinearLayout poweredByLayout;

    @BindView(R.id.fingerprintButton) LinearLayout fingerprintButton;
    @BindView(R.id.fingerprintIcon) ImageView fingerprintIcon;
    @BindView(R.id.fingerprintTextView) TextView fingerprintTextView;

    @BindView(R.id.privacyPolicyTextView) TextView privacyPolicyTextView;
    /**
     * Request body for the Google OAuth exchange; a new instance replaces it on every successful
     * Google result.
     */
    ModelGoogleDataObject googleDataObject;
    @BindView(R.id.textViewResetCompany) TextView textViewResetCompany;
    /**
     * Receives the server token from handleGoogleSignInResult through loginWithToken.
     */
    LoginPresenter<LoginView> presenter;
    @BindView(R.id.companyButton) TextView companyButton;
    @BindView(R.id.microsoftSignInBtn) LinearLayout microsoftSignInBtn;
    /**
     * Starts true. Only showLoginForm clears it, and onInitializationFailed sets it back to true.
     */
    boolean initFailed = true;
    /**
     * Created anew on each companyButton tap in the non-ADFS branch, so it stays null until the
     * first such tap.
     */
    private GoogleSignInClient googleSignInClient;
    //Google Api Client
    private GoogleApiClient googleApiClient;
    /**
     * Read from the session at the very start of onCreate and used at its end to show or hide the
     * reset link.
     */
    private boolean resetCompanyAllowed;

    /**
     * Only builds the client; connecting happens in onStart, which the activity lifecycle runs
     * after onCreate, so the client always exists by the time onStart tries to connect it.
     */
    private void initGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    /**
     * Inflates one link row with linksFlexLayout as parent for layout parameters but attachToRoot
     * false, then adds it explicitly, so rows appear in the order items arrive.
     */
    private void addLinkItem(ConstraintLayout displayLayout, DisplayItem displayItem) {
        ConstraintLayout localDisplayLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.display_item_link_layout, linksFlexLayout, false);
        ImageView linkImage = localDisplayLayout.findViewById(R.id.linkImage);
        TextView linkText = localDisplayLayout.findViewById(R.id.linkText);

        linksFlexLayout.addView(localDisplayLayout);

        // An empty or null title shows as an empty string rather than the layout's placeholder
        // text.
        if (isNotEmpty(displayItem.getTitle()))
            linkText.setText(displayItem.getTitle());
        else
            linkText.setText("");

        // Color.parseColor accepts forms such as "#3366CC" or "#FF3366CC" and throws
        // IllegalArgumentException for strings it cannot read; the catch keeps the layout's
        // default text colour in that case.
        if (isNotEmpty(displayItem.getColour())) {
            try {
                linkText.setTextColor(Color.parseColor(displayItem.getColour()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The icon is loaded only when a URL is given, so items without one keep whatever the
        // layout shows in linkImage.
        if (isNotEmpty(displayItem.getButtonIcon())) {
            ImageLoader.with(this)
                    .load(displayItem.getButtonIcon())
                    .into(linkImage);
        }

        bindItemClick(localDisplayLayout, displayItem);
    }

    /**
     * Blocks the copy and paste toolbar on the three input views: returning false from
     * onCreateActionMode stops the selection action mode from starting at all.
     */
    private void disableSelectionActions() {
        phoneInputLayout.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        // The phone field and its country spinner are also made non-focusable, so a tap does not
        // raise the keyboard and only reaches the click listener set in setupClickListeners;
        // setFocusable does not remove that listener.
        phoneInputLayout.getEditText().setLongClickable(false);
        phoneInputLayout.getEditText().setTextIsSelectable(false);
        phoneInputLayout.getEditText().setFocusable(false);
        phoneInputLayout.getEditText().setFocusableInTouchMode(false);
        phoneInputLayout.getSpinner().setClickable(false);
        phoneInputLayout.getSpinner().setFocusable(false);
        phoneInputLayout.getSpinner().setFocusableInTouchMode(false);

        editTextEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        // Email and password keep their focusability; only long-press and text selection are
        // turned off here.
        editTextEmail.setLongClickable(false);
        editTextEmail.setTextIsSelectable(false);

        editTextPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        // Must run after ButterKnife.bind, because it dereferences the bound views directly.
        editTextPassword.setLongClickable(false);
        editTextPassword.setTextIsSelectable(false);
    }

    /**
     * getResult(ApiException.class) throws when the Google sign-in failed or was cancelled, which
     * lands in the outer catch, is logged and shows "Login Failed"; on success the Google ID token
     * is sent to the oauthLogin endpoint instead of being used as the app's own session.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completeSignInTask) {
        try {
            GoogleSignInAccount signInAccount = completeSignInTask.getResult(ApiException.class);

            googleDataObject = new ModelGoogleDataObject();
            googleDataObject.setGoogleAuthToken(signInAccount.getIdToken());
            // This inner catch only covers exceptions thrown while the request is being built and
            // enqueued; errors are printed and the user gets no message from this path.
            try {
                ApiClient.enqueueWithSuccessCallback(
                        ApiClient.getInstance().createService(ChatApi.class).oauthLogin(googleDataObject),
                        null,
                        signInAccount,
                        new ResultCallback() {
                            @Override
                            public void execute(SPResult spResult) {

                                // The response is read as an untyped map, which is how Jackson
                                // represents a JSON object without a target type; a response
                                // without a "token" key passes null to the presenter.
                                LinkedHashMap responseLinkedHashMap = (LinkedHashMap) spResult.getResponse();
                                String authToken = (String) responseLinkedHashMap.get("token");
                                presenter.loginWithToken(authToken);
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            AppUtils.logException(e);
            showMessage("Login Failed");
        }
    }

    /**
     * Hiding is paired with clearing the fingerprint data in MasterPreferences, so whenever the
     * readiness check in onCreate fails, that stored data is discarded as well, not just the
     * button.
     */
    private void hideFingerprintButton() {
        MasterPreferences.clearFingerprintData();
        fingerprintButton.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the link area from scratch: every item whose type equals DisplayItem.BUTTON becomes
     * an outlined button, and any other type, including a null or empty one, is handed to
     * addLinkItem; items keep their list order.
     */
    private void renderDisplayItems(List<DisplayItem> displayItems) {
        linksFlexLayout.removeAllViews();

        // Holds the most recently inflated button layout across loop iterations and is what
        // addLinkItem receives for link items.
        ConstraintLayout displayLayout = null;
        for (DisplayItem displayItem : displayItems) {
            if (isNotEmpty(displayItem.getType()) && displayItem.getType().equals(DisplayItem.BUTTON)) {
                displayLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.display_item_button_layout, linksFlexLayout, false);
                TextView buttonText = displayLayout.findViewById(R.id.buttonText);

                linksFlexLayout.addView(displayLayout);

                if (isNotEmpty(displayItem.getTitle()))
                    buttonText.setText(displayItem.getTitle());
                else
                    buttonText.setText("");

                // The custom outline is built only when a colour is given; without one the button
                // keeps the layout's own background.
                if (isNotEmpty(displayItem.getColour())) {
                    GradientDrawable buttonDrawable = new GradientDrawable();
                    buttonDrawable.setCornerRadius(ViewUtilities.convertDpToPx(5, getContext()));
                    buttonDrawable.setColor(ContextCompat.getColor(this, R.color.transparent));

                    // Text colour is set before the stroke inside the same try, so an unreadable
                    // colour leaves the default text colour and falls back to a colorTertiary
                    // stroke. For "#3366CC" both the text and the 1dp outline use that colour,
                    // over a transparent fill with 5dp corners.
                    try {
                        buttonText.setTextColor(Color.parseColor(displayItem.getColour()));
                        buttonDrawable.setStroke(ViewUtilities.convertDpToPx(1, this), Color.parseColor(displayItem.getColour()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        buttonDrawable.setStroke(ViewUtilities.convertDpToPx(1, this), ContextCompat.getColor(this, R.color.colorTertiary));
                    }

                    buttonText.setBackground(buttonDrawable);
                }

                bindItemClick(displayLayout, displayItem);
            } else
                addLinkItem(displayLayout, displayItem);
        }

        // onCreate only calls this with a non-empty list, so the area is shown only when it has at
        // least one child.
        linksFlexLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the Event.LOG_IN analytics payload from whatever the session manager holds at the
     * time; onLoginComplete calls it before navigating, so the session must already carry the
     * logged-in user.
     */
    private void logLoginEvent() {
        EventProperty.Builder eventBuilder = new EventProperty.Builder();
        // If the user id getter throws or returns null, the exception from toString is swallowed
        // here and the event is posted without an id rather than not at all.
        try {
            eventBuilder.setId(sessionManager.getLoggedInUserId().toString());
        } catch (Exception e) {
        }

        eventBuilder
                .setName(sessionManager.getLoggedInUserName())
                .setEmail(sessionManager.getLoggedInUserEmail())
                .setPhone(sessionManager.getLoggedInUserPhone())
                .setVersion(sessionManager.getAppVersionName());

        HashMap propInfo = eventBuilder.getProperties();
        ApplicationFile.getInstance().getAnalyticsTracker().post(new AnalyticsEvent(Event.LOG_IN, propInfo));
    }

    /**
     * When fingerprint login is ready the fingerprint button takes the main spot, so the login
     * button switches to the bordered style with brand-coloured text; otherwise it uses the filled
     * login background with white text. The ABM theme uses its own variants of both drawables and
     * its own brand colour.
     */
    private void styleLoginButton(boolean fingerprintLoginReady) {
        if (ThemeUtils.isAbmTheme()) {
            buttonLogin.setBackground(ContextCompat.getDrawable(this, fingerprintLoginReady ? R.drawable.company_specefic_border_abm : R.drawable.login_border_background_abm));
            buttonLogin.setTextColor(fingerprintLoginReady ? ContextCompat.getColor(this, R.color.abmColor) : ContextCompat.getColor(this, R.color.white));
        } else {
            buttonLogin.setBackground(ContextCompat.getDrawable(this, fingerprintLoginReady ? R.drawable.company_specific_border : R.drawable.login_border_background));
            buttonLogin.setTextColor(fingerprintLoginReady ? ContextCompat.getColor(this, R.color.colorTertiary) : ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * supportedLanguages may be null: onCreate passes null when there is no company config or its
     * language list is empty, and the value is handed unchanged to openChooseLanguage on each tap.
     */
    private void setupLanguageChooser(ArrayList<String> supportedLanguages) {
        chooseLanguageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_language_setting_icon, 0, R.drawable.drop_down_arrow_pink, 0);

        chooseLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator().openChooseLanguage(LoginActivity.this, true, supportedLanguages);
            }
        });
    }

    /**
     * A non-empty CTA string is parsed into a URI and opened with ACTION_VIEW, so the system picks
     * the handling app from the scheme; an empty CTA leaves the item with no click listener.
     */
    private void bindItemClick(ConstraintLayout button, DisplayItem displayItem) {
        if (ValidationUtils.isNotEmpty(displayItem.getCta())) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(displayItem.getCta()));
                    startActivity(i);
                }
            });
        } else {
            button.setOnClickListener(null);
        }
    }

    /**
     * Back does not close the screen; the dialog's handler moves the whole task to the background,
     * which keeps this activity alive underneath.
     */
    private void confirmExit() {
        final String titleText = getString(R.string.do_you_want_to_exit);
        String yesTxt = getString(R.string.yes);
        String noTxt = getString(R.string.no);
        CardConfigBuilder builderItem = new CardConfigBuilder()
                .setText(titleText)
                .setSecondaryText(yesTxt)
                .setActionText(noTxt)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        moveTaskToBack(true);
                    }
                });

        ConfirmBoxDialogFragment.newInstance(builderItem, getSupportFragmentManager(), "");
    }

    /**
     * Asks before clearing the chosen company. The message is the heading followed by a newline
     * and the company name, or the home page title when no company name is stored.
     */
    private void confirmResetCompany() {

        String companyText = "";
        if (ValidationUtils.isNotNull(sessionManager.getModelCompanyConfig()) && ValidationUtils.isNotNull(
                sessionManager.getModelCompanyConfig().getCompanyName())) {
            companyText = "\n" + sessionManager.getModelCompanyConfig().getCompanyName();
        } else {
            companyText = "\n" + getString(R.string.home_page_title);
        }

        String headingText = getString(R.string.you_are_currently_connected_to);
        String infoText = getString(R.string.do_you_want_to_reset_company);
        String yesTxt = getString(R.string.reset);
        String noTxt = getString(R.string.cancel);

        // Spans are sized from the two strings: with a 20-character heading and companyText
        // "\nDemo" of 5 characters, the normal style covers 0 to 20 and the bold style 20 to 25,
        // so only the name line is bold.
        Spannable spanText = new SpannableString(headingText + companyText);
        spanText.setSpan(new StyleSpan(Typeface.NORMAL), 0, headingText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), headingText.length(), headingText.length() + companyText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        CardConfigBuilder builderItem = new CardConfigBuilder()
                .setSpannedText(spanText)
                .setText(infoText)
                .setMinHeight(ViewUtilities.convertDpToPx(220, this))
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setSecondaryText(yesTxt)
                .setActionText(noTxt)
                .setStateHandler(new Callback() {
                    // Clears the company choice, the session id and the stored config before
                    // rebuilding the Retrofit client, so the client is recreated only after that
                    // session state is gone; the same steps run without a dialog from the reset
                    // link when any feature is enabled.
                    @Override
                    public void onComplete() {
                        sessionManager.setFromEnterCompany(false);
                        sessionManager.setSessionId("");
                        sessionManager.setModelCompanyConfig(null);
                        ApiClient.getInstance().rebuildRetrofit();
                        showResetSuccess();
                    }
                });

        ConfirmBoxDialogFragment.newInstance(builderItem, getSupportFragmentManager(), "");
    }

    /**
     * Shows a success card, then after 1600 ms opens the enter-company screen and finishes this
     * one; the Handler is created on the main thread, so the delayed navigation runs there too.
     */
    private void showResetSuccess() {
        String infoText = getString(R.string.company_reset_successfully);
        CardConfigBuilder builderItem = new CardConfigBuilder()
                .setTitle(infoText)
                .setPaddingBottom(R.raw.sign_up_success_anim);

        ConfirmBoxDialogFragment.newInstance(builderItem, getSupportFragmentManager(), "");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new ActivityNavigator().openEnterCompany(LoginActivity.this);
                finish();
            }
        }, 1600);
    }

    @Override
    public void onInitializationFailed() {
        initFailed = true;
        showMessage("Failed to initialize, Please login again");
    }

    /**
     * Wires every tappable view; signUpConfig may be null, which sends the sign-up tap down the
     * ChatRouteClickListener path instead of the registration form.
     */
    public void setupClickListeners(SignUpConfig signUpConfig) {
        // Both branches use the same listener type; only its second argument follows
        // ThemeUtils.isPasswordResetAllowed.
        if (ThemeUtils.isPasswordResetAllowed()) {
            textViewforgottenPassword.setOnClickListener(new ExitAfterActionListener(this, true, false));
        } else {
            textViewforgottenPassword.setOnClickListener(new ExitAfterActionListener(this, false, false));
        }

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The registration form needs the sign-up schema; it is passed as a Serializable
                // under "BUNDLE_MODEL_SCHEMA_PROPERTY", with a slide transition, and this screen
                // finishes so back does not return to it.
                if (ValidationUtils.isNotNull(signUpConfig) && ValidationUtils.isNotNull(signUpConfig.getSignUpSchema())) {
                    ModelSchemaProperty modelSchemaProperty = signUpConfig.getSignUpSchema();
                    Intent intent = new Intent(LoginActivity.this, RegistrationDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY", modelSchemaProperty);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                } else {
                    new ChatRouteClickListener(LoginActivity.this, false, false).onClick(view);
                }
            }
        });

        // The phone field, country spinner, password, email and login button all open
        // LoginDetailsActivity without extras and finish this screen, because credentials are
        // typed only on that next screen.
        phoneInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        phoneInputLayout.getSpinnerRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        editTextPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        editTextEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        // The two second-method buttons are the only entries that add
        // "checkSecondSignInOrderOption" set to true, which is how LoginDetailsActivity can tell
        // them apart from the primary fields.
        signInWithPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                intent.putExtra("checkSecondSignInOrderOption", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        signInWithEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                intent.putExtra("checkSecondSignInOrderOption", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        // The ADFS web view is opened only with a network connection; offline, a short toast is
        // shown and the screen stays.
        microsoftSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected()) {
                    startActivity(new Intent(LoginActivity.this, ADFSWebviewActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                } else {
                    showShortToast(R.string.no_internet_available_check_your_internet_connection);
                }
            }
        });

        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under an ADFS theme the company button behaves like the Microsoft button,
                // network check included; otherwise it starts Google sign-in.
                if (ThemeUtils.isAdfsLogin()) {
                    if (AppUtils.isNetworkConnected()) {
                        startActivity(new Intent(LoginActivity.this, ADFSWebviewActivity.class));
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                        finish();
                    } else {
                        showShortToast(R.string.no_internet_available_check_your_internet_connection);
                    }
                } else {
                    //Configure Google Sign In
                    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").requestEmail().build();

                    //Create the Google sign-in client with these options
                    googleSignInClient = GoogleSignIn.getClient(getContext(), googleSignInOptions);
                    // Request code 1010 must match the check in onActivityResult, or the Google
                    // result is ignored.
                    Intent signIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signIntent, 1010);
                }
            }
        });

        // When any feature is enabled the link reads "refresh" and resets at once without a
        // dialog; otherwise it reads "reset" and asks first through confirmResetCompany.
        textViewResetCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isAnyFeatureEnabled()) {
                    sessionManager.setFromEnterCompany(false);
                    sessionManager.setSessionId("");
                    sessionManager.setModelCompanyConfig(null);
                    ApiClient.getInstance().rebuildRetrofit();
                    new ActivityNavigator().openEnterCompany(LoginActivity.this);
                    finish();
                } else {
                    confirmResetCompany();
                }
            }
        });
    }

    /**
     * Called by the presenter when the form can be shown; from API 23 the status bar gets dark
     * icons on white, from API 26 the navigation bar does too, and older versions get translucent
     * dark bars.
     */
    @Override
    public void showLoginForm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
                getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.transparent_dark));
            getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.transparent_dark));
        }

        // This is the only place that clears the flag.
        initFailed = false;
    }

    /**
     * The GoogleApiClient callbacks are required by the interfaces but do nothing; connection
     * problems are not reported to the user.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * A null data intent, such as when the user backs out of the picker without a result, skips
     * the Google handling entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 1010) {
                //handle google signin case
                handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            }
        }

        // Runs after every activity result, whatever the request code, signing the connected
        // legacy client out of Google.
        if ((googleApiClient != null) && (googleApiClient.isConnected()))
            com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleApiClient);
    }

    //custom back button
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Read before anything else, and the session id is cleared on every creation of this
        // screen, so any earlier session is dropped.
        resetCompanyAllowed = sessionManager.isFromEnterCompany();
        sessionManager.setSessionId("");

        if (isNotNull(phoneInputLayout))
            phoneInputLayout.setHint(R.string.phone);

        // With neither a Google nor an ADFS theme, the company button keeps its text from the
        // layout.
        if (ThemeUtils.isGoogleLogin()) {
            companyButton.setText(R.string.signin_Using_Google);
        } else if (ThemeUtils.isAdfsLogin()) {
            companyButton.setText(R.string.signin_using_adfs);
        }

        chooseLanguageTextView.setText(ChatTextUtils.getLanguageName());
        ModelCompanyConfig modelCompanyConfig = sessionManager.getModelCompanyConfig();
        // The language list is passed on only when the config exists and the list has entries;
        // otherwise the chooser opens with null.
        if (isNotNull(modelCompanyConfig) && isNotEmptyList(modelCompanyConfig.getSupportedLanguages()))
            setupLanguageChooser(modelCompanyConfig.getSupportedLanguages());
        else
            setupLanguageChooser(null);

        // The ABM theme recolours the secondary buttons and links with abmColor and tints the
        // reset icon through a colour filter on each non-null compound drawable.
        if (ThemeUtils.isAbmTheme()) {
            companyButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            companyButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            buttonLogin.setBackground(getContext().getResources().getDrawable(R.drawable.login_border_background_abm));
            fingerprintButton.setBackground(ContextCompat.getDrawable(this, R.drawable.login_border_background_abm));
            signInWithPhoneButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            signInWithPhoneButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            signInWithEmailButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            signInWithEmailButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            buttonSignUp.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            buttonSignUp.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            textViewResetCompany.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            textViewResetCompany.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_sync_24, 0, 0, 0);
            for (Drawable drawable : textViewResetCompany.getCompoundDrawables()) {
                if (drawable != null)
                    drawable.setColorFilter(getContext().getResources().getColor(R.color.abmColor), PorterDuff.Mode.SRC_ATOP);
            }
            textViewforgottenPassword.setTextColor(getContext().getResources().getColor(R.color.abmColor));
        }

        // Fingerprint login is offered only when all five checks pass, including both a non-empty
        // encrypted password and a non-empty IV; if any one fails, the button is hidden and the
        // stored fingerprint data is cleared.
        boolean fingerprintLoginReady = false;
        if (AppUtils.isBiometricLoginAllowed()
                && BiometricHelper.isBiometricAvailable(this)
                && sessionManager.isFingerprintLoginEnabled()
                && isNotEmpty(sessionManager.getEncryptedPassword())
                && isNotEmpty(sessionManager.getEncryptedIv())) {
            fingerprintLoginReady = true;
        }

        if (fingerprintLoginReady) {
            // A device with biometrics but no fingerprint sensor gets the lock icon and the
            // biometrics label instead of the fingerprint ones.
            boolean isFingerprintSupported = BiometricHelper.isFingerprintAvailable(this);

            fingerprintIcon.setImageDrawable(ContextCompat.getDrawable(this, !isFingerprintSupported ?
                    R.drawable.ic_baseline_lock_open_24_white : R.drawable.ic_baseline_fingerprint_24_white));
            fingerprintTextView.setText(isFingerprintSupported ? R.string.sign_in_using_fingerprint : R.string.sign_in_using_biometrics);

            fingerprintButton.setVisibility(View.VISIBLE);
            fingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, FingerprintLoginActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                }
            });
        } else
            hideFingerprintButton();

        // With fingerprint login ready the forgotten-password link is hidden, and the email, phone
        // and password fields below are hidden as well, leaving fingerprint as the main path.
        textViewforgottenPassword.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);

        // The API client is rebuilt every time this screen is created, after the session id has
        // been cleared above.
        ApiClient.getInstance().rebuildRetrofit();
        ChatTextUtils.bindCompanyLogo(companyLogo, companyImageLayout, companyImageText, companyName, this);
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);

        //company auth configs
        SignUpConfig signUpConfig = null;
        // Only the first entry of the sign-in order picks the main field: "EMAIL" shows the email
        // field, while "PHONE", any other value or an empty entry shows the phone field. For
        // ["PHONE", "EMAIL"] the phone field is shown with a "sign in with email" button beneath
        // it.
        if (isNotNull(modelCompanyConfig)) {
            CompanyAuthConfig companyAuthConfig = modelCompanyConfig.getCompanyAuthConfig();
            if (isNotNull(companyAuthConfig)) {
                if (isNotEmptyList(companyAuthConfig.getSignInOrder()) && isNotNull(companyAuthConfig.getSignInOrder())) {
                    List<String> singInOrder = companyAuthConfig.getSignInOrder();
                    if (singInOrder.size() > 0) {
                        if (isNotEmpty(singInOrder.get(0))) {
                            if (singInOrder.get(0).equals("EMAIL")) {
                                phoneInputLayout.setVisibility(View.GONE);
                                editTextEmail.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                                styleLoginButton(fingerprintLoginReady);
                                buttonLogin.setText(fingerprintLoginReady ? R.string.sign_in_using_email : R.string.sign_in);
                            } else if (singInOrder.get(0).equals("PHONE")) {
                                phoneInputLayout.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                                editTextEmail.setVisibility(View.GONE);
                                styleLoginButton(fingerprintLoginReady);
                                buttonLogin.setText(fingerprintLoginReady ? R.string.sign_in_using_phone : R.string.sign_in);
                            } else {
                                phoneInputLayout.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                                editTextEmail.setVisibility(View.GONE);
                                styleLoginButton(fingerprintLoginReady);
                                buttonLogin.setText(fingerprintLoginReady ? R.string.sign_in_using_phone : R.string.sign_in);
                            }
                        } else {
                            phoneInputLayout.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                            editTextEmail.setVisibility(View.GONE);
                            styleLoginButton(fingerprintLoginReady);
                            buttonLogin.setText(fingerprintLoginReady ? R.string.sign_in_using_phone : R.string.sign_in);
                        }

                        // A second method is read only when the list has exactly two entries; with
                        // one or three or more, the second-option views keep their layout
                        // visibility.
                        if (singInOrder.size() == 2) {
                            if (isNotEmpty(singInOrder.get(1))) {
                                if (singInOrder.get(1).equals("EMAIL")) {
                                    textViewSignInOtherOptions.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                                    signInWithEmailButton.setVisibility(View.VISIBLE);
                                    signInWithPhoneButton.setVisibility(View.GONE);
                                } else if (singInOrder.get(1).equals("PHONE")) {
                                    textViewSignInOtherOptions.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                                    signInWithPhoneButton.setVisibility(View.VISIBLE);
                                    signInWithEmailButton.setVisibility(View.GONE);
                                } else {
                                    textViewSignInOtherOptions.setVisibility(View.GONE);
                                    signInWithPhoneButton.setVisibility(View.GONE);
                                    signInWithEmailButton.setVisibility(View.GONE);
                                }
                            } else {
                                textViewSignInOtherOptions.setVisibility(View.GONE);
                                signInWithPhoneButton.setVisibility(View.GONE);
                                signInWithEmailButton.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A missing or empty sign-in order hides the whole login block and every
                    // second-option view.
                    loginLayout.setVisibility(View.GONE);
                    textViewSignInOtherOptions.setVisibility(View.GONE);
                    signInWithPhoneButton.setVisibility(View.GONE);
                    signInWithEmailButton.setVisibility(View.GONE);
                }

                // "OTP" always hides the password field; "PASSWORD", "MFA" and any other value
                // show it unless fingerprint login is ready. An empty secret type hides the whole
                // login block, even if the sign-in order showed it.
                if (isNotEmpty(companyAuthConfig.getSecretType())) {
                    String secretType = companyAuthConfig.getSecretType();
                    switch (secretType) {
                        case "OTP":
                            editTextPassword.setVisibility(View.GONE);
                            break;
                        case "PASSWORD":
                        case "MFA":
                            editTextPassword.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                            break;
                        default:
                            editTextPassword.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                            break;
                    }
                } else {
                    loginLayout.setVisibility(View.GONE);
                }

                // Only the first SSO config is consulted. For "ADFS", themes that already have
                // ADFS or Google login reuse the company button, and all others show the Microsoft
                // button; any other SSO type hides both.
                if (isNotNull(companyAuthConfig.getSsoConfigs())) {
                    //for Google or AD Authentication
                    if (isNotEmptyList(companyAuthConfig.getSsoConfigs()) && isNotNull(companyAuthConfig.getSsoConfigs().get(0))) {
                        if (isNotEmpty((companyAuthConfig.getSsoConfigs().get(0)).getSsoType())) {
                            if (isEqual(companyAuthConfig.getSsoConfigs().get(0).getSsoType(), "ADFS")) {
                                textViewSignInOtherOptions.setVisibility(fingerprintLoginReady ? View.GONE : View.VISIBLE);
                                if (ThemeUtils.isAdfsLogin() || ThemeUtils.isGoogleLogin()) {
                                    companyButton.setVisibility(View.VISIBLE);
                                    microsoftSignInBtn.setVisibility(View.GONE);
                                } else {
                                    companyButton.setVisibility(View.GONE);
                                    microsoftSignInBtn.setVisibility(View.VISIBLE);
                                }
                            } else {
                                companyButton.setVisibility(View.GONE);
                                textViewSignInOtherOptions.setVisibility(View.GONE);
                                microsoftSignInBtn.setVisibility(View.GONE);
                            }
                        } else {
                            companyButton.setVisibility(View.GONE);
                            textViewSignInOtherOptions.setVisibility(View.GONE);
                            microsoftSignInBtn.setVisibility(View.GONE);
                        }
                    } else {
                        companyButton.setVisibility(View.GONE);
                        textViewSignInOtherOptions.setVisibility(View.GONE);
                        microsoftSignInBtn.setVisibility(View.GONE);
                    }
                } else {
                    // With no SSO list at all the login block is forced visible again, undoing any
                    // hiding from the two blocks above.
                    loginLayout.setVisibility(View.VISIBLE);
                    companyButton.setVisibility(View.GONE);
                    microsoftSignInBtn.setVisibility(View.GONE);
                }

                // Runs after the SSO block, so a sign-up config hides the "other options" label
                // even when SSO or the second method showed it.
                if (isNotNull(companyAuthConfig.getSignUpConfig())) {
                    signUpConfig = companyAuthConfig.getSignUpConfig();

                    if (isNotNull(signUpConfig)) {
                        textViewSignInOtherOptions.setVisibility(View.GONE);
                        signUpLayout.setVisibility(View.VISIBLE);
                        Action signUpBtn = signUpConfig.getSignUpButton();
                        if (isNotNull(signUpBtn)) {
                            if (isNotEmpty(signUpBtn.getLocalisedActionText()))
                                buttonSignUp.setText(signUpBtn.getLocalisedActionText());

                            // Same outline rule as the display buttons: an unreadable colour
                            // leaves the default text colour and falls back to a colorTertiary
                            // stroke.
                            if (ValidationUtils.isNotNull(signUpBtn.getColor())) {
                                GradientDrawable buttonDrawable = new GradientDrawable();

                                buttonDrawable.setCornerRadius(ViewUtilities.convertDpToPx(5, getContext()));
                                buttonDrawable.setColor(ContextCompat.getColor(this, R.color.transparent));

                                try {
                                    buttonSignUp.setTextColor(Color.parseColor(signUpBtn.getColor()));
                                    buttonDrawable.setStroke(ViewUtilities.convertDpToPx(1, this), Color.parseColor(signUpBtn.getColor()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    buttonDrawable.setStroke(ViewUtilities.convertDpToPx(1, this), ContextCompat.getColor(this, R.color.colorTertiary));
                                }

                                buttonSignUp.setBackground(buttonDrawable);
                            }
                        }
                    } else {
                        signUpLayout.setVisibility(View.GONE);
                    }
                } else {
                    signUpLayout.setVisibility(View.GONE);
                }
            } else {
                // Without auth config the default is the phone field with a password and no second
                // option; sign-up and SSO views keep their layout visibility.
                phoneInputLayout.setVisibility(View.VISIBLE);
                editTextEmail.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.VISIBLE);
                textViewSignInOtherOptions.setVisibility(View.GONE);
                signInWithPhoneButton.setVisibility(View.GONE);
                signInWithEmailButton.setVisibility(View.GONE);
            }

            // A null or empty item list hides the link area, so it is never left showing an empty
            // container.
            DisplayConfigurationConfig displayConfiguration = modelCompanyConfig.getDisplayConfiguration();
            if (isNotNull(displayConfiguration)) {
                if (isNotNull(displayConfiguration.getDisplayItems())) {
                    if (isNotEmptyList(displayConfiguration.getDisplayItems())) {
                        renderDisplayItems(displayConfiguration.getDisplayItems());
                    } else {
                        linksFlexLayout.setVisibility(View.GONE);
                    }
                } else {
                    linksFlexLayout.setVisibility(View.GONE);
                }

                // The privacy line is a primary-coloured sentence plus a space, then the link text
                // in a medium sans-serif tertiary-coloured span pointing at the configured URL.
                if (isNotEmpty(displayConfiguration.getPrivacyUrl())) {
                    SpannableBuilder spannableBuilder = new SpannableBuilder();
                    spannableBuilder.span(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)))
                            .append(getString(R.string.your_information_will_be_used_for_business_use_for_more_information_please_read_our))
                            .append(" ").endSpan()
                            .span(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                            .span(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTertiary)))
                            .appendLink(getString(R.string.privacy_policy_lowercase), new Snippety()
                                    .url(displayConfiguration.getPrivacyUrl()))
                            .endSpan().endSpan();

                    // LinkMovementMethod is what lets taps reach the link span; without it the
                    // text would render but do nothing when tapped.
                    privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyPolicyTextView.setText(spannableBuilder.build());
                    privacyPolicyTextView.setClickable(true);
                    privacyPolicyTextView.setVisibility(View.VISIBLE);
                } else {
                    privacyPolicyTextView.setVisibility(View.GONE);
                }
            } else {
                linksFlexLayout.setVisibility(View.GONE);
                privacyPolicyTextView.setVisibility(View.GONE);
            }
        } else {
            //customise default UI
            phoneInputLayout.setVisibility(View.VISIBLE);
            editTextEmail.setVisibility(View.GONE);
            editTextPassword.setVisibility(View.VISIBLE);
            textViewSignInOtherOptions.setVisibility(View.GONE);
            signInWithPhoneButton.setVisibility(View.GONE);
            signInWithEmailButton.setVisibility(View.GONE);
        }

        new ViewUtilities(this).configureSoftInputMode();
        // The progress dialog field belongs to the parent class and is assigned here before the
        // presenter can show progress.
        progressDialog = new ProgressDialog(this);
        initGoogleApiClient();

        // The label must match the two branches in the reset listener: "refresh" resets at once,
        // "reset" asks first.
        if (AppUtils.isAnyFeatureEnabled()) {
            textViewResetCompany.setText(R.string.refresh);
        } else {
            textViewResetCompany.setText(R.string.reset);
        }

        // Click listeners need the signUpConfig worked out above, and selection blocking runs
        // after them so it applies to the same bound views.
        setupClickListeners(signUpConfig);
        disableSelectionActions();
        setTitle(getString(R.string.login));

        // The reset link shows only when the session said this screen was reached from the company
        // entry step.
        if (resetCompanyAllowed)
            textViewResetCompany.setVisibility(View.VISIBLE);
        else
            textViewResetCompany.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop: the client connects while the screen is visible and disconnects
        // before it stops.
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void dismissProgress() {
        // Also hides the keyboard, using the password field as the window token source.
        AppUtils.dismissProgressOnUiThread();
        ViewUtilities.hideKeyboard(this, editTextPassword);
    }

    @Override
    public void onLoginComplete() {
        AppUtils.dismissProgressOnUiThread();
        logLoginEvent();
        new ActivityNavigator().openAssociatedListAndFinish(this);
        finish();
    }

    @Override
    public String getScreenName() {
        // Fixed name for this screen, independent of the class name.
        return "LoginActivity";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {

    }

    @Override
    public void setPasswordVisible(boolean isPasswordVisible) {

    }
}
