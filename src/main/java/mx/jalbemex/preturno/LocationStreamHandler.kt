/*
 * Streams GPS fixes and status changes to Dart over a Flutter event channel, as maps that always
 * carry a "status" key. onListen stores the sink and calls beginSampling. That either asks for
 * location permission, one dialog at a time, or registers the listener on the main looper and
 * pushes the last known fix. The activity must forward permission results to
 * onRequestPermissionsResult, which resumes sampling or reports a denial. Clearing the sink before
 * stopUpdates turns every later emit into a no-op.
 */
package mx.jalbemex.preturno

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import io.flutter.plugin.common.EventChannel

/** Bridges Android GPS updates to Dart's raw position stream. */
class LocationStreamHandler(
  private val activity: Activity,
) : EventChannel.StreamHandler {
  private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  private var eventSink: EventChannel.EventSink? = null
  /**
   * Guards against registering the listener twice and lets stopUpdates skip removeUpdates when
   * nothing is registered.
   */
  private var updatesRegistered = false
  /**
   * Set while a permission dialog is pending, so repeated beginSampling calls emit
   * requesting_permission without opening a second dialog; cleared only when a result with this
   * request code arrives.
   */
  private var permissionRequestInFlight = false

  private val listener =
    object : LocationListener {
      override fun onLocationChanged(location: Location) {
        emitLocation(location)
      }

      override fun onProviderEnabled(provider: String) {
        // When GPS is switched back on mid-stream, re-announce waiting and push any cached fix, so
        // Dart need not wait for the next update.
        if (provider == LocationManager.GPS_PROVIDER && eventSink != null) {
          emitStatus(STATUS_WAITING)
          emitLastKnownLocation()
        }
      }

      override fun onProviderDisabled(provider: String) {
        if (provider == LocationManager.GPS_PROVIDER) {
          emitStatus(STATUS_SERVICE_DISABLED)
        }
      }
    }

  override fun onListen(
    arguments: Any?,
    events: EventChannel.EventSink,
  ) {
    // Drops any registration left from an earlier subscription before adopting the new sink.
    stopUpdates()
    this.eventSink = events
    beginSampling()
  }

  override fun onCancel(arguments: Any?) {
    eventSink = null
    stopUpdates()
  }

  /**
   * Returns true when the request code is this handler's, telling the caller the result was
   * consumed; false lets default handling run.
   */
  fun onRequestPermissionsResult(requestCode: Int): Boolean {
    if (requestCode != LOCATION_PERMISSION_REQUEST) {
      return false
    }

    permissionRequestInFlight = false
    // If the stream was cancelled while the dialog was open, the result is consumed but nothing is
    // started or emitted.
    if (eventSink == null) {
      return true
    }

    if (hasLocationPermission()) {
      beginSampling()
      return true
    }

    // No rationale for either permission means the user chose "don't ask again".
    val canRequestAgain =
      activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
        activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    // No new request is made here; only a later onListen calls beginSampling and can ask again.
    emitStatus(if (canRequestAgain) STATUS_PERMISSION_DENIED else STATUS_PERMISSION_DENIED_FOREVER)
    return true
  }

  fun dispose() {
    eventSink = null
    stopUpdates()
  }

  private fun beginSampling() {
    if (eventSink == null) {
      return
    }

    // Either fine or coarse permission is enough to proceed.
    if (!hasLocationPermission()) {
      emitStatus(STATUS_REQUESTING_PERMISSION)
      if (!permissionRequestInFlight) {
        permissionRequestInFlight = true
        activity.requestPermissions(
          arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
          ),
          LOCATION_PERMISSION_REQUEST,
        )
      }
      return
    }

    // Registration comes before the provider check, so the listener is live even while GPS is off
    // and onProviderEnabled can report its return.
    try {
      if (!updatesRegistered) {
        locationManager.requestLocationUpdates(
          LocationManager.GPS_PROVIDER,
          UPDATE_INTERVAL_MILLIS,
          MIN_DISTANCE_METERS,
          listener,
          Looper.getMainLooper(),
        )
        updatesRegistered = true
      }

      if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        emitStatus(STATUS_SERVICE_DISABLED)
        return
      }

      emitStatus(STATUS_WAITING)
      emitLastKnownLocation()
    } catch (error: SecurityException) {
      stopUpdates()
      emitStatus(STATUS_PERMISSION_DENIED)
    } catch (error: IllegalArgumentException) {
      stopUpdates()
      emitStatus(STATUS_UNAVAILABLE)
    }
  }

  private fun emitLastKnownLocation() {
    if (!hasLocationPermission()) {
      return
    }

    try {
      // Null when no fix is cached; Dart then keeps waiting for the listener.
      val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
      if (location != null) {
        emitLocation(location)
      }
    } catch (error: SecurityException) {
      emitStatus(STATUS_PERMISSION_DENIED)
    }
  }

  private fun emitLocation(location: Location) {
    val sink = eventSink ?: return
    // accuracy is widened from Float so every coordinate reaches Dart as a double; time is the
    // fix's epoch milliseconds.
    sink.success(
      mapOf(
        "status" to STATUS_AVAILABLE,
        "latitude" to location.latitude,
        "longitude" to location.longitude,
        "accuracy_meters" to location.accuracy.toDouble(),
        "timestamp_millis" to location.time,
      ),
    )
  }

  /**
   * Silently dropped when no sink is attached.
   */
  private fun emitStatus(status: String) {
    eventSink?.success(mapOf("status" to status))
  }

  /**
   * Safe to call repeatedly; only the first call after a registration reaches removeUpdates.
   */
  private fun stopUpdates() {
    if (!updatesRegistered) {
      return
    }
    locationManager.removeUpdates(listener)
    updatesRegistered = false
  }

  private fun hasLocationPermission(): Boolean =
    activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
      PackageManager.PERMISSION_GRANTED ||
      activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
      PackageManager.PERMISSION_GRANTED

  private companion object {
    const val LOCATION_PERMISSION_REQUEST = 4197
    const val UPDATE_INTERVAL_MILLIS = 10_000L
    /**
     * Zero metres means updates are paced by the 10-second interval alone, whatever the distance
     * moved.
     */
    const val MIN_DISTANCE_METERS = 0f
    const val STATUS_AVAILABLE = "available"
    const val STATUS_WAITING = "waiting"
    const val STATUS_REQUESTING_PERMISSION = "requesting_permission"
    const val STATUS_PERMISSION_DENIED = "permission_denied"
    const val STATUS_PERMISSION_DENIED_FOREVER = "permission_denied_forever"
    const val STATUS_SERVICE_DISABLED = "service_disabled"
    const val STATUS_UNAVAILABLE = "unavailable"
  }
}
