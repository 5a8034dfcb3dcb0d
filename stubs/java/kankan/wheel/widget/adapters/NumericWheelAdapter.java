// Stand-in for kankan android-wheel (not served by any registry): the numbers min..max as wheel items.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The library gives null outside 0..count-1; here any index gives minValue + index.
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
