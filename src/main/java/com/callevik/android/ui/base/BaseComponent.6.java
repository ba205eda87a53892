package com.callevik.android.ui.base;
import android.location.LocationManager;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.adapters.AdapterFragment;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageFragment;
import com.callevik.android.ui.UsersAndGroupList.UsersAndGroupListFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragmentMembersInjector;
import com.callevik.android.ui.caseManagement.caseView.CaseViewPresenter;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListFragmentMembersInjector;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatPresenterMembersInjector;
import com.callevik.android.ui.chat.ChatSearchResultFragment;
import com.callevik.android.ui.chat.ChatSearchResultFragmentMembersInjector;
import com.callevik.android.ui.chat.ChatSearchResultPresenter;
import com.callevik.android.ui.chat.HorizontalChatListFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragmentPresenter;
import com.callevik.android.ui.chat.HorizontalChatListFragmentInjector;
import com.callevik.android.ui.chat.ChatView2;
import com.callevik.android.ui.comments.CommentSearchResultFragment;
import com.callevik.android.ui.comments.CommentSearchResultFragmentMembersInjector;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragmentMembersInjector;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListPresenter;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersFragment;
import com.callevik.android.ui.groups.AllGroupMembersFragmentMembersInjector;
import com.callevik.android.ui.groups.AllGroupMembersFragmentPresenter;
import com.callevik.android.ui.groups.AllGroupMembersView;
import com.callevik.android.ui.groups.GroupListPresenter;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.adfs.ADFSWebviewPresenter;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragmentMembersInjector;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenPresenter;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;
import com.callevik.android.ui.main.task.MasterCardFragment;
import com.callevik.android.ui.main.task.MasterCardFragmentMembersInjector;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;
import com.callevik.android.ui.search.AllDataPresenter;
import com.callevik.android.ui.search.SearchResultsView;
import com.callevik.android.ui.search.SubmissionSearchResultPresenter;
import com.callevik.android.ui.search.SubmissionSearchResultPresenterFactory;

import io.reactivex.disposables.CompositeDisposable;

public final class BaseComponent extends BaseHiltFragment {
  /**
   * Despite its name, this provider supplies MasterPreferences. Every preferences injection in
   * this file reads from it.
   */
  private inject.DaggerProvider<app.navigation.MasterPreferences> apiServiceProvider;

  private inject.DaggerProvider<LocationManager> locationManagerProvider;

  private inject.DaggerProvider<JobManager> jobManagerProvider;

  private inject.DaggerProvider<JobManager> jobQueueProvider;

  private final BaseComponent self = this;

  private final di.NetworkModule appModule;

  /**
   * Hands out child builders tied to this component. Each build() call creates a new
   * ActivityRetainedComponentImpl, and all of them share the same parent.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements builders.ActivityRetainedComponentBuilder {
    private final BaseComponent component;

    @Override
    public HiltActivityBase build() {
      // A new instance is returned on every call, not one that is cached.
      return new ActivityRetainedComponentImpl(component);
    }

    private ActivityRetainedComponentBuilderImpl(BaseComponent componentParam) {
      component = componentParam;
    }
  }

  /**
   * The only way to get a BaseComponent. The application module must be set before build() is
   * called.
   */
  public static final class Builder {
    private context.ApplicationModule applicationModule;

    private di.NetworkModule networkModule;

    public Builder applicationModule(context.ApplicationModule applicationModuleParam) {
      // Null is rejected right when it is passed in, not later in build(). The method returns this
      // so the calls can be chained.
      applicationModule = dagger.internal.Preconditions.checkNotNull(applicationModuleParam);
      return this;
    }

    /**
     * The returned object is typed as BaseHiltFragment, not BaseComponent.
     */
    public BaseHiltFragment build() {
      // The application module is the one required input: build() fails here if
      // applicationModule(...) was never called, before any component is created.
      dagger.internal.Preconditions.checkBuilderRequirement(applicationModule, context.ApplicationModule.class);
      // The network module has no setter on this builder, so build() always creates a fresh
      // NetworkModule and every component gets one.
      if (networkModule == null) {
        networkModule = new di.NetworkModule();
      }
      return new BaseComponent(applicationModule, networkModule);
    }

