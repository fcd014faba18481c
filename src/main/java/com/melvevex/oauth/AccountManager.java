/*
 * Stores the signed-in accounts and the current one through OAuthPreferences, reading and writing
 * the preferences on every call rather than caching them. Usernames identify accounts: adding
 * drops any stored account with the same username before appending, and removing drops every
 * match.
 */
package com.melvevex.oauth;

import com.melvevex.appconnect.Account;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in accounts kept by OAuthPreferences. The current account is the one named by the
 * last username.
 */
@Singleton
public class AccountManager
{
	@Inject
	protected OAuthPreferences _prefs;

	@Inject
	public AccountManager()
	{
	}

	public Account[] getAccounts()
	{
		ArrayList<Account> accounts = _prefs.getAccounts();
		// Returns the stored list as an array, in stored order.
		return accounts.toArray(new Account[accounts.size()]);
	}

	/**
	 * Null when no account is current.
	 */
	public Account getAccount()
	{
		String username = _prefs.getLastUsername();
		for (Account account : _prefs.getAccounts())
		{
			if (account.getUsername().equals(username))
			{
				return account;
			}
		}
		return null;
	}

	/**
	 * Replaces a stored account of the same username, and makes the account current.
	 */
	public void addAccount(Account account)
	{
		// Keeps at most one entry per username, and the added account goes last.
		ArrayList<Account> accounts = without(account);
		accounts.add(account);
		_prefs.setAccounts(accounts);
		_prefs.setLastUsername(account.getUsername());
	}

	/**
	 * Afterwards no account is current.
	 */
	public void removeAccount(Account account)
	{
		_prefs.setAccounts(without(account));
		_prefs.setLastUsername("");
	}

	/**
	 * Edits the list read from the preferences and returns it for the caller to write back.
	 */
	private ArrayList<Account> without(Account account)
	{
		ArrayList<Account> accounts = _prefs.getAccounts();
		for (Iterator<Account> it = accounts.iterator(); it.hasNext(); )
		{
			if (it.next().getUsername().equals(account.getUsername()))
			{
				it.remove();
			}
		}
		return accounts;
	}
}
