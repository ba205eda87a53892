package di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

public final class ObjectMapperModule_ProvideObjectMapperFactory {

    public static ObjectMapper provideObjectMapper(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideObjectMapper());
    }
}
