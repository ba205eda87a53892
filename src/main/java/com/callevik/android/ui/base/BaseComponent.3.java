package com.callevik.android.ui.base;

import android.app.Activity;
import android.location.LocationManager;

import analytics.AnalyticsService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.forwardMessage.ForwardPresenter;
import com.callevik.android.forwardMessage.ForwardPresenterFactory;
import com.callevik.android.mediaDirectory.AddDirectoryPresenter;
import com.callevik.android.mediaDirectory.AddDirectoryPresenterFactory;
import com.callevik.android.mediaDirectory.AddDirectoryView;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivity;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsActivityInjector;
import com.callevik.android.ui.alerts.rta.RealTimeAlertsPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementPresenter;
import com.callevik.android.ui.caseManagement.CaseManagementPresenterFactory;
import com.callevik.android.ui.caseManagement.CaseManagementView;
import com.callevik.android.ui.chat.ActivityChatScreenPresenter;
import com.callevik.android.ui.chat.ActivityChatScreenPresenterFactory;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenter;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivityPresenterFactory;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.ui.createPost.CreatePostActivityInjector;
import com.callevik.android.ui.createPost.CreatePostPresenter;
import com.callevik.android.ui.createPost.CreatePostPresenterFactory;
import com.callevik.android.ui.createPost.CreatePostView;
import com.callevik.android.ui.dashboard.DashboardActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivityInjector;
import com.callevik.android.ui.entityStatus.EntityStatusPresenter;
import com.callevik.android.ui.entityStatus.EntityStatusPresenterFactory;
import com.callevik.android.ui.entityStatus.EntityStatusView;
import com.callevik.android.ui.feedPost.FeedAndPostActivity;
import com.callevik.android.ui.filter.CreateQuickFilterActivity;
import com.callevik.android.ui.filter.CreateQuickFilterActivityInjector;
import com.callevik.android.ui.filter.CreateQuickFilterPresenter;
import com.callevik.android.ui.filter.CreateQuickFilterPresenterFactory;
import com.callevik.android.ui.filter.CreateQuickFilterView;
import com.callevik.android.ui.form.FailedFormSubmissionsListActivity;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.setting.FormSettingPresenter;
import com.callevik.android.ui.form.setting.FormSettingPresenterFactory;
import com.callevik.android.ui.form.setting.FormSettingView;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenter;
import com.callevik.android.ui.groups.ActivityGroupMemberPresenterFactory;
import com.callevik.android.ui.groups.ActivityGroupMemberView;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivityInjector;
import com.callevik.android.ui.login.signUp.RegistrationDetailsPresenter;
import com.callevik.android.ui.login.signUp.RegistrationDetailsView;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.android.ui.media.CustomGalleryActivity;
import com.callevik.android.ui.media.GalleryInFullScreenPresenter;
import com.callevik.android.ui.media.GalleryInFullScreenPresenterFactory;
import com.callevik.android.ui.payment.PaymentTermsAndConditionActivity;
import com.callevik.android.ui.poll.PollPresenter;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.poll.PollViewActivityInjector;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.profile.ProfileActivityInjector;
import com.callevik.android.ui.profile.ProfileAdditionalDetailsActivity;
import com.callevik.android.ui.profile.ProfilePresenter;
import com.callevik.android.ui.profile.ProfilePresenterInjector;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.register.RegisterActivityInjector;
import com.callevik.android.ui.register.RegisterActivityPresenter;
import com.callevik.android.ui.register.RegisterEnterpriseActivity;
import com.callevik.android.ui.reports.ReportDataActivity;
import com.callevik.android.ui.reports.ReportDataActivityInjector;
import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportView;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.ApplicationModule;
import injectors.SignUpPresenterMembersInjector;
import javax.inject.Provider;
import modules.ActivityModule;
import modules.CompositeDisposableFactory;
import modules.NavigatorFactory;
import modules.NetworkModule;
import modules.SchedulerProviderFactory;
import app.navigation.MasterPreferences;
import rx.SchedulerProvider;
import tracking.AppAnalytics;
import views.ProfileView;

/**
 * Holds the application-wide providers. Each ActivityComponentImpl built through
 * ActivityComponentBuilder reads them from here and adds its own activity-scoped bindings on top.
 */
public final class BaseComponent extends BaseHiltFragment {
    /**
     * The application-wide providers below are read through baseComponent by every activity and
     * presenter injection method.
     */
    private Provider<ObjectMapper> objectMapperProvider;

    private Provider<MasterPreferences> apiServiceProvider;

    private Provider<AnalyticsService> analyticsProvider;

    private Provider<LocationManager> locationManagerProvider;

