/*
 * Implements one image answer inside a form: inflates its layout, binds the views, lets the user
 * take a photo or pick one from the gallery, and shows the chosen image with its caption, name,
 * size, coordinates and address. A value is pushed in through the update methods, turned into a
 * MediaAnswer, and passed to updateMediaAnswerInLayout. That method registers the image in the
 * form view's shared media map and list, starts loading or uploading it, fills in the details, and
 * switches between the picker, selected and media-only layouts. Caption typing comes back out
 * through a debounced subject that hands a changed copy of the answer to setValue.
 * commonInitializer must bind the views before anything renders, and the static
 * getValidationStatus checks a value without needing an instance.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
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
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import io.reactivex.subjects.PublishSubject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.callbacks.LabelSource;

import validation.ValidationUtils;

import app.formfields.FormFieldViews;

import app.formui.FormFragment;

import app.chat.actions.LocationCallback;

import app.util.ChatUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;

import util.log.Logger;

import app.ui.outline.RoundedOutlineProvider;

import app.actions.ImagePickerClickListener;

import spans.CustomTypefaceSpan;
import spans.SpannableBuilder;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.liquidplayer.javascript.JSContext;

/**
 * Exposes its current answer, a display name and the field's composite key through
 * BaseMediaInterface, alongside the form-field behaviour it inherits.
 */
public class ImageFormField extends BaseFormField implements BaseMediaInterface {

  /**
   * Carries the caption text typed by the user. It is created once per field and feeds the
   * debounced pipeline set up in addSubjectListener.
   */
  private final PublishSubject<String> subject;
  @BindView(R.id.edittext_caption)
  EditText mEditTextCaption;
  @BindView(R.id.imageview_uploadmedia)
  ImageView mImageView;
  @BindView(R.id.image_upload_from_camera_outside)
  ImageView mClickFromCameraImage;
  @BindView(R.id.image_date_picker_medialibrary)
  ImageView mUploadFromGalleryImage;
  @BindView(R.id.imageview_delete_media)
  ImageView mediaOnlyImage;
  @BindView(R.id.textview_media_name)
  TextView mTextViewMediaName;
  @BindView(R.id.textview_address)
  TextView mTextViewAddress;
  @BindView(R.id.constraintLayout1)
  ConstraintLayout mediaOnlyLayout;
  @BindView(R.id.constraintLayout_selected)
  ConstraintLayout mRelativeLayoutSelected;
  @BindView(R.id.progress_download)
  DownloadProgressView mDownloadProgressView;
  @BindView(R.id.textview_media_formatsize)
  TextView mTextViewMediaFormat;
  @BindView(R.id.constraintLayout_settings_menuview)
  ConstraintLayout mRelativeLayoutUnselected;
  @BindView(R.id.text_upload_from_gallery)
  TextView uploadFromGalleryTextView;
  @BindView(R.id.text_click_from_camera)
  TextView clickFromCameraTextView;
  @BindView(R.id.or_text_view)
  TextView orTextView;
  /**
   * Root of the inflated layout. It stays null until commonInitializer runs, and both update
   * methods do nothing while it is null.
   */
  View mViewImageField;
  /**
   * The answer currently shown, or null when no image is set. Each update call replaces it, and
   * removeAnswer clears it.
   */
  private MediaAnswer mMediaAnswerImage;
  private LayoutInflater mLayoutInflater;
  private String mStringSchemaProperty;
  /**
   * Last address resolved asynchronously from the answer's coordinates. It is reused on a later
   * read-only render when the answer itself carries no address text.
   */
  private String mTempAddress = null;

  public ImageFormField(
      ModelSchemaProperty modelSchemaProperty,
      Object value,
      String mRenderMode,
      FormFragment formFragment,
      Context context) {
    super(modelSchemaProperty, value, mRenderMode, formFragment, context);
    // The subject must exist before addSubjectListener runs, because that method returns early on
    // a null subject and no caption edits would then be handled.
    subject = PublishSubject.create();
    addSubjectListener();
  }

