/*
 * Holds app-wide constants: numeric limits, load-state codes, preference keys for numbered
 * advertisement configuration entries, a request tag, and a table built from EncryptedConstants
 * values. Every member is static, so callers read them without creating an instance.
 */
package config;

public class AppConstants {
    public static final int MAX_ITEMS = 50;
    public static final int RETRY_COUNT = 5;
    public static final int MAX_CACHE_SIZE = 200;
    /**
     * The four STATE_ codes run 0 to 3 and differ from one another, so a single int can hold any
     * one state and a switch can branch on it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = 3;
    public static final String REQUEST_TAG_ALL = "requsttag_all";
    /**
     * The advertisement keys run from 2 to 21 with no key for 1. Each is the same prefix followed
     * by its number, so the key for n can be found by that pattern.
     */
    public static final String AD_INFO_CONFIG_2_KEY = "advertisementInfoConfig2";
    public static final String AD_INFO_CONFIG_3_KEY = "advertisementInfoConfig3";
    public static final String AD_INFO_CONFIG_4_KEY = "advertisementInfoConfig4";
    public static final String AD_INFO_CONFIG_5_KEY = "advertisementInfoConfig5";
    public static final String AD_INFO_CONFIG_6_KEY = "advertisementInfoConfig6";
    public static final String AD_INFO_CONFIG_7_KEY = "advertisementInfoConfig7";
    public static final String AD_INFO_CONFIG_8_KEY = "advertisementInfoConfig8";
    public static final String AD_INFO_CONFIG_9_KEY = "advertisementInfoConfig9";
    public static final String AD_INFO_CONFIG_10_KEY = "advertisementInfoConfig10";
    public static final String AD_INFO_CONFIG_11_KEY = "advertisementInfoConfig11";
    public static final String AD_INFO_CONFIG_12_KEY = "advertisementInfoConfig12";
    public static final String AD_INFO_CONFIG_13_KEY = "advertisementInfoConfig13";
    public static final String AD_INFO_CONFIG_14_KEY = "advertisementInfoConfig14";
    public static final String AD_INFO_CONFIG_15_KEY = "advertisementInfoConfig15";
    public static final String AD_INFO_CONFIG_16_KEY = "advertisementInfoConfig16";
    public static final String AD_INFO_CONFIG_17_KEY = "advertisementInfoConfig17";
    public static final String AD_INFO_CONFIG_18_KEY = "advertisementInfoConfig18";
    public static final String AD_INFO_CONFIG_19_KEY = "advertisementInfoConfig19";
    public static final String AD_INFO_CONFIG_20_KEY = "advertisementInfoConfig20";
    public static final String AD_INFO_CONFIG_21_KEY = "advertisementInfoConfig21";

    /**
     * Index 0 holds a colon rather than an encoded value, so encoded entries start at index 1. The
     * entries are listed as 01, 02, 03, 05, 04, 07, 06, 08, so from index 4 on a position does not
     * match the constant's number. For example, index 4 holds ENCRYPTED_05.
     */
    public static String[] ENCODED_TABLE = {
        ":",
        EncryptedConstants.ENCRYPTED_01, EncryptedConstants.ENCRYPTED_02, EncryptedConstants.ENCRYPTED_03, EncryptedConstants.ENCRYPTED_05,
        EncryptedConstants.ENCRYPTED_04, EncryptedConstants.ENCRYPTED_07, EncryptedConstants.ENCRYPTED_06, EncryptedConstants.ENCRYPTED_08
    };

    public static final String GAO_LAT_IMAGE = "GaoLatImage";
    public static String TAG_SAVE_DIR_KEY = "tagSaveDir";
}
