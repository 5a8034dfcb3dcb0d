// Stand-in for the Umeng one-click login SDK (not served by any registry): binds the app's own views on
// the login page once its layout is inflated.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    void attach(View view) {
        rootView = view;
        onViewCreated(view);
    }
}
