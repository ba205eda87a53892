package com.callevik.android.ui.base;
import android.location.LocationManager;

import analytics.AnalyticsTracker;
import api.ApiService;
import assignedtask.AssignedTaskListPresenterFactory;
import login.view.LoginPresenterInjector;
import builders.ActivityRetainedComponentBuilder;
import app.casemanagement.CaseViewMvpView;
import app.casemanagement.CaseViewPresenterFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.mediaDirectory.MediaPresenter;
import com.callevik.android.mediaDirectory.MediaPresenterBinder;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ui.alerts.FragmentPresenterInjector;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.alerts.NotificationPresenter;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListInjector;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragmentInjector;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter;
import com.callevik.android.ui.chat.ChatListFragmentInjector;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListPresenterFactory;
import com.callevik.android.ui.chat.ChatListPresenterMembersInjector;
import com.callevik.android.ui.chat.CreatedTaskInstancesBinder;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter;
import com.callevik.android.ui.chat.ChatView2;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.comments.CommentSearchResultPresenter;
import com.callevik.android.ui.comments.CommentsFilterFragment;
import com.callevik.android.ui.comments.CommentsFilterFragmentInjector;
import com.callevik.android.ui.comments.CommentsFilterPresenter;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.comments.CommentsFragmentInjector;
import com.callevik.android.ui.comments.CommentsFragmentPresenter;
import com.callevik.android.ui.comments.CommentsFragmentView;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragment;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragmentInjector;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenter;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter_Factory;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenterFactory;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragmentInjector;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.search.AllDataPresenter;
import com.callevik.android.ui.search.AllDataPresenterFactory;
import connectivity.ConnectivityHelper;
import dagger.internal.Preconditions;
import di.FragmentModule;
import di.NetworkModule;
import events.AppEventBus;
import app.formui.FormFragment;
import app.formui.FormFragmentInjectors;
import app.formui.ParentFieldView;
import inject.DaggerProvider;
import modules.ApplicationModule;
import password.CreatePasswordView;
import phonelogin.PhonePasswordLoginView;
import relatedlinks.RelatedLinksView;
import rx.SchedulerProvider;
import app.api.ServiceHolder;

/**
 * Dagger component that wires the application's fragments and presenters.
 */
public final class BaseComponent extends BaseHiltFragment {
  private final NetworkModule appModule2;

  private final BaseComponent self = this;

  private DaggerProvider<com.birbit.android.jobqueue.j_2> jobQueueProvider;

  private DaggerProvider<com.birbit.android.jobqueue.j_2> jobManagerProvider;

  private DaggerProvider<LocationManager> locationManagerProvider;

  /**
   * Builds a BaseComponent. An ApplicationModule must be set before build(); the NetworkModule
   * gets a default.
   */
  public static final class Builder {
    private ApplicationModule appModule;

    private NetworkModule appModule2;

    /**
     * Private, so builders can only be created from inside BaseComponent.
     */
    private Builder() {
    }

    public Builder setAppModule(ApplicationModule appModule) {
      // A null module is rejected here with NullPointerException, so the error surfaces at the
      // call that passed it rather than later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public BaseHiltFragment build() {
      // Throws IllegalStateException when setAppModule was never called. The ApplicationModule has
      // no default, unlike the NetworkModule below.
      Preconditions.checkBuilderRequirement(appModule, ApplicationModule.class);
      // When no NetworkModule was set, a default one is created here, so the constructor never
      // receives a null NetworkModule.
      if (appModule2 == null) {
        this.appModule2 = new NetworkModule();
      }
      return new BaseComponent(appModule, appModule2);
    }
  }

  /**
   * Creates activity-retained components that all hold the same application component.
   */
  private static final class SubcomponentBuilder implements ActivityRetainedComponentBuilder {
    private final BaseComponent applicationComponent;

    private SubcomponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public HiltActivityBase build() {
      // Every call returns a new ActivityRetainedComponentImpl. Only the BaseComponent given to
      // this builder is shared between them.
      return new ActivityRetainedComponentImpl(applicationComponent);
    }
  }

  /**
   * Injects fragments and presenters. Application-wide values are read from the enclosing
   * component's providers. The three providers held here only supply constructor arguments to the
   * presenter factory methods at the bottom.
   */
  private static final class FragmentComponentImpl extends BaseFragmentContract {
    private final BaseComponent component;

    private final FragmentModule fragmentModule;

    private DaggerProvider<ToastPresenterView> toastPresenterViewProvider;

    private DaggerProvider<SchedulerProvider> apiProvider;

    private DaggerProvider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    private com.callevik.android.mediaDirectory.MediaDirectoryFragment injectMediaDirectoryFragment(
        com.callevik.android.mediaDirectory.MediaDirectoryFragment instance) {
      // Each provider value is cast to the parameter type at the call. A provider bound to a
      // different type fails with ClassCastException when the fragment is injected, not when the
      // component is built.
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      // The BaseFragmentInjector setters take these values: injectPreferences gets the ApiService,
      // injectApiClient the AppEventBus, injectEventBus the AnalyticsTracker and
      // injectResourceManager the ConnectivityHelper. Every fragment injector in this class uses
      // the same pairing, so keep it when adding a fragment.
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      // Base members are set before the fragment's own presenter, the same order every fragment
      // injector in this class follows.
      MediaPresenterBinder.injectPresenter(instance, mediaPresenter());
      return instance;
    }

