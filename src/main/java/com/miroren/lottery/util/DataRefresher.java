package com.miroren.lottery.util;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.constant.LotteryConfig;
import com.umeng.comm.core.constants.Constants;

/**
 * The server-fed config: ConfigManager keeps it in the default preferences, and refresh copies the
 * link boards that the discover and tool tabs read through Constants (the config key is the field's name).
 */
public class DataRefresher {

    private static final String CONFIG_PATH = "/fetchConfigAes";

    public static void init() {
        LingLingApplication app = LingLingApplication.getInstance();
        ConfigManager.getInstance().init(app.getPackageName(), app.getSharedPrefs(), LotteryConfig.buildConfigUrl(CONFIG_PATH));
        refresh();
    }

    public static String getString(String key, String defaultValue) {
        return ConfigManager.getInstance().getString(key, defaultValue);
    }

    public static void refresh() {
        Constants.WEB_DISC_LINK_CONFIG_NEW = getString("WEB_DISC_LINK_CONFIG_NEW", Constants.WEB_DISC_LINK_CONFIG_NEW);
        Constants.WEB_TOOL_LINK_CONFIG_NEW = getString("WEB_TOOL_LINK_CONFIG_NEW", Constants.WEB_TOOL_LINK_CONFIG_NEW);
    }

    /**
     * Fetches the config items newer than the stored version and applies them.
     */
    public static void refreshAll() {
        ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(String result) {
                refresh();
            }
        });
    }

    /**
     * Statistics are not kept on this client (nothing reads them), so there is nothing to refresh.
     */
    public static void refreshStatistics() {
    }
}
