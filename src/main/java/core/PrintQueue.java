/*
 * One class with three forms, chosen by the constructor and by the fields the creator fills. The
 * queue form starts with an empty LinkedList in queue. A job form points back at its queue through
 * target and collects its output in two StringBuilders, which toBytes joins: commands holds hex
 * digit pairs and buffer holds text. The launcher form answers url_launcher calls: checkUrl and
 * checkSupport ask the PackageManager of the Context in target, and openInApp needs activity. The
 * fields are public Objects, so a form given the wrong object fails with a ClassCastException.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Map;

import io.flutter.plugins.urllauncher.WebViewActivity;
import pos.PosCallback;
import ralbedor.BrowserConfig;
import ralbedor.NoActivityException;
import ralbedor.WebViewConfig;

/**
 * One class, three uses: the POS-API print queue (target is its print thread's handler), a text
 * job of that queue (hex commands and text), and the URL launcher (target is a Context).
 */
public final class PrintQueue {
public Object queue;
public Object target;
public Activity activity;
public Object commands;
public Object buffer;
public PosCallback callback;

    /** The print queue, empty; the char and int only select this form. */
    public PrintQueue(char mark, int kind) {
	this.queue = new LinkedList<Object>();
    }

    /** A text job of the given queue. */
    public PrintQueue(PrintQueue queue) {
	this.target = queue;
	this.commands = new StringBuilder();
	this.buffer = new StringBuilder();
    }

    /** The job's hex commands as bytes, then its text in GBK. */
    public byte[] toBytes() {
	String hex = commands.toString();
	// GBK writes ASCII as one byte each and a Chinese character as two, so "你好" becomes C4 E3 BA
	// C3.
	byte[] text = buffer.toString().getBytes(Charset.forName("GBK"));
	// Each two hex digits give one byte, and the division rounds down, so an odd last digit is
	// dropped. For example, commands "1B5701" and text "a" make 3 + 1 = 4 bytes.
	byte[] bytes = new byte[hex.length() / 2 + text.length];
	for (int i = 0; i < hex.length() / 2; i++) {
	    // Integer.parseInt with radix 16 throws a NumberFormatException if the pair is not hex.
	    bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	}
	// The text bytes follow the command bytes, starting right after the last command byte.
	System.arraycopy(text, 0, bytes, hex.length() / 2, text.length);
	return bytes;
    }

    public static void log(String message) {
	// Logs under the tag "PrintQueue"; PrintChannelTest reads that tag back to check for
	// "PRINT_NEXT_DATA".
	Log.d("PrintQueue", message);
    }

    public static Bundle toHeaderBundle(Map<String, String> headers) {
	// Each header becomes a String extra under its own name. A null map fails at entrySet with a
	// NullPointerException.
	Bundle bundle = new Bundle();
	for (Map.Entry<String, String> header : headers.entrySet()) {
	    bundle.putString(header.getKey(), header.getValue());
	}
	return bundle;
    }

    /** Whether an installed activity opens the URL. */
    public Boolean checkUrl(String url) {
	Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
	// resolveActivity returns null when no installed activity handles ACTION_VIEW for this URI.
	// The cast makes this work only on the launcher form, whose target is a Context.
	return intent.resolveActivity(((Context) target).getPackageManager()) != null;
    }

    /** Opens the URL in WebViewActivity; custom tabs are not part of this build. */
    public Boolean openInApp(String url, Boolean allowCustomTab, WebViewConfig webViewConfig,
			     BrowserConfig browserConfig) {
	// ErrorUtils turns this exception into an error reply that carries the exception's own code.
	// UrlLauncherTest sees NO_ACTIVITY that way for launchUrl.
	if (activity == null) {
	    throw new NoActivityException();
	}
	// The enableJavaScript and enableDomStorage flags go into the intent unchanged, and the
	// headers go in as a Bundle. Flag 0 to queryIntentServices asks for no extra match options.
	activity.startActivity(WebViewActivity.createIntent(activity, url, webViewConfig.enableJavaScript,
		webViewConfig.enableDomStorage, toHeaderBundle(webViewConfig.headers)));
	return true;
    }

    /** Whether a custom-tabs service is installed. */
    public Boolean checkSupport() {
	Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
	// Flag 0 to queryIntentServices asks for no extra match options. An empty result means no
	// custom-tabs service is installed, and the method returns false.
	return !((Context) target).getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
