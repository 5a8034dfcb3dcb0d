/*
 * Builds the main toolboard screen by inflating a fixed layout, filling in two notice texts and
 * wiring every tool tile. A tap on a tile resolves to a ToolboardConfig TYPE_ value, which is
 * handed to the inherited openToolByIndex. Each tile's icon takes its background color and glyph
 * from the same resource pairs that ToolboardConfig.createToolEntries lists. Six tiles take their
 * captions from ToolboardConfig.getToolLabel. The inherited rootView field must be set in
 * onCreateView before initViews runs, because bindViews reads that field rather than a parameter.
 */
package com.miroren.bigchar2.ui.disc;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.utils.DESHelper;

/**
 * 工具盘主界面Fragment控制类
 * 
 */
public class ToolboardFragment2 extends ToolboardFragment implements View.OnClickListener {
	/**
	 * One tappable tile per tool; all eighteen share this fragment as their click listener and are
	 * told apart in onClick only by view id.
	 */
	private LinearLayout genNumSimpleLayout;
	private LinearLayout genNumNDigitShowLayout;
	private LinearLayout genNumAdLayout;
	private LinearLayout lastSearchLayout;
	private LinearLayout currentSearchLayout;
	private LinearLayout dreamListLayout;
	private LinearLayout tuyaLayout;
	private LinearLayout paperLayout;
	private LinearLayout shakeLayout;
	private LinearLayout rubbleLayout;
	private LinearLayout classicDreamLayout;
	private LinearLayout gaolatDreamLayout;
	private LinearLayout genNumThreePositionLayout;
	private LinearLayout genNumTwoPositionLayout;
	private LinearLayout caishenLayout;
	private LinearLayout statisticLayout;
	private LinearLayout changtiaoLayout;
	private LinearLayout soumaLayout;

    /**
     * Sets the two tip texts, then binds the tiles; the first tip is a fixed prefix joined to
     * decrypted text.
     */
    private void initViews(View rootView){
        TextView tv = (TextView)rootView.findViewById(R.id.tool_tip1);
        tv.setText("\t\t\t\u672c\u5e73\u53f0\u4fe1\u606f\u5747\u6765\u81ea\u7f51\u7edc\u6216\u8005\u7531\u8ba1\u7b97\u673a\u81ea\u52a8\u8ba1\u7b97\u6240\u5f97\uff0c\u4ec5\u4f9b\u53c2\u8003\uff0c\u5982\u4f9d\u636e"
                + DESHelper.decrypt("") + "");
        // The second tip is set entirely from decrypted text.
        tv = (TextView)rootView.findViewById(R.id.tool_tip2);
        tv.setText(DESHelper.decrypt(""));
        // bindViews looks views up through the rootView field, not this parameter, so both must
        // refer to the same inflated view.
        bindViews();
    }
    
