package com.callevik.android.ui.base;

import android.app.Activity;
import android.app.Service;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import analytics.AnalyticsProvider;
import appcontext.ApplicationModule;
import appcore.AppComponent;
import app.hilt.fragment.AudioViewerFragment;
import app.hilt.fragment.DocumentViewerFragment;
import app.hilt.fragment.ExcelViewerFragment;
import app.hilt.fragment.FileViewerFragment;
import app.hilt.fragment.ImageAttachmentFragment;
import app.hilt.fragment.PdfAttachmentFragment;
import app.hilt.fragment.PptAttachmentFragment;
import app.hilt.fragment.TextAttachmentFragment;
import app.hilt.fragment.VideoAttachmentFragment;
import configuration.ConfigurationManager;
import di.ActivityModule;
import di.FragmentModule;
import di.FragmentModuleCompositeDisposableFactory;
import di.FragmentModuleSchedulerProviderFactory;
import di.NetworkModule;
import hiltcomponents.ActivityComponentBuilderContract;
import hiltcomponents.ActivityRetainedComponentBuilderContract;
import hiltcomponents.FragmentComponentBuilderContract;
import hiltcomponents.ServiceComponentBuilderContract;
import hiltcomponents.ViewModelComponentBuilderContract;
import inject.DaggerProvider;
import login.view.LoginPresenterInjector;
import app.login.EmailPasswordLoginMvpView;
import pages.PageFragment;
import app.navigation.MasterPreferences;
import reportdialog.ReportDataDialogInjector;
import retained.RetainedLifecycle;
import scheduler.SchedulerProvider;
import viewmodels.ViewModelFactories;

import com.birbit.android.jobqueue.j_2;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.FingerprintFragment;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.adapters.AssignedTasksFragment;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.services.SPGCMListenerServiceFields;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListView;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatSearchResultFragment;
import com.callevik.android.ui.chat.ChatSearchResultPresenter;
import com.callevik.android.ui.chat.ChatSearchResultPresenterFactory;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.chat.HorizontalChatListFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragmentInjector;
import com.callevik.android.ui.comments.CommentSearchResultFragment;
import com.callevik.android.ui.comments.CommentSearchResultPresenter;
import com.callevik.android.ui.comments.CommentSearchResultPresenterFactory;
import com.callevik.android.ui.comments.CommentsFilterFragment;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.form.FailedFormSubmissionsFragment;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragment;
import com.callevik.android.ui.form.setting.FragmentSettings;
import com.callevik.android.ui.groups.AllGroupMembersFragment;
import com.callevik.android.ui.groups.GroupListFragment;
import com.callevik.android.ui.htmlView.FragmentHtmlView;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragment;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenterBinder;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragment;
import com.callevik.android.ui.main.task.MasterCardFragment;
import com.callevik.android.ui.main.task.TaskTemplateParentFragment;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportDataView;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.search.SearchResultsFragment;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.search.SubmissionSearchResultFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.Map;

// Dagger/Hilt component that wires services, activities, fragments and view models
// to the application-wide providers.
public final class BaseComponent extends BaseHiltFragment {

  private final NetworkModule appModule;
  private final ApplicationModule appModule2;
  /**
   * Each provider is identified by its type parameter, not its name. For example,
   * analyticsProvider yields AppComponent, which the injectors below pass as the event bus, and
   * connectivityProvider yields AnalyticsProvider.
   */
  private DaggerProvider<ObjectMapper> objectMapperProvider;
  private DaggerProvider<MasterPreferences> apiServiceProvider;
  private DaggerProvider<AppComponent> analyticsProvider;
  private DaggerProvider<LocationManager> locationManagerProvider;
  private DaggerProvider<j_2> jobManagerProvider;
  private DaggerProvider<j_2> jobQueueProvider;
  private DaggerProvider<j_2> jobQueueProvider3;
  private DaggerProvider<ConfigurationManager> eventBusProvider;
  private DaggerProvider<AnalyticsProvider> connectivityProvider;
  /**
   * Nested providers and builders receive this reference instead of reaching the outer instance
   * implicitly, since they are static classes.
   */
  private final BaseComponent self = this;

