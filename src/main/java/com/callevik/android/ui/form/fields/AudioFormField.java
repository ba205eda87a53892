/*
 * Provides a form field where the user records audio from the microphone or picks an audio file,
 * then sees its name, size and caption and can open it in a full-screen gallery. The answer is
 * held in mMediaAnswerAudio: new values go to the base class through setValue, and the update
 * methods read getValue back, turn a HashMap into a MediaAnswer and redraw through
 * updateMediaAnswerInLayout. That method also puts the answer into the form view's shared media
 * map and list and hands it to the media manager for transfer. Caption edits pass through a
 * debounced PublishSubject, which stores a copy of the answer with the new caption as the value.
 * The initialize methods call commonInitializer first, so the layout is inflated and bound before
 * any view is used.
 */
package com.callevik.android.ui.form.fields;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import app.formui.FormFragment;

import app.util.ChatUtils;
import app.util.FileUtils;
import app.util.PermissionCallback;
import app.util.PermissionUtils;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import validation.ValidationUtils;

import org.liquidplayer.javascript.JSContext;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AudioFormField extends BaseFormField implements BaseMediaInterface
{
    /**
     * Used as the suffix of the temp path, the file name on disk and the display name of each new
     * recording.
     */
    private static final String AUDIO_EXTENSION = "mp3";
    @BindView(R.id.record_audio_image_view)
    ImageView mRecordAudioImage;
    @BindView(R.id.image_view_audio)
    ImageView mImageViewAudio;
    @BindView(R.id.upload_from_gallery_image_view)
    ImageView mUploadFromGalleryImage;
    /**
     * Holds a recorder only while a recording is active; it is null otherwise, so stopRecording
     * skips the recorder calls when nothing is recording.
     */
    private MediaRecorder mMediaRecorder = null;
    @BindView(R.id.text_view_media_name)
    TextView mTextViewMediaName;
    @BindView(R.id.text_view_media_format)
    TextView mTextViewMediaFormat;
    /**
     * Absolute path of the current recording: set when recording starts and read again when it
     * stops to build the MediaAnswer.
     */
    private String mStringFileName;
    /**
     * Exists only while audio plays; pausePlaying releases and nulls it, so the next tap in onPlay
     * goes to startPlaying and starts from the beginning.
     */
    private MediaPlayer mMediaPlayer;
    private SeekBar mSeekBar;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * field; it runs mRunnable for seek bar updates.
     */
    private final Handler mHandler = new Handler();
    private boolean mIsPlaying = false;
    /**
     * The field's current answer, taken from getValue in the update methods and cleared by
     * removeAnswer; caption handling, transfer and playback all read it.
     */
    private MediaAnswer mMediaAnswerAudio;
    private LayoutInflater mLayoutInflater;

    /**
     * Copies the player position into the seek bar, then reposts itself through updateSeekBar,
     * which gives a one-second update loop that stops when callbacks are removed or the player is
     * null.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            if (mMediaPlayer != null) {

                int currentPosition = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(currentPosition);
                updateSeekBar();
            }
        }
    };
    @BindView(R.id.download_progress)
    DownloadProgressView mDownloadProgressView;
    @BindView(R.id.relative_layout_unselected)
    ConstraintLayout mRelativeLayoutUnselected;
    @BindView(R.id.relative_layout_selected)
    ConstraintLayout mRelativeLayoutSelected;
    @BindView(R.id.text_view_upload_from_gallery)
    TextView uploadFromGalleryTextView;
    @BindView(R.id.text_view_or)
    TextView orTextView;
    /**
     * The view returned when the layout is inflated into this field; it stays null until
     * commonInitializer runs, and the update methods check it before touching any view.
     */
    View mViewAudioField;
    @BindView(R.id.edit_text_caption)
    EditText mEditTextCaption;
    /**
     * Caption text stream, fed by the caption watcher and by removeAnswer and consumed by the
     * subscription made in the constructor.
     */
    private final PublishSubject<String> subject = PublishSubject.create();

    /**
     * The caption subscription is made here, once per field, before either initialize method runs.
     */
    public AudioFormField(ModelSchemaProperty formField, Object fieldAnswer, String renderMode, FormFragment fragment, Context context) {
        super(formField, fieldAnswer, renderMode, fragment, context);
        addSubjectListener();
    }

    /**
     * Keystrokes within 300 ms collapse into one emission: typing "a", "ab", "abc" quickly yields
     * only "abc" 300 ms after the last key, and distinctUntilChanged then drops the same text if
     * it comes again. Results are handled on the main thread.
     */
    private void addSubjectListener() {
        if (subject == null) {
            return;
        }
        subject
                .debounce(300,TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        if (mMediaAnswerAudio == null) {
                            return;
                        }
                        // The caption goes on a deep copy, which becomes the new field value, so
                        // the held answer is not changed in place before setValue runs.
                        MediaAnswer mediaAnswer = FileHelpers.deepCopy(mMediaAnswerAudio, MediaAnswer.class);

                        mediaAnswer.setCaption(s);
                        setValue(mediaAnswer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Prefers the localised name of the enclosing form and falls back to the property's localised
     * title when there is no form.
     */
    @Override
    public String getName()
    {
        ModelForm currentForm = parentFieldFragment.getFormView().getForm();
        if (ValidationUtils.isNotNull(currentForm))
        {
            return currentForm.getLocalisedName();
        }
        return modelSchemaProperty.getLocalisedTitle();
    }

    private void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
    }

    @Override
    public MediaAnswer getMediaAnswer()
    {
        return mMediaAnswerAudio;
    }

    /**
     * For an empty value, decides whether the field is required and fails when it is. For a value
     * that is present, it fails and marks the value for removal when the referenced audio is
     * missing or empty on the device.
     */
    public static ValidationObject getValidationStatus(Object value,ModelSchemaProperty modelSchemaProperty,JSContext jsContext) {
        ValidationObject validationObject= new ValidationObject();
        boolean isRequired=false;
        if (value == null || value.toString().isEmpty())
        {
            // A null isRequiredField counts as false; only an explicit true gives true.
            boolean requiredField = modelSchemaProperty.isRequiredField()!=null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() :false;
            // A non-null mandatory flag in the access matrix overrides the property: mandatory
            // false with isRequiredField true yields not required.
            isRequired= modelSchemaProperty.getAccessMatrix()!=null && modelSchemaProperty.getAccessMatrix().isMandatory()!=null ?  modelSchemaProperty.getAccessMatrix().isMandatory() : requiredField;
            // When predicates exist, FormValidator decides, overriding both the access matrix and
            // the property flag.
            if (ValidationUtils.hasItems(modelSchemaProperty.getPredicates())){
                isRequired= FormValidator.resolveRequired(modelSchemaProperty,jsContext);
            }
            if (isRequired)
            {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            }
            else
                validationObject.setValid(true);
        }
        else
        {
            // A value that is neither a MediaAnswer nor a HashMap leaves mediaAnswer null, so both
            // checks below are false and the value passes.
            MediaAnswer mediaAnswer = null;
            if (value instanceof MediaAnswer)
                mediaAnswer = (MediaAnswer) value;
            else if (value instanceof HashMap)
                mediaAnswer= ApplicationFile.getInstance().getObjectMapper().convertValue(value,MediaAnswer.class);

            // Missing: the answer points somewhere (a local path or a valid URL) but no local file
            // exists, for example a recording deleted from storage after it was saved.
            boolean isContentMissing = mediaAnswer != null && !mediaAnswer.isLocalUriExist() &&
                    (ValidationUtils.isNotNull(mediaAnswer.getLocalUriString()) || ValidationUtils.isValidUrl(mediaAnswer.getUrl()));

            // Empty: the local file exists but the answer's recorded size is 0 while it still has
            // a path or URL.
            boolean isContentEmpty = mediaAnswer != null && mediaAnswer.isLocalUriExist() && mediaAnswer.getSize() == 0
                    && (ValidationUtils.isNotNull(mediaAnswer.getLocalUriString()) || ValidationUtils.isValidUrl(mediaAnswer.getUrl()));

            boolean mIsAudioAdded = isContentMissing || isContentEmpty;

            if (mIsAudioAdded){
                // Asks the caller to drop the stored value as well as reporting it as invalid.
                validationObject.setRemoveValue(true);
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.added_audio_might_not_be_available_on_your_device_try_to_add_a_new_audio));
            }
            else{
                validationObject.setValid(true);
            }
        }
        return validationObject;
    }

    /**
     * Shows the selected layout when there is an answer and the unselected one when there is none,
     * then applies the caption rules.
     */
    private void handleImageViewSize(MediaAnswer mediaAnswer,boolean hideCaption) {
        if (ValidationUtils.isNotNull(mediaAnswer))
        {
            mRelativeLayoutUnselected.setVisibility(View.GONE);
            mRelativeLayoutSelected.setVisibility(View.VISIBLE);
        }
        else
        {
            mRelativeLayoutUnselected.setVisibility(View.VISIBLE);
            mRelativeLayoutSelected.setVisibility(View.GONE);
        }
        setCaption(mediaAnswer,hideCaption);
    }

    private void hideProgressAndDownloadAndCancelVisbility() {

        mDownloadProgressView.setVisibility(View.GONE);

    }

    /**
     * isPlaying is the state before the tap: false starts or resumes playback and shows the seek
     * bar instead of the file name; true reverses this and pauses. The view must contain
     * image_view and text_view_attachment_file_name, and mSeekBar must be set.
     */
    private void onPlay(View view,MediaAnswer mediaAnswer, boolean isPlaying)
    {
        ImageView imageViewPlay = view.findViewById(R.id.image_view);
        if (!isPlaying) {
            //currently MediaPlayer is not playing audio
            imageViewPlay.setImageResource(R.drawable.ic_pause_black_48dp);

            if (mMediaPlayer == null) {
                startPlaying(view,mediaAnswer); //start from beginning
            } else {
                resumePlaying(view,mediaAnswer); //resume the currently paused MediaPlayer
            }
            TextView textViewAudioFile = view.findViewById(R.id.text_view_attachment_file_name);
            textViewAudioFile.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.VISIBLE);
        } else {
            //pause the MediaPlayer
            imageViewPlay.setImageResource(R.drawable.ic_play_arrow_black_48dp);
            TextView textViewAudioFile = view.findViewById(R.id.text_view_attachment_file_name);
            textViewAudioFile.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.GONE);
            pausePlaying();
        }
    }

    /**
     * The record button toggles: the first tap picks a new path and starts recording, the second
     * stops it, closes the dialog and stores a new MediaAnswer as the value. The close button
     * stops any recording and dismisses the dialog without setting a value.
     */
    private void openDialogFragmentForAudioRecord(ModelSchemaProperty modelSchemaProperty) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.layout_record_audio);
        final FloatingActionButton btnRecord = dialog.findViewById(R.id.button_record_audio);
        FloatingActionButton btnClose = dialog.findViewById(R.id.button_close_dialog);
        // A one-element array lets the click listener flip the flag, since a captured local must
        // be effectively final.
        final boolean[] isAudioRecording = {false};
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
                dialog.dismiss();
            }
        });
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Chronometer mChronometer = dialog.findViewById(com.callevik.policeERP.R.id.chronometer);
                isAudioRecording[0] = !isAudioRecording[0];
                if (isAudioRecording[0]) {
                    // A new UUID per recording gives each file its own name, so earlier recordings
                    // are not overwritten.
                    final String fileNameMedia = UUID.randomUUID().toString();
                    File folder = FileUtils.getTempFile("."+AUDIO_EXTENSION);
                    // The path must be set before recordAudio, because startRecording passes it to
                    // setOutputFile.
                    mStringFileName = folder.getAbsolutePath()+"/"+fileNameMedia+"."+AUDIO_EXTENSION;
                }
                recordAudio(isAudioRecording[0]);

                if (isAudioRecording[0]) {
                    btnRecord.setImageResource(R.drawable.ic_stop_black_48dp);
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mChronometer.start();
                } else {
                    btnRecord.setImageResource(R.drawable.ic_mic_black_48dp);
                    mChronometer.stop();
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    dialog.dismiss();
                    // The recorder was stopped and released just above, so length() reads the
                    // finished file; a file that was never written gives 0.
                    File fileLocal = new File(mStringFileName);
                    MediaAnswer mediaAnswer = new MediaAnswer();
                    mediaAnswer.setLocalUri(mStringFileName);
                    // The display name is stamped with the current milliseconds and is separate
                    // from the UUID name used on disk.
                    mediaAnswer.setName("AUDIO-"+ System.currentTimeMillis()+"."+AUDIO_EXTENSION);
                    mediaAnswer.setContentType(FileUtils.getMimeType(mStringFileName));
                    mediaAnswer.setSize(fileLocal.length());

                    setValue(mediaAnswer);
                }
            }
        });
        dialog.show();
        // With cancel disabled, back or outside taps cannot close the dialog; only the buttons
        // close it, and each stops the recorder first.
        dialog.setCancelable(false);
    }

    /**
     * Releases the player instead of pausing it, after removing pending seek bar updates; playback
     * position is therefore not kept.
     */
    private void pausePlaying() {
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * Keeps the screen on for the whole recording; stopRecording clears the flag.
     */
    private void recordAudio(boolean isRecord) {

        if (isRecord) {
            ((Activity) getContext()).getWindow().
                    addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Emitting "" here makes it the last distinct caption, so a later caption equal to the earlier
     * one is not dropped by distinctUntilChanged. The subscriber ignores this "" because the
     * answer is already null.
     */
    private void removeAnswer() {
        mMediaAnswerAudio=null;
        if (subject != null) {
            subject.onNext("");
        }
        LinkedHashMap<String, BaseMediaInterface> mediaMap = parentFieldFragment.getFormView().getMediaMap();
        ArrayList<BaseMediaInterface> mediaList = parentFieldFragment.getFormView().getMediaItems();
        if (ValidationUtils.isNotNull(mediaMap)
                && mediaMap.containsKey(modelSchemaProperty.getFieldCompositeKey())) {
            mediaMap.remove(modelSchemaProperty.getFieldCompositeKey());
            // The list is rebuilt from the map, in map order, only when it already has items.
            if (ValidationUtils.hasItems(mediaList)) {
                mediaList.clear();
                mediaList.addAll(mediaMap.values());
            }
            mImageViewAudio.setOnClickListener(null);
        }
        mImageViewAudio.setImageDrawable(getContext().getResources().getDrawable(R.drawable.play_audio_icon));
        mTextViewMediaName.setText(getContext().getString(R.string.name));
        mTextViewMediaFormat.setText(getContext().getString(R.string.media_information));
        // Passing the now-null answer shows the unselected layout and clears and hides the
        // caption.
        handleImageViewSize(mMediaAnswerAudio,false);
        mImageViewAudio.setColorFilter(null);
        hideProgressAndDownloadAndCancelVisbility();
    }

    /**
     * Removing the pending callback first keeps only one update loop running once updateSeekBar
     * posts again.
     */
    private void resumePlaying(View view,MediaAnswer mediaAnswer) {
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.start();
        updateSeekBar();
    }

    /**
     * hideCaption clears and hides the caption box, but a non-empty stored caption that differs
     * from the box is shown anyway. The text is set only when it differs, which avoids resetting
     * the cursor while the user types, and the cursor is moved to the end.
     */
    private void setCaption(MediaAnswer mediaAnswer,boolean hideCaption) {
        if (ValidationUtils.isNotNull(mediaAnswer))
        {
            if (hideCaption)
            {
                mEditTextCaption.setText("");
                mEditTextCaption.setVisibility(View.GONE);
            }
            else
            {
                mEditTextCaption.setVisibility(View.VISIBLE);
            }
            if (ValidationUtils.isNotEmpty(mediaAnswer.getCaption()) && !mEditTextCaption.getText().toString().equals(mediaAnswer.getCaption())) {
                mEditTextCaption.setVisibility(View.VISIBLE);
                mEditTextCaption.setText(mediaAnswer.getCaption());
                mEditTextCaption.setSelection(mEditTextCaption.length());
            }
        }
        else
        {
            mEditTextCaption.setText("");
            mEditTextCaption.setVisibility(View.GONE);
        }
    }

    /**
     * Stores this field's key as the form view's selected key before opening the audio picker with
     * request value 1.
     */
    private void setClickListenerForAudioSelection() {

        mUploadFromGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                EasyImage.openAudioPicker(((Activity) getContext()), null, 1);
            }
        });

    }

    /**
     * On tap, puts the answer into the media map under this field's key, labelled with the form
     * name or the property title, and rebuilds the list in map order. It then opens the
     * full-screen gallery with "imageMain" as the transition name. modelFormAnswer is dereferenced
     * for its answer id.
     */
    private void setClickListenerForPlay(MediaAnswer mediaAnswer, ModelFormAnswer modelFormAnswer, ModelForm form, LinkedHashMap<String, BaseMediaInterface> mediaMap, ArrayList<BaseMediaInterface> mediaList) {
        mImageViewAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaAnswer != null) {

                    if (form != null) {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(),
                                mediaAnswer, form.getLocalisedName()));
                    } else {
                        mediaMap.put(modelSchemaProperty.getFieldCompositeKey(), new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(),
                                mediaAnswer, modelSchemaProperty.getLocalisedTitle()));
                    }
                    mediaList.clear();
                    mediaList.addAll(mediaMap.values());
                    mImageViewAudio.setTransitionName("imageMain");
                    UUID groupId=null;
                    if (ValidationUtils.isNotNull(form))
                        groupId=form.getGroupId();
                    GalleryInFullScreenActivity.start(mediaAnswer, groupId,null, parentFieldFragment.getFormView().getMediaItems(), modelFormAnswer.getAnswerId(), mImageViewAudio, (Activity) getContext());
                } else {
                    Toast.makeText(getContext(), R.string.media_not_downloaded, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each tap goes through the permission request below before the recording dialog can open.
     */
    private void setClickListenerForRecordImage() {
        mRecordAudioImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListenerForRecord();
            }
        });
    }

    /**
     * Forwards caption text only while an answer exists, so typing before audio is chosen changes
     * no value.
     */
    private void setListenerForCaption() {
        mEditTextCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mMediaAnswerAudio != null) {
                    if (subject != null)
                        subject.onNext(charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Asks for both microphone and external storage permission; the recording dialog opens only
     * from onGranted.
     */
    private void setListenerForRecord() {
        String[] perms = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(getContext(), perms,true, new PermissionCallback()
        {
            @Override
            public void onGranted()
            {
                openDialogFragmentForAudioRecord(modelSchemaProperty);
            }
        });
    }

    /**
     * Both the name and the display size must be present, or the labels keep their earlier text.
     * The format line joins the display size, the bullet string and the upper-cased file
     * extension.
     */
    private void setMediaInformation(MediaAnswer mediaAnswer) {
        if (ValidationUtils.isNotNull(mediaAnswer.getName()) && ValidationUtils.isNotNull(mediaAnswer.getDisplaySize())) {
            mTextViewMediaName.setText(mediaAnswer.getName());
            mTextViewMediaFormat.setText(mediaAnswer.getDisplaySize() + " " + getContext().getString(R.string.bullet) + " " + FileUtils.getFileExtension(mediaAnswer.getName()).toUpperCase());
        }
    }

    /**
     * Hides the progress view, and hides the picker button and the "or" label when the property
     * disables the file picker, so only recording remains.
     */
    private void setUpMultiMediaAudioField(ModelSchemaProperty modelSchemaProperty)
    {
        hideProgressAndDownloadAndCancelVisbility();
        if (modelSchemaProperty.isDisableFilepicker()!=null && modelSchemaProperty.isDisableFilepicker())
        {
            mUploadFromGalleryImage.setVisibility(View.GONE);
            uploadFromGalleryTextView.setVisibility(View.GONE);
            orTextView.setVisibility(View.GONE);
        }
    }

    /**
     * prepare() is synchronous, so the duration is known for the seek bar maximum; both values are
     * in milliseconds, matching getCurrentPosition in mRunnable. The completion listener resets
     * the controls through stopPlaying.
     */
    private void startPlaying(final View view,MediaAnswer mediaAnswer)
    {

        mMediaPlayer = new MediaPlayer();
        mSeekBar.setProgress(0);
        try {
            mMediaPlayer.setDataSource(mediaAnswer.getLocalUri());
            mMediaPlayer.prepare();
            mSeekBar.setMax(mMediaPlayer.getDuration());

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
        }

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying(view);
            }
        });
        updateSeekBar();
        //keep screen on while playing audio
        ((Activity) getContext()).getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * MediaRecorder needs the source before the output format, and the format before the output
     * file and encoder. If prepare fails, the recorder is released and nulled so stopRecording
     * does not call stop on it.
     */
    private void startRecording() {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mStringFileName);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        mMediaRecorder.start();
    }

    /**
     * Called when the track ends: moves the seek bar to its maximum, hides it, shows the file name
     * again, frees the player and lets the screen turn off.
     */
    private void stopPlaying(View view)
    {
        ImageView imageViewPlay = view.findViewById(R.id.image_view);
        imageViewPlay.setImageResource(R.drawable.ic_play_arrow_black_48dp);
        mHandler.removeCallbacks(mRunnable);
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        mIsPlaying = !mIsPlaying;
        mSeekBar.setProgress(mSeekBar.getMax());
        TextView textViewAudioFile = view.findViewById(R.id.text_view_attachment_file_name);
        textViewAudioFile.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.GONE);
        //allow the screen to turn off again once audio is finished playing
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears keep-screen-on even when no recorder exists, as after a failed prepare.
     */
    private void stopRecording() {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        //allow the screen to turn off again once recording has ended
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Schedules one update one second from now; mRunnable reposts through here to keep the loop
     * going.
     */
    private void updateSeekBar() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Inflates the layout into this field and binds the annotated views; every method that touches
     * those views depends on this running first.
     */
    @Override
    public void commonInitializer()
    {
        super.commonInitializer();
        mLayoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewAudioField= mLayoutInflater.inflate(R.layout.layout_add_multimedia, this);
        ButterKnife.bind(this, mViewAudioField);
    }

    @Override
    public String getUniqueId()
    {
        return modelSchemaProperty.getFieldCompositeKey();
    }

    @Override
    public void initializeFormFieldInEditMode()
    {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode()
    {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Converts HashMap values to MediaAnswer, so a deserialized map and an equal MediaAnswer
     * compare through MediaAnswer.equals. Two nulls are equal; exactly one null is not.
     */
    @Override
    public boolean isSameValue(Object object1, Object object2)
    {
        if (object1 == null && object2 == null)
            return true;

        if (object1 == null || object2 == null) {
            return false;
        }

        if (object1 instanceof HashMap)
            object1= ApplicationFile.getInstance().getObjectMapper().convertValue(object1, MediaAnswer.class);

        if (object2 instanceof HashMap)
            object2= ApplicationFile.getInstance().getObjectMapper().convertValue(object2, MediaAnswer.class);

        return object1.equals(object2);
    }

    /**
     * Both modes set up the picker controls; read-only mode disables the caption, while edit mode
     * wires record, picker and caption listeners for the views that were bound.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode)
    {
        if (isReadOnlyMode)
        {
            setUpMultiMediaAudioField(modelSchemaProperty);
            disableEditText(mEditTextCaption);
        }
        else
        {
            setUpMultiMediaAudioField(modelSchemaProperty);
            if (mRecordAudioImage!=null)
                setClickListenerForRecordImage();

            if (mUploadFromGalleryImage!=null)
                setClickListenerForAudioSelection();

            if (mEditTextCaption!=null)
                setListenerForCaption();
        }

    }

    /**
     * A present value, either a MediaAnswer or a map converted to one, redraws the layout with the
     * caption left visible; a null value removes the answer and resets the layout.
     */
    @Override
    public void updateFormFieldInEditMode()
    {
        if (mViewAudioField != null && getValue() != null)
        {
            if (getValue() instanceof  MediaAnswer)
                mMediaAnswerAudio = (MediaAnswer) getValue();
            else
                mMediaAnswerAudio= ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            updateMediaAnswerInLayout(modelSchemaProperty, false);
        }
        if (mViewAudioField != null && getValue()==null)
        {
            removeAnswer();
        }
    }

    /**
     * Does nothing without an answer. Otherwise it tags the answer with the field key, registers
     * it in the shared media map and list, starts transfer and may force an upload. It then
     * enables playback if the file is local, shows progress while uploading, refreshes labels and
     * layout, and in edit mode adds time and location.
     */
    private void updateMediaAnswerInLayout(ModelSchemaProperty modelSchemaProperty, boolean clearCaptionFromLayout) {
        if (mMediaAnswerAudio == null)
            return;

        // Tags the answer with this field's composite key, which is also its key in the media map.
        mMediaAnswerAudio.setFormAnswerFieldKeyName(modelSchemaProperty.getFieldCompositeKey());
        LinkedHashMap<String, BaseMediaInterface> mediaMap = null;
        ArrayList<BaseMediaInterface> mediaList = null;
        ModelFormAnswer currentAnswer = null;
        ModelForm currentForm = null;
        if (ValidationUtils.isNotNull(parentFieldFragment)
                && ValidationUtils.isNotNull(parentFieldFragment.getFormView())) {
            final ModelFormAnswer formAnswer = parentFieldFragment.getFormView().getFormAnswer();
            currentAnswer = formAnswer;
            currentForm = parentFieldFragment.getFormView().getForm();
            mediaMap = parentFieldFragment.getFormView().getMediaMap();
            mediaList = parentFieldFragment.getFormView().getMediaItems();
            if (mediaMap != null) {
                if (currentForm != null) {
                    mediaMap.put(modelSchemaProperty.getFieldCompositeKey(),
                            new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(),
                                    mMediaAnswerAudio, currentForm.getLocalisedName()));
                } else {
                    mediaMap.put(modelSchemaProperty.getFieldCompositeKey(),
                            new BaseMediaObject(modelSchemaProperty.getFieldCompositeKey(),
                                    mMediaAnswerAudio, modelSchemaProperty.getLocalisedTitle()));
                }
            }

            // The list is rebuilt from the map only when it already has items; an empty list stays
            // empty.
            if (ValidationUtils.hasItems(mediaList)) {
                mediaList.clear();
                if (mediaMap != null)
                    mediaList.addAll(mediaMap.values());
            }

            // currentAnswer is dereferenced for its answer id, so the form view must supply a form
            // answer here. The callback reports the force-upload decision and the captured form
            // answer.
            ChatUtils.getMediaManager().startTransfer(currentAnswer,
                    mMediaAnswerAudio, mDownloadProgressView,
                    mImageViewAudio,ValidationUtils.isNotNull(currentForm)?currentForm.getGroupId():null, null, parentFieldFragment.getFormView().getMediaItems(), currentAnswer.getAnswerId(), new ChatUtils.MediaTransferCallback() {
                        @Override
                        public boolean shouldForceUpload()
                        {
                            return forceUploadMedia();
                        }

                        @Override
                        public ModelFormAnswer getFormAnswer() {
                            return formAnswer;
                        }

                    });

            // Example: in a real-time audit, an answer with a local path, no URL, not uploading
            // and not uploaded starts an upload now.
            if (forceUploadMedia()) {
                ChatUtils.getMediaManager().uploadMedia(mMediaAnswerAudio, mDownloadProgressView, currentAnswer);
            }

            if (forceDownloadMedia()) {
                ChatUtils.getMediaManager().downloadMedia(mMediaAnswerAudio, mDownloadProgressView, currentAnswer);
            }

        }

        // The tap-to-open listener is attached only when the local file exists.
        if (FileUtils.fileExists(mMediaAnswerAudio.getLocalUri())) {
            mDownloadProgressView.setVisibility(View.GONE);
            mImageViewAudio.setVisibility(View.VISIBLE);
            setClickListenerForPlay(mMediaAnswerAudio, currentAnswer, currentForm, mediaMap, mediaList);
        }

        // Shows progress while the answer reports an upload in progress.
        if (mMediaAnswerAudio.isUploading()) {
            mDownloadProgressView.setVisibility(View.VISIBLE);
        }

        // In edit mode every layout refresh restamps the client time on the held answer. When the
        // answer has no coordinates yet, it also sets the last location and address when they are
        // available.
        if (getRenderMode().equals("EDIT"))
        {
            mMediaAnswerAudio.setClientTimestamp(System.currentTimeMillis());
            // Latitude and longitude both exactly 0 count as no coordinates, so an answer that
            // already has a location keeps it.
            if (ValidationUtils.isNotNull(parentFieldFragment)
                    && mMediaAnswerAudio.getLatitude() == 0 && mMediaAnswerAudio.getLongitude() == 0)
            {
                Location location = parentFieldFragment.getLastLocation();
                if (ValidationUtils.isNotNull(location))
                {
                    mMediaAnswerAudio.setLatitude(location.getLatitude());
                    mMediaAnswerAudio.setLongitude(location.getLongitude());
                }
                String address = parentFieldFragment.getLocationAddress();
                if (ValidationUtils.isNotEmpty(address))
                    mMediaAnswerAudio.setAddress(address);
            }
        }

        setMediaInformation(mMediaAnswerAudio);
        // clearCaptionFromLayout is true in read-only mode, which hides the caption unless the
        // answer carries one.
        handleImageViewSize(mMediaAnswerAudio,clearCaptionFromLayout);
    }

    /**
     * All four must hold: a real-time audit, no remote URL yet, a local path, and neither
     * uploading nor already uploaded.
     */
    private boolean forceUploadMedia() {
        return parentFieldFragment.isRealTimeAudit() && mMediaAnswerAudio.getUrl() == null &&
                mMediaAnswerAudio.getLocalUri() != null && !mMediaAnswerAudio.isUploading()
                && !mMediaAnswerAudio.getUploaded();
    }

    private boolean forceDownloadMedia() {
    return false;
}
    /**
     * A null value clears the field; otherwise the value is converted and drawn with the caption
     * hidden unless the answer has one.
     */
    @Override
    public void updateFormFieldInReadOnlyMode()
    {
        if (mViewAudioField != null && getValue()==null)
        {
            removeAnswer();
        }
        else if (mViewAudioField != null && getValue() != null)
        {
            if (getValue() instanceof  MediaAnswer)
                mMediaAnswerAudio = (MediaAnswer) getValue();
            else
                mMediaAnswerAudio= ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), MediaAnswer.class);
            updateMediaAnswerInLayout(modelSchemaProperty,true);
        }
    }

}
