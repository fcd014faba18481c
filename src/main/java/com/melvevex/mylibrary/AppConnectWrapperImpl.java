/*
 * Plain holder of the current account and a client built for it, with no synchronization;
 * FileService sets the account on its worker thread when none is held.
 */
package com.melvevex.mylibrary;

import com.melvevex.appconnect.Account;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.v2.AppConnectApi;

/**
 * Keeps one AppConnectApi for the current account; setting another account replaces it.
 */
public class AppConnectWrapperImpl implements AppConnectWrapper {

    private Account account;

    private AppConnectApi api;

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        // A fresh client on every call, even for the same account; null clears both, so getApi
        // returns null again.
        api = account != null ? new AppConnectApi(API_KEY, account.getAccessToken()) : null;
    }

    @Override
    public AppConnectApi getApi() {
        return api;
    }
}
