package com.callevik.android.ui.base;

import com.callevik.android.services.SPGCMListenerService;
import android.app.Activity;
import android.app.Service;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import analytics.AnalyticsProvider;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.adapters.TileActivity;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardPresenter;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityMembersInjector;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskPresenterFactory_Factory;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskView;
import com.callevik.android.ui.createDirectory.ActivityCreateDirectory;
import com.callevik.android.ui.form.ActivityCreateForm;
import com.callevik.android.ui.form.ActivityForm;
import com.callevik.android.ui.form.FormView2;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.SubmitFormPresenterBinder;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityCreateGroupAddMember;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenter;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenterInjector;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;
import com.callevik.android.ui.groups.ActivityGroupMemberView;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.login.LoginPresenter;
import com.callevik.android.ui.login.LoginView;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.GalleryInFullScreenPresenter;
import com.callevik.android.ui.media.GalleryPresenterInjector;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.migration.MigrationPresenter;
import com.callevik.android.ui.migration.MigrationView;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.profile.UserProfileActivityMembersInjector;
import com.callevik.android.ui.profile.UserProfilePresenter;
import com.callevik.android.ui.profile.UserProfileView;

import configuration.ConfigurationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import di.AppComponent;

import di.ActivityModule;
import di.CacheModule_GetCacheFactory;
import di.ConnectivityModule_ProvideConnectivityRecieverFactory;
import di.DatabaseModule_ProvideDatabaseFactory;
import di.EventBusModule_ProvideEventBusFactory;
import di.FirebaseModule_ProvideFirebaseAnalyticsFactory;
import di.FirstJobQueueModule_ProvideNetworkQueueFactory;
import di.FragmentModule;
import di.LocationModule_ProvideLocationManagerFactory;
import di.NetworkModule;
import di.ObjectMapperModule_ProvideObjectMapperFactory;
import di.PreferencesModule_ProvidePreferencesManagerFactory;
import di.SecondJobQueueModule_ProvideNetworkQueueFactory;
import di.ThirdJobQueueModule_ProvideNetworkQueueFactory;

import app.navigation.MasterPreferences;

import schedulers.SchedulerProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.ServiceHolder;
import app.casemanagement.CaseViewMvpView;
import app.casemanagement.CaseViewPresenterFactory;
import app.formui.FormFragment;
import app.formui.FormFragmentInjectors;
import app.formui.ParentFieldView;
import app.hilt.fragment.AudioViewerFragment;
import app.hilt.fragment.DocumentViewerFragment;
import app.hilt.fragment.ExcelViewerFragment;
import app.hilt.fragment.FileViewerFragment;
import app.hilt.fragment.ImageAttachmentFragment;
import app.hilt.fragment.PdfAttachmentFragment;
import app.hilt.fragment.PptAttachmentFragment;
import app.hilt.fragment.TextAttachmentFragment;
import app.hilt.fragment.VideoAttachmentFragment;
import app.login.EmailPasswordLoginMvpView;
import app.login.EmailPasswordLoginPresenterFactory;
import app.login.otp.EnterEmailOtpMvpView;
import app.signup.SignUpView;
import assignedtask.AssignedTaskListPresenterFactory;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.FingerprintFragment;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.adapters.AdapterFragment;
import com.callevik.android.adapters.AssignedTasksFragment;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.ForwardFragment;
import com.callevik.android.forwardMessage.ForwardPresenterFactory;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.mediaDirectory.AddDirectoryPresenter;
import com.callevik.android.mediaDirectory.MediaActivity;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.mediaDirectory.MediaDirectoryView;
import com.callevik.android.mediaDirectory.MediaPresenter;
import com.callevik.android.mediaDirectory.MediaPresenterBinder;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.ui.UsersAndGroupList.UsersAndGroupListFragment;
import com.callevik.android.ui.alerts.BroadcastReportActivity;
import com.callevik.android.ui.alerts.FragmentPresenterInjector;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.alerts.NotificationPresenter;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivityInjector;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenter;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenterFactory;
import com.callevik.android.ui.camera.ActivityBarCodeScanner;
import com.callevik.android.ui.camera.CameraActivity;
import com.callevik.android.ui.caseManagement.CaseManagementActivity;
import com.callevik.android.ui.caseManagement.CaseManagementMembersInjector;
import com.callevik.android.ui.caseManagement.CaseManagementPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragmentMembersInjector;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListInjector;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListView;
import com.callevik.android.ui.caseManagement.formSubmissionList.RelatedLinkFormSubmissionListPresenter;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragment;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksFragmentInjector;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinksPresenter;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ActivityChatScreenPresenter;
import com.callevik.android.ui.chat.ActivityChatScreenPresenterFactory;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListFragmentInjector;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListPresenterFactory;
import com.callevik.android.ui.chat.ChatListPresenterMembersInjector;
import com.callevik.android.ui.chat.ChatSearchResultFragment;
import com.callevik.android.ui.chat.ChatSearchResultPresenter;
import com.callevik.android.ui.chat.ChatSearchResultPresenterFactory;
import com.callevik.android.ui.chat.ChatStatusActivity;
import com.callevik.android.ui.chat.ChatView2;
import com.callevik.android.ui.chat.ChatsFiltersActivity;
import com.callevik.android.ui.chat.CreatedTaskInstancesBinder;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenterFactory;
import com.callevik.android.ui.chat.HorizontalChatListFragment;
import com.callevik.android.ui.chat.HorizontalChatListFragmentInjector;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenterFactory;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskInjector;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragmentInjector;
import com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter;
import com.callevik.android.ui.comments.CommentSearchResultFragment;
import com.callevik.android.ui.comments.CommentSearchResultPresenter;
import com.callevik.android.ui.comments.CommentSearchResultPresenterFactory;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.comments.CommentsFilterFragment;
import com.callevik.android.ui.comments.CommentsFilterFragmentInjector;
import com.callevik.android.ui.comments.CommentsFilterPresenter;
import com.callevik.android.ui.comments.CommentsFilterPresenterFactory;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.comments.CommentsFragmentInjector;
import com.callevik.android.ui.comments.CommentsFragmentPresenter;
import com.callevik.android.ui.comments.CommentsFragmentPresenterFactory;
import com.callevik.android.ui.comments.CommentsFragmentView;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.createPost.CreatePostPresenter;
import com.callevik.android.ui.createPost.CreatePostPresenterFactory;
import com.callevik.android.ui.createPost.CreatePostView;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.entityStatus.EntityStatusPresenter;
import com.callevik.android.ui.entityStatus.EntityStatusPresenterFactory;
import com.callevik.android.ui.entityStatus.EntityStatusView;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.filter.CreateQuickFilterActivity;
import com.callevik.android.ui.filter.CreateQuickFilterPresenter;
import com.callevik.android.ui.filter.CreateQuickFilterView;
import com.callevik.android.ui.filter.FilterBottomSheetFragment;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.filter.FormsFiltersActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.form.FailedFormSubmissionsFragment;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.FormInsightListActivity;
import com.callevik.android.ui.form.SubmitFormPresenterFactory;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragmentMembersInjector;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragment;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragmentInjector;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenter;
import com.callevik.android.ui.form.fields.CanvasActivity;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.FormSettingPresenter;
import com.callevik.android.ui.form.setting.FormSettingPresenterFactory;
import com.callevik.android.ui.form.setting.FragmentSettings;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenterFactory;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.groups.ActivityUpdateGroupName;
import com.callevik.android.ui.groups.AllGroupMembersFragment;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter_Factory;
import com.callevik.android.ui.groups.AllGroupMembersView;
import com.callevik.android.ui.groups.GroupListFragment;
import com.callevik.android.ui.groups.GroupListPresenter;
import com.callevik.android.ui.groups.GroupMembersInjector;
import com.callevik.android.ui.groups.UpdateGroupNameInjector;
import com.callevik.android.ui.htmlView.FragmentHtmlView;
import com.callevik.android.ui.ledger.AccountStatementActivity;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.login.ActivitySelectCompany;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginActivityMembersInjector;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenterFactory;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragmentInjector;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenterBinder;
import com.callevik.android.ui.login.enterCompany.EnterCompanyView;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragmentMembersInjector;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragmentInjector;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter_Factory;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsMvpView;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragment;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.main.task.MasterCardFragment;
import com.callevik.android.ui.main.task.MyTaskStatusActivity;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.android.ui.main.task.TaskTemplateParentFragment;
import com.callevik.android.ui.media.CustomGalleryActivity;
import com.callevik.android.ui.media.GalleryInFullScreenPresenterFactory;
import com.callevik.android.ui.media.ImageViewerActivity;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.migration.MigrationPresenterInjector;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.payment.PaymentActivity;
import com.callevik.android.ui.payment.PaymentTermsAndConditionActivity;
import com.callevik.android.ui.poll.PollPresenter;
import com.callevik.android.ui.poll.PollPresenterFactory;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.poll.PollViewActivityInjector;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity;
import com.callevik.android.ui.profile.ProfilePresenter;
import com.callevik.android.ui.profile.ProfilePresenterFactory;
import com.callevik.android.ui.profile.UserProfilePresenterFactory;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.register.RegisterActivityPresenter;
import com.callevik.android.ui.register.RegisterActivityPresenterFactory;
import com.callevik.android.ui.register.RegisterEnterpriseActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.reports.ReportDataActivityInjector;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportDataView;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportPresenterFactory;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.search.AllDataPresenter;
import com.callevik.android.ui.search.AllDataPresenterFactory;
import com.callevik.android.ui.search.SearchAllActivity;
import com.callevik.android.ui.search.SearchAllActivityPresenter;
import com.callevik.android.ui.search.SearchAllActivityPresenterFactory;
import com.callevik.android.ui.search.SearchAllView;
import com.callevik.android.ui.search.SearchFilterView;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.android.ui.search.SearchResultsFragment;
import com.callevik.android.ui.search.SearchResultsFragmentInjection;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.search.SubmissionSearchResultFragment;
import com.callevik.android.ui.search.SubmissionSearchResultPresenter;
import com.callevik.android.ui.search.SubmissionSearchResultPresenterFactory;
import com.callevik.android.ui.splash.SplashActivity;
import com.callevik.android.ui.tag.JoinTagActivity;
import createpassword.CreatePasswordPresenterFactory;
import di.ActivityModuleProvider;
import di.ActivityModuleProvider2;
import di.FragmentModuleCompositeDisposableFactory;
import di.FragmentModuleSchedulerProviderFactory;
import di.NavigatorFactory;
import io.reactivex.disposables.CompositeDisposable;
import login.email.EnterEmailMvpView;
import login.view.LoginPresenterInjector;
import pages.PageFragment;
import password.CreatePasswordView;
import views.PhonePasswordLoginView;
import relatedlinks.RelatedLinksView;
import reportdialog.ReportDataDialogInjector;

// Dagger builders and injectors that wire activities, services and presenters to the
// application graph, plus the provider fields and the factory methods they depend on.
public final class BaseComponent extends BaseHiltFragment {
  /**
   * Memoized ObjectMapper behind SwitchingProvider index 1. Nearly every injector and presenter
   * here receives it, and provideDatabase takes it as an input. So the first AppComponent request
   * also builds this mapper if nothing has asked for it yet.
   */
  private javax.inject.Provider<ObjectMapper> objectMapperProvider;

  /**
   * Memoized MasterPreferences behind index 2. Both provideDatabase and provideConnectivity read
   * it, and many injectors read it twice in one call, once for a base member and once for a
   * presenter. DoubleCheck makes every read return the same object, so all those members point at
   * one instance.
   */
  private javax.inject.Provider<MasterPreferences> preferencesProvider;

  /**
   * Holds the AppComponent built by provideDatabase at index 0. Presenters receive it through
   * injectRepository, and activities receive it through setAppComponent.
   */
  private javax.inject.Provider<AppComponent> databaseProvider;

  /**
   * Memoized LocationManager behind index 3. Only injectApplicationFile reads it, so it is not
   * created until the application object is injected.
   */
  private javax.inject.Provider<LocationManager> locationManagerProvider;

  /**
   * The first of three separate JobManager bindings, index 4, built by the FirstJobQueueModule
   * factory. It fills the main queue slot of the application object.
   */
  private javax.inject.Provider<JobManager> firstJobQueueProvider;

  /**
   * Index 5, built by the SecondJobQueueModule factory; it fills the secondary queue slot. Each
   * index has its own DoubleCheck, so the three queues are held in separate providers even though
   * they share a type.
   */
  private javax.inject.Provider<JobManager> secondJobQueueProvider;

  /**
   * Index 6, built by the ThirdJobQueueModule factory. It fills the tertiary queue slot and is
   * read nowhere else in this class.
   */
  private javax.inject.Provider<JobManager> thirdJobQueueProvider;

  /**
   * Holds the ConfigurationManager from provideEventBus at index 7. Activities receive it as the
   * analytics tracker, and the group member presenter receives it as its configurationManager.
   */
  private javax.inject.Provider<ConfigurationManager> eventBusProvider;

  /**
   * Memoized AnalyticsProvider behind index 8, produced by provideConnectivity. Activities receive
   * it through setAnalyticsProvider and fragments through injectResourceManager, so one instance
   * serves both setters.
   */
  private javax.inject.Provider<AnalyticsProvider> connectivityProvider;

  /**
   * Passed as the first argument to every module factory called in this class, including the
   * ObjectMapper factory. It is final and set once in the constructor, so all bindings of one
   * BaseComponent use the same module object.
   */
  private final NetworkModule networkModule;

  /**
   * Source of the Context that most provide methods pass to their factories, and of the
   * Application handed to the view-model factory in ActivityComponentImpl. The ObjectMapper case
   * and provideConnectivity do not use it.
   */
  private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

  /**
   * This component itself, handed to SwitchingProvider and to the builders so the static nested
   * classes can read the private provider fields. Java runs field initializers before the
   * constructor body, so it is set before initialize uses it.
   */
  private final BaseComponent self = this;

