/*
 * Maps each toolboard tool type to its title, icon glyph and color resources, and keeps two
 * persisted lists of recently used tool codes. The TYPE_ constants also serve as indexes into the
 * array built by createToolEntries, whose order follows them from 0 to 17. Each recent list is
 * loaded lazily from the application's shared preferences as a JSON array and cached in a static
 * field. When nothing is stored, the list is filled with six defaults. Adding an item moves it to
 * the end, and the list is written back, trimmed to its newest six entries, only when the matching
 * save method is called.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用于将工具列表中项目的资源id投射到样式管理类中。及最近使用工具管理。
 */
public class ToolboardConfig {

	/*工具类别***************************************************/
	public final static int TYPE_CHANGTIAO = 0;			//常挑
	public final static int TYPE_PAPER = 1;				//早晚报
	public final static int TYPE_STATISTIC = 2;			//统计
	public final static int TYPE_SOUMA = 3;				//搜码
	public final static int TYPE_TUYA = 4;				//图雅
	public final static int TYPE_CURRENT_SEARCH = 5;	//当期捕码
	public final static int TYPE_LAST_SEARCH = 6;		//上期捕码
	public final static int TYPE_CLASSIC_DREAM = 7;		//传统摇梦
	public final static int TYPE_GAOLAT_DREAM = 8;		//高拉特摇梦
	public final static int TYPE_DREAM_LIST = 9;		//梦境列表
	public final static int TYPE_GENNUM_AD = 10;		//智能AD
	public final static int TYPE_GENNUM_SIMPLE = 11;	//智能单数
	public final static int TYPE_GENNUM_THREEPOSITION = 12;//智能三现
	public final static int TYPE_GENNUM_TWOPOSITION = 13;//智能两现
	public final static int TYPE_GENNUM_NDIGITSHOW = 14;	//智能N现
	public final static int TYPE_CAISHEN = 15;			//财神
	public final static int TYPE_SHAKE = 16;	//奇门摇码
	public final static int TYPE_RUBBLER = 17;	//天真杀
	public final static int TYPE_SPARE_18 = 18;	//空闲元素
	public final static int TYPE_SPARE_19 = 19;	//空闲元素
	public final static int TYPE_SPARE_20 = 20;	//空闲元素
	public final static int TYPE_SPARE_21 = 21;	//空闲元素
	public final static int TYPE_SPARE_22 = 22;	//空闲元素
	public final static int TYPE_SPARE_23 = 23;	//空闲元素
	public final static int TYPE_SPARE_24 = 24;	//空闲元素
	public final static int TYPE_SPARE_25 = 25;	//空闲元素
	/**
	 * Counts the spare slots too; only types 0 to 17 have an entry in createToolEntries, so
	 * indexing that array with 18 to 25 is out of range.
	 */
	public final static int TYPE_COUNT = 26;	//当前共有26个元素类型

//************************************************************************************
    static class ToolEntry {
    	/**
    	 * Android resource ids: a string resource for the title, a string resource holding the
    	 * icon glyph, and a color resource for the icon background.
    	 */
    	int titleRes;
    	int iconRes;
    	int colorRes;
    	
    	public ToolEntry(int titleRes, int iconRes, int colorRes) {
    		this.titleRes = titleRes;
    		this.iconRes = iconRes;
    		this.colorRes = colorRes;
    	}
    }
    
    // 工具元素的字段类
    static class ToolRecord { 
    	Integer code;
    	String label;
    	String icon;
    	String detail;  
    	public ToolRecord( Integer code, String label, String icon, String detail )
    	{
    		this.code = code;
    		this.label = label;
        	this.icon = icon;
        	this.detail = detail;
    	}
    }

	public static List<JSONObject> jsonEntries = new ArrayList<JSONObject>();
    
