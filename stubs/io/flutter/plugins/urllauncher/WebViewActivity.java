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
    public WebView f;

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
        f = new WebView(this);
        setContentView(f);
        registerReceiver(closeReceiver, new IntentFilter("close action"));

        Intent intent = getIntent();
        f.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("enableJavaScript", false));
        f.getSettings().setDomStorageEnabled(intent.getBooleanExtra("enableDomStorage", false));
        f.getSettings().setSupportMultipleWindows(true);
        f.setWebChromeClient(new PopupChromeClient(this));

        Map<String, String> headers = new HashMap<>();
        Bundle bundle = intent.getBundleExtra("com.android.browser.headers");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                headers.put(key, bundle.getString(key));
            }
        }
        f.loadUrl(intent.getStringExtra("url"), headers);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
