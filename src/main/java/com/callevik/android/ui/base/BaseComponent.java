package com.callevik.android.ui.base;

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
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.services.SPGCMListenerService_MembersInjector;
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
import com.callevik.android.ui.login.LoginPresenterFactory_Factory;
import com.callevik.android.ui.login.LoginView;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.GalleryInFullScreenPresenter;
import com.callevik.android.ui.media.GalleryPresenterInjector;
import com.callevik.android.ui.media.ImageAnnotationActivity;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.migration.MigrationPresenter;
import com.callevik.android.ui.migration.MigrationPresenterFactory_Factory;
import com.callevik.android.ui.migration.MigrationView;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.profile.UserProfileActivityMembersInjector;
import com.callevik.android.ui.profile.UserProfilePresenter;
import com.callevik.android.ui.profile.UserProfileView;

import config.ConfigurationManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import data.AppComponent;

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

// Dagger builders and injectors that wire activities, services and presenters to the
// application graph, plus the provider fields and the factory methods they depend on.
public final class BaseComponent extends BaseHiltFragment {
  private javax.inject.Provider<ObjectMapper> objectMapperProvider;

  private javax.inject.Provider<MasterPreferences> apiServiceProvider;

  /**
   * Holds the AppComponent built by provideDatabase at index 0. Presenters receive it through
   * injectEventBus, and activities receive it through setAppComponent.
   */
  private javax.inject.Provider<AppComponent> analyticsProvider;

  private javax.inject.Provider<LocationManager> locationManagerProvider;

  /**
   * The three JobManager fields are separate bindings at indices 4, 5 and 6, one per queue module.
   * Each is memoized on its own, so the application receives three distinct managers.
   */
  private javax.inject.Provider<JobManager> jobManagerProvider;

  private javax.inject.Provider<JobManager> jobQueueProvider;

  private javax.inject.Provider<JobManager> jobQueueProvider3;

  /**
   * Holds the ConfigurationManager from provideEventBus at index 7. Activities receive it as the
   * analytics tracker, and the group member presenter receives it as its member helper.
   */
  private javax.inject.Provider<ConfigurationManager> eventBusProvider;

  /**
   * Holds the AnalyticsProvider from provideConnectivity at index 8, which is built from the
   * shared MasterPreferences.
   */
  private javax.inject.Provider<AnalyticsProvider> connectivityProvider;

  private final NetworkModule appModule;

  private final dagger.hilt.android.internal.modules.ApplicationContextModule appModule2;

  /**
   * Handed to each SwitchingProvider so its get() can read this component's modules and other
   * provider fields.
   */
  private final BaseComponent self = this;

