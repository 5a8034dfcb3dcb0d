/*
 * Shows draw results for the saved type (default 1, stored under "DreamListLotteryType") in an
 * XListViewForNumbers. A background thread fetches the list and hands it to the UI thread. There
 * it is stored in numbers, a placeholder entry carrying only the next issue number is appended,
 * and the adapter is rebuilt. onResume extends the list from the last real entry. Pull-to-refresh
 * puts newer entries ahead of the current ones after a two-second delay. The title-bar popup
 * switches the type and refetches.
 */
package com.miroren.bigchar2.ui.dream;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.numbers.ShortLotteryPopup;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.bigchar2.uibase.ToastMessageHandler;
import com.miroren.lottery.adapter.LotteryNumbersAdapter;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.util.SkinManager;
import com.umeng.comm.core.utils.DESHelper;

import java.util.List;

import me.maxwin.view.XListViewForNumbers;

public class DreamListForNumbersActivity extends BaseActivity2 implements XListViewForNumbers.IXListViewListener {
    /**
     * Index 0 supplies the refresh key. After a fetch, the final element is a placeholder holding
     * only the next issue number. Written on the UI thread by the fetch, refresh and load paths.
     */
    protected List<Lotterynumbers> numbers;

    private boolean busy = false;//是否忙
    private ILotteryInfoFacade lotteryService = null;//服务

    XListViewForNumbers listView;
    private Handler dataHandler = new ToastMessageHandler(this);
    /**
     * Created on the main thread, so onRefresh's delayed runnable, including its service call,
     * runs on the main thread.
     */
    private Handler delayHandler = new Handler();//延迟执行

    // 每页数据大小
    final int pageSize = 20;
    /**
     * Preference key for the saved type. getLotteryType reads it with a default of 1.
     */
    private static String lotteryTypeKey = "DreamListLotteryType";

    final int maxCount = 44;

