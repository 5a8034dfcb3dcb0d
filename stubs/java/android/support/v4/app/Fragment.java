// Stand-in for the old Android support library's Fragment (not in the offline repository). Glide 3.7.0
// names this type in overloads of Glide.with; the app never uses it, so the type alone is enough.
package android.support.v4.app;

public class Fragment {
}
