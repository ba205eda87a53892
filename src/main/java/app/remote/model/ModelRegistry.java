/*
 * Maps each remote model class to the provider that creates it, built once from a set of
 * registrations.
 */
package app.remote.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModelRegistry {


    /**
     * Registration class for a remote model.
     */
    public static class Registration {

        private final com.google.firebase.inject.Provider factory;
        private final Class modelClass;

        public <RemoteT extends RemoteModel> Registration(Class<RemoteT> modelClass, com.google.firebase.inject.Provider<Object> factory) {
            this.factory = factory;
            this.modelClass = modelClass;
        }


        final com.google.firebase.inject.Provider getFactory() {
            return factory;
        }

        final Class getModelClass() {
            return modelClass;
        }
    }


    /**
     * Keyed by model class. If two registrations share a class, the one iterated last overwrites
     * the other, and the Set's iteration order decides which.
     */
    private final Map factories = new HashMap();

    public ModelRegistry(Set<Registration> registrations) {
        for (Registration registration : registrations) {
            factories.put(registration.getModelClass(), registration.getFactory());
        }
    }

}