    @Override
    protected View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.numbers_main, null);

        //获取服务
        lotteryService = LotteryInfoFacadeImpl.getInstance();
        // Starts the first fetch on its own thread. Its result reaches showNumbers on the UI
        // thread, where the listView field assigned in onCreate is used.
        fetchNumbersAsync();
        return header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        listView = (XListViewForNumbers) findViewById(R.id.lv);
        // Pull-to-load is enabled, but onLoadMore only reports that the data is current.
        // Additional rows come from loadMore in onResume.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * 刷新-加载更多
     */
    @Override
    public void onRefresh() {
        // After two seconds on the main thread, asks the service for entries keyed by the first
        // issue, or by "0" when the list is null or empty. The existing list is placed after the
        // result. finishRefresh still runs after a RemoteException.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //获取数据库最新一期
                if (lotteryService != null) {
                    try {
                        List<Lotterynumbers> numbersList;

                        String key = "0";
                        if (numbers != null && numbers.size() > 0) {
                            key = numbers.get(0).getIssue();
                        }
                        numbersList = lotteryService.fetchNumbersByKey(getLotteryType(), new HandlerCallback(dataHandler), key);
                        // New entries go first and the existing ones follow, placeholder included.
                        // When a list already existed, the placeholder stays last.
                        if (numbers != null) {
                            numbersList.addAll(numbers);
                        }
                        numbers = numbersList;

                        // Already on the main thread here, so runOnUiThread runs showNumbers
                        // immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNumbers();
                            }
                        });

                    } catch (RemoteException ignore) {
                    }
                }

                finishRefresh();
            }
        }, 2000);

    }

    // 结束刷新与加载状态
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume tries to extend the list. loadMore does nothing until a fetch has left at
        // least two entries.
        loadMore();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void scrollToBottom() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the new adapter is set. It selects the last position the
                // adapter reports.
                listView.setSelection(listView.getAdapter().getCount() - 1);
            }
        });
    }

    public void showNumbers() {
        if (numbers != null) {
            //重新加载数据
            LotteryNumbersAdapter adapter = new LotteryNumbersAdapter(getLayoutInflater(), numbers, new SkinManager(this).isNormalSkin());
            // A fresh adapter is built on every call, with the skin flag read at that moment.
            listView.setAdapter(adapter);
            scrollToBottom();
        }
    }


    /**
     * 已经是最新数据了
     */
    @Override
    public void onLoadMore() {
        // Only shows a toast and stops the indicators; no data is requested.
        showLongToast("数据已经最新");
        finishRefresh();
    }

    protected void startActivityWith(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        // The bundle is optional; when it is null the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.LOTTERY_FOLDER;
    }

    @Override
    protected Bitmap getShareBitmap() {
        // Captures only the list view at its current size. The view must be laid out, or
        // createBitmap throws on a zero dimension.
        View view = findViewById(R.id.lv);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitMapUtils.drawWatermark(canvas);
        return bitmap;
    }

    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString());
    }

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        // The back button is hidden and the title bar rebuilt each time this is called.
        findViewById(R.id.actionbar_back_bt).setVisibility(View.GONE);
        initTitleBar();
    }

    /**
     * 历史开奖绘制顶部的选择标题
     */
    private void initTitleBar() {
        final TextView titleView = (TextView) findViewById(R.id.topbar_title);
        // Copies LotteryConfig's type into preferences only when it is 1 or 2. Any other value
        // leaves the saved type unchanged.
        if (LotteryConfig.getLotteryType() == 2) {
            saveLotteryType(2);
        } else if (LotteryConfig.getLotteryType() == 1) {
            saveLotteryType(1);
        }

        if (getLotteryType() == 2) {
            titleView.setText(DESHelper.decrypt(""));
        } else {
            titleView.setText(DESHelper.decrypt(""));
        }
        // setCompoundDrawables draws a drawable at its own bounds, which stay empty until set. The
        // 20×20 px bounds are therefore what make the arrow visible.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.narrow_select_black_xlbg);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 20, 20);
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice updates the title, saves type 1 (onQxc) or type 2 (onPlw) and
                // refetches the whole list for that type.
                ShortLotteryPopup.ShortLotteryListener shortLotteryListener = new ShortLotteryPopup.ShortLotteryListener() {
                    @Override
                    public void onQxc() {
                        titleView.setText(DESHelper.decrypt(""));
                        saveLotteryType(1);
                        fetchNumbersAsync();
                    }

                    @Override
                    public void onPlw() {
                        titleView.setText(DESHelper.decrypt(""));
                        saveLotteryType(2);
                        fetchNumbersAsync();
                    }
                };
                ShortLotteryPopup popupWindow = new ShortLotteryPopup(DreamListForNumbersActivity.this, shortLotteryListener);
                // The x offset centres the popup under the title: a 300 px title and 200 px popup
                // give 150 − 100 = 50. The popup sits 18 px below.
                popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWindow.getWidth() / 2, 18);
            }
        });
    }

    /**
     * 保存彩种前去请求新数据
     */
    public static void saveLotteryType(int lotteryType) {
        // commit writes synchronously, and later getLotteryType calls, including the one on the
        // fetch thread, read the new value.
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putInt(lotteryTypeKey, lotteryType);
        edit.commit();
    }

    /**
     * 获取保存的彩种
     */
    public static int getLotteryType() {
        return LingLingApplication.getInstance().getSharedPrefs().getInt(lotteryTypeKey, 1);
    }

    /**
     * 根据彩种异步请求新数据
     */
    private void fetchNumbersAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns without changes when the service is missing, so numbers and the list
                // stay as they were.
                if (lotteryService == null) {
                    return;
                }
                try {
                    // Runs off the UI thread. On the UI thread numbers is replaced, not merged, so
                    // switching type discards the old list.
                    final List<Lotterynumbers> numberses = lotteryService.fetchNumbersById(getLotteryType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            numbers = numberses;
                            // The placeholder is added before showNumbers, so the list's final row
                            // shows the next issue.
                            appendNextNumber();
                            showNumbers();
                        }
                    });
                } catch (RemoteException e) {
                    if (e.getMessage() != null) {
                        Log.e("NumbersListActivity", e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * 根据彩种添加一期
     */
    private void appendNextNumber() {
        // Needs a non-empty list whose last issue parses as an int. It adds an entry holding only
        // issue + 1; for example, a last issue of 1234 gives a placeholder with 1235.
        if (numbers != null && numbers.size() > 0) {
            Lotterynumbers lotterynumbers = numbers.get(numbers.size() - 1);
            int issue = Integer.valueOf(lotterynumbers.getIssue());
            Lotterynumbers temp = new Lotterynumbers();
            temp.setIssue(String.valueOf(issue + 1));
            numbers.add(temp);
        }
    }

    /**
     * 根据彩种删除一期
     */
    private void removeLastNumber() {
        if (numbers != null && numbers.size() > 0) {
            // Removes whatever is last, and loadMore relies on that being the placeholder.
            numbers.remove(numbers.size() - 1);
        }
    }

    /**
     * 加载更多彩
     */
    private void loadMore() {
        //获取数据上一期
        if (lotteryService != null) {
            // Needs at least two entries. The second-to-last is the newest real entry, because the
            // last is the placeholder.
            if (numbers != null && numbers.size() > 1) {
                Lotterynumbers lotterynumbers = numbers.get(numbers.size() - 2);
                try {
                    List<Lotterynumbers> numbersList;
                    // Called on the calling thread, which is the main thread when reached from
                    // onResume.
                    numbersList = lotteryService.fetchNumbersByName(getLotteryType(), lotterynumbers.getIssue());

                    // Acts only on a non-empty result: it drops the placeholder, appends the new
                    // entries, then adds a new placeholder after the last appended one, so the
                    // placeholder stays last.
                    if (numbersList.size() > 0) {
                        removeLastNumber();
                        numbers.addAll(numbersList);
                        appendNextNumber();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNumbers();
                            }
                        });

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }
    }



    @Override
    protected int getAdPosition() {
        return 25;
    }
}
