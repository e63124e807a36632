/*
 * Shows a web page whose URL arrives in the launching intent, and keeps following links inside the
 * same view while a progress bar marks loading. start puts the URL under the arg_url key, and
 * onCreate reads it back. onCreate then sets up settings and a client before loading the page and
 * enabling home-up. The client's page callbacks switch the progress bar on and off.
 */
package com.selnovo.tutan.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.util.ViewUtils;

import cz.garrimex.sazkamobil.R;

public class GarrimexBrowserActivity extends BaseDialogActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(android.R.id.progress)
    ProgressBar mLoading;

    /**
     * With CLEAR_TOP, activities above an existing instance of this screen in the task are closed
     * before the intent is delivered.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GarrimexBrowserActivity.class);
        intent.putExtra("arg_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("arg_url");

        // Settings and the client are applied before loadUrl, so the first page already runs with
        // JavaScript on and file-URL access restricted.
        configureWebView();
        mWebView.loadUrl(url);
        enableHomeUp();
    }

    private void configureWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The two file-URL access setters exist only from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.setWebViewClient(createWebViewClient());
    }

    public WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // allow normal opening in webview
                showLoading(true);
                // Loading the URL in this same view and returning true keeps each followed link on
                // this screen, and the bar appears even before onPageStarted fires.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showLoading(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading(true);
                super.onPageStarted(view, url, favicon);
            }
        };
    }

    private void showLoading(boolean isLoading) {
        ViewUtils.setVisibleOrGone(isLoading, mLoading);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.action_help);
    }
}
