/*
 * Shows a full-screen dialog where the user edits eight colors of a lottery-number table and sees
 * them at once on a short preview list. onCreate measures the screen and loads demo rows, then
 * builds the layout, eight rows of color swatches, and a DemoNumbersAdapter that holds the working
 * colors. Swatch checks, picker results, per-row resets and the four preset skins all write into
 * that adapter and refresh the list, but nothing is stored yet. Confirm copies the adapter colors
 * and every swatch color into shared preferences, while the default row writes fixed values
 * instead. Both then call ConfirmListener.onConfirm before the dialog closes.
 */
package com.miroren.bigchar2.ui.numbers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privanix.paintpad.view.ColorPickerDialog;
import com.privanix.paintpad.view.ColorView;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.adapter.DemoNumbersAdapter;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.database.LotteryNumbersDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click itself through onClick, so each clickable view wired in initViews or an
 * init*Colors method must also have its id tested there, or its click does nothing.
 */
public class ColorSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Factory palette for both background rows. initBg1Colors falls back to these when keys color1
     * to color8 are absent, initBg2Colors does the same for color21 to color28, and
     * restoreDefaultColors writes this one set back under both key groups.
     */
    public static final int DEFAULT_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_COLOR_5 = Color.argb(200,38,228,204);
    public static final int DEFAULT_COLOR_6 = Color.argb(200,91,202,255);
    public static final int DEFAULT_COLOR_7 = Color.argb(200,0,122,255);
    public static final int DEFAULT_COLOR_8 = Color.argb(200,142,68,252);

    /**
     * Working colors for the four skins, overwritten by applySkin before they are pushed into the
     * adapter. They are static and not final, so a skin picked in one dialog leaves its values
     * here for any later instance in the same process. Until a skin is picked they hold the same
     * values as DEFAULT_COLOR_1 to DEFAULT_COLOR_8.
     */
    public static int SKIN_COLOR_1 = Color.argb(240,230,0,0);
    public static int SKIN_COLOR_2 = Color.argb(200,255,59,48);
    public static int SKIN_COLOR_3 = Color.argb(200,255,149,0);
    public static int SKIN_COLOR_4 = Color.argb(200,58,213,49);
    public static int SKIN_COLOR_5 = Color.argb(200,38,228,204);
    public static int SKIN_COLOR_6 = Color.argb(200,91,202,255);
    public static int SKIN_COLOR_7 = Color.argb(200,0,122,255);
    public static int SKIN_COLOR_8 = Color.argb(200,142,68,252);

    /**
     * Fallbacks for keys colorNum1 to colorNum5, and the values restoreDefaultColors writes back
     * under them. Each five-swatch row has a set like this, and all of those sets equal the first
     * five DEFAULT_COLOR values.
     */
    public static final int DEFAULT_NUMBER_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_NUMBER_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_NUMBER_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_NUMBER_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_NUMBER_COLOR_5 = Color.argb(200,38,228,204);

    /**
     * Fallbacks and restore values for keys colorSerial1 to colorSerial5.
     */
    public static final int DEFAULT_SERIAL_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_SERIAL_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_SERIAL_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_SERIAL_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_SERIAL_COLOR_5 = Color.argb(200,38,228,204);

    /**
     * Fallbacks and restore values for keys colorTime1 to colorTime5.
     */
    public static final int DEFAULT_TIME_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_TIME_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_TIME_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_TIME_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_TIME_COLOR_5 = Color.argb(200,38,228,204);

    /**
     * Fallbacks and restore values for keys colorSplitline1 to colorSplitline5.
     */
    public static final int DEFAULT_SPLITLINE_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_SPLITLINE_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_SPLITLINE_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_SPLITLINE_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_SPLITLINE_COLOR_5 = Color.argb(200,38,228,204);

    /**
     * Fallbacks and restore values for keys colorSplitline41 to colorSplitline45, the swatches
     * that feed the adapter's boundary color.
     */
    public static final int DEFAULT_SPLITLINE4_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_SPLITLINE4_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_SPLITLINE4_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_SPLITLINE4_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_SPLITLINE4_COLOR_5 = Color.argb(200,38,228,204);

    /**
     * Fallbacks and restore values for keys colorOutline1 to colorOutline5.
     */
    public static final int DEFAULT_OUTLINE_COLOR_1 = Color.argb(240,230,0,0);
    public static final int DEFAULT_OUTLINE_COLOR_2 = Color.argb(200,255,59,48);
    public static final int DEFAULT_OUTLINE_COLOR_3 = Color.argb(200,255,149,0);
    public static final int DEFAULT_OUTLINE_COLOR_4 = Color.argb(200,58,213,49);
    public static final int DEFAULT_OUTLINE_COLOR_5 = Color.argb(200,38,228,204);

	/**
	 * Holds the working colors while the dialog is open. Every swatch listener, picker callback,
	 * reset and skin writes into it, and saveColors reads its getters back, so it is the only
	 * source of the Jb_Setting_* values stored on confirm. It is created in initViews, so it is
	 * null until onCreate has run.
	 */
	private DemoNumbersAdapter adapter;
    /**
     * Demo rows for the preview. loadLotteryNumbers fills this before initViews hands it to the
     * adapter, and this dialog never changes the list.
     */
    List<Lotterynumbers> lotteryNumbers;
    ListView demoListView;
    /**
     * Skin selector labels. applySkin gives the chosen one the highlighted look and puts the other
     * three back to the plain look.
     */
    private TextView skinTypeTextView1;
    private TextView skinTypeTextView2;
    private TextView skinTypeTextView3;
    private TextView skinTypeTextView4;


	/**
	 * Context passed to the constructor. It is used for the demo DAO, the layout inflater, every
	 * ColorView swatch and each ColorPickerDialog.
	 */
	Context context;
    /**
     * Notified only after saveColors or restoreDefaultColors has committed preferences. Cancel and
     * back never reach it.
     */
    ConfirmListener listener;
    /**
     * Screen width in pixels. onCreate sets it before initViews, and every init*Colors method
     * sizes its swatches from it. A value of zero here would give spacePx 0 and widthPx 0, so the
     * swatches would have no size.
     */
    private int screenWidth;

    /**
     * First background row. saveColors reads these under keys color1 to color8, so initBg1Colors
     * must have built all eight before confirm is clicked.
     */
    private ColorView bg1ColorView1 = null;
    private ColorView bg1ColorView2 = null;
    private ColorView bg1ColorView3 = null;
    private ColorView bg1ColorView4 = null;
    private ColorView bg1ColorView5 = null;
    private ColorView bg1ColorView6 = null;
    private ColorView bg1ColorView7 = null;
    private ColorView bg1ColorView8 = null;

    /**
     * Second background row, stored under keys color21 to color28.
     */
    private ColorView bg2ColorView1 = null;
    private ColorView bg2ColorView2 = null;
    private ColorView bg2ColorView3 = null;
    private ColorView bg2ColorView4 = null;
    private ColorView bg2ColorView5 = null;
    private ColorView bg2ColorView6 = null;
    private ColorView bg2ColorView7 = null;
    private ColorView bg2ColorView8 = null;

    /**
     * Number row, stored under keys colorNum1 to colorNum5.
     */
    private ColorView numbersColorView1 = null;
    private ColorView numbersColorView2 = null;
    private ColorView numbersColorView3 = null;
    private ColorView numbersColorView4 = null;
    private ColorView numbersColorView5 = null;

    /**
     * Serial row, stored under keys colorSerial1 to colorSerial5.
     */
    private ColorView serialColorView1 = null;
    private ColorView serialColorView2 = null;
    private ColorView serialColorView3 = null;
    private ColorView serialColorView4 = null;
    private ColorView serialColorView5 = null;

    /**
     * Time row, stored under keys colorTime1 to colorTime5. It feeds the adapter's date color.
     */
    private ColorView timeColorView1 = null;
    private ColorView timeColorView2 = null;
    private ColorView timeColorView3 = null;
    private ColorView timeColorView4 = null;
    private ColorView timeColorView5 = null;

    /**
     * Split line row, stored under keys colorSplitline1 to colorSplitline5.
     */
    private ColorView splitlineColorView1 = null;
    private ColorView splitlineColorView2 = null;
    private ColorView splitlineColorView3 = null;
    private ColorView splitlineColorView4 = null;
    private ColorView splitlineColorView5 = null;

    /**
     * Box split line row, stored under keys colorSplitline41 to colorSplitline45. It feeds the
     * adapter's boundary color.
     */
    private ColorView splitline4ColorView1 = null;
    private ColorView splitline4ColorView2 = null;
    private ColorView splitline4ColorView3 = null;
    private ColorView splitline4ColorView4 = null;
    private ColorView splitline4ColorView5 = null;

    /**
     * Outline row, stored under keys colorOutline1 to colorOutline5.
     */
    private ColorView outlineColorView1 = null;
    private ColorView outlineColorView2 = null;
    private ColorView outlineColorView3 = null;
    private ColorView outlineColorView4 = null;
    private ColorView outlineColorView5 = null;

    /**
     * The same swatches as the fields above, grouped by row so that the check listeners and picker
     * callbacks can loop over one row. Each list keeps the order in which its swatches were added
     * to the group.
     */
    private List<ColorView> bg1Views = null;
    private List<ColorView> bg2Views = null;
    private List<ColorView> numbersViews = null;
    private List<ColorView> serialViews = null;
    private List<ColorView> timeViews = null;
    private List<ColorView> splitlineViews = null;
    private List<ColorView> splitline4Views = null;
    private List<ColorView> outlineViews = null;

    /**
     * Only stores the two arguments and applies a full-screen dialog style taken from a library
     * resource. Views, the adapter and the data are all built in onCreate, so none of them exist
     * until the dialog is first shown.
     */
    public ColorSettingDialog(Context context, ConfirmListener listener) {
		super(context, com.umeng.comm.common.ui.R.style.umeng_comm_dialog_fullscreen);
        this.context = context;
        this.listener = listener;
	}


    /**
     * Persists the current state in two parts. The first part is the eight colors the adapter
     * holds now, under the Jb_Setting_* keys. The second is the current color of all 46 swatches
     * (8 + 8 + 6 × 5), so a color put into a swatch with the picker is still in that swatch the
     * next time the dialog opens.
     */
    private void saveColors() {
        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        SharedPreferences.Editor editor = pf.edit();
        editor.putInt("Jb_Setting_Color_bg1", adapter.getAltRowColor());		//背景颜色1
        editor.putInt("Jb_Setting_Color_bg2", adapter.getRowColor());	//背景颜色2
        editor.putInt("Jb_Setting_Color_Numbers", adapter.getNumberColor());	//中奖号码颜色
        editor.putInt("Jb_Setting_Color_serial", adapter.getSerialColor()); //顺序栏颜色
        editor.putInt("Jb_Setting_Color_time", adapter.getDateColor());	//日期栏颜色

        editor.putInt("Jb_Setting_Color_Splitline", adapter.getSplitLineColor());	//分割线颜色
        editor.putInt("Jb_Setting_Color_Splitline4", adapter.getBoundaryColor());	//box分割线颜色
        editor.putInt("Jb_Setting_Color_Outline", adapter.getOutlineColor());	//描边颜色

        // These keys must match the ones the init*Colors methods read and restoreDefaultColors
        // writes. If a key differs, that swatch falls back to its default on the next opening.
        editor.putInt("color1", bg1ColorView1.getColor());
        editor.putInt("color2", bg1ColorView2.getColor());
        editor.putInt("color3", bg1ColorView3.getColor());
        editor.putInt("color4", bg1ColorView4.getColor());
        editor.putInt("color5", bg1ColorView5.getColor());
        editor.putInt("color6", bg1ColorView6.getColor());
        editor.putInt("color7", bg1ColorView7.getColor());
        editor.putInt("color8", bg1ColorView8.getColor());
        editor.putInt("color21", bg2ColorView1.getColor());
        editor.putInt("color22", bg2ColorView2.getColor());
        editor.putInt("color23", bg2ColorView3.getColor());
        editor.putInt("color24", bg2ColorView4.getColor());
        editor.putInt("color25", bg2ColorView5.getColor());
        editor.putInt("color26", bg2ColorView6.getColor());
        editor.putInt("color27", bg2ColorView7.getColor());
        editor.putInt("color28", bg2ColorView8.getColor());
        editor.putInt("colorNum1", numbersColorView1.getColor());
        editor.putInt("colorNum2", numbersColorView2.getColor());
        editor.putInt("colorNum3", numbersColorView3.getColor());
        editor.putInt("colorNum4", numbersColorView4.getColor());
        editor.putInt("colorNum5", numbersColorView5.getColor());
        editor.putInt("colorSerial1", serialColorView1.getColor());
        editor.putInt("colorSerial2", serialColorView2.getColor());
        editor.putInt("colorSerial3", serialColorView3.getColor());
        editor.putInt("colorSerial4", serialColorView4.getColor());
        editor.putInt("colorSerial5", serialColorView5.getColor());
        editor.putInt("colorTime1", timeColorView1.getColor());
        editor.putInt("colorTime2", timeColorView2.getColor());
        editor.putInt("colorTime3", timeColorView3.getColor());
        editor.putInt("colorTime4", timeColorView4.getColor());
        editor.putInt("colorTime5", timeColorView5.getColor());
        editor.putInt("colorSplitline1", splitlineColorView1.getColor());
        editor.putInt("colorSplitline2", splitlineColorView2.getColor());
        editor.putInt("colorSplitline3", splitlineColorView3.getColor());
        editor.putInt("colorSplitline4", splitlineColorView4.getColor());
        editor.putInt("colorSplitline5", splitlineColorView5.getColor());
        editor.putInt("colorSplitline41", splitline4ColorView1.getColor());
        editor.putInt("colorSplitline42", splitline4ColorView2.getColor());
        editor.putInt("colorSplitline43", splitline4ColorView3.getColor());
        editor.putInt("colorSplitline44", splitline4ColorView4.getColor());
        editor.putInt("colorSplitline45", splitline4ColorView5.getColor());
        editor.putInt("colorOutline1", outlineColorView1.getColor());
        editor.putInt("colorOutline2", outlineColorView2.getColor());
        editor.putInt("colorOutline3", outlineColorView3.getColor());
        editor.putInt("colorOutline4", outlineColorView4.getColor());
        editor.putInt("colorOutline5", outlineColorView5.getColor());
        // commit() writes synchronously, so the new values are on disk before the listener below
        // runs and can read them.
        editor.commit();
        // Runs after the commit and before onClick dismisses the dialog.
        listener.onConfirm();
    }

    /**
     * Writes the factory colors and ignores what the preview shows. Background 2 and the number
     * color become white and black, the same values resetBg2Color and resetNumbersColor use, and
     * the other six come from AppPrefKeys. Both background rows get the same eight DEFAULT_COLOR
     * values, and each five-swatch row gets its own default set.
     */
    private void restoreDefaultColors() {
        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        SharedPreferences.Editor editor = pf.edit();

        editor.putInt("Jb_Setting_Color_bg1", AppPrefKeys.DEFAULT_JB_COLOR_BG1);		//背景颜色1
        editor.putInt("Jb_Setting_Color_bg2", Color.WHITE);	//背景颜色2
        editor.putInt("Jb_Setting_Color_Numbers", Color.BLACK);	//中奖号码颜色
        editor.putInt("Jb_Setting_Color_serial", AppPrefKeys.DEFAULT_JB_COLOR_SERIAL); //顺序栏颜色
        editor.putInt("Jb_Setting_Color_time", AppPrefKeys.DEFAULT_JB_COLOR_TIME);	//日期栏颜色

        editor.putInt("Jb_Setting_Color_Splitline", AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE);	//分割线颜色
        editor.putInt("Jb_Setting_Color_Splitline4", AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE4);	//box分割线颜色
        editor.putInt("Jb_Setting_Color_Outline", AppPrefKeys.DEFAULT_JB_COLOR_OUTLINE);		//描边颜色

        // Swatch colors change only in storage. The ColorViews on screen keep their old colors,
        // which has no effect because onClick dismisses the dialog right after this method.
        editor.putInt("color1", DEFAULT_COLOR_1);
        editor.putInt("color2", DEFAULT_COLOR_2);
        editor.putInt("color3", DEFAULT_COLOR_3);
        editor.putInt("color4", DEFAULT_COLOR_4);
        editor.putInt("color5", DEFAULT_COLOR_5);
        editor.putInt("color6", DEFAULT_COLOR_6);
        editor.putInt("color7", DEFAULT_COLOR_7);
        editor.putInt("color8", DEFAULT_COLOR_8);
        editor.putInt("color21", DEFAULT_COLOR_1);
        editor.putInt("color22", DEFAULT_COLOR_2);
        editor.putInt("color23", DEFAULT_COLOR_3);
        editor.putInt("color24", DEFAULT_COLOR_4);
        editor.putInt("color25", DEFAULT_COLOR_5);
        editor.putInt("color26", DEFAULT_COLOR_6);
        editor.putInt("color27", DEFAULT_COLOR_7);
        editor.putInt("color28", DEFAULT_COLOR_8);
        editor.putInt("colorNum1", DEFAULT_NUMBER_COLOR_1);
        editor.putInt("colorNum2", DEFAULT_NUMBER_COLOR_2);
        editor.putInt("colorNum3", DEFAULT_NUMBER_COLOR_3);
        editor.putInt("colorNum4", DEFAULT_NUMBER_COLOR_4);
        editor.putInt("colorNum5", DEFAULT_NUMBER_COLOR_5);
        editor.putInt("colorSerial1", DEFAULT_SERIAL_COLOR_1);
        editor.putInt("colorSerial2", DEFAULT_SERIAL_COLOR_2);
        editor.putInt("colorSerial3", DEFAULT_SERIAL_COLOR_3);
        editor.putInt("colorSerial4", DEFAULT_SERIAL_COLOR_4);
        editor.putInt("colorSerial5", DEFAULT_SERIAL_COLOR_5);
        editor.putInt("colorTime1", DEFAULT_TIME_COLOR_1);
        editor.putInt("colorTime2", DEFAULT_TIME_COLOR_2);
        editor.putInt("colorTime3", DEFAULT_TIME_COLOR_3);
        editor.putInt("colorTime4", DEFAULT_TIME_COLOR_4);
        editor.putInt("colorTime5", DEFAULT_TIME_COLOR_5);
        editor.putInt("colorSplitline1", DEFAULT_SPLITLINE_COLOR_1);
        editor.putInt("colorSplitline2", DEFAULT_SPLITLINE_COLOR_2);
        editor.putInt("colorSplitline3", DEFAULT_SPLITLINE_COLOR_3);
        editor.putInt("colorSplitline4", DEFAULT_SPLITLINE_COLOR_4);
        editor.putInt("colorSplitline5", DEFAULT_SPLITLINE_COLOR_5);
        editor.putInt("colorSplitline41", DEFAULT_SPLITLINE4_COLOR_1);
        editor.putInt("colorSplitline42", DEFAULT_SPLITLINE4_COLOR_2);
        editor.putInt("colorSplitline43", DEFAULT_SPLITLINE4_COLOR_3);
        editor.putInt("colorSplitline44", DEFAULT_SPLITLINE4_COLOR_4);
        editor.putInt("colorSplitline45", DEFAULT_SPLITLINE4_COLOR_5);
        editor.putInt("colorOutline1", DEFAULT_OUTLINE_COLOR_1);
        editor.putInt("colorOutline2", DEFAULT_OUTLINE_COLOR_2);
        editor.putInt("colorOutline3", DEFAULT_OUTLINE_COLOR_3);
        editor.putInt("colorOutline4", DEFAULT_OUTLINE_COLOR_4);
        editor.putInt("colorOutline5", DEFAULT_OUTLINE_COLOR_5);

        editor.commit();
        // Fires even though the preview was not changed, so the receiver picks up the defaults
        // just committed.
        listener.onConfirm();
    }

    /**
     * Resets the preview only. It clears the row's check and then sets the adapter to the constant
     * that restoreDefaultColors stores for Jb_Setting_Color_bg1. Preferences are written only when
     * confirm is clicked, and the row's swatch colors stay as they are.
     */
    private void resetBg1Color() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupBgColor1);
        // clearCheck can trigger the group's change listener. Setting the adapter afterwards makes
        // the default color win, whatever that listener did.
        group.clearCheck();
        adapter.setAltRowColor(AppPrefKeys.DEFAULT_JB_COLOR_BG1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as resetBg1Color for the second background. White matches what
     * restoreDefaultColors writes for Jb_Setting_Color_bg2.
     */
    private void resetBg2Color() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupBgColor2);
        group.clearCheck();
        adapter.setRowColor(Color.WHITE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Number color reset. Black matches the value restoreDefaultColors stores for
     * Jb_Setting_Color_Numbers.
     */
    private void resetNumbersColor() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupNumbersColor);
        group.clearCheck();
        adapter.setNumberColor(Color.BLACK);
        adapter.notifyDataSetChanged();
    }

    /**
     * Outline reset to AppPrefKeys.DEFAULT_JB_COLOR_OUTLINE, the same constant that
     * restoreDefaultColors persists.
     */
    private void resetOutlineColor() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupOutlineColor);
        group.clearCheck();
        adapter.setOutlineColor(AppPrefKeys.DEFAULT_JB_COLOR_OUTLINE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Serial reset to AppPrefKeys.DEFAULT_JB_COLOR_SERIAL. Like the other resets, it clears the
     * check first and sets the adapter second.
     */
    private void resetSerialColor() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupSerialColor);
        group.clearCheck();
        adapter.setSerialColor(AppPrefKeys.DEFAULT_JB_COLOR_SERIAL);
        adapter.notifyDataSetChanged();
    }

    /**
     * Split line reset to AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE.
     */
    private void resetSplitlineColor() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupSplitlineColor);
        group.clearCheck();
        adapter.setSplitLineColor(AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Box split line reset. It goes through setBoundaryColor, the adapter slot saved as
     * Jb_Setting_Color_Splitline4.
     */
    private void resetSplitline4Color() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupSplitline4Color);
        group.clearCheck();
        adapter.setBoundaryColor(AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE4);
        adapter.notifyDataSetChanged();
    }

    /**
     * Time reset. It goes through setDateColor, the adapter slot saved as Jb_Setting_Color_time.
     */
    private void resetTimeColor() {
        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupTimeColor);
        group.clearCheck();
        adapter.setDateColor(AppPrefKeys.DEFAULT_JB_COLOR_TIME);
        adapter.notifyDataSetChanged();
    }

	/**
	 * Sets the layout and wires clicks for back, cancel, confirm, defaults, the four skins and the
	 * eight per-row reset labels. It then builds the adapter and every swatch row. The adapter
	 * must exist before initAllColors because every row listener and picker callback writes into
	 * it. An exception at any step inside the try skips the rest of the block, and the dialog
	 * shows only what was built up to that point.
	 */
	private void initViews() {
		this.setContentView(R.layout.more_jiangbiao_color_setting);
		try {
			findViewById(R.id.login_back_btn).setOnClickListener(this);
			findViewById(R.id.gaolat_defaultsetting_row).setOnClickListener(this);
            skinTypeTextView1 = (TextView)findViewById(R.id.skin_type1);
            skinTypeTextView1.setOnClickListener(this);
            skinTypeTextView2 = (TextView)findViewById(R.id.skin_type2);
            skinTypeTextView2.setOnClickListener(this);
            skinTypeTextView3 = (TextView)findViewById(R.id.skin_type3);
            skinTypeTextView3.setOnClickListener(this);
            skinTypeTextView4 = (TextView)findViewById(R.id.skin_type4);
            skinTypeTextView4.setOnClickListener(this);
			findViewById(R.id.gaolat_confirm_row).setOnClickListener(this);
			findViewById(R.id.gaolat_cancel_row).setOnClickListener(this);

            findViewById(R.id.jbcolorsetting_default_bg1_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_bg2_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_numbers_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_serial_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_time_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_splitline_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_splitline4_tv).setOnClickListener(this);
            findViewById(R.id.jbcolorsetting_default_outline_tv).setOnClickListener(this);

            demoListView = (ListView) findViewById(R.id.numbers_demo_listview);
            // Reads lotteryNumbers, so loadLotteryNumbers must run first, as it does in onCreate.
            // The adapter starts with its own colors, and only user actions in this dialog change
            // them.
            adapter = new DemoNumbersAdapter(LayoutInflater.from(context),lotteryNumbers,true);
            demoListView.setAdapter(adapter);

            initAllColors();

		} catch (Exception ex) {

		}
	}

    /**
     * Loads the demo rows through LotteryNumbersDao with the fixed arguments 1, 0 and 5. The list
     * goes straight into the adapter for the preview.
     */
    private void loadLotteryNumbers() {
        lotteryNumbers = LotteryNumbersDao.getInstance(context).listByLottery(1, 0, 5);
    }

    /**
     * Loads one of four preset palettes into SKIN_COLOR_1 to SKIN_COLOR_8, highlights that skin's
     * label, then pushes all eight colors into the adapter and refreshes. Swatches and their
     * checks are left alone, so a later swatch click replaces only its own row. A value other than
     * 1 to 4 matches no case, and the adapter gets whatever SKIN values it already holds. For
     * example, skin 3 puts rgb(135, 135, 135) into six of the eight slots.
     */
    private void applySkin(Integer skinType) {
        switch (skinType){
            case 1:
                SKIN_COLOR_1 = Color.rgb(255, 255, 255); SKIN_COLOR_2 = Color.rgb(222, 237, 243);SKIN_COLOR_3 = Color.rgb(41, 41, 41);
                SKIN_COLOR_4 = Color.rgb(208, 61, 32); SKIN_COLOR_5 = Color.rgb(208, 61, 32); SKIN_COLOR_6 = Color.rgb(189, 71, 30);
                SKIN_COLOR_7 = Color.rgb(189, 71, 30); SKIN_COLOR_8 = Color.rgb(181, 181, 181);
                // The chosen label gets white text and the filled background, and the other three
                // get #999999 text and the grey background. Each case repeats this pattern for its
                // own label.
                skinTypeTextView1.setTextColor(Color.parseColor("#ffffff"));skinTypeTextView1.setBackgroundResource(R.drawable.umeng_comm_radius_button);
                skinTypeTextView2.setTextColor(Color.parseColor("#999999"));skinTypeTextView2.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView3.setTextColor(Color.parseColor("#999999"));skinTypeTextView3.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView4.setTextColor(Color.parseColor("#999999"));skinTypeTextView4.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                break;
            case 2:
                SKIN_COLOR_1 = Color.rgb(204, 232, 207); SKIN_COLOR_2 = Color.rgb(180, 224, 186);SKIN_COLOR_3 = Color.rgb(41, 41, 41);
                SKIN_COLOR_4 = Color.rgb(0, 0, 0); SKIN_COLOR_5 = Color.rgb(0, 0, 0); SKIN_COLOR_6 = Color.rgb(107, 153, 141);
                SKIN_COLOR_7 = Color.rgb(107, 153, 141); SKIN_COLOR_8 = Color.rgb(142, 171, 145);
                skinTypeTextView2.setTextColor(Color.parseColor("#ffffff"));skinTypeTextView2.setBackgroundResource(R.drawable.umeng_comm_radius_button);
                skinTypeTextView1.setTextColor(Color.parseColor("#999999"));skinTypeTextView1.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView3.setTextColor(Color.parseColor("#999999"));skinTypeTextView3.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView4.setTextColor(Color.parseColor("#999999"));skinTypeTextView4.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                break;
            case 3:
                SKIN_COLOR_1 = Color.rgb(53, 53, 60); SKIN_COLOR_2 = Color.rgb(29, 29, 31);SKIN_COLOR_3 = Color.rgb(135, 135, 135);
                SKIN_COLOR_4 = Color.rgb(135, 135, 135); SKIN_COLOR_5 = Color.rgb(135, 135, 135); SKIN_COLOR_6 = Color.rgb(135, 135, 135);
                SKIN_COLOR_7 = Color.rgb(135, 135, 135); SKIN_COLOR_8 = Color.rgb(135, 135, 135);
                skinTypeTextView3.setTextColor(Color.parseColor("#ffffff"));skinTypeTextView3.setBackgroundResource(R.drawable.umeng_comm_radius_button);
                skinTypeTextView2.setTextColor(Color.parseColor("#999999"));skinTypeTextView2.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView1.setTextColor(Color.parseColor("#999999"));skinTypeTextView1.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView4.setTextColor(Color.parseColor("#999999"));skinTypeTextView4.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                break;
            case 4:
                SKIN_COLOR_1 = Color.rgb(255, 255, 255); SKIN_COLOR_2 = Color.rgb(255, 255, 255);SKIN_COLOR_3 = Color.rgb(236, 41, 45);
                SKIN_COLOR_4 = Color.rgb(236, 41, 45); SKIN_COLOR_5 = Color.rgb(236, 41, 45); SKIN_COLOR_6 = Color.rgb(236, 41, 45);
                SKIN_COLOR_7 = Color.rgb(236, 41, 45); SKIN_COLOR_8 = Color.rgb(236, 41, 45);
                skinTypeTextView4.setTextColor(Color.parseColor("#ffffff"));skinTypeTextView4.setBackgroundResource(R.drawable.umeng_comm_radius_button);
                skinTypeTextView2.setTextColor(Color.parseColor("#999999"));skinTypeTextView2.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView3.setTextColor(Color.parseColor("#999999"));skinTypeTextView3.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                skinTypeTextView1.setTextColor(Color.parseColor("#999999"));skinTypeTextView1.setBackgroundResource(R.drawable.umeng_comm_radius_button_gray1);
                break;
        }

        // Slot mapping: 1 and 2 go to the two row backgrounds, 3 to numbers, 4 to serial, 5 to
        // date, 8 to split line, 7 to box split line and 6 to outline. Slots 6 to 8 are not in
        // field order, so a change to a palette must follow this list and not the slot numbers.
        adapter.setAltRowColor(SKIN_COLOR_1);		//背景颜色1
        adapter.setRowColor(SKIN_COLOR_2);	//背景颜色2
        adapter.setNumberColor(SKIN_COLOR_3);	//中奖号码颜色
        adapter.setSerialColor(SKIN_COLOR_4); //顺序栏颜色
        adapter.setDateColor(SKIN_COLOR_5);	//日期栏颜色
        adapter.setSplitLineColor(SKIN_COLOR_8);	//分割线颜色
        adapter.setBoundaryColor(SKIN_COLOR_7);	//box分割线颜色
        adapter.setOutlineColor(SKIN_COLOR_6);		//描边颜色

        // Only refreshes the preview. The skin reaches preferences when confirm calls saveColors,
        // which reads these colors back from the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the first background row. It wires the picker button, creates eight swatches from
     * saved or default colors, adds them to the group and maps a checked swatch to the adapter's
     * alternate row color. initAllColors calls it once per dialog. Calling it again would add
     * eight more swatches to the same group and replace the fields and list.
     */
    private void initBg1Colors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonBgColorSelect1);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupBgColor1);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        // Each swatch starts from its saved color and falls back to the DEFAULT_COLOR of the same
        // slot when the key is absent.
        bg1ColorView1 = new ColorView(context, pf.getInt("color1",DEFAULT_COLOR_1));
        bg1ColorView2 = new ColorView(context, pf.getInt("color2",DEFAULT_COLOR_2));
        bg1ColorView3 = new ColorView(context, pf.getInt("color3",DEFAULT_COLOR_3));
        bg1ColorView4 = new ColorView(context, pf.getInt("color4",DEFAULT_COLOR_4));
        bg1ColorView5 = new ColorView(context, pf.getInt("color5",DEFAULT_COLOR_5));
        bg1ColorView6 = new ColorView(context, pf.getInt("color6",DEFAULT_COLOR_6));
        bg1ColorView7 = new ColorView(context, pf.getInt("color7",DEFAULT_COLOR_7));
        bg1ColorView8 = new ColorView(context, pf.getInt("color8",DEFAULT_COLOR_8));
        bg1Views = new ArrayList<ColorView>();
        bg1Views.add(bg1ColorView1);
        bg1Views.add(bg1ColorView2);
        bg1Views.add(bg1ColorView3);
        bg1Views.add(bg1ColorView4);
        bg1Views.add(bg1ColorView5);
        bg1Views.add(bg1ColorView6);
        bg1Views.add(bg1ColorView7);
        bg1Views.add(bg1ColorView8);

        // swatch size: screen width minus two ninths, split into eight
        int spacePx = screenWidth / 9;
        // With screenWidth 1080, spacePx is 120 and widthPx is (1080 - 240) / 8 = 105. Each square
        // swatch is then 105 px, and eight of them span 840 px.
        int widthPx = (screenWidth - spacePx * 2) / 8;
        // Top margin is the fixed 68 minus the swatch width, halved with integer division. At 1080
        // px this is (68 - 105) / 2 = -18. The result becomes negative once widthPx reaches 70.
        // Only this row sets a top margin; the others use zero.
        int positionPx = (68 - widthPx) / 2;
        // One params object serves all eight addView calls, so every swatch in the row gets the
        // same square size and margin.
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,positionPx,0,0);
        for (ColorView view:bg1Views){
            group.addView(view,rp);
        }

        // Finds the swatch whose id equals the group's checked id and uses its color as the
        // alternate row color. The whole list is scanned on every change. An id that matches no
        // swatch leaves the adapter unchanged.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: bg1Views){
                    if (arg1 == view.getId()){
                        adapter.setAltRowColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Second background row. It follows the same steps as initBg1Colors but reads keys color21 to
     * color28, still falls back to DEFAULT_COLOR_1 to DEFAULT_COLOR_8, uses zero margins and feeds
     * the adapter's row color.
     */
    private void initBg2Colors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonBgColorSelect2);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupBgColor2);


        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        bg2ColorView1 = new ColorView(context, pf.getInt("color21",DEFAULT_COLOR_1));
        bg2ColorView2 = new ColorView(context, pf.getInt("color22",DEFAULT_COLOR_2));
        bg2ColorView3 = new ColorView(context, pf.getInt("color23",DEFAULT_COLOR_3));
        bg2ColorView4 = new ColorView(context, pf.getInt("color24",DEFAULT_COLOR_4));
        bg2ColorView5 = new ColorView(context, pf.getInt("color25",DEFAULT_COLOR_5));
        bg2ColorView6 = new ColorView(context, pf.getInt("color26",DEFAULT_COLOR_6));
        bg2ColorView7 = new ColorView(context, pf.getInt("color27",DEFAULT_COLOR_7));
        bg2ColorView8 = new ColorView(context, pf.getInt("color28",DEFAULT_COLOR_8));
        bg2Views = new ArrayList<ColorView>();
        bg2Views.add(bg2ColorView1);
        bg2Views.add(bg2ColorView2);
        bg2Views.add(bg2ColorView3);
        bg2Views.add(bg2ColorView4);
        bg2Views.add(bg2ColorView5);
        bg2Views.add(bg2ColorView6);
        bg2Views.add(bg2ColorView7);
        bg2Views.add(bg2ColorView8);

        // Same size math as initBg1Colors, so swatches in every row have equal width.
        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:bg2Views){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's row color, the value saved as
        // Jb_Setting_Color_bg2.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: bg2Views){
                    if (arg1 == view.getId()){
                        adapter.setRowColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Builds the eight rows. Each step touches only its own group, list and fields, so the order
     * does not change the result. All eight must have run before saveColors, because it reads
     * every swatch field.
     */
    private void initAllColors(){
        initBg1Colors();
        initBg2Colors();
        initNumbersColors();
        initSerialColors();
        initTimeColors();
        initSplitlineColors();
        initSplitline4Colors();
        initOutlineColors();
    }

    /**
     * Number row with five swatches at the eight-per-row width, so the row is only partly filled.
     * At 1080 px the five take 525 of the 840 px that a full row uses.
     */
    private void initNumbersColors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonNumbersColorSelect);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupNumbersColor);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        numbersColorView1 = new ColorView(context, pf.getInt("colorNum1",DEFAULT_NUMBER_COLOR_1));
        numbersColorView2 = new ColorView(context, pf.getInt("colorNum2",DEFAULT_NUMBER_COLOR_2));
        numbersColorView3 = new ColorView(context, pf.getInt("colorNum3",DEFAULT_NUMBER_COLOR_3));
        numbersColorView4 = new ColorView(context, pf.getInt("colorNum4",DEFAULT_NUMBER_COLOR_4));
        numbersColorView5 = new ColorView(context, pf.getInt("colorNum5",DEFAULT_NUMBER_COLOR_5));
        numbersViews = new ArrayList<ColorView>();
        numbersViews.add(numbersColorView1);
        numbersViews.add(numbersColorView2);
        numbersViews.add(numbersColorView3);
        numbersViews.add(numbersColorView4);
        numbersViews.add(numbersColorView5);

        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:numbersViews){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's number color, saved as
        // Jb_Setting_Color_Numbers.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: numbersViews){
                    if (arg1 == view.getId()){
                        adapter.setNumberColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Outline row. It follows the same pattern as the number row, with keys colorOutline1 to
     * colorOutline5 and the adapter's outline color.
     */
    private void initOutlineColors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonOutlineColorSelect);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupOutlineColor);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        outlineColorView1 = new ColorView(context, pf.getInt("colorOutline1",DEFAULT_OUTLINE_COLOR_1));
        outlineColorView2 = new ColorView(context, pf.getInt("colorOutline2",DEFAULT_OUTLINE_COLOR_2));
        outlineColorView3 = new ColorView(context, pf.getInt("colorOutline3",DEFAULT_OUTLINE_COLOR_3));
        outlineColorView4 = new ColorView(context, pf.getInt("colorOutline4",DEFAULT_OUTLINE_COLOR_4));
        outlineColorView5 = new ColorView(context, pf.getInt("colorOutline5",DEFAULT_OUTLINE_COLOR_5));
        outlineViews = new ArrayList<ColorView>();
        outlineViews.add(outlineColorView1);
        outlineViews.add(outlineColorView2);
        outlineViews.add(outlineColorView3);
        outlineViews.add(outlineColorView4);
        outlineViews.add(outlineColorView5);

        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:outlineViews){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's outline color, saved as
        // Jb_Setting_Color_Outline.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: outlineViews){
                    if (arg1 == view.getId()){
                        adapter.setOutlineColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Serial row, with keys colorSerial1 to colorSerial5 and the adapter's serial color.
     */
    private void initSerialColors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonSerialColorSelect);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupSerialColor);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        serialColorView1 = new ColorView(context, pf.getInt("colorSerial1",DEFAULT_SERIAL_COLOR_1));
        serialColorView2 = new ColorView(context, pf.getInt("colorSerial2",DEFAULT_SERIAL_COLOR_2));
        serialColorView3 = new ColorView(context, pf.getInt("colorSerial3",DEFAULT_SERIAL_COLOR_3));
        serialColorView4 = new ColorView(context, pf.getInt("colorSerial4",DEFAULT_SERIAL_COLOR_4));
        serialColorView5 = new ColorView(context, pf.getInt("colorSerial5",DEFAULT_SERIAL_COLOR_5));
        serialViews = new ArrayList<ColorView>();
        serialViews.add(serialColorView1);
        serialViews.add(serialColorView2);
        serialViews.add(serialColorView3);
        serialViews.add(serialColorView4);
        serialViews.add(serialColorView5);

        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:serialViews){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's serial color, saved as Jb_Setting_Color_serial.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: serialViews){
                    if (arg1 == view.getId()){
                        adapter.setSerialColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Box split line row. Its keys are colorSplitline41 to colorSplitline45, and a check feeds
     * setBoundaryColor, not setSplitLineColor.
     */
    private void initSplitline4Colors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonSplitline4ColorSelect);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupSplitline4Color);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        splitline4ColorView1 = new ColorView(context, pf.getInt("colorSplitline41",DEFAULT_SPLITLINE4_COLOR_1));
        splitline4ColorView2 = new ColorView(context, pf.getInt("colorSplitline42",DEFAULT_SPLITLINE4_COLOR_2));
        splitline4ColorView3 = new ColorView(context, pf.getInt("colorSplitline43",DEFAULT_SPLITLINE4_COLOR_3));
        splitline4ColorView4 = new ColorView(context, pf.getInt("colorSplitline44",DEFAULT_SPLITLINE4_COLOR_4));
        splitline4ColorView5 = new ColorView(context, pf.getInt("colorSplitline45",DEFAULT_SPLITLINE4_COLOR_5));
        splitline4Views = new ArrayList<ColorView>();
        splitline4Views.add(splitline4ColorView1);
        splitline4Views.add(splitline4ColorView2);
        splitline4Views.add(splitline4ColorView3);
        splitline4Views.add(splitline4ColorView4);
        splitline4Views.add(splitline4ColorView5);

        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:splitline4Views){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's boundary color, saved as
        // Jb_Setting_Color_Splitline4.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: splitline4Views){
                    if (arg1 == view.getId()){
                        adapter.setBoundaryColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Split line row, with keys colorSplitline1 to colorSplitline5 and the adapter's split line
     * color.
     */
    private void initSplitlineColors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonSplitlineColorSelect);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupSplitlineColor);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        splitlineColorView1 = new ColorView(context, pf.getInt("colorSplitline1",DEFAULT_SPLITLINE_COLOR_1));
        splitlineColorView2 = new ColorView(context, pf.getInt("colorSplitline2",DEFAULT_SPLITLINE_COLOR_2));
        splitlineColorView3 = new ColorView(context, pf.getInt("colorSplitline3",DEFAULT_SPLITLINE_COLOR_3));
        splitlineColorView4 = new ColorView(context, pf.getInt("colorSplitline4",DEFAULT_SPLITLINE_COLOR_4));
        splitlineColorView5 = new ColorView(context, pf.getInt("colorSplitline5",DEFAULT_SPLITLINE_COLOR_5));
        splitlineViews = new ArrayList<ColorView>();
        splitlineViews.add(splitlineColorView1);
        splitlineViews.add(splitlineColorView2);
        splitlineViews.add(splitlineColorView3);
        splitlineViews.add(splitlineColorView4);
        splitlineViews.add(splitlineColorView5);

        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:splitlineViews){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's split line color, saved as
        // Jb_Setting_Color_Splitline.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: splitlineViews){
                    if (arg1 == view.getId()){
                        adapter.setSplitLineColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Time row. Its keys are colorTime1 to colorTime5, and a check feeds setDateColor.
     */
    private void initTimeColors() {
        ImageButton button = (ImageButton)findViewById(R.id.imageButtonTimeColorSelect);
        button.setOnClickListener(this);

        final RadioGroup group = (RadioGroup)findViewById(R.id.radioGroupTimeColor);

        SharedPreferences pf = LingLingApplication.getInstance().getSharedPrefs();
        timeColorView1 = new ColorView(context, pf.getInt("colorTime1",DEFAULT_TIME_COLOR_1));
        timeColorView2 = new ColorView(context, pf.getInt("colorTime2",DEFAULT_TIME_COLOR_2));
        timeColorView3 = new ColorView(context, pf.getInt("colorTime3",DEFAULT_TIME_COLOR_3));
        timeColorView4 = new ColorView(context, pf.getInt("colorTime4",DEFAULT_TIME_COLOR_4));
        timeColorView5 = new ColorView(context, pf.getInt("colorTime5",DEFAULT_TIME_COLOR_5));
        timeViews = new ArrayList<ColorView>();
        timeViews.add(timeColorView1);
        timeViews.add(timeColorView2);
        timeViews.add(timeColorView3);
        timeViews.add(timeColorView4);
        timeViews.add(timeColorView5);

        int spacePx = screenWidth / 9;
        int widthPx = (screenWidth - spacePx * 2) / 8;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(widthPx,widthPx);
        rp.setMargins(0,0,0,0);
        for (ColorView view:timeViews){
            group.addView(view,rp);
        }

        // A checked swatch here sets the adapter's date color, saved as Jb_Setting_Color_time.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    		@Override
    		public void onCheckedChanged(RadioGroup arg0, int arg1) {
                for (ColorView view: timeViews){
                    if (arg1 == view.getId()){
                        adapter.setDateColor(view.getColor());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Opens the color picker seeded with the adapter's current alternate row color. On a pick, the
     * checked swatch of the row takes the new color and the preview shows it. If no swatch is
     * checked, only the preview changes, so confirm stores the color under Jb_Setting_Color_bg1
     * but in no swatch key.
     */
    private void pickBg1Color() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                // Looks only at this row's swatches, so a pick never recolors a swatch in another
                // row.
                for (ColorView cv:bg1Views){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                // The adapter is updated even when no swatch matched, which keeps the preview in
                // line with the picker.
                adapter.setAltRowColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getAltRowColor()).show();
    }

    /**
     * Picker for the second background, seeded with the adapter's row color. The checked swatch
     * and setRowColor receive the pick.
     */
    private void pickBg2Color() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:bg2Views){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                adapter.setRowColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getRowColor()).show();
    }

    /**
     * Picker for the number color, seeded with the adapter's current number color. It recolors the
     * checked swatch in numbersViews.
     */
    private void pickNumbersColor() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:numbersViews){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                adapter.setNumberColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getNumberColor()).show();
    }

    /**
     * Picker for the outline color. The result goes to the checked swatch in outlineViews and to
     * setOutlineColor.
     */
    private void pickOutlineColor() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:outlineViews){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color + "");
                    }
                }
                adapter.setOutlineColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getOutlineColor()).show();
    }

    /**
     * Picker for the serial color. The result goes to the checked swatch in serialViews and to
     * setSerialColor.
     */
    private void pickSerialColor() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:serialViews){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                adapter.setSerialColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getSerialColor()).show();
    }

    /**
     * Picker for the box split line, seeded with and writing to the adapter's boundary color.
     */
    private void pickSplitline4Color() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:splitline4Views){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                adapter.setBoundaryColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getBoundaryColor()).show();
    }

    /**
     * Picker for the split line. The result goes to the checked swatch in splitlineViews and to
     * setSplitLineColor.
     */
    private void pickSplitlineColor() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:splitlineViews){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                adapter.setSplitLineColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getSplitLineColor()).show();
    }

    /**
     * Picker for the time row, seeded with and writing to the adapter's date color.
     */
    private void pickTimeColor() {
        new ColorPickerDialog(context, new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
                for (ColorView cv:timeViews){
                    if (cv.isChecked()){
                        cv.setColor(color);
                        Log.e("aaa", color+"");
                    }
                }
                adapter.setDateColor(color);
                adapter.notifyDataSetChanged();
			}
		}, adapter.getDateColor()).show();
    }

	/**
	 * Dispatches on the clicked view's id. Cancel and back close the dialog without touching
	 * preferences. Confirm and defaults persist first and dismiss only after the listener has run.
	 * Pickers, resets and skins leave the dialog open. Any id not tested here is ignored.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.gaolat_cancel_row || vId == R.id.login_back_btn) {
			dismiss();
		} else if (vId == R.id.gaolat_confirm_row) {
			// Order is commit, then listener, then dismiss, so the receiver reacts while the
			// dialog is still showing.
			saveColors();
            dismiss();
		} else if (vId == R.id.gaolat_defaultsetting_row) {
			// Persists the defaults without updating the preview first, since the dialog closes
			// right away.
			restoreDefaultColors();
            dismiss();
		} else if (vId == R.id.imageButtonBgColorSelect1){
            pickBg1Color();
		} else if (vId == R.id.imageButtonBgColorSelect2){
            pickBg2Color();
		} else if (vId == R.id.imageButtonNumbersColorSelect){
            pickNumbersColor();
		} else if (vId == R.id.imageButtonSerialColorSelect){
            pickSerialColor();
		} else if (vId == R.id.imageButtonTimeColorSelect){
            pickTimeColor();
		} else if (vId == R.id.imageButtonSplitlineColorSelect){
            pickSplitlineColor();
		} else if (vId == R.id.imageButtonSplitline4ColorSelect){
            pickSplitline4Color();
		} else if (vId == R.id.imageButtonOutlineColorSelect){
            pickOutlineColor();
		} else if (vId == R.id.jbcolorsetting_default_bg1_tv){
            // Reset labels change only the preview. Their effect is lost unless confirm is clicked
            // afterwards.
            resetBg1Color();
		} else if (vId == R.id.jbcolorsetting_default_bg2_tv){
            resetBg2Color();
		} else if (vId == R.id.jbcolorsetting_default_numbers_tv){
            resetNumbersColor();
		} else if (vId == R.id.jbcolorsetting_default_serial_tv){
            resetSerialColor();
		} else if (vId == R.id.jbcolorsetting_default_time_tv){
            resetTimeColor();
		} else if (vId == R.id.jbcolorsetting_default_splitline_tv){
            resetSplitlineColor();
		} else if (vId == R.id.jbcolorsetting_default_splitline4_tv){
            resetSplitline4Color();
		} else if (vId == R.id.jbcolorsetting_default_outline_tv){
            resetOutlineColor();
		}else if (vId == R.id.skin_type1){
            // Skin labels map to 1 to 4, the only values applySkin has cases for.
            applySkin(1);
		}else if (vId == R.id.skin_type2){
            applySkin(2);
		}else if (vId == R.id.skin_type3){
            applySkin(3);
		}else if (vId == R.id.skin_type4){
            applySkin(4);
		}

	}

	/**
	 * Order matters here. screenWidth must be set before initViews sizes the swatches, and
	 * loadLotteryNumbers must run before initViews builds the adapter from lotteryNumbers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the context's resource display metrics, in pixels.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		loadLotteryNumbers();
		initViews();
	}

    /**
     * Callback for whoever opened the dialog. onConfirm runs from the click handler after the
     * preferences commit, with either the edited colors or the defaults now stored.
     */
    public interface ConfirmListener {
        public void onConfirm();
    }

}
