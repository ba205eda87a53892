package com.callevik.android.ui.base;

import com.callevik.android.ActivityContract;
import com.callevik.android.ActivityListener;
import com.callevik.android.ActivityObserver;
import com.callevik.android.adapters.OnTileSelectedListener;
import com.callevik.android.forwardMessage.ActivityForwardMessageComponent;
import com.callevik.android.forwardMessage.ForwardActivityComponent;
import com.callevik.android.forwardMessage.SelectedForwardActivityInjector;
import com.callevik.android.mediaDirectory.AddDirectoryInjector;
import com.callevik.android.mediaDirectory.MediaActivityInjector;
import com.callevik.android.staging.StagingActivityCallback;
import com.callevik.android.staging.StagingActivityListener;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivityInjector;
import com.callevik.android.ui.Contacts.ContactsActivityInjector;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivityEntryPoint;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivityEntryPoint;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupListEntryPoint;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitationsEntryPoint;
import com.callevik.android.ui.alerts.BroadcastReportInjector;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsInjector;
import com.callevik.android.ui.camera.BarCodeScannerInjector;
import com.callevik.android.ui.camera.CameraActivityInjector;
import com.callevik.android.ui.caseManagement.CaseManagementActivityInjector;
import com.callevik.android.ui.chat.ActivityChatScreenComponent;
import com.callevik.android.ui.chat.ChatFiltersListener;
import com.callevik.android.ui.chat.ChatStatusListener;
import com.callevik.android.ui.chat.gridview.GridViewChatComponent;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskComponent;
import com.callevik.android.ui.comments.CommentsActivityEntryPoint;
import com.callevik.android.ui.createDirectory.CreateDirectoryInjector;
import com.callevik.android.ui.createDirectory.ImportDirectoryInjector;
import com.callevik.android.ui.createPost.CreatePostActivityInjector;
import com.callevik.android.ui.dashboard.DashboardInjector;
import com.callevik.android.ui.entityStatus.EntityStatusInjector;
import com.callevik.android.ui.feedPost.FeedAndPostActivityInjector;
import com.callevik.android.ui.filter.CreateQuickFilterInjector;
import com.callevik.android.ui.filter.FormSearchFilterInjector;
import com.callevik.android.ui.filter.FormsFiltersInjector;
import com.callevik.android.ui.forceUpdate.ForceUpdateInjector;
import com.callevik.android.ui.form.FailedSubmissionsInjector;
import com.callevik.android.ui.form.FormActivityInjector;
import com.callevik.android.ui.form.FormCreateListener;
import com.callevik.android.ui.form.FormInsightInjector;
import com.callevik.android.ui.form.ShowAnswerInjector;
import com.callevik.android.ui.form.SubmitFormInjector;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivityComponent;
import com.callevik.android.ui.form.fields.CanvasListener;
import com.callevik.android.ui.form.fields.RichTextFieldCallback;
import com.callevik.android.ui.form.setting.ActivitySettingsInjector;
import com.callevik.android.ui.form.setting.FormSettingActivityInjector;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddListener;
import com.callevik.android.ui.groups.GroupActivityInjector;
import com.callevik.android.ui.groups.GroupCreateListener;
import com.callevik.android.ui.groups.GroupMembersListener;
import com.callevik.android.ui.groups.TagGroupDetailListener;
import com.callevik.android.ui.groups.UpdateGroupNameListener;
import com.callevik.android.ui.htmlView.HtmlViewActivityInjector;
import com.callevik.android.ui.ledger.AccountStatementInjector;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryInjector;
import com.callevik.android.ui.ledger.AlterLedgerInjector;
import com.callevik.android.ui.ledger.LedgerInjector;
import com.callevik.android.ui.location.LocationActivityInjector;
import com.callevik.android.ui.login.ExpiryDetailsCallback;
import com.callevik.android.ui.login.FingerprintLoginCallback;
import com.callevik.android.ui.login.LoginActivityInjector;
import com.callevik.android.ui.login.LoginDetailsActivityInjector;
import com.callevik.android.ui.login.OnBoardingActivityInjector;
import com.callevik.android.ui.login.SelectCompanyCallback;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivityInjector;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivityInjector;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivityInjector;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivityInjector;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivityInjector;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivityInjector;
import com.callevik.android.ui.main.assignee.AssigneeActivityInjector;
import com.callevik.android.ui.main.task.CreateTaskListener;
import com.callevik.android.ui.main.task.MyTaskStatusActivityComponent;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivityComponent;
import com.callevik.android.ui.media.CustomGalleryInjector;
import com.callevik.android.ui.media.GalleryInFullScreenInjector;
import com.callevik.android.ui.media.ImageAnnotationInjector;
import com.callevik.android.ui.media.ImageSelectionInjector;
import com.callevik.android.ui.media.ImageViewerInjector;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryMemberInjector;
import com.callevik.android.ui.migration.MigrationActivityComponent;
import com.callevik.android.ui.payment.PaymentActivityInjector;
import com.callevik.android.ui.payment.PaymentCallback;
import com.callevik.android.ui.payment.PaymentListener;
import com.callevik.android.ui.poll.PollActivityInjector;
import com.callevik.android.ui.poll.PollListener;
import com.callevik.android.ui.profile.ProfileActivityInjector;
import com.callevik.android.ui.profile.ProfileListener;
import com.callevik.android.ui.profile.UserProfileActivityInjector;
import com.callevik.android.ui.register.RegisterActivityInjector;
import com.callevik.android.ui.register.RegisterEnterpriseActivityInjector;
import com.callevik.android.ui.reports.ReportsActivityInjector;
import com.callevik.android.ui.search.SearchAllActivityInjector;
import com.callevik.android.ui.search.SearchResultsActivityInjector;
import com.callevik.android.ui.splash.SplashActivityInjector;
import com.callevik.android.ui.tag.TagActivityInjector;

