/*
 * Sets the layout and action bar, then fills a WebView from the WebModule that getModule returns,
 * applying its name as the title and loading its URL only when each is non-null.
 */
package com.albelix.myfitapplib;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albelix.freeems.R;
import com.albelix.module.WebModule;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;

/**
 * Shows the URL of the WebModule passed under "Module_PARCEL_KEY"; pages it links to open
 * here too.
 */
public class ActivityWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_web_view_activity);
        ActionBarUtils.setActionBar(this, true);
        updateActionBar();

        WebView webView = findViewById(R.id.web_view);
        // Without a client set, a WebView hands clicked links to another app.
        webView.setWebViewClient(new WebViewClient());
        // The cast throws ClassCastException if getModule returns another module class; a null
        // result leaves the page blank.
        WebModule webModule = (WebModule) getModule();
        if (webModule != null) {
            if (webModule.getName() != null) {
                setTitle(webModule.getName());
            }
            if (webModule.getWebViewUrl() != null) {
                webView.loadUrl(webModule.getWebViewUrl());
            }
        }
    }
}
