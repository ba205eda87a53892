/*
 * Hosts a case screen. It reads group, form and answer ids from the launching intent and loads the
 * matching group, form, answer, chat and membership from the local DAOs. It then asks
 * CaseManagementPresenter to stack form-submission lists and case fragments into
 * R.id.frame_layout. A breadcrumb view mirrors that fragment back stack: each crumb's key matches
 * a back-stack entry name, so tapping a crumb or pressing back pops both together. The activity
 * also serves as the presenter's view, handing back its fragment manager, breadcrumb, group and
 * member, and receiving the answer once the presenter has fetched it.
 */
package com.callevik.android.ui.caseManagement;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.callback.IndexedCallback;
import app.util.callback.KeyedText;
import app.util.callback.LoadCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callbacks.Callback;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.adapters.ChatAdapter;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListView;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatTabsView;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import app.formfields.CardConfigBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import app.util.ViewUtilities;

import validation.ValidationUtils;

public class CaseManagementActivity extends HiltCaseManagementBaseActivity implements CaseManagementView, CommentsFragment.BackPressedListener, ChatListFragment.ChatListHost, FormSubmissionListView.FormSubmissionListener, CaseViewFragment.CaseViewFragmentInterface, ChatTabsView, ReportDataDialog.ReportDataFragmentListener {

