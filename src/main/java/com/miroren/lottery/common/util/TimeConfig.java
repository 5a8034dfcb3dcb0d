package com.miroren.lottery.common.util;

/**
 * 描述：时间相关配置。
 */
public abstract class TimeConfig {

    /**
     * 本地配置中函数开奖时间
     */
    public static String lotteryOpenTimeKey = "lotteryOpenTime";
    /**
     * 默认函数开奖时间 21:30:00
     */
    public static String lotteryOpenTime = "21:30:00";
    /**
     * 本地配置中禁止点击开始时间
     */
    public static String fastigiumStartTimeKey = "fastigiumStartTime";
    /**
     * 默认禁止点击开始时间 21:00:00
     */
    public static String fastigiumStartTime = "21:00:00";
    /**
     * 本地配置中禁止点击结束时间
     */
    public static String fastigiumEndTimeKey = "fastigiumEndTime";
    /**
     * 默认禁止点击结束时间 22:20:00
     */
    public static String fastigiumEndTime = "22:20:00";
}
