// Members of BaseComponent.java whose classes are not in the build yet; they move back
// into it as those come in (see the README).
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(self);
  }


  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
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
      com.callevik.android.services.SPGCMListenerServiceFields.setObjectMapper(instance, applicationComponent.objectMapperProvider.get());
      com.callevik.android.services.SPGCMListenerServiceFields.setSessionManager(instance, applicationComponent.apiServiceProvider.get());
      return instance;
    }

    @Override
    public void inject(SPGCMListenerService spgcmListenerService) {
      injectSPGCMListenerService(spgcmListenerService);
    }
  }

import com.callevik.android.services.SPGCMListenerService;
