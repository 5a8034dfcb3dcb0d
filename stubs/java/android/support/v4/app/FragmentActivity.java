// Stand-in for the old Android support library's FragmentActivity (not in the offline repository).
// Glide 3.7.0 names this type in overloads of Glide.with and checks a context against it; no activity of
// the app is one, so the type alone is enough.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
