/*
 * Shows the logged-in user's profile and lets them change their profile image. Name, email, phone
 * and expiry come from the session. Designation, roles and additional details come from the first
 * stored company profile, and the presenter loads them and reports back through the
 * UserProfileView callbacks. A new image goes through three steps: uploadProfileImage asks the
 * server for upload URLs, startBlobUpload hands the file to a background thread that PUTs it, and
 * a patch then stores the image URL. EventBus is registered in onResume and unregistered in
 * onPause, so MediaUpdatedEvent and ProfileUpdatedEvent reach the screen only while it is in the
 * foreground.
 */
package com.callevik.android.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaUpdatedEvent;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import app.actions.ImagePickerClickListener;
import app.api.ApiClient;
import app.api.ItemSelectionListener;
import app.api.MediaApi;
import app.api.ProgressRequestBody;
import app.api.ResultCallback;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.callbacks.UserProfileView;
import dialogs.ContactPickerDialog;
import app.holders.ProfileUpdatedEvent;
import app.navigation.MediaUrlBuilder;
import app.ui.outline.RoundedOutlineProvider2;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.CommentStore;
import app.util.DateUtils2;
import app.util.FileUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * ProgressRequestBody reports upload progress to this activity through onProgressUpdate, and the
 * presenter drives the roles and details rows through the UserProfileView methods.
 */
public class ProfileActivity extends ProfileBaseActivity implements ProgressRequestBody.ProgressListener, UserProfileView {

