package com.callevik.android.ui.base;

import analytics.AnalyticsProvider;
import android.app.Activity;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import app.AppComponent;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.adapters.TileActivity;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardContactFragment;
import com.callevik.android.forwardMessage.SelectedForwardGroupFragment;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.alerts.BroadcastReportActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.camera.CameraActivity;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragmentInjector;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenter;
import com.callevik.android.ui.chat.CreatedTaskInstancesPresenterFactory;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.ChatView2;
import com.callevik.android.ui.chat.searchfilter.SearchFilterPresenter;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.comments.CommentsFilterPresenter;
import com.callevik.android.ui.comments.CommentsFilterPresenterFactory;
import com.callevik.android.ui.comments.CommentsFragmentPresenter;
import com.callevik.android.ui.comments.CommentsFragmentPresenterFactory;
import com.callevik.android.ui.comments.CommentsFragmentView;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.filter.CreateQuickFilterActivity;
import com.callevik.android.ui.forceUpdate.ForceUpdateActivity;
import com.callevik.android.ui.form.ActivityCreateForm;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenter;
import com.callevik.android.ui.form.drafts.DraftedFormsListPresenterFactory;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.ledger.AllKhataAccountHistoryActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.OnBoardingActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyPresenter;
import com.callevik.android.ui.login.enterCompany.EnterCompanyView;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragmentInjector;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPPresenter;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberFragmentInjector;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragmentInjector;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;
import com.callevik.android.ui.main.assignee.ActivityAssignee;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.media.ImageViewerActivity;
import com.callevik.android.ui.migration.MigrationActivity;
import com.callevik.android.ui.payment.PayActivity;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.android.ui.search.SearchResultsFragment;
import com.callevik.android.ui.search.SearchResultsFragmentInjection;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.splash.SplashActivity;
import com.callevik.android.ui.tag.JoinTagActivity;
import config.ConfigurationManager;
import createpassword.CreatePasswordPresenterFactory;
import createpassword.CreatePasswordView;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.ActivityModule;
import di.ActivityModuleProvider;
import di.ActivityModuleProvider2;
import di.AppModule;
import di.FragmentModule;
import app.login.EmailPasswordLoginMvpView;
import app.login.EmailPasswordLoginPresenterFactory;
import login.email.EnterEmailMvpView;
import app.login.otp.EnterEmailOtpMvpView;
import io.reactivex.disposables.CompositeDisposable;
import login.view.LoginPresenterInjector;
import app.navigation.MasterPreferences;
import scheduler.SchedulerProvider;
import com.callevik.android.ui.search.SearchFilterView;
import app.signup.SignUpView;

/**
 * Application-wide component. It owns the providers that every activity and fragment component
 * made from it shares. The nested implementations keep a reference back here and read these fields
 * directly, so the fields must be set before any nested component asks for a binding.
 */
public final class BaseComponent extends BaseHiltFragment {
    /**
     * Pick a provider by its type parameter, not its field name. apiServiceProvider yields
     * MasterPreferences, analyticsProvider yields AppComponent, eventBusProvider yields
     * ConfigurationManager and connectivityProvider yields AnalyticsProvider, as the casts in
     * FragmentComponentImpl show.
     */
    private javax.inject.Provider<ObjectMapper> objectMapperProvider;
    private javax.inject.Provider<MasterPreferences> apiServiceProvider;
    private javax.inject.Provider<AppComponent> analyticsProvider;
    private javax.inject.Provider<LocationManager> locationManagerProvider;
    /**
     * Three providers share this type, so the type alone cannot tell them apart; a caller gets
     * whichever binding belongs to the field it reads.
     */
    private javax.inject.Provider<com.birbit.android.jobqueue.j_2> jobManagerProvider;
    private javax.inject.Provider<com.birbit.android.jobqueue.j_2> secondaryJobManagerProvider;
    private javax.inject.Provider<com.birbit.android.jobqueue.j_2> tertiaryJobManagerProvider;
    private javax.inject.Provider<ConfigurationManager> eventBusProvider;
    private javax.inject.Provider<AnalyticsProvider> connectivityProvider;
    private final BaseComponent self = this;
    /**
     * When built through Builder, both modules are non-null: the context module is checked and the
     * app module is defaulted.
     */
    private final AppModule appModule;
    private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    /**
     * Retained-scope component; each SubcomponentBuilder.a() call makes a new one. Every activity
     * component built through b() keeps a reference to the instance that built it.
     */
    private static final class ActivityRetainedComponentImpl extends HiltActivityBase {
        private javax.inject.Provider activityRetainedLifecycleProvider;
        private final ActivityRetainedComponentImpl self = this;
        private final BaseComponent applicationComponent;

