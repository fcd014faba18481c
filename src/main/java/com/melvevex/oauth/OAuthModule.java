/*
 * Dagger module that allows injection into ChooseAccountActivity and supplies a new Jackson
 * ObjectMapper each time one is requested.
 */
package com.melvevex.oauth;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Module;
import dagger.Provides;

/**
 * Not complete: the SharedPreferences behind OAuthPreferences come from ApplicationModule.
 */
@Module(
        complete = false,
        library = true,
        injects = {
                ChooseAccountActivity.class
        }
)
public class OAuthModule {

    // Unscoped: OAuthPreferences configures the mapper it is given, so it gets its own.
    @Provides
    public ObjectMapper provideObjectMapper() {
        return new ObjectMapper();
    }
}
