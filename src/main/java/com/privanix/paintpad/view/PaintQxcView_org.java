/*
 * Draws a table of lottery draw rows (issue, prize text and digit columns) as a background and
 * lets the user paint over it with pens, an eraser, a text tool or an intelligence pen, with undo
 * and redo. Column boundaries x_start to x_end are kept in units of one cell width, and width
 * (equal to height) is the view width divided by the total units of the chosen layout, so the grid
 * spans the view horizontally. Touch input builds one painter per stroke, which onDraw previews
 * until release; the painter is then committed to the offscreen mBitmap and pushed onto
 * paintPadUndoStack. Undo, redo and resizing rebuild mBitmap by replaying the stored painters over
 * a copy of mOrgBitMap or a blank bitmap. The table needs setList to have supplied rows, and the
 * drawing layer needs onSizeChanged to have supplied a size, before either appears.
 */
package com.privanix.paintpad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.privanix.paintpad.interfaces.PaintViewCallBack;
import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.interfaces.ShapesInterface;
import com.privanix.paintpad.interfaces.ToolInterface;
import com.privanix.paintpad.interfaces.UndoCommand;
import com.privanix.paintpad.painttools.BlurPen;
import com.privanix.paintpad.painttools.Character_Paint;
import com.privanix.paintpad.painttools.EmbossPen;
import com.privanix.paintpad.painttools.Eraser;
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
import com.miroren.lottery.tugui.tuya.TextSizeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UndoCommand by delegating to the inner paintPadUndoStack, which reads and replaces
 * this view's mBitmap, mCanvas and bitmap size directly, so history and drawing layer share state.
 */
public class PaintQxcView_org extends View implements UndoCommand {
    /**
     * Listener for the text tool: onNotDrawCharacter fires when the tool is chosen, before the
     * text dialog opens; onDrawCharacter fires once confirmed text has been drawn onto the bitmap.
     */
    public interface DrawCharacterPainter {
        void onDrawCharacter();

        void onNotDrawCharacter();
    }

    /**
     * Bounded history of committed painters. mUndoStack holds at most m_stackSize entries; a push
     * beyond that moves the oldest entry to mOldActionStack, which is replayed on every rebuild
     * but can no longer be undone. Example with size 20: after 21 strokes the first sits in the
     * old list and only 20 undos are possible. A size of 0 or less means no limit, because each
     * eviction check requires m_stackSize > 0.
     */
    public class paintPadUndoStack {
        /**
         * The view whose bitmap and canvas are rebuilt on every undo, redo and redraw; the
         * rebuilding methods return early while it is null.
         */
        private PaintQxcView_org mPaintView = null;
        // 允许保存的上一步的次数
        private int m_stackSize = 0;

        /**
         * Committed actions in drawing order, newest last; undo takes from the end. The evicted
         * oldest actions live in mOldActionStack and are drawn before these.
         */
        private ArrayList<ToolInterface> mUndoStack = new ArrayList<ToolInterface>();
        /**
         * Actions taken off the undo list, newest last; cleared by clearRedo whenever a new stroke
         * starts, so redo is only possible right after a run of undos.
         */
        private ArrayList<ToolInterface> mRedoStack = new ArrayList<ToolInterface>();
        // 超出栈深度后移出的旧操作
        private ArrayList<ToolInterface> mOldActionStack = new ArrayList<ToolInterface>();

        public paintPadUndoStack(PaintQxcView_org view, int stackSize) {
            mPaintView = view;
            m_stackSize = stackSize;
        }

        public boolean canRedo() {
            return (mRedoStack.size() > 0);
        }

        public boolean canUndo() {
            return (mUndoStack.size() > 0);
        }

        public void clearAll() {
            mRedoStack.clear();
            mUndoStack.clear();
            mOldActionStack.clear();
        }

        public void clearRedo() {
            mRedoStack.clear();
        }

        /**
         * Acts only when the undo list is exactly full: it drops the newest undo entry and the
         * most recently evicted old action together; with fewer entries nothing changes.
         */
        public void pop() {
            if (mUndoStack.size() == m_stackSize && m_stackSize > 0) {
                mUndoStack.remove(mUndoStack.size() - 1);
                mOldActionStack.remove(mOldActionStack.size() - 1);
            }
        }

        /**
         * Null is ignored. When the list already holds m_stackSize entries, the first (oldest) is
         * appended to mOldActionStack and removed before the new action is added, so the length
         * stays at the limit.
         */
        public void push(ToolInterface lastAction) {
            if (lastAction == null)
                return;
            if (mUndoStack.size() == m_stackSize && m_stackSize > 0) {
                ToolInterface oldAction = mUndoStack.get(0);
                mOldActionStack.add(oldAction);
                mUndoStack.remove(0);
            }
            mUndoStack.add(lastAction);
        }

        /**
         * Starts from a brand new bitmap at the stored size, not from mOrgBitMap, then replays old
         * and current actions in order with the current static view width; onSizeChanged uses this
         * to redraw all strokes at the new size.
         */
        public void reDraw() {
            if (mPaintView == null)
                return;

            // Replaces mBitmap and mCanvas; the replay has to follow so the painters land on the
            // fresh canvas rather than the discarded one.
            mPaintView.creatCanvasBitmap(mPaintView.mBitmapWidth,
                    mPaintView.mBitmapHeight);
            Canvas canvas = mPaintView.mCanvas;

            // Evicted actions go first because they are older than everything in mUndoStack;
            // swapping the two loops would paint newer strokes underneath older ones.
            for (ToolInterface painter : mOldActionStack) {
                painter.draw(canvas, mViewWidth);
            }
            for (ToolInterface painter : mUndoStack) {
                painter.draw(canvas, mViewWidth);
            }
            mPaintView.invalidate();
        }

        /**
         * Moves the newest redo entry back to the end of the undo list, then rebuilds the whole
         * image exactly as undo does, so the restored stroke is drawn last, in its first position.
         */
        public void redo() {
            if (canRedo() == false || mPaintView == null)
                return;
            ToolInterface lastAction = mRedoStack.get(mRedoStack.size() - 1);
            mUndoStack.add(lastAction);
            mRedoStack.remove(mRedoStack.size() - 1);

            // mOrgBitMap is the base image set by setForeBitMap; restarting from a copy keeps that
            // image under the replayed strokes, while without one the rebuild starts from a blank
            // bitmap.
            if (null != mOrgBitMap) {
                mPaintView.setTempForeBitmap(mPaintView.mOrgBitMap);
            } else {
                mPaintView.creatCanvasBitmap(mPaintView.mBitmapWidth,
                        mPaintView.mBitmapHeight);
            }
            Canvas canvas = mPaintView.mCanvas;

            for (ToolInterface painter : mOldActionStack) {
                painter.draw(canvas, mViewWidth);
            }

            for (ToolInterface painter : mUndoStack) {
                painter.draw(canvas, mViewWidth);
            }

            mPaintView.invalidate();

        }

        @Override
        public String toString() {
            return "canUndo" + canUndo();
        }

        /**
         * Moves the newest action to the redo list and repaints everything else: a drawn stroke
         * cannot be removed from pixels, so the image is rebuilt from the base and every remaining
         * action is replayed. The cost grows with all evicted actions plus up to m_stackSize
         * current ones.
         */
        public void undo() {
            if (canUndo() == false || mPaintView == null)
                return;
            ToolInterface lastAction = mUndoStack.get(mUndoStack.size() - 1);
            mRedoStack.add(lastAction);
            mUndoStack.remove(mUndoStack.size() - 1);

            if (null != mOrgBitMap) {
                mPaintView.setTempForeBitmap(mPaintView.mOrgBitMap);
            } else {
                mPaintView.creatCanvasBitmap(mPaintView.mBitmapWidth,
                        mPaintView.mBitmapHeight);
            }
            Canvas canvas = mPaintView.mCanvas;
            for (ToolInterface painter : mOldActionStack) {
                painter.draw(canvas, mViewWidth);
            }

            for (ToolInterface painter : mUndoStack) {
                painter.draw(canvas, mViewWidth);
            }

            mPaintView.invalidate();

        }
    }

    /**
     * Static, so all instances share the size last reported to any onSizeChanged; touch
     * coordinates, painter drawing and the text dialog all scale by it.
     */
    private static int mViewWidth;
    private static int mViewHeight;
    /**
     * Rows shown in the table; each supplies an issue, a special number, prize text and digits
     * through getNumberAt. When null or empty every table-drawing method returns without drawing.
     */
    protected List<Lotterynumbers> list;

