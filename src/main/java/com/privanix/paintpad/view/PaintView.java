/*
 * Draws a lottery-number grid as the background of an abstract Android View and keeps a bitmap
 * layer on top that the user paints on with a selectable tool. Subclasses draw the grid and set
 * the layout factors. Each touch is divided by the view width and passed to a ToolInterface that
 * is built fresh on ACTION_DOWN. A finished stroke is drawn onto the bitmap and pushed onto an
 * undo history. Undo and redo rebuild the bitmap by replaying every recorded action over either a
 * copy of the imported foreground or a blank bitmap. Tool, colour and layout settings come from
 * shared preferences, and the history can be saved and restored per lottery type, keyed by the
 * issue and entry count of the list's last element.
 */
package com.privanix.paintpad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.privanix.paintpad.interfaces.PaintViewCallBack;
import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.interfaces.ShapesInterface;
import com.privanix.paintpad.interfaces.ToolInterface;
import com.privanix.paintpad.interfaces.UndoCommand;
import com.privanix.paintpad.painttools.BlurPen;
import com.privanix.paintpad.painttools.Character_Paint;
import com.privanix.paintpad.painttools.EmbossPen;
import com.privanix.paintpad.painttools.Eraser;
import com.privanix.paintpad.painttools.IntelligenceAbstractPen;
import com.privanix.paintpad.painttools.IntelligenceForLhcPen;
import com.privanix.paintpad.painttools.IntelligencePen;
import com.privanix.paintpad.painttools.PlainPen;
import com.privanix.paintpad.shapes.Circle;
import com.privanix.paintpad.shapes.Curv;
import com.privanix.paintpad.shapes.Line;
import com.privanix.paintpad.shapes.Oval;
import com.privanix.paintpad.shapes.Rectangle;
import com.privanix.paintpad.shapes.Square;
import com.privanix.paintpad.utils.BitMapUtils;
import com.privanix.paintpad.utils.PaintConstants;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.tugui.tuya.NumberDialog;
import com.miroren.lottery.tugui.tuya.TextSizeDialog;
import com.miroren.lottery.util.AppUtils;

import java.util.List;

/**
 * Subclasses supply the grid drawing for the four single/double and serial/no-serial layouts, and
 * the size factors used by setFactorFromWidth; everything else, including touch handling and
 * history, lives here.
 */
public abstract class PaintView extends View implements UndoCommand
{
    boolean viewSizeisChang = true;

    /**
     * Used as a preference key prefix; the lottery type of the list's last entry is appended, so
     * each type keeps its own saved issue and count.
     */
    private static final String LotterysSerialInFile = "LotterysSerialInFile"; // 为记录这一批彩票的期号
    private static final String LotterysCountInFile = "LotterysCountInFile"; // 为记录这一批彩票的注数，以防期号相同，但实际上这次的彩票注数已经不同。
    /**
     * Only the last element matters for saving history: its type names the saved history and its
     * issue, together with the list size, decides whether that history is still valid.
     */
    protected List<Lotterynumbers> list;
    /**
     * Set in setWidthHeightOnSizeChanged as view width divided by the number of cells across;
     * height is then 0.8 times this value in onSizeChanged.
     */
    protected float width; // 方格的长度
    protected float height; // 方格的宽度
    protected boolean normaltheme; // 是否是正常的主题

    protected int mParentScreen_w;
    protected int color_bg1;// 绘图区域背景色1
    protected int color_bg2;// 绘图区域背景色2
    protected int color_numbers;
    protected int color_numbers_tail;
    protected int color_splitline4;
    protected int color_outline;
    protected int color_splitline;
    protected int color_serial;
    protected boolean generalserial = true;
    protected boolean SHOWSERIAL = true;
    protected boolean mShowSingleMode = true;
    protected boolean mMagicFourMode = true;

    /**
     * The constructor stores the inverse of the "tuya_pointmode" preference here, so a stored
     * false gives true.
     */
    protected boolean mTwoPointMode = false;
    protected int mPenColor = PaintConstants.DEFAULT.PEN_COLOR;

    protected int mIntelligenceTextColor = PaintConstants.COLORWHITE;

    protected boolean isLotterybg = true;

    /**
     * Column boundaries in units of one cell width rather than pixels; for example x_end is 6.2,
     * so a single-mode grid with the serial column is 6.2 cells wide.
     */
    protected float x_start = 0; // 起始点
    protected float x_s = 1; // 左边预留的宽度，以放置期号
    protected float x_1 = 1.6f; // 结束点1,
    protected float x_2 = 2.6f; // 结束点2
    protected float x_3 = 3.6f; // 结束点3
    protected float x_4 = 4.6f; // 结束点4
    protected float x_5 = 5.0f; // 结束点5
    protected float x_6 = 5.4f;
    protected float x_7 = 5.8f;
    protected float x_end = 6.2f;

    /**
     * Static, so every PaintView instance shares it and the most recently resized view sets it;
     * touch coordinates and all tool drawing are scaled by it.
     */
    protected static int mViewWidth;
    protected static int mViewHeight;
    /**
     * Points at mBitmap; bitmap-creating methods replace or rebind it, so code that draws must
     * read it after those calls.
     */
    protected Canvas mCanvas = null;