  /**
   * Builds a view model component tied to one retained activity component. A SavedStateHandle is
   * required before build().
   */
  private static final class ViewModelComponentBuilder implements ViewModelComponentBuilderContract {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public ViewModelComponentBuilder setSavedStateHandle(SavedStateHandle savedStateHandle) {
      // Null is rejected when the setter is called, not later at build() time.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public BaseHiltReceiver build() {
      // Fails with an error naming SavedStateHandle if setSavedStateHandle was never called before
      // build().
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(applicationComponent, activityComponent, savedStateHandle);
    }
  }

  /**
   * View model component with an empty view model map. The handle given to the constructor is not
   * kept in a field.
   */
  private static final class ViewModelComponentImpl extends BaseHiltReceiver {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ViewModelComponentImpl self = this;

    private ViewModelComponentImpl(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public Map<String, DaggerProvider<ViewModel>> getViewModelMap() {
      // No view models are bound, so every key lookup in this map finds nothing. The map comes
      // from Collections.emptyMap and cannot be modified.
      return Collections.<String, DaggerProvider<ViewModel>>emptyMap();
    }
  }

  /**
   * Component that lives across configuration changes of an activity. Each activity component
   * built from it shares its lifecycle provider.
   */
  private static final class ActivityRetainedComponentImpl extends HiltActivityBase {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl self = this;

    private DaggerProvider<RetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      // Must run after applicationComponent is assigned, because initialize() passes it to the
      // lifecycle provider.
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck memoizes the wrapped provider. The first get() creates the lifecycle and every
      // later get() on this retained component returns that same instance.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<>(applicationComponent, self, 0));
    }

    @Override
    public ActivityComponentBuilderContract activityComponentBuilder() {
      // Returns a fresh builder on every call; each activity built through it is linked to this
      // retained component.
      return new ActivityComponentBuilder(applicationComponent, self);
    }

    @Override
    public RetainedLifecycle getActivityRetainedLifecycle() {
      // The cast matches the type stored by the id 0 branch of the lifecycle provider.
      return (RetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Switch-style provider for the retained component; it currently yields only the retained
     * lifecycle.
     */
    private static final class ActivityRetainedLifecycleProvider<T> implements DaggerProvider<T> {
      private final BaseComponent applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final int providerId;

      ActivityRetainedLifecycleProvider(BaseComponent applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int providerId) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is defined. initialize() creates this provider with 0, and any other id fails
        // fast with AssertionError.
        switch (providerId) {
          case 0: return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(providerId);
        }
      }
    }
  }

  /**
   * Requires an Activity before build(); the result links the activity to its retained component.
   */
  private static final class ActivityComponentBuilder implements ActivityComponentBuilderContract {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder setActivity(Activity activity) {
      // Null activities are rejected here, so build() only needs to check that the setter was
      // called.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityContract build() {
      // A new ActivityModule is created for every activity component.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, new ActivityModule(), activity);
    }
  }

  /**
   * Requires a Fragment before build(); the result inherits the application, retained and activity
   * components given here.
   */
  private static final class FragmentComponentBuilder implements FragmentComponentBuilderContract {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private Fragment fragment;

    private FragmentComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder setFragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseFragmentContract build() {
      // A new FragmentModule is created for every fragment component, so module-provided objects
      // are not shared between fragments.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(applicationComponent, activityRetainedComponent, activityComponent, new FragmentModule(), fragment);
    }
  }

  /**
   * Fragment component holding the full chain of application, retained and activity components,
   * plus its own FragmentModule.
   */
  private static final class FragmentComponentImpl extends BaseFragmentContract {
    /**
     * Holds the FragmentModule created per fragment component in FragmentComponentBuilder.build.
     * SwitchingProvider ids 1 and 2 hand it to the module factories.
     */
    private final FragmentModule activityModule;

    private final BaseComponent component;

    private final ActivityRetainedComponentImpl fragmentComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final Fragment fragment;

    private final FragmentComponentImpl self = this;

    private DaggerProvider<BasePresenterView> oProvider;

    private DaggerProvider<SchedulerProvider> apiProvider;

    private DaggerProvider<CompositeDisposable> disposablesProvider;

    private FragmentComponentImpl(BaseComponent component,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentModule activityModule,
        Fragment fragment) {
      this.component = component;
      this.fragmentComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.activityModule = activityModule;
      this.fragment = fragment;

      // Called only after every field is assigned, so anything initialize reads from this instance
      // is already set.
      initialize(activityModule, fragment);

    }

