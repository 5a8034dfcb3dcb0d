/*
 * Turns a finger stroke into a chain of grid cells over a list of Lotterynumbers rows and draws
 * those cells as shaped nodes showing each row's digit, joined by curves or straight lines.
 * touchDown resets the per-stroke state and starts mPath, touchMove extends it with smoothed
 * quadratic segments, and touchUp ends it; each touch point is snapped to a cell and kept as a
 * Node2 when it lands close enough to the cell centre. Touch coordinates are in view-width units,
 * while draw converts the cell fractions width_co and height_co into pixels from the current view
 * width. When search mode is on, the same pattern, its sum labels and its path are repeated above
 * and below, spaced by the selected row span plus mSlitNum. mNodeList, minYoffset and maxYoffset
 * are shared by the touch handlers and every drawing pass.
 */
package com.privanix.paintpad.painttools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;

import com.privanix.paintpad.graphics.GaolatPaint;
import com.privanix.paintpad.graphics.GaolatPath;
import com.privanix.paintpad.interfaces.Shapable;
import com.privanix.paintpad.interfaces.ShapesInterface;
import com.privanix.paintpad.interfaces.ToolInterface;
import com.privanix.paintpad.shapes.Curv;
import com.privanix.paintpad.utils.PaintConstants;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.constant.LotteryConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract pen that acts as both a ToolInterface and a Shapable; subclasses build it through the
 * protected constructors and may override the protected node and text drawing methods.
 */
public abstract class IntelligenceAbstractPen implements ToolInterface, Shapable , Serializable {

    private static final long serialVersionUID = 10L;

    /**
     * Last accepted touch point, in view-width units; used as the Bezier control point and as the
     * end of the live segment drawn while the finger is down.
     */
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    /**
     * Raw stroke in view-width units; drawPaths scales a copy of it by the view width before
     * drawing.
     */
    private GaolatPath mPath = null;
    protected GaolatPaint mPenPaint = null;
    /**
     * Set once a move passes the tolerance or a cell is accepted; reported by hasDraw.
     */
    private boolean mHasDraw = false;
    /**
     * Set when an accepted cell has no matching row or column in list; only touchDown clears it.
     */
    private boolean isBlankArea = false;
    /**
     * Measured in pixels: isMoved multiplies the normalized deltas by mParentViewWidth before
     * comparing.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * While false, drawThePath adds a segment from the last node to the finger.
     */
    private boolean mIsTouchUp = false; //手指是否抬起

    /**
     *
     * 存储开始时的X，Y值
     */
    protected FirstCurrentPosition mFirstCurrentPosition = null;

    /**
     * 当前使用的图形
     */
    protected ShapesInterface currentShape = null;

    /**
     * 记录输入的点
     * */
    private List<Node2> mNodeList = new ArrayList<Node2>();


    /**
     * Starts at a high sentinel so the first accepted row lowers it; together with maxYoffset it
     * sets the repeat period used in search mode.
     */
    private int minYoffset = 1000;
    private int maxYoffset = 0;


    //智能断点
    private int mSlitNum = 0;

    //节点形状 0.圆形 1.三角形 2.矩形 3.五角形 4.六角形 5.五角星
    private int nodeShapeIndex = 0;

    //自由连线 2直线模式；1单式曲线模式
    private int lineType = 0;

    //高亮复选
    private boolean mIntelliganceSearch = false;

    //智能提示
    private boolean mIntelliganceTips = false;

    //历史开奖数据
    protected List<Lotterynumbers> list;

    //历史开奖行高
    protected float height;

    //历史开奖列宽
    protected float width;

    //历史开奖行高(百分比)
    protected float height_co;

    //历史开奖列宽(百分比)
    protected float width_co;

    //历史开奖间距
    private float mSerialXOffset = 0f;

    //和值间距
    private float mSumWidth = .5f;//1/2

    //双列间距(从第一列第一个所在位置向右间隔数字节点)
    private float mSerialSecondXOffset = 0f;

    //启动每期单式的模式
    private boolean mShowSingleMode = true;
    /**
     * In single mode this caps the column index at 3 (2 for lottery type 5); otherwise a wider cap
     * applies, see addToNodelistWithXY.
     */
    private boolean mMagicFourMode = true;
    /**
     * Chooses filled or outline nodes and which colour their text uses.
     */
    protected  boolean mFillNodeMode = true;
    /**
     * When set, at most two nodes are kept and later cells replace the second one.
     */
    private boolean mTwoPointMode = false;

    /**
     * Outer ring colour of filled nodes and text colour in fill mode; drawText resets it to white.
     */
    private int mIntelligenceTextColor = PaintConstants.COLORWHITE;

    /**
     * Pixel width of the view; it holds 480 until the first draw, so isMoved measures its
     * tolerance against 480 until then.
     */
    protected float mParentViewWidth = 480.0f;

    //画笔大小
    protected int penSize;
    //画笔样式
    protected Style style;

    /**
     * Opaque black digit colour used when nodes are drawn as outlines.
     */
    protected int mTextColor = 0xff000000;

    /**
     * Label drawn by drawText under the first node.
     */
    private String mText;

    // 三角函数
    double sin30 = Math.sin(Math.toRadians(30.0));
    /**
     * Offsets for drawTriangleNew: the two lower vertices sit 30° below horizontal on the circle.
     */
    double cos30 = Math.cos(Math.toRadians(30.0));

    /**
     * Pentagon and star vertices lie 72° apart starting from the top, so the upper side pair sits
     * 18° above horizontal and the lower pair 54° below it.
     */
    double sin18 = Math.sin(Math.toRadians(18.0));
    double cos18 = Math.cos(Math.toRadians(18.0));

    double sin54 = Math.sin(Math.toRadians(54.0));
    double cos54 = Math.cos(Math.toRadians(54.0));

    // 正五角形线交点的圆半径 / 外圆半径
    double innerRdivR = Math.sin(Math.toRadians(18.0))  / Math.sin(Math.toRadians(54.0));

    /**
     * Hexagon vertices are 60° apart, so the four corners beside the two side vertices are offset
     * by cos60 across and sin60 up or down.
     */
    double sin60 = Math.sin(Math.toRadians(60.0));
    double cos60 = Math.cos(Math.toRadians(60.0));

    /**
     * Fraction of view width; drawText uses 0.6 of it, e.g. 0.06 × 480 × 0.6 ≈ 17.3 px.
     */
    private float mTextSize = 0.06f;
    /**
     * Paint style of the drawText label only.
     */
    private Paint.Style mStyle = Paint.Style.FILL_AND_STROKE;

    /**
     * Delegates with stroke width 0 and colour 0, which is fully transparent until setPenColor is
     * called.
     */
    public IntelligenceAbstractPen()
    {
        this(0,0);
    }

    /**
     * Defaults the paint to STROKE.
     */
    protected IntelligenceAbstractPen(int penSize, int color)
    {
        this(penSize, color, Style.STROKE);
    }

    /**
     * The paint is built first, then the shared start/current point holder, a Curv shape bound to
     * this pen for freehand mode, and an empty path.
     */
    protected IntelligenceAbstractPen(int penSize, int color, Style style)
    {
        initPaint(penSize, color, style);

        mFirstCurrentPosition = new FirstCurrentPosition();

        currentShape = new Curv(this);
        mPath = new GaolatPath();
    }



    /**
     * Builds a new GaolatPaint on each call, replacing any earlier one, with round joins and caps,
     * and mirrors size and style into the fields.
     */
    protected void initPaint(int penSize, int color, Style style)
    {
        mPenPaint = new GaolatPaint();

        mPenPaint.setStrokeWidth(penSize);
        mPenPaint.setColor(color);
        this.penSize = penSize;
        this.style = style;
        mPenPaint.setDither(true);
        mPenPaint.setAntiAlias(true);
        mPenPaint.setStyle(style);
        mPenPaint.setStrokeJoin(Join.ROUND);
        mPenPaint.setStrokeCap(Cap.ROUND);
    }

    /**
     * 是否超过所在的数的正方形
     *
     * @param mx
     * @param my
     * @param squrCentX
     * @param squrCentY
     * @return
     */
    protected boolean checkIfCrossTheBaseCircle(float mx, float my, float squrCentX, float squrCentY)
    {
        // 判断(mx,my) (squrCentX,squrCentY)距离
        float mDistance = (float) Math.sqrt(((mx - squrCentX) * (mx - squrCentX) + (my - squrCentY) * (my - squrCentY)));
        // Accepts the touch only within a quarter column width of the cell centre; scaling both
        // sides by the view width leaves the comparison unchanged. Example: width_co 0.1 gives a
        // limit of 0.025, so a distance of 0.02 returns true and 0.03 returns false.
        if(mDistance * mParentViewWidth > width_co * mParentViewWidth / 4 )
            return false;
        return true;
    }