    /**
     * Replaced by creatNewPen on each ACTION_DOWN, except when a text drag reuses the previous
     * text tool.
     */
    protected ToolInterface mCurrentPainter = null;
    /**
     * mBitmap holds committed strokes; mOrgBitMap is a second copy of an imported foreground and
     * serves as the base that undo and redo draw over.
     */
    protected Bitmap mBitmap = null;
    protected Bitmap mOrgBitMap = null;

    protected int mBitmapWidth = 0;
    protected int mBitmapHeight = 0;
    protected float ROfBaseCircle = 10;
    protected int mSlitnumber = 0; // 缝隙线

    /**
     * Painted only when isLotterybg is false; otherwise the grid covers the whole background.
     */
    protected int mBackGroundColor = Color.WHITE;

    // used for drawing the bitmap
    protected Paint mBitmapPaint = null;

    // used for saving actions
    protected paintPadUndoStack mUndoStack = null;

    protected int mPenSize = 5;

    public int getPenSize() {
        return mPenSize;
    }

    protected int mEraserSize = 5;
    /**
     * Tool codes as handled by creatNewPen: 1 plain pen, 2 eraser, 3 blur, 4 emboss, 5 text, 6
     * intelligent grid pen.
     */
    int mPaintType = 1;
    protected PaintViewCallBack mCallBack = null;

    public boolean ismMagicFourMode() {
        return mMagicFourMode;
    }

    /**
     * Replacing the list also tries to reload the saved history for the new list; nothing is
     * repainted here, so restored actions show at the next reDraw, undo or redo.
     */
    public void setList(List<Lotterynumbers> list) {
        this.list = list;
        readUndoStackFromFile();
    }

    public boolean isLotterybg() {
        return isLotterybg;
    }

    public void setLotterybg(boolean isLotterybg) {
        this.isLotterybg = isLotterybg;
    }

    public void setNormaltheme(boolean normaltheme) {
        this.normaltheme = normaltheme;
    }

    public boolean isNormaltheme() {
        return normaltheme;
    }

    /**
     * Shape codes used by setShape: 1 curve, 2 line, 3 rectangle, 4 circle, 5 oval, 6 square.
     */
    protected int mCurrentShapeType = 0;
    protected ShapesInterface mCurrentShape = null;
    protected Style mStyle = Style.STROKE;
    /**
     * Set true at the end of ACTION_UP so onDraw stops painting the live stroke, which is by then
     * already on the bitmap; the next touch event clears it.
     */
    protected boolean isTouchUp = false;
    /**
     * Read only by init, which runs in the constructor, so changing it afterwards does not change
     * the history capacity.
     */
    protected int mStackedSize = 20;
    /**
     * Returns, in cell units, where the second half of a double-mode grid starts: with the serial
     * column 5.0 + (1.6 - 1) = 5.6, without it 5.6 - (1 - 0) = 4.6.
     */
    protected float getSecondXoffsetFordouble()
    {
        float secondoffest;
        if (SHOWSERIAL)
            secondoffest = x_5 + (x_1 - x_s);
        else
            secondoffest = x_5 + (x_1 - x_s) - (x_s - x_start);
        return secondoffest;
    }

    /**
     * Width of the serial column in cells: 1 when it is shown, 0 when it is hidden.
     */
    protected float getXOffset()
    {
        return (SHOWSERIAL ? (x_s - x_start) : 0);
    }

    /**
     * When true and the text tool is active, ACTION_DOWN undoes the last action and reuses the
     * same text tool instead of making a new one, so the existing text is moved rather than
     * duplicated.
     */
    protected boolean dragCharacter = false;

    protected int mIntelligenceNodetype = 0;
    protected int mIntelligenceLinetype = 0;
    protected boolean mIntelligenceTips = false;

    protected boolean mIntelligenceFillMode = false;
    protected boolean intelliganceSearch = true;