    private CommentSearchResultPresenter<com.callevik.android.ui.search.SearchResultsView> injectCommentSearchResultPresenter(
        CommentSearchResultPresenter<com.callevik.android.ui.search.SearchResultsView> instance) {
      // Every presenter first gets the ApiService, ObjectMapper and AnalyticsTracker through
      // PresenterInjector. List-style presenters then also get a ServiceHolder, the ApiService and
      // the AppEventBus through ChatListPresenterMembersInjector.
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      // A new ServiceHolder is created on every presenter injection, so two presenters injected
      // through this path never share one.
      ChatListPresenterMembersInjector.injectDataSource(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectConfig(instance, (ApiService) component.apiServiceProvider.get());
      ChatListPresenterMembersInjector.injectSearchHelper(instance, (AppEventBus) component.eventBusProvider.get());
      return instance;
    }

    private MediaPresenter<com.callevik.android.mediaDirectory.MediaView> injectMediaPresenter(
        MediaPresenter<com.callevik.android.mediaDirectory.MediaView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      return instance;
    }

    private CommentsFilterFragment injectCommentsFilterFragment(
        CommentsFilterFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      // This fragment receives two presenters, a ChatListPresenter and a filter presenter. They
      // come from separate calls, and the ChatListPresenter is set first.
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      CommentsFilterFragmentInjector.injectPresenter(instance, createCommentsFilterPresenter());
      return instance;
    }

    private MyCreatedTaskFragment injectMyCreatedTaskFragment(
        MyCreatedTaskFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      // Only the five base members are set; no presenter is injected into this fragment.
      return instance;
    }

    private CommentsFilterPresenter<com.callevik.android.ui.search.SearchResultsView> injectCommentsFilterPresenter(
        CommentsFilterPresenter<com.callevik.android.ui.search.SearchResultsView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      ChatListPresenterMembersInjector.injectDataSource(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectConfig(instance, (ApiService) component.apiServiceProvider.get());
      ChatListPresenterMembersInjector.injectSearchHelper(instance, (AppEventBus) component.eventBusProvider.get());
      return instance;
    }

    private NotificationFragment injectNotificationFragment(
        NotificationFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      FragmentPresenterInjector.injectPresenter(instance, notificationPresenter());
      return instance;
    }

    private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      CommentsFragmentInjector.injectPresenter(instance, createCommentsFragmentPresenter());
      return instance;
    }

    private NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> injectNotificationPresenter(
        NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      return instance;
    }

    private CommentsFragmentPresenter<CommentsFragmentView> injectCommentsFragmentPresenter(
        CommentsFragmentPresenter<CommentsFragmentView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      return instance;
    }

    private FormFragment injectFormFragment(FormFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      FormFragmentInjectors.injectParentFieldPresenter(instance, parentFieldPresenter());
      // The ObjectMapper is set a second time through FormFragmentInjectors. Both calls read the
      // same objectMapperProvider.
      FormFragmentInjectors.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      return instance;
    }

    private ContactsFragment injectContactsFragment(ContactsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      // Only base members; this fragment takes no presenter from this component.
      return instance;
    }

    private ParentFieldPresenter<ParentFieldView> injectParentFieldPresenter(
        ParentFieldPresenter<ParentFieldView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      return instance;
    }

    private CreatePasswordFragment injectCreatePasswordFragment(
        CreatePasswordFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      CreatePasswordFragmentInjector.injectPresenter(instance, createCreatePasswordPresenter());
      return instance;
    }

    private PasswordResetMessageFragment injectPasswordResetMessageFragment(
        PasswordResetMessageFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      // Only base members; no presenter is injected here.
      return instance;
    }

    private CreatePasswordPresenter<CreatePasswordView> injectCreatePasswordPresenter(
        CreatePasswordPresenter<CreatePasswordView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      // Login presenters get the ApiService and ObjectMapper again through LoginPresenterInjector,
      // after the base presenter injection. The values come from the same providers used in the
      // lines above.
      LoginPresenterInjector.setAuthHelper(instance, (ApiService) component.apiServiceProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      return instance;
    }

    private PhonePasswordLoginFragment injectPhonePasswordLoginFragment(
        PhonePasswordLoginFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      PhonePasswordLoginFragmentInjector.injectPresenter(instance, phonePasswordLoginPresenter());
      return instance;
    }

    /**
     * Same sequence as the create-password presenter: the base presenter members, then the
     * login-specific ApiService and ObjectMapper.
     */
    private PhonePasswordLoginPresenter<PhonePasswordLoginView> injectPhonePasswordLoginPresenter(
        PhonePasswordLoginPresenter<PhonePasswordLoginView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      LoginPresenterInjector.setAuthHelper(instance, (ApiService) component.apiServiceProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Injects a CreatedTaskInstancesFragment: the base members first, then a ChatListPresenter,
     * then a CreatedTaskInstancesPresenter bound through CreatedTaskInstancesBinder.
     */
    private CreatedTaskInstancesFragment injectChatFragment(CreatedTaskInstancesFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      // The CreatedTaskInstancesPresenter is bound after the ChatListPresenter, following the same
      // order as the other fragments that take two presenters.
      CreatedTaskInstancesBinder.bindPresenter(instance, createCreatedTaskInstancesPresenter());
      return instance;
    }

    /**
     * Same member set as the other list presenters, including its own new ServiceHolder.
     */
    private CreatedTaskInstancesPresenter injectCreatedTaskInstancesPresenter(
        CreatedTaskInstancesPresenter instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      ChatListPresenterMembersInjector.injectDataSource(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectConfig(instance, (ApiService) component.apiServiceProvider.get());
      ChatListPresenterMembersInjector.injectSearchHelper(instance, (AppEventBus) component.eventBusProvider.get());
      return instance;
    }

    private FormSubmissionListFragment injectFormSubmissionListFragment(
        FormSubmissionListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      // Like the drafts and comments-filter fragments, this one gets a ChatListPresenter first and
      // then its own list presenter.
      FormSubmissionListInjector.injectPresenter(instance, relatedLinkFormSubmissionListPresenter());
      return instance;
    }

    private DraftedFormsListFragment injectDraftedFormsListFragment(
        DraftedFormsListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      DraftedFormsListFragmentInjector.injectPresenter(instance, createDraftedFormsListPresenter());
      return instance;
    }

    /**
     * Same member set as the other list presenters, including its own new ServiceHolder.
     */
    private RelatedLinkFormSubmissionListPresenter injectRelatedLinkFormSubmissionListPresenter(
        RelatedLinkFormSubmissionListPresenter instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      ChatListPresenterMembersInjector.injectDataSource(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectConfig(instance, (ApiService) component.apiServiceProvider.get());
      ChatListPresenterMembersInjector.injectSearchHelper(instance, (AppEventBus) component.eventBusProvider.get());
      return instance;
    }

    /**
     * Same member set as the other list presenters, including its own new ServiceHolder.
     */
    private DraftedFormsListPresenter<ChatView2> injectDraftedFormsListPresenter(
        DraftedFormsListPresenter<ChatView2> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      ChatListPresenterMembersInjector.injectDataSource(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectConfig(instance, (ApiService) component.apiServiceProvider.get());
      ChatListPresenterMembersInjector.injectSearchHelper(instance, (AppEventBus) component.eventBusProvider.get());
      return instance;
    }

    private RelatedLinksFragment injectRelatedLinksFragment(
        RelatedLinksFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      RelatedLinksFragmentInjector.injectPresenter(instance, relatedLinksPresenter());
      return instance;
    }

    private EmailPasswordLoginFragment injectEmailPasswordLoginFragment(
        EmailPasswordLoginFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      BaseFragmentInjector.injectApiClient(instance, (AppEventBus) component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, (ConnectivityHelper) component.connectivityProvider.get());
      EmailPasswordLoginFragmentInjector.injectPresenter(instance, createEmailPasswordLoginPresenter());
      return instance;
    }

    private RelatedLinksPresenter<RelatedLinksView> injectRelatedLinksPresenter(
        RelatedLinksPresenter<RelatedLinksView> instance) {
      PresenterInjector.injectPreferences(instance, (ApiService) component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, (AnalyticsTracker) component.analyticsProvider.get());
      return instance;
    }

    /**
     * Each presenter factory method passes the toast view, scheduler and disposables values, in
     * that order, to a factory, then runs member injection on the result. Fields set by member
     * injection are therefore not yet set inside the presenter's constructor. Nothing here caches
     * the presenter; each call repeats the whole sequence.
     */
    private CaseViewPresenter<CaseViewMvpView> caseViewPresenter() {
      return injectCaseViewPresenter(CaseViewPresenterFactory.create(toastPresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }

    private ADFSWebviewPresenter<Object> adfsWebviewPresenter() {
      return injectADFSWebviewPresenter(ADFSWebviewPresenterFactory.create(toastPresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }

    private AllGroupMembersFragmentPresenter<com.callevik.android.ui.groups.AllGroupMembersView> allGroupMembersPresenter(
        ) {
      return injectAllGroupMembersFragmentPresenter(AllGroupMembersFragmentPresenter_Factory.create(toastPresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }

    /**
     * Called by every fragment injector that needs a ChatListPresenter. Each call reads the three
     * providers again and goes through the factory again.
     */
    private ChatListPresenter<ChatView2> chatListPresenter() {
      return injectChatListPresenter(ChatListPresenterFactory.newChatListPresenter(toastPresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }

    private AllDataPresenter<com.callevik.android.ui.search.SearchResultsView> allDataPresenter(
        ) {
      return injectAllDataPresenter(AllDataPresenterFactory.create(toastPresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }

    private AssignedTaskListPresenter assignedTaskListPresenter() {
      return injectAssignedTaskListPresenter(AssignedTaskListPresenterFactory.create(toastPresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }
  }
}
