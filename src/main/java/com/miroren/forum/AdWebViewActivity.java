/*
 * Shows a web page named by an intent extra in a WebView, with a draggable floating button that
 * opens a popup menu for refresh, back, share and close. onCreate wires the view clients, settings
 * and a JavaScript bridge, then places the floating button once the icon's size is known. The
 * popup is created lazily and kept in popupWindow, which the floating button, a one-shot touch
 * listener on the page and togglePopup all check and reset. Pages can call back into Java through
 * the bridge, and some calls only work while the page is on the start URL's host. Long-pressing an
 * image offers saving it through a background task that downloads or decodes it.
 */
package com.miroren.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.ToastUtils;
import com.privanix.paintpad.utils.BitMapUtils;
import com.privanix.paintpad.view.DraggableFloatingActionButton;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

public class AdWebViewActivity extends BaseActivity2 {

    /**
     * Intent flag read by getAdPosition; an absent extra counts as true.
     */
    public static final String EXTRA_SHOW_AD = "showad";
    /**
     * 打开url
     */
    public static final String EXTRA_URL = "url";
    /**
     * 页面头部显示的标题
     */
    public static final String EXTRA_TITLE_NAME = "title_name";
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView errorImage;
    private ImageView popIcon;
    private RelativeLayout webViewHead;
    private FrameLayout webViewTextLayout;
    private LinearLayout returnButton;
    private Drawable flickIcon;
    /**
     * Screen size in pixels, read in onCreate and used to place the floating button near the right
     * edge.
     */
    int screenHeight, screenWidth;
    /**
     * Top offset for the floating button; values of zero or below fall back to 170 pixels.
     */
    float screenHeightPosition;
    private WindowManager windowManager;
    private PopupWindow popupWindow;
    private View popContentView;
    /**
     * Width of popIcon, measured after layout and used as both sides of the floating button.
     */
    private int iconSize;
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * True on the first onCreate so pageUrl is read from the intent; the popup's refresh button
     * sets it false before re-running onCreate.
     */
    Boolean loadIntentUrl = true;
    /**
     * 浮动菜单按钮
     */
    private DraggableFloatingActionButton floatingButton;
    /**
     * Only ever 0 or 1: the number of back presses made with no web history left, shared by the
     * back key and the popup's back button.
     */
    private int backPressCount = 0;
    /**
     * Source of the image last long-pressed, set by onCreateContextMenu and read by SaveImageTask
     * on a worker thread.
     */
    private String imageUrl = "";
    /**
     * Start URL; replaced by the intent's EXTRA_URL on first create, which may be null if the
     * extra is missing.
     */
    private String pageUrl = "http://www.portal.example";
    private String titleName = "示例图表";
    /**
     * URL of the page last started, written by the WebViewClient and read from the JavaScript
     * bridge thread, hence volatile.
     */
    private volatile String currentPageUrl;