    /**
     * draw时将来设置这个当前的FirstCurrentPosition，再画上去
     *
     * 画
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas, float mViewWidth)	{
        // Nothing can be drawn without a canvas, so the shared point holder is not updated either.
        if(canvas == null)
            return;

        // Publishes the latest touch point through the object returned by getFirstLastPoint.
        mFirstCurrentPosition.currentX = mCurrentX;
        mFirstCurrentPosition.currentY = mCurrentY;


        // Cell sizes are recomputed on every frame, so a resize takes effect at once, e.g.
        // width_co 0.1 on a 1080 px view gives 108 px columns. Both sizes are scaled by the view
        // width.
        mParentViewWidth = mViewWidth;
        width = width_co * mParentViewWidth;
        height = height_co * mParentViewWidth;

        // lineType 3 hands the freehand stroke to currentShape; every other type joins node
        // centres via drawThePath with no vertical shift.
        if(lineType == 3)
            currentShape.draw(canvas, mPenPaint, mViewWidth);
        else
            drawThePath(canvas, 0);
        // Nodes are drawn after the path so they cover the line ends.
        drawTheNumberNode(canvas);


        //画上和值
        if(isIntelliganceTips()) {

            // Sum and last-digit labels for the drawn stroke itself.
            drawTheStatics(canvas);
        }

        // Search mode repeats the path, nodes and labels at every period above and below the
        // stroke.
        if(ismIntelliganceSearch()) {
            // Freehand mode shifts a scaled copy of mPath; the other modes redraw the node-to-node
            // segments with an offset.
            if(lineType == 3)
                drawPaths(canvas);
            else
                drawPaths_NoFree(canvas);
            // Repeated nodes are drawn after the repeated paths so they sit on top.
            drawTheNumberNodes(canvas);

            if(isIntelliganceTips()) {
                // Labels for every repeated copy, shown only when tips are also on.
                drawTheAllStatics(canvas);
            }
        }

    }

    /**
     *  画每个和值
     * @param canvas
     */
    private void drawTheStatics(Canvas canvas) {
        // Labels need both rows and at least one node, and the average below divides by the node
        // count.
        if(list == null || list.size() <= 0 ||	mNodeList == null || mNodeList.size() <= 0)
            return;

        // mSum totals the digits; mColSum and mRowSum total the column and row indices for the
        // average label position; mSumColSum moves the label left for each sum node.
        int mSum = 0;
        int mColSum = 0;
        int mRowSum = 0;
        float mSumColSum = 0;


        // Nodes are read in the order they were selected, though the totals do not depend on that
        // order.
        for(Node2 mNode: mNodeList) {

            // One node outside the rows cancels the whole label.
            if(mNode.getYIndex() < 0 || mNode.getYIndex() >= list.size())
                return;

            // A sum node adds its row's prize info read as an integer; Integer.valueOf throws
            // NumberFormatException on non-numeric text.
            if(mNode.isSumNode()) {
                mSum += Integer.valueOf(list.get(mNode.getYIndex()).getPrizeInfo());
                // Each sum node pulls the average x left by one sum-band width.
                mSumColSum -= getSumWidth();
                mRowSum += mNode.getYIndex();
            } else {
                // A plain node adds the digit at its column of its row.
                mSum += list.get(mNode.getYIndex()).getNumberAt(mNode.getXIndex());
                mColSum += mNode.getXIndex();
                mRowSum += mNode.getYIndex();
                // A node in the second block also adds the gap between the two block offsets, so
                // its averaged column lines up with its drawn position.
                if(!Node2.orfSideOf(mNode))
                {
                    mColSum += getSerialSecondXOffset() - getOrfXOffset();
                }
            }
        }

        // Example: two first-block nodes in columns 1 and 3 with offset 0 give an x of 0 + 4/2 =
        // column 2.
        drawTheStaticsText(canvas, mSum, mColSum, mRowSum, getOrfXOffset() + mSumColSum / mNodeList.size());
    }


    /**
     * 画每个和值
     * @param canvas
     */
    private void drawTheAllStatics(Canvas canvas) {
        // Same guard as drawTheStatics; the averages below also divide by the node count.
        if(list == null || list.size() <= 0 ||	mNodeList == null || mNodeList.size() <= 0)
            return;



        // Repeat period in rows: selected span plus the break rows, e.g. rows 5..7 with mSlitNum 1
        // give 7 − 5 + 1 + 1 = 4.
        int ymaxCount = maxYoffset - minYoffset + 1 + mSlitNum;


        // Both walks start at the first selected row and move one period per pass.
        int upCount = minYoffset;
        int downCount = minYoffset;

        //画上面的
        while((upCount = upCount - ymaxCount) >= 0) {
            // Fresh totals for each repeated copy.
            int mSum = 0;
            float mSumColSum = 0;
            int mColSum = 0;
            int mRowSum = 0;
            int mRow = 0;


            for(Node2 mNode: mNodeList) {
                // Moves each node up by the distance from minYoffset to the copy start, e.g.
                // minYoffset 5, period 4, first upCount 1: a node on row 6 maps to row 2.
                mRow = (upCount - minYoffset) + mNode.getYIndex();
                // Stops at the first node whose shifted row is outside the list, leaving mRow on
                // that value.
                if(mRow < 0 || mRow >= list.size() )
                    break;
                if(mNode.isSumNode()) {
                    mSum += Integer.valueOf(list.get(mRow).getPrizeInfo());
                    mSumColSum -= getSumWidth();
                    mRowSum += mRow;
                } else {
                    mSum += list.get(mRow).getNumberAt(mNode.getXIndex());
                    mColSum += mNode.getXIndex();
                    mRowSum += mRow;
                    if(!Node2.orfSideOf(mNode))
                    {
                        mColSum += getSerialSecondXOffset() - getOrfXOffset();
                    }
                }
            }

            // Because the break leaves mRow out of range, any copy with a node outside the list is
            // skipped rather than labelled with partial totals.
            if(mRow < 0 || mRow >= list.size() )
                continue;

            // Same label placement as drawTheStatics, using the shifted rows.
            drawTheStaticsText(canvas, mSum, mColSum, mRowSum, getOrfXOffset() + mSumColSum / mNodeList.size());
        }

        //画下面的
        while((downCount = downCount + ymaxCount) <= list.size()) {
            // Fresh totals for each copy below; copies continue while the copy start row is at
            // most list.size().
            int mSum = 0;
            float mSumColSum = 0;
            int mColSum = 0;
            int mRowSum = 0;
            int mRow = 0;


            for(Node2 mNode: mNodeList) {
                // Moves each node down by whole periods, e.g. minYoffset 5, period 4, downCount 9:
                // row 6 maps to row 10.
                mRow = (downCount - minYoffset) + mNode.getYIndex();
                // The shift is positive here, so only the upper bound is tested.
                if(mRow >= list.size() )
                    break;
                if(mNode.isSumNode()) {
                    mSum += Integer.valueOf(list.get(mRow).getPrizeInfo());
                    mSumColSum -= getSumWidth();
                    mRowSum += mRow;
                } else {
                    mSum += list.get(mRow).getNumberAt(mNode.getXIndex());
                    mColSum += mNode.getXIndex();
                    mRowSum += mRow;
                    if(!Node2.orfSideOf(mNode))
                    {
                        mColSum += getSerialSecondXOffset() - getOrfXOffset();
                    }
                }
            }

            // A copy that ran past the last row is skipped entirely.
            if(mRow >= list.size())
                continue;

            drawTheStaticsText(canvas, mSum, mColSum, mRowSum, getOrfXOffset() + mSumColSum / mNodeList.size());

        }

    }

    /**
     * Draws two centred lines at the averaged node position: "值" with the total and, below it, "尾"
     * with its last digit.
     */
    private void drawTheStaticsText(Canvas canvas, int mSum, int mColSum, int mRowSum, float mXOffset) {
        // Last digit of the total, e.g. 23 gives 3.
        int mtail = mSum % 10;
        // Text height is 35% of a row, e.g. 60 px rows give 21 px text.
        float mRowPicSize = height * 0.35f;

        // Baseline at the centre of the average row, e.g. rows 2 and 4 with 50 px rows give (3 +
        // 0.5) × 50 = 175.
        float mYpos = (mRowSum * 1.0f /(mNodeList.size()) + 0.5f) * height;

        // Centre of the average column in pixels, plus the given block or sum offset in columns.
        float mXpos = (mXOffset + mColSum * 1.0f /(mNodeList.size()) + 0.5f) * width;
        Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentPaint.setColor(mPenPaint.getColor());
        mCurrentPaint.setStyle(Style.FILL);    //设置填充
        mCurrentPaint.setTextSize(mRowPicSize );//设置字体大小
        // Stretches glyphs horizontally by the cell aspect ratio.
        mCurrentPaint.setTextScaleX(width/height);

        mCurrentPaint.setTextAlign(Align.CENTER);    //居中绘制

        String message = "值" + String.valueOf(mSum);
        // The total sits 0.4 rows above the last-digit line.
        canvas.drawText(message, mXpos,mYpos - height * 0.4f, mCurrentPaint);

        message = "尾" + String.valueOf(mtail);
        canvas.drawText(message, mXpos,mYpos, mCurrentPaint);

    }

