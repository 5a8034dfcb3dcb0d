/*
 * Shows generated numbers and their count, read from static fields that callers fill through
 * setResultText and setResultCount before opening the screen. initViews reads them once in
 * onCreate, so values set later do not appear until the screen is recreated. The copy button
 * places the trimmed text on the system clipboard. The share button renders the result text view,
 * with a watermark, into a bitmap. Below SDK 29 it shares through the ShareLoginHelper panel; from
 * 29 on it sends a FileProvider URI to WeChat's image share screen. Share failures go through
 * messageHandler as a toast.
 */
package com.miroren.bigchar2.ui.gennumbers;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.socialize.media.UMImage;

public class GenNumberResultActivity extends BaseActivity2
{

    /**
     * Static, so the values are shared by every instance and outlive any one activity; the
     * defaults are "" and 0.
     */
    private static String resultText = "";
    private static int resultCount;

    View shareButton;
    View copyButton;
    View titleView;
    View backButton;

    /**
     * Message codes that messageHandler understands.
     */
    final static int MSG_LOADING = 1;
    final static int MSG_EMPTY_NUMBER = 2;
    final static int MSG_NOT_ENOUGH_POINTS = 3;
    final static int MSG_SHARE_FAILED = 4;

    /**
     * Used only to re-enable the share button after a delay.
     */
    final Handler uiHandler = new Handler();

    //多线程中处理数据
    Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Code 1 shows a progress dialog, 2 dismisses it, and 3 and 4 show short toasts; any
            // other code is ignored.
            switch (msg.what)
            {
                case MSG_LOADING:
                    CommonUtils2.showProgressDialog(GenNumberResultActivity.this, getTitle().toString(), "请稍候。。。");
                    break;
                case MSG_EMPTY_NUMBER:
                    CommonUtils2.dismissProgress();
                    break;
                case MSG_NOT_ENOUGH_POINTS:
                    showShortToast("积分不够！");
                    break;
                case MSG_SHARE_FAILED:
                    showShortToast("号码不能为空！");
                    break;
            }
        }
    };

    private void shareResultImage()
    {
        try
        {

            Bitmap bitmap = getShareBitmap();
            UMImage image = null;
            // If bitmap is null, image stays null, and on SDK 29 and above image.asFileImage()
            // throws, which ends in the MSG_SHARE_FAILED toast.
            if (bitmap != null)
            {
                image = new UMImage(this, BitMapUtils.Bitmap2Bytes(bitmap));
            }

            // Blocks repeat taps for 1000 ms; the posted runnable turns clicks back on.
            shareButton.setClickable(false);//一秒内禁止再次点击分享
            uiHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    shareButton.setClickable(true);
                }
            }, 1000);

            // SDK below 29 (for example 28) uses the share panel with the image bytes; 29 and
            // above takes the FileProvider path.
            if (ValidationUtil.getSdkVersion() < 29)
            {
                ShareLoginHelper.createShareAction(this)
                        .withMedia(image)
                        .open();
            } else
            {
                //通过FileProvider的uri分享图片
                Uri shareUri = FileProvider.getUriForFile(this, "com.miroren.bigchar2.ui.fileprovider", image.asFileImage());

                //直接调起微信的分享图片界面
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                // Explicit component intent to the WeChat image share screen, wrapped in a chooser
                // with a title.
                Intent wxIntent = new Intent();
                wxIntent.setComponent(comp);
                wxIntent.setAction(Intent.ACTION_SEND);

                wxIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                wxIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(wxIntent, "分享图片"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception above, such as a missing WeChat component or a bitmap error, is turned
            // into the failure toast.
            messageHandler.sendEmptyMessage(MSG_SHARE_FAILED);
        }
    }


    /**
     * OK dismisses the dialog and then shares the image; Cancel only dismisses it.
     */
    private void showConfirmDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(getTitle());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                shareResultImage();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    private void initViews()
    {
        shareButton = findViewById(R.id.share_bt);
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareResultImage();
            }
        });

        copyButton = findViewById(R.id.copy_bt);
        copyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies the static result text, not the text currently shown in the view.
                copyToClipboard(getResultText(), GenNumberResultActivity.this);
            }
        });


        ((TextView) findViewById(R.id.resultcount)).setText(String.valueOf(resultCount));
        ((TextView) findViewById(R.id.result_content)).setText(resultText + "\n\n");

    }

    static String getResultText()
    {
        return resultText;
    }

    /**
     * Copy the resultText to the clipboard.
     *
     * @param resultText
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(String resultText, final Context context)
    {
        // Build.VERSION.SDK is parsed as an int. At 11 or below, the text ClipboardManager is
        // used; otherwise, for example at 30, the android.content one through
        // copyToClipboardLegacy.
        if (Integer.parseInt(Build.VERSION.SDK) <= Build.VERSION_CODES.HONEYCOMB)
        {
            ClipboardManager cmgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmgr.setText(resultText.trim());
        } else
        {
            copyToClipboardLegacy(resultText, context);
        }

    }

    /**
     * Copy the resultText to the clipboard using android.content.ClipboardManager.
     *
     * @param resultText
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboardLegacy(String resultText, final Context context)
    {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both clipboard paths trim leading and trailing whitespace before copying.
        String text = resultText.trim();
        clipboard.setText(text);

    }


    @Override
    protected String getShareTitle()
    {
        // Returns the gen-numbers result folder constant as the share title.
        return ShareLoginHelper.GEN_NUMBERS_RESULT_FOLDER;
    }

    @Override
    protected Bitmap getShareBitmap()
    {
        // Uses the view's laid-out size; before layout, the width or height is 0 and createBitmap
        // throws, which shareResultImage catches.
        View result_content = findViewById(R.id.result_content);
        // RGB_565 has no alpha and uses 2 bytes per pixel, so a 1080x600 view needs about 1.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(result_content.getWidth(), result_content.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        result_content.draw(canvas);

        // Drawn after the content so the watermark sits on top of the text.
        BitMapUtils.drawWatermark(canvas);

        return bitmap;
    }

    @Override
    protected String getShareText()
    {
        return resultText;
    }

    @Override
    protected void updateSettingButton()
    {
        super.updateSettingButton();
        // Hides the action bar share button, so sharing only happens through the in-content
        // button.
        findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
    }


    public static void setResultText(String resultText)
    {
        GenNumberResultActivity.resultText = resultText;
    }

    public static void setResultCount(int resultCount)
    {
        GenNumberResultActivity.resultCount = resultCount;
    }

    @Override
    protected View createContentView()
    {
        // Inflated with no parent; the base activity decides where it is attached.
        return getLayoutInflater().inflate(R.layout.gen_numbers_result, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initViews looks up views by id, so it depends on the content view being set during
        // super.onCreate.
        initViews();
    }


}
