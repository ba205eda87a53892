package com.callevik.android.ui.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.camera.ActivityBarCodeScanner;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ActivityChatScreenPresenter;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.ChatsFiltersActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.createDirectory.ActivityCreateDirectory;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.filter.FormsFiltersActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.ActivityForm;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.form.FormInsightListActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.FormSettingPresenter;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityCreateGroupAddMember;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.login.ActivitySelectCompany;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.MyTaskStatusActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.android.ui.media.CustomGalleryActivity;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.android.ui.payment.PaymentTermsAndConditionActivity;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.register.RegisterEnterpriseActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.search.SearchAllActivity;
import com.callevik.android.ui.search.SearchAllActivityPresenter;
import com.callevik.android.ui.search.SearchResultsActivity;

import modules.ActivityModule;
import modules.FragmentModule;
import modules.NetworkModule;
import app.navigation.MasterPreferences;

import java.util.Collections;

/*
 * Dagger component of the app. It builds the activity, fragment and view-model components
 * and injects the app's screens and presenters.
 */
public final class BaseComponent extends BaseHiltFragment {
  /**
   * Set once at construction and required. Builder.build() refuses to create a component without
   * it.
   */
  private final dagger.hilt.android.internal.modules.ApplicationContextModule appModule2;

  /**
   * Always non-null after construction, because build() creates a NetworkModule when none was set.
   */
  private final NetworkModule appModule;

  /**
   * Holds this component so nested builders and components can be handed the same
   * application-level instance.
   */
  private final BaseComponent self = this;
  /**
   * Each injection calls get() on this provider rather than storing one value in the screen.
   */
  private javax.inject.Provider<MasterPreferences> apiServiceProvider;
  private javax.inject.Provider<ObjectMapper> objectMapperProvider;
  /**
   * Collects the lifecycle needed to build a view-model component under one retained component.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Shared by every view-model component this builder produces.
     */
    private final ActivityRetainedComponentImpl activityComponent;

    private final BaseComponent applicationComponent;

    /**
     * Null until b(...) is called. a() checks it before building.
     */
    private androidx.lifecycle.z_2 lifecycle;

    /**
     * Each call builds a new view-model component. The lifecycle stays set afterwards, so calling
     * a() again on the same builder builds another component with the same lifecycle.
     */
    @Override
    public BaseHiltReceiver a() {
      // a() requires b(...) to have been called first; otherwise checkBuilderRequirement throws an
      // IllegalStateException and no view-model component is built.
      dagger.internal.Preconditions.checkBuilderRequirement(lifecycle, androidx.lifecycle.z_2.class);
      return new ViewModelComponentImpl(applicationComponent, activityComponent, lifecycle);
    }

