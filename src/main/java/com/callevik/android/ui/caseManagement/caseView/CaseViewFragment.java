/*
 * Shows one case: a form answer loaded from local storage, laid out as tabs for a metadata
 * summary, the full details, optional related links and comments. onCreateView reads the fragment
 * arguments into loadData, which fills the fragment's shared fields (group, form, chat, answers
 * and the metadata form) from repository DAOs. hasFormPermission then either asks the presenter to
 * download what is missing locally or goes on to prepareForm. After that, the CaseViewMvpView
 * callbacks (showFormsList, showFormSummary and the progress methods) build the tab fragments, the
 * pager and the action buttons from those fields.
 */
package com.callevik.android.ui.caseManagement.caseView;

import com.callevik.android.ui.base.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;
import com.callevik.android.models.Action;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.caseManagement.CaseListener;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import app.chat.actions.ChatActionButtons;
import app.api.ApiClient;
import app.casemanagement.CaseViewMvpView;
import app.casemanagement.CaseViewPagerAdapter;
import di.AppComponent;
import app.formui.FormFragment;
import app.util.ViewUtilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import validation.ValidationUtils;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment that also serves as the presenter's view, so the presenter drives the loading steps by
 * calling back into the overrides below.
 */
public class CaseViewFragment
    extends Hilt_CaseViewFragment
    implements CaseViewMvpView {

    /**
     * Tab 0: renders the metadata answer built in loadData (formAnswer) against the metadata form
     * definition.
     */
    private FormFragment formFragment;
    /**
     * Tab 1: renders the case answer itself (currentAnswer) against loadedForm.
     */
    private FormFragment detailsFragment;
    private RelatedLinksFragment relatedLinksFragment;
    private CommentsFragment commentsFragment;

    CaseViewPresenter<CaseViewMvpView> presenter;

    /**
     * Contract the host context must implement; onAttach throws if it does not, and the tab
     * fragments reach the host's fragment manager and breadcrumb through it.
     */
    public interface CaseViewFragmentInterface {

        FragmentManager getHostFragmentManager();

        /**
         * Called when a related link is picked, with the current answer and the case form's schema
         * as the parent of the requested child form.
         */
        void onChildFormRequested(
            FormSchemaIdentifier childFormSchemaIdentifier,
            ModelFormAnswer parentAnswer,
            ModelSchemaProperty parentSchemaProperty,
            String formName);

        BreadCrumbView getBreadCrumbView();
    }

    private CaseViewFragmentInterface listener;

    /**
     * Action parsed from the "action_string" argument; its flags pick edit mode and decide whether
     * action buttons are loaded.
     */
    private Action action;
    /**
     * Metadata form definition from the presenter; tab 0 renders against it.
     */
    private ModelForm formDefinition;

    /**
     * Case form from the form DAO, or from the presenter through showForm; null makes prepareForm
     * stop with a toast.
     */
    private ModelForm loadedForm = null;
    /**
     * Case form schema built in prepareForm; showFormsList and the related-links callback both
     * depend on it.
     */
    private ModelSchemaProperty fieldSchemaProperty;
    /**
     * Metadata form schema, passed to the tab-0 fragment in its arguments.
     */
    private ModelSchemaProperty renderSchemaProperty;
    /**
     * Synthetic answer holding only the metadata keys copied from currentAnswer, with its id later
     * taken from the chat summary.
     */
    private ModelFormAnswer formAnswer;
    /**
     * The case answer from the DAO. The presenter may replace it through showFormAnswer, and a
     * requested version may overwrite its content.
     */
    private ModelFormAnswer currentAnswer;

    private String groupId = null;
    private String formId = null;
    public String answerId = null;
    /**
     * Optional version to display; it must be set before loadData runs, and restoreFromBundle sets
     * it first.
     */
    public String versionId;
    private ModelChat chat;
    private ModelGroup group;
    private ModelGroupMember groupMember;
    @BindView(R.id.horizontal_scrollview_action_button)
    HorizontalScrollView actionButtonHorizontalView;
    @BindView(R.id.child_form_submissions_container)
    LinearLayout mFormSubmissionListContainer;
    @BindView(R.id.text_action_button1)
    TextView actionButton1;
    @BindView(R.id.text_action_button2)
    TextView actionButton2;
    @BindView(R.id.text_action_button3)
    TextView actionButton3;
    @BindView(R.id.text_action_button4)
    TextView actionButton4;
    @BindView(R.id.text_action_button5)
    TextView actionButton5;
    @BindView(R.id.text_action_button6)
    TextView actionButton6;
    @BindView(R.id.text_action_button7)
    TextView actionButton7;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    private CaseViewPagerAdapter pagerAdapter;
    /**
     * Media shared by both form fragments; each FormView creates it on first request, so both tabs
     * see the same collection.
     */
    private LinkedHashMap<String, BaseMediaInterface> mediaMap;
    private ArrayList<BaseMediaInterface> mediaList;
    /**
     * "READ" unless the parsed action requests full-form editing, which switches it to "EDIT" and
     * suppresses action buttons.
     */
    private String mode = "READ";
    View rootView;
    /**
     * Last selected pager page; setupTabs restores it when non-zero.
     */
    private int currentTab;
    /**
     * -1 until findCommentsTabIndex runs, so badge updates before the tabs exist do nothing.
     */
    private int commentsTabIndex = -1;
    /**
     * -1 until the comments fragment reports a count; any value of zero or below keeps the badge
     * hidden.
     */
    private Long commentCount = -1L;
    /**
     * Whether the action row has actions. The page listener uses it to show the row again when tab
     * 1 is reselected.
     */
    private boolean actionButtonsVisible = false;

    /**
     * Builds the pager in a fixed page order: metadata (index 0), details (1), then related links
     * only when the case form declares child schemas, then comments. With related links present,
     * comments sits at index 3, otherwise at 2. currentAnswer must be non-null here because its id
     * becomes the comments chat id.
     */
    private void setupTabs() {

        pagerAdapter = new CaseViewPagerAdapter(getChildFragmentManager(), getContext());
        pagerAdapter.addFragment(formFragment, "");
        pagerAdapter.addFragment(detailsFragment, getString(R.string.text_details));

        // Related links are added only when the form declares child schema identifiers.
        if (ValidationUtils.isNotNull(loadedForm) && ValidationUtils.isNotNull(loadedForm.getChildSchemaIdentifiers())) {
            relatedLinksFragment = new RelatedLinksFragment();

            relatedLinksFragment.setListener(new RelatedLinksFragment.RelatedLinksListener() {
                @Override
                public ModelFormAnswer getFormAnswer() {
                    return currentAnswer;
                }

                @Override
                public void onLinkSelected(FormSchemaIdentifier identifier, String value) {
                    // The listener may be null here, so the call is guarded.
                    if (listener != null)
                        listener.onChildFormRequested(identifier, currentAnswer, fieldSchemaProperty, value);
                }
            });

            relatedLinksFragment.setChildSchemaIdentifiers(loadedForm.getChildSchemaIdentifiers());

            // Existing child answers are passed on only when the answer has them.
            if (ValidationUtils.isNotNull(currentAnswer)) {
                if (ValidationUtils.isNotNull(currentAnswer.getChildAnswerIdentifiers())) {
                    relatedLinksFragment.setChildAnswerIdentifiers(currentAnswer.getChildAnswerIdentifiers());
                }
            }

            // The title carries the number of declared child schemas, e.g. three identifiers give
            // "<related links label> (3)".
            pagerAdapter.addFragment(relatedLinksFragment, getString(R.string.text_related_links) + " (" + loadedForm.getChildSchemaIdentifiers().size() + ")");
        }

        commentsFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        // The case answer id doubles as the chat id whose comments are shown.
        bundle.putString("CHAT_ID", currentAnswer.getAnswerId().toString());
        bundle.putBoolean("HIDE_PREVIEW", true);
        bundle.putBoolean("isChatComments", true);
        commentsFragment.setArguments(bundle);
        pagerAdapter.addFragment(commentsFragment, getString(R.string.text_comments));


        // Pager and tab binding run on the main thread. The comments tab index and custom view are
        // set up only after setupWithViewPager has created the tabs.
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);

                // Tab 0 has an empty title, so this icon is its only label.
                mTabLayout.getTabAt(0).setIcon(R.drawable.ic_info_blue_24dp);
                // With no saved tab (0), the details page opens first rather than the metadata
                // page.
                if (getCurrentTab() != 0)
                    mViewPager.setCurrentItem(getCurrentTab());
                else
                    mViewPager.setCurrentItem(1);

                findCommentsTabIndex();
                setupCommentsTab(getContext());

                // Listen for comment count changes
                commentsFragment.setCaseListener(new CaseListener() {
                    @Override
                    public void onCommentCountChanged(Long count) {
                        commentCount = count;
                        updateCommentBadge();
                    }
                });
            }
        });
    }

    /**
     * Gives the synthetic metadata answer the same answer id as the chat's summary object. Nothing
     * changes when the chat or its summary is missing.
     */
    private void syncAnswerId() {
        if (formAnswer != null && chat != null && chat.getFormAnswerSummaryObject() != null) {
            formAnswer.setAnswerId(chat.getFormAnswerSummaryObject().getAnswerId());
        }
    }

    /**
     * Refreshes the comments tab's badge and label colour. It needs the custom view installed by
     * setupCommentsTab and returns quietly without it. For example, a count of 5 shows "5", while
     * 0 or the initial -1 hides the badge. The label takes the accent colour only while the
     * comments page is selected.
     */
    private void updateCommentBadge() {
        if (commentsTabIndex >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(commentsTabIndex);
            if (tab != null) {
                View tabView = tab.getCustomView();
                if (tabView == null)
                    return;
                TextView textTabView = tabView.findViewById(R.id.text_tab_view);
                TextView tabBadge = tabView.findViewById(R.id.tab_badge);
                tabBadge.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                if (commentCount > 0) {
                    tabBadge.setText(String.valueOf(commentCount));
                    tabBadge.setVisibility(View.VISIBLE);
                } else {
                    tabBadge.setText("");
                    tabBadge.setVisibility(View.GONE);
                }

                if (mViewPager.getCurrentItem() == commentsTabIndex)
                    textTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                else
                    textTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary));
            }
        }
    }

    /**
     * Scans the adapter's fragments for the first CommentsFragment. If none is found the index
     * falls back to 0.
     */
    private void findCommentsTabIndex() {
        commentsTabIndex = 0;
        for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
            Fragment frag = pagerAdapter.getFragments().get(i);
            if (frag instanceof CommentsFragment) {
                commentsTabIndex = i;
                break;
            }
        }
    }

    /**
     * Copies the case answer's name, creator, timestamp, status and priority into the metadata
     * answer's map under the metadata form's keys. Each key is written only when the source value
     * is present, non-empty or a valid timestamp. For example, status "Open" with an empty
     * priority adds form_status but no form_priority. The answer map must be a LinkedHashMap, or
     * the cast throws.
     */
    private void mergeFormMetadata(ModelFormAnswer formAnswer, ModelFormAnswer currentAnswer) {

        LinkedHashMap<String, Object> answerMap = (LinkedHashMap<String, Object>) formAnswer.getAnswer();

        if (currentAnswer != null) {
            if (currentAnswer.getName() != null) {
                answerMap.put("form_name", currentAnswer.getName());
            }

            if (ValidationUtils.isNotEmpty(currentAnswer.getCreatedByName())) {
                answerMap.put("submitted_by", currentAnswer.getCreatedByName());
            }

            if (ValidationUtils.isValidTimestamp(currentAnswer.getCreatedOnTimeStamp())) {
                answerMap.put("date_of_submission", currentAnswer.getCreatedOnTimeStamp());
            }

            if (ValidationUtils.isNotEmpty(currentAnswer.getStatus())) {
                answerMap.put("form_status", currentAnswer.getStatus());
            }

            if (ValidationUtils.isNotEmpty(currentAnswer.getPriority())) {
                answerMap.put("form_priority", currentAnswer.getPriority());
            }
        }

        formAnswer.setAnswer(answerMap);
    }

    /**
     * Binds the tab-0 fragment to the synthetic metadata answer and the metadata form definition.
     * Any exception during binding is printed rather than thrown.
     */
    private void setupFormFragment() {
        try {
            formFragment.setParentInterface(new FormView() {

                @Override
                public ModelFormAnswer getFormAnswer() {
                    return formAnswer;
                }

                @Override
                public FragmentManager getActivityFragmentManager() {
                    // The listener is set in onAttach, so this needs the fragment to be attached.
                    return listener.getHostFragmentManager();
                }

                @Override
                public ArrayList<BaseMediaInterface> getMediaItems() {
                    if (mediaList == null)
                        mediaList = new ArrayList<>();
                    return mediaList;
                }

                @Override
                public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
                    if (mediaMap == null)
                        mediaMap = new LinkedHashMap<>();
                    return mediaMap;
                }

                @Override
                public ModelForm getForm() {
                    return formDefinition;
                }

                @Override
                public ModelFormAnswer getSavedAnswer() {
                    return formAnswer;
                }

                @Override
                public void openPropertyPicker(ModelSchemaProperty property, FormFragment fragment, int index) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the tab-1 fragment to the case answer and case form, and supplies the host's
     * breadcrumb to this tab.
     */
    private void setupDetailsFragment() {
        try {
            detailsFragment.setParentInterface(new FormView() {

                @Override
                public ModelFormAnswer getFormAnswer() {
                    return currentAnswer;
                }

                @Override
                public FragmentManager getActivityFragmentManager() {
                    return listener.getHostFragmentManager();
                }

                @Override
                public ArrayList<BaseMediaInterface> getMediaItems() {
                    if (mediaList == null)
                        mediaList = new ArrayList<>();
                    return mediaList;
                }

                @Override
                public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
                    if (mediaMap == null)
                        mediaMap = new LinkedHashMap<>();
                    return mediaMap;
                }

                @Override
                public ModelForm getForm() {
                    return loadedForm;
                }

                @Override
                public BreadCrumbView getBreadCrumb() {
                    return listener.getBreadCrumbView();
                }

                @Override
                public ModelFormAnswer getSavedAnswer() {
                    return currentAnswer;
                }

                @Override
                public void openPropertyPicker(ModelSchemaProperty property, FormFragment fragment, int index) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates action lookup and button binding to ChatActionButtons. The host callbacks record
     * in actionButtonsVisible whether any action came back, and the row is shown only if at least
     * one did. Disposables go to the presenter so its subscriptions are tracked together.
     */
    private void loadActions(ModelChat chat, ArrayList<String> userRoles, boolean isParticipant) {
        //Fetch actions for the formAnswer
        ChatActionButtons.bindActionButtons(chat,
            ViewUtilities.unwrapBaseContext(getContext()),
            group,
            groupMember,
            parseChatSummary(chat),
            false,
            userRoles,
            false,
            new ChatActionButtons.ChatActionHost() {
                @Override public AppComponent getComponent() {
                    return repository;
                }

                @Override public void hideLoading() {
                    actionButtonHorizontalView.setVisibility(View.GONE);
                    actionButtonsVisible = false;
                }

                // An empty or missing action list hides the row; any action shows it.
                @Override public void setActions(List<Action> actions) {
                    if (ValidationUtils.isEmptyList(actions)) {
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        actionButtonsVisible = false;
                    } else {
                        actionButtonHorizontalView.setVisibility(View.VISIBLE);
                        actionButtonsVisible = true;
                    }
                }

                @Override public CompositeDisposable getDisposables() {
                    return presenter.getDisposables();
                }
            },
            getActionButtons(),
            isParticipant
        );
    }

    /**
     * Keeps per-tab UI in step with the selected page. Tab 0 gets an accent-tinted info icon, and
     * every other page turns it back to the primary colour. The action row can appear only on tab
     * 1 and only when actions were loaded. Each page refreshes the badge so the comments label
     * colour follows the selection.
     */
    private void setupPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("", "");
            }

            @Override
            public void onPageSelected(int i) {
                // The page is stored so setupTabs can reopen it.
                setCurrentTab(i);

                if (i == commentsTabIndex) {
                    // Looks the page up by the tag format FragmentPagerAdapter uses
                    // ("android:switcher:<pager id>:<position>") and resets its server timestamp
                    // to 0 when it is selected.
                    CommentsFragment commentsFrag = (CommentsFragment) getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
                    if (commentsFrag != null)
                        commentsFrag.setLastServerTimeStamp(0L);
                }

                switch (i) {
                    case 0: {
                        mTabLayout.getTabAt(i).setIcon(R.drawable.ic_info_blue_24dp);
                        // Icon tinting is guarded to API 21 and above.
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            mTabLayout.getTabAt(0).getIcon().setTint(ApplicationFile.getInstance().getResources().getColor(R.color.colorAccent));
                        }

                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateCommentBadge();
                        break;
                    }
                    case 1: {
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            mTabLayout.getTabAt(0).getIcon().setTint(
                                ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        }

                        // The row is not forced visible, because hideLoading or an empty list may
                        // have hidden it.
                        if (actionButtonsVisible)
                            actionButtonHorizontalView.setVisibility(View.VISIBLE);
                        updateCommentBadge();
                        break;
                    }
                    case 2: {
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            mTabLayout.getTabAt(0).getIcon().setTint(
                                ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        }

                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateCommentBadge();
                        break;
                    }
                    case 3: {
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            mTabLayout.getTabAt(0).getIcon().setTint(
                                ApplicationFile.getInstance().getResources().getColor(R.color.colorTextPrimary));
                        }
                        actionButtonHorizontalView.setVisibility(View.GONE);
                        updateCommentBadge();
                        break;
                    }

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Unpacks the arguments, loads all local data and then checks for the form locally. group_id
     * and form_id are parsed unconditionally, so both must be present. answer_id is optional and
     * passed as null when absent. version_id_string is read before loading because loadData
     * depends on it.
     */
    private void restoreFromBundle(Bundle args) {
        if (args != null) {
            String groupStringId = args.getString("group_id");
            String formStringId = args.getString("form_id");
            String answerStringId = args.getString("answer_id");
            String actionString = args.getString("action_string");
            versionId = args.getString("version_id_string");
            loadFromArguments(formStringId, groupStringId, answerStringId, actionString);
            hasFormPermission(UUID.fromString(groupStringId), UUID.fromString(formStringId), ValidationUtils.isNotNull(answerStringId) ? UUID.fromString(answerStringId) : null);
        }
    }

    /**
     * Returns the seven bound action TextViews in order 1 to 7, the order ChatActionButtons fills
     * them.
     */
    private List<TextView> getActionButtons() {
        List<TextView> actionButtons = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            switch (i) {
                case 1:
                    actionButtons.add(actionButton1);
                    break;
                case 2:
                    actionButtons.add(actionButton2);
                    break;
                case 3:
                    actionButtons.add(actionButton3);
                    break;
                case 4:
                    actionButtons.add(actionButton4);
                    break;
                case 5:
                    actionButtons.add(actionButton5);
                    break;
                case 6:
                    actionButtons.add(actionButton6);
                    break;
                case 7:
                    actionButtons.add(actionButton7);
                    break;
                default:
                    break;
            }
        }
        return actionButtons;
    }

    /**
     * Runs in onCreate, so the ids exist before the view is built. loadData later overwrites
     * formId and groupId with the same argument values.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            groupId = args.getString("group_id");
            formId = args.getString("form_id");
            answerId = args.getString("answer_id");
        }
    }

    /**
     * Reads the chat's text as JSON into a ModelFormAnswerSummary. It returns null when the text
     * is null or parsing fails, since the exception is swallowed.
     */
    private ModelFormAnswerSummary parseChatSummary(ModelChat chat) {
        ModelFormAnswerSummary modelFormAnswerSummary = null;
        try {
            if (chat.getText() != null) {
                modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
            }
        } catch (Exception e) {
        }
        return modelFormAnswerSummary;
    }

    /**
     * Arguments for the details tab. The schema is stored in ApplicationFile under its field key
     * and only that key is put in the bundle. The logged-in member goes in as JSON; if serialising
     * fails, that entry is left out.
     */
    private Bundle buildDetailsBundle(ModelSchemaProperty metadataFormSchemaProperty) {

        Bundle bundle = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(metadataFormSchemaProperty), metadataFormSchemaProperty);
        bundle.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getFieldKey(metadataFormSchemaProperty));
        bundle.putString("renderMode", "READ");
        bundle.putString("formId", formId);
        try {
            bundle.putString("modelGroupMemberLoggedInUser", objectMapper.writeValueAsString(groupMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Creates both form fragments and gives each its FormView before displayFragments sets their
     * arguments and setupTabs adds them to the pager.
     */
    private void initFragments() {
        formFragment = FormFragment.newInstance();
        setupFormFragment();
        detailsFragment = FormFragment.newInstance();
        setupDetailsFragment();
    }

    /**
     * Fills the shared state from the repository DAOs in order: group, case form, chat and case
     * answer, then the metadata form, the synthetic metadata answer, the member and the action.
     * The metadata answer must be built after currentAnswer so mergeFormMetadata can copy its
     * values. Each id is looked up only when it is non-null.
     */
    private void loadData(String formId, String groupId, String answerId, String actionString) {

        this.formId = formId;
        this.groupId = groupId;

        if (groupId != null) {
            group = repository.getGroupDao().getGroup(UUID.fromString(groupId));
        }

        if (formId != null) {
            loadedForm = repository.getFormDao().findById(UUID.fromString(formId));
            if (group == null && loadedForm != null)
                group = repository.getGroupDao().getGroup(UUID.fromString(groupId));
        }

        if (answerId != null) {
            chat = repository.getChatDao().getChat(UUID.fromString(answerId));
            currentAnswer = repository.getFormAnswerDao().findByAnswerId(UUID.fromString(answerId));

            // The version's answer is fetched again for the copy; the copied map detaches the
            // displayed answer from the chat's version model.
            if (versionId != null) {
                if (chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null) != null) {
                    // Show the answer of the requested version under a fresh answer id
                    currentAnswer.setAnswerId(UUID.randomUUID());
                    currentAnswer.setAnswer(new LinkedHashMap<>(chat.fetchVersionIdAndAnswerModelForVersionId(versionId, null).getAnswer()));
                }
            }
        }

        // The metadata form from the presenter must have a schema, because it is converted right
        // away.
        formDefinition = presenter.getMetadataForm(getContext());

        renderSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(
            formDefinition.getSchema(), ModelSchemaProperty.class);

        formAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        mergeFormMetadata(formAnswer, currentAnswer);

        if (group != null && group.getGroupId() != null) {
            // Looks up the logged-in user's membership in this group, which is used for the action
            // buttons and the details bundle.
            groupMember = repository.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionStore.getLoggedInUserId());
        }

        if (actionString != null) {
            try {
                action = objectMapper.readValue(actionString, Action.class);

                // Full-form edit actions switch to "EDIT", which stops showFormSummary from
                // loading action buttons.
                if (action != null && action.isEditFullForm())
                    mode = "EDIT";

            } catch (Exception e) {
                // A malformed action string is printed and ignored, leaving the action null and
                // the mode "READ".
                e.printStackTrace();
            }
        }
    }

    private void handleBundle(Bundle bundle) {

        restoreFromBundle(bundle);
    }

    /**
     * Replaces the comments tab with the custom tab layout, sets its title from the adapter and
     * starts the badge hidden. updateCommentBadge depends on this custom view.
     */
    private void setupCommentsTab(final Context context) {
        if (commentsTabIndex >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(commentsTabIndex);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_custom_tab);
                TextView textView = mTabLayout.getTabAt(commentsTabIndex).getCustomView().findViewById(R.id.text_tab_view);
                textView.setText(pagerAdapter.getPageTitle(commentsTabIndex));

                //Reset tab badge
                TextView tabBadge = mTabLayout.getTabAt(commentsTabIndex).getCustomView().findViewById(R.id.tab_badge);
                tabBadge.setText("");
                tabBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The chat summary's answer id is copied after loadData, because both the chat and formAnswer
     * come from it.
     */
    private void loadFromArguments(String formId, String groupId, String answerId, String actionString) {
        loadData(formId, groupId, answerId, actionString);
        syncAnswerId();
    }

    /**
     * Needs loadedForm. It builds the case schema, uses the localised title as the field name and
     * asks the presenter for the form answer.
     */
    public void prepareForm() {
        if (loadedForm == null) {
            showShortToast(R.string.cannot_load_forms_due_to_some_error_occurred);
            return;
        }

        fieldSchemaProperty = objectMapper.convertValue(loadedForm.getSchema(), ModelSchemaProperty.class);
        fieldSchemaProperty.setFieldName(fieldSchemaProperty.getLocalisedTitle());

        presenter.loadFormAnswer();
    }

    @Override
    public boolean hasFormPermission(
        UUID orgId,
        UUID formId,
        UUID answerId) {

        boolean hasAccess = true;

        if (ValidationUtils.isEmpty(presenter.getLocalForm(formId))) {
            hasAccess = false;

            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.downloadForm(orgId, formId, answerId);

        } else if (ValidationUtils.isNotNull(answerId) && ValidationUtils.isEmpty(presenter.getLocalFormAnswer(answerId))) {
            hasAccess = false;

            ApiClient.showMessage(R.string.downloading_form_details);
            presenter.downloadFormAnswer(orgId, formId, answerId);

        } else {
            prepareForm();
        }

        return hasAccess;
    }

    @Override
    public void showEmptyState() {
        if (progressbar != null)
            progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFormSummary() {
        if ((action == null || !action.isReviewActionButton()) && ValidationUtils.isEqual(mode, "READ"))
            loadActions(chat, null, true);
    }


    @Override
    public void hideProgressBar() {
        if (progressbar != null)
            progressbar.setVisibility(View.GONE);
    }

    @Override
    public void showFormAnswer(ModelFormAnswer answer) {
        this.currentAnswer = answer;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CaseViewFragmentInterface) {
            listener = (CaseViewFragmentInterface) context;
        } else {
            throw new RuntimeException(context
                + " must implement CaseViewFragmentInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view without
        // binding or loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.case_management_layout, container, false);
            ButterKnife.bind(this, rootView);
            // Pager state is not restored through the parent hierarchy. The offscreen limit of 3
            // keeps all four possible pages alive, so the comments page can be found by tag.
            mViewPager.setSaveFromParentEnabled(false);
            mViewPager.setOffscreenPageLimit(3);
            setupPageListener();
            handleBundle(getArguments());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showFormsList() {

        if (ValidationUtils.isNotNull(formId)) {
            fieldSchemaProperty.setFormId(UUID.fromString(formId));
        }

        initFragments();
        displayFragments(fieldSchemaProperty, detailsFragment, 0);
    }

    @Override
    public void showForm(ModelForm form) {
        this.loadedForm = form;
    }

    /**
     * Gives tab 0 the metadata schema in read mode and tab 1 its details bundle, then builds the
     * pager. Arguments must be set here, before setupTabs adds the fragments.
     */
    public void displayFragments(ModelSchemaProperty metadataFormSchemaProperty,
                                 FormFragment activeFragment, int activeFragmentIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("renderMode", "READ");
        bundle.putSerializable("modelSchemaProperty", renderSchemaProperty);
        formFragment.setArguments(bundle);
        detailsFragment.setArguments(buildDetailsBundle(metadataFormSchemaProperty));
        setupTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
