/*
 * Minimal screen that builds a WebView in code and loads one page named by the launching intent,
 * relying on the base class for injection and the up arrow.
 */
package com.melvevex.mylibrary;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the page at the "url" extra under the "title" extra; home closes it.
 */
public class WebViewActivity extends AbstractMyLibraryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        setContentView(webView);

        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the up arrow the base class enables; it closes the screen rather than navigating
        // to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
