/*
 * Shows a scrolling list of paper lottery messages for a show type and column taken from the
 * launching intent. Worker threads fetch batches from the lottery info service and post them to a
 * main-thread Handler, which merges them into the shared msgs list and updates the adapter; the
 * initial load instead hands its list over through runOnUiThread. Pull-to-refresh and the
 * action-bar refresh button ask for items newer than the first entry, and load-more asks for items
 * after the last entry. Each path then posts a message that ends its progress dialog or list
 * indicator. The service reference is set only by the initial load, so refresh and load-more
 * started before it skip the fetch and only end their indicators.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseFragmentActivity2;
import com.miroren.lottery.adapter.PaperLotteryMsgAdapter;
import com.miroren.lottery.common.bean.PaperLotteryMsg;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.bigchar2.uibase.ToastMessageHandler;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PaperLotterMsgActivity extends BaseFragmentActivity2 {

    private static final String TAG = "PaperLotterMsgActivity";
    public static final String EXTRA_SHOW_ACTION_BAR = "showactionbar";
    XRecyclerView listView;
    private LayoutManager layoutManager;
    DisplayImageOptions imageOptions;
    private static final String FIRST_TIME_KEY = "plmsg_first_time";
    /**
     * The what codes understood by handler; worker threads send these rather than touching views
     * themselves.
     */
    static final int MSG_SHOW_LOADING = 1;
    static final int MSG_HIDE_LOADING = 2;
    static final int MSG_COMPLETE_LOADING = 3;
    static final int MSG_REFRESH_DATA = 4;
    static final int MSG_APPEND_DATA = 5;

    private PaperLotteryMsgAdapter adapter;
    /**
     * Read from the "msgshowtype" extra and passed unchanged to every service fetch; it defaults
     * to 0.
     */
    private int showType = 0;

    /**
     * Becomes "requsttag_all" in onCreate when no column extra is given, so fetches never receive
     * an empty column.
     */
    private String column = null;
    /**
     * Entry 0 is treated as the newest and the last entry as the oldest: refresh keys on the
     * first, load-more on the last. The list is replaced, not copied, by loads and refreshes.
     */
    protected List<PaperLotteryMsg> msgs = new ArrayList<PaperLotteryMsg>();

    /**
     * Stays null until loadInitialData runs; the fetch threads test it before calling.
     */
    private ILotteryInfoFacade service = null;

    private ToastMessageHandler helper = new ToastMessageHandler(this);

    /**
     * Applies every list and dialog change on the main thread, so the adapter only sees msgs
     * altered there.
     */
    Handler handler = new Handler() {
        @Override
//      Handler线程会处理每个消息：当消息到来时，Handler会根据消息的内容作出不同的响应
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case MSG_SHOW_LOADING:	// 显示空进度对话框
	            CommonUtils2.showProgressDialog(PaperLotterMsgActivity.this, getTitle().toString(), "");
        		break;
        	case MSG_HIDE_LOADING:	// 隐藏进度对话框
	            CommonUtils2.dismissProgress();
        		break;
        	case MSG_COMPLETE_LOADING:
        		completeLoading();
        		break;
            case MSG_REFRESH_DATA:
                if (msg.obj != null) {
                    List<PaperLotteryMsg> newMsgs = (List<PaperLotteryMsg>) msg.obj;
                    // A batch of exactly 200 replaces the list outright. Any other size goes ahead
                    // of the current messages: 3 new over 40 held gives 43, with the 3 new ones
                    // first, which keeps newest-first order.
                    if (newMsgs.size() == 200) {
                        msgs = newMsgs;
                    } else {
                        newMsgs.addAll(msgs);
                        msgs = newMsgs;
                    }
                    adapter.setMessages(msgs);
                }
                break;
            case MSG_APPEND_DATA:
                // A null batch from load-more is skipped, but the adapter is still refreshed in
                // place because msgs is grown rather than replaced.
                if (msg.obj != null) {
                    List<PaperLotteryMsg> newMsgs = (List<PaperLotteryMsg>) msg.obj;
                    msgs.addAll(newMsgs);
                    adapter.notifyDataSetChanged();
                }
                break;
        	}
        }
    };

    private void initView() {
        listView = findViewById(R.id.papermsg_list);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // Turns on the footer that calls onLoadMore when the user scrolls to the end.
        listView.setLoadingMoreEnabled(true);
        //设置事件处理
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // Empty URIs and failed loads show placeholder drawables, and images are cached in memory
        // and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The adapter gets the shared fade-in listener, so every list image passes through
        // FadeInImageListener.
        adapter = new PaperLotteryMsgAdapter(imageOptions, getLayoutInflater(), this, new FadeInImageListener());
        listView.setAdapter(adapter);

        // The tip runs before the load starts, so it can appear while the first fetch is still
        // running.
        showFirstTimeTips();
        loadInitialData();
    }

    /**
     * load initial data
     */
    private void loadInitialData() {
        // The service is set here on the main thread before the worker starts. Refresh and
        // load-more depend on this.
        service = LotteryInfoFacadeImpl.getInstance();
    	new Thread(new Runnable() {
    		public void run() {
				try {
					msgs = service.fetchPaperMsgs(
							new HandlerCallback(helper), showType, column);
			        // The fetched list is handed to the adapter on the UI thread, because adapters
			        // must not be changed from a worker.
			        runOnUiThread(new Runnable() {
			            @Override
			            public void run() {
			                adapter.setMessages(msgs);
			            }
			        });
				} catch (RemoteException e) {
					e.printStackTrace();
				}
    		}
    	}).start();
    }

    /**
     * Stops both indicators, because either refresh or load-more can have sent
     * MSG_COMPLETE_LOADING.
     */
    private void completeLoading() {
    	listView.refreshComplete();
    	listView.loadMoreComplete();
    }

    private void fetchLatestMsgs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog goes up before the fetch and MSG_HIDE_LOADING follows it, so it is
                // hidden even when the service is null or the call throws.
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
                if (service != null) {
                    try {
                	    // "0" is the key sent when nothing is listed yet; otherwise the created
                	    // value of the newest item asks only for newer messages.
                	    String lastId = "0";
                	    if (msgs != null && msgs.size() > 0) {
                		    lastId = msgs.get(0).getCreated();
                	    }
                        List<PaperLotteryMsg> newMsgs = service.fetchPapers(
                                new HandlerCallback(helper), lastId, showType, column);
                        // An empty result sends no message, which leaves the list untouched.
                        if (!newMsgs.isEmpty()) {
                    	    Message msg = new Message();
                    	    msg.what = MSG_REFRESH_DATA;
                    	    msg.obj = newMsgs;
                            handler.sendMessage(msg);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // MSG_HIDE_LOADING
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        }).start();
    }

    //显示一次提示信息
    private void showFirstTimeTips() {
        SharedPreferences pref = LingLingApplication.getInstance().getSharedPrefs();
        // The flag defaults to true, so the tip shows on first use and never again once false has
        // been saved.
        boolean firstTime = pref.getBoolean(FIRST_TIME_KEY, true);
        if (firstTime) {
            // 显示帮助文本信息
            CommonUtils2.showAlert(this, getString(R.string.plmsg_first_time_tips));
            // 记录状态到配置文件
            Editor editor = pref.edit();
            editor.putBoolean(FIRST_TIME_KEY, false);
            editor.commit();
        }
    }


    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.paperlotterymsg_contentlist, null);
    }

    public static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so the image loader's callbacks and all adapter rows share one
         * record of URIs that have already been shown.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of a URI fades in over 500 ms; later loads of the
                // same URI, such as recycled rows, appear at once.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
    //刷新数据
    public void refreshList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (service != null) {
                    try {
                        // Uses the same newest-item key as fetchLatestMsgs but reports through the
                        // pull-to-refresh indicator, not a dialog.
                        String lastId = "0";
                        if (msgs != null && msgs.size() > 0) {
                            lastId = msgs.get(0).getCreated();
                        }
                        List<PaperLotteryMsg> newMsgs = service.fetchPapers(
                                new HandlerCallback(helper), lastId, showType, column);
                        if (!newMsgs.isEmpty()) {
                            Message msg = new Message();
                            msg.what = MSG_REFRESH_DATA;
                            msg.obj = newMsgs;
                            handler.sendMessage(msg);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Always sent, even on error or with no service, so the pull-to-refresh spinner
                // stops.
                handler.sendEmptyMessage(MSG_COMPLETE_LOADING);
            }
        }).start();
    }

    //加载更多
    public void loadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (service != null) {
                    try {
                        String lastId = "0";
                        if (msgs != null && msgs.size() > 0) {
						    // Keys on the oldest listed item so that the next page continues after
						    // it.
						    lastId = msgs.get(msgs.size() - 1).getCreated();
                        }


                        List<PaperLotteryMsg> newMsgs = service.fetchPaperMsgsByKey(
                                new HandlerCallback(helper), lastId, showType, column);

                        // Sent even for an empty batch. MSG_APPEND_DATA skips only a null obj.
                        Message msg = new Message();
                        msg.what = MSG_APPEND_DATA;
                        msg.obj = newMsgs;
                        handler.sendMessage(msg);

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(MSG_COMPLETE_LOADING);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared URI record lets images fade in again the next time this screen is
        // opened.
        FadeInImageListener.loadedUrls.clear();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate and initView, because initView starts the
        // first fetch, which uses showType and column.
        showType = getIntent().getIntExtra("msgshowtype", 0);
        column = getIntent().getStringExtra("msgshowcolumnist");
        // A given column sets a column title. Without one, the request falls back to the
        // all-messages tag.
        if (!AppUtils2.isEmpty(column)) {
            setTitle("专栏：" + column);
        } else {
            if (showType == 1) {
                setTitle(DESHelper.decrypt("") + "长条");
            }
            column = "requsttag_all";
        }
        
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onCreate, so it exists here, and the redraw picks up rows
        // changed while paused.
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

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        // On this screen only the refresh button is shown; the share and setting buttons are
        // hidden.
        findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
        findViewById(R.id.actionbar_setting_bt).setVisibility(View.GONE);
        // 设置刷新按钮
        View refreshView = findViewById(R.id.actionbar_refresh_bt);
        refreshView.setVisibility(View.VISIBLE);
        // The action-bar refresh uses the dialog-based fetch, not the pull-to-refresh path.
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取得最新的最新数据
                fetchLatestMsgs();
            }
        });

    }
}
