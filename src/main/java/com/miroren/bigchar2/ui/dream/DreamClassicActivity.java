/*
 * Hosts a DreamSearchFragment inside the dream_main_container layout and supplies the base
 * activity's share and ad hooks. onCreate places the fragment in R.id.container and then asks
 * PermissionUtils for request code 8. Grant results go back to the same utility.
 */
package com.miroren.bigchar2.ui.dream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseFragmentActivity2;
import com.miroren.lottery.common.util.PermissionUtils;
import com.miroren.lottery.constant.ShareLoginHelper;

public class DreamClassicActivity extends BaseFragmentActivity2 {

    @Override
    protected View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the layout_* attributes on the XML root are not applied
        // until the view is attached.
        View headerView = inflater.inflate(R.layout.dream_main_container, null);
        return headerView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DreamSearchFragment defaultFragment = DreamSearchFragment.newInstance();
        // replace removes any fragment already in R.id.container. After a recreation the restored
        // fragment is swapped for a fresh instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, defaultFragment)
                .commit();
        PermissionUtils.requestPermission(this, 8, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.DREAM_FOLDER;
    }

    @Override
    protected Bitmap getShareBitmap() {
        View view = findViewById(R.id.root_container);
        // Captures root_container at its current size, so it only works after layout: createBitmap
        // throws when width or height is 0. RGB_565 has no alpha channel. The watermark is drawn
        // after view.draw, so it sits on top of the captured pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitMapUtils.drawWatermark(canvas);
        return bitmap;
    }

    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString());
    }

    @Override
    protected int getAdPosition() {
        return 9;
    }
}