    /**
     * Base presenter members go in first, then the login presenter's own preferences and object
     * mapper. Both pairs are drawn from the same application providers, so each get() supplies
     * that provider's current value.
     */
    private EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> injectEmailPasswordLoginPresenter(EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(presenter, component.analyticsProvider.get());
      LoginPresenterInjector.injectPreferences(presenter, component.apiServiceProvider.get());
      LoginPresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      return presenter;
    }

    /**
     * Base fragment members are set first. The presenter is attached last, after the dialog's
     * shared dependencies are in place.
     */
    private ReportDataDialog injectReportDataDialog2(ReportDataDialog dialog) {
      BaseFragmentInjector.injectObjectMapper(dialog, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(dialog, component.apiServiceProvider.get());
      BaseFragmentInjector.injectConfigurationManager(dialog, component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(dialog, component.analyticsProvider.get());
      BaseFragmentInjector.injectAnalyticsProvider(dialog, component.connectivityProvider.get());
      // A presenter is obtained on every injection of a dialog.
      ReportDataDialogInjector.injectPresenter(dialog, reportDataDialogPresenter());
      return dialog;
    }

    /**
     * The three factory inputs come from the activity component's providers, not from the
     * fragment-level providers declared above. The presenter therefore gets whatever instances the
     * activity component hands out.
     */
    private ChatSearchResultPresenter<SearchResultsView> chatSearchResultPresenter() {
      return injectChatSearchResultPresenter(ChatSearchResultPresenterFactory.create(activityComponentImpl.basePresenterViewProvider.get(),
          activityComponentImpl.schedulerProviderProvider.get(), activityComponentImpl.compositeDisposableProvider.get()));
    }

    /**
     * Only the five base fragment members are set; this fragment gets no presenter.
     */
    private EnableFingerprintFragment injectEnableFingerprintFragment2(EnableFingerprintFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.apiServiceProvider.get());
      BaseFragmentInjector.injectConfigurationManager(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(fragment, component.analyticsProvider.get());
      BaseFragmentInjector.injectAnalyticsProvider(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Only the three presenter base members are set; this presenter has no members of its own to
     * inject.
     */
    private ReportDataDialogPresenter<ReportDataView> injectReportDataDialogPresenter(ReportDataDialogPresenter<ReportDataView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectEventBus(presenter, component.analyticsProvider.get());
      return presenter;
    }

    /**
     * Same wiring as the chat search presenter: its view, scheduler and disposables come from the
     * activity component's providers.
     */
    private CommentSearchResultPresenter<SearchResultsView> commentSearchResultPresenter() {
      return injectCommentSearchResultPresenter(CommentSearchResultPresenterFactory.create(activityComponentImpl.basePresenterViewProvider.get(),
          activityComponentImpl.schedulerProviderProvider.get(), activityComponentImpl.compositeDisposableProvider.get()));
    }

    /**
     * Base fragment members first, then a presenter obtained for this fragment through the binder.
     */
    private EnterCompanyFragment injectEnterCompanyFragment2(EnterCompanyFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.apiServiceProvider.get());
      BaseFragmentInjector.injectConfigurationManager(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(fragment, component.analyticsProvider.get());
      BaseFragmentInjector.injectAnalyticsProvider(fragment, component.connectivityProvider.get());
      EnterCompanyPresenterBinder.injectPresenter(fragment, enterCompanyPresenter());
      return fragment;
    }

    /**
     * Same pattern as the company screen: base members first, then a newly obtained filter
     * presenter.
     */
    private SearchFilterFragment injectSearchFilterFragment2(SearchFilterFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.apiServiceProvider.get());
      BaseFragmentInjector.injectConfigurationManager(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectEventBus(fragment, component.analyticsProvider.get());
      BaseFragmentInjector.injectAnalyticsProvider(fragment, component.connectivityProvider.get());
      SearchFilterFragmentInjector.injectPresenter(fragment, searchFilterPresenter());
      return fragment;
    }

    /**
     * Each public inject method delegates to a private helper that fills the fragment in place.
     * The helper's return value is ignored here.
     */
    @Override
    public void injectMediaDirectoryFragment(MediaDirectoryFragment fragment) {
      injectMediaDirectoryFragment2(fragment);
    }

    @Override
    public void injectEnableFingerprintFragment(EnableFingerprintFragment fragment) {
      injectEnableFingerprintFragment2(fragment);
    }

    @Override
    public void injectGroupListFragment(GroupListFragment fragment) {
      injectGroupListFragment2(fragment);
    }

    @Override
    public void injectGalleryDocMediaFragment(GalleryDocMediaFragment fragment) {
      injectGalleryDocMediaFragment2(fragment);
    }

    @Override
    public void injectReportDataDialog(ReportDataDialog dialog) {
      injectReportDataDialog2(dialog);
    }

    @Override
    public void injectSubmissionSearchResultFragment(SubmissionSearchResultFragment fragment) {
      injectSubmissionSearchResultFragment2(fragment);
    }

    @Override
    public void injectFailedFormSubmissionsFragment(FailedFormSubmissionsFragment fragment) {
      injectFailedFormSubmissionsFragment2(fragment);
    }

    @Override
    public void injectEnterCompanyFragment(EnterCompanyFragment fragment) {
      injectEnterCompanyFragment2(fragment);
    }

    @Override
    public void injectTileFragment(TileFragment fragment) {
      injectTileFragment2(fragment);
    }

    @Override
    public void injectFingerprintFragment(FingerprintFragment fragment) {
      injectFingerprintFragment2(fragment);
    }

    @Override
    public void injectAssignedTaskListFragment(AssignedTaskListFragment fragment) {
      injectAssignedTaskListFragment2(fragment);
    }

    @Override
    public void injectCaseViewFragment(CaseViewFragment fragment) {
      injectCaseViewFragment2(fragment);
    }

    @Override
    public void injectEnterMobileNumberFragment(EnterMobileNumberFragment fragment) {
      injectEnterMobileNumberFragment2(fragment);
    }

    @Override
    public void injectHomeNodeFragment(HomeNodeFragment fragment) {
      injectHomeNodeFragment2(fragment);
    }

    @Override
    public void injectChatSearchResultFragment(ChatSearchResultFragment fragment) {
      injectChatSearchResultFragment2(fragment);
    }

    @Override
    public void injectAssignedTasksFragment(AssignedTasksFragment fragment) {
      injectAssignedTasksFragment2(fragment);
    }

    @Override
    public void injectNotificationFragment(NotificationFragment fragment) {
      injectNotificationFragment2(fragment);
    }

    @Override
    public void injectTaskTemplateParentFragment(TaskTemplateParentFragment fragment) {
      injectTaskTemplateParentFragment2(fragment);
    }

    @Override
    public void injectSearchFilterFragment(SearchFilterFragment fragment) {
      injectSearchFilterFragment2(fragment);
    }

    @Override
    public void injectGalleryAudioMediaFragment(GalleryAudioMediaFragment fragment) {
      injectGalleryAudioMediaFragment2(fragment);
    }

    @Override
    public void injectEnterEmailOTPFragment(EnterEmailOTPFragment fragment) {
      injectEnterEmailOTPFragment2(fragment);
    }

    @Override
    public void injectInitializingScreenFragment(InitializingScreenFragment fragment) {
      injectInitializingScreenFragment2(fragment);
    }

    @Override
    public void injectFragmentHtmlView(FragmentHtmlView view) {
      injectFragmentHtmlView2(view);
    }

    /**
     * Fragments share the activity component's view model factories instead of holding their own.
     */
    @Override
    public ViewModelFactories.FactoryHolder getViewModelFactories() {
      return activityComponentImpl.getViewModelFactories();
    }

    @Override
    public void injectCreatePasswordFragment(CreatePasswordFragment fragment) {
      injectCreatePasswordFragment2(fragment);
    }

    @Override
    public void injectHorizontalChatListFragment(HorizontalChatListFragment fragment) {
      injectHorizontalChatListFragment2(fragment);
    }

    @Override
    public void injectAllGroupMembersFragment(AllGroupMembersFragment fragment) {
      injectAllGroupMembersFragment2(fragment);
    }

    @Override
    public void injectRelatedLinksFragment(RelatedLinksFragment fragment) {
      injectRelatedLinksFragment2(fragment);
    }

    @Override
    public void injectMyCreatedTaskFragment(MyCreatedTaskFragment fragment) {
      injectMyCreatedTaskFragment2(fragment);
    }

    @Override
    public void injectSearchResultsFragment(SearchResultsFragment fragment) {
      injectSearchResultsFragment2(fragment);
    }

    @Override
    public void injectPhonePasswordLoginFragment(PhonePasswordLoginFragment fragment) {
      injectPhonePasswordLoginFragment2(fragment);
    }

    @Override
    public void injectSelectedForwardContactFragment(SelectedForwardContactFragment fragment) {
      injectSelectedForwardContactFragment2(fragment);
    }

    @Override
    public void injectContactsFragment(ContactsFragment fragment) {
      injectContactsFragment2(fragment);
    }

    @Override
    public void injectPasswordResetMessageFragment(PasswordResetMessageFragment fragment) {
      injectPasswordResetMessageFragment2(fragment);
    }

    @Override
    public void injectChatListFragment(ChatListFragment fragment) {
      injectChatListFragment2(fragment);
    }

    @Override
    public void injectForwardFragment(ForwardFragment fragment) {
      injectForwardFragment2(fragment);
    }

    @Override
    public void injectFragmentSettings(FragmentSettings settings) {
      injectFragmentSettings2(settings);
    }

    @Override
    public void injectEmailPasswordLoginFragment(EmailPasswordLoginFragment fragment) {
      injectEmailPasswordLoginFragment2(fragment);
    }

    @Override
    public void injectCommentsFragment(CommentsFragment fragment) {
      injectCommentsFragment2(fragment);
    }

    @Override
    public void injectCommentSearchResultFragment(CommentSearchResultFragment fragment) {
      injectCommentSearchResultFragment2(fragment);
    }

    @Override
    public void injectCreatedTaskInstancesFragment(CreatedTaskInstancesFragment fragment) {
      injectCreatedTaskInstancesFragment2(fragment);
    }

    @Override
    public void injectSelectedForwardGroupFragment(SelectedForwardGroupFragment fragment) {
      injectSelectedForwardGroupFragment2(fragment);
    }

    @Override
    public void injectChooseLanguageFragment(ChooseLanguageFragment fragment) {
      injectChooseLanguageFragment2(fragment);
    }

    @Override
    public void injectDraftedFormsListFragment(DraftedFormsListFragment fragment) {
      injectDraftedFormsListFragment2(fragment);
    }

    @Override
    public void injectGalleryImageMediaFragment(GalleryImageMediaFragment fragment) {
      injectGalleryImageMediaFragment2(fragment);
    }

    @Override
    public void injectSignUpDetailsFragment(SignUpDetailsFragment fragment) {
      injectSignUpDetailsFragment2(fragment);
    }

    @Override
    public void injectCommentsFilterFragment(CommentsFilterFragment fragment) {
      injectCommentsFilterFragment2(fragment);
    }

    @Override
    public void injectADFSWebviewFragment(ADFSWebviewFragment fragment) {
      injectADFSWebviewFragment2(fragment);
    }

    @Override
    public void injectFormSubmissionListView(FormSubmissionListView view) {
      injectFormSubmissionListView2(view);
    }

    @Override
    public void injectLoginSuccessfulFragment(LoginSuccessfulFragment fragment) {
      injectLoginSuccessfulFragment2(fragment);
    }

    @Override
    public void injectGroupGridViewFragment(GroupGridViewFragment fragment) {
      injectGroupGridViewFragment2(fragment);
    }

    @Override
    public void injectFeedAndPostFragment(FeedAndPostFragment fragment) {
      injectFeedAndPostFragment2(fragment);
    }

    @Override
    public void injectPageFragment(PageFragment fragment) {
      injectPageFragment2(fragment);
    }

    @Override
    public void injectGalleryVideoMediaFragment(GalleryVideoMediaFragment fragment) {
      injectGalleryVideoMediaFragment2(fragment);
    }

    @Override
    public void injectMasterCardFragment(MasterCardFragment fragment) {
      injectMasterCardFragment2(fragment);
    }

    @Override
    public void injectTaskAssigneeFragment(TaskAssigneeFragment fragment) {
      injectTaskAssigneeFragment2(fragment);
    }

    @Override
    public void injectEnterMobileNumberOTPFragment(EnterMobileNumberOTPFragment fragment) {
      injectEnterMobileNumberOTPFragment2(fragment);
    }

    @Override
    public void injectFilterBottomSheetFragment(FilterBottomSheetFragment fragment) {
      injectFilterBottomSheetFragment2(fragment);
    }

    @Override
    public void injectEnterEmailFragment(EnterEmailFragment fragment) {
      injectEnterEmailFragment2(fragment);
    }

    // These fragments have no injected members.
    @Override
    public void injectTextAttachmentFragment(TextAttachmentFragment fragment) {}

    @Override
    public void injectPptAttachmentFragment(PptAttachmentFragment fragment) {}

    @Override
    public void injectImageAttachmentFragment(ImageAttachmentFragment fragment) {}

    @Override
    public void injectDocumentViewerFragment(DocumentViewerFragment fragment) {}

    @Override
    public void injectPdfAttachmentFragment(PdfAttachmentFragment fragment) {}

    @Override
    public void injectFileViewerFragment(FileViewerFragment fragment) {}

    @Override
    public void injectExcelViewerFragment(ExcelViewerFragment fragment) {}

    @Override
    public void injectVideoAttachmentFragment(VideoAttachmentFragment fragment) {}

    @Override
    public void injectAudioViewerFragment(AudioViewerFragment fragment) {}

    // Supplies the fragment-scoped dependencies selected by providerId.
    private static final class SwitchingProvider<T> implements DaggerProvider<T> {
      private final BaseComponent component;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private final FragmentComponentImpl fragmentComponent;

      private final int providerId;

      SwitchingProvider(BaseComponent component,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent,
          int providerId) {
        this.component = component;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponent = activityComponent;
        this.fragmentComponent = fragmentComponent;
        this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0, 1 and 2 select the fragment's createUtility(), the FragmentModule scheduler
        // provider and the FragmentModule CompositeDisposable. Any other id raises AssertionError,
        // so each new binding needs both an id and a branch here.
        int id = providerId;
        if (id != 0) {
          if (id != 1) {
            if (id != 2) {
              throw new AssertionError(providerId);
            }
            // Both module-backed branches read the module through the owning fragment component.
            // Each fragment component has its own FragmentModule instance.
            return (T) FragmentModuleCompositeDisposableFactory.provideCompositeDisposable(fragmentComponent.activityModule);
          }
          return (T) FragmentModuleSchedulerProviderFactory.provideSchedulerProvider(fragmentComponent.activityModule);
        }
        return (T) fragmentComponent.createUtility();
      }
    }
  }

  /**
   * Builds a service component. Setting the service is required even though the built component
   * does not store it.
   */
  private static final class ServiceComponentBuilder implements ServiceComponentBuilderContract {
    private final BaseComponent applicationComponent;

    private Service service;

    private ServiceComponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseService build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // build() accepts any non-null Service, but the resulting component offers injection only
      // for SPGCMListenerService.
      return new SPGCMListenerServiceInjector(applicationComponent, service);
    }
  }

  /**
   * Service component whose only injection target is SPGCMListenerService; all values come from
   * the application-level providers.
   */
  private static final class SPGCMListenerServiceInjector extends BaseService {
    private final BaseComponent applicationComponent;

    private final SPGCMListenerServiceInjector self = this;

    private SPGCMListenerServiceInjector(BaseComponent applicationComponent, Service service) {
      this.applicationComponent = applicationComponent;

    }

    @Override
    public void inject(SPGCMListenerService service) {
      injectSPGCMListenerService(service);
    }

    /**
     * Only the object mapper and the MasterPreferences value, set as the session manager, are
     * injected into the listener service.
     */
    private SPGCMListenerService injectSPGCMListenerService(SPGCMListenerService instance) {
      SPGCMListenerServiceFields.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      SPGCMListenerServiceFields.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      return instance;
    }
  }

  /**
   * Needs no inputs. Every build() creates a new retained component and, through it, a new
   * lifecycle on first use.
   */
  private static final class SubcomponentBuilder implements ActivityRetainedComponentBuilderContract {
    private final BaseComponent applicationComponent;

    private SubcomponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public HiltActivityBase build() {
      return new ActivityRetainedComponentImpl(applicationComponent);
    }
  }

  /**
   * Collects the modules for the application component. ApplicationModule must be set before
   * build().
   */
  public static final class Builder {
    private ApplicationModule appModule;
    private NetworkModule appModule2;

    private Builder() {
    }

    public Builder setAppModule(ApplicationModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public BaseHiltFragment build() {
      // Fails if setAppModule was never called; the network module is the only optional input.
      Preconditions.checkBuilderRequirement(appModule, ApplicationModule.class);
      // ApplicationModule is mandatory, but NetworkModule is optional. When none was given, a
      // fresh default NetworkModule is used.
      if (appModule2 == null) {
        this.appModule2 = new NetworkModule();
      }
      // The Builder's appModule holds the ApplicationModule and its appModule2 the NetworkModule.
      // The component's fields with the same names hold the opposite types, so match arguments by
      // type, not by name.
      return new BaseComponent(appModule, appModule2);
    }
  }
}