    /**
     * Cell size in pixels; height is always set equal to width, so cells are square and row
     * stripes use width for their height.
     */
    protected float width;
    protected float height;
    /**
     * Whether the serial column x_start..x_s is shown; when false every column shifts left by x_s
     * and the width divisor shrinks by x_s as well.
     */
    private boolean SHOWSERIAL = true;
    /**
     * True draws one table across the view; false draws two four-digit tables side by side. Forced
     * true whenever mMagicFourMode is off.
     */
    private boolean mShowSingleMode = true;
    /**
     * When on, the tail column width comes from the tailnumber_size_factor preference and the
     * double layout may be chosen; when off the tail factor is 1 and the layout is single.
     */
    private boolean mMagicFourMode = true;
    private boolean normaltheme;
    /**
     * When false, onDraw fills the view with mBackGroundColor instead of drawing the table.
     */
    protected boolean isLotterybg = true;
    /**
     * Column boundaries in cell widths, left to right: serial column x_start..x_s, prize column
     * x_s..x_1, four digit columns x_1..x_5 each one unit wide, then three tail columns ending at
     * x_end. These are defaults; setFactorFromWidth replaces all but x_start and x_s.
     */
    protected float x_start = 0.0f;
    protected float x_s = 1.0f;
    protected float x_1 = 1.3f;
    protected float x_2 = 2.3f;
    protected float x_3 = 3.3f;
    protected float x_4 = 4.3f;
    protected float x_5 = 5.3f;
    protected float x_6 = 5.6f;
    protected float x_7 = 5.9f;
    protected float x_end = 6.2f;
    boolean viewSizeisChang = true;
    /**
     * Set only by the one-argument constructor; the text dialog is sized to this width minus 20
     * pixels.
     */
    protected int mParentScreen_w;// 屏幕的宽度
    protected Canvas mCanvas = null;
    protected ToolInterface mCurrentPainter = null;
    /**
     * Offscreen drawing layer holding committed strokes; drawn over the table in onDraw and
     * exported by getBitmapArry.
     */
    protected Bitmap mBitmap = null;
    /**
     * Base image from setForeBitMap; undo and redo restart from a copy of it so it survives
     * history rebuilds. Null after clearAll.
     */
    protected Bitmap mOrgBitMap = null;
    /**
     * Size for new drawing bitmaps, taken from onSizeChanged; 0 until the first layout.
     */
    protected int mBitmapWidth = 0;
    protected int mBitmapHeight = 0;

    /**
     * Base circle radius in pixels, recomputed on each table draw as width / 4 + 1.
     */
    protected float ROfBaseCircle = 10;
    /**
     * Passed unchanged to each new intelligence pen and copied by setInfosFromDrawIntellenceView.
     */
    protected int mSlitnumber = 0;

    protected int mBackGroundColor = Color.WHITE;
    protected Paint mBitmapPaint = null;
    /**
     * Created once in init with mStackedSize; every undo, redo, redraw and clear goes through it.
     */
    protected paintPadUndoStack mUndoStack = null;
    protected int mPenColor = PaintConstants.DEFAULT.PEN_COLOR;
    protected int mPenSize = 5;
    protected int mEraserSize = 5;

    // 当前画笔的类型,默认采用普通画笔
    int mPaintType = 1;
    /**
     * Receives onTouchDown on every press and onHasDraw whenever a stroke is committed to history.
     */
    private PaintViewCallBack mCallBack = null;
    /**
     * Shape for Shapable painters, 1 to 6 as documented on setCurrentShapType; init sets 1.
     */
    private int mCurrentShapeType = 0;
    private ShapesInterface mCurrentShape = null;
    private Paint.Style mStyle = Paint.Style.STROKE;
    /**
     * False while a stroke is in progress so onDraw previews the current painter on screen; set
     * true on release after the stroke is already in mBitmap, so it is not drawn twice.
     */
    private boolean isTouchUp = false;
    // 撤销栈最多保存的步数
    private int mStackedSize = 20;
    /**
     * When true with the text tool, a new press undoes the last committed action and reuses the
     * same painter, so touching again moves the text instead of asking for new text.
     */
    private boolean dragCharacter = false;
    private DrawCharacterPainter DrawCharacterPainterListener;
    private int mIntelligenceNodetype = 0;
    private int mIntelligenceLinetype = 0;
    private boolean mIntelligenceTips = false;
    private boolean mIntelligenceFillMode = false;
    private boolean generalserial = true;
    private boolean intelliganceSearch = true;

    /**
     * Rebuilds column boundaries from the prize offset and tail width, then sets width for the
     * single layout. Example with 0.5 and 0.8: x_1 1.5, x_2 2.5, x_3 3.5, x_4 4.5, x_5 5.5, x_6
     * 6.3, x_7 7.1, x_end 7.9; a 790 px view gives width 100 with the serial column, or 790 / 6.9
     * ≈ 114.5 without it. The double layout needs width recomputed afterwards, as
     * setmMagicFourMode does through setShowSingleMode.
     */
    public void setFactorFromWidth(float serialFactor, float prizeInfoFactor) {
        x_1 = x_s + serialFactor;
        x_2 = x_1 + 1;
        x_3 = x_2 + 1;
        x_4 = x_3 + 1;
        x_5 = x_4 + 1;
        x_6 = x_5 + prizeInfoFactor;
        x_7 = x_6 + prizeInfoFactor;
        x_end = x_7 + prizeInfoFactor;

        if (SHOWSERIAL) {
            width = mViewWidth / x_end;
        } else {
            width = mViewWidth / (x_end - x_s);
        }
        height = width;

    }

    public void setPenStyle(Paint.Style s) {
        mStyle = s;
    }

    public Paint.Style getmStyle() {
        return mStyle;
    }

    /**
     * Runs the two-argument constructor first, so init and its first pen see the field defaults;
     * the preferences read here only reach pens created on later presses. The context is cast to
     * Activity to read the display width, so it has to be one.
     */
    public PaintQxcView_org(Context c) {
        this(c, null);
        SHOWSERIAL = LingLingApplication.getInstance().getSharedPrefs()
                .getBoolean("show_serial", true);
        generalserial = LingLingApplication.getInstance().getSharedPrefs()
                .getBoolean("show_general_serial", true);
        mMagicFourMode = LingLingApplication.getInstance().getSharedPrefs()
                .getBoolean("tuya_magicmode", true);
        if (mMagicFourMode) {
            mShowSingleMode = LingLingApplication.getInstance()
                    .getSharedPrefs()
                    .getBoolean("tuya_singleshowmode", true);
        } else {
            mShowSingleMode = true;
        }
        setFactorFromWidth(0.5f, mMagicFourMode ? LingLingApplication
                .getInstance().getSharedPrefs()
                .getFloat("tailnumber_size_factor", 0.8f) : 1);
        mParentScreen_w = ((Activity) c).getWindowManager()
                .getDefaultDisplay().getWidth();
    }

    /**
     * Inflation constructor: reads only the two serial preferences, so magic and single modes keep
     * their defaults (both true) and mParentScreen_w stays 0.
     */
    public PaintQxcView_org(Context context, AttributeSet attrs) {
        super(context, attrs);
        SHOWSERIAL = LingLingApplication.getInstance().getSharedPrefs()
                .getBoolean("show_serial", true);
        generalserial = LingLingApplication.getInstance().getSharedPrefs()
                .getBoolean("show_general_serial", true);
        init();
    }

