/*
 * Runs as the Flutter activity and, in onCreate, fills channels with one handler per channel name
 * that the Dart side calls. There are three groups: "print" goes to the printer handler, five
 * url_launcher names share one PrintQueue launcher, and four webview_flutter names share one
 * ProxyApiRegistrar. printHolder stays null until a print_type_method call chooses a printer.
 */
package com.kodeit.prime.prime_pay

import A1.PrintHolder
import android.os.Bundle
import app.print.PrintChannelHandler
import core.PrintQueue
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager
import io.flutter.plugins.webviewflutter.ProxyApi
import io.flutter.plugins.webviewflutter.ProxyApiRegistrar
import io.flutter.plugins.webviewflutter.WebStorageProxyApi
import ralbedor.ChannelCallHandler

/** The app's activity: it registers each channel handler that the Dart side calls. */
class MainActivity : FlutterActivity() {
    @JvmField var printHolder: PrintHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channels["print"] = PrintChannelHandler(0, this)

        // The char and int select the launcher form, whose state is target and activity. checkUrl
        // and checkSupport cast target to Context, and openInApp throws NoActivityException while
        // activity is null.
        val launcher = PrintQueue('\u0000', 0)
        launcher.target = applicationContext
        launcher.activity = this
        // The list index becomes each handler's operation number: canLaunchUrl is 0 and
        // closeWebView is 4. Reordering the list therefore changes which operation each channel
        // name runs.
        listOf("canLaunchUrl", "launchUrl", "openUrlInApp", "supportsCustomTabs", "closeWebView")
            .forEachIndexed { operation, method ->
                channels["dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.$method"] =
                    ChannelCallHandler(launcher, operation)
            }

        // A single registrar, and so a single instance manager, backs all four webview handlers.
        // An object created through one handler can be looked up through another, which is how
        // WebViewApiTest reads its instances through the SslError handler.
        val registrar = ProxyApiRegistrar(AndroidWebkitLibraryPigeonInstanceManager())
        val api = ProxyApi(registrar)
        val webview = "dev.flutter.pigeon.webview_flutter_android."
        channels[webview + "WebChromeClient.pigeon_defaultConstructor"] = PrintChannelHandler(4, api)
        channels[webview + "JavaScriptChannel.pigeon_defaultConstructor"] = PrintChannelHandler(5, api)
        channels[webview + "SslError.hasError"] = PrintChannelHandler(6, api)
        channels[webview + "WebStorage.instance"] = PrintChannelHandler(7, WebStorageProxyApi(registrar))
    }
}