  /**
   * Builds the caption pipeline. Keystrokes are debounced by 300 ms, so typing "a", "ab", "abc"
   * within that window emits only "abc". The result is delivered on the main thread, dropped if it
   * equals the current caption, and otherwise applied as a new value.
   */
  private void addSubjectListener() {
    if (subject == null) {
      return;
    }
    subject
        .debounce(300, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(new Predicate<String>() {
          @Override
          public boolean test(String s) {
            // Text written back into the box by setCaption is echoed through onTextChanged. This
            // filter drops that echo, because it equals the stored caption, so it does not become
            // a new value.
            return !s.equals(mMediaAnswerImage.getCaption());
          }
        })
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(String s) {
            // The caption goes onto a deep copy, so the answer the field currently holds is
            // unchanged until setValue receives the new object.
            MediaAnswer mDraftMediaAnswer =
                FileHelpers.deepCopy(mMediaAnswerImage, MediaAnswer.class);
            mDraftMediaAnswer.setCaption(s);
            setValue(mDraftMediaAnswer);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * Used only in read mode. It blocks both typing and clicks on the caption box.
   */
  private void disableEditText(EditText editText) {
    editText.setEnabled(false);
    editText.setClickable(false);
  }

  private boolean forceDownloadMedia() {
    return false;
  }

  /**
   * True only when the parent fragment allows uploads, the answer has no remote URL, it has a
   * local URI, and it is neither uploading nor marked uploaded. For example, a freshly captured
   * photo with only a local URI qualifies. After it is marked uploaded, it no longer does.
   */
  private boolean forceUploadMedia() {
    return parentFieldFragment.canUploadMedia()
        && mMediaAnswerImage.getUrl() == null
        && mMediaAnswerImage.getLocalUri() != null
        && !mMediaAnswerImage.isUploading()
        && !mMediaAnswerImage.getUploaded();
  }

  /**
   * Validates a value without a field instance. A non-empty value is checked for an image that can
   * still be found. An empty value is checked only for being required.
   */
  public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property,
      JSContext jsContext) {
    ValidationObject validationObject = new ValidationObject();

    // Both null and a value whose string form is empty take the required-field branch below.
    if (value != null && !value.toString().isEmpty()) {
      MediaAnswer token = null;
      // Only a MediaAnswer or a HashMap is turned into a token. Any other non-empty type leaves
      // the token null, both flags false, and the value valid.
      if (value instanceof MediaAnswer) {
        token = (MediaAnswer) value;
      } else if (value instanceof HashMap) {
        token =
            ApplicationFile.getInstance()
                .getObjectMapper()
                .convertValue(value, MediaAnswer.class);
      }

      boolean sinceLocalUriIsNotPresentAndIsBlank =
          false;
      boolean sinceImageCantBeRetrivedFromDevice =
          false;

      if (token != null) {
        // The local file is missing. The value is flagged when a local URI string is still
        // recorded or there is no remote URL to fall back on. A token with a remote URL and no
        // local URI string passes.
        if (!token.isLocalUriExist()) {
          if (ValidationUtils.isNotNull(token.getLocalUriString())
              || ValidationUtils.isNullOrEmpty(token.getUrl())) {
            sinceLocalUriIsNotPresentAndIsBlank = true;
          }
        }
      }
      if (token != null) {
        if (token.isLocalUriExist()) {
          // The local file exists but reports size 0. The same local-URI-or-no-URL test decides
          // whether it counts as unusable.
          if (token.getSize() == 0) {
            if (ValidationUtils.isNotNull(token.getLocalUriString())
                || ValidationUtils.isNullOrEmpty(token.getUrl())) {
              sinceImageCantBeRetrivedFromDevice = true;
            }
          }
        }
      }

      if (sinceLocalUriIsNotPresentAndIsBlank
          || sinceImageCantBeRetrivedFromDevice) {
        // The value is marked for removal as well as invalid, and the message asks the user to add
        // a new image.
        validationObject.setRemoveValue(true);
        validationObject.setValid(false);
        validationObject.setValidationStatus(
            ApplicationFile.getInstance()
                .getLocalizedContext()
                .getString(R.string.added_image_might_not_be_available_on_your_device_try_to_add_a_new_image));
      } else {
        validationObject.setValid(true);
      }
    } else {

      // The field's own required flag is the default. A non-null mandatory flag in the access
      // matrix overrides it, in either direction.
      boolean isRequired = false;
      if (property.isRequiredField() != null) {
        isRequired = property.isRequiredField();
      }
      if (property.getAccessMatrix() != null && property.getAccessMatrix().isMandatory() != null) {
        isRequired = property.getAccessMatrix().isMandatory();
      }

      boolean firstConditionCheck = false;
      // When predicates are present, FormValidator.resolveRequired alone decides, and the flags
      // computed above are ignored.
      if (ValidationUtils.hasItems(property.getPredicates())) {
        if (FormValidator.resolveRequired(property, jsContext)) {
          firstConditionCheck = true;
        }
      } else {
        firstConditionCheck = isRequired;
      }

      if (firstConditionCheck) {

        validationObject.setValid(false);
        validationObject.setValidationStatus(
            ApplicationFile.getInstance()
                .getLocalizedContext()
                .getString(R.string.this_field_mandatory));
      } else {
        validationObject.setValid(true);
      }
    }
    return validationObject;
  }

  /**
   * Chooses which of three layouts is visible. With an answer, the picker is hidden and either the
   * media-only or the selected layout shows. Without one, media-only fields show a default
   * drawable and other fields show the picker. The caption is updated last in both cases.
   */
  private void handleImageViewSize(MediaAnswer mMediaAnswer, boolean isReadOnly) {
    if (ValidationUtils.isNotNull(mMediaAnswer)) {
      mRelativeLayoutUnselected.setVisibility(View.GONE);
      if (FormFieldViews.isMediaOnlyField(modelSchemaProperty, fieldDisplayConfiguration)) {
        mediaOnlyLayout.setVisibility(View.VISIBLE);
        mRelativeLayoutSelected.setVisibility(View.GONE);
      } else {
        mediaOnlyLayout.setVisibility(View.GONE);
        mRelativeLayoutSelected.setVisibility(View.VISIBLE);
      }
    } else {
      mRelativeLayoutSelected.setVisibility(View.GONE);
      // This is set visible before the media-only check. The else branch below hides it again for
      // ordinary fields.
      mediaOnlyLayout.setVisibility(View.VISIBLE);
      mRelativeLayoutUnselected.setVisibility(View.GONE);
      if (FormFieldViews.isMediaOnlyField(modelSchemaProperty, fieldDisplayConfiguration)) {
        if (ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix())) {
          AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
          if (ValidationUtils.hasText(accessMatrix.getDefaultMediaName())) {
            Integer defaultMediaDrawable = null;
            String defaultMediaName = accessMatrix.getDefaultMediaName();
            // Only these two names map to a drawable. Any other name leaves it null, and nothing
            // is loaded into the view.
            switch (defaultMediaName) {
              case "PRIMARYGREENTICK":
                defaultMediaDrawable = R.drawable.primary_green_tick;
                break;
              case "PRIMARYREDALERT":
                defaultMediaDrawable = R.drawable.primary_red_alert;
                break;
            }
            if (ValidationUtils.isNotNull(defaultMediaDrawable)) {
              // Loads the default drawable with memory and disk caching turned off, sized to the
              // screen width and height.
              ImageLoader.with(mediaOnlyImage.getContext())
                  .load(defaultMediaDrawable)
                  .skipMemoryCache(true)
                  .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                  .override( ViewUtilities.getScreenWidth(ApplicationFile.getInstance().getApplicationContext()), ViewUtilities.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                  .into(mediaOnlyImage);
            }
          }
        }
      } else {
        mediaOnlyLayout.setVisibility(View.GONE);
        mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
      }
    }
    setCaption(mMediaAnswer, isReadOnly);
  }

  private void hideProgressAndDownloadAndCancelVisbility() {
    mDownloadProgressView.setVisibility(View.GONE);
  }

  /**
   * Builds a maps query URL from the raw double values. Latitude 12.5 and longitude 77.25 give
   * "...q=loc:12.5,77.25". It is opened with an ACTION_VIEW intent from the field's context.
   */
  private void openGoogleMap(double latitude, double longitude) {
    String geoUri =
        "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
    Intent mapCall = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
    getContext().startActivity(mapCall);
  }

  /**
   * Clears the answer and removes this field's entry from the form's shared media map. The list is
   * rebuilt from the map in map order, so the full-screen gallery no longer offers this image. The
   * labels are then reset and the empty layout is shown.
   */
  private void removeAnswer() {
    mMediaAnswerImage = null;
    LinkedHashMap<String, BaseMediaInterface> mMediaMap =
        parentFieldFragment.getFormView().getMediaMap();
    ArrayList<BaseMediaInterface> mMediaList =
        parentFieldFragment.getFormView().getMediaItems();
    if (ValidationUtils.isNotNull(mMediaMap)
        && mMediaMap.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
      mMediaMap.remove(modelSchemaProperty.getFieldCompositeKey());
      // The list is rebuilt only if it already holds items, and the click listener is removed only
      // when the key was in the map.
      if (ValidationUtils.hasItems(mMediaList)) {
        mMediaList.clear();
        mMediaList.addAll(mMediaMap.values());
      }
      mImageView.setOnClickListener(null);
    }
    mImageView.setColorFilter(null);
    mTextViewMediaName.setText("Name");
    mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));
    mTextViewAddress.setVisibility(View.GONE);
    handleImageViewSize(mMediaAnswerImage, false);
    hideProgressAndDownloadAndCancelVisbility();
  }