    /**
     * The context must be an Activity because of the cast that reads the screen width. The
     * two-argument constructor alone, as used for XML inflation, skips the preference reads below
     * and leaves those fields at their defaults.
     */
    public PaintView(Context context)
    {
        this(context, null);
        SHOWSERIAL = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
        generalserial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_general_serial", true);
        mMagicFourMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_magicmode", false);
        mTwoPointMode = !LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_pointmode", false);
        mShowSingleMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true);
        mPenColor = LingLingApplication.getInstance().getSharedPrefs().getInt("tuya_pencolor", PaintConstants.DEFAULT.PEN_COLOR);
        mIntelligenceTextColor = LingLingApplication.getInstance().getSharedPrefs().getInt("tuya_intelligencetextcolor", PaintConstants.COLORWHITE);
        // The second factor comes from "tailnumber_size_factor" only in magic-four mode and is 1.0
        // otherwise. setFactorFromWidth is a subclass method called during construction, so it
        // runs before the subclass's own field initializers.
        setFactorFromWidth(0.8f, mMagicFourMode ? LingLingApplication.getInstance().getSharedPrefs().getFloat("tailnumber_size_factor", 0.8f) : 1.0f);
        // Later used to size both input dialogs to this width minus 20 pixels.
        mParentScreen_w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        updateColorSetting();
        // Taken from resources, not preferences, so updateColorSetting leaves it unchanged.
        color_numbers_tail = ContextCompat.getColor(LingLingApplication.getInstance(), R.color.royalblue);
    }

    public PaintView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        SHOWSERIAL = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
        generalserial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_general_serial", true);
        init();
    }

    /**
     * Runs from the two-argument constructor, so the canvas, paint and history exist before any
     * other constructor code. It restores the last saved tool type and starts with the curve
     * shape.
     */
    protected void init()
    {
        mCanvas = new Canvas();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mUndoStack = new paintPadUndoStack(mStackedSize);
        mPaintType = getPaintType();
        mCurrentShapeType = 1;
    }

    public int getBackGroundColor()
    {
        return mBackGroundColor;
    }

    public byte[] getBitmapArry()
    {
        return BitMapUtils.bitampToByteArray(mBitmap);
    }

    public int getCurrentPainter()
    {
        return mPaintType;
    }

    public int getIntelligenceLinetype()
    {
        return mIntelligenceLinetype;
    }

    public int getIntelligenceNodetype()
    {

        return mIntelligenceNodetype;
    }

    public List<Lotterynumbers> getList()
    {
        return list;
    }

    /**
     * Rows are the entry count plus three; for example 10 entries with a cell height of 40 pixels
     * give 520 pixels. The list must already be set.
     */
    float getListHeight()
    {
        return (getList().size() + 3) * height;
    }

    /**
     * Defaults to 6, the intelligent grid pen, when no tool has been saved yet.
     */
    protected int getPaintType()
    {
        return LingLingApplication.getInstance().getSharedPrefs().getInt("tuyapaintstyle", 6);
    }

    public int getPenColor()
    {
        return mPenColor;
    }

    /**
     * Captures the whole view, grid included, through the drawing cache. It copies the cache and
     * then recycles it, so the returned bitmap is independent of the cache and belongs to the
     * caller.
     */
    public Bitmap getSnapShoot()
    {
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(true);
        Bitmap bitmap = this.getDrawingCache(true);
        Bitmap bpMap = BitMapUtils.duplicateBitmap(bitmap);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        this.setDrawingCacheEnabled(false);
        return bpMap;
    }

    public PaintViewCallBack getmCallBack()
    {
        return mCallBack;
    }

    public int getmSlitnumber()
    {
        return mSlitnumber;
    }

    public Style getmStyle()
    {
        return mStyle;
    }

    @Override
    public boolean canRedo()
    {
        return mUndoStack.canRedo();
    }

    @Override
    public boolean canUndo()
    {
        return mUndoStack.canUndo();
    }

    /**
     * Drops both bitmaps and all history and then makes a blank bitmap at the last known size;
     * with mOrgBitMap gone, later undo and redo start from blank.
     */
    public void clearAll()
    {
        recycleMBitmap();
        recycleOrgBitmap();
        mUndoStack.clearAll();
        creatCanvasBitmap(mBitmapWidth, mBitmapHeight);
        invalidate();
    }

    /**
     * The old bitmap is recycled first, so if creation throws (for example OutOfMemoryError, or
     * IllegalArgumentException for a zero size) mBitmap is left null and the error is swallowed.
     */
    protected void creatCanvasBitmap(int w, int h)
    {
        try {
            if (mBitmap != null)
                recycleMBitmap();
            mBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            mCanvas = new Canvas();
            mCanvas.setBitmap(mBitmap);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new tool from the current size, colour and style on every ACTION_DOWN, so setting
     * changes apply from the next stroke onward.
     */
    void creatNewPen()
    {
        ToolInterface painter = null;

        switch (mPaintType) {
        case 1: // 普通的笔
            painter = new PlainPen(mPenSize, mPenColor, mStyle);
            break;
        case 2: // 橡皮擦
            painter = new Eraser(mEraserSize);
            break;
        case 3:
            painter = new BlurPen(mPenSize, mPenColor, mStyle);
            break;
        case 4:
            painter = new EmbossPen(mPenSize, mPenColor, mStyle);
            break;
        case 5:
            // DrawCharacterPainterListener must be set before a text stroke starts, because it is
            // called here without a null check.
            DrawCharacterPainterListener.onNotDrawCharacter();
            painter = new Character_Paint(mPenColor, Style.FILL_AND_STROKE);
            break;
        case 6:
            // 判断是否需要使用六合彩的画笔
            IntelligenceAbstractPen intelliPainter;
            if (LotteryConfig.getLotteryType() == 8)
                intelliPainter = new IntelligenceForLhcPen(mPenSize, mPenColor, mStyle);
            else
                intelliPainter = new IntelligencePen(mPenSize, mPenColor, mStyle);
            painter = intelliPainter;
            intelliPainter.setList(getList());
            // Cell sizes are divided by the view width, so the pen works in the same
            // width-relative units as touch points; for example a cell width of 60 on a 372-pixel
            // view gives about 0.161. Height is divided by width too, to match y being normalised
            // by width.
            intelliPainter.setWidth_co(width / mViewWidth);
            intelliPainter.setHeight_co(height / mViewWidth);
            intelliPainter.setNodeShapeIndex(mIntelligenceNodetype);
            intelliPainter.setIntelliganceTips(isIntelligenceTips());
            intelliPainter.setLineType(mIntelligenceLinetype);
            intelliPainter.setmIntelliganceSearch(isIntelliganceSearch());
            // In cell units: 1 + 0.6 = 1.6 with the serial column shown, 0 + 0.6 = 0.6 without it.
            intelliPainter.setSerialXOffset(getXOffset() + (x_1 - x_s));
            intelliPainter.setSumWidth(x_1 - x_s);
            intelliPainter.setShowSingleMode(mShowSingleMode);
            intelliPainter.setmMagicFourMode(mMagicFourMode);
            intelliPainter.setmTwoPointMode(mTwoPointMode);
            intelliPainter.setSerialSecondXOffset(getSecondXoffsetFordouble());
            intelliPainter.setmSlitNum(getmSlitnumber());
            intelliPainter.setTextColor(normaltheme ? getResources().getColor(R.color.tugui_text_black) : 0xffffffff);
            intelliPainter.setFillNodeMode(isIntelligenceFillMode());
            intelliPainter.setIntelligenceTextColor(getIntelligenceTextColor());
            // Saves 6 as the last used tool, so the next launch starts with this pen.
            setPaintType(mPaintType);
            break;
        }

        // setShape attaches a geometry only if the new tool implements Shapable.
        mCurrentPainter = painter;
        setShape();
    }

    /**
     * Draw order per frame: the grid background (one of four layouts chosen by single mode and
     * serial flag) or a plain colour, then the committed bitmap, then the live stroke on top. The
     * eraser is left out of the last step because it writes straight to the bitmap during
     * ACTION_MOVE.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        try {
            if (isLotterybg) {
                if (mShowSingleMode) {
                    if (SHOWSERIAL) {
                        drawLotteryList(canvas);
                    } else
                        drawLotteryListnoserial(canvas);
                } else {
                    if (SHOWSERIAL) {
                        drawDoubleLotteryList(canvas);
                    } else {
                        drawDoubleNoSerialLotteryList(canvas);
                    }
                }
            } else {
                canvas.drawColor(mBackGroundColor);
            }

            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

            if (!isTouchUp && mPaintType != 2) {
                mCurrentPainter.draw(canvas, mViewWidth);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the number dialog after a tap on a blank grid cell. The dialog text size is divided by
     * 480, so 24 becomes 0.05, and the text is drawn straight onto the committed bitmap.
     */
    protected void onPopNumDialog(Context mContext)
    {
        Dialog dialog = new NumberDialog(mContext, mViewWidth, new NumberDialog.NumberSelectListener()
        {
            @Override
            public void onConfirm(int mTextSize, String mText, boolean mLocationChecked, boolean boolcheckvalue)
            {
                if (TextUtils.isEmpty(mText)) {
                    // The confirm callback runs after onTouchEvent has finished ACTION_UP, so the
                    // newest history entry is the one just pushed for this tap; it is removed when
                    // nothing was typed.
                    mUndoStack.pop();
                    return;
                }
                ((IntelligenceAbstractPen) mCurrentPainter).setText(mText);
                ((IntelligenceAbstractPen) mCurrentPainter).setTextSize(mTextSize * 1.0f / 480);
                ((IntelligenceAbstractPen) mCurrentPainter).drawText(mCanvas, mViewWidth);
                invalidate();
                DrawCharacterPainterListener.onDrawCharacter();
            }
        });
        dialog.show();
        // Layout params are read and changed after show(), with the width set to the screen width
        // minus 20 pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = mParentScreen_w - 20;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Same flow as the number dialog, but for the text tool: it applies the outline and
     * single-number flags from the dialog, turns off locating, and then draws the text onto the
     * committed bitmap.
     */
    protected void onPopTextDialog(Context mContext)
    {
        Dialog dialog = new TextSizeDialog(mContext, mViewWidth, new TextSizeDialog.TextConfirmListener()
        {
            @Override
            public void onConfirm(int mTextSize, String mText, boolean isOutline, boolean isSingleNumber)
            {
                if (TextUtils.isEmpty(mText)) {
                    mUndoStack.pop();
                    return;
                }
                ((Character_Paint) mCurrentPainter).setText(mText);
                ((Character_Paint) mCurrentPainter).setTextSize(mTextSize * 1.0f / 480);
                // 是否描边和是否显示为个十百
                ((Character_Paint) mCurrentPainter).setOutline(isOutline);
                ((Character_Paint) mCurrentPainter).setSingleNumber(isSingleNumber);
                ((Character_Paint) mCurrentPainter).setLocating(false);
                // Drawing on mCanvas commits the text to mBitmap, not just to the screen.
                mCurrentPainter.draw(mCanvas, mViewWidth);
                invalidate();
                DrawCharacterPainterListener.onDrawCharacter();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = mParentScreen_w - 20;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Stores the shared size, computes the cell width for the current layout and then sets the
     * cell height to 0.8 of it. For example a 620-pixel view in single mode with serial gives a
     * width of 100 and a height of 80. Finally it rebuilds the bitmap at the new size by replaying
     * history.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh)
    {
        mViewWidth = width;
        mViewHeight = height;
        // Must run before the height line, which scales the freshly computed cell width.
        setWidthHeightOnSizeChanged(width, height);
        this.height = getHeihtFactorForLottery() * this.width;
        super.onSizeChanged(width, height, oldw, oldh);

        mBitmapWidth = width;
        mBitmapHeight = height;
        // Replays onto a new blank bitmap; mOrgBitMap is not used on this path.
        reDraw();
    }

    /**
     * Both axes are divided by the view width, so shapes keep their proportions; for example on a
     * 300-pixel-wide view, a touch at (150, 450) becomes (0.5, 1.5). It always returns true so the
     * view keeps receiving MOVE and UP events, and any exception ends handling of that event
     * silently.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try {

            // 坐标按视图宽度归一化
            float x = event.getX() / mViewWidth;
            float y = event.getY() / mViewWidth;

            isTouchUp = false;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Creates the bitmap lazily, or rebinds the canvas to it, because setForeBitMap
                // replaces mBitmap without pointing mCanvas at the new one.
                if (mBitmap == null)
                    creatCanvasBitmap(mBitmapWidth, mBitmapHeight);
                else
                    mCanvas.setBitmap(mBitmap);
                // Text drag: undo takes the last action off the bitmap and reuses the same text
                // tool, which is then placed again and pushed back at ACTION_UP.
                if (mPaintType == 5 && dragCharacter) {
                    mUndoStack.undo();
                } else {
                    creatNewPen();
                }
                mCurrentPainter.touchDown(x, y);// 交给每种画刷笔独立处理
                // A new action makes the redo list invalid; in the drag case this also drops the
                // entry that undo just moved there.
                mUndoStack.clearRedo();
                // A callback must be set before the first touch, because it is called here without
                // the null check used in ACTION_UP.
                mCallBack.onTouchDown();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPainter.touchMove(x, y);
                // The eraser commits each move at once, which is why onDraw skips its live
                // preview.
                if (mPaintType == 2) {
                    mCurrentPainter.draw(mCanvas, mViewWidth);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 智能画板画笔在空格里时弹窗
                if (mPaintType == 5 && (mCurrentPainter instanceof Character_Paint) && !dragCharacter)// 文字输入
                {
                    ((Character_Paint) mCurrentPainter).setLocating(false);
                    onPopTextDialog(getContext());
                } else if (mPaintType == 6 && ((IntelligenceAbstractPen) mCurrentPainter).isBlankArea() && LingLingApplication.getInstance().getSharedPrefs().getBoolean("toggleButtonShowDialog", true)) {
                    onPopNumDialog(getContext());
                }
                mCurrentPainter.touchUp(x, y);

                // Commits the finished stroke to the bitmap; it is pushed only when hasDraw is
                // true, so taps that drew nothing stay out of the history.
                mCurrentPainter.draw(mCanvas, mViewWidth);
                if (mCurrentPainter.hasDraw()) {
                    mUndoStack.push(mCurrentPainter);
                    if (mCallBack != null)
                        mCallBack.onHasDraw();
                }
                invalidate();
                isTouchUp = true;
                break;
            }
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Lets a subclass set its layout size factors. It is called with a base of 0.8 and a tail
     * factor, both from the constructor and from setmMagicFourMode.
     */
    public abstract void setFactorFromWidth(float factor, float dorfactor);

    public abstract float getTotalFactorFromWidth();

    public void reDraw()
    {
        mUndoStack.reDraw();
    }

    /**
     * Restores the saved history only if the issue stored for this lottery type equals the last
     * entry's issue and the stored count equals the list size. For example, a history saved with
     * 10 entries does not match an 11-entry list of the same issue, so it is deleted instead. A
     * null or empty list throws inside the try, and nothing changes.
     */
    public void readUndoStackFromFile()
    {
        if (mUndoStack != null) {
            try {
                Lotterynumbers nowBean = list.get(list.size() - 1);
                String FILENAME = "painterview" + nowBean.getType();
                String SerialDataInfile = LotterysSerialInFile + nowBean.getType();
                String CountDataInfile = LotterysCountInFile + nowBean.getType();
                String currentDatafile = LingLingApplication.getInstance().getSharedPrefs().getString(SerialDataInfile, "");
                int currentCount = LingLingApplication.getInstance().getSharedPrefs().getInt(CountDataInfile, 0);
                if (currentDatafile.equals(nowBean.getIssue()) && currentCount == list.size()) {
                    Object data = AppUtils.readObjectFromFile(LingLingApplication.getInstance(), FILENAME);
                    if (data != null) {
                        // Replaces the wrapped stack object as a whole, including whatever
                        // capacity was saved with it.
                        mUndoStack.mStack = (PaintPadUndoStack) data;
                    }
                } else {
                    AppUtils.deleteFile(LingLingApplication.getInstance(), FILENAME);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clears the reference only when it recycles; a bitmap that is already recycled but not null
     * stays referenced.
     */
    protected void recycleMBitmap()
    {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    protected void recycleOrgBitmap()
    {
        if (mOrgBitMap != null && !mOrgBitMap.isRecycled()) {
            mOrgBitMap.recycle();
            mOrgBitMap = null;
        }
    }

    @Override
    public void redo()
    {
        if (mUndoStack != null) {
            mUndoStack.redo();
        }
    }

    /**
     * Restores the saved tool type, sets a white background and empties the history; the bitmap
     * content itself is not cleared here.
     */
    public void resetState()
    {
        setCurrentPainterType(getPaintType());
        setBackGroundColor(Color.WHITE);
        mUndoStack.clearAll();
    }

    public void setBackGroundColor(int backGroundColor)
    {
        mBackGroundColor = backGroundColor;
        invalidate();
    }

    public void setCallBack(PaintViewCallBack callBack)
    {
        mCallBack = callBack;
    }

    /**
     * Tools 1, 3 and 4 all save 1, so a blur or emboss choice is not restored on the next launch.
     * The eraser saves nothing, so the earlier choice stays. Codes 5 and 6 are saved as given, and
     * unknown codes fall back to 1. For example, choosing 3 sets mPaintType to 3 but saves 1.
     */
    public void setCurrentPainterType(int type)
    {
        switch (type) {
        case 1:
            mPaintType = type;
            setPaintType(1);
            break;
        case 2:
            mPaintType = type;
            break;
        case 3:
            mPaintType = type;
            setPaintType(1);
            break;
        case 4:
            mPaintType = type;
            setPaintType(1);
            break;
        case 5:
            mPaintType = type;
            setPaintType(type);
            break;
        case 6:
            mPaintType = type;
            setPaintType(type);
            break;
        default:
            mPaintType = 1;
            setPaintType(1);
            break;
        }
    }

    /**
     * Keeps the shape code in 1..6; any other value selects the curve.
     */
    public void setCurrentShapType(int type)
    {
        switch (type) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            mCurrentShapeType = type;
            break;
        default:
            mCurrentShapeType = 1;
            break;
        }
    }

    public void setDragCharacter(boolean dragCharacter)
    {
        this.dragCharacter = dragCharacter;
    }

    /**
     * onNotDrawCharacter fires when a text tool is created; onDrawCharacter fires after a dialog
     * has committed text or a number to the bitmap.
     */
    public interface DrawCharacterPainter
    {
        void onDrawCharacter();

        void onNotDrawCharacter();
    }

    protected DrawCharacterPainter DrawCharacterPainterListener;

    public void setDrawCharacterPainterListener(DrawCharacterPainter para)
    {
        DrawCharacterPainterListener = para;
    }

    public void setEraserSize(int penSize)
    {
        mEraserSize = penSize;
    }

    /**
     * Takes ownership of the passed bitmap: it copies it, scaled to the view size, then recycles
     * the original. A second copy is kept as the undo and redo base. It needs a laid-out view,
     * because it uses getWidth and getHeight.
     */
    public void setForeBitMap(Bitmap bitmap)
    {
        if (bitmap != null) {
            recycleMBitmap();
            recycleOrgBitmap();
        }
        try {
            mBitmap = BitMapUtils.duplicateBitmap(bitmap, getWidth(), getHeight());
            mOrgBitMap = BitMapUtils.duplicateBitmap(mBitmap);// 备份一次
        } catch (Exception e) {

        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        invalidate();
    }

    /**
     * Copies the tool and intelligent-pen settings from another view, including its callback; the
     * list, the layout flags and the bitmaps are not copied.
     */
    public void setInfosFromDrawIntellenceView(PaintView drawIntellenceView)
    {
        intelliganceSearch = drawIntellenceView.isIntelliganceSearch();
        mPenSize = drawIntellenceView.getPenSize();
        mPenColor = drawIntellenceView.getPenColor();
        mSlitnumber = drawIntellenceView.getmSlitnumber();
        mStyle = drawIntellenceView.getmStyle();
        mCallBack = drawIntellenceView.getmCallBack();
        mIntelligenceFillMode = drawIntellenceView.isIntelligenceFillMode();
        mIntelligenceLinetype = drawIntellenceView.getIntelligenceLinetype();
        mIntelligenceNodetype = drawIntellenceView.getIntelligenceNodetype();
        mIntelligenceTextColor = drawIntellenceView.getIntelligenceTextColor();
        mIntelligenceTips = drawIntellenceView.isIntelligenceTips();
        mTwoPointMode = drawIntellenceView.mTwoPointMode;
    }

    public void setIntelliganceSearch(boolean intelliganceSearch)
    {
        this.intelliganceSearch = intelliganceSearch;
    }

    public void setIntelligenceFillMode(boolean mIntelligenceFillMode)
    {
        this.mIntelligenceFillMode = mIntelligenceFillMode;
    }

    public void setIntelligenceLinetype(int mIntelligenceLinetype)
    {
        this.mIntelligenceLinetype = mIntelligenceLinetype;
    }

    public void setIntelligenceNodetype(int mIntelligenceNodetype)
    {
        this.mIntelligenceNodetype = mIntelligenceNodetype;
    }

    public abstract void setShowSingleMode(boolean boolset);

    /**
     * Written with commit, which saves synchronously before the field is updated.
     */
    public void setIntelligenceTextColor(int mIntelligenceTextColor)
    {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putInt("tuya_intelligencetextcolor", mIntelligenceTextColor);
        editor.commit();
        this.mIntelligenceTextColor = mIntelligenceTextColor;
    }

    public void setIntelligenceTips(boolean mIntelligenceTips)
    {
        this.mIntelligenceTips = mIntelligenceTips;
    }

    /**
     * Only saves the code as the last used tool; it does not change mPaintType.
     */
    protected void setPaintType(int paintLastType)
    {// 保存上一次所使用的画笔
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putInt("tuyapaintstyle", paintLastType);
        editor.commit();
    }

    /**
     * Pen colour is saved to preferences, but pen size is not.
     */
    public void setPenColor(int mpaintViewPenColor)
    {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putInt("tuya_pencolor", mpaintViewPenColor);
        editor.commit();
        this.mPenColor = mpaintViewPenColor;
    }

    public void setPenSize(int penSize)
    {
        mPenSize = penSize;
    }

    public void setPenStyle(Style style)
    {
        mStyle = style;
    }

    /**
     * Only tools that implement Shapable get a geometry. The geometry wraps the tool, and the tool
     * gets it back through setShap.
     */
    protected void setShape()
    {
        if (mCurrentPainter instanceof Shapable) {
            switch (mCurrentShapeType) {
            case 1:
                mCurrentShape = new Curv((Shapable) mCurrentPainter);
                break;
            case 2:
                mCurrentShape = new Line((Shapable) mCurrentPainter);
                break;
            case 3:
                mCurrentShape = new Rectangle((Shapable) mCurrentPainter);
                break;
            case 4:
                mCurrentShape = new Circle((Shapable) mCurrentPainter);
                break;
            case 5:
                mCurrentShape = new Oval((Shapable) mCurrentPainter);
                break;
            case 6:
                mCurrentShape = new Square((Shapable) mCurrentPainter);
                break;
            default:
                break;
            }
            ((Shapable) mCurrentPainter).setShap(mCurrentShape);
        }
    }

    /**
     * Works on a copy, so repeated undo and redo never change mOrgBitMap itself, and the canvas is
     * rebound to the copy so replayed actions land on it.
     */
    protected void setTempForeBitmap(Bitmap bitmap)
    {
        if (bitmap != null) {
            recycleMBitmap();
            Bitmap tempBitmap = BitMapUtils.duplicateBitmap(bitmap);
            mBitmap = tempBitmap;
            if (mBitmap != null && mCanvas != null) {
                mCanvas.setBitmap(mBitmap);
                invalidate();
            }
        }
    }

    public void setTwoPointMode(boolean mTwoPointMode)
    {
        this.mTwoPointMode = mTwoPointMode;
    }

    // 设置宽高
    protected void setWidthHeightOnSizeChanged(int w, int h)
    {
        // Cell width is the view width divided by the number of cells across: 6.2 or 5.2 in single
        // mode, and 5 + 5 - 1 = 9 or 8 in double mode, with or without the serial column. For
        // example a 720-pixel double-mode view with serial gives 80.
        if (mShowSingleMode) {
            if (SHOWSERIAL)
                width = w / x_end;
            else
                width = w / (x_end - x_s);
        } else {
            if (SHOWSERIAL)
                width = w / (x_5 + x_5 - x_s);
            else
                width = w / (x_5 + x_5 - x_s - x_s);
        }
    }

    public boolean isIntelliganceSearch()
    {
        return intelliganceSearch;
    }

    public boolean isIntelligenceFillMode()
    {
        return mIntelligenceFillMode;
    }

    public boolean isIntelligenceTips()
    {
        return mIntelligenceTips;
    }

    /**
     * Re-reads the single-mode preference and the tail factor, recomputes the factors and lets the
     * subclass apply single mode; the new mode itself is not saved here.
     */
    public void setmMagicFourMode(boolean mMagicFourMode) {
        this.mMagicFourMode = mMagicFourMode;
        mShowSingleMode = LingLingApplication.getInstance().getSharedPrefs().getBoolean("tuya_singleshowmode", true);
        setFactorFromWidth(0.8f, mMagicFourMode ? LingLingApplication.getInstance().getSharedPrefs().getFloat("tailnumber_size_factor", 0.8f) : 1.0f);
        setShowSingleMode(mShowSingleMode);
    }

    public void setmSlitnumber(int mSlitnumber)
    {
        this.mSlitnumber = mSlitnumber;
    }

    public void setmStyle(Style mStyle)
    {
        this.mStyle = mStyle;
    }

    @Override
    public String toString()
    {
        return "mPaint" + mCurrentPainter + mUndoStack;
    }

    @Override
    public void undo()
    {
        if (mUndoStack != null) {
            mUndoStack.undo();
        }
    }
    public int getIntelligenceTextColor()
    {
        return mIntelligenceTextColor;
    }

    /**
     * Saves the wrapped stack under the lottery type of the last entry. The issue and count are
     * saved only after the write succeeds, so readUndoStackFromFile never pairs them with a
     * history that failed to write. It does nothing when the list is null or empty.
     */
    public void writeUndoStackToFile()
    {
        try {
            if (mUndoStack != null && mUndoStack.mStack != null && list != null && list.size() > 0) {
                Lotterynumbers nowBean = list.get(list.size() - 1);
                String FILENAME = "painterview" + nowBean.getType();
                boolean succ = AppUtils.writeObjectToFile(LingLingApplication.getInstance(), mUndoStack.mStack, FILENAME);
                if (succ) {
                    String SerialDataInfile = LotterysSerialInFile + nowBean.getType();
                    String CountDataInfile = LotterysCountInFile + nowBean.getType();
                    SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                    editor.putString(SerialDataInfile, nowBean.getIssue());
                    editor.putInt(CountDataInfile, list.size());
                    editor.commit();
                }

            }
        } catch (Exception e) {

        }
    }
    /**
     * Cell height as a fraction of cell width; public and not final, so a subclass may override
     * it.
     */
    public float getHeihtFactorForLottery()
    {
        return 0.8f;
    }

    /**
     * onDraw calls exactly one of these four per frame, chosen by the single-mode and serial
     * flags.
     */
    abstract void drawDoubleNoSerialLotteryList(Canvas canvas);

    abstract void drawDoubleLotteryList(Canvas canvas);

    abstract void drawLotteryListnoserial(Canvas canvas);

    abstract void drawLotteryList(Canvas canvas);

    protected abstract void drawTheBaseCircle(Canvas canvas);

    /**
     * Reloads the grid colours from preferences without invalidating, so the caller must trigger a
     * redraw.
     */
    public void updateColorSetting()
    {
        color_bg1 = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_bg1", AppPrefKeys.DEFAULT_JB_COLOR_BG1);
        color_bg2 = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_bg2", Color.WHITE);

        color_numbers = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Numbers", Color.BLACK);
        color_serial = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_serial", AppPrefKeys.DEFAULT_JB_COLOR_SERIAL);

        color_splitline = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Splitline", AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE);
        color_splitline4 = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Splitline4", AppPrefKeys.DEFAULT_JB_COLOR_SPLITLINE4);
        color_outline = LingLingApplication.getInstance().getSharedPrefs().getInt("Jb_Setting_Color_Outline", AppPrefKeys.DEFAULT_JB_COLOR_OUTLINE);

    }

    /**
     * Wraps a PaintPadUndoStack that holds three lists: old actions, undoable actions and redoable
     * actions. Old actions are always replayed first and are never moved by undo or redo here.
     */
    public class paintPadUndoStack
    {
        PaintPadUndoStack mStack;

        public paintPadUndoStack(int size)
        {
            mStack = new PaintPadUndoStack();
            mStack.m_stackSize = size;

        }

        public boolean canRedo()
        {
            return mStack.mRedoStack.size() > 0;
        }

        public boolean canUndo()
        {
            return mStack.mUndoStack.size() > 0;
        }

        public void clearAll()
        {
            mStack.clearAll();
        }

        public void clearRedo()
        {
            mStack.mRedoStack.clear();
        }

        public void pop()
        {// 空绘画弹窗时用
            mStack.pop();
        }

        public void push(ToolInterface painter)
        {
            mStack.push(painter);
        }

        /**
         * Replays the history onto a new blank bitmap, not onto mOrgBitMap; mCanvas is read after
         * creatCanvasBitmap because that call replaces it.
         */
        public void reDraw()
        {
            if (PaintView.this != null) {
                creatCanvasBitmap(mBitmapWidth, mBitmapHeight);
                Canvas actionCanvas = mCanvas;

                for (ToolInterface painterPath : mStack.mOldActionStack) {
                    painterPath.draw(actionCanvas, mViewWidth);
                }

                for (ToolInterface painterPath : mStack.mUndoStack) {
                    painterPath.draw(actionCanvas, mViewWidth);
                }

                invalidate();
            }

        }

        /**
         * Moves the newest redo entry to the end of the undo list, then rebuilds from the base and
         * replays everything, so each step costs time in proportion to the whole history. For
         * example with a redo list [A, B], B is appended to the undo list and A stays for the next
         * redo.
         */
        public void redo()
        {
            if (canRedo()) {
                if (PaintView.this != null) {
                    ToolInterface temp = mStack.mRedoStack.get(mStack.mRedoStack.size() - 1);
                    mStack.mUndoStack.add(temp);
                    mStack.mRedoStack.remove(mStack.mRedoStack.size() - 1);

                    // Uses a fresh copy of the imported foreground as the base, or a blank bitmap
                    // when none was imported.
                    if (mOrgBitMap != null)
                        setTempForeBitmap(mOrgBitMap);
                    else
                        creatCanvasBitmap(mBitmapWidth, mBitmapHeight);

                    Canvas actionCanvas = mCanvas;

                    for (ToolInterface painterPath : mStack.mOldActionStack) {
                        painterPath.draw(actionCanvas, mViewWidth);
                    }

                    for (ToolInterface painterPath : mStack.mUndoStack) {
                        painterPath.draw(actionCanvas, mViewWidth);
                    }

                    invalidate();
                }
            }
        }

        @Override
        public String toString()
        {
            return "canUndo" + canUndo();
        }

        /**
         * Mirror of redo: the newest undo entry moves to the end of the redo list, and the bitmap
         * is rebuilt from the base by replaying the old actions and then the remaining undo
         * entries.
         */
        public void undo()
        {
            if (canUndo()) {
                ToolInterface temp = mStack.mUndoStack.get(mStack.mUndoStack.size() - 1);
                mStack.mRedoStack.add(temp);
                mStack.mUndoStack.remove(mStack.mUndoStack.size() - 1);

                if (mOrgBitMap != null)
                    setTempForeBitmap(mOrgBitMap);
                else
                    creatCanvasBitmap(mBitmapWidth, mBitmapHeight);

                Canvas actionCanvas = mCanvas;

                for (ToolInterface painterPath : mStack.mOldActionStack) {
                    painterPath.draw(actionCanvas, mViewWidth);
                }

                for (ToolInterface painterPath : mStack.mUndoStack) {
                    painterPath.draw(actionCanvas, mViewWidth);
                }

                invalidate();
            }
        }
    }
}
