/*
 * Loads lottery draw records through a lottery service and feeds them to a TuguiManager, which
 * builds number groups from settings chosen in six spinners and four check boxes. The groups are
 * drawn as one, two, three or six chart views inside a scrolling container. A tap on the search
 * button, or a pick in the issue spinner, starts LoadDataTask. That task fetches and trims the
 * records in the background, builds the generator, snapshots the settings, then posts message 6 to
 * uiHandler, which redraws the charts on the main thread. Static fields carry a generator, its
 * records and check states in from other screens, and TuguiAutoDetailActivity's static setters
 * carry them out when a chart is tapped.
 */
package com.miroren.lottery.tugui.autogen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.numbers.ShortLotteryPopup;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.tugui.NumberGroup;
import com.miroren.lottery.tugui.TuguiManager;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.utils.DESHelper;

import java.util.ArrayList;
import java.util.List;

public class TuguiAutoGenActivity extends TuguiAutoBaseActivity {

    /**
     * Issue labels for the serial spinner, rebuilt by setupIssueSpinner each time the lottery type
     * changes.
     */
    private static String[] issueNumbers;
    /**
     * Records paired with sharedGenerator. loadAndShow installs both together so a result built
     * elsewhere can be shown again without a new search.
     */
    private static List<Lotterynumbers> sharedNumbers;
    /**
     * When non-null at load time, loadAndShow reuses this generator instead of showing the plain
     * full grid.
     */
    public static TuguiManager sharedGenerator;
    /**
     * Initial states for the four check boxes, applied once in initControls and set from outside
     * through setCheckStates.
     */
    private static boolean qianChecked;
    private static boolean baiChecked;
    private static boolean shiChecked;
    private static boolean geChecked;

    private Button showButton;
    /**
     * Starts true so the first loadAndShow can run. Every grid-drawing method sets it false
     * afterwards, so later loadAndShow calls return at once.
     */
    private boolean ready = true;
    private LinearLayout headerLayout;
    private LinearLayout tipsLayout;

    private Button searchButton;
    private Spinner pergroupSpinner;
    private Spinner slitSpinner;
    private Spinner nodeSpinner;
    private Spinner showtimeSpinner;
    private Spinner tuguiTypeSpinner;
    private Spinner viewSpinner;
    private Spinner serialSpinner;

    private static final String[] pergroupItems = {"", ""};
    private static final String[] slitItems = {"", "", "", "", ""};
    private static final String[] nodeItems = {"", "", ""};
    private static final String[] showtimeItems = {"", ""};
    private static final String[] tuguiTypeItems = {"", "", ""};
    private static final String[] viewItems = {"", "", "", ""};

    /**
     * Each values array maps a spinner position to the number it stands for. For example,
     * pergroupSpinner position 1 means 4, and viewSpinner position 3 means 6 charts per page.
     * Positions must stay in step with the item arrays above.
     */
    private static final int[] pergroupValues = {3, 4};
    private static final int[] slitValues = {0, 1, 2, 3, 4};
    private static final int[] nodeValues = {2, 3, 4};
    private static final int[] showtimeValues = {2, 3};
    private static final int[] tuguiTypeValues = {1, 2, 3};
    private static final int[] viewValues = {1, 2, 3, 6};

    private ArrayAdapter<String> spinnerAdapter;

    private ArrayList<String> pergroupList = new ArrayList<>();
    private ArrayList<String> slitList = new ArrayList<>();
    private ArrayList<String> nodeList = new ArrayList<>();
    private ArrayList<String> showtimeList = new ArrayList<>();
    private ArrayList<String> tuguiTypeList = new ArrayList<>();
    private ArrayList<String> viewList = new ArrayList<>();

    private WindowManager windowManager;

    private LoadDataTask loadTask;

    private RelativeLayout containerLayout;

    private ScrollView scrollView;
    TuguiChartView lastGridView;

    private ILotteryInfoFacade lotteryService = null;

    private RelativeLayout controlPanel;
    private RelativeLayout.LayoutParams panelParams;
    private RelativeLayout.LayoutParams originalPanelParams;
    private CheckBox qianBox;
    private CheckBox baiBox;
    private CheckBox shiBox;
    private CheckBox geBox;
    private Button prevButton;
    private Button nextButton;
    protected List<Lotterynumbers> lotteryNumbers;
    private TuguiManager generator;
    /**
     * Passed to the service as the callback target when missing records are fetched by key.
     */
    private Handler workHandler = new Handler();
    private boolean qianEnabled = true;
    private boolean baiEnabled = true;
    private boolean shiEnabled = true;
    private boolean geEnabled = true;
    /**
     * These defaults match the spinner selections made in initControls (node 3, per-group 4, slit
     * 0, type 2). They are overwritten by readSettings after each load.
     */
    private int nodeCount = 3;
    private int pergroupCount = 4;
    private int slitIndex = 0;
    private int tuguiType = 2;
    /**
     * Index of the first chart column on the current page, kept in the range 0 to 23 by shiftPage
     * and reset to 0 by readSettings.
     */
    private int startIndex = 0;
    /**
     * Toggled by every expandPanel and collapsePanel call. When true, the next show-button tap or
     * a finished load moves the panel down.
     */
    private boolean panelShown = false;