    /**
     * Private, so a builder can only be made from inside this class.
     */
    private Builder() {}
  }

  /**
   * Per-fragment scope. Shared objects are read through the enclosing component, and
   * activity-level ones through activityComponentImpl. The three providers declared here are used
   * when a presenter is built from this scope.
   */
  private static final class FragmentComponentImpl extends BaseFragmentContract {
    /**
     * Supplies the view argument when a presenter is built in this fragment scope, as in
     * signUpDetailsPresenter().
     */
    private inject.DaggerProvider<BasePresenterView> basePresenterViewProvider;

    private inject.DaggerProvider<rx.SchedulerProvider> apiProvider;

    private inject.DaggerProvider<CompositeDisposable> disposablesProvider;

    private final BaseComponent component;

    private final ActivityComponentImpl activityComponentImpl;

    private final di.FragmentModule fragmentModule;

    /**
     * Sets up a web-view login presenter: first the base presenter fields, then the login base
     * class fields. The presenter passed in is returned, so the call can be wrapped around a
     * factory.
     */
    private ADFSWebviewPresenter<Object> injectADFSWebviewPresenter(ADFSWebviewPresenter<Object> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      // The login base class has its own preferences and object-mapper fields, apart from the base
      // presenter's. Both sets must be assigned, from the same providers.
      loginbase.BaseLoginPresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      loginbase.BaseLoginPresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      return presenter;
    }