	/**
	 * 创建工具条对象
	 */
	public static ToolEntry[] createToolEntries() {
		// Position in this array equals the tool's TYPE_ constant, e.g. index 4 is the tuya entry
		// and TYPE_TUYA is 4, so keep this order when inserting entries; a new array is built on
		// every call.
		ToolEntry[] toolEntries = new ToolEntry[] {
		        new ToolEntry(R.string.activity_label_papermsglist_changtiao, R.string.changtiao_ico, R.color.changtiao),
		        new ToolEntry(R.string.activity_label_papermsglist, R.string.newspaper_ico, R.color.newspaper),
		        new ToolEntry(R.string.activity_label_statistic, R.string.statistic_ico, R.color.statistic),
		        new ToolEntry(R.string.activity_label_souma, R.string.souma_ico, R.color.souma),
		        new ToolEntry(R.string.activity_label_tuya, R.string.tuya_ico, R.color.tuya),
		        new ToolEntry(R.string.activity_label_autogen, R.string.nextserial_ico, R.color.nextserial),
		        new ToolEntry(R.string.activity_label_lastserial, R.string.ontarget_ico, R.color.ontarget),
		        new ToolEntry(R.string.activity_label_classic_dream, R.string.dream_ico, R.color.dream),
		        new ToolEntry(R.string.activity_label_gaolat_dream, R.string.dream_gaolat_ico, R.color.dream_gaolat),
		        new ToolEntry(R.string.activity_label_dreamlistfornumbers, R.string.dream_list_ico, R.color.dream_list),
				new ToolEntry(R.string.activity_label_adgennumber, R.string.adgennumbers_ico, R.color.adgennumbers),
				new ToolEntry(R.string.activity_label_gennumberssimple, R.string.gensimple_ico, R.color.gensimple),
				new ToolEntry(R.string.activity_label_3positiongennumbers, R.string.threeposition_ico, R.color.threeposition),
				new ToolEntry(R.string.activity_label_2positiongennumbers, R.string.twoposition_ico, R.color.twoposition),
				new ToolEntry(R.string.activity_label_genndigit, R.string.ndigitshow_ico, R.color.ndigitshow),
				new ToolEntry(R.string.activity_label_caishen, R.string.caishen_ico, R.color.caishen),
				new ToolEntry(R.string.activity_label_shake, R.string.shake_ico, R.color.shake),
				new ToolEntry(R.string.activity_label_rubbler, R.string.rubber_ico, R.color.rubber),
		};
		return toolEntries;
	}

	/**
	 * Six label ids take their text from the decrypt helper instead of string resources; any other
	 * id is looked up through the given context, so it must be a valid string resource id.
	 */
	public static String getToolLabel(Context context, int toolLabelId) {
		if(toolLabelId==R.string.activity_label_papermsglist_changtiao) {
			return DESHelper.decrypt("") + "";
		}else if(toolLabelId==R.string.activity_label_tuya) {
			return DESHelper.decrypt("") + "";
		}else if(toolLabelId==R.string.activity_label_gaolat_dream) {
			return DESHelper.decrypt("") + "";
		}else if(toolLabelId==R.string.activity_label_shake) {
			return "" + DESHelper.decrypt("");
		}else if(toolLabelId==R.string.activity_label_rubbler) {
			return "" + DESHelper.decrypt("");
		}else if(toolLabelId==R.string.activity_label_dreamlistfornumbers) {
			return "" + DESHelper.decrypt("");
		}else {
			return context.getString(toolLabelId);
		}
	}

	/**
	 * Preferences key under which the recent list is stored as a JSON array of TYPE_ values, e.g.
	 * "[10,5,7,1,4,0]" for the defaults.
	 */
	private static String LAST_USE_KEY = "last_use_items";
	
	/**
	 * Used when nothing is stored; its length, six, is also how many of the newest entries
	 * saveLastUseItems keeps.
	 */
	private static int[] DEFAULT_LAST_USE = new int[] {
									TYPE_GENNUM_AD,
									TYPE_CURRENT_SEARCH,
									TYPE_CLASSIC_DREAM,
									TYPE_PAPER,
									TYPE_TUYA,
									TYPE_CHANGTIAO};                
	
	/**
	 * Lazily filled cache shared by all callers; null means not yet loaded, so reads should go
	 * through getLastUseItems rather than this field.
	 */
	private static ArrayList<Integer> lastUseItems = null;

	/**
	 * Moves a type to the end, the newest slot: scanning from the last entry back to index 1, it
	 * removes the first match it meets, then appends. Example: [10,5,7,1,4,0] with type 7 becomes
	 * [10,5,1,4,0,7]; a type not found just grows the list by one.
	 */
	public static void addLastUseItem(int type) {
		int i;
		for (i = getLastUseItems().size() - 1; i > 0; i--) {
			int indexItem = getLastUseItems().get(i);
			if (indexItem == type) {
				getLastUseItems().remove(i);
				break;
			}
		}

		getLastUseItems().add(Integer.valueOf(type));
	}

	/**
	 * Returns the shared cached list itself, so changes callers make to it stay in memory and are
	 * what the next save writes.
	 */
	public static ArrayList<Integer> getLastUseItems() {
		if (lastUseItems == null) {
			lastUseItems = loadLastUseItems();

			if (lastUseItems == null || lastUseItems.isEmpty()) {
				lastUseItems = new ArrayList();
				for (int i = 0; i < DEFAULT_LAST_USE.length; i++) {
					lastUseItems.add(Integer.valueOf(DEFAULT_LAST_USE[i]));
				}
			}
		}
		return lastUseItems;
	}

