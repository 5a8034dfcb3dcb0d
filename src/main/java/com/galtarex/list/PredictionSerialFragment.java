/*
 * Shows a spinner of lottery draws (serials) with previous and next buttons, and hosts a child
 * feed fragment for whichever draw is chosen. The draw list comes from a per-lottery preference
 * cache if it was written less than a minute ago, otherwise from a community SDK request, and
 * either way it goes through renderSerials. Picking a spinner entry or pressing a nav button
 * parses the draw number out of the entry text and hands it, with the list settings, to the child
 * fragment through a Bundle. selectedIndex and serialNames are shared by the spinner listener and
 * the nav listener, so they must stay in step with the adapter.
 */
package com.galtarex.list;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miroren.lottery.common.util.ValidationUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.StringUtil;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.R;
import com.umeng.common.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredictionSerialFragment extends BaseFragment {

    protected CommunitySDK communitySdk;

    public View rootView;

    CommUser user;

    /**
     * List type, page size and page type are never changed here; they are only copied into the
     * child fragment's arguments under LIST_TYPE, LIST_COUNT and LIST_PAGE_TYPE.
     */
    Integer listType = 4;
    /**
     * 彩票编号
     */
    String lottery = null;
    /**
     * 收索起始编号
     */
    Integer startIndex = 0;

    /**
     * 彩票期号
     */
    Integer serial = null;

    /**
     * 彩票列表条数
     **/
    Integer pageSize = 20;
    /**
     * 彩票列表类别
     **/
    String pageType = "ycbd1";

    /**
     * Holds one entry per spinner item, at the same index. An item whose text contains the marker
     * checked in renderSerials is left null here.
     */
    String[] serialNames = new String[0];
    /**
     * Position of the current draw; higher indexes are reached with "上期" and lower ones with "下期".
     * renderSerials selects position 0, which fires the listener and overwrites this starting
     * value.
     */
    Integer selectedIndex = 1;

    protected FragmentManager fragmentManager = null;

    /**
     * The single child feed fragment; it is reused from the child manager once it has been added.
     */
    PopularityFeedInfoFragment feedFragment = null;

    private Spinner serialSpinner;
    private TextView lastSerialButton;
    private LinearLayout serialSelectLayout;
    private TextView nextSerialButton;


    protected boolean created = false;

    /**
     * 默认构造方法
     */
    public PredictionSerialFragment() {
    }

    /**
     * 创建Fragment实例
     */
    public static PredictionSerialFragment newInstance() {
        PredictionSerialFragment view = new PredictionSerialFragment();
        return view;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it; both nav buttons
     * share one listener that tells them apart by their text.
     */
    private void bindViews() {
        lastSerialButton = (TextView) (rootView.findViewById(ResFinder.getId("last_serial_bt")));
        lastSerialButton.setOnClickListener(navClickListener);

        serialSelectLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("serial_select_layout"));

        serialSpinner = (Spinner) rootView.findViewById(ResFinder.getId("select_serial_spinner"));

        nextSerialButton = (TextView) (rootView.findViewById(ResFinder.getId("next_serial_bt")));
        nextSerialButton.setOnClickListener(navClickListener);
    }

    /**
     * Strips the inline color span tags from each entry's "text", builds styled spinner items,
     * selects the first item and then caches the raw array with a timestamp under keys that
     * include the lottery. Any exception is printed and stops the rest of the method, so a failed
     * parse leaves the old adapter and no cache write.
     */
    private void renderSerials(JSONArray serials) {
        try {
            SpannableString[] strtmp = new SpannableString[serials.length()];
            serialNames = new String[serials.length()];

            for (int i = 0; i < serials.length(); i++) {
                JSONObject serialTxt = (JSONObject) serials.get(i);
                String text = serialTxt.getString("text").replace("<span style=\"color:#ec292d\">", "").replace("</span>", "");

                List<String> fltypes = new ArrayList<String>();
                if (!text.contains("待" + DESHelper.decrypt(""))) {
                    // Emphasizes the four characters after the first space. For "第123期 01 02" the
                    // first space is at index 5, so the range stored is "6,10".
                    fltypes.add(text.indexOf(" ") + 1 + "," + (text.indexOf(" ") + 5));
                    serialNames[i] = text;
                }
                strtmp[i] = highlightSpans(text, fltypes);
            }
            ArrayAdapter<CharSequence> sadapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.my_spinner, strtmp);
            sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serialSpinner.setAdapter(sadapter);
            serialSpinner.setOnItemSelectedListener(new SerialSelectListener());
            // Selecting position 0 triggers SerialSelectListener, which loads the feed for the
            // first draw.
            serialSpinner.setSelection(0);

            // The cache is written on every render, including renders from the cache itself, so
            // the timestamp moves forward each time.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor sharedPreferences = sp.edit();
            sharedPreferences.putString("predictionPopularitylListKjxxList" + ",lottery:" + this.lottery, serials.toString());
            sharedPreferences.putLong("predictionPopularitylListKjxxListTime" + ",lottery:" + this.lottery, System.currentTimeMillis());
            sharedPreferences.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Fragment布局文件
     *
     * @return 需要使用的布局文件ID
     */
    @Override
    protected int getFragmentLayout() {
        return ResFinder.getLayout("prediction_serial_list_frgm_layout");
    }

    /**
     * Adds the fragment only when the child manager holds none. Once one exists, nothing is added;
     * the callers change that fragment's arguments instead. commitAllowingStateLoss lets this
     * commit even after state has been saved.
     */
    public void showFeedFragment(int containerId, Fragment fragment) {
        String fname = fragment.getClass().getName();
        if (fragmentManager.getFragments().size() <= 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            //如果之前没有添加过
            transaction.add(containerId, fragment, fname);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The cache is used only when its timestamp is under 60,000 ms old. A missing timestamp reads
     * as 0, so the first call always fetches. If the timestamp is fresh but the list string is
     * empty, the timestamp is removed and nothing is shown this time; the next call then fetches.
     */
    public void loadSerials() {
        try {
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(PredictionSerialFragment.this.getContext());
            long cacheTime = spf.getLong("predictionPopularitylListKjxxListTime" + ",lottery:" + this.lottery, 0l);
            long currTime = System.currentTimeMillis();
            if (currTime - cacheTime < 60 * 1000l) {
                String listCache = spf.getString("predictionPopularitylListKjxxList" + ",lottery:" + this.lottery, null);
                if (!StringUtil.isEmpty(listCache)) {
                    renderSerials(new JSONArray(listCache));
                } else {
                    SharedPreferences.Editor editor = spf.edit();
                    editor.remove("predictionPopularitylListKjxxListTime" + ",lottery:" + this.lottery);
                    editor.apply();
                }
            } else {
                communitySdk.predictionPopularitylListKjxxList(this.lottery, new Listeners.SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    @Override
                    public void onComplete(JsonResponse response) {
                        // When the response check returns true, the callback stops before touching
                        // the response.
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        try {
                            // The fragment may have been detached by the time the network call
                            // returns; renderSerials needs a context for the adapter and the
                            // preferences.
                            if (getContext() == null) {
                                return;
                            }
                            JSONObject responseJson = response.mJsonObject;
                            if (responseJson != null && responseJson.has("kjxxList")) {
                                JSONArray serials = responseJson.getJSONArray("kjxxList");
                                renderSerials(serials);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes arguments were set; LIST_LOTTERY falls back to Constants.LOTTERY, and that value
        // becomes part of both cache keys.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("LIST_USER");
        this.lottery = bundle.getString("LIST_LOTTERY", Constants.LOTTERY);

        rootView = inflater.inflate(ResFinder.getResourceId(ResFinder.ResType.LAYOUT, "prediction_popularity_list_frgm_layout"), container, false);

        communitySdk = CommunityFactory.getCommSDK(getContext());

        bindViews();

        fragmentManager = getChildFragmentManager();
        // The draw list is loaded here only outside the isFastigiumTime window; inside it,
        // setUserVisibleHint loads the list when the fragment becomes visible.
        if(!ValidationUtil.isFastigiumTime()) {
            loadSerials();
        }

        return rootView;
    }

    /**
     * Each range is "from,to" in characters, both ends inclusive for span growth. A range past the
     * end of the text throws, and the exception is caught, so the string comes back with only the
     * styling applied so far.
     */
    public SpannableString highlightSpans(String s, List<String> fltypes) {
        SpannableString spannableString = new SpannableString(s);
        try {
            TextAppearanceSpan texts = new TextAppearanceSpan(getContext(), com.umeng.comm.common.ui.R.style.order_remark_normal);
            spannableString.setSpan(texts, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (String range : fltypes) {
                TextAppearanceSpan typeSpan = new TextAppearanceSpan(getContext(), com.umeng.comm.common.ui.R.style.order_remark_emphasize);
                String[] str = range.split(",");
                int from = Integer.parseInt(str[0]);
                int to = Integer.parseInt(str[1]);
                spannableString.setSpan(typeSpan, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Parses the draw number between "第" and "期" of the chosen item, so "第123期 ..." gives serial
     * 123. It writes into this fragment's own arguments Bundle and passes that same Bundle to the
     * child.
     */
    private class SerialSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String str = parent.getItemAtPosition(position).toString();
            selectedIndex = position;

            serial = Integer.parseInt(str.substring(str.indexOf("第") + 1, str.indexOf("期")));
            Bundle bundle = getArguments();

            bundle.putInt("LIST_TYPE ", listType);
            bundle.putInt("LIST_SERIAL", serial);
            bundle.putInt("LIST_COUNT", pageSize);
            bundle.putString("LIST_PAGE_TYPE", pageType);

            // Reuses the first child fragment if present, so a new draw only replaces its
            // arguments.
            if (fragmentManager.getFragments().size() > 0) {
                feedFragment = (PopularityFeedInfoFragment) fragmentManager.getFragments().get(0);
            } else {
                feedFragment = new PopularityFeedInfoFragment();
            }
            feedFragment.setArguments(bundle);

            showFeedFragment(ResFinder.getId("list_popularity_feed_fragment_container"), feedFragment);

            // Position 0 has nothing newer, so "下期" is greyed; the last position greys "上期".
            if (selectedIndex == 0) {
                nextSerialButton.setTextColor(Color.GRAY);
            } else {
                nextSerialButton.setTextColor(Color.RED);
            }
            if (selectedIndex == serialNames.length - 1) {
                lastSerialButton.setTextColor(Color.GRAY);
            } else {
                lastSerialButton.setTextColor(Color.RED);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Moves one step through serialNames when the text "上期" or "下期" matches and a neighbor exists.
     * It rebuilds a fresh Bundle that includes the user and lottery, unlike the spinner path,
     * which reuses the existing arguments.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean skip = false;
            TextView sender = (TextView) v;
            // With zero or one draw, neither button moves.
            if (serialNames.length > 1) {
                if ("上期".equals(sender.getText()) && selectedIndex < serialNames.length - 1) {
                    selectedIndex += 1;
                    skip = true;
                }
                if ("下期".equals(sender.getText()) && selectedIndex > 0) {
                    selectedIndex -= 1;
                    skip = true;
                }
            }

            if (skip) {
                // Moving the spinner may also fire SerialSelectListener, which repeats the same
                // argument update for the same position.
                serialSpinner.setSelection(selectedIndex);
                // The number is read from serialNames, not from the adapter, so the chosen entry
                // must have a stored name.
                String str = serialNames[selectedIndex];
                serial = Integer.parseInt(str.substring(str.indexOf("第") + 1, str.indexOf("期")));
                Bundle bundle = new Bundle();
                bundle.putParcelable("LIST_USER", user);
                bundle.putInt("LIST_TYPE ", listType);
                bundle.putString("LIST_LOTTERY", lottery);
                bundle.putInt("LIST_SERIAL", serial);
                bundle.putInt("LIST_COUNT", pageSize);
                bundle.putString("LIST_PAGE_TYPE", pageType);

                if (fragmentManager.getFragments().size() > 0) {
                    feedFragment = (PopularityFeedInfoFragment) fragmentManager.getFragments().get(0);
                } else {
                    feedFragment = new PopularityFeedInfoFragment();
                }
                feedFragment.setArguments(bundle);

                showFeedFragment(ResFinder.getId("list_popularity_feed_fragment_container"), feedFragment);

                if (selectedIndex == 0) {
                    nextSerialButton.setTextColor(Color.GRAY);
                } else {
                    nextSerialButton.setTextColor(Color.RED);
                }
                if (selectedIndex == serialNames.length - 1) {
                    lastSerialButton.setTextColor(Color.GRAY);
                } else {
                    lastSerialButton.setTextColor(Color.RED);
                }
            }
        }
    };

    /**
     * Inside the isFastigiumTime window the list is loaded each time the fragment is shown while
     * visible. The analytics event is logged whenever the fragment becomes visible to the user and
     * a context exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(ValidationUtil.isFastigiumTime() && isVisible() &&isVisibleToUser){
            loadSerials();
        }
        if (!isVisibleToUser || getContext() == null) {
            return;
        }
        Log.d("MobclickAgent", getClass().getName() + "——>event_prediction_load");
        MobclickAgent.onEvent(getContext(), "event_prediction_load","loading:" + getClass().getName());

    }
}
