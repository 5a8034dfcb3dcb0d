/*
 * Shows one page of dream-database results in a list, with previous, next and jump-to-page
 * controls. A static keyword picks the query: one of two ordered listings or a keyword search.
 * Results, page count and keyword sit in static fields that other code sets before the screen
 * opens, and startup draws whatever they already hold. A page change updates currentPage and runs
 * SearchPageTask, which shows a progress dialog, loads the page off the main thread and posts a
 * message to messageHandler, which redraws the list or shows a no-results toast. A long press on a
 * row copies its fields to the clipboard.
 */
package com.miroren.bigchar2.ui.dream;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.adapter.DreamItemAdapter;
import com.miroren.lottery.common.bean.ContactInfo;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.DreamDatabase;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.List;

public class searchresultActivity extends BaseActivity2 implements
        View.OnClickListener {

    /**
     * Returns the static keyword shared by every instance, the same value getSearchKeyword
     * returns.
     */
    public static String getKeyword() {
        return keyword;
    }

    private static final int DEFAULT_PAGE = 1;
    /**
     * Message codes for messageHandler: SearchPageTask sends SHOW and HIDE around each load, and
     * loadPage sends REFRESH or NO_RESULTS in between.
     */
    static final int MSG_SHOW_LOADING = 0;
    static final int MSG_HIDE_LOADING = 1;
    static final int MSG_REFRESH_PAGE = 2;
    static final int MSG_NO_RESULTS = 3;

    ListView resultList;
    private TextView prevPageView;
    private TextView nextPageView;
    private TextView pageCountView;
    private TextView pageNumberView;

    /**
     * One-based page index; the previous and next buttons keep it within 1..pageCount, while the
     * jump dialog sets it directly.
     */
    private int currentPage = DEFAULT_PAGE;

    /**
     * Static, so it is shared across instances; setResults and each loadPage replace the whole
     * list.
     */
    private static List<ContactInfo> results = new ArrayList<>();
    /**
     * Adds a one-item menu whose item id 1 is what onContextItemSelected matches.
     */
    private final View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener() {
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("");
            menu.add(0, 1, 0, "");
        }
    };
    private static String keyword = "";

    private void initViews() {

        setTopbarTitle(getIntent().getStringExtra("title"));
        prevPageView = (TextView) findViewById(R.id.prevpage_tv);

        nextPageView = (TextView) findViewById(R.id.nextpage_tv);
        pageNumberView = (TextView) findViewById(R.id.pagenumm_tv);
        pageCountView = (TextView) findViewById(R.id.pagecount_tv);

        LinearLayout nextpage_layout = (LinearLayout) findViewById(R.id.nextpage_layout);
        nextpage_layout.setOnClickListener(this);

        LinearLayout precpage_layout = (LinearLayout) findViewById(R.id.precpage_layout);
        precpage_layout.setOnClickListener(this);

        LinearLayout jumppage_layout = (LinearLayout) findViewById(R.id.jumppage_layout);
        jumppage_layout.setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.contentlistView);
        LinearLayout linearLayout =(LinearLayout) this.findViewById(R.id.adlayout);

        // Draws the static results and pageCount as they stand, so no query runs when the screen
        // opens.
        refreshPage();
        resultList.setOnCreateContextMenuListener(contextMenuListener);

    }

    /**
     * Total page count, set only through setPageCount; here it bounds next-page clicks and greys
     * the next arrow.
     */
    private static int pageCount = DEFAULT_PAGE;

    /**
     * Runs on the SearchPageTask worker thread. The constant is the receiver of equals, so a null
     * keyword falls through to searchPage without throwing: ORDER_BY_DREAM gives listPage(false,
     * page), ORDER_BY_NUMBER gives listPage(true, page), and anything else is searched.
     */
    private void loadPage(String keyword) {
        if ((LotteryConfig.ORDER_BY_DREAM).equals(keyword))
            results = DreamDatabase.getInstance(this).listPage(false,
                    currentPage);
        else if ((LotteryConfig.ORDER_BY_NUMBER).equals(keyword))
            results = DreamDatabase.getInstance(this).listPage(true,
                    currentPage);
        else
            results = DreamDatabase.getInstance(this).searchPage(keyword,
                    currentPage);

        // The UI is reached only through messageHandler, whose handleMessage runs on the main
        // thread it was created on.
        Message msg = new Message();
        // An empty page sends no refresh, so the list and page counter are not redrawn for it.
        if (results.isEmpty())
        {
            msg.what = MSG_NO_RESULTS;
        } else {
            msg.what = MSG_REFRESH_PAGE;
        }
        messageHandler.sendMessage(msg);
    }

    public static void setResults(List<ContactInfo> results2) {
        results = results2;
    }

    public static void setPageCount(int pageCount2) {
        pageCount = pageCount2;
    }

    public static void setKeyword(String keyword2) {
        keyword = keyword2;
    }

    /**
     * Greys the previous arrow on page 1 and the next arrow on the last page, and uses RoyalBlue
     * otherwise; with pageCount 1 both arrows are grey. A new adapter is built on every call.
     */
    private void refreshPage() {
        pageNumberView.setText(String.valueOf(currentPage));
        pageCountView.setText("/" + pageCount);

        if (currentPage == 1)
            prevPageView.setTextColor(this.getResources()
                    .getColor(R.color.gray));
        else
            prevPageView.setTextColor(this.getResources().getColor(
                    R.color.RoyalBlue));
        if (currentPage == pageCount)
            nextPageView.setTextColor(this.getResources()
                    .getColor(R.color.gray));
        else
            nextPageView.setTextColor(this.getResources().getColor(
                    R.color.RoyalBlue));

        // The last argument is (currentPage - 1) * 50, e.g. 100 on page 3.
        DreamItemAdapter adapter = new DreamItemAdapter(results,
                getLayoutInflater(), keyword, (currentPage - 1) * 50);
        resultList.setAdapter(adapter);

    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so the queued messages arrive in
     * order: show, then refresh or no-results, then hide.
     */
    private class SearchPageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(final String... params) {
            // Callers always pass exactly one keyword.
            String keyword = params[0];
            loadPageInBackground(searchresultActivity.this, keyword);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        }

        @Override
        protected void onPreExecute() {
            messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        }

    }

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // The progress dialog is titled with the activity's own title.
                    CommonUtils2
                            .showProgressDialog(searchresultActivity.this,
                                    getTitle().toString(),
                                    DESHelper.decrypt("")
                                            + "一直在找。。。");
                    break;
                case MSG_HIDE_LOADING:
                    CommonUtils2.dismissProgress();
                    break;
                case MSG_REFRESH_PAGE:
                    redrawResults(searchresultActivity.this);
                    break;
                case MSG_NO_RESULTS:
                    Toast.makeText(searchresultActivity.this, "啊，什么都没找到",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Static bridges that let the jump-dialog listener and SearchPageTask set the page, load and
     * redraw on a given instance.
     */
    static void setCurrentPage(searchresultActivity that, int pageNumber) {
        that.currentPage = pageNumber;
    }

    static void loadPageInBackground(searchresultActivity that, String keyword2) {
        that.loadPage(keyword2);
    }

    static void redrawResults(searchresultActivity that) {
        that.refreshPage();
    }

    static String getSearchKeyword() {
        return keyword;
    }

    /**
     * Build.VERSION.SDK is a string and is parsed here; 11 or lower uses the android.text
     * clipboard, anything higher uses the API 11 one. The text is trimmed either way.
     */
    public static void copyToClipboard(String code, Context context) {

        if (Integer.parseInt(Build.VERSION.SDK) <= 11) {
            android.text.ClipboardManager cb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cb.setText(code.trim());
        } else
            copyToClipboardApi11(code, context);

    }

    /**
     * Kept separate so the android.content clipboard class is referenced only on the newer-API
     * path.
     */
    @TargetApi(11)
    public static void copyToClipboardApi11(String code, Context context) {

        android.content.ClipboardManager cb = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cb.setText(code.trim());

    }

    public static List<ContactInfo> getResults() {
        return results;
    }

    public static int getPageCount() {
        return pageCount;
    }

    /**
     * Draws the list view at its current size into an RGB_565 bitmap with no alpha, then adds a
     * watermark; this needs the view laid out, since createBitmap rejects a zero width or height.
     */
    @Override
    protected Bitmap getShareBitmap() {
        View v = findViewById(R.id.contentlistView);
        final Bitmap bmpWithBorder = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bmpWithBorder);
        v.draw(canvas);
        BitMapUtils.drawWatermark(canvas);
        return bmpWithBorder;
    }

    @Override
    protected String getShareText() {
        // The share text is the activity title with ShareLoginHelper's prefix.
        return ShareLoginHelper.prefixWithBase(this.getTitle().toString());
    }

    @Override
    protected void updateSettingButton() {
        super.updateSettingButton();
        // Hides the settings button after the base class has set it up.
        findViewById(R.id.actionbar_setting_bt).setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(
                R.layout.searchresultactivity, null);
        return contentView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.precpage_layout:

                // Decrements before starting the task so loadPage reads the new page; page 1 only
                // shows a toast.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;

                    new SearchPageTask().execute(new String[]{keyword});

                } else
                    Toast.makeText(searchresultActivity.this, "已经是第一页",
                            Toast.LENGTH_SHORT).show();
                break;

            case R.id.nextpage_layout:
                // Same pattern as the previous button, bounded by pageCount.
                if (currentPage < pageCount) {
                    currentPage = currentPage + 1;
                    new SearchPageTask().execute(new String[]{keyword});
                } else
                    Toast.makeText(searchresultActivity.this, "已经是最后一页",
                            Toast.LENGTH_SHORT).show();
                break;

            case R.id.jumppage_layout:

                // The dialog receives pageCount and sets the chosen page directly, then reloads
                // with the static keyword.
                Dialog dialog = new JumpToPageDialog(this, pageCount,
                        new JumpToPageDialog.PageSelectListener() {

                            @Override
                            public void onPageSelected(int pageNumber) {
                                setCurrentPage(searchresultActivity.this,
                                        pageNumber);
                                new SearchPageTask()
                                        .execute(new String[]{getSearchKeyword()});

                            }

                        });
                dialog.show();
                // Widens the dialog to the display width minus 20 px, e.g. 1080 gives 1060.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                attr.width = display.getWidth() - 20;
                dialog.getWindow().setAttributes(attr);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Id 1 is the only item the context menu adds.
        if (item.getItemId() == 1) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                    .getMenuInfo();
            // Uses the row id from the menu info as the adapter position.
            ContactInfo data = (ContactInfo) resultList.getAdapter().getItem(
                    (int) info.id);

            // Joins remark, name and code with two spaces between each, copies that with a prefix,
            // and toasts the unprefixed text.
            String contact = data.getRemark() + "  " + data.getName() + "  "
                    + data.getCode();

            copyToClipboard(DESHelper.decrypt("" + "") + contact,
                    searchresultActivity.this);

            Toast.makeText(getApplicationContext(), "" + contact,
                    Toast.LENGTH_SHORT).show();
        }

        // Always returns the superclass result, even when the item was handled here.
        return super.onContextItemSelected(item);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getAdPosition() {
        // Position 10 is the value reported to the base class for ad placement.
        return 10;
    }

}
