// Stand-in for the Tencent GDT ads SDK (not served by any registry): the view of a native ad. The
// stand-in never serves one, so no instance is handed to the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        requestLayout();
    }
}
