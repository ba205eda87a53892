/*
 * Hosts the screen where a user fills in, or reads, one form answer that is tied to a chat.
 * `launch` packs ids and options into a bundle, and `onCreate` reads them back through
 * `readLaunchData`, either from a deep-link URI or from the extras. `loadFormState` then pulls the
 * group, form, chat and answer from the local DAOs, and `isFormValid` either starts a download or
 * builds the schema and opens the form fragment via `openPropertyPicker`. Each edit calls
 * `requestDraftSave`, which feeds a debounced stream that stores a draft. A submit click runs
 * validation, confirmation and then a queued chat action, or, for public forms, waits for
 * event-bus replies. The answer being edited is kept in the static `formAnswer`, which many
 * methods read and replace in turn.
 */
package com.callevik.android.ui.form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.birbit.android.jobqueue.TagConstraint;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Interfaces.PaymentResultHelper;
import com.callevik.android.Interfaces.PaymentResultListenerImpl;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.master.MasterJobs;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ConsequentHtmlConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.PrecursorHtmlConfiguration;
import com.callevik.android.models.SubmitButtonConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.PaymentHelper;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.form.fields.LocationFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.utils.DialogHelper;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import app.chat.actions.ChatActionButtons;
import actions.PublicLinkUtils;
import trackerevents.AnalyticsEvent;
import app.api.ApiClient;
import app.api.SocialCallback;
import app.api.StringCallback;
import app.api.UserService;
import app.callbacks.Callback;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.callbacks.ProcessCallback;
import common.ErrorUtils;
import common.ShareIntentBuilder;
import validation.ValidationUtils;
import connectivity.ConnectivityChecker;
import di.AppComponent;
import app.holders.ChatHandle;
import app.holders.ChatLabel;
import app.holders.ChatSlot;
import app.holders.FormDraftedEvent;
import app.holders.FormSubmittedEvent;
import app.formfields.CardConfigBuilder;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import launcher.ActivityLauncher;
import util.log.Logger;
import app.navigation.ActivityNavigator;
import app.actions.ImagePickerClickListener;
import rx.tasks.RxTaskRunner;
import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.CommentStore;
import app.util.FileUtils;
import validation.ValidationUtils;
import app.util.ViewUtilities;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import de.greenrobot.event.EventBus;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.birbit.android.jobqueue.CancelResult;

/**
 * Acts as the view for the submit presenter, the form fragment and the media pickers at once.
 * Fragments and helpers reach back into it for the selected field key, the current answer, the
 * validator and the media lists.
 */
public class SubmitFormActivity extends BaseSubmitFormActivity implements FormView2, View.OnClickListener, FormView, ReportDataDialog.ReportDataFragmentListener, FormMediaView, PaymentResultListenerImpl {


    /**
     * The answer being edited, shared through a static so the fragment and helpers can read it.
     * `launch`, `initFromArgs` and the public-link path each reset it to a fresh default before
     * loading, so a new screen does not start with the previous screen's values.
     */
    public static ModelFormAnswer formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
    /**
     * A deep copy of `formAnswer` taken right after loading. `hasNoChanges` compares against it,
     * so a draft is only written once the answer differs from what was opened.
     */
    public static ModelFormAnswer originalAnswer;
    /**
     * The most recent stored answer for this form by the logged-in user, looked up in
     * `loadFormState` and handed out by `getDraftAnswer`.
     */
    private static ModelFormAnswer formDefaultAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
    /**
     * Attached to every image answer built in `handleImageResult`; `onCreate` clears it so
     * encodings from an earlier screen are not reused.
     */
    public static List<Float> faceEncodings;
    SubmitFormPresenter<FormView2> presenter;
    public ModelSchemaProperty schemaProperty;
    public FormFragment formFragment;
    public ModelForm form;
    private ConnectivityChecker overlayHandle;
    private ModelChat chat;
    private String actionString;
    @BindView(R.id.action_button_1)
    TextView actionButton1;
    @BindView(R.id.action_button_2)
    TextView actionButton2;
    @BindView(R.id.action_button_3)
    TextView actionButton3;
    @BindView(R.id.action_button_4)
    TextView actionButton4;
    @BindView(R.id.action_button_5)
    TextView actionButton5;
    @BindView(R.id.action_button_6)
    TextView actionButton6;
    @BindView(R.id.action_button_7)
    TextView actionButton7;
    @BindView(R.id.action_button_horizontal_view)
    HorizontalScrollView actionButtonHorizontalView;
    /**
     * Comes from the `version_id_string` extra. When set, `loadFormState` replaces the answer with
     * that version's saved answer; when null, `updateDraftVersion` creates a random one on the
     * first draft.
     */
    public String versionId;
    @BindView(R.id.bottomLayout)
    ConstraintLayout bottomLayout;
    @BindView(R.id.button_submit_form)
    Button buttonSubmit;
    /**
     * Pre-filled values keyed by field key, taken from the launch bundle. `applyPrefilledValues`
     * writes them into both the working and the saved answer, and `hasField` reports membership.
     */
    public HashMap<String, Object> parentAnswerMap;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    @BindView(R.id.info_image_button)
    ImageButton infoImageButton;
    private String assigneeId;
    @BindView(R.id.ll_shimmer_effect)
    LinearLayout linearLayoutShimmerEffect;
    @BindView(R.id.l1_submit_form)
    public ConstraintLayout linearLayoutSubmitForm;
    private ModelGroup group;
    private FormValidator validator;
    private LinkedHashMap<String, BaseMediaInterface> mediaMap;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    private ArrayList<BaseMediaInterface> mediaList;
    @BindView(R.id.predicates_progress_bar)
    ProgressBar predicatesProgressBar;
    @BindView(R.id.shimmerForm)
    ShimmerFrameLayout shimmerFrameLayoutActionBar;
    @BindView(R.id.shimmerForm2)
    ShimmerFrameLayout shimmerFrameLayoutContainerMain;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ModelGroupMember loggedInMember;

    private GeoLocationDialogFragment geoLocationDialog;
    private String formIdString;
    private String groupIdString;
    /**
     * Set by `submitForm` and reported by `isEditMode`, so field views can tell that validation
     * was started by a submit.
     */
    public boolean submitting;
    /**
     * Keys of fields the user has edited, added through `addEditedKey` and read back through
     * `getEditedKeys`; created in `onCreate`.
     */
    private HashSet<String> processedKeys;
    /**
     * Comes from the form's own flag or from a deep link whose path is `/publicForm`. It switches
     * submission to a network-only path with progress dialogs that wait for event-bus replies.
     */
    private boolean publicForm = false;
    private final String draftJobTag = null;
    private final String draftJobTagPublic = null;
    /**
     * For public links this holds everything in the URI before its encoded path;
     * `finishSubmission` passes it to the queued submit and `isFormValid` to the form download.
     */
    private String baseUrl = null;
    public ModelFormAnswer savedAnswer = null;

    /**
     * Either `READ` or `EDIT`, passed to the form fragment through its arguments; `loadFormState`
     * forces `EDIT` for full-form edit actions.
     */
    private String renderMode = "";
    /**
     * Tag of the field view that the next picker, camera or scan result is written to; it survives
     * recreation through the saved state.
     */
    private String selectedKey = null;
    /**
     * Tag of the field that receives location results and location-permission outcomes, as opposed
     * to the field under the selected key.
     */
    private String selectedParentKey = null;
    private String activeFieldId = null;
    /**
     * Every draft request pushes an empty string here; only the timing matters, and the value is
     * passed through unchanged.
     */
    private final PublishSubject<String> draftSubject = PublishSubject.create();
    private FormOpenMode openMode = FormOpenMode.CREATING_ANSWER;
    /**
     * Toggled through `setEnabled` and reported by `isValid`.
     */
    private boolean draftEnabled = true;
    private boolean overlayShown = false;

    /**
     * One background thread on which the draft stream is subscribed; `onDestroy` shuts it down.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Taken while submission decides its next step, so two confirmation callbacks cannot run that
     * decision at the same time.
     */
    private final Object submitLock = new Object();

    private boolean actionsHidden = true;
    /**
     * The submit click waits on a background thread, checking every 500 ms, while this is true;
     * `destroyed` ends that wait once the screen is gone.
     */
    private boolean busy = false;
    private boolean destroyed = false;

    private final HashMap<String, String> fieldValues = new HashMap<>();

    private Action action;
    private ActionValue actionValue;

    private String submitButtonActionText = "";
    private ButtonConfiguration submitButtonConfig = null;

    /**
     * Open mode, stored as an int so it can travel through bundles and the saved state.
     */
    public enum FormOpenMode {
        CREATING_ANSWER(1), READING_ANSWER(2);
        private final int value;

        FormOpenMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value other than 1 maps to reading mode. For example, a bundle with no
         * `FORM_OPEN_MODE_VALUE` gives `getInt` a result of 0, which opens the answer read-only.
         */
        public static FormOpenMode getModeFromValue(int val) {
            return val == CREATING_ANSWER.getValue() ? CREATING_ANSWER : READING_ANSWER;
        }

        public boolean isCreatingAnswer() {
            return value == CREATING_ANSWER.getValue();
        }

        public boolean isReadingAnswer() {
            return value == READING_ANSWER.getValue();
        }
    }

    // Stores the current answer as a local draft once the debounced edits arrive.
    private class DraftDebounceCallback implements Function<String, ObservableSource<String>> {
        /**
         * Each early return below still emits the value, so the debounced stream stays alive and
         * later edits are drafted again.
         */
        @Override
        public ObservableSource<String> apply(String val) {
            Logger.debug("patch Update Value: 1 setupDraftMechanism called");
            // A chat that is already queued for sending is not redrafted, so its queued content is
            // not overwritten.
            if (ValidationUtils.isEqual(chat.getStatus(), "QUEUED")) {
                return Observable.just(val);
            }
            // An empty answer is skipped unless a fragment exists and is in real-time audit mode;
            // with no fragment at all, an empty answer falls through and is still drafted.
            if (presenter.isAnswerEmpty(formAnswer)) {
                if (formFragment != null && !formFragment.isRealTimeAudit()) {
                    return Observable.just(val);
                }
            }

            Logger.debug("patch Update Value: 2 setupDraftMechanism called");
            // `hasNoChanges` also returns true when the comparison throws, so a failing compare
            // skips the draft instead of writing one.
            if (ValidationUtils.isTrue(hasNoChanges())) {
                return Observable.just(val);
            }

            // Mirrors the edited answer into the chat's matching version entry so that reopening
            // that version shows the latest values.
            if (versionId != null) {
                VersionIdAndAnswerModel vAnsModel = chat.fetchVersionIdAndAnswerModelForVersionId(versionId,null);
                if (vAnsModel != null) {
                    vAnsModel.setAnswer((HashMap<String, Object>) formAnswer.getAnswer());
                }
            }


            // The group and form ids must be on the answer before the summary is built from it.
            syncFormIds(form, chat);

            // The chat text holds the answer summary as JSON; if serialization fails, the previous
            // text stays in place.
            ModelFormAnswerSummary summary = new ModelFormAnswerSummary(formAnswer, form);
            try {
                chat.setText(objectMapper.writeValueAsString(summary));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            // Chats already on the server keep drafts as version entries. A local-only chat gets a
            // version entry only for the edit action and is otherwise saved as a plain chat; in
            // both local cases the answer row itself is also stored.
            if (ModelChat.isChatExistOnServer(chat)) {
                updateDraftVersion();
            } else {
                if (action != null && ValidationUtils.isSameValue(action.getActionId(), Action.EDIT_ACTION_ID)) {
                    updateDraftVersion();
                } else {
                    saveChatLocally();
                }
                persistAnswer();
            }

            // After storing, the version is saved and the presenter is asked to send the chat
            // action, then a draft analytics event is logged.
            saveAnswerForChat(chat, formAnswer);
            logDraftEvent();

            return Observable.just(val);
        }
    }


