/*
 * Shows a web page, named by the launching intent, inside a web view built in code, with back,
 * forward, reload and close controls, a progress bar and sharing. initViews runs in onCreate
 * before the view is registered for a context menu. Long-pressing an image records its address,
 * and the menu item then starts a background task that downloads or decodes that image and saves
 * it. Lifecycle callbacks pause, resume and destroy the web view, and finish detaches it from its
 * container first. Anonymous clients and the nested task read private state through the static
 * accessors at the end.
 */
package com.miroren.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

public class NewGaolatWebViewActivity extends BaseActivity2 implements View.OnClickListener {


    /**
     * Keys for the intent extras read in initViews and getAdPosition.
     */
    public static final String EXTRA_URL = "url";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_SHOW_AD = "showad";

    public static final String EXTRA_HIDE_RIGHT_BUTTON = "hiderightbutton";
    private CustomScrollWebView webView;
    private LinearLayout webContainer;
    private TextView titleView;
    private ProgressBar progressBar;
    private RelativeLayout actionBarArea2;
    private Button settingButton;
    private Button recordButton;
    /**
     * This default is overwritten in initViews by the EXTRA_URL extra before the first load. A
     * missing extra leaves it null.
     */
    private String url = "http://www.forum-portal.example";
    /**
     * Counts back presses once web history is used up: 0 means the next press only warns, and 1
     * means it closes. It is reset only when that closing press arrives.
     */
    private int backPressCount = 0;
    /**
     * Set by the context-menu hit test and read several times by SaveImageTask while it runs, so a
     * newer long-press replaces the address a running task fetches.
     */
    private String currentImageUrl = "";/*  网页当前打开的图片地址  */

