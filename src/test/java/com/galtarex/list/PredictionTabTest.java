package com.galtarex.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtarex.util.CommunityUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.fragments.PredictionMainFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** The prediction tab against the replacement server: its pages, the list activity, a ranking row's user, a record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PredictionTabTest {

    private CommunitySDK sdk;
    private final String lottery = Constants.LOTTERY;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferences.Editor edit = prefs.edit();
        for (Map.Entry<String, String> e : ReplacementServer.appSettings().entrySet()) {
            edit.putString(e.getKey(), e.getValue());
        }
        edit.commit();
        Constants.OUT_SIDE_SERVER_URL = prefs.getString("lottery_server_lundao_url", "");
        sdk = CommunityFactory.getCommSDK(app);
        LoginSDKManager.getInstance().addAndUse(new Loginable() {
            @Override
            public void login(Context context, LoginListener listener) {
                CommUser account = new CommUser("1000001");
                account.name = "老彩民";
                listener.onComplete(200, account);
            }

            @Override
            public void logout(Context context, LoginListener listener) {
                listener.onComplete(200, null);
            }
        });
        AtomicReference<Integer> login = new AtomicReference<>();
        sdk.login(app, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userInfo) {
                login.set(stCode);
            }
        });
        waitFor(() -> login.get() != null);
        CommunityUtil.initPredictionSetting(app, sdk);
        waitFor(() -> Constants.PREDICTIONSETTINGLIST.has("predictionSetting,lottery:" + Constants.LOTTERY));
    }

    @After
    public void tearDown() {
        ReplacementServer.stop();
        CommConfig.getConfig().loginedUser = new CommUser();
        Constants.LOTTERY = lottery;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> creators(ListView list) {
        List<String> ids = new ArrayList<>();
        if (list != null && list.getAdapter() != null) {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                ids.add(((JSONObject) list.getAdapter().getItem(i)).optString("creatorId"));
            }
        }
        return ids;
    }

    /** The creators of a ranking list, in the order the server computes it. */
    private List<String> lianHong(String lottery, int typeId) throws Exception {
        AtomicReference<SimpleResponse> reply = new AtomicReference<>();
        sdk.predictionLianHongList(lottery, typeId, 20, "ycbd1", new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                reply.set(response);
            }
        });
        waitFor(() -> reply.get() != null);
        JSONArray items = reply.get().mJsonObject.getJSONArray("items");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) ids.add(items.getJSONObject(i).getString("creatorId"));
        return ids;
    }

    private static ListView list(FragmentActivity host, String name) {
        return host.findViewById(ResFinder.getId(name));
    }

    @Test
    public void mainPageShowsTheMiracleListOfTheChosenLottery() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PredictionMainFragment()).commitNow();
        List<String> first = lianHong(Constants.LOTTERY, 0);
        waitFor(() -> creators(list(host, "prediction_list_miracle_info_listview")).equals(first));

        host.findViewById(ResFinder.getId("lottery_switch_button_two")).performClick();
        List<String> second = lianHong(Constants.LOTTERY2, 0);
        assertNotEquals(first, second);
        waitFor(() -> creators(list(host, "prediction_list_miracle_info_listview")).equals(second));
    }
}