    /**
     * mView呼叫此方法在Touch的每一个点
     *
     * @param mx
     * @param my
     */
    private void addToNodelistWithXY(float mx, float my) {
        // Row index by truncation, e.g. my 0.37 with height_co 0.1 gives row 3; casting truncates
        // toward zero, so a slightly negative y also yields row 0.
        int yoffset = (int) (my / height_co);

        // Block offsets are stored in columns and are converted here to view-width units.
        float serialOffsetX = getOrfXOffset() * width_co;
        float serialSecondOffsetX = getSerialSecondXOffset() * width_co;
        // Column within the first block, e.g. mx 0.27, offset 0.5 columns (0.05) and width_co 0.1
        // give (0.27 − 0.05) / 0.1 = 2.2, so column 2.
        int xoffset = (int)((mx - serialOffsetX)/width_co);

        // Defaults: first block, not a sum cell.
        boolean serialOffsetTag = true;
        boolean sumOffsetTag = false;

        float mNodeCenterX;

        // Centre of the row in view-width units.
        float mNodeCenterY = (yoffset + 0.5f) * height_co;



        // Centre of the column in the first block.
        mNodeCenterX = (xoffset + getOrfXOffset() + 0.5f) * width_co;
        // A touch left of the first block counts only if it falls in the sum band just left of it;
        // anything further left is ignored. In the sum band the column division truncates to 0.
        if((mx - serialOffsetX) <= 0) {
            if((mx - (getOrfXOffset() - getSumWidth()) * width_co) > 0) {
                sumOffsetTag = true;
            } else
                return;

        }

        if(sumOffsetTag) {
            // The sum node centre is the middle of the sum band, e.g. offset 2 and width 0.5 give
            // 1.75 columns.
            mNodeCenterX = (getOrfXOffset() - getSumWidth() * 0.5f) * width_co;
        }

        //判断是单式模式还是每期单式模式

        if(mShowSingleMode) {

            // Magic-four mode rejects columns past 3 (past 2 for type 5). Otherwise columns past 6
            // (past 2 for type 5) are rejected unless the type is 6 and the column is at most 7;
            // e.g. type 6, column 7 is kept and column 8 is dropped.
            if(mMagicFourMode) {
                if(xoffset > 3
                        || (LotteryConfig.getLotteryType() == 5 && xoffset > 2))//0-3
                    return;
            } else if((xoffset > 6
                    || (LotteryConfig.getLotteryType() == 5 && xoffset > 2))
                    && (LotteryConfig.getLotteryType() != 6 || xoffset > 7)) {
                return;
            }


        } else {// 启动每期单式
            // In per-issue mode a column past the first block's cap is re-measured against the
            // second block.
            if(xoffset > 3 ||
                    (LotteryConfig.getLotteryType() == 5
                            && xoffset > 2)) {
                // Touches between the two blocks are ignored.
                if((mx - serialSecondOffsetX) <= 0) {
                    return;
                }
                // Column within the second block, e.g. mx 0.62, offset 5 columns and width_co 0.1
                // give (0.62 − 0.5) / 0.1 = 1.2, so column 1.
                xoffset = (int) ((mx - getSerialSecondXOffset() * width_co)/width_co);
                if(xoffset > 3
                        || (LotteryConfig.getLotteryType() == 5
                        && xoffset > 2)) {
                    return;
                }
                // The node now belongs to the second block, so its centre and side flag are
                // updated together.
                mNodeCenterX = (xoffset + getSerialSecondXOffset() + 0.5f) * width_co;
                serialOffsetTag = false;
            }
        }



        // Only touches near the cell centre add a node; others just extend the raw path.
        if(checkIfCrossTheBaseCircle(mx, my, mNodeCenterX, mNodeCenterY)) {
            // An accepted cell counts as drawing even if the touch never moved.
            mHasDraw = true;

            // The new node carries the cell index and both flags.
            Node2 mNode = new Node2();
            mNode.setXIndex(xoffset);
            mNode.setYIndex(yoffset);

            mNode.setOrfSide(serialOffsetTag);
            mNode.setSumNode(sumOffsetTag);

            // list must be set before any touch reaches this point because it is read here. A row
            // or column beyond the data marks the stroke as hitting a blank area.
            if(list.size() > Node2.yIndexOf(mNode)) {
                Lotterynumbers mLotterynumbers = list.get(Node2.yIndexOf(mNode));
                if(mLotterynumbers.getNumbers().length > Node2.xIndexOf(mNode)) {

                    // Logs the row's numbers and the selected digit to standard output.
                    System.out.println("选中行的开奖号码["+Node2.yIndexOf(mNode) + ":" +Node2.xIndexOf(mNode)+"]："
                            +mLotterynumbers.getNumbersText()+",位："+ mLotterynumbers.getNumbers()[mNode.getXIndex()]);
                }else {
                    isBlankArea = true;
                }
            }else {
                isBlankArea = true;
            }

            // Blank cells are logged but still go through the duplicate check and may still be
            // added.
            if( isBlankArea) {
                System.out.println("选中行的位置["+Node2.yIndexOf(mNode) + ":" +Node2.xIndexOf(mNode)+"]：是空白位置，弹窗选择输入数字");
            }

            //假如已经包含此点就跳过
            if(checkIfNodeAlreadyInNodeList(mNode))
                return;

            // The duplicate check runs first, so returning to an existing cell changes nothing. In
            // two-point mode the first two distinct cells are added; after that each new cell
            // overwrites the second node and the row range is rebuilt from just those two, then
            // the method returns before the range update below.
            if(mTwoPointMode) {
                if(mNodeList.size() >= 2)
                {
                    if(mNodeList.size() == 2) {// 改变第二个点
                        Node2 mFirstNode = mNodeList.get(0);
                        Node2 mSecondNode = mNodeList.get(1);
                        mSecondNode.setXIndex(xoffset);
                        mSecondNode.setYIndex(yoffset);
                        mSecondNode.setOrfSide(serialOffsetTag);
                        mSecondNode.setSumNode(sumOffsetTag);
                        int mFirstY = mFirstNode.getYIndex();
                        int mSecondY = mSecondNode.getYIndex();
                        if(mFirstY < mSecondY) {
                            minYoffset = mFirstY;
                            maxYoffset = mSecondY;
                        } else {
                            minYoffset = mSecondY;
                            maxYoffset = mFirstY;
                        }

                    }
                    return;
                } else {//第一次
                    mNodeList.add(mNode);
                }

            } else
                mNodeList.add(mNode);
            //将点的第一行和最后一行记录下来
            if(yoffset < minYoffset)
                minYoffset = yoffset;
            // Widens the selected row range that sets the repeat period.
            if(yoffset > maxYoffset)
                maxYoffset = yoffset;
        }
    }

    /**
     * 假如已经有直接返回true
     *
     * @param node
     * @return
     */
    private boolean checkIfNodeAlreadyInNodeList(Node2 node) {
        // Linear scan matching column, row, sum flag and block flag; the same indices in the other
        // block or in the sum band count as a different cell.
        for (Node2 temp : mNodeList)
            if (temp.getXIndex() == node.xIndexOf(node)
                    && temp.getYIndex() == node.yIndexOf(node)
                    && (temp.isSumNode() == node.isSumNode())
                    && (temp.isOrfSide() == node.isOrfSide())
                    )
                return true;
        return false;
    }


    /**
     * 在页面上贴上已选择所有数字节点
     *
     * @param canvas
     */
    private void drawTheNumberNode(Canvas canvas) {
        //将所有选择的所有数字节点在此上贴上
        for (Node2 mCircleNodeNode : mNodeList) {
            // Half a column and half a row, in pixels, place the node at the cell centre.
            float mRadius = width / 2;
            float mRange = height /2;

            // Row centre in pixels.
            float mNodeCenterY = Node2.yIndexOf(mCircleNodeNode) * height + mRange;
            float mNodeCenterX;
            // Sum nodes sit in the middle of the sum band; other nodes sit at the centre of their
            // column in their own block.
            if(mCircleNodeNode.isSumNode()) {
                mNodeCenterX = (getOrfXOffset() - getSumWidth() * 0.5f) * width;
            } else {
                final float mXPosOffset = mCircleNodeNode.isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset();
                mNodeCenterX = (mXPosOffset + Node2.xIndexOf(mCircleNodeNode)) * width + mRadius;
            }
            // The shape is drawn first so the text lands on top of it.
            drawOneNumberNode(canvas, mNodeCenterX, mNodeCenterY);
            /**
             * 画上数字
             * */

            if(mCircleNodeNode.getYIndex() < 0 || mCircleNodeNode.getYIndex() >= list.size())
                continue;
            // Sum nodes show the row's prize info; other nodes show the digit at their column.
            Lotterynumbers mLotterynumbers = list.get(mCircleNodeNode.getYIndex());

            if(mCircleNodeNode.isSumNode()) {
                drawTheSumNodeText(mLotterynumbers.getPrizeInfo(), canvas, mNodeCenterX, mNodeCenterY);
            } else {
                drawTheNumberNodeText(mLotterynumbers, mCircleNodeNode.getXIndex(), canvas, mNodeCenterX, mNodeCenterY);
            }

        }

    }


