/*
 * Runs an OAuth implicit-grant sign-in inside a WebView that onCreate creates. Every navigation
 * goes through handleRedirect: pages off the redirect URI load normally, and the redirect URI ends
 * the activity. The result starts as canceled and becomes RESULT_OK only when the redirect carries
 * an access token.
 */
package com.melvevex.oauth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.melvevex.appconnect.Account;
import com.melvevex.appconnect.AppConnectWrapper;
import com.melvevex.appconnect.v2.AppConnectApi;

/**
 * OAuth sign-in (implicit grant) in a WebView. When the page sends the WebView to the redirect
 * URI, the token and username in its fragment come back as the "account" extra with RESULT_OK.
 * Backing out gives RESULT_CANCELED.
 */
public class AddAccountActivity extends SherlockActivity
{
	/**
	 * The redirect URI registered for the client id; the mylibrary.oauth.redirect system property
	 * sets it.
	 */
	public static final String REDIRECT_URI = System.getProperty("mylibrary.oauth.redirect", "mylibrary://oauth/callback");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set first, so backing out, or a redirect without a token, leaves the caller with
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);

		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return handleRedirect(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// Also checks loads that reach the WebView without shouldOverrideUrlLoading having
				// stopped them; stopLoading keeps the redirect page itself from loading.
				if (handleRedirect(url))
				{
					view.stopLoading();
				}
			}
		});
		setContentView(webView);

		// Example: for the default redirect URI and client id C the address ends in
		// ?response_type=token&client_id=C&redirect_uri=mylibrary%3A%2F%2Foauth%2Fcallback,
		// because appendQueryParameter percent-encodes each value.
		webView.loadUrl(Uri.parse(AppConnectApi.getBaseUrl() + "/oauth2/authorize").buildUpon()
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("client_id", AppConnectWrapper.API_KEY)
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.build().toString());
	}

	/**
	 * Returns false for any address other than the redirect URI, which the WebView then loads.
	 */
	private boolean handleRedirect(String url)
	{
		// This is a prefix match, so the redirect URI followed by a fragment or query still
		// counts.
		if (!url.startsWith(REDIRECT_URI))
		{
			return false;
		}
		// The fragment has the form of a query: access_token=T&token_type=Bearer&username=U
		Uri fragment = new Uri.Builder().encodedQuery(Uri.parse(url).getEncodedFragment()).build();
		// Example: a redirect ending in #access_token=abc&token_type=Bearer&username=ann gives
		// access token abc and username ann.
		String accessToken = fragment.getQueryParameter("access_token");
		if (accessToken != null)
		{
			Intent data = new Intent();
			data.putExtra("account", new Account(fragment.getQueryParameter("username"), accessToken));
			setResult(RESULT_OK, data);
		}
		// Finishes even without a token, so a refused sign-in ends with the canceled result;
		// returning true keeps the WebView from loading the redirect.
		finish();
		return true;
	}
}