	/**
	 * Works in three passes over the layout: find and register the tiles, color and label each
	 * icon, then set the six captions that need runtime text.
	 */
	private void bindViews() {
        genNumSimpleLayout = (LinearLayout)rootView.findViewById(R.id.gennum_simpel);
        genNumNDigitShowLayout = (LinearLayout)rootView.findViewById(R.id.gennum_ndigitshow);
        genNumAdLayout = (LinearLayout)rootView.findViewById(R.id.gennum_ad);
        lastSearchLayout = (LinearLayout)rootView.findViewById(R.id.tool_lastsearch);
        currentSearchLayout = (LinearLayout)rootView.findViewById(R.id.tool_currentsearch);
        dreamListLayout = (LinearLayout)rootView.findViewById(R.id.tool_dream_list);
        tuyaLayout = (LinearLayout)rootView.findViewById(R.id.tool_tuya);
        paperLayout = (LinearLayout)rootView.findViewById(R.id.tool_paper);
        shakeLayout = (LinearLayout)rootView.findViewById(R.id.tool_shake);
        rubbleLayout = (LinearLayout)rootView.findViewById(R.id.tool_rubble);
        classicDreamLayout = (LinearLayout)rootView.findViewById(R.id.tool_classic_dream);
        gaolatDreamLayout = (LinearLayout)rootView.findViewById(R.id.tool_gaolat_dream);
        genNumThreePositionLayout = (LinearLayout)rootView.findViewById(R.id.gennum_threeposition);
        genNumTwoPositionLayout = (LinearLayout)rootView.findViewById(R.id.gennum_twoposition);
        caishenLayout = (LinearLayout)rootView.findViewById(R.id.caishen);
        statisticLayout = (LinearLayout)rootView.findViewById(R.id.statistic);
        changtiaoLayout = (LinearLayout)rootView.findViewById(R.id.changtiao);
        soumaLayout = (LinearLayout)rootView.findViewById(R.id.souma);

        // Only tiles registered here reach onClick; a new tile needs a lookup above, this
        // registration and its own branch in onClick, or its tap opens TYPE_CHANGTIAO.
        genNumSimpleLayout.setOnClickListener(this);
        genNumAdLayout.setOnClickListener(this);
        genNumNDigitShowLayout.setOnClickListener(this);
        lastSearchLayout.setOnClickListener(this);
        currentSearchLayout.setOnClickListener(this);
        dreamListLayout.setOnClickListener(this);
        tuyaLayout.setOnClickListener(this);
        paperLayout.setOnClickListener(this);
        shakeLayout.setOnClickListener(this);
        rubbleLayout.setOnClickListener(this);
        classicDreamLayout.setOnClickListener(this);
        gaolatDreamLayout.setOnClickListener(this);
        genNumThreePositionLayout.setOnClickListener(this);
        genNumTwoPositionLayout.setOnClickListener(this);
        caishenLayout.setOnClickListener(this);
        statisticLayout.setOnClickListener(this);
        changtiaoLayout.setOnClickListener(this);
        soumaLayout.setOnClickListener(this);


        // Each icon's background must be a GradientDrawable in the layout, or this cast throws
        // ClassCastException. The color and glyph pairs match createToolEntries; e.g. this tile
        // uses R.color.changtiao and R.string.changtiao_ico like entry 0, so change both places
        // together.
        TextView iconView = (TextView)rootView.findViewById(R.id.changtiao_tv);
        GradientDrawable iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.changtiao));
        iconView.setText(getResources().getString(R.string.changtiao_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_paper_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.newspaper));
        iconView.setText(getResources().getString(R.string.newspaper_ico));

        iconView = (TextView)rootView.findViewById(R.id.statistic_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.statistic));
        iconView.setText(getResources().getString(R.string.statistic_ico));

        iconView = (TextView)rootView.findViewById(R.id.souma_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.souma));
        iconView.setText(getResources().getString(R.string.souma_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_tuya_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.tuya));
        iconView.setText(getResources().getString(R.string.tuya_ico));

        // The current-search tile uses the nextserial resources and the last-search tile the
        // ontarget resources, matching entries 5 and 6 of createToolEntries.
        iconView = (TextView)rootView.findViewById(R.id.tool_currentsearch_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.nextserial));
        iconView.setText(getResources().getString(R.string.nextserial_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_lastsearch_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.ontarget));
        iconView.setText(getResources().getString(R.string.ontarget_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_classic_dream_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.dream));
        iconView.setText(getResources().getString(R.string.dream_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_gaolat_dream_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.dream_gaolat));
        iconView.setText(getResources().getString(R.string.dream_gaolat_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_dream_list_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.dream_list));
        iconView.setText(getResources().getString(R.string.dream_list_ico));

        // The gennum tiles for AD, simple, three-position, two-position and N-digit use entries 10
        // to 14 of createToolEntries, in that order.
        iconView = (TextView)rootView.findViewById(R.id.gennum_ad_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.adgennumbers));
        iconView.setText(getResources().getString(R.string.adgennumbers_ico));

        iconView = (TextView)rootView.findViewById(R.id.gennum_simpel_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.gensimple));
        iconView.setText(getResources().getString(R.string.gensimple_ico));

        iconView = (TextView)rootView.findViewById(R.id.gennum_threeposition_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.threeposition));
        iconView.setText(getResources().getString(R.string.threeposition_ico));

        iconView = (TextView)rootView.findViewById(R.id.gennum_twoposition_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.twoposition));
        iconView.setText(getResources().getString(R.string.twoposition_ico));

        iconView = (TextView)rootView.findViewById(R.id.gennum_ndigitshow_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.ndigitshow));
        iconView.setText(getResources().getString(R.string.ndigitshow_ico));

        iconView = (TextView)rootView.findViewById(R.id.caishen_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.caishen));
        iconView.setText(getResources().getString(R.string.caishen_ico));

        // The shake and rubble tiles use the shake and rubber resources, the same as entries 16
        // and 17.
        iconView = (TextView)rootView.findViewById(R.id.tool_shake_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.shake));
        iconView.setText(getResources().getString(R.string.shake_ico));

        iconView = (TextView)rootView.findViewById(R.id.tool_rubble_tv);
        iconBackground = (GradientDrawable)iconView.getBackground();
        iconBackground.setColor(getResources().getColor(R.color.rubber));
        iconView.setText(getResources().getString(R.string.rubber_ico));

        // These six ids are exactly the ones getToolLabel special-cases, so these captions come
        // from decrypted text rather than string resources.
        TextView labelView = (TextView)rootView.findViewById(R.id.changtiao_tv2);
        labelView.setText(ToolboardConfig.getToolLabel(getActivity(), R.string.activity_label_papermsglist_changtiao));
        labelView = (TextView)rootView.findViewById(R.id.tool_tuya_tv2);
        labelView.setText(ToolboardConfig.getToolLabel(getActivity(), R.string.activity_label_tuya));
        labelView = (TextView)rootView.findViewById(R.id.tool_gaolat_dream_tv2);
        labelView.setText(ToolboardConfig.getToolLabel(getActivity(), R.string.activity_label_gaolat_dream));
        labelView = (TextView)rootView.findViewById(R.id.tool_dream_list_tv2);
        labelView.setText(ToolboardConfig.getToolLabel(getActivity(), R.string.activity_label_dreamlistfornumbers));
        labelView = (TextView)rootView.findViewById(R.id.tool_shake_tv2);
        labelView.setText(ToolboardConfig.getToolLabel(getActivity(), R.string.activity_label_shake));
        labelView = (TextView)rootView.findViewById(R.id.tool_rubble_tv2);
        labelView.setText(ToolboardConfig.getToolLabel(getActivity(), R.string.activity_label_rubbler));
	}


	@Override
	public void onClick(View view) {
		// Starts at 0, which is TYPE_CHANGTIAO, so a click from any view id not matched below
		// opens the changtiao tool.
		int index =0;
		int id = view.getId();
		// Maps view ids to TYPE_ constants; e.g. a tap on R.id.tool_paper sets index 1,
		// TYPE_PAPER, which is also the position of its entry in createToolEntries.
		if (id == R.id.gennum_simpel) index = ToolboardConfig.TYPE_GENNUM_SIMPLE;
		else if (id == R.id.gennum_ad) index = ToolboardConfig.TYPE_GENNUM_AD;
		else if (id == R.id.gennum_ndigitshow) index = ToolboardConfig.TYPE_GENNUM_NDIGITSHOW;
		else if (id == R.id.gennum_threeposition) index = ToolboardConfig.TYPE_GENNUM_THREEPOSITION;
		else if (id == R.id.gennum_twoposition) index = ToolboardConfig.TYPE_GENNUM_TWOPOSITION;
		else if (id == R.id.caishen) index = ToolboardConfig.TYPE_CAISHEN;
		else if (id == R.id.tool_lastsearch) index= ToolboardConfig.TYPE_LAST_SEARCH;
		else if (id == R.id.tool_currentsearch) index= ToolboardConfig.TYPE_CURRENT_SEARCH;
		else if (id == R.id.tool_dream_list) index= ToolboardConfig.TYPE_DREAM_LIST;
		else if (id == R.id.tool_tuya) index= ToolboardConfig.TYPE_TUYA;
		else if (id == R.id.tool_paper) index= ToolboardConfig.TYPE_PAPER;
		else if (id == R.id.changtiao) index= ToolboardConfig.TYPE_CHANGTIAO;
		else if (id == R.id.tool_shake) index= ToolboardConfig.TYPE_SHAKE;
		else if (id == R.id.tool_rubble) index= ToolboardConfig.TYPE_RUBBLER;
		else if (id == R.id.tool_classic_dream) index= ToolboardConfig.TYPE_CLASSIC_DREAM;
		else if (id == R.id.tool_gaolat_dream) index= ToolboardConfig.TYPE_GAOLAT_DREAM;
		else if (id == R.id.statistic) index= ToolboardConfig.TYPE_STATISTIC;
		else if (id == R.id.souma) index= ToolboardConfig.TYPE_SOUMA;

		// openToolByIndex is inherited from ToolboardFragment and receives the TYPE_ value.
		openToolByIndex(index);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates through the activity's inflater with no parent, ignoring the inflater and
		// container passed in, so the root's layout params are not resolved against a container;
		// the result goes into the inherited rootView field that bindViews reads.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.toolboard_main, null);
		initViews(rootView);
		return rootView;
	}
}