    /**
     * 在上下每一组重复的位置贴上数字节点
     *
     * @param canvas
     */
    private void drawTheNumberNodes(Canvas canvas) {
        // The period below needs a selected range.
        if (mNodeList == null || mNodeList.size() <= 0)
            return;

        // Same period as drawTheAllStatics and drawPaths, so repeated nodes line up with the
        // repeated paths and labels.
        int ymaxCount = maxYoffset - minYoffset + 1 + mSlitNum;

        //画上面的
        for (int upCount = minYoffset - ymaxCount; upCount >= 0; upCount -= ymaxCount) {
            for (Node2 mCircleNodeNode : mNodeList) {
                float mRadius = width / 2;
                float mRange = height /2;
                // Shifts the node row up by (minYoffset − upCount), a whole number of periods.
                int mRow = Node2.yIndexOf(mCircleNodeNode) - (minYoffset - upCount);

                // Row centre in pixels for the shifted copy.
                float mNodeCenterY = mRow * height + mRange;
                float mNodeCenterX;
                if(mCircleNodeNode.isSumNode()) {
                    mNodeCenterX = (getOrfXOffset() - getSumWidth() * 0.5f) * width;
                } else {
                    final float mXPosOffset = mCircleNodeNode.isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset();
                    mNodeCenterX = (mXPosOffset + Node2.xIndexOf(mCircleNodeNode)) * width + mRadius;
                }
                // The shape is drawn even when the shifted row has no data; only the text is
                // skipped.
                drawOneNumberNode(canvas, mNodeCenterX, mNodeCenterY);

                // Rows outside the list get no text.
                if(mRow < 0 || mRow >= list.size())
                    continue;
                Lotterynumbers mLotterynumbers = list.get(mRow);

                if(mCircleNodeNode.isSumNode()) {
                    drawTheSumNodeText(mLotterynumbers.getPrizeInfo(), canvas, mNodeCenterX, mNodeCenterY);
                } else {
                    drawTheNumberNodeText(mLotterynumbers, mCircleNodeNode.getXIndex(), canvas, mNodeCenterX, mNodeCenterY);
                }
            }
        }

        //画下面的
        for (int downCount = minYoffset + ymaxCount; downCount <= list.size(); downCount += ymaxCount) {
            for (Node2 mCircleNodeNode : mNodeList) {
                float mRadius = width / 2;
                float mRange = height /2;
                // Shifts the node row down by whole periods.
                int mRow = Node2.yIndexOf(mCircleNodeNode) + (downCount - minYoffset);

                float mNodeCenterY = mRow * height + mRange;
                float mNodeCenterX;
                if(mCircleNodeNode.isSumNode()) {
                    mNodeCenterX = (getOrfXOffset() - getSumWidth() * 0.5f) * width;
                } else {
                    final float mXPosOffset = mCircleNodeNode.isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset();
                    mNodeCenterX = (mXPosOffset + Node2.xIndexOf(mCircleNodeNode)) * width + mRadius;
                }
                // As above, the shape is drawn before the row is checked.
                drawOneNumberNode(canvas, mNodeCenterX, mNodeCenterY);

                if(mRow < 0 || mRow >= list.size())
                    continue;
                Lotterynumbers mLotterynumbers = list.get(mRow);

                if(mCircleNodeNode.isSumNode()) {
                    drawTheSumNodeText(mLotterynumbers.getPrizeInfo(), canvas, mNodeCenterX, mNodeCenterY);
                } else {
                    drawTheNumberNodeText(mLotterynumbers, mCircleNodeNode.getXIndex(), canvas, mNodeCenterX, mNodeCenterY);
                }
            }
        }
    }


    /**
     * 给所有Node2节点循环画出所有线
     *
     * 所有路径
     *
     * @param canvas
     */
    private void drawPaths(Canvas canvas) {
        // Without nodes there is no period to repeat.
        if (mNodeList == null || mNodeList.size() <= 0)
            return;

        // Period in rows converted to a pixel shift, e.g. 4 rows × 50 px = 200 px.
        int ymaxCount = maxYoffset - minYoffset + 1 + mSlitNum;
        float startY = ymaxCount * height;

        /*
         * 将滑出区域的mPath平移下来画
         */
        Matrix matrix = new Matrix();
        // mPath is stored in view-width units; scaling by the view width turns it into pixels.
        matrix.setScale(mParentViewWidth, mParentViewWidth);

        int upCount = minYoffset;
        int downCount = minYoffset;

        //画上面的
        Path upmPath = new Path(mPath);
        // Works on a copy so mPath keeps its normalized coordinates.
        upmPath.transform(matrix);
        while((upCount = upCount - ymaxCount) >= 0) {
            // The offset builds up on the same copy, so the first pass draws at −200 px, the next
            // at −400 px, and so on.
            upmPath.offset(0.0f, 0.0f - startY);
            canvas.drawPath(upmPath, mPenPaint);
        }

        //画下面的
        Path downmPath = new Path(mPath);
        downmPath.transform(matrix);

        // Same loop bounds as drawTheNumberNodes, so each repeated path has matching nodes.
        while((downCount = downCount + ymaxCount) <= list.size()) {
            // The downward offset also builds up on its own copy.
            downmPath.offset(0.0f, startY);
            canvas.drawPath(downmPath, mPenPaint);
        }
    }


    /**
     * 给所有Node2节点循环画出所有线
     *
     * 所有路径
     *
     * @param canvas
     */
    private void drawPaths_NoFree(Canvas canvas) {

        // Without nodes there is no period to repeat.
        if (mNodeList == null || mNodeList.size() <= 0)
            return;

        // Period in rows and its pixel shift.
        int ymaxCount = maxYoffset - minYoffset + 1 + mSlitNum;
        float startY = ymaxCount * height;

        int upCount = minYoffset;
        int downCount = minYoffset;

        // Copy counter: the k-th copy above is drawn k periods higher.
        int minRow = 1;

        //画上面的
        while((upCount = upCount - ymaxCount) >= 0) {
            // Each copy redraws the node-to-node segments with a negative vertical offset.
            drawThePath(canvas,  -1 * minRow++ * startY);
        }

        //画下面的
        int maxRow = 1;
        // Copies below use positive offsets and the same loop bounds as the repeated nodes.
        while((downCount = downCount + ymaxCount) <= list.size()) {
            drawThePath(canvas, maxRow++ * startY);
        }
    }

