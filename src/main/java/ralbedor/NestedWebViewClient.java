package ralbedor;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 嵌套WebViewClient.  
 */
public final class NestedWebViewClient extends WebViewClient {
public final PopupChromeClient chromeClient;

    public NestedWebViewClient(PopupChromeClient chromeClient){
    	super();
    	this.chromeClient = chromeClient;
    }

    /**
     * Navigation in the popup goes to the activity's main view webview. Returning true stops the
     * popup from loading the page itself. Both overloads behave the same.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview,
						  WebResourceRequest
						  request) {
	this.chromeClient.activity.webview.loadUrl(
					 request.getUrl().toString());
	return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
	this.chromeClient.activity.webview.loadUrl(url);
	return true;
    }
}