    /**
     * Accepts a picked video for the selected field. Drive-hosted content is refused first, then
     * unresolved paths. The size is whole megabytes from integer division, so a 100.9 MB file
     * counts as 100 and passes, while 101 MB is refused. A path that is not a video file is
     * dropped without a message.
     */
    private void handleVideoResult(Intent data) {
        Uri uri = data.getData();
        String path = FileUtils.getPath(SubmitFormActivity.this, uri);
        if (data.getData() != null && ("com.google.android.apps.docs.storage".equalsIgnoreCase(data.getData().getAuthority()))) {
            ViewUtilities.showLongToast(getString(R.string.video_from_drive_is_not_supported));
        } else if (ValidationUtils.isEmpty(path)) {
            ViewUtilities.showLongToast(getString(R.string.only_video_content_is_allowed));
        } else {
            File file = new File(path);
            MediaAnswer mediaAnswer = new MediaAnswer(path);
            long fileSize = file.length() / (1024 * 1024);

            if (fileSize > 100) {
                ViewUtilities.showLongToast(getString(R.string.video_size_too_large));
            } else {
                if (FileUtils.isVideoFile(path)) {
                    // If no field view carries the selected key, for example because it is
                    // scrolled into another section, the value is written straight into the
                    // fragment's answer map.
                    BaseFormField baseFormField = getCurrentFieldView();
                    if (baseFormField != null) {
                        baseFormField.setValue(mediaAnswer);
                    } else {
                        getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
                    }
                }

            }
        }
    }

    /**
     * Copies the answer id from the chat's stored summary so that drafts and submissions refer to
     * the same answer as the chat.
     */
    private void syncAnswerId() {
        if (formAnswer != null) {
            if (chat != null && null != chat.getFormAnswerSummaryObject()) {
                formAnswer.setAnswerId((chat.getFormAnswerSummaryObject()).getAnswerId());
            }
        }
    }

    /* =========================
       ACTION HELPERS
    ========================= */

    private void dispatchChatAction() {
        presenter.sendAction(chat, action);
    }

    /**
     * Takes a log snapshot of the answer only the first time, so it keeps the state from before
     * the user's edits. Any failure while saving is printed and dropped.
     */
    private void saveChatLocally() {
        try {
            if (chat != null) {
                if (ValidationUtils.isNull(chat.getSyncedLogAnswer()))
                    chat.setSyncedLogAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(formAnswer.getAnswer(), HashMap.class));
                appComponent.getChatDao().saveChat(chat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both tagged progress and error dialogs so that a new dialog does not stack on top of
     * an old one.
     */
    private void dismissDialogs() {
        dismissLoadingFragment();
        dismissErrorFragment();
    }

    private void syncFormIds(ModelForm form, ModelChat chat) {
        if (ValidationUtils.isNotNull(formAnswer)) {
            if (ValidationUtils.isNotNull(form)) {
                formAnswer.setGroupId(form.getGroupId());
                formAnswer.setFormId(form.getFormId());
            }
        }
    }

    /**
     * Finds the dialog by the `Error` tag that `showErrorDialog` uses.
     */
    private void dismissErrorFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Error");
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    private void persistAnswer() {
        if (formAnswer != null)
            appComponent.getFormAnswerDao().save(formAnswer);
    }

    /**
     * Finds the dialog by the `Loading` tag that `showSubmittingDialog` uses.
     */
    private void dismissLoadingFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Loading");
        if (fragment != null)
            ((DialogFragment) fragment).dismiss();
    }

    /**
     * Records first-time snapshots on a version entry. The synced answer is only taken for
     * real-time audit or review actions; the log answer is taken for every action. Once a snapshot
     * exists it is never overwritten here, so it keeps the earliest captured state.
     */
    private void copyAnswerSnapshots(VersionIdAndAnswerModel vi, Action action) {
        if (action != null && action.isRealTimeAudit() && ValidationUtils.isNull(vi.getSyncedAnswer())) {
            vi.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(vi.getAnswer(), HashMap.class));
        }
        if (action != null && action.isReviewActionButton() && ValidationUtils.isNull(vi.getSyncedAnswer())) {
            vi.setSyncedAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(vi.getAnswer(), HashMap.class));
        }
        if (ValidationUtils.isNull(vi.getSyncedLogAnswer())) {
            vi.setSyncedLogAnswer(ApplicationFile.getInstance().getObjectMapper().convertValue(vi.getAnswer(), HashMap.class));
        }
    }

    /**
     * Synchronized because drafts may be written while a submit also saves the chat. It finds the
     * version entry for `versionId`, creating the id and the list if missing; a new entry is
     * titled `Continue action - ` plus the action text, or an empty suffix without an action. The
     * chat is then saved with the snapshots.
     */
    private synchronized void updateDraftVersion() {
        if (versionId == null) versionId = UUID.randomUUID().toString();

        VersionIdAndAnswerModel vi = chat.fetchVersionIdAndAnswerModelForVersionId(versionId, action);
        if (ValidationUtils.isNotNull(vi)) {
            vi.setAnswer((HashMap<String, Object>) formAnswer.getAnswer());
        } else {
            vi = new VersionIdAndAnswerModel(
                    versionId,
                    "Continue action - " + (action != null ? action.getActionText() : ""),
                    (HashMap<String, Object>) formAnswer.getAnswer()
            );
            vi.setActionText(action != null ? action.getActionText() : null);
            if (ValidationUtils.isEmpty(chat.getVersionIdAndTitleModelList()))
                chat.setVersionIdAndTitleModelList(new ArrayList<>());
            chat.getVersionIdAndTitleModelList().add(vi);
        }

        copyAnswerSnapshots(vi, action);
        saveChatLocally();
    }

/* =========================
       SAVE ANSWER
    ========================= */

    private void saveAnswerForChat(ModelChat chat, ModelFormAnswer ans) {
        // The version DAO stores the answer against the action and chat, then the chat action is
        // sent through the presenter.
        appComponent.getFormAnswerVersionDao().saveVersion(action, chat, ans);
        dispatchChatAction();
    }

    private static void ignoreJobAdded(CancelResult job) {
    }

    private void showDraftRestoreHint() {
    }

    private void setupNothingInternal() {
    }

    private static void ignoreJobRemoved(CancelResult job) {
    }

    private static void logDraftSuccess(String value) {
        Logger.debug("patch Update Value: setupDraftMechanism called success");
    }

    private static void logDraftError(Throwable t) {
        Logger.debug("patch Update Value: setupDraftMechanism called error");
        t.printStackTrace();
    }

    /* =========================
       DRAFT HANDLING
    ========================= */

    private void loadRecipientNames() {
        presenter.fetchRecipientNames(chat);
    }