    /**
     * Recycles the current drawing layer, then allocates an ARGB_8888 bitmap and binds a new
     * canvas to it. Exceptions and OutOfMemoryError are swallowed; Bitmap.createBitmap rejects a
     * zero size, so a call before layout leaves mBitmap null and mCanvas unchanged.
     */
    private void creatCanvasBitmap(int width, int height) {
        try {
            if (mBitmap != null) {
                recycleMBitmap();
            }
            mBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas();
            mCanvas.setBitmap(mBitmap);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * Draws translucent yellow circles centred in digit cells, only when rows exist and the
     * tuyabasecircle preference is on (default off). Rows cover the list plus the three trailing
     * rows. Example with width 100 and the serial column: radius 26, first centre x = 50 + (1 +
     * 0.5) × 100 = 200, the middle of the first digit column 150..250.
     */
    private void drawTheBaseCircle(Canvas canvas) {
        if (getList() == null || getList().size() <= 0)
            return;
        SharedPreferences shares = LingLingApplication.getInstance()
                .getSharedPrefs();
        boolean isdrawbase = shares.getBoolean("tuyabasecircle", false);
        if (!isdrawbase)
            return;
        Paint mBasePaint = new Paint();
        mBasePaint.setColor(Color.YELLOW);
        mBasePaint.setAlpha(200);
        mBasePaint.setStyle(Style.FILL);
        mBasePaint.setStrokeWidth(2);

        ROfBaseCircle = width / 4.0f + 1;
        // Double layout also marks the right table's four digit columns, which start at
        // getSecondXoffsetFordouble; with the example layout that is 6.0 cells, giving centres at
        // 650, 750, 850 and 950 px.
        if (!mShowSingleMode)
            for (int i = 0; i < getList().size() + 3; i++) {
                canvas.drawCircle(width / 2 + getSecondXoffsetFordouble()
                        * width, height * i + height / 2, ROfBaseCircle,
                        mBasePaint);
                canvas.drawCircle(width / 2
                        + (getSecondXoffsetFordouble() + (x_2 - x_1)) * width,
                        height * i + height / 2, ROfBaseCircle, mBasePaint);
                canvas.drawCircle(width / 2
                        + (getSecondXoffsetFordouble() + (x_3 - x_1)) * width,
                        height * i + height / 2, ROfBaseCircle, mBasePaint);
                canvas.drawCircle(width / 2
                        + (getSecondXoffsetFordouble() + (x_4 - x_1)) * width,
                        height * i + height / 2, ROfBaseCircle, mBasePaint);
            }

        // Read from preferences on each draw rather than from mMagicFourMode; the three tail
        // columns get circles only when this preference is off.
        boolean tuya_magicMode = LingLingApplication.getInstance()
                .getSharedPrefs().getBoolean("tuya_magicmode", true);
        for (int i = 0; i < getList().size() + 3; i++) {
            canvas.drawCircle(width / 2 + (getXOffset() + (x_1 - x_s)) * width,
                    height * i + height / 2, ROfBaseCircle, mBasePaint);
            canvas.drawCircle(width / 2 + (getXOffset() + (x_2 - x_s)) * width,
                    height * i + height / 2, ROfBaseCircle, mBasePaint);
            canvas.drawCircle(width / 2 + (getXOffset() + (x_3 - x_s)) * width,
                    height * i + height / 2, ROfBaseCircle, mBasePaint);
            canvas.drawCircle(width / 2 + (getXOffset() + (x_4 - x_s)) * width,
                    height * i + height / 2, ROfBaseCircle, mBasePaint);
            if (!tuya_magicMode) {
                canvas.drawCircle(
                        width / 2 + (getXOffset() + (x_5 - x_s)) * width, height
                                * i + height / 2, ROfBaseCircle, mBasePaint);
                canvas.drawCircle(
                        width / 2 + (getXOffset() + (x_6 - x_s)) * width, height
                                * i + height / 2, ROfBaseCircle, mBasePaint);
                canvas.drawCircle(
                        width / 2 + (getXOffset() + (x_7 - x_s)) * width, height
                                * i + height / 2, ROfBaseCircle, mBasePaint);
            }
        }
    }

    /**
     * Stored tool type, default 6 (intelligence pen); written back by setPaintType.
     */
    private int getPaintType() {
        return LingLingApplication
                .getInstance()
                .getSharedPrefs()
                .getInt("tuyapaintstyle",
                        6);
    }

    /**
     * Left edge, in cell widths, of the right table's first digit column: with x_5 5.5, x_1 1.5
     * and x_s 1 it is 6.0 with the serial column and 5.0 without.
     */
    private float getSecondXoffsetFordouble() {
        return SHOWSERIAL ? x_5 + (x_1 - x_s) : x_5 + (x_1 - x_s) - (x_s - x_start);
    }

    /**
     * Serial column width when shown (1.0 by default), else 0; added to positions measured from
     * the prize column.
     */
    private float getXOffset() {
        return SHOWSERIAL ? x_s - x_start : 0;
    }

    /**
     * Builds the shared canvas, a dithering bitmap paint and the undo stack, restores the stored
     * tool type and creates the first pen; the drawing bitmap itself arrives later, through
     * onSizeChanged and reDraw.
     */
    private void init() {
        mCanvas = new Canvas();

        mBitmapPaint = new Paint(Paint.DITHER_FLAG); // 采用防抖动
        mUndoStack = new paintPadUndoStack(this, mStackedSize);
        mPaintType = getPaintType();
        mCurrentShapeType = 1;
        creatNewPen();
    }

    /**
     * Opens the text input dialog. On confirm the text painter receives the text and a size of
     * textsize / 480 (48 becomes 0.1), is drawn straight onto mCanvas, and the listener is told;
     * nothing is pushed onto the undo stack here.
     */
    private void onPopTextDialog(Context context) {
        Dialog mDialog = new TextSizeDialog(context, mViewWidth,
                new TextSizeDialog.TextConfirmListener() {
                    @Override
                    public void onConfirm(int textsize, String text,
                                          boolean outline, boolean bold) {
                        ((Character_Paint) mCurrentPainter).setText(text);
                        ((Character_Paint) mCurrentPainter).setTextSize(1.0f * textsize / 480);
                        mCurrentPainter.draw(mCanvas, mViewWidth);
                        invalidate();
                        DrawCharacterPainterListener.onDrawCharacter();
                    }
                });

        // Window attributes are changed after show, once the dialog window exists; the width
        // becomes the screen width minus 20 pixels.
        mDialog.show();
        WindowManager.LayoutParams dialogParams = mDialog.getWindow()
                .getAttributes();
        dialogParams.width = mParentScreen_w - 20;
        mDialog.getWindow().setAttributes(dialogParams);
    }

    /**
     * Recycles only a live bitmap and nulls the field, so repeated calls do nothing further.
     */
    private void recycleMBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Same guard as recycleMBitmap, for the base image; once null, undo and redo rebuild from
     * blank.
     */
    private void recycleOrgBitmap() {
        if (mOrgBitMap != null && !mOrgBitMap.isRecycled()) {
            mOrgBitMap.recycle();
            mOrgBitMap = null;
        }
    }

    /**
     * Persists the tool type with a synchronous commit so getPaintType and resetState read it
     * back; creatNewPen stores only types 1 and 6.
     */
    private void setPaintType(int paintType) {
        SharedPreferences.Editor e = LingLingApplication.getInstance().getSharedPrefs().edit();
        e.putInt("tuyapaintstyle", paintType);
        e.commit();
    }

    /**
     * Only Shapable painters receive a shape. An unknown shape type leaves mCurrentShape as it
     * was, so the previous shape object is handed to the new painter.
     */
    private void setShape() {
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

    @Override
    public boolean canRedo() {
        return mUndoStack.canRedo();
    }

    @Override
    public boolean canUndo() {
        return mUndoStack.canUndo();
    }

    /**
     * Drops both bitmaps and all history, then allocates a blank layer; later undo and redo
     * rebuild from blank because mOrgBitMap is null.
     */
    public void clearAll() {
        recycleMBitmap();
        recycleOrgBitmap();
        mUndoStack.clearAll();
        creatCanvasBitmap(mBitmapWidth, mBitmapHeight);
        invalidate();
    }

    /**
     * Builds a fresh painter for the selected tool from the current pen size, colour and style; it
     * runs on each press that is not a text drag, so setting changes apply from the next stroke.
     * Types: 1 plain pen, 2 eraser sized by mEraserSize, 3 blur, 4 emboss, 5 text, 6 intelligence
     * pen; any other value leaves mCurrentPainter null.
     */
    void creatNewPen() {
        ToolInterface painter = null;
        switch (mPaintType) {
            case 1:
                painter = new PlainPen(mPenSize, mPenColor, mStyle);
                setPaintType(mPaintType);
                break;
            case 2:
                painter = new Eraser(mEraserSize);
                break;
            case 3:
                painter = new BlurPen(mPenSize, mPenColor, mStyle);
                break;
            case 4:
                painter = new EmbossPen(mPenSize, mPenColor, mStyle);
                break;
            case 5:
                // Text tool: the listener hears that no text is drawn yet, then the dialog opens;
                // the text reaches the bitmap only on confirm.
                DrawCharacterPainterListener.onNotDrawCharacter();
                painter = new Character_Paint(mPenColor, Style.FILL_AND_STROKE);
                onPopTextDialog(getContext());
                break;
            case 6:
                // The intelligence pen receives the rows and the layout as ratios of the view
                // width, the same unit as touch coordinates, so its positions line up with cells.
                // Example: width 100 in a 790 px view gives a cell ratio of about 0.127, and the
                // serial offset is getXOffset() + 0.5 = 1.5 cells with the serial column.
                painter = new IntelligencePen(mPenSize, mPenColor, mStyle);
                ((IntelligencePen) painter).setList(this.getList());
                ((IntelligencePen) painter).setWidth_co(width / mViewWidth);
                ((IntelligencePen) painter).setHeight_co(height / mViewWidth);
                ((IntelligencePen) painter)
                        .setNodeShapeIndex(mIntelligenceNodetype);
                ((IntelligencePen) painter)
                        .setIntelliganceTips(this.isIntelligenceTips());
                ((IntelligencePen) painter).setLineType(mIntelligenceLinetype);
                ((IntelligencePen) painter)
                        .setmIntelliganceSearch(this.isIntelliganceSearch());

                ((IntelligencePen) painter).setSerialXOffset(getXOffset()
                        + (x_1 - x_s));
                ((IntelligencePen) painter).setSumWidth((x_1 - x_s));
                ((IntelligencePen) painter).setShowSingleMode(mShowSingleMode);
                ((IntelligencePen) painter).setmMagicFourMode(mMagicFourMode);
                ((IntelligencePen) painter).setSerialSecondXOffset(getSecondXoffsetFordouble());
                ((IntelligencePen) painter).setmSlitNum(getmSlitnumber());
                ((IntelligencePen) painter)
                        .setTextColor(normaltheme ? this.getResources().getColor(R.color.tugui_text_black) : Color.WHITE);
                ((IntelligencePen) painter)
                        .setFillNodeMode(this.isIntelligenceFillMode());
                setPaintType(mPaintType);
                break;
            default:
                break;
        }
        // setShape reads mCurrentPainter, so the assignment has to come first.
        mCurrentPainter = painter;
        setShape();
    }

    /**
     * Double layout with serial column: row stripes, red frame and separators, gray digit
     * separators, base circles, per-row text and split lines, then three trailing rows of upcoming
     * issue numbers. The right table repeats digits 0 to 3 at x_5 + (x_k − x_s); with the example
     * layout it runs from 6.0 to 10.0 cells, matching the divisor 10 in onSizeChanged.
     */
    void drawDoubleLotteryList(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) {
            return;
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        // Stroke width for highlighted split lines, from preferences with default 2.
        int split_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);
        // Paints nine rows beyond the list so stripes fill the view below the table; in the normal
        // theme they alternate between two colours.
        for (int i = 0; i < getList().size() + 9; i++) {
            paint.setColor(normaltheme ? (i % 2 == 0 ? this.getResources()
                    .getColor(R.color.tugui_itemcolor1) : this
                    .getResources().getColor(R.color.tugui_itemcolor2))
                    : -0x1000000);
            rect.set(0, (int) (width * i), getWidth(),
                    (int) (width * i + width));
            canvas.drawRect(rect, paint);
        }
        paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));

        // Red frame of the left table: top edge, bottom edge at getListHeight and left edge,
        // spanning x_start to x_5.
        canvas.drawLine(x_start * width, 0, x_5 * width, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), x_5 * width,
                getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(),
                paint);

        paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));

        // Top and bottom edges of the right table, starting after a gap of x_1 − x_s cells.
        canvas.drawLine((x_5 + (x_1 - x_s)) * width, 0, getWidth() - 1, 0,
                paint);
        canvas.drawLine((x_5 + (x_1 - x_s)) * width, getListHeight(),
                getWidth() - 1, getListHeight(), paint);

        // Red separators at x_1 (end of serial and prize), x_5 (end of the left table) and the
        // start of the right table.
        canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), paint);
        canvas.drawLine(x_5 * width, 0, x_5 * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_1 - x_s)) * width, 0, (x_5 + (x_1 - x_s))
                * width, getListHeight(), paint);

        // Right edge of the right table at 2 × x_5 − x_s cells, 10.0 in the example, which is the
        // full view width in this layout.
        canvas.drawLine((x_5 - x_s + x_5) * width, 0,
                (x_5 + (x_5 - x_s)) * width - 1, getListHeight(), paint);

        paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));

        canvas.drawLine(x_s * width, 0, x_s * width, getListHeight(), paint);
        canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), paint);
        canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), paint);
        canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), paint);

        canvas.drawLine((x_5 + (x_2 - x_s)) * width, 0, (x_5 + (x_2 - x_s))
                * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_3 - x_s)) * width, 0, (x_5 + (x_3 - x_s))
                * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_4 - x_s)) * width, 0, (x_5 + (x_4 - x_s))
                * width, getListHeight(), paint);

        // Circles come after the grid and before the text so digits are drawn on top of them.
        drawTheBaseCircle(canvas);

        Paint mTextSerial = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextSerial.setColor(this.getResources().getColor(R.color.tugui_text_red));
        mTextSerial.setStyle(Style.FILL);
        // Small text at 27% of the cell height for serial and prize; the horizontal scale width /
        // height is 1 since height equals width.
        mTextSerial.setTextSize(height * 0.9f * 0.3f);
        mTextSerial.setTextScaleX(width / height);
        mTextSerial.setTextAlign(Align.CENTER);
        FontMetrics tfm = mTextSerial.getFontMetrics();
        // Half the serial column width, added to its left edge to centre the text there.
        float Serialentext_width = width * (x_s - x_start) / 2;
        // Baseline that centres text vertically in a cell: ascent is negative, so subtracting the
        // mean of ascent and descent puts the baseline below the middle. Example: cell 100, ascent
        // −20, descent 5 gives 50 + 7.5 = 57.5.
        float tfm_height = height / 2 - (tfm.ascent + tfm.descent) / 2;

        int color;
        if (normaltheme)
            color = this.getResources().getColor(R.color.tugui_text_black);
        else
            color = Color.WHITE;
        Paint mTextPrize = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPrize.setColor(color);
        mTextPrize.setStyle(Style.FILL);
        mTextPrize.setTextSize(height * 0.9f * 0.3f);
        mTextPrize.setTextScaleX(width / height);
        mTextPrize.setTextAlign(Align.CENTER);
        FontMetrics tfm_prize = mTextPrize.getFontMetrics();
        float prizetext_width = width * (x_1 - x_s) / 2;
        float tfm_height_prize = height / 2 - (tfm_prize.ascent + tfm_prize.descent) / 2;

        Paint mTextNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextNumber.setColor(color);
        mTextNumber.setStyle(Style.FILL);
        mTextNumber.setTextSize(height * 0.75f);
        mTextNumber.setTextScaleX(width / height);
        mTextNumber.setTextAlign(Align.CENTER);
        FontMetrics tfm_number = mTextNumber.getFontMetrics();
        float numbertext_width = width / 2;
        float tfm_height_number = height / 2 - (tfm_number.ascent + tfm_number.descent) / 2;
        for (int i = 0; i < getList().size(); i++) {
            Lotterynumbers mLottery = getList().get(i);
            String seriaNumber, bonousObject;
            // For lottery type 1 the serial column shows the issue or the special number as
            // show_general_serial chooses; other types always show the issue.
            if (LotteryConfig.getLotteryType() == 1) {
                if (generalserial) {
                    seriaNumber = mLottery.getIssue();
                } else {
                    seriaNumber = mLottery.getSpecialNumber();
                }
            } else {
                seriaNumber = mLottery.getIssue();
            }

            canvas.drawText(seriaNumber, x_start * width + Serialentext_width,
                    i * height + tfm_height, mTextSerial);
            bonousObject = String.valueOf(mLottery.getPrizeInfo());
            canvas.drawText(bonousObject, x_s * width + prizetext_width, i
                    * height + tfm_height_prize, mTextPrize);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(0)),
                    x_1 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(1)),
                    x_2 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(2)),
                    x_3 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(3)),
                    x_4 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);

            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(0)),
                    (x_5 + (x_1 - x_s)) * width + numbertext_width, i
                            * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(1)),
                    (x_5 + (x_2 - x_s)) * width + numbertext_width, i
                            * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(2)),
                    (x_5 + (x_3 - x_s)) * width + numbertext_width, i
                            * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(3)),
                    (x_5 + (x_4 - x_s)) * width + numbertext_width, i
                            * height + tfm_height_number, mTextNumber);
            // Boundaries under rows whose special number meets the type's mod-4 rule (type 1:
            // divisible by 4; type 2: remainder 1) get a thick red line, others a 1 px gray line;
            // the line skips the gap between tables. Example: type 1, special 12 → red. A special
            // number that is not an integer throws NumberFormatException, which onDraw catches,
            // leaving the rest of the frame undrawn.
            if (LotteryConfig.getLotteryType() == 1
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 0
                    || LotteryConfig.getLotteryType() == 2
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 1) {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_red));
                paint.setStrokeWidth(split_height);
            } else {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_gray));
                paint.setStrokeWidth(1);
            }

            canvas.drawLine(0, (i + 1) * height, x_5 * width, (i + 1) * height,
                    paint);
            canvas.drawLine((x_5 + (x_1 - x_s)) * width, (i + 1) * height,
                    getWidth(), (i + 1) * height, paint);
        }
        // Trailing rows continue the sequence: lastissue is the last row's issue (or special
        // number) plus 1, drawn in the first trailing row, then +1 and +2. Example: last issue 105
        // gives 106, 107, 108. lastcount continues the special number so the split lines under
        // these rows follow the same mod-4 rule.
        int lastissue, lastcount;
        if (generalserial) {
            lastissue = Integer.valueOf(getList().get(getList().size() - 1)
                    .getIssue()) + 1;
        } else {
            lastissue = Integer.valueOf(
                    getList().get(getList().size() - 1).getSpecialNumber()) + 1;
        }
        lastcount = Integer.valueOf(getList().get(getList().size() - 1)
                .getSpecialNumber()) + 1;
        canvas.drawText(String.valueOf(lastissue), x_start * width
                + Serialentext_width, getList().size() * height + tfm_height,
                mTextSerial);
        // Example, type 1: a last special number of 15 gives lastcount 16, a red line under the
        // first trailing row, and 17, a gray line under the second.
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && lastcount % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 1) * height, (x_5) * width,
                (getList().size() + 1) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s)) * width,
                (getList().size() + 1) * height, getWidth(),
                (getList().size() + 1) * height, paint);

        canvas.drawText(String.valueOf(lastissue + 1), x_start * width
                        + Serialentext_width, (getList().size() + 1) * height
                        + tfm_height,
                mTextSerial);
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount + 1) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && (lastcount + 1) % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 2) * height, (x_5) * width,
                (getList().size() + 2) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s)) * width,
                (getList().size() + 2) * height, getWidth(),
                (getList().size() + 2) * height, paint);
        canvas.drawText(String.valueOf(lastissue + 2), x_start * width
                        + Serialentext_width, (getList().size() + 2) * height
                        + tfm_height,
                mTextSerial);
    }

    /**
     * Double layout without serial column: every x position shifts left by x_s, so the left table
     * spans 0..x_5 − x_s (4.5 cells in the example) and the right table spans 5.0..9.0, matching
     * the divisor 9. Trailing rows get split lines but no issue numbers.
     */
    void drawDoubleNoSerialLotteryList(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) {
            return;
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        int split_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);
        for (int i = 0; i < getList().size() + 9; i++) {
            paint.setColor(normaltheme ? (i % 2 == 0 ? this.getResources()
                    .getColor(R.color.tugui_itemcolor1) : this
                    .getResources().getColor(R.color.tugui_itemcolor2))
                    : -0x1000000);
            rect.set(0, (int) (width * i), getWidth(),
                    (int) (width * i + width));
            canvas.drawRect(rect, paint);
        }
        paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));

        canvas.drawLine(x_start * width, 0, (x_5 - x_s) * width, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), (x_5 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(),
                paint);

        paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));

        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, 0, getWidth() - 1,
                0, paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, getListHeight(),
                getWidth() - 1, getListHeight(), paint);

        canvas.drawLine((x_1 - x_s) * width, 0, (x_1 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_5 - x_s) * width, 0, (x_5 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, 0,
                (x_5 + (x_1 - x_s) - x_s) * width, getListHeight(), paint);

        canvas.drawLine((x_5 - x_s + x_5 - x_s) * width, 0,
                (x_5 + (x_5 - x_s) - x_s) * width - 1, getListHeight(), paint);

        paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));

        canvas.drawLine((x_2 - x_s) * width, 0, (x_2 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_3 - x_s) * width, 0, (x_3 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_4 - x_s) * width, 0, (x_4 - x_s) * width,
                getListHeight(), paint);

        canvas.drawLine((x_5 + (x_2 - x_s) - x_s) * width, 0,
                (x_5 + (x_2 - x_s) - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_3 - x_s) - x_s) * width, 0,
                (x_5 + (x_3 - x_s) - x_s) * width, getListHeight(), paint);
        canvas.drawLine((x_5 + (x_4 - x_s) - x_s) * width, 0,
                (x_5 + (x_4 - x_s) - x_s) * width, getListHeight(), paint);
        drawTheBaseCircle(canvas);
        int color;
        if (normaltheme)
            color = this.getResources().getColor(R.color.tugui_text_black);
        else
            color = Color.WHITE;

        Paint mTextPrize = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPrize.setColor(color);
        mTextPrize.setStyle(Style.FILL);
        mTextPrize.setTextSize(height * 0.9f * 0.3f);
        mTextPrize.setTextScaleX(width / height);
        mTextPrize.setTextAlign(Align.CENTER);
        FontMetrics tfm_prize = mTextPrize.getFontMetrics();
        float prizetext_width = width * (x_1 - x_s) / 2;
        float tfm_height_prize = height / 2 - (tfm_prize.ascent + tfm_prize.descent) / 2;

        Paint mTextNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextNumber.setColor(color);
        mTextNumber.setStyle(Style.FILL);
        mTextNumber.setTextSize(height * 0.75f);
        mTextNumber.setTextScaleX(width / height);
        mTextNumber.setTextAlign(Align.CENTER);
        FontMetrics tfm_number = mTextNumber.getFontMetrics();
        float numbertext_width = width / 2;
        float tfm_height_number = height / 2 - (tfm_number.ascent + tfm_number.descent) / 2;
        for (int i = 0; i < getList().size(); i++) {
            Lotterynumbers mLottery = getList().get(i);
            String bonousObject;

            bonousObject = String.valueOf(mLottery.getPrizeInfo());
            // Prize text centred in the first column, which now spans 0..x_1 − x_s.
            canvas.drawText(bonousObject, prizetext_width, i * height
                    + tfm_height_prize, mTextPrize);

            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(0)),
                    (x_1 - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(1)),
                    (x_2 - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(2)),
                    (x_3 - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(3)),
                    (x_4 - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);

            canvas.drawText(String.valueOf(mLottery.getNumberAt(0)),
                    (x_5 + (x_1 - x_s) - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(String.valueOf(mLottery.getNumberAt(1)),
                    (x_5 + (x_2 - x_s) - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(String.valueOf(mLottery.getNumberAt(2)),
                    (x_5 + (x_3 - x_s) - x_s) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(String.valueOf(mLottery.getNumberAt(3)),
                    (x_5 + (x_4 - x_s) - x_s) * width + numbertext_width, i
                            * height + tfm_height_number, mTextNumber);

            if (LotteryConfig.getLotteryType() == 1
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 0
                    || LotteryConfig.getLotteryType() == 2
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 1) {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_red));
                paint.setStrokeWidth(split_height);
            } else {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_gray));
                paint.setStrokeWidth(1);
            }

            canvas.drawLine(0, (i + 1) * height, (x_5 - x_s) * width, (i + 1)
                    * height, paint);
            canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width, (i + 1) * height,
                    getWidth(), (i + 1) * height, paint);
        }
        int lastcount;
        if (generalserial) {
            getList().get(getList().size() - 1).getIssue();
        } else {
            getList().get(getList().size() - 1).getSpecialNumber();
        }
        // Only lastcount is used below: it continues the last row's special number so the two
        // trailing split lines follow the mod-4 rule.
        lastcount = Integer.valueOf(getList().get(getList().size() - 1)
                .getSpecialNumber()) + 1;
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && lastcount % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 1) * height, (x_5 - x_s) * width,
                (getList().size() + 1) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width,
                (getList().size() + 1) * height, getWidth(),
                (getList().size() + 1) * height, paint);


        if (LotteryConfig.getLotteryType() == 1
                && (lastcount + 1) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && (lastcount + 1) % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 2) * height, (x_5 - x_s) * width,
                (getList().size() + 2) * height, paint);
        canvas.drawLine((x_5 + (x_1 - x_s) - x_s) * width,
                (getList().size() + 2) * height, getWidth(),
                (getList().size() + 2) * height, paint);
    }

    /**
     * Single layout with serial column: serial, prize, four digit columns one cell wide, then
     * three narrower tail columns holding digits 4 to 6, followed by three trailing rows of
     * upcoming issue numbers.
     */
    void drawLotteryList(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) {
            return;
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        int split_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);
        for (int i = 0; i < getList().size() + 9; i++) {
            paint.setColor(normaltheme ? (i % 2 == 0 ? this.getResources()
                    .getColor(R.color.tugui_itemcolor1) : this
                    .getResources().getColor(R.color.tugui_itemcolor2))
                    : -0x1000000);
            rect.set(0, (int) (width * i), getWidth(),
                    (int) (width * i + width));
            canvas.drawRect(rect, paint);
        }
        paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));

        // Red outer frame spans the full view width; red separators at x_1 and x_5 mark the digit
        // block, and gray lines split the remaining columns.
        canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1,
                getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(),
                paint);

        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(),
                paint);
        canvas.drawLine(x_1 * width, 0, x_1 * width, getListHeight(), paint);
        canvas.drawLine(x_5 * width, 0, x_5 * width, getListHeight(), paint);

        paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));

        canvas.drawLine(x_s * width, 0, x_s * width, getListHeight(), paint);
        canvas.drawLine(x_2 * width, 0, x_2 * width, getListHeight(), paint);
        canvas.drawLine(x_3 * width, 0, x_3 * width, getListHeight(), paint);
        canvas.drawLine(x_4 * width, 0, x_4 * width, getListHeight(), paint);
        canvas.drawLine(x_6 * width, 0, x_6 * width, getListHeight(), paint);
        canvas.drawLine(x_7 * width, 0, x_7 * width, getListHeight(), paint);
        drawTheBaseCircle(canvas);

        Paint mTextSerial = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextSerial.setColor(this.getResources().getColor(R.color.tugui_text_red));
        mTextSerial.setStyle(Style.FILL);
        mTextSerial.setTextSize(height * 0.9f * 0.3f);
        mTextSerial.setTextScaleX(width / height);
        mTextSerial.setTextAlign(Align.CENTER);
        FontMetrics tfm = mTextSerial.getFontMetrics();
        float Serialentext_width = width * (x_s - x_start) / 2;
        float tfm_height = height / 2 - (tfm.ascent + tfm.descent) / 2;

        int color;
        if (normaltheme)
            color = this.getResources().getColor(R.color.tugui_text_black);
        else
            color = Color.WHITE;
        Paint mTextPrize = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPrize.setColor(color);
        mTextPrize.setStyle(Style.FILL);
        mTextPrize.setTextSize(height * 0.9f * 0.3f);
        mTextPrize.setTextScaleX(width / height);
        mTextPrize.setTextAlign(Align.CENTER);
        FontMetrics tfm_prize = mTextPrize.getFontMetrics();
        float prizetext_width = width * (x_1 - x_s) / 2;
        float tfm_height_prize = height / 2 - (tfm_prize.ascent + tfm_prize.descent) / 2;

        Paint mTextNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextNumber.setColor(color);
        mTextNumber.setStyle(Style.FILL);
        mTextNumber.setTextSize(height * 0.75f);
        mTextNumber.setTextScaleX(width / height);
        mTextNumber.setTextAlign(Align.CENTER);
        FontMetrics tfm_number = mTextNumber.getFontMetrics();
        float numbertext_width = width / 2;
        float tfm_height_number = height / 2 - (tfm_number.ascent + tfm_number.descent) / 2;

        // Tail digits use a smaller font scaled to their column width: with width 100 and tail
        // factor 0.8 the size is 100 × 0.8 × 0.75 = 60 px against 75 px for main digits, centred
        // 40 px into the column.
        Paint mTextNumber5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextNumber5.setColor(color);
        mTextNumber5.setStyle(Style.FILL);
        mTextNumber5.setTextSize(width * (x_6 - x_5) * 0.75f);
        mTextNumber5.setTextScaleX(width / height);
        mTextNumber5.setTextAlign(Align.CENTER);
        FontMetrics tfm_number5 = mTextNumber5.getFontMetrics();
        float numbertext_width5 = width * (x_6 - x_5) / 2;
        float tfm_height_number5 = height / 2 - (tfm_number5.ascent + tfm_number5.descent) / 2;

        for (int i = 0; i < getList().size(); i++) {
            Lotterynumbers mLottery = getList().get(i);
            String seriaNumber, bonousObject;
            if (LotteryConfig.getLotteryType() == 1) {
                if (generalserial) {
                    seriaNumber = mLottery.getIssue();
                } else {
                    seriaNumber = mLottery.getSpecialNumber();
                }
            } else {
                seriaNumber = mLottery.getIssue();
            }

            canvas.drawText(seriaNumber, x_start * width + Serialentext_width,
                    i * height + tfm_height, mTextSerial);
            bonousObject = mLottery.getPrizeInfo();
            canvas.drawText(bonousObject, x_s * width + prizetext_width, i
                    * height + tfm_height_prize, mTextPrize);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(0)),
                    x_1 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(1)),
                    x_2 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(2)),
                    x_3 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(3)),
                    x_4 * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);

            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(4)),
                    (x_5) * width + numbertext_width5,
                    i * height + tfm_height_number5, mTextNumber5);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(5)),
                    (x_6) * width + numbertext_width5,
                    i * height + tfm_height_number5, mTextNumber5);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(6)),
                    (x_7) * width + numbertext_width5,
                    i * height + tfm_height_number5, mTextNumber5);

            if (LotteryConfig.getLotteryType() == 1
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 0
                    || LotteryConfig.getLotteryType() == 2
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 1) {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_red));
                paint.setStrokeWidth(split_height);
            } else {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_gray));
                paint.setStrokeWidth(1);
            }

            // In the single layout each split line crosses the whole width.
            canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height,
                    paint);
        }
        int lastissue, lastcount;
        if (generalserial) {
            lastissue = Integer.valueOf(getList().get(getList().size() - 1)
                    .getIssue()) + 1;
        } else {
            lastissue = Integer.valueOf(
                    getList().get(getList().size() - 1).getSpecialNumber()) + 1;
        }
        canvas.drawText(String.valueOf(lastissue), x_start * width
                        + Serialentext_width, getList().size() * height + tfm_height,
                mTextSerial);
        lastcount = Integer.valueOf(getList().get(getList().size() - 1)
                .getSpecialNumber()) + 1;
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && lastcount % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 1) * height, getWidth(),
                (getList().size() + 1) * height, paint);
        canvas.drawText(String.valueOf(lastissue + 1), x_start * width
                        + Serialentext_width, (getList().size() + 1) * height
                        + tfm_height,
                mTextSerial);
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount + 1) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && (lastcount + 1) % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 2) * height, getWidth(),
                (getList().size() + 2) * height, paint);
        canvas.drawText(String.valueOf(lastissue + 2), x_start * width
                        + Serialentext_width, (getList().size() + 2) * height
                        + tfm_height,
                mTextSerial);
    }

    /**
     * Single layout without serial column: positions shift left by x_s (with x_start, 0, added
     * back), the prize column starts at the left edge, and width was computed from x_end − x_s.
     * Trailing rows get split lines only.
     */
    void drawLotteryListnoserial(Canvas canvas) {
        if (getList() == null || getList().size() <= 0) {
            return;
        }
        Rect rect = new Rect();
        Paint paint = new Paint();
        int split_height = LingLingApplication.getInstance().getSharedPrefs().getInt("splitlineheight", 2);
        paint.setStrokeWidth(1);
        for (int i = 0; i < getList().size() + 9; i++) {
            paint.setColor(normaltheme ? (i % 2 == 0 ? this.getResources()
                    .getColor(R.color.tugui_itemcolor1) : this
                    .getResources().getColor(R.color.tugui_itemcolor2))
                    : -0x1000000);
            rect.set(0, (int) (width * i), getWidth(),
                    (int) (width * i + width));
            canvas.drawRect(rect, paint);
        }
        paint.setColor(this.getResources().getColor(R.color.tugui_slit_red));

        canvas.drawLine(x_start * width, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(x_start * width, getListHeight(), getWidth() - 1,
                getListHeight(), paint);
        canvas.drawLine(x_start * width, 0, x_start * width, getListHeight(),
                paint);

        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getListHeight(),
                paint);
        canvas.drawLine((x_1 - x_s) * width, 0, (x_1 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_5 - x_s) * width, 0, (x_5 - x_s) * width,
                getListHeight(), paint);

        paint.setColor(this.getResources().getColor(R.color.tugui_slit_gray));

        canvas.drawLine((x_2 - x_s) * width, 0, (x_2 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_3 - x_s) * width, 0, (x_3 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_4 - x_s) * width, 0, (x_4 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_6 - x_s) * width, 0, (x_6 - x_s) * width,
                getListHeight(), paint);
        canvas.drawLine((x_7 - x_s) * width, 0, (x_7 - x_s) * width,
                getListHeight(), paint);
        drawTheBaseCircle(canvas);
        int color;
        if (normaltheme)
            color = this.getResources().getColor(R.color.tugui_text_black);
        else
            color = Color.WHITE;
        Paint mTextPrize = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPrize.setColor(color);
        mTextPrize.setStyle(Style.FILL);
        mTextPrize.setTextSize(height * 0.9f * 0.3f);
        mTextPrize.setTextScaleX(width / height);
        mTextPrize.setTextAlign(Align.CENTER);
        FontMetrics tfm_prize = mTextPrize.getFontMetrics();
        float prizetext_width = width * (x_1 - x_s) / 2;
        float tfm_height_prize = height / 2 - (tfm_prize.ascent + tfm_prize.descent) / 2;

        Paint mTextNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextNumber.setColor(color);
        mTextNumber.setStyle(Style.FILL);
        mTextNumber.setTextSize(height * 0.75f);
        mTextNumber.setTextScaleX(width / height);
        mTextNumber.setTextAlign(Align.CENTER);
        FontMetrics tfm_number = mTextNumber.getFontMetrics();
        float numbertext_width = width / 2;
        float tfm_height_number = height / 2 - (tfm_number.ascent + tfm_number.descent) / 2;

        Paint mTextNumber5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextNumber5.setColor(color);
        mTextNumber5.setStyle(Style.FILL);
        mTextNumber5.setTextSize(width * (x_6 - x_5) * 0.75f);
        mTextNumber5.setTextScaleX(width / height);
        mTextNumber5.setTextAlign(Align.CENTER);
        FontMetrics tfm_number5 = mTextNumber5.getFontMetrics();
        float numbertext_width5 = width * (x_6 - x_5) / 2;
        float tfm_height_number5 = height / 2 - (tfm_number5.ascent + tfm_number5.descent) / 2;

        for (int i = 0; i < getList().size(); i++) {
            Lotterynumbers mLottery = getList().get(i);
            String bonousObject;

            bonousObject = String.valueOf(mLottery.getPrizeInfo());
            canvas.drawText(bonousObject, width * x_start + prizetext_width, i
                    * height + tfm_height_prize, mTextPrize);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(0)),
                    (x_1 - x_s + x_start) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(1)),
                    (x_2 - x_s + x_start) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(2)),
                    (x_3 - x_s + x_start) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(3)),
                    (x_4 - x_s + x_start) * width + numbertext_width,
                    i * height + tfm_height_number, mTextNumber);

            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(4)),
                    (x_5 - x_s + x_start) * width + numbertext_width5,
                    i * height + tfm_height_number5, mTextNumber5);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(5)),
                    (x_6 - x_s + x_start) * width + numbertext_width5,
                    i * height + tfm_height_number5, mTextNumber5);
            canvas.drawText(
                    String.valueOf(mLottery.getNumberAt(6)),
                    (x_7 - x_s + x_start) * width + numbertext_width5,
                    i * height + tfm_height_number5, mTextNumber5);

            if (LotteryConfig.getLotteryType() == 1
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 0
                    || LotteryConfig.getLotteryType() == 2
                    && Integer.valueOf(mLottery.getSpecialNumber()) % 4 == 1) {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_red));
                paint.setStrokeWidth(split_height);
            } else {
                paint.setColor(this.getResources().getColor(
                        R.color.tugui_slit_gray));
                paint.setStrokeWidth(1);
            }

            canvas.drawLine(0, (i + 1) * height, getWidth(), (i + 1) * height,
                    paint);
        }
        int lastcount;
        if (generalserial) {
            getList().get(getList().size() - 1).getIssue();
        } else {
            getList().get(getList().size() - 1).getSpecialNumber();
        }
        lastcount = Integer.valueOf(getList().get(getList().size() - 1)
                .getSpecialNumber()) + 1;
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && lastcount % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 1) * height, getWidth(),
                (getList().size() + 1) * height, paint);
        if (LotteryConfig.getLotteryType() == 1
                && (lastcount + 1) % 4 == 0
                || (LotteryConfig.getLotteryType() == 2
                && (lastcount + 1) % 4 == 1)) {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_red));
        } else {
            paint.setColor(this.getResources()
                    .getColor(R.color.tugui_slit_gray));
        }
        canvas.drawLine(0, (getList().size() + 2) * height, getWidth(),
                (getList().size() + 2) * height, paint);
    }

    public int getBackGroundColor() {
        return mBackGroundColor;
    }

    /**
     * Exports only the drawing layer, not the table or the stroke in progress.
     */
    public byte[] getBitmapArry() {
        return BitMapUtils.bitampToByteArray(mBitmap);
    }

    /**
     * Returns the tool type number 1 to 6, not the painter object.
     */
    public int getCurrentPainter() {
        return mPaintType;
    }

    public int getIntelligenceLinetype() {
        return mIntelligenceLinetype;
    }

    public int getIntelligenceNodetype() {
        return mIntelligenceNodetype;
    }

    public List<Lotterynumbers> getList() {
        return list;
    }

    /**
     * Table height in pixels for the list rows plus three trailing rows; 10 rows at width 100 give
     * 1300. It dereferences the list, so the drawing methods check it first.
     */
    float getListHeight() {
        return width * (getList().size() + 3);
    }

    public int getPenColor() {
        return mPenColor;
    }

    public int getPenSize() {
        return mPenSize;
    }

    /**
     * Renders the whole view, table included, through the drawing cache, returns a separate copy
     * and recycles the cache; the local mBitmap shadows the field, which is left untouched.
     */
    public Bitmap getSnapShoot() {
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(true);
        Bitmap cache = this.getDrawingCache(true);
        Bitmap mBitmap = BitMapUtils.duplicateBitmap(cache);
        if (cache != null && !cache.isRecycled()) {
            cache.recycle();
        }
        this.setDrawingCacheEnabled(false);
        return mBitmap;
    }

    public PaintViewCallBack getmCallBack() {
        return mCallBack;
    }

    public int getmSlitnumber() {
        return mSlitnumber;
    }

    public boolean isIntelliganceSearch() {
        return intelliganceSearch;
    }

    public boolean isIntelligenceFillMode() {
        return mIntelligenceFillMode;
    }

    public boolean isIntelligenceTips() {
        return mIntelligenceTips;
    }

    public boolean isLotterybg() {
        return isLotterybg;
    }

    public boolean isNormaltheme() {
        return normaltheme;
    }

    public boolean ismMagicFourMode() {
        return mMagicFourMode;
    }

    /**
     * Order matters: table or background colour, then committed strokes from mBitmap, then the
     * live stroke on top. The live stroke is skipped after release, when it is already in mBitmap,
     * and for the eraser, which writes into mBitmap on every move. Any exception here is swallowed
     * and ends the frame early.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            if (isLotterybg)
                if (mShowSingleMode) {
                    if (SHOWSERIAL)
                        drawLotteryList(canvas);
                    else
                        drawLotteryListnoserial(canvas);
                } else {
                    if (SHOWSERIAL)
                        drawDoubleLotteryList(canvas);
                    else
                        drawDoubleNoSerialLotteryList(canvas);
                }

            else
                canvas.drawColor(mBackGroundColor);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            if ((isTouchUp == false) && mPaintType != 2)
                mCurrentPainter.draw(canvas, mViewWidth);
        } catch (Exception e) {

        }

    }

    /**
     * Recomputes cell width for the current layout, records the new bitmap size and rebuilds the
     * layer by replaying history at that size. Divisors with the example layout: 7.9 single with
     * serial, 6.9 without, 10 double with serial, 9 without.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
        mViewHeight = h;
        if (mShowSingleMode) {
            if (SHOWSERIAL) {
                width = mViewWidth / x_end;
            } else {
                width = mViewWidth / (x_end - x_s);
            }
        } else {
            if (SHOWSERIAL) {
                width = mViewWidth / (x_5 + x_5 - x_s);
            } else {
                width = mViewWidth / (x_5 + x_5 - x_s - x_s);
            }
        }
        height = width;
        super.onSizeChanged(w, h, oldw, oldh);
        mBitmapWidth = w;
        mBitmapHeight = h;
        reDraw();
    }

    /**
     * Both axes are divided by the view width, so painters work in view-width units and one cell
     * spans width / mViewWidth of them. Returning true keeps the rest of the gesture coming;
     * IllegalArgumentException from painters is swallowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            float x = event.getX() / mViewWidth;
            float y = event.getY() / mViewWidth;
            isTouchUp = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The canvas is rebound to mBitmap on each press because setForeBitMap
                    // replaces mBitmap without touching mCanvas.
                    if (mBitmap == null)
                        creatCanvasBitmap(mBitmapWidth, mBitmapHeight);
                    else
                        mCanvas.setBitmap(mBitmap);
                    // Text tool in drag mode: the previous action leaves history and the same
                    // painter keeps its text, so this press repositions it; otherwise a fresh
                    // painter is built.
                    if (mPaintType == 5 && dragCharacter)
                        this.mUndoStack.undo();
                    else
                        creatNewPen();// 新建画笔

                    mCurrentPainter.touchDown(x, y);
                    // A new stroke starts a new branch of history, so redo entries no longer
                    // apply.
                    mUndoStack.clearRedo();
                    mCallBack.onTouchDown();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentPainter.touchMove(x, y);
                    // The eraser is drawn into mBitmap on every move because onDraw never previews
                    // type 2; other tools are only previewed until release.
                    if (mPaintType == 2)
                        mCurrentPainter.draw(mCanvas, mViewWidth);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    mCurrentPainter.touchUp(x, y);
                    // Commit: the finished stroke is drawn into mBitmap and pushed only when
                    // hasDraw reports output, so presses that draw nothing leave history
                    // unchanged.
                    mCurrentPainter.draw(mCanvas, mViewWidth);
                    if (mCurrentPainter.hasDraw()) {
                        mUndoStack.push(mCurrentPainter);// 有了入栈
                        if (mCallBack != null)
                            mCallBack.onHasDraw();
                    }
                    invalidate();
                    isTouchUp = true;
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
        }

        return true;
    }

    public void reDraw() {
        mUndoStack.reDraw();
    }

    @Override
    public void redo() {
        if (mUndoStack != null)
            mUndoStack.redo();
    }

    /**
     * Restores the stored tool type (used from the next press), the default pen colour and a white
     * background, and empties history; the drawing layer keeps its pixels.
     */
    public void resetState() {
        this.setCurrentPainterType(getPaintType());
        setPenColor(PaintConstants.DEFAULT.PEN_COLOR);
        setBackGroundColor(Color.WHITE);
        mUndoStack.clearAll();
    }

    /**
     * Only visible when isLotterybg is false; invalidates so onDraw repaints with it.
     */
    public void setBackGroundColor(int color) {
        mBackGroundColor = color;
        invalidate();
    }

    public void setCallBack(PaintViewCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Values outside 1 to 6 fall back to the plain pen; the painter itself is built on the next
     * press.
     */
    public void setCurrentPainterType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                mPaintType = type;

                break;

            default:
                mPaintType = 1;
                break;
        }
    }

    /**
     * 设置当前的形状
     *
     * @param type
     *            1arc,2line,3rectangle,4circle,5ovals,6square
     */
    public void setCurrentShapType(int type) {

        // Values outside 1 to 6 fall back to 1; applied when creatNewPen next calls setShape.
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

    public void setDragCharacter(boolean dragCharacter) {
        this.dragCharacter = dragCharacter;
    }

    public void setDrawCharacterPainterListener(
            DrawCharacterPainter drawCharacterPainterListener) {
        DrawCharacterPainterListener = drawCharacterPainterListener;
    }

    /**
     * Used only when the next eraser is built on a press.
     */
    public void setEraserSize(int eraserSize) {
        mEraserSize = eraserSize;
    }

    /**
     * Takes ownership of srcBitmap: it is copied at view size into mBitmap, a second copy becomes
     * mOrgBitMap for history rebuilds, and srcBitmap is then recycled, so callers must not use it
     * afterwards. Copy exceptions are swallowed; mCanvas is rebound on the next press.
     */
    public void setForeBitMap(Bitmap srcBitmap) {
        if (srcBitmap != null) {
            recycleMBitmap();
            recycleOrgBitmap();
        }
        try {
            mBitmap = BitMapUtils.duplicateBitmap(srcBitmap, getWidth(),
                    getHeight());
            mOrgBitMap = BitMapUtils.duplicateBitmap(mBitmap);
        } catch (Exception e) {
        }
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        invalidate();
    }

    /**
     * Copies search, pen and split settings plus the callback from another view; rows, bitmaps and
     * history stay as they are.
     */
    public void setInfosFromDrawIntellenceView(PaintQxcView_org from) {
        intelliganceSearch = from.isIntelliganceSearch();
        mPenSize = from.getPenSize();
        mPenColor = from.getPenColor();
        mSlitnumber = from.getmSlitnumber();
        mStyle = from.getmStyle();
        mCallBack = from.getmCallBack();
    }

    public void setIntelliganceSearch(boolean intelliganceSearch) {
        this.intelliganceSearch = intelliganceSearch;
    }

    public void setIntelligenceFillMode(boolean mIntelligenceFillMode) {
        this.mIntelligenceFillMode = mIntelligenceFillMode;
    }

    public void setIntelligenceLinetype(int mLinetype) {
        this.mIntelligenceLinetype = mLinetype;
    }

    public void setIntelligenceNodetype(int mNodetype) {
        this.mIntelligenceNodetype = mNodetype;
    }

    public void setIntelligenceTips(boolean mIntelligenceTips) {
        this.mIntelligenceTips = mIntelligenceTips;
    }

    /**
     * Stores the reference; the table uses it on the next draw and the intelligence pen receives
     * it when next built.
     */
    public void setList(List<Lotterynumbers> list) {
        this.list = list;
    }

    public void setLotterybg(boolean isLotterybg) {
        this.isLotterybg = isLotterybg;
    }

    /**
     * Chooses striped row colours and black text; when false rows are dark and text is white.
     */
    public void setNormaltheme(boolean normaltheme) {
        this.normaltheme = normaltheme;
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void setPenSize(int size) {
        mPenSize = size;
    }

    /**
     * Recomputes width and height for the chosen layout without invalidating or rebuilding the
     * bitmap. Example, double with serial in a 790 px view: 790 / 10 = 79.
     */
    public void setShowSingleMode(boolean singleMode) {
        mShowSingleMode = singleMode;
        if (singleMode) {
            if (SHOWSERIAL) {
                width = mViewWidth / x_end;
            } else {
                width = mViewWidth / (x_end - x_s);
            }
        } else {
            if (SHOWSERIAL) {
                width = mViewWidth / (x_5 + x_5 - x_s);
            } else {
                width = mViewWidth / (x_5 + x_5 - x_s - x_s);
            }
        }
        height = width;
    }

    /**
     * Replaces only mBitmap with a copy, leaving srcBitmap (mOrgBitMap in history rebuilds)
     * intact, and rebinds mCanvas so replayed painters draw onto the copy. A null source changes
     * nothing.
     */
    protected void setTempForeBitmap(Bitmap srcBitmap) {
        if (srcBitmap != null) {
            recycleMBitmap();
            mBitmap = BitMapUtils.duplicateBitmap(srcBitmap);
            if (mBitmap != null && mCanvas != null) {
                mCanvas.setBitmap(mBitmap);
                invalidate();
            }
        }
    }

    /**
     * Re-reads single or double mode (forced single when off), rebuilds column factors with the
     * tail width from preferences or 1, then recomputes width for the resulting layout, overriding
     * the single-layout width set by setFactorFromWidth. Example when off: factors 0.5 and 1 give
     * x_6 6.5, x_7 7.5, x_end 8.5.
     */
    public void setmMagicFourMode(boolean mMagicFourMode) {
        this.mMagicFourMode = mMagicFourMode;
        if (mMagicFourMode)
            mShowSingleMode = LingLingApplication.getInstance()
                    .getSharedPrefs()
                    .getBoolean("tuya_singleshowmode", true);
        else
            mShowSingleMode = true;
        setFactorFromWidth(0.5f, mMagicFourMode ? LingLingApplication
                .getInstance().getSharedPrefs()
                .getFloat("tailnumber_size_factor", 0.8f) : 1);
        setShowSingleMode(mShowSingleMode);

    }

    public void setmSlitnumber(int mSlitnumber) {
        this.mSlitnumber = mSlitnumber;
    }

    public void setmStyle(Paint.Style mStyle) {
        this.mStyle = mStyle;
    }

    @Override
    public String toString() {
        return "mPaint" + mCurrentPainter + mUndoStack;
    }

    @Override
    public void undo() {
        if (mUndoStack != null)
            mUndoStack.undo();
    }
}
