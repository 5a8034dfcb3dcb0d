/*
 * Keeps the columnist subscription list in step between the server and the local ColumnistDao
 * table through three static methods, each calling one server endpoint. follow and cancelFollow
 * send the column title and user id, then set the item's checked flag and write the item back.
 * loadColumnists fetches the whole list for the current session user and replaces the local table
 * with it. In each method the request, the database writes and the optional callback run in order
 * inside one try block, so any exception skips the remaining steps and the callback is not called.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.bean.ItemInfo;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.ColumnistDao;
import com.miroren.lottery.util.AppUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏订阅管理工具类
 * 负责处理订阅/取消订阅和从服务器同步专栏数据
 */
public class ColumnistFollowManager {
    
    /**
     * 取消订阅指定专栏
     * 
     * @param callback 取消订阅完成回调
     * @param item 要取消订阅的专栏信息
     * @param userId 当前用户ID
     */
    public static void cancelFollow(UnfollowCallback callback, ItemInfo item, String userId) {
        // The server response is not read: the request only has to return without throwing for the
        // local flag to change. A null userId reaches the server as the text "null" through
        // String.valueOf.
        try {
            String url = LotteryConfig.buildBaseUrl("/cancelFollowColumnist");
            AppUtils2.createDefaultHelper().setUrl(url)
                .addParam("colname", item.getTitle())
                .addParam("userid", String.valueOf(userId))
                .execute();
                
            // 更新本地数据库中的订阅状态
            item.setChecked(false);
            // The item is written back with checked false, so the local table shows the column as
            // no longer subscribed.
            ColumnistDao.getInstance(LingLingApplication.getInstance()).insert(item);
            
            // A null callback is allowed. The callback runs only after both the request and the
            // database write have succeeded.
            if (callback != null) {
                callback.onUnfollowed();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
    /**
     * 从服务器加载专栏列表
     * 
     * @param callback 加载完成回调
     */
    public static void loadColumnists(ColumnistsLoadedCallback callback) {
        try {
            String url = LotteryConfig.buildBaseUrl("/findColumnistJson");
            String responseData = AppUtils2.createDefaultHelper().setUrl(url)
                .addParam("userid", String.valueOf(user.UserSession.getCurrentUser().getId()))
                .execute();
                
            // Each entry must carry every key read below. With org.json a missing key throws,
            // which skips the clear, the inserts and the callback.
            JSONArray colList = new JSONObject(responseData).getJSONArray("colList");
            List<ItemInfo> cols = new ArrayList<ItemInfo>();
            // 遍历服务器返回的专栏列表
            for (int i = 0; i < colList.length(); i++) {
                JSONObject json = colList.getJSONObject(i);
                ItemInfo col = new ItemInfo();
                col.setTitle(json.getString("name"));
                col.setSubtitle(json.getString("description"));
                // The mapping crosses names: category goes to sortOrder and orderno goes to
                // status.
                col.setSortOrder(json.getInt("category"));
                col.setStatus(json.getInt("orderno"));
                col.setIconPath(json.getString(""));
                col.setChecked(json.getBoolean("follow"));
                cols.add(col);
            }
            // 整个列表读成功后才清空本地专栏数据库，再更新到本地数据库
            ColumnistDao.getInstance(LingLingApplication.getInstance()).clearAll();
            // Inserts run one at a time after clearAll. If one throws, the table keeps only the
            // columns inserted before it.
            for (ItemInfo col : cols) {
                ColumnistDao.getInstance(LingLingApplication.getInstance()).insert(col);
            }
            
            if (callback != null) {
                callback.onColumnistsLoaded();
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }
    }
    
    /**
     * 订阅新的专栏
     * 
     * @param callback 订阅完成回调
     * @param item 要订阅的专栏
     * @param userId 当前用户ID
     */
    public static void follow(FollowCallback callback, ItemInfo item, String userId) {
        try {
            String url = LotteryConfig.buildBaseUrl("/followColumnist");
            AppUtils2.createDefaultHelper().setUrl(url)
                .addParam("colname", item.getTitle())
                .addParam("userid", String.valueOf(userId))
                .execute();
                
            // 更新本地数据库中的订阅状态
            item.setChecked(true);
            // Mirrors cancelFollow with checked set to true, after the same unchecked request.
            ColumnistDao.getInstance(LingLingApplication.getInstance()).insert(item);
            
            if (callback != null) {
                callback.onFollowed();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