/**
 * Injection interfaces for activities.
 */
public abstract class BaseActivityContract implements
        ActivityContract,
        ActivityListener, ActivityObserver, OnTileSelectedListener,

        ActivityForwardMessageComponent, ForwardActivityComponent, SelectedForwardActivityInjector, AddDirectoryInjector,
        MediaActivityInjector, StagingActivityCallback, StagingActivityListener, ChooseLanguageActivityInjector,
        ContactsActivityInjector, AboutUsActivityEntryPoint, AboutUsWebViewActivityEntryPoint,
        ActivityAssociatedUserAndGroupListEntryPoint,
        ActivityInvitationsEntryPoint, BroadcastReportInjector, RealTimeAlertsInjector, BarCodeScannerInjector,
        CameraActivityInjector, CaseManagementActivityInjector, ActivityChatScreenComponent, ChatStatusListener, ChatFiltersListener, GridViewChatComponent,
        MyCreatedTaskComponent, CommentsActivityEntryPoint, CreateDirectoryInjector, ImportDirectoryInjector,
        CreatePostActivityInjector, DashboardInjector, EntityStatusInjector, FeedAndPostActivityInjector,
        CreateQuickFilterInjector, FormSearchFilterInjector, FormsFiltersInjector, ForceUpdateInjector, FormCreateListener, FormActivityInjector,
        ShowAnswerInjector,
        FailedSubmissionsInjector, FormInsightInjector, SubmitFormInjector, DraftedFormsListActivityComponent, CanvasListener, RichTextFieldCallback,
        ActivitySettingsInjector, FormSettingActivityInjector, GroupActivityInjector, GroupCreateListener, ActivityGroupMemberToAddListener,
        GroupMembersListener, TagGroupDetailListener, UpdateGroupNameListener, HtmlViewActivityInjector, AccountStatementInjector,
        AllKhataAccountHistoryInjector, AlterLedgerInjector, LedgerInjector, LocationActivityInjector, SelectCompanyCallback, ExpiryDetailsCallback,
        FingerprintLoginCallback, LoginActivityInjector,
        LoginDetailsActivityInjector, OnBoardingActivityInjector, ADFSWebviewActivityInjector,
        EnterCompanyActivityInjector, ForgetPasswordActivityInjector, RegistrationDetailsActivityInjector, SignUpDetailsActivityInjector, SignUpSuccessfulActivityInjector,
        AssigneeActivityInjector, CreateTaskListener, MyTaskStatusActivityComponent, MyTaskSubmissionActivityComponent, CustomGalleryInjector,
        GalleryInFullScreenInjector, ImageAnnotationInjector, ImageSelectionInjector, ImageViewerInjector, GalleryMemberInjector,
        MigrationActivityComponent, PaymentActivityInjector,
        PaymentListener, PaymentCallback, PollActivityInjector, PollListener, ProfileActivityInjector,
        ProfileListener, UserProfileActivityInjector, RegisterActivityInjector, RegisterEnterpriseActivityInjector, ReportsActivityInjector,
        SearchAllActivityInjector, SearchResultsActivityInjector, SplashActivityInjector, TagActivityInjector, dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
