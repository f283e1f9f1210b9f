package mx.jalbemex.preturno

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app the way Android does and plays the Dart side through the embedding stand-in,
 * printing what the app sends back. Run it with `mvn test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
    val locationEvents = "mx.jalbemex.preturno/location_events"
    val successFeedback = "mx.jalbemex.preturno/success_feedback"

    shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    messenger.setDartListener(locationEvents) { println("location event: $it") }
    messenger.sendToPlatform(locationEvents, MethodCall("listen", null)) {}
    val gps = shadowOf(activity.getSystemService(LocationManager::class.java))
    for ((latitude, longitude) in listOf(19.4326 to -99.1332, 19.4331 to -99.1340)) {
      gps.simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
          this.latitude = latitude
          this.longitude = longitude
          accuracy = 5f
          time = System.currentTimeMillis()
          elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        },
      )
      // The app asks for a fix every ten seconds.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }
    messenger.sendToPlatform(successFeedback, MethodCall("vibrate", mapOf("durationMs" to 600))) {
      println("vibrate result: $it")
    }
  }
}
