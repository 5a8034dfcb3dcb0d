/*
 * Shows a web page inside the app and lets that page drive native screens through a JavaScript
 * bridge. onCreate reads the start URL from the launching intent, sets up progress and error
 * handling, loads the page, and registers a JSInterface object under the name "webPageCall". The
 * bridge methods build intents for other activities, often passing the logged-in user and often
 * closing this activity. A long press on an image offers to save it: the context menu stores the
 * image URL in a field that a background task then downloads or decodes and writes to the gallery.
 * The back key walks the page history first, then needs two presses to close.
 */
package com.umeng.common.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.pay.BuyVipActivity;
import com.galtarex.util.CommunityUtil;
import com.miroren.lottery.common.util.ImageUtil;
import com.miroren.lottery.common.util.ConfigManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import config.AppConstants;

public class WebViewActivity extends Activity {
    /**
     * Intent extra key for the start URL; onCreate reads the same literal "url" rather than this
     * constant.
     */
    public static final String URLSTR = "url";
    private WebView wv;
    /**
     * The start URL, replaced in onCreate by the intent extra and then used as the log tag in
     * every bridge method and as the reference host in isOnStartHost.
     */
    private String cur_url = "http://www.sample.example";
    /**
     * Written in onPageStarted on the UI thread and read by bridge methods, which the WebView
     * calls on its own background thread, so the field is volatile.
     */
    private volatile String currentPageUrl;
    /**
     * Counts back presses made when the page has no history; only 0 and 1 occur.
     */
    private int clickbackkeyNum = 0;
    private ProgressBar progressBar;
    private ImageView ivError;
    private RelativeLayout webviewhead;
    private LinearLayout button_return; //返回

    /**
     * 文件更新完毕后调用此方法，通知系统照片库更新
     *
     * @param filepath
     */
    private void sendUpdateBroadCast(String filepath) {
        // Asks the media scanner to index the single given path; any exception is swallowed, so a
        // failed scan is silent.
        try {
            String[] filepaths = new String[]{filepath};
            MediaScannerConnection.scanFile(this, filepaths, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * 定义短显示提示函数
     */
    public void makeTextShort(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_text);

        Intent _it = getIntent();
        // onCreate needs a non-null "url" extra, because loadUrl and the length check below use
        // cur_url directly.
        cur_url = _it.getStringExtra("url");
        wv = (WebView) this.findViewById(R.id.my_webview);
        ivError = (ImageView) findViewById(R.id.ivError);
        webviewhead = (RelativeLayout) findViewById(R.id.webviewhead);
        // The return button is looked up by resource name at run time rather than through the
        // generated R id.
        button_return = (LinearLayout) findViewById(ResFinder.getId("button_return"));
        button_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Drives the progress bar from load progress; at 100 the bar is hidden, and nothing in
        // this class makes it visible again for later loads.
        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        wv.setWebChromeClient(wcc);

        // Switches between the web view and the error image plus header: a page start shows the
        // web view, and a main-frame error shows the error views.
        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the page actually being loaded, so isOnStartHost can compare it with the
                // start URL after in-page navigation.
                currentPageUrl = url;
                ivError.setVisibility(View.INVISIBLE);
                webviewhead.setVisibility(View.INVISIBLE);
                wv.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //这里进行无网络或错误处理，具体可以根据errorCode的值进行判断，做跟详细的处理。
                if (Build.VERSION.SDK_INT >= 23){
                    // From API 23 the request-based overload below also receives errors, so this
                    // older callback stops here and the other one decides whether the error
                    // belongs to the main frame.
                    return ;
                }
                ivError.setVisibility(View.VISIBLE);
                webviewhead.setVisibility(View.VISIBLE);
                wv.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only a failure of the main document swaps in the error views; failed images or
                // scripts inside the page leave it visible.
                if (request.isForMainFrame()) {
                    ivError.setVisibility(View.VISIBLE);
                    webviewhead.setVisibility(View.VISIBLE);
                    wv.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        };
        wv.setWebViewClient(wvc);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.loadUrl(cur_url);
        // Only the methods of the JSInterface object are reachable from page script, as
        // window.webPageCall.methodName(...); the activity's own toActivityByClassName is not
        // exposed.
        wv.addJavascriptInterface(new JSInterface(), "webPageCall");
        // The analytics label keeps at most the first 100 characters of the URL; for example a
        // 130-character URL is logged as "loading:" plus its first 100 characters.
        if (cur_url.length() > 100)
            MobclickAgent.onEvent(getApplicationContext(), "event_webview_load", "loading:" + cur_url.substring(0, 100));
        else
            MobclickAgent.onEvent(getApplicationContext(), "event_webview_load", "loading:" + cur_url);


        // Makes a long press on the web view call onCreateContextMenu below.
        registerForContextMenu(wv);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The menu listener picks the save action by comparing the item title with the same
        // literal string used when the item is added.
        MenuItem.OnMenuItemClickListener onMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    return true;
                }

                return false;
            }
        };

