/*
 * Hosts a drawing screen for lottery charts. It builds a PaintView subclass chosen by the
 * configured lottery type, loads recent draw numbers from a service into it, and wires the
 * toolbars, popups, spinners, seek bars and radio groups that change how that view draws. onCreate
 * runs initViews, then setupTitle (which also runs initSpinners), then loadInitialNumbers. Later
 * number loads go through reloadLotteryNumbers and requestSetupNumbersThread, partly on worker
 * threads, and end in applyLotteryNumbers or relayoutPaintView on the UI thread. Most settings are
 * written to the application's shared preferences as soon as they change and are read back on the
 * next build, so those keys are the state shared between launches, the restore pass and the
 * default-reset button. Confirmation dialogs guard each action that clears the unsaved drawing.
 */
package com.miroren.lottery.tugui.tuya;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.privanix.paintpad.activity.About;
import com.privanix.paintpad.activity.Help;
import com.privanix.paintpad.interfaces.EditTextDialogListener;
import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.privanix.paintpad.interfaces.PaintViewCallBack;
import com.privanix.paintpad.utils.BitMapUtils;
import com.privanix.paintpad.utils.ImageButtonTools;
import com.privanix.paintpad.utils.PaintConstants;
import com.privanix.paintpad.view.ColorPickerDialog;
import com.privanix.paintpad.view.ColorView;
import com.privanix.paintpad.view.OkCancleDialog;
import com.privanix.paintpad.view.OkDialog;
import com.privanix.paintpad.view.Paint3DView;
import com.privanix.paintpad.view.PaintDltView;
import com.privanix.paintpad.view.PaintLhcView;
import com.privanix.paintpad.view.PaintPlwView;
import com.privanix.paintpad.view.PaintQlcView;
import com.privanix.paintpad.view.PaintQxcView;
import com.privanix.paintpad.view.PaintSsqView;
import com.privanix.paintpad.view.PaintView;
import com.privanix.paintpad.view.SaveDialog;
import com.miroren.bigchar2.imbroadcast.LotteryNumberNotifier;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.numbers.ColorSettingDialog;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.bigchar2.uibase.ToastMessageHandler;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.util.PermissionUtils;
import com.miroren.lottery.common.view.InOutImageButton;
import com.miroren.lottery.common.view.animation.AnimationHelper;
import com.miroren.lottery.common.view.animation.DelayAnimation;
import com.miroren.lottery.common.view.animation.FadeInAnimation;
import com.miroren.lottery.common.view.animation.FadeOutAnimation;
import com.miroren.lottery.common.view.animation.ViewAnimation;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.tugui.TuguiScrollview;
import com.miroren.lottery.util.SkinManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.utils.DESHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TuyaActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Display labels for the four spinners. Each label array is index-aligned with the matching
	 * VALUES array below, so one spinner position selects both the label shown and the value sent
	 * to paintView.
	 */
	private static final String[] SLIT_NUMBER_LABELS = { "0期", "1期", "2期", "3期", "4期" };
	private static final String[] SHOW_COUNT_LABELS = { "20期", "30期", "40期", "50期", "60期", "80期", "100期" };
	private static final String[] NODE_TYPE_LABELS = { "圆圈", "三角", "方框", "五边形", "六边形", "五角星" };
	private static final String[] LINE_TYPE_LABELS = { "下曲线", "上曲线", "直线", "手指轨迹" };
	private static final int[] SLIT_NUMBER_VALUES = { 0, 1, 2, 3, 4 };
	/**
	 * Issue counts offered for the loaded range. Position 1 (30) is the default index for
	 * "serialspinnerindex" wherever this class reads that key.
	 */
	private static final int[] SHOW_COUNT_VALUES = { 20, 30, 40, 50, 60, 80, 100 };
	private static final int[] NODE_TYPE_VALUES = { 0, 1, 2, 3, 4, 5 };
	/**
	 * Line-type values 0 to 3, like the node-type values above, equal their own positions.
	 */
	private static final int[] LINE_TYPE_VALUES = { 0, 1, 2, 3 };

	/**
	 * Static, so it outlives a single instance of this activity within the process. isThemeManaged
	 * uses it to force night mode only once for each change to a non-normal skin.
	 */
	private static boolean firstLaunch = true;
	private Animation rotateInAnimation;
	private Animation rotateOutAnimation;
	/**
	 * Default size factor for drawn numbers. On the number-size seek bar it corresponds to
	 * progress 60, since (0.8 - 0.5) * 100 / 0.5 = 60.
	 */
	private static final float DEFAULT_TAIL_FACTOR = 0.8f;

	/**
	 * Read once by readScreenSize at the start of initViews. Swatch sizes, toolbar sizes and
	 * canvas widths are all derived from screenWidth.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set to true when the canvas is touched, because a drawing may now exist. Set back to false
	 * whenever a fresh view or a cleared state is installed. While it is true, the number-size
	 * seek bar ignores progress changes and asks before clearing the drawing.
	 */
	private boolean suppressProgress = false;

	/**
	 * Source of draw numbers. It stays null until loadInitialNumbers runs, and both reload paths
	 * do nothing while it is null.
	 */
	private ILotteryInfoFacade service = null;
	/**
	 * The current drawing view, replaced by createPaintView and by applyLotteryNumbers. Listeners
	 * read this field when they fire, so they act on whichever view is current at that moment.
	 */
	private PaintView paintView = null;
	private ImageButton buttonSave = null;

	private ImageButton buttonLoadPicture = null;
	private ImageButton buttonClear = null;
	private ImageButton buttonColorSelect = null;
	private ImageButton buttonBack = null;
	private ImageButton buttonForward = null;
	private ImageButton buttonToButtonLayout = null;
	private LinearLayout buttonToColorLayout = null;
	private LinearLayout buttonTools = null;
	private LinearLayout buttonPen = null;
	private LinearLayout buttonEraser = null;
	private LinearLayout currentColorView = null;
	private LinearLayout buttonPen_view = null;
	private LinearLayout buttonTools_view = null;
	private LinearLayout buttonEraser_view = null;
	private ImageButton textColorSelect = null;

	private Button buttonSelectBackGroundList = null;
	private Button buttonSelectBackGroundColor = null;
	private Button buttonPlainPen = null;
	private Button buttonBlurPen = null;
	private Button buttonEmboss = null;

	private ImageButton exitButton = null;

	private ImageButton aboutButton = null;
	private ImageButton helpButton = null;

	private PopupWindow translucentButtonView = null;
	private PopupWindow toolsView = null;

	private ColorView colorView1 = null;
	private ColorView colorView2 = null;
	private ColorView colorView3 = null;
	private ColorView colorView4 = null;
	private ColorView colorView5 = null;
	private ColorView colorView6 = null;
	private ColorView colorView7 = null;
	private ColorView colorView8 = null;

	private ColorView textColorView1 = null;
	private ColorView textColorView2 = null;
	private ColorView textColorView3 = null;
	private ColorView textColorView4 = null;
	private ColorView textColorView5 = null;

	private RelativeLayout mainLayout = null;
	private RelativeLayout serialcontrolPanel = null;
	private RelativeLayout intelligencecontrolPanel = null;

	private LinearLayout numbercolorLayout = null;

	private LinearLayout colorLayout = null;
	private LinearLayout buttonLayout = null;
	private LinearLayout paintViewLayout = null;
	private LinearLayout sizeSelectLayout = null;
	private LinearLayout sizeSelectLayoutPen = null;
	private LinearLayout shapSelectLayout1 = null;
	private LinearLayout shapSelectLayout2 = null;
	private RadioGroup radioGroupColor = null;
	private RadioGroup radioGroupEraser = null;
	private RadioButton RadioButtonEraser01 = null;

	private RadioGroup radioGroupPen = null;
	private RadioButton RadioButtonPen01 = null;
	private RadioGroup radioGroupShap = null;
	private RadioGroup radioGroupShapf = null;
	private RadioButton RadioButtonShapCurv = null;
	private RadioGroup modeRadioGroup = null;
	private RadioGroup magicModeRadioGroup = null;
	private RadioGroup pointModeRadioGroup = null;
	private RadioGroup textColorRadioGroup = null;
	/**
	 * Guard flags between the outline and filled shape radio groups. When one group clears the
	 * other, these flags stop the clear from being sent back and clearing the first group in turn.
	 */
	private boolean mCurvCheckMannuallyChanged = false;
	private boolean mFilledCheckMannuallyChanged = false;
	private List<ColorView> mColorViewList = null;
	private List<ColorView> mTextColorViewList = null;
	/**
	 * Last painter picked in the tools popup through selectPainterType (1, 3 or 4).
	 * restoreCurrentPainter and togglePenPanel switch back to it.
	 */
	private int mPainterType = 1;
	private ToggleButton buttonIntelligenceSearch = null;
	private ToggleButton buttonIntelligenceTips = null;
	private ToggleButton nodefillmodeTogglebutton = null;
	private ToggleButton tailNumberDirectionTogglebutton = null;
	private Spinner spinnerSlitnumber = null;
	private Spinner spinnerShowcount = null;
	private Spinner spinnerNodetype = null;
	private Spinner spinnerLinetype = null;
	/**
	 * Label lists behind the spinner adapters. initSpinners appends to them, so resetPreferences
	 * clears them before rebuilding; otherwise each rebuild would repeat every label.
	 */
	private ArrayList<String> arrlistSpinnerSlitnumber = new ArrayList<String>();
	private ArrayList<String> arrlistSpinnerShowcount = new ArrayList<String>();
	private ArrayList<String> arrlistSpinnerNodetype = new ArrayList<String>();
	private ArrayList<String> arrlistSpinnerLinetype = new ArrayList<String>();
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Issue count now shown on the canvas. The show-count spinner asks for confirmation only when
	 * the chosen count differs from this value, and applyLotteryNumbers updates it after each
	 * load.
	 */
	private int mTailNumberShowCountChoice = 20;

	private ViewGroup composerButtonsWrapper;
	private View showHideButton;
	private View showHideIcon;
	/**
	 * True while the composer buttons are expanded. toggleComposerButtons animates from this state
	 * and then flips it.
	 */
	private boolean composerButtonsShowing;

	private PaintView.DrawCharacterPainter drawCharacterPainter;
	private Button scrollcontrolbutton;
	private Button characterbutton;
	private Button basecirclebutton;
	private Button serialSelectbutton;
	private Button intelligencepenbutton;
	private Button dragCharacterbutton;
	private LinearLayout bottompanel;
	private SeekBar zoomseekBar;
	private SeekBar numbersizeseekBar;

	/**
	 * Draw numbers currently charted. It is assigned on worker threads in
	 * requestSetupNumbersThread and on the UI thread in applyLotteryNumbers. Each canvas height is
	 * computed from list.size() + 4 rows.
	 */
	protected List<Lotterynumbers> list;
	/**
	 * Preference keys for the day/night flag and the full-screen flag. When nothing is saved, day
	 * mode reads as true and full screen as false.
	 */
	private static String DAY_NIGHT_KEY = "tuya_dayornightmode";
	private static String FULL_SCREEN_KEY = "tuya_fullScreen";
	private TuguiScrollview scrollView;
	/**
	 * Handler handed to service callbacks so that messages from a fetch can be shown as toasts on
	 * this activity.
	 */
	private Handler uiHandler = new ToastMessageHandler(this);

	private void setUndoEnabledIcon() {
		buttonBack.setBackgroundResource(R.drawable.undo);
	}

	private void hidePanelsAndPickImage() {
		hidePanels();
		openImagePicker();
	}

	/**
	 * Looks up the bottom toolbar widgets. Must run before styleToolbar and getToolbarButtons,
	 * which use these fields without null checks.
	 */
	private void bindToolbarViews() {
		buttonSave = (ImageButton) findViewById(R.id.imageButtonSave);
		buttonLoadPicture = (ImageButton) findViewById(R.id.imageButtonLoadPicture);
		buttonClear = (ImageButton) findViewById(R.id.imageButtonClear);
		buttonColorSelect = (ImageButton) findViewById(R.id.imageButtonColorSelect);
		buttonBack = (ImageButton) findViewById(R.id.imageButtonUndo);
		buttonForward = (ImageButton) findViewById(R.id.imageButtonRedo);
		buttonToButtonLayout = (ImageButton) findViewById(R.id.imageButtonToButtonLayout);
		buttonToColorLayout = (LinearLayout) findViewById(R.id.imageButtonToColorLayout);
		buttonPen = (LinearLayout) findViewById(R.id.imageButtonPen);
		buttonTools = (LinearLayout) findViewById(R.id.imageButtonTools);
		buttonEraser = (LinearLayout) findViewById(R.id.imageButtonEraser);
		currentColorView = (LinearLayout) findViewById(R.id.current_color_view);
		buttonPen_view = (LinearLayout) findViewById(R.id.imageButtonPen_view);
		buttonTools_view = (LinearLayout) findViewById(R.id.imageButtonTools_view);
		buttonEraser_view = (LinearLayout) findViewById(R.id.imageButtonEraser_view);
	}

	/**
	 * Flips and saves the theme flag, then recreate() rebuilds the activity. On rebuild
	 * isThemeManaged reads DAY_NIGHT_KEY and applies theme index 0 for day or 1 for night, so the
	 * commit has to finish before recreate is called.
	 */
	private void toggleDayNightMode() {
		isDayNightMode = !isDayNightMode;
		updateDayNightLabel(isDayNightMode);

		SharedPreferences dayMode = LingLingApplication.getInstance().getSharedPrefs();
		SharedPreferences.Editor editor = dayMode.edit();
		editor.putBoolean(DAY_NIGHT_KEY, isDayNightMode);
		editor.commit();

		recreate();
	}

	private void selectPlainPen() {
		selectPainterType(1);
	}

	/**
	 * Builds the whole screen in a fixed order. readScreenSize comes first because swatch and
	 * toolbar sizes use screenWidth. bindLayoutViews must run before anything touches the layouts,
	 * and createPaintView before setPaintCallback and the shape and pen listeners that call
	 * paintView. initComposerButtons comes last because updateFullScreenLabel uses buttonLayout.
	 * resetPreferences calls this again to rebuild from default settings.
	 */
	private void initViews() {
		readScreenSize();
		bindLayoutViews();
		setupToolbar();
		initColorSwatches();
		createPaintView();
		initShapeControls();
		setPaintCallback();
		initShapeGroups();
		bindButtonClicks();
		initComposerButtons();
	}

	/**
	 * Closes open panels, redoes on the current view, then reads canUndo and canRedo again so that
	 * both toolbar icons match the new stack.
	 */
	private void redoStroke() {
		hidePanels();

		paintView.redo();
		refreshUndoRedoIcons();
	}

	/**
	 * Sends the panel buttons to onClick, which dispatches on view id.
	 */
	private void bindButtonClicks() {
		characterbutton.setOnClickListener(this);
		scrollcontrolbutton.setOnClickListener(this);
		basecirclebutton.setOnClickListener(this);
		serialSelectbutton.setOnClickListener(this);
		intelligencepenbutton.setOnClickListener(this);
		dragCharacterbutton.setOnClickListener(this);
	}

	/**
	 * Saving needs mounted external storage; without it only a notice dialog appears. With storage
	 * mounted, the save dialog returns the entered name, captureBitmap renders the canvas, and
	 * BitMapUtils writes it. A toast reports failure when the write returns false or throws.
	 */
	private void showSaveDialog() {
		hidePanels();
		String enviromentString = Environment.getExternalStorageState();
		if (!enviromentString.equals(Environment.MEDIA_MOUNTED)) {

			OkDialog message = new OkDialog(TuyaActivity.this, new OnClickOkListener() {

				@Override
				public void onClickOk() {
				}
			});
			message.show();
			message.setMessage("请插入存储卡");
		} else {
			// The dialog's callback runs on the UI thread after the user confirms a name, so the
			// canvas is captured at that moment, not when the dialog opens.
			SaveDialog saveDialog = new SaveDialog(TuyaActivity.this, new EditTextDialogListener() {

				@Override
				public void getDialogText(String s) {
					try {
						// captureBitmap returns null when rendering throws, for example for a view
						// with zero width or height. That null is passed to BitMapUtils unchanged.
						Bitmap bitmap = captureBitmap();
						if (!BitMapUtils.makeDirPathSaveImage(getApplicationContext(), s, bitmap)) {
							Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "图片保存失败" + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			});
			saveDialog.show();
		}
	}

	/**
	 * The seven image buttons that share focus-change styling and click routing in setupToolbar.
	 * The LinearLayout tool buttons (pen, tools, eraser, color row) are wired separately there.
	 */
	private List<ImageButton> getToolbarButtons() {
		List<ImageButton> toolbarButtons = new ArrayList<ImageButton>();
		toolbarButtons.add(buttonLoadPicture);
		toolbarButtons.add(buttonClear);
		toolbarButtons.add(buttonSave);
		toolbarButtons.add(buttonColorSelect);
		toolbarButtons.add(buttonBack);
		toolbarButtons.add(buttonForward);
		toolbarButtons.add(buttonToButtonLayout);
		return toolbarButtons;
	}

	/**
	 * Binds, styles and wires the toolbar. styleToolbar needs the bound fields and screenWidth, so
	 * readScreenSize must already have run.
	 */
	private void setupToolbar() {
		bindToolbarViews();
		styleToolbar();

		for (ImageButton imageButton : getToolbarButtons()) {
			ImageButtonTools.setButtonFocusChanged(imageButton);
			imageButton.setOnClickListener(this);
		}
		buttonToColorLayout.setOnClickListener(this);

		buttonPen.setOnClickListener(this);
		buttonTools.setOnClickListener(this);
		buttonEraser.setOnClickListener(this);
	}

	/**
	 * Opens a picker seeded with the current intelligence text color. A chosen color goes to the
	 * view and is also written into whichever text swatch is checked, so that swatch keeps the
	 * color and onPause saves it.
	 */
	private void showTextColorPicker() {
		ColorPickerDialog.OnColorChangedListener changedListener = new ColorPickerDialog.OnColorChangedListener() {

			@Override
			public void colorChanged(int color) {
				paintView.setIntelligenceTextColor(color);
				for (ColorView mcolorView : mTextColorViewList) {
					if (mcolorView.isChecked()) {
						mcolorView.setColor(color);
						Log.e("aaa", color + "");
					}
				}
			}
		};
		new ColorPickerDialog(this, changedListener, paintView.getIntelligenceTextColor()).show();
	}

	/**
	 * Connects canvas events back to the activity. onHasDraw marks undo as available and redo as
	 * unavailable. onTouchDown closes the panels and sets suppressProgress, so a later change of
	 * number size must first confirm clearing the drawing.
	 */
	private void setPaintCallback() {
		paintView.setCallBack(new PaintViewCallBack() {

			@Override
			public void onHasDraw() {

				setUndoEnabledIcon();
				setRedoDisabledIcon();
			}

			@Override
			public void onTouchDown() {
				hidePanels();
				suppressProgress = true;
			}
		});
	}

	/**
	 * Switches the bottom bar from the swatch row back to the tool buttons. The current-color chip
	 * is refreshed from the saved "tuya_pencolor", which defaults to
	 * PaintConstants.DEFAULT.PEN_COLOR.
	 */
	private void showButtonLayout() {

		SharedPreferences dayMode = LingLingApplication.getInstance().getSharedPrefs();
		int pencolor = dayMode.getInt("tuya_pencolor", PaintConstants.DEFAULT.PEN_COLOR);
		currentColorView.setBackgroundColor(pencolor);

		buttonLayout.setVisibility(View.VISIBLE);
		colorLayout.setVisibility(View.GONE);
	}

	/**
	 * Places the eight pen swatches in radioGroupColor as squares with side (screenWidth - 2 *
	 * (screenWidth / 9)) / 8. For a 1080-pixel width that is (1080 - 240) / 8 = 105 pixels.
	 * removeAllViews runs first so that a rebuild from resetPreferences does not stack a second
	 * set.
	 */
	private void initPenColorSwatches() {
		mColorViewList = new ArrayList<ColorView>();
		mColorViewList.add(colorView1);
		mColorViewList.add(colorView2);
		mColorViewList.add(colorView3);
		mColorViewList.add(colorView4);
		mColorViewList.add(colorView5);
		mColorViewList.add(colorView6);
		mColorViewList.add(colorView7);
		mColorViewList.add(colorView8);
		int size = (screenWidth - (screenWidth / 9) * 2) / 8;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.setMargins(0, 0, 0, 0);
		radioGroupColor.removeAllViews();
		for (ColorView colorView : mColorViewList) {
			radioGroupColor.addView(colorView, layoutParams);
		}

		// Checking a swatch leaves the size-select painter through restoreCurrentPainter, then
		// sets the pen color. A cleared check finds no view, and the null test skips it.
		radioGroupColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ColorView checkedColorView = (ColorView) group.findViewById(checkedId);
				if (checkedColorView != null) {
					restoreCurrentPainter();
					paintView.setPenColor(checkedColorView.getColor());
				}
			}
		});
	}

	/**
	 * Shows the swatch row in place of the tool buttons. buttonLayout becomes INVISIBLE rather
	 * than GONE, so it keeps its space while hidden.
	 */
	private void showColorLayout() {
		hidePanels();
		restoreCurrentPainter();

		buttonLayout.setVisibility(View.INVISIBLE);
		colorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the eight pen swatches from the saved keys color1 to color8, falling back to
	 * PaintConstants.COLOR1 to COLOR8. onPause writes these colors back, and resetPreferences
	 * restores the defaults.
	 */
	private void initColorSwatches() {
		SharedPreferences dayMode = LingLingApplication.getInstance().getSharedPrefs();
		colorView1 = new ColorView(this, dayMode.getInt("color1", PaintConstants.COLOR1));
		colorView2 = new ColorView(this, dayMode.getInt("color2", PaintConstants.COLOR2));
		colorView3 = new ColorView(this, dayMode.getInt("color3", PaintConstants.COLOR3));
		colorView4 = new ColorView(this, dayMode.getInt("color4", PaintConstants.COLOR4));
		colorView5 = new ColorView(this, dayMode.getInt("color5", PaintConstants.COLOR5));
		colorView6 = new ColorView(this, dayMode.getInt("color6", PaintConstants.COLOR6));
		colorView7 = new ColorView(this, dayMode.getInt("color7", PaintConstants.COLOR7));
		colorView8 = new ColorView(this, dayMode.getInt("color8", PaintConstants.COLOR8));
		initPenColorSwatches();
	}

	/**
	 * Shows the tools popup anchored to the bottom right of the main layout. Its buttons are bound
	 * in bindToolsPanel, and choosing a painter closes it through selectPainterType.
	 */
	private void showToolsPopup() {
		hidePanels();
		toolsView.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	/**
	 * Sets up the expandable composer menu. The show/hide button toggles the menu, and each child
	 * gets an AnimatedClickListener so that its action runs only after the fade animation ends.
	 * Afterwards the saved day/night and full-screen flags are read and both button labels
	 * refreshed.
	 */
	private void initComposerButtons() {
		composerButtonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
		showHideButton = findViewById(R.id.composer_buttons_show_hide_button);
		showHideIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);

		rotateInAnimation = AnimationUtils.loadAnimation(TuyaActivity.this,
				com.umeng.comm.ui.R.anim.rotate_story_add_button_in);
		rotateOutAnimation = AnimationUtils.loadAnimation(TuyaActivity.this,
				com.umeng.comm.ui.R.anim.rotate_story_add_button_out);

		showHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleComposerButtons();
			}
		});
		// Each child view is captured as final so the callback passes the same view to
		// onComposerButtonClick.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final View child = composerButtonsWrapper.getChildAt(i);
			child.setOnClickListener(new AnimatedClickListener(new AnimationEndCallback() {
				@Override
				public void onFinished() {
					onComposerButtonClick(child);
				}
			}));
		}

		// Delays the first appearance of the show/hide button by 500 ms.
		showHideButton.startAnimation(new DelayAnimation(500));

		// Day mode defaults to true and full screen to false when nothing is saved, so the initial
		// value true of the isFullScreenMode field is replaced here.
		isDayNightMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean(DAY_NIGHT_KEY, true);
		isFullScreenMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean(FULL_SCREEN_KEY, false);
		updateDayNightLabel(isDayNightMode);
		updateFullScreenLabel(isFullScreenMode);
	}

	/**
	 * Mirrors redoStroke: panels close, the view undoes, and both icons are refreshed from canUndo
	 * and canRedo.
	 */
	private void undoStroke() {
		hidePanels();

		paintView.undo();
		refreshUndoRedoIcons();
	}

	/**
	 * Fills the four spinners, binds each option control of the intelligence and serial panels,
	 * then restores the saved values. Listeners are attached before the restore pass, so restoring
	 * fires them, and each one applies its value to paintView again and saves it again. setupTitle
	 * calls this, and resetPreferences calls it again after clearing the label lists.
	 */
	private void initSpinners() {
		buttonIntelligenceSearch = (ToggleButton) findViewById(R.id.toggleButton_intelligance);
		buttonIntelligenceTips = (ToggleButton) findViewById(R.id.toggleButton_tips);
		nodefillmodeTogglebutton = (ToggleButton) findViewById(R.id.toggleButton_nodefillmode);
		spinnerSlitnumber = (Spinner) findViewById(R.id.spinner_slitnumber);
		spinnerShowcount = (Spinner) findViewById(R.id.spinner_showcount);
		spinnerNodetype = (Spinner) findViewById(R.id.spinner_nodetype);
		spinnerLinetype = (Spinner) findViewById(R.id.spinner_linetype);

		bottompanel = (LinearLayout) findViewById(R.id.bottompanel);
		for (int i = 0; i < SLIT_NUMBER_LABELS.length; i++) {
			arrlistSpinnerSlitnumber.add(SLIT_NUMBER_LABELS[i]);
		}
		// spinnerAdapter is reused as a temporary while building the four adapters; each spinner
		// keeps its own adapter instance.
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				arrlistSpinnerSlitnumber);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSlitnumber.setAdapter(spinnerAdapter);

		for (int i = 0; i < SHOW_COUNT_LABELS.length; i++) {
			arrlistSpinnerShowcount.add(SHOW_COUNT_LABELS[i]);
		}

		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrlistSpinnerShowcount);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerShowcount.setAdapter(spinnerAdapter);

		for (int i = 0; i < NODE_TYPE_LABELS.length; i++) {
			arrlistSpinnerNodetype.add(NODE_TYPE_LABELS[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrlistSpinnerNodetype);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerNodetype.setAdapter(spinnerAdapter);

		for (int i = 0; i < LINE_TYPE_LABELS.length; i++) {
			arrlistSpinnerLinetype.add(LINE_TYPE_LABELS[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrlistSpinnerLinetype);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLinetype.setAdapter(spinnerAdapter);

		// The search toggle enables the issue-offset spinner only while it is on, passes the flag
		// to the view and saves it under "tuyaintelligencelianxiang".
		buttonIntelligenceSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				spinnerSlitnumber.setEnabled(isChecked);
				paintView.setIntelliganceSearch(isChecked);
				SharedPreferences intelligenceLianxiang = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = intelligenceLianxiang.edit();
				editor.putBoolean("tuyaintelligencelianxiang", isChecked);
				editor.commit();
			}
		});

		buttonIntelligenceTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				paintView.setIntelligenceTips(isChecked);
				SharedPreferences intelligenceTips = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = intelligenceTips.edit();
				editor.putBoolean("tuyaintelligencetips", isChecked);
				editor.commit();
			}
		});
		// Besides saving fill mode and passing it to the view, this shows the number-color row
		// only while fill mode is on.
		nodefillmodeTogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				paintView.setIntelligenceFillMode(isChecked);
				SharedPreferences fillmode = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = fillmode.edit();
				editor.putBoolean("tuyaintelligencefillmode", isChecked);
				editor.commit();
				if (isChecked) {
					numbercolorLayout.setVisibility(View.VISIBLE);
				} else {
					numbercolorLayout.setVisibility(View.GONE);
				}
			}
		});
		// The position indexes NODE_TYPE_VALUES, whose values equal their positions 0 to 5. The
		// saved value is the position, which the restore pass feeds straight back to setSelection.
		spinnerNodetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int nodetypechoice = NODE_TYPE_VALUES[spinnerNodetype.getSelectedItemPosition()];
				paintView.setIntelligenceNodetype(nodetypechoice);
				SharedPreferences spinnernodetype = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = spinnernodetype.edit();
				editor.putInt("tuyaintelligencenodetypeindex", spinnerNodetype.getSelectedItemPosition());
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Same pattern for the line type: the mapped value goes to the view, and the position is
		// saved under "tuyaintelligencelinetypeindex".
		spinnerLinetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int linetypechoice = LINE_TYPE_VALUES[spinnerLinetype.getSelectedItemPosition()];
				paintView.setIntelligenceLinetype(linetypechoice);
				SharedPreferences spinnerlinetype = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor arrlistSpinnerLinetype = spinnerlinetype.edit();
				arrlistSpinnerLinetype.putInt("tuyaintelligencelinetypeindex", spinnerLinetype.getSelectedItemPosition());
				arrlistSpinnerLinetype.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Maps the position to SLIT_NUMBER_VALUES (0 to 4) for setmSlitnumber and saves the
		// position under "slitnumspinnerindex".
		spinnerSlitnumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int spinnerposition = SLIT_NUMBER_VALUES[spinnerSlitnumber.getSelectedItemPosition()];
				paintView.setmSlitnumber(spinnerposition);
				SharedPreferences spinnerposition1 = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = spinnerposition1.edit();
				editor.putInt("slitnumspinnerindex", spinnerSlitnumber.getSelectedItemPosition());
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// The saved index sets mTailNumberShowCountChoice before setSelection(currentIndex) runs
		// below. Restoring the selection therefore matches the current choice and opens no dialog.
		// With the default index 1 the choice is 30.
		int currentIndex = LingLingApplication.getInstance().getSharedPrefs().getInt("serialspinnerindex", 1);
		mTailNumberShowCountChoice = SHOW_COUNT_VALUES[currentIndex];
		spinnerShowcount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				int spinnershowcountposition = SHOW_COUNT_VALUES[spinnerShowcount.getSelectedItemPosition()];
				// Only a different count asks for confirmation. With 30 shown, picking position 3
				// gives 50, which differs, so the dialog opens. On OK the numbers reload for the
				// spinner's new position, and that position is saved.
				if (spinnershowcountposition != mTailNumberShowCountChoice) {
					OkCancleDialog message = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {

						@Override
						public void onClickOk() {
							try {
								reloadLotteryNumbers();
								SharedPreferences showcountindex = LingLingApplication.getInstance().getSharedPrefs();
								SharedPreferences.Editor editor = showcountindex.edit();
								editor.putInt("serialspinnerindex", spinnerShowcount.getSelectedItemPosition());
								editor.commit();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					message.show();
					message.setMessage("你还没有保存，确定需要切换" + DESHelper.decrypt("") + "背景么？");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Changes the size factor for drawn numbers and resizes the canvas to match.
		numbersizeseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// If the canvas was touched since the last reset, starting a drag asks whether to
				// discard the drawing. On OK the view is cleared and suppressProgress drops, which
				// lets later progress changes through.
				if (suppressProgress == true) {
					OkCancleDialog message = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {

						@Override
						public void onClickOk() {
							paintView.clearAll();
							paintView.resetState();
							suppressProgress = false;
						}
					});
					message.show();
					message.setMessage("你还没有保存，确定调整号码大小吗？");
					return;
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// While the dialog is pending, or after a cancel, progress changes are ignored and
				// the view keeps its size.
				if (suppressProgress == true) {
					return;
				}
				// Maps progress 0..100 linearly to a factor of 0.5..1.0; progress 60 gives 0.5 +
				// 0.5 * 60 / 100 = 0.8. The factor is saved before the list check, so the restore
				// at start-up saves it even before any numbers load.
				float mSizeFactor = 0.5f + 0.5f * progress / 100f;
				SharedPreferences size_factor = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = size_factor.edit();
				editor.putFloat("tailnumber_size_factor", mSizeFactor);
				editor.commit();
				if (list == null) {
					return;
				}
				// The canvas width is the saved zoom percentage of screenWidth. The height is
				// width / total width factor * row height factor * (list.size() + 4), so 30 issues
				// give 34 row heights. The resize code elsewhere in this class uses the same
				// formula.
				int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
				int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
				int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
						.getHeihtFactorForLottery() * (list.size() + 4));
				paintView.setFactorFromWidth(DEFAULT_TAIL_FACTOR, mSizeFactor);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth, BitmapHeight);
				paintView.setLayoutParams(layoutParams);
				paintView.invalidate();
			}
		});

		// Scales the canvas width between 50% and 115% of the screen width.
		zoomseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (list == null) {
					return;
				}
				// Maps progress 0..100 to a width percentage of 50..115 with integer arithmetic;
				// progress 76 gives 50 + 4940 / 100 = 99. The percentage is saved under the zoom
				// key that the other width calculations read.
				int drawbgProgress = 50 + progress * 65 / 100;
				int BitmapWidth = (int) (screenWidth * (drawbgProgress * 1.0f / 100.0f));
				int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
						.getHeihtFactorForLottery() * (list.size() + 4));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth, BitmapHeight);
				paintView.setLayoutParams(layoutParams);
				paintView.invalidate();
				SharedPreferences drawbgshowcount = LingLingApplication.getInstance().getSharedPrefs();
				SharedPreferences.Editor editor = drawbgshowcount.edit();
				editor.putInt("", drawbgProgress);
				editor.commit();
			}
		});

		// Restore pass: each setChecked or setSelection below fires the listener bound above with
		// the saved value, which both applies it to paintView and saves it again.
		boolean checkedintelligencelianxiang = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuyaintelligencelianxiang", false);
		buttonIntelligenceSearch.setChecked(checkedintelligencelianxiang);
		spinnerSlitnumber.setEnabled(checkedintelligencelianxiang);
		paintView.setIntelliganceSearch(checkedintelligencelianxiang);
		boolean checkedIntelligenceTips = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuyaintelligencetips", false);
		buttonIntelligenceTips.setChecked(checkedIntelligenceTips);
		paintView.setIntelligenceTips(checkedIntelligenceTips);
		boolean checkedFillmode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuyaintelligencefillmode", false);
		// Setting the opposite state and then calling performClick toggles back to the saved
		// state. The listener therefore runs with the saved value even if the toggle already held
		// it. For a saved false it fires with true and then with false, leaving the number-color
		// row GONE.
		nodefillmodeTogglebutton.setChecked(!checkedFillmode);
		nodefillmodeTogglebutton.performClick();
		int slitnumbervalue = LingLingApplication.getInstance().getSharedPrefs().getInt("slitnumspinnerindex", 0);
		spinnerSlitnumber.setSelection(slitnumbervalue);
		int nodetypevalue = LingLingApplication.getInstance().getSharedPrefs().getInt("tuyaintelligencenodetypeindex", 0);
		spinnerNodetype.setSelection(nodetypevalue);
		int linetypevalue = LingLingApplication.getInstance().getSharedPrefs().getInt("tuyaintelligencelinetypeindex", 0);
		spinnerLinetype.setSelection(linetypevalue);
		// Restores the show-count spinner to the same index already used for
		// mTailNumberShowCountChoice.
		spinnerShowcount.setSelection(currentIndex);
		int zoomseekvalue = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
		// Inverts the zoom mapping; the default of 100 gives (100 - 50) * 100 / 65 = 76 after
		// integer division.
		int zoomseek = (zoomseekvalue - 50) * 100 / 65;
		zoomseekBar.setProgress(zoomseek);
		float numbersizevalue = LingLingApplication.getInstance().getSharedPrefs().getFloat("tailnumber_size_factor", DEFAULT_TAIL_FACTOR);
		// Inverts the number-size mapping; the default 0.8 gives progress 60.
		int numbersizeseek = (int) ((numbersizevalue - 0.5f) * 100f / 0.5f);
		numbersizeseekBar.setProgress(numbersizeseek);

		// These read the lottery type and saved modes to show, hide or enable rows bound earlier.
		// initPointModeRadio also enables or disables buttonIntelligenceTips, which is bound at
		// the top of this method.
		initModeRadio();
		initMagicModeRadio();
		initPointModeRadio();
		findViewById(R.id.hide_serialcontrolpanel).setOnClickListener(this);
		findViewById(R.id.hide_intelligencepanel).setOnClickListener(this);
		initTextColorSwatches();
	}

	/**
	 * Flips character dragging. The button label names the action the next tap will take, and
	 * isDragCharacter records whether dragging is on. hidePanels sets the flag to true just before
	 * calling this, so that call always ends with dragging off.
	 */
	private void toggleDragCharacter() {
		if (isDragCharacter) {
			dragCharacterbutton.setText("拖动文字");
			paintView.setDragCharacter(false);
		} else {
			dragCharacterbutton.setText("停止拖动");
			paintView.setDragCharacter(true);
		}
		isDragCharacter = !isDragCharacter;
	}

	/**
	 * Replaces the canvas with a fresh view for the current lottery type holding drawList. It runs
	 * through runOnUiThread because callers include worker threads.
	 */
	private void applyLotteryNumbers(final List<Lotterynumbers> drawList, final int showCount) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Prepares a Looper only when the running thread has none, so a second call on
					// the same thread does not throw.
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					// Clearing the old view first resets its drawing and undo state before its
					// settings are copied. The undo and redo icons and the pen-swatch selection
					// are reset to match.
					list = drawList;
					paintView.clearAll();
					paintView.resetState();
					refreshUndoRedoIcons();
					clearColorSelection();
					PaintView newPaintView;
					// Lottery type codes 2, 4, 5, 6, 7 and 8 each pick their own view class; any
					// other code, including 1, gets PaintQxcView. createPaintView uses the same
					// table.
					switch (LotteryConfig.getLotteryType()) {
					case 2:
						newPaintView = new PaintPlwView(TuyaActivity.this);
						break;
					case 4:
						newPaintView = new PaintDltView(TuyaActivity.this);
						break;
					case 5:
						newPaintView = new Paint3DView(TuyaActivity.this);
						break;
					case 6:
						newPaintView = new PaintQlcView(TuyaActivity.this);
						break;
					case 7:
						newPaintView = new PaintSsqView(TuyaActivity.this);
						break;
					case 8:
						newPaintView = new PaintLhcView(TuyaActivity.this);
						break;
					default:
						newPaintView = new PaintQxcView(TuyaActivity.this);
						break;
					}
					newPaintView.setNormaltheme(isDayNightMode());
					newPaintView.setDrawCharacterPainterListener(drawCharacterPainter);
					// Copies settings from the old view into the new one. This must stay before
					// paintView is reassigned, or the new view would copy from itself.
					newPaintView.setInfosFromDrawIntellenceView(paintView);
					suppressProgress = false;
					paintView = newPaintView;
					paintView.setList(list);
					Log.e("TuyaActivity", list.size() + "");
					paintViewLayout.removeAllViewsInLayout();
					// Sizes the new view with the shared zoom formula before it is added, so the
					// scroll container measures the full chart.
					int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
					int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
					int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
							.getHeihtFactorForLottery() * (list.size() + 4));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth, BitmapHeight);
					paintViewLayout.removeAllViews();
					paintViewLayout.addView(paintView, layoutParams);
					scrollToBottom(1);
					// Recording the count here keeps the show-count spinner from asking again when
					// the same value is chosen.
					mTailNumberShowCountChoice = showCount;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Switches to painter type 6 whether the panel opens or closes. Opening hides the other panels
	 * first.
	 */
	private void toggleIntelligencePanel() {
		paintView.setCurrentPainterType(6);
		if (intelligencecontrolPanel.getVisibility() == View.VISIBLE) {
			intelligencecontrolPanel.setVisibility(View.INVISIBLE);
		} else {
			hidePanels();
			intelligencecontrolPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Eraser sizes by radio button: 5, 10, 15, 20 and 30. The first button is checked before the
	 * listener is attached, so that first check does not call setEraserSize.
	 */
	private void initEraserRadio() {
		radioGroupEraser = (RadioGroup) findViewById(R.id.eraseRaidoGroup);
		RadioButtonEraser01 = (RadioButton) findViewById(R.id.RadioButtonEraser01);
		RadioButtonEraser01.setChecked(true);
		radioGroupEraser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.RadioButtonEraser01) {
					paintView.setEraserSize(5);
				} else if (checkedId == R.id.RadioButtonEraser02) {
					paintView.setEraserSize(10);
				} else if (checkedId == R.id.RadioButtonEraser03) {
					paintView.setEraserSize(15);
				} else if (checkedId == R.id.RadioButtonEraser04) {
					paintView.setEraserSize(20);
				} else if (checkedId == R.id.RadioButtonEraser05) {
					paintView.setEraserSize(30);
				}
			}

		});
	}

	/**
	 * Changes the lottery type. The current view's undo stack is written out before the type
	 * changes. Numbers then reload for the new type, the mode panels are rebuilt for it, and the
	 * given label is shown.
	 */
	void switchSerialMode(TextView serialSelectView, int newMode, String label) {
		if (paintView != null) {
			paintView.writeUndoStackToFile();
		}
		LotteryConfig.setLotteryType(newMode);
		reloadLotteryNumbers();
		refreshPanels();
		serialSelectView.setText(label);
	}

	/**
	 * Adds five text-color swatches from the saved keys intelltextcolor1 to intelltextcolor5. They
	 * default to white and to COLOR3 through COLOR6 and are sized like the pen swatches. This
	 * method does not empty the group itself; resetPreferences removes the old swatches before
	 * rebuilding.
	 */
	private void initTextColorSwatches() {
		textColorSelect = (ImageButton) findViewById(R.id.imageButtonTextColorSelect);
		textColorSelect.setOnClickListener(this);
		textColorRadioGroup = (RadioGroup) findViewById(R.id.radioGroupTextColor);
		SharedPreferences dayMode = LingLingApplication.getInstance().getSharedPrefs();
		textColorView1 = new ColorView(this, dayMode.getInt("intelltextcolor1", PaintConstants.COLORWHITE));
		textColorView2 = new ColorView(this, dayMode.getInt("intelltextcolor2", PaintConstants.COLOR3));
		textColorView3 = new ColorView(this, dayMode.getInt("intelltextcolor3", PaintConstants.COLOR4));
		textColorView4 = new ColorView(this, dayMode.getInt("intelltextcolor4", PaintConstants.COLOR5));
		textColorView5 = new ColorView(this, dayMode.getInt("intelltextcolor5", PaintConstants.COLOR6));
		mTextColorViewList = new ArrayList<ColorView>();
		mTextColorViewList.add(textColorView1);
		mTextColorViewList.add(textColorView2);
		mTextColorViewList.add(textColorView3);
		mTextColorViewList.add(textColorView4);
		mTextColorViewList.add(textColorView5);
		int size = (screenWidth - (screenWidth / 9) * 2) / 8;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.setMargins(0, 0, 0, 0);
		for (ColorView colorView : mTextColorViewList) {
			textColorRadioGroup.addView(colorView, layoutParams);
		}

		textColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// As with the pen swatches, a cleared check finds no view and is skipped; a real
				// selection leaves painter 2 and sets the text color.
				ColorView checkedColorView = (ColorView) group.findViewById(checkedId);
				if (checkedColorView != null) {
					restoreCurrentPainter();
					paintView.setIntelligenceTextColor(checkedColorView.getColor());
				}
			}
		});
	}

	/**
	 * Toggles the serial panel; opening it closes the other panels first.
	 */
	private void toggleSerialPanel() {
		if (serialcontrolPanel.getVisibility() == View.VISIBLE) {
			serialcontrolPanel.setVisibility(View.INVISIBLE);
		} else {
			hidePanels();
			serialcontrolPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds the layouts, panels, buttons and seek bars used across the class. Must run before any
	 * method that reads these fields, hidePanels included.
	 */
	private void bindLayoutViews() {
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		colorLayout = (LinearLayout) findViewById(R.id.LinearLayoutColor);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		radioGroupColor = (RadioGroup) findViewById(R.id.radioGroupColor);
		paintViewLayout = (LinearLayout) findViewById(R.id.paintViewLayout);
		sizeSelectLayout = (LinearLayout) findViewById(R.id.sizeSelectLayout);
		sizeSelectLayoutPen = (LinearLayout) findViewById(R.id.sizeSelectLayoutPen);
		sizeSelectLayout.setBackgroundResource(R.drawable.popbackground4);
		sizeSelectLayoutPen.setBackgroundResource(R.drawable.popbackground4);
		shapSelectLayout1 = (LinearLayout) findViewById(R.id.shapSelectLayout1);
		shapSelectLayout2 = (LinearLayout) findViewById(R.id.shapSelectLayout2);
		scrollView = (TuguiScrollview) findViewById(R.id.scrollView);
		scrollcontrolbutton = (Button) findViewById(R.id.scrollcontrolbutton);
		characterbutton = (Button) findViewById(R.id.characterbutton);
		dragCharacterbutton = (Button) findViewById(R.id.dragCharacterbutton);
		basecirclebutton = (Button) findViewById(R.id.basecirclebutton);
		serialSelectbutton = (Button) findViewById(R.id.serialSelectbutton);
		intelligencepenbutton = (Button) findViewById(R.id.intelligencepenbutton);
		zoomseekBar = (SeekBar) findViewById(R.id.zoomseekBar);
		numbersizeseekBar = (SeekBar) findViewById(R.id.numbersizeseekBar);
		serialcontrolPanel = (RelativeLayout) findViewById(R.id.serialcontrolpanel);
		intelligencecontrolPanel = (RelativeLayout) findViewById(R.id.intelligencecontrolpanel);
		numbercolorLayout = (LinearLayout) findViewById(R.id.tuya_main_numbercolor_layout);
	}

	/**
	 * Runs the chosen composer action once its animation has finished, then collapses the menu.
	 * The day/night action recreates the activity, so that collapse runs on the instance being
	 * replaced.
	 */
	private void onComposerButtonClick(View v) {
		int id = v.getId();
		if (id == R.id.composer_button_text) {
			toggleSizeSelectPanel();
			updateToolbarBackgrounds();
		} else if (id == R.id.composer_button_pen) {
			showToolsPopup();
		} else if (id == R.id.composer_button_clickeme) {
			toggleSerialPanel();
		} else if (id == R.id.composer_button_basecircle) {
			toggleBaseCircle();
		} else if (id == R.id.composer_button_mode) {
			toggleDayNightMode();
		} else if (id == R.id.composer_button_screen) {
			toggleFullScreen();
		}
		toggleComposerButtons();
	}

	/**
	 * Sets the title for the lottery type and leaves it untouched for codes without a case. Then
	 * it runs initSpinners, adds a 30 by 30 drop-down arrow to the right of the title, and opens
	 * StyleMenuClickListener when the title is tapped.
	 */
	private void setupTitle() {
		TextView topbarTitleView = (TextView) findViewById(R.id.topbar_title);
		switch (LotteryConfig.getLotteryType()) {
		case 1:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		case 2:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		case 4:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		case 5:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		case 6:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		case 7:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		case 8:
			topbarTitleView.setText(DESHelper.decrypt(""));
			break;
		default:
			break;
		}

		// initSpinners runs here, after initViews has created paintView and bound the seek bars
		// and panels that its listeners use.
		initSpinners();
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.narrow_select_black_xlbg);
		drawable.setBounds(0, 0, 30, 30);
		topbarTitleView.setCompoundDrawables(null, null, drawable, null);
		topbarTitleView.setOnClickListener(new StyleMenuClickListener(this, topbarTitleView));
	}

	/**
	 * Magic mode exists only for lottery types 1 and 2. For those it relabels the full-position
	 * button and restores the choice saved under "tuya_magicmode". The number-size row appears
	 * only in single-show mode with magic mode on. Other types hide both rows and disable the tips
	 * toggle.
	 */
	private void initMagicModeRadio() {
		magicModeRadioGroup = (RadioGroup) findViewById(R.id.magicModeRadioGroup);
		if (LotteryConfig.getLotteryType() == 2) {
			RadioButton radioSevenGroup = ((RadioButton) findViewById(R.id.radioSeven));
			radioSevenGroup.setText("全五位");
		} else if (LotteryConfig.getLotteryType() == 1) {
			RadioButton radioSevenGroup = ((RadioButton) findViewById(R.id.radioSeven));
			radioSevenGroup.setText("全七位");
		}
		int lotteryType = LotteryConfig.getLotteryType();
		if (lotteryType == 1 || lotteryType == 2) {
			findViewById(R.id.toggleButton_tips).setEnabled(true);

			boolean mmMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_magicmode", false);

			if (mmMode) {
				((RadioButton) findViewById(R.id.radioFour)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.radioSeven)).setChecked(true);
			}
			if (LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true)) {
				findViewById(R.id.linearLayoutmode).setVisibility(View.VISIBLE);
				if (mmMode) {
					findViewById(R.id.numbersizeLinearLayout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);
				findViewById(R.id.linearLayoutmode).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.linearLayoutmode).setVisibility(View.GONE);
			findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.toggleButton_tips).setEnabled(false);
		}

		// On the first build the saved choice is checked above before this listener is attached,
		// so restoring it opens no dialog.
		magicModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Either choice asks whether to discard the drawing. On OK the mode is saved, the
				// view is cleared and reset to painter 6, and the view is resized with the zoom
				// formula.
				if (group.getCheckedRadioButtonId() == R.id.radioFour) {
					OkCancleDialog message = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {

						@Override
						public void onClickOk() {
							SharedPreferences mmMode1 = LingLingApplication.getInstance().getSharedPrefs();
							SharedPreferences.Editor editor = mmMode1.edit();
							editor.putBoolean("tuya_magicmode", true);
							editor.commit();

							int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
							int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
							int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
									.getHeihtFactorForLottery() * (list.size() + 4));
							paintView.setmMagicFourMode(true);
							paintView.clearAll();
							paintView.resetState();
							paintView.setCurrentPainterType(6);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth,
									BitmapHeight);
							paintView.setLayoutParams(layoutParams);
							paintView.invalidate();
							suppressProgress = false;
							// Four-position mode shows the table-mode row, plus the number-size
							// row only in single-show mode.
							findViewById(R.id.numberTablemode).setVisibility(View.VISIBLE);
							View linearLayoutmode = findViewById(R.id.numbersizeLinearLayout);
							if (LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true)) {
								linearLayoutmode.setVisibility(View.VISIBLE);
							} else {
								linearLayoutmode.setVisibility(View.GONE);
							}
						}
					});
					message.show();
					message.setMessage("你还没有保存，确定切换到前四位模式？");

				} else {
					OkCancleDialog message = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {

						@Override
						public void onClickOk() {

							SharedPreferences mmMode1 = LingLingApplication.getInstance().getSharedPrefs();
							SharedPreferences.Editor editor = mmMode1.edit();
							editor.putBoolean("tuya_magicmode", false);
							editor.commit();

							int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
							int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
							int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
									.getHeihtFactorForLottery() * (list.size() + 4));
							paintView.setmMagicFourMode(false);
							paintView.clearAll();
							paintView.resetState();
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth,
									BitmapHeight);
							paintView.setLayoutParams(layoutParams);
							paintView.setCurrentPainterType(6);
							paintView.invalidate();
							suppressProgress = false;
							findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);

						}
					});
					message.show();
					message.setMessage("你还没有保存，确定切换到全七位模式？");
				}

			}
		});
	}

	/**
	 * Loads numbers on a new thread when a service exists. The range cached for the saved
	 * show-count index is used when it is not empty. Otherwise numbers are fetched from the
	 * service, and a single result triggers a notification and an analytics event. Option 1
	 * rebuilds the view through applyLotteryNumbers; any other value only hands the list to the
	 * current view. The thread then runs relayoutPaintView and scrollToBottom.
	 */
	private void requestSetupNumbersThread(final int option, final int showCount) {
		if (service != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						int index = LingLingApplication.getInstance().getSharedPrefs().getInt("serialspinnerindex", 1);
						list = service.fetchNumbersInRange(LotteryConfig.getLotteryType(), SHOW_COUNT_VALUES[index]);
						if (list != null && list.size() > 0) {
							paintView.setList(list);
							Log.e("TuyaActivity", list.size() + "");
						} else {
							List<Lotterynumbers> numbers = service.fetchNumbers(LotteryConfig.getLotteryType(),
									new HandlerCallback(uiHandler));
							if (numbers != null && numbers.size() == 1) {
								LotteryNumberNotifier.notifyNumbers(numbers.get(0));
								MobclickAgent.onEvent(LingLingApplication.getInstance(), "notifynumbers",
										"notify_gaolat_numberactivity");
							}
							if (numbers != null && numbers.size() > 0) {
								// Keeps the first entries up to the count; 45 fetched with a count
								// of 30 keeps indices 0 to 29.
								if (numbers.size() > SHOW_COUNT_VALUES[index]) {
									list = numbers.subList(0, SHOW_COUNT_VALUES[index]);
								} else {
									list = numbers;
								}
								if (option == 1) {
									applyLotteryNumbers(list, SHOW_COUNT_VALUES[index]);
								} else {
									paintView.setList(list);
									Log.e("TuyaActivity", list.size() + "");
								}
							}
						}
						// relayoutPaintView adds the view only when needsLayoutUpdate is armed.
						// After a load with option 1, applyLotteryNumbers has already placed the
						// new view.
						relayoutPaintView();
						scrollToBottom(2);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						if (e.getMessage() != null)
							Log.e("TuyaActivity", e.getMessage());
					}
				}
			}).start();
		}
	}

	/**
	 * Binds the exit, about and help buttons of the menu popup and sends them to onClick.
	 */
	private void bindTopActionButtons(View root) {
		exitButton = (ImageButton) root.findViewById(R.id.exitButton);
		exitButton.setImageDrawable(getResources().getDrawable(R.drawable.quit));
		exitButton.setOnClickListener(this);

		aboutButton = (ImageButton) root.findViewById(R.id.aboutButton);
		aboutButton.setImageDrawable(getResources().getDrawable(R.drawable.about));
		aboutButton.setOnClickListener(this);

		helpButton = (ImageButton) root.findViewById(R.id.helpButton);
		helpButton.setImageDrawable(getResources().getDrawable(R.drawable.readme));
		helpButton.setOnClickListener(this);
	}

	/**
	 * Checks size 5 again for both pen and eraser. When a check actually changes, the group
	 * listeners set the sizes back to 5.
	 */
	private void resetPenRadiosState() {
		RadioButtonPen01.setChecked(true);
		RadioButtonEraser01.setChecked(true);
	}

	private void inflateTopButtons() {
		View root = createTranslucentPopupView();
		bindTopActionButtons(root);
	}

	/**
	 * Writes default values for the panel, pen, shape, color and mode settings, then rebuilds the
	 * screen. The spinner label lists are cleared because initSpinners appends to them, and both
	 * swatch groups are emptied. initViews and initSpinners then run again, and the numbers
	 * reload.
	 */
	private void resetPreferences() {
		SharedPreferences sptuya = LingLingApplication.getInstance().getSharedPrefs();
		SharedPreferences.Editor editor = sptuya.edit();
		editor.putInt("serialspinnerindex", 1);
		editor.putBoolean("tuyabasecircle", false);
		editor.putBoolean("tuya_singleshowmode", true);
		editor.putInt("", 100);
		editor.putFloat("tailnumber_size_factor", DEFAULT_TAIL_FACTOR);
		editor.putBoolean("tuya_magicmode", false);
		editor.putInt("slitnumspinnerindex", 0);
		editor.putInt("tuyaintelligencelinetypeindex", 0);
		editor.putInt("tuyaintelligencenodetypeindex", 0);
		editor.putBoolean("tuyaintelligencetips", false);
		editor.putBoolean("tuyaintelligencefillmode", false);
		editor.putBoolean("tuyaintelligencelianxiang", false);
		editor.putInt("tuyatextsize", 30);
		editor.putBoolean("tuyabasecircle", false);
		editor.putInt("tuyapaintstyle", 6);
		editor.putInt("tuya_plainpen_type", 0);
		editor.putInt("tuya_pencolor", PaintConstants.DEFAULT.PEN_COLOR);
		editor.putInt("tuya_intelligencetextcolor", PaintConstants.COLORWHITE);
		editor.putInt("color1", PaintConstants.COLOR1);
		editor.putInt("color2", PaintConstants.COLOR2);
		editor.putInt("color3", PaintConstants.COLOR3);
		editor.putInt("color4", PaintConstants.COLOR4);
		editor.putInt("color5", PaintConstants.COLOR5);
		editor.putInt("color6", PaintConstants.COLOR6);
		editor.putInt("color7", PaintConstants.COLOR7);
		editor.putInt("color8", PaintConstants.COLOR8);
		editor.putInt("intelltextcolor1", PaintConstants.COLORWHITE);
		editor.putInt("intelltextcolor2", PaintConstants.COLOR3);
		editor.putInt("intelltextcolor3", PaintConstants.COLOR4);
		editor.putInt("intelltextcolor4", PaintConstants.COLOR5);
		editor.putInt("intelltextcolor5", PaintConstants.COLOR6);
		editor.commit();
		arrlistSpinnerShowcount.clear();
		arrlistSpinnerSlitnumber.clear();
		arrlistSpinnerNodetype.clear();
		arrlistSpinnerLinetype.clear();
		hidePanels();
		showButtonLayout();
		textColorRadioGroup.removeAllViews();
		radioGroupColor.removeAllViews();
		initViews();
		initSpinners();
		reloadLotteryNumbers();
	}

	/**
	 * Single or double show mode applies to lottery types 1, 2 and 5. For these the table-mode row
	 * is shown, and the saved "tuya_singleshowmode" (default true) picks which radio is checked
	 * and relabeled and whether the number-size and magic-mode rows show. Other types hide all
	 * three rows.
	 */
	private void initModeRadio() {
		modeRadioGroup = (RadioGroup) findViewById(R.id.modeRadioGroup);
		boolean mmMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true);
		int lotteryType = LotteryConfig.getLotteryType();
		if (lotteryType == 1 || lotteryType == 2 || lotteryType == 5) {
			findViewById(R.id.numbersizeLinearLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.numberTablemode).setVisibility(View.VISIBLE);

			if (mmMode) {
				RadioButton radioSingleGroup = ((RadioButton) findViewById(R.id.radioSingle));
				radioSingleGroup.setText("单" + DESHelper.decrypt(""));
				radioSingleGroup.setChecked(true);
				findViewById(R.id.numbersizeLinearLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.linearLayoutmode).setVisibility(View.VISIBLE);
			} else {
				RadioButton radioDoubleGroup = ((RadioButton) findViewById(R.id.radioDouble));
				radioDoubleGroup.setText("双" + DESHelper.decrypt(""));
				radioDoubleGroup.setChecked(true);
				findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);
				findViewById(R.id.linearLayoutmode).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.numberTablemode).setVisibility(View.GONE);
			findViewById(R.id.linearLayoutmode).setVisibility(View.GONE);
		}

		modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each choice asks whether to discard the drawing. On OK the mode is saved, the
				// view is cleared and resized. Single mode shows the magic-mode row, and shows the
				// number-size row only when magic mode is saved as on; double mode hides both.
				int groupCheckedId = group.getCheckedRadioButtonId();

				if (groupCheckedId == R.id.radioSingle) {
					OkCancleDialog message = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {

						@Override
						public void onClickOk() {
							SharedPreferences mmMode1 = LingLingApplication.getInstance().getSharedPrefs();
							SharedPreferences.Editor editor = mmMode1.edit();
							editor.putBoolean("tuya_singleshowmode", true);
							editor.commit();

							int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
							int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
							int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
									.getHeihtFactorForLottery() * (list.size() + 4));
							paintView.setShowSingleMode(true);
							paintView.clearAll();
							paintView.resetState();
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth,
									BitmapHeight);
							paintView.setLayoutParams(layoutParams);
							paintView.invalidate();
							suppressProgress = false;
							boolean mmModesec = LingLingApplication.getInstance().getSharedPrefs().getBoolean(
									"tuya_magicmode", false);
							View linearLayoutmode = findViewById(R.id.numbersizeLinearLayout);
							if (mmModesec) {
								linearLayoutmode.setVisibility(View.VISIBLE);
							} else {
								linearLayoutmode.setVisibility(View.GONE);
							}
							findViewById(R.id.linearLayoutmode).setVisibility(View.VISIBLE);

						}
					});
					message.show();
					message.setMessage("你还没有保存，确定切换到单" + DESHelper.decrypt("") + "模式？");

				} else if (groupCheckedId == R.id.radioDouble) {
					OkCancleDialog message = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {

						@Override
						public void onClickOk() {
							SharedPreferences mmMode1 = LingLingApplication.getInstance().getSharedPrefs();
							SharedPreferences.Editor editor = mmMode1.edit();
							editor.putBoolean("tuya_singleshowmode", false);
							editor.commit();

							int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
							int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
							int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
									.getHeihtFactorForLottery() * (list.size() + 4));
							paintView.setShowSingleMode(false);
							paintView.clearAll();
							paintView.resetState();
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth,
									BitmapHeight);
							paintView.setLayoutParams(layoutParams);
							paintView.invalidate();
							suppressProgress = false;
							findViewById(R.id.numbersizeLinearLayout).setVisibility(View.GONE);
							findViewById(R.id.linearLayoutmode).setVisibility(View.GONE);
						}
					});
					message.show();
					message.setMessage("你还没有保存，确定切换到双" + DESHelper.decrypt("") + "模式？");
				}

			}
		});
	}

	/**
	 * Creates the first view for the lottery type without adding it to the layout.
	 * relayoutPaintView or applyLotteryNumbers adds it once numbers are available. The type table
	 * is the same as in applyLotteryNumbers.
	 */
	private void createPaintView() {
		suppressProgress = false;
		paintView = null;
		switch (LotteryConfig.getLotteryType()) {
		case 2:
			paintView = new PaintPlwView(this);
			break;
		case 4:
			paintView = new PaintDltView(this);
			break;
		case 5:
			paintView = new Paint3DView(this);
			break;
		case 6:
			paintView = new PaintQlcView(this);
			break;
		case 7:
			paintView = new PaintSsqView(this);
			break;
		case 8:
			paintView = new PaintLhcView(this);
			break;
		default:
			paintView = new PaintQxcView(this);
			break;
		}
		paintView.setNormaltheme(isDayNightMode());
		paintView.setDrawCharacterPainterListener(drawCharacterPainter);
	}

	/**
	 * Collapses the shape, size, serial and intelligence panels. Unless the character painter is
	 * active, it also forces character dragging off and hides the drag button.
	 */
	private void hidePanels() {
		shapSelectLayout1.setVisibility(View.GONE);
		shapSelectLayout2.setVisibility(View.GONE);
		sizeSelectLayoutPen.setVisibility(View.GONE);
		sizeSelectLayout.setVisibility(View.GONE);
		serialcontrolPanel.setVisibility(View.GONE);
		intelligencecontrolPanel.setVisibility(View.GONE);
		// 5 is the character-drawing painter
		if (paintView.getCurrentPainter() != 5) {
			// Setting the flag to true makes the following toggle take its branch that turns
			// dragging off, relabels the button and leaves the flag false.
			isDragCharacter = true;
			toggleDragCharacter();
			dragCharacterbutton.setVisibility(View.GONE);
		}
	}

	/**
	 * Pen sizes by radio button: 5, 10, 15, 20 and 30. As with the eraser group, the initial check
	 * happens before the listener exists.
	 */
	private void initPenSizeRadio() {
		radioGroupPen = (RadioGroup) findViewById(R.id.penRaidoGroup);
		RadioButtonPen01 = (RadioButton) findViewById(R.id.RadioButtonPen01);
		RadioButtonPen01.setChecked(true);

		radioGroupPen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.RadioButtonPen01) {
					paintView.setPenSize(5);
				} else if (checkedId == R.id.RadioButtonPen02) {
					paintView.setPenSize(10);
				} else if (checkedId == R.id.RadioButtonPen03) {
					paintView.setPenSize(15);
				} else if (checkedId == R.id.RadioButtonPen04) {
					paintView.setPenSize(20);
				} else if (checkedId == R.id.RadioButtonPen05) {
					paintView.setPenSize(30);
				}
			}
		});
	}

	/**
	 * Sets the idle icons, with undo and redo starting as unavailable. Each tool button becomes a
	 * square of screenWidth / 9, for example 120 pixels on a 1080-pixel width, and the color chip
	 * a square of screenWidth / 18 (60 pixels).
	 */
	private void styleToolbar() {
		buttonClear.setBackgroundResource(R.drawable.newfile);
		buttonLoadPicture.setBackgroundResource(R.drawable.loadpicture);
		buttonSave.setBackgroundResource(R.drawable.save);
		buttonColorSelect.setBackgroundResource(R.drawable.colorselect);
		buttonForward.setBackgroundResource(R.drawable.cantredo);
		buttonBack.setBackgroundResource(R.drawable.cantundo);
		buttonToButtonLayout.setBackgroundResource(R.drawable.changetobuttonlayout);
		buttonPen_view.setBackgroundResource(R.drawable.shenbi);
		buttonTools_view.setBackgroundResource(R.drawable.wenzi);
		updateToolbarBackgrounds();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 9, screenWidth / 9);
		buttonClear.setLayoutParams(layoutParams);
		buttonEraser.setLayoutParams(layoutParams);
		buttonLoadPicture.setLayoutParams(layoutParams);
		buttonSave.setLayoutParams(layoutParams);
		buttonPen.setLayoutParams(layoutParams);
		buttonForward.setLayoutParams(layoutParams);
		buttonBack.setLayoutParams(layoutParams);
		buttonTools.setLayoutParams(layoutParams);
		buttonToColorLayout.setLayoutParams(layoutParams);
		buttonToButtonLayout.setLayoutParams(layoutParams);
		buttonColorSelect.setLayoutParams(layoutParams);

		SharedPreferences dayMode = LingLingApplication.getInstance().getSharedPrefs();
		int pencolor = dayMode.getInt("tuya_pencolor", PaintConstants.DEFAULT.PEN_COLOR);
		currentColorView.setBackgroundColor(pencolor);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(screenWidth / 18, screenWidth / 18);
		currentColorView.setLayoutParams(layoutParams2);
	}

	/**
	 * All-point mode enables the tips toggle and turns two-point drawing off; two-point mode
	 * disables the tips toggle. The saved "tuya_pointmode" (default two-point) is checked before
	 * the listener is attached.
	 */
	private void initPointModeRadio() {

		pointModeRadioGroup = (RadioGroup) findViewById(R.id.allpointModeRadioGroup);
		boolean pointMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_pointmode", false);
		if (pointMode) {
			((RadioButton) findViewById(R.id.radioallpoint)).setChecked(true);
			buttonIntelligenceTips.setEnabled(true);
		} else {
			((RadioButton) findViewById(R.id.radiotwopoint)).setChecked(true);
			buttonIntelligenceTips.setEnabled(false);
		}
		pointModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.radioallpoint) {
					SharedPreferences pointMode1 = LingLingApplication.getInstance().getSharedPrefs();
					SharedPreferences.Editor editor = pointMode1.edit();
					editor.putBoolean("tuya_pointmode", true);
					editor.commit();
					buttonIntelligenceTips.setEnabled(true);
					paintView.setTwoPointMode(false);
				} else {
					SharedPreferences pointMode1 = LingLingApplication.getInstance().getSharedPrefs();
					SharedPreferences.Editor editor = pointMode1.edit();
					editor.putBoolean("tuya_pointmode", false);
					editor.commit();
					buttonIntelligenceTips.setEnabled(false);
					paintView.setTwoPointMode(true);
				}
			}
		});
	}

	/**
	 * In day mode the button offers the sleep (night) option, otherwise the day option, so its
	 * label names the mode a tap switches to.
	 */
	private void updateDayNightLabel(boolean dayNight) {
		InOutImageButton dayNightModeButton = (InOutImageButton) findViewById(R.id.composer_button_mode);
		if (dayNight) {
			dayNightModeButton.setText("睡眠");
		} else {
			dayNightModeButton.setText("白天");
		}
	}

	/**
	 * Inflates the popup shown by the menu key. The popup is focusable and gets a drawable
	 * background, which PopupWindow needs in order to dismiss on outside touches.
	 */
	private View createTranslucentPopupView() {
		View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tuya_translucent_button, null);
		translucentButtonView = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		translucentButtonView.setBackgroundDrawable(new BitmapDrawable());
		return contentView;
	}

	/**
	 * Full screen hides the top bar and the tool buttons. Leaving it shows the tool buttons again,
	 * while the top bar stays hidden when "no_actionbar_mode" is set.
	 */
	private void updateFullScreenLabel(boolean fullScreenMode) {
		InOutImageButton fullScreenButton = (InOutImageButton) findViewById(R.id.composer_button_screen);
		View topBarArea = findViewById(R.id.actionbar_area);
		if (fullScreenMode) {
			fullScreenButton.setText("退全屏");
			topBarArea.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
		} else {
			fullScreenButton.setText("全屏");

			boolean hideTopBar = LingLingApplication.getInstance().getSharedPrefs().getBoolean("no_actionbar_mode", false);
			if (hideTopBar) {
				topBarArea.setVisibility(View.GONE);
			} else {
				topBarArea.setVisibility(View.VISIBLE);
			}
			buttonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds both popups: the menu-key popup with its action buttons, and the tools popup with its
	 * painter buttons.
	 */
	private void initShapeControls() {
		inflateTopButtons();
		initToolsPanel();
	}

	/**
	 * Highlights the active tool from "tuyapaintstyle". The default 6 highlights the tools button,
	 * 5 the eraser button, 2 none of them, and any other value the pen button.
	 */
	private void updateToolbarBackgrounds() {
		int painterStyle = LingLingApplication.getInstance().getSharedPrefs().getInt("tuyapaintstyle", 6);
		switch (painterStyle) {
		case 2:
			buttonTools.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			buttonPen.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			buttonEraser.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			break;
		case 5:
			buttonTools.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			buttonPen.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			buttonEraser.setBackgroundColor(ContextCompat.getColor(this, R.color.lemonchiffon));
			break;
		case 6:
			buttonTools.setBackgroundColor(ContextCompat.getColor(this, R.color.lemonchiffon));
			buttonPen.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			buttonEraser.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			break;
		default:
			buttonTools.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			buttonPen.setBackgroundColor(ContextCompat.getColor(this, R.color.lemonchiffon));
			buttonEraser.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha));
			break;
		}
	}

	/**
	 * Rebuilds the two mode panels for the current lottery type after switchSerialMode.
	 */
	private void refreshPanels() {
		initModeRadio();
		initMagicModeRadio();
	}

	/**
	 * Saves the shape code (0 to 5) chosen in the shape groups; any other code is stored as 0
	 * (curve), so 7 becomes 0. checkPlainPenShape reads it back.
	 */
	private void setPlainPenType(int penType) {
		switch (penType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			break;
		default:
			penType = 0;
		}
		SharedPreferences style = LingLingApplication.getInstance().getSharedPrefs();
		SharedPreferences.Editor editor = style.edit();
		editor.putInt("tuya_plainpen_type", penType);
		editor.commit();
	}

	/**
	 * Uses the default display size in pixels and runs before everything else that computes sizes
	 * from screenWidth.
	 */
	private void readScreenSize() {
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Leaves painter 2, set by the size-select panel, for the last painter picked in the tools
	 * popup. Any other painter is kept.
	 */
	private void restoreCurrentPainter() {
		if (paintView.getCurrentPainter() == 2) {
			paintView.setCurrentPainterType(mPainterType);
		}
	}

	/**
	 * Outline shape group. The two shape groups behave as one: a choice here clears the filled
	 * group, and the flag tells that group's listener the clear came from here. A cleared group
	 * reports -1, which both listeners ignore.
	 */
	private void initShapeGroupListener() {
		radioGroupShap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == -1) {
					return;
				}
				if (!mCurvCheckMannuallyChanged) {
					mFilledCheckMannuallyChanged = true;
					radioGroupShapf.clearCheck();
				}
				paintView.setPenStyle(Paint.Style.STROKE);
				// Outline codes: curve gives shape 1 and pen type 0, rectangle gives shape 3 and
				// type 1, oval gives shape 5 and type 2. The matching icon goes on the pen button.
				if (checkedId == R.id.RadioButtonShapCurv) {
					paintView.setCurrentShapType(1);
					setPlainPenType(0);
					buttonPen_view.setBackgroundResource(R.drawable.shap_curv_focus);
				} else if (checkedId == R.id.RadioButtonShapRect) {
					paintView.setCurrentShapType(3);
					setPlainPenType(1);
					buttonPen_view.setBackgroundResource(R.drawable.shap_rect_focus);
				} else if (checkedId == R.id.RadioButtonShapOval) {
					paintView.setCurrentShapType(5);
					setPlainPenType(2);
					buttonPen_view.setBackgroundResource(R.drawable.shap_oval_focus);
				}
				mFilledCheckMannuallyChanged = false;
			}
		});
	}

	private void styleToolButton(Button button) {
		button.setOnClickListener(this);
		button.setTextColor(Color.WHITE);
	}

	/**
	 * Filled shape group. Fill style is set first, then overridden to stroke for the line, which
	 * uses shape 2 and pen type 3. The filled rectangle uses shape 3 with type 4, and the filled
	 * oval shape 5 with type 5.
	 */
	private void initFilledShapeListener() {
		radioGroupShapf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == -1) {
					return;
				}
				if (!mFilledCheckMannuallyChanged) {
					mCurvCheckMannuallyChanged = true;
					radioGroupShap.clearCheck();
				}

				paintView.setPenStyle(Paint.Style.FILL);
				if (checkedId == R.id.RadioButtonShapLine) {
					paintView.setCurrentShapType(2);
					paintView.setPenStyle(Paint.Style.STROKE);
					setPlainPenType(3);
					buttonPen_view.setBackgroundResource(R.drawable.shap_line_focus);
				} else if (checkedId == R.id.RadioButtonShapRectf) {
					paintView.setCurrentShapType(3);
					setPlainPenType(4);
					buttonPen_view.setBackgroundResource(R.drawable.shap_rectf_focus);
				} else if (checkedId == R.id.RadioButtonShapOvalf) {
					paintView.setCurrentShapType(5);
					setPlainPenType(5);
					buttonPen_view.setBackgroundResource(R.drawable.shap_ovalf_focus);
				}
				mCurvCheckMannuallyChanged = false;
			}
		});
	}

	/**
	 * Records the painter so that restoreCurrentPainter can return to it, then closes the tools
	 * popup.
	 */
	private void selectPainterType(int type) {
		paintView.setCurrentPainterType(type);
		mPainterType = type;
		toolsView.dismiss();
	}

	/**
	 * Binds the groups and attaches their listeners before checkPlainPenShape, so that restoring
	 * the saved shape fires the listener and applies that shape to paintView.
	 */
	private void initShapeGroups() {
		radioGroupShap = (RadioGroup) findViewById(R.id.shapRadioGroup);
		radioGroupShapf = (RadioGroup) findViewById(R.id.shapRadioGroupf);
		initEraserRadio();
		initPenSizeRadio();
		initShapeGroupListener();
		initFilledShapeListener();
		checkPlainPenShape();
	}

	/**
	 * Fades the clicked composer button in, sets a fade-out on the others, and calls action when
	 * the fade-in ends. composerButtonsShowing is forced to true so that the toggleComposerButtons
	 * call at the end of onComposerButtonClick collapses the menu. Only InOutImageButton children
	 * are animated.
	 */
	private void animateComposerButtons(View except, final AnimationEndCallback action) {
		composerButtonsShowing = true;

		Animation fadeOutAnimation = new FadeOutAnimation(300);
		Animation fadeInAnimation = new FadeInAnimation(300);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (action != null) {
					action.onFinished();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			View child = composerButtonsWrapper.getChildAt(i);
			if (child instanceof InOutImageButton) {
				if (child.getId() != except.getId()) {
					child.setAnimation(fadeOutAnimation);
				} else {
					child.startAnimation(fadeInAnimation);
				}
			}
		}

	}

	/**
	 * Checks the radio for the saved pen-shape code: 1 rectangle, 2 oval, 3 line, 4 filled
	 * rectangle, 5 filled oval, and the curve for 0 or any other value.
	 */
	private void checkPlainPenShape() {
		SharedPreferences style = LingLingApplication.getInstance().getSharedPrefs();
		switch (style.getInt("tuya_plainpen_type", 0)) {
		case 2:
			((RadioButton) this.findViewById(R.id.RadioButtonShapOval)).setChecked(true);
			break;
		case 1:
			((RadioButton) this.findViewById(R.id.RadioButtonShapRect)).setChecked(true);
			break;
		case 5:
			((RadioButton) this.findViewById(R.id.RadioButtonShapOvalf)).setChecked(true);
			break;
		case 4:
			((RadioButton) this.findViewById(R.id.RadioButtonShapRectf)).setChecked(true);
			break;
		case 3:
			((RadioButton) this.findViewById(R.id.RadioButtonShapLine)).setChecked(true);
			break;
		default:
			((RadioButton) this.findViewById(R.id.RadioButtonShapCurv)).setChecked(true);
		}
	}

	/**
	 * Request code 1 is the one onActivityResult handles.
	 */
	private void openImagePicker() {
		Intent garleryIntent = new Intent();
		garleryIntent.setType("image/*");
		garleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(garleryIntent, 1);
	}

	/**
	 * Binds the tools popup buttons. Each one routes its click to onClick and gets white text; the
	 * lottery-background button also gets its label here.
	 */
	private void bindToolsPanel(View root) {
		buttonPlainPen = (Button) root.findViewById(R.id.buttonPlainPen);
		styleToolButton(buttonPlainPen);

		buttonBlurPen = (Button) root.findViewById(R.id.buttonBlurPen);
		styleToolButton(buttonBlurPen);

		buttonSelectBackGroundColor = (Button) root.findViewById(R.id.buttonSelectBackGroundColor);
		styleToolButton(buttonSelectBackGroundColor);

		buttonEmboss = (Button) root.findViewById(R.id.buttonEmboss);
		styleToolButton(buttonEmboss);

		buttonSelectBackGroundList = (Button) root.findViewById(R.id.buttonSelectBackGroundLotteryList);
		buttonSelectBackGroundList.setText(DESHelper.decrypt("") + "背景");
		styleToolButton(buttonSelectBackGroundList);
	}

	/**
	 * Animates the composer buttons in or out based on the current state, turns the icon, then
	 * records the new state.
	 */
	private void toggleComposerButtons() {
		if (!composerButtonsShowing) {
			AnimationHelper.animate(composerButtonsWrapper, ViewAnimation.Direction.IN);
			showHideIcon.startAnimation(rotateInAnimation);
		} else {
			AnimationHelper.animate(composerButtonsWrapper, ViewAnimation.Direction.OUT);
			showHideIcon.startAnimation(rotateOutAnimation);
		}
		composerButtonsShowing = !composerButtonsShowing;
	}

	/**
	 * Inflates the tools popup, which is focusable and has a drawable background so outside
	 * touches can dismiss it.
	 */
	private View createToolsPopup() {
		View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tuya_tools, null);
		toolsView = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		toolsView.setBackgroundDrawable(new BitmapDrawable());
		return contentView;
	}

	/**
	 * Clearing the check fires the swatch listener with an id that matches no swatch, so the pen
	 * color stays as it is.
	 */
	private void clearColorSelection() {
		radioGroupColor.clearCheck();
	}

	private void initToolsPanel() {
		View contentView = createToolsPopup();
		bindToolsPanel(contentView);
	}

	/**
	 * Sets each icon from the current view's canUndo and canRedo.
	 */
	private void refreshUndoRedoIcons() {
		if (paintView.canUndo()) {
			setUndoEnabledIcon();
		} else {
			setUndoDisabledIcon();
		}
		if (paintView.canRedo()) {
			setRedoEnabledIcon();
		} else {
			setRedoDisabledIcon();
		}
	}

	/**
	 * Gets the service before the first load. Option 0 only hands the list to the view made by
	 * createPaintView, and relayoutPaintView then adds that view.
	 */
	private void loadInitialNumbers() {
		service = LotteryInfoFacadeImpl.getInstance();
		requestSetupNumbersThread(0, 0);
	}

	private boolean isDayNightMode() {
		return isDayNightMode;
	}

	/**
	 * Returns to the last tools-popup painter, then toggles the pen size and shape panels. Both
	 * branches call hidePanels first.
	 */
	private void togglePenPanel() {
		paintView.setCurrentPainterType(mPainterType);
		if (sizeSelectLayoutPen.isShown()) {
			hidePanels();
		} else {
			hidePanels();
			sizeSelectLayoutPen.setVisibility(View.VISIBLE);
			shapSelectLayout1.setVisibility(View.VISIBLE);
			shapSelectLayout2.setVisibility(View.VISIBLE);
			sizeSelectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads numbers for the current type and the show-count spinner's position. Cached numbers
	 * are applied at once when there are enough; otherwise more are fetched on a worker thread.
	 * Exceptions in the outer block are dropped.
	 */
	private void reloadLotteryNumbers() {
		if (service != null) {
			try {
				final int showCount = SHOW_COUNT_VALUES[spinnerShowcount.getSelectedItemPosition()];
				// Numbers available for the current type and count. The first entry's issue
				// becomes the key for fetching more, or "0" when there is no entry.
				List<Lotterynumbers> any = service.fetchNumbersInRange(LotteryConfig.getLotteryType(), showCount);
				String start = "0";
				if (any != null && any.size() > 0) {
					start = any.get(0).getIssue();
				}
				// With fewer than requested, the fetch runs on a worker thread that prepares its
				// own Looper so a Handler can be built there, and Looper.loop keeps that thread
				// running afterwards. With 12 cached and 30 wanted, the thread fetches by key; 45
				// returned keeps the first 30, and none returned falls back to
				// requestSetupNumbersThread(1, 30).
				if (any.size() < showCount) {
					final String issue = start;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Looper.prepare();
								List<Lotterynumbers> any = service.fetchNumbersByKey(LotteryConfig.getLotteryType(),
										new HandlerCallback(new Handler()), issue);
								if (any != null && any.size() > 0) {
									int size = any.size();
									List<Lotterynumbers> list = any;
									if (size > showCount) {
										list = any.subList(0, showCount);
									}
									applyLotteryNumbers(list, showCount);
								} else {
									requestSetupNumbersThread(1, showCount);
								}
							} catch (RemoteException e) {
								throw new RuntimeException(e);
							}
							Looper.loop();
						}
					}).start();

				} else {
					applyLotteryNumbers(any, showCount);
				}
			} catch (Exception e) {
			}
		}
	}

	private void startAboutActivity() {
		startActivity(new Intent(this, About.class));
	}

	/**
	 * Asks the media scanner to index a file path; any exception is dropped.
	 */
	private void scanMediaFile(String filePath) {
		try {
			MediaScannerConnection.scanFile(this, new String[] { filePath }, null, null);
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when the lottery background is already on. Otherwise it asks whether to discard
	 * the drawing, and on OK it clears the view, resets the icons, swatches and sizes, arms
	 * needsLayoutUpdate and turns the lottery background on.
	 */
	private void chooseLotteryBackground() {
		if (paintView.isLotterybg()) {
			return;
		}
		hidePanels();
		OkCancleDialog dialog = new OkCancleDialog(this, new OnClickOkListener() {

			@Override
			public void onClickOk() {
				paintView.clearAll();
				paintView.resetState();
				refreshUndoRedoIcons();
				clearColorSelection();
				resetPenRadiosState();
				needsLayoutUpdate = true;
				paintView.setLotterybg(true);
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage("确定要切换当前图画么？\n您未保存的修改将丢失");
	}

	/**
	 * Opens a picker seeded with the current background color. The chosen color is applied and the
	 * tools popup closed. If the lottery background is on, a second dialog asks whether to drop
	 * it; on OK the bottom panel is hidden, the drawing cleared and the lottery background turned
	 * off.
	 */
	private void pickBackgroundColor() {
		ColorPickerDialog.OnColorChangedListener changedListener = new ColorPickerDialog.OnColorChangedListener() {

			@Override
			public void colorChanged(int color) {
				paintView.setBackGroundColor(color);
				toolsView.dismiss();
				if (!paintView.isLotterybg()) {
					return;
				}
				hidePanels();
				OkCancleDialog dialog = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {
					@Override
					public void onClickOk() {
						bottompanel.setVisibility(View.GONE);
						paintView.clearAll();
						paintView.resetState();
						refreshUndoRedoIcons();
						clearColorSelection();
						resetPenRadiosState();
						paintView.setLotterybg(false);
					}
				});
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				dialog.setMessage("确定要切换当前图画么？\n您未保存的修改将丢失");
			}
		};
		new ColorPickerDialog(this, changedListener, paintView.getBackGroundColor()).show();
		Log.e("aaa", paintView.getBackGroundColor() + "");
	}

	/**
	 * One-shot flag for relayoutPaintView. It starts true, is set again by the lottery-background
	 * and default-reset actions, and is cleared when relayoutPaintView runs.
	 */
	boolean needsLayoutUpdate = true;

	/**
	 * Flips "tuyabasecircle" (default false) and redraws the view; the only change made here is to
	 * the saved flag.
	 */
	private void toggleBaseCircle() {
		hidePanels();
		SharedPreferences basecirclemode = LingLingApplication.getInstance().getSharedPrefs();
		boolean baseCircleMode = basecirclemode.getBoolean("tuyabasecircle", false);
		SharedPreferences basecircleedit = LingLingApplication.getInstance().getSharedPrefs();
		SharedPreferences.Editor editor = basecircleedit.edit();
		editor.putBoolean("tuyabasecircle", !baseCircleMode);
		editor.commit();
		paintView.invalidate();
	}

	private void selectBlurPen() {
		selectPainterType(3);
	}

	/**
	 * Switches to painter 5 so the next tap on the canvas places text. Dragging is turned off, and
	 * the drag button stays hidden until onDrawCharacter shows it.
	 */
	private void startCharacterInsert() {
		hidePanels();
		dragCharacterbutton.setVisibility(View.GONE);
		isDragCharacter = !isDragCharacter;
		paintView.setDragCharacter(false);
		paintView.setCurrentPainterType(5);
		showShortToast("请点击插入文字的地方");

	}

	private void onClearClicked() {
		hidePanels();
		confirmClearCanvas();
	}

	/**
	 * Opens a picker seeded with the pen color. The chosen color goes to the view and into the
	 * checked pen swatch, leaving painter 2 first, so that onPause saves the swatch.
	 */
	private void pickPenColor() {
		ColorPickerDialog.OnColorChangedListener changedListener = new ColorPickerDialog.OnColorChangedListener() {

			@Override
			public void colorChanged(int color) {
				paintView.setPenColor(color);
				for (ColorView mcolorView : mColorViewList) {
					if (mcolorView.isChecked()) {
						restoreCurrentPainter();
						mcolorView.setColor(color);
						Log.e("aaa", color + "");
					}
				}
			}
		};
		new ColorPickerDialog(this, changedListener, paintView.getPenColor()).show();
	}

	/**
	 * Adds paintView again to its container at the zoomed size, at most once each time
	 * needsLayoutUpdate is armed. The width comes from the window's display when this runs. The
	 * swap goes through runOnUiThread because requestSetupNumbersThread calls this from a worker
	 * thread.
	 */
	private void relayoutPaintView() {
		if (!needsLayoutUpdate) {
			return;
		}
		needsLayoutUpdate = !needsLayoutUpdate;
		// With no numbers the flag is still cleared, so no re-add happens until it is armed again.
		if (list != null && list.size() > 0) {
			WindowManager wm = (WindowManager) TuyaActivity.this.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int seek = LingLingApplication.getInstance().getSharedPrefs().getInt("", 100);
			int BitmapWidth = (int) (screenWidth * (seek * 1.0f / 100.0f));
			int BitmapHeight = (int) (BitmapWidth / paintView.getTotalFactorFromWidth() * paintView
					.getHeihtFactorForLottery() * (list.size() + 4));
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapWidth, BitmapHeight);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					paintViewLayout.removeAllViews();
					paintViewLayout.addView(paintView, layoutParams);
				}
			});
		}
	}

	private void selectEmbossPen() {
		selectPainterType(4);
	}

	/**
	 * On OK the view is cleared, the undo and redo icons refreshed, the pen-swatch selection
	 * cleared and the pen and eraser sizes set back to 5.
	 */
	private void confirmClearCanvas() {
		OkCancleDialog dialog = new OkCancleDialog(this, new OnClickOkListener() {

			@Override
			public void onClickOk() {
				paintView.clearAll();
				paintView.resetState();
				refreshUndoRedoIcons();
				clearColorSelection();
				resetPenRadiosState();
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage("确定要清空当前图画么？\n您未保存的修改将丢失");
	}

	/**
	 * Toggles the text-size panel. Painter 2 is set on every call, including when the panel
	 * closes, and restoreCurrentPainter later leaves it.
	 */
	private void toggleSizeSelectPanel() {
		if (sizeSelectLayout.isShown()) {
			hidePanels();
		} else {
			sizeSelectLayout.setVisibility(View.VISIBLE);
			sizeSelectLayoutPen.setVisibility(View.GONE);
			shapSelectLayout1.setVisibility(View.GONE);
			shapSelectLayout2.setVisibility(View.GONE);
		}
		paintView.setCurrentPainterType(2);
	}

	private void setRedoDisabledIcon() {
		buttonForward.setBackgroundResource(R.drawable.cantredo);
	}

	private void exitActivity() {
		this.finish();
	}

	private void setUndoDisabledIcon() {
		buttonBack.setBackgroundResource(R.drawable.cantundo);
	}

	/**
	 * Theme, drag and full-screen flags. isDayNightMode and isFullScreenMode are replaced from
	 * preferences in initComposerButtons and isThemeManaged.
	 */
	private boolean isDayNightMode = true;
	private boolean isDragCharacter = false;
	private boolean isFullScreenMode = true;

	/**
	 * Flips full screen, updates the label and the visible bars, and saves the flag under
	 * FULL_SCREEN_KEY.
	 */
	private void toggleFullScreen() {
		isFullScreenMode = !isFullScreenMode;
		updateFullScreenLabel(isFullScreenMode);
		SharedPreferences fullScreen = LingLingApplication.getInstance().getSharedPrefs();
		SharedPreferences.Editor editor1 = fullScreen.edit();
		editor1.putBoolean(FULL_SCREEN_KEY, isFullScreenMode);
		editor1.commit();
	}

	private void setRedoEnabledIcon() {
		buttonForward.setBackgroundResource(R.drawable.redo);
	}

	void openHelpActivity() {
		startActivity(new Intent(this, Help.class));
	}

	/**
	 * Renders paintView at its current size into an ARGB_8888 bitmap. It returns null when
	 * creation or drawing throws, for example for a view that has not been laid out.
	 */
	Bitmap captureBitmap() {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(paintView.getWidth(), paintView.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			paintView.draw(canvas);
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Flips scrolling in the TuguiScrollview and shows the icon for the state the next tap sets.
	 */
	void toggleScrollLock() {
		hidePanels();
		boolean scrollable = scrollView.getScrollable();
		if (scrollable) {
			scrollcontrolbutton.setBackgroundResource(R.drawable.gundong);
		} else {
			scrollcontrolbutton.setBackgroundResource(R.drawable.guding);
		}
		scrollView.setScrollable(!scrollable);
	}

	/**
	 * Posts the scroll to the UI thread, so ScrollWaitThread can call it from a worker thread.
	 */
	public void scrollViewTo(final View view, final int offset) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.scrollTo(0, offset);
				new StringBuilder().append("scrollToBottom……, offset=").append(offset);
			}
		});
	}

	/**
	 * Scrolls to the bottom once the content is taller than the scroll view. A non-positive offset
	 * means layout has not caught up, so ScrollWaitThread polls for it instead.
	 */
	public void scrollToBottom(int from) {
		new StringBuilder().append("scrollToBottom begin……， from=").append(from).append(",list.size=")
				.append(list.size());
		int offset = scrollView.getMeasuredHeight() - scrollView.getHeight();
		new StringBuilder().append("mScrollView.getMeasuredHeight()=").append(scrollView.getMeasuredHeight())
				.append(",paintViewLayout.getHeight()=").append(paintViewLayout.getHeight()).append(",offset=")
				.append(offset);
		if (offset <= 0) {
			new ScrollWaitThread().start();
		} else {
			scrollViewTo(scrollView, offset);
		}
	}

	/**
	 * Polls every 200 ms until the content is taller than the scroll view or the wait passes 3000
	 * ms, which is at most 16 polls. It then scrolls to the last offset seen, which may be zero or
	 * negative if the timeout ended the loop.
	 */
	public class ScrollWaitThread extends Thread {
		private static final String LOG_TAG = "My Thread ===> ";

		@Override
		public void run() {
			int offset = 0;
			int waiting = 0;
			do {
				try {
					Thread.sleep(200);
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
				waiting += 200;
				offset = paintViewLayout.getMeasuredHeight() - scrollView.getHeight();
				new StringBuilder().append("mScrollView.getMeasuredHeight()=")
						.append(scrollView.getMeasuredHeight())
						.append(",paintViewLayout.getHeight()=").append(paintViewLayout.getHeight())
						.append(",waitOffset=").append(offset);
			} while (waiting <= 3000 && offset <= 0);

			scrollViewTo(scrollView, offset);
		}
	}

	/**
	 * Picks the theme before the base class builds the view. The first time this runs under a
	 * non-normal skin it forces night mode and saves it. Later runs read the saved flag, and
	 * returning to the normal skin arms firstLaunch again. Theme index 0 serves day mode and index
	 * 1 night mode.
	 */
	@Override
	protected boolean isThemeManaged() {
		if (!firstLaunch && new SkinManager(this).isNormalSkin()) {
			firstLaunch = true;
		}
		if (firstLaunch && !new SkinManager(this).isNormalSkin()) {
			SharedPreferences dayMode3 = LingLingApplication.getInstance().getSharedPrefs();
			SharedPreferences.Editor editor = dayMode3.edit();
			isDayNightMode = false;
			editor.putBoolean(DAY_NIGHT_KEY, isDayNightMode);
			editor.commit();
			firstLaunch = false;
		} else {
			SharedPreferences dayMode3 = LingLingApplication.getInstance().getSharedPrefs();
			isDayNightMode = dayMode3.getBoolean(DAY_NIGHT_KEY, true);
		}
		if (isDayNightMode()) {
			setTheme(new SkinManager(this).getThemeResAt(0));
		} else {
			setTheme(new SkinManager(this).getThemeResAt(1));
		}
		return true;
	}

	@Override
	protected int getAdPosition() {
		return 18;
	}

	@Override
	protected String getShareTitle() {
		return ShareLoginHelper.TUGUI_TUYA_FOLDER;
	}

	/**
	 * Returns null until the canvas container has a size. Otherwise it draws the container into an
	 * RGB_565 bitmap and adds a watermark.
	 */
	@Override
	protected Bitmap getShareBitmap() {
		View v = findViewById(R.id.paintViewLayout);
		if (v.getWidth() <= 0 || v.getHeight() <= 0) {
			return null;
		}
		Bitmap shotBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
		Canvas c = new Canvas(shotBitmap);
		v.draw(c);
		BitMapUtils.drawWatermark(c);
		return shotBitmap;
	}

	@Override
	protected String getShareText() {
		return ShareLoginHelper.prefixWithBase(getTitle().toString());
	}

	@Override
	protected void updateSettingButton() {
		super.updateSettingButton();
		Button btnSetting = (Button) findViewById(R.id.actionbar_setting_bt);
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setText("换皮");
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ColorSettingDialog(TuyaActivity.this, new ColorSettingDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						paintView.updateColorSetting();
						paintView.invalidate();
					}
				}).show();
			}
		});

		Button btnDefaultSetting = (Button) findViewById(R.id.actionbar_save_bt);
		btnDefaultSetting.setText("默认");
		btnDefaultSetting.setVisibility(View.VISIBLE);
		btnDefaultSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkCancleDialog dialog = new OkCancleDialog(TuyaActivity.this, new OnClickOkListener() {
					@Override
					public void onClickOk() {
						paintView.clearAll();
						paintView.resetState();
						refreshUndoRedoIcons();
						clearColorSelection();
						resetPenRadiosState();
						needsLayoutUpdate = true;
						paintView.setLotterybg(true);
						resetPreferences();
					}
				});
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				dialog.setMessage("确定要恢复默认画规设置么？当前画规图片还未保存。");
			}
		});
	}

	@Override
	protected View createContentView() {
		View mainView = getLayoutInflater().inflate(R.layout.tuya_main, null);
		return mainView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final int SELECT_PIC_BY_PICK_PHOTO = 1;
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO && data != null) {
			Uri mImageCaptureUri = data.getData();
			ContentResolver resolver = getContentResolver();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				InputStream openInputStream = resolver.openInputStream(mImageCaptureUri);
				BitmapFactory.decodeStream(openInputStream, null, options);
				int testBitmapWidth = (int) Math.ceil((float) options.outWidth / paintView.getWidth());
				int testBitmapHeight = (int) Math.ceil((float) options.outHeight / paintView.getHeight());
				if (testBitmapWidth > 1 || testBitmapHeight > 1) {
					if (testBitmapWidth > testBitmapHeight) {
						options.inSampleSize = testBitmapWidth;
					} else {
						options.inSampleSize = testBitmapHeight;
					}
				}
				options.inJustDecodeBounds = false;
				// The stream is opened again because the bounds pass has already read the first
				// one.
				openInputStream = resolver.openInputStream(mImageCaptureUri);
				final Bitmap foreBitMap = BitmapFactory.decodeStream(openInputStream, null, options);

				paintView.setForeBitMap(foreBitMap);
				paintView.resetState();
				refreshUndoRedoIcons();

				if (foreBitMap != null && !foreBitMap.isRecycled()) {
					foreBitMap.recycle();
				}

			} catch (Exception e) {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, null);
	}

	/**
	 * Dispatches every click routed to this activity by view id. The ids from the toolbar, popups
	 * and panels all share this one handler.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imageButtonSave) {
			// Request codes 8 and 7 are passed to PermissionUtils, and each action runs only from
			// onPermissionGranted.
			PermissionUtils.requestPermission(this, 8, new PermissionUtils.PermissionCallback() {
				@Override
				public void onPermissionGranted(int requestCode) {
					showSaveDialog();
				}
			});
		} else if (id == R.id.imageButtonLoadPicture) {
			PermissionUtils.requestPermission(this, 7, new PermissionUtils.PermissionCallback() {
				@Override
				public void onPermissionGranted(int requestCode) {
					hidePanelsAndPickImage();
				}
			});
		} else if (id == R.id.imageButtonClear) {
			onClearClicked();
		} else if (id == R.id.imageButtonEraser) {
			startCharacterInsert();
			updateToolbarBackgrounds();
		} else if (id == R.id.imageButtonPen) {
			togglePenPanel();
			updateToolbarBackgrounds();
		} else if (id == R.id.imageButtonColorSelect) {
			pickPenColor();
		} else if (id == R.id.imageButtonUndo) {
			undoStroke();
		} else if (id == R.id.imageButtonRedo) {
			redoStroke();
		} else if (id == R.id.imageButtonToColorLayout) {
			showColorLayout();
		} else if (id == R.id.imageButtonToButtonLayout) {
			showButtonLayout();
		} else if (id == R.id.buttonSelectBackGroundColor) {
			pickBackgroundColor();
		} else if (id == R.id.buttonSelectBackGroundLotteryList) {
			chooseLotteryBackground();
		} else if (id == R.id.imageButtonTools) {
			toggleIntelligencePanel();
			updateToolbarBackgrounds();
		} else if (id == R.id.buttonBlurPen) {
			selectBlurPen();
		} else if (id == R.id.buttonPlainPen) {
			selectPlainPen();
		} else if (id == R.id.exitButton) {
			exitActivity();
		} else if (id == R.id.buttonEmboss) {
			selectEmbossPen();
		} else if (id == R.id.aboutButton) {
			startAboutActivity();
		} else if (id == R.id.helpButton) {
			openHelpActivity();
		} else if (id == R.id.scrollcontrolbutton) {
			toggleScrollLock();
		} else if (id == R.id.characterbutton) {
			startCharacterInsert();
		} else if (id == R.id.dragCharacterbutton) {
			toggleDragCharacter();
		} else if (id == R.id.basecirclebutton) {
			toggleBaseCircle();
		} else if (id == R.id.serialSelectbutton) {
			toggleSerialPanel();
		} else if (id == R.id.intelligencepenbutton) {
			toggleIntelligencePanel();
		} else if (id == R.id.hide_intelligencepanel) {
			intelligencecontrolPanel.setVisibility(View.GONE);
		} else if (id == R.id.hide_serialcontrolpanel) {
			serialcontrolPanel.setVisibility(View.GONE);
		} else if (id == R.id.imageButtonTextColorSelect) {
			showTextColorPicker();
		}
	}

	/**
	 * drawCharacterPainter must exist before initViews, because createPaintView passes it to the
	 * view. It shows the drag button while text is being placed and hides it, turning dragging
	 * off, otherwise.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		drawCharacterPainter = new PaintView.DrawCharacterPainter() {

			@Override
			public void onDrawCharacter() {
				dragCharacterbutton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNotDrawCharacter() {
				dragCharacterbutton.setVisibility(View.GONE);
				isDragCharacter = false;
			}
		};

		initViews();
		setupTitle();
		loadInitialNumbers();
	}

	/**
	 * The menu key opens the action popup. The back key is consumed and opens an exit
	 * confirmation, which finishes the activity only on OK.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			hidePanels();
			translucentButtonView.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OkCancleDialog dialog = new OkCancleDialog(this, new OnClickOkListener() {
				@Override
				public void onClickOk() {
					TuyaActivity.this.finish();
				}
			});
			dialog.show();
			dialog.setMessage("确定要退出么？");
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Saves all thirteen swatch colors, eight for the pen and five for text, so that edits made
	 * through the color pickers survive the next build.
	 */
	@Override
	protected void onPause() {
		SharedPreferences paintpencolor = LingLingApplication.getInstance().getSharedPrefs();
		SharedPreferences.Editor editor = paintpencolor.edit();
		editor.putInt("color1", colorView1.getColor());
		editor.putInt("color2", colorView2.getColor());
		editor.putInt("color3", colorView3.getColor());
		editor.putInt("color4", colorView4.getColor());
		editor.putInt("color5", colorView5.getColor());
		editor.putInt("color6", colorView6.getColor());
		editor.putInt("color7", colorView7.getColor());
		editor.putInt("color8", colorView8.getColor());
		editor.putInt("intelltextcolor1", textColorView1.getColor());
		editor.putInt("intelltextcolor2", textColorView2.getColor());
		editor.putInt("intelltextcolor3", textColorView3.getColor());
		editor.putInt("intelltextcolor4", textColorView4.getColor());
		editor.putInt("intelltextcolor5", textColorView5.getColor());
		editor.commit();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Writes the current view's undo stack out when the activity stops, as switchSerialMode does
	 * before changing the lottery type.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (paintView != null) {
			paintView.writeUndoStackToFile();
		}
	}

	/**
	 * Action run after a composer button's fade-in animation ends.
	 */
	private interface AnimationEndCallback {
		public void onFinished();
	}

	/**
	 * Click listener for the composer children. It starts the shared fade animation and defers the
	 * button's action until that animation ends.
	 */
	private class AnimatedClickListener implements View.OnClickListener {
		private final AnimationEndCallback action;

		@Override
		public void onClick(View v) {
			animateComposerButtons(v, action);
		}

		private AnimatedClickListener(AnimationEndCallback action) {
			this.action = action;
		}
	}
}
