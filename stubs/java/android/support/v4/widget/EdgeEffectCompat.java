// Stand-in for the old Android support library (com.android.support, not in the offline repository): the
// daimajia slider 1.1.5 (DiscTwoFragment's poster slider) was built against it. Only the members the slider calls.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class EdgeEffectCompat {
    private final EdgeEffect edge;

    public EdgeEffectCompat(Context context) {
        edge = new EdgeEffect(context);
    }

    public void setSize(int width, int height) {
        edge.setSize(width, height);
    }

    public boolean isFinished() {
        return edge.isFinished();
    }

    public void finish() {
        edge.finish();
    }

    public boolean onPull(float deltaDistance) {
        edge.onPull(deltaDistance);
        return true;
    }

    public boolean onRelease() {
        edge.onRelease();
        return edge.isFinished();
    }

    public boolean draw(Canvas canvas) {
        return edge.draw(canvas);
    }
}
