// Stand-in for the Flutter embedding's FlutterActivity, not rebuilt: a plain Activity with no
// Flutter engine behind it.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