    @Inject
    ProfilePresenter<UserProfileView> profilePresenter;
    @BindView(R.id.shimmer_frame_layout_user_profile)
    ShimmerFrameLayout shimmerFrameLayoutUserProfile;
    @BindView(R.id.shimmer_frame_layout_user_details)
    ShimmerFrameLayout shimmerFrameLayoutUserDetails;
    @BindView(R.id.shimmer_frame_layout_action_bar)
    ShimmerFrameLayout shimmerFrameLayoutActionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.reset_password_layout)
    ConstraintLayout resetPasswordLayout;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.linear_layout_shimmer)
    LinearLayout linearLayoutShimmer;
    @BindView(R.id.linear_layout_user_profile)
    LinearLayout linearLayoutUserProfile;
    @BindView(R.id.user_name_text_view)
    TextView userNameTextView;
    @BindView(R.id.email_text_view)
    TextView emailTextView;
    @BindView(R.id.roles_text_view)
    TextView rolesTextView;
    @BindView(R.id.unique_id_text_view)
    TextView uniqueIdTextView;
    @BindView(R.id.phone_text_view)
    TextView phoneTextView;
    @BindView(R.id.designation_text_view)
    TextView designationTextView;
    @BindView(R.id.application_version)
    TextView applicationVersion;
    @BindView(R.id.powered_by_text)
    TextView poweredByText;
    @BindView(R.id.additional_details_text_view)
    TextView additionalDetailsTextView;
    @BindView(R.id.refresh_menu)
    TextView refreshMenu;
    @BindView(R.id.edit_details)
    TextView editDetails;
    @BindView(R.id.view_roles_layout)
    ConstraintLayout viewRolesLayout;
    @BindView(R.id.view_additional_details_layout)
    ConstraintLayout viewAdditionalDetailsLayout;
    @BindView(R.id.progress_bar_roles)
    ProgressBar progressBarRoles;
    @BindView(R.id.progress_bar_additional_details)
    ProgressBar progressBarAdditionalDetails;
    @BindView(R.id.img_view_linear_layout)
    LinearLayout imgViewLinearLayout;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.camera_actions_image)
    ImageView cameraActionsImage;
    @BindView(R.id.profile_image_layout)
    ConstraintLayout profileImageLayout;
    @BindView(R.id.text_view_version)
    TextView textViewVersion;
    @BindView(R.id.account_expiry_text_view)
    TextView accountExpiryTextView;
    @BindView(R.id.last_synced_text_view)
    TextView lastSyncedTextView;
    /**
     * Stays null until onCreate or a ProfileUpdatedEvent finds a stored profile. While it is null,
     * the presenter is never asked to load and the refresh menu gets no listener.
     */
    private ModelCompanyUserProfile companyUserProfile = null;
    /**
     * Only loadProfileImage assigns this, from the session. The image tap opens the gallery with
     * whatever value it holds.
     */
    private String profileImageUrl = "";
    /**
     * startBlobUpload assigns this for each upload. onProgressUpdate and ProfileImageUploadThread
     * read it to update and dismiss that same notification, so starting a second upload replaces
     * the id.
     */
    int notificationId;
    private int retryCount = 0;

    /**
     * Outline clipping needs API 21, so on older devices the layout keeps its square corners.
     */
    private void applyRoundedOutline(LinearLayout view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundedOutlineProvider2());
            view.setClipToOutline(true);
        }
    }

    // Patch body that replaces the user's image URL
    final ArrayList<HashMap> buildImageUrlPatch(String imageUrl) {
        // Builds a list with one operation map, which serialises as
        // [{"op":"replace","path":"imageUrl","value":url}]. The method is package-private because
        // ProfileImageUploadThread calls it once the blob PUT succeeds.
        ArrayList<HashMap> updates = new ArrayList<>();
        HashMap update = new HashMap();
        update.put("op", "replace");
        update.put("path", "imageUrl");
        update.put("value", imageUrl);
        updates.add(update);
        return updates;
    }

    /**
     * Swaps the spinner for red error text with an icon, and removes the click listener and ripple
     * so a failed row cannot open anything. Only the refresh menu brings the row back.
     */
    private void showAdditionalDetailsError() {
        progressBarAdditionalDetails.setVisibility(View.GONE);
        additionalDetailsTextView.setVisibility(View.VISIBLE);
        additionalDetailsTextView.setText(R.string.couldnot_fetch);
        additionalDetailsTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp, 0, 0, 0);
        viewAdditionalDetailsLayout.setOnClickListener(null);
        viewAdditionalDetailsLayout.setBackground(null);
    }

    /**
     * Mirrors showAdditionalDetailsError for the roles row. showEmpty and showError call both
     * together.
     */
    private void showRolesError() {
        progressBarRoles.setVisibility(View.GONE);
        rolesTextView.setVisibility(View.VISIBLE);
        rolesTextView.setText(R.string.couldnot_fetch);
        rolesTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
        rolesTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_20dp, 0, 0, 0);
        viewRolesLayout.setOnClickListener(null);
        viewRolesLayout.setBackground(null);
    }

    /**
     * Fills applicationVersion. onCreate separately fills textViewVersion straight from
     * PackageManager.
     */
    private void showAppVersion() {
        AppUtils appUtils = new AppUtils(this);
        String versionNumber = appUtils.getAppVersionName();
        applicationVersion.setText(getString(R.string.version) + " " + versionNumber);
        ChatTextUtils.hideBrandingIfNeeded(poweredByText);
    }

    /**
     * Each field falls back to a dash placeholder when its value is blank. onCreate calls this
     * method, and it runs again on ProfileUpdatedEvent after companyUserProfile is reloaded.
     */
    private void bindUserDetails() {
        if (ValidationUtils.isNotBlank(sessionManager.getLoggedInUserName())) {
            userNameTextView.setText(sessionManager.getLoggedInUserName());
        } else {
            userNameTextView.setText("--------------");
        }
        if (ValidationUtils.isNotBlank(sessionManager.getLoggedInUserEmail())) {
            emailTextView.setText(sessionManager.getLoggedInUserEmail());
        } else {
            emailTextView.setText("--------------");
        }
        if (ValidationUtils.isNotBlank(sessionManager.getLoggedInUserPhone())) {
            phoneTextView.setText(sessionManager.getLoggedInUserPhone());
        } else {
            phoneTextView.setText("--------------");
        }
        // Designation is shown only when a company profile was found; otherwise the placeholder
        // stays.
        if (ValidationUtils.isNotNull(companyUserProfile) && ValidationUtils.isNotBlank(companyUserProfile.getDesignation())) {
            designationTextView.setText(companyUserProfile.getDesignation());
        } else {
            designationTextView.setText("--------------");
        }
        // The session value is treated as epoch milliseconds by new Date(long). Null or 0 gives
        // the placeholder, while a positive value is formatted and then converted for display.
        if (ValidationUtils.isNotNull(sessionManager.getAutoExpiryDate()) && ValidationUtils.isGreaterThan(sessionManager.getAutoExpiryDate(), 0L)) {
            String formattedDate = new DateUtils2().formatDateTime(new Date(sessionManager.getAutoExpiryDate()));
            accountExpiryTextView.setText(new DateUtils2().convertDateFormat(true, formattedDate));
        } else {
            accountExpiryTextView.setText("--------------");
        }
    }

    /**
     * Used when a load succeeds with no schema. Unlike the error state, it leaves visibility and
     * text colour as the caller set them.
     */
    private void resetAdditionalDetails() {
        additionalDetailsTextView.setText("--------------");
        additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewAdditionalDetailsLayout.setOnClickListener(null);
        viewAdditionalDetailsLayout.setBackground(null);
    }

    /**
     * Used when the roles list comes back empty. The row shows the placeholder and cannot be
     * clicked.
     */
    private void resetRoles() {
        rolesTextView.setText("--------------");
        rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewRolesLayout.setOnClickListener(null);
        viewRolesLayout.setBackground(null);
    }

    /**
     * Must run after companyUserProfile is resolved, because the refresh listener is attached only
     * when a profile exists.
     */
    private void setupListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (ValidationUtils.isNotNull(companyUserProfile)) {
            refreshMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both spinners appear before loadProfile runs. The presenter later replaces
                    // them through showItems and showProfile, or through showError or showEmpty.
                    if (AppUtils.isNetworkConnected()) {
                        progressBarRoles.setVisibility(View.VISIBLE);
                        rolesTextView.setVisibility(View.GONE);
                        progressBarAdditionalDetails.setVisibility(View.VISIBLE);
                        additionalDetailsTextView.setVisibility(View.GONE);
                        profilePresenter.loadProfile(companyUserProfile.getCompanyId());
                    } else {
                        showShortToast(R.string.no_internet_connection);
                    }
                }
            });
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps profileImageUrl in a one-item media list keyed by the user id and name, so
                // the gallery opens on the current avatar.
                ArrayList<BaseMediaInterface> mediaObjectList = new ArrayList<>();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(profileImageUrl);
                mediaAnswer.setContentType("image");
                mediaAnswer.setDownloaded(true);

                BaseMediaObject profileImageObject = new BaseMediaObject(sessionManager.getLoggedInUserId().toString(), mediaAnswer, sessionManager.getLoggedInUserName());
                profileImageObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);
                mediaObjectList.add(profileImageObject);

                // The transition name is set before imageView is passed to
                // GalleryInFullScreenActivity.start.
                imageView.setTransitionName("imageMain");

                GalleryInFullScreenActivity.start(mediaAnswer, null, null, mediaObjectList, null, imageView, ProfileActivity.this);
            }
        });
        // The picker passes back a Uri, and its path is used directly as a file path. The avatar
        // shows the local file at once, before the upload finishes.
        cameraActionsImage.setOnClickListener(new ImagePickerClickListener(this, true, MediaUrlBuilder.codeGallery, "SQUARE", new LabelSource() {
            @Override
            public void bind(Object bindObject) {
                Uri contentUri = (Uri) bindObject;
                File file = new File(contentUri.getPath());
                file = FileUtils.prepareFile(file);
                uploadProfileImage(file.getAbsolutePath());
                ChatTextUtils.bindAvatar(imageView, textView, sessionManager.getLoggedInUserName(), file.getAbsolutePath(), ProfileActivity.this, true);
            }

            @Override
            public String getText() {
                return ItemTextUtils.getLabel(this);
            }
        }));
        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showResetPasswordDialog(ProfileActivity.this, getSupportFragmentManager(), false);
            }
        });
    }

    /**
     * If the session has no image URL, the avatar keeps its layout default and profileImageUrl
     * stays empty.
     */
    private void loadProfileImage() {
        if (ValidationUtils.isNotNull(sessionManager.getLoggedInImageUrl())) {
            profileImageUrl = sessionManager.getLoggedInImageUrl();
            ChatTextUtils.bindAvatar(imageView, textView, sessionManager.getLoggedInUserName(), profileImageUrl, this, true);
        }
    }

    /**
     * Second upload step. uploadUrls must hold putUrl and getUrl keys. A fresh notification starts
     * at 0 percent, the thread PUTs the file to putUrl with progress reports, and getUrl is what
     * is finally saved as the image URL. The method returns as soon as the thread starts.
     */
    private void startBlobUpload(HashMap uploadUrls, MediaUploadPojo mediaUploadPojo, File file) throws IOException {
        notificationId = CommentStore.generateNotificationId();
        CommentStore.showNotification(null, "Upload Download", getString(R.string.updating_profile_image), "", notificationId, 0, android.R.drawable.stat_sys_upload);
        String putUrl = (String) uploadUrls.get("putUrl");
        String getUrl = (String) uploadUrls.get("getUrl");
        ProgressRequestBody requestBody = new ProgressRequestBody(file, this);
        ProfileImageUploadThread profileImageUploadThread = new ProfileImageUploadThread(this, mediaUploadPojo, putUrl, requestBody, getUrl);
        profileImageUploadThread.start();
    }

    /**
     * First upload step: sends the file's mime type, name, extension and size, and expects a map
     * of upload URLs in reply. The progress dialog shown here is closed by MediaUpdatedEvent or by
     * an error path.
     */
    private void uploadProfileImage(final String filePath) {
        MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);
        final File file = new File(filePath);
        final MediaUploadPojo pojo = new MediaUploadPojo();
        pojo.setContentType(FileUtils.getMimeType(filePath));
        pojo.setFileName(file.getName());
        pojo.setFileExtension(FileUtils.getFileExtension(filePath));
        pojo.setFileSize(FileUtils.getFileSize(file).toString());
        AppUtils.showProgressOnUiThread(getString(R.string.updating_image));
        ApiClient.enqueueWithSuccessOnly(mediaApi.uploadUserProfileMedia(pojo), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                HashMap uploadUrls = (HashMap) result.getResponse();
                try {
                    startBlobUpload(uploadUrls, pojo, file);
                } catch (IOException e) {
                    AppUtils.dismissProgressOnUiThread();
                    ViewUtilities.showLongToastResource(R.string.some_error_occurred);
                }
            }
        });
    }

    /**
     * A null schema resets the row. Otherwise the row gets a ripple and an arrow, and a click
     * opens the additional details screen with the schema.
     */
    @Override
    public void showProfile(final ModelUserProfileSchema profileSchema) {
        progressBarAdditionalDetails.setVisibility(View.GONE);
        additionalDetailsTextView.setVisibility(View.VISIBLE);
        additionalDetailsTextView.setTextColor(ContextCompat.getColor(this, R.color.profileTextColor));
        if (ValidationUtils.isNotNull(profileSchema)) {
            additionalDetailsTextView.setText("");
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectableItemBackground to a resource id, so the row gives
            // touch feedback only once it is clickable.
            this.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            viewAdditionalDetailsLayout.setBackgroundResource(typedValue.resourceId);
            additionalDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
            viewAdditionalDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileAdditionalDetailsActivity.open(ProfileActivity.this, profileSchema.getProfileSchema());
                }
            });
        } else {
            resetAdditionalDetails();
        }
    }


    @Override
    public void showAdditionalDetailsLoading() {
        additionalDetailsTextView.setVisibility(View.GONE);
        progressBarAdditionalDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(final ArrayList<String> roles, boolean freshData) {
        // The last-synced label shows only for fresh data with a positive stored timestamp. The
        // cached call from ProfileUpdatedEvent passes false, which hides it.
        if (freshData && ValidationUtils.isGreaterThan(sessionManager.getSyncProfileDetailsTimeStamp(),0l)) {
            String formattedDate = new DateUtils2().formatDateTime(new Date(sessionManager.getSyncProfileDetailsTimeStamp()));
            lastSyncedTextView.setText(getString(R.string.last_synced_at_with_time, new DateUtils2().convertDateFormat(true, formattedDate)));
            lastSyncedTextView.setVisibility(View.VISIBLE);
        } else {
            lastSyncedTextView.setVisibility(View.GONE);
        }
        progressBarRoles.setVisibility(View.GONE);
        rolesTextView.setVisibility(View.VISIBLE);
        rolesTextView.setTextColor(ContextCompat.getColor(this, R.color.profileTextColor));
        // A non-empty list makes the row open a dialog listing the roles. Picking any item just
        // dismisses the dialog.
        if (ValidationUtils.isNotEmpty(roles)) {
            rolesTextView.setText("");
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            viewRolesLayout.setBackgroundResource(typedValue.resourceId);
            rolesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_black_30dp, 0);
            viewRolesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactPickerDialog.show(roles, getString(R.string.roles), true, new ItemSelectionListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View targetView, int position, long id, ContactPickerDialog module, Object listItem) {
                            module.dismiss();
                        }
                    });
                }
            });
        } else {
            resetRoles();
        }
    }

    /**
     * Puts both rows into the error state, with a toast asking the user to refresh.
     */
    @Override
    public void showEmpty() {
        showRolesError();
        showAdditionalDetailsError();
        showShortToast(R.string.some_error_occurred_please_refresh);
    }

    @Override
    public void hideLoading() {
        progressBarRoles.setVisibility(View.GONE);
        progressBarAdditionalDetails.setVisibility(View.GONE);
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void showRolesLoading() {
        rolesTextView.setVisibility(View.GONE);
        progressBarRoles.setVisibility(View.VISIBLE);
    }

    /**
     * An IOException is read as a connectivity problem and gets the no-internet message. Any other
     * throwable gets the generic message. Both rows show the error state either way.
     */
    @Override
    public void showError(Throwable throwable) {
        showRolesError();
        showAdditionalDetailsError();
        if (throwable instanceof IOException) {
            showShortToast(R.string.no_internet_available_please_refresh);
        } else {
            showShortToast(R.string.some_error_occurred_please_refresh);
        }
    }

    /**
     * The EasyImage result follows the same path as the picker callback: upload the file and show
     * it locally. Only onImageFile acts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new EasyImage.ResultCallback() {
            @Override
            public void onMultipleImages(ArrayList paths, int source) {
            }

            @Override
            public void onImageFile(File file, EasyImage.ImageSource imageSource, int type) {
                uploadProfileImage(file.getAbsolutePath());
                ChatTextUtils.bindAvatar(imageView, textView, sessionManager.getLoggedInUserName(), file.getAbsolutePath(), ProfileActivity.this, true);
            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource imageSource, int type) {
            }

            @Override
            public void onError(Exception e, EasyImage.ImageSource source, int type) {

            }
        });
    }

    /**
     * Finishes at once instead of running the default back handling. The back button and
     * navigateBack also come through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        // The first stored company profile is the one used. Because it is read here, before
        // setupListeners, the refresh listener can depend on it.
        List<ModelCompanyUserProfile> profiles = appComponent.getCompanyUserProfileDao().getAll();
        if (ValidationUtils.isNotEmpty(profiles)) {
            companyUserProfile = profiles.get(0);
        }
        if (ValidationUtils.isNotNull(companyUserProfile)) {
            profilePresenter.loadProfile(companyUserProfile.getCompanyId());
        }
        setSupportActionBar(toolbar);
        applyRoundedOutline(imgViewLinearLayout);
        showAppVersion();
        loadProfileImage();
        bindUserDetails();
        setupListeners();
        // Stays empty if the package lookup throws, which leaves textViewVersion blank.
        String versionName = "";
        try {
            versionName = "Version: " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        textViewVersion.setText(versionName);
    }

    /**
     * Posted by ProfileImageUploadCallback after the imageUrl patch succeeds. It shows the remote
     * URL as the avatar and closes the progress dialog opened in uploadProfileImage.
     */
    public void onEventMainThread(MediaUpdatedEvent mediaUpdatedEvent) {
        String imageUrl = mediaUpdatedEvent.url;
        ChatTextUtils.bindAvatar(imageView, textView, sessionManager.getLoggedInUserName(), imageUrl, this, true);
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgressOnUiThread();
                ViewUtilities.showLongToastResource(R.string.profile_image_updated);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressUpdate(int percentage, retrofit2.Call<Void> call) {
        // Re-posts under the notificationId set in startBlobUpload with the current percentage.
        CommentStore.showNotification(null, "Upload Download", getString(R.string.updating_profile_image), "", notificationId, percentage, android.R.drawable.stat_sys_upload);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here means both onEventMainThread handlers fire only while the activity is
        // resumed.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Reloads the stored profile and rebinds the header fields and roles. Roles are passed with
     * freshData false, and the additional details row is left as it was.
     */
    public void onEventMainThread(ProfileUpdatedEvent event) {
        List<ModelCompanyUserProfile> profiles = appComponent.getCompanyUserProfileDao().getAll();
        if (ValidationUtils.isNotEmpty(profiles)) {
            companyUserProfile = profiles.get(0);
        }
        bindUserDetails();
        if (ValidationUtils.isNotNull(companyUserProfile)) {
            showItems(companyUserProfile.getCompanyDefinedRoles(), false);
        }
        showShortToast(R.string.profile_details_updated);
    }

    @Override
    public String getScreenName() {
        return "ProfileActivity";
    }
}
