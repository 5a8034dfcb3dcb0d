// Stand-in for the old Android support library (com.android.support, not in the offline repository): the
// daimajia slider 1.1.5 (DiscTwoFragment's poster slider) was built against it. Only the members the slider calls.
package android.support.v4.view;

/** The slider's adapters are androidx pager adapters under the old name. */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