    @Override
    public ViewModelComponentBuilder b(
        androidx.lifecycle.z_2 lifecycle) {
      // A null lifecycle is rejected here with a NullPointerException, so a() never sees a
      // half-set builder except when b(...) was skipped entirely.
      this.lifecycle = dagger.internal.Preconditions.checkNotNull(lifecycle);
      return this;
    }
    /**
     * The constructor is private, so these builders are only created inside BaseComponent.
     */
    private ViewModelComponentBuilder(BaseComponent applicationComponent,
                                      ActivityRetainedComponentImpl activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityComponent = activityComponent;
    }
  }
  /**
   * Collects the fragment needed to build a fragment component under one activity component.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityComponent;

    /**
     * The activity component the new fragment component hangs under. Passed in by that activity
     * component as itself.
     */
    private final ActivityComponentImpl activityComponent2;

    /**
     * Null until b(...) is called. a() checks it before building.
     */
    private Fragment fragment;

    @Override
    public BaseFragmentContract a() {
      // Like the other builders, a() fails with an IllegalStateException unless b(...) supplied a
      // fragment first.
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Every fragment component gets its own new FragmentModule. It shares the application,
      // retained and activity components it was created from.
      return new FragmentComponentImpl(applicationComponent, activityComponent, activityComponent2, new FragmentModule(), fragment);
    }

    @Override
    public FragmentComponentBuilder b(Fragment fragment) {
      // Rejects null with a NullPointerException and returns this so the call can be chained into
      // a().
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }
    private FragmentComponentBuilder(BaseComponent applicationComponent,
                                     ActivityRetainedComponentImpl activityComponent,
                                     ActivityComponentImpl activityComponent2) {
      this.applicationComponent = applicationComponent;
      this.activityComponent = activityComponent;
      this.activityComponent2 = activityComponent2;
    }
  }
  /**
   * Collects the activity needed to build an activity component under one retained component.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityComponent;

    /**
     * Null until b(...) is called. a() checks it before building.
     */
    private Activity activity;

    @Override
    public ActivityComponentBuilder b(
        Activity activity) {
      // Rejects null with a NullPointerException and returns this so the call can be chained into
      // a().
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }
    @Override
    public BaseActivityContract a() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Every activity component gets its own new ActivityModule. Two activities built from the
      // same retained component share that component but not their modules.
      return new ActivityComponentImpl(applicationComponent, activityComponent, new ActivityModule(), activity);
    }
    private ActivityComponentBuilder(BaseComponent applicationComponent,
                                     ActivityRetainedComponentImpl activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityComponent = activityComponent;
    }
  }
  /**
   * Builds the application-level component. setAppModule must be called before build().
   */
  public static final class Builder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule appModule2;

    private NetworkModule appModule;

    /**
     * Private, so a Builder can only be created from inside BaseComponent.
     */
    private Builder() {
    }
    public Builder setAppModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
      // Rejects null immediately with a NullPointerException rather than failing later in build().
      this.appModule2 = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
    public BaseHiltFragment build() {
      // setAppModule must be called before build(), or this throws an IllegalStateException. The
      // network module has no setter on this builder, so build() always falls back to a new
      // NetworkModule.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule2, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // The network module is optional here: a default one is created when none was supplied.
      if (appModule == null) {
        appModule = new NetworkModule();
      }
      // The caller gets the component typed as BaseHiltFragment, so only that type's methods are
      // reachable without a cast.
      return new BaseComponent(appModule2, appModule);
    }
  }
  /**
   * Per-activity component. It injects the common base fields and, for some screens, a presenter
   * into activities built under one retained component.
   */
  private static final class ActivityComponentImpl extends BaseActivityContract {
    private final BaseComponent baseComponent;

    private final ActivityRetainedComponentImpl activityComponent;

    /**
     * Handed to fragment builders so each fragment component knows its parent activity component.
     */
    private final ActivityComponentImpl self = this;

    /**
     * The activity this component was built for, fixed for the component's lifetime.
     */
    private final Activity activity;

    /**
     * The module created for this activity component alone, not shared with other activities.
     */
    private final ActivityModule activityModule;

    /**
     * These five base-activity fields are set in the same order in every populate method here.
     * Screens with a presenter get one extra step after them, so edits should stay in step across
     * all copies.
     */
    private RichTextFieldActivity populateRichTextFieldActivity(RichTextFieldActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private AboutUsWebViewActivity populateAboutUsWebViewActivity(AboutUsWebViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ForceUpdateActivity populateForceUpdateActivity(ForceUpdateActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private SearchAllActivity populateSearchAllActivity(SearchAllActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      // The presenter is injected after the base fields. It comes from a fresh call to
      // provideSearchAllPresenter on every injection of this screen.
      com.callevik.android.ui.search.SearchAllActivityInjection.injectPresenter(instance, provideSearchAllPresenter());
      return instance;
    }

    private AccountStatementActivity populateAccountStatementActivity(
        AccountStatementActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ForgetPasswordActivity populateForgetPasswordActivity(ForgetPasswordActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Presenters receive only preferences, object mapper and event bus. None of the activity-only
     * fields set on screens are given to them.
     */
    private SearchAllActivityPresenter<com.callevik.android.ui.search.SearchAllView> populateSearchAllPresenter(
        SearchAllActivityPresenter<com.callevik.android.ui.search.SearchAllView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }

    private ActivityAllContacts populateActivityAllContacts(ActivityAllContacts instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private FormInsightListActivity populateFormInsightListActivity(FormInsightListActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private SearchResultsActivity populateSearchResultsActivity(SearchResultsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityAssignee populateActivityAssignee(ActivityAssignee instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private FormSearchFilterActivity populateFormSearchFilterActivity(FormSearchFilterActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private SelectedForwardActivity populateSelectedForwardActivity(SelectedForwardActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityAssociatedUserAndGroupList populateAssociatedUserAndGroupList(
        ActivityAssociatedUserAndGroupList instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private FormSettingActivity populateFormSettingActivity(FormSettingActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      // The presenter is injected only after the five base fields, matching the order used for the
      // other presenter screens.
      com.callevik.android.ui.form.setting.FormSettingActivityMembersInjector.injectPresenter(instance, getFormSettingPresenter());
      return instance;
    }

    private ShareChartActivity populateShareChartActivity(ShareChartActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityBarCodeScanner populateBarCodeScanner(ActivityBarCodeScanner instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Besides the three common presenter fields, this presenter also gets a settings manager.
     */
    private FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingContract> populateFormSettingPresenter(
        FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingContract> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      // The settings manager is fed from the same provider as the preferences above, via a second
      // get() call.
      com.callevik.android.ui.form.setting.FormSettingPresenterMembersInjector.injectSettingsManager(instance, baseComponent.apiServiceProvider.get());
      return instance;
    }

    private ShowResultActivity populateShowResultActivity(ShowResultActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityChatScreen populateChatScreen(ActivityChatScreen instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      // The chat screen receives its presenter last, after the common base fields.
      com.callevik.android.ui.chat.ActivityChatScreenInjector.injectPresenter(instance, getActivityChatScreenPresenter());
      return instance;
    }

    private FormsFiltersActivity populateFormsFiltersActivity(FormsFiltersActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private SignUpDetailsActivity populateSignUpDetailsActivity(SignUpDetailsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * This presenter is typed with Object as its view parameter, unlike the search and
     * form-setting presenters.
     */
    private ActivityChatScreenPresenter<Object> populateChatScreenPresenter(
        ActivityChatScreenPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }

    private ForwardActivity populateForwardActivity(ForwardActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      // The forward screen receives its presenter last, after the common base fields.
      com.callevik.android.forwardMessage.ForwardActivityInjectionHelper.injectPresenter(instance, getForwardPresenter());
      return instance;
    }

    private SignUpSuccessfulActivity populateSignUpSuccessfulActivity(SignUpSuccessfulActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Each inject method forwards to its populate method and discards the instance it returns.
     * Injection works by setting fields on the object that was passed in.
     */
    @Override
    public void injectCreatePostActivity(CreatePostActivity activity) {
      populateCreatePostActivity(activity);
    }

    @Override
    public void injectChooseLanguageActivity(ChooseLanguageActivity activity) {
      populateChooseLanguageActivity(activity);
    }

    @Override
    public void injectSearchAllActivity(SearchAllActivity activity) {
      populateSearchAllActivity(activity);
    }

    @Override
    public void injectRegisterEnterpriseActivity(RegisterEnterpriseActivity activity) {
      populateRegisterEnterpriseActivity(activity);
    }

    @Override
    public void injectMyTaskStatusActivity(MyTaskStatusActivity activity) {
      populateMyTaskStatusActivity(activity);
    }

    @Override
    public void injectChatsFiltersActivity(ChatsFiltersActivity activity) {
      populateChatsFiltersActivity(activity);
    }

    @Override
    public void injectFormsFiltersActivity(FormsFiltersActivity activity) {
      populateFormsFiltersActivity(activity);
    }

    @Override
    public void injectActivityContactsList(ActivityContactsList list) {
      populateActivityContactsList(list);
    }

    @Override
    public void injectCanvasActivity(CanvasActivity activity) {
      populateCanvasActivity(activity);
    }

    @Override
    public void injectFormSearchFilterActivity(FormSearchFilterActivity activity) {
      populateFormSearchFilterActivity(activity);
    }

    @Override
    public void injectActivityGroupMemberToAddList(ActivityGroupMemberToAddList list) {
      populateActivityGroupMemberToAddList(list);
    }

    @Override
    public void injectActivityCreateDirectory(ActivityCreateDirectory directory) {
      populateActivityCreateDirectory(directory);
    }

    @Override
    public void injectReportDataActivity(ReportDataActivity activity) {
      populateReportDataActivity(activity);
    }

    @Override
    public void injectActivityUpdateGroupName(ActivityUpdateGroupName name) {
      populateActivityUpdateGroupName(name);
    }

    @Override
    public void injectActivitySelectCompany(ActivitySelectCompany company) {
      populateActivitySelectCompany(company);
    }

    @Override
    public void injectGalleryActivity(GalleryActivity activity) {
      populateGalleryActivity(activity);
    }

    @Override
    public void injectChatStatusActivity(ChatStatusActivity activity) {
      populateChatStatusActivity(activity);
    }

    @Override
    public void injectPaymentActivity(PaymentActivity activity) {
      populatePaymentActivity(activity);
    }

    @Override
    public void injectActivityForm(ActivityForm form) {
      populateActivityForm(form);
    }

    @Override
    public void injectMediaActivity(MediaActivity activity) {
      populateMediaActivity(activity);
    }

    @Override
    public void injectAlterLedgerActivity(AlterLedgerActivity activity) {
      populateAlterLedgerActivity(activity);
    }

    @Override
    public void injectActivityShowAnswer(ActivityShowAnswer answer) {
      populateActivityShowAnswer(answer);
    }

    @Override
    public void injectAboutUsWebViewActivity(AboutUsWebViewActivity activity) {
      populateAboutUsWebViewActivity(activity);
    }

    @Override
    public void injectEntityStatusActivity(EntityStatusActivity activity) {
      populateEntityStatusActivity(activity);
    }

    @Override
    public void injectActivityBarCodeScanner(ActivityBarCodeScanner scanner) {
      populateBarCodeScanner(scanner);
    }

    @Override
    public void injectImportDirectoryActivity(ImportDirectoryActivity activity) {
      populateImportDirectoryActivity(activity);
    }

    @Override
    public void injectDraftedFormsListActivity(DraftedFormsListActivity activity) {
      populateDraftedFormsListActivity(activity);
    }

    @Override
    public void injectActivityInvitations(ActivityInvitations invitations) {
      populateActivityInvitations(invitations);
    }

    @Override
    public void injectLocationAttachmentActivity(LocationAttachmentActivity activity) {
      populateLocationAttachmentActivity(activity);
    }

    @Override
    public void injectAccountStatementActivity(AccountStatementActivity activity) {
      populateAccountStatementActivity(activity);
    }

    @Override
    public void injectActivityTrackerInfo(ActivityTrackerInfo info) {
      populateActivityTrackerInfo(info);
    }

    @Override
    public void injectCreateTaskActivity(CreateTaskActivity activity) {
      populateCreateTaskActivity(activity);
    }

    @Override
    public void injectCaseManagementActivity(CaseManagementActivity activity) {
      populateCaseManagementActivity(activity);
    }

    @Override
    public void injectActivityCreateGroup(ActivityCreateGroup group) {
      populateActivityCreateGroup(group);
    }

    @Override
    public void injectRegisterActivity(RegisterActivity activity) {
      populateRegisterActivity(activity);
    }

    @Override
    public void injectMyCreatedTaskActivity(MyCreatedTaskActivity activity) {
      populateMyCreatedTaskActivity(activity);
    }

    @Override
    public void injectCustomGalleryActivity(CustomGalleryActivity activity) {
      populateCustomGalleryActivity(activity);
    }

    @Override
    public void injectActivityAssociatedUserAndGroupList(ActivityAssociatedUserAndGroupList list) {
      populateAssociatedUserAndGroupList(list);
    }

    @Override
    public void injectFingerprintLoginActivity(FingerprintLoginActivity activity) {
      populateFingerprintLoginActivity(activity);
    }

    @Override
    public void injectActivityCreateGroupAddMember(ActivityCreateGroupAddMember member) {
      populateActivityCreateGroupAddMember(member);
    }

    @Override
    public void injectPaymentTermsAndConditionActivity(PaymentTermsAndConditionActivity activity) {
      populatePaymentTermsAndConditionActivity(activity);
    }

    @Override
    public void injectLoginDetailsActivity(LoginDetailsActivity activity) {
      populateLoginDetailsActivity(activity);
    }

    @Override
    public void injectEnterCompanyActivity(EnterCompanyActivity activity) {
      populateEnterCompanyActivity(activity);
    }

    /**
     * A fragment builder created here can only produce fragments under this activity's component.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder V0() {
      // Passing self ties each fragment component to this exact activity component. A new builder
      // is returned on every call, so fragment builds never share state.
      return new FragmentComponentBuilder(baseComponent, activityComponent, self);
    }

    @Override
    public void injectSubmitFormActivity(SubmitFormActivity activity) {
      populateSubmitFormActivity(activity);
    }

    @Override
    public void injectViewSharedContactActivity(ViewSharedContactActivity activity) {
      populateViewSharedContactActivity(activity);
    }

    @Override
    public void injectImageAnnotationActivity(ImageAnnotationActivity activity) {
      populateImageAnnotationActivity(activity);
    }

    @Override
    public void injectShowResultActivity(ShowResultActivity activity) {
      populateShowResultActivity(activity);
    }

    @Override
    public void injectMyTaskSubmissionActivity(MyTaskSubmissionActivity activity) {
      populateMyTaskSubmissionActivity(activity);
    }

    // View-model factory backed by the application and a new view-model component builder.
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory a() {
      // The view-model builder shares this activity's retained component, not the activity
      // component itself. View-model components therefore cannot reach activity-scoped bindings.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.a(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(baseComponent.appModule2), Collections.emptySet(), new ViewModelComponentBuilder(baseComponent, activityComponent));
    }

    @Override
    public void injectFormInsightListActivity(FormInsightListActivity activity) {
      populateFormInsightListActivity(activity);
    }

    @Override
    public void injectProfileAdditionalDetailsActivity(ProfileAdditionalDetailsActivity activity) {
      populateProfileAdditionalDetailsActivity(activity);
    }
  }
}
