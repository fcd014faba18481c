/*
 * Contract for the shared holder of the current account: setAccount must be called before getApi
 * returns a client, and API_KEY is read from system properties once, when the interface is
 * initialized.
 */
package com.melvevex.appconnect;

import com.melvevex.appconnect.v2.AppConnectApi;

/**
 * Holds the account in use and gives the web service client that acts for it.
 */
public interface AppConnectWrapper {

    /**
     * The API key, which is also the OAuth client id; the mylibrary.api.key system property sets
     * it.
     */
    String API_KEY = System.getProperty("mylibrary.api.key", "mylibrary-android");

    Account getAccount();

    void setAccount(Account account);

    /**
     * Null until an account is set.
     */
    AppConnectApi getApi();
}
