package com.callevik.android.ui.base;

import analytics.Analytics;
import android.app.Activity;
import android.location.LocationManager;
import application.ApplicationModule;
import builders.ActivityBuilder;
import dagger.internal.Preconditions;
import di.DaggerProvider;
import modules.ActivityModule;
import modules.NetworkModule;
import rxutils.SchedulerProvider;
import views.ProfileMvpView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.AddDirectoryInjector;
import com.callevik.android.mediaDirectory.AddDirectoryPresenter;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.mediaDirectory.MediaDirectoryView;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.alerts.BroadcastReportActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenter;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenterFactory;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.caseManagement.CaseManagementMembersInjector;
import com.callevik.android.ui.caseManagement.CaseManagementPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementView;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.ChatsFiltersActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskInjector;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.SubmitFormPresenterFactory;
import com.callevik.android.ui.form.SubmitFormView;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;
import com.callevik.android.ui.groups.GroupMembersInjector;
import com.callevik.android.ui.groups.UpdateGroupNameInjector;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.login.ActivitySelectCompany;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginActivityMembersInjector;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginPresenter;
import com.callevik.android.ui.login.LoginView;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter_Factory;
import com.callevik.android.ui.login.signUp.SignUpDetailsMvpView;
import com.callevik.android.ui.main.task.MyTaskStatusActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.android.ui.media.ImageViewerActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.migration.MigrationPresenter;
import com.callevik.android.ui.migration.MigrationPresenterInjector;
import com.callevik.android.ui.migration.MigrationView;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.android.ui.poll.PollPresenter;
import com.callevik.android.ui.poll.PollPresenterFactory;
import com.callevik.android.ui.profile.ProfilePresenter;
import com.callevik.android.ui.profile.ProfilePresenterFactory;
import com.callevik.android.ui.profile.UserProfilePresenter;
import com.callevik.android.ui.profile.UserProfilePresenterFactory;
import com.callevik.android.ui.profile.UserProfileView;
import com.callevik.android.ui.register.RegisterActivityPresenter;
import com.callevik.android.ui.register.RegisterActivityPresenterFactory;
import com.callevik.android.ui.reports.ReportDataView;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportPresenterFactory;
import com.callevik.android.ui.search.SearchAllActivityPresenter;
import com.callevik.android.ui.search.SearchAllActivityPresenterFactory;
import com.callevik.android.ui.search.SearchAllView;
import com.callevik.android.ui.tag.JoinTagActivity;

/**
 * Application-level dependency graph: builds activity components and injects activities and presenters.
 */
public final class BaseComponent extends com.callevik.android.ui.base.BaseHiltFragment {

  /**
   * Application-level providers. Every activity and presenter injected through this component
   * reads from these same providers.
   */
  private DaggerProvider<Analytics> analyticsProvider;

  private DaggerProvider<LocationManager> locationManagerProvider;

  private DaggerProvider<com.birbit.android.jobqueue.j_2> jobManagerProvider;

  /**
   * Holds this same instance, so code in this class can refer to the application component through
   * a named field.
   */
  private final BaseComponent baseComponent = this;

  /**
   * Final and set once when the component is constructed. It is the network module chosen by
   * Builder.build, either the supplied one or a new default.
   */
  private final NetworkModule networkModule;

  /**
   * Builder for one activity's component. It keeps the application-level component and the
   * retained component it was created with, and needs an Activity before build.
   */
  private static final class ActivityComponentBuilder implements ActivityBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityComponent;

    private Activity activity;

    private ActivityComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public ActivityComponentBuilder setActivity(Activity activity) {
      this.activity = Preconditions.b(activity);
      return this;
    }