        /**
         * DoubleCheck caches the first get() result, so every later a() call returns that same
         * lifecycle object for as long as this component lives.
         */
        private void initialize() {
            activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedComponentImpl.ActivityRetainedLifecycleProvider<>(applicationComponent, self, 0));
        }

        /**
         * The cast is unchecked, so a provider of the wrong type would fail here with
         * ClassCastException rather than inside the provider.
         */
        @Override
        public dagger.hilt.android.ActivityRetainedLifecycle a() {
            return (dagger.hilt.android.ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        /**
         * Returns a fresh builder on every call; builders are not shared, so each one needs its
         * own activity before it can build.
         */
        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder b() {
            return new ActivityComponentBuilder(applicationComponent, self);
        }

        /**
         * Private, so only SubcomponentBuilder creates these.
         */
        private ActivityRetainedComponentImpl(BaseComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
            // Must run after the field assignment. initialize passes applicationComponent into the
            // provider, and calling it earlier would hand over null.
            this.initialize();
        }

        // Only binding 0, the retained lifecycle, is served here.
        private static final class ActivityRetainedLifecycleProvider<T> implements javax.inject.Provider<T> {
            private final BaseComponent applicationComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final int providerId;

            ActivityRetainedLifecycleProvider(BaseComponent applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, int providerId) {
                this.applicationComponent = applicationComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.providerId = providerId;
            }

            /**
             * Only id 0 is valid; any other id is a wiring error and throws AssertionError
             * carrying the id.
             */
            @Override
            public T get() {
                if (this.providerId != 0) {
                    throw new AssertionError(this.providerId);
                } else {
                    return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                }
            }
        }
    }

    /**
     * Collects one activity, then builds one ActivityComponentImpl. Call b(activity) before a(),
     * or a() fails.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;
        private final BaseComponent applicationComponent;
        private final ActivityRetainedComponentImpl activityComponent;

        /**
         * A null activity throws NullPointerException here, at once, rather than at build time.
         * Calling this again replaces the earlier activity.
         */
        @Override
        public ActivityComponentBuilder b(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        /**
         * Throws IllegalStateException if no activity was set. Each call builds a new component
         * with its own new ActivityModule, so two calls give two components for the same activity
         * with separate modules.
         */
        @Override
        public BaseActivityContract a() {
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityComponentImpl(applicationComponent, activityComponent, new ActivityModule(), activity);

        }

        private ActivityComponentBuilder(BaseComponent applicationComponent, ActivityRetainedComponentImpl activityComponent) {
            this.applicationComponent = applicationComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Each a() call starts a new retained component with its own cached lifecycle; nothing is
     * reused between calls.
     */
    private static final class SubcomponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private final BaseComponent applicationComponent;

        @Override
        public HiltActivityBase a() {
            return new ActivityRetainedComponentImpl(applicationComponent);
        }

        private SubcomponentBuilder(BaseComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }
    }

    /**
     * The only route shown to a BaseComponent, since its constructor is reached from build().
     */
    public static final class Builder {
        private dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;
        private AppModule appModule;

        /**
         * Null throws NullPointerException immediately instead of at build().
         */
        public Builder applicationContextModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * build() stores the defaulted AppModule in this builder. A second build() on the same
         * builder therefore passes that same AppModule instance to the second component.
         */
        public BaseHiltFragment build() {
            // Throws IllegalStateException when applicationContextModule was never set.
            Preconditions.checkBuilderRequirement(applicationContextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
            // The app module is optional and falls back to a default instance.
            if (appModule == null) {
                appModule = new AppModule();
            }
            return new BaseComponent(applicationContextModule, appModule);
        }

        private Builder() {}
    }

    /**
     * One per activity build. FragmentComponentImpl reads navigatorProvider (ToastPresenterView),
     * eventBusProvider (SchedulerProvider) and disposablesProvider (CompositeDisposable) from this
     * instance directly. They must be set before a fragment component creates a presenter from
     * them.
     */
    private static final class ActivityComponentImpl extends BaseActivityContract {
        private javax.inject.Provider<ToastPresenterView> navigatorProvider;
        private javax.inject.Provider<SchedulerProvider> eventBusProvider;
        private javax.inject.Provider<CompositeDisposable> disposablesProvider;
        private final ActivityComponentImpl self = this;
        private final BaseComponent baseComponent;
        private final ActivityRetainedComponentImpl activityComponent;
        private final ActivityModule activityModule;
        private final Activity activity;

        private ActivityComponentImpl(BaseComponent baseComponent, ActivityRetainedComponentImpl activityComponent, ActivityModule activityModule, Activity activity) {
            this.baseComponent = baseComponent;
            this.activityComponent = activityComponent;
            this.activityModule = activityModule;
            this.activity = activity;
            // Called last, after every field is set. SwitchingProvider reads activityModule
            // through this instance, so anything initialize triggers already sees a non-null
            // module and activity.
            this.initialize(activityModule, activity);
        }

        /**
         * Nothing is written into the splash activity; the call returns without touching it.
         */
        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {
        }

        /**
         * Each inject method from here on only forwards the activity to the one helper for its
         * declared parameter type.
         */
        @Override
        public void injectShareChartActivity(ShareChartActivity shareChartActivity) {
            this.populateShareChartActivity(shareChartActivity);
        }

        @Override
        public void injectAllKhataAccountHistoryActivity(AllKhataAccountHistoryActivity allKhataAccountHistoryActivity) {
            this.populateAllKhataAccountHistoryActivity(allKhataAccountHistoryActivity);
        }

        /**
         * Nothing is written into the camera activity; the call returns without touching it.
         */
        @Override
        public void injectCameraActivity(CameraActivity cameraActivity) {
        }

        @Override
        public void injectCreateQuickFilterActivity(CreateQuickFilterActivity createQuickFilterActivity) {
            this.populateCreateQuickFilterActivity(createQuickFilterActivity);
        }

        @Override
        public void injectTileActivity(TileActivity tileActivity) {
            this.populateTileActivity(tileActivity);
        }

        @Override
        public void injectCommentsActivity(CommentsActivity commentsActivity) {
            this.populateCommentsActivity(commentsActivity);
        }

        @Override
        public void injectHTMLViewActivity(HTMLViewActivity hTMLViewActivity) {
            this.populateHTMLViewActivity(hTMLViewActivity);
        }

        @Override
        public void injectNewChatActivity(NewChatActivity newChatActivity) {
            this.injectNewChat(newChatActivity);
        }

        @Override
        public void injectPollViewActivity(PollViewActivity pollViewActivity) {
            this.populatePollViewActivity(pollViewActivity);
        }

        @Override
        public void injectActivityCreateForm(ActivityCreateForm activityCreateForm) {
            this.populateActivityCreateForm(activityCreateForm);
        }

        @Override
        public void injectPayActivity(PayActivity payActivity) {
            this.injectPay(payActivity);
        }

        @Override
        public void injectGroupGridViewActivity(GroupGridViewActivity groupGridViewActivity) {
            this.populateGroupGridViewActivity(groupGridViewActivity);
        }

        @Override
        public void injectActivityGroupMembers(ActivityGroupMembers activityGroupMembers) {
            this.injectGroupMembers(activityGroupMembers);
        }

        @Override
        public void injectUserProfileActivity(UserProfileActivity userProfileActivity) {
            this.populateUserProfileActivity(userProfileActivity);
        }

        @Override
        public void injectADFSWebviewActivity(ADFSWebviewActivity aDFSWebviewActivity) {
            this.populateADFSWebviewActivity(aDFSWebviewActivity);
        }

        @Override
        public void injectActivitySettings(ActivitySettings activitySettings) {
            this.injectSettings(activitySettings);
        }

        @Override
        public void injectForwardActivity(ForwardActivity forwardActivity) {
            this.populateForwardActivity(forwardActivity);
        }

        @Override
        public void injectRegistrationDetailsActivity(RegistrationDetailsActivity registrationDetailsActivity) {
            this.injectRegistrationDetails(registrationDetailsActivity);
        }

        @Override
        public void injectFormSettingActivity(FormSettingActivity formSettingActivity) {
            this.populateFormSettingActivity(formSettingActivity);
        }

        @Override
        public void injectRichTextFieldActivity(RichTextFieldActivity richTextFieldActivity) {
            this.populateRichTextFieldActivity(richTextFieldActivity);
        }

        @Override
        public void injectRealTimeAlertsActivity(RealTimeAlertsActivity realTimeAlertsActivity) {
            this.populateRealTimeAlertsActivity(realTimeAlertsActivity);
        }

        @Override
        public void injectLoginActivity(LoginActivity loginActivity) {
            this.injectLogin(loginActivity);
        }

        @Override
        public void injectLedgerActivity(LedgerActivity ledgerActivity) {
            this.injectLedger(ledgerActivity);
        }

        @Override
        public void injectForgetPasswordActivity(ForgetPasswordActivity forgetPasswordActivity) {
            this.populateForgetPasswordActivity(forgetPasswordActivity);
        }

        @Override
        public void injectSignUpSuccessfulActivity(SignUpSuccessfulActivity signUpSuccessfulActivity) {
            this.populateSignUpSuccessfulActivity(signUpSuccessfulActivity);
        }

        @Override
        public void injectActivityAllContacts(ActivityAllContacts activityAllContacts) {
            this.populateActivityAllContacts(activityAllContacts);
        }

        @Override
        public void injectImageViewerActivity(ImageViewerActivity imageViewerActivity) {
            this.injectImageViewer(imageViewerActivity);
        }

        @Override
        public void injectFeedAndPostActivity(FeedAndPostActivity feedAndPostActivity) {
            this.populateFeedAndPostActivity(feedAndPostActivity);
        }

        @Override
        public void injectSignUpDetailsActivity(SignUpDetailsActivity signUpDetailsActivity) {
            this.populateSignUpDetailsActivity(signUpDetailsActivity);
        }

        @Override
        public void injectFailedFormSubmissionsListActivity(FailedFormSubmissionsListActivity failedFormSubmissionsListActivity) {
            this.populateFailedFormSubmissionsListActivity(failedFormSubmissionsListActivity);
        }

        @Override
        public void injectGalleryInFullScreenActivity(GalleryInFullScreenActivity galleryInFullScreenActivity) {
            this.populateGalleryInFullScreenActivity(galleryInFullScreenActivity);
        }

        @Override
        public void injectForceUpdateActivity(ForceUpdateActivity forceUpdateActivity) {
            this.populateForceUpdateActivity(forceUpdateActivity);
        }

        @Override
        public void injectDashboardActivity(DashboardActivity dashboardActivity) {
            this.populateDashboardActivity(dashboardActivity);
        }

        @Override
        public void injectAddDirectoryActivity(AddDirectoryActivity addDirectoryActivity) {
            this.populateAddDirectoryActivity(addDirectoryActivity);
        }

        @Override
        public void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity) {
            this.populateOnBoardingActivity(onBoardingActivity);
        }

        @Override
        public void injectExpiryDetailsActivity(ExpiryDetailsActivity expiryDetailsActivity) {
            this.populateExpiryDetailsActivity(expiryDetailsActivity);
        }

        @Override
        public void injectSearchResultsActivity(SearchResultsActivity searchResultsActivity) {
            this.populateSearchResultsActivity(searchResultsActivity);
        }

        @Override
        public void injectMigrationActivity(MigrationActivity migrationActivity) {
            this.populateMigrationActivity(migrationActivity);
        }

        @Override
        public void injectSelectedForwardActivity(SelectedForwardActivity selectedForwardActivity) {
            this.populateSelectedForwardActivity(selectedForwardActivity);
        }

        @Override
        public void injectAboutUsActivity(AboutUsActivity aboutUsActivity) {
            this.populateAboutUsActivity(aboutUsActivity);
        }

        @Override
        public void injectActivityForwardMessage(ActivityForwardMessage activityForwardMessage) {
            this.populateActivityForwardMessage(activityForwardMessage);
        }

        @Override
        public void injectActivityChatScreen(ActivityChatScreen activityChatScreen) {
            this.populateChatScreen(activityChatScreen);
        }

        @Override
        public void injectProfileActivity(ProfileActivity profileActivity) {
            this.populateProfileActivity(profileActivity);
        }

        @Override
        public void injectJoinTagActivity(JoinTagActivity joinTagActivity) {
            this.injectJoinTag(joinTagActivity);
        }

        @Override
        public void injectImageSelectionActivity(ImageSelectionActivity imageSelectionActivity) {
            this.populateImageSelectionActivity(imageSelectionActivity);
        }

        @Override
        public void injectBroadcastReportActivity(BroadcastReportActivity broadcastReportActivity) {
            this.injectBroadcastReport(broadcastReportActivity);
        }

        @Override
        public void injectActivityAssignee(ActivityAssignee activityAssignee) {
            this.populateActivityAssignee(activityAssignee);
        }

        @Override
        public void injectActivityTagGroupDetail(ActivityTagGroupDetail activityTagGroupDetail) {
            this.injectTagGroupDetail(activityTagGroupDetail);
        }

        // Serves the activity-scoped bindings by their index.
        private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
            private final BaseComponent applicationComponent;
            private final ActivityRetainedComponentImpl activityRetainedComponent;
            private final ActivityComponentImpl activityComponentImpl;
            private final int providerId;

            SwitchingProvider(BaseComponent applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponentImpl, int providerId) {
                this.applicationComponent = applicationComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponentImpl = activityComponentImpl;
                this.providerId = providerId;
            }

            /**
             * Valid ids are 0 to 2; any other id throws AssertionError carrying the id. The cast
             * to T is unchecked, so a provider built with an id that does not match its type fails
             * with ClassCastException at the caller, not here.
             */
            @Override
            public T get() {
                switch (this.providerId) {
                    case 0:
                        return (T) this.activityComponentImpl.getSharedObject();
                    case 1:
                        // Ids 1 and 2 both read activityModule from the component, so the module
                        // must be assigned before the first get().
                        return (T) ActivityModuleProvider2.provide(this.activityComponentImpl.activityModule);
                    case 2:
                        return (T) ActivityModuleProvider.provide(this.activityComponentImpl.activityModule);
                    default:
                        throw new AssertionError(this.providerId);
                }
            }
        }
    }

    /**
     * One per fragment. oProvider, apiProvider and disposablesProvider match the activity
     * component's three providers in type (ToastPresenterView, SchedulerProvider,
     * CompositeDisposable). App-wide dependencies are read straight from BaseComponent's fields.
     */
    private static final class FragmentComponentImpl extends BaseFragmentContract {
        private javax.inject.Provider<ToastPresenterView> oProvider;
        private javax.inject.Provider<SchedulerProvider> apiProvider;
        private javax.inject.Provider<CompositeDisposable> disposablesProvider;
        private final BaseComponent component;
        private final ActivityRetainedComponentImpl fragmentComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;
        private final FragmentModule activityModule;
        private final Fragment fragment;
        private final FragmentComponentImpl self = this;

        /**
         * The three base presenter fields go in first, then the login-specific ones.
         * MasterPreferences is set twice, as preferences and as auth helper, and ObjectMapper
         * twice. Each get() is a separate call, so whether both slots hold one instance depends on
         * how that provider was built.
         */
        private EnterEmailOTPPresenter<EnterEmailOtpMvpView> injectEnterEmailOTPPresenter2(EnterEmailOTPPresenter<EnterEmailOtpMvpView> instance) {
            PresenterInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            PresenterInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            LoginPresenterInjector.setAuthHelper(instance, (MasterPreferences) component.apiServiceProvider.get());
            LoginPresenterInjector.setObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            return instance;
        }

        /**
         * Same order and the same duplicated MasterPreferences and ObjectMapper as the OTP
         * presenter above.
         */
        private EnterCompanyPresenter<EnterCompanyView> injectEnterCompanyPresenter2(EnterCompanyPresenter<EnterCompanyView> instance) {
            PresenterInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            PresenterInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            LoginPresenterInjector.setAuthHelper(instance, (MasterPreferences) component.apiServiceProvider.get());
            LoginPresenterInjector.setObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            return instance;
        }

        /**
         * Unlike the login presenters, this one receives only the three base presenter fields and
         * no auth helper.
         */
        private SearchFilterPresenter<SearchFilterView> injectSearchFilterPresenter2(SearchFilterPresenter<SearchFilterView> instance) {
            PresenterInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            PresenterInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            return instance;
        }

        /**
         * Takes its three dependencies from the enclosing activity component's providers, while
         * the other create methods here use this fragment component's own three.
         */
        private CommentsFilterPresenter<SearchResultsView> createCommentsFilterPresenter() {
            return injectCommentsFilterPresenter(CommentsFilterPresenterFactory.createPresenter((ToastPresenterView) activityComponentImpl.navigatorProvider.get(), (SchedulerProvider) activityComponentImpl.eventBusProvider.get(), (CompositeDisposable) activityComponentImpl.disposablesProvider.get()));
        }

        /**
         * The factory builds the presenter from the three fragment-scoped dependencies, and the
         * matching inject method then fills its remaining fields before it is returned.
         */
        private CommentsFragmentPresenter<CommentsFragmentView> createCommentsFragmentPresenter() {
            return injectCommentsFragmentPresenter(CommentsFragmentPresenterFactory.createPresenter(oProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private CreatePasswordPresenter<CreatePasswordView> createCreatePasswordPresenter() {
            return injectCreatePasswordPresenter(CreatePasswordPresenterFactory.createPresenter(oProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        /**
         * The five base fragment fields go in first, then the presenter. Preferences is set twice,
         * through the base injector and through the fragment injector, both from
         * apiServiceProvider.
         */
        private EnterEmailOTPFragment injectEnterEmailOTPFragment(EnterEmailOTPFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            EnterEmailOTPFragmentInjector.injectPresenter(instance, createEnterEmailOTPPresenter());
            EnterEmailOTPFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            return instance;
        }

        /**
         * Base fields first, then one presenter; the fragment injector adds nothing else.
         */
        private EnterEmailFragment injectEnterEmailFragment(EnterEmailFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            EnterEmailFragmentInjector.injectPresenter(instance, createEnterEmailPresenter());
            return instance;
        }

        /**
         * Receives two presenters through two different injectors: one for the chat list and one
         * for all-data results. Both are set after the base fields.
         */
        private SearchResultsFragment injectSearchResultsFragment(SearchResultsFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            ChatListFragmentInjector.injectChatListPresenter(instance, chatListPresenter2());
            SearchResultsFragmentInjection.injectAllDataPresenter(instance, allDataPresenter2());
            return instance;
        }

        private EnterMobileNumberFragment injectEnterMobileNumberFragment(EnterMobileNumberFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            EnterMobileNumberFragmentInjector.injectPresenter(instance, createEnterMobileNumberPresenter());
            return instance;
        }

        /**
         * Same order as the other login presenters: base fields, then auth helper and ObjectMapper
         * again.
         */
        private EnterEmailPresenter<EnterEmailMvpView> injectEnterEmailPresenter2(EnterEmailPresenter<EnterEmailMvpView> instance) {
            PresenterInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            PresenterInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            LoginPresenterInjector.setAuthHelper(instance, (MasterPreferences) component.apiServiceProvider.get());
            LoginPresenterInjector.setObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            return instance;
        }

        /**
         * Only the five base fragment fields are set; this fragment gets no presenter here.
         */
        private SelectedForwardContactFragment injectSelectedForwardContactFragment(SelectedForwardContactFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            return instance;
        }

        /**
         * Only the five base fragment fields are set; this fragment gets no presenter here.
         */
        private SelectedForwardGroupFragment injectSelectedForwardGroupFragment(SelectedForwardGroupFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            return instance;
        }

        /**
         * Same order as the other login presenters, with MasterPreferences and ObjectMapper each
         * fetched twice.
         */
        private SignUpDetailsPresenter<SignUpView> injectSignUpDetailsPresenter2(SignUpDetailsPresenter<SignUpView> instance) {
            PresenterInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            PresenterInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            PresenterInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            LoginPresenterInjector.setAuthHelper(instance, (MasterPreferences) component.apiServiceProvider.get());
            LoginPresenterInjector.setObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            return instance;
        }

        /**
         * Base fields first, then the sign-up presenter through its own injector.
         */
        private SignUpDetailsFragment injectSignUpDetailsFragment(SignUpDetailsFragment instance) {
            BaseFragmentInjector.injectObjectMapper(instance, (ObjectMapper) component.objectMapperProvider.get());
            BaseFragmentInjector.injectPreferences(instance, (MasterPreferences) component.apiServiceProvider.get());
            BaseFragmentInjector.injectApiClient(instance, (ConfigurationManager) component.eventBusProvider.get());
            BaseFragmentInjector.injectEventBus(instance, (AppComponent) component.analyticsProvider.get());
            BaseFragmentInjector.injectResourceManager(instance, (AnalyticsProvider) component.connectivityProvider.get());
            SignUpDetailsFragmentInjector.injectPresenter(instance, createSignUpDetailsPresenter());
            return instance;
        }

        /**
         * Built from the fragment component's own three providers, then passed through its inject
         * method before return.
         */
        private CreatedTaskInstancesPresenter createCreatedTaskInstancesPresenter() {
            return injectCreatedTaskInstancesPresenter(CreatedTaskInstancesPresenterFactory.createPresenter(oProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private DraftedFormsListPresenter<ChatView2> createDraftedFormsListPresenter() {
            return injectDraftedFormsListPresenter(DraftedFormsListPresenterFactory.createPresenter(oProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }

        private EmailPasswordLoginPresenter<EmailPasswordLoginMvpView> createEmailPasswordLoginPresenter() {
            return injectEmailPasswordLoginPresenter(EmailPasswordLoginPresenterFactory.createPresenter(oProvider.get(), apiProvider.get(), disposablesProvider.get()));
        }
    }
}