  /**
   * Read-only mode clears and hides the caption box. Any stored caption, however, makes it visible
   * again and fills it, even in read-only mode.
   */
  private void setCaption(MediaAnswer mMediaAnswer, boolean isReadOnly) {
    if (ValidationUtils.isNotNull(mMediaAnswer)) {

      if (isReadOnly) {
        mEditTextCaption.setText("");
        mEditTextCaption.setVisibility(View.GONE);
      } else {
        mEditTextCaption.setVisibility(View.VISIBLE);
      }

      if(ValidationUtils.hasText(mMediaAnswer.getCaption())) {
        // Text is written only when it differs from what is already shown, so echoed values do not
        // reset the text or cursor while the user types. The cursor is then moved to the end.
        if (!mEditTextCaption.getText().toString().equals(mMediaAnswer.getCaption())) {
          mEditTextCaption.setVisibility(View.VISIBLE);
          mEditTextCaption.setText(mMediaAnswer.getCaption());
          mEditTextCaption.setSelection(mEditTextCaption.length());
        }
      }
    } else {
      mEditTextCaption.setText("");
      mEditTextCaption.setVisibility(View.GONE);
    }
  }

  /**
   * On tap, registers the answer in the media map under the field key and rebuilds the list. It
   * then opens the full-screen gallery at this image, with the view as the shared element. The
   * label is the form's localised name when a form exists, otherwise the field title.
   */
  private void setClickListenerForOpen(
      MediaAnswer mediaAnswer,
      ModelFormAnswer mFormAnswer,
      ModelForm mForm,
      LinkedHashMap<String, BaseMediaInterface> mMediaMap,
      ArrayList<BaseMediaInterface> mMediaList) {
    mImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mediaAnswer != null) {
          if (mForm != null) {
            mMediaMap.put(
                modelSchemaProperty.getFieldCompositeKey(),
                new BaseMediaObject(
                    modelSchemaProperty.getFieldCompositeKey(),
                    mediaAnswer,
                    mForm.getLocalisedName()));
          } else {
            mMediaMap.put(
                modelSchemaProperty.getFieldCompositeKey(),
                new BaseMediaObject(
                    modelSchemaProperty.getFieldCompositeKey(),
                    mediaAnswer,
                    modelSchemaProperty.getLocalisedTitle()));
          }
          mMediaList.clear();
          mMediaList.addAll(mMediaMap.values());

          // Gives the image a fixed transition name before the gallery starts, so the
          // shared-element transition can match it.
          mImageView.setTransitionName("imageMain");

          GalleryInFullScreenActivity.start(
              mediaAnswer,
                  ValidationUtils.isNotNull(mForm) ? mForm.getGroupId() : null,
              null,
              mMediaList,
              mFormAnswer.getAnswerId(),
              mImageView,
              (Activity) getContext());
        } else {
          // Shown when the listener was set up with a null answer.
          Toast.makeText(
              getContext(), getContext().getString(R.string.no_image_selected), Toast.LENGTH_SHORT)
              .show();
        }
      }
    });
  }

  /**
   * Every text change is forwarded to the subject, but only while an answer exists. Without an
   * image, caption typing is ignored.
   */
  private void setListenerForCaption() {
    mEditTextCaption.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mMediaAnswerImage != null && subject != null) {
          subject.onNext(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * The ImageView parameter hides the field of the same name, so the listener goes on the camera
   * or gallery icon that was passed in, not on the preview.
   */
  private void setListenerForImageSelection(Boolean fromCamera, Boolean fromGallery, ImageView mImageView) {

    mImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // If serialising the schema property fails, the error is printed and the previous string
          // is kept.
          mStringSchemaProperty =
              ApplicationFile.getInstance()
                  .getObjectMapper()
                  .writeValueAsString(modelSchemaProperty);
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }

        // Records this field's key and fragment on the form view before any picker opens.
        parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());

        parentFieldFragment.getFormView().setSelectedItem(parentFieldFragment);

            // The schema's no-auto-dismiss flag applies only to the camera. Gallery picks always
            // pass false.
            boolean disableAutoDismissCameraView = false;
            if (fromCamera) {
              disableAutoDismissCameraView =
                  modelSchemaProperty.isShouldNotAutoDismissCameraView();
            }
            boolean enforceCameraFlash = modelSchemaProperty.getEnforceCameraFlash();
            MultimediaConfig mMultimediaConfig = modelSchemaProperty.getMultimediaConfig();
            // When location is mandatory, picking goes through the parent fragment instead. The
            // flash, auto-dismiss and multimedia settings read above are not passed on that path.
            if (ValidationUtils.isNotNull(modelSchemaProperty.isLocationMandatory())
                && ValidationUtils.isTrue(modelSchemaProperty.isLocationMandatory())) {
          parentFieldFragment.pickMediaWithLocation(fromCamera, fromGallery);
        } else {
          // Opens the picker immediately through onClick(null).
          new ImagePickerClickListener(
              (Activity)
                  ViewUtilities.unwrapBaseContext(getContext()),
              fromCamera,
              enforceCameraFlash,
              disableAutoDismissCameraView,
              fromGallery,
              true,
              ChatListFragment.maxRecipients,
              "FREESTYLE",
              mMultimediaConfig,
              new LabelSource() {
                @Override
                public String getText() {
                  // Storage path label in the form "<formId>/<folderName>". For example, form id
                  // 42 and folder "photos" give "42/photos". It is null when there is no form view
                  // or form.
                  if (parentFieldFragment.getFormView() != null) {
                    ModelForm mForm = parentFieldFragment.getFormView().getForm();
                    if (mForm != null) {
                      return mForm.getFormId().toString() + "/" + modelSchemaProperty.getFolderName();
                    }
                  }
                  return null;
                }

                @Override
                public void bind(Object result) {
                  // The picked result goes to the form view rather than to this field directly.
                  parentFieldFragment.getFormView().storeResult(result);
                }
              })
              .onClick(null);
        }
      }
    });
  }

  /**
   * Fills the name and size line, then the address line, which has three cases: the answer's own
   * address, a cached address in read-only mode, or coordinates with an address fetched in the
   * background. A latitude or longitude of exactly 0 is treated as absent throughout.
   */
  private void setMediaInformation(MediaAnswer mediaAnswer, boolean isReadOnly) {
    // The name line changes only when both name and display size are present. Otherwise the
    // previous text stays.
    if (ValidationUtils.isNotNull(mediaAnswer.getName()) && ValidationUtils.isNotNull(mediaAnswer.getDisplaySize())) {
      mTextViewMediaName.setText(mediaAnswer.getName());
      // Produces "<size> <bullet> <EXT>", where EXT is the upper-cased extension of the media
      // name.
      mTextViewMediaFormat.setText(
          mediaAnswer.getDisplaySize()
              + " "
              + getContext().getString(R.string.bullet)
              + " "
              + FileUtils.getExtension(mediaAnswer.getName()).toUpperCase());
    }
    if (ValidationUtils.hasText(mediaAnswer.getAddress())) {
      SpannableBuilder span = new SpannableBuilder();
      if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {
        if (mediaAnswer.getLatitude() != 0 && mediaAnswer.getLongitude() != 0) {
          // "###.###" keeps at most three decimals and drops trailing zeros. Longitude 77.59461
          // shows as "77.595", and latitude 12.3 as "12.3".
          span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
              .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()))
              .append(" ")
              .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()))
              .popSpan()
              .append(" ");
        }
      }
      span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
          .pushSpan(new UnderlineSpan())
          .append(mediaAnswer.getAddress())
          .popSpan()
          .popSpan();
      mTextViewAddress.setText(span.build());
      mTextViewAddress.setVisibility(View.VISIBLE);
    } else if (ValidationUtils.hasText(mTempAddress) && isReadOnly) {
      SpannableBuilder span = new SpannableBuilder();
      if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {
        if (mediaAnswer.getLatitude() != 0 && mediaAnswer.getLongitude() != 0) {
          span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
              .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()))
              .append(" ")
              .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()))
              .popSpan()
              .append(" ");
        }
      }
      span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
          .pushSpan(new UnderlineSpan())
          .append(mTempAddress)
          .popSpan()
          .popSpan();
      mTextViewAddress.setText(span.build());
      // In this branch and the next, the address view is made visible only in READ render mode. In
      // other modes, its visibility is left as it was.
      if (getRenderMode().equals("READ")) {
        mTextViewAddress.setVisibility(View.VISIBLE);
      }
    } else {
      // With no address text but real coordinates, the coordinates are shown straight away and the
      // address is requested. If geo-coordinates are turned off, the text is empty until the
      // address arrives.
      if (mediaAnswer.getLatitude() != 0 && mediaAnswer.getLongitude() != 0) {
        SpannableBuilder span = new SpannableBuilder();

        if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {
          if (mediaAnswer.getLatitude() != 0 && mediaAnswer.getLongitude() != 0) {
            span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()))
                .append(" ")
                .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()))
                .popSpan()
                .append(" ");
          }
        }
        mTextViewAddress.setText(span.build());
        if (getRenderMode().equals("READ")) {
          mTextViewAddress.setVisibility(View.VISIBLE);
        }

        // Resolve the address for the coordinates and show it on the main thread
        parentFieldFragment.fetchAddress(mediaAnswer.getLatitude(), mediaAnswer.getLongitude(),
            new LocationCallback() {
              @Override
              public void onLocationPicked(
                  String address, double latitude, double longitude) {
                // The callback is not assumed to run on the main thread, so the view update and
                // the cache write are posted to the main looper.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    // The resolved address is cached in the field, so a later read-only render can
                    // show it without fetching again.
                    mTempAddress = address;
                    SpannableBuilder span = new SpannableBuilder();
                    if (modelSchemaProperty.showGeoCoordinates() != null && modelSchemaProperty.showGeoCoordinates()) {
                      if (mediaAnswer.getLatitude() != 0 && mediaAnswer.getLongitude() != 0) {
                        span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                            .append("Long: " + new DecimalFormat("###.###").format(mediaAnswer.getLongitude()))
                            .append(" ")
                            .append("Lat: " + new DecimalFormat("###.###").format(mediaAnswer.getLatitude()))
                            .popSpan()
                            .append(" ");
                      }
                    }
                    span.pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif", Typeface.NORMAL)))
                        .pushSpan(new UnderlineSpan())
                        .append(mTempAddress)
                        .popSpan()
                        .popSpan();
                    mTextViewAddress.setText(span.build());
                    if (getRenderMode().equals("READ")) {
                      mTextViewAddress.setVisibility(View.VISIBLE);
                    }
                  }
                });
              }
            });
      }
    }
    // The listener is always set, but a tap opens maps only when both coordinates are non-zero.
    mTextViewAddress.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mediaAnswer.getLatitude() != 0 && mediaAnswer.getLongitude() != 0) {
          openGoogleMap(mediaAnswer.getLatitude(), mediaAnswer.getLongitude());
        }
      }
    });
  }

  /**
   * On API 21 and above, clips the preview and the media-only image to a rounded outline.
   */
  private void setUpImageCardView() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mImageView.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
      mImageView.setClipToOutline(true);
      mediaOnlyImage.setOutlineProvider(new RoundedOutlineProvider(0, 4, 0));
      mediaOnlyImage.setClipToOutline(true);
    }
  }

  /**
   * In READ mode, hides the picker and shows the address only if it already has text. In all
   * modes, the progress view is hidden and the preview keeps no saved view state. When the file
   * picker is disabled, only the camera option is left.
   */
  private void setUpMultiMediaImageLayout(ModelSchemaProperty modelSchemaProperty) {
    if (getRenderMode().equals("READ")) {
      mRelativeLayoutUnselected.setVisibility(View.GONE);
      if (ValidationUtils.hasText(mTextViewAddress.getText().toString())) {
        mTextViewAddress.setVisibility(View.VISIBLE);
      } else {
        mTextViewAddress.setVisibility(View.GONE);
      }
    }
    // Stops Android from saving and restoring the preview's own view state, so what it shows comes
    // only from the current answer.
    mImageView.setSaveEnabled(false);
    hideProgressAndDownloadAndCancelVisbility();

    if (modelSchemaProperty.isDisableFilepicker() != null &&
        modelSchemaProperty.isDisableFilepicker()) {
      mUploadFromGalleryImage.setVisibility(View.GONE);
      uploadFromGalleryTextView.setVisibility(View.GONE);
      orTextView.setVisibility(View.GONE);
      // Relabels the camera option once the gallery choice and the "or" text are hidden.
      clickFromCameraTextView.setText(R.string.camera_only_image_capture);
    }
  }

  /**
   * Main refresh for a non-null answer. It tags the answer with the field key and registers it in
   * the form's media map. It then starts the image load, and an upload if needed, shows or hides
   * progress, and fills the details and layouts. isFromReadMode is passed on to the details and
   * caption handling.
   */
  private void updateMediaAnswerInLayout(boolean isFromReadMode) {
    if (mMediaAnswerImage == null) {
      return;
    }

    mMediaAnswerImage.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());

    LinkedHashMap<String, BaseMediaInterface> mMediaMap = null;
    ArrayList<BaseMediaInterface> mMediaList = null;
    ModelFormAnswer mFormAnswer = null;
    ModelForm mForm = null;
    if (ValidationUtils.isNotNull(parentFieldFragment)
        && ValidationUtils.isNotNull(parentFieldFragment.getFormView())) {
      ModelFormAnswer formAnswer = parentFieldFragment.getFormView().getFormAnswer();
      mFormAnswer = formAnswer;
      mForm = parentFieldFragment.getFormView().getForm();
      mMediaMap = parentFieldFragment.getFormView().getMediaMap();
      mMediaList = parentFieldFragment.getFormView().getMediaItems();
      // The map is keyed by the field's composite key, so a refresh replaces this field's earlier
      // entry instead of adding a second one.
      if (mMediaMap != null) {
        if (mForm != null) {
          mMediaMap.put(
              modelSchemaProperty.getFieldCompositeKey(),
              new BaseMediaObject(
                  modelSchemaProperty.getFieldCompositeKey(),
                  mMediaAnswerImage,
                  mForm.getLocalisedName()));
        } else {
          mMediaMap.put(
              modelSchemaProperty.getFieldCompositeKey(),
              new BaseMediaObject(
                  modelSchemaProperty.getFieldCompositeKey(),
                  mMediaAnswerImage,
                  modelSchemaProperty.getLocalisedTitle()));
        }
      }
      // As in removeAnswer, the list is rebuilt from the map only when it already holds items.
      if (ValidationUtils.hasItems(mMediaList)) {
        mMediaList.clear();
        if (mMediaMap != null) {
          mMediaList.addAll(mMediaMap.values());
        }
      }

      if (FormFieldViews.isMediaOnlyField(modelSchemaProperty, fieldDisplayConfiguration)) {
        // Media-only fields are marked downloaded. A temporary media object is then built with the
        // logged-in user's id and name, and its answer is flagged as fetched for the download
        // queue before loading.
        mMediaAnswerImage.setDownloaded(true);
        BaseMediaObject mTempMediaObject = new BaseMediaObject(ApplicationFile.getInstance().getSession().getLoggedInUserId().toString(), mMediaAnswerImage,
            ApplicationFile.getInstance().getSession().getLoggedInUserName());
        MediaAnswer answer = mTempMediaObject.getMediaAnswer();
        answer.setFetchedMediaDownloadQueue(true);
        ChatUtils.getInstance()
            .loadMedia(
                mFormAnswer,
                mMediaAnswerImage,
                mDownloadProgressView,
                mediaOnlyImage,
                    ValidationUtils.isNotNull(mForm) ? mForm.getGroupId() : null,
                null,
                mMediaList,
                mFormAnswer.getAnswerId(),
                new ChatUtils.MediaLoadCallback() {
                  @Override
                  public boolean shouldForceUpload() {
                    // The upload check is re-run whenever the loader asks, so it reflects the
                    // answer's state at that time rather than when the callback was created.
                    return forceUploadMedia();
                  }

                  @Override
                  public ModelFormAnswer getFormAnswer() {
                    return formAnswer;
                  }
                });
      } else {
        ChatUtils.getInstance()
            .loadMedia(
                mFormAnswer,
                mMediaAnswerImage,
                mDownloadProgressView,
                mImageView,
                    ValidationUtils.isNotNull(mForm) ? mForm.getGroupId() : null,
                null,
                mMediaList,
                mFormAnswer.getAnswerId(),
                new ChatUtils.MediaLoadCallback() {
                  @Override
                  public boolean shouldForceUpload() {
                    return forceUploadMedia();
                  }

                  @Override
                  public ModelFormAnswer getFormAnswer() {
                    return formAnswer;
                  }
                });

        // Each forced upload gets a fresh random local media id before ChatUtils uploads it with
        // the progress view.
        if (forceUploadMedia()) {
          mMediaAnswerImage.setLocalMediaId(UUID.randomUUID().toString());
          ChatUtils.getInstance().uploadMedia(mMediaAnswerImage, mDownloadProgressView, mFormAnswer);
        }
        if (forceDownloadMedia()) {
          mMediaAnswerImage.setLocalMediaId(UUID.randomUUID().toString());
          ChatUtils.getInstance().downloadMedia(mMediaAnswerImage, mDownloadProgressView, mFormAnswer);
        }
      }

    }

    // When the local file exists, the preview replaces the progress view and becomes tappable. The
    // map, list, form and answer passed in may be null when there is no parent form view.
    if (FileUtils.fileExists(mMediaAnswerImage.getLocalUri())) {
      mDownloadProgressView.setVisibility(View.GONE);
      mImageView.setVisibility(View.VISIBLE);
      setClickListenerForOpen(mMediaAnswerImage, mFormAnswer, mForm, mMediaMap, mMediaList);
    }

    // This runs after the possible hide above, so an upload in progress keeps the progress view
    // visible.
    if (mMediaAnswerImage.isUploading()) {
      mDownloadProgressView.setVisibility(View.VISIBLE);
    }

    // In edit mode every refresh stamps the client time. When the answer has no coordinates yet, it
    // also fills in the device's last known coordinates and address when they are available.
    if (getRenderMode().equals("EDIT")) {
      mMediaAnswerImage.setClientTimestamp(System.currentTimeMillis());
      // Coordinates of exactly (0, 0) count as missing. Filling them here, before
      // setMediaInformation, lets the same pass display them. An existing address is overwritten
      // only when the last known address has text.
      if (ValidationUtils.isNotNull(parentFieldFragment)
          && mMediaAnswerImage.getLatitude() == 0 && mMediaAnswerImage.getLongitude() == 0) {
        Location location = parentFieldFragment.getLastLocation();
        if (ValidationUtils.isNotNull(location)) {
          mMediaAnswerImage.setLatitude(location.getLatitude());
          mMediaAnswerImage.setLongitude(location.getLongitude());
        }
        String address = parentFieldFragment.getLastAddress();
        if (ValidationUtils.hasText(address)) {
          mMediaAnswerImage.setAddress(address);
        }
      }
    }

    // Details come before handleImageViewSize, which then sets the layouts and the caption for the
    // same answer.
    setMediaInformation(mMediaAnswerImage, isFromReadMode);
    handleImageViewSize(mMediaAnswerImage, isFromReadMode);
  }

  /**
   * Runs the inherited setup first, then inflates the image layout into this view and binds the
   * annotated views to it. Every method that touches those views depends on this having run.
   */
  @Override
  public void commonInitializer() {
    super.commonInitializer();
    mLayoutInflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mViewImageField =
        mLayoutInflater.inflate(R.layout.tab_form_image_editmode, ImageFormField.this);
    ButterKnife.bind(this, mViewImageField);
  }

  @Override
  public MediaAnswer getMediaAnswer() {
    return mMediaAnswerImage;
  }

  /**
   * Uses the same label as the media map entries: the form's localised name when a form exists,
   * otherwise the field title.
   */
  @Override
  public String getName() {
    ModelForm mForm = parentFieldFragment.getFormView().getForm();
    return ValidationUtils.isNotNull(mForm) ? mForm.getLocalisedName() : modelSchemaProperty.getLocalisedTitle();
  }

  /**
   * The same composite key is used for this field's media map entry and for the answer's field key
   * name.
   */
  @Override
  public String getUniqueId() {
    return modelSchemaProperty.getFieldCompositeKey();
  }

  @Override
  public void initializeFormFieldInEditMode() {
    // Binding must happen before rendering, because rendering sets listeners on the bound views.
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {
    commonInitializer();
    renderWithRespectToMode(true);
  }

  /**
   * Two nulls are equal, and a single null is not. A HashMap on either side is first turned into a
   * MediaAnswer, so a map and an object can be compared. The final test uses the equals method of
   * whatever types remain.
   */
  @Override
  public boolean isSameValue(Object firstToken, Object secondToken) {
    if (firstToken == null && secondToken == null) {
      return true;
    }
    if (firstToken == null || secondToken == null) {
      return false;
    }

    if (firstToken instanceof HashMap) {
      firstToken =
          ApplicationFile.getInstance()
              .getObjectMapper()
              .convertValue(firstToken, MediaAnswer.class);
    }

    if (secondToken instanceof HashMap) {
      secondToken =
          ApplicationFile.getInstance()
              .getObjectMapper()
              .convertValue(secondToken, MediaAnswer.class);
    }

    return firstToken.equals(secondToken);
  }

  /**
   * @param isReadMode isInViewOnlyMode
   */
  @Override
  public void renderWithRespectToMode(boolean isReadMode) {
    // Both modes set up the layout and the rounded outline. Read mode then locks the caption box.
    // Edit mode wires the caption watcher and the camera (true, false) and gallery (false, true)
    // pickers, checking that each view was bound first.
    if (isReadMode) {
      setUpMultiMediaImageLayout(modelSchemaProperty);
      setUpImageCardView();
      disableEditText(mEditTextCaption);
    } else {
      setUpMultiMediaImageLayout(modelSchemaProperty);
      setUpImageCardView();
      if (mEditTextCaption != null) {
        setListenerForCaption();
      }
      if (mClickFromCameraImage != null) {
        setListenerForImageSelection(Boolean.TRUE, Boolean.FALSE, mClickFromCameraImage);
      }
      if (mUploadFromGalleryImage != null) {
        setListenerForImageSelection(Boolean.FALSE, Boolean.TRUE, mUploadFromGalleryImage);
      }
    }
  }

  @Override
  public void updateFormFieldInEditMode() {
    // Debug log of the field key and its current value on every edit-mode update.
    Logger.debugWithTag("WHYWHYWHY", "imagefield updateFormFieldInEditMode " + modelSchemaProperty.getFieldCompositeKey() + " " + getValue());
    if (mViewImageField != null) {
      // A MediaAnswer is used as is, so later changes such as the client timestamp land on that
      // same object. A String is treated as a remote URL with its MIME type guessed. Anything
      // else, such as a map, is converted with the ObjectMapper.
      if (getValue() != null) {
        if (getValue() instanceof MediaAnswer) {
          mMediaAnswerImage = (MediaAnswer) getValue();
        } else if (getValue() instanceof String) {
          String mUrl = (String) getValue();
          mMediaAnswerImage = new MediaAnswer();
          mMediaAnswerImage.setContentType(FileUtils.getMimeType(mUrl));
          mMediaAnswerImage.setUrl(mUrl);
        } else {
          mMediaAnswerImage =
              ApplicationFile.getInstance()
                  .getObjectMapper()
                  .convertValue(getValue(), MediaAnswer.class);
        }
        updateMediaAnswerInLayout(false);
      }
    }

    if (mViewImageField != null) {
      // A null value clears the field through removeAnswer, but only once the view has been
      // inflated.
      if (getValue() == null) {
        removeAnswer();
      }
    }
  }

  /**
   * Follows the same steps as the edit-mode update, except the refresh runs with the read flag
   * set. That flag changes how the caption and the cached address are handled.
   */
  @Override
  public void updateFormFieldInReadOnlyMode() {
    if (mViewImageField != null) {
      if (getValue() != null) {
        if (getValue() instanceof MediaAnswer) {
          mMediaAnswerImage = (MediaAnswer) getValue();
        } else if (getValue() instanceof String) {
          String mUrl = (String) getValue();
          mMediaAnswerImage = new MediaAnswer();
          mMediaAnswerImage.setContentType(FileUtils.getMimeType(mUrl));
          mMediaAnswerImage.setUrl(mUrl);
        } else {
          mMediaAnswerImage =
              ApplicationFile.getInstance()
                  .getObjectMapper()
                  .convertValue(getValue(), MediaAnswer.class);
        }
        updateMediaAnswerInLayout(true);
      }
    }

    // As in edit mode, a null value resets the field only after inflation.
    if (mViewImageField != null) {
      if (getValue() == null) {
        removeAnswer();
      }
    }
  }
}