    @Override
    public com.callevik.android.ui.base.BaseActivityContract build() {
      // Building fails here if setActivity was never called, so every activity component is tied
      // to exactly one Activity. The check runs before the constructor, so no half-built component
      // is ever returned.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build creates a new ActivityComponentImpl with a fresh ActivityModule, so nothing
      // held by the activity component is shared between two activities. The application and
      // retained components passed in are the same ones for every activity built by this builder.
      return new ActivityComponentImpl(applicationComponent, activityComponent, new ActivityModule(), activity);
    }
  }

  /**
   * Builder for the application-level component. Its constructor is private, so instances are
   * created only from inside this class. setAppModule may be called again before build; the last
   * value wins.
   */
  public static final class Builder {
    private ApplicationModule appModule;

    private NetworkModule appModule2;

    private Builder() {
    }

    public Builder setAppModule(ApplicationModule appModule) {
      this.appModule = Preconditions.b(appModule);
      return this;
    }

    public com.callevik.android.ui.base.BaseHiltFragment build() {
      // ApplicationModule is required: build fails when setAppModule was not called. The network
      // module is optional and is filled in below.
      Preconditions.checkBuilderRequirement(appModule, ApplicationModule.class);
      // With no network module supplied, a new default NetworkModule is used, so the component
      // never receives a null network module.
      if (appModule2 == null) {
        this.appModule2 = new NetworkModule();
      }
      // The modules are handed over in this order, application first and network second, and the
      // constructor stores them for the lifetime of the component.
      return new BaseComponent(appModule, appModule2);
    }
  }

  /**
   * Per-activity component. Presenters are built from its own three providers, while the base
   * activity members (object mapper, session, analytics tracker, analytics, connectivity) are read
   * from the application-level component. Those base members are therefore application-wide, and a
   * presenter's collaborators belong to this activity's component.
   */
  private static final class ActivityComponentImpl extends com.callevik.android.ui.base.BaseActivityContract {
    private final BaseComponent baseComponent;

    private final ActivityModule activityModule;

    /**
     * These three providers feed the constructor of every presenter built by this component,
     * always in the order navigator, event bus, disposables.
     */
    private DaggerProvider<BasePresenterView> navigatorProvider;

    private DaggerProvider<SchedulerProvider> eventBusProvider;

    private DaggerProvider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    /**
     * Each call builds a new presenter and injects its members right after. Callers that need one
     * shared presenter must keep the returned instance. The argument order must match the
     * factory's newInstance signature, because all three are passed positionally.
     */
    private SubmitFormPresenter<SubmitFormView> provideSubmitFormPresenter() {
      return injectSubmitFormPresenter(SubmitFormPresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private ReportPresenter<ReportDataView> provideReportPresenter() {
      return injectReportPresenter(ReportPresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private UserProfilePresenter<UserProfileView> provideUserProfilePresenter() {
      return injectUserProfilePresenter(UserProfilePresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private PollPresenter<Object> providePollPresenter() {
      return injectPollPresenter(PollPresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private RealTimeAlertsPresenter<Object> provideRealTimeAlertsPresenter() {
      return injectRealTimeAlertsPresenter(RealTimeAlertsPresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private SearchAllActivityPresenter<SearchAllView> provideSearchAllPresenter() {
      // Same pattern as the other presenters, but the post-construction step here is
      // populateSearchAllPresenter rather than an inject method.
      return populateSearchAllPresenter(SearchAllActivityPresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private RegistrationDetailsPresenter<SignUpDetailsMvpView> provideRegistrationDetailsPresenter() {
      return injectRegistrationDetailsPresenter(RegistrationDetailsPresenter_Factory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private RegisterActivityPresenter<Object> provideRegisterPresenter() {
      return injectRegisterActivityPresenter(RegisterActivityPresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private ProfilePresenter<ProfileMvpView> provideProfilePresenter() {
      return injectProfilePresenter(ProfilePresenterFactory.newInstance(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    /**
     * Every activity injector below follows the same order: object mapper, session, analytics
     * tracker, analytics, connectivity. Any screen-specific member comes last. All five base
     * values come from application-level providers, so they are the same sources for every
     * activity.
     */
    private ActivityTrackerInfo injectTrackerInfo2(ActivityTrackerInfo instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityShowAnswer injectShowAnswer(ActivityShowAnswer instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityInvitations injectInvitations2(ActivityInvitations instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityGroupMembers injectGroupMembers2(ActivityGroupMembers instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // The screen's presenter is set only after the five base members. When this method returns,
      // both the base members and the presenter are in place.
      GroupMembersInjector.injectPresenter(instance, getActivityGroupMemberPresenter());
      return instance;
    }

    private ActivityTagGroupDetail injectTagGroupDetail2(ActivityTagGroupDetail instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityUpdateGroupName injectUpdateGroupName2(ActivityUpdateGroupName instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // This screen receives the object mapper twice, once through the base injector and once
      // through its own injector. Both values come from the same provider.
      UpdateGroupNameInjector.injectMapper(instance, baseComponent.objectMapperProvider.get());
      return instance;
    }

    private ActivitySettings injectSettings2(ActivitySettings instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private BroadcastReportActivity injectBroadcastReport(BroadcastReportActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ChatsFiltersActivity injectChatsFilters2(ChatsFiltersActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private MediaActivity injectMedia(MediaActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private LedgerActivity injectLedger(LedgerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ImageViewerActivity injectImageViewer(ImageViewerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private PayActivity injectPay2(PayActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private JoinTagActivity injectJoinTag2(JoinTagActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Only the five base members are set for this screen; it has no screen-specific member.
     */
    private LocationAttachmentActivity injectLocationAttachment2(
        LocationAttachmentActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private MyCreatedTaskActivity injectMyCreatedTask2(MyCreatedTaskActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // A new presenter is built on each injection, because provideMyCreatedTaskPresenter
      // constructs and injects a fresh instance. Injecting the same activity twice replaces its
      // presenter.
      MyCreatedTaskInjector.injectPresenter(instance, provideMyCreatedTaskPresenter());
      return instance;
    }

    private OnBoardingActivity injectOnBoarding2(OnBoardingActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Only the five base members are set; this screen has no presenter of its own.
     */
    private AllKhataAccountHistoryActivity injectAllKhataHistory2(
        AllKhataAccountHistoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ChooseLanguageActivity injectChooseLanguage(ChooseLanguageActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private ChatStatusActivity injectChatStatus2(ChatStatusActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private AddDirectoryActivity injectAddDirectory2(AddDirectoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // The screen-specific presenter is set after the base members, keeping the same order as the
      // other screens with their own presenter.
      AddDirectoryInjector.injectPresenter(instance, getAddDirectoryPresenter());
      return instance;
    }

    private ImportDirectoryActivity injectImportDirectory2(ImportDirectoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private LoginActivity injectLogin(LoginActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // Login gets its presenter last, after the base members. Each injection builds a new
      // LoginPresenter through provideLoginPresenter.
      LoginActivityMembersInjector.injectPresenter(instance, provideLoginPresenter());
      return instance;
    }

    private ActivitySelectCompany injectSelectCompany(ActivitySelectCompany instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private LoginDetailsActivity injectLoginDetails2(LoginDetailsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private AlterLedgerActivity injectAlterLedger(AlterLedgerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private PaymentActivity injectPayment2(PaymentActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private CaseManagementActivity injectCaseManagement(CaseManagementActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // The case management presenter is set after the five base members, in the same order as the
      // other screens with a presenter.
      CaseManagementMembersInjector.injectPresenter(instance, getCaseManagementPresenter());
      return instance;
    }

    private NewChatActivity injectNewChat(NewChatActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private MyTaskSubmissionActivity injectMyTaskSubmission2(MyTaskSubmissionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private MyTaskStatusActivity injectMyTaskStatus2(MyTaskStatusActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    private MigrationActivity injectMigration2(MigrationActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      // The migration presenter is set last. It is built through provideMigrationPresenter each
      // time this activity is injected.
      MigrationPresenterInjector.injectPresenter(instance, provideMigrationPresenter());
      return instance;
    }

    private CanvasActivity injectCanvas2(CanvasActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.analyticsTrackerProvider.get());
      BaseActivityInjector.setAnalytics(instance, baseComponent.analyticsProvider.get());
      BaseActivityInjector.setConnectivity(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Member injection runs only after the presenter has been constructed. These three members are
     * therefore not yet set inside the presenter's constructor and can only be used once this
     * method returns.
     */
    private AddDirectoryPresenter<MediaDirectoryView> injectAddDirectoryPresenter(
        AddDirectoryPresenter<MediaDirectoryView> instance) {
      com.callevik.android.ui.base.PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }

    /**
     * Same three members as the other presenters, set in the same order. Each call reads the
     * providers again, so each presenter gets whatever the providers return at that moment.
     */
    private MigrationPresenter<MigrationView> injectMigrationPresenter(
        MigrationPresenter<MigrationView> instance) {
      com.callevik.android.ui.base.PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }

    private MyCreatedTaskPresenter<MyCreatedTaskView> injectMyCreatedTaskPresenter(
        MyCreatedTaskPresenter<MyCreatedTaskView> instance) {
      com.callevik.android.ui.base.PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }

    /**
     * Login presenter members are set after construction, as for every presenter here. Code run
     * from the LoginPresenter constructor cannot rely on them.
     */
    private LoginPresenter<LoginView> injectLoginPresenter(LoginPresenter<LoginView> instance) {
      com.callevik.android.ui.base.PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }

    private CaseManagementPresenter<CaseManagementView> injectCaseManagementPresenter(
        CaseManagementPresenter<CaseManagementView> instance) {
      com.callevik.android.ui.base.PresenterInjector.injectPreferences(instance, baseComponent.apiServiceProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      com.callevik.android.ui.base.PresenterInjector.injectEventBus(instance, baseComponent.analyticsProvider.get());
      return instance;
    }
  }
}
