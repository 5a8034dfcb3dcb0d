/*
 * Shows how to download the app: a QR code image loaded from a fixed URL, plus two instruction
 * texts built from decrypted pieces and fixed Chinese text. The base activity supplies the screen
 * frame and sharing, which this class feeds with a watermarked snapshot and the content layout.
 */
package com.miroren.bigchar2.ui.gaolat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.util.ImageLoader2;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;

public class GaolatHowDowloadActivity extends BaseActivity2 {

    /**
     * Snapshots contentLayout into an RGB_565 bitmap with a watermark; the view must already be
     * laid out, or createBitmap rejects the zero size.
     */
    @Override
    protected Bitmap getShareBitmap() {

        View v = findViewById(R.id.contentLayout);
        final Bitmap bmpWithBorder = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bmpWithBorder);
        v.draw(canvas);
        BitMapUtils.drawWatermark(canvas);
        return bmpWithBorder;
    }

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        findViewById(R.id.actionbar_setting_bt).setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(
                R.layout.gaolat_how_download, null);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image is also loaded again in onResume, so it loads twice when the screen first
        // opens.
        ImageView imageView = (ImageView) findViewById(R.id.qr_code_url);
        ImageLoader2.loadImageWithCallback(this, imageView,
                Constants.QR_CODE_URL);

        // Tabs and newlines in these strings lay out the text in its view.
        String tips1 = DESHelper.decrypt("" + "")
                + DESHelper.decrypt("" + "") + "\n\t\t"
                + "到下载页面按提示下载";
        String tips2 = "\t\t\t使用浏览器打开搜索引擎，比如百度，谷歌、360搜索等，在搜索框下输入'"
                + DESHelper.decrypt("" + "") + "'搜索，点击网址是\n\t\t"
                + DESHelper.decrypt("" + "") + "\n\t\t"
                + DESHelper.decrypt("" + "")
                + "\n的网站 ，然后在官网提示下即可下载APP。";

        TextView textView1 = (TextView) findViewById(R.id.downapp_tips1);
        textView1.setText(tips1);
        TextView textView2 = (TextView) findViewById(R.id.downapp_tips2);
        textView2.setText(tips2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the QR image each time the screen returns to the foreground.
        ImageView imageView = (ImageView) findViewById(R.id.qr_code_url);
        ImageLoader2.loadImageWithCallback(this, imageView,
                Constants.QR_CODE_URL);
    }

}
