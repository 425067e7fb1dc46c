/*
 * Activity that inflates activity_privacy_policy, finds its WebView and loads the address held in
 * the privacy_policy_url string resource; a default WebViewClient is set first so pages the user
 * opens load in that view.
 */
package com.zaltefen.wedding.card.maker;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;

/**
 * Shows the privacy policy page (string privacy_policy_url) in a WebView.
 */
public class PrivacyPolicy extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webview = findViewById(R.id.webview);
        // Links open inside this WebView, not in a browser.
        webview.setWebViewClient(new WebViewClient());
        // The address is read from resources at each onCreate, so a translated string resource can
        // point each locale to its own page.
        webview.loadUrl(getString(R.string.privacy_policy_url));
    }
}
