/*
 * Handles the main webview's requests to open a new window by handing back a fresh WebView whose
 * navigations are redirected into the activity's main webview.
 */
package ralbedor;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;

/**
 * 弹出铬客户端.
 */
public final class PopupChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public PopupChromeClient(WebViewActivity activity){
	super();
	this.activity = activity;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
					Message resultMsg) {
    	NestedWebViewClient webViewClient = new NestedWebViewClient(this);
    	WebView webView = new WebView(this.activity.webview.getContext());
    	webView.setWebViewClient(webViewClient);
    	(( WebView.WebViewTransport)resultMsg.obj).setWebView(webView);
    	resultMsg.sendToTarget();
    	return true;
    }
}