    /**
     * 画一个of多条路径
     *
     * @param canvas
     * @param mYOffset
     */
    private void drawThePath(Canvas canvas,float mYOffset) {
        // The live segment below reads the last node, so an empty list has to stop here.
        if (mNodeList == null || mNodeList.isEmpty())
            return;
        // The vertical offset is folded into the half-row term so every y below is shifted by it.
        float mXNodeRadius = width / 2;
        float mYNodeRadius = height /2 + mYOffset;

        // Joins consecutive nodes in selection order; a single node gives no segment.
        for (int i = 1; i < mNodeList.size(); i++) {
            float preNodeY = Node2.yIndexOf(mNodeList.get(i - 1)) * height + mYNodeRadius;
            // Same x rule as drawTheNumberNode: sum band centre, or column centre within the
            // node's block.
            float preNodeX = mNodeList.get(i - 1).isSumNode() ? (getOrfXOffset() - getSumWidth() * 0.5f) * width :
                    (((mNodeList.get(i - 1).isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset()) + Node2.xIndexOf(mNodeList.get(i - 1))) * width + mXNodeRadius);
            float nowNodeY = Node2.yIndexOf(mNodeList.get(i)) * height + mYNodeRadius;
            float nowNodeX = mNodeList.get(i).isSumNode() ? (getOrfXOffset() - getSumWidth() * 0.5f) * width :
                    (((mNodeList.get(i).isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset()) + Node2.xIndexOf(mNodeList.get(i))) * width + mXNodeRadius);

            PointF preNode = new PointF(preNodeX, preNodeY);
            PointF nowNode = new PointF(nowNodeX, nowNodeY);
            drawOnePath(canvas, preNode, nowNode);
        }

        //画动态线到当前X,Y
        if (!mIsTouchUp) {
            // While the finger is down, a live segment follows it from the last node.
            float preNodeY = Node2.yIndexOf(mNodeList.get(mNodeList.size() - 1)) * height + mYNodeRadius;
            float preNodeX = mNodeList.get(mNodeList.size() - 1).isSumNode() ? (getOrfXOffset() - getSumWidth() * 0.5f) * width :
                    ((mNodeList.get(mNodeList.size() - 1).isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset()) + Node2.xIndexOf(mNodeList.get(mNodeList.size() - 1))) * width + mXNodeRadius;
            PointF preNode = new PointF(preNodeX, preNodeY);
            // The finger point is converted from view-width units to pixels and gets the same
            // offset, so repeated copies show it too.
            PointF nowNode = new PointF(mCurrentX * mParentViewWidth, mCurrentY * mParentViewWidth  + mYOffset);
            drawOnePath(canvas, preNode, nowNode);
        }


    }
    /**
     * 根据此两点画上一道自由曲线
     *
     * @param mPreNode
     * @param mNowNode
     * @return
     */
    private Path drawCurve(PointF mPreNode, PointF mNowNode) {
        // Quadratic curve whose control point lies at the midpoint pushed 0.8 column widths down.
        Path path = new Path();
        float mControllX;
        float mControllY;
        float mNodeXOffset = mPreNode.x;
        float mNowNodeXOffset = mNowNode.x;
        float mNodeYOffset = mPreNode.y;
        float mNowNodeYOffset = mNowNode.y;

        mControllY = (mNowNodeYOffset + mNodeYOffset ) / 2 + 0.8f * width;
        // For nodes in one column the control point also moves 0.8 widths left so the curve bows
        // out, e.g. (100,100) to (100,300) with 50 px columns gives control (60,240).
        if(mNodeXOffset == mNowNodeXOffset) {//表示是在同一列上
            mControllX = (mNowNodeXOffset + mNodeXOffset )/2 - 0.8f * width;
        } else
            mControllX = (mNowNodeXOffset + mNodeXOffset )/2;

        path.moveTo(mNodeXOffset, mNodeYOffset);
        path.quadTo(mControllX, mControllY, mNowNode.x, mNowNode.y);

        return path;
    }
    /**
     * 根据此两点画上一道自由曲线
     *
     * @param mPreNode
     * @param mNowNode
     * @return
     */
    private Path drawCurve2(PointF mPreNode, PointF mNowNode) {
        // Mirror of drawCurve: the control point is pushed 0.8 column widths up.
        Path path = new Path();
        float mControllX;
        float mControllY;
        float mNodeXOffset = mPreNode.x;
        float mNowNodeXOffset = mNowNode.x;
        float mNodeYOffset = mPreNode.y;
        float mNowNodeYOffset = mNowNode.y;


        mControllY = (mNowNodeYOffset + mNodeYOffset ) / 2 - 0.8f * width;
        // For nodes in one column the control point also moves right, e.g. (100,100) to (100,300)
        // with 50 px columns gives control (140,160).
        if(mNodeXOffset == mNowNodeXOffset) {//表示是在同一列上
            mControllX = (mNowNodeXOffset + mNodeXOffset )/2 + 0.8f * width;
        } else
            mControllX = (mNowNodeXOffset + mNodeXOffset )/2;

        path.moveTo(mNodeXOffset, mNodeYOffset);
        path.quadTo(mControllX, mControllY, mNowNode.x, mNowNode.y);
        return path;
    }


    /**
     * 根据此两点画上一道直线
     *
     * @param mPreNode
     * @param mNowNode
     * @return
     */
    private Path drawLine(PointF mPreNode, PointF mNowNode) {
        // Straight segment between the two node centres.
        Path path = new Path();
        float mNodeXOffset = mPreNode.x;
        float mNowNodeXOffset = mNowNode.x;
        float mNodeYOffset = mPreNode.y;
        float mNowNodeYOffset = mNowNode.y;


        path.moveTo(mNodeXOffset, mNodeYOffset);
        path.lineTo(mNowNodeXOffset, mNowNodeYOffset);
        return path;
    }


    /**
     * 画一道自由曲线
     *
     * @param canvas
     * @param mPreNode
     * @param mNowNode
     */
    private void drawOnePath(Canvas canvas, PointF mPreNode, PointF mNowNode) {

        Path path = null;
        // lineType 1 uses the upward curve, 2 a straight line, and any other value the downward
        // curve.
        switch(lineType) {
            case 1:// 单式曲线模式
                path = drawCurve2(mPreNode, mNowNode);
                break;
            case 2:
                path = drawLine(mPreNode, mNowNode);
                break;
            default:
                path = drawCurve(mPreNode, mNowNode);
                break;
        }

        final Path nPath = path;
        // Uses the shared pen paint, so its current style and shadow apply.
        canvas.drawPath(nPath, mPenPaint);


    }

