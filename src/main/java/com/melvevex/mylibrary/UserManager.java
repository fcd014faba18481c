package com.melvevex.mylibrary;

import com.melvevex.appconnect.Account;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.mylibrary.data.LibraryManager;
import com.melvevex.oauth.AccountManager;
import com.google.analytics.tracking.android.EasyTracker;

import javax.inject.Inject;

/**
 * Login and logout entry point over the account manager, the API wrapper and the library manager.
 */
public class UserManager {
	@Inject protected AppConnectWrapper _wrapper;
	@Inject protected AccountManager _am;
	@Inject protected LibraryManager _libraryManager;
	@Inject protected UserPreferences _userPrefs;
	
	@Inject
	public UserManager(){
	}
	
	/**
	 * This method lets the application know that a user has logged in.
	 * The account is used to set up the tokens / other data for the AppConnect API.
	 */
	public void login(Account account){
		// The account is stored first, then handed to the wrapper.
		_am.addAccount(account);
		// after logging in... we should start using the account.
		_wrapper.setAccount(account);
	}
	
	/**
	 * Logged in simply means the account manager currently holds an account.
	 */
	public boolean isLoggedIn(){
		return _am.getAccount() != null;
	}
	
	public void logout(){
		EasyTracker.getTracker().sendEvent("App", "Logout", "", null);
		// Removes whatever account is current, then clears all library data and the last list.
		_am.removeAccount(_am.getAccount());
		_libraryManager.clearAll();
		_userPrefs.setLastFragment("");
	}
}
