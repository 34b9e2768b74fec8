/*
 * initView configures the web view before initData loads the url into it. onBackPressed, which the
 * title bar's left icon also calls, walks the page history before leaving the screen.
 */
package com.misatix.spellgroup.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.utils.JsInterface;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.widget.ProgressWebView;

/**
 * Shows the page at the "url" extra under the "title" extra. Page scripts reach the app through
 * JsInterface. Opened from the advert ("referer" AdvertActivity), back goes on to the main screen.
 */
public class WebActivity extends BaseActivity {
    private ProgressWebView webView;

    @Override
    public int intiLayout() {
        return R.layout.activity_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView() {
        // The left icon calls onBackPressed rather than finish, so it steps back through page
        // history just like the system back key.
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view instead of handing
        // them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // The JsInterface instance is exposed to page scripts as the global object named
        // "android".
        webView.addJavascriptInterface(new JsInterface(this), "android");
    }

    @Override
    public void setListen() {
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setTitleBarColor() {
    }

    @Override
    public void onBackPressed() {
        // Page history is used up first. Only when the view cannot go back does the screen close.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if ("AdvertActivity".equals(getIntent().getStringExtra("referer"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
