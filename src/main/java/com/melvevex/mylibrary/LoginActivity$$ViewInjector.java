/*
 * Finds the login button by R.id.login in source and stores it in LoginActivity.loginButton.
 */
package com.melvevex.mylibrary;

import android.widget.Button;

import butterknife.Views;

public class LoginActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final LoginActivity target, Object source) {
    target.loginButton = (Button) finder.findById(source, R.id.login);
  }
}
