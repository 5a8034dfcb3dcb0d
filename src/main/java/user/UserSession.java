/*
 * Keeps a process-wide cached User and MAC address, each loaded lazily from the app's shared
 * preferences and written back there. requestInitInfo queries the init endpoint with the current
 * user's id and MAC address, stores the returned user through saveUser, and passes the versions,
 * user and messages to a listener. saveUser replaces the persisted user and the cache together,
 * while getCurrentUser only reads.
 */
package user;

import android.content.SharedPreferences;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSession {
    private static User currentUser;
    private static String macAddress;

    public static String getMacAddress() {
        if (macAddress != null) {
            return macAddress;
        }
        SharedPreferences prefs = LingLingApplication.getInstance().getSharedPrefs();
        macAddress = prefs.getString("macaddress", null);
        // "".endsWith(x) is true only when x is empty, so this catches a stored empty string. The
        // assignment inside the condition then fetches the address, and it is persisted only when
        // that fetch is non-null.
        if ((macAddress == null || "".endsWith(macAddress))
                && (macAddress = NetworkUtil.getMacAddress(LingLingApplication.getInstance())) != null) {
            SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
            edit.putString("macaddress", macAddress);
            edit.commit();
        }
        // If the fetch yields null, null is returned and nothing is cached, so the next call reads
        // preferences and fetches again.
        return macAddress;
    }

    public static User getCurrentUser() {
        if (currentUser == null) {
            String userJson = LingLingApplication.getInstance().getSharedPrefs().getString("coinsystem_user", null);
            // With no stored user the cache stays null, so a value stored later is still picked up
            // on the next call.
            if (userJson == null) {
                return null;
            } else {
                currentUser = new User();
                // Stored JSON that fails partway still yields a cached User, with fields after the
                // bad key left at their defaults.
                currentUser.fromJson(userJson);
            }
        }
        return currentUser;
    }

    public static void requestInitInfo(UserInfoListener listener) {
        try {
            String requesturl = LotteryConfig.buildBaseUrl("/initInfoForUser");
            String result = AppUtils2.createDefaultHelper().setUrl(requesturl)
                    .addParam("userid", String.valueOf(getCurrentUser().getId()))
                    .addParam("macaddr", getMacAddress())
                    .execute();
            JSONObject json = new JSONObject(result);
            // The user is saved before the version fields are read, so a response missing a
            // version key still updates the stored user, but the listener is skipped.
            saveUser(json.getJSONObject("user").toString());
            int numberversion = json.getInt("numberdataversion");
            int coinversion = json.getInt("coinsettingversion");
            int columnistversion = json.getInt("columnistversion");
            List<String> msgList = new ArrayList<String>();
            JSONArray arr = json.getJSONArray("messageList");
            for (int ix = 0; ix < arr.length(); ix++) {
                msgList.add(arr.getString(ix));
            }
            if (listener != null)
                listener.onInitInfo(numberversion, coinversion, columnistversion, currentUser, msgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUser(String json) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putString("coinsystem_user", json);
        edit.commit();
        // A null json makes putString act as a removal of the key, and the cache is cleared to
        // match, so getCurrentUser returns null afterwards.
        if (json == null) {
            currentUser = null;
        } else {
            User u = new User();
            u.fromJson(json);
            currentUser = u;
        }
    }
}