        if (!(v instanceof WebView)) {
            return;
        }

        WebView webView = (WebView) v;
        // The hit test describes what was under the long press; without a result, or when it is
        // not an image, no menu item is added.
        WebView.HitTestResult result = webView.getHitTestResult();

        if (result == null) {
            return;
        }

        //判断是否是图片
        int type = result.getType();
        //获取图片地址
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // For image hits the extra is the image's source, either an http(s) URL or a data:
            // URL; SaveImage reads this field later.
            imgurl = result.getExtra();
            menu.setHeaderTitle("提示");

            // Added with the view's id as the item id and a single listener that starts SaveImage
            // in the background.
            menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    //按下回退键，网页能后退则后退，否则连按两次关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写onKeyDown
        // Back first navigates the web history; with no history, the first press shows a prompt
        // and is consumed, and the next press resets the counter and falls through to the default
        // handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            //判断 webview 是否能后退 如果能就后退  不能就提示再按一次关闭;
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else {
                // The counter is not cleared by time or by navigation, so after one prompt the
                // next back press with no history closes the page whenever it comes.
                if (clickbackkeyNum == 0) {
                    makeTextShort("再按一次将关闭！");
                    clickbackkeyNum++;
                    return true;
                } else {
                    clickbackkeyNum = 0;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared between onCreateContextMenu on the UI thread and SaveImage on a worker thread; each
     * save uses whatever value was stored by the latest image menu.
     */
    private String imgurl = "";

    /**
     * 保存图片
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        /**
         * Turns imgurl into a file name and an input stream, hands both to
         * ImageUtil.saveStreamToGallery, and returns the message that onPostExecute shows; any
         * exception becomes a "保存失败！" message instead.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                String fileName = null;
                InputStream inputStream = null;

                // Data URLs are decoded in memory with java.util.Base64, which exists only from
                // API 26; on older versions both fileName and inputStream stay null and are passed
                // on as they are.
                if (imgurl.startsWith("data")) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The extension starts right after "data:image/", which is eleven
                        // characters; for "data:image/png;base64,..." the text up to the first ';'
                        // gives ".png".
                        String filetype = "." + imgurl.substring(11, imgurl.indexOf(";",11));

                        // Everything after "base64," is decoded as the image bytes.
                        byte[] decodedBytes = Base64.getDecoder().decode(imgurl.substring(imgurl.indexOf("base64,") + "base64,".length()));

                        inputStream = new ByteArrayInputStream(decodedBytes);

                        // Data URLs carry no name, so the current time in milliseconds plus the
                        // extension becomes the file name.
                        fileName = System.currentTimeMillis() + filetype;
                    }
                } else {
                    // 1、获取文件名
                    // 2、获取文件类型
                    int fn_s = imgurl.lastIndexOf("/") + 1;
                    int fn_v = imgurl.lastIndexOf(".");
                    if (fn_v < fn_s) fn_v = imgurl.length();
                    String filename = imgurl.substring(fn_s, fn_v);
                    String filetype = imgurl.substring(fn_v);

                    // 3、构造URL对象
                    URL url = new URL(imgurl);
                    // 4、打开网络连接 ，获取图片
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // 5、设置网络连接超时时间
                    conn.setConnectTimeout(20 * 1000);
                    // Only a 200 response supplies a stream; any other status leaves inputStream
                    // null for the save call.
                    if (conn.getResponseCode() == 200) {
                        // 6、判断请求结果 200表示连接成功
                        inputStream = conn.getInputStream(); // 7、获取服务器返回的响应正文，返回的是InputStream输入流
                    }

                    // The timestamp goes between name and extension, for example
                    // "pic1700000000000.jpg", so repeated saves of the same image get distinct
                    // names.
                    fileName = filename + System.currentTimeMillis() + filetype;
                }

                String msg = "";

                // The success message names the configured save folder, falling back to
                // "SampleImage" when no value is stored.
                if (!ImageUtil.saveStreamToGallery(getApplicationContext(), fileName, inputStream)) {
                    // 提示在 onPostExecute 中显示
                    msg = "图片保存失败！";
                } else {
                    msg = "图片已保存至：" + ConfigManager.getInstance().getString(AppConstants.TAG_SAVE_DIR_KEY, "SampleImage");
                }

                return msg;
            } catch (Exception e) {
                // Parse errors from a malformed data URL, bad Base64, and network failures all end
                // here with the exception's message appended.
                return "保存失败！" + e.getLocalizedMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute already runs on the UI thread, so the toast is shown right away either
            // way.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(WebViewActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens any activity of this app by class name, passing the logged-in user, then closes this
     * page; a class that cannot be started shows a dialog asking for an app update.
     */
    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void toActivityByClassName(final String className) {
        com.umeng.comm.core.utils.Log.d(cur_url, "toActivityByClassName");
        try {
            CommUser u = CommConfig.getConfig().loginedUser;
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(), className);
            intent.putExtra("user", u);
            startActivity(intent);
            WebViewActivity.this.finish();
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(WebViewActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
            dialog.setMessage("调用页面失败，请更新软件至最新版本！");
            dialog.show();
        }
    }

    private boolean isOnStartHost() {
        String host = cur_url == null ? null : Uri.parse(cur_url).getHost();
        String current = currentPageUrl != null ? currentPageUrl : cur_url;
        return host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    //定义要与JS交互的对象
    private final class JSInterface {
        /*************** 以下提供给跳转使用 *********************/
        // 返回
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void back() {
            // Lets the page close this activity, as the native return button does.
            com.umeng.comm.core.utils.Log.d(cur_url, "back");
            WebViewActivity.this.finish();
        }

        // 列表页面
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toListActivity(String listType) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toListActivity");
            try {
                Intent intent = new Intent();

                // Read flags go into the default shared preferences, each key built from a fixed
                // prefix plus Constants.LOTTERY.
                SharedPreferences defSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = defSettings.edit();

                CommUser u = CommConfig.getConfig().loginedUser;

                // Null or empty input returns before anything is started or written.
                if (TextUtils.isEmpty(listType))
                    return;
                // The first matching character wins, in the order 金, 红, 月, 周, 期; each branch opens
                // the same list activity with its own list type constant and the logged-in user.
                if (listType.contains("金")) {
                    intent.setClassName(getApplicationContext(), "com.galtarex.prediction.PredictionListActivity");
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_JB);
                    intent.putExtra("user", u);
                    startActivity(intent);

                    // Marks the list as read for the current lottery; input matching no branch
                    // starts nothing and writes no flag.
                    editor.putInt("PREDICTION_LIST_READ_JB" + Constants.LOTTERY, 1);
                } else if (listType.contains("红")) {
                    intent.setClassName(getApplicationContext(), "com.galtarex.prediction.PredictionListActivity");
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_LH);
                    intent.putExtra("user", u);
                    startActivity(intent);

                    editor.putInt("PREDICTION_LIST_READ_LH" + Constants.LOTTERY, 1);

                } else if (listType.contains("月")) {
                    intent.setClassName(getApplicationContext(), "com.galtarex.prediction.PredictionListActivity");
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_YB);
                    intent.putExtra("user", u);
                    startActivity(intent);

                    editor.putInt("PREDICTION_LIST_READ_YB" + Constants.LOTTERY, 1);
                } else if (listType.contains("周")) {
                    intent.setClassName(getApplicationContext(), "com.galtarex.prediction.PredictionListActivity");
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_ZB);
                    intent.putExtra("user", u);
                    startActivity(intent);

                    editor.putInt("PREDICTION_LIST_READ_ZB" + Constants.LOTTERY, 1);
                } else if (listType.contains("期")) {
                    intent.setClassName(getApplicationContext(), "com.galtarex.prediction.PredictionListActivity");
                    intent.putExtra("LIST_TYPE ", Constants.LIST_TYPE_QB);
                    intent.putExtra("user", u);
                    startActivity(intent);

                    editor.putInt("PREDICTION_LIST_READ_QB" + Constants.LOTTERY, 1);
                }

                // Saves all flags written above together, asynchronously.
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 发布feed
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toPostFeed() {
            com.umeng.comm.core.utils.Log.d(cur_url, "toPostFeed");
            Intent intent = new Intent();
            // Opens the post screen without passing the user, unlike most other bridge targets.
            intent.setClassName(getApplicationContext(), "com.umeng.comm.ui.activities.PredictionPostFeedActivity");
            startActivity(intent);
        }

        // feed详情
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toFeedInfoActivity(final String feedId) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toFeedInfoActivity");
            // The feed is fetched by id and the screen opens only in the callback, once the
            // response has a result and error code 0; otherwise nothing happens.
            CommunityUtil.getCommSDK(getApplicationContext()).fetchFeedWithId(
                    feedId, null, new Listeners.SimpleFetchListener<FeedItemResponse>() {

                        @Override
                        public void onComplete(FeedItemResponse response) {
                            try {
                                Object obj = response.result;
                                int error = response.errCode;
                                if (obj != null && error == 0) {
                                    FeedItem result = (FeedItem) obj;

                                    Intent intent = new Intent();

                                    // Feeds of type 2 open the prediction detail screen and all
                                    // other types open the general detail screen; both receive the
                                    // full feed object.
                                    if (result.type == 2) {
                                        intent.setClassName(getApplicationContext(), "com.umeng.comm.ui.activities.PredictionFeedDetailActivity");
                                        intent.putExtra("feed", result);
                                        startActivity(intent);
                                    } else {
                                        intent.setClassName(getApplicationContext(), "com.umeng.comm.ui.activities.FeedDetailActivity");
                                        intent.putExtra("feed", result);
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        // 用户权限页面
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toUserPermissions() {
            com.umeng.comm.core.utils.Log.d(cur_url, "toUserPermissions");
            // When no user is logged in, a local "umeng.community.other.login" broadcast is sent
            // and no screen opens; a receiver elsewhere in the app handles the login.
            if (CommonUtils.isLogin(getApplicationContext()) == false) {
                Intent loginIntent = new Intent();
                loginIntent.setAction("umeng.community.other.login");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(loginIntent);

                return;
            }

            CommUser u = CommConfig.getConfig().loginedUser;
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(), "com.galtarex.user.UserPermissionsActivity");
            intent.putExtra("user", u);
            startActivity(intent);
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toLogin() {
            com.umeng.comm.core.utils.Log.d(cur_url, "toLogin");
            // Shares the whole flow of toUserPermissions, so a logged-in user is taken to the
            // permissions page and this page closes.
            toUserPermissions();
        }

        // 充值页面
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toBuyVipActivity(String roleId) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toBuyVipActivity");
            // A null roleId does nothing; login is required, as in toUserPermissions.
            if (roleId != null) {
                if (CommonUtils.isLogin(getApplicationContext()) == false) {
                    Intent loginIntent = new Intent();
                    loginIntent.setAction("umeng.community.other.login");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(loginIntent);

                    return;
                }

                CommUser u = CommConfig.getConfig().loginedUser;

                Intent intent = new Intent(getApplicationContext(), BuyVipActivity.class);
                intent.putExtra("user", u);
                // roleId must be a decimal integer string; otherwise parseInt throws and nothing
                // in this method catches it, so no screen opens.
                intent.putExtra("roleId", Integer.parseInt(roleId));

                startActivity(intent);
                WebViewActivity.this.finish();
            }
        }

        // 打赏feed
        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toRewardFeed(final String feedId) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toRewardFeed");
            // The feed is fetched only to learn its creator and id, which the reward screen
            // receives with the feed reward type and the current user.
            CommunityUtil.getCommSDK(getApplicationContext()).fetchFeedWithId(
                    feedId, null, new Listeners.SimpleFetchListener<FeedItemResponse>() {

                        @Override
                        public void onComplete(FeedItemResponse response) {
                            try {
                                Object obj = response.result;
                                int error = response.errCode;
                                if (obj != null && error == 0) {
                                    FeedItem result = (FeedItem) obj;

                                    CommUser u = CommConfig.getConfig().loginedUser;
                                    Intent intent = new Intent();
                                    intent.setClassName(getApplicationContext(), "com.galtarex.pay.RewardUserFeedActivity");
                                    intent.putExtra("REWARD_TYPE", Constants.REWARD_FEED);
                                    intent.putExtra("user", u);
                                    intent.putExtra("TO_USER", result.creator);
                                    intent.putExtra("TO_FEED_ID", result.id);

                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toUserInfoActivity(final String userId) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toUserInfoActivity");
            CommunityUtil.getCommSDK(getApplicationContext()).fetchUserProfile(userId,
                    new Listeners.FetchListener<ProfileResponse>() {

                        @Override
                        public void onComplete(ProfileResponse response) {
                            // When handleResponseAll returns true the callback stops at once and
                            // nothing is opened or saved.
                            if (NetworkUtils.handleResponseAll(response)) {
                                return;
                            }
                            CommUser u = response.result;
                            // The profile opens only when the returned user has an id, but the
                            // user is written to the local database in either case.
                            if (!TextUtils.isEmpty(u.id)) {
                                // 进入到个人主界面
                                Intent intent = new Intent();
                                intent.setClassName(getApplicationContext(), "com.umeng.comm.ui.activities.UserInfoActivity");
                                intent.putExtra("user", u);
                                startActivity(intent);
                            }
                            // 保存数据库
                            DatabaseAPI.getInstance().getUserDBAPI().saveUserInfoToDB(u);
                        }

                        @Override
                        public void onStart() {
                        }

                    });
        }

        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toSharePage(String url, String title, String description) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toSharePage");
            try {

                // The share card uses the page-supplied URL, title and description with a fixed
                // app logo as its thumbnail.
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                // A null description throws here; the catch below swallows it, so no share panel
                // opens.
                web.setDescription(description.toString());//描述
                UMImage umImage = new UMImage(getApplicationContext(), R.drawable.logo_share_qxc);
                web.setThumb(umImage);  //缩略图

                // Opens the share panel limited to the two WEIXIN targets, chat and moments.
                new ShareAction(WebViewActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .open();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        @SuppressLint({"JavascriptInterface"})
        public void toActivityByClassName(final String className) {
            com.umeng.comm.core.utils.Log.d(cur_url, "toActivityByClassName");
            // The jump is allowed only while the loaded page is still on the start URL's host;
            // from any other host the call is ignored without feedback.
            if (!isOnStartHost()) {
                return;
            }
            try {
                CommUser u = CommConfig.getConfig().loginedUser;
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), className);
                intent.putExtra("user", u);
                startActivity(intent);
                // This page closes only after startActivity returns without an exception; on
                // failure it stays open behind the dialog.
                WebViewActivity.this.finish();
            } catch (Exception e) {
                AlertDialog dialog = new AlertDialog.Builder(WebViewActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                dialog.setMessage("调用页面失败，请更新软件至最新版本！");
                dialog.show();
            }
        }
    }
}
