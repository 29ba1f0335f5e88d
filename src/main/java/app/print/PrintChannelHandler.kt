/*
 * Bridges Flutter platform channels to Android printing and WebView plumbing, with one handler
 * object whose meaning is picked by `handlerId` and whose `handlerData` is cast to the type each
 * role needs. Pigeon messages register Dart-created WebView objects or answer SSL error queries.
 * Method calls set up a printer and print text or images. `reply` consumes Dart answers for key
 * events and for strong-reference removal. `print_type_method` must run before `print_text` or
 * `print_image`, because both read `mainActivity.printHolder` with `!!` and use the device, queue
 * and SDK globals that setup stores.
 */
package app.print

import A1.PrintHolder
import core.PrintQueue
import C1.PosApiHolder
import C1.PrinterDevice
import N.PrintModes
import P.DelayedTask
import pos.PosCallback
import a1.QueueReceiver
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.http.SslError
import android.os.Handler
import android.posapi.PosApi
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import android.widget.Toast
import print.PrintMessageHandler
import print.PrintThread
import com.kodeit.prime.prime_pay.MainActivity
import com.kodeit.prime.prime_pay.R
import com.zcs.base.SmartPosJni
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.AndroidWebKitError
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import io.flutter.plugins.webviewflutter.ProxyApi
import io.flutter.plugins.webviewflutter.RemoveStrongReferenceCallback
import io.flutter.plugins.webviewflutter.SslErrorType
import io.flutter.plugins.webviewflutter.WebChromeClientImpl
import io.flutter.plugins.webviewflutter.WebStorageProxyApi
import io.flutter.util.ViewUtils
import java.util.LinkedList
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject
import util.ErrorUtils
import app.AppHolder
import z1.ScanReceiver

/**
 * One instance serves one role. `handlerData` must match the entry point that role uses: an
 * `Array<Class<*>>` for `run`, a `ProxyApi` or `WebStorageProxyApi` for `onMessage`, a
 * `MainActivity` for `onMethodCall`, and a `PrintChannelHandler` or
 * `RemoveStrongReferenceCallback` for `reply`. Any other type fails with `ClassCastException` at
 * the first cast.
 */