    private Provider<com.birbit.android.jobqueue.j_2> jobManagerProvider;

    /**
     * Self reference handed to the nested builders and components, which read the application-wide
     * providers through it.
     */
    private final BaseComponent baseComponent = this;

    private final NetworkModule networkModule;

    private final ApplicationModule appModule;

    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;

        private final BaseComponent baseComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Rejects a null activity at once with NullPointerException, so the failure points at the
         * caller rather than at the later build. Calling it again replaces the earlier activity.
         */
        @Override
        public ActivityComponentBuilder b(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        /**
         * Fails with IllegalStateException when b was never called. Every call builds a new
         * ActivityComponentImpl with a fresh ActivityModule. Two calls therefore give two
         * components whose cached bindings are not shared.
         */
        @Override
        public BaseActivityContract a() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // ActivityModule is created here rather than supplied, so callers cannot replace it.
            return new ActivityComponentImpl(baseComponent, activityRetainedComponent,
                    new ActivityModule(), activity);
        }

        /**
         * Private, so builders are only made from within BaseComponent. Both references are fixed
         * for the builder's lifetime and passed unchanged to every component it builds.
         */
        private ActivityComponentBuilder(BaseComponent baseComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.baseComponent = baseComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    public static final class Builder {
        private ApplicationModule appModule;

        private NetworkModule networkModule;

        /**
         * A null module is rejected immediately with NullPointerException.
         */
        public Builder appModule(ApplicationModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * appModule is the only required module, and a missing one fails with
         * IllegalStateException. This builder has no NetworkModule setter, so the network module
         * always falls back to a default instance built here.
         */
        public BaseHiltFragment build() {
            Preconditions.checkBuilderRequirement(appModule, ApplicationModule.class);
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new BaseComponent(appModule, networkModule);
        }

        private Builder() {
        }
    }

    /**
     * Activity-level component, built once per ActivityComponentBuilder.a() call. It holds three
     * cached bindings built from ActivityModule and the activity, one member-injection method per
     * activity type and one factory method per presenter type.
     */
    private static final class ActivityComponentImpl extends BaseActivityContract {
        /**
         * Supplies the activity's Navigator (binding id 0).
         */
        private Provider<Navigator> fragmentManagerProvider;

        /**
         * Supplies the SchedulerProvider from ActivityModule (binding id 1).
         */
        private Provider<SchedulerProvider> configurationManagerProvider;

        /**
         * Supplies the value from CompositeDisposableFactory for ActivityModule (binding id 2).
         */
        private Provider<io.reactivex.disposables.CompositeDisposable> compositeDisposableProvider;

        private final ActivityComponentImpl activityComponentImpl = this;

        private final BaseComponent baseComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityModule activityModule;

        /**
         * The activity passed to ActivityComponentBuilder.b. NavigatorFactory receives it when the
         * Navigator binding is first requested.
         */
        private final Activity activity;

        // Hands out one of the activity-scoped bindings, chosen by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final BaseComponent baseComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityComponent;

            private final int id;

            SwitchingProvider(BaseComponent baseComponent,
                    ActivityRetainedComponentImpl activityRetainedComponent,
                    ActivityComponentImpl activityComponent, int id) {
                this.baseComponent = baseComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityComponent = activityComponent;
                this.id = id;
            }

            @Override
            @SuppressWarnings("unchecked")
            public T get() {
                // The id alone picks the binding, and the cast to T is unchecked. If an id is
                // paired with a field of the wrong type, the failure shows up as a
                // ClassCastException where the value is used, not here. Adding a binding means
                // adding a case here and a matching id in initialize.
                switch (id) {
                    case 0:
                        return (T) activityComponent.navigator();
                    case 1:
                        return (T) SchedulerProviderFactory.provide(activityComponent.activityModule);
                    case 2:
                        return (T) CompositeDisposableFactory.provide(activityComponent.activityModule);
                    // Any id outside 0 to 2 fails on its first get() with an AssertionError
                    // carrying the id.
                    default:
                        throw new AssertionError(id);
                }
            }
        }

        /**
         * Sets only the five members every activity here receives, in a fixed order: ObjectMapper,
         * MasterPreferences, sync provider, AnalyticsService and AppAnalytics. Activities with a
         * presenter repeat these five calls and then inject their presenter.
         */
        private CommentsActivity injectCommentsActivity(CommentsActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private PaymentTermsAndConditionActivity injectPaymentTermsAndConditionActivity(
                PaymentTermsAndConditionActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        /**
         * Builds a new presenter on every call, and the presenter itself is not cached. Its three
         * arguments come from the shared activity bindings in the fixed order Navigator,
         * SchedulerProvider, then the CompositeDisposableFactory value. The other presenter
         * factory methods below do the same with their own factories.
         */
        private ActivityChatScreenPresenter<Object> activityChatScreenPresenter() {
            return injectActivityChatScreenPresenter(ActivityChatScreenPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        /**
         * The five base members are set first, and the presenter is created and injected last.
         * Creating the presenter happens inside this call, so each injected CreatePostActivity
         * gets its own presenter instance. The other activities with a presenter follow the same
         * order.
         */
        private CreatePostActivity injectCreatePostActivity(CreatePostActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            CreatePostActivityInjector.injectPresenter(activity, createPostPresenter());
            return activity;
        }

        /**
         * Presenters get three base members, in the order MasterPreferences, ObjectMapper,
         * AnalyticsService. Unlike activities, they receive no sync provider or AppAnalytics here.
         */
        private PollPresenter<Object> injectPollPresenter(PollPresenter<Object> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private ActivityGroupMemberPresenter<ActivityGroupMemberView> activityGroupMemberPresenter() {
            return injectActivityGroupMemberPresenter(ActivityGroupMemberPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private CreatePostPresenter<CreatePostView> injectCreatePostPresenter(
                CreatePostPresenter<CreatePostView> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private PollViewActivity injectPollViewActivity(PollViewActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            PollViewActivityInjector.injectPresenter(activity, pollPresenter());
            return activity;
        }

        private AddDirectoryPresenter<AddDirectoryView> addDirectoryPresenter() {
            return injectAddDirectoryPresenter(AddDirectoryPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private CreateQuickFilterActivity injectCreateQuickFilterActivity(CreateQuickFilterActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            CreateQuickFilterActivityInjector.injectPresenter(activity, createQuickFilterPresenter());
            return activity;
        }

        private ProfileActivity injectProfileActivity(ProfileActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            ProfileActivityInjector.injectPresenter(activity, profilePresenter());
            return activity;
        }

        private CaseManagementPresenter<CaseManagementView> caseManagementPresenter() {
            return injectCaseManagementPresenter(CaseManagementPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private CreateQuickFilterPresenter<CreateQuickFilterView> injectCreateQuickFilterPresenter(
                CreateQuickFilterPresenter<CreateQuickFilterView> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private ProfileAdditionalDetailsActivity injectProfileAdditionalDetailsActivity(
                ProfileAdditionalDetailsActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private CreatePostPresenter<CreatePostView> createPostPresenter() {
            return injectCreatePostPresenter(CreatePostPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private CreateTaskActivity injectCreateTaskActivity(CreateTaskActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        /**
         * After the three base presenter members, ProfilePresenterInjector sets MasterPreferences
         * and ObjectMapper again from the same providers. These calls run last, so whatever they
         * write is what the presenter keeps.
         */
        private ProfilePresenter<ProfileView> injectProfilePresenter(ProfilePresenter<ProfileView> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            ProfilePresenterInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            ProfilePresenterInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            return presenter;
        }

        private CreateQuickFilterPresenter<CreateQuickFilterView> createQuickFilterPresenter() {
            return injectCreateQuickFilterPresenter(CreateQuickFilterPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private CustomGalleryActivity injectCustomGalleryActivity(CustomGalleryActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private RealTimeAlertsActivity injectRealTimeAlertsActivity(RealTimeAlertsActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            RealTimeAlertsActivityInjector.injectPresenter(activity, realTimeAlertsPresenter());
            return activity;
        }

        private EntityStatusPresenter<EntityStatusView> entityStatusPresenter() {
            return injectEntityStatusPresenter(EntityStatusPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private DashboardActivity injectDashboardActivity(DashboardActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private RealTimeAlertsPresenter<Object> injectRealTimeAlertsPresenter(
                RealTimeAlertsPresenter<Object> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private FormSettingPresenter<FormSettingView> formSettingPresenter() {
            return injectFormSettingPresenter(FormSettingPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private DraftedFormsListActivity injectDraftedFormsListActivity(DraftedFormsListActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private RegisterActivity injectRegisterActivity(RegisterActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            RegisterActivityInjector.injectPresenter(activity, registerActivityPresenter());
            return activity;
        }

        private ForwardPresenter<Object> forwardPresenter() {
            return injectForwardPresenter(ForwardPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private EnterCompanyActivity injectEnterCompanyActivity(EnterCompanyActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private RegisterActivityPresenter<Object> injectRegisterActivityPresenter(
                RegisterActivityPresenter<Object> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private GalleryInFullScreenPresenter<Object> galleryInFullScreenPresenter() {
            return injectGalleryInFullScreenPresenter(GalleryInFullScreenPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private EntityStatusActivity injectEntityStatusActivity(EntityStatusActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            EntityStatusActivityInjector.injectPresenter(activity, entityStatusPresenter());
            return activity;
        }

        private RegisterEnterpriseActivity injectRegisterEnterpriseActivity(RegisterEnterpriseActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private GroupGridViewActivityPresenter<Object> groupGridViewActivityPresenter() {
            return injectGroupGridViewActivityPresenter(GroupGridViewActivityPresenterFactory.newInstance(
                    fragmentManagerProvider.get(), configurationManagerProvider.get(),
                    compositeDisposableProvider.get()));
        }

        private EntityStatusPresenter<EntityStatusView> injectEntityStatusPresenter(
                EntityStatusPresenter<EntityStatusView> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private RegistrationDetailsActivity injectRegistrationDetailsActivity(RegistrationDetailsActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            RegistrationDetailsActivityInjector.injectPresenter(activity, registrationDetailsPresenter());
            return activity;
        }

        /**
         * The factory is called anew on each call, with no caching here. The single shared
         * Navigator comes only from fragmentManagerProvider (id 0), which wraps this call in
         * DoubleCheck. Code that needs the shared instance should go through that provider rather
         * than call this method directly.
         */
        private Navigator navigator() {
            return NavigatorFactory.provide(activityModule, activity);
        }

        private ExpiryDetailsActivity injectExpiryDetailsActivity(ExpiryDetailsActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private RegistrationDetailsPresenter<RegistrationDetailsView> injectRegistrationDetailsPresenter(
                RegistrationDetailsPresenter<RegistrationDetailsView> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            // SignUpPresenterMembersInjector follows the same pattern as the profile presenter. It
            // runs after the base presenter injection and takes MasterPreferences and ObjectMapper
            // from the same providers, so its writes are the final ones.
            SignUpPresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            SignUpPresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            return presenter;
        }

        private void initialize(ActivityModule activityModule, Activity activity) {
            // Each binding is wrapped in DoubleCheck, so the first get() creates the object and
            // every later get() on this component returns that same instance. All presenters built
            // by one ActivityComponentImpl therefore share one Navigator, one SchedulerProvider
            // and one value from CompositeDisposableFactory. The ids 0, 1 and 2 must match the
            // cases in SwitchingProvider.get. This method has to run before any presenter or
            // injection method here, because the three provider fields stay null until it does.
            this.fragmentManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(baseComponent,
                    activityRetainedComponent, activityComponentImpl, 0));
            this.configurationManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(baseComponent,
                    activityRetainedComponent, activityComponentImpl, 1));
            this.compositeDisposableProvider = DoubleCheck.provider(new SwitchingProvider<>(baseComponent,
                    activityRetainedComponent, activityComponentImpl, 2));
        }

        private FailedFormSubmissionsListActivity injectFailedFormSubmissionsListActivity(
                FailedFormSubmissionsListActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private ReportDataActivity injectReportDataActivity(ReportDataActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            ReportDataActivityInjector.injectPresenter(activity, reportPresenter());
            return activity;
        }

        private ADFSWebviewActivity injectADFSWebviewActivity(ADFSWebviewActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private FeedAndPostActivity injectFeedAndPostActivity(FeedAndPostActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private ReportPresenter<ReportView> injectReportPresenter(ReportPresenter<ReportView> presenter) {
            BasePresenterMembersInjector.injectMasterPreferences(presenter, baseComponent.apiServiceProvider.get());
            BasePresenterMembersInjector.injectObjectMapper(presenter, baseComponent.objectMapperProvider.get());
            BasePresenterMembersInjector.injectAnalyticsService(presenter, baseComponent.analyticsProvider.get());
            return presenter;
        }

        private AboutUsActivity injectAboutUsActivity(AboutUsActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }

        private FingerprintLoginActivity injectFingerprintLoginActivity(FingerprintLoginActivity activity) {
            BaseActivityMembersInjector.injectObjectMapper(activity, baseComponent.objectMapperProvider.get());
            BaseActivityMembersInjector.injectMasterPreferences(activity, baseComponent.apiServiceProvider.get());
            BaseActivityMembersInjector.injectSyncProvider(activity, baseComponent.connectivityProvider.get());
            BaseActivityMembersInjector.injectAnalyticsService(activity, baseComponent.analyticsProvider.get());
            BaseActivityMembersInjector.injectAppAnalytics(activity, baseComponent.helpersProvider.get());
            return activity;
        }
    }
}