	/**
	 * Reads straight from preferences without touching the cache; a missing key parses as an empty
	 * array, and a malformed value is logged and yields whatever elements were read before the
	 * error.
	 */
	public static ArrayList<Integer> loadLastUseItems() {
		SharedPreferences prefs = LingLingApplication.getInstance()
				.getSharedPrefs();

		ArrayList<Integer> lastUseItems = new ArrayList();
		try {
			JSONArray jsonObj = new JSONArray(prefs.getString(LAST_USE_KEY,
					"[]"));

			for (int i = 0; i < jsonObj.length(); i++) {
				lastUseItems.add(Integer.valueOf(jsonObj.getInt(i)));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return lastUseItems;
	}

	/**
	 * Writes only the newest six entries. Example: with eight items startIndex is 2, so items 2 to
	 * 7 are stored; with fewer than six, startIndex is negative, the loop does not run and an
	 * empty array is written, which the next getLastUseItems replaces with the defaults. Nothing
	 * is written if the list was never loaded.
	 */
	public static void saveLastUseItems() {
		SharedPreferences prefs = LingLingApplication.getInstance()
				.getSharedPrefs();

		JSONArray jsonObj = new JSONArray();

		if (lastUseItems == null) {
			return;
		}

		int startIndex = lastUseItems.size() - DEFAULT_LAST_USE.length;
		for (int i = startIndex; (i >= 0) && (i < lastUseItems.size()); i++) {
			jsonObj.put(lastUseItems.get(i));
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(LAST_USE_KEY, jsonObj.toString());
		// commit() writes synchronously, blocking the calling thread until the preferences are
		// stored.
		editor.commit();
	}


	/**
	 * Second recent list kept under its own key; its default codes lie outside the TYPE_ range,
	 * and it follows the same lazy-load, default and save rules as the first list.
	 */
	private static ArrayList<Integer> lastUseItemsNew = null;
	private static String LAST_USE_KEY_NEW = "last_use_items_new";
	private static int[] DEFAULT_LAST_USE_NEW = new int[] {
			104,
			401,
			304,
			205,
			204,
			201
	};

	public static ArrayList<Integer> getLastUseItemsNew() {
		if(lastUseItemsNew==null) {
			lastUseItemsNew = loadLastUseItemsNew();
			if(lastUseItemsNew==null || lastUseItemsNew.isEmpty()) {
				lastUseItemsNew = new ArrayList();
				for (int i = 0; i < DEFAULT_LAST_USE_NEW.length; i++) {
					lastUseItemsNew.add(Integer.valueOf(DEFAULT_LAST_USE_NEW[i]));
				}
			}
		}
		return lastUseItemsNew;
	}

	public static ArrayList<Integer> loadLastUseItemsNew() {
		SharedPreferences prefs = LingLingApplication.getInstance()
				.getSharedPrefs();

		ArrayList<Integer> lastUseItems = new ArrayList();
		try {
			JSONArray jsonObj = new JSONArray(prefs.getString(LAST_USE_KEY_NEW,
					"[]"));

			for (int i = 0; i < jsonObj.length(); i++) {
				lastUseItems.add(Integer.valueOf(jsonObj.getInt(i)));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return lastUseItems;
	}

	/**
	 * Same move-to-end rule as addLastUseItem, applied to the second list.
	 */
	public static void addLastUseItemNew(int type) {
		int i;
		for (i = getLastUseItemsNew().size() - 1; i > 0; i--) {
			int indexItem = getLastUseItemsNew().get(i);
			if (indexItem == type) {
				getLastUseItemsNew().remove(i);
				break;
			}
		}

		getLastUseItemsNew().add(Integer.valueOf(type));
	}

	/**
	 * Keeps the newest DEFAULT_LAST_USE_NEW.length entries, six, under LAST_USE_KEY_NEW; nothing
	 * is written if that list was never loaded.
	 */
	public static void saveLastUseItemsNew() {
		SharedPreferences prefs = LingLingApplication.getInstance()
				.getSharedPrefs();

		JSONArray jsonObj = new JSONArray();

		if (lastUseItemsNew == null) {
			return;
		}

		int startIndex = lastUseItemsNew.size() - DEFAULT_LAST_USE_NEW.length;
		for (int i = startIndex; (i >= 0) && (i < lastUseItemsNew.size()); i++) {
			jsonObj.put(lastUseItemsNew.get(i));
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(LAST_USE_KEY_NEW, jsonObj.toString());
		editor.commit();
	}



}