    /**
     * 画上数字
     * @param mLotterynumber
     * @param mPosIndex
     * @param canvas
     * @param mXpos
     * @param mYpos
     */
    protected void drawTheNumberNodeText(Lotterynumbers mLotterynumber, int mPosIndex, Canvas canvas, float mXpos, float mYpos) {
        // Any exception, such as a column past the numbers array, leaves the node without text.
        try {
            String number = mLotterynumber.getNumbers()[mPosIndex];

            int color = 0xffffffff;

            // Fill mode uses the intelligence colour so the text contrasts with the filled shape;
            // outline mode uses mTextColor.
            if(mFillNodeMode) {
                color = getIntelligenceTextColor();
            } else {
                color = mTextColor;
            }

            // Text height as a share of column width: 0.6 normally, 0.45 for types 4, 6 and 7,
            // e.g. 100 px columns give 60 or 45 px.
            float size = 0.6f;

            switch(LotteryConfig.getLotteryType()) {

                case 4:
                case 6:
                case 7:
                    size = 0.45f;
                    break;
                default:
                    break;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setColor(color);
            paint.setStyle(Style.FILL);    //设置填充
            paint.setTextSize(width * size);//设置字体大小
            paint.setTextAlign(Align.CENTER);    //居中绘制
            FontMetrics fontMetrics = paint.getFontMetrics();
            // Moves the baseline so glyphs are centred on the node; ascent is negative, e.g.
            // ascent −40 and descent 10 give +15.
            float mFontMetricsPos = - (fontMetrics.ascent + fontMetrics.descent) / 2;

            canvas.drawText(number, mXpos, mYpos + mFontMetricsPos, paint);
        } catch(Exception e) {
        }
    }

    /**
     * 画上和值
     * @param mSumText
     * @param canvas
     * @param mXpos
     * @param mYpos
     */
    private void drawTheSumNodeText(String mSumText, Canvas canvas, float mXpos, float mYpos) {

        // Colour rule as for digit text.
        int color = 0xffffffff;
        if(mFillNodeMode) {
            color = getIntelligenceTextColor();
        } else {

            color = mTextColor;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Style.FILL);    //设置填充
        // 0.9 × 0.4 = 0.36 of column width, e.g. 100 px columns give 36 px text.
        paint.setTextSize(width * 0.9f * 0.4f);//设置字体大小
        paint.setTextAlign(Align.CENTER);    //居中绘制

        FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text vertically on the node, as for digit text.
        float mFontMetricsPos = - (fontMetrics.ascent + fontMetrics.descent) / 2;

        canvas.drawText(String.valueOf(mSumText), mXpos,
                mYpos + mFontMetricsPos, paint);
    }


    /**
     * 画一个选中点的数字节点
     *
     * @param canvas
     */
    private void drawOneNumberNode(Canvas canvas, float mNodeCenterX, float mNodeCenterY)
    {
        // Dispatches on mFillNodeMode.
        if(mFillNodeMode) {
            drawOneNumberNodeFill(canvas, mNodeCenterX, mNodeCenterY);
        } else {
            drawOneNumberNodeStroke(canvas, mNodeCenterX, mNodeCenterY);
        }
    }

    /**
     * Draws a filled two-layer node: an outer shape in the intelligence colour with a shadow, then
     * a slightly smaller inner shape in the pen's own colour, leaving a ring. It changes
     * mPenPaint's style, colour and shadow in place; the style is set back to STROKE and the
     * colour restored, while the shadow layer stays on the paint for later draws.
     */
    protected void drawOneNumberNodeFill(Canvas canvas, float mNodeCenterX, float mNodeCenterY) {
        // Example: 60 px rows give a radius of 25 px.
        float nodeRadius = height/3 + 5;//行高的三分之一加5做为半径
        mPenPaint.setStyle(Style.FILL);

        // Indexes 0 to 5 choose the shape; any other index draws nothing.
        switch(nodeShapeIndex) { //0:圆形 1:三角形 2:矩形 3:五角形 4:六角形 5:五角星


            // Circle: outer radius + 3 and inner radius − 1, e.g. 28 and 24 px for a 4 px ring.
            case 0:
                final int lastPaintColor5 = mPenPaint.getColor();
                mPenPaint.setAlpha(100);
                mPenPaint.setColor(getIntelligenceTextColor());//启动此节点已编辑的颜色外圆
                mPenPaint.setShadowLayer(10, 3, 3, Color.DKGRAY);
                canvas.drawCircle(mNodeCenterX, mNodeCenterY, nodeRadius  + 3, mPenPaint);
                mPenPaint.setColor(lastPaintColor5);//结束编辑此节点的颜色内圆
                canvas.drawCircle(mNodeCenterX, mNodeCenterY, nodeRadius - 1, mPenPaint);
                break;

            // Triangles are sized from column width rather than row height.
            case 1:
                final int lastPaintColor6 = mPenPaint.getColor();
                mPenPaint.setAlpha(100);
                mPenPaint.setShadowLayer(10, 3, 3, Color.DKGRAY);
                mPenPaint.setColor(getIntelligenceTextColor());//启动此节点已编辑的颜色外圆
                canvas.drawPath(drawTriangleNew(mNodeCenterX, mNodeCenterY, width/2), mPenPaint);

                mPenPaint.setColor(lastPaintColor6);//结束编辑此节点的颜色内圆
                canvas.drawPath(drawTriangleNew(mNodeCenterX, mNodeCenterY, width/2 - 5), mPenPaint);
                break;
            // Square: half-sides height/3 + 5 and height/3 + 1.
            case 2:

                final int lastPaintColor4 = mPenPaint.getColor();
                mPenPaint.setColor(getIntelligenceTextColor());//启动此节点已编辑的颜色外圆
                mPenPaint.setShadowLayer(10, 3, 3, Color.DKGRAY);
                canvas.drawRect (
                        mNodeCenterX - height/3 - 5,
                        mNodeCenterY - height/3 - 5,
                        mNodeCenterX + height/3 + 5,
                        mNodeCenterY + height/3 + 5,
                        mPenPaint);
                mPenPaint.setColor(lastPaintColor4);//结束编辑此节点的颜色内圆
                canvas.drawRect (
                        mNodeCenterX - height/3 - 1,
                        mNodeCenterY - height/3 - 1,
                        mNodeCenterX + height/3 + 1,
                        mNodeCenterY + height/3 + 1,
                        mPenPaint);
                break;
            // Pentagon: circumradius half a row, inner 5 px smaller.
            case 3:
                final int lastPaintColor = mPenPaint.getColor();
                mPenPaint.setAlpha(100);
                mPenPaint.setColor(getIntelligenceTextColor());//启动此节点已编辑的颜色外圆
                mPenPaint.setShadowLayer(10, 3, 3, Color.DKGRAY);
                canvas.drawPath(drawPentagon(mNodeCenterX, mNodeCenterY, height/2), mPenPaint);

                mPenPaint.setColor(lastPaintColor);//结束编辑此节点的颜色内圆
                canvas.drawPath(drawPentagon(mNodeCenterX, mNodeCenterY, height/2 - 5), mPenPaint);
                break;
            // Hexagon: circumradius half a row − 2, inner 5 px smaller still.
            case 4:
                final int lastPaintColor2 = mPenPaint.getColor();
                mPenPaint.setAlpha(100);
                mPenPaint.setColor(getIntelligenceTextColor());//启动此节点已编辑的颜色外圆
                mPenPaint.setShadowLayer(10, 3, 3, Color.DKGRAY);
                canvas.drawPath(drawSexangle(mNodeCenterX, mNodeCenterY, height/2 - 2), mPenPaint);

                mPenPaint.setColor(lastPaintColor2);//结束编辑此节点的颜色内圆
                canvas.drawPath(drawSexangle(mNodeCenterX, mNodeCenterY, height/2 - 5), mPenPaint);
                break;
            // Star: outer radius half a column, inner 5 px smaller.
            case 5:
                final int lastPaintColor3 = mPenPaint.getColor();
                mPenPaint.setAlpha(100);
                mPenPaint.setColor(getIntelligenceTextColor());//启动此节点已编辑的颜色外圆
                mPenPaint.setShadowLayer(10, 3, 3, Color.DKGRAY);
                canvas.drawPath(drawStar(mNodeCenterX, mNodeCenterY, width/2), mPenPaint);

                mPenPaint.setColor(lastPaintColor3);//结束编辑此节点的颜色内圆
                canvas.drawPath(drawStar(mNodeCenterX, mNodeCenterY, width/2 - 5), mPenPaint);
                break;
        }
        // Later path strokes with the shared paint rely on it being back to STROKE.
        mPenPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Draws a single outline shape in the pen's current colour, slightly larger than the filled
     * inner shape.
     */
    protected void drawOneNumberNodeStroke(Canvas canvas, float mNodeCenterX, float mNodeCenterY) {
        // Radius from row height, e.g. 60 px rows give 25 px.
        float nodeRadius = height/3 + 5;//行高的三分之一加5做为半径


        // Same shape indices as the filled variant; other values draw nothing.
        switch(nodeShapeIndex) { //0:圆形 1:三角形 2:矩形 3:五角形 4:六角形 5:五角星

            case 0:
                canvas.drawCircle(mNodeCenterX, mNodeCenterY, nodeRadius + 2, mPenPaint);
                break;

            case 1:
                canvas.drawPath(drawTriangleNew(mNodeCenterX, mNodeCenterY, width/2 - 1), mPenPaint);
                break;
            case 2:
                canvas.drawRect (
                        mNodeCenterX - height/3 - 4,
                        mNodeCenterY - height/3 - 4,
                        mNodeCenterX + height/3 + 4,
                        mNodeCenterY + height/3 + 4,
                        mPenPaint);
                break;
            case 3:
                canvas.drawPath(drawPentagon(mNodeCenterX, mNodeCenterY, height/2 - 1), mPenPaint);
                break;
            case 4:
                canvas.drawPath(drawSexangle(mNodeCenterX, mNodeCenterY, height/2 - 2), mPenPaint);
                break;
            case 5:
                canvas.drawPath(drawStar(mNodeCenterX, mNodeCenterY, width/2 - 1), mPenPaint);
                break;
        }
        mPenPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * 三角形
     *
     * @return
     */
    private Path drawTriangle(float mNodeCenterX, float mNodeCenterY) {
        // Closed triangle: apex half a column above the centre, base a third of a column below it,
        // one column wide.
        Path path = new Path();

        PointF mUpPoint = new PointF(mNodeCenterX, mNodeCenterY - width/2);
        PointF mRightUpPoint = new PointF(mNodeCenterX + width/2, mNodeCenterY + width/3);
        PointF mLeftUpPoint= new PointF(mNodeCenterX - width/2, mNodeCenterY + width/3);


        path.moveTo(mUpPoint.x, mUpPoint.y);
        path.lineTo(mRightUpPoint.x, mRightUpPoint.y);
        path.lineTo(mLeftUpPoint.x, mLeftUpPoint.y);

        // 封闭
        path.close();
        return path;
    }

    /**
     * 大一点的三角形
     *
     * @return
     */
    private Path drawTriangleBigger(float mNodeCenterX, float mNodeCenterY) {
        // As drawTriangle but 5 px further out at the apex and sides and 3 px lower at the base.
        Path path = new Path();

        PointF mUpPoint = new PointF(mNodeCenterX, mNodeCenterY - width/2 - 5);
        PointF mRightUpPoint = new PointF(mNodeCenterX + width/2 + 5, mNodeCenterY + width/3 + 3);
        PointF mLeftUpPoint= new PointF(mNodeCenterX - width/2 - 5, mNodeCenterY + width/3 + 3);


        path.moveTo(mUpPoint.x, mUpPoint.y);
        path.lineTo(mRightUpPoint.x, mRightUpPoint.y);
        path.lineTo(mLeftUpPoint.x, mLeftUpPoint.y);

        // 封闭
        path.close();
        return path;
    }

    /**
     * 新三角形
     *
     * @return
     */
    private Path drawTriangleNew(float mNodeCenterX, float mNodeCenterY, float radius) {
        // Equilateral triangle inscribed in a circle of the given radius, e.g. radius 30: apex at
        // −30, base at +15 and ±25.98 across.
        Path path = new Path();


        float mDy = (float) (radius * sin30);
        float mDx = (float) (radius * cos30);
        PointF mUpPoint = new PointF(mNodeCenterX , mNodeCenterY - radius );
        PointF mRightUpPoint = new PointF(mNodeCenterX + mDx, mNodeCenterY + mDy);
        PointF mLeftUpPoint= new PointF(mNodeCenterX - mDx, mNodeCenterY + mDy);


        path.moveTo(mUpPoint.x, mUpPoint.y);
        path.lineTo(mRightUpPoint.x, mRightUpPoint.y);
        path.lineTo(mLeftUpPoint.x, mLeftUpPoint.y);

        // 封闭
        path.close();
        return path;
    }

    /**
     * 五角形
     *
     * @return
     */
    private Path drawPentagon(float mNodeCenterX, float mNodeCenterY, float radius) {


        // Regular pentagon inscribed in a circle, traced clockwise from the top vertex; e.g.
        // radius 20 gives upper corners at ±19.02 across and −6.18 down, lower ones at ±11.76 and
        // +16.18.
        Path path = new Path();
        float mDyS = (float) (radius * sin18);
        float mDxS = (float) (radius * cos18);
        float mDyB = (float) (radius * sin54);
        float mDxB = (float) (radius * cos54);

        PointF mUpPoint = new PointF(mNodeCenterX , mNodeCenterY - radius);
        PointF mRightUpPoint = new PointF(mNodeCenterX + mDxS, mNodeCenterY - mDyS);
        PointF mLeftDownPoint= new PointF(mNodeCenterX - mDxB, mNodeCenterY + mDyB);
        PointF mRightDownPoint = new PointF(mNodeCenterX + mDxB, mNodeCenterY + mDyB);
        PointF mLeftUpPoint = new PointF(mNodeCenterX - mDxS, mNodeCenterY - mDyS);

        path.moveTo(mUpPoint.x, mUpPoint.y);
        path.lineTo(mRightUpPoint.x, mRightUpPoint.y);
        path.lineTo(mRightDownPoint.x, mRightDownPoint.y);
        path.lineTo(mLeftDownPoint.x, mLeftDownPoint.y);
        path.lineTo(mLeftUpPoint.x, mLeftUpPoint.y);

        // 封闭
        path.close();
        return path;
    }

    /**
     * 五角星
     *
     * @return
     */
    private Path drawStar(float mNodeCenterX, float mNodeCenterY, float radius) {


        // Ten-point star: outer vertices as in drawPentagon and inner vertices on a smaller
        // circle, radius × innerRdivR (about 0.382), where the pentagram lines cross; e.g. radius
        // 20 gives inner radius ≈ 7.64.
        Path path = new Path();
        float radiusSmall = (float) (radius * innerRdivR);

        float mDyS = (float) (radius * sin18);
        float mDxS = (float) (radius * cos18);
        float mDyB = (float) (radius * sin54);
        float mDxB = (float) (radius * cos54);

        // An inner vertex at 54° has vertical offset radiusSmall·sin54 = radius·sin18, which is
        // why the upper inner points reuse mDyS.
        float mDxinner = (float) (radiusSmall * cos54);
        float mDyinner = (float) (radiusSmall * sin18);
        float mDx1inner = (float) (radiusSmall * cos18);


        PointF mUpPoint = new PointF(mNodeCenterX , mNodeCenterY - radius);
        PointF mRightUpPoint = new PointF(mNodeCenterX + mDxinner, mNodeCenterY - mDyS);
        PointF mRightUpPoint1 = new PointF(mNodeCenterX + mDxS, mNodeCenterY - mDyS);

        PointF mRightPoint1 = new PointF(mNodeCenterX + mDx1inner, mNodeCenterY + mDyinner);


        PointF mRightDownPoint = new PointF(mNodeCenterX + mDxB, mNodeCenterY + mDyB);

        PointF mMidPoint = new PointF(mNodeCenterX , mNodeCenterY + radiusSmall);

        PointF mLeftDownPoint= new PointF(mNodeCenterX - mDxB, mNodeCenterY + mDyB);

        PointF mLeftPoint1 = new PointF(mNodeCenterX - mDx1inner, mNodeCenterY + mDyinner);


        PointF mLeftUpPoint1 = new PointF(mNodeCenterX - mDxS, mNodeCenterY - mDyS);
        PointF mLeftUpPoint = new PointF(mNodeCenterX - mDxinner, mNodeCenterY - mDyS);

        // Outer and inner points alternate clockwise from the top; the bottom inner point is
        // straight below the centre.
        path.moveTo(mUpPoint.x, mUpPoint.y);

        path.lineTo(mRightUpPoint.x, mRightUpPoint.y);

        path.lineTo(mRightUpPoint1.x, mRightUpPoint1.y);

        path.lineTo(mRightPoint1.x, mRightPoint1.y);
        path.lineTo(mRightDownPoint.x, mRightDownPoint.y);
        path.lineTo(mMidPoint.x, mMidPoint.y);
        path.lineTo(mLeftDownPoint.x, mLeftDownPoint.y);
        path.lineTo(mLeftPoint1.x, mLeftPoint1.y);
        path.lineTo(mLeftUpPoint1.x, mLeftUpPoint1.y);
        path.lineTo(mLeftUpPoint.x, mLeftUpPoint.y);

        // 封闭
        path.close();
        return path;
    }

    /**
     * 六角形
     *
     * @return
     */
    private Path drawSexangle(float mNodeCenterX, float mNodeCenterY, float radius) {
        // Hexagon with flat top and bottom, traced clockwise from the left vertex; e.g. radius 20
        // gives corners at ±10 across and ±17.32 up or down.
        Path path = new Path();
        float mDy = (float) (radius * sin60);
        float mDx = (float) (radius * cos60);


        PointF mLeftPoint = new PointF(mNodeCenterX - radius, mNodeCenterY);
        PointF mLeftUpPoint = new PointF(mNodeCenterX - mDx, mNodeCenterY - mDy);
        PointF mRightUpPoint = new PointF(mNodeCenterX + mDx, mNodeCenterY - mDy);
        PointF mRightPoint = new PointF(mNodeCenterX + radius, mNodeCenterY);
        PointF mRightDownPoint = new PointF(mNodeCenterX + mDx, mNodeCenterY + mDy);
        PointF mLeftDownPoint = new PointF(mNodeCenterX - mDx, mNodeCenterY + mDy);


        path.moveTo(mLeftPoint.x, mLeftPoint.y);
        path.lineTo(mLeftUpPoint.x, mLeftUpPoint.y);
        path.lineTo(mRightUpPoint.x, mRightUpPoint.y);
        path.lineTo(mRightPoint.x, mRightPoint.y);
        path.lineTo(mRightDownPoint.x, mRightDownPoint.y);
        path.lineTo(mLeftDownPoint.x, mLeftDownPoint.y);

        // 封闭
        path.close();
        return path;
    }





    /**
     * Stores the label that drawText renders.
     */
    public void setText(String mText) {
        this.mText = mText;
    }

    /**
     * Draws mText in red, centred on the first node's column with its baseline 70% down that
     * node's row, then resets the intelligence colour to white; nothing happens without nodes or
     * text.
     */
    public void drawText(Canvas canvas, float mViewWidth) {
        if(mNodeList != null && mNodeList.size() > 0) {
            Node2 mNode = mNodeList.get(0);
            float mXNodeRadius = width / 2;
            final float mXPosOffset = mNode.isOrfSide() ? getOrfXOffset() : getSerialSecondXOffset();
            // Same column-centre rule as the node drawing, using the first node's block.
            float mNodeCenterX = (mXPosOffset + Node2.xIndexOf(mNode)) * width + mXNodeRadius;
            // Local size from the field fraction, e.g. 0.06 × 480 × 0.6 ≈ 17.3 px.
            float mTextSize = this.mTextSize * mViewWidth * 0.6f;
            float mNodeCenterY = Node2.yIndexOf(mNode) * height + height * 0.7f;
            if(mText != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setColor(Color.RED);
                paint.setStyle(mStyle);
                paint.setTextSize(mTextSize);//设置字体大小
                paint.setTextScaleX(1f);
                paint.setTextAlign(Align.CENTER);    //居中绘制
                canvas.drawText(mText, mNodeCenterX, mNodeCenterY, paint);
                setIntelligenceTextColor(PaintConstants.COLORWHITE);
            }
        }


    }

    /**
     * 返回是否已经划线
     *
     * @return
     */
    @Override
    public boolean hasDraw() {
        return mHasDraw;
    }
    /**
     * True if any accepted cell in the current stroke had no matching row or column.
     */
    public boolean isBlankArea() {
        return isBlankArea;
    }

    @Override
    public GaolatPath getPath() {
        // Returns the live path in view-width units, not a copy.
        return mPath;
    }

    @Override
    public FirstCurrentPosition getFirstLastPoint() {
        // Returns the shared holder: first point from touchDown, current point refreshed by each
        // draw.
        return mFirstCurrentPosition;
    }


    /**
     * 保存当前点
     */
    private void savePoint(float mCurrentX, float mCurrentY) {
        // Keeps the last accepted point for the next Bezier step and the live segment.
        this.mCurrentX = mCurrentX;
        this.mCurrentY = mCurrentY;
    }

    /**
     * 保存按下的点
     *
     * @param x
     * @param y
     */
    private void saveDownPoint(float x, float y) {
        // Keeps the touch-down point in the shared holder.
        mFirstCurrentPosition.firstX= x;
        mFirstCurrentPosition.firstY = y;
    }


    /**
     * 画贝塞尔曲线
     */
    private void drawBeziercurve(float x, float y)
    {
        // Smooths the stroke by using the previous point as control and ending at the midpoint of
        // the previous and new points, e.g. (0.2,0.2) then (0.3,0.2) ends at (0.25,0.2). It must
        // run before savePoint overwrites the previous point.
        mPath.quadTo(mCurrentX, mCurrentY, (x + mCurrentX) / 2, (y + mCurrentY) / 2);
    }

    /**
     * 画四条边组成的方框路径
     * @param x
     * @param y
     * @return
     */
    private Path drawCrossLine(float x, float y){

        // Builds four separate edges of a square with half-side a third of a column around (x, y);
        // each moveTo starts a new subpath.
        Path myPath = new Path();

        float x1 =x + width / 3 ;
        float y1 = y + width / 3;

        float x2 =x - width / 3 ;
        float y2 = y + width / 3;

        float x3 = x + width / 3 ;
        float y3 = y - width / 3;

        float x4 =x - width / 3 ;
        float y4 = y - width / 3;


        // Bottom edge, then top edge, then right edge, then left edge.
        myPath.moveTo(x1,y1);


        myPath.lineTo(x2, y2);
        myPath.moveTo(x3,y3);
        myPath.lineTo(x4, y4);
        myPath.moveTo(x1,y1);
        myPath.lineTo(x1, y3);
        myPath.moveTo(x2,y2);
        myPath.lineTo(x4, y4);
        return myPath;
    }

    /**
     * 移动超过TOUCH_TOLERANCE以上坐标距离
     */
    private boolean isMoved(float x, float y)
    {
         // Deltas are converted to pixels; a move counts once either axis reaches 4 px, e.g. 0.01
         // × 480 = 4.8 px.
         float distance_X = Math.abs(x - mCurrentX)*mParentViewWidth;
         float distance_Y = Math.abs(y - mCurrentY)*mParentViewWidth;
        if (distance_X >= TOUCH_TOLERANCE || distance_Y >= TOUCH_TOLERANCE)
            return true;
        return false;
    }

    @Override
    public void setShap(ShapesInterface currentMode)
    {
        // Replaces the shape that draw uses when lineType is 3.
        this.currentShape = currentMode;
    }

    /**
     * 第一列的X偏移
     * @return
     */
    private float getOrfXOffset() {
        // Measured in columns; multiplied by width or width_co where used.
        return mSerialXOffset;
    }
    /**
     * 和值列的宽度
     * @return
     */
    private float getSumWidth() {
        // Width of the sum band left of the first block, in columns; 0.5 by default.
        return mSumWidth;
    }
    /**
     * 第二列的X偏移
     * @return
     */
    private float getSerialSecondXOffset() {
        // Start of the second block, in columns.
        return mSerialSecondXOffset;

    }

    private int getReverseColor(final int color) {
        // Returns opaque white for any input.
        return Color.argb(0xff, 0xff, 0xff, 0xff);
    }

    /**
     * 开始
     */
    @Override
    public void touchDown(float x, float y)
    {
        // Starts a stroke by clearing the nodes, row range and blank flag and restarting mPath;
        // mHasDraw is left as it was.
        mIsTouchUp = false; //手指点下
        saveDownPoint(x, y);
        mNodeList.clear();
        // Sentinel values so the first accepted row sets both ends of the range.
        minYoffset = 1000;
        maxYoffset = 0;
        isBlankArea = false;

        mPath.reset();

        // The path must start here before touchMove appends quadratic segments.
        mPath.moveTo(x, y);
        savePoint(x, y);
        // The touch-down cell may already become the first node.
        addToNodelistWithXY(x, y);
    }


    /**
     * 移动中
     */
    @Override
    public void touchMove(float x, float y)
    {
        // Movements under the tolerance are ignored entirely, so no new cell is tested.
        if (isMoved(x, y))
        {
            // The curve step reads the old point, so it runs before savePoint.
            drawBeziercurve(x, y);
            savePoint(x, y);
            mHasDraw = true;
            addToNodelistWithXY(x, y);
        }
    }

    /**
     * 手势抬起
     */
    @Override
    public void touchUp(float x, float y) {
        // Stops the live segment and ends the raw path with a straight line to the lift point.
        mIsTouchUp = true; //手指抬起
        mPath.lineTo(x, y);
        // The lift point may add one last cell.
        addToNodelistWithXY(x, y);
    }

    /**
     * 设置画笔颜色
     */
    public void setPenColor(int color)
    {
        // Colour of paths and outline nodes, and of the inner shape in fill mode.
        this.mPenPaint.setColor(color);
    }
    /**
     * 设置画笔大小
     */
    public void setPenSize(int penSize)
    {
        // Changes only the paint's stroke width.
        this.mPenPaint.setStrokeWidth(penSize);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public boolean ismIntelliganceSearch() {
        return mIntelliganceSearch;
    }

    public void setmIntelliganceSearch(boolean mIntelliganceSearch) {
        this.mIntelliganceSearch = mIntelliganceSearch;
    }

    public int getIntelligenceTextColor() {
        return mIntelligenceTextColor;
    }

    public void setIntelligenceTextColor(int mIntelligenceTextColor) {
        this.mIntelligenceTextColor = mIntelligenceTextColor;
    }

    public int getmSlitNum() {
        return mSlitNum;
    }

    /**
     * Blank rows added to the repeat period between copies.
     */
    public void setmSlitNum(int mSlitNum) {
        this.mSlitNum = mSlitNum;
    }

    public boolean isIntelliganceTips() {
        return mIntelliganceTips;
    }

    public void setIntelliganceTips(boolean mIntelliganceTips) {
        this.mIntelliganceTips = mIntelliganceTips;
    }

    /**
     * Row data read by every label and node text; needed before touch input.
     */
    public void setList(List<Lotterynumbers> mList) {
        this.list = mList;
    }

    /**
     * Row height as a fraction of view width; draw multiplies it by the view width.
     */
    public void setHeight_co(float mHeight) {
        this.height_co = mHeight;
    }

    /**
     * Column width as a fraction of view width.
     */
    public void setWidth_co(float mWidth) {
        this.width_co = mWidth;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public int getLineType() {
        return lineType;
    }

    /**
     * 1 upward curve, 2 straight line, 3 freehand shape; other values use the downward curve.
     */
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * Start of the first block, in columns.
     */
    public void setSerialXOffset(float mSerialXOffset) {
        this.mSerialXOffset = mSerialXOffset;
    }

    public void setSumWidth(float mSumWidth) {
        this.mSumWidth = mSumWidth;
    }

    /**
     * Start of the second block, in columns; used only in per-issue mode.
     */
    public void setSerialSecondXOffset(float mSerialSecondXOffset) {
        this.mSerialSecondXOffset = mSerialSecondXOffset;
    }

    /**
     * true limits touches to one block; false lets columns past the first block map into the
     * second.
     */
    public void setShowSingleMode(boolean mShowSingleMode) {
        this.mShowSingleMode = mShowSingleMode;
    }

    public void setFillNodeMode(boolean fillNodeMode) {
        this.mFillNodeMode = fillNodeMode;
    }

    public List<Lotterynumbers> getList() {
        return list;
    }

    public boolean ismMagicFourMode() {
        return mMagicFourMode;
    }

    public void setmMagicFourMode(boolean mMagicFourMode) {
        this.mMagicFourMode = mMagicFourMode;
    }

    /**
     * 0 circle, 1 triangle, 2 square, 3 pentagon, 4 hexagon, 5 star; other values draw no shape.
     */
    public void setNodeShapeIndex(int index) {
        this.nodeShapeIndex = index;

    }
    /**
     * Takes effect from the next accepted cell.
     */
    public void setmTwoPointMode(boolean mTwoPointMode) {
        this.mTwoPointMode = mTwoPointMode;
    }


    /**
     * One selected grid cell: a column within a block, a row index into list, which block it
     * belongs to, and whether it is the sum band cell.
     */
    private class Node2 implements Serializable{
        private static final long serialVersionUID = 10L;
        private int xIndex;
        private int yIndex;
        /**
         * true for the first block, false for the second.
         */
        private boolean orfSide = true;
        /**
         * Sum cells ignore xIndex when drawn and show the row's prize info.
         */
        private boolean sumNode = false;//是否是和值的线


        /**
         * Static accessors returning the same fields as the instance getters.
         */
        static boolean orfSideOf(Node2 node) {
            return node.orfSide;
        }

        static int xIndexOf(Node2 node) {
            return node.xIndex;
        }

        static int yIndexOf(Node2 node) {
            return node.yIndex;
        }
        public int getXIndex() {
            return xIndex;
        }
        public void setXIndex(int XIndex) {
            xIndex = XIndex;
        }
        public int getYIndex() {
            return yIndex;
        }
        public void setYIndex(int YIndex) {
            yIndex = YIndex;
        }

        public boolean isOrfSide() {
            return orfSide;
        }

        public boolean isSumNode() {
            return sumNode;
        }
        public void setOrfSide(boolean orfSide) {
            this.orfSide = orfSide;
        }
        public void setSumNode(boolean sumNode) {
            this.sumNode = sumNode;
        }
    }


}
