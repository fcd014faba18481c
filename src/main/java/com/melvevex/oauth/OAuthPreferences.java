/*
 * Keeps the last entered username and a list of accounts in the injected SharedPreferences,
 * storing the list as one JSON string written and read through the Jackson mapper. The preferences
 * field is filled by injection after the constructor runs, so no method works before that. Each
 * setter commits at once, and serialization and parse failures are logged rather than thrown.
 */
package com.melvevex.oauth;

import android.content.SharedPreferences;

import com.melvevex.appconnect.Account;
import com.melvevex.util.Ln;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OAuthPreferences
{
	@Inject
	protected SharedPreferences _prefs;

	private ObjectMapper mapper;

	@Inject
	public OAuthPreferences(ObjectMapper mapper)
	{
		this.mapper = mapper;
		// These calls change the injected mapper instance itself, so anything else holding the
		// same instance also ignores unknown properties on read and writes dates as text rather
		// than numeric timestamps.
		this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		this.mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
	}

	public String getLastUsername()
	{
		return _prefs.getString("last_username", "");
	}

	public void setLastUsername(String username)
	{
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putString("last_username", username);
		editor.commit();
	}

	public ArrayList<Account> getAccounts()
	{
		ArrayList<Account> accounts = null;
		try
		{
			String accountsJson = _prefs.getString("accounts", "");
			accounts = mapper.readValue(accountsJson, new TypeReference<ArrayList<Account>>()
			{
			});
		}
		catch (JsonParseException e)
		{
			Ln.log(e);
		}
		catch (JsonMappingException e)
		{
			Ln.log(e);
		}
		catch (IOException e)
		{
			Ln.log(e);
		}
		// A missing key leaves the empty default string, and any parse or mapping failure is only
		// logged, so callers get a new empty list in place of null.
		return accounts == null ? new ArrayList<Account>() : accounts;
	}

	public void setAccounts(ArrayList<Account> accounts)
	{
		try
		{
			SharedPreferences.Editor editor = _prefs.edit();
			editor.putString("accounts", mapper.writeValueAsString(accounts));
			editor.commit();
		}
		catch (JsonGenerationException e)
		{
			Ln.log(e);
		}
		catch (JsonMappingException e)
		{
			Ln.log(e);
		}
		catch (IOException e)
		{
			Ln.log(e);
		}
	}
}