    /**
     * Asks the media scanner to index one file path so galleries can list it. Any exception is
     * swallowed, so a failure is silent.
     */
    private void scanMediaFile(String path) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        } catch (Exception e) {
        }
    }


    private void initViews() {
        ImageButton closeButton = (ImageButton) findViewById(R.id.gaolatwebview_close_bt);
        closeButton.setOnClickListener(this);
        // The close button appears only when the shared preference no_actionbar_mode is true. It
        // stays hidden when the key is absent.
        if (LingLingApplication.getInstance().getSharedPrefs().getBoolean("no_actionbar_mode", false)) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        findViewById(R.id.actionbar_back_bt).setOnClickListener(this);
        findViewById(R.id.actionbar_backward_bt).setOnClickListener(this);
        findViewById(R.id.actionbar_forward_bt).setOnClickListener(this);
        findViewById(R.id.actionbar_reload_bt).setOnClickListener(this);
        webContainer = (LinearLayout) findViewById(R.id.vf);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The web view is created in code rather than inflated, and it fills the vf container.
        // finish later removes it from that container.
        webView = new CustomScrollWebView(this);
        webContainer.addView(webView, params);
        // Single-column layout, a wide viewport and overview mode together fit wide pages to the
        // screen width. DOM storage lets pages use localStorage.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        titleView = (TextView) findViewById(R.id.topbar_title);
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A content height of 0 means nothing has rendered yet, so the bar stays visible
                // in that case.
                if (getWebView(NewGaolatWebViewActivity.this).getContentHeight() != 0) {
                    getProgressBar(NewGaolatWebViewActivity.this).setVisibility(View.GONE);
                }
                // Only the suffixes jpg, JPG and png trigger the hint, so a .jpeg or .PNG address
                // does not. The toast tells the user to long-press to save the image.
                if (url.endsWith("jpg") || url.endsWith("JPG") || url.endsWith("png")) {
                    Toast.makeText(NewGaolatWebViewActivity.this, "长按保存到手机", Toast.LENGTH_LONG).show();

                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation in this same view and returns true, so the link is not
                // handed to another app. The bar is shown again for the new load.
                getWebView(NewGaolatWebViewActivity.this).loadUrl(url);
                getProgressBar(NewGaolatWebViewActivity.this).setVisibility(View.VISIBLE);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity progress runs from 0 to 10000, so a web progress of 37 becomes 3700 and
                // 100 becomes 10000.
                NewGaolatWebViewActivity.this.setProgress(newProgress * 100);
                // The bar shows at 0 and hides at 100 or more. It therefore also disappears when
                // onPageFinished saw a content height of zero.
                if (newProgress == 0) {
                    getProgressBar(NewGaolatWebViewActivity.this).setVisibility(View.VISIBLE);
                }

                if (newProgress >= 100) {
                    getProgressBar(NewGaolatWebViewActivity.this).setVisibility(View.GONE);
                }
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        webView.loadUrl(url);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all mixed content.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        /* 取出传来的标题 */
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));
        settingButton = (Button) findViewById(R.id.actionbar_setting_bt);

        // The setting button is hidden only when the extra is true and the layout contains that
        // button.
        if (intent.getBooleanExtra(EXTRA_HIDE_RIGHT_BUTTON, false)) {
            if (settingButton != null) {
                settingButton.setVisibility(View.GONE);
            }
        }
        actionBarArea2 = (RelativeLayout) findViewById(R.id.actionbar_area2);
        // The second action bar area is always hidden on this screen.
        actionBarArea2.setVisibility(View.GONE);
        // Records an analytics event tagged with the address being loaded.
        MobclickAgent.onEvent(getApplicationContext(), "event_gaolatwebview_load", "loading:" + url);

    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.LOTTERY_FOLDER;
    }

    @Override
    protected Bitmap getShareBitmap() {
        // Captures the container as it is drawn at this moment. RGB_565 drops alpha and uses two
        // bytes per pixel, so a 1080 by 1920 view needs about 4 MB. A zero width or height makes
        // createBitmap throw, and the share click handler catches that.
        View view = findViewById(R.id.vf);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas cas = new Canvas(bitmap);
        view.draw(cas);
        // The watermark is drawn after the view, so it sits on top of the captured pixels.
        BitMapUtils.drawWatermark(cas);
        return bitmap;
    }

    /**
     * Saves the image at currentImageUrl off the main thread through BitMapUtils. It takes no
     * parameters, so the address comes from the activity when the task runs. Result toasts are
     * posted to the UI thread.
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            try {
                URL url;
                String extName;
                String imageName;
                String filename = null;
                InputStream inputStream = null;
                // Data URLs are decoded locally instead of fetched. For data:image/png;base64,AAAA
                // the extension is the text between data:image/ and the first semicolon, here
                // .png, and the bytes are everything after base64,.
                if (getCurrentImageUrl(NewGaolatWebViewActivity.this).startsWith("data")) {    /* base64 图片 */
                    // java.util.Base64 exists only from API 26. Below that this branch sets
                    // nothing, and a null filename and stream go to the save helper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        extName = "." + getCurrentImageUrl(NewGaolatWebViewActivity.this).substring(
                                "data:image/".length(),
                                getCurrentImageUrl(NewGaolatWebViewActivity.this).indexOf(";", "data:image/".length()));
                        Base64.Decoder decoder = Base64.getDecoder();
                        byte[] imageBytes = decoder.decode(
                                getCurrentImageUrl(NewGaolatWebViewActivity.this).substring(getCurrentImageUrl(NewGaolatWebViewActivity.this).indexOf("base64,")
                                        + "base64,".length()));
                        inputStream = new ByteArrayInputStream(imageBytes);
                        // For a data URL the name is only the millisecond timestamp plus the
                        // extension.
                        filename = System.currentTimeMillis() + extName;
                    }
                } else {    /* 一般图片 */
                    // For ".../a/cat.jpg" this gives imageName "cat" and extName ".jpg". The file
                    // becomes "cat" + millis + ".jpg". With no "." after the last "/", the whole
                    // last segment is the name and extName is empty.
                    int splitChar = getCurrentImageUrl(NewGaolatWebViewActivity.this).lastIndexOf("/") + 1;
                    int point = getCurrentImageUrl(NewGaolatWebViewActivity.this).lastIndexOf(".");
                    if (point < splitChar) point = getCurrentImageUrl(NewGaolatWebViewActivity.this).length();
                    imageName = getCurrentImageUrl(NewGaolatWebViewActivity.this).substring(splitChar, point);
                    extName = getCurrentImageUrl(NewGaolatWebViewActivity.this).substring(point);
                    // Connects with a 20 second connect timeout. The stream is taken only on HTTP
                    // 200, so any other status passes a null stream to the helper.
                    url = new URL(getCurrentImageUrl(NewGaolatWebViewActivity.this));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20 * 1000);
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                    }
                    filename = imageName + System.currentTimeMillis() + extName;

                }
                // A null path from the helper counts as a failure. A thrown exception goes to the
                // catch below instead.
                String filePath = BitMapUtils.makeDirPathSaveImageByStream(getApplicationContext(),
                        filename,
                        inputStream);

                if (filePath == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewGaolatWebViewActivity.this,
                                    "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    final String toastText = "图片已保存至：" + filePath;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewGaolatWebViewActivity.this,
                                    toastText, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // cancelling the task keeps onPostExecute from showing another toast
                while (!isCancelled()) {
                    publishProgress();
                    cancel(true);
                }
            } catch (Exception e) {
                // Any failure returns a message prefixed 保存失败 (save failed), which onPostExecute
                // shows.
                return "保存失败！" + e.getLocalizedMessage();
            }
            return "";
        }


        @Override
        protected void onPostExecute(final String result) {
            // onPostExecute already runs on the main thread, so runOnUiThread here runs the toast
            // at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewGaolatWebViewActivity.this,
                            result, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void finish() {

        // Hides the web view and detaches it before the activity closes. The view itself is
        // destroyed later in onDestroy.
        webView.setVisibility(View.GONE);
        webContainer.removeAllViews();
        webView.removeAllViews();
        super.finish();
    }

    @Override
    protected String getShareText() {
        // Joins the title and the current address with no separator, then adds the helper's
        // prefix.
        String shareOrigin = titleView.getText() + webView.getUrl();
        return ShareLoginHelper.prefixWithBase(shareOrigin);
    }

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        // The record button is relabelled 关闭 (close) and finishes the activity. The refresh button
        // is relabelled 分享 (share) and becomes the share action, while the original share button
        // is hidden.
        recordButton = (Button) findViewById(R.id.actionbar_record_bt);
        recordButton.setText("关闭");
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
        final Button refreshButton = (Button) findViewById(R.id.actionbar_refresh_bt);
        refreshButton.setText("分享");
        refreshButton.setVisibility(View.VISIBLE);
        final Handler mHandler = new Handler();
        refreshButton.setOnClickListener(new View.OnClickListener() {// 分享

            @Override
            public void onClick(View v) {
                try {
                    UMImage umImage = new UMImage(
                            getApplicationContext(),
                            getShareBitmap());
                    // Disables the button for 1000 ms, so a double tap cannot open two share
                    // sheets.
                    refreshButton.setClickable(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshButton.setClickable(true);
                        }
                    }, 1000);
                    UMWeb web = new UMWeb(getWebView(NewGaolatWebViewActivity.this).getUrl());
                    web.setTitle(getTitleView(NewGaolatWebViewActivity.this).getText().toString());//标题
                    web.setThumb(umImage);  //缩略图
                    String title = getShareText();
                    // Uses the web view's content description with the prefix when one is set, and
                    // otherwise uses getShareText.
                    web.setDescription(getWebView(NewGaolatWebViewActivity.this).getContentDescription() == null ? title : ShareLoginHelper.prefixWithBase(getWebView(NewGaolatWebViewActivity.this).getContentDescription().toString()));//描述

                    ShareLoginHelper.createShareAction(NewGaolatWebViewActivity.this)
                            .withMedia(web)
                            .open();
                } catch (Exception e) {
                    // Any failure, such as a zero-sized capture, is only logged, and no share
                    // sheet opens.
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    protected View createContentView() {
        // Inflated with a null root, so the layout's root parameters come from whatever container
        // the base class uses.
        return getLayoutInflater().inflate(R.layout.gaolat_webview, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gaolatwebview_close_bt:

                finish();
                break;
            case R.id.actionbar_back_bt:
                // Back walks web history and closes the screen only when no history is left. The
                // backward button just calls goBack and never closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.actionbar_backward_bt:
                webView.goBack();
                break;
            case R.id.actionbar_forward_bt:
                webView.goForward();
                break;
            case R.id.actionbar_reload_bt:
                webView.reload();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because it creates the web view that is registered here.
        initViews();
        // 注册上下文菜单
        registerForContextMenu(webView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //保存图片
                if (item.getTitle() == "保存到手机") {
                    // Each click starts a new task, and each task reads currentImageUrl when it
                    // runs.
                    new SaveImageTask().execute();
                    return true;
                }
                return false;
            }
        };
        // Only a long-press on an image, or on an image inside a link, adds the save item. Other
        // hit types add nothing.
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // The address is stored now because the menu listener starts the task with no
                // arguments.
                currentImageUrl = result.getExtra();            	/* 得到标签所带的图片地址 */
                menu.setHeaderTitle("提示");                    /* title */
                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(listener);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no web history, the first back press shows a warning and returns true. The second
        // press resets the counter and falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {  //网页后退
                webView.goBack();
                return true;
            }
            if (backPressCount == 0) {
                showShortToast("再按一次将关闭！");
                backPressCount++;
                return true;
            }
            backPressCount = 0;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set only when onPause actually paused the view, so onResume resumes it only after a matching
     * pause.
     */
    boolean webPaused = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
            webPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webPaused) {
            if (this.webView != null) {
                this.webView.onResume();
            }
            webPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (this.webView != null) {
            // Releases the web view after finish has already detached it from the container.
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getAdPosition() {
        // Returns 1 when the extra is absent, so only an explicit false gives 0.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_AD, true)) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * These static accessors let the anonymous clients and SaveImageTask read the private fields
     * of a given activity.
     */
    static ProgressBar getProgressBar(NewGaolatWebViewActivity activity) {
        return activity.progressBar;
    }


    static TextView getTitleView(NewGaolatWebViewActivity activity) {
        return activity.titleView;
    }


    static CustomScrollWebView getWebView(NewGaolatWebViewActivity activity) {
        return activity.webView;
    }


    static String getCurrentImageUrl(NewGaolatWebViewActivity activity) {
        return activity.currentImageUrl;
    }
}