    /**
     * Coalesces bursts of draft requests. With requests at 0, 400 and 900 ms, only the last
     * passes, about 750 ms later at 1650 ms. The draft is then written on the main thread through
     * a Handler-backed scheduler, and `switchMap` lets each new emission replace any unfinished
     * inner one.
     */
    private void startDraftAutosave() {
        draftSubject.debounce(750L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .switchMap(new DraftDebounceCallback())
                .subscribeOn(Schedulers.from(executor))
                .subscribe(value -> logDraftSuccess(value), t -> logDraftError(t));
    }

    /**
     * Keys written here are the ones `readLaunchData` reads back. The static answer is reset
     * before starting so the new screen does not inherit the previous one. The builder's request
     * code is 0 unless set, so only an explicit -1 starts without expecting a result.
     */
    public static void launch(FormLaunchBuilder builder) {
        Bundle bundle = new Bundle();

        bundle.putInt("FORM_OPEN_MODE_VALUE", builder.openMode.getValue());
        if (builder.groupId != null) {
            bundle.putString("group_id", builder.groupId.toString());
        }
        if (builder.formId != null) {
            bundle.putString("form_id", builder.formId.toString());
        }
        if (builder.answerUuid != null) {
            bundle.putString("answer_id", builder.answerUuid.toString());
        }
        if (builder.actionString != null) {
            bundle.putString("action_string", builder.actionString);
        }
        if (builder.versionId != null) {
            bundle.putString("version_id_string", builder.versionId);
        }
        if (builder.parentAnswers != null) {
            bundle.putSerializable("parent_answer_map", builder.parentAnswers);
        }
        if (builder.submitButtonText != null) {
            bundle.putString("submit_button_action_text", builder.submitButtonText);
        }
        if (builder.buttonConfig != null) {
            bundle.putSerializable("submit_button_config", builder.buttonConfig);
        }
        formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        if (builder.requestCode != -1) {
            ActivityLauncher.from((BaseActivity) builder.activity, SubmitFormActivity.class)
                    .forResult(builder.requestCode)
                    .withExtras(bundle)
                    .start();
        } else {
            ActivityLauncher.from((BaseActivity) builder.activity, SubmitFormActivity.class)
                    .withExtras(bundle)
                    .start();
        }
    }

    /**
     * Passes the action and chat as serializable extras and the ids as strings; a result for
     * request code 55 is handled in `onActivityResult` by finishing as submitted.
     */
    private void openAssignee(Action action, ModelChat chat, ModelGroup group, ModelForm form, ModelFormAnswer answer) {

        Intent intent = new Intent(this, ActivityAssignee.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("actionObject", action);
        bundle.putSerializable("modelChat", chat);
        intent.putExtra("companyId", group.getCompanyId().toString());
        intent.putExtra("groupId", form.getGroupId().toString());
        intent.putExtra("formId", form.getFormId().toString());
        intent.putExtra("answerId", answer.getAnswerId().toString());
        intent.putExtra("chatId", chat.getChatId().toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, 55);
    }

    /**
     * Shows a form's introductory HTML before the form when one is configured. A form missing from
     * the session map counts as "show". For example, with `showOnEverySubmission` false, the first
     * call stores false and opens the HTML view, and later calls skip straight to the form with
     * request code 2004. When the flag is true, the HTML view is shown every time.
     */
    public static void openFromForm(ModelForm form, Context context) {
        HashMap<UUID, Boolean> showPCFMap = ApplicationFile.getInstance().getSession().getShowEveryTimeHtmlMap();
        Boolean shouldShowPCF = showPCFMap.get(form.getFormId());
        if (ValidationUtils.isNull(shouldShowPCF)) {
            shouldShowPCF = true;
        }
        if (!ValidationUtils.isTrueObject(shouldShowPCF) || ValidationUtils.isNull(form.getFormSetting()) || ValidationUtils.isNull(form.getFormSetting().getHtmlConfiguration()) || ValidationUtils.isNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            launch(new FormLaunchBuilder(FormOpenMode.CREATING_ANSWER, (Activity) context, form.getGroupId(), form.getFormId()).setRequestCode(2004));
        } else {
            PrecursorHtmlConfiguration precursorHtmlConfiguration = form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration();
            if (precursorHtmlConfiguration.isShowOnEverySubmission()) {
                showPCFMap.put(form.getFormId(), true);
            } else {
                showPCFMap.put(form.getFormId(), false);
            }
            ApplicationFile.getInstance().getSession().setShowEveryTimeHtml(showPCFMap);

            Intent htmlIntent = new Intent(context, HTMLViewActivity.class);
            Bundle htmlBundle = new Bundle();
            htmlBundle.putString("HTML_CONTENT", precursorHtmlConfiguration.getLocalisedPrecursorHtmlContent());
            htmlBundle.putString("HTML_URL", precursorHtmlConfiguration.getPrecursorHtmlLink());
            htmlBundle.putString("title", form.getLocalisedName());
            htmlBundle.putSerializable("precursorHtmlConfiguration", precursorHtmlConfiguration);
            htmlBundle.putBoolean("htmlButtonVisibility", true);
            htmlBundle.putString("modelForm", form.getFormId().toString());
            htmlBundle.putString("bundleModelGroup", form.getGroupId().toString());
            htmlIntent.putExtras(htmlBundle);
            context.startActivity(htmlIntent);
        }
    }

    /**
     * Private forms queue the action with no base URL, finish at once and announce the submission.
     * Public forms need a connection, show a blocking progress dialog and leave the outcome to
     * `ChatHandle`, `ChatLabel` and `ChatSlot` events. The retry button on the error dialog calls
     * this method again.
     */
    private void finishSubmission() {
        if (publicForm) {
            if (AppUtils.isNetworkConnected()) {
                showSubmittingDialog();
                ChatMessageHelper.queueFormAction(chat, formAnswer, action, actionValue, baseUrl);
            } else {
                showErrorDialog(getString(R.string.no_internet_connection));
            }
        } else {
            ChatMessageHelper.queueFormAction(chat, formAnswer, action, actionValue, null);
            finishWithSubmittedResult();
            EventBus.getDefault().post(new FormSubmittedEvent());
        }
    }

    /**
     * Any failure while building or sending the event is swallowed, so analytics can never block a
     * draft.
     */
    private void logDraftEvent() {
        try {
            EventProperty.Builder b = new EventProperty.Builder();
            b.setId(sessionManager.getLoggedInUserId().toString());
            b.setName(sessionManager.getLoggedInUserName()).setEmail(sessionManager.getLoggedInUserEmail());
            if (ValidationUtils.isNotNull(formAnswer)) {
                b.setFormId(formAnswer.getFormId().toString());
                b.setAnswer(objectMapper.writeValueAsString(formAnswer.getAnswer()));
            }

            HashMap<String, Object> eventValues = b.getProperties();
            analyticsTracker.track(new AnalyticsEvent(Event.FORM_DRAFT, eventValues));
        } catch (Exception e) {
        }
    }

    /**
     * Each id sits in its own try block, so a missing group, form or answer drops only that
     * property while the event is still sent.
     */
    private void logSubmissionEvent() {
        EventProperty.Builder b = new EventProperty.Builder();
        try {
            b.setId(sessionManager.getLoggedInUserId().toString());
        } catch (Exception e) {
        }
        b.setName(sessionManager.getLoggedInUserName()).setEmail(sessionManager.getLoggedInUserEmail());
        try {
            b.setFormId(form.getFormId().toString());
        } catch (Exception e) {
        }
        try {
            b.setToGroupId(group.getGroupId().toString());
        } catch (Exception e) {
        }
        try {
            b.setAnswerId(formAnswer.getAnswerId().toString());
        } catch (Exception e) {
        }

        HashMap<String, Object> eventValues = b.getProperties();
        analyticsTracker.track(new AnalyticsEvent(Event.FORM_SUBMISSION, eventValues));
    }

    /**
     * Optional values are added only when present; the screen-open event goes out even if building
     * the properties fails partway.
     */
    private void logOpenEvent(ModelGroup group, ModelForm form, String formAnswerID, String actionString) {
        EventProperty.Builder b = new EventProperty.Builder();
        try {
            if (group != null) {
                b.setToGroupId(group.getGroupId().toString());
                b.setToGroupName(group.getName());
            }
            if (form != null) {
                b.setFormId(form.getFormId().toString());
            }
            if (formAnswerID != null) {
                b.setAnswerId(formAnswerID);
            }
            if (actionString != null) {
                b.setActionString(actionString);
            }
        } catch (Exception e) {
        }
        sendScreenOpenEvent(getScreenName(), null, b.getProperties());
    }

    /* =========================
       MODE CONFIG
    ========================= */

    private void setModeLabels(FormOpenMode mode) {
        switch (mode) {
            case READING_ANSWER:
                setRenderMode("READ");
                break;
            case CREATING_ANSWER:
                setRenderMode("EDIT");
                break;
        }
    }

    /**
     * The action's own button settings take precedence over the form's submit-button settings.
     * `NON_STICKY` pans the window for the keyboard, any other position resizes it, and with no
     * position the window default stays.
     */
    private void applySoftInputMode() {
        ButtonConfiguration buttonConfiguration = null;
        if (ValidationUtils.isNotNull(action) && ValidationUtils.isNotNull(action.getActionButtonDisplayConfiguration()) && ValidationUtils.isNotNull(action.getActionButtonDisplayConfiguration().getButtonConfiguration())) {
            buttonConfiguration = action.getActionButtonDisplayConfiguration().getButtonConfiguration();
        }

        if (buttonConfiguration == null && ValidationUtils.isNotNull(form) && ValidationUtils.isNotNull(form.getFormSetting()) && ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration()) && ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())) {
            buttonConfiguration = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig();
        }
        if (ValidationUtils.isNotNull(buttonConfiguration) && ValidationUtils.isNotNull(buttonConfiguration.getDisplayOrientation()) && ValidationUtils.isNotNull(buttonConfiguration.getDisplayOrientation().getButtonPosition())) {
            if (ValidationUtils.isEqual(buttonConfiguration.getDisplayOrientation().getButtonPosition(), "NON_STICKY")) {
                SubmitFormActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                SubmitFormActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * Order matters: the answer is reset before loading so `loadFormState` can replace it; the
     * submit button is styled after the chat and form are loaded because its label depends on
     * both; and the snapshot for `hasNoChanges` is taken only after prefills and version answers
     * are applied.
     */
    private void initFromArgs(int modeVal, String formId, String groupId, String answerIdStr, String actionStr) {
        openMode = FormOpenMode.getModeFromValue(modeVal);
        formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        setModeLabels(openMode);
        loadFormState(formId, groupId, answerIdStr, actionStr);
        updateSubmitButtonForMode(openMode);
        originalAnswer = FileHelpers.deepCopy(formAnswer, ModelFormAnswer.class);
        syncAnswerId();

    }

    /**
     * Only fills values that are still missing, so reopening a draft keeps its first timestamp and
     * zone. The zone is stored as its short standard-time display name.
     */
    private void setClientTimestamps() {
        if (openMode.isCreatingAnswer()) {
            if (ValidationUtils.isNotNull(formAnswer)) {
                if (formAnswer.getClientTimestamp() == null)
                    formAnswer.setClientTimestamp(System.currentTimeMillis());
                if (formAnswer.getClientTimeZone() == null)
                    formAnswer.setClientTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            }
        }
    }

    /**
     * Only creating mode ever shows the button; an empty label keeps whatever text it already has.
     */
    private void updateSubmitButton(boolean showBtn, CharSequence label) {
        if (ValidationUtils.isTrue(openMode.equals(FormOpenMode.CREATING_ANSWER))) {
            if (ValidationUtils.isNotEmpty(label.toString())) buttonSubmit.setText(label);
            buttonSubmit.setVisibility(showBtn ? View.VISIBLE : View.GONE);
        } else {
            buttonSubmit.setVisibility(View.GONE);
        }
    }

    private void updateSubmitButtonForMode(FormOpenMode mode) {
        switch (mode) {
            case CREATING_ANSWER:
                updateSubmitButton(true, resolveSubmitLabel());
                break;
            case READING_ANSWER:
                updateSubmitButton(false, "");
                break;
        }
    }

    /**
     * Fixed order from button 1 to 7, which is the order in which action buttons are filled.
     */
    private List<TextView> collectActionButtons() {
        List<TextView> list = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            switch (i) {
                case 1:
                    list.add(actionButton1);
                    break;
                case 2:
                    list.add(actionButton2);
                    break;
                case 3:
                    list.add(actionButton3);
                    break;
                case 4:
                    list.add(actionButton4);
                    break;
                case 5:
                    list.add(actionButton5);
                    break;
                case 6:
                    list.add(actionButton6);
                    break;
                case 7:
                    list.add(actionButton7);
                    break;
            }
        }
        return list;
    }

    /**
     * The host callbacks let the shared action-button binder hide the horizontal row when there
     * are no actions and reuse the presenter's disposables.
     */
    private void showActionButtons(ModelChat chat, ArrayList<String> actionList, boolean showSubmit) {
        ChatActionButtons.bindActionButtons(
                chat,
                this,
                group,
                loggedInMember,
                parseSummary(chat),
                false,
                actionList,
                false,
                new ChatActionButtons.ChatActionHost() {
                    @Override
                    public AppComponent getComponent() {
                        return SubmitFormActivity.this.appComponent;
                    }


                    @Override
                    public void hideLoading() {
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        actionsHidden = false;
                    }

                    @Override
                    public void setActions(List<Action> actions) {
                        if (ValidationUtils.isEmpty(actions)) {
                            actionButtonHorizontalView.setVisibility(View.GONE);
                            actionsHidden = true;
                        } else {
                            actionButtonHorizontalView.setVisibility(View.VISIBLE);
                            actionsHidden = false;
                        }
                    }

                    @Override
                    public CompositeDisposable getDisposables() {
                        return presenter.getCompositeDisposable();
                    }
                },
                collectActionButtons(),
                showSubmit
        );
    }

    /**
     * Returns null when the chat has no text or the text does not parse as a summary.
     */
    private ModelFormAnswerSummary parseSummary(ModelChat chat) {
        ModelFormAnswerSummary summary = null;
        try {
            if (chat.getText() != null) {
                summary = ApplicationFile.getInstance().getObjectMapper().readValue(
                        chat.getText(),
                        ModelFormAnswerSummary.class
                );
            }
        } catch (Exception ignored) {
        }
        return summary;
    }

    /* =========================
       FORM FRAGMENT + FIELD HELPERS
    ========================= */

    public static String getFieldKey(ModelSchemaProperty schemaProperty) {
        return ValidationUtils.isNotEmpty(schemaProperty.getFieldCompositeKey())
                ? schemaProperty.getFieldCompositeKey()
                : schemaProperty.getFormId().toString();
    }

    /**
     * The schema property is parked in the application registry and only its key goes into the
     * bundle. The member and action travel as JSON strings; if either fails to serialize, that
     * argument is simply absent.
     */
    private Bundle buildFragmentArgs(ModelSchemaProperty schemaProperty, int position) {
        Bundle args = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(getFieldKey(schemaProperty), schemaProperty);

        args.putInt("index", position);
        args.putString("modelSchemaPropertyFieldCompositeKey", getFieldKey(schemaProperty));
        args.putString("renderMode", renderMode);
        args.putBoolean("reviewMode", action != null && action.isReviewActionButton());
        args.putString("formId", formIdString);
        args.putString("group_id", groupIdString);

        try {
            args.putString(
                    "modelGroupMemberLoggedInUser",
                    objectMapper.writeValueAsString(loggedInMember)
            );
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        try {
            args.putString(
                    "action",
                    objectMapper.writeValueAsString(action)
            );
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return args;
    }

    /**
     * Drops the last dotted segment of the selected key to find the enclosing field:
     * `section1.field2` gives `section1`, while a key with no dot is used whole.
     */
    private BaseFormField findCurrentField() {
        String key = getSelectedKey();
        int idx = key.lastIndexOf(".");
        String trimmedKey = idx != -1 ? key.substring(0, idx) : key;
        return (BaseFormField) getFormFragment().fieldContainer.findViewWithTag(trimmedKey);
    }

    /**
     * Label precedence: the default text is `update_details` for chats already on the server and
     * `submit_form` otherwise. Launch text overrides that, then the launch button config's
     * edit-mode text or plain text. Without a launch config, the form's button text or alt text is
     * used instead. Styling falls back the same way, ending in a white medium font on Purple500
     * with an 8-unit corner radius.
     */
    @SuppressLint("ResourceType")
    private CharSequence resolveSubmitLabel() {
        String label = getString(ModelChat.isChatExistOnServer(chat) ? R.string.update_details : R.string.submit_form);

        BackgroundConfiguration cfgBg = new BackgroundConfiguration();
        TextConfiguration cfgText = new TextConfiguration();
        FontConfiguration cfgFont = new FontConfiguration();

        if (ValidationUtils.isNotEmpty(submitButtonActionText)) label = submitButtonActionText;

        if (ValidationUtils.isNotNull(submitButtonConfig)) {
            if (ValidationUtils.isNotEmpty(submitButtonConfig.getLocalisedEditModeText())) {
                label = submitButtonConfig.getLocalisedEditModeText();
            } else if (ValidationUtils.isNotEmpty(submitButtonConfig.getLocalisedText())) {
                label = submitButtonConfig.getLocalisedText();
            }
            if (ValidationUtils.isNotNull(submitButtonConfig.getBackgroundConfiguration()))
                cfgBg = submitButtonConfig.getBackgroundConfiguration();
            if (ValidationUtils.isNotNull(submitButtonConfig.getTextConfiguration()))
                cfgText = submitButtonConfig.getTextConfiguration();
        } else if (ValidationUtils.isNotNull(form) && ValidationUtils.isNotNull(form.getFormSetting()) && ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())) {
            SubmitButtonConfiguration submitButtonConfiguration = form.getFormSetting().getSubmitButtonConfiguration();
            ButtonConfiguration buttonConfig = submitButtonConfiguration.getButtonConfig();
            if (ValidationUtils.isNotNull(buttonConfig) && ValidationUtils.isNotEmpty(buttonConfig.getLocalisedText())) {
                label = buttonConfig.getLocalisedText();
            } else if (ValidationUtils.isNotEmpty(submitButtonConfiguration.getLocalisedAltText())) {
                label = submitButtonConfiguration.getLocalisedAltText();
            }

            if (ValidationUtils.isNotNull(buttonConfig) && ValidationUtils.isNotNull(buttonConfig.getBackgroundConfiguration())) {
                cfgBg = buttonConfig.getBackgroundConfiguration();
            } else if (ValidationUtils.isNotEmpty(submitButtonConfiguration.getBackgroundColor())) {
                cfgBg.setColor(submitButtonConfiguration.getBackgroundColor());
                CornerRadius cr = new CornerRadius();
                cr.setRadius(8);
                cfgBg.setBorderRadius(cr);
            }

            if (ValidationUtils.isNotNull(buttonConfig) && ValidationUtils.isNotNull(buttonConfig.getTextConfiguration())) {
                cfgText = buttonConfig.getTextConfiguration();
            } else {
                if (ValidationUtils.isNotEmpty(submitButtonConfiguration.getFontSize()))
                    cfgFont.setFontSize(submitButtonConfiguration.getFontSize());
                if (ValidationUtils.isNotEmpty(submitButtonConfiguration.getFontWeight()))
                    cfgFont.setFontWeight(submitButtonConfiguration.getFontWeight());
                if (ValidationUtils.isNotEmpty(submitButtonConfiguration.getFontColor()))
                    cfgFont.setFontColor(submitButtonConfiguration.getFontColor());
                cfgText.setFontConfiguration(cfgFont);
            }
        } else {
            cfgFont.setFontSize("Medium");
            cfgFont.setFontWeight("Medium");
            cfgFont.setFontColor(getResources().getString(R.color.white));
            cfgBg.setColor(getResources().getString(R.color.Purple500));
            CornerRadius cr = new CornerRadius();
            cr.setRadius(8);
            cfgBg.setBorderRadius(cr);
            cfgText.setFontConfiguration(cfgFont);
        }

        FormFieldViews.applyBackground(buttonSubmit, cfgBg);
        return FormFieldViews.styleText(buttonSubmit, label, cfgText);
    }


    /* =========================
   MEDIA HANDLING
========================= */

    private void handleImageResult(int requestCode, int resultCode, Intent data) {
        // Only the single-image callback does anything.
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new EasyImage.ResultCallback() {
            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImageFile(File imageFile, EasyImage.ImageSource source, int type) {
                // A missing file is reported as an exception and the user is asked to retry.
                if (imageFile == null) {
                    AppUtils.reportException(new Exception("Not able to pick image using Easy image library"));
                    ViewUtilities.showLongToast(getString(R.string.some_error_occurred_please_try_again));
                    return;
                }
                // The same whole-megabyte limit as the other pickers: anything of 101 MB or more
                // is refused.
                long fileSize = imageFile.length() / (1024 * 1024);
                if (fileSize > 100) {
                    ViewUtilities.showLongToast(getString(R.string.image_size_too_large));
                    return;
                }

                BaseFormField fieldView = getCurrentFieldView();
                MediaAnswer mediaAnswer = new MediaAnswer(imageFile.getPath());
                mediaAnswer.setFaceEncodings(faceEncodings);
                // When the field requires a location, the answer is handed to a geolocation dialog
                // as JSON instead of being set here, so the field receives no value from this
                // method.
                if (ValidationUtils.isNotNull(fieldView) && ValidationUtils.isNotNull(fieldView.getModelSchemaProperty()) && fieldView.getModelSchemaProperty().isLocationMandatory()) {
                    try {
                        geoLocationDialog = GeoLocationDialogFragment.Companion.newInstance(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mediaAnswer));
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(geoLocationDialog, "SubmitFormActivity");
                        transaction.commitAllowingStateLoss();
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Otherwise the fragment's last known coordinates are attached, but only when
                    // both latitude and longitude exist; the address is added only when it is not
                    // empty.
                    if (ValidationUtils.isNotNull(formFragment.getLatitude()) && ValidationUtils.isNotNull(formFragment.getLongitude())) {
                        mediaAnswer.setLatitude(formFragment.getLatitude());
                        mediaAnswer.setLongitude(formFragment.getLongitude());
                        if (ValidationUtils.isNotEmpty(formFragment.getLocationAddress())) {
                            mediaAnswer.setAddress(formFragment.getLocationAddress());
                        }
                    }

                    if (fieldView != null) {
                        fieldView.setValue(mediaAnswer);
                    } else {
                        getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
                    }
                }
            }

            @Override
            public void onError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onMultipleImages(ArrayList list, int requestType) {

            }
        });
    }


    /**
     * Loads everything the screen needs from local storage in a set order: group, form with its
     * public flag and latest answer, then chat and answers, then an optional version override.
     * After that it creates a new chat if none was found, applies prefills, finds the logged-in
     * member and parses the action. The open event is logged last with whatever was found.
     */
    private void loadFormState(String formId, String groupId, String answerId, String actionStr) {
        formIdString = formId;
        groupIdString = groupId;

        if (groupId != null) {
            group = appComponent.getGroupDao().getGroup(UUID.fromString(groupId));
            if (group == null) {
                ViewUtilities.showLongToastResource(R.string.no_group_details_found);
                finish();
            }
        }

        if (formId != null) {
            form = appComponent.getFormDao().findById(UUID.fromString(formIdString));
            // Retries the group lookup once the form exists; it uses the same group id string as
            // before.
            if (group == null && form != null) {
                group = appComponent.getGroupDao().getGroup(UUID.fromString(groupId));
            }
            if (form != null) {
                publicForm = form.isPublic();
                if (form.getFormId() != null) {
                    formDefaultAnswer = appComponent.getFormAnswerDao().findLatest(form.getFormId(), sessionManager.getLoggedInUserId());
                }
            }
        }

        if (answerId != null) {
            // The answer id doubles as the chat id, so both are looked up with the same UUID.
            chat = appComponent.getChatDao().getChat(UUID.fromString(answerId));

            formAnswer = appComponent.getFormAnswerDao().findByAnswerId(UUID.fromString(answerId));
            if (ValidationUtils.isNull(formAnswer))
                formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();

            // Read a second time to keep a separate copy of the stored state, exposed through
            // `getSavedAnswer`; a default answer stands in when none is stored.
            savedAnswer = appComponent.getFormAnswerDao().findByAnswerId(UUID.fromString(answerId));

            if (ValidationUtils.isNull(savedAnswer))
                savedAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();

            // When a version is requested and exists, the working answer takes the version id as
            // its answer id and a fresh `LinkedHashMap` copy of that version's values.
            if (versionId != null && chat != null) {
                VersionIdAndAnswerModel vi = chat.fetchVersionIdAndAnswerModelForVersionId(versionId,null);
                if (vi != null) {
                    formAnswer.setAnswerId(UUID.fromString(versionId));
                    formAnswer.setAnswer(new LinkedHashMap<String, Object>(chat.fetchVersionIdAndAnswerModelForVersionId(versionId,null).getAnswer()));
                }
            }
        }

        // A chat is built for new answers. In `READ` render mode it is marked `SENT` straight
        // away.
        if (chat == null) {
            chat = ModelChat.getNewFormModelChat(sessionManager.getLoggedInUserId(), UUID.fromString(groupId), form, formAnswer);
            if (ValidationUtils.isEqual(renderMode, "READ")) {
                chat.setStatus("SENT");
            }
        }

        // Prefills go into both answers, so `hasNoChanges` does not count them as user edits.
        if (parentAnswerMap != null) {
            applyPrefilledValues(formAnswer);
            applyPrefilledValues(savedAnswer);
        }

        if (group != null && group.getGroupId() != null)
            loggedInMember = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionManager.getLoggedInUserId());

        // An action that fails to parse is logged and left null, so the screen behaves as if it
        // had no action.
        if (actionStr != null) {
            try {
                action = objectMapper.readValue(actionStr, Action.class);
                actionValue = new ActionValue();

                if (action != null && action.isEditFullForm()) {
                    renderMode = "EDIT";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        logOpenEvent(group, form, answerId, actionStr);
    }

    /**
     * Checks only the local database for the group; a database error counts as no access.
     */
    private boolean isGroupAccessible(String groupId) {
        try {
            return appComponent.getGroupDao().getDao().idExists(UUID.fromString(groupId));
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void cancelDraftJobs(CancelResult job) {
        if (ValidationUtils.isNotNull(draftJobTag)) {
            ApplicationFile.getInstance().getJobQueue().cancelJobsInBackground(cancelResult ->
                            ignoreJobAdded(cancelResult),
                    TagConstraint.ALL,
                    draftJobTag
            );
        }
    }

    @Override
    public void openNode(NavigationNode node) {
        // Opens the report dialog for the node against the current answer map.
        ReportDataDialog.newInstance(this, node,  (HashMap<String, Object>) formAnswer.getAnswer());
    }

    @Override
    public String getActiveFieldId() {
        return activeFieldId;
    }

    @Override
    public void showMediaAnswer(MediaAnswer mediaAnswer) {
        BaseFormField fieldView = getCurrentFieldView();
        if (fieldView != null) {
            fieldView.setValue(mediaAnswer);
        } else {
            getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
        }
    }

    @Override
    public boolean isEditMode() {
        return submitting;
    }

    @Override
    public void showFormNames(ArrayList buttons) {
        // Action buttons are shown only in `READ` render mode and never for review actions.
        if (action == null || !action.isReviewActionButton()) {
            if (ValidationUtils.isEqual(renderMode, "READ")) {
                showActionButtons(chat, buttons, true);
            }
        }
    }

    @Override
    public void setProgressVisible(boolean show) {
        overlayShown = show;
    }

    @Override
    public void showResult(Object result) {
        // The result is treated as a field value string and goes through `setFieldValue`,
        // including any master-data lookup.
        setFieldValue((String) result);
    }

    @Override
    public void addEditedKey(String key) {
        processedKeys.add(key);
    }

    public BaseFormField getCurrentFieldView() {
        return (BaseFormField) getFormFragment().fieldContainer.findViewWithTag(getSelectedKey());
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    public String getParentFieldKey() {
        return selectedParentKey;
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        return formAnswer;
    }

    /**
     * Sends a camera URI through the same path as a picker result. The request code is 7459 when
     * the field keeps the camera view open and 7460 otherwise, and the URI travels in the
     * `URI_URI` extra of a synthetic intent.
     */
    @Override
    public void storeResult(Object result) {
        Uri uri = (Uri) result;
        int code;
        BaseFormField fieldView = (BaseFormField) getFormFragment().fieldContainer.findViewWithTag(getSelectedKey());
        code = fieldView.getModelSchemaProperty().isShouldNotAutoDismissCameraView() ? 7459 : 7460;
        try {
            Intent intent = new Intent();
            intent.putExtra("URI_URI", uri);
            handleImageResult(code, Activity.RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseFormField getParentFieldView() {
        return (BaseFormField) getFormFragment().fieldContainer.findViewWithTag(getParentFieldKey());
    }

    @Override
    public String getSelectedKey() {
        return selectedKey;
    }

    public FormFragment getFormFragment() {
        return formFragment;
    }

    @Override
    public void showLoading() {
        AppUtils.showProgressOnUiThread(getString(R.string.text_validating));
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return SubmitFormActivity.this.getSupportFragmentManager();
    }

    /**
     * Always mandatory and read-only, whatever the field.
     */
    @Override
    public AccessMatrix getAccessMatrix() {
        AccessMatrix accessMatrix = new AccessMatrix();
        accessMatrix.setMandatory(true);
        accessMatrix.setReadOnly(true);
        return accessMatrix;
    }

    /**
     * Emits into the debounced draft stream only when `canCreateDraft` allows it, so reading mode,
     * finishing screens and linkable-only forms never create drafts.
     */
    @Override
    public void requestDraftSave() {
        Logger.debug("patch Update Value: 1 createDraft called");
        if (canCreateDraft()) {
            Logger.debug("patch Update Value: 2 createDraft called");
            draftSubject.onNext("");
        }
    }

    @Override
    public View getContentView() {
        return getFormFragment().fieldContainer;
    }

    @Override
    public boolean hasField(String key) {
        // Returns false when there is no prefill map or the key is null.
        if (parentAnswerMap != null && key != null) {
            return parentAnswerMap.containsKey(key);
        }
        return false;
    }

    @Override
    public boolean isFormValid(UUID groupId, UUID formId, UUID formAnswerID) {
        if (publicForm) {
            if (ValidationUtils.isNotNull(form)) {
                schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
                schemaProperty.setFieldName(schemaProperty.getLocalisedTitle());
                schemaProperty.setFormId(form.getFormId());
                if (chat == null) {
                    chat = ModelChat.getNewFormModelChat(UUID.randomUUID(), groupId, form, formAnswer);
                }
                initToolbarAndSubmit();
                return true;
            } else {
                AppUtils.showProgressOnUiThread(getString(R.string.downloading_form_details));
                presenter.loadForm(baseUrl, groupId, formId);
                return false;
            }
        }

        if (ValidationUtils.isNotNull(formId) && !presenter.formExists(formId)) {
            AppUtils.showProgressOnUiThread(getString(R.string.downloading_form_details));
            presenter.showFormAnswer(groupId, formId, formAnswerID);
            return false;
        } else if (ValidationUtils.isTrue(openMode.isCreatingAnswer()) && ValidationUtils.isNotNull(formAnswerID) && !presenter.hasAnswer(formAnswerID)) {
            AppUtils.showProgressOnUiThread(getString(R.string.downloading_form_details));
            presenter.fetchAnswer(groupId, formId, formAnswerID);
            return false;
        } else {
            schemaProperty = objectMapper.convertValue(form.getSchema(), ModelSchemaProperty.class);
            schemaProperty.setFieldName(schemaProperty.getLocalisedTitle());
            if (form.getFormSetting() != null && form.getFormSetting().isProfileDrivenFieldPresent()) {
                fetchCompanyProfile();
            } else {
                initToolbarAndSubmit();
            }
            return true;
        }
    }

    @Override
    public HashSet<String> getEditedKeys() {
        return processedKeys;
    }

    @Override
    public boolean isValid() {
        return draftEnabled;
    }

    @Override
    public void showError(java.lang.Throwable e) {
        showLongToast(getString(R.string.some_error_occurred) + " " + ErrorUtils.getMessage(e));
    }

    @Override
    public void startFieldActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return FormViewHelper.getBreadCrumb(this);
    }

    @Override
    public void showMediaLoading() {
        if (ValidationUtils.isNotNull(formFragment))
            formFragment.checkLocationPermission(formFragment.cameraFlashEnabled, formFragment.cameraOptionFlag);
    }

    @Override
    public void setSelectedKey(String key) {
        this.selectedKey = key;
    }

    @Override
    public void showProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgressDialog() {
        AppUtils.dismissProgressOnUiThread();
    }

    @Override
    public String getAssigneeId() {
        return assigneeId;
    }

    /**
     * Marks the result as submitted for the caller. Draft jobs are cancelled after `finish`, which
     * only schedules closing, so the cancel still runs.
     */
    @Override
    public void finishWithSubmittedResult() {
        Intent data = new Intent();
        data.putExtra("IS_SUBMITTED", true);
        setResult(RESULT_OK, data);
        finish();
        cancelJobs();
    }


    @Override
    public String getVersionId() {
        return versionId;
    }

    @Override
    public void setSelectedItem(FormFragment selectedItem) {
        this.formFragment = selectedItem;
    }


    @Override
    public VersionIdAndAnswerModel findVersionAnswer(String versionId) {
        if (ValidationUtils.isNotNull(chat)) {
            return chat.fetchVersionIdAndAnswerModelForVersionId(versionId,null);
        }

        return null;
    }

    @Override
    public void setActiveFieldId(String fieldId) {
        this.activeFieldId = fieldId;
    }

    @Override
    public ModelFormAnswer getDraftAnswer() {
        return formDefaultAnswer;
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaItems() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    @Override
    public void hideProgressBar() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public FormValidator getValidator() {
        return validator;
    }

    /**
     * Replaces the shared answer, copies its action buttons onto the chat and saves the chat.
     */
    @Override
    public void setFormAnswer(ModelFormAnswer formAnswer) {
        SubmitFormActivity.formAnswer = formAnswer;
        chat.setActions(formAnswer.getActionButtons());
        appComponent.getChatDao().saveChat(chat, true);
    }

    public ModelSchemaProperty getSchemaProperty() {
        return schemaProperty;
    }

    public void setRenderMode(String renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void showAnswerNotFound() {
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showMessage(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.formanswer_not_found));
            }
        });
    }

    @Override
    public void onPaymentVerified(String chatId) {
        PaymentHelper.startPaymentVerification(chatId, this);
    }

    @Override
    public void scheduleReviewSync() {
        if (action != null && action.isReviewActionButton()) {
            presenter.scheduleSync(chat, getSchemaProperty(), action,versionId);
        }
    }

    @Override
    public void setFormValidator(FormValidator validator) {
        this.validator = validator;
    }

    @Override
    public void setEnabled(boolean enabled) {
        draftEnabled = enabled;
    }

    /**
     * Shows the "location is mandatory" validation message on the field under the selected key;
     * the field view must be a `CommonFormFieldView`.
     */
    @Override
    public void hideMediaLoading() {
        BaseFormField parent = getCurrentFieldView();
        if (ValidationUtils.isNotNull(parent)) {
            ((CommonFormFieldView) parent).showValidation(getString(R.string.admin_of_this_process_has_made_location_mandatory_for_this_field_please_contact_admin_for_any_queries), true, false);
        }
    }

    @Override
    public void onPaymentDialogConfirmed() {
        PaymentHelper.checkPaymentAction(this);
    }

    /**
     * Cancelled results for request codes 1335, 1332 and 1333 undo or retry location steps, and
     * result code 3 shows a scan-failed toast. Any other non-OK result stops here. OK results are
     * routed by request code, with unknown codes handed to the image picker library. Any exception
     * is reported and shown as a short generic error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            if (ValidationUtils.isNotNull(geoLocationDialog) && requestCode == 1335) {
                hideMediaLoading();
                geoLocationDialog.dismiss();
            } else if (requestCode == 1332) {
                hideMediaLoading();
            } else if (requestCode == 1333) {
                BaseFormField fieldView = getParentFieldView();
                if (ValidationUtils.isNotNull(fieldView)) {
                    // An optional field falls back to location tracking on cancel; a required
                    // field asks for location permission again under request code 1333.
                    if (!fieldView.modelSchemaProperty.isRequiredField()) {
                        ((CommonFormFieldView) fieldView).setLocationTracking(true);
                    } else {
                        formFragment.requestLocationPermission(!fieldView.modelSchemaProperty.isRequiredField(), 1333);
                    }
                }
            }
        }
        if (resultCode == 3) {
            Toast.makeText(SubmitFormActivity.this, "Qr code could not be scanned, please try again", Toast.LENGTH_SHORT).show();
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            // With a geolocation dialog showing, the field's validation message is cleared and the
            // dialog starts location updates.
            if (ValidationUtils.isNotNull(geoLocationDialog) && requestCode == 1335) {
                BaseFormField fieldView = getCurrentFieldView();
                if (ValidationUtils.isNotNull(fieldView)) {
                    ((CommonFormFieldView) fieldView).showValidation("", false, false);
                }
                geoLocationDialog.requestLocationUpdates(1335, null);
            } else if (requestCode == 1332) {
                // Clears the field's message, asks the fragment to capture media and reopens the
                // image picker with that field's camera and multimedia settings. Chosen images
                // come back through `storeResult`.
                BaseFormField fieldView = getCurrentFieldView();
                if (ValidationUtils.isNotNull(fieldView)) {
                    ModelSchemaProperty modelSchemaProperty = fieldView.getModelSchemaProperty();
                    ((CommonFormFieldView) fieldView).showValidation("", false, false);
                    if (ValidationUtils.isNotNull(formFragment)) {
                        formFragment.requestMediaCapture(1332, null);
                        new ImagePickerClickListener(SubmitFormActivity.this, formFragment.cameraFlashEnabled, modelSchemaProperty.getEnforceCameraFlash(), modelSchemaProperty.isShouldNotAutoDismissCameraView(), formFragment.cameraOptionFlag, true, ChatListFragment.maxRecipients, "FREESTYLE", modelSchemaProperty.getMultimediaConfig(), new LabelSource() {
                            @Override
                            public void bind(Object value) {
                                storeResult(value);
                            }

                            @Override
                            public String getText() {
                                return ItemTextUtils.getLabel(this);
                            }
                        }).onClick(null);
                    }
                }

            } else if (requestCode == 1333) {
                // The parent field stops location tracking once the location step succeeds.
                BaseFormField baseFormField = getParentFieldView();
                if (baseFormField != null) {
                    ((CommonFormFieldView) baseFormField).setLocationTracking(false);
                }
            } else if (requestCode == 20005) {
                handleVideoResult(data);
            } else if (requestCode == 1) {
                handleAudioResult(data);
            } else if (requestCode == 7468) {
                handleDocumentResult(data);
            } else if (requestCode == 1331) {
                handleLocationResult(data);
            } else if (requestCode == 10203) {
                handleCanvassResult(data);
                Log.d("", "");
            } else if (requestCode == 55) {

                finishWithSubmittedResult();

            } else if (requestCode == 1199) {
                // Replaces the selected field's value with the annotated image path, under the
                // same 100 MB whole-megabyte limit.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getStringExtra("final_annotated_image") != null) {
                        Uri finalMarkupUri = Uri.parse(data.getStringExtra("final_annotated_image"));
                        File file = new File(finalMarkupUri.getPath());

                        long sizeInMB = file.length() / (1024 * 1024);

                        if (sizeInMB > 100) {
                            ViewUtilities.showLongToast(getString(R.string.image_size_too_large));
                        } else {
                            BaseFormField baseFormField = getCurrentFieldView();
                            MediaAnswer mediaAnswer = new MediaAnswer(finalMarkupUri.getPath());

                            if (baseFormField != null) {
                                baseFormField.setValue(mediaAnswer);
                            } else {
                                getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
                            }
                        }
                    }
                    return;
                }
            } else if (requestCode == 1334) {
                // A quick-entry value arrives as the `quickie-value` string and is written through
                // `setFieldValue`.
                setFieldValue(data.getExtras().getString("quickie-value"));
            } else {
                handleImageResult(requestCode, resultCode, data);
                Log.d("", "");
            }
        } catch (Exception exception) {
            Log.d("submitFormActivity", "error");
            exception.printStackTrace();
            AppUtils.reportException(exception);
            showShortToast(R.string.some_error_occurred);
        }
    }

    /**
     * Writes a string value to the selected field and, for master-linked fields, fills related
     * fields. Schema and container come from the enclosing section when the parent key names a
     * `SectionFormField`; otherwise the fragment's root schema and container are used.
     */
    private void setFieldValue(String data) {
        ModelSchemaProperty schemaProperty = null;
        ViewGroup fieldContainer = null;
        BaseFormField parent = findCurrentField();
        if (ValidationUtils.isNotNull(parent)) {
            if (parent instanceof SectionFormField) {
                schemaProperty = parent.getModelSchemaProperty();
                fieldContainer = ((SectionFormField) parent).sectionContainer;
            } else if (parent instanceof CommonFormFieldView) {
                schemaProperty = getFormFragment().getSchemaProperty();
                fieldContainer = getFormFragment().fieldContainer;
            }
        } else {
            schemaProperty = getFormFragment().getSchemaProperty();
            fieldContainer = getFormFragment().fieldContainer;
        }
        BaseFormField fieldView = getCurrentFieldView();
        if(fieldView != null) {
            fieldView.setValue(data);
        }else{
            getFormFragment().setAnswerValueForForm(getSelectedKey(), data, false);
        }
        // Master lookup runs only when the schema has a master id and the field view exists with a
        // column key.
        if (ValidationUtils.isNotNull(schemaProperty) && schemaProperty.getMasterId() != null && fieldView != null && fieldView.getModelSchemaProperty() != null && fieldView.getModelSchemaProperty().getColumnKey() != null) {
            ModelSchemaProperty finalSchemaProperty = schemaProperty;
            final ArrayList[] masterDataList = new ArrayList[1];
            ViewGroup finalFieldContainer = fieldContainer;
            // Online-searchable masters are fetched through the fragment presenter; local masters
            // are searched on a background task, and the matching record populates sibling fields
            // in the same container.
            if (ValidationUtils.isNotNull(schemaProperty.isEnableOnlineSearchableMaster()) && ValidationUtils.isTrueObject(schemaProperty.isEnableOnlineSearchableMaster())) {
                AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.processing_please_wait));
                formFragment.presenter.fetchMasterData(schemaProperty.getMasterId(), form.getGroupId(), form.getFormId(), data, fieldView.getModelSchemaProperty(), finalFieldContainer, fieldView);
            } else {
                AppUtils.showProgressOnUiThread(getString(R.string.processing_please_wait));
                try {
                    presenter.getCompositeDisposable().add(new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {
                        @Override
                        public void run() {
                            // The array slot lets the inner callback store the loaded list, since
                            // captured locals must be effectively final.
                            masterDataList[0] = (ArrayList) SubmitFormActivity.this.appComponent.getMasterDataDao().findByMasterId(finalSchemaProperty.getMasterId());
                            MasterDataPojo selectedMasterDataPojo = formFragment.presenter.findMatchingPojo(masterDataList[0], data, fieldView.getModelSchemaProperty());
                            formFragment.presenter.populateFieldsFromPojo(selectedMasterDataPojo, finalFieldContainer);
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // Both the success and the error callback dismiss the progress dialog
                            // shown before the task started.
                            AppUtils.dismissProgressOnUiThread();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occurred_please_try_again));
                            AppUtils.dismissProgressOnUiThread();
                        }
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressOnUiThread();
                }
            }
        }
    }

    /**
     * Drive-hosted audio is refused. Other files are refused at 101 MB or more, counted in whole
     * megabytes, and non-audio paths are dropped without a message.
     */
    private void handleAudioResult(Intent data) {
        Uri uri = data.getData();
        String path = FileUtils.getPath(SubmitFormActivity.this, uri);
        if (data.getData() != null && ("com.google.android.apps.docs.storage".equalsIgnoreCase(data.getData().getAuthority()))) {
            ViewUtilities.showLongToast(getString(R.string.audio_is_not_supprted_from_drive));
        } else {
            File file = new File(path);
            MediaAnswer mediaAnswer = new MediaAnswer(path);
            long fileSize = file.length() / (1024 * 1024);
            if (fileSize > 100) {
                ViewUtilities.showLongToast(getString(R.string.audio_size_cannot_be_greater_than_25_MB));
            } else {
                if (FileUtils.isAudioFile(path)) {
                    BaseFormField fieldView = getCurrentFieldView();
                    if (fieldView != null) {
                        fieldView.setValue(mediaAnswer);
                    } else {
                        getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
                    }
                }
            }
        }
    }

    /**
     * The drawing's file path arrives in the `canvass` extra; the 100 MB whole-megabyte limit
     * applies.
     */
    private void handleCanvassResult(Intent data) {
        String path = data.getStringExtra("canvass");
        File file = new File(path);
        long fileSize = file.length() / (1024 * 1024);

        if (fileSize > 100) {
            ViewUtilities.showLongToast(getString(R.string.image_size_too_large));
        } else {
            BaseFormField fieldView = getCurrentFieldView();
            MediaAnswer mediaAnswer = new MediaAnswer(file.getPath());

            if (fieldView != null) {
                fieldView.setValue(mediaAnswer);
            } else {
                getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
            }
        }
        Log.d("", "");
    }

    /**
     * The path is resolved from the returned URI before the size check; files of 101 MB or more
     * are refused.
     */
    private void handleDocumentResult(Intent data) {
        String path = FileUtils.getPath(SubmitFormActivity.this, data.getData());
        File file = new File(path);
        long fileSize = file.length() / (1024 * 1024);

        if (fileSize > 100) {
            ViewUtilities.showLongToast(getString(R.string.document_size_is_too_large));
        } else {
            MediaAnswer mediaAnswer = new MediaAnswer(path);
            BaseFormField fieldView = getCurrentFieldView();

            if (fieldView != null) {
                fieldView.setValue(mediaAnswer);
            } else {
                getFormFragment().setAnswerValueForForm(getSelectedKey(), mediaAnswer, false);
            }
        }
    }

    /**
     * Missing coordinates default to 0. The value goes to the parent field key, not the selected
     * key, and is built with longitude before latitude as the helper expects.
     */
    private void handleLocationResult(Intent data) {
        double latitude = data.getDoubleExtra("lat", 0);
        double longitude = data.getDoubleExtra("lng", 0);
        String address = data.getStringExtra("address");

        HashMap<String, Object> value = LocationFormField.buildLocationValue(longitude, latitude, address, false);

        BaseFormField fieldView = getParentFieldView();
        if (fieldView != null) {
            fieldView.setValue(value);
        } else {
            getFormFragment().setAnswerValueForForm(getParentFieldKey(), value, false);
        }
    }

    /**
     * A configured follow-up HTML page takes over completely: it opens and returns without logging
     * or submitting. Otherwise the submission is logged, and an `ASSIGN` action hands off to the
     * assignee screen, whose OK result finishes the form. Every other case finishes the submission
     * directly.
     */
    private void onSubmitConfirmed() {
        synchronized (submitLock) {
            if (ValidationUtils.isNotNull(form.getFormSetting()) && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration()) && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getConsequentHtmlConfiguration())) {
                ConsequentHtmlConfiguration consequentHtmlConfiguration = form.getFormSetting().getHtmlConfiguration().getConsequentHtmlConfiguration();
                Intent htmlIntent = new Intent(getApplicationContext(), HTMLViewActivity.class);
                Bundle htmlBundle = new Bundle();
                htmlBundle.putString("HTML_CONTENT", consequentHtmlConfiguration.getConsequentHtmlContent());
                htmlBundle.putString("HTML_URL", consequentHtmlConfiguration.getConsequentHtmlLink());
                htmlBundle.putString("title", "Html view");
                htmlBundle.putSerializable("consequentHtmlConfiguration", consequentHtmlConfiguration);
                htmlIntent.putExtras(htmlBundle);
                startActivity(htmlIntent);
                return;
            }
            logSubmissionEvent();
            if (action != null && action.getActionType() != null && action.getActionType().equals("ASSIGN")) {
                openAssignee(action, chat, group, form, formAnswer);
                return;
            } else {
                finishSubmission();
            }
        }

    }

    /**
     * Equality is defined by the answer model; a null snapshot or a throwing comparison counts as
     * "no changes".
     */
    private boolean hasNoChanges() {
        try {
            return ValidationUtils.isTrue(originalAnswer.equals(formAnswer));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Tagged `Error` so that `dismissDialogs` can remove it; the primary retry button submits
     * again through `finishSubmission`.
     */
    private void showErrorDialog(String message) {
        dismissDialogs();
        TextConfiguration textConfiguration = CardConfigBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        ButtonConfiguration retryButtonConfiguration = CardConfigBuilder.createButtonConfiguration(getString(R.string.retry), "#3d9241", "", "", 0, "Small");
        ButtonConfiguration closeButtonConfiguration = CardConfigBuilder.createButtonConfiguration(getString(R.string.close), "#fd464e", "", "", 0, "Small");
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setTitle(getString(R.string.cant_submit_the_form)).setTextWithConfig(message, textConfiguration)
                .setPrimaryButton(retryButtonConfiguration).setSecondaryButton(closeButtonConfiguration).setStateHandler(new Callback() {
            @Override
            public void onComplete() {
                finishSubmission();
            }
        }), getSupportFragmentManager(), "Error");
    }

    /**
     * All three callbacks end by setting up the toolbar, so the form opens even when the profile
     * fetch fails. On completion, the server profile and company roles are merged into a locally
     * stored profile, but only when one already exists, and the sync time is recorded.
     */
    private void fetchCompanyProfile() {
        ApiClient.enqueueWithResultCallback(ApiClient.getInstance().createService(UserService.class).
                        getUserDetails(form.getCompanyId().toString()), getResources().getString(R.string.fetching_details), new SocialCallback() {
                    @Override
                    public void onError(Throwable error) {
                        ApiClient.showNetworkError(error);
                        Toast.makeText(SubmitFormActivity.this, getResources().getString(R.string.internet_is_not_available), Toast.LENGTH_SHORT).show();
                        initToolbarAndSubmit();
                    }

                    @Override
                    public void onSuccess(SPResult result) {
                        Toast.makeText(SubmitFormActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        initToolbarAndSubmit();

                    }

                    @Override
                    public void onComplete(SPResult result) {
                        HashMap map = (HashMap) (result).getResponse();
                        ModelCompanyUserProfile companyUserProfile = objectMapper.convertValue(map.get("companyUserDetails"), ModelCompanyUserProfile.class);
                        if (ValidationUtils.isNotNull(companyUserProfile)) {
                            ModelCompanyUserProfile companyUserProfileModel = AppComponent.Companion.getInstance().getCompanyUserProfileDao().getProfile(form.getCompanyId());
                            if (ValidationUtils.isNotNull(companyUserProfileModel)) {
                                if (ValidationUtils.isNotNull(companyUserProfile.getProfile())) {
                                    companyUserProfileModel.setProfile(companyUserProfile.getProfile());
                                }
                                companyUserProfileModel.setCompanyDefinedRoles(companyUserProfile.getCompanyDefinedRoles());
                                sessionManager.setSyncProfileDetailsTimeStamp(System.currentTimeMillis());
                                try {
                                    appComponent.getCompanyUserProfileDao().getDao().createOrUpdate(companyUserProfileModel);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        initToolbarAndSubmit();
                    }
                }
        );
    }

    /**
     * Tagged `Loading` so that `dismissDialogs` can remove it; its completion callback runs
     * `finishSubmission` again.
     */
    private void showSubmittingDialog() {
        dismissDialogs();
        String message = getString(R.string.please_dont_close_the_window);
        TextConfiguration textConfiguration = CardConfigBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(getString(R.string.submission_in_progress)).setTextWithConfig(message, textConfiguration).setEnabled(true).setStateHandler(new Callback() {
            @Override
            public void onComplete() {
                finishSubmission();
            }
        }), getSupportFragmentManager(), "Loading");
    }

    /**
     * Only public forms cancel draft jobs here; the public tag is preferred over the private tag
     * when both are set.
     */
    private void cancelJobs() {

        if (publicForm) {
            if (ValidationUtils.isNotNull(draftJobTagPublic)) {
                ApplicationFile.getInstance().getJobQueue().cancelJobsInBackground(job -> cancelDraftJobs(job), TagConstraint.ALL, draftJobTagPublic);
            } else if (ValidationUtils.isNotNull(draftJobTag)) {
                ApplicationFile.getInstance().getJobQueue().cancelJobsInBackground(job -> ignoreJobRemoved(job), TagConstraint.ALL, draftJobTag);
            }
        }
    }

    /**
     * Closes itself after 3000 ms and then finishes the screen as submitted.
     */
    private void showSuccessDialog() {
        dismissDialogs();
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(getString(R.string.form_submitted_successfully)).setAutoDismiss(true).setAutoDismissMillis(3000).setPaddingBottom(R.raw.success_reset).setAutoDismissCallback(new ProcessCallback() {
            @Override
            public void onComplete() {
                finishWithSubmittedResult();
            }
        }), getSupportFragmentManager(), "Success");
    }

    @Override
    public void onPaymentError(int code, String description) {
        PaymentResultHelper.showPaymentError(this, code, description);
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        PaymentResultHelper.notifyPaymentSuccess(this, paymentId);
    }


    /**
     * At the root, the screen closes with `IS_DRAFTED` set whenever the answer is not empty, and
     * posts a drafted event. Inside a section, the back stack is popped instead, but only when the
     * fragment container holds a fragment.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            boolean drafted = !presenter.isAnswerEmpty(formAnswer);
            Intent intent = new Intent();
            intent.putExtra("IS_DRAFTED", drafted);
            setResult(RESULT_OK, intent);
            finish();
            if (drafted) {
                EventBus.getDefault().post(new FormDraftedEvent());
            }
        } else {
            if (ValidationUtils.isNotNull(getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container))) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "SubmitFormActivity";
    }

    @Override
    public boolean isScreenOpenTracked() {
        return false;
    }

    /**
     * The button is disabled so repeated taps do not start several submits. A background task
     * waits in 500 ms steps while `busy` is set and the screen is alive. Both success and error
     * then validate and submit on the completion callback, and re-enable the button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_submit_form) {
            findViewById(R.id.button_submit_form).setEnabled(false);
            presenter.getCompositeDisposable().add(new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {
                @Override
                public void run() {
                    while (busy && !destroyed) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    predicatesProgressBar.setVisibility(View.GONE);
                    validateAndSubmit();
                    findViewById(R.id.button_submit_form).setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    predicatesProgressBar.setVisibility(View.GONE);
                    validateAndSubmit();
                    findViewById(R.id.button_submit_form).setEnabled(true);

                }
            }));
        }
    }

    /**
     * View binding must happen before `readLaunchData`, because loading styles the submit button.
     * Event-bus registration comes first so public-submit replies are not missed. The draft stream
     * starts only after the answer and chat are loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_form2);
        ButterKnife.bind(this);
        destroyed = false;
        EventBus.getDefault().register(this);
        processedKeys = new HashSet<>();
        formFragment = FormFragment.newInstance();
        // Restores which field should receive the next picker result after the activity is
        // recreated.
        if (savedInstanceState != null && savedInstanceState.getString("selectedKey") != null) {
            setSelectedKey(savedInstanceState.getString("selectedKey"));
        }
        // The saved state has `answer_id` only when the answer map existed at save time; without
        // it, the intent extras are read instead.
        if (savedInstanceState != null && savedInstanceState.getString("answer_id") != null) {
            readLaunchData(savedInstanceState);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // One pop is queued per existing back-stack entry, clearing old section fragments
            // before the form is rebuilt.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
            readLaunchData(getIntent().getExtras());
        }
        // The info button appears only when the form has an introductory HTML configuration.
        if (ValidationUtils.isNotNull(form)
                && ValidationUtils.isNotNull(form.getFormSetting())
                && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration())
                && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            infoImageButton.setVisibility(View.VISIBLE);
        } else {
            infoImageButton.setVisibility(View.GONE);
        }

        // The hint is scheduled 1 second later, only for answers already on the server while
        // creating, and only if the user has the hint enabled.
        if (openMode.isCreatingAnswer() && ValidationUtils.isTrue(ModelChat.isChatExistOnServer(chat)) && ValidationUtils.isTrue(sessionManager.isDraftHintEnabled())) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDraftRestoreHint();
                }

            }, 1000L);
        }
        startDraftAutosave();
        setupNothingInternal();
        applySoftInputMode();
        // Clears face encodings left over from an earlier screen, so only encodings set during
        // this screen are attached to images.
        faceEncodings = null;
    }

    /**
     * The share-link and version-history items are hidden here; their titles are still tinted. The
     * overflow icon is mutated before tinting so the shared drawable elsewhere keeps its colour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_masterdata, menu);
        MenuItem item = menu.findItem(R.id.menu_overflow);

        MenuItem checkVersionHistory = menu.findItem(R.id.check_version_history);
        MenuItem sharePublicLink = menu.findItem(R.id.share_public_link);

        if (ValidationUtils.isNotNull(form) && ValidationUtils.isNotNull(form.isPublic()) && ValidationUtils.isTrueObject(form.isPublic())) {
            sharePublicLink.setVisible(false);
            SpannableString spannableString = new SpannableString(sharePublicLink.getTitle());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbarTextColor)), 0, spannableString.length(), 0);
            sharePublicLink.setTitle(spannableString);
        } else {
            sharePublicLink.setVisible(false);
        }

        checkVersionHistory.setVisible(false);
        SpannableString spannableString = new SpannableString(checkVersionHistory.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.toolbarTextColor)), 0, spannableString.length(), 0);
        checkVersionHistory.setTitle(spannableString);

        Drawable drawable = item.getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    /**
     * Setting `destroyed` ends any submit wait loop. The draft executor is shut down and event-bus
     * delivery stops before the master-job reference is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelJobs();
        destroyed = true;
        ((ExecutorService) executor).shutdown();
        EventBus.getDefault().unregister(this);
        MasterJobs.current = null;
    }

    /**
     * Public submissions report failures through this event; it matches the chat by hash and shows
     * the label as the error text.
     */
    public void onEventMainThread(ChatLabel event) {
        if (publicForm && chat.getHash().equals(event.getChat().getHash())) {
            showErrorDialog(event.label);
        }
    }

    /**
     * Reopens the introductory HTML with its continue button hidden. Unlike `openFromForm`, it
     * does not change the show-every-time map.
     */
    @OnClick(R.id.info_image_button)
    public void onInfoButtonClick() {
        if (ValidationUtils.isNotNull(form) && ValidationUtils.isNotNull(form.getFormSetting()) && ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId()) && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration()) && ValidationUtils.isNotNull(form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration())) {
            PrecursorHtmlConfiguration precursorHtmlConfiguration = form.getFormSetting().getHtmlConfiguration().getPrecursorHtmlConfiguration();
            Intent htmlIntent = new Intent(this, HTMLViewActivity.class);
            Bundle htmlBundle = new Bundle();
            htmlBundle.putString("HTML_CONTENT", precursorHtmlConfiguration.getLocalisedPrecursorHtmlContent());
            htmlBundle.putString("HTML_URL", precursorHtmlConfiguration.getPrecursorHtmlLink());
            htmlBundle.putString("title", form.getLocalisedName());
            htmlBundle.putBoolean("htmlButtonVisibility", false);
            htmlBundle.putSerializable("precursorHtmlConfiguration", precursorHtmlConfiguration);
            htmlBundle.putString("modelForm", form.getFormId().toString());
            htmlBundle.putString("bundleModelGroup", group.getGroupId().toString());
            htmlIntent.putExtras(htmlBundle);
            startActivity(htmlIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int act = item.getItemId();
        switch (act) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share_public_link:
                // Shares a public link built from the form's group and form ids as plain text.
                String fullPath = PublicLinkUtils.buildLink(form.getGroupId(), form.getFormId());
                ShareIntentBuilder.with(this)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setType("text/plain")
                        .setText(fullPath)
                        .share();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The connectivity overlay lives only while the screen is in the foreground; it is created
        // again in `onResume`.
        if (overlayHandle != null) {
            overlayHandle.stop();
            overlayHandle = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a camera or picker screen also asks for a draft save.
        requestDraftSave();
        attachOverlay();
    }

    /**
     * Keys match the bundle path in `readLaunchData`, so a recreated screen reloads the same form,
     * mode, action and version. The prefill map and the submit-button options are not written
     * here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedKey", getSelectedKey());
        if (ValidationUtils.isNotNull(formAnswer) && ValidationUtils.isNotNull(formAnswer.getAnswer())) {
            outState.putString("answer_id", formAnswer.getAnswerId().toString());
        }
        if (form != null) {
            outState.putString("form_id", form.getFormId().toString());
        }
        if (group != null) {
            outState.putString("group_id", group.getGroupId().toString());
        }
        outState.putInt("FORM_OPEN_MODE_VALUE", openMode.getValue());
        outState.putString("action_string", actionString);
        outState.putString("version_id_string", versionId);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Gives the root schema its form id, then opens it in the form fragment at index 0.
     */
    @Override
    public void hideLoading() {
        if (ValidationUtils.isNotNull(formIdString)) {
            schemaProperty.setFormId(UUID.fromString(formIdString));
        }
        openPropertyPicker(schemaProperty, formFragment, 0);
    }

    /**
     * Keeps the downloaded form and stores it locally; a database error is only printed.
     */
    @Override
    public void setForm(ModelForm form) {
        this.form = form;
        try {
            appComponent.getFormDao().getDao().createOrUpdate(form);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drafts are blocked in reading mode, for linkable-only forms and while closing. `isDestroyed`
     * exists only from API 17, so older devices skip that check.
     */
    public boolean canCreateDraft() {
        boolean readingMode = openMode.equals(FormOpenMode.READING_ANSWER);
        if (readingMode) {
            return false;
        }
        if (form != null && form.isLinkableOnly()) {
            return false;
        }
        if (isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < 17 || !isDestroyed();
    }

    /**
     * Sections slide in and go onto the back stack under their composite key, which is what lets
     * `onBackPressed` step back out of them. Other properties replace the container without a
     * back-stack entry. State loss is allowed because this can run after a download finishes in
     * the background.
     */
    @Override
    public void openPropertyPicker(ModelSchemaProperty property, FormFragment fragment, int index) {
        if (!isFinishing()) {
            fragment.setArguments(buildFragmentArgs(property, index));
            fragment.setPublicForm(publicForm);
            if ("section".equalsIgnoreCase(property.getDescription())) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
                                R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.frame_layout_fragment_container, fragment, property.getFieldCompositeKey())
                        .addToBackStack(property.getFieldCompositeKey()).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_fragment_container, fragment).commitAllowingStateLoss();
            }
            if (fragment.isAdded()) {
                getSupportFragmentManager().saveFragmentInstanceState(fragment);
            }
        }
    }

    @Override
    public void setParentFieldKey(String key) {
        this.selectedParentKey = key;
    }

    @Override
    public void showFormNotFound() {
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showMessage(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.form_not_found));
            }
        });
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        if (mediaMap == null) {
            mediaMap = new LinkedHashMap<>();
        }
        return mediaMap;
    }

    @Override
    public NestedScrollView getScrollView() {
        return getFormFragment().scrollView;
    }

    /**
     * Each value is read from the map by key, but set on the next UI pass through `post`, after
     * any pending layout. Keys without a matching view are skipped.
     */
    @Override
    public void setFieldValues(List<String> keys, HashMap values) {
        if (!ValidationUtils.isEmpty(keys) && values != null) {
            for (String key : keys) {
                Object value = FormFragment.getAnswerValue(key, values);
                BaseFormField fieldView = (BaseFormField) getContentView().findViewWithTag(key);
                getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (fieldView != null) {
                            fieldView.setValue(value);
                        }
                    }
                });
            }
        }
    }