    /**
     * Must be called together with assigning sharedGenerator, because loadAndShow takes both as
     * one pair.
     */
    public static void setSharedNumbers(List<Lotterynumbers> numbers) {
        sharedNumbers = numbers;
    }

    /**
     * Slides the control panel up by its height minus the show button's height over 500 ms. When
     * the slide ends, the panel goes back to the layout params captured in bindViews, undoing the
     * offset that expandPanel applied.
     */
    private void collapsePanel() {
        panelShown = !panelShown;
        int height = controlPanel.getHeight() - showButton.getHeight();
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -height);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished translation is replaced by a zero-offset one, so the layout params
                // alone decide where the panel rests.
                TranslateAnimation newAnim = new TranslateAnimation(0, 0, 0, 0);
                controlPanel.setAnimation(newAnim);
                controlPanel.setLayoutParams(originalPanelParams);
                showButton.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        controlPanel.startAnimation(anim);
        showButton.setClickable(true);
    }

    /**
     * Snapshots the settings and resets startIndex to 0 before queuing the redraw. Charts built by
     * message 6 therefore use the new settings and start at the first column. It runs on the
     * loader thread, so the drawing itself is handed to uiHandler.
     */
    private void resetAndLoad() {
        readSettings();
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * Moves the page by as many columns as the view type shows, wrapping at 24. With six per page,
     * going forward from 21 gives (21+6)%24 = 3, and going back from 3 gives (3+24-6)%24 = 21.
     * Adding 24 before the modulo keeps the backward result from going negative.
     */
    private void shiftPage(boolean forward) {
        int count = viewValues[viewSpinner.getSelectedItemPosition()];
        if (forward) {
            startIndex = (startIndex + count) % 24;
        } else {
            startIndex = (startIndex + 24 - count) % 24;
        }
        showByViewType();
    }

    /**
     * Replaces the generator with a new one built from lotteryNumbers. It reads the spinners
     * directly rather than the fields filled by readSettings, so it must run before those fields
     * are refreshed.
     */
    private void generateNumbers() {
        generator = new TuguiManager();
        generator.generate(lotteryNumbers, pergroupValues[pergroupSpinner.getSelectedItemPosition()],
                slitValues[slitSpinner.getSelectedItemPosition()], nodeValues[nodeSpinner.getSelectedItemPosition()],
                showtimeValues[showtimeSpinner.getSelectedItemPosition()],
                tuguiTypeValues[tuguiTypeSpinner.getSelectedItemPosition()]);
    }

    /**
     * One full-width TuguiChartView for the column at startIndex. Its height is one seventh of the
     * usable width per row, plus ten extra rows. For example, a 1080 px screen gives 1070 px
     * usable, about 152.9 px per row, so 30 records give about 6114 px. The list is also copied
     * into the inherited lotteries field, which this height and setList read.
     */
    private void showWideGrid() {
        containerLayout.removeAllViewsInLayout();
        TuguiChartView gridView = new TuguiChartView(TuguiAutoGenActivity.this);
        bindChartView(gridView, startIndex);

        if (lotteryNumbers != null) {
            setLotteries(lotteryNumbers);
            gridView.setList(getLotteries());
            int screenWidth = windowManager.getDefaultDisplay().getWidth() - 10;
            float density = screenWidth / 7.0F;
            int height = (int) (density * (lotteries.size() + 10));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
            params.setMargins(5, 0, 0, 0);
            containerLayout.addView(gridView, params);
            // Once charts are drawn, later loadAndShow calls are ignored.
            setReady(false);
        } else {
            showShortToast("抱歉，载入数据出差，请退出重试");
            return;
        }

        showButton.setClickable(true);
    }

    /**
     * Two rows of three LotteryChartViews for columns startIndex to startIndex+5. Each is a third
     * of the width less 30 px of gaps. With a 1080 px screen, width = 350 and row height = 350/5.2
     * × (10 + 11 records) + 50 ≈ 1463. The second and third columns start at 365 and 725 px.
     */
    private void showSixColumnGrids() {
        containerLayout.removeAllViewsInLayout();
        setLotteries(lotteryNumbers);

        LotteryChartView gridView1 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView1, startIndex);
        gridView1.setList(lotteryNumbers);

        LotteryChartView gridView2 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView2, startIndex + 1);
        gridView2.setList(lotteryNumbers);

        LotteryChartView gridView3 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView3, startIndex + 2);
        gridView3.setList(lotteryNumbers);

        int screenWidth = windowManager.getDefaultDisplay().getWidth() - 30;
        screenWidth /= 3;
        float density = screenWidth / 5.2F;
        int lineCount = 10 + lotteryNumbers.size();
        int height = (int) (density * lineCount + 50);
        int secondLeft = screenWidth * 1 + 10 + 5;
        int thirdLeft = screenWidth * 2 + 20 + 5;

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth, height);
        params1.setMargins(5, 5, 0, 0);
        params2.setMargins(secondLeft, 5, 0, 0);
        params3.setMargins(thirdLeft, 5, 0, 0);
        containerLayout.addView(gridView1, params1);
        containerLayout.addView(gridView2, params2);
        containerLayout.addView(gridView3, params3);

        LotteryChartView gridView4 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView4, startIndex + 3);
        gridView4.setList(lotteryNumbers);

        LotteryChartView gridView5 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView5, startIndex + 4);
        gridView5.setList(lotteryNumbers);

        LotteryChartView gridView6 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView6, startIndex + 5);
        gridView6.setList(lotteryNumbers);


        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(screenWidth, height);
        // The second row's top margin equals one chart height, which stacks it below the first row
        // inside the RelativeLayout.
        params4.setMargins(5, height, 0, 0);
        params5.setMargins(secondLeft, height, 0, 0);
        params6.setMargins(thirdLeft, height, 0, 0);

        containerLayout.addView(gridView4, params4);
        containerLayout.addView(gridView5, params5);
        containerLayout.addView(gridView6, params6);

        // Each listener hands the current generator, settings, list and its own column index to
        // the detail screen's static setters. This must happen before the screen is started,
        // because that screen reads them from there.
        gridView1.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView2.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 1);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView3.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 2);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView4.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 3);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView5.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 4);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView6.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 5);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });

        setReady(false);
        showButton.setClickable(true);
    }

    /**
     * Dispatches on the number of charts per page taken from viewSpinner. The tips row is hidden
     * only for the single-chart view, and any value outside 1, 2, 3 and 6 draws nothing.
     */
    private void showByViewType() {
        tipsLayout.setVisibility(View.VISIBLE);
        switch (viewValues[viewSpinner.getSelectedItemPosition()]) {
            case 1:
                tipsLayout.setVisibility(View.GONE);
                showWideGrid();
                break;
            case 2:
                showTwoWideGrids();
                break;
            case 3:
                showThreeColumnGrids();
                break;
            case 6:
                showSixColumnGrids();
                break;
        }
    }

    /**
     * Same sizing as the first row of the six-chart page: three LotteryChartViews for columns
     * startIndex to startIndex+2. Each carries a click listener that opens the detail screen at
     * its column.
     */
    private void showThreeColumnGrids() {
        containerLayout.removeAllViewsInLayout();
        setLotteries(lotteryNumbers);

        LotteryChartView gridView1 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView1, startIndex);
        gridView1.setList(lotteryNumbers);

        LotteryChartView gridView2 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView2, startIndex + 1);
        gridView2.setList(lotteryNumbers);

        LotteryChartView gridView3 = new LotteryChartView(TuguiAutoGenActivity.this);
        bindLotteryChartView(gridView3, startIndex + 2);
        gridView3.setList(lotteryNumbers);

        int screenWidth = windowManager.getDefaultDisplay().getWidth() - 30;
        screenWidth /= 3;
        float density = screenWidth / 5.2F;
        int lineCount = 10 + lotteryNumbers.size();
        int height = (int) (density * lineCount + 50);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(screenWidth, height);
        params1.setMargins(5, 5, 0, 0);
        params2.setMargins(screenWidth * 1 + 10 + 5, 5, 0, 0);
        params3.setMargins(screenWidth * 2 + 20 + 5, 5, 0, 0);
        containerLayout.addView(gridView1, params1);
        containerLayout.addView(gridView2, params2);
        containerLayout.addView(gridView3, params3);

        gridView1.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView2.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 1);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView3.setMycListener(new LotteryChartView.RowClickListener() {
            @Override
            public void onRowClick() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 2);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });

        setReady(false);
        showButton.setClickable(true);
    }

    /**
     * Two TuguiChartViews side by side, each half the width less 20 px, with height = width/7 ×
     * (10 + records) + 50. On a 1080 px screen that is 530 px wide, and 20 lines give about 1564
     * px.
     */
    private void showTwoWideGrids() {
        containerLayout.removeAllViewsInLayout();
        setLotteries(lotteryNumbers);

        TuguiChartView gridView1 = new TuguiChartView(TuguiAutoGenActivity.this);
        bindChartView(gridView1, startIndex);
        gridView1.setList(lotteryNumbers);

        TuguiChartView gridView2 = new TuguiChartView(TuguiAutoGenActivity.this);
        bindChartView(gridView2, startIndex + 1);
        gridView2.setList(lotteryNumbers);

        int screenWidth = windowManager.getDefaultDisplay().getWidth() - 20;
        screenWidth /= 2;
        float density = screenWidth / 7.0F;
        int lineCount = 10 + lotteryNumbers.size();
        int height = (int) (density * lineCount + 50);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth, height);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth, height);
        params1.setMargins(5, 5, 0, 0);
        params2.setMargins(screenWidth * 1 + 10 + 5, 5, 0, 0);
        containerLayout.addView(gridView1, params1);
        containerLayout.addView(gridView2, params2);

        gridView1.setMycListener(new TuguiChartView.OnActionListener() {
            @Override
            public void onAction() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        gridView2.setMycListener(new TuguiChartView.OnActionListener() {
            @Override
            public void onAction() {
                TuguiAutoDetailActivity.setProvider(generator);
                TuguiAutoDetailActivity.setLayoutSizes(pergroupCount, slitIndex, nodeCount, tuguiType);
                TuguiAutoDetailActivity.setChannels(qianEnabled, baiEnabled, shiEnabled, geEnabled);
                TuguiAutoDetailActivity.setLotteryList(lotteryNumbers);
                TuguiAutoDetailActivity.setCurrentIndex(startIndex + 1);
                openActivity(TuguiAutoDetailActivity.class, null);
            }
        });
        setReady(false);
        showButton.setClickable(true);
    }

    /**
     * Message codes handled by uiHandler. Background work posts these so that dialogs, alerts and
     * redraws run on the thread that created the handler.
     */
    final int codeZero = 0;
    final int codeOne = 1;
    final int codeTwo = 2;
    final int codeThree = 3;
    final int codeFour = 4;
    final int codeFive = 5;
    final int codeSix = 6;
    final int codeSeven = 7;
    final int codeEight = 8;
    final int codeNine = 9;
    final int codeTen = 10;

    /**
     * Created along with the activity, so its messages run on the main thread. Codes 1 and 4 show
     * a progress dialog and codes 2 and 5 dismiss it. Codes 0, 3 and 7 show alerts: 0 means not
     * enough data, 3 means no pattern was found. Code 6 redraws the charts, 8 moves the page
     * forward and 9 moves it back.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
                case codeZero:
                    CommonUtils2.showAlert(TuguiAutoGenActivity.this, "没有足够数据");
                    break;
                case codeOne:
                    CommonUtils2.showProgressDialog(TuguiAutoGenActivity.this,
                            "" + DESHelper.decrypt("") + "", "");
                    break;
                case codeTwo:
                    CommonUtils2.dismissProgress();
                    break;
                case codeThree:
                    CommonUtils2.showAlert(TuguiAutoGenActivity.this, "没有找到规律,请重试 ^_^!");
                    break;
                case codeFour:
                    CommonUtils2.showProgressDialog(TuguiAutoGenActivity.this, "", "努力找规律中，耐心等等哈^_^");
                    break;
                case codeFive:
                    CommonUtils2.dismissProgress();
                    // After a load finishes, the panel is moved down if its state says the next
                    // move is downward.
                    if (panelShown) {
                        expandPanel();
                    }
                    break;
                case codeSix:
                    showByViewType();
                    break;
                case codeSeven:
                    CommonUtils2.showAlert(TuguiAutoGenActivity.this, "");
                    break;
                case codeEight:
                    shiftPage(true);
                    break;
                case codeNine:
                    shiftPage(false);
                    break;
            }
        }
    };

    /**
     * Wraps loadLotteryData with progress messages. Code 5 is sent after loadLotteryData returns,
     * including when it stops early or catches an exception, so the progress dialog is always
     * dismissed.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {
            uiHandler.sendEmptyMessage(codeFour);
            loadLotteryData();
            uiHandler.sendEmptyMessage(codeFive);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    // 计算需要载入的期数
    private int computeIssueIndex() {
        // (per-group + slit) × showtime + per-group − 1, plus the serial spinner position. With
        // the default picks, (4 + 0) × 2 + 4 − 1 + 0 = 11. Choosing serial position 2 requests 13,
        // and trimResults then drops the last 2 of those records.
        return (pergroupValues[pergroupSpinner.getSelectedItemPosition()]
                + slitValues[slitSpinner.getSelectedItemPosition()])
                * showtimeValues[showtimeSpinner.getSelectedItemPosition()]
                + pergroupValues[pergroupSpinner.getSelectedItemPosition()] - 1
                + serialSpinner.getSelectedItemPosition();
    }

    /**
     * Slides the control panel down by its height minus the show button's height. When the slide
     * ends, it keeps the panel there with layout params whose top margin is raised, and bottom
     * margin lowered, by the same distance. Those params are built once, on the first call, and
     * reused afterwards. The distance is captured before the animation, so the listener uses the
     * value from when the slide began.
     */
    private void expandPanel() {
        panelShown = !panelShown;
        final int animDistance = controlPanel.getHeight() - showButton.getHeight();
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, animDistance);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation newAnim = new TranslateAnimation(0, 0, 0, 0);
                controlPanel.setAnimation(newAnim);
                if (panelParams == null) {
                    panelParams = new RelativeLayout.LayoutParams(containerLayout.getLayoutParams());
                    panelParams.setMargins(0, controlPanel.getTop() + animDistance, 0, 0 - animDistance);
                }
                controlPanel.setLayoutParams(panelParams);
                showButton.setClickable(true);
                containerLayout.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        controlPanel.startAnimation(anim);
        showButton.setClickable(true);
    }

    /**
     * Only the initial states of the boxes in the next initControls run change. The live snapshot
     * used for drawing comes from readSettings.
     */
    public static void setCheckStates(boolean qian, boolean bai, boolean shi, boolean ge) {
        qianChecked = qian;
        baiChecked = bai;
        shiChecked = shi;
        geChecked = ge;
    }

    private void initControls() {
        // The show button runs expandPanel or collapsePanel according to panelShown. Each call
        // flips panelShown, so taps alternate between the two.
        showButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                showButton.setClickable(false);
                if (panelShown) {
                    expandPanel();
                } else {
                    collapsePanel();
                }
            }
        });
        prevButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                uiHandler.sendEmptyMessage(codeNine);
            }
        });
        nextButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                uiHandler.sendEmptyMessage(codeEight);
            }
        });

        // Returning true consumes every touch on the panel, so touches do not pass through to the
        // charts beneath it.
        controlPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each spinner gets its own adapter built from the matching item array. The shared
        // spinnerAdapter field is only a temporary holder and ends up pointing at the last adapter
        // built.
        for (int i = 0; i < pergroupItems.length; ++i) {
            pergroupList.add(pergroupItems[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, pergroupList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pergroupSpinner.setAdapter(spinnerAdapter);
        for (int i = 0; i < slitItems.length; ++i) {
            slitList.add(slitItems[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, slitList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        slitSpinner.setAdapter(spinnerAdapter);
        for (int i = 0; i < nodeItems.length; ++i) {
            nodeList.add(nodeItems[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, nodeList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nodeSpinner.setAdapter(spinnerAdapter);
        for (int i = 0; i < showtimeItems.length; ++i) {
            showtimeList.add(showtimeItems[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, showtimeList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        showtimeSpinner.setAdapter(spinnerAdapter);
        for (int i = 0; i < tuguiTypeItems.length; ++i) {
            tuguiTypeList.add(tuguiTypeItems[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, tuguiTypeList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tuguiTypeSpinner.setAdapter(spinnerAdapter);

        for (int i = 0; i < viewItems.length; ++i) {
            viewList.add(viewItems[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, viewList);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        viewSpinner.setAdapter(spinnerAdapter);

        qianBox.setChecked(qianChecked);
        baiBox.setChecked(baiChecked);
        shiBox.setChecked(shiChecked);
        geBox.setChecked(geChecked);

        // The issue spinner is filled before the default selections below are applied.
        setupIssueSpinner();

        // These positions give 4 per group, slit 0, 3 nodes, showtime 2, type 2 and one chart per
        // page, matching the field defaults.
        pergroupSpinner.setSelection(1);
        slitSpinner.setSelection(0);
        nodeSpinner.setSelection(1);
        showtimeSpinner.setSelection(0);
        tuguiTypeSpinner.setSelection(1);
        viewSpinner.setSelection(0);
        serialSpinner.setSelection(0);

        searchButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // At least one of the four boxes must be ticked. Otherwise message 7 shows an
                // alert and nothing is loaded.
                if (qianBox.isChecked() || baiBox.isChecked() || shiBox.isChecked()
                        || geBox.isChecked()) {
                    loadTask = new LoadDataTask();
                    loadTask.execute();
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    uiHandler.sendEmptyMessage(codeSeven);
                }
            }
        });
    }

    /**
     * Copies the check boxes and spinner picks into fields, so later drawing and detail-screen
     * launches use the settings of the last completed load.
     */
    private void readSettings() {
        qianEnabled = qianBox.isChecked();
        baiEnabled = baiBox.isChecked();
        shiEnabled = shiBox.isChecked();
        geEnabled = geBox.isChecked();

        nodeCount = nodeValues[nodeSpinner.getSelectedItemPosition()];
        pergroupCount = pergroupValues[pergroupSpinner.getSelectedItemPosition()];
        slitIndex = slitValues[slitSpinner.getSelectedItemPosition()];
        tuguiType = tuguiTypeValues[tuguiTypeSpinner.getSelectedItemPosition()];
        startIndex = 0;
    }

    private void setupIssueSpinner() {
        // Builds ten issue labels starting from the issue after the last stored serial. With a
        // last serial of 5123, startSerial is 124 and the labels run 5124 down to 5115. With 5004,
        // startSerial is 5, so label 0 is 5005 and labels 1 to 9 are "1" to "9".
        int lastSerial = Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastSerial(getLotteryType()));
        final int startSerial = (++lastSerial) % 1000;
        issueNumbers = new String[10];

        if (startSerial > 10) {
            for (int i = 0; i < 10; i++) {
                issueNumbers[i] = String.valueOf((lastSerial - i)) + "";
            }
        } else {
            issueNumbers[0] = String.valueOf((lastSerial)) + "";
            for (int i = 1; i < 10; i++) {
                issueNumbers[i] = "" + (i) + "";
            }
        }

        List<String> serilList = new ArrayList<>();
        for (int i = 0; i < issueNumbers.length; i++) {
            serilList.add(issueNumbers[i]);
        }
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, serilList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serialSpinner.setAdapter(spinnerAdapter);
        // Every pick in this spinner starts a fresh LoadDataTask. Its position also raises the
        // fetch count in computeIssueIndex and sets how many records trimResults removes.
        serialSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                loadTask = new LoadDataTask();
                loadTask.execute();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The service must be set before loadAndShow runs, because loadAndShow returns early without
     * it.
     */
    private void initService() {
        lotteryService = LotteryInfoFacadeImpl.getInstance();
        loadAndShow();
    }

    /**
     * Removes as many records from the end of the list as the serial spinner position. Position 0
     * leaves the list unchanged.
     */
    private void trimResults() {
        int cutCount = serialSpinner.getSelectedItemPosition();
        for (int i = 0; i < cutCount; i++) {
            lotteryNumbers.remove(lotteryNumbers.size() - 1);
        }
    }

    /**
     * Runs on the LoadDataTask thread. It asks for computeIssueIndex() records. If fewer come
     * back, it triggers a fetch by key from the issue of the first record ("0" when the list is
     * empty), then queries again. If the list is still short, it sends message 0 and stops without
     * touching the generator. Otherwise it trims, builds the generator and queues a redraw, in
     * that order. Exceptions are printed and swallowed, so a failure leaves the previous charts in
     * place.
     */
    private void loadLotteryData() {
        if (lotteryService != null) {
            try {
                lotteryNumbers = lotteryService.fetchNumbersInRange(getLotteryType(),
                        computeIssueIndex());
                if (lotteryNumbers.size() < computeIssueIndex()) {
                    String issue = (lotteryNumbers == null || lotteryNumbers.size() <= 0) ? "0"
                            : lotteryNumbers.get(0).getIssue();
                    lotteryService.fetchNumbersByKey(getLotteryType(), new HandlerCallback(workHandler),
                            issue);
                    lotteryNumbers = lotteryService.fetchNumbersInRange(getLotteryType(),
                            computeIssueIndex());
                    if (lotteryNumbers.size() < computeIssueIndex()) {
                        uiHandler.sendEmptyMessage(codeZero);
                        return;
                    }
                }
                trimResults();
                generateNumbers();
                resetAndLoad();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uiHandler.sendEmptyMessage(codeZero);
        }
    }

    /**
     * Fills a TuguiChartView with up to four number groups for column index, channels 0 to 3, each
     * group of nodeCount nodes. The groups follow the flags snapshot from readSettings, while the
     * display flags come from the live check boxes, so the two can differ if the boxes change
     * after a load. Without a generator, the view is left empty.
     */
    private void bindChartView(TuguiChartView view, int index) {
        if (generator == null) {
            return;
        }
        int count = nodeCount;
        NumberGroup redBlueQ = qianEnabled ? generator.pickGroup(0, count, index) : null;
        NumberGroup redBlueB = baiEnabled ? generator.pickGroup(1, count, index) : null;
        NumberGroup redBlueS = shiEnabled ? generator.pickGroup(2, count, index) : null;
        NumberGroup redBlueG = geEnabled ? generator.pickGroup(3, count, index) : null;
        view.setGroups(redBlueQ, redBlueB, redBlueS, redBlueG);
        view.setEnabledFlags(qianBox.isChecked(), baiBox.isChecked(), shiBox.isChecked(), geBox.isChecked());
        view.setGroupConfig(pergroupCount, slitIndex, tuguiType);
    }

    /**
     * Same binding for LotteryChartView. It calls the generator directly, so it expects
     * generateNumbers or loadAndShow to have set one.
     */
    private void bindLotteryChartView(LotteryChartView view, int index) {
        int count = nodeCount;
        NumberGroup redBlueQ = qianEnabled ? generator.pickGroup(0, count, index) : null;
        NumberGroup redBlueB = baiEnabled ? generator.pickGroup(1, count, index) : null;
        NumberGroup redBlueS = shiEnabled ? generator.pickGroup(2, count, index) : null;
        NumberGroup redBlueG = geEnabled ? generator.pickGroup(3, count, index) : null;
        view.setGroups(redBlueQ, redBlueB, redBlueS, redBlueG);
        view.setShowFlags(qianBox.isChecked(), baiBox.isChecked(), shiBox.isChecked(), geBox.isChecked());
        view.setLayout(pergroupCount, slitIndex, tuguiType);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    protected String getShareTitle() {
        return ShareLoginHelper.TUGUI_AUTO_GEN_FOLDER;
    }

    /**
     * Draws the container into an RGB_565 bitmap of the container's current size, then adds a
     * watermark on top. Bitmap.createBitmap rejects a zero width or height, so the container must
     * already be laid out.
     */
    @Override
    protected Bitmap getShareBitmap() {
        View save = findViewById(R.id.container);
        Bitmap bitmap = Bitmap.createBitmap(save.getWidth(),
                save.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        save.draw(c);
        // 绘制水印
        BitMapUtils.drawWatermark(c);
        return bitmap;
    }

    /**
     * Plain chart of all loaded records, with no generated groups, used when no shared generator
     * exists. Its height is width/7 × (records + 2), so 30 records on a 1080 px screen give about
     * 4937 px. Unlike the other drawing methods, it adds the view without clearing the container
     * first.
     */
    protected void showFullGrid() {
        TuguiChartView gridView = new TuguiChartView(TuguiAutoGenActivity.this);
        gridView.setList(getLotteries());
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        float density = screenWidth / 7.0F;
        int height = (int) (density * (lotteries.size() + 2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth,
                height);
        containerLayout.addView(gridView, params);
        lastGridView = gridView;
        setReady(false);
    }

    @Override
    protected String getShareText() {
        return ShareLoginHelper.prefixWithBase(getTitle().toString());
    }

    @Override
    protected void updateSettingButton() {
        findViewById(R.id.actionbar_save_bt).setVisibility(View.VISIBLE);
        setupTitleBar();
    }

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.tuguiauto, null);
    }

    /**
     * Syncs the lottery type from LotteryConfig when it is 1 or 2. Any other value keeps the
     * current type. Tapping the title opens a popup whose two choices set type 1 or 2 and rebuild
     * the issue spinner for that type.
     */
    protected void setupTitleBar() {
        final TextView title = (TextView) findViewById(R.id.topbar_title);
        if (LotteryConfig.getLotteryType() == 2) {
            setLotteryType(2);
        } else if (LotteryConfig.getLotteryType() == 1) {
            setLotteryType(1);
        }
        if (getLotteryType() == 2) {
            title.setText(DESHelper.decrypt(""));
        } else {
            title.setText(DESHelper.decrypt(""));
        }
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.narrow_select_black_xlbg);
        // setCompoundDrawables needs explicit bounds; without them the arrow would not be drawn.
        drawable.setBounds(0, 0, 30, 30);
        title.setCompoundDrawables(null, null, drawable, null);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupWindow popup = new ShortLotteryPopup(TuguiAutoGenActivity.this, new ShortLotteryPopup.ShortLotteryListener() {
                    @Override
                    public void onQxc() {
                        title.setText(DESHelper.decrypt(""));
                        setLotteryType(1);
                        setupIssueSpinner();
                    }

                    @Override
                    public void onPlw() {
                        title.setText(DESHelper.decrypt(""));
                        setLotteryType(2);
                        setupIssueSpinner();
                    }
                });
                // Centres the popup under the title. A 400 px title with a 300 px popup gives an x
                // offset of 50.
                popup.showAsDropDown(view, view.getWidth() / 2 - popup.getWidth() / 2, 18);
            }
        });
    }

    /**
     * The order matters: views are looked up first, then controls and spinners are set up, and
     * only then is the service fetched and the initial grid drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initControls();
        initService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Passing true lets a running load be interrupted when the screen is destroyed.
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Puts the panel back at its original position, undoing any offset from expandPanel.
        controlPanel.setLayoutParams(originalPanelParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forcing the flag true makes the posted expandPanel call run. Because the call is posted,
        // it runs later from the panel's queue rather than during onResume.
        panelShown = true;
        controlPanel.post(new Runnable() {
            @Override
            public void run() {
                if (panelShown) {
                    expandPanel();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    protected int getAdPosition() {
        return 20;
    }

    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Runs only while ready is true and a service exists. If stored records exist, it shows either
     * the shared generator's result (with paging buttons) or the plain full grid, then scrolls to
     * the end and enables search. With no records, search stays disabled.
     */
    protected void loadAndShow() {
        if (!isReady()) {
            return;
        }
        if (lotteryService == null) {
            return;
        }
        try {
            lotteries = lotteryService.fetchNumbersById(getLotteryType());
            if (lotteries != null && lotteries.size() > 0) {
                if (sharedGenerator != null) {
                    generator = sharedGenerator;
                    lotteryNumbers = sharedNumbers;
                    showByViewType();
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    showFullGrid();
                }
                scrollResultsToEnd();
                searchButton.setEnabled(true);
            } else {
                searchButton.setEnabled(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void bindViews() {
        TextView introView = (TextView) findViewById(R.id.tuguiauto_tip1);
        // The decrypted text is placed into the intro view as is.
        String intro = DESHelper.decrypt("");
        introView.setText("" + intro + "");
        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        this.containerLayout = (RelativeLayout) this.findViewById(R.id.container);

        this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);

        this.controlPanel = (RelativeLayout) this.findViewById(R.id.controlpanel);

        headerLayout = (LinearLayout) this.findViewById(R.id.header_layout);
        tipsLayout = (LinearLayout) this.findViewById(R.id.tips_layout);
        showButton = (Button) this.findViewById(R.id.show_bt);
        prevButton = (Button) this.findViewById(R.id.prev_bt);
        nextButton = (Button) this.findViewById(R.id.next_bt);
        qianBox = (CheckBox) this.findViewById(R.id.checkBoxQian);
        baiBox = (CheckBox) this.findViewById(R.id.checkBoxBai);
        shiBox = (CheckBox) this.findViewById(R.id.checkBoxShi);
        geBox = (CheckBox) this.findViewById(R.id.checkBoxGe);
        pergroupSpinner = (Spinner) this.findViewById(R.id.spinner_pergroup);
        slitSpinner = (Spinner) this.findViewById(R.id.spinner_slitnumber);
        nodeSpinner = (Spinner) this.findViewById(R.id.spinner_nodenumber);
        showtimeSpinner = (Spinner) this.findViewById(R.id.spinner_showtime);
        tuguiTypeSpinner = (Spinner) this.findViewById(R.id.spinner_tuguitype);
        viewSpinner = (Spinner) this.findViewById(R.id.spinner_viewnumber);
        serialSpinner = (Spinner) this.findViewById(R.id.spinner_show_serial);
        searchButton = (Button) this.findViewById(R.id.search);

        // Captured before any animation, so collapsePanel and onPause can restore the panel's
        // starting layout.
        originalPanelParams = (RelativeLayout.LayoutParams) controlPanel.getLayoutParams();
    }

    protected void clearContainer() {
        containerLayout.removeAllViewsInLayout();
    }

    public void scrollResultsToEnd() {
        scrollToBottom(scrollView, containerLayout);
    }

    /**
     * Posted so that measured sizes are read on a later pass of the message queue. The scroll
     * offset is the content height minus the visible height, floored at 0: content of 3000 px in
     * an 1800 px view scrolls to 1200, and content of 1000 px stays at 0.
     */
    public void scrollToBottom(final View scroll, final View inner) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }
}
