/*
 * Sends the five url_launcher messages through Dart. Robolectric's package manager decides what
 * resolves, and started intents are read back to build WebViewActivity. All five names share one
 * launcher, so a change to its activity affects every one of them.
 */
package com.kodeit.prime.prime_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.plugins.urllauncher.WebViewActivity;
import ralbedor.BrowserConfig;
import ralbedor.ChannelCallHandler;
import ralbedor.WebViewConfig;

/** The url_launcher channels and the in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class UrlLauncherTest {
    private static final String API = "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.";
    private final Dart dart = new Dart();
    /**
     * Resolve and service entries added here are what checkUrl and checkSupport find.
     */
    private final ShadowPackageManager packages = shadowOf(dart.activity.getPackageManager());

    private WebViewActivity openInApp(String url) {
        WebViewConfig config = new WebViewConfig(true, false, Map.of("X-Token", "t1"));
        // openUrlInApp replies [true] once it has started the activity. The started intent is then
        // used to build WebViewActivity, so its onCreate reads the URL, the flags and the X-Token
        // header from the extras.
        assertEquals(List.of(true), dart.send(API + "openUrlInApp", url, false, config, new BrowserConfig(true)));
        Intent started = shadowOf(dart.activity).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void canLaunchUrl() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser activity for this exact VIEW intent only.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example")), browser);
        assertEquals(List.of(true), dart.send(API + "canLaunchUrl", "https://pay.example"));
        // No activity is registered for this URL, so resolveActivity returns null and the reply is
        // [false].
        assertEquals(List.of(false), dart.send(API + "canLaunchUrl", "nothing://here"));
    }

    @Test
    public void launchUrlWithHeadersOrNoActivity() {
        // The headers go into the VIEW intent as a Bundle under "com.android.browser.headers".
        assertEquals(List.of(true), dart.send(API + "launchUrl", "https://pay.example", Map.of("A", "1")));
        Intent view = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pay.example", view.getDataString());
        assertEquals("1", view.getBundleExtra("com.android.browser.headers").getString("A"));

        ((ChannelCallHandler) dart.activity.channels.get(API + "launchUrl")).plugin.activity = null;
        // The handler's launcher is shared with the other four names, and its activity has just
        // been cleared. The call therefore throws NoActivityException, which becomes an error list
        // whose first element is the code.
        List<?> error = (List<?>) dart.send(API + "launchUrl", "https://pay.example", Map.of());
        assertEquals("NO_ACTIVITY", error.get(0));
    }

    @Test
    public void openUrlInAppLoadsInWebViewActivity() {
        WebViewActivity web = openInApp("https://pay.example/receipt");
        // The page loads with the X-Token header from the config, and with JavaScript on because
        // enableJavaScript was true.
        assertEquals("https://pay.example/receipt", shadowOf(web.webview).getLastLoadedUrl());
        assertEquals("t1", shadowOf(web.webview).getLastAdditionalHttpHeaders().get("X-Token"));
        assertTrue(web.webview.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void supportsCustomTabs() {
        // The package manager starts with no custom-tabs service, so the reply is [false]. After
        // one is registered, the reply is [true].
        assertEquals(List.of(false), dart.send(API + "supportsCustomTabs"));
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.browser";
        service.serviceInfo.name = "Tabs";
        packages.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService"), service);
        assertEquals(List.of(true), dart.send(API + "supportsCustomTabs"));
    }

    @Test
    public void closeWebViewFinishesIt() {
        WebViewActivity web = openInApp("https://pay.example");
        // The reply is [null], but the activity finishes only after the main looper runs.
        assertEquals(Collections.singletonList(null), dart.send(API + "closeWebView"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void popupNavigationLoadsInMainView() {
        WebViewActivity web = openInApp("https://pay.example");
        WebView.WebViewTransport transport = web.webview.new WebViewTransport();
        Message message = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport);
        // onCreateWindow returns true and hands back a new WebView through the transport. A URL
        // that this popup would load is loaded in the main view instead.
        assertTrue(shadowOf(web.webview).getWebChromeClient().onCreateWindow(web.webview, false, true, message));
        WebView popup = transport.getWebView();
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://pay.example/popup"));
        assertEquals("https://pay.example/popup", shadowOf(web.webview).getLastLoadedUrl());
    }
}