    @Override
    public ModelForm getForm() {
        return form;
    }

    @Override
    public ModelFormAnswer getSavedAnswer() {
        return savedAnswer;
    }

    /**
     * Attaches a connectivity listener that draws its overlay into the frame layout; `onPause`
     * stops it.
     */
    private void attachOverlay() {
        overlayHandle = ConnectivityChecker.with(this)
                .setListener(new BaseFragment.ConnectivityListener(this,frameLayout));
    }

    /* =========================
       PREFILL DATA
    ========================= */

    private void applyPrefilledValues(ModelFormAnswer formAnswer) {
        if (parentAnswerMap != null && formAnswer != null) {
            for (Map.Entry<String, Object> ans : parentAnswerMap.entrySet()) {
                FormFragment.setAnswerValue(ans.getKey(), ans.getValue(), (HashMap<String, Object>) formAnswer.getAnswer(), false);
            }
        }
    }

    /* =========================
         SUBMIT FLOW
    ========================= */

    private void confirmSubmit() {
        if (ValidationUtils.isNotNull(submitButtonConfig) && ValidationUtils.isNotNull(submitButtonConfig.getConfirmationConfig())) {
            DialogHelper.showPopupWithCallback(SubmitFormActivity.this, submitButtonConfig.getConfirmationConfig(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    onSubmitConfirmed();
                }
            });
        } else if (ValidationUtils.isNotNull(form) && ValidationUtils.isNotNull(form.getFormSetting()) && ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration()) && ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig()) && ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig())) {
            DialogHelper.showPopupWithCallback(SubmitFormActivity.this, form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getConfirmationConfig(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    onSubmitConfirmed();
                }
            });
        } else {
            String message = getString(R.string.are_you_sure_you_want_to_submit_this_form);
            String yes = getString(R.string.yes);
            String no = getString(R.string.no);
            ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setText(message)
                    .setSecondaryText(yes).setActionText(no).setIcon(R.drawable.exclamation_icon, 60, 60).setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            onSubmitConfirmed();
                        }
                    }), getSupportFragmentManager(), "");
        }
    }

    /**
     * Group, form, mode and calling activity are required; everything else is optional and becomes
     * a bundle extra only when set.
     */
    public static class FormLaunchBuilder {
        private final FormOpenMode openMode;
        private final Activity activity;
        private final UUID groupId;
        private final UUID formId;
        private String actionString;
        private UUID answerUuid;
        private String versionId;
        private HashMap<String, Object> parentAnswers;
        /**
         * Defaults to 0, which `launch` treats as a result request; pass -1 to start without one.
         */
        private int requestCode;
        private ButtonConfiguration buttonConfig;
        private String submitButtonText;

        public FormLaunchBuilder(FormOpenMode openMode, Activity activity, UUID groupId, UUID formId) {
            this.openMode = openMode;
            this.activity = activity;
            this.groupId = groupId;
            this.formId = formId;
        }


        public FormLaunchBuilder setActionString(String actionString) {
            this.actionString = actionString;
            return this;
        }

        public FormLaunchBuilder setAnswerUuid(UUID answerUuid) {
            this.answerUuid = answerUuid;
            return this;
        }

        public FormLaunchBuilder setParentAnswers(HashMap<String, Object> parentAnswers) {
            this.parentAnswers = parentAnswers;
            return this;
        }

        public FormLaunchBuilder setRequestCode(int code) {
            this.requestCode = code;
            return this;
        }

        public FormLaunchBuilder setButtonConfig(ButtonConfiguration buttonConfig) {
            this.buttonConfig = buttonConfig;
            return this;
        }

        public FormLaunchBuilder setSubmitButtonText(String text) {
            submitButtonText = text;
            return this;
        }

        public FormLaunchBuilder setVersionId(String versionId) {
            this.versionId = versionId;
            return this;

        }

    }


    /**
     * Needs a loaded form and schema. The submit click listener is attached only here, so taps do
     * nothing until the form is ready. Recipient names load 500 ms later.
     */
    public void initToolbarAndSubmit() {
        if (form == null) {
            showShortToast(R.string.cannot_load_forms_due_to_some_error_occurred);
            return;
        }

        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(schemaProperty.getLocalisedTitle());
            actionBar.setSubtitle(schemaProperty.getLocalisedHint());
        }
        buttonSubmit.setOnClickListener(this);

        new Handler().postDelayed(() -> loadRecipientNames(), 500);
    }

    /**
     * Empty answers are refused, both by the presenter's check and by a raw empty map. Otherwise
     * the summary, chat and answer are stored before validation, so the current state is kept even
     * if validation fails. Actions that require a remark prompt for one once; the entered text is
     * then reused on later attempts.
     */
    public void validateAndSubmit() {
        if (presenter.isAnswerEmpty(formAnswer)) {
            ViewUtilities.showLongToast(getString(R.string.form_answer_is_empty));
            return;
        }
        if (formAnswer.getAnswer() != null && formAnswer.getAnswer().isEmpty()) {
            ViewUtilities.showLongToast(getString(R.string.form_answer_is_empty));
            return;
        }

        syncFormIds(form, chat);
        try {
            chat.setText(objectMapper.writeValueAsString(new ModelFormAnswerSummary(formAnswer, form)));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        saveChatLocally();

        persistAnswer();

        if (action != null && action.getRemark() && actionValue.getRemark() == null) {
            InputDialogFragment.showDialogOnCurrentActivity(new StringCallback() {
                @Override
                public void onTextReceived(String enteredText) {
                    actionValue.setRemark(enteredText);
                    submitForm();
                }
            }, getString(R.string.ok), getString(R.string.please_enter_remarks));
        } else {
            submitForm();
        }
    }

    /**
     * Validation runs in the presenter; its outcome comes back through `showValidationErrors`.
     */
    private void submitForm() {
        submitting = true;
        presenter.validateProperty(validator, schemaProperty, this);
    }

    /**
     * A valid result moves on to confirmation. Otherwise the status message, or a generic "field
     * mandatory" text, is shown. A null result does nothing.
     */
    @Override
    public void showValidationErrors(ValidationObject validationObject) {
        if (validationObject != null) {
            if (ValidationUtils.isNotNull(validationObject.getValid()) && ValidationUtils.isTrueObject(validationObject.getValid())) {
                confirmSubmit();
                return;
            }
            ViewUtilities.showLongToast(ValidationUtils.isNotEmpty(validationObject.getValidationStatus()) ? validationObject.getValidationStatus() : getString(R.string.this_field_mandatory));
        }
    }

    /**
     * Public submit succeeded for this chat, matched by hash: show the success dialog, which
     * finishes the screen, and announce it.
     */
    public void onEventMainThread(ChatHandle event) {
        if (publicForm && chat.getHash().equals(event.getChat().getHash())) {
            showSuccessDialog();
            EventBus.getDefault().post(new FormSubmittedEvent());
        }
    }

    /**
     * Public submit is still in progress for this chat, so the progress dialog is shown again.
     */
    public void onEventMainThread(ChatSlot event) {
        if (publicForm && chat.getHash().equals(event.getChat().getHash())) {
            showSubmittingDialog();
        }
    }

    private void readLaunchData(Bundle bundle) {

        if (getIntent() != null && getIntent().getData() != null) {
            publicForm = (getIntent().getData().getEncodedPath().equals("/publicForm"));
            String form_id = null;
            String group_id = null;
            String answer_id = null;
            if (getIntent().getData().getQueryParameterNames().contains("fId")) {
                form_id = getIntent().getData().getQueryParameter("fId");
            } else if (getIntent().getData().getQueryParameterNames().contains("fid")) {
                form_id = getIntent().getData().getQueryParameter("fid");

            }
            if (getIntent().getData().getQueryParameterNames().contains("gId")) {
                group_id = getIntent().getData().getQueryParameter("gId");
            } else if (getIntent().getData().getQueryParameterNames().contains("gid")) {
                group_id = getIntent().getData().getQueryParameter("gid");
            }
            if (getIntent().getData().getQueryParameterNames().contains("aId")) {
                answer_id = getIntent().getData().getQueryParameter("aId");
            } else if (getIntent().getData().getQueryParameterNames().contains("aid")) {
                answer_id = getIntent().getData().getQueryParameter("aid");
            }

            if (publicForm) {
                if (form_id != null && group_id != null) {
                    // Cuts the link string at the first occurrence of its encoded path, keeping
                    // only what comes before it.
                    baseUrl = getIntent().getData().toString().substring(0, getIntent().getData().toString().indexOf(getIntent().getData().getEncodedPath()));
                    formIdString = form_id;
                    groupIdString = group_id;
                    openMode = FormOpenMode.CREATING_ANSWER;
                    setModeLabels(openMode);
                    updateSubmitButtonForMode(openMode);
                    formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
                    setClientTimestamps();
                    originalAnswer = FileHelpers.deepCopy(formAnswer, ModelFormAnswer.class);
                    isFormValid(UUID.fromString(group_id), UUID.fromString(form_id), answer_id != null ? UUID.fromString(answer_id) : null);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.sorry_no_access_to_this_group), Toast.LENGTH_SHORT).show();
                    new ActivityNavigator().openAssociatedUserAndGroupList(this);
                    finish();
                }

            } else {
                if (group_id != null && form_id != null && isGroupAccessible(group_id)) {
                    // Private deep links always open in reading mode and pass whatever action
                    // string the field holds at that point.
                    initFromArgs(FormOpenMode.READING_ANSWER.getValue(), form_id, group_id, answer_id, actionString);
                    setClientTimestamps();
                    isFormValid(UUID.fromString(group_id), UUID.fromString(form_id), answer_id != null ? UUID.fromString(answer_id) : null);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.sorry_no_access_to_this_group), Toast.LENGTH_SHORT).show();
                    new ActivityNavigator().openAssociatedUserAndGroupList(this);
                }
            }
        } else if (bundle != null) {
            // Opening from a notification removes its stored comment and cancels every
            // notification of the app.
            if (bundle.getInt("notificationId") != 0) {
                CommentStore.remove(bundle.getInt("notificationId"));
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
            int modeVal = bundle.getInt("FORM_OPEN_MODE_VALUE");
            String gId = bundle.getString("group_id");
            String fId = bundle.getString("form_id");
            String aId = bundle.getString("answer_id");
            actionString = bundle.getString("action_string");
            versionId = bundle.getString("version_id_string");
            parentAnswerMap = (HashMap<String, Object>) bundle.getSerializable("parent_answer_map");

            submitButtonActionText = bundle.getString("submit_button_action_text");
            submitButtonConfig = (ButtonConfiguration) bundle.getSerializable("submit_button_config");

            initFromArgs(modeVal, fId, gId, aId, actionString);
            setClientTimestamps();
            isFormValid(ValidationUtils.isNotNull(gId) ? UUID.fromString(gId) : null, ValidationUtils.isNotNull(fId) ? UUID.fromString(fId) : null, ValidationUtils.isNotNull(aId) ? UUID.fromString(aId) : null);
        }
    }

    /**
     * Called by the configured confirmation popups once the user agrees to submit.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

}