    /**
     * The same five base-fragment fields (object mapper, preferences, chat manager, app manager,
     * fragment helper) are set for every fragment in this class. A fragment with its own presenter
     * gets it only after these.
     */
    private GalleryAudioMediaFragment injectGalleryAudioMediaFragment(GalleryAudioMediaFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    /**
     * The presenter is built from this fragment component's own view, scheduler and disposable
     * providers, and only then are its fields injected. Constructor arguments therefore come first
     * and field injection second.
     */
    private SignUpDetailsPresenter<app.signup.SignUpView> signUpDetailsPresenter() {
      return injectSignUpDetailsPresenter(app.signup.SignUpDetailsPresenterFactory.newInstance(basePresenterViewProvider.get(), apiProvider.get(), disposablesProvider.get()));
    }

    /**
     * The base presenter fields are set first, then the chat presenter fields: message helper,
     * preferences and chat manager.
     */
    private AllDataPresenter<SearchResultsView> injectAllDataPresenter(AllDataPresenter<SearchResultsView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      // A new ChatMessageHelper is made on every injection, so no two presenters share a helper
      // instance.
      ChatPresenterMembersInjector.injectChatMessageHelper(presenter, new chathelper.ChatMessageHelper());
      // The chat layer has its own preferences field, apart from the one set by the base presenter
      // injector. Both are set from the same provider, and skipping either leaves one of them
      // unset.
      ChatPresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      ChatPresenterMembersInjector.injectChatManager(presenter, (chatdata.ChatManager) component.chatManagerProvider.get());
      return presenter;
    }

    private GalleryDocMediaFragment injectGalleryDocMediaFragment(GalleryDocMediaFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    private SubmissionSearchResultPresenter<SearchResultsView> submissionSearchResultPresenter() {
      return injectSubmissionSearchResultPresenter(SubmissionSearchResultPresenterFactory.newInstance((BasePresenterView) activityComponentImpl.navigatorProvider.get(), (rx.SchedulerProvider) activityComponentImpl.eventBusProvider.get(),
          (CompositeDisposable) activityComponentImpl.disposablesProvider.get()));
    }

    /**
     * The base-fragment fields are set first, and then a presenter built for this one injection.
     */
    private AllGroupMembersFragment injectAllGroupMembersFragment(AllGroupMembersFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      // allGroupMembersFragmentPresenter() is called on each injection, so a second injection of
      // the same fragment replaces the presenter with another one.
      AllGroupMembersFragmentMembersInjector.injectPresenter(fragment, allGroupMembersFragmentPresenter());
      return fragment;
    }

    private GalleryImageMediaFragment injectGalleryImageMediaFragment(GalleryImageMediaFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    /**
     * Only the three base presenter fields are set here: preferences, object mapper and app
     * manager.
     */
    private AllGroupMembersFragmentPresenter<AllGroupMembersView> injectAllGroupMembersFragmentPresenter(AllGroupMembersFragmentPresenter<AllGroupMembersView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      return presenter;
    }

    private GalleryVideoMediaFragment injectGalleryVideoMediaFragment(GalleryVideoMediaFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    /**
     * Takes the five base fields and then two presenters, because this fragment goes through both
     * the chat-list injector and its own one.
     */
    private AssignedTaskListFragment injectAssignedTaskListFragment(AssignedTaskListFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      // The chat-list presenter field is set before the fragment's own task-list presenter, so the
      // fragment ends up with two presenter fields. Each comes from its own factory call, and
      // removing either call leaves that field unset.
      ChatListFragmentMembersInjector.injectChatListPresenter(fragment, chatListPresenter());
      AssignedTaskListFragmentMembersInjector.injectAssignedTaskListPresenter(fragment, assignedTaskListPresenter());
      return fragment;
    }

    private GroupGridViewFragment injectGroupGridViewFragment(GroupGridViewFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      gridview.GroupGridViewFragmentMembersInjector.injectPresenter(fragment, groupGridViewFragmentPresenter());
      return fragment;
    }

    /**
     * Uses the same base-then-chat field sequence as the other chat-style presenters.
     */
    private AssignedTaskListPresenter injectAssignedTaskListPresenter(AssignedTaskListPresenter presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      ChatPresenterMembersInjector.injectChatMessageHelper(presenter, new chathelper.ChatMessageHelper());
      ChatPresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      ChatPresenterMembersInjector.injectChatManager(presenter, (chatdata.ChatManager) component.chatManagerProvider.get());
      return presenter;
    }

    private GroupGridViewFragmentPresenter<gridview.GroupGridView> injectGroupGridViewFragmentPresenter(GroupGridViewFragmentPresenter<gridview.GroupGridView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      return presenter;
    }

    private AdapterFragment injectAdapterFragment(AdapterFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    private GroupListPresenter<Object> injectGroupListPresenter(GroupListPresenter<Object> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      return presenter;
    }

    private CaseViewFragment injectCaseViewFragment(CaseViewFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      CaseViewFragmentMembersInjector.injectPresenter(fragment, caseViewPresenter());
      return fragment;
    }

    private UsersAndGroupListFragment injectUsersAndGroupListFragment(UsersAndGroupListFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    private CaseViewPresenter<app.casemanagement.CaseViewMvpView> injectCaseViewPresenter(CaseViewPresenter<app.casemanagement.CaseViewMvpView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      return presenter;
    }

    private HorizontalChatListFragment injectHorizontalChatListFragment(HorizontalChatListFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      // This fragment takes its chat-list presenter through HorizontalChatListFragmentInjector,
      // not ChatListFragmentMembersInjector. Calling chatListPresenter() here builds a separate
      // presenter for this injection.
      HorizontalChatListFragmentInjector.injectChatListPresenter(fragment, chatListPresenter());
      return fragment;
    }

    private ChatListFragment injectChatListFragment(ChatListFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      ChatListFragmentMembersInjector.injectChatListPresenter(fragment, chatListPresenter());
      return fragment;
    }

    private InitializingScreenFragment injectInitializingScreenFragment(InitializingScreenFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      InitializingScreenFragmentMembersInjector.injectPresenter(fragment, initializingScreenPresenter());
      return fragment;
    }

    /**
     * Uses the same base-then-chat sequence as the other chat-style presenters. The helper is new
     * on each call and the rest comes from the component's providers.
     */
    private ChatListPresenter<ChatView2> injectChatListPresenter(ChatListPresenter<ChatView2> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      ChatPresenterMembersInjector.injectChatMessageHelper(presenter, new chathelper.ChatMessageHelper());
      ChatPresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      ChatPresenterMembersInjector.injectChatManager(presenter, (chatdata.ChatManager) component.chatManagerProvider.get());
      return presenter;
    }

    private InitializingScreenPresenter<app.login.initializing.InitializingScreenView> injectInitializingScreenPresenter(InitializingScreenPresenter<app.login.initializing.InitializingScreenView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      // Like the web-view presenter, the base presenter fields are set first and then the login
      // base class fields, from the same providers.
      loginbase.BaseLoginPresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      loginbase.BaseLoginPresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      return presenter;
    }

    private ChatSearchResultFragment injectChatSearchResultFragment(ChatSearchResultFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      // This fragment is passed to the chat-list injector as well as its own one, so it needs both
      // a chat-list presenter and a search-result presenter. The chat-list one is set first.
      ChatListFragmentMembersInjector.injectChatListPresenter(fragment, chatListPresenter());
      ChatSearchResultFragmentMembersInjector.injectPresenter(fragment, chatSearchResultPresenter());
      return fragment;
    }

    private LoginSuccessfulFragment injectLoginSuccessfulFragment(LoginSuccessfulFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    /**
     * Uses the same base-then-chat field sequence as the chat-list presenter.
     */
    private ChatSearchResultPresenter<SearchResultsView> injectChatSearchResultPresenter(ChatSearchResultPresenter<SearchResultsView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      ChatPresenterMembersInjector.injectChatMessageHelper(presenter, new chathelper.ChatMessageHelper());
      ChatPresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      ChatPresenterMembersInjector.injectChatManager(presenter, (chatdata.ChatManager) component.chatManagerProvider.get());
      return presenter;
    }

    private MasterCardFragment injectMasterCardFragment(MasterCardFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      MasterCardFragmentMembersInjector.injectPresenter(fragment, masterCardFragmentPresenter());
      return fragment;
    }

    private ChooseLanguageFragment injectChooseLanguageFragment(ChooseLanguageFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      return fragment;
    }

    private MasterCardFragmentPresenter<mastercard.MasterCardView> injectMasterCardFragmentPresenter(MasterCardFragmentPresenter<mastercard.MasterCardView> presenter) {
      BasePresenterMembersInjector.injectPreferences(presenter, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BasePresenterMembersInjector.injectObjectMapper(presenter, (ObjectMapper) component.objectMapperProvider.get());
      BasePresenterMembersInjector.injectAppManager(presenter, (app.AppManager) component.appManagerProvider.get());
      return presenter;
    }

    private CommentSearchResultFragment injectCommentSearchResultFragment(CommentSearchResultFragment fragment) {
      BaseFragmentMembersInjector.injectObjectMapper(fragment, (ObjectMapper) component.objectMapperProvider.get());
      BaseFragmentMembersInjector.injectPreferences(fragment, (app.navigation.MasterPreferences) component.apiServiceProvider.get());
      BaseFragmentMembersInjector.injectChatManager(fragment, (chatdata.ChatManager) component.chatManagerProvider.get());
      BaseFragmentMembersInjector.injectAppManager(fragment, (app.AppManager) component.appManagerProvider.get());
      BaseFragmentMembersInjector.injectFragmentHelper(fragment, (uihelper.FragmentHelper) component.fragmentHelperProvider.get());
      // As with the chat search fragment, the chat-list presenter is set before the comment search
      // presenter, and both calls are needed.
      ChatListFragmentMembersInjector.injectChatListPresenter(fragment, chatListPresenter());
      CommentSearchResultFragmentMembersInjector.injectPresenter(fragment, commentSearchResultPresenter());
      return fragment;
    }
  }
}
