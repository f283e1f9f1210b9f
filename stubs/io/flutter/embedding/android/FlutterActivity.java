// Stand-in for the Flutter embedding, which can't be had here: an Activity that makes its engine
// on create and hands it to configureFlutterEngine. It draws nothing and runs no Dart.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {}

    /** The Dart side reaches the app's channels through this engine's messenger. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
