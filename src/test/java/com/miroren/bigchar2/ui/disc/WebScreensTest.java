/*
 * Robolectric tests of the web screens against the replacement server. pageIntent starts the
 * server, fetches the draws page over HTTP to prove it is served, and builds an intent carrying
 * its url and a title. Robolectric's ShadowWebView records loads, reloads and back steps instead
 * of rendering, and the script bridge registered as webPageCall is called by reflection. Two
 * further tests check the live and download screens and that every community page URL is served.
 */
package com.miroren.bigchar2.ui.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.R;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.forum.NewGaolatWebViewActivity;
import com.umeng.common.ui.activities.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ReplacementServer;

/** The web screens load a page the replacement server serves, and go back. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Set by pageIntent and compared with the URL each web view last loaded.
     */
    private String page;

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    private Intent pageIntent(Class<?> screen) throws Exception {
        page = ReplacementServer.start() + "/LotteryPlatform/page/draws?lottery=1";
        // A direct fetch that must contain a table, so a server that does not serve the page fails
        // here, before any screen is built.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<table>"));
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", page).putExtra("title", "开奖");
    }

    @Test
    public void browsePageGoesBackThroughHistoryThenCloses() throws Exception {
        NewGaolatWebViewActivity a = Robolectric.buildActivity(NewGaolatWebViewActivity.class, pageIntent(NewGaolatWebViewActivity.class)).setup().get();
        // The web view is taken as the first child of the container with id vf.
        WebView web = (WebView) ((android.view.ViewGroup) a.findViewById(R.id.vf)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        a.findViewById(R.id.actionbar_reload_bt).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        // The back button steps back in history while the view can go back, and closes the screen
        // once it cannot.
        shadow.setCanGoBack(true);
        a.findViewById(R.id.actionbar_back_bt).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        a.findViewById(R.id.actionbar_back_bt).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adPageLoadsAndItsScriptOpensAClass() throws Exception {
        AdWebViewActivity a = Robolectric.buildActivity(AdWebViewActivity.class, pageIntent(AdWebViewActivity.class)).setup().get();
        ShadowWebView shadow = shadowOf((WebView) a.findViewById(com.umeng.comm.common.ui.R.id.my_webview));
        assertEquals(page, shadow.getLastLoadedUrl());
        Object bridge = shadow.getJavascriptInterface("webPageCall");
        // getMethod finds the public method; setAccessible lets invoke call it even when the
        // bridge's own class is not public.
        java.lang.reflect.Method open = bridge.getClass().getMethod("toActivityByClassName", String.class);
        open.setAccessible(true);
        open.invoke(bridge, GaolatLiveLotteryActivity.class.getName());
        assertEquals(GaolatLiveLotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening a class from the ad page also finishes the ad screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void adPageMenuButtonChangesItsIconOnlyWhenTheMenuOpens() throws Exception {
        AdWebViewActivity a = Robolectric.buildActivity(AdWebViewActivity.class, pageIntent(AdWebViewActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup bar = a.findViewById(com.umeng.comm.common.ui.R.id.webview_text_lay);
        // The menu button is taken as the last child of the text bar.
        android.view.View button = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(button instanceof com.privanix.paintpad.view.DraggableFloatingActionButton);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        button.draw(canvas);
        // Three draws before any click leave the index at 1, so drawing alone does not switch the
        // icon.
        button.draw(canvas);
        assertEquals(1, com.umeng.comm.core.constants.Constants.BROWSER_ICON_INDEX);
        button.performClick();
        button.draw(canvas);
        // After one click and one draw, the shared static index reads 2.
        assertEquals(2, com.umeng.comm.core.constants.Constants.BROWSER_ICON_INDEX);
    }

    @Test
    public void webViewScriptAsksForLoginWhenLoggedOut() throws Exception {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, pageIntent(WebViewActivity.class)).setup().get();
        ShadowWebView shadow = shadowOf((WebView) a.findViewById(com.umeng.comm.common.ui.R.id.my_webview));
        assertEquals(page, shadow.getLastLoadedUrl());
        AtomicBoolean asked = new AtomicBoolean();
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked.set(true);
            }
        }, new IntentFilter("umeng.community.other.login"));
        Object bridge = shadow.getJavascriptInterface("webPageCall");
        java.lang.reflect.Method login = bridge.getClass().getMethod("toLogin");
        login.setAccessible(true);
        login.invoke(bridge);
        // LocalBroadcastManager delivers through a main-looper handler, so the receiver runs only
        // during this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(asked.get());
        java.lang.reflect.Method open = bridge.getClass().getMethod("toActivityByClassName", String.class);
        open.setAccessible(true);
        open.invoke(bridge, GaolatLiveLotteryActivity.class.getName());
        assertEquals(GaolatLiveLotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The return button is found by resource name, and pressing it finishes the screen.
        a.findViewById(a.getResources().getIdentifier("button_return", "id", a.getPackageName())).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void liveAndDownloadScreensShowTheirTips() throws Exception {
        ReplacementServer.start();
        // Builds the web links from the server's lundao URL setting before the screens read them.
        com.umeng.comm.core.constants.Constants.initWebLinks(ReplacementServer.appSettings().get("lottery_server_lundao_url"));
        GaolatLiveLotteryActivity live = Robolectric.buildActivity(GaolatLiveLotteryActivity.class).setup().get();
        assertTrue(((android.widget.TextView) live.findViewById(R.id.disc_live_tip1)).getText().toString().contains("直播"));
        // The live screen's address list must have an adapter set.
        assertTrue(((android.widget.ListView) live.findViewById(R.id.liveadress_listView)).getAdapter() != null);
        com.miroren.bigchar2.ui.gaolat.GaolatHowDowloadActivity download =
                Robolectric.buildActivity(com.miroren.bigchar2.ui.gaolat.GaolatHowDowloadActivity.class).setup().get();
        assertTrue(((android.widget.TextView) download.findViewById(R.id.downapp_tips2)).getText().toString().contains("下载APP"));
        android.widget.ImageView qr = download.findViewById(R.id.qr_code_url);
        com.miroren.bigchar2.ui.gaolat.LoginTestServer.await(() -> qr.getDrawable() != null); // the QR code image the server draws
    }

    @Test
    public void everyPageTheAppBuildsFromTheCommunityAddressIsServed() throws Exception {
        ReplacementServer.start();
        com.umeng.comm.core.constants.Constants.initWebLinks(ReplacementServer.appSettings().get("lottery_server_lundao_url"));
        int pages = 0;
        // getFields lists the public fields and get(null) reads the static ones; every String that
        // holds the community page path is requested.
        for (java.lang.reflect.Field link : com.umeng.comm.core.constants.Constants.class.getFields()) {
            Object url = link.get(null);
            if (url instanceof String && ((String) url).contains("/web/page/")) {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL((String) url).openConnection();
                // The field name is the failure message, so a missing page names its link
                // constant.
                assertEquals(link.getName(), 200, c.getResponseCode());
                pages++;
            }
        }
        // More than ten pages must be found, so a link base that produced no matching URLs cannot
        // pass by checking nothing.
        assertTrue(pages > 10);
    }
}
