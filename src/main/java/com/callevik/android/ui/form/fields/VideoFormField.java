/*
 * Renders one video answer in a form, with an empty state that offers gallery or camera and a
 * selected state that shows the thumbnail, name, size and extension, a play button and an optional
 * caption. The current answer is kept in mMediaAnswerVideo, which the update methods take from
 * getValue() before either filling the layout through updateMediaAnswerInLayout or resetting it
 * through removeAnswer. commonInitializer must inflate and bind the views before
 * renderWithRespectToMode or the update methods touch them. The answer is also registered in the
 * form view's shared media map and list under the field composite key, so the full-screen gallery
 * can page through every media item of the form. Caption edits go through a debounced subject and
 * come back in through setValue. The static getValidationStatus checks a raw value without needing
 * an instance.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.formui.FormFragment;
import app.ui.outline.RoundedOutlineProvider;
import app.util.ChatUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;
import org.liquidplayer.javascript.JSContext;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoFormField extends BaseFormField implements BaseMediaInterface {
    /**
     * Carries caption text from the TextWatcher to the debounced subscriber set up in
     * addSubjectListener; removeAnswer also pushes an empty string into it.
     */
    private final PublishSubject<String> subject = PublishSubject.create();
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;
    @BindView(R.id.image_view_play_video)
    ImageView mImageViewPlayVideo;
    @BindView(R.id.image_view_thumb_image)
    ImageView mImageViewVideo;
    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;
    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;
    /**
     * Stays null until commonInitializer inflates the layout, and both update methods skip all
     * work while it is null.
     */
    View mViewVideoField;
    private LayoutInflater mLayoutInflater;
    @BindView(R.id.record_from_camera_view)
    ImageView mRecordFromCameraImage;
    @BindView(R.id.upload_from_gallery_view)
    ImageView mUploadFromGalleryImage;
    @BindView(R.id.uploadFromGalleryTextView)
    TextView uploadFromGalleryTextView;
    @BindView(R.id.download_progress_view)
    DownloadProgressView mDownloadProgressView;
    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;
    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;
    @BindView(R.id.orTextView)
    TextView orTextView;
    @BindView(R.id.recordFromCameraTextView)
    TextView recordFromCameraTextView;
    /**
     * Holds the answer being shown; null means no video is selected. When getValue() already is a
     * MediaAnswer, this is the same object, so the setters called in updateMediaAnswerInLayout
     * (key, timestamp, coordinates, address) change the stored value directly.
     */
    private MediaAnswer mMediaAnswerVideo;

    public VideoFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
        // The subscription exists before any view is bound, because its consumer only reads
        // mMediaAnswerVideo and calls setValue.
        addSubjectListener();
    }

    // Caption edits are collected by the subject and stored on a copy of the answer after a short pause.
    private void addSubjectListener() {
        if (null == subject) {
            return;
        }
        // debounce passes on only the last text once 300 ms pass with no new text, and
        // distinctUntilChanged drops a text equal to the previous one that got through. For
        // example, typing "a" and then "ab" within 300 ms delivers only "ab". The work is
        // subscribed on a new thread and results are observed on the main thread, so setValue runs
        // on the UI thread.
        subject.debounce((long) (float) 300, TimeUnit.MILLISECONDS).distinctUntilChanged().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String text) {
                // If the answer was removed before the debounced text arrives, the caption is
                // dropped.
                if (null == mMediaAnswerVideo) {
                    return;
                }
                // The caption is set on a deep copy, so the held answer is not changed in place
                // and setValue receives a separate object carrying the new caption.
                MediaAnswer mediaAnswer = FileHelpers.deepCopy(mMediaAnswerVideo, MediaAnswer.class);
                mediaAnswer.setCaption(text);
                setValue(mediaAnswer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    /**
     * True only in real-time audit mode when the answer has a local URI but no server URL and is
     * neither uploading nor already uploaded. It reads mMediaAnswerVideo, so the answer must be
     * non-null when this is called. The transfer callback in updateMediaAnswerInLayout calls it
     * again each time ChatUtils asks, so the result follows the answer's current state.
     */
    private boolean forceUploadMedia() {
        return parentFieldFragment.isRealTimeAudit() && mMediaAnswerVideo.getUrl() == null && mMediaAnswerVideo.getLocalUri() != null && !mMediaAnswerVideo.isUploading() && !mMediaAnswerVideo.getUploaded();
    }

    private boolean forceDownloadMedia() {
        return false;
    }

    /**
     * The value may be a MediaAnswer or a HashMap, which the ObjectMapper converts. A non-empty
     * value of any other type leaves mediaAnswer null and is reported valid. A non-empty value
     * fails only when its media cannot be found. A null value, or one whose toString() is empty,
     * fails only when the field is mandatory.
     */
    public static ValidationObject getValidationStatus(Object object, ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {
        Boolean isInvalidMedia, isRequiredField;
        ValidationObject validationObject = new ValidationObject();
        if (null != object && !object.toString().isEmpty()) {
            MediaAnswer mediaAnswer = null;
            if (object instanceof MediaAnswer) {
                mediaAnswer = (MediaAnswer) object;
            } else if (object instanceof HashMap) {
                mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(object, MediaAnswer.class);
            }
            // The answer is invalid when it names a local URI string or a non-empty URL but the
            // local file does not exist, for example after the video was deleted from the device.
            isInvalidMedia = mediaAnswer != null && !mediaAnswer.isLocalUriExist() && (ValidationUtils.isNotNull(mediaAnswer.getLocalUriString()) || ValidationUtils.isNotEmptyUrl(mediaAnswer.getUrl()));
            // The answer is also invalid when the local file exists but its size is 0.
            isInvalidMedia |= mediaAnswer != null && mediaAnswer.isLocalUriExist() && (mediaAnswer.getSize() == 0) && (ValidationUtils.isNotNull(mediaAnswer.getLocalUriString()) || ValidationUtils.isNotEmptyUrl(mediaAnswer.getUrl()));
            if (isInvalidMedia) {
                // setRemoveValue asks the caller to drop the broken answer as well as report the
                // error.
                validationObject.setRemoveValue(true);
                validationObject.setValid(Boolean.FALSE);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.added_video_might_not_be_available_on_your_device_try_to_add_a_new_video));
                return validationObject;
            }
            validationObject.setValid(Boolean.TRUE);
            return validationObject;
        }
        isRequiredField = false;
        // A null required flag counts as not required.
        if (null != modelSchemaProperty.isRequiredField() && modelSchemaProperty.isRequiredField()) {
            isRequiredField = modelSchemaProperty.isRequiredField();
        }
        // Predicates, when present, decide on their own whether the field is mandatory.
        if (ValidationUtils.isNotEmptyCollection(modelSchemaProperty.getPredicates()) ? FormValidator.resolveRequired(modelSchemaProperty, jsContext) : (null != modelSchemaProperty.getAccessMatrix() && null != modelSchemaProperty.getAccessMatrix().isMandatory() ? modelSchemaProperty.getAccessMatrix().isMandatory() : isRequiredField)) {
            // Reached only when the field is mandatory. Without predicates, a non-null
            // access-matrix flag overrides the schema flag, so isMandatory false with required
            // true leaves an empty value valid.
            validationObject.setValid(Boolean.FALSE);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            return validationObject;
        }
        validationObject.setValid(Boolean.TRUE);
        return validationObject;
    }

    /**
     * Switches between the selected and empty layouts depending on whether an answer exists, then
     * refreshes the caption to match.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswerVideo, boolean isReadOnly) {
        if (ValidationUtils.isNotNull(mediaAnswerVideo)) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        } else {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }
        setCaption(mediaAnswerVideo, isReadOnly);
    }

    private void hideProgressAndDownloadAndCancelVisbility() {
        mDownloadProgressView.setVisibility(View.GONE);
    }

    /**
     * Clears the answer, removes this field's entry from the shared media map and rebuilds the
     * media list from the map, so the gallery no longer offers the removed video. It then puts the
     * thumbnail, name and info text back to their defaults, hides play and progress, and shows the
     * empty layout.
     */
    private void removeAnswer() {
        mMediaAnswerVideo = null;
        if (null != subject) {
            subject.onNext("");
        }
        LinkedHashMap<String, BaseMediaInterface> mediaMap = parentFieldFragment.getFormView().getMediaMap();
        ArrayList<BaseMediaInterface> mediaList = parentFieldFragment.getFormView().getMediaItems();
        if (ValidationUtils.isNotNull(mediaMap)) {
            if (mediaMap.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
                mediaMap.remove(modelSchemaProperty.getFieldCompositeKey());
                if (ValidationUtils.isNotEmptyCollection(mediaList)) {
                    // Rebuilding from the map's values keeps the list in the map's insertion
                    // order. The list is rebuilt only when it already had items.
                    mediaList.clear();
                    mediaList.addAll(mediaMap.values());
                }
                // The thumbnail's click listener is cleared only when an entry was actually
                // removed from the map.
                mImageViewVideo.setOnClickListener(null);
            }
        }
        mImageViewVideo.setImageDrawable(ViewUtilities.unwrapBaseContext(getContext()).getResources().getDrawable(R.drawable.record_from_camera_video_icon));
        mTextViewMediaName.setText(R.string.name);
        mTextViewMediaFormat.setText(ViewUtilities.unwrapBaseContext(getContext()).getString(R.string.media_information));
        mImageViewPlayVideo.setVisibility(View.GONE);
        // mMediaAnswerVideo is null at this point, so this shows the empty layout and clears and
        // hides the caption.
        handleImageViewSize(mMediaAnswerVideo, false);
        mImageViewVideo.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * In read-only mode the caption is cleared and hidden first, but a stored non-empty caption
     * that differs from the box text shows it again. For example, caption "gate" clears to "",
     * then differs, so "gate" is displayed; with no caption the box stays hidden. In edit mode the
     * text is replaced only when it differs, and the cursor is moved to the end.
     */
    private void setCaption(MediaAnswer mediaAnswerVideo, boolean isReadOnly) {
        if (ValidationUtils.isNotNull(mediaAnswerVideo)) {
            if (isReadOnly) {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            } else {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            if (ValidationUtils.isNotEmpty(mediaAnswerVideo.getCaption()) && !mEditTextCaption.getText().toString().equals(mediaAnswerVideo.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mediaAnswerVideo.getCaption());
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }
        } else {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }
    }

    /**
     * On tap, re-registers this answer in the media map under the field key, titled with the
     * form's localised name or else the field title. It then rebuilds the list so the gallery sees
     * every item, tags the thumbnail for the shared transition and opens the full-screen gallery
     * at this answer.
     */
    private void setClickListenerForPlay(final MediaAnswer mediaAnswer, final ModelFormAnswer formAnswer, final ModelForm form, final LinkedHashMap<String, BaseMediaInterface> mediaMap, final ArrayList<BaseMediaInterface> mediaList) {
        mImageViewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaAnswer != null) {
                    if (form != null) {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, form.getLocalisedName()));
                    } else {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                    }
                    mediaList.clear();
                    mediaList.addAll(mediaMap.values());
                    mImageViewVideo.setTransitionName("imageMain");
                    UUID groupId = ValidationUtils.isNotNull(form) ? form.getGroupId() : null;
                    // The context is unwrapped and cast to Activity, so the field must sit inside
                    // an Activity. formAnswer supplies the answer id.
                    GalleryInFullScreenActivity.start(mediaAnswer, groupId, null, mediaList, formAnswer.getAnswerId(), mImageViewVideo, (Activity) ViewUtilities.unwrapBaseContext(ViewUtilities.unwrapBaseContext(getContext())));
                } else {
                    Toast.makeText(ViewUtilities.unwrapBaseContext(getContext()), ViewUtilities.unwrapBaseContext(getContext()).getString(R.string.no_video_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each text change is forwarded to the subject only while an answer exists, so typing with no
     * video selected stores nothing.
     */
    private void setListenerForCaption() {
        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((mMediaAnswerVideo != null) && (null != subject)) {
                    subject.onNext(s.toString());
                }
            }
        });
    }

    /**
     * Exactly one flag is true: (false, true) wires the gallery picker and (true, false) wires the
     * camera path. The Boolean flags are unboxed, so passing null throws. Before acting, the click
     * checks the render mode against "EDIT" and stores this field's key as the form view's
     * selected key.
     */
    private void setListenerForVideoSelection(final Boolean isCamera, final Boolean isGallery, ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidationUtils.checkRenderMode(getRenderMode(), "EDIT");
                parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                try {
                    ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelSchemaProperty);
                } catch (JsonProcessingException jsonProcessingException) {
                    jsonProcessingException.printStackTrace();
                }
                if ((isCamera) && ValidationUtils.isFalse(isGallery) && (null != modelSchemaProperty.getMaxSize())) {
                    // When the schema sets a max size it is passed as an int; otherwise 0 is
                    // passed.
                    FileUtils.showSizeMessage(ViewUtilities.unwrapBaseContext(ViewUtilities.unwrapBaseContext(getContext())), 1, 0, modelSchemaProperty.getMaxSize().intValue());
                } else if ((isCamera) && ValidationUtils.isFalse(isGallery) && (null == modelSchemaProperty.getMaxSize())) {
                    FileUtils.showSizeMessage(ViewUtilities.unwrapBaseContext(ViewUtilities.unwrapBaseContext(getContext())), 1, 0, 0L);
                }
                if ((isGallery) && ValidationUtils.isFalse(isCamera)) {
                    // The picker is opened from the Activity that the field's context unwraps to.
                    EasyImage.openVideoPicker((Activity) ViewUtilities.unwrapBaseContext(getContext()), null, 7466);
                }
            }
        });
    }

    /**
     * Updates the labels only when both name and display size are present; otherwise the previous
     * text stays. The format is "<display size> <bullet> <EXT>", so "clip.mp4" of "2 MB" gives "2
     * MB", the bullet string, then "MP4".
     */
    private void setMediaInformation(MediaAnswer mediaAnswerVideo) {
        if (ValidationUtils.isNotNull(mediaAnswerVideo.getName()) && ValidationUtils.isNotNull(mediaAnswerVideo.getDisplaySize())) {
            mTextViewMediaName.setText(mediaAnswerVideo.getName());
            mTextViewMediaFormat.setText(mediaAnswerVideo.getDisplaySize() + " " + ViewUtilities.unwrapBaseContext(getContext()).getString(R.string.bullet) + " " + FileUtils.getExtension(mediaAnswerVideo.getName()).toUpperCase());
        }
    }

    /**
     * Hides the progress view. In READ mode it also hides the empty-state picker. When
     * disableFilepicker is true it removes the gallery option and the "or" label and relabels the
     * camera text; a null flag keeps the gallery option.
     */
    private void setUpMultiMediaVideoField(ModelSchemaProperty modelSchemaProperty) {
        hideProgressAndDownloadAndCancelVisbility();
        if (getRenderMode().equals("READ")) {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
        }
        if (null != modelSchemaProperty.isDisableFilepicker() && modelSchemaProperty.isDisableFilepicker()) {
            this.mUploadFromGalleryImage.setVisibility(View.GONE);
            this.uploadFromGalleryTextView.setVisibility(View.GONE);
            this.orTextView.setVisibility(View.GONE);
            this.recordFromCameraTextView.setText(R.string.camera_only_video_upload_allowed);
        }
    }

    private void setUpVideoImageCardView() {
        // Outline clipping exists only from API 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            mImageViewVideo.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
            mImageViewVideo.setClipToOutline(true);
        }
    }

    /**
     * Does nothing without an answer. With a parent fragment and form view it stamps the field
     * key, registers the answer in the media map, refreshes the list, starts the ChatUtils
     * transfer and may force an upload. It then sets play and progress visibility, adds location
     * data in EDIT mode, and fills the text and layout.
     */
    private void updateMediaAnswerInLayout(boolean isReadOnly) {
        if (null == mMediaAnswerVideo) {
            return;
        }
        mMediaAnswerVideo.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
        UUID locationGroupId = null;
        LinkedHashMap<String, BaseMediaInterface> mediaMap = null;
        ArrayList<BaseMediaInterface> mediaList = null;
        ModelForm form = null;
        ModelFormAnswer formAnswer = null;
        if (ValidationUtils.isNotNull(parentFieldFragment) && ValidationUtils.isNotNull(parentFieldFragment.getFormView())) {
            formAnswer = parentFieldFragment.getFormView().getFormAnswer();
            form = parentFieldFragment.getFormView().getForm();
            mediaMap = parentFieldFragment.getFormView().getMediaMap();
            mediaList = parentFieldFragment.getFormView().getMediaItems();
            if (null != mediaMap) {
                if (form != null) {
                    mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerVideo, form.getLocalisedName()));
                } else {
                    mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(), mMediaAnswerVideo, modelSchemaProperty.getLocalisedTitle()));
                }
            }
            // An empty list is not filled here; the play click listener fills it on tap.
            if (ValidationUtils.isNotEmptyCollection(mediaList)) {
                mediaList.clear();
                if (null != mediaMap) {
                    mediaList.addAll(mediaMap.values());
                }
            }
            if (ValidationUtils.isNotNull(form)) {
                locationGroupId = form.getGroupId();
            }
            // A final copy is needed so the anonymous callback can return this form answer.
            final ModelFormAnswer mFormAnswer = formAnswer;
            ChatUtils.getInstance().startTransfer(formAnswer, mMediaAnswerVideo, mDownloadProgressView, mImageViewVideo, locationGroupId, null, parentFieldFragment.getFormView().getMediaItems(), formAnswer.getAnswerId(), new ChatUtils.MediaTransferCallback() {
                @Override
                public boolean isForceUpload() {
                    // Recomputed on every call from the current answer state.
                    return forceUploadMedia();
                }

                @Override
                public ModelFormAnswer getFormAnswer() {
                    return mFormAnswer;
                }
            });
            // Starts an upload right away as well when the force conditions already hold.
            if (forceUploadMedia()) {
                ChatUtils.getInstance().uploadMedia(mMediaAnswerVideo, mDownloadProgressView, formAnswer);
            }
            if (forceDownloadMedia()) {
                ChatUtils.getInstance().downloadMedia(mMediaAnswerVideo, mDownloadProgressView, formAnswer);
            }
        }
        // Play and tap-to-open appear only for a local URI; a remote-only answer keeps play hidden
        // and has no listener added here.
        boolean isLocalUri = FileUtils.isLocalUri(mMediaAnswerVideo.getLocalUri());
        if (isLocalUri) {
            mDownloadProgressView.setVisibility(View.GONE);
            mImageViewPlayVideo.setVisibility(View.VISIBLE);
            setClickListenerForPlay(mMediaAnswerVideo, formAnswer, form, mediaMap, mediaList);
        } else {
            mImageViewPlayVideo.setVisibility(View.GONE);
        }
        // This runs after the local-URI branch, so an upload in progress shows the progress view
        // even though that branch hid it.
        if (mMediaAnswerVideo.isUploading()) {
            mDownloadProgressView.setVisibility(View.VISIBLE);
        }
        // Every EDIT refresh stamps a new client time. Coordinates and address are filled in only
        // when the answer has no coordinates yet and they are known.
        if (getRenderMode().equals("EDIT")) { //Adding location and lat, long
            mMediaAnswerVideo.setClientTimestamp(System.currentTimeMillis());
            // Latitude and longitude both exactly 0 count as unset. Location and address are
            // filled independently, so an address can be stored when the location is null.
            if (ValidationUtils.isNotNull(parentFieldFragment)
                    && mMediaAnswerVideo.getLatitude() == 0 && mMediaAnswerVideo.getLongitude() == 0) {
                Location location = parentFieldFragment.getLastLocation();
                if (ValidationUtils.isNotNull(location)) {
                    mMediaAnswerVideo.setLatitude(location.getLatitude());
                    mMediaAnswerVideo.setLongitude(location.getLongitude());
                }
                String address = parentFieldFragment.getLocationAddress();
                if (ValidationUtils.isNotEmpty(address)) {
                    mMediaAnswerVideo.setAddress(address);
                }
            }
        }
        // These run last so the labels and the caption reflect the answer after the updates above.
        setMediaInformation(mMediaAnswerVideo);
        handleImageViewSize(mMediaAnswerVideo, isReadOnly);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // Inflating with this as root attaches the layout to the field itself. The @BindView
        // fields and mViewVideoField are usable only after the binding call.
        mLayoutInflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewVideoField = mLayoutInflater.inflate(R.layout.tab_form_video_editmode, this);
        ButterKnife.bind(this, mViewVideoField);
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mMediaAnswerVideo;
    }

    /**
     * Used as the gallery title: the form's localised name when a form exists, otherwise the field
     * title. parentFieldFragment and its form view must be non-null.
     */
    @Override
    public String getName() {
        ModelForm form = parentFieldFragment.getFormView().getForm();
        return ValidationUtils.isNotNull(form) ? form.getLocalisedName() : modelSchemaProperty.getLocalisedTitle();
    }

    /**
     * The same composite key is used for this field's entry in the shared media map.
     */
    @Override
    public String getUniqueId() {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // The views must be inflated and bound before rendering wires listeners to them.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Two nulls are equal and a single null is not. HashMap values are first converted to
     * MediaAnswer, so a map and a MediaAnswer with the same content are compared through
     * MediaAnswer.equals.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {
        if (null == value1 && null == value2) {
            return true;
        }
        if (null == value1 || null == value2) {
            return false;
        }
        Object media1 = value1 instanceof HashMap ? ApplicationFile.getInstance().getObjectMapper().convertValue(value1, MediaAnswer.class) : value1;
        Object media2 = value2 instanceof HashMap ? ApplicationFile.getInstance().getObjectMapper().convertValue(value2, MediaAnswer.class) : value2;
        return media1.equals(media2);
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // Read-only mode only disables the caption box. Edit mode attaches the caption watcher and
        // the gallery and camera click listeners.
        if (isReadOnly) {
            setUpMultiMediaVideoField(modelSchemaProperty);
            setUpVideoImageCardView();
            disableEditText(mEditTextCaption);
        } else {
            setUpMultiMediaVideoField(modelSchemaProperty);
            setUpVideoImageCardView();
            if (null != mEditTextCaption) {
                setListenerForCaption();
            }
            if (null != mUploadFromGalleryImage) {
                this.setListenerForVideoSelection(Boolean.FALSE, Boolean.TRUE, mUploadFromGalleryImage);
            }
            if (null != recordFromCameraTextView) {
                this.setListenerForVideoSelection(Boolean.TRUE, Boolean.FALSE, mRecordFromCameraImage);
            }
        }
    }

    /**
     * Before inflation nothing happens. A non-null value is adopted, converting a map through the
     * ObjectMapper, and rendered as editable; a null value resets the field through removeAnswer.
     */
    @Override
    public void updateFormFieldInEditMode() {
        if (null != mViewVideoField && null != getValue()) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerVideo = (MediaAnswer) getValue();
            } else {
                mMediaAnswerVideo = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(false);
        }
        if (null != mViewVideoField && null == getValue()) {
            removeAnswer();
        }
    }

    /**
     * Same flow as edit mode, except that the caption is rendered read-only.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (null != mViewVideoField && null != getValue()) {
            if (getValue() instanceof MediaAnswer) {
                mMediaAnswerVideo = (MediaAnswer) getValue();
            } else {
                mMediaAnswerVideo = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            }
            updateMediaAnswerInLayout(true);
        }
        if (null != mViewVideoField && null == getValue()) {
            removeAnswer();
        }
    }
}