    protected void createPopupWindow() {
        // Builds the popup menu and its four button handlers; the result is stored in popupWindow
        // and reused until something sets it back to null.
        final View popAdView = getLayoutInflater().inflate(R.layout.pop, null, false);
        popupWindow = new PopupWindow(popAdView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                false);
        popContentView = popupWindow.getContentView();
        // WRAP_CONTENT maps to an unspecified measure spec, so the measured width is the content's
        // natural width, which the floating button uses to shift the popup left.
        popContentView.measure(
                toMeasureSpec(popupWindow.getWidth()), toMeasureSpec(popupWindow.getHeight()));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(com.umeng.comm.common.ui.R.style.AnimationFade);
        ImageView ivRefresh = (ImageView) popAdView.findViewById(R.id.pop_refresh);
        ivRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cache is cleared first so the start page is fetched again, then onCreate re-runs
                // with loadIntentUrl false so pageUrl keeps the value it already holds.
                webView.clearCache(true);
                loadIntentUrl = false;
                onCreate(null);
                floatingButton.invalidate();
                popupWindow.dismiss();
            }
        });
        ImageView ivHistory = (ImageView) popAdView.findViewById(R.id.pop_back);
        ivHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in the page history if possible and resets the counter; otherwise the
                // first press warns and the second closes the activity.
                if (webView.canGoBack()) {

                    webView.goBack();
                    floatingButton.toggleIcon();
                    popupWindow.dismiss();
                    backPressCount = 0;
                } else {
                    try {
                        if (backPressCount == 0) {
                            showShortToast("再按一次将关闭！");
                            backPressCount++;
                        } else {
                            backPressCount = 0;
                            AdWebViewActivity.this.finishAfterTransition();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        ImageView ivShare = (ImageView) popAdView.findViewById(R.id.pop_share);
        final Handler handler = new Handler();

        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UMImage image = new UMImage(AdWebViewActivity.this.getApplicationContext(), getImageUrlForShare());
                    // Disables the share button for 1000 ms so quick repeated taps do not open
                    // several share panels.
                    ivShare.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ivShare.setClickable(true);
                        }
                    }, 1000);

                    BaseBean user2 = CommConfig.getConfig().loginedUser;
                    final int versionCode = OnlineUpdateActivity.getVersionCode(getApplicationContext());
                    // Adds the logged-in user's id to the shared link only when a user is logged
                    // in.
                    String userParam = user2 != null ?
                            "&userId=" + user2.id
                            : "";
                    String ulr = webView.getUrl().replaceAll("&?\\baccess_token=[^&#]*", "");
                    ulr = ulr + (ulr.contains("?") ? "&" : "?");
                    if (!ulr.contains("client=")) {
                        ulr += "client=newApp&appVersionCode=" + versionCode + userParam;
                    }
                    UMWeb web = new UMWeb(ulr);
                    web.setTitle(titleName);//标题
                    web.setThumb(image);  //缩略图
                    String defaultDescription = getShareText();
                    // Prefers the web view's content description, passed through the share helper,
                    // as the share text; falls back to getShareText().
                    defaultDescription = webView.getContentDescription() != null
                            ? ShareLoginHelper.prefixWithBase(webView.getContentDescription().toString())
                            : defaultDescription;
                    web.setDescription(defaultDescription);//描述

                    Activity activity = AdWebViewActivity.this;
                    ShareLoginHelper.createShareAction(activity)
                            .withMedia(web)
                            .open();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Runs even when sharing threw, so the icon and popup always return to their
                // closed state.
                floatingButton.toggleIcon();
                popupWindow.dismiss();

            }
        });

        ImageView close = (ImageView) popAdView.findViewById(R.id.pop_close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes first, then resets the icon and dismisses the popup so it does not stay
                // on screen over a finishing activity.
                finish();
                floatingButton.toggleIcon();
                popupWindow.dismiss();
            }
        });


    }


    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        // Hides the base class's action bar area after the base setup runs; this screen uses its
        // own header and floating button instead.
        findViewById(R.id.actionbar_area).setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        // Supplies the layout holding the web view, error image, header and icon that onCreate
        // looks up by id.
        return getLayoutInflater().inflate(com.umeng.comm.common.ui.R.layout.webview_text, null);
    }

    @Override
    public void showShortToast(String message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Skipped when onCreate is re-run by the popup's refresh, so a refresh reloads the start
        // page rather than re-reading the intent.
        if (loadIntentUrl == true) {
            pageUrl = intent.getStringExtra(AdWebViewActivity.EXTRA_URL);

        }
        if (intent.getStringExtra(AdWebViewActivity.EXTRA_TITLE_NAME) != null) {
            titleName = intent.getStringExtra(AdWebViewActivity.EXTRA_TITLE_NAME);
        }

        webView = (WebView) findViewById(com.umeng.comm.common.ui.R.id.my_webview);
        // Drops any dismiss listener left from an earlier popup, so touches reach the page again.
        webView.setOnTouchListener(null);
        errorImage = (ImageView) findViewById(com.umeng.comm.common.ui.R.id.ivError);
        popIcon = (ImageView) findViewById(com.umeng.comm.common.ui.R.id.pop_img_icon);
        webViewHead = (RelativeLayout) findViewById(com.umeng.comm.common.ui.R.id.webviewhead);
        webViewTextLayout = (FrameLayout) findViewById(com.umeng.comm.common.ui.R.id.webview_text_lay);
        returnButton = (LinearLayout) findViewById(ResFinder.getId("button_return"));
        returnButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdWebViewActivity.this.finish();
            }
        });

        progressBar = (ProgressBar) findViewById(com.umeng.comm.common.ui.R.id.progressBar);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);// 设置进度值
                // The bar is hidden once progress reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);// 网页加载完毕，关闭当前加载进度条

                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL for isOnStartHost and resets the screen from any earlier error
                // state by showing the page again.
                currentPageUrl = url;
                errorImage.setVisibility(View.INVISIBLE);
                webViewHead.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and above, the request-based overload below handles errors, so this
                // legacy one returns early to avoid acting twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                errorImage.setVisibility(View.VISIBLE);
                webViewHead.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            /**
             * 重写点击事件，在加载URL前点击事件获得到控制
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same web view rather than handed to another app,
                // and zoom controls are turned on each time a navigation starts.
                webView.getSettings().setBuiltInZoomControls(true);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error view; a broken image or script
                // leaves the page visible.
                if (request.isForMainFrame()) {
                    errorImage.setVisibility(View.VISIBLE);
                    webViewHead.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        //支持本地存储
        webView.getSettings().setDomStorageEnabled(true);

        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        // Single-column layout with wide viewport and overview mode fits pages to the screen
        // width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Page scripts reach the JsBridge methods below through the global name webPageCall.
        webView.loadUrl(pageUrl);  //请求访问的URL地址
        {
            //设置js方法监听服务
            webView.addJavascriptInterface(new JsBridge(), "webPageCall");
        }
        Log.d("AdWebViewActivity", "onCreate,url=" + pageUrl);
        // Enables the long-press context menu built in onCreateContextMenu.
        registerForContextMenu(webView);

        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenHeightPosition = Constants.SCREEN_HEIGHT_POSITION;
        Constants.BROWSER_ICON_INDEX = 1;
        flickIcon = getResources().getDrawable(R.drawable.flick_button_icon);

        // Posted to the view's queue so it runs after layout, when popIcon's width is no longer
        // zero.
        popIcon.post(new Runnable() {

            @Override
            public void run() {
                iconSize = popIcon.getWidth();
                //根据图标宽度创建Layoutparams，并计算左边距
                android.widget.LinearLayout.LayoutParams alayouparams =
                        new LinearLayout.LayoutParams(iconSize, iconSize);

                // Puts the button 20 pixels from the right edge, e.g. a 1080-pixel-wide screen
                // with a 96-pixel icon gives a left margin of 964.
                alayouparams.leftMargin = screenWidth - iconSize - 20;
                if (screenHeightPosition > 0) {
                    alayouparams.topMargin = (int) screenHeightPosition;
                } else {
                    alayouparams.topMargin = 170;
                }
                floatingButton = new DraggableFloatingActionButton(getApplicationContext(), null, iconSize);

                floatingButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        floatingButton.toggleIcon();
                        // A second tap on the button closes the popup and nulls it, so the next
                        // tap builds a new one.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            webView.setOnTouchListener(null);
                            popupWindow.dismiss();
                            popupWindow = null;
                        } else {
                            // While the popup is open, the first touch on the page closes it and
                            // removes this listener; returning true swallows page touches until
                            // then.
                            webView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        webView.setOnTouchListener(null);
                                        if (popupWindow != null && popupWindow.isShowing()) {
                                            floatingButton.toggleIcon();
                                            popupWindow.dismiss();
                                            popupWindow = null;
                                        }
                                    }
                                    return true;
                                }
                            });
                            // If popupWindow exists but is hidden, togglePopup only dismisses it
                            // and the existing popup is shown again below; if it is null, a new
                            // popup is created.
                            togglePopup();
                            int spec = popupWindow.getContentView().getMeasuredWidth();
                            // Shifts the popup left by its own width and up by the button's height
                            // so it opens beside the button, e.g. a 300-pixel popup and 96-pixel
                            // button give offsets (-300, -96).
                            popupWindow.showAsDropDown(v, -spec, -v.getHeight());
                        }
                    }
                });
                webViewTextLayout.addView(floatingButton, alayouparams);
            }

        });

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The save item starts a SaveImageTask that reads imageUrl.
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImageTask().execute();
                    return true;
                }
                return false;
            }
        };
        if (v instanceof WebView) {
            final HitTestResult result = ((WebView) v).getHitTestResult();
            if (null != result) {
                int type = result.getType();
                // Only plain images and images inside links get the save item; for both, the hit
                // result's extra holds the image source.
                if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageUrl = result.getExtra();
                    menu.setHeaderTitle("提示");
                    menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back goes through web history first; with no history, the first press shows a warning
        // and returns true, and the second resets the counter and lets the base class handle the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;

            } else if (backPressCount == 0) {
                showShortToast("再按一次将关闭！");
                backPressCount++;
                return true;
            } else {
                backPressCount = 0;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getAdPosition() {
        // Returns 1 when the ad extra is true or absent, and 0 only when the caller passed false.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_AD, true)) {

            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 关闭已有的菜单PopupWindow，没有时创建
     */
    private void togglePopup() {
        // A non-null popup is only dismissed here, not nulled, so callers can show the same
        // instance again.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            createPopupWindow();
        }
    }

    private boolean isOnStartHost() {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        String current = currentPageUrl != null ? currentPageUrl : pageUrl;
        return host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    /**
     * Converts the given size to a standard measure specification.
     *
     * @param size a size.
     * @return a size measure specification.
     */
    private static int toMeasureSpec(final int size) {
        int mode;
        // WRAP_CONTENT becomes UNSPECIFIED so the view picks its own size; any other value is
        // treated as an exact pixel size.
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * Methods exposed to page scripts as webPageCall. The WebView calls them on its own background
     * thread, not the UI thread, which is why currentPageUrl is volatile.
     */
    private final class JsBridge {

        /**
         * 返回,java方法
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void back() {
            Log.d(pageUrl, "back");
            AdWebViewActivity.this.finish();
        }

        /**
         * 打开浏览器
         *
         * @param url
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void openBrowser(String url) {
            Log.d(pageUrl, "openBrowser");
            // Hands the URL to the helper to open outside this screen, then closes this activity.
            StringUtils.openUrl(AdWebViewActivity.this, url);
            AdWebViewActivity.this.finish();
        }

        /**
         * 通过类名打开activity
         *
         * @param className
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toActivityByClassName(String className) {
            Log.d(pageUrl, "toActivityByClassName");
            // Launching an arbitrary class name is allowed only while the page is on the start
            // URL's host; otherwise the call does nothing.
            if (!isOnStartHost()) {
                return;
            }
            CommUser user = CommConfig.getConfig().loginedUser;
            Intent intent = new Intent();// 创建Intent对象
            intent.setClassName(getApplicationContext(), className);
            // Passes the logged-in user, or null if none, under the "user" extra, and closes this
            // screen after starting the target.
            intent.putExtra("user", user);
            AdWebViewActivity.this.startActivity(intent);// 启动Intent
            AdWebViewActivity.this.finish();
        }

        /**
         * 跳转登录页面，java方法，供js调用
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toLogin() {
            Log.d(pageUrl, "toLogin");
            // Same behaviour as toUserPermissions: a login request when logged out, the
            // permissions screen when logged in.
            toUserPermissions();
        }

        /**
         * 用户权限
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void toUserPermissions() {
            Log.d(pageUrl, "toUserPermissions");
            boolean isLogin = CommonUtils.isLogin(AdWebViewActivity.this.getApplicationContext());
            // When logged out, sends a local broadcast with this action for in-process receivers
            // and leaves this page open; when logged in, opens the permissions screen and
            // finishes.
            if (!isLogin) {
                Intent intent = new Intent();
                intent.setAction("umeng.community.other.login");
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                localBroadcastManager.sendBroadcast(intent);
            } else {
                CommUser user = CommConfig.getConfig().loginedUser;
                Intent intent = new Intent();// 创建Intent对象
                intent.setClassName(getApplicationContext(), "com.galtarex.user.UserPermissionsActivity");
                intent.putExtra("user", user);
                AdWebViewActivity.this.startActivity(intent);// 启动Intent
                AdWebViewActivity.this.finish();
            }
        }

    }

    /**
     * Saves imageUrl to storage on a worker thread; it takes no parameters, and its return value
     * is an error message or "".
     */
    private class SaveImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String re = "";
            try {

                if (!TextUtils.isEmpty(imageUrl)) {
                    String fileNameToSave = null;
                    InputStream inputStream = null;
                    String name = null, suffixName = null;
                    // A data URL is decoded in memory; any other value is fetched over HTTP.
                    if(imageUrl.startsWith("data")){
                        // java.util.Base64 exists only from API 26; below that, the stream and
                        // file name stay null and are passed to the save helper as they are.
                        if (Build.VERSION.SDK_INT >= 26) {
                            // Takes the subtype after the 11-character "data:image/" prefix, e.g.
                            // "data:image/png;base64,..." gives ".png", and decodes everything
                            // after "base64,".
                            suffixName = "." + imageUrl.substring(11, imageUrl.indexOf(";", 11));
                            String base64String = imageUrl.substring(imageUrl.indexOf("base64,") + 7);
                            byte[] base64Bytes = Base64.getDecoder().decode(base64String);
                            inputStream = new ByteArrayInputStream(base64Bytes);
                            fileNameToSave = System.currentTimeMillis() + suffixName;
                        }
                    }else {
                        int slashIndex = imageUrl.lastIndexOf("/");
                        int dotIndex = imageUrl.lastIndexOf(".");
                        if (dotIndex <= slashIndex) {
                            dotIndex = imageUrl.length();
                        }
                        name = imageUrl.substring(slashIndex + 1, dotIndex);
                        suffixName = imageUrl.substring(dotIndex);
                        //创建一个URL对象
                        URL url = new URL(imageUrl);
                        //创建一个Http连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        //使用GET方法  
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(20000);
                        // Only a 200 response yields a stream; any other code leaves inputStream
                        // null.
                        if (conn.getResponseCode() == 200) {
                            inputStream = conn.getInputStream();
                        }
                        // A timestamp between name and suffix keeps repeated saves of the same
                        // image from sharing a file name.
                        fileNameToSave = name + System.currentTimeMillis() + suffixName;
                    }
                    String result = BitMapUtils.makeDirPathSaveImageByStream(
                            getApplicationContext(),
                            fileNameToSave,
                            inputStream);
                    // The helper returns the saved path, or null on failure; toasts go through
                    // runOnUiThread because this runs off the UI thread.
                    if (null == result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShortToast("图片保存失败");
                            }
                        });


                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShortToast("图片已保存至：" + result);
                            }
                        });
                    }
                    // Cancelling after a save means AsyncTask calls onCancelled instead of
                    // onPostExecute, so only the path or failure toast above appears. An exception
                    // skips this and leaves the task uncancelled, so onPostExecute shows the error
                    // text.
                    if (!isCancelled()) {
                        publishProgress();
                        cancel(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Becomes the result that onPostExecute shows as a toast.
                re = ("保存失败！" + e.getLocalizedMessage());
            }
            return re;
        }

        @Override
        protected void onPostExecute(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShortToast(result);
                }
            });

        }

    }


}
