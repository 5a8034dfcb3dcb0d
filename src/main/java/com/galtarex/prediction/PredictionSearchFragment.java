/*
 * Builds a prediction feed list with a search header: a tab row (three feeds, the third needing
 * login), a spinner of recent draw issues, and a filter dialog for prediction types and a charge
 * option. initAdapter inflates the header, loads drawables and wires every listener, then hands
 * off to the superclass. The filter dialog is built lazily on first open from the shared
 * prediction-setting JSON and edits selectedTypeIds and chargeFilter. Only the confirm button (or
 * cancelling the dialog) pushes those into the presenter and reloads. The selection is mirrored
 * into the static Constants.TYPEIDLIST after each change.
 */
package com.galtarex.prediction;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.CommunityUtil;
import com.galtarex.util.SerUtils;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionSearchFragment extends AbstractFeedListFragment<PredictionFeedPresenter2> {
    /**
     * Built on first press of the filter button and reused afterwards; initAdapter dismisses and
     * nulls it so the next open rebuilds it against the fresh selection list.
     */
    protected AlertDialog filterDialog = null;
    protected Button closeButton;
    protected Button resetButton;
    protected Button confirmButton;
    /**
     * Time at which the serial list was last parsed; reloadSerial compares its time of day to
     * decide whether to fetch again, and it stays null until the first successful response.
     */
    protected Date lastDrawTime = null;
    Spinner serialSpinner;
    private View loginView;
    protected TextView rankButton;
    protected TextView streamButton;
    protected TextView friendsButton;
    protected TextView selectButton;
    protected Drawable streamButtonSelectedBg, streamButtonUnselectedBg;
    protected Drawable rankButtonSelectedBg, rankButtonUnselectedBg;
    protected Drawable rankTabSelectedBg, rankTabUnselectedBg;
    protected Drawable filterSelectedBg, filterUnselectedBg;
    protected Drawable filterArrowNormal, filterArrowSelected;

    protected TextView chargeAllView;
    protected TextView chargeTrueView;
    protected TextView chargeFalseView;
    /**
     * Every type button created by addTypeButtons, so reset can repaint them all; padding cells
     * are not included.
     */
    List<TextView> typeViews;
    /**
     * Type ids chosen in the dialog, stored as the text of each button's integer tag;
     * Constants.TYPEIDLIST is pointed at this same list.
     */
    List<String> selectedTypeIds;
    /**
     * Charge option: "" for all, "2" or "3" for the other two choices; null until a charge button
     * or reset sets it.
     */
    String chargeFilter;
    /**
     * Selected tab: 0 and 1 are the first two header tabs, 2 is the tab that requires login.
     */
    protected int tabIndex=0;

    @Override
    protected PredictionFeedPresenter2 createPresenters() {
        // The superclass call runs for its side effects only; its result is discarded in favour of
        // a presenter bound to this fragment.
        super.createPresenters();
        return new PredictionFeedPresenter2(this);
    }

    @Override
    public List<FeedItem> getBindDataSource() {
        return  mFeedLvAdapter.getDataSource();
    }

    @Override
    public void notifyDataSetChanged() {
        mFeedLvAdapter.notifyDataSetChanged();
    }

    public View.OnClickListener filterButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // First open only: the dialog, its buttons and all type buttons are created once and
            // reused by later opens.
            if (filterDialog == null) {
                filterDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).create();  //创建Alert对话框
                // Showing before setting the window content lets the dialog create its own window
                // layout first, so the custom layout is not replaced by it.
                filterDialog.show();
                filterDialog.getWindow().setGravity(Gravity.CENTER);
                filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                filterDialog.getWindow().setContentView(getLayoutInflater().inflate(R.layout.prediction_type_search, null));
                filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("onCancel","onCancel");
                        // Cancelling by back or outside touch is treated as confirm, so the
                        // current selection is applied and the list reloaded rather than
                        // discarded.
                        confirmButton.performClick();
                    }
                });
                chargeAllView = (TextView) filterDialog.findViewById(R.id.prediction_is_charge_all);
                chargeTrueView = (TextView) filterDialog.findViewById(R.id.prediction_is_charge_true);
                chargeFalseView = (TextView) filterDialog.findViewById(R.id.prediction_is_charge_false);
                chargeAllView.setOnClickListener(chargeClickListener);
                chargeTrueView.setOnClickListener(chargeClickListener);
                chargeFalseView.setOnClickListener(chargeClickListener);

                try {
                    typeViews = new ArrayList<>();
                    // The type list for the current lottery is read from the shared settings
                    // object under a key built from Constants.LOTTERY; a missing key surfaces as a
                    // RuntimeException.
                    JSONArray typeJsonArray = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + Constants.LOTTERY);
                    LinearLayout linear1 = (LinearLayout) filterDialog.findViewById(R.id.prediction_type_id1);
                    // Each of the four rows receives only the entries whose typeId equals 1, 2, 3
                    // or 4 respectively.
                    addTypeButtons(linear1, typeJsonArray, 1);
                    linear1 = (LinearLayout) filterDialog.findViewById(R.id.prediction_type_id2);
                    addTypeButtons(linear1, typeJsonArray, 2);
                    linear1 = (LinearLayout) filterDialog.findViewById(R.id.prediction_type_id3);
                    addTypeButtons(linear1, typeJsonArray, 3);
                    linear1 = (LinearLayout) filterDialog.findViewById(R.id.prediction_type_id4);
                    addTypeButtons(linear1, typeJsonArray, 4);
                } catch (JSONException e) {
                   throw new RuntimeException(e);
                }

                closeButton = (Button) filterDialog.findViewById(ResFinder.getId("prediction_type_ids_close"));
                closeButton.setOnClickListener(closeClickListener);
                resetButton = (Button) filterDialog.findViewById(ResFinder.getId("prediction_type_ids_reset"));
                resetButton.setOnClickListener(resetClickListener);
                confirmButton = (Button) filterDialog.findViewById(ResFinder.getId("prediction_type_ids_confirm"));
                confirmButton.setOnClickListener(confirmClickListener);

            }
            filterDialog.show();
        }
    };
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(filterDialog != null) {
                // hide keeps the dialog and its button states alive, so reopening shows the
                // previous selection.
                filterDialog.hide();
            }
        }
    };
    public View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedTypeIds = new ArrayList<String>();

            for (TextView textView : typeViews) {
                textView.setBackgroundDrawable(filterUnselectedBg);
            }

            filterArrowNormal.setBounds(0, 0, filterArrowNormal.getMinimumWidth(), filterArrowNormal.getMinimumHeight());
            selectButton.setCompoundDrawables(null, null, filterArrowNormal, null);
            selectButton.setTextColor(Color.BLACK);
            selectButton.setText("筛选");

            Constants.TYPEIDLIST = selectedTypeIds;
            // Resetting reuses the charge handler with the "all" view, which sets chargeFilter to
            // "" and recomputes the header label; nothing reloads until confirm.
            chargeClickListener.onClick(chargeAllView);
        }
    };
    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(filterDialog != null) {
                filterDialog.hide();
            }
            // Example: selectedTypeIds ["1", "3"] prints as "[1, 3]" and becomes the topic id
            // "1,3"; an empty selection gives "".
            Constants.TYPEIDLIST = selectedTypeIds;
            String topicId = Constants.TYPEIDLIST.toString().replace("[","").replace("]","").replace(" ","");
            mPresenter.setTopicId(topicId);
            mPresenter.setQuery(chargeFilter);
            // The charge filter travels as the query string, so "" means no charge restriction.
            mPresenter.loadDataFromServer();
        }
    };

    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onClick(View v) {
            try {
                TextView btn = (TextView) v;
                String typeId = btn.getTag().toString();
                // Selection state is read from the button itself: a button whose background is the
                // shared selected drawable is treated as selected and toggled off, otherwise
                // toggled on.
                if (btn.getBackground().equals(filterSelectedBg)) {
                    selectedTypeIds.remove(typeId);
                    btn.setBackgroundDrawable(filterUnselectedBg);
                } else {
                    selectedTypeIds.add(typeId);
                    btn.setBackgroundDrawable(filterSelectedBg);
                }

                // The header label shows the highlighted state when any type is chosen or the
                // charge option is "2" or "3"; the "all" option alone counts as no filter.
                if (selectedTypeIds.size() > 0 || "2".equals(chargeFilter) || "3".equals(chargeFilter)) {
                    selectButton.setTextColor(Color.RED);
                    filterArrowSelected.setBounds(0, 0, filterArrowSelected.getMinimumWidth(), filterArrowSelected.getMinimumHeight());
                    selectButton.setCompoundDrawables(null, null, filterArrowSelected, null);
                    selectButton.setText("已选");
                } else {
                    selectButton.setTextColor(Color.BLACK);
                    filterArrowNormal.setBounds(0, 0, filterArrowNormal.getMinimumWidth(), filterArrowNormal.getMinimumHeight());
                    selectButton.setCompoundDrawables(null, null, filterArrowNormal, null);
                    selectButton.setText("筛选");
                }

                Constants.TYPEIDLIST = selectedTypeIds;
                Log.d("typeIdList=",Constants.TYPEIDLIST.toString());
            } catch (Exception e) {
                // Any failure, such as a missing tag or a null selection list, is logged and the
                // click is ignored.
                Log.e("typeBtn_OnClickListener", e.getMessage());
            }
        }
    };

    View.OnClickListener chargeClickListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onClick(View v) {
            try {
                TextView btn = (TextView) v;
                // Views are compared by identity, so only the three charge views assigned in the
                // dialog match; any other view leaves chargeFilter unchanged but still refreshes
                // the label.
                if (btn == chargeAllView) {
                    chargeFilter = "";
                    chargeAllView.setBackgroundDrawable(filterSelectedBg);
                    chargeTrueView.setBackgroundDrawable(filterUnselectedBg);
                    chargeFalseView.setBackgroundDrawable(filterUnselectedBg);
                } else if (btn == chargeTrueView) {
                    chargeFilter = "2";
                    chargeAllView.setBackgroundDrawable(filterUnselectedBg);
                    chargeTrueView.setBackgroundDrawable(filterSelectedBg);
                    chargeFalseView.setBackgroundDrawable(filterUnselectedBg);
                } else if (btn == chargeFalseView) {
                    chargeFilter = "3";
                    chargeAllView.setBackgroundDrawable(filterUnselectedBg);
                    chargeTrueView.setBackgroundDrawable(filterUnselectedBg);
                    chargeFalseView.setBackgroundDrawable(filterSelectedBg);
                }

                // Same rule as in the type handler, so the label reflects the combined type and
                // charge selection whichever control changed last.
                if (selectedTypeIds.size() > 0 || "2".equals(chargeFilter) || "3".equals(chargeFilter)) {
                    selectButton.setTextColor(Color.RED);
                    filterArrowSelected.setBounds(0, 0, filterArrowSelected.getMinimumWidth(), filterArrowSelected.getMinimumHeight());
                    selectButton.setCompoundDrawables(null, null, filterArrowSelected, null);
                    selectButton.setText("已选");
                } else {
                    selectButton.setTextColor(Color.BLACK);
                    filterArrowNormal.setBounds(0, 0, filterArrowNormal.getMinimumWidth(), filterArrowNormal.getMinimumHeight());
                    selectButton.setCompoundDrawables(null, null, filterArrowNormal, null);
                    selectButton.setText("筛选");
                }

                Constants.TYPEIDLIST = selectedTypeIds;
                Log.d("typeIdList=",Constants.TYPEIDLIST.toString());
            } catch (Exception e) {
                Log.e("chargeClickListener", e.getMessage());
            }
        }
    };

    @Override
    public void initAdapter() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View headerView = inflater.inflate(ResFinder.getLayout("prediction_search_header_view"), null);
        // Clearing the since id makes the first load use no issue until the spinner picks one.
        if(mPresenter!=null)
            mPresenter.setSinceId(null);
        loginView = findViewById(ResFinder.getId("umeng_comm_login"));
        findViewById(ResFinder.getId("umeng_comm_tologin")).setOnClickListener(loginClickListener);

        rankButtonSelectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.yctitleshape1);
        rankButtonUnselectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.yctitleshape1no);
        streamButtonSelectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.yctitleshape2yes);
        streamButtonUnselectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.yctitleshape2);
        rankTabSelectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.yctitleshape3yes);
        rankTabUnselectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.yctitleshape3);

        filterSelectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.screening_yes);
        filterUnselectedBg = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.screening_no);
        filterArrowNormal = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.sxno);
        filterArrowSelected = getResources().getDrawable(com.umeng.comm.common.ui.R.drawable.sxyes);

        rankButton = (TextView) headerView.findViewById(com.umeng.comm.common.ui.R.id.prediction_btn_rank);
        streamButton = (TextView) headerView.findViewById(com.umeng.comm.common.ui.R.id.prediction_btn_stream);
        friendsButton = (TextView) headerView.findViewById(com.umeng.comm.common.ui.R.id.prediction_btn_friends);
        // Must run after the three tab views are found and the drawables loaded, since it
        // dereferences both.
        updateTabStyles();
        selectButton = (TextView) headerView.findViewById(com.umeng.comm.common.ui.R.id.prediction_btn_select);
        serialSpinner = (Spinner)headerView.findViewById(com.umeng.comm.common.ui.R.id.lottery_serial_spinner);//获取布局文件中的下拉菜单
        serialSpinner.setOnItemSelectedListener(new SerialSelectedListener());        //添加菜单监听器
        //设置Adapter
        loadSerialList();

        // Each header rebuild starts with no type filter; the old dialog is thrown away because
        // its buttons were bound to the previous list and state.
        selectedTypeIds = new ArrayList<String>();
        if (filterDialog != null) {
            filterDialog.dismiss();
            filterDialog = null;
        }
        Constants.TYPEIDLIST = selectedTypeIds;

        // Listeners are attached only when the header contains the tab views; selectButton is
        // wired in the same branch.
        if (rankButton != null) {
            rankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing the already-selected tab does nothing, avoiding a redundant reload.
                    if (tabIndex != 0) {
                        hideLoginView();
                        tabIndex = 0;
                        updateTabStyles();
                        mPresenter.updateRankAndReload(tabIndex);
                    }
                }
            });
            streamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabIndex != 1) {
                        hideLoginView();
                        tabIndex = 1;
                        updateTabStyles();
                        mPresenter.updateRankAndReload(tabIndex);
                    }
                }
            });
            friendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabIndex != 2) {
                        tabIndex = 2;
                        updateTabStyles();
                        // The login-only tab still switches and reloads when logged out; the login
                        // view is shown over it in that case.
                        boolean isLogin = CommonUtils.isLogin(getContext());
                        if (!isLogin) {
                            showLoginView();
                        }
                        mPresenter.updateRankAndReload(tabIndex);
                    }
                }
            });
            selectButton.setOnClickListener(filterButtonClickListener);
        }

        // The header goes in at index 0 so it sits above the list views the superclass adds.
        mLinearLayout.addView(headerView, 0);

        // chargeFilter is not reset here, so a charge option kept from earlier still shows the
        // highlighted label.
        if ((selectedTypeIds != null && selectedTypeIds.size() > 0) || "2".equals(chargeFilter) || "3".equals(chargeFilter)) {
            selectButton.setTextColor(Color.RED);
            filterArrowSelected.setBounds(0, 0, filterArrowSelected.getMinimumWidth(), filterArrowSelected.getMinimumHeight());
            selectButton.setCompoundDrawables(null, null, filterArrowSelected, null);
            selectButton.setText("已选");
        } else {
            selectButton.setTextColor(Color.BLACK);
            filterArrowNormal.setBounds(0, 0, filterArrowNormal.getMinimumWidth(), filterArrowNormal.getMinimumHeight());
            selectButton.setCompoundDrawables(null, null, filterArrowNormal, null);
            selectButton.setText("筛选");
        }

        // The superclass setup runs last, after the header and presenter state are ready.
        super.initAdapter();
    }

    /**
     * Adds buttons for entries whose typeId equals minMaxId into rows of four, then pads the last
     * row with empty cells so its buttons line up with full rows.
     */
    private void addTypeButtons(LinearLayout linear, JSONArray predictionTypeJSONArray, Integer minMaxId ) {

        // Clearing first keeps a rebuild from duplicating rows.
        linear.removeAllViews();
        LinearLayout layout = null;
        int j = 0;
        for (int i = 0; i < predictionTypeJSONArray.length(); i++) {
            try {
                JSONObject jsonObject = predictionTypeJSONArray.getJSONObject(i);
                if(minMaxId == jsonObject.getInt("typeId")) {
                    // Example: six matching entries give j = 0..5; a new row starts at j = 0 and j
                    // = 4, so the second row gets two buttons and two padding cells.
                    if (j % 4 == 0) {
                        layout = new LinearLayout(ResFinder.getApplicationContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layout.setPadding(0, 0, 0, DeviceUtils.dp2px(ResFinder.getApplicationContext(), 5));
                        layout.setLayoutParams(layoutParams);
                        layout.setGravity(Gravity.CENTER);
                        linear.addView(layout);
                    }

                    TextView btn = new TextView(getContext());//创建一个TextView动态创建相应布局
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DeviceUtils.dp2px(ResFinder.getApplicationContext(), 70), LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first button in a row has no left margin; the others get 10dp, matching
                    // the padding cells below.
                    if (j % 4 != 0)
                        params.setMargins(DeviceUtils.dp2px(ResFinder.getApplicationContext(), 10), 0, 0, 0);
                    btn.setLayoutParams(params);
                    btn.setPadding(0, DeviceUtils.dp2px(ResFinder.getApplicationContext(), 5), 0, DeviceUtils.dp2px(ResFinder.getApplicationContext(), 5));
                    btn.setGravity(Gravity.CENTER);
                    btn.setText(jsonObject.getString("name"));           //设置显示文字
                    // The tag holds the integer predictionTypeId; the click handler turns it into
                    // the string stored in selectedTypeIds.
                    btn.setTag(jsonObject.getInt("predictionTypeId"));
                    btn.setBackgroundDrawable(filterUnselectedBg);
                    btn.setOnClickListener(typeClickListener);
                    typeViews.add(btn);
                    layout.addView(btn);
                    j++;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // layout is null when no entry matched, so an empty row group gets no padding; a full last
        // row (count 4) also gets none.
        if(layout != null) {
            int count = layout.getChildCount();
            if (count < 4) {
                for (int k = count; k < 4; k++) {
                    TextView btn = new TextView(getContext());//创建一个TextView动态创建相应布局
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DeviceUtils.dp2px(ResFinder.getApplicationContext(), 70), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DeviceUtils.dp2px(ResFinder.getApplicationContext(), 10), 0, 0, 0);
                    btn.setLayoutParams(params);
                    btn.setPadding(0, DeviceUtils.dp2px(ResFinder.getApplicationContext(), 5), 0, DeviceUtils.dp2px(ResFinder.getApplicationContext(), 5));
                    btn.setGravity(Gravity.CENTER);
                    layout.addView(btn);
                }
            }
        }
    }

    public void loadSerialList() {
        try {
            // Runs when the fetch completes: builds one spinner entry per returned draw and
            // installs them as the spinner's adapter.
            Listeners.SimpleFetchListener<Response> mListener = new Listeners.SimpleFetchListener<Response>() {
                @Override
                public void onComplete(Response response) {
                    // The shared response check returns true for a failed or handled response, in
                    // which case the spinner keeps its current entries.
                    if (NetworkUtils.handleResponseComm(response)) {
                        return;
                    }
                    JSONObject jsonData = response.mJsonObject;
                    if (jsonData != null) {
                        Log.d("fetchLsKjData===============",jsonData.toString());
                        try {
                            JSONArray jsonArray = response.mJsonObject.getJSONObject("data").getJSONArray("kjxxList");
                            Calendar calendar = Calendar.getInstance();
                            // Stamped when the response is parsed, not when the draw happened;
                            // reloadSerial relies on this time of day.
                            lastDrawTime = calendar.getTime();

                            int size = jsonArray.length();
                            List<String> list;
                            JSONObject jo;
                            String str1;
                            String str2;
                            SpannableString[] sarr = new SpannableString[size];
                            for (int i = 0; i < size; i++) {
                                jo = (JSONObject) jsonArray.get(i);
                                // Each entry reads as the prefix character, the serial, the suffix
                                // character and a space; SerialSelectedListener depends on this
                                // shape to pull the serial back out.
                                str1 = "第" + jo.getString("serial") + "期 ";
                                list = new ArrayList<String>();
                                str2 = "待" + DESHelper.decrypt("");
                                // A range is highlighted only when the number text differs from
                                // the compared placeholder; its width is 3 characters for
                                // Constants.LOTTERY5 and 4 otherwise, counted from just after the
                                // space.
                                if (!str2.equals(jo.getString("kjhm"))) {
                                    if (Constants.LOTTERY.equals(Constants.LOTTERY5)) {
                                        // Example: serial "123" gives a six-character prefix
                                        // "第123期 ", so the highlight covers characters 6 to 9 for
                                        // LOTTERY5.
                                        list.add(str1.length() + "," + (str1.length() + 3));
                                    } else {
                                        list.add(str1.length() + "," + (str1.length() + 4));
                                    }
                                }

                                sarr[i] = buildSerialSpan(getContext(), str1 + jo.getString("kjhm"), list);
                            }

                            //将sarr装入ArrayAdapter
                            ArrayAdapter<SpannableString> arrayAdapter = new ArrayAdapter(
                                    getContext(), R.layout.my_spinner, sarr
                            );
                            arrayAdapter.setDropDownViewResource(
                                    android.R.layout.simple_spinner_dropdown_item);
                            serialSpinner.setAdapter(arrayAdapter);
                            // Selecting the first entry feeds its serial to
                            // SerialSelectedListener, which sets the presenter's since id and
                            // reloads the current tab.
                            serialSpinner.setSelection(0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            };
            // Requests five entries for the current lottery; exceptions thrown while starting the
            // request are only printed.
            CommunityUtil.getCommSDK(getContext()).fetchLsKjData(Constants.LOTTERY, 5, mListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 序列号下拉框
     */
    private class SerialSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            String sInfo = adapterView.getItemAtPosition(i).toString();
            Log.d("onItemSelected===", "position=" + i + ",sInfo=" + sInfo);
            // Takes the text between the first prefix character and the first suffix character,
            // e.g. "第123期 ..." gives "123"; an entry missing either would throw.
            String serial = sInfo.substring(sInfo.indexOf("第") + 1, sInfo.indexOf("期"));
            mPresenter.setSinceId(serial);
            // Reloads the current tab with the chosen issue as since id.
            mPresenter.updateRankAndReload(tabIndex);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }


    public void reloadSerial() {
        try {
            boolean reload = false;
            // With no earlier load there is nothing to compare, so nothing is fetched here.
            if(lastDrawTime != null) {
                String sTime = SerUtils.date2string(lastDrawTime, "HH:mm:ss");
                String nowTime = SerUtils.date2string(Calendar.getInstance().getTime(), "HH:mm:ss");
                // Zero-padded HH:mm:ss strings compare in time order; a load at 20:30:00 followed
                // by a call at 21:05:00 refetches, while a load at 21:10:00 does not. Dates are
                // ignored, only times of day.
                if (sTime.compareTo("21:01:00") < 0 && nowTime.compareTo("21:01:00") > 0) {
                    reload = true;
                }
            }
            if (reload) {
                loadSerialList();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showLoginView() {
        // The login view is shown only on the login-only tab, and the list is cleared so no stale
        // items appear behind it.
        if (tabIndex == 2 && loginView != null) {
            super.showLoginView();
            clearListView();
            loginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoginView() {
        super.hideLoginView();
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadMoreFeed() {
        boolean isNetworkAvailable = DeviceUtils.isNetworkAvailable(getActivity());
        // Offline: the refresh indicator is stopped and cached items come from the local database
        // instead of the next page.
        if (!isNetworkAvailable) {
            onRefreshEnd();
            mPresenter.loadDataFromDB();
        } else {
            mPresenter.loadMoreData();
        }
    }

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 发送本地广播进行登录
            Intent intent = new Intent();
            intent.setAction("umeng.community.other.login");
            // Login is requested through a local broadcast with this action; the fragment itself
            // does not react to the result.
            LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
        }
    };

    /**
     * Applies the normal text style to the whole message, then the emphasis style to each
     * "start,end" range in rangeList; any parse or range error is printed and the span is returned
     * with the styles applied so far.
     */
    public SpannableString buildSerialSpan(Context context, String msg, List<String> rangeList) {
        SpannableString span = new SpannableString(msg);
        try {

            TextAppearanceSpan normalSpan = new TextAppearanceSpan(context, com.umeng.comm.common.ui.R.style.order_remark_normal);
            // The normal style covers the whole text first, so emphasis ranges added later can set
            // their own style for their characters.
            span.setSpan(normalSpan, 0, msg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 放大显示需要高亮的小记
            for (String range : rangeList) {
                String[] rs = range.split(",");
                int start = Integer.parseInt(rs[0]);
                int end = Integer.parseInt(rs[1]);
                // INCLUSIVE_EXCLUSIVE makes text inserted at the start of a range take the
                // emphasis style; the end index is exclusive.
                span.setSpan(new TextAppearanceSpan(context, com.umeng.comm.common.ui.R.style.order_remark_emphasize), start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return span;
    }

    /**
     * Gives the selected tab its selected background and white text and resets the other two; any
     * tabIndex outside 0 to 2 leaves the styles unchanged.
     */
    public void updateTabStyles() {
        if (tabIndex == 0) {
            rankButton.setBackgroundDrawable(rankButtonSelectedBg);
            rankButton.setTextColor(Color.WHITE);
            streamButton.setBackgroundDrawable(streamButtonUnselectedBg);
            streamButton.setTextColor(Color.BLACK);
            friendsButton.setBackgroundDrawable(rankTabUnselectedBg);
            friendsButton.setTextColor(Color.BLACK);
        }else if (tabIndex == 1) {
            rankButton.setBackgroundDrawable(rankButtonUnselectedBg);
            rankButton.setTextColor(Color.BLACK);
            streamButton.setBackgroundDrawable(streamButtonSelectedBg);
            streamButton.setTextColor(Color.WHITE);
            friendsButton.setBackgroundDrawable(rankTabUnselectedBg);
            friendsButton.setTextColor(Color.BLACK);
            friendsButton.setTextColor(Color.BLACK);
        }else if (tabIndex == 2) {
            rankButton.setBackgroundDrawable(rankButtonUnselectedBg);
            rankButton.setTextColor(Color.BLACK);
            streamButton.setBackgroundDrawable(streamButtonUnselectedBg);
            streamButton.setTextColor(Color.BLACK);
            friendsButton.setBackgroundDrawable(rankTabSelectedBg);
            friendsButton.setTextColor(Color.WHITE);
        }

    }
}
