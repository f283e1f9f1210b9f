/*
 * Starts MainActivity under Robolectric and plays the Dart side through the engine's messenger.
 * Every map sent on the location channel is collected in events. streamCall sends listen or
 * cancel, and feedback sends a method call and returns its reply. The messenger delivers on the
 * calling thread, so replies and events arrive before a send returns. Location updates posted to
 * the main looper need idle() before they show. Permission requests are answered through the
 * activity's result, and method replies come back as [result], [code, message, details] or null.
 */
package mx.jalbemex.preturno

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.VibratorManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * Kept so that a test can destroy the activity.
   */
  private lateinit var controller: ActivityController<MainActivity>
  private lateinit var activity: MainActivity
  private lateinit var messenger: BinaryMessenger
  /**
   * Every event in arrival order. JUnit makes a new instance for each test, so the list starts
   * empty each time.
   */
  private val events = mutableListOf<Map<*, *>>()

  @Before
  fun startApp() {
    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    activity = controller.get()
    messenger = activity.flutterEngine.dartExecutor.binaryMessenger
    messenger.setDartListener(LOCATION) { events.add(it as Map<*, *>) }
  }

  private fun streamCall(method: String) =
    messenger.sendToPlatform(LOCATION, MethodCall(method, null)) {}

  private fun statuses() = events.map { it["status"] }

  /**
   * With the permission already granted, listen starts no request and reports waiting.
   */
  private fun grantLocation() =
    shadowOf(activity.application).grantPermissions(FINE)

  /** Answers the open permission request the way Android does, through the activity's result. */
  private fun answerPermissionRequest(result: Int) {
    // Takes the pending request off the shadow's queue, so a second call returns null unless
    // another request was started.
    val request = shadowOf(activity).nextStartedActivityForResult
    assertEquals(4197, request.requestCode)
    // The names and results line up by index, one entry for the single permission asked for.
    val answer =
      Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(FINE))
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result))
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer)
  }

  private fun gps() = shadowOf(activity.getSystemService(LocationManager::class.java))

  /**
   * Every field but latitude is fixed, so whole events can be compared and latitude alone tells
   * fixes apart.
   */
  private fun fix(latitude: Double) =
    Location(LocationManager.GPS_PROVIDER).apply {
      this.latitude = latitude
      longitude = -99.13
      accuracy = 4f
      time = 1_700_000_000_000L
    }

  private fun vibrator() =
    shadowOf(activity.getSystemService(VibratorManager::class.java).defaultVibrator)

  private fun feedback(method: String, arguments: Any?): Any? {
    // The starting value tells "no reply came" apart from a null reply, which is what
    // notImplemented sends.
    var answer: Any? = "no answer"
    messenger.sendToPlatform(FEEDBACK, MethodCall(method, arguments)) { answer = it }
    return answer
  }

  @Test
  fun appStartsUnderLaunchThemeWithItsArtAndBothChannels() {
    val background =
      activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
    assertEquals(R.drawable.launch_background, background.getResourceId(0, 0))
    background.recycle()
    val splash = activity.window.decorView.background as LayerDrawable
    assertTrue(splash.getDrawable(1) is BitmapDrawable)
    assertEquals(R.mipmap.ic_launcher, activity.applicationInfo.icon)
    assertTrue(activity.getDrawable(R.mipmap.ic_launcher) is BitmapDrawable)
    val info =
      activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
    assertEquals(
      R.style.NormalTheme,
      info.metaData.getInt("io.flutter.embedding.android.NormalTheme"),
    )

    // Without permission, listen first reports requesting_permission. Vibrate answers true,
    // wrapped as [true].
    streamCall("listen")
    assertEquals(listOf("requesting_permission"), statuses())
    assertEquals(listOf(true), feedback("vibrate", null))
  }

  @Test
  fun locationStreamSendsTheLastKnownFixThenEachNewOne() {
    grantLocation()
    gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(19.43))
    streamCall("listen")
    gps().simulateLocation(fix(19.44))
    shadowOf(Looper.getMainLooper()).idle()

    // Expected order: waiting at listen, then the last known fix (19.43), then the simulated one
    // (19.44) once the looper is idle.
    assertEquals(listOf("waiting", "available", "available"), statuses())
    assertEquals(
      mapOf(
        "status" to "available",
        "latitude" to 19.44,
        "longitude" to -99.13,
        "accuracy_meters" to 4.0,
        "timestamp_millis" to 1_700_000_000_000L,
      ),
      events.last(),
    )
    assertEquals(19.43, events[1]["latitude"])
  }

  @Test
  fun permissionResultsWithTheLocationCodeReachTheStreamAndOthersDoNot() {
    streamCall("listen")
    grantLocation()
    // Request code 1 is not the app's code, so the result is ignored even though the permission is
    // now granted.
    activity.onRequestPermissionsResult(
      1,
      arrayOf(FINE),
      intArrayOf(PackageManager.PERMISSION_GRANTED),
    )
    assertEquals(listOf("requesting_permission"), statuses())

    // The same grant arriving through the activity's result moves the stream on to waiting.
    answerPermissionRequest(PackageManager.PERMISSION_GRANTED)
    assertEquals(listOf("requesting_permission", "waiting"), statuses())
  }

  @Test
  fun vibrateVibratesForTheGivenDurationAndAnswersTrue() {
    assertEquals(listOf(true), feedback("vibrate", mapOf("durationMs" to 800)))
    // 800 lies inside the allowed range, so it reaches the vibrator unchanged.
    assertEquals(800L, vibrator().milliseconds)
  }

  @Test
  fun listeningTwiceWithoutPermissionAsksOnce() {
    streamCall("listen")
    streamCall("listen")

    assertEquals(listOf("requesting_permission", "requesting_permission"), statuses())
    // Both listens report their status, but only one request was started: the first take finds
    // 4197 and the next finds nothing.
    assertEquals(4197, shadowOf(activity).nextStartedActivityForResult.requestCode)
    assertNull(shadowOf(activity).nextStartedActivityForResult)
  }

  @Test
  fun aRefusalIsDeniedWhileAndroidShowsARationaleAndDeniedForeverAfter() {
    val packages = shadowOf(activity.packageManager)
    // A denial while the rationale flag is true gives permission_denied. A denial after the flag
    // turns false gives permission_denied_forever.
    packages.setShouldShowRequestPermissionRationale(FINE, true)
    streamCall("listen")
    answerPermissionRequest(PackageManager.PERMISSION_DENIED)
    packages.setShouldShowRequestPermissionRationale(FINE, false)
    streamCall("listen")
    answerPermissionRequest(PackageManager.PERMISSION_DENIED)

    assertEquals(
      listOf(
        "requesting_permission",
        "permission_denied",
        "requesting_permission",
        "permission_denied_forever",
      ),
      statuses(),
    )
  }

  @Test
  fun gpsOffGivesServiceDisabledAndTurnedOnWaiting() {
    grantLocation()
    gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    streamCall("listen")
    assertEquals("service_disabled", statuses().last())

    gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    // Provider changes are reported only once the main looper runs.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("waiting", statuses().last())

    gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("service_disabled", statuses().last())
  }

  @Test
  fun cancelAndDestroyStopTheFixes() {
    grantLocation()
    streamCall("listen")
    streamCall("cancel")
    gps().simulateLocation(fix(19.43))
    shadowOf(Looper.getMainLooper()).idle()
    // The fix sent while cancelled comes back only as the last known fix of the next listen.
    streamCall("listen")
    // After destroy, the 19.44 fix must not arrive, so the last event stays the 19.43 fix.
    controller.destroy()
    gps().simulateLocation(fix(19.44))
    shadowOf(Looper.getMainLooper()).idle()

    assertEquals(listOf("waiting", "waiting", "available"), statuses())
    assertEquals(19.43, events.last()["latitude"])
  }

  @Test
  fun durationIsSixHundredWhenMissingAndClampedTo100Through1500() {
    // Worked cases: no argument gives 600, 50 is raised to 100, and 5000 is lowered to 1500.
    for ((duration, expected) in listOf(null to 600L, 50 to 100L, 5_000 to 1_500L)) {
      feedback("vibrate", duration?.let { mapOf("durationMs" to it) })
      assertEquals(expected, vibrator().milliseconds)
    }
  }

  @Test
  fun noVibratorIsFalseAFailureIsAnErrorAndOtherMethodsAreNotImplemented() {
    vibrator().setHasVibrator(false)
    assertEquals(listOf(false), feedback("vibrate", null))
    // An unknown method gets null from notImplemented, which is not the "no answer" default.
    assertNull(feedback("buzz", null))

    // Without the vibrator service, reaching the vibrator throws.
    Shadow.extract<ShadowContextImpl>(activity.baseContext)
      .removeSystemService(Context.VIBRATOR_MANAGER_SERVICE)
    // An error reply lists the code, the message and null details.
    assertEquals(
      listOf("vibration_unavailable", "No vibrator available", null),
      feedback("vibrate", null),
    )
  }

  private companion object {
    /**
     * These names must match the channels the activity registers, or sends reach no handler and
     * come back null.
     */
    const val LOCATION = "mx.jalbemex.preturno/location_events"
    const val FEEDBACK = "mx.jalbemex.preturno/success_feedback"
    const val FINE = Manifest.permission.ACCESS_FINE_LOCATION
  }
}
