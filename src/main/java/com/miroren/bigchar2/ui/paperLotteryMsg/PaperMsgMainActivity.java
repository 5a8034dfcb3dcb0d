/*
 * Builds a screen whose ViewPager holds four pages: a placeholder, the followed-columnist list,
 * the message feed, and another placeholder that bounces the user back to a real page. onCreate
 * reads the show type from the intent, which picks the columnist category, the preference keys for
 * row mode and the ad config key. It then wires the views, the timed ad banner, the tab indicator,
 * the pager and both lists before starting a background load. Worker threads call the lottery
 * service and hand results to the UI thread through the shared handler or runOnUiThread, where the
 * messages and columnists fields are swapped or extended. The message list's first and last items
 * supply the bounds for fetching newer and older messages.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.galtarex.util.SerUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivityGroup;
import com.miroren.bigchar2.uibase.ToastMessageHandler;
import com.miroren.lottery.AdChoseNumber.NullActivity;
import com.miroren.lottery.adapter.PaperLotteryMsgAdapter;
import com.miroren.lottery.common.bean.ItemInfo;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.database.ColumnistDao;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.util.CommonUtils2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import user.UserSession;

public class PaperMsgMainActivity extends BaseActivityGroup implements OnClickListener {

    /**
     * Preference flag that is true until the first-time tips dialog has been shown once;
     * showFirstTimeTips then writes it as false.
     */
    private static final String FIRST_TIME_KEY = "plmsg_first_time";
    /**
     * Two separate keys keep the picture/simple row choice apart per show type: show type 1 uses
     * this one, every other type uses the paper key below.
     */
    private static final String CHANGTIAO_COLUMN_MODE_KEY = "Changtiao_Colum_Mode";
    private static final String PAPER_COLUMN_MODE_KEY = "Paper_Colum_Mode";
    /**
     * Header rows on the columnist page that switch between picture rows and simple rows; their
     * images show which mode is checked.
     */
    private View simpleRow;
    private View picRow;
    private ImageView simpleRowImg;
    private ImageView picRowImg;
    
    /**
     * Ids under which placeholder activities are started in the local activity manager so their
     * decor views can fill the pager's outer pages.
     */
    static final String TAB_ACTIVITY_00 = "activity00";
    static final String TAB_ACTIVITY_01 = "activity01";
    static final String TAB_ACTIVITY_02 = "activity02";
    static final String TAB_ACTIVITY_03 = "activity03";
    static final String TAB_ACTIVITY_06 = "activity06";
    
    /**
     * Ad banner container and its image, looked up by resource name through ResFinder;
     * loadAdBanner shows the container only inside the configured time window.
     */
    private LinearLayout adLayout2;
    private NetworkImageView adImage;
    
    private ViewPager viewPager = null;
    
    
    /**
     * Tab labels for the two real pages; clicking one selects pager page 1 or 2, and tabIndicator
     * slides beneath the selected label.
     */
    TextView tabTxt1;
    TextView tabTxt2;
    ImageView tabIndicator;
    
    /**
     * Inflated pages that the pager shows at position 2 (messages) and position 1 (columnists).
     */
    View messageView;
    View columnistView;
    
    /**
     * Parsed from the intent's "msgshowtype" extra, 0 when the extra is missing; 1 selects
     * columnist category 2 and the first row-mode key, and 2 selects the first ad config key.
     */
    int msgShowType;
    /**
     * Category passed to ColumnistDao.queryList: 2 for show type 1, otherwise 3.
     */
    int columnistType;
    
    final String currentPageKey = "currentpage";
    /**
     * Read once when the activity object is constructed, before onCreate, so the last selected tab
     * is restored; defaults to 1 and is only ever stored as 1 or 2 because the pager listener
     * returns early for the placeholder pages.
     */
    int currentPage = LingLingApplication.getInstance().getSharedPrefs().getInt(currentPageKey, 1);
    
    /**
     * Tab indicator geometry set by initTabIndicator and captured by the pager listener when
     * initPager creates it.
     */
    int indicatorWidth;
    int screenWidth;
    int indicatorOffset;
    
    
    
    
    

    /*页面切换是动画  */
    private void initTabIndicator() {
        // The indicator is centred inside its half-screen tab: with a 1080 px screen and a 200 px
        // image, indicatorOffset is 340, so the start x is 170 for page 1 and 170 + 540 = 710 for
        // page 2.
        indicatorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        indicatorOffset = screenWidth / 2 - indicatorWidth;
        Animation animation = new TranslateAnimation(0, indicatorOffset/2 + screenWidth/2 *  (currentPage-1), 0, 0);
        animation.setFillAfter(true); // True:图片停在动画结束位置
        // A 100 ms move with fill-after places the indicator under the restored tab almost
        // immediately when the screen opens.
        animation.setDuration(100);
        tabIndicator.startAnimation(animation);
    }
    
    
    @Override
    public void onClick(View v) {
        // Tabs map to pages 1 and 2 because pages 0 and 3 are placeholders.
        if (v == tabTxt1) {
            viewPager.setCurrentItem(1);
        } else if (v == tabTxt2) {
            viewPager.setCurrentItem(2);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // The extra must be a decimal integer string when present, since Integer.parseInt rejects
        // anything else.
        String showType = getIntent().getStringExtra("msgshowtype");
        if(TextUtils.isEmpty(showType)){
            msgShowType = 0;
        }else{
            msgShowType = Integer.parseInt(getIntent().getStringExtra("msgshowtype"));
        }
        // Show type 1 gets its own title and columnist category 2; every other value, including
        // the default 0, uses category 3.
        if(msgShowType==1){//长条
            this.setTitle(DESHelper.decrypt("")+"");
            columnistType = 2;//长条
        }else{
            columnistType = 3;
        }
        
        super.onCreate(savedInstanceState);
        
        // Order matters: initViews finds the views the next steps use, initTabIndicator sets
        // screenWidth and indicatorOffset before initPager's listener captures them, and
        // loadColumnists comes last so the adapters exist when its results arrive.
        initViews();
        loadAdBanner();
        initTabIndicator();
        setupPager();
        initColumnistList();
        initMessageList();
        
        // Besides starting the first load, loadColumnists assigns paperService, which the refresh
        // and load-more methods check for null before fetching.
        loadColumnists();
    }

    XRecyclerView messageList;
    
    /**
     * Sets up the message feed: pull-to-refresh calls refreshMessages and scrolling to the end
     * calls loadOlderMessages, and both end with MSG_REFRESH_LIST, which clears the list's loading
     * states.
     */
    private void initMessageList() {
        messageList = (XRecyclerView) messageView.findViewById(R.id.papermsg_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        
        
        messageList.setLoadingMoreEnabled(true);
        
        messageList.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                refreshMessages();
            }

            @Override
            public void onLoadMore() {
                loadOlderMessages();
            }
        
        });
        
        // 设置加载图片工具类
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoadingListener2 fades images in only the first time each URL finishes loading.
        adapter = new PaperLotteryMsgAdapter(imageOptions, getLayoutInflater(), this,new ImageLoadingListener2());
        messageList.setAdapter(adapter);
        
        showFirstTimeTips();
        
        
    }
    
    /**
     * messageView and columnistView are inflated without a parent because the pager adapter adds
     * them to the ViewPager itself.
     */
    private void initViews() {
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tabTxt1 = (TextView)findViewById(R.id.txt_1);
        tabTxt1.setOnClickListener(this);
        tabTxt2 = (TextView)findViewById(R.id.txt_2);
        tabTxt2.setOnClickListener(this);
        tabIndicator = (ImageView)findViewById(R.id.img);
        
        messageView = getLayoutInflater().inflate(
                R.layout.paperlotterymsg_contentlist, null);
        
        columnistView = getLayoutInflater().inflate(R.layout.paper_columnist_layout, null);
        
        // The banner views are resolved by resource name at runtime through ResFinder rather than
        // through generated ids.
        adLayout2=(LinearLayout)findViewById(ResFinder.getId("preferential_activities_layout"));
        adImage=(NetworkImageView)findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    }
    
    
    private void setupPager() {
        initPager();
    }
    
    //===============广告活动图开始
    private void loadAdBanner() {
	    
	    try{
	         
	        String advertisementInfoType="advertisementInfoConfig15";
	        // Show type 2 reads config 15; every other show type reads config 16, so the initial
	        // assignment is always replaced.
	        if(msgShowType==2){
	            advertisementInfoType="advertisementInfoConfig15";
	        }else{
	            advertisementInfoType="advertisementInfoConfig16";
	        }
	        
	        SharedPreferences  advertisementInfoConfig15 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	        String configJsonStr=advertisementInfoConfig15.getString(advertisementInfoType, null);
	        if(!TextUtils.isEmpty(configJsonStr)){
	            
	            // Hidden first so that a config outside its time window, or one missing a key,
	            // leaves nothing on screen.
	            adLayout2.setVisibility(View.GONE);
	        
                    final JSONObject configJson= new JSONObject(configJsonStr);
                    
                    // getString throws JSONException when a key is missing, which skips the rest
                    // through the outer catch.
                    String activityStartTime=configJson.getString("activityStartTime");
                    String activityEndTime=configJson.getString("activityEndTime");
        	    
                    Date cDate= Calendar.getInstance().getTime();
                    String cDateStr=SerUtils.date2string(cDate,"yyyy-MM-dd HH:mm:ss");
        	    
                    // The window check compares strings, which orders correctly only because the
                    // "yyyy-MM-dd HH:mm:ss" fields have fixed width and go from largest to
                    // smallest unit; the configured times must use the same format, and both ends
                    // are inclusive.
                    if(cDateStr.compareTo(activityStartTime)>=0 && cDateStr.compareTo(activityEndTime)<=0){
                        adLayout2.setVisibility(View.VISIBLE);
        		    
        		    String advertisementImageUrl=configJson.getString("advertisementImageUrl");
        		    
                        // A URL that does not start with "http" is given an "http:" prefix, which
                        // suits protocol-relative values that begin with "//".
                        if(!advertisementImageUrl.startsWith("http")){
                            advertisementImageUrl="http:"+advertisementImageUrl;
                        }
                        
                        adImage.setImageUrl(advertisementImageUrl);
                        adLayout2.setTag(configJson);
                        
                        // advertisementLinkSet is itself a JSON string; it is parsed again on each
                        // click to read linkType and linkTo.
                        if(!TextUtils.isEmpty(configJson.getString("advertisementLinkSet"))){
                            adLayout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        JSONObject linkToStr = new JSONObject(configJson.getString("advertisementLinkSet"));
                                        // linkType "activity" starts the class named in linkTo,
                                        // "browser" opens linkTo externally, "web" opens it in
                                        // WebViewActivity, and any other type does nothing.
                                        if ("activity".equals(linkToStr.getString("linkType"))) {
                                            Intent activityIntent = new Intent();
                                            activityIntent.setClassName(getApplicationContext(), linkToStr.getString("linkTo"));
                                            startActivity(activityIntent);
                                        } else if ("browser".equals(linkToStr.getString("linkType"))) {
                                            StringUtils
                                                    .openUrl(getApplicationContext(), linkToStr.getString("linkTo"));
                                        } else if ("web".equals(linkToStr.getString("linkType"))) {
                                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                                            String link = linkToStr.getString("linkTo");
                                            BaseBean user = CommConfig.getConfig().loginedUser;
                                            String jsonStr = "";
                                            // When a user is logged in, the user id and the
                                            // request access token are added to the query string.
                                            if (user != null) {
                                                jsonStr = "&userId=" + user.id + "&access_token="
                                                        + Constants.REQUEST_ACCESS_TOKEN;
                                            }
                                            // Parameters are joined with "&" when the link already
                                            // has a query and with "?" otherwise, so a link ending
                                            // in "page?a=1" becomes
                                            // "page?a=1&client=newApp&lottery=...".
                                            if (link.contains("?")) {
                                                link = link + "&client=newApp&lottery=" + Constants.LOTTERY
                                                        + jsonStr;
                                            } else {
                                                link = link + "?client=newApp&lottery=" + Constants.LOTTERY + jsonStr;
                                            }
                                            intent.putExtra("url", link);
                                            // log only the configured link, without user id and access token
                                            Log.d("url=", linkToStr.getString("linkTo"));
                                            startActivity(intent);
                                        } 
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
        	   }
	        
	       }else{
	           adLayout2.setVisibility(View.GONE);
	       }
	        
        }catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    //===============广告活动图结束
    
    //页面模式切换滑动
    private void initModeSwitch() {
        
        picRow = columnistView.findViewById(R.id.papermsg_pic_row);
        picRowImg = (ImageView) columnistView.findViewById(R.id.papermsg_pic_row_img);
        simpleRow = columnistView.findViewById(R.id.papermsg_simple_row);
        simpleRowImg = (ImageView) columnistView.findViewById(R.id.papermsg_simple_row_img);
        picMode = readPicModePref();
        refreshModeIcons();
        picRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!picMode) {
                    savePicModePref(true);
                    refreshModeIcons();
                    // A new adapter is installed through the handler because getView picks the row
                    // layout only when inflating; setAdapter resets the ListView's recycled rows,
                    // so no row inflated for the old mode is reused.
                    handler.sendEmptyMessage(MSG_SET_COLUMNIST_ADAPTER);
                }
            }
        });
        simpleRow.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (picMode) {
                    savePicModePref(false);
                    refreshModeIcons();
                    handler.sendEmptyMessage(MSG_SET_COLUMNIST_ADAPTER);
                }
            }
        });
        
    }
    
    /**
     * Exactly one header image is shown as checked, matching picMode.
     */
    private void refreshModeIcons() {
        if(picMode){
            picRowImg.setImageResource(R.drawable.more_check_on);
            simpleRowImg.setImageResource(R.drawable.more_check_off);
        }else{
            picRowImg.setImageResource(R.drawable.more_check_off);
            simpleRowImg.setImageResource(R.drawable.more_check_on);
        }
    }
    
    /**
     * 加载关注列表
     */
    private void initColumnistList() {
        columnistListView = (ListView) columnistView.findViewById(R.id.columnist_listView);
        columnistListView.setAdapter(columnistAdapter);
        columnistListView.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PaperMsgMainActivity.this, PaperLotterMsgActivity.class);
                intent.putExtra("msgshowcolumnist", columnists.get(position).getTitle());
                startActivity(intent);
            }
        });
        
        // Called here because the mode rows live in columnistView, and readPicModePref needs
        // msgShowType, which onCreate has already set.
        initModeSwitch();
    }
    
    /**
     * 初始化ViewPager
     */
    private void initPager() {
        // Pages 0 and 3 are decor views of placeholder activities run in the local activity
        // manager; they exist so that swiping past either real page can be caught and reversed.
        Intent intent00 = new Intent(this, NullActivity.class);
        Window window00 = getLocalActivityManager().startActivity(TAB_ACTIVITY_00, intent00);
        View viewa = window00.getDecorView();
        
        View viewc = columnistView;
        View vieww = messageView;
        
        Intent intent06 = new Intent(this, NullActivity.class);
        Window window06 = getLocalActivityManager().startActivity(TAB_ACTIVITY_06, intent06);
        View view6 = window06.getDecorView();
        
        // 实现数组，并把当前的View加入到数组之中
        ArrayList<View> pages = new ArrayList<View>();
        pages.add(viewa);
        pages.add(viewc);
        pages.add(vieww);
        pages.add(view6);
        
        // The adapter adds and removes the same four prebuilt views by position; saveState returns
        // null and restoreState ignores its input, so page state is not carried across recreation.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager)container).removeView(pages.get(position));
            }
            
            @Override
            public int getCount() {
                return pages.size();
            }
            
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager)container).addView(pages.get(position));
                return pages.get(position);
            }
            
            @Override
            public void finishUpdate(View container) {
            }
            
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
            
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }
            
            @Override
            public Parcelable saveState() {
                return null;
            }
            
            @Override
            public void startUpdate(View container) {
            }
            
        };
        
        viewPager.setAdapter(pagerAdapter);
        
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            // Tab x positions are fixed when the listener is created: with indicatorOffset 340 and
            // screenWidth 1080 they are 170 and 710.
            int firstTabX = indicatorOffset / 2;
            int secondTabX = firstTabX + screenWidth / 2;
            @Override
            public void onPageScrollStateChanged(int state) {
                new StringBuilder().append("").append(state);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                new StringBuilder().append("--").append(position).append("--").append(positionOffset).append("--")
                        .append(positionOffsetPixels);
            }
            
            @Override
            public void onPageSelected(int position) {
                // Reaching a placeholder page immediately selects its neighbour (0 goes to 1, 3
                // goes to 2); returning early keeps currentPage and the saved preference at 1 or
                // 2.
                if (position == pages.size() - 1 || position == 0) {
                    if (position == 0) {
                        viewPager.setCurrentItem(position + 1);
                    } else {
                        viewPager.setCurrentItem(position - 1);
                    }
                    return;
                }
                
                TranslateAnimation animation = null;
                // The indicator moves only when the tab actually changes, sliding from the old
                // tab's x to the new one's.
                if (position == 1) {
                    if (currentPage == 2) {
                        animation = new TranslateAnimation(
                                secondTabX, 
                                firstTabX, 0, 0);
                    }
                } else if (position == 2) {
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(
                                firstTabX, 
                                secondTabX, 0, 0);
                    }
                }
                
                // The selected tab is saved with commit so the next launch, through the field
                // initializer and initTabIndicator, opens on it.
                currentPage = position;
                Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor.putInt(currentPageKey, currentPage);
                editor.commit();
                if (animation != null) {
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    tabIndicator.startAnimation(animation);
                }
            }
        });
        // Shows the restored tab; the pager starts on the placeholder page 0 otherwise.
        viewPager.setCurrentItem(currentPage);
    }
    
    /**
     * Message codes for the shared handler; worker threads and callbacks post these so list and
     * view changes run on the UI thread.
     */
    static final int MSG_SHOW_TITLE = 1;

    static final int MSG_FOLLOW_SUCCESS = 3;

    static final int MSG_DISMISS_LOADING = 2;

    static final int MSG_UNFOLLOW_SUCCESS = 4;

    static final int MSG_REFRESH_LIST = 5;

    static final int MSG_REPLACE_MESSAGES = 6;

    static final int MSG_APPEND_MESSAGES = 7;

    static final int MSG_NOTIFY_MESSAGES = 8;

    static final int MSG_LOAD_COLUMNISTS = 9;

    static final int MSG_SET_COLUMNIST_ADAPTER = 10;
    
    /**
     * Set by a follow-button click before FollowTask runs; the follow result handlers restyle this
     * button and update this item, so they always act on the most recent selection.
     */
    private Button followButton = null;
    
    private ItemInfo selectedColumnist = null;

    /**
     * Index 0 supplies the bound for fetching newer messages and the last item the bound for older
     * ones; newer batches are prepended and older batches appended.
     */
    protected List<PaperLotteryMsg> messages = new ArrayList<PaperLotteryMsg>();

    /**
     * Stays null until loadColumnists runs; the fetch methods skip the service call while it is
     * null.
     */
    private ILotteryInfoFacade paperService = null;

    private ToastMessageHandler requestHelper = new ToastMessageHandler(this);

    private LayoutManager layoutManager;
    
    DisplayImageOptions imageOptions;
    private PaperLotteryMsgAdapter adapter;
    
    /**
     * Replaced wholesale by lookups; ColumnistAdapter reads this field on every call, so assigning
     * a new list and notifying is enough to refresh the rows.
     */
    List<ItemInfo> columnists = new ArrayList<ItemInfo>();
    
    ColumnistAdapter columnistAdapter = new ColumnistAdapter();
    
    ListView columnistListView = null;
    
    /**
     * True means picture rows; the initial value is overwritten from preferences in
     * initModeSwitch.
     */
    private boolean picMode = true;
    
    /**
     * Picture mode is the default when nothing has been saved for this show type.
     */
    private boolean readPicModePref() {
        if (msgShowType==1) {
            return LingLingApplication.getInstance().getSharedPrefs().getBoolean(CHANGTIAO_COLUMN_MODE_KEY, true);
        } else {
            return LingLingApplication.getInstance().getSharedPrefs().getBoolean(PAPER_COLUMN_MODE_KEY, true);
        }
    }
    
    /**
     * Updates the field first so refreshModeIcons and the next adapter see the new mode, then
     * commits the preference under the key for this show type.
     */
    private void savePicModePref(boolean picMode) {
        this.picMode = picMode;
        Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        if (msgShowType==1) {
            editor.putBoolean(CHANGTIAO_COLUMN_MODE_KEY, picMode);
        } else {
            editor.putBoolean(PAPER_COLUMN_MODE_KEY, picMode);
        }
        editor.commit();
    }
    
    /**
     * Shows the tips dialog only while the flag is unset or true, then stores false so it appears
     * once per install.
     */
    private void showFirstTimeTips() {
        SharedPreferences sharedPrefs = LingLingApplication.getInstance().getSharedPrefs();
        boolean firstTime = sharedPrefs.getBoolean(FIRST_TIME_KEY, true);
        if (firstTime) {
            CommonUtils2.showAlert(this, getString(R.string.plmsg_first_time_tips));
            Editor editor = sharedPrefs.edit();
            editor.putBoolean(FIRST_TIME_KEY, false);
            editor.commit();
        }
    }
    
    /**
     * Created while the activity is constructed on the main thread, so posted messages run there
     * and may touch views and the adapters.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_LOADING:
                    CommonUtils2.dismissProgress();
                    break;
                
                // Shows a progress dialog titled with the activity title; MSG_DISMISS_LOADING
                // closes it.
                case MSG_SHOW_TITLE:
                    CommonUtils2.showProgressDialog(PaperMsgMainActivity.this, PaperMsgMainActivity.this.getTitle()
                            .toString(), "");
                    break;
                
                // Posted after an unfollow completes: marks the item not followed and gives the
                // button the red style that getView also uses for unfollowed items.
                case MSG_FOLLOW_SUCCESS:
                    selectedColumnist.setChecked(false);
                    followButton.setText("");
                    followButton.setBackgroundResource(R.drawable.action_button_red);
                    followButton.setTextColor(Color.WHITE);
                    break;
                
                // Posted after a follow completes: marks the item followed and gives the button
                // the white style that getView uses for followed items.
                case MSG_UNFOLLOW_SUCCESS:
                    selectedColumnist.setChecked(true);
                    followButton.setText("");
                    followButton.setBackgroundResource(R.drawable.action_button_white);
                    followButton.setTextColor(Color.BLACK);
                    break;
                
                case MSG_REFRESH_LIST:
                    PaperMsgMainActivity.this.stopRefreshing();;
                    break;
                
                // Newer messages: a batch of exactly 200 replaces the list outright, while any
                // other size is prepended, so 3 new items on top of 20 held gives 23 with the new
                // 3 first.
                case MSG_REPLACE_MESSAGES:
                    if (null != msg.obj) {
                        @SuppressWarnings("unchecked")
                        List<PaperLotteryMsg> messages1 = (List<PaperLotteryMsg>) msg.obj;
                        if(messages1.size()==200){//最新消息太多
                            messages = messages1;
                        }else{
                            messages1.addAll(messages);//添加原来的messages
                            messages = messages1;
                        }
                        adapter.setMessages(messages);
                    }
                    break;
                
                // Older messages are appended in place; a null batch is ignored.
                case MSG_APPEND_MESSAGES:
                    if (null != msg.obj) {
                        @SuppressWarnings("unchecked")
                        List<PaperLotteryMsg> messages1 = (List<PaperLotteryMsg>) msg.obj;
                        messages.addAll(messages1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                    
                    
                case MSG_NOTIFY_MESSAGES:
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                    break;
                    
                // Requeries the local ColumnistDao for this category after the remote load, and
                // shows the no-login tips instead when the session is not valid.
                case MSG_LOAD_COLUMNISTS:
                    if (LoginHelper2.isSessionValid()) {
                        columnists = ColumnistDao.getInstance(LingLingApplication.getInstance()).queryList(0, 100, columnistType);
                        columnistAdapter.notifyDataSetChanged();
                        findViewById(R.id.columnist_nologin_tips).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.columnist_nologin_tips).setVisibility(View.VISIBLE);
                    }
                    break;
                
                // A fresh adapter makes the ListView drop rows inflated for the previous row mode.
                case MSG_SET_COLUMNIST_ADAPTER:
                    columnistAdapter = new ColumnistAdapter();
                    columnistListView.setAdapter(columnistAdapter);
                    break;
                
            }
        }
    };
    
    /**
     * Binds columnists to rows in one of two layouts chosen by picMode; the item id is the
     * position.
     */
    private class ColumnistAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return columnists.size();
        }
        
        @Override
        public Object getItem(int position) {
            return columnists.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The layout is decided only when a row is inflated, so a mode change depends on
            // MSG_SET_COLUMNIST_ADAPTER installing a new adapter.
            if (convertView == null) {
                if (picMode) {
                    convertView = getLayoutInflater().inflate(R.layout.paper_columnist_qita_item, null);
                } else {
                    convertView = getLayoutInflater().inflate(R.layout.paper_columnist_simple_item, null);
                }
            }
            
            if (picMode) {
                // Picture rows show name, subtitle, icon and a follow button; any exception while
                // binding is swallowed and leaves the row as it is.
                try {
                    TextView nameView = (TextView) convertView.findViewById(R.id.columnist_name);
                    TextView descView = (TextView) convertView.findViewById(R.id.columnist_desc);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.columnist_imageView);
                    
                    final ItemInfo item = (ItemInfo) getItem(position);
                    
                    nameView.setText(item.getTitle());
                    nameView.getPaint().setFakeBoldText(true);
                    descView.setText(item.getSubtitle());
                    String iconPath = LotteryConfig.buildCacheUrl(item.getIconPath());
                    try {
                        ImageLoader.getInstance().displayImage(iconPath, imageView, imageOptions, new ImageLoadingListener2());
                    } catch (Exception e) {
                        android.util.Log.e("PaperMsgMainActivity", ""+iconPath);
                        e.printStackTrace();
                    }
                    
                    final Button followBtn = (Button) convertView.findViewById(R.id.columnist_follow_bt);
                    // isChecked true means followed, shown with the white button; false shows the
                    // red button.
                    if (item.isChecked()) {
                        followBtn.setText("");
                        followBtn.setBackgroundResource(R.drawable.action_button_white);
                        followBtn.setTextColor(Color.BLACK);
                    } else {
                        followBtn.setText("");
                        followBtn.setBackgroundResource(R.drawable.action_button_red);
                        followBtn.setTextColor(Color.WHITE);
                    }
                    
                    // The click records the item and button in activity fields before starting
                    // FollowTask, which reads selectedColumnist to choose between follow and
                    // unfollow.
                    followBtn.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            selectedColumnist = item;
                            followButton = followBtn;
                            new FollowTask().execute();
                        }
                    });
                } catch (Exception e) {
                }
            } else {
                TextView icoView = (TextView) convertView.findViewById(R.id.papermsg_colum_simple_ico_textview);
                TextView textView = (TextView) convertView.findViewById(R.id.papermsg_colum_simple_textview);
                String title = ((ItemInfo) getItem(position)).getTitle();
                textView.setText(title);
                // The icon text is the title's first character, so a title here must not be empty.
                String title0 = title.substring(0, 1);
                icoView.setText(title0);
            }
            return convertView;
        }
        
    }
    
    /**
     * Fades in a loaded image only the first time its URI completes while the process runs; the
     * static list is shared by every instance and is cleared in onBackPressed, so a later visit
     * fades again.
     */
    public static class ImageLoadingListener2 extends SimpleImageLoadingListener {
        
        static final List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // Failed loads report a null bitmap and are left alone; the view passed in is expected
            // to be an ImageView.
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedImageUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedImageUrls.add(imageUri);
                }
            }
        }
    }
    
    /**
     * Assigns paperService, then on a worker thread fetches the first messages and, when the
     * session is valid, the stored columnists, and hands both to the UI thread.
     */
    private void loadColumnists() {
        paperService = LotteryInfoFacadeImpl.getInstance();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The lists are read by the adapters on the UI thread, so they are swapped in there.
                    final List<PaperLotteryMsg> fetchedMessages = paperService.fetchPaperMsgs(new HandlerCallback(requestHelper), msgShowType, "requsttag_all");
                    final List<ItemInfo> loadedColumnists = LoginHelper2.isSessionValid()
                            ? ColumnistDao.getInstance(LingLingApplication.getInstance()).queryList(0, 100,columnistType) : null;
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            try {
                                // messages takes whatever the fetch returned, even null, which is
                                // why the fetch methods check messages for null before reading a
                                // bound.
                                messages = fetchedMessages;
                                // With no valid session the previous columnist list is kept.
                                if (loadedColumnists != null) {
                                    columnists = loadedColumnists;
                                }
                                adapter.setMessages(messages);
                                
                                // An empty list shows the no-login tips; when a user is logged in,
                                // a second thread loads columnists remotely and then posts
                                // MSG_LOAD_COLUMNISTS to requery the local store.
                                if(columnists==null || columnists.size()==0){//加载用户关注列表
                                    findViewById(R.id.columnist_nologin_tips).setVisibility(View.VISIBLE);
                                    if(UserSession.getCurrentUser()!=null){
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ColumnistFollowManager.loadColumnists(new ColumnistsLoadedCallback() {
                                                    
                                                    @Override
                                                    public void onColumnistsLoaded() {
                                                        handler.sendEmptyMessage(MSG_LOAD_COLUMNISTS);
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                                
                                columnistAdapter.notifyDataSetChanged();
                                
                            } catch (Exception e) { }
                        }
                    });
                } catch (RemoteException e) {
                	e.printStackTrace();
                } 
            }
        }).start();
        
    }
    
    /**
     * Fetch for the action-bar refresh button: works like refreshMessages but shows the progress
     * dialog instead of the list's pull-to-refresh state.
     */
    private void fetchLatestMessages() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_SHOW_TITLE);
                if (null != paperService) {
                    try {
                        // "0" is the bound when nothing is held yet; otherwise the first message's
                        // created value asks for newer messages.
                        String minId = "0";
                        if(messages!=null && messages.size()>0){
                            minId = messages.get(0).getCreated();
                        }
                        List<PaperLotteryMsg> newMessages = paperService.fetchPapers(new HandlerCallback(requestHelper), minId, msgShowType, "requsttag_all");
                        // An empty result posts nothing, so the current list stays unchanged.
                        if (!newMessages.isEmpty()) {
                                Message message = new Message();
                                message.what = MSG_REPLACE_MESSAGES;
                                message.obj = newMessages;
                                handler.sendMessage(message);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Sent after the fetch attempt whether or not it succeeded, so the dialog never
                // stays open.
                handler.sendEmptyMessage(MSG_DISMISS_LOADING);
            }
        }).start();

        
    }
    
    
    /**
     * Load-more handler: uses the last message's created value ("0" when empty) as the bound and
     * posts the batch for appending.
     */
    public void loadOlderMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != paperService) {
                    try {
                        String maxId = "0";
                        if(messages!=null && messages.size()>0){
                            maxId = messages.get(messages.size()-1).getCreated();
                        }
                        List<PaperLotteryMsg> olderMessages = paperService.fetchPaperMsgsByKey(new HandlerCallback(requestHelper), maxId, msgShowType, "requsttag_all");
                        
                        Message message = new Message();
                        message.what = MSG_APPEND_MESSAGES;
                        message.obj = olderMessages;
                        handler.sendMessage(message);
                        
                      
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    
                }
                // Always posted, so the load-more spinner stops even after a RemoteException or
                // with no service.
                handler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        }).start();
    }
    
    
    
    /**
     * Pull-to-refresh handler: fetches messages newer than the first held one and posts them to be
     * prepended or to replace the list.
     */
    public void refreshMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != paperService) {
                    try {
                        String minId = "0";
                        if(messages!=null && messages.size()>0){
                            minId = messages.get(0).getCreated();
                        }
                        List<PaperLotteryMsg> newMessages = paperService.fetchPapers(new HandlerCallback(requestHelper), minId, msgShowType, "requsttag_all");
                        if (!newMessages.isEmpty()) {
                                Message message = new Message();
                                message.what = MSG_REPLACE_MESSAGES;
                                message.obj = newMessages;
                                handler.sendMessage(message);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    
                }
                // Always posted so the refresh spinner stops whatever the result.
                handler.sendEmptyMessage(MSG_REFRESH_LIST);
                 
            }
        }).start();
    }
    
    /**
     * Follows or unfollows selectedColumnist for the current user, showing the progress dialog
     * before and closing it after; the result callbacks post the codes that restyle followButton.
     */
    private class FollowTask extends AsyncTask<Object, Void, Void> {
        
        @Override
        protected Void doInBackground(Object... params) {
            
            try {
                // A followed item is unfollowed and an unfollowed item is followed; with no
                // current user the getId call throws and the empty catch ends the task with only
                // the dialog closed.
                if (selectedColumnist.isChecked()) {
                    ColumnistFollowManager.cancelFollow(new UnfollowCallback() {

                        @Override
                        public void onUnfollowed() {
                            handler.sendEmptyMessage(MSG_FOLLOW_SUCCESS);                            
                        }
                        
                    }, selectedColumnist, String.valueOf(UserSession.getCurrentUser().getId()));
                } else {
                    ColumnistFollowManager.follow(new FollowCallback() {

                        @Override
                        public void onFollowed() {
                            handler.sendEmptyMessage(MSG_UNFOLLOW_SUCCESS);                            
                        }
                        
                    }, selectedColumnist, String.valueOf(UserSession.getCurrentUser().getId()));
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
        }

        @Override
        protected void onPreExecute() {
            handler.sendEmptyMessage(MSG_SHOW_TITLE);
        }
        
        
    }
    
    /**
     * Supplies the activity's root layout to BaseActivityGroup.
     */
    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.papermsg_main, null);
    }
    
    /**
     * Hides the share and setting buttons and turns the refresh button into a trigger for
     * fetchLatestMessages.
     */
    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        View shareBt = findViewById(R.id.actionbar_share_bt);
        shareBt.setVisibility(View.GONE);
        View settingBt = findViewById(R.id.actionbar_setting_bt);
        settingBt.setVisibility(View.GONE);
        
        View aboutBt = findViewById(R.id.actionbar_refresh_bt);
        aboutBt.setVisibility(View.VISIBLE);
        aboutBt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                fetchLatestMessages();
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Clearing the shared URL list makes images fade in again the next time this screen loads
     * them.
     */
    @Override
    public void onBackPressed() {
        ImageLoadingListener2.loadedImageUrls.clear();
        super.onBackPressed();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds message rows when the screen returns; adapter is always set by then because
        // onCreate runs before onResume.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Ends both the load-more and refresh states because MSG_REFRESH_LIST is posted at the end of
     * both kinds of fetch.
     */
    private void stopRefreshing() {
        messageList.loadMoreComplete();
        messageList.refreshComplete();
    }
    
}
