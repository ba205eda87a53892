package com.callevik.android.ui.base;

import app.hilt.fragment.ImageAttachmentFragmentInjector;
import app.hilt.fragment.OnAudioViewerListener;
import app.hilt.fragment.OnDocumentPreviewListener;
import app.hilt.fragment.OnExcelViewerListener;
import app.hilt.fragment.OnFileViewerListener;
import app.hilt.fragment.PdfAttachmentFragmentInjector;
import app.hilt.fragment.PptAttachmentFragmentInjector;
import app.hilt.fragment.TextAttachmentFragmentInjector;
import app.hilt.fragment.VideoAttachmentFragmentInjector;
import app.casemanagement.CaseViewFragmentInjector;
import chatscreen.ChatFragmentInjector;
import element.ElementFragmentInjector;
import app.login.EmailPasswordLoginListener;
import app.login.otp.EnterEmailOtpInjector;
import login.email.EnterEmailView;
import formfragment.FormFragmentListener;
import formscreen.FormFragmentInjector;
import app.formui.FragmentInjector;
import app.login.initializing.InitializingScreenNavigator;
import injection.FragmentInjectorComponent;
import loginscreen.LoginFragmentInjector;
import app.forgotpassword.EnterMobileNumberInjector;
import photo.PhotoListener;
import registration.RegistrationFragmentInjector;
import relatedlinks.RelatedLinkFragmentInjector;
import app.relatedlink.RelatedLinkFormSubmissionListInjector;
import app.signup.SignUpDetailsView;
import signupscreen.SignUpFragmentInjector;
import task.TaskFragmentCallback;
import task.TaskFragmentComponent;
import task.TaskFragmentInjector;
import task.TaskFragmentListener;

import com.callevik.android.FragmentContract;
import com.callevik.android.adapters.AssignedTasksCallback;
import com.callevik.android.forwardMessage.ForwardFragmentComponent;
import com.callevik.android.forwardMessage.SelectedForwardContactFragmentInjector;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragmentInjector;
import com.callevik.android.mediaDirectory.MediaDirectoryComponent;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragmentInjector;
import com.callevik.android.ui.Contacts.ContactsFragmentInjector;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragmentInjector;
import com.callevik.android.ui.UsersAndGroupList.TileFragmentInjector;
import com.callevik.android.ui.alerts.NotificationFragmentInjector;
import com.callevik.android.ui.chat.ChatListFragmentComponent;
import com.callevik.android.ui.chat.ChatSearchResultFragmentComponent;
import com.callevik.android.ui.chat.CreatedTaskInstancesListener;
import com.callevik.android.ui.chat.HorizontalChatListFragmentComponent;
import com.callevik.android.ui.comments.CommentSearchResultEntryPoint;
import com.callevik.android.ui.comments.CommentsFilterEntryPoint;
import com.callevik.android.ui.comments.CommentsFragmentEntryPoint;
import com.callevik.android.ui.feedPost.FeedAndPostFragmentInjector;
import com.callevik.android.ui.filter.FilterBottomSheetInjector;
import com.callevik.android.ui.form.FailedFormSubmissionsComponent;
import com.callevik.android.ui.form.drafts.DraftedFormsListFragmentComponent;
import com.callevik.android.ui.form.setting.FragmentSettingsInjector;
import com.callevik.android.ui.groups.AllGroupMembersFragmentMembersInjector;
import com.callevik.android.ui.groups.GroupListFragmentMembersInjector;
import com.callevik.android.ui.htmlView.FragmentHtmlViewInjector;
import com.callevik.android.ui.login.LoginSuccessfulFragmentInjector;
import com.callevik.android.ui.login.adfs.ADFSWebviewFragmentInjector;
import com.callevik.android.ui.login.enterCompany.EnterCompanyFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.PasswordResetMessageFragmentInjector;
import com.callevik.android.ui.main.assignee.AssigneeFragmentInjector;
import com.callevik.android.ui.main.task.MasterCardFragmentComponent;
import com.callevik.android.ui.main.task.TaskTemplateParentFragmentComponent;
import com.callevik.android.ui.search.SearchResultsFragmentInjector;
import com.callevik.android.ui.search.SubmissionSearchResultFragmentInjector;

/**
 * Injection interfaces for fragments.
 */
public abstract class BaseFragmentContract implements
        FragmentContract, PhotoListener, AssignedTasksCallback, OnAudioViewerListener, OnDocumentPreviewListener, OnExcelViewerListener,
        OnFileViewerListener, ImageAttachmentFragmentInjector, PdfAttachmentFragmentInjector,
        PptAttachmentFragmentInjector, TextAttachmentFragmentInjector, VideoAttachmentFragmentInjector,
        ForwardFragmentComponent, SelectedForwardContactFragmentInjector, SelectedForwardGroupFragmentInjector,
        MediaDirectoryComponent, ChooseLanguageFragmentInjector, ContactsFragmentInjector, HomeNodeFragmentInjector,
        TileFragmentInjector, NotificationFragmentInjector, CaseViewFragmentInjector, RelatedLinkFormSubmissionListInjector,
        RelatedLinkFragmentInjector, ChatListFragmentComponent, ChatSearchResultFragmentComponent, CreatedTaskInstancesListener,
        HorizontalChatListFragmentComponent, ChatFragmentInjector, FormFragmentInjector, CommentSearchResultEntryPoint,
        CommentsFilterEntryPoint, CommentsFragmentEntryPoint, FeedAndPostFragmentInjector, FilterBottomSheetInjector,
        FailedFormSubmissionsComponent, FormFragmentListener, DraftedFormsListFragmentComponent, FragmentInjector, injection.FragmentInjector, injectors.AssignedTaskListFragmentInjector,
        com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment.Injector,
        FragmentSettingsInjector, AllGroupMembersFragmentMembersInjector, GroupListFragmentMembersInjector,
        FragmentHtmlViewInjector, LoginSuccessfulFragmentInjector, ADFSWebviewFragmentInjector, LoginFragmentInjector,
        EmailPasswordLoginListener, EnterCompanyFragmentInjector, PasswordResetMessageFragmentInjector,
        RegistrationFragmentInjector, EnterEmailView, EnterEmailOtpInjector, EnterMobileNumberInjector,
        SignUpFragmentInjector, InitializingScreenNavigator, FragmentInjectorComponent, SignUpDetailsView,
        AssigneeFragmentInjector, MasterCardFragmentComponent, TaskTemplateParentFragmentComponent, TaskFragmentInjector,
        TaskFragmentListener, TaskFragmentComponent, TaskFragmentCallback, ElementFragmentInjector,
        SearchResultsFragmentInjector, SubmissionSearchResultFragmentInjector, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