class PrintChannelHandler(
    @JvmField val handlerId: Int,
    @JvmField val handlerData: Any?,
) : MethodChannel.MethodCallHandler,
    BasicMessageChannel.MessageHandler<Any?>,
    ViewUtils.ViewVisitor,
    BasicMessageChannel.Reply<Any?> {

    /**
     * Matches when the view is an instance of at least one class in the array. Subclasses count
     * because `isInstance` is used. An empty array never matches.
     */
    override fun run(view: View): Boolean =
        (handlerData as Array<Class<*>>).any { it.isInstance(view) }

    // Pigeon host API message handlers
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Each branch reads its arguments by position from the message list and replies once.
        // `handlerId` 4, 5 and 6 have their own branches, and every other id falls to the
        // `WebStorage` branch.
        when (handlerId) {

            4 -> {
                val api = handlerData as ProxyApi

                val args =
                    message as List<Any?>

                // The identifier is chosen on the Dart side. Storing the new object under it lets
                // later messages that carry the same number reach this native instance.
                val pigeonIdentifier =
                    args[0] as Long

                // Any `Throwable` from building or registering the instance becomes an error-list
                // reply instead of escaping to the channel.
                val wrapped: List<Any?> = try {

                    api.pigeonRegistrar.instanceManager
                        .addDartCreatedInstance(WebChromeClientImpl(api), pigeonIdentifier)

                    listOf(null)

                } catch (exception: Throwable) {
                    ErrorUtils.toErrorList(exception)
                }

                // A reply is sent exactly once: either the success wrapper from listOf(null) or the
                // error wrapper from toErrorList.
                reply.reply(wrapped)
            }

            // Same flow as branch 4, but the second argument is the channel name handed to
            // `JavaScriptChannel` together with the api.
            5 -> {
                val api = handlerData as ProxyApi

                val args =
                    message as List<Any?>

                // These casts sit outside the `try`, so a malformed message throws out of
                // `onMessage` before any reply is sent. Only the registration's failures become
                // error replies.
                val pigeonIdentifier = args[0] as Long
                val valueArg = args[1] as String

                val wrapped: List<Any?> = try {

                    api.pigeonRegistrar.instanceManager
                        .addDartCreatedInstance(JavaScriptChannel(valueArg, api), pigeonIdentifier)

                    listOf(null)

                } catch (exception: Throwable) {
                    ErrorUtils.toErrorList(exception)
                }

                reply.reply(wrapped)
            }

            // This branch does not read `handlerData`. The `SslError` arrives inside the message,
            // and the reply is a one-element list holding the `hasError` boolean.
            6 -> {
                val args =
                    message as List<Any?>

                val errorArg = args[0] as SslError
                val typeArg = args[1] as SslErrorType

                val wrapped: List<Any?> = try {

                    // Map the Dart-side error type to the SslError constant
                    listOf(
                        errorArg.hasError(
                            when (typeArg) {
                                // Example: `EXPIRED` checks `SSL_EXPIRED`, so an error carrying
                                // that flag replies `[true]`.
                                SslErrorType.DATE_INVALID -> SslError.SSL_DATE_INVALID
                                SslErrorType.EXPIRED -> SslError.SSL_EXPIRED
                                SslErrorType.ID_MISMATCH -> SslError.SSL_IDMISMATCH
                                SslErrorType.INVALID -> SslError.SSL_INVALID
                                SslErrorType.NOT_YET_VALID -> SslError.SSL_NOTYETVALID
                                SslErrorType.UNTRUSTED -> SslError.SSL_UNTRUSTED
                                // UNKNOWN has no native constant. The throw is caught below and
                                // sent back as an error reply.
                                SslErrorType.UNKNOWN ->
                                    throw IllegalArgumentException(
                                        "$typeArg doesn't represent a native value.",
                                    )
                            },
                        ),
                    )

                } catch (exception: Throwable) {
                    ErrorUtils.toErrorList(exception)
                }

                reply.reply(wrapped)
            }

            else -> {
                // Registers the process-wide `WebStorage.getInstance()` object under the Dart
                // identifier. Repeated messages register that same object under each new
                // identifier.
                val api = handlerData as WebStorageProxyApi

                val args =
                    message as List<Any?>

                val pigeonIdentifier =
                    args[0] as Long

                val wrapped: List<Any?> = try {

                    api.pigeonRegistrar.instanceManager
                        .addDartCreatedInstance(WebStorage.getInstance(), pigeonIdentifier)

                    listOf(null)

                } catch (exception: Throwable) {
                    ErrorUtils.toErrorList(exception)
                }

                reply.reply(wrapped)
            }
        }
    }

    /**
     * Three independent `if` blocks test the method name, so at most one of them runs for a given
     * call. `handlerData` must be the `MainActivity` that holds the current `printHolder`.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val mainActivity = handlerData as MainActivity

        // A `print_text` call with a null `text` argument skips this whole block.
        val isPrintText = call.method == "print_text" &&
                call.argument<String>("text") != null

        if (isPrintText) {
            val message =
                call.argument<String>("text") as String

            // Missing arguments default to size 1, alignment 0 and style 0.
            val textSize =
                call.argument<Int>("text_size") ?: 1
            val textAlignment =
                call.argument<Int>("text_alignment") ?: 0
            val textStyle =
                call.argument<Int>("text_style") ?: 0

            // The code decides the route. Code 1 goes through `PosApi` with command strings, and
            // code 2 renders a bitmap for the SmartPos device.
            val printerDevice =
                PrintModes.code(
                    mainActivity.printHolder!!.mode
                )

            // Only codes 1 and 2 print. Any other code gets an error reply.
            when (printerDevice) {

                1 -> {

                    // The newline makes the text end its own line.
                    val content = "$message\n"

                    if (content.isNotEmpty()) {

                        // `requireNonNull` throws `NullPointerException` if `AppHolder.printQueue`
                        // was never set, which happens only in the code-1 branch of
                        // `print_type_method`.
                        val textData =
                            PrintQueue(Objects.requireNonNull(AppHolder.printQueue))

                        // Text size command
                        if (textSize == 1) {
                            (textData.commands as StringBuilder).append("1B5701")
                        } else {
                            (textData.commands as StringBuilder).append("1B5702")
                        }

                        // Alignment command
                        if (textAlignment == 2) {
                            (textData.commands as StringBuilder).append("1B6102")
                        } else if (textAlignment == 1) {
                            (textData.commands as StringBuilder).append("1B6101")
                        } else {
                            (textData.commands as StringBuilder).append("1B6100")
                        }

                        (textData.buffer as StringBuilder).append(content)

                        // The byte array is built twice. The length comes from the second build,
                        // so `toBytes` must give the same length each time.
                        AppHolder.posApi.printText(60, textData.toBytes(), textData.toBytes().size)
                    }

                    result.success("success")
                }

                2 -> {

                    // The status is read before anything is rendered, so an out-of-paper printer
                    // gets no page queued.
                    val status = PrinterDevice.sdk.sdkPrnStatus()

                    // -1403: printer is out of paper
                    if (status == -1403) {

                        // When out of paper, a toast is shown and the call gets an error reply.
                        Toast.makeText(
                            mainActivity.printHolder!!.owner as android.app.Activity,
                            "Out of paper",
                            Toast.LENGTH_SHORT
                        ).show()
                        result.error("OUT_OF_PAPER", "Out of paper", null)

                    } else {

                        // Example: the default `text_size` of 1 gives 25f, 0 gives 22f, and any
                        // other value, such as 2 or -1, gives 30f.
                        val fontSize =
                            when (textSize) {
                                0 -> 22f
                                1 -> 25f
                                else -> 30f
                            }

                        // 0 is left, 1 is centred, and any other value, including 2, uses the
                        // opposite edge.
                        val alignment =
                            when (textAlignment) {
                                0 -> Layout.Alignment.ALIGN_NORMAL
                                1 -> Layout.Alignment.ALIGN_CENTER
                                else -> Layout.Alignment.ALIGN_OPPOSITE
                            }

                        // Styles 0 to 2 become 1 to 3, and every other style becomes 4. That
                        // number goes through `PrintModes.code` before it picks the typeface
                        // style.
                        val fontWeight =
                            when (textStyle) {
                                0 -> 1
                                1 -> 2
                                2 -> 3
                                else -> 4
                            }

                        val device =
                            mainActivity.printHolder!!.device as PrinterDevice

                        // Render the text into a bitmap page
                        val paint = TextPaint()
                        paint.color = Color.BLACK
                        paint.textSize = fontSize
                        paint.isUnderlineText = false
                        paint.textScaleX = 1.0f
                        // The style comes from `PrintModes.code(fontWeight)`, not from
                        // `fontWeight` directly.
                        paint.typeface = Typeface.create(Typeface.SANS_SERIF, PrintModes.code(fontWeight))
                        paint.letterSpacing = -0.05f

                        // The text wraps at `device.paperWidth`, so the layout width equals the
                        // paper width. Line spacing is multiplied by 1 with 0 added, and no extra
                        // font padding is included.
                        val layout = StaticLayout(
                            message,
                            paint,
                            device.paperWidth,
                            alignment,
                            1.0f,
                            0.0f,
                            false
                        )

                        // The two extra rows leave blank space under the last line. Example: a
                        // 384-wide layout 100 high gives a 384×102 page.
                        val page = Bitmap.createBitmap(
                            layout.width,
                            layout.height + 2,
                            Bitmap.Config.ARGB_8888
                        )

                        val canvas = Canvas(page)
                        // The one-pixel shift to the right moves the drawn text in from the left
                        // edge.
                        canvas.translate(1.0f, 0.0f)
                        // A new `ARGB_8888` bitmap starts transparent, so a white fill is needed
                        // for the background to print as paper.
                        canvas.drawColor(Color.WHITE)
                        layout.draw(canvas)

                        (device.pages as ArrayList<Bitmap>).add(page)

                        // The page is appended to the device's list first and then flushed. Both
                        // print routes queue pages this way.
                        device.flushPages()

                        result.success("success")
                    }
                }

                else -> result.error("NO_PRINTER", "No printer for this print type", null)
            }
        }

        // 🔹 PRINT IMAGE
        if (call.method == "print_image") {

            // `image_resource` is an Android drawable id decoded from the activity's resources.
            // Without it, `ic_menu_camera` is used.
            val imageResource =
                call.argument<Int>("image_resource")
                    ?: R.drawable.ic_menu_camera

            // The default 80 is the value the SmartPos branch treats as centred. The `PosApi`
            // branch passes the raw number to `printImage`.
            val imageAlignment =
                call.argument<Int>("image_alignment")
                    ?: 80

            val printMode = PrintModes.code(mainActivity.printHolder!!.mode)

            val activity =
                mainActivity.printHolder!!.owner as android.app.Activity

            when (printMode) {

                // 🔹 Print via POS API
                1 -> {

                    val bitmap =
                        BitmapFactory.decodeResource(activity.resources, imageResource)

                    val width = bitmap.width
                    val height = bitmap.height

                    var alpha: Int
                    var red: Int
                    var green: Int
                    var blue: Int
                    var colorBlack = 0
                    var colorWhite = 0xFF
                    var pixels: IntArray

                    // 转成黑白色
                    val bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    // Transparent pixels are put on white, so they print as paper.
                    Canvas(bitmap2).drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER)

                    // Pixels are visited column by column. Each becomes pure black or pure white
                    // from a weighted grey level.
                    for (i in 0 until width) {
                        for (j in 0 until height) {
                            pixels = IntArray(1)
                            pixels[0] = bitmap2.getPixel(i, j)

                            red = (pixels[0] and 0xFF0000) shr 16
                            green = (pixels[0] and 0xFF00) shr 8
                            blue = 0xFF and pixels[0]
                            alpha = pixels[0] and 0xFFFFFF.inv()

                            // Example: 0xFF808080 has r=g=b=128, giving an average of 128, which
                            // is above 95 and turns white. 0xFF404040 gives 64 and turns black.
                            val avg = (red * 0.3 + green * 0.59 + blue * 0.11).toInt()

                            if (avg <= 95) {
                                pixels[0] = colorBlack
                            } else {
                                pixels[0] = colorWhite
                            }

                            // This rebuilds ARGB from the 0 or 0xFF level: 0xFF fills all three
                            // colour bytes to give 0xFFFFFF, and 0 gives 0x000000. The alpha, opaque
                            // after the white fill, is kept.
                            pixels[0] = alpha or (pixels[0] shl 16) or (pixels[0] shl 8) or pixels[0]

                            bitmap2.setPixel(i, j, pixels[0])
                        }
                    }

                    val nWidth = bitmap2.width
                    val nHeight = bitmap2.height

                    // The array has `nWidth` more slots than the image needs. `getPixels` fills
                    // only the first `nWidth*nHeight`, with stride `nWidth`, so pixel (x, y) is at
                    // index y*nWidth+x.
                    val pixelList = IntArray(nWidth * nHeight + nWidth)
                    bitmap2.getPixels(pixelList, 0, nWidth, 0, 0, nWidth, nHeight)

                    // Pack each column of 8 vertical pixels into one byte, non-white pixels set
                    val codecSize = if (nHeight % 8 > 0) nHeight / 8 + 1 else nHeight / 8
                    // The byte count is nWidth × ceil(nHeight/8). Example: a 100×20 image gives 3
                    // bands and 300 bytes.
                    var codecIndex = 0
                    val codecArray = ByteArray(codecSize * nWidth)
                    var packed: Int
                    var bit: Int

                    for (i in 0..codecSize - 1) {
                        for (j in 0..nWidth - 1) {
                            packed = 0
                            // `k` walks the 8 rows of band `i`. Row `k` sets bit 7-(k-i*8), so the
                            // top row of the band is the most significant bit. Rows past the image
                            // height stay 0 as padding.
                            for (k in i * 8..((i + 1) * 8 - 1)) {
                                if (k >= nHeight) {
                                    bit = 0
                                } else if (pixelList[k * nWidth + j] == Color.WHITE) {
                                    bit = 0
                                } else {
                                    bit = 1
                                }
                                packed = packed + (bit shl 7 - (k - i * 8))
                            }
                            // Bytes go out band by band, and from left to right inside each band.
                            codecArray[codecIndex++] = packed.toByte()
                        }
                    }

                    // 调用POSApi Jar打印接口
                    AppHolder.posApi.printImage(60, imageAlignment, bitmap2.width, bitmap2.height, codecArray)

                    // Success is sent once `printImage` returns.
                    result.success("success")
                }

                // 🔹 Print via SmartPos printer
                2 -> {

                    val bitmap =
                        BitmapFactory.decodeResource(
                            activity.resources,
                            imageResource
                        )

                    // Unlike `print_text`, an out-of-paper status here only sends the error reply,
                    // with no toast.
                    val status = PrinterDevice.sdk.sdkPrnStatus()

                    if (status != -1403) {

                        val device =
                            mainActivity.printHolder!!.device as PrinterDevice

                        val alignment =
                            when (imageAlignment) {
                                0 -> Layout.Alignment.ALIGN_NORMAL
                                80 -> Layout.Alignment.ALIGN_CENTER
                                else -> Layout.Alignment.ALIGN_OPPOSITE
                            }

                        // A null decode throws a `RuntimeException` that is not caught, so it
                        // leaves `onMethodCall` instead of becoming an error reply.
                        val bmp = bitmap
                            ?: throw RuntimeException("Can't append null bitmap")

                        val mWidth = device.paperWidth

                        // Scale down images wider than the paper
                        val bResizedBitmap =
                            if (bmp.width > mWidth) {

                                val width = bmp.width
                                val height = bmp.height

                                // Both axes get the same factor, so the aspect ratio is kept.
                                // Example: paper 384 and image 768×400 give scale 0.5 and 384×200.
                                // Images no wider than the paper keep their size.
                                val scale = mWidth.toFloat() / width

                                val matrix = Matrix().apply {
                                    postScale(scale, scale)
                                }

                                Bitmap.createBitmap(
                                    bmp,
                                    0,
                                    0,
                                    width,
                                    height,
                                    matrix,
                                    false
                                )

                            } else bmp

                        // The final page is always exactly paper wide, with the resized image's
                        // height, so alignment only moves the image sideways.
                        val finalBitmap = Bitmap.createBitmap(
                            mWidth,
                            bResizedBitmap.height,
                            Bitmap.Config.ARGB_8888
                        )

                        val canvas = Canvas(finalBitmap)
                        canvas.drawColor(Color.WHITE)

                        when (alignment) {

                            Layout.Alignment.ALIGN_NORMAL ->
                                canvas.drawBitmap(
                                    bResizedBitmap,
                                    0f,
                                    0f,
                                    null
                                )

                            Layout.Alignment.ALIGN_CENTER -> {

                                // Example: paper 384 and image 200 give x = 92. The clamp keeps x
                                // at 0 when the image already fills the width.
                                var x =
                                    (mWidth - bResizedBitmap.width) / 2

                                if (x <= 0) x = 0

                                canvas.drawBitmap(
                                    bResizedBitmap,
                                    x.toFloat(),
                                    0f,
                                    null
                                )
                            }

                            else -> {

                                // Right alignment puts the image's right edge on the paper edge.
                                // Example: 384 - 200 = 184.
                                var x =
                                    mWidth - bResizedBitmap.width

                                if (x <= 0) x = 0

                                canvas.drawBitmap(
                                    bResizedBitmap,
                                    x.toFloat(),
                                    0f,
                                    null
                                )
                            }
                        }

                        (device.pages as ArrayList<Bitmap>).add(finalBitmap)

                        // The page goes out through the same device queue and flush as printed
                        // text.
                        device.flushPages()

                        result.success("success")
                    } else {
                        result.error("OUT_OF_PAPER", "Out of paper", null)
                    }
                }

                else -> result.error("NO_PRINTER", "No printer for this print type", null)
            }
        }

        if (call.method == "print_type_method") {

            // Get printer type from Flutter
            val printType = call.argument<String>("print_type") as String
            val printerDevice =
                when (printType) {
                    "Z91" -> 3
                    "QUONSUO_PDA" -> 2
                    else -> 1
                }

            // Create new printer holder
            val nextHolder = PrintHolder(0)

            nextHolder.owner = mainActivity
            nextHolder.mode = printerDevice

            // Call printer service based on type
            when (PrintModes.code(printerDevice)) {

                // 🔹 POS API printer
                1 -> {

                    // The activity becomes the context that every receiver below is registered on.
                    AppHolder.context = mainActivity

                    // PosApi.instance is created at most once per process. Later calls reuse it and skip
                    // the field setup.
                    val posApi = synchronized(PosApi::class.java) {
                        if (PosApi.instance == null) {
                            val api = PosApi()
                            api._callback = null
                            api.queue = ArrayList<Any?>()
                            api.data = null
                            api.cmdFlag = -1
                            // The status receiver is created only with the first `PosApi`
                            // instance. Later calls reuse the stored receiver.
                            AppHolder.statusReceiver = QueueReceiver(0, PrintMessageHandler(0, api))
                            PosApi.instance = api
                            Log.d("PosSDK", "PosApi---> instance==null")
                        }
                        PosApi.instance
                    }

                    AppHolder.posApi = posApi

                    // The first true case wins. Example: a MODEL without "LTE" or "5501" and a
                    // DISPLAY without "3508", "403" or "35S09" gives "ima80m01". Any MODEL with
                    // "LTE" gives "ima35s09". A MODEL with "5501" but no "LTE", and a DISPLAY
                    // without the three markers, gives "ima35s12".
                    val printerBoard =
                        when {

                            (!android.os.Build.MODEL.contains("LTE") &&
                                    !android.os.Build.DISPLAY.contains("3508") &&
                                    !android.os.Build.DISPLAY.contains("403") &&
                                    !android.os.Build.DISPLAY.contains("35S09") &&
                                    !android.os.Build.MODEL.contains("5501")) -> "ima80m01"

                            (!android.os.Build.MODEL.contains("LTE") &&
                                    (
                                            android.os.Build.DISPLAY.contains("3508") ||
                                                    android.os.Build.DISPLAY.contains("403") ||
                                                    android.os.Build.DISPLAY.contains("35S09")
                                            )) -> "ima35s09"

                            android.os.Build.MODEL.contains("LTE") -> "ima35s09"

                            (
                                    android.os.Build.MODEL.contains("5501") &&
                                            !android.os.Build.DISPLAY.contains("403")
                                    ) -> "ima35s12"

                            else -> ""
                        }

                    // The device is initialised for the chosen board before the shared callback is
                    // attached.
                    AppHolder.posApi.initPosDev(printerBoard)

                    AppHolder.posApi._callback = AppHolder.callback

                    val appContext = AppHolder.context

                    // The queue's fields are cleared and the buffer is then set to an empty
                    // `LinkedList<Byte>`. `print_text` builds its per-call queues from this stored
                    // queue.
                    val printQueue = PrintQueue('\u0000', 12)
                    printQueue.commands = null
                    printQueue.buffer = null
                    printQueue.callback = null

                    // This receiver is bound to this queue and registered for the comm-status
                    // action below.
                    val receiver = QueueReceiver(1, printQueue)

                    printQueue.buffer = LinkedList<Byte>()

                    AppHolder.printQueue = printQueue

                    PrintQueue.log("Print Queue start")

                    // Each pass through this branch creates a new queue and starts a new thread on
                    // it.
                    val printThread = PrintThread(printQueue)
                    printThread.start()

                    val filter = IntentFilter()
                    filter.addAction("cn.ismart1.pos.commStatus")

                    appContext.registerReceiver(receiver, filter)

                    // The queue's callback is set only after its receiver is registered.
                    AppHolder.printQueue.callback = PosCallback(27)

                    // `Handler()` uses the calling thread's `Looper`, so `DelayedTask(2)` runs on
                    // that thread about one second later.
                    Handler().postDelayed(
                        DelayedTask(2),
                        1000L
                    )

                    // The status receiver listens for the same action as the queue receiver, so
                    // both receive each comm-status broadcast.
                    val printerStateIntentFilter = IntentFilter()
                    printerStateIntentFilter
                        .addAction("cn.ismart1.pos.commStatus")

                    AppHolder.context.registerReceiver(AppHolder.statusReceiver, printerStateIntentFilter)

                    // The scan receiver listens for the "ismart.intent.scandown" broadcast on the
                    // same context.
                    AppHolder.scanReceiver =
                        ScanReceiver(1)

                    val intentFilter = IntentFilter()
                    intentFilter.addAction("ismart.intent.scandown")

                    AppHolder.context.registerReceiver(AppHolder.scanReceiver, intentFilter)
                }

                // 🔹 SmartPos printer
                2 -> {

                    // These are double-checked lazy singletons. SmartPosJni.instance is created once
                    // and shared through PosApiHolder.sdk.
                    if (PosApiHolder.instance == null) {
                        synchronized(PosApiHolder::class.java) {
                            if (PosApiHolder.instance == null) {
                                PosApiHolder.instance = PosApiHolder()
                                if (SmartPosJni.instance == null) {
                                    synchronized(SmartPosJni::class.java) {
                                        if (SmartPosJni.instance == null) {
                                            SmartPosJni.instance = SmartPosJni()
                                        }
                                    }
                                }
                                PosApiHolder.sdk = SmartPosJni.instance
                            }
                        }
                    }

                    // Both print routes call `sdkPrnStatus` through `PrinterDevice.sdk`, so it
                    // must point at the shared `SmartPosJni` instance before printing.
                    PrinterDevice.sdk = PosApiHolder.sdk

                    if (PrinterDevice.instance == null) {
                        synchronized(PrinterDevice::class.java) {
                            if (PrinterDevice.instance == null) {
                                PrinterDevice.instance = PrinterDevice()
                            }
                        }
                    }

                    // Only this branch sets `device`. The print paths cast it to `PrinterDevice`
                    // when the mode code is 2.
                    val singletonDevice = PrinterDevice.instance
                    nextHolder.device = singletonDevice
                }
            }

            // From here on, the print calls read the new mode, owner and device.
            mainActivity.printHolder = nextHolder

            result.success("success")
        }
    }

    /**
     * `handlerId` 1 answers a key event. Any other id handles the Dart reply to a strong-reference
     * removal.
     */
    override fun reply(message: Any?) {
        when (handlerId) {

            1 -> {
                // The event counts as handled only when a non-null JSON reply has `handled` set to
                // true. A missing key or a parse error is logged and treated as false.
                val isEventHandled = message != null && try {
                    (message as JSONObject).getBoolean("handled")
                } catch (e: JSONException) {
                    Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    false
                }
                ((handlerData as PrintChannelHandler).handlerData as KeyEventChannel.EventResponseHandler)
                    .onFrameworkResponse(isEventHandled)
            }

            else -> {

                // A reply that is not a list gives null and takes the channel-error path below.
                val errorList: List<Any?>? =
                    message as? List<Any?>

                val identifier = (handlerData as RemoveStrongReferenceCallback).identifier

                if (errorList != null) {
                    // A list longer than one is read as code, message and details. A list of one
                    // or zero items counts as success and nothing is logged.
                    if (errorList.size > 1) {
                        Result.failure<Unit>(
                            AndroidWebKitError(
                                errorList[0] as String,
                                errorList[1] as String,
                                errorList[2] as String?,
                            ),
                        )
                        Log.e(
                            "PigeonProxyApiRegistrar",
                            "Failed to remove Dart strong reference with identifier: ${identifier}",
                        )
                    }
                } else {
                    // A null reply means nothing answered on the Dart channel. The failure is
                    // logged with the identifier.
                    Result.failure<Unit>(
                        AndroidWebKitError(
                            "channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
                            "",
                        ),
                    )
                    Log.e(
                        "PigeonProxyApiRegistrar",
                        "Failed to remove Dart strong reference with identifier: ${identifier}",
                    )
                }
            }
        }
    }
}
