package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import ralbedor.PopupChromeClient;

/**
 * Stand-in for url_launcher_android's in-app browser: it loads the intent's URL with its headers
 * and settings, lets PopupChromeClient take new windows, and finishes on "close action".
 */
public class WebViewActivity extends Activity {
    public WebView webview;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static Intent createIntent(Context context, String url, boolean enableJavaScript,
                                      boolean enableDomStorage, Bundle headers) {
        return new Intent(context, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("enableJavaScript", enableJavaScript)
                .putExtra("enableDomStorage", enableDomStorage)
                .putExtra("com.android.browser.headers", headers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        setContentView(webview);
        registerReceiver(closeReceiver, new IntentFilter("close action"));

        Intent intent = getIntent();
        webview.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("enableJavaScript", false));
        webview.getSettings().setDomStorageEnabled(intent.getBooleanExtra("enableDomStorage", false));
        webview.getSettings().setSupportMultipleWindows(true);
        // No WebViewClient is set here, unlike url_launcher's activity, so by WebView's default a
        // tapped link goes to the system's URL handler.
        webview.setWebChromeClient(new PopupChromeClient(this));

        Map<String, String> headers = new HashMap<>();
        Bundle bundle = intent.getBundleExtra("com.android.browser.headers");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                headers.put(key, bundle.getString(key));
            }
        }
        webview.loadUrl(intent.getStringExtra("url"), headers);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