  private LocationManager provideLocationManager() {
    return LocationModule_ProvideLocationManagerFactory.provideLocationManager(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private JobManager provideFirstJobQueue() {
    return FirstJobQueueModule_ProvideNetworkQueueFactory.provideNetworkQueue(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private JobManager provideSecondJobQueue() {
    return SecondJobQueueModule_ProvideNetworkQueueFactory.provideNetworkQueue(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private JobManager provideThirdJobQueue() {
    return ThirdJobQueueModule_ProvideNetworkQueueFactory.provideNetworkQueue(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  /**
   * Every provider field must be assigned before any get() runs. provideDatabase reads
   * objectMapperProvider and apiServiceProvider, and provideConnectivity reads apiServiceProvider.
   * DoubleCheck memoizes each binding, so each one is built at most once per BaseComponent and
   * every consumer gets the same instance.
   */
  private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam, final NetworkModule appModule3) {
    this.objectMapperProvider = DoubleCheck.provider(new SwitchingProvider<ObjectMapper>(self, 1));
    this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<MasterPreferences>(self, 2));
    this.analyticsProvider = DoubleCheck.provider(new SwitchingProvider<AppComponent>(self, 0));
    this.locationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(self, 3));
    this.jobManagerProvider = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 4));
    this.jobQueueProvider = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 5));
    this.jobQueueProvider3 = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 6));
    this.eventBusProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurationManager>(self, 7));
    this.connectivityProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsProvider>(self, 8));
  }

  /**
   * Memoized bindings resolve to the same instances every other injector here uses. The cache and
   * the Firebase analytics instance are not wrapped in DoubleCheck, so each call goes back to its
   * factory.
   */
  private ApplicationFile injectApplicationFile(ApplicationFile instance) {
    ApplicationFileInjector.injectAppComponent(instance, analyticsProvider.get());
    ApplicationFileInjector.injectPreferences(instance, apiServiceProvider.get());
    ApplicationFileInjector.injectObjectMapper(instance, objectMapperProvider.get());
    // Not memoized at this level. Whether repeated calls share one map depends on
    // CacheModule_GetCacheFactory.
    ApplicationFileInjector.injectCache(instance, provideCache());
    ApplicationFileInjector.injectLocationManager(instance, locationManagerProvider.get());
    ApplicationFileInjector.injectFirebaseAnalytics(instance, provideFirebaseAnalytics());
    ApplicationFileInjector.injectJobManager(instance, jobManagerProvider.get());
    ApplicationFileInjector.injectJobQueue(instance, jobQueueProvider.get());
    ApplicationFileInjector.injectJobQueueTertiary(instance, jobQueueProvider3.get());
    ApplicationFileInjector.injectConfigurationManager(instance, eventBusProvider.get());
    return instance;
  }

  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder a() {
    return new ServiceComponentBuilder(self);
  }

  @Override
  public void onApplicationFileReady(ApplicationFile application) {
    injectApplicationFile(application);
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder c() {
    return new SubcomponentBuilder(self);
  }

  // Creates each application-wide binding on demand, selected by its index.
  private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
    private final BaseComponent applicationComponent;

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
      // Each index must match the one its field is created with in initialize, for example 0 for
      // the AppComponent from provideDatabase and 7 for the ConfigurationManager from
      // provideEventBus. A mismatch passes compilation because of the unchecked cast and only
      // fails as a ClassCastException at the injection site.
      switch (providerId) {
        case 0: {
          return (T) applicationComponent.provideDatabase();
        }

        case 1: {
          return (T) ObjectMapperModule_ProvideObjectMapperFactory.provideObjectMapper(applicationComponent.appModule);
        }

        case 2: {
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
          return (T) applicationComponent.provideEventBus();
        }

        case 8: {
          return (T) applicationComponent.provideConnectivity();
        }

        // Any index outside 0 to 8 fails here on the first get(), not when the provider is built.
        default: {
          throw new AssertionError(providerId);
        }
      }
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

    private NetworkModule appModule2;

    private Builder() {
    }

    /**
     * Required before build(). A null argument throws NullPointerException here instead of failing
     * later inside a factory.
     */
    public Builder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public BaseHiltFragment build() {
      // Throws if appModule was never set.
      Preconditions.checkBuilderRequirement(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // No setter assigns appModule2 in this builder, so build creates a new NetworkModule here.
      if (appModule2 == null) {
        this.appModule2 = new NetworkModule();
      }
      return new BaseComponent(appModule, appModule2);
    }
  }

  /**
   * Depends on the object mapper and the preferences bindings. Both are memoized, so the database
   * binding shares them with everything else in this component.
   */
  private AppComponent provideDatabase() {
    return DatabaseModule_ProvideDatabaseFactory.provideDatabase(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2), objectMapperProvider.get(), apiServiceProvider.get());
  }

  private FirebaseAnalytics provideFirebaseAnalytics() {
    return FirebaseModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private HashMap provideCache() {
    return CacheModule_GetCacheFactory.getCache(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private MasterPreferences providePreferences() {
    return PreferencesModule_ProvidePreferencesManagerFactory.providePreferencesManager(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private ConfigurationManager provideEventBus() {
    return EventBusModule_ProvideEventBusFactory.provideEventBus(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule2));
  }

  private AnalyticsProvider provideConnectivity() {
    // Uses the shared preferences instance directly instead of a value derived from appModule2,
    // unlike the other provide methods.
    return ConnectivityModule_ProvideConnectivityRecieverFactory.provideConnectivityReciever(appModule, apiServiceProvider.get());
  }

  /**
   * The field names are crossed relative to the builder: the field appModule holds the
   * NetworkModule and appModule2 holds the dagger.hilt.android.internal.modules.ApplicationContextModule passed to Builder.appModule. Every provide
   * method relies on that pairing, so swapping the two assignments would hand each factory the
   * wrong module.
   */
  private BaseComponent(dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam, NetworkModule appModule3) {
    this.appModule = appModule3;
    this.appModule2 = appModuleParam;
    initialize(appModuleParam, appModule3);
  }

  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder b(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseFragmentContract a() {
      // Throws if b was not called with a fragment before a.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each fragment component gets its own FragmentModule and shares the activity and retained
      // components it was built from.
      return new FragmentComponentImpl(applicationComponent, activityRetainedComponentImpl, activityComponentImpl, new FragmentModule(), fragment);
    }
  }

  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle lifecycle;

    private ViewModelComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder b(SavedStateHandle lifecycle) {
      this.lifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    @Override
    public BaseHiltReceiver a() {
      // Throws if no SavedStateHandle was supplied through b first.
      Preconditions.checkBuilderRequirement(lifecycle, SavedStateHandle.class);
      return new ViewModelComponentImpl(applicationComponent, activityRetainedComponentImpl, lifecycle);
    }
  }

  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder b(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseActivityContract a() {
      // Throws if b was not called with an activity before a.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new ActivityModule is created for each activity component. Memoized providers inside it
      // therefore live only as long as that activity component.
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponentImpl, new ActivityModule(), activity);
    }
  }

  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final BaseComponent applicationComponent;

    private Service service;

    private ServiceComponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ServiceComponentBuilder b(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BaseService a() {
      // Throws if b was not called with a service first.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new SPGCMListenerServiceInjector(applicationComponent, service);
    }
  }

  private static final class SPGCMListenerServiceInjector extends BaseService {
    private final BaseComponent applicationComponent;

    private final SPGCMListenerServiceInjector self = this;

    private SPGCMListenerServiceInjector(BaseComponent applicationComponent, Service service) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * The listener service receives the same ObjectMapper and MasterPreferences instances as the
     * activities, because both come from the application-level memoized providers.
     */
    private SPGCMListenerService injectSPGCMListenerService(SPGCMListenerService instance) {
      SPGCMListenerService_MembersInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      SPGCMListenerService_MembersInjector.injectSessionManager(instance, applicationComponent.apiServiceProvider.get());
      return instance;
    }

    @Override
    public void inject(SPGCMListenerService spgcmListenerService) {
      injectSPGCMListenerService(spgcmListenerService);
    }
  }

  private static final class SubcomponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final BaseComponent applicationComponent;

    private SubcomponentBuilder(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public HiltActivityBase a() {
      return new ActivityRetainedComponentImpl(applicationComponent);
    }
  }

  private static final class ActivityComponentImpl extends BaseActivityContract {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private final ActivityModule activityModule;

    private final Activity activity;

    private javax.inject.Provider<ToastPresenterView> navigatorProvider;

    private javax.inject.Provider<SchedulerProvider> eventBusProvider;

    private javax.inject.Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

    /**
     * Gets the three presenter members shared by all presenters, plus the ConfigurationManager as
     * its member helper.
     */
    private ActivityGroupMemberPresenter<ActivityGroupMemberView> injectActivityGroupMemberPresenter(
        ActivityGroupMemberPresenter<ActivityGroupMemberView> instance) {
      PresenterInjector.injectPreferences(instance, applicationComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, applicationComponent.analyticsProvider.get());
      ActivityGroupMemberPresenterInjector.injectMemberHelper(instance, applicationComponent.eventBusProvider.get());
      return instance;
    }

    private SubmitFormPresenter<FormView2> injectSubmitFormPresenter(
        SubmitFormPresenter<FormView2> instance) {
      PresenterInjector.injectPreferences(instance, applicationComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, applicationComponent.analyticsProvider.get());
      return instance;
    }

    private UserProfilePresenter<UserProfileView> injectUserProfilePresenter(
        UserProfilePresenter<UserProfileView> instance) {
      PresenterInjector.injectPreferences(instance, applicationComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, applicationComponent.analyticsProvider.get());
      return instance;
    }

    private GroupGridViewActivityPresenter<Object> injectGroupGridViewActivityPresenter(
        GroupGridViewActivityPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, applicationComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, applicationComponent.analyticsProvider.get());
      return instance;
    }

    private GalleryInFullScreenPresenter<Object> injectGalleryInFullScreenPresenter(
        GalleryInFullScreenPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, applicationComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, applicationComponent.analyticsProvider.get());
      return instance;
    }

    private ForwardPresenter<Object> injectForwardPresenter(ForwardPresenter<Object> instance) {
      PresenterInjector.injectPreferences(instance, applicationComponent.apiServiceProvider.get());
      PresenterInjector.injectObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      PresenterInjector.injectEventBus(instance, applicationComponent.analyticsProvider.get());
      return instance;
    }

    /**
     * Not memoized, so each call builds and injects a new presenter from the three activity-level
     * providers.
     */
    private LoginPresenter<LoginView> provideLoginPresenter() {
      return injectLoginPresenter(LoginPresenterFactory_Factory.createPresenter(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private MigrationPresenter<MigrationView> provideMigrationPresenter() {
      return injectMigrationPresenter(MigrationPresenterFactory_Factory.createPresenter(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    private MyCreatedTaskPresenter<MyCreatedTaskView> provideMyCreatedTaskPresenter() {
      return injectMyCreatedTaskPresenter(MyCreatedTaskPresenterFactory_Factory.createPresenter(navigatorProvider.get(), eventBusProvider.get(), disposablesProvider.get()));
    }

    /**
     * Every activity injector sets the same five base members: object mapper, MasterPreferences as
     * session manager, ConfigurationManager as analytics tracker, the AppComponent from
     * provideDatabase, and the AnalyticsProvider.
     */
    private ActivityContactsList injectActivityContactsList(ActivityContactsList instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private ViewSharedContactActivity injectViewSharedContactActivity(
        ViewSharedContactActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityForm injectActivityForm(ActivityForm instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private SubmitFormActivity injectSubmitFormActivity(SubmitFormActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      // The presenter is injected after the base members, and a new presenter is built for each
      // injected activity.
      SubmitFormPresenterBinder.injectPresenter(instance, provideSubmitFormPresenter());
      return instance;
    }

    private ActivityForwardMessage injectActivityForwardMessage(ActivityForwardMessage instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityCreateGroup injectActivityCreateGroup(ActivityCreateGroup instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityCreateForm injectActivityCreateForm(ActivityCreateForm instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private ActivityCreateDirectory injectActivityCreateDirectory(ActivityCreateDirectory instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private UserProfileActivity injectUserProfileActivity(UserProfileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      // A new UserProfilePresenter is created on each injection, so two injections of the same
      // activity object replace its presenter.
      UserProfileActivityMembersInjector.injectPresenter(instance, provideUserProfilePresenter());
      return instance;
    }

    private ActivityCreateGroupAddMember injectActivityCreateGroupAddMember(
        ActivityCreateGroupAddMember instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private GroupGridViewActivity injectGroupGridViewActivity(GroupGridViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      // The presenter is set after the shared base members, as in the other activities that carry
      // one.
      GroupGridViewActivityMembersInjector.injectPresenter(instance, getGroupGridViewActivityPresenter());
      return instance;
    }

    private ActivityGroupMemberToAddList injectActivityGroupMemberToAddList(
        ActivityGroupMemberToAddList instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private GalleryInFullScreenActivity injectGalleryInFullScreenActivity(
        GalleryInFullScreenActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      GalleryPresenterInjector.injectPresenter(instance, getGalleryInFullScreenPresenter());
      return instance;
    }

    private ImageSelectionActivity injectImageSelectionActivity(ImageSelectionActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private ImageAnnotationActivity injectImageAnnotationActivity(
        ImageAnnotationActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private TileActivity injectTileActivity(TileActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private GalleryActivity injectGalleryActivity(GalleryActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }

    private HTMLViewActivity injectHTMLViewActivity(HTMLViewActivity instance) {
      BaseActivityInjector.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      BaseActivityInjector.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      BaseActivityInjector.setAnalyticsTracker(instance, applicationComponent.eventBusProvider.get());
      BaseActivityInjector.setAppComponent(instance, applicationComponent.analyticsProvider.get());
      BaseActivityInjector.setAnalyticsProvider(instance, applicationComponent.connectivityProvider.get());
      return instance;
    }
  }

  private static final class ViewModelComponentImpl extends BaseHiltReceiver {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private ViewModelComponentImpl(BaseComponent applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> a() {
      // No view model factories are bound, so any lookup by key in this map finds nothing.
      return Collections.<String, javax.inject.Provider<ViewModel>>emptyMap();
    }
  }

  private static final class ActivityRetainedComponentImpl extends HiltActivityBase {
    private final BaseComponent applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private javax.inject.Provider activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(BaseComponent applicationComponent) {
      this.applicationComponent = applicationComponent;

      initialize();

    }

    private void initialize() {
      // Memoized, so every call to a() on this retained component returns the same lifecycle
      // object.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<>(applicationComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder b() {
      return new ActivityComponentBuilder(applicationComponent, activityRetainedComponentImpl);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle a() {
      // This cast is unchecked because the provider field is raw. It holds only while the provider
      // at index 0 returns this type.
      return (dagger.hilt.android.ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    private static final class ActivityRetainedLifecycleProvider<T> implements javax.inject.Provider<T> {
      private final BaseComponent applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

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
        // Only index 0 is defined. Any other index fails on get().
        if (providerId != 0) {
          throw new AssertionError(providerId);
        }
        return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }
}
