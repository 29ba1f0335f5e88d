/*
 * Sends webview_flutter messages through Dart and checks what each handler creates or answers.
 * Created objects are read back from the instance manager, which all four handlers share. The last
 * three tests build PrintChannelHandler directly, to check the reply forms for key events,
 * reference removal and the view-type check.
 */
package com.kodeit.prime.prime_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.WebStorage;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.print.PrintChannelHandler;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;
import io.flutter.plugins.webviewflutter.ProxyApi;
import io.flutter.plugins.webviewflutter.RemoveStrongReferenceCallback;
import io.flutter.plugins.webviewflutter.SslErrorType;
import io.flutter.plugins.webviewflutter.WebChromeClientImpl;

/** The WebView platform API handlers, the engine's replies and the view check. */
@RunWith(RobolectricTestRunner.class)
public class WebViewApiTest {
    private static final String API = "dev.flutter.pigeon.webview_flutter_android.";
    private static final List<Object> NULL_REPLY = Collections.singletonList(null);
    private final Dart dart = new Dart();

    private Map<Long, Object> instances() {
        // Reads the ProxyApi held by the SslError handler. Because all four handlers share one
        // registrar, its instance manager also holds what the other handlers created.
        ProxyApi api = (ProxyApi) ((PrintChannelHandler) dart.activity.channels.get(API + "SslError.hasError")).handlerData;
        return api.pigeonRegistrar.instanceManager.instances;
    }

    @Test
    public void webChromeClientConstructor() {
        // The first argument is the identifier under which the new object is stored. The reply is
        // [null].
        assertEquals(NULL_REPLY, dart.send(API + "WebChromeClient.pigeon_defaultConstructor", 7L));
        assertTrue(instances().get(7L) instanceof WebChromeClientImpl);
    }

    @Test
    public void javaScriptChannelConstructor() {
        assertEquals(NULL_REPLY, dart.send(API + "JavaScriptChannel.pigeon_defaultConstructor", 8L, "bridge"));
        assertEquals("bridge", ((JavaScriptChannel) instances().get(8L)).name);
    }

    @Test
    public void sslErrorHasError() {
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), "https://pay.example");
        // hasError is true for the error's own type and false for any other type. UNKNOWN throws,
        // and the reply becomes an error list whose code is the exception's simple class name.
        assertEquals(List.of(true), dart.send(API + "SslError.hasError", error, SslErrorType.EXPIRED));
        assertEquals(List.of(false), dart.send(API + "SslError.hasError", error, SslErrorType.UNTRUSTED));
        List<?> unknown = (List<?>) dart.send(API + "SslError.hasError", error, SslErrorType.UNKNOWN);
        assertEquals("IllegalArgumentException", unknown.get(0));
    }

    @Test
    public void webStorageInstance() {
        assertEquals(NULL_REPLY, dart.send(API + "WebStorage.instance", 9L));
        assertTrue(instances().get(9L) instanceof WebStorage);
    }

    @Test
    public void keyEventReply() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // A type 1 handler wrapping a type 0 handler turns each JSON reply into a boolean.
        // "handled": true gives true; a missing key or a null reply gives false.
        PrintChannelHandler reply = new PrintChannelHandler(1, new PrintChannelHandler(0, (KeyEventChannel.EventResponseHandler) handled::add));
        reply.reply(new JSONObject("{\"handled\": true}"));
        reply.reply(new JSONObject("{}"));
        reply.reply(null);
        assertEquals(Arrays.asList(true, false, false), handled);
    }

    @Test
    public void removeStrongReferenceReply() {
        PrintChannelHandler reply = new PrintChannelHandler(2, new RemoveStrongReferenceCallback(5));
        // A [null] reply counts as success and logs nothing. An error list and a null reply each
        // log the failure with identifier 5, which makes the count 2.
        reply.reply(Collections.singletonList(null));
        assertTrue(ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").isEmpty());
        reply.reply(Arrays.asList("error", "gone", null));
        reply.reply(null);
        assertEquals(2, ShadowLog.getLogsForTag("PigeonProxyApiRegistrar").stream()
                .filter(log -> log.msg.equals("Failed to remove Dart strong reference with identifier: 5")).count());
    }

    @Test
    public void viewTypeCheck() {
        PrintChannelHandler check = new PrintChannelHandler(0, new Class<?>[] {WebView.class});
        // The type 0 check is given a Class array; it accepts a WebView and rejects a plain View.
        assertTrue(check.run(new WebView(dart.activity)));
        assertFalse(check.run(new View(dart.activity)));
    }
}