  /**
   * Not memoized on its own; the single shared LocationManager exists only because index 3 wraps
   * this call in DoubleCheck. Calling this method from anywhere else would ask the factory again.
   */
  private LocationManager provideLocationManager() {
    return LocationModule_ProvideLocationManagerFactory.provideLocationManager(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Called only through index 4. Each of the three queue methods names a different module factory
   * class, and that alone keeps the three JobManager bindings apart despite their identical
   * signatures.
   */
  private JobManager provideFirstJobQueue() {
    return FirstJobQueueModule_ProvideNetworkQueueFactory.provideNetworkQueue(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Called only through index 5. It takes the same module and Context arguments as the other two
   * queue methods but calls a different factory class.
   */
  private JobManager provideSecondJobQueue() {
    return SecondJobQueueModule_ProvideNetworkQueueFactory.provideNetworkQueue(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Called only through index 6. It asks the ThirdJobQueueModule factory, so changing the class
   * named here changes what fills the tertiary slot of the application object.
   */
  private JobManager provideThirdJobQueue() {
    return ThirdJobQueueModule_ProvideNetworkQueueFactory.provideNetworkQueue(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Every provider field must be assigned before any get() runs. provideDatabase reads
   * objectMapperProvider and preferencesProvider, and provideConnectivity reads preferencesProvider.
   * DoubleCheck memoizes each binding, so each one is built at most once per BaseComponent and
   * every consumer gets the same instance.
   */
  private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule, final NetworkModule networkModule) {
    // Index 1 is the ObjectMapper case of SwitchingProvider.get. Index and field type must match:
    // the cast inside get is unchecked, so a wrong index, say 2 here, would surface only as a
    // ClassCastException where a caller uses the value as an ObjectMapper.
    this.objectMapperProvider = DoubleCheck.provider(new SwitchingProvider<ObjectMapper>(self, 1));
    this.preferencesProvider = DoubleCheck.provider(new SwitchingProvider<MasterPreferences>(self, 2));
    // Index 0 builds the AppComponent through provideDatabase. Because no get() runs inside
    // initialize, this field need not follow its two inputs, but all three must be set before the
    // first injection.
    this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<AppComponent>(self, 0));
    // Index 3 selects provideLocationManager.
    this.locationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(self, 3));
    // Indexes 4, 5 and 6 map in order to the first, second and third queue methods. All three
    // share the JobManager type, so shifting one number would swap which queue fills which slot of
    // the application object without any compile or runtime error.
    this.firstJobQueueProvider = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 4));
    this.secondJobQueueProvider = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 5));
    this.thirdJobQueueProvider = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 6));
    // Index 7 calls provideEventBus, which returns the ConfigurationManager. The type argument
    // follows that return type, not the field name.
    this.eventBusProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurationManager>(self, 7));
    // Index 8 calls provideConnectivity. Like index 0, building it reads another provider field,
    // here preferencesProvider.
    this.connectivityProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsProvider>(self, 8));
  }

  /**
   * Fills ten members of the application object. Eight values come from memoized providers and are
   * shared with every other consumer. The cache map and FirebaseAnalytics come from direct provide
   * calls with no DoubleCheck, so each run of this method asks their factories again. The
   * AppComponent is requested first; on a cold start that request also builds the ObjectMapper and
   * MasterPreferences inside provideDatabase, so the next two lines receive instances that already
   * exist.
   */
  private ApplicationFile injectApplicationFile(ApplicationFile instance) {
    ApplicationFileInjector.injectRepository(instance, databaseProvider.get());
    ApplicationFileInjector.injectSession(instance, preferencesProvider.get());
    ApplicationFileInjector.injectObjectMapper(instance, objectMapperProvider.get());
    // provideCache is called directly, not through a provider. A second injection therefore
    // receives whatever the cache factory returns on that new call, not a map shared with the
    // first.
    ApplicationFileInjector.injectCacheMap(instance, provideCache());
    ApplicationFileInjector.injectLocationManagerService(instance, locationManagerProvider.get());
    // FirebaseAnalytics is also requested without a provider field, so which instance arrives is
    // decided by the Firebase factory, not by memoization in this component.
    ApplicationFileInjector.injectFirebaseAnalytics(instance, provideFirebaseAnalytics());
    // Queue slots follow index order: main gets index 4, secondary index 5 and tertiary index 6 on
    // the next two lines.
    ApplicationFileInjector.injectJobQueueMain(instance, firstJobQueueProvider.get());
    ApplicationFileInjector.injectJobQueueSecondary(instance, secondJobQueueProvider.get());
    ApplicationFileInjector.injectJobQueueTertiary(instance, thirdJobQueueProvider.get());
    // The analytics tracker slot receives the ConfigurationManager from index 7, the same instance
    // activities get through setAnalyticsTracker and fragments through injectAnalyticsTracker.
    ApplicationFileInjector.injectAnalyticsTracker(instance, eventBusProvider.get());
    return instance;
  }

  /**
   * Entry point for the application object. The return value of injectApplicationFile is dropped
   * because it is the same object that was passed in. A second call sets every member again: same
   * memoized values, but fresh cache and FirebaseAnalytics requests.
   */
  @Override
  public void onApplicationFileReady(ApplicationFile application) {
    injectApplicationFile(application);
  }

  /**
   * Each call returns a new SubcomponentBuilder. Each build from it creates a separate
   * ActivityRetainedComponentImpl with its own memoized lifecycle, while the application providers
   * stay shared through self.
   */
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new SubcomponentBuilder(self);
  }

  // Creates each application-wide binding on demand, selected by its index.
  private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
    /**
     * Gives get() access to the private provide methods and provider fields of the owning
     * component.
     */
    private final BaseComponent applicationComponent;

    /**
     * Fixed at construction. Valid values are 0 to 8, one for each provider field assigned in
     * initialize.
     */
    private final int providerId;

    SwitchingProvider(BaseComponent applicationComponent, int providerId) {
      this.applicationComponent = applicationComponent;
      this.providerId = providerId;
    }

    @SuppressWarnings({
      "unchecked",
      "rawtypes"
    })
    @Override
    public T get() {
      // Maps the index to a construction call, for example 7 to provideEventBus and 4 to
      // provideFirstJobQueue. Each case builds a new object; the single-instance behavior comes
      // only from the DoubleCheck wrapped around this provider.
      switch (providerId) {
        case 0: {
          // provideDatabase itself calls get() on the ObjectMapper and MasterPreferences
          // providers, so one request here can build up to three objects.
          return (T) applicationComponent.provideDatabase();
        }

        case 1: {
          // The only case that calls a module factory inline instead of through a provide method.
          // It needs no Context, only the NetworkModule.
          return (T) ObjectMapperModule_ProvideObjectMapperFactory.provideObjectMapper(applicationComponent.networkModule);
        }

        case 2: {
          // Builds the MasterPreferences from the application Context. Indexes 0 and 8 depend on
          // this result through preferencesProvider.
          return (T) applicationComponent.providePreferences();
        }

        case 3: {
          return (T) applicationComponent.provideLocationManager();
        }

        case 4: {
          return (T) applicationComponent.provideFirstJobQueue();
        }

        case 5: {
          return (T) applicationComponent.provideSecondJobQueue();
        }

        case 6: {
          return (T) applicationComponent.provideThirdJobQueue();
        }

        case 7: {
          // Yields the ConfigurationManager stored in eventBusProvider.
          return (T) applicationComponent.provideEventBus();
        }

        case 8: {
          // Reads preferencesProvider while building, so requesting index 8 first also creates the
          // MasterPreferences.
          return (T) applicationComponent.provideConnectivity();
        }

        default: {
          // Reached only by an index outside 0 to 8, for example 9. It means initialize created a
          // provider with an index that has no case, and the error carries that index.
          throw new AssertionError(providerId);
        }
      }
    }
  }

  /**
   * Each call starts an independent graph. Two BaseComponents built this way share none of their
   * memoized instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules the private constructor needs. Only the context module has a setter.
   * build creates the NetworkModule on first use, and a second build on the same Builder reuses
   * that NetworkModule for the new component.
   */
  public static final class Builder {
    /**
     * Required. It stays null until applicationContextModule() is called, and build fails while it
     * is null.
     */
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    /**
     * Assigned only inside build.
     */
    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * checkNotNull rejects null at once with a NullPointerException, so a null argument fails
     * here, while a missing call fails later in build. Returns the builder for chaining.
     */
    public Builder applicationContextModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the new component typed as BaseHiltFragment. Because networkModule stays set in the
     * builder after the first build, a second build yields a component that shares that
     * NetworkModule object but none of the memoized bindings.
     */
    public BaseHiltFragment build() {
      // Throws if applicationContextModule was never set.
      Preconditions.checkBuilderRequirement(applicationContextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // No setter assigns networkModule in this builder, so build creates a new NetworkModule here.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Arguments go in the order context module, then network module, matching the private
      // constructor's parameters.
      return new BaseComponent(applicationContextModule, networkModule);
    }
  }

  /**
   * The AppComponent binding of index 0. It takes the ObjectMapper and MasterPreferences through
   * their providers rather than their factories, so the AppComponent is built with the same
   * instances every injector receives.
   */
  private AppComponent provideDatabase() {
    return DatabaseModule_ProvideDatabaseFactory.provideDatabase(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), objectMapperProvider.get(), preferencesProvider.get());
  }

  /**
   * No provider field wraps this method; each caller triggers a fresh factory call. Only
   * injectApplicationFile calls it.
   */
  private FirebaseAnalytics provideFirebaseAnalytics() {
    return FirebaseModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Returns a raw HashMap whose contents are decided by the cache factory. No provider field wraps
   * it, so each caller asks the factory again.
   */
  private HashMap provideCache() {
    return CacheModule_GetCacheFactory.getCache(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Backs index 2.
   */
  private MasterPreferences providePreferences() {
    return PreferencesModule_ProvidePreferencesManagerFactory.providePreferencesManager(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Backs index 7. The EventBusModule factory here yields a ConfigurationManager, which the class
   * stores in eventBusProvider.
   */
  private ConfigurationManager provideEventBus() {
    return EventBusModule_ProvideEventBusFactory.provideEventBus(networkModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Backs index 8.
   */
  private AnalyticsProvider provideConnectivity() {
    // Uses the shared preferences instance directly instead of a value derived from
    // applicationContextModule, unlike the other provide methods.
    return ConnectivityModule_ProvideConnectivityRecieverFactory.provideConnectivityReciever(networkModule, preferencesProvider.get());
  }

  /**
   * Every provide method relies on the networkModule and applicationContextModule fields holding
   * the module of their name, so swapping the two assignments would hand each factory the wrong
   * module.
   */
  private BaseComponent(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule, NetworkModule networkModule) {
    this.networkModule = networkModule;
    this.applicationContextModule = applicationContextModule;
    // initialize only wraps SwitchingProviders in DoubleCheck and calls no get(). Constructing the
    // component therefore builds none of the nine bindings; each is built on its first request.
    initialize(applicationContextModule, networkModule);
  }

  /**
   * Builder for the per-fragment component. ActivityComponentImpl creates it with the retained and
   * activity components already fixed, so the caller supplies only the Fragment.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Null until fragment() is called; build checks it.
     */
    private Fragment fragment;

    private FragmentComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * Rejects null immediately. A second call replaces the stored fragment, and the last one wins.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseFragmentContract build() {
      // Fails if fragment() was never called. Each build creates a new FragmentModule, so the
      // fragment's navigator, scheduler and disposables are memoized apart from those of any other
      // fragment.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(applicationComponent, activityRetainedComponentImpl, activityComponentImpl, new FragmentModule(), fragment);
    }
  }

  /**
   * Builder for the view-model component. It needs a SavedStateHandle before build.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Despite its name, this holds the SavedStateHandle given to savedStateHandle().
     */
    private SavedStateHandle lifecycle;

    private ViewModelComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Rejects null immediately; the last handle set is the one used.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle lifecycle) {
      this.lifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    @Override
    public BaseHiltReceiver build() {
      // Fails if no handle was set. The handle goes to ViewModelComponentImpl, whose constructor
      // does not keep it.
      Preconditions.checkBuilderRequirement(lifecycle, SavedStateHandle.class);
      return new ViewModelComponentImpl(applicationComponent, activityRetainedComponentImpl, lifecycle);
    }
  }

  /**
   * Builder for the per-activity component, obtained from
   * ActivityRetainedComponentImpl.activityComponentBuilder.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * Rejects null immediately; the last activity set is the one used.
     */
    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityContract build() {
      // Fails if activity() was never called. Each build gets a new ActivityModule, which
      // navigator() and the scheduler and disposable cases read, so two activities keep separate
      // memoized copies of those bindings.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponentImpl, new ActivityModule(), activity);
    }
  }

  /**
   * Builder with no inputs. build has no requirement to check and always returns a new retained
   * component.
   */
  private static final class SubcomponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final BaseComponent applicationComponent;

    private SubcomponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public HiltActivityBase build() {
      // Each retained component memoizes its own ActivityRetainedLifecycle.
      return new ActivityRetainedComponentImpl(applicationComponent);
    }
  }

  /**
   * Per-activity component. It memoizes the three bindings that presenter constructors need and
   * reaches the application bindings through baseComponent. FragmentComponentImpl also reads these
   * three providers directly for some search and filter presenters.
   */
  private static final class ActivityComponentImpl extends BaseActivityContract {
    /**
     * Id 0: the ToastPresenterView from navigator(), built from this activity and shared by every
     * presenter made from this component.
     */
    private javax.inject.Provider<ToastPresenterView> navigatorProvider;

    /**
     * Id 1: the SchedulerProvider from ActivityModuleProvider2.
     */
    private javax.inject.Provider<SchedulerProvider> schedulerProvider;

    /**
     * Id 2: the CompositeDisposable from ActivityModuleProvider. One instance goes to every
     * presenter created here, and to the fragment presenters that read activityComponentImpl's
     * providers, so they all hold the same CompositeDisposable.
     */
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    /**
     * Passed to SwitchingProvider and FragmentComponentBuilder so they can reach this component's
     * fields.
     */
    private final ActivityComponentImpl self = this;

    /**
     * The application component whose provider fields supply the five base members of each
     * activity and the three base members of each presenter.
     */
    private final BaseComponent baseComponent;

    /**
     * Passed on to SwitchingProvider, FragmentComponentBuilder and ViewModelComponentBuilder; no
     * injection method here reads it.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * Read by navigator() and by SwitchingProvider cases 1 and 2.
     */
    private final ActivityModule activityModule;

    /**
     * Read only by navigator(), which passes it to NavigatorFactory.
     */
    private final Activity activity;

    /**
     * Fields are assigned before initialize, and initialize calls no get(), so constructing the
     * component builds nothing.
     */
    private ActivityComponentImpl(BaseComponent baseComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityModule activityModule, Activity activity) {
      this.baseComponent = baseComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityModule = activityModule;
      this.activity = activity;
      this.initialize(activityModule, activity);
    }

    private void initialize(ActivityModule activityModule, Activity activity) {
      // Each binding is wrapped in DoubleCheck, so the first get() creates the object and
      // every later get() on this component returns that same instance. All presenters built
      // by one ActivityComponentImpl therefore share one ToastPresenterView, one SchedulerProvider
      // and one value from CompositeDisposableFactory. The ids 0, 1 and 2 must match the
      // cases in SwitchingProvider.get. This method has to run before any presenter or
      // injection method here, because the three provider fields stay null until it does.
      this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(baseComponent,
          activityRetainedComponent, self, 0));
      this.schedulerProvider = DoubleCheck.provider(new SwitchingProvider<>(baseComponent,
          activityRetainedComponent, self, 1));
      this.disposablesProvider = DoubleCheck.provider(new SwitchingProvider<>(baseComponent,
          activityRetainedComponent, self, 2));
    }

    /**
     * The factory is called anew on each call, with no caching here. The single shared
     * ToastPresenterView comes only from navigatorProvider (id 0), which wraps this call in
     * DoubleCheck. Code that needs the shared instance should go through that provider rather
     * than call this method directly.
     */
    private ToastPresenterView navigator() {
      return NavigatorFactory.provide(activityModule, activity);
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(baseComponent, activityRetainedComponent, self);
    }

    // View-model factory backed by the application and a new view-model component builder.
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The empty set is the key set for view models, consistent with the empty map from
      // ViewModelComponentImpl. Each call creates a new ViewModelComponentBuilder.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(baseComponent.applicationContextModule), Collections.emptySet(), new ViewModelComponentBuilder(baseComponent, activityRetainedComponent));
    }

    /**
     * Public entry for ActivityAllContacts. It delegates to the private helper and drops the
     * return value, which is the argument itself.
     */
    @Override
    public void injectActivityAllContacts(ActivityAllContacts activityAllContacts) {
      this.populateActivityAllContacts(activityAllContacts);
    }

    /**
     * Base members only, no presenter. The order is ObjectMapper, MasterPreferences,
     * ConfigurationManager, AppComponent, AnalyticsProvider, each from a memoized application
     * provider, so all activities injected this way hold the same five objects.
     */
    private ActivityAllContacts populateActivityAllContacts(ActivityAllContacts instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * The private helper cannot reuse this public name with the same parameter, because Java does
     * not allow two methods that differ only in return type; hence the changed helper name.
     */
    @Override
    public void injectActivityContactsList(ActivityContactsList list) {
      injectActivityContactsList2(list);
    }

    /**
     * Same five base members in the same order as the other plain activity injectors.
     */
    private ActivityContactsList injectActivityContactsList2(ActivityContactsList instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityTrackerInfo; delegates and discards the returned argument.
     */
    @Override
    public void injectActivityTrackerInfo(ActivityTrackerInfo info) {
      injectTrackerInfo2(info);
    }

    /**
     * Base members only. The AppComponent request is the one that may build the database on a cold
     * start, and it comes after the ObjectMapper and MasterPreferences already exist.
     */
    private ActivityTrackerInfo injectTrackerInfo2(ActivityTrackerInfo instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the callback-style name, this only injects the TileActivity; the body does nothing
     * else.
     */
    @Override
    public void onTileSelected(TileActivity tileActivity) {
      this.injectTileActivity(tileActivity);
    }

    /**
     * Base members only, in the same order as ActivityAllContacts.
     */
    private TileActivity injectTileActivity(TileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * One of several inject overloads. Java chooses among them by the argument's compile-time
     * type, so callers must pass an ActivityForwardMessage-typed reference to reach this one.
     */
    @Override
    public void inject(ActivityForwardMessage activityForwardMessage) {
      this.injectActivityForwardMessage(activityForwardMessage);
    }

    /**
     * Base members only. Unlike ForwardActivity, this activity gets no ForwardPresenter.
     */
    private ActivityForwardMessage injectActivityForwardMessage(ActivityForwardMessage instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ForwardActivity, which also receives a presenter.
     */
    @Override
    public void inject(ForwardActivity forwardActivity) {
      this.populateForwardActivity(forwardActivity);
    }

    /**
     * The five base members are set first, then ForwardActivityInjectionHelper receives a
     * presenter built by forwardPresenter. Each call of this method creates a new presenter.
     */
    private ForwardActivity populateForwardActivity(ForwardActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      com.callevik.android.forwardMessage.ForwardActivityInjectionHelper.injectPresenter(instance, forwardPresenter());
      return instance;
    }

    /**
     * Builds a new presenter on each call. Its three constructor arguments are the memoized
     * navigator, scheduler and disposable of this activity component, so two presenters made for
     * the same activity share those three objects.
     */
    private ForwardPresenter<Object> forwardPresenter() {
      return injectForwardPresenter(ForwardPresenterFactory.create(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members, in the order MasterPreferences, ObjectMapper,
     * AppComponent, all from the application providers.
     */
    private ForwardPresenter<Object> injectForwardPresenter(ForwardPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for SelectedForwardActivity.
     */
    @Override
    public void injectActivity(SelectedForwardActivity selectedForwardActivity) {
      this.populateSelectedForwardActivity(selectedForwardActivity);
    }

    /**
     * Base members only; no presenter.
     */
    private SelectedForwardActivity populateSelectedForwardActivity(SelectedForwardActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for AddDirectoryActivity, which also gets an AddDirectoryPresenter.
     */
    @Override
    public void inject(AddDirectoryActivity addDirectoryActivity) {
      this.injectAddDirectory2(addDirectoryActivity);
    }

    /**
     * Base members first, then the presenter.
     */
    private AddDirectoryActivity injectAddDirectory2(AddDirectoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      // The fully qualified name is needed because the unqualified PresenterInjector used in this
      // class resolves to the class in this package, a different class.
      com.callevik.android.mediaDirectory.PresenterInjector.injectPresenter(instance, addDirectoryPresenter());
      return instance;
    }

    /**
     * AddDirectoryPresenter_Factory.newAddDirectoryPresenter receives the activity component's
     * navigator, scheduler and disposable, in that order; the result is typed for a
     * MediaDirectoryView.
     */
    private AddDirectoryPresenter<MediaDirectoryView> addDirectoryPresenter() {
      return injectAddDirectoryPresenter(com.callevik.android.mediaDirectory.AddDirectoryPresenter_Factory.newAddDirectoryPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members; nothing specific to directories is added here.
     */
    private AddDirectoryPresenter<MediaDirectoryView> injectAddDirectoryPresenter(
        AddDirectoryPresenter<MediaDirectoryView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for MediaActivity; delegates and discards the returned argument.
     */
    @Override
    public void inject(MediaActivity activity) {
      injectMedia(activity);
    }

    /**
     * Base members only. The MediaDirectoryFragment shown inside gets its own MediaPresenter from
     * the fragment component, not from here.
     */
    private MediaActivity injectMedia(MediaActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for NewChatActivity.
     */
    @Override
    public void injectNewChatActivity(NewChatActivity newChatActivity) {
      this.injectNewChat(newChatActivity);
    }

    /**
     * Base members only, in the usual ObjectMapper-first order.
     */
    private NewChatActivity injectNewChat(NewChatActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ShareChartActivity.
     */
    @Override
    public void injectShareChartActivity(ShareChartActivity shareChartActivity) {
      this.populateShareChartActivity(shareChartActivity);
    }

    /**
     * Base members only.
     */
    private ShareChartActivity populateShareChartActivity(ShareChartActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ChooseLanguageActivity.
     */
    @Override
    public void inject(ChooseLanguageActivity activity) {
      injectChooseLanguage(activity);
    }

    /**
     * Base members only; ChooseLanguageFragment is injected separately by the fragment component.
     */
    private ChooseLanguageActivity injectChooseLanguage(ChooseLanguageActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ViewSharedContactActivity.
     */
    @Override
    public void injectViewSharedContactActivity(ViewSharedContactActivity activity) {
      injectViewSharedContactActivity2(activity);
    }

    /**
     * Base members only.
     */
    private ViewSharedContactActivity injectViewSharedContactActivity2(
        ViewSharedContactActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for AboutUsActivity.
     */
    @Override
    public void inject(AboutUsActivity aboutUsActivity) {
      this.injectAboutUsActivity(aboutUsActivity);
    }

    /**
     * Sets the AnalyticsProvider before the AppComponent and the ConfigurationManager last. Each
     * setter writes its own member and every value is memoized, so the result matches the other
     * order.
     */
    private AboutUsActivity injectAboutUsActivity(AboutUsActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for AboutUsWebViewActivity.
     */
    @Override
    public void inject(AboutUsWebViewActivity activity) {
      populateAboutUsWebViewActivity(activity);
    }

    /**
     * Base members only, in the ConfigurationManager-before-AppComponent order.
     */
    private AboutUsWebViewActivity populateAboutUsWebViewActivity(AboutUsWebViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityAssociatedUserAndGroupList.
     */
    @Override
    public void inject(ActivityAssociatedUserAndGroupList list) {
      populateAssociatedUserAndGroupList(list);
    }

    /**
     * Base members only.
     */
    private ActivityAssociatedUserAndGroupList populateAssociatedUserAndGroupList(
        ActivityAssociatedUserAndGroupList instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityInvitations.
     */
    @Override
    public void inject(ActivityInvitations invitations) {
      injectInvitations2(invitations);
    }

    /**
     * Base members only.
     */
    private ActivityInvitations injectInvitations2(ActivityInvitations instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for BroadcastReportActivity.
     */
    @Override
    public void injectActivity(BroadcastReportActivity broadcastReportActivity) {
      this.injectBroadcastReport(broadcastReportActivity);
    }

    /**
     * Base members only.
     */
    private BroadcastReportActivity injectBroadcastReport(BroadcastReportActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for RealTimeAlertsActivity, which also gets a presenter.
     */
    @Override
    public void injectRealTimeAlertsActivity(RealTimeAlertsActivity realTimeAlertsActivity) {
      this.injectRealTimeAlertsActivity2(realTimeAlertsActivity);
    }

    /**
     * Sets the base members in the AnalyticsProvider-first order, then passes a newly built
     * RealTimeAlertsPresenter to RealTimeAlertsActivityInjector.
     */
    private RealTimeAlertsActivity injectRealTimeAlertsActivity2(RealTimeAlertsActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      RealTimeAlertsActivityInjector.injectPresenter(activity, provideRealTimeAlertsPresenter());
      return activity;
    }

    /**
     * A new presenter per call, built from the activity's memoized navigator, scheduler and
     * disposable.
     */
    private RealTimeAlertsPresenter<Object> provideRealTimeAlertsPresenter() {
      return injectRealTimeAlertsPresenter(RealTimeAlertsPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private RealTimeAlertsPresenter<Object> injectRealTimeAlertsPresenter(
        RealTimeAlertsPresenter<Object> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for ActivityBarCodeScanner.
     */
    @Override
    public void injectBarCodeScanner(ActivityBarCodeScanner scanner) {
      populateBarCodeScanner(scanner);
    }

    /**
     * Base members only.
     */
    private ActivityBarCodeScanner populateBarCodeScanner(ActivityBarCodeScanner instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    @Override
    public void injectCameraActivity(CameraActivity cameraActivity) {
    }

    /**
     * Entry point for CaseManagementActivity, which also gets a presenter.
     */
    @Override
    public void inject(CaseManagementActivity activity) {
      injectCaseManagement(activity);
    }

    /**
     * Base members first, then CaseManagementMembersInjector receives a presenter from
     * caseManagementPresenter.
     */
    private CaseManagementActivity injectCaseManagement(CaseManagementActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      CaseManagementMembersInjector.injectPresenter(instance, caseManagementPresenter());
      return instance;
    }

    /**
     * The CaseManagementPresenter_Factory name is fully qualified at the call; the presenter is
     * new each call but shares the activity's three memoized bindings.
     */
    private CaseManagementPresenter<CaseManagementView> caseManagementPresenter() {
      return injectCaseManagementPresenter(com.callevik.android.ui.caseManagement.CaseManagementPresenter_Factory.newInstance(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private CaseManagementPresenter<CaseManagementView> injectCaseManagementPresenter(
        CaseManagementPresenter<CaseManagementView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityChatScreen.
     */
    @Override
    public void injectScreen(ActivityChatScreen activityChatScreen) {
      this.populateChatScreen(activityChatScreen);
    }

    /**
     * Base members, then a new ActivityChatScreenPresenter through ActivityChatScreenInjector.
     */
    private ActivityChatScreen populateChatScreen(ActivityChatScreen instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      com.callevik.android.ui.chat.ActivityChatScreenInjector.injectPresenter(instance, activityChatScreenPresenter());
      return instance;
    }

    /**
     * Builds a new presenter on every call, and the presenter itself is not cached. Its three
     * arguments come from the shared activity bindings in the fixed order ToastPresenterView,
     * SchedulerProvider, then the CompositeDisposableFactory value. The other presenter
     * factory methods below do the same with their own factories.
     */
    private ActivityChatScreenPresenter<Object> activityChatScreenPresenter() {
      return populateChatScreenPresenter(ActivityChatScreenPresenterFactory.newActivityChatScreenPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private ActivityChatScreenPresenter<Object> populateChatScreenPresenter(
        ActivityChatScreenPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for ChatStatusActivity.
     */
    @Override
    public void attachChatStatus(ChatStatusActivity activity) {
      injectChatStatus2(activity);
    }

    /**
     * Base members only.
     */
    private ChatStatusActivity injectChatStatus2(ChatStatusActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ChatsFiltersActivity.
     */
    @Override
    public void attachFiltersActivity(ChatsFiltersActivity activity) {
      injectChatsFilters2(activity);
    }

    /**
     * Base members only.
     */
    private ChatsFiltersActivity injectChatsFilters2(ChatsFiltersActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for GroupGridViewActivity, which also gets a presenter.
     */
    @Override
    public void injectGroupGridViewActivity(GroupGridViewActivity groupGridViewActivity) {
      this.injectGroupGridViewActivity2(groupGridViewActivity);
    }

    /**
     * Base members, then a new GroupGridViewActivityPresenter through
     * GroupGridViewActivityMembersInjector. The GroupGridViewFragment inside gets a different
     * presenter type from the fragment component.
     */
    private GroupGridViewActivity injectGroupGridViewActivity2(GroupGridViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      GroupGridViewActivityMembersInjector.injectPresenter(instance, groupGridViewActivityPresenter());
      return instance;
    }

    /**
     * A new presenter per call, from the activity component's three memoized bindings.
     */
    private GroupGridViewActivityPresenter<Object> groupGridViewActivityPresenter() {
      return injectGroupGridViewActivityPresenter(GroupGridViewActivityPresenterFactory.newInstance(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private GroupGridViewActivityPresenter<Object> injectGroupGridViewActivityPresenter(
        GroupGridViewActivityPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for MyCreatedTaskActivity.
     */
    @Override
    public void injectMyCreatedTaskActivity(MyCreatedTaskActivity activity) {
      injectMyCreatedTask2(activity);
    }

    /**
     * Base members, then a presenter through MyCreatedTaskInjector.
     */
    private MyCreatedTaskActivity injectMyCreatedTask2(MyCreatedTaskActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      MyCreatedTaskInjector.injectPresenter(instance, provideMyCreatedTaskPresenter());
      return instance;
    }

    /**
     * Built by MyCreatedTaskPresenterFactory_Factory.createPresenter from the activity's
     * navigator, scheduler and disposable.
     */
    private MyCreatedTaskPresenter<MyCreatedTaskView> provideMyCreatedTaskPresenter() {
      return injectMyCreatedTaskPresenter(MyCreatedTaskPresenterFactory_Factory.createPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private MyCreatedTaskPresenter<MyCreatedTaskView> injectMyCreatedTaskPresenter(
        MyCreatedTaskPresenter<MyCreatedTaskView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for CommentsActivity. The CommentsFragment inside gets its presenter from the
     * fragment component.
     */
    @Override
    public void inject(CommentsActivity commentsActivity) {
      this.injectCommentsActivity(commentsActivity);
    }

    /**
     * Sets only the five members every activity here receives, in a fixed order: ObjectMapper,
     * MasterPreferences, sync provider, AppComponent and AppAnalytics. Activities with a
     * presenter repeat these five calls and then inject their presenter.
     */
    private CommentsActivity injectCommentsActivity(CommentsActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for ActivityCreateDirectory.
     */
    @Override
    public void injectCreateDirectory(ActivityCreateDirectory directory) {
      injectActivityCreateDirectory(directory);
    }

    /**
     * Base members only.
     */
    private ActivityCreateDirectory injectActivityCreateDirectory(ActivityCreateDirectory instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ImportDirectoryActivity.
     */
    @Override
    public void injectImportDirectory(ImportDirectoryActivity activity) {
      injectImportDirectory2(activity);
    }

    /**
     * Base members only.
     */
    private ImportDirectoryActivity injectImportDirectory2(ImportDirectoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for CreatePostActivity, which also gets a presenter.
     */
    @Override
    public void injectActivity(CreatePostActivity activity) {
      injectCreatePostActivity(activity);
    }

    /**
     * Sets the base members in the AnalyticsProvider-first order, then the presenter.
     */
    private CreatePostActivity injectCreatePostActivity(CreatePostActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      // Qualified because the unqualified PresenterInjector in this class is the one from this
      // package, not the createPost one.
      com.callevik.android.ui.createPost.PresenterInjector.injectPresenter(activity, createPostPresenter());
      return activity;
    }

    /**
     * A new CreatePostPresenter per call, from the activity's three memoized bindings.
     */
    private CreatePostPresenter<CreatePostView> createPostPresenter() {
      return injectCreatePostPresenter(CreatePostPresenterFactory.create(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private CreatePostPresenter<CreatePostView> injectCreatePostPresenter(
        CreatePostPresenter<CreatePostView> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for DashboardActivity.
     */
    @Override
    public void injectActivity(DashboardActivity dashboardActivity) {
      this.injectDashboardActivity(dashboardActivity);
    }

    /**
     * Base members only, AnalyticsProvider before AppComponent.
     */
    private DashboardActivity injectDashboardActivity(DashboardActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for EntityStatusActivity, which also gets a presenter.
     */
    @Override
    public void inject(EntityStatusActivity activity) {
      injectEntityStatusActivity(activity);
    }

    /**
     * Base members first, then EntityStatusPresenterSetter receives the presenter.
     */
    private EntityStatusActivity injectEntityStatusActivity(EntityStatusActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      com.callevik.android.ui.entityStatus.EntityStatusPresenterSetter.setPresenter(activity, entityStatusPresenter());
      return activity;
    }

    /**
     * EntityStatusPresenterFactory.createPresenter takes the navigator, scheduler and disposable
     * in that order.
     */
    private EntityStatusPresenter<EntityStatusView> entityStatusPresenter() {
      return injectEntityStatusPresenter(EntityStatusPresenterFactory.createPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private EntityStatusPresenter<EntityStatusView> injectEntityStatusPresenter(
        EntityStatusPresenter<EntityStatusView> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for FeedAndPostActivity.
     */
    @Override
    public void inject(FeedAndPostActivity feedAndPostActivity) {
      this.injectFeedAndPostActivity(feedAndPostActivity);
    }

    /**
     * Base members only. The FeedPostPresenter belongs to FeedAndPostFragment, not to this
     * activity.
     */
    private FeedAndPostActivity injectFeedAndPostActivity(FeedAndPostActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for CreateQuickFilterActivity, which also gets a presenter.
     */
    @Override
    public void inject(CreateQuickFilterActivity createQuickFilterActivity) {
      this.injectCreateQuickFilterActivity(createQuickFilterActivity);
    }

    /**
     * Base members first, then CreateQuickFilterInjection receives the presenter.
     */
    private CreateQuickFilterActivity injectCreateQuickFilterActivity(CreateQuickFilterActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      com.callevik.android.ui.filter.CreateQuickFilterInjection.injectPresenter(activity, createQuickFilterPresenter());
      return activity;
    }

    /**
     * Built by CreateQuickFilterPresenterProvider.createPresenter from the activity's three
     * memoized bindings.
     */
    private CreateQuickFilterPresenter<CreateQuickFilterView> createQuickFilterPresenter() {
      return injectCreateQuickFilterPresenter(com.callevik.android.ui.filter.CreateQuickFilterPresenterProvider.createPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private CreateQuickFilterPresenter<CreateQuickFilterView> injectCreateQuickFilterPresenter(
        CreateQuickFilterPresenter<CreateQuickFilterView> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for FormSearchFilterActivity.
     */
    @Override
    public void inject(FormSearchFilterActivity activity) {
      populateFormSearchFilterActivity(activity);
    }

    /**
     * Base members only.
     */
    private FormSearchFilterActivity populateFormSearchFilterActivity(FormSearchFilterActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for FormsFiltersActivity.
     */
    @Override
    public void inject(FormsFiltersActivity activity) {
      populateFormsFiltersActivity(activity);
    }

    /**
     * Base members only.
     */
    private FormsFiltersActivity populateFormsFiltersActivity(FormsFiltersActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ForceUpdateActivity.
     */
    @Override
    public void injectActivity(ForceUpdateActivity forceUpdateActivity) {
      this.populateForceUpdateActivity(forceUpdateActivity);
    }

    /**
     * Base members only. The AppComponent request here can be the first one, and it then builds
     * the database.
     */
    private ForceUpdateActivity populateForceUpdateActivity(ForceUpdateActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the callback-style name, this only injects ActivityCreateForm.
     */
    @Override
    public void onCreateForm(ActivityCreateForm activityCreateForm) {
      this.injectActivityCreateForm(activityCreateForm);
    }

    /**
     * Base members only.
     */
    private ActivityCreateForm injectActivityCreateForm(ActivityCreateForm instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityForm.
     */
    @Override
    public void inject(ActivityForm form) {
      injectActivityForm(form);
    }

    /**
     * Base members only.
     */
    private ActivityForm injectActivityForm(ActivityForm instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityShowAnswer.
     */
    @Override
    public void inject(ActivityShowAnswer answer) {
      injectShowAnswer(answer);
    }

    /**
     * Base members only.
     */
    private ActivityShowAnswer injectShowAnswer(ActivityShowAnswer instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for FailedFormSubmissionsListActivity.
     */
    @Override
    public void inject(FailedFormSubmissionsListActivity failedFormSubmissionsListActivity) {
      this.injectFailedFormSubmissionsListActivity(failedFormSubmissionsListActivity);
    }

    /**
     * Base members only. The list presenter is given to FailedFormSubmissionsFragment by the
     * fragment component.
     */
    private FailedFormSubmissionsListActivity injectFailedFormSubmissionsListActivity(
        FailedFormSubmissionsListActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for FormInsightListActivity.
     */
    @Override
    public void inject(FormInsightListActivity activity) {
      populateFormInsightListActivity(activity);
    }

    /**
     * Base members only.
     */
    private FormInsightListActivity populateFormInsightListActivity(FormInsightListActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for SubmitFormActivity, which also gets a presenter.
     */
    @Override
    public void inject(SubmitFormActivity activity) {
      injectSubmitFormActivity(activity);
    }

    /**
     * Base members, then SubmitFormPresenterBinder.bindPresenter receives a presenter typed for
     * FormView2.
     */
    private SubmitFormActivity injectSubmitFormActivity(SubmitFormActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      SubmitFormPresenterBinder.bindPresenter(instance, provideSubmitFormPresenter());
      return instance;
    }

    /**
     * A new presenter per call from SubmitFormPresenterFactory.create, with the activity's
     * navigator, scheduler and disposable.
     */
    private SubmitFormPresenter<FormView2> provideSubmitFormPresenter() {
      return injectSubmitFormPresenter(SubmitFormPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private SubmitFormPresenter<FormView2> injectSubmitFormPresenter(
        SubmitFormPresenter<FormView2> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for DraftedFormsListActivity.
     */
    @Override
    public void injectActivity(DraftedFormsListActivity activity) {
      injectDraftedFormsListActivity(activity);
    }

    /**
     * Base members only; DraftedFormsListFragment receives the list presenter.
     */
    private DraftedFormsListActivity injectDraftedFormsListActivity(DraftedFormsListActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Despite its name, this only injects CanvasActivity.
     */
    @Override
    public void attachCanvas(CanvasActivity activity) {
      injectCanvas2(activity);
    }

    /**
     * Base members only.
     */
    private CanvasActivity injectCanvas2(CanvasActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite its name, this only injects RichTextFieldActivity.
     */
    @Override
    public void onRichTextFieldActivity(RichTextFieldActivity richTextFieldActivity) {
      this.populateRichTextFieldActivity(richTextFieldActivity);
    }

    /**
     * Base members only.
     */
    private RichTextFieldActivity populateRichTextFieldActivity(RichTextFieldActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivitySettings.
     */
    @Override
    public void injectActivitySettings(ActivitySettings activitySettings) {
      this.injectSettings2(activitySettings);
    }

    /**
     * Base members only; FragmentSettings is injected separately.
     */
    private ActivitySettings injectSettings2(ActivitySettings instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for FormSettingActivity, which also gets a presenter.
     */
    @Override
    public void injectFormSettingActivity(FormSettingActivity formSettingActivity) {
      this.populateFormSettingActivity(formSettingActivity);
    }

    /**
     * Base members, then FormSettingActivityMembersInjector receives the presenter.
     */
    private FormSettingActivity populateFormSettingActivity(FormSettingActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      com.callevik.android.ui.form.setting.FormSettingActivityMembersInjector.injectPresenter(instance, formSettingPresenter());
      return instance;
    }

    /**
     * A new presenter per call, typed for FormSettingContract.
     */
    private FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingContract> formSettingPresenter() {
      return populateFormSettingPresenter(FormSettingPresenterFactory.newFormSettingPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * Besides the three base presenter members, it receives a settings manager.
     */
    private FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingContract> populateFormSettingPresenter(
        FormSettingPresenter<com.callevik.android.ui.form.setting.FormSettingContract> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      // The settings manager is the same MasterPreferences already passed to injectPreferences,
      // because the provider is memoized.
      com.callevik.android.ui.form.setting.FormSettingPresenterMembersInjector.injectSettingsManager(instance, baseComponent.preferencesProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityCreateGroupAddMember.
     */
    @Override
    public void injectActivityCreateGroupAddMember(ActivityCreateGroupAddMember member) {
      injectActivityCreateGroupAddMember2(member);
    }

    /**
     * Base members only.
     */
    private ActivityCreateGroupAddMember injectActivityCreateGroupAddMember2(
        ActivityCreateGroupAddMember instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the event-style name, this only injects ActivityCreateGroup.
     */
    @Override
    public void onGroupCreated(ActivityCreateGroup activity) {
      injectActivityCreateGroup(activity);
    }

    /**
     * Base members only.
     */
    private ActivityCreateGroup injectActivityCreateGroup(ActivityCreateGroup instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the event-style name, this only injects ActivityGroupMemberToAddList.
     */
    @Override
    public void onMemberToAddList(ActivityGroupMemberToAddList activity) {
      injectActivityGroupMemberToAddList(activity);
    }

    /**
     * Base members only.
     */
    private ActivityGroupMemberToAddList injectActivityGroupMemberToAddList(
        ActivityGroupMemberToAddList instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the event-style name, this injects ActivityGroupMembers with base members and a
     * presenter.
     */
    @Override
    public void onGroupMembers(ActivityGroupMembers activityGroupMembers) {
      this.injectGroupMembers2(activityGroupMembers);
    }

    /**
     * Base members, then GroupMembersInjector receives a new ActivityGroupMemberPresenter.
     */
    private ActivityGroupMembers injectGroupMembers2(ActivityGroupMembers instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      GroupMembersInjector.injectPresenter(instance, activityGroupMemberPresenter());
      return instance;
    }

    /**
     * Built by ActivityGroupMemberPresenterFactory.createPresenter from the activity's three
     * memoized bindings.
     */
    private ActivityGroupMemberPresenter<ActivityGroupMemberView> activityGroupMemberPresenter() {
      return injectActivityGroupMemberPresenter(ActivityGroupMemberPresenterFactory.createPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * Gets the three presenter members shared by all presenters, plus the ConfigurationManager as
     * its configurationManager.
     */
    private ActivityGroupMemberPresenter<ActivityGroupMemberView> injectActivityGroupMemberPresenter(
        ActivityGroupMemberPresenter<ActivityGroupMemberView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      ActivityGroupMemberPresenterInjector.injectConfigurationManager(instance, baseComponent.eventBusProvider.get());
      return instance;
    }

    /**
     * Despite the event-style name, this only injects ActivityTagGroupDetail.
     */
    @Override
    public void onTagGroupDetail(ActivityTagGroupDetail activityTagGroupDetail) {
      this.injectTagGroupDetail2(activityTagGroupDetail);
    }

    /**
     * Base members only.
     */
    private ActivityTagGroupDetail injectTagGroupDetail2(ActivityTagGroupDetail instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the event-style name, this only injects ActivityUpdateGroupName.
     */
    @Override
    public void onUpdateGroupName(ActivityUpdateGroupName name) {
      injectUpdateGroupName2(name);
    }

    /**
     * Base members, plus one extra member.
     */
    private ActivityUpdateGroupName injectUpdateGroupName2(ActivityUpdateGroupName instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      // The extra mapper is the same ObjectMapper instance already passed to setObjectMapper two
      // steps up, because the provider is memoized.
      UpdateGroupNameInjector.injectMapper(instance, baseComponent.objectMapperProvider.get());
      return instance;
    }

    /**
     * Entry point for HTMLViewActivity.
     */
    @Override
    public void injectActivity(HTMLViewActivity hTMLViewActivity) {
      this.injectHTMLViewActivity(hTMLViewActivity);
    }

    /**
     * Base members only; FragmentHtmlView is injected by the fragment component.
     */
    private HTMLViewActivity injectHTMLViewActivity(HTMLViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for AccountStatementActivity.
     */
    @Override
    public void injectAccountStatementActivity(AccountStatementActivity activity) {
      populateAccountStatementActivity(activity);
    }

    /**
     * Base members only.
     */
    private AccountStatementActivity populateAccountStatementActivity(
        AccountStatementActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for AllKhataAccountHistoryActivity.
     */
    @Override
    public void injectAllKhataAccountHistoryActivity(AllKhataAccountHistoryActivity allKhataAccountHistoryActivity) {
      this.injectAllKhataHistory2(allKhataAccountHistoryActivity);
    }

    /**
     * Base members only.
     */
    private AllKhataAccountHistoryActivity injectAllKhataHistory2(
        AllKhataAccountHistoryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for AlterLedgerActivity.
     */
    @Override
    public void injectAlterLedgerActivity(AlterLedgerActivity activity) {
      injectAlterLedger(activity);
    }

    /**
     * Base members only.
     */
    private AlterLedgerActivity injectAlterLedger(AlterLedgerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for LedgerActivity.
     */
    @Override
    public void injectLedgerActivity(LedgerActivity ledgerActivity) {
      this.injectLedger(ledgerActivity);
    }

    /**
     * Base members only.
     */
    private LedgerActivity injectLedger(LedgerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for LocationAttachmentActivity.
     */
    @Override
    public void inject(LocationAttachmentActivity activity) {
      injectLocationAttachment2(activity);
    }

    /**
     * Base members only. The LocationManager binding is not passed here; only the application
     * object receives it.
     */
    private LocationAttachmentActivity injectLocationAttachment2(
        LocationAttachmentActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivitySelectCompany.
     */
    @Override
    public void inject(ActivitySelectCompany company) {
      injectSelectCompany(company);
    }

    /**
     * Base members only.
     */
    private ActivitySelectCompany injectSelectCompany(ActivitySelectCompany instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the event-style name, this only injects ExpiryDetailsActivity.
     */
    @Override
    public void onExpiryDetails(ExpiryDetailsActivity expiryDetailsActivity) {
      this.injectExpiryDetailsActivity(expiryDetailsActivity);
    }

    /**
     * Base members only, AnalyticsProvider before AppComponent.
     */
    private ExpiryDetailsActivity injectExpiryDetailsActivity(ExpiryDetailsActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for FingerprintLoginActivity.
     */
    @Override
    public void inject(FingerprintLoginActivity activity) {
      injectFingerprintLoginActivity(activity);
    }

    /**
     * Base members only. Login presenters are given to FingerprintFragment by the fragment
     * component instead.
     */
    private FingerprintLoginActivity injectFingerprintLoginActivity(FingerprintLoginActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for LoginActivity, which also gets a presenter.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
      this.injectLogin(loginActivity);
    }

    /**
     * Base members, then LoginActivityMembersInjector receives a new LoginPresenter.
     */
    private LoginActivity injectLogin(LoginActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      LoginActivityMembersInjector.injectPresenter(instance, provideLoginPresenter());
      return instance;
    }

    /**
     * The factory's newInstance takes the navigator, scheduler and disposable of this activity.
     */
    private LoginPresenter<LoginView> provideLoginPresenter() {
      return injectLoginPresenter(com.callevik.android.ui.login.LoginPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Only the three base presenter members. Unlike the login-flow fragment presenters, it gets no
     * extra LoginPresenterInjector calls.
     */
    private LoginPresenter<LoginView> injectLoginPresenter(LoginPresenter<LoginView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for LoginDetailsActivity.
     */
    @Override
    public void inject(LoginDetailsActivity activity) {
      injectLoginDetails2(activity);
    }

    /**
     * Base members only.
     */
    private LoginDetailsActivity injectLoginDetails2(LoginDetailsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for OnBoardingActivity.
     */
    @Override
    public void inject(OnBoardingActivity onBoardingActivity) {
      this.injectOnBoarding2(onBoardingActivity);
    }

    /**
     * Base members only.
     */
    private OnBoardingActivity injectOnBoarding2(OnBoardingActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ADFSWebviewActivity.
     */
    @Override
    public void inject(ADFSWebviewActivity aDFSWebviewActivity) {
      this.injectADFSWebviewActivity(aDFSWebviewActivity);
    }

    /**
     * Base members only. The ADFSWebviewPresenter belongs to ADFSWebviewFragment.
     */
    private ADFSWebviewActivity injectADFSWebviewActivity(ADFSWebviewActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for EnterCompanyActivity.
     */
    @Override
    public void injectActivity(EnterCompanyActivity activity) {
      injectEnterCompanyActivity(activity);
    }

    /**
     * Base members only. EnterCompanyFragment gets the EnterCompanyPresenter.
     */
    private EnterCompanyActivity injectEnterCompanyActivity(EnterCompanyActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for ForgetPasswordActivity.
     */
    @Override
    public void injectForgetPasswordActivity(ForgetPasswordActivity forgetPasswordActivity) {
      this.populateForgetPasswordActivity(forgetPasswordActivity);
    }

    /**
     * Base members only. The fragments of the reset flow get their presenters from the fragment
     * component.
     */
    private ForgetPasswordActivity populateForgetPasswordActivity(ForgetPasswordActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for RegistrationDetailsActivity, which also gets a presenter.
     */
    @Override
    public void injectRegistrationDetailsActivity(RegistrationDetailsActivity registrationDetailsActivity) {
      this.injectRegistrationDetailsActivity2(registrationDetailsActivity);
    }

    /**
     * Base members in the AnalyticsProvider-first order, then the presenter.
     */
    private RegistrationDetailsActivity injectRegistrationDetailsActivity2(RegistrationDetailsActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      // Uses the RegistrationDetailsActivity_MembersInjector class for the presenter field.
      com.callevik.android.ui.login.signUp.RegistrationDetailsActivity_MembersInjector.injectPresenter(activity, provideRegistrationDetailsPresenter());
      return activity;
    }

    /**
     * Built by RegistrationDetailsPresenter_Factory.newInstance from the activity's three memoized
     * bindings.
     */
    private RegistrationDetailsPresenter<SignUpDetailsMvpView> provideRegistrationDetailsPresenter() {
      return injectRegistrationDetailsPresenter(RegistrationDetailsPresenter_Factory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members, then the login-specific pair.
     */
    private RegistrationDetailsPresenter<SignUpDetailsMvpView> injectRegistrationDetailsPresenter(
        RegistrationDetailsPresenter<SignUpDetailsMvpView> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      // setPrefs and setObjectMapper receive the same instances already passed to the base
      // injector.
      LoginPresenterInjector.setPrefs(presenter, baseComponent.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      return presenter;
    }

    /**
     * Entry point for SignUpDetailsActivity.
     */
    @Override
    public void injectSignUpDetailsActivity(SignUpDetailsActivity signUpDetailsActivity) {
      this.populateSignUpDetailsActivity(signUpDetailsActivity);
    }

    /**
     * Base members only. SignUpDetailsFragment gets the SignUpDetailsPresenter.
     */
    private SignUpDetailsActivity populateSignUpDetailsActivity(SignUpDetailsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for SignUpSuccessfulActivity.
     */
    @Override
    public void injectSignUpSuccessfulActivity(SignUpSuccessfulActivity signUpSuccessfulActivity) {
      this.populateSignUpSuccessfulActivity(signUpSuccessfulActivity);
    }

    /**
     * Base members only.
     */
    private SignUpSuccessfulActivity populateSignUpSuccessfulActivity(SignUpSuccessfulActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ActivityAssignee.
     */
    @Override
    public void injectActivityAssignee(ActivityAssignee activityAssignee) {
      this.populateActivityAssignee(activityAssignee);
    }

    /**
     * Base members only. TaskAssigneeFragment, its fragment counterpart, has an empty inject
     * method in the fragment component.
     */
    private ActivityAssignee populateActivityAssignee(ActivityAssignee instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for CreateTaskActivity.
     */
    @Override
    public void injectCreateTask(CreateTaskActivity activity) {
      injectCreateTaskActivity(activity);
    }

    /**
     * Base members only, AnalyticsProvider before AppComponent.
     */
    private CreateTaskActivity injectCreateTaskActivity(CreateTaskActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for MyTaskStatusActivity.
     */
    @Override
    public void inject(MyTaskStatusActivity activity) {
      injectMyTaskStatus2(activity);
    }

    /**
     * Base members only.
     */
    private MyTaskStatusActivity injectMyTaskStatus2(MyTaskStatusActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for MyTaskSubmissionActivity.
     */
    @Override
    public void inject(MyTaskSubmissionActivity activity) {
      injectMyTaskSubmission2(activity);
    }

    /**
     * Base members only.
     */
    private MyTaskSubmissionActivity injectMyTaskSubmission2(MyTaskSubmissionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for CustomGalleryActivity.
     */
    @Override
    public void inject(CustomGalleryActivity activity) {
      injectCustomGalleryActivity(activity);
    }

    /**
     * Base members only.
     */
    private CustomGalleryActivity injectCustomGalleryActivity(CustomGalleryActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for GalleryInFullScreenActivity, which also gets a presenter.
     */
    @Override
    public void inject(GalleryInFullScreenActivity galleryInFullScreenActivity) {
      this.injectGalleryInFullScreenActivity(galleryInFullScreenActivity);
    }

    /**
     * Base members, then GalleryPresenterInjector receives the presenter.
     */
    private GalleryInFullScreenActivity injectGalleryInFullScreenActivity(
        GalleryInFullScreenActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      GalleryPresenterInjector.injectPresenter(instance, galleryInFullScreenPresenter());
      return instance;
    }

    /**
     * Built by GalleryInFullScreenPresenterFactory.createPresenter from the activity's navigator,
     * scheduler and disposable.
     */
    private GalleryInFullScreenPresenter<Object> galleryInFullScreenPresenter() {
      return injectGalleryInFullScreenPresenter(GalleryInFullScreenPresenterFactory.createPresenter(
          navigatorProvider.get(), schedulerProvider.get(),
          disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private GalleryInFullScreenPresenter<Object> injectGalleryInFullScreenPresenter(
        GalleryInFullScreenPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for ImageAnnotationActivity.
     */
    @Override
    public void inject(ImageAnnotationActivity activity) {
      injectImageAnnotationActivity(activity);
    }

    /**
     * Base members only.
     */
    private ImageAnnotationActivity injectImageAnnotationActivity(
        ImageAnnotationActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ImageSelectionActivity.
     */
    @Override
    public void inject(ImageSelectionActivity imageSelectionActivity) {
      this.injectImageSelectionActivity(imageSelectionActivity);
    }

    /**
     * Base members only.
     */
    private ImageSelectionActivity injectImageSelectionActivity(ImageSelectionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ImageViewerActivity.
     */
    @Override
    public void inject(ImageViewerActivity imageViewerActivity) {
      this.injectImageViewer(imageViewerActivity);
    }

    /**
     * Base members only.
     */
    private ImageViewerActivity injectImageViewer(ImageViewerActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for GalleryActivity from the mediaGroupMember.gallery package.
     */
    @Override
    public void injectGalleryActivity(GalleryActivity activity) {
      injectGalleryActivity2(activity);
    }

    /**
     * Base members only.
     */
    private GalleryActivity injectGalleryActivity2(GalleryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for MigrationActivity, which also gets a presenter.
     */
    @Override
    public void injectMigrationActivity(MigrationActivity migrationActivity) {
      this.injectMigration2(migrationActivity);
    }

    /**
     * Base members, then MigrationPresenterInjector receives a new MigrationPresenter.
     */
    private MigrationActivity injectMigration2(MigrationActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      MigrationPresenterInjector.injectPresenter(instance, provideMigrationPresenter());
      return instance;
    }

    /**
     * Built by MigrationPresenterFactory.createPresenter from the activity's three memoized
     * bindings.
     */
    private MigrationPresenter<MigrationView> provideMigrationPresenter() {
      return injectMigrationPresenter(com.callevik.android.ui.migration.MigrationPresenterFactory.createPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private MigrationPresenter<MigrationView> injectMigrationPresenter(
        MigrationPresenter<MigrationView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for PayActivity.
     */
    @Override
    public void injectPayActivity(PayActivity payActivity) {
      this.injectPay2(payActivity);
    }

    /**
     * Base members only.
     */
    private PayActivity injectPay2(PayActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for PaymentActivity.
     */
    @Override
    public void injectPaymentActivity(PaymentActivity activity) {
      injectPayment2(activity);
    }

    /**
     * Base members only.
     */
    private PaymentActivity injectPayment2(PaymentActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for PaymentTermsAndConditionActivity.
     */
    @Override
    public void injectPaymentTermsAndConditionActivity(PaymentTermsAndConditionActivity activity) {
      injectPaymentTermsAndConditionActivity2(activity);
    }

    /**
     * Base members only, AnalyticsProvider before AppComponent.
     */
    private PaymentTermsAndConditionActivity injectPaymentTermsAndConditionActivity2(
        PaymentTermsAndConditionActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for PollViewActivity, which also gets a presenter.
     */
    @Override
    public void injectPollViewActivity(PollViewActivity pollViewActivity) {
      this.injectPollViewActivity2(pollViewActivity);
    }

    /**
     * Base members in the AnalyticsProvider-first order, then PollViewActivityInjector receives
     * the presenter.
     */
    private PollViewActivity injectPollViewActivity2(PollViewActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      PollViewActivityInjector.injectPresenter(activity, providePollPresenter());
      return activity;
    }

    /**
     * Built by PollPresenterFactory.newInstance from the activity's navigator, scheduler and
     * disposable.
     */
    private PollPresenter<Object> providePollPresenter() {
      return injectPollPresenter(PollPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Presenters get three base members, in the order MasterPreferences, ObjectMapper,
     * AppComponent. Unlike activities, they receive no sync provider or AppAnalytics here.
     */
    private PollPresenter<Object> injectPollPresenter(PollPresenter<Object> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for ShowResultActivity.
     */
    @Override
    public void injectShowResultActivity(ShowResultActivity activity) {
      populateShowResultActivity(activity);
    }

    /**
     * Base members only.
     */
    private ShowResultActivity populateShowResultActivity(ShowResultActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for ProfileActivity, which also gets a presenter.
     */
    @Override
    public void injectActivity(ProfileActivity profileActivity) {
      this.injectProfileActivity(profileActivity);
    }

    /**
     * Base members, then ProfileActivityMembersInjector receives the presenter.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      com.callevik.android.ui.profile.ProfileActivityMembersInjector.injectPresenter(activity, provideProfilePresenter());
      return activity;
    }

    /**
     * The view type here is app.callbacks.UserProfileView, not the imported
     * com.callevik.android.ui.profile.UserProfileView that UserProfilePresenter uses below.
     */
    private ProfilePresenter<app.callbacks.UserProfileView> provideProfilePresenter() {
      return injectProfilePresenter(ProfilePresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members, then two more through ProfilePresenterInjections.
     */
    private ProfilePresenter<app.callbacks.UserProfileView> injectProfilePresenter(ProfilePresenter<app.callbacks.UserProfileView> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      // setHelper receives the MasterPreferences, and the next line the ObjectMapper; both are the
      // instances already injected above.
      com.callevik.android.ui.profile.ProfilePresenterInjections.setHelper(presenter, baseComponent.preferencesProvider.get());
      com.callevik.android.ui.profile.ProfilePresenterInjections.setObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      return presenter;
    }

    @Override
    public void injectActivity(ProfileAdditionalDetailsActivity activity) {
      injectProfileAdditionalDetailsActivity(activity);
    }

    private ProfileAdditionalDetailsActivity injectProfileAdditionalDetailsActivity(
        ProfileAdditionalDetailsActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for UserProfileActivity, which also gets a presenter.
     */
    @Override
    public void injectActivity(UserProfileActivity userProfileActivity) {
      this.injectUserProfileActivity(userProfileActivity);
    }

    /**
     * Base members, then UserProfileActivityMembersInjector receives the presenter.
     */
    private UserProfileActivity injectUserProfileActivity(UserProfileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      UserProfileActivityMembersInjector.injectPresenter(instance, provideUserProfilePresenter());
      return instance;
    }

    /**
     * A new UserProfilePresenter per call, typed for the imported UserProfileView.
     */
    private UserProfilePresenter<UserProfileView> provideUserProfilePresenter() {
      return injectUserProfilePresenter(UserProfilePresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private UserProfilePresenter<UserProfileView> injectUserProfilePresenter(
        UserProfilePresenter<UserProfileView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for RegisterActivity, which also gets a presenter.
     */
    @Override
    public void injectRegisterActivity(RegisterActivity activity) {
      injectRegisterActivity2(activity);
    }

    /**
     * Base members, then PresenterFieldInjector.setPresenter receives the presenter.
     */
    private RegisterActivity injectRegisterActivity2(RegisterActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      com.callevik.android.ui.register.PresenterFieldInjector.setPresenter(activity, provideRegisterPresenter());
      return activity;
    }

    /**
     * Built by RegisterActivityPresenterFactory.create from the activity's three memoized
     * bindings.
     */
    private RegisterActivityPresenter<Object> provideRegisterPresenter() {
      return injectRegisterActivityPresenter(RegisterActivityPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private RegisterActivityPresenter<Object> injectRegisterActivityPresenter(
        RegisterActivityPresenter<Object> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for RegisterEnterpriseActivity.
     */
    @Override
    public void injectRegisterEnterpriseActivity(RegisterEnterpriseActivity activity) {
      injectRegisterEnterpriseActivity2(activity);
    }

    /**
     * Base members only.
     */
    private RegisterEnterpriseActivity injectRegisterEnterpriseActivity2(RegisterEnterpriseActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      return activity;
    }

    /**
     * Entry point for ReportDataActivity, which also gets a presenter.
     */
    @Override
    public void injectReportDataActivity(ReportDataActivity activity) {
      injectReportDataActivity2(activity);
    }

    /**
     * Base members, then ReportDataActivityInjector receives a new ReportPresenter.
     * ReportDataDialog gets a separate ReportDataDialogPresenter from the fragment component.
     */
    private ReportDataActivity injectReportDataActivity2(ReportDataActivity activity) {
      BaseActivityInjector.setObjectMapper(activity, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(activity, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsProvider(activity, baseComponent.connectivityProvider.get());
      BaseActivityInjector.setAppComponent(activity, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsTracker(activity, baseComponent.eventBusProvider.get());
      ReportDataActivityInjector.injectPresenter(activity, provideReportPresenter());
      return activity;
    }

    /**
     * Built by ReportPresenterFactory.newInstance from the activity's navigator, scheduler and
     * disposable.
     */
    private ReportPresenter<ReportDataView> provideReportPresenter() {
      return injectReportPresenter(ReportPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private ReportPresenter<ReportDataView> injectReportPresenter(ReportPresenter<ReportDataView> presenter) {
      PresenterInjector.injectPreferences(presenter, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, baseComponent.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for SearchAllActivity, which also gets a presenter.
     */
    @Override
    public void inject(SearchAllActivity activity) {
      populateSearchAllActivity(activity);
    }

    /**
     * Base members, then SearchAllActivityInjection receives the presenter.
     */
    private SearchAllActivity populateSearchAllActivity(SearchAllActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      com.callevik.android.ui.search.SearchAllActivityInjection.injectPresenter(instance, provideSearchAllPresenter());
      return instance;
    }

    /**
     * Built by SearchAllActivityPresenterFactory.newInstance from the activity's three memoized
     * bindings.
     */
    private SearchAllActivityPresenter<SearchAllView> provideSearchAllPresenter() {
      return populateSearchAllPresenter(SearchAllActivityPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The qualified and unqualified SearchAllView name the same imported type, so this method's
     * result matches provideSearchAllPresenter.
     */
    private SearchAllActivityPresenter<com.callevik.android.ui.search.SearchAllView> populateSearchAllPresenter(
        SearchAllActivityPresenter<com.callevik.android.ui.search.SearchAllView> instance) {
      PresenterInjector.injectPreferences(instance, baseComponent.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, baseComponent.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, baseComponent.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for SearchResultsActivity.
     */
    @Override
    public void inject(SearchResultsActivity searchResultsActivity) {
      this.populateSearchResultsActivity(searchResultsActivity);
    }

    /**
     * Base members only. The search result fragments inside get their presenters from the fragment
     * component.
     */
    private SearchResultsActivity populateSearchResultsActivity(SearchResultsActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    /**
     * Entry point for JoinTagActivity.
     */
    @Override
    public void injectJoinTagActivity(JoinTagActivity joinTagActivity) {
      this.injectJoinTag2(joinTagActivity);
    }

    /**
     * Base members only.
     */
    private JoinTagActivity injectJoinTag2(JoinTagActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, baseComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, baseComponent.preferencesProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, baseComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, baseComponent.databaseProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, baseComponent.connectivityProvider.get());
      return instance;
    }

    // Serves the activity-scoped bindings by their index.
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final BaseComponent applicationComponent;
      private final ActivityRetainedComponentImpl activityRetainedComponent;
      private final ActivityComponentImpl activityComponentImpl;
      /**
       * Fixed at construction; valid values are 0, 1 and 2.
       */
      private final int providerId;

      SwitchingProvider(BaseComponent applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponentImpl, int providerId) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.activityComponentImpl = activityComponentImpl;
        this.providerId = providerId;
      }

      @Override
      public T get() {
        // Maps the id to a construction call: 0 to navigator(), 1 to the SchedulerProvider and 2
        // to the CompositeDisposable. Results are unchecked casts, so each id must stay paired
        // with the field of matching type in initialize.
        switch (this.providerId) {
          case 0:
            // Builds the ToastPresenterView from the activity; memoized only through
            // navigatorProvider.
            return (T) this.activityComponentImpl.navigator();
          case 1:
            // ActivityModuleProvider2 supplies the SchedulerProvider from this component's
            // ActivityModule.
            return (T) ActivityModuleProvider2.provide(this.activityComponentImpl.activityModule);
          case 2:
            // ActivityModuleProvider supplies the CompositeDisposable from the same
            // ActivityModule.
            return (T) ActivityModuleProvider.provide(this.activityComponentImpl.activityModule);
          default:
            // Any id other than 0, 1 or 2 means a provider was created with an index this switch
            // does not handle.
            throw new AssertionError(this.providerId);
        }
      }
    }
  }

  /**
   * Per-fragment component. It memoizes its own navigator, scheduler and disposable from a
   * FragmentModule, and reads the activity component's three providers for the search and filter
   * presenters that use activity-level bindings.
   */
  private static final class FragmentComponentImpl extends BaseFragmentContract {
    /**
     * Read by navigator() and by SwitchingProvider cases 1 and 2. A new module per component keeps
     * fragments apart.
     */
    private final FragmentModule fragmentModule;

    /**
     * The application component whose providers fill the five base fragment members and the base
     * presenter members.
     */
    private final BaseComponent component;

    /**
     * Stored and passed to SwitchingProvider; no injection method here reads it.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Used for the view-model factory and for the presenters that take activity-level navigator,
     * scheduler and disposable.
     */
    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Read only by navigator(), which hands it to the FragmentModule.
     */
    private final Fragment fragment;

    /**
     * Passed to SwitchingProvider so it can reach this component's fields.
     */
    private final FragmentComponentImpl self = this;

    /**
     * Id 0: the navigator built from this fragment, shared by every presenter made here with
     * fragment-level bindings.
     */
    private javax.inject.Provider<ToastPresenterView> navigatorProvider;

    /**
     * Id 1: the SchedulerProvider from FragmentModuleSchedulerProviderFactory.
     */
    private javax.inject.Provider<SchedulerProvider> schedulerProvider;

    /**
     * Id 2: the CompositeDisposable from FragmentModuleCompositeDisposableFactory, one per
     * fragment component.
     */
    private javax.inject.Provider<CompositeDisposable> disposablesProvider;

    /**
     * All fields are assigned before initialize, which builds nothing itself.
     */
    private FragmentComponentImpl(BaseComponent component,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentModule fragmentModule,
        Fragment fragment) {
      this.component = component;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentModule = fragmentModule;
      this.fragment = fragment;

      initialize(fragmentModule, fragment);

    }

    /**
     * Wraps ids 0, 1 and 2 in DoubleCheck, so the first get on each provider builds the object and
     * later gets in this fragment component reuse it.
     */
    private void initialize(final FragmentModule activityModuleParam, final Fragment fragmentParam) {
      this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<ToastPresenterView>(component, activityRetainedComponentImpl, activityComponentImpl, self, 0));
      this.schedulerProvider = DoubleCheck.provider(new SwitchingProvider<SchedulerProvider>(component, activityRetainedComponentImpl, activityComponentImpl, self, 1));
      this.disposablesProvider = DoubleCheck.provider(new SwitchingProvider<io.reactivex.disposables.CompositeDisposable>(component, activityRetainedComponentImpl, activityComponentImpl, self, 2));
    }

    /**
     * The navigator of the fragment's presenters: the fragment itself, from its FragmentModule.
     */
    private ToastPresenterView navigator() {
      return fragmentModule.provideNavigator(fragment);
    }

    /**
     * Delegates to the activity component, so a fragment gets the same kind of view-model factory
     * as its activity, created anew on each call.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Entry point for FingerprintFragment, which receives two login presenters.
     */
    @Override
    public void injectFingerprintFragment(FingerprintFragment fragment) {
      injectFingerprintFragment2(fragment);
    }

    /**
     * Base members first, then two presenters through plain setters. Both are built with this
     * fragment's memoized bindings, so they share one navigator, scheduler and
     * CompositeDisposable.
     */
    private FingerprintFragment injectFingerprintFragment2(FingerprintFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      // The PhonePasswordLoginPresenter is a new instance, separate from the one
      // PhonePasswordLoginFragment would receive.
      instance.setPhonePasswordLoginPresenter(phonePasswordLoginPresenter());
      // The EmailPasswordLoginPresenter is likewise new and separate from the one given to
      // EmailPasswordLoginFragment.
      instance.setEmailPasswordLoginPresenter(createEmailPasswordLoginPresenter());
      return instance;
    }

    /**
     * Entry point for MyCreatedTaskFragment.
     */
    @Override
    public void injectFragment(MyCreatedTaskFragment fragment) {
      injectMyCreatedTaskFragment(fragment);
    }

    /**
     * Base fragment members only. MyCreatedTaskActivity is the one that receives a
     * MyCreatedTaskPresenter.
     */
    private MyCreatedTaskFragment injectMyCreatedTaskFragment(
        MyCreatedTaskFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Despite the callback-style name, this only injects AssignedTasksFragment.
     */
    @Override
    public void onFragmentReady(AssignedTasksFragment fragment) {
      injectAssignedTasksFragment2(fragment);
    }

    /**
     * Base fragment members only, in the order ObjectMapper, MasterPreferences,
     * ConfigurationManager, AppComponent, AnalyticsProvider.
     */
    private AssignedTasksFragment injectAssignedTasksFragment2(AssignedTasksFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    @Override
    public void onAudioViewerReady(AudioViewerFragment fragment) {}

    @Override
    public void onPreviewRequested(DocumentViewerFragment fragment) {}

    @Override
    public void onExcelViewerReady(ExcelViewerFragment fragment) {}

    @Override
    public void onFileViewerReady(FileViewerFragment fragment) {}

    @Override
    public void inject(ImageAttachmentFragment fragment) {}

    @Override
    public void inject(PdfAttachmentFragment fragment) {}

    @Override
    public void inject(PptAttachmentFragment fragment) {}

    // These fragments have no injected members.
    @Override
    public void inject(TextAttachmentFragment fragment) {}

    @Override
    public void inject(VideoAttachmentFragment fragment) {}

    /**
     * Entry point for ForwardFragment, which also gets a presenter.
     */
    @Override
    public void inject(ForwardFragment fragment) {
      injectForwardFragment2(fragment);
    }

    /**
     * Base fragment members, then ForwardFragmentInjectionHelper receives a
     * ForwardFragmentPresenter built with fragment-level bindings.
     */
    private ForwardFragment injectForwardFragment2(ForwardFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.forwardMessage.ForwardFragmentInjectionHelper.injectPresenter(instance, forwardFragmentPresenter());
      return instance;
    }

    /**
     * Built by ForwardFragmentPresenterFactory.create from this fragment's navigator, scheduler
     * and disposable, not the activity's.
     */
    private com.callevik.android.forwardMessage.ForwardFragmentPresenter<com.callevik.android.forwardMessage.ForwardView> forwardFragmentPresenter() {
      return injectForwardFragmentPresenter(com.callevik.android.forwardMessage.ForwardFragmentPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private com.callevik.android.forwardMessage.ForwardFragmentPresenter<com.callevik.android.forwardMessage.ForwardView> injectForwardFragmentPresenter(com.callevik.android.forwardMessage.ForwardFragmentPresenter<com.callevik.android.forwardMessage.ForwardView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for SelectedForwardContactFragment.
     */
    @Override
    public void injectFragment(SelectedForwardContactFragment fragment) {
      injectSelectedForwardContactFragment(fragment);
    }

    /**
     * Base fragment members only.
     */
    private SelectedForwardContactFragment injectSelectedForwardContactFragment(SelectedForwardContactFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for SelectedForwardGroupFragment.
     */
    @Override
    public void injectFragment(SelectedForwardGroupFragment fragment) {
      injectSelectedForwardGroupFragment(fragment);
    }

    /**
     * Base fragment members only.
     */
    private SelectedForwardGroupFragment injectSelectedForwardGroupFragment(SelectedForwardGroupFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for MediaDirectoryFragment, which also gets a presenter.
     */
    @Override
    public void inject(MediaDirectoryFragment fragment) {
      injectMediaDirectoryFragment(fragment);
    }

    private com.callevik.android.mediaDirectory.MediaDirectoryFragment injectMediaDirectoryFragment(
        com.callevik.android.mediaDirectory.MediaDirectoryFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      // The BaseFragmentInjector setters take these values: injectPreferences gets the MasterPreferences,
      // injectAnalyticsTracker the ConfigurationManager, injectRepository the AppComponent and
      // injectResourceManager the AnalyticsProvider. Every fragment injector in this class uses
      // the same pairing, so keep it when adding a fragment.
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      // MediaPresenterBinder receives a MediaPresenter built with this fragment's bindings,
      // separate from the AddDirectoryPresenter of AddDirectoryActivity.
      MediaPresenterBinder.injectPresenter(instance, mediaPresenter());
      return instance;
    }

    /**
     * Built by MediaPresenterFactory.create from the fragment's navigator, scheduler and
     * disposable.
     */
    private MediaPresenter<com.callevik.android.mediaDirectory.MediaView> mediaPresenter() {
      return injectMediaPresenter(com.callevik.android.mediaDirectory.MediaPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private MediaPresenter<com.callevik.android.mediaDirectory.MediaView> injectMediaPresenter(
        MediaPresenter<com.callevik.android.mediaDirectory.MediaView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for ChooseLanguageFragment.
     */
    @Override
    public void inject(ChooseLanguageFragment fragment) {
      injectChooseLanguageFragment(fragment);
    }

    /**
     * Base fragment members only.
     */
    private ChooseLanguageFragment injectChooseLanguageFragment(ChooseLanguageFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for ContactsFragment.
     */
    @Override
    public void injectContactsFragment(ContactsFragment fragment) {
      injectContactsFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private ContactsFragment injectContactsFragment2(ContactsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for HomeNodeFragment.
     */
    @Override
    public void inject(HomeNodeFragment fragment) {
      injectHomeNodeFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private HomeNodeFragment injectHomeNodeFragment2(HomeNodeFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for TileFragment.
     */
    @Override
    public void inject(TileFragment fragment) {
      injectTileFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private TileFragment injectTileFragment2(TileFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for NotificationFragment, which also gets a presenter.
     */
    @Override
    public void injectFragment(NotificationFragment fragment) {
      injectNotificationFragment(fragment);
    }

    /**
     * Base fragment members, then the alerts FragmentPresenterInjector receives a
     * NotificationPresenter.
     */
    private NotificationFragment injectNotificationFragment(
        NotificationFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      FragmentPresenterInjector.injectPresenter(instance, notificationPresenter());
      return instance;
    }

    /**
     * NotificationPresenterFactory.get takes the fragment's navigator, scheduler and disposable.
     */
    private NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> notificationPresenter() {
      return injectNotificationPresenter(com.callevik.android.ui.alerts.NotificationPresenterFactory.get(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> injectNotificationPresenter(
        NotificationPresenter<com.callevik.android.ui.alerts.NotificationView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for CaseViewFragment, which also gets a presenter.
     */
    @Override
    public void inject(CaseViewFragment fragment) {
      injectCaseViewFragment(fragment);
    }

    /**
     * Base fragment members, then CaseViewFragmentMembersInjector receives the presenter.
     */
    private CaseViewFragment injectCaseViewFragment(CaseViewFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      CaseViewFragmentMembersInjector.injectPresenter(fragment, caseViewPresenter());
      return fragment;
    }

    /**
     * Built by CaseViewPresenterFactory.create, typed for CaseViewMvpView.
     */
    private CaseViewPresenter<CaseViewMvpView> caseViewPresenter() {
      return injectCaseViewPresenter(CaseViewPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private CaseViewPresenter<app.casemanagement.CaseViewMvpView> injectCaseViewPresenter(CaseViewPresenter<app.casemanagement.CaseViewMvpView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      return presenter;
    }

    /**
     * Injects a FormSubmissionListView through the fragment contract; it receives the same five
     * base fragment members as the fragments.
     */
    @Override
    public void inject(FormSubmissionListView view) {
      injectFormSubmissionListView2(view);
    }

    /**
     * Base fragment members only. FormSubmissionListFragment gets the presenters.
     */
    private FormSubmissionListView injectFormSubmissionListView2(FormSubmissionListView instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for RelatedLinksFragment, which also gets a presenter.
     */
    @Override
    public void injectRelatedLinksFragment(RelatedLinksFragment fragment) {
      injectRelatedLinksFragment2(fragment);
    }

    /**
     * Base fragment members, then RelatedLinksFragmentInjector receives the presenter.
     */
    private RelatedLinksFragment injectRelatedLinksFragment2(
        RelatedLinksFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      RelatedLinksFragmentInjector.injectPresenter(instance, relatedLinksPresenter());
      return instance;
    }

    /**
     * Constructed directly with new, not through a factory, from the fragment's three memoized
     * bindings.
     */
    private RelatedLinksPresenter<RelatedLinksView> relatedLinksPresenter() {
      return injectRelatedLinksPresenter(new RelatedLinksPresenter<>(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private RelatedLinksPresenter<RelatedLinksView> injectRelatedLinksPresenter(
        RelatedLinksPresenter<RelatedLinksView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for ChatListFragment.
     */
    @Override
    public void injectFragment(ChatListFragment fragment) {
      injectChatListFragment(fragment);
    }

    /**
     * Base fragment members, then ChatListFragmentInjector receives a new ChatListPresenter.
     */
    private ChatListFragment injectChatListFragment(ChatListFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(fragment, chatListPresenter());
      return fragment;
    }

    /**
     * A new ChatListPresenter per call. Several fragments below also call it, so each of them gets
     * its own instance, while all instances in one fragment share its navigator, scheduler and
     * disposable.
     */
    private ChatListPresenter<ChatView2> chatListPresenter() {
      return injectChatListPresenter(ChatListPresenterFactory.newChatListPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members, then a ServiceHolder, the MasterPreferences as user
     * session and the ConfigurationManager as event tracker.
     */
    private ChatListPresenter<ChatView2> injectChatListPresenter(ChatListPresenter<ChatView2> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      // A new ServiceHolder per presenter; unlike the other values, it is not shared between
      // presenters.
      ChatListPresenterMembersInjector.injectChatApi(presenter, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(presenter, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(presenter, component.eventBusProvider.get());
      return presenter;
    }

    /**
     * Entry point for ChatSearchResultFragment, which receives two presenters.
     */
    @Override
    public void injectFragment(ChatSearchResultFragment fragment) {
      injectChatSearchResultFragment(fragment);
    }

    /**
     * Base fragment members, then a ChatListPresenter and a ChatSearchResultPresenter, each
     * through its own injector.
     */
    private ChatSearchResultFragment injectChatSearchResultFragment(ChatSearchResultFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      // The ChatListPresenter goes through ChatListFragmentInjector, the same injector
      // ChatListFragment uses.
      ChatListFragmentInjector.injectPresenter(fragment, chatListPresenter());
      // The search result presenter is built from activity-level bindings, unlike the
      // ChatListPresenter just above.
      com.callevik.android.ui.chat.ChatSearchResultFragmentInjector.injectPresenter(fragment, chatSearchResultPresenter());
      return fragment;
    }

    /**
     * Reads the activity component's navigator, scheduler and disposable, so this presenter shares
     * them with the host activity's presenters rather than with this fragment's ChatListPresenter.
     */
    private ChatSearchResultPresenter<SearchResultsView> chatSearchResultPresenter() {
      return injectChatSearchResultPresenter(ChatSearchResultPresenterFactory.create(activityComponentImpl.navigatorProvider.get(),
          activityComponentImpl.schedulerProvider.get(), activityComponentImpl.disposablesProvider.get()));
    }

    /**
     * Same member set as the ChatListPresenter, with another new ServiceHolder.
     */
    private ChatSearchResultPresenter<SearchResultsView> injectChatSearchResultPresenter(ChatSearchResultPresenter<SearchResultsView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(presenter, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(presenter, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(presenter, component.eventBusProvider.get());
      return presenter;
    }

    /**
     * Despite the callback-style name, this injects CreatedTaskInstancesFragment with two
     * presenters.
     */
    @Override
    public void onFragmentReady(CreatedTaskInstancesFragment fragment) {
      injectChatFragment(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then a CreatedTaskInstancesPresenter through
     * CreatedTaskInstancesBinder.
     */
    private CreatedTaskInstancesFragment injectChatFragment(CreatedTaskInstancesFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      CreatedTaskInstancesBinder.bindPresenter(instance, createCreatedTaskInstancesPresenter());
      return instance;
    }

    /**
     * Built by CreatedTaskInstancesPresenterFactory.create from this fragment's bindings.
     */
    private CreatedTaskInstancesPresenter createCreatedTaskInstancesPresenter() {
      return injectCreatedTaskInstancesPresenter(CreatedTaskInstancesPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set as ChatListPresenter, with its own new ServiceHolder.
     */
    private CreatedTaskInstancesPresenter injectCreatedTaskInstancesPresenter(
        CreatedTaskInstancesPresenter instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    /**
     * Entry point for HorizontalChatListFragment.
     */
    @Override
    public void injectFragment(HorizontalChatListFragment fragment) {
      injectHorizontalChatListFragment(fragment);
    }

    /**
     * Base fragment members, then a ChatListPresenter through HorizontalChatListFragmentInjector
     * instead of ChatListFragmentInjector.
     */
    private HorizontalChatListFragment injectHorizontalChatListFragment(HorizontalChatListFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      HorizontalChatListFragmentInjector.injectPresenter(fragment, chatListPresenter());
      return fragment;
    }

    /**
     * Entry point for GroupGridViewFragment, which also gets a presenter.
     */
    @Override
    public void injectGroupGridViewFragment(GroupGridViewFragment fragment) {
      injectGroupGridViewFragment2(fragment);
    }

    /**
     * Base fragment members, then the gridview members injector receives a
     * GroupGridViewFragmentPresenter.
     */
    private GroupGridViewFragment injectGroupGridViewFragment2(GroupGridViewFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      gridview.GroupGridViewFragmentMembersInjector.injectPresenter(fragment, groupGridViewFragmentPresenter());
      return fragment;
    }

    /**
     * Constructed with new from the fragment's three memoized bindings.
     */
    private GroupGridViewFragmentPresenter<gridview.GroupGridView> groupGridViewFragmentPresenter() {
      return injectGroupGridViewFragmentPresenter(new GroupGridViewFragmentPresenter<>(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private GroupGridViewFragmentPresenter<gridview.GroupGridView> injectGroupGridViewFragmentPresenter(GroupGridViewFragmentPresenter<gridview.GroupGridView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for SearchFilterFragment, which also gets a presenter.
     */
    @Override
    public void inject(SearchFilterFragment fragment) {
      injectSearchFilterFragment2(fragment);
    }

    /**
     * Base fragment members, then SearchFilterFragmentInjector receives the presenter.
     */
    private SearchFilterFragment injectSearchFilterFragment2(SearchFilterFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      SearchFilterFragmentInjector.injectPresenter(fragment, searchFilterPresenter());
      return fragment;
    }

    /**
     * Typed for filterview.SearchFilterView, not the imported
     * com.callevik.android.ui.search.SearchFilterView.
     */
    private SearchFilterPresenter<filterview.SearchFilterView> searchFilterPresenter() {
      return injectSearchFilterPresenter2(new SearchFilterPresenter<>(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private SearchFilterPresenter<filterview.SearchFilterView> injectSearchFilterPresenter2(SearchFilterPresenter<filterview.SearchFilterView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for CommentSearchResultFragment, which receives two presenters.
     */
    @Override
    public void inject(CommentSearchResultFragment fragment) {
      injectCommentSearchResultFragment(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter with fragment bindings, then a
     * CommentSearchResultPresenter with activity bindings.
     */
    private CommentSearchResultFragment injectCommentSearchResultFragment(CommentSearchResultFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(fragment, chatListPresenter());
      com.callevik.android.ui.comments.CommentSearchResultFragmentInjector.injectPresenter(fragment, commentSearchResultPresenter());
      return fragment;
    }

    /**
     * Uses the activity component's three providers, as the chat search presenter does.
     */
    private CommentSearchResultPresenter<SearchResultsView> commentSearchResultPresenter() {
      return injectCommentSearchResultPresenter(CommentSearchResultPresenterFactory.create(activityComponentImpl.navigatorProvider.get(),
          activityComponentImpl.schedulerProvider.get(), activityComponentImpl.disposablesProvider.get()));
    }

    private CommentSearchResultPresenter<com.callevik.android.ui.search.SearchResultsView> injectCommentSearchResultPresenter(
        CommentSearchResultPresenter<com.callevik.android.ui.search.SearchResultsView> instance) {
      // Every presenter first gets the MasterPreferences, ObjectMapper and AppComponent through
      // PresenterInjector. List-style presenters then also get a ServiceHolder, the MasterPreferences and
      // the ConfigurationManager through ChatListPresenterMembersInjector.
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    /**
     * Entry point for CommentsFilterFragment, which receives two presenters.
     */
    @Override
    public void inject(CommentsFilterFragment fragment) {
      injectCommentsFilterFragment(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then a CommentsFilterPresenter.
     */
    private CommentsFilterFragment injectCommentsFilterFragment(
        CommentsFilterFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      CommentsFilterFragmentInjector.injectPresenter(instance, createCommentsFilterPresenter());
      return instance;
    }

    /**
     * Built from the activity component's navigator, scheduler and disposable, not the fragment's.
     */
    private CommentsFilterPresenter<SearchResultsView> createCommentsFilterPresenter() {
      return injectCommentsFilterPresenter(CommentsFilterPresenterFactory.create(activityComponentImpl.navigatorProvider.get(), activityComponentImpl.schedulerProvider.get(), activityComponentImpl.disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set, with a new ServiceHolder.
     */
    private CommentsFilterPresenter<com.callevik.android.ui.search.SearchResultsView> injectCommentsFilterPresenter(
        CommentsFilterPresenter<com.callevik.android.ui.search.SearchResultsView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    /**
     * Entry point for CommentsFragment, which also gets a presenter.
     */
    @Override
    public void inject(CommentsFragment fragment) {
      injectCommentsFragment(fragment);
    }

    /**
     * Base fragment members, then CommentsFragmentInjector receives the presenter.
     */
    private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      CommentsFragmentInjector.injectPresenter(instance, createCommentsFragmentPresenter());
      return instance;
    }

    /**
     * Built by CommentsFragmentPresenterFactory.create from the fragment's three bindings.
     */
    private CommentsFragmentPresenter<CommentsFragmentView> createCommentsFragmentPresenter() {
      return injectCommentsFragmentPresenter(CommentsFragmentPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private CommentsFragmentPresenter<CommentsFragmentView> injectCommentsFragmentPresenter(
        CommentsFragmentPresenter<CommentsFragmentView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for FeedAndPostFragment, which also gets a presenter.
     */
    @Override
    public void inject(FeedAndPostFragment fragment) {
      injectFeedAndPostFragment2(fragment);
    }

    /**
     * Base fragment members, then FeedAndPostFragmentPresenterInjector receives the presenter.
     */
    private FeedAndPostFragment injectFeedAndPostFragment2(FeedAndPostFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.ui.feedPost.FeedAndPostFragmentPresenterInjector.injectPresenter(instance, feedPostPresenter());
      return instance;
    }

    /**
     * The only factory here with a fourth argument: the ObjectMapper goes to the constructor and
     * is injected again as a base member.
     */
    private com.callevik.android.ui.feedPost.FeedPostPresenter<com.callevik.android.ui.feedPost.FeedPostView> feedPostPresenter() {
      return injectFeedPostPresenter(com.callevik.android.ui.feedPost.FeedPostPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get(), component.objectMapperProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private com.callevik.android.ui.feedPost.FeedPostPresenter<com.callevik.android.ui.feedPost.FeedPostView> injectFeedPostPresenter(com.callevik.android.ui.feedPost.FeedPostPresenter<com.callevik.android.ui.feedPost.FeedPostView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for FilterBottomSheetFragment, which gets a presenter and an adapter.
     */
    @Override
    public void inject(FilterBottomSheetFragment fragment) {
      injectFilterBottomSheetFragment2(fragment);
    }

    /**
     * Base fragment members, then a presenter, then a new FilterColumnAdapter.
     */
    private FilterBottomSheetFragment injectFilterBottomSheetFragment2(FilterBottomSheetFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.ui.filter.FilterBottomSheetInjection.injectPresenter(instance, filterPresenter());
      // requireContext throws IllegalStateException when the fragment is not attached, so this
      // injection must run after the fragment is attached to a context.
      com.callevik.android.ui.filter.FilterBottomSheetInjection.injectAdapter(instance, new com.callevik.android.ui.filter.FilterColumnAdapter(instance.requireContext()));
      return instance;
    }

    /**
     * FilterPresenterFactory.provideInstance takes the fragment's navigator, scheduler and
     * disposable.
     */
    private com.callevik.android.ui.filter.FilterPresenter<Object> filterPresenter() {
      return injectFilterPresenter(com.callevik.android.ui.filter.FilterPresenterFactory.provideInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private com.callevik.android.ui.filter.FilterPresenter<Object> injectFilterPresenter(com.callevik.android.ui.filter.FilterPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for FailedFormSubmissionsFragment, which receives two presenters.
     */
    @Override
    public void inject(FailedFormSubmissionsFragment fragment) {
      injectFailedFormSubmissionsFragment2(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then a FailedFormSubmissionsListPresenter
     * through its binder.
     */
    private FailedFormSubmissionsFragment injectFailedFormSubmissionsFragment2(FailedFormSubmissionsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      com.callevik.android.ui.form.FailedFormSubmissionsPresenterBinder.bindPresenter(instance, failedFormSubmissionsListPresenter());
      return instance;
    }

    /**
     * Built by FailedFormSubmissionsPresenterFactory.createPresenter, typed for ChatView2.
     */
    private com.callevik.android.ui.form.FailedFormSubmissionsListPresenter<ChatView2> failedFormSubmissionsListPresenter() {
      return injectFailedFormSubmissionsListPresenter(com.callevik.android.ui.form.FailedFormSubmissionsPresenterFactory.createPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set, with a new ServiceHolder.
     */
    private com.callevik.android.ui.form.FailedFormSubmissionsListPresenter<ChatView2> injectFailedFormSubmissionsListPresenter(com.callevik.android.ui.form.FailedFormSubmissionsListPresenter<ChatView2> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    /**
     * Entry point for AssignedTaskListFragment, which receives two presenters.
     */
    @Override
    public void injectAssignedTaskListFragment(AssignedTaskListFragment fragment) {
      injectAssignedTaskListFragment2(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then an AssignedTaskListPresenter.
     */
    private AssignedTaskListFragment injectAssignedTaskListFragment2(AssignedTaskListFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(fragment, chatListPresenter());
      AssignedTaskListFragmentMembersInjector.injectPresenter(fragment, assignedTaskListPresenter());
      return fragment;
    }

    /**
     * Built by AssignedTaskListPresenterFactory.create from the fragment's three bindings.
     */
    private AssignedTaskListPresenter assignedTaskListPresenter() {
      return injectAssignedTaskListPresenter(AssignedTaskListPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set as ChatListPresenter.
     */
    private AssignedTaskListPresenter injectAssignedTaskListPresenter(AssignedTaskListPresenter presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(presenter, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(presenter, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(presenter, component.eventBusProvider.get());
      return presenter;
    }

    /**
     * Entry point for DraftedFormsListFragment, which receives two presenters.
     */
    @Override
    public void injectFragment(DraftedFormsListFragment fragment) {
      injectDraftedFormsListFragment(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then a DraftedFormsListPresenter.
     */
    private DraftedFormsListFragment injectDraftedFormsListFragment(
        DraftedFormsListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      DraftedFormsListFragmentInjector.injectPresenter(instance, createDraftedFormsListPresenter());
      return instance;
    }

    /**
     * Built by DraftedFormsListPresenter_Factory.newInstance, typed for ChatView2.
     */
    private DraftedFormsListPresenter<ChatView2> createDraftedFormsListPresenter() {
      return injectDraftedFormsListPresenter(com.callevik.android.ui.form.drafts.DraftedFormsListPresenter_Factory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set, with a new ServiceHolder.
     */
    private DraftedFormsListPresenter<ChatView2> injectDraftedFormsListPresenter(
        DraftedFormsListPresenter<ChatView2> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    /**
     * Entry point for FormFragment.
     */
    @Override
    public void injectFragment(FormFragment instance) {
      injectFormFragment(instance);
    }

    /**
     * Base fragment members, then a ParentFieldPresenter and a second ObjectMapper member through
     * FormFragmentInjectors.
     */
    private FormFragment injectFormFragment(FormFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      FormFragmentInjectors.injectParentFieldPresenter(instance, parentFieldPresenter());
      // The same memoized ObjectMapper already passed to the base injector.
      FormFragmentInjectors.injectObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Built by ParentFieldPresenterFactory.create from the fragment's bindings.
     */
    private ParentFieldPresenter<ParentFieldView> parentFieldPresenter() {
      return injectParentFieldPresenter(app.formui.ParentFieldPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private ParentFieldPresenter<ParentFieldView> injectParentFieldPresenter(
        ParentFieldPresenter<ParentFieldView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      return instance;
    }

    /**
     * Entry point for FragmentSettings.
     */
    @Override
    public void injectFragmentSettings(FragmentSettings settings) {
      injectFragmentSettings2(settings);
    }

    /**
     * Base fragment members only.
     */
    private FragmentSettings injectFragmentSettings2(FragmentSettings instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for AllGroupMembersFragment, which also gets a presenter.
     */
    @Override
    public void injectFragment(AllGroupMembersFragment fragment) {
      injectAllGroupMembersFragment(fragment);
    }

    private AllGroupMembersFragment injectAllGroupMembersFragment(AllGroupMembersFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      // allGroupMembersPresenter() is called on each injection, so a second injection of
      // the same fragment replaces the presenter with another one.
      com.callevik.android.ui.groups.AllGroupMembersFragmentInjector.injectPresenter(fragment, allGroupMembersPresenter());
      return fragment;
    }

    /**
     * Built by AllGroupMembersFragmentPresenter_Factory.newInstance from the fragment's three
     * bindings.
     */
    private AllGroupMembersFragmentPresenter<com.callevik.android.ui.groups.AllGroupMembersView> allGroupMembersPresenter(
        ) {
      return injectAllGroupMembersFragmentPresenter(AllGroupMembersFragmentPresenter_Factory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private AllGroupMembersFragmentPresenter<AllGroupMembersView> injectAllGroupMembersFragmentPresenter(AllGroupMembersFragmentPresenter<AllGroupMembersView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for GroupListFragment under the name injectMembers.
     */
    @Override
    public void injectMembers(GroupListFragment fragment) {
      injectGroupListFragment2(fragment);
    }

    /**
     * Base fragment members, then GroupListFragmentInjector receives a new GroupListPresenter.
     */
    private GroupListFragment injectGroupListFragment2(GroupListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.ui.groups.GroupListFragmentInjector.injectPresenter(instance, groupListPresenter());
      return instance;
    }

    /**
     * Built by GroupListPresenter_Factory.newInstance from the fragment's bindings.
     */
    private GroupListPresenter<Object> groupListPresenter() {
      return injectGroupListPresenter(com.callevik.android.ui.groups.GroupListPresenter_Factory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private GroupListPresenter<Object> injectGroupListPresenter(GroupListPresenter<Object> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for FragmentHtmlView.
     */
    @Override
    public void injectFragment(FragmentHtmlView view) {
      injectFragmentHtmlView2(view);
    }

    /**
     * Base fragment members only.
     */
    private FragmentHtmlView injectFragmentHtmlView2(FragmentHtmlView instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for LoginSuccessfulFragment.
     */
    @Override
    public void inject(LoginSuccessfulFragment fragment) {
      injectLoginSuccessfulFragment(fragment);
    }

    /**
     * Base fragment members only.
     */
    private LoginSuccessfulFragment injectLoginSuccessfulFragment(LoginSuccessfulFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for ADFSWebviewFragment, which also gets a presenter.
     */
    @Override
    public void inject(ADFSWebviewFragment fragment) {
      injectADFSWebviewFragment2(fragment);
    }

    /**
     * Base fragment members, then ADFSWebviewFragmentMembersInjector receives the presenter.
     */
    private ADFSWebviewFragment injectADFSWebviewFragment2(ADFSWebviewFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.ui.login.adfs.ADFSWebviewFragmentMembersInjector.injectPresenter(instance, adfsWebviewPresenter());
      return instance;
    }

    /**
     * Built by ADFSWebviewPresenterFactory.create from the fragment's three bindings.
     */
    private ADFSWebviewPresenter<Object> adfsWebviewPresenter() {
      return injectADFSWebviewPresenter(ADFSWebviewPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair through LoginPresenterInjector.
     */
    private ADFSWebviewPresenter<Object> injectADFSWebviewPresenter(ADFSWebviewPresenter<Object> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(presenter, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(presenter, component.objectMapperProvider.get());
      return presenter;
    }

    /**
     * Entry point for EnableFingerprintFragment.
     */
    @Override
    public void injectEnableFingerprintFragment(EnableFingerprintFragment fragment) {
      injectEnableFingerprintFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private EnableFingerprintFragment injectEnableFingerprintFragment2(EnableFingerprintFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Despite the name attachView, this injects EmailPasswordLoginFragment.
     */
    @Override
    public void attachView(EmailPasswordLoginFragment fragment) {
      injectEmailPasswordLoginFragment(fragment);
    }

    /**
     * Base fragment members, then EmailPasswordLoginFragmentInjector receives a new presenter.
     */
    private EmailPasswordLoginFragment injectEmailPasswordLoginFragment(
        EmailPasswordLoginFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      EmailPasswordLoginFragmentInjector.injectPresenter(instance, createEmailPasswordLoginPresenter());
      return instance;
    }

    /**
     * Also used by FingerprintFragment; each call yields a separate presenter.
     */
    private EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> createEmailPasswordLoginPresenter() {
      return injectEmailPasswordLoginPresenter(EmailPasswordLoginPresenterFactory.createPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> injectEmailPasswordLoginPresenter(EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(presenter, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(presenter, component.objectMapperProvider.get());
      return presenter;
    }

    /**
     * Entry point for EnterCompanyFragment.
     */
    @Override
    public void injectFragment(EnterCompanyFragment fragment) {
      injectEnterCompanyFragment2(fragment);
    }

    /**
     * Base fragment members, then EnterCompanyPresenterBinder.setPresenter receives the presenter.
     */
    private EnterCompanyFragment injectEnterCompanyFragment2(EnterCompanyFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      EnterCompanyPresenterBinder.setPresenter(fragment, enterCompanyPresenter());
      return fragment;
    }

    /**
     * Built by EnterCompanyPresenterFactory.createPresenter from the fragment's bindings.
     */
    private EnterCompanyPresenter<EnterCompanyView> enterCompanyPresenter() {
      return injectEnterCompanyPresenter2(com.callevik.android.ui.login.enterCompany.EnterCompanyPresenterFactory.createPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private EnterCompanyPresenter<EnterCompanyView> injectEnterCompanyPresenter2(EnterCompanyPresenter<EnterCompanyView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Entry point for PasswordResetMessageFragment.
     */
    @Override
    public void injectPasswordResetMessageFragment(PasswordResetMessageFragment fragment) {
      injectPasswordResetMessageFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private PasswordResetMessageFragment injectPasswordResetMessageFragment2(
        PasswordResetMessageFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for CreatePasswordFragment.
     */
    @Override
    public void inject(CreatePasswordFragment fragment) {
      injectCreatePasswordFragment(fragment);
    }

    /**
     * Base fragment members, then CreatePasswordFragmentInjector receives the presenter.
     */
    private CreatePasswordFragment injectCreatePasswordFragment(
        CreatePasswordFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      CreatePasswordFragmentInjector.injectPresenter(instance, createCreatePasswordPresenter());
      return instance;
    }

    /**
     * Built by CreatePasswordPresenterFactory.createPresenter from the fragment's three bindings.
     */
    private CreatePasswordPresenter<CreatePasswordView> createCreatePasswordPresenter() {
      return injectCreatePasswordPresenter(CreatePasswordPresenterFactory.createPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    private CreatePasswordPresenter<CreatePasswordView> injectCreatePasswordPresenter(
        CreatePasswordPresenter<CreatePasswordView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      // Login presenters get the MasterPreferences and ObjectMapper again through LoginPresenterInjector,
      // after the base presenter injection. The values come from the same providers used in the
      // lines above.
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Entry point for EnterEmailFragment.
     */
    @Override
    public void inject(EnterEmailFragment fragment) {
      injectEnterEmailFragment(fragment);
    }

    /**
     * Base fragment members, then EnterEmailFragmentInjector receives the presenter.
     */
    private EnterEmailFragment injectEnterEmailFragment(EnterEmailFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      EnterEmailFragmentInjector.injectPresenter(instance, createEnterEmailPresenter());
      return instance;
    }

    /**
     * Built by EnterEmailPresenterFactory.providePresenter from the fragment's bindings.
     */
    private EnterEmailPresenter<EnterEmailMvpView> createEnterEmailPresenter() {
      return injectEnterEmailPresenter2(login.email.EnterEmailPresenterFactory.providePresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private EnterEmailPresenter<EnterEmailMvpView> injectEnterEmailPresenter2(EnterEmailPresenter<EnterEmailMvpView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Entry point for EnterEmailOTPFragment.
     */
    @Override
    public void inject(EnterEmailOTPFragment fragment) {
      injectEnterEmailOTPFragment(fragment);
    }

    /**
     * The five base fragment fields go in first, then the presenter. Preferences is set twice,
     * through the base injector and through the fragment injector, both from
     * preferencesProvider.
     */
    private EnterEmailOTPFragment injectEnterEmailOTPFragment(EnterEmailOTPFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      EnterEmailOTPFragmentInjector.injectPresenter(instance, createEnterEmailOTPPresenter());
      EnterEmailOTPFragmentInjector.injectUserPreferences(instance, component.preferencesProvider.get());
      return instance;
    }

    /**
     * Built by EnterEmailOtpPresenterFactory.create, typed for EnterEmailOtpMvpView.
     */
    private EnterEmailOTPPresenter<EnterEmailOtpMvpView> createEnterEmailOTPPresenter() {
      return injectEnterEmailOTPPresenter2(app.login.otp.EnterEmailOtpPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private EnterEmailOTPPresenter<EnterEmailOtpMvpView> injectEnterEmailOTPPresenter2(EnterEmailOTPPresenter<EnterEmailOtpMvpView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Entry point for EnterMobileNumberFragment.
     */
    @Override
    public void inject(EnterMobileNumberFragment fragment) {
      injectEnterMobileNumberFragment(fragment);
    }

    /**
     * Base fragment members, then EnterMobileNumberFragmentInjector receives the presenter.
     */
    private EnterMobileNumberFragment injectEnterMobileNumberFragment(EnterMobileNumberFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      EnterMobileNumberFragmentInjector.injectPresenter(instance, createEnterMobileNumberPresenter());
      return instance;
    }

    /**
     * Built by EnterMobileNumberPresenterFactory.newPresenter from the fragment's bindings.
     */
    private EnterMobileNumberPresenter<Object> createEnterMobileNumberPresenter() {
      return injectEnterMobileNumberPresenter(app.forgotpassword.EnterMobileNumberPresenterFactory.newPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private EnterMobileNumberPresenter<Object> injectEnterMobileNumberPresenter(EnterMobileNumberPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Entry point for EnterMobileNumberOTPFragment.
     */
    @Override
    public void injectEnterMobileNumberOTPFragment(EnterMobileNumberOTPFragment fragment) {
      injectEnterMobileNumberOTPFragment2(fragment);
    }

    /**
     * Base fragment members, then the OTP fragment injector receives the presenter.
     */
    private EnterMobileNumberOTPFragment injectEnterMobileNumberOTPFragment2(EnterMobileNumberOTPFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragmentInjector.injectPresenter(instance, createEnterMobileNumberOTPPresenter());
      return instance;
    }

    /**
     * Constructs and injects in one method, unlike the split create and inject pairs elsewhere;
     * the member order is the same.
     */
    private com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<views.OtpView> createEnterMobileNumberOTPPresenter() {
      com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<views.OtpView> instance =
          new com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPPresenter<>(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get());
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Despite the name openFragment, this injects InitializingScreenFragment.
     */
    @Override
    public void openFragment(InitializingScreenFragment fragment) {
      injectInitializingScreenFragment(fragment);
    }

    /**
     * Base fragment members, then InitializingScreenFragmentMembersInjector receives the
     * presenter.
     */
    private InitializingScreenFragment injectInitializingScreenFragment(InitializingScreenFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      InitializingScreenFragmentMembersInjector.injectPresenter(fragment, initializingScreenPresenter());
      return fragment;
    }

    /**
     * Built by InitializingScreenPresenterFactory.create from the fragment's bindings.
     */
    private InitializingScreenPresenter<app.login.initializing.InitializingScreenView> initializingScreenPresenter() {
      return injectInitializingScreenPresenter(app.login.initializing.InitializingScreenPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private InitializingScreenPresenter<app.login.initializing.InitializingScreenView> injectInitializingScreenPresenter(InitializingScreenPresenter<app.login.initializing.InitializingScreenView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(presenter, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(presenter, component.objectMapperProvider.get());
      return presenter;
    }

    /**
     * Entry point for PhonePasswordLoginFragment.
     */
    @Override
    public void injectPhonePasswordLoginFragment(PhonePasswordLoginFragment fragment) {
      injectPhonePasswordLoginFragment2(fragment);
    }

    /**
     * Base fragment members, then PhonePasswordLoginFragmentInjector receives the presenter.
     */
    private PhonePasswordLoginFragment injectPhonePasswordLoginFragment2(
        PhonePasswordLoginFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      PhonePasswordLoginFragmentInjector.injectPresenter(instance, phonePasswordLoginPresenter());
      return instance;
    }

    /**
     * Constructed with new; FingerprintFragment also calls this, and each call gives a separate
     * presenter.
     */
    private PhonePasswordLoginPresenter<PhonePasswordLoginView> phonePasswordLoginPresenter() {
      return injectPhonePasswordLoginPresenter(new PhonePasswordLoginPresenter<>(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same sequence as the create-password presenter: the base presenter members, then the
     * login-specific MasterPreferences and ObjectMapper.
     */
    private PhonePasswordLoginPresenter<PhonePasswordLoginView> injectPhonePasswordLoginPresenter(
        PhonePasswordLoginPresenter<PhonePasswordLoginView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    /**
     * Despite the name showSignUpDetails, this injects SignUpDetailsFragment.
     */
    @Override
    public void showSignUpDetails(SignUpDetailsFragment fragment) {
      injectSignUpDetailsFragment(fragment);
    }

    /**
     * Base fragment members, then SignUpDetailsPresenterInjector receives the presenter.
     */
    private SignUpDetailsFragment injectSignUpDetailsFragment(SignUpDetailsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenterInjector.injectPresenter(instance, signUpDetailsPresenter());
      return instance;
    }

    /**
     * Built by SignUpDetailsPresenterFactory.newInstance, typed for SignUpView.
     */
    private SignUpDetailsPresenter<app.signup.SignUpView> signUpDetailsPresenter() {
      return injectSignUpDetailsPresenter2(app.signup.SignUpDetailsPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Base presenter members, then the login pair.
     */
    private SignUpDetailsPresenter<SignUpView> injectSignUpDetailsPresenter2(SignUpDetailsPresenter<SignUpView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      LoginPresenterInjector.setPrefs(instance, component.preferencesProvider.get());
      LoginPresenterInjector.setObjectMapper(instance, component.objectMapperProvider.get());
      return instance;
    }

    @Override
    public void injectTaskAssigneeFragment(TaskAssigneeFragment fragment) {}

    /**
     * Entry point for MasterCardFragment.
     */
    @Override
    public void inject(MasterCardFragment fragment) {
      injectMasterCardFragment(fragment);
    }

    /**
     * Base fragment members, then MasterCardFragmentMembers receives the presenter.
     */
    private MasterCardFragment injectMasterCardFragment(MasterCardFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      com.callevik.android.ui.main.task.MasterCardFragmentMembers.injectPresenter(fragment, masterCardFragmentPresenter());
      return fragment;
    }

    /**
     * Built by MasterCardPresenterFactory.create from the fragment's three bindings.
     */
    private MasterCardFragmentPresenter<mastercard.MasterCardView> masterCardFragmentPresenter() {
      return injectMasterCardFragmentPresenter(mastercard.MasterCardPresenterFactory.create(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private MasterCardFragmentPresenter<mastercard.MasterCardView> injectMasterCardFragmentPresenter(MasterCardFragmentPresenter<mastercard.MasterCardView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for TaskTemplateParentFragment.
     */
    @Override
    public void inject(TaskTemplateParentFragment fragment) {
      injectTaskTemplateParentFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private TaskTemplateParentFragment injectTaskTemplateParentFragment2(TaskTemplateParentFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    /**
     * Entry point for GalleryAudioMediaFragment.
     */
    @Override
    public void injectGalleryAudioMediaFragment(GalleryAudioMediaFragment fragment) {
      injectGalleryAudioMediaFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private GalleryAudioMediaFragment injectGalleryAudioMediaFragment2(GalleryAudioMediaFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for GalleryDocMediaFragment.
     */
    @Override
    public void injectGalleryDocMediaFragment(GalleryDocMediaFragment fragment) {
      injectGalleryDocMediaFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private GalleryDocMediaFragment injectGalleryDocMediaFragment2(GalleryDocMediaFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for GalleryImageMediaFragment.
     */
    @Override
    public void injectGalleryImageMediaFragment(GalleryImageMediaFragment fragment) {
      injectGalleryImageMediaFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private GalleryImageMediaFragment injectGalleryImageMediaFragment2(GalleryImageMediaFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for GalleryVideoMediaFragment.
     */
    @Override
    public void injectGalleryVideoMediaFragment(GalleryVideoMediaFragment fragment) {
      injectGalleryVideoMediaFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private GalleryVideoMediaFragment injectGalleryVideoMediaFragment2(GalleryVideoMediaFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for ReportDataDialog.
     */
    @Override
    public void inject(ReportDataDialog dialog) {
      injectReportDataDialog2(dialog);
    }

    /**
     * Base fragment members, then ReportDataDialogInjector receives the dialog presenter.
     */
    private ReportDataDialog injectReportDataDialog2(ReportDataDialog dialog) {
      BaseFragmentInjector.injectObjectMapper(dialog, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(dialog, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(dialog, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(dialog, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(dialog, component.connectivityProvider.get());
      ReportDataDialogInjector.injectPresenter(dialog, reportDataDialogPresenter());
      return dialog;
    }

    /**
     * Constructed with new from the dialog's three memoized fragment bindings.
     */
    private ReportDataDialogPresenter<ReportDataView> reportDataDialogPresenter() {
      return injectReportDataDialogPresenter(new ReportDataDialogPresenter<>(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * The three base presenter members only.
     */
    private ReportDataDialogPresenter<ReportDataView> injectReportDataDialogPresenter(ReportDataDialogPresenter<ReportDataView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      return presenter;
    }

    /**
     * Entry point for SearchResultsFragment, which receives two presenters.
     */
    @Override
    public void inject(SearchResultsFragment fragment) {
      injectSearchResultsFragment(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then an AllDataPresenter through
     * SearchResultsFragmentInjection.
     */
    private SearchResultsFragment injectSearchResultsFragment(SearchResultsFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      SearchResultsFragmentInjection.injectPresenter(instance, allDataPresenter());
      return instance;
    }

    /**
     * Built by AllDataPresenterFactory.newInstance from this fragment's bindings, unlike the other
     * search result presenters.
     */
    private AllDataPresenter<com.callevik.android.ui.search.SearchResultsView> allDataPresenter(
        ) {
      return injectAllDataPresenter(AllDataPresenterFactory.newInstance(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set, with a new ServiceHolder.
     */
    private AllDataPresenter<SearchResultsView> injectAllDataPresenter(AllDataPresenter<SearchResultsView> presenter) {
      PresenterInjector.injectPreferences(presenter, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(presenter, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(presenter, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(presenter, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(presenter, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(presenter, component.eventBusProvider.get());
      return presenter;
    }

    /**
     * Entry point for SubmissionSearchResultFragment, which receives two presenters.
     */
    @Override
    public void inject(SubmissionSearchResultFragment fragment) {
      injectSubmissionSearchResultFragment2(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then a SubmissionSearchResultPresenter.
     */
    private SubmissionSearchResultFragment injectSubmissionSearchResultFragment2(SubmissionSearchResultFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      com.callevik.android.ui.search.SubmissionSearchResultFragmentMembersInjector.injectPresenter(instance, submissionSearchResultPresenter());
      return instance;
    }

    /**
     * Reads the activity component's three providers, so this presenter shares the host activity's
     * navigator, scheduler and disposable.
     */
    private SubmissionSearchResultPresenter<SearchResultsView> submissionSearchResultPresenter() {
      return injectSubmissionSearchResultPresenter(SubmissionSearchResultPresenterFactory.newInstance(activityComponentImpl.navigatorProvider.get(), activityComponentImpl.schedulerProvider.get(),
          activityComponentImpl.disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set, with a new ServiceHolder.
     */
    private SubmissionSearchResultPresenter<SearchResultsView> injectSubmissionSearchResultPresenter(SubmissionSearchResultPresenter<SearchResultsView> instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    public void injectPageFragment(PageFragment fragment) {
      injectPageFragment2(fragment);
    }

    /**
     * Base fragment members only.
     */
    private PageFragment injectPageFragment2(PageFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      return instance;
    }

    private AdapterFragment injectAdapterFragment2(AdapterFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    private UsersAndGroupListFragment injectUsersAndGroupListFragment2(UsersAndGroupListFragment fragment) {
      BaseFragmentInjector.injectObjectMapper(fragment, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(fragment, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(fragment, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(fragment, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(fragment, component.connectivityProvider.get());
      return fragment;
    }

    /**
     * Entry point for FormSubmissionListFragment, which receives two presenters.
     */
    @Override
    public void inject(FormSubmissionListFragment fragment) {
      injectFormSubmissionListFragment2(fragment);
    }

    /**
     * Base fragment members, a ChatListPresenter, then a RelatedLinkFormSubmissionListPresenter
     * through FormSubmissionListInjector.
     */
    private FormSubmissionListFragment injectFormSubmissionListFragment2(
        FormSubmissionListFragment instance) {
      BaseFragmentInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      BaseFragmentInjector.injectPreferences(instance, component.preferencesProvider.get());
      BaseFragmentInjector.injectAnalyticsTracker(instance, component.eventBusProvider.get());
      BaseFragmentInjector.injectRepository(instance, component.databaseProvider.get());
      BaseFragmentInjector.injectResourceManager(instance, component.connectivityProvider.get());
      ChatListFragmentInjector.injectPresenter(instance, chatListPresenter());
      FormSubmissionListInjector.injectPresenter(instance, relatedLinkFormSubmissionListPresenter());
      return instance;
    }

    /**
     * Built by RelatedLinkFormSubmissionListPresenterFactory.newPresenter from the fragment's
     * bindings.
     */
    private RelatedLinkFormSubmissionListPresenter relatedLinkFormSubmissionListPresenter() {
      return injectRelatedLinkFormSubmissionListPresenter(app.relatedlink.RelatedLinkFormSubmissionListPresenterFactory.newPresenter(navigatorProvider.get(), schedulerProvider.get(), disposablesProvider.get()));
    }

    /**
     * Same list-presenter member set as ChatListPresenter.
     */
    private RelatedLinkFormSubmissionListPresenter injectRelatedLinkFormSubmissionListPresenter(
        RelatedLinkFormSubmissionListPresenter instance) {
      PresenterInjector.injectPreferences(instance, component.preferencesProvider.get());
      PresenterInjector.injectObjectMapper(instance, component.objectMapperProvider.get());
      PresenterInjector.injectRepository(instance, component.databaseProvider.get());
      ChatListPresenterMembersInjector.injectChatApi(instance, new ServiceHolder());
      ChatListPresenterMembersInjector.injectUserSession(instance, component.preferencesProvider.get());
      ChatListPresenterMembersInjector.injectEventTracker(instance, component.eventBusProvider.get());
      return instance;
    }

    // Supplies the fragment-scoped dependencies selected by providerId.
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final BaseComponent component;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent;

      private final FragmentComponentImpl fragmentComponent;

      /**
       * Fixed at construction; valid values are 0, 1 and 2.
       */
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
        // Ids 0, 1 and 2 select the fragment's navigator(), the FragmentModule scheduler
        // provider and the FragmentModule CompositeDisposable. Any other id raises AssertionError,
        // so each new binding needs both an id and a branch here.
        int id = providerId;
        if (id != 0) {
          if (id != 1) {
            if (id != 2) {
              throw new AssertionError(providerId);
            }
            return (T) FragmentModuleCompositeDisposableFactory.provideCompositeDisposable(fragmentComponent.fragmentModule);
          }
          return (T) FragmentModuleSchedulerProviderFactory.provideSchedulerProvider(fragmentComponent.fragmentModule);
        }
        return (T) fragmentComponent.navigator();
      }
    }
  }

  /**
   * View-model component for one SavedStateHandle scope. It supplies no view models.
   */
  private static final class ViewModelComponentImpl extends BaseHiltReceiver {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Self reference kept for parity with the other components.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * The SavedStateHandle parameter is not stored.
     */
    private ViewModelComponentImpl(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * An empty map, so no view model can be looked up by key through this component.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return Collections.<String, javax.inject.Provider<ViewModel>>emptyMap();
    }
  }

  /**
   * Retained component that outlives configuration changes of one activity and creates activity
   * components.
   */
  private static final class ActivityRetainedComponentImpl extends HiltActivityBase {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Raw provider holding the memoized ActivityRetainedLifecycle; the cast happens in
     * getActivityRetainedLifecycle.
     */
    private javax.inject.Provider activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;

      initialize();

    }

    /**
     * Only id 0 exists, and DoubleCheck ensures one lifecycle object per retained component.
     */
    private void initialize() {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<>(applicationComponent, activityRetainedComponentImpl, 0));
    }

    /**
     * Each call returns a new builder tied to this retained component.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(applicationComponent, activityRetainedComponentImpl);
    }

    /**
     * The cast matches the only value the provider can return, from id 0.
     */
    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (dagger.hilt.android.ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case provider for the retained lifecycle.
     */
    private static final class ActivityRetainedLifecycleProvider<T> implements javax.inject.Provider<T> {
      private final BaseComponent applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      /**
       * Only 0 is valid.
       */
      private final int providerId;

      ActivityRetainedLifecycleProvider(BaseComponent applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int providerId) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.providerId = providerId;
      }

      @SuppressWarnings({
        "unchecked",
        "rawtypes"
      })
      @Override
      public T get() {
        // Any id other than 0 fails with AssertionError.
        if (providerId != 0) {
          throw new AssertionError(providerId);
        }
        // Creates a new lifecycle object on each call; memoization comes from the DoubleCheck in
        // initialize.
        return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  /**
   * Each call returns a new builder carrying this component.
   */
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(self);
  }


  /**
   * Builder for the service component; a Service must be set before build.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final BaseComponent applicationComponent;

    /**
     * Null until service() is called.
     */
    private Service service;

    private ServiceComponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Rejects null immediately; the last service set is the one used.
     */
    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseService build() {
      // Fails if service() was never called; the result always injects SPGCMListenerService.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new SPGCMListenerServiceInjector(applicationComponent, service);
    }
  }


  /**
   * Service-level component. It reads only the application ObjectMapper and MasterPreferences
   * providers.
   */
  private static final class SPGCMListenerServiceInjector extends BaseService {
    private final BaseComponent applicationComponent;

    private final SPGCMListenerServiceInjector self = this;

    /**
     * The Service argument is not stored.
     */
    private SPGCMListenerServiceInjector(BaseComponent applicationComponent, Service service) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Sets only two members, the ObjectMapper and the MasterPreferences as session manager, both
     * shared with activities and fragments.
     */
    private SPGCMListenerService injectSPGCMListenerService(SPGCMListenerService instance) {
      com.callevik.android.services.SPGCMListenerServiceFields.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      com.callevik.android.services.SPGCMListenerServiceFields.setSessionManager(instance, applicationComponent.preferencesProvider.get());
      return instance;
    }

    /**
     * Entry point for SPGCMListenerService; it delegates and discards the returned argument.
     */
    @Override
    public void inject(SPGCMListenerService spgcmListenerService) {
      injectSPGCMListenerService(spgcmListenerService);
    }
  }
}
