/*
 * Lets a user compose a company feed post: either a caption alone, or a caption with one attached
 * image, video or document. Every attachment route ends in attachMedia, which stores the file as
 * attachedMedia and switches the preview. The throttled post button builds a fresh pendingPost and
 * saves it locally as QUEUED. A post with an attachment then goes to JobUploadMedia and the screen
 * finishes at once; a caption-only post goes through the presenter, which closes the screen when
 * done. postType, attachedMedia and pendingPost are the shared state, and the cancel button resets
 * the first two.
 */
package com.callevik.android.ui.createPost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.SimpleResultCallback;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.adapters.AttachmentOptionAdapter;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import app.actions.ImagePickerClickListener;
import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.formfields.CardConfigBuilder;
import app.ui.outline.RoundedOutlineProvider;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CreatePostActivity extends InjectableActivity implements CreatePostView {

    /**
     * Filled in through the context-available listener registered in InjectableActivity, before
     * the post button can be clicked and call sendPost.
     */
    @Inject
    CreatePostPresenter<CreatePostView> presenter;

    @BindView(R.id.attach_media_relative_layout)
    RelativeLayout attachMediaRelativeLayout;
    @BindView(R.id.caption_edit_text)
    EditText captionEditText;
    @BindView(R.id.attached_media_image_view)
    ImageView attachedMediaImageView;
    @BindView(R.id.create_post_material_button)
    Button createPostMaterialButton;
    @BindView(R.id.cancel_post_material_button)
    Button cancelPostMaterialButton;
    @BindView(R.id.toolbar)
    Toolbar createPostToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    /**
     * Null means a text-only post; the post button branches on this field and the cancel listener
     * resets it.
     */
    MediaAnswer attachedMedia;
    /**
     * Either "TEXT" (set in onCreate and on cancel) or "MEDIA" (set before each attachMedia call
     * from a picker); copied into every pending post.
     */
    String postType;
    String nodeId, companyId;
    /**
     * Rebuilt by createPendingPost on every accepted click of the post button, so each attempt
     * gets its own post id.
     */
    SPNewsFeedModel pendingPost;

    /**
     * Needs the activity to be launched with extras, as start() does; with none, getExtras()
     * returns null and the lookup throws. A missing key is stored as null.
     */
    private void readIntentExtras() {
        setNodeId((String) getIntent().getExtras().get("NODE_ID"));
        setCompanyId((String) getIntent().getExtras().get("COMPANY_ID"));
    }

    /**
     * Rounds the preview corners by clipping to the outline; outline providers exist only from API
     * 21, so older devices show square corners.
     */
    private void applyMediaOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attachedMediaImageView.setOutlineProvider(new RoundedOutlineProvider(4, 2, 2));
            attachedMediaImageView.setClipToOutline(true);
        }
    }

    /**
     * Used only for results that onActivityResult did not handle itself. Of these callbacks, only
     * onImageFile changes state: it marks the post as media and attaches the single file as an
     * image.
     */
    private void handlePickerResult(int requestCode, int resultCode, Intent data) {
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new SimpleResultCallback() {
            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
                super.onSourceSelected(source, type);
            }


            @Override
            public void onImageFile(File imageFile, EasyImage.ImageSource source, int type) {
                setPostType("MEDIA");
                attachMedia(imageFile.getPath(), "image");

            }


            @Override
            public void onMultipleImages(ArrayList imageFiles, int type) {
                Log.d("","");
            }

            @Override
            public void onError(Exception e, EasyImage.ImageSource source, int type) {

            }

        });
    }

    /**
     * Matches by substring against the attachment's content type, and the first match wins. Word,
     * PDF, PowerPoint and Excel types get their own icons, while APKs and every other type fall
     * through to the generic file icon.
     */
    private void setDocumentIcon(ImageView attachedImageView, MediaAnswer mediaAnswer) {
        if (mediaAnswer.getContentType().contains("application/msword") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            attachedImageView.setImageResource(R.drawable.ic_word);
        } else if (mediaAnswer.getContentType().contains("application/pdf")) {
            attachedImageView.setImageResource(R.drawable.ic_pdf);
        } else if (mediaAnswer.getContentType().contains("application/vnd.ms-powerpoint") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            attachedImageView.setImageResource(R.drawable.ic_ppt);
        } else if (mediaAnswer.getContentType().contains("application/vnd.ms-excel") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            attachedImageView.setImageResource(R.drawable.ic_excel);
        } else if (mediaAnswer.getContentType().contains("application/vnd.android.package-archive")) {
            attachedImageView.setImageResource(R.drawable.ic_file);
        } else {
            attachedImageView.setImageResource(R.drawable.ic_file);
        }
    }

    private void loadImage(ImageView imageView, String source, int placeHolder) {
        ImageLoader.with(imageView.getContext()).load(source).placeholder(placeHolder).into(imageView);
    }

    /**
     * Discards the attachment and caption and returns to a text post, hiding the preview and
     * showing the attach area again. pendingPost is left as it is, because the next post click
     * rebuilds it.
     */
    private void setCancelListener() {
        cancelPostMaterialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttachedMedia(null);
                setPostType("TEXT");
                captionEditText.setText("");
                attachedMediaImageView.setVisibility(View.GONE);
                attachMediaRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing for an empty path. For a known type the preview replaces the attach area
     * (INVISIBLE keeps its space in the layout). A mediaType other than image, video or document
     * still becomes attachedMedia but leaves the preview unchanged.
     */
    private void attachMedia(String filePath, String mediaType) {
        if (ValidationUtils.isNotEmpty(filePath)) {
            MediaAnswer answer = new MediaAnswer(filePath);
            setAttachedMedia(answer);
            applyMediaOutline();

            // Photos and videos fill the frame with CENTER_CROP and no padding, and their content
            // type is set to the bare word passed in.
            if (ValidationUtils.isEqual(mediaType, "image") || ValidationUtils.isEqual(mediaType, "video")) {
                answer.setContentType(mediaType);
                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);
                attachedMediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                attachedMediaImageView.setPadding(0, 0, 0, 0);
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();
                loadImage(attachedMediaImageView, answer.getLocalUri(), R.drawable.placeholder_image);

            } else if (ValidationUtils.isEqual(mediaType, "document")) {
                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);
                attachedMediaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                attachedMediaImageView.setPadding(250, 250, 250, 250);
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();
                setDocumentIcon(attachedMediaImageView, answer);
            }
        }
    }

    /**
     * Hides the keyboard first so it does not cover the bottom sheet opened next.
     */
    private void setAttachClickListener() {
        attachMediaRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showMediaSourceDialog();
            }
        });
    }

    /**
     * Shows the four sources in a three-column grid anchored to the bottom. Clicks are matched
     * against the same localized strings, so the labels in imageSourceList and the checks below
     * must stay in step.
     */
    private void showMediaSourceDialog() {
        String[] imageSourceList = {getString(R.string.camera), getString(R.string.gallery), getString(R.string.video), getString(R.string.document)};
        AttachmentOptionAdapter attachmentOptionAdapter = new AttachmentOptionAdapter(CreatePostActivity.this, R.layout.image_text_layout, imageSourceList);
        DialogPlus.newDialog(CreatePostActivity.this)
                .setAdapter(attachmentOptionAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        dialog.dismiss();
                        if (item.equals(getString(R.string.gallery))) {
                            EasyImage.openGalleryPicker(CreatePostActivity.this, 0, true);
                        } else if (item.equals(getString(R.string.video))) {
                            String message = getString(R.string.select_video_from);
                            String negetiveButton = getString(R.string.camera);
                            String posiiveButton = getString(R.string.gallery);
                            ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setText(message).setSecondaryText(negetiveButton).setActionText(posiiveButton).setIcon(R.drawable.exclamation_icon, 60, 60).setStateHandler(new Callback() {
                                @Override
                                public void onComplete() {
                                    FileUtils.recordVideo(CreatePostActivity.this, 0, 0, 136314880L);
                                }
                            }).setEventHandler(new DismissCallback() {
                                @Override
                                public void onDismiss() {
                                    EasyImage.openVideoPicker(CreatePostActivity.this, null, 7466);
                                }
                            }), getSupportFragmentManager(), "");
                        } else if (item.equals(getString(R.string.camera))) {
                            new ImagePickerClickListener(CreatePostActivity.this, true, false, false, false, true, ChatListFragment.maxRecipients, "FREESTYLE", null, new LabelSource() {
                                @Override
                                public void bind(Object newItem) {
                                    Uri uri = (Uri) newItem;
                                    File file = FileUtils.prepareImageFile(new File(uri.getPath()));
                                    setPostType("MEDIA");
                                    attachMedia(file.getPath(), "image");
                                }

                                @Override
                                public String getText() {
                                    return ItemTextUtils.getLabel(this);
                                }
                            }).onClick(null);
                        } else if (item.equals(getString(R.string.document))) {
                            EasyImage.openDocumentPicker(CreatePostActivity.this, null);
                        }
                    }
                }).setContentHolder(new GridHolder(3))
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    private void setupPostButton() {
        // throttleFirst lets only the first click in each 400 ms window through, so a quick double
        // tap yields one post. Without a network connection, nothing is built and only a toast is
        // shown.
        RxView.clicks(createPostMaterialButton)
                .throttleFirst(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (AppUtils.isNetworkConnected()) {
                            createPendingPost();
                            // A media post carries the caption only when the caption is non-empty.
                            // The activity finishes right after starting JobUploadMedia, without
                            // waiting for any result.
                            if (ValidationUtils.isNotNull(getAttachedMedia())) {
                                if (ValidationUtils.isNotEmpty(captionEditText.getText().toString())) {
                                    pendingPost.setMessage(captionEditText.getText().toString());
                                }
                                pendingPost.setMediaInfo(getAttachedMedia());
                                pendingPost.setPostState("QUEUED");
                                SPNewsFeedModel.upsertPost(pendingPost);
                                JobUploadMedia.startMediaUploadJob(getPendingPost(), attachedMedia);
                                finish();
                            } else if (ValidationUtils.isNotEmpty(captionEditText.getText().toString())) {
                                pendingPost.setMessage(captionEditText.getText().toString());
                                pendingPost.setPostState("QUEUED");
                                SPNewsFeedModel.upsertPost(pendingPost);
                                nestedScrollView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                presenter.sendPost(pendingPost);
                            } else {
                                Toast.makeText(CreatePostActivity.this, R.string.please_enter_what_do_u_want_to_share, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showNoInternet();
                        }
                    }
                });
    }

    /**
     * getSupportActionBar() returns the bound toolbar only after setSupportActionBar, so the order
     * of these calls matters.
     */
    private void setupToolbar() {
        setSupportActionBar(createPostToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * A result that is OK, carries data and matches one of the three request codes below is
     * handled here and returns early. Everything else, including cancelled or data-less results,
     * goes to handlePickerResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Treated as a video. It is refused with a toast when longer than 136314880 bytes,
                // the same number passed to recordVideo.
                case 20005:
                    if (resultCode == Activity.RESULT_OK) {
                        String filePath = FileUtils.getPathFromUri(CreatePostActivity.this, data.getData());
                        File videoFile = new File(filePath);
                        long sizeInBytes = videoFile.length();
                        if (sizeInBytes > 136314880L) {
                            ViewUtilities.showLongToast(getString(R.string.video_size_too_large));
                            return;
                        }
                        setPostType("MEDIA");
                        attachMedia(filePath, "video");

                    }
                    return;

                // Treated as a document. Integer division rounds the size down to whole mebibytes,
                // so 105,000,000 bytes gives 100 and passes, while 105,906,176 bytes gives 101 and
                // is refused.
                case 7468:
                    if (resultCode == Activity.RESULT_OK) {
                        String pdfPath = FileUtils.getFilePath(this, data.getData());
                        File pdfFile = new File(pdfPath);
                        long sizeInBytes = pdfFile.length();
                        long sizeInMb = sizeInBytes / (1024 * 1024);
                        if (sizeInMb > 100) {
                            ViewUtilities.showLongToast(getString(R.string.document_size_is_too_large));
                            return;
                        }

                        setPostType("MEDIA");
                        attachMedia(pdfPath, "document");

                    }
                    return;

                // Reads the first path from the "PHOTOS" string list extra and attaches it as an
                // image; any further paths are ignored.
                case 7462:
                    String photoPath = ((ArrayList<String>) data.getSerializableExtra("PHOTOS")).get(0);
                    setPostType("MEDIA");
                    attachMedia(photoPath, "image");
                    return;
            }
        }
        handlePickerResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here: the layout must be set before ButterKnife.bind looks up the views, and
     * every listener set up afterwards uses those bound fields. The post type starts as "TEXT"
     * until something is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        ButterKnife.bind(this);
        setPostType("TEXT");
        readIntentExtras();
        setAttachClickListener();
        setupToolbar();
        setupPostButton();
        setCancelListener();
    }

    /**
     * Ends the screen; the presenter calls this after a caption-only send has been recorded
     * locally as SENT or RETRY.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * Puts the two ids under the keys that readIntentExtras looks up, which gives the extras the
     * activity expects.
     */
    public static void start(Context context, String nodeId, String companyId) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("NODE_ID", nodeId);
        intent.putExtra("COMPANY_ID", companyId);
        context.startActivity(intent);
    }

    public String getNodeId() {
        return nodeId;
    }

    public void showNoInternet() {
        showShortToast(R.string.no_internet_connection);
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPostType() {
        return postType;
    }

    public MediaAnswer getAttachedMedia() {
        return attachedMedia;
    }

    public SPNewsFeedModel getPendingPost() {
        return pendingPost;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setAttachedMedia(MediaAnswer attachedMedia) {
        this.attachedMedia = attachedMedia;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Builds a new post from the current state on each call, replacing any earlier one. A random
     * UUID becomes the post id, companyId fills both the identifier (with type "COMPANY") and the
     * company id, and the author name comes from the logged-in session.
     */
    public void createPendingPost() {
        SPNewsFeedModel p = new SPNewsFeedModel();
        p.setNodeId(getNodeId());
        p.setType("COMPANY");
        p.setIdentifier(getCompanyId());
        p.setCreatedOn(System.currentTimeMillis());
        p.setPostType(getPostType());
        p.setPostId(String.valueOf(UUID.randomUUID()));
        p.setCreatedByName(ApplicationFile.getInstance().getSession().getLoggedInUserName());
        p.setCompanyId(getCompanyId());
        pendingPost = p;
    }

}
