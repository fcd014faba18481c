/*
 * Value pairing a username with its access token; it has no setters, so once built, by code or by
 * Jackson from username and access_token, it stays as is.
 */
package com.melvevex.appconnect;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A signed-in user: the username and the OAuth access token the web service issued for it.
 */
public class Account implements Serializable {

    @JsonProperty("username")
    private String username;

    @JsonProperty("access_token")
    private String accessToken;

    /**
     * Used by Jackson, which then sets the private fields directly.
     */
    private Account() {
    }

    public Account(String username, String accessToken) {
        this.username = username;
        this.accessToken = accessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
