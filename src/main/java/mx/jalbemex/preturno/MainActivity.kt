/*
 * Hosts the Flutter UI and wires two platform channels: an event channel served by
 * LocationStreamHandler and a method channel that vibrates the device once per call. Permission
 * results are offered to the location handler first. onDestroy detaches both channel handlers and
 * disposes the location handler, so GPS updates stop with the activity.
 */
package mx.jalbemex.preturno

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
  private var locationChannel: EventChannel? = null
  private var locationStreamHandler: LocationStreamHandler? = null
  private var feedbackChannel: MethodChannel? = null

  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)

    val streamHandler = LocationStreamHandler(this)
    locationStreamHandler = streamHandler
    locationChannel =
      EventChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        LOCATION_EVENT_CHANNEL,
      ).also { channel -> channel.setStreamHandler(streamHandler) }
    feedbackChannel =
      MethodChannel(
        flutterEngine.dartExecutor.binaryMessenger,
        FEEDBACK_METHOD_CHANNEL,
      ).also { channel ->
        channel.setMethodCallHandler { call, result ->
          if (call.method != "vibrate") {
            result.notImplemented()
            return@setMethodCallHandler
          }

          // A missing durationMs defaults to 600 ms and any value is clamped to 100–1500 ms; for
          // example 50 becomes 100, 3000 becomes 1500, and 2.9 truncates to 2 and then becomes
          // 100.
          val duration = (call.argument<Number>("durationMs")?.toLong() ?: 600L)
            .coerceIn(100L, 1_500L)
          try {
            val vibrator = systemVibrator()
            // Returns false rather than an error when the hardware is absent, so Dart can tell
            // this case apart from a failure.
            if (!vibrator.hasVibrator()) {
              result.success(false)
              return@setMethodCallHandler
            }
            // VibrationEffect exists from API 26; older devices use the deprecated duration
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              vibrator.vibrate(
                VibrationEffect.createOneShot(
                  duration,
                  VibrationEffect.DEFAULT_AMPLITUDE,
                ),
              )
            } else {
              @Suppress("DEPRECATION")
              vibrator.vibrate(duration)
            }
            result.success(true)
          } catch (_: RuntimeException) {
            result.error("vibration_unavailable", "No vibrator available", null)
          }
        }
      }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    // Falls through to default handling only when the handler is absent or the code is not its
    // own.
    if (locationStreamHandler?.onRequestPermissionsResult(requestCode) == true) {
      return
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onDestroy() {
    feedbackChannel?.setMethodCallHandler(null)
    feedbackChannel = null
    locationChannel?.setStreamHandler(null)
    // dispose is what removes the GPS listener, since the handler owns that registration.
    locationStreamHandler?.dispose()
    locationChannel = null
    locationStreamHandler = null
    super.onDestroy()
  }

  private fun systemVibrator(): Vibrator {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // VibratorManager exists from API 31; older versions fetch the Vibrator service directly.
      return getSystemService(VibratorManager::class.java).defaultVibrator
    }

    @Suppress("DEPRECATION")
    return getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
  }

  private companion object {
    const val LOCATION_EVENT_CHANNEL = "mx.jalbemex.preturno/location_events"
    const val FEEDBACK_METHOD_CHANNEL = "mx.jalbemex.preturno/success_feedback"
  }
}