    /**
     * Set by CaseManagementMembersInjector.injectPresenter, and it must be set before the body of
     * onCreate runs, because onCreate calls it directly.
     */
    CaseManagementPresenter<CaseManagementView> presenter;
    /**
     * When this is set before loadFormData runs and the chat holds a matching version, the loaded
     * answer is replaced in memory by a copy of that version's answer under a fresh random id.
     */
    public String versionId;
    private String groupId = null;
    private String formId = null;
    private String answerId = null;
    @BindView(R.id.bread_crumb_view)
    BreadCrumbView<String> breadCrumbView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ModelFormAnswer formAnswer;
    /**
     * The answer id the screen was opened for. onBackPressed finishes the activity when the top
     * case fragment shows this answer. Tapping a breadcrumb sets it to the empty string, so that
     * check stops matching.
     */
    private String currentAnswerId;
    private ModelGroup group;
    private ModelGroupMember groupMember;
    private ModelChat chat;
    private ModelForm form = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_management);

        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.text_case);
        }

        // Without extras there are no ids to load, so the activity closes at once. The return
        // keeps the rest of onCreate from running after finish().
        if (ValidationUtils.isNull(getIntent()) || ValidationUtils.isNull(getIntent().getExtras())) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();

        setupBreadCrumb();
        // answer_id must hold a UUID string, because UUID.fromString throws on null or a malformed
        // value. loadFormData repeats the same lookup and overwrites this field.
        formAnswer = appComponent.getFormAnswerDao().findByAnswerId(UUID.fromString(bundle.getString("answer_id")));
        loadFormData(bundle.getString("form_id"), bundle.getString("group_id"), bundle.getString("answer_id"));
        setCurrentAnswerId(bundle.getString("answer_id"));
        // There are three paths. With no local answer, the presenter fetches it from the server
        // first. An answer with a parent has its chain of ancestors rebuilt and shown from root to
        // leaf. A top-level answer gets its submission list and its case fragment directly.
        if (formAnswer == null) {
            presenter.loadFromBundle(bundle, this);
        } else if (formAnswer.getParentAnswerIdentifier() != null) {
            ArrayList<ModelFormAnswer> answers = presenter.buildAnswerList(bundle, formAnswer, this);
            if(answers != null)
                presenter.showAnswerFragments(answers, this);
        } else {
            // This branch also needs form_id and group_id as UUID strings, unlike loadFormData,
            // which skips null ids.
            UUID formId = UUID.fromString(bundle.getString("form_id"));
            UUID groupUuid = UUID.fromString(bundle.getString("group_id"));
            UUID formAnswerId = UUID.fromString(bundle.getString("answer_id"));
            // The submission list is pushed before the case fragment, so pressing back from the
            // case returns to the list.
            if (formAnswer != null && formAnswer.getAnswerId() != null) {
                presenter.showFormSubmissionList(
                        formAnswer,
                        new FormSchemaIdentifier(formId, groupUuid),
                        new ModelSchemaProperty(),
                        form != null ? form.getLocalisedName() : "");
            }

            presenter.showCaseFragment(formId, groupUuid, formAnswerId, this);
        }
    }

    /**
     * Fills the group, form, chat, answer and member fields from the local DAOs, skipping null id
     * strings instead of parsing them. The order matters: when group_id is absent or unknown, the
     * group falls back to the form's own group, and the member lookup needs that resolved group,
     * so it runs last.
     */
    private void loadFormData(String formIdString, String groupIdString, String answerIdString) {
        this.formId = formIdString;
        this.groupId = groupIdString;
        //              Load group data
        if(this.groupId != null)
            group = appComponent.getGroupDao().getGroup(UUID.fromString(this.groupId));

        //              Load form data
        if(this.formId != null ) {
            form = appComponent.getFormDao().findById(UUID.fromString(formId));
            if(this.group == null && this.form != null)
                group = appComponent.getGroupDao().getGroup(form.getGroupId());
        }

        //              Load chat for answer id

        this.answerId = answerIdString;
        if(this.answerId != null ) {
            this.chat = appComponent.getChatDao().getChat(UUID.fromString(this.answerId));
            this.formAnswer = appComponent.getFormAnswerDao().findByAnswerId(UUID.fromString(this.answerId));
            if(this.versionId != null && this.chat.fetchVersionIdAndAnswerModelForVersionId(versionId,null) != null) {
                this.formAnswer.setAnswerId(UUID.randomUUID());
                this.formAnswer.setAnswer(new LinkedHashMap<>(this.chat.fetchVersionIdAndAnswerModelForVersionId(versionId,null).getAnswer()));
            }
        }

        // Membership is looked up for the logged-in user in the resolved group, and it stays null
        // when no group was found.
        if(this.group!= null && this.group.getGroupId() != null)
            groupMember = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionManager.getLoggedInUserId());
    }

    /**
     * The change listener copies the selected crumb's text into the toolbar title and ignores null
     * or empty text.
     */
    private void setupBreadCrumb() {
        breadCrumbView.setRecyclerBackground(R.color.white);
        breadCrumbView.setAllTextColor(R.color.colorTextPrimary);
        breadCrumbView.setAllArrowColor(R.color.colorTextPrimary);
        breadCrumbView.setSelectedTextColor(R.color.colorAccent);

        breadCrumbView.setTabBarHidden(true);

        breadCrumbView.setBreadCrumbChangeListener(new LoadCallback<String>() {
            @Override
            public void deliver(KeyedText<String> element) {
                if (ValidationUtils.isNotNull(mToolbar) && ValidationUtils.isNotNull(element) && ValidationUtils.isNotEmpty(element.getText())) {
                    mToolbar.setTitle(element.getText());
                }
            }
        });
        // Position 0 is the first crumb, so tapping it leaves the screen. Any other crumb pops the
        // back stack down to the entry named by that crumb's key and keeps that entry (flag 0).
        // This works because crumbs and back-stack entries share the same answer-id or
        // form-schema-id keys.
        breadCrumbView.setOnBreadCrumbListner(new IndexedCallback<String>() {
            @Override
            public void onIndexed(KeyedText<String> item, int position) {
                if (position == 0)
                    finish();
                else {
                    setCurrentAnswerId("");
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                        getSupportFragmentManager().popBackStack(item.getKey(), 0);
                }
            }
        });
    }

    /**
     * Delegates to the presenter, which pushes a breadcrumb for the answer and adds a case
     * fragment under the answer id. answerId must not be null, because the presenter uses its
     * string as the fragment tag.
     */
    @Override
    public void openCaseView(UUID groupId, UUID formId, UUID answerId) {
        Bundle data = new Bundle();
        if (groupId != null) data.putString("group_id", groupId.toString());
        if (formId != null) data.putString("form_id", formId.toString());
        if (answerId != null) data.putString("answer_id", answerId.toString());
        presenter.showCaseFragment(formId, groupId, answerId, this);
    }

    @Override
    public ModelGroup getGroup() {
        return group;
    }

    @Override
    public void onFragmentBackPressed() {
        onBackPressed();
    }

    /**
     * Both manager accessors return the activity's own manager, so every fragment the presenter
     * adds lives in this activity's frame_layout and back stack.
     */
    @Override
    public FragmentManager getChildFragmentManager2() {
        return getSupportFragmentManager();
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public BreadCrumbView getBreadCrumbView2() {
        return breadCrumbView;
    }

    /**
     * Pops the crumb first, then checks the top back-stack entry. If that entry is the case
     * fragment for the answer the screen was opened with, the activity finishes instead of
     * popping. Otherwise the fragment pops, and the activity also finishes when fewer than two
     * entries remain. Example: a stack [list, case A] opened on A finishes at once. After a crumb
     * tap has cleared currentAnswerId, the same stack pops to [list] and then finishes, since only
     * one entry is left.
     */
    @Override
    public void onBackPressed() {
        breadCrumbView.pop();
        if (getSupportFragmentManager().getBackStackEntryCount()> 0) {
            String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment instanceof CaseViewFragment && ValidationUtils.areEqual(((CaseViewFragment) fragment).answerId, getCurrentAnswerId())) {
                this.finish();
                return;
            }
        }

        super.onBackPressed();

        if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
            this.finish();
        }
    }

    public String getCurrentAnswerId() {
        return currentAnswerId;
    }

    public void setCurrentAnswerId(String currentAnswerId) {
        this.currentAnswerId = currentAnswerId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * When a case fragment asks for a child form's submissions, they are pushed as a new list with
     * its own breadcrumb.
     */
    @Override
    public void onChildFormRequested(FormSchemaIdentifier schemaIdentifier, ModelFormAnswer answerIdentifier, ModelSchemaProperty modelSchemaProperty, String formName) {
        presenter.showFormSubmissionList(answerIdentifier, schemaIdentifier, modelSchemaProperty, formName);
    }

    /**
     * This host supplies no chat adapter or tab layout and ignores tab toggling, so ChatTabsView
     * callers get null from these methods.
     */
    @Override
    public ChatAdapter getAdapter() {
        return null;
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public void setTabsEnabled(boolean isEnabled) {

    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return breadCrumbView;
    }

    @Override
    public String getScreenName() {
        return "CaseManagementActivity";
    }

    /**
     * Any chat update opens a confirmation dialog tagged "Report" that shows the report text. The
     * chat argument is not read, and completing the dialog shows a "Report sent" toast.
     */
    @Override
    public void onChatUpdated(ModelChat chat) {
        String message = getString(R.string.text_report_content_description);
        TextConfiguration textConfiguration = CardConfigBuilder.createTextConfiguration(
                "",
                "Extra_Small_Small",
                "",
                "");
        CardConfigBuilder builder =
                new CardConfigBuilder()
                        .setTitle(
                                getString(R.string.text_report_content))
                        .setTextWithConfig(
                                message,
                                textConfiguration)
                        .setSecondaryText(getString(R.string.report))
                        .setStateHandler(new Callback() {
                            @Override
                            public void onComplete() {
                                ViewUtilities.showLongToast("Report sent");
                            }
                        });
        ConfirmBoxDialogFragment.newInstance(builder, getSupportFragmentManager(), "Report");
    }

    /**
     * Returns a new presenter on each call, and its onChatsLoaded discards the loaded chats.
     */
    @Override
    public com.callevik.android.ui.chat.ChatFragmentPresenter getChatAdapter() {
        return new com.callevik.android.ui.chat.ChatFragmentPresenter() {
            @Override
            public void onChatsLoaded(ArrayList<ModelChat> modelChats) {

            }
        };
    }

    /**
     * The presenter calls this once a fetched answer is stored, and it replaces whatever onCreate
     * loaded.
     */
    @Override
    public void setFormAnswer(ModelFormAnswer formAnswer) {
        this.formAnswer = formAnswer;
    }

    @Override
    public ModelGroupMember getGroupMember() {
        return groupMember;
    }
}
