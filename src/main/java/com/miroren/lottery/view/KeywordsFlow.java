/*
 * A FrameLayout that scatters up to twenty keywords as TextViews with random colours and sizes,
 * animating each batch in and the previous batch out. Keywords are queued with addKeyword, then
 * startAnimation picks an in/out animation pair and calls animateOutAll, which animates the
 * current children out and hides them. It then calls layoutKeywords, which gives each keyword a
 * distinct x and y slot, splits the texts into the upper and lower halves, and lets placeRow pull
 * far texts toward the centre before adding them with an entrance animation. Until the first
 * layout the view has no size, so onGlobalLayout records the size and retries any layout that
 * layoutPending marks as owed.
 */
package com.miroren.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Attached to each TextView when it is created, so it must be set before startAnimation to
     * reach that batch.
     */
    private OnClickListener clickListener;
    /**
     * These are static, so every instance shares them and each initialize call replaces them; the
     * same objects are added to every AnimationSet that createAnimation builds.
     */
    private static Interpolator interpolator;
    private static ScaleAnimation growAnim, shrinkAnim;
    private static ScaleAnimation scaleInAnim, scaleOutAnim;
    private static AlphaAnimation fadeInAnim, fadeOutAnim;

    public static final int MODE_NONE = 0;
    public static final int MODE_ENTER = MODE_NONE + 1;
    public static final int MODE_LEAVE = MODE_ENTER + 1;
    public static final int MODE_RESET = MODE_LEAVE + 1;

    /**
     * The only modes startAnimation acts on; any other value keeps the previous animation types.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * Values 1 to 4, the types createAnimation branches on; a type it does not match yields a set
     * with no child animations.
     */
    public static final int ANIM_SHRINK_IN = MODE_FIRST;
    public static final int ANIM_GROW_OUT = MODE_SECOND;
    public static final int ANIM_FADE_IN_SCALE = MODE_FIRST + 2;
    public static final int ANIM_FADE_OUT_SHRINK = MODE_SECOND + 2;

    public static final long DEFAULT_DURATION = 800L;

    public static final int MAX_KEYWORDS = 20;
    /**
     * Text sizes in sp, inclusive range 15 to 25.
     */
    public static final int MAX_TEXT_SIZE = 25;
    public static final int MIN_TEXT_SIZE = 15;

    /**
     * width and height hold the last size seen by onGlobalLayout and stay 0 until the first layout
     * pass.
     */
    private int width, height, inAnimType, outAnimType;

    private Random random;
    private Vector<String> keywords;

    /**
     * Set only when a layout actually runs; startAnimation ignores calls made within duration ms
     * of it.
     */
    private long lastAnimTime;
    private long duration;

    /**
     * Set by startAnimation and cleared by the layout that serves it, so a size change alone does
     * not lay keywords out again.
     */
    private boolean layoutPending;

    public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public KeywordsFlow(Context context) {
        super(context);

        initialize();
    }

    /**
     * Sorts the half by distance from the centre line, then for each text scans the closer texts
     * on the same side. If one of them overlaps it horizontally, the vertical gap to that text
     * replaces its own distance. When that distance exceeds radius, the text moves toward the
     * centre by r/2 to r-1 pixels, where r is the excess: radius 40 and distance 140 give r 100
     * and a shift of 50 to 99. A text on the centre line keeps distance 0 and never moves, so the
     * sign division below never divides by zero.
     */
    private void placeRow(LinkedList<TextView> row, int centerX, int centerY, int radius) {
        int size = row.size();
        sortByOffset(row, size);

        View text;
        int[] anotherLevel, params;

        int index, outerSide, minDiff, r, rowOffset;

        for (int i = 0; i < size; i++) {
            text = row.get(i);
            params = (int[]) text.getTag();

            rowOffset = params[1] - centerY;
            minDiff = Math.abs(rowOffset);

            // for each node, check whether an earlier node on the same side overlaps it.
            for (index = i - 1; index >= 0; index--) {
                anotherLevel = (int[]) row.get(index).getTag();
                outerSide = anotherLevel[0] + anotherLevel[2];

                if (rowOffset * (anotherLevel[1] - centerY) > 0 && overlaps(anotherLevel[0], outerSide, params[0], params[0] + params[2])) {
                    // overlapped
                    minDiff = Math.abs(params[1] - anotherLevel[1]);

                    if (minDiff <= radius) {
                        // Within radius the text is left where it is: a positive gap becomes 0, so
                        // the move below is skipped.
                        minDiff = minDiff > 0 ? 0 : minDiff;
                    }
                    break;
                }
            }// for index

            if (minDiff > radius) {
                r = minDiff - radius;
                outerSide = Math.max(random.nextInt(r), r >> 1);
                // Multiplies by the sign of rowOffset, so texts below the centre move up and texts
                // above it move down.
                minDiff = outerSide * rowOffset / Math.abs(rowOffset);

                // adjust the offset.
                params[1] -= minDiff;
                // Recomputes the distance after the move so the re-sort uses the new position.
                params[3] = Math.abs(params[1] - centerY);
                // re-sort before next adjustment
                sortByOffset(row, i + 1);
            }

            // add child and start entrance animation.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // TOP | LEFT makes the margins act as absolute x and y inside the frame.
            lp.gravity = Gravity.TOP | Gravity.LEFT;

            lp.leftMargin = params[0];
            lp.topMargin = params[1];

            addView(text, lp);
            text.startAnimation(createAnimation(params, centerX, centerY, inAnimType));
        }
    }

    /**
     * Walks the children from last to first so removeView does not shift the indexes still to be
     * visited. Children already GONE belong to an older batch and are removed here; visible ones
     * get the exit animation and are hidden when it ends, staying children until the next call.
     */
    private void animateOutAll() {
        int index = getChildCount();
        int[] params;

        while (--index >= 0) {
            final TextView text = (TextView) getChildAt(index);

            if (text.getVisibility() == GONE) {// this view is inactive.
                removeView(text);
                continue;
            }

            // Three entries are enough because the exit animation types read only left, top and
            // width.
            params = new int[3];
            LayoutParams lp = (LayoutParams) text.getLayoutParams();

            params[0] = lp.leftMargin;

            params[1] = lp.topMargin;
            params[2] = text.getWidth();

            Animation anim = createAnimation(params, width >> 1, height >> 1, outAnimType);
            text.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // outside the animationSet
                    text.setOnClickListener(null);
                    text.setClickable(false);
                    text.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void initialize() {
        lastAnimTime = 0L;
        duration = DEFAULT_DURATION;

        random = new Random();

        keywords = new Vector<String>(MAX_KEYWORDS);
        // getWidth or getHeight is 0 at this moment.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // ScaleAnimation built without pivot arguments scales about the view's top-left corner.
        interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);

        shrinkAnim = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f);
        growAnim = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
        scaleInAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        scaleOutAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
    }

    /**
     * Closed-interval test, so touching ends count: [0,10] and [10,20] overlap. The last two
     * clauses catch one span lying wholly inside the other.
     */
    private boolean overlaps(int start, int end, int anotherStart, int anotherEnd) {
        return (anotherStart >= start && anotherStart <= end) || (anotherEnd >= start && anotherEnd <= end) || (start >= anotherStart && start <= anotherEnd) || (end >= anotherStart && end <= anotherEnd);
    }

    /**
     * return [left, top, width, offset from center];
     */
    private int[] pickPosition(Random random, LinkedList<Integer> heights, LinkedList<Integer> rows, int wid) {
        int[] params = new int[4];
        params[0] = heights.remove(random.nextInt(heights.size())).intValue();
        params[1] = rows.remove(random.nextInt(rows.size())).intValue();

        return params;
    }

    private boolean layoutKeywords() {
        // If the size is still unknown, this returns false and leaves layoutPending set, so
        // onGlobalLayout can run the layout later.
        if (width > 0 && height > 0 && keywords != null && keywords.size() > 0 && layoutPending) {
            layoutPending = false;
            lastAnimTime = System.currentTimeMillis();
        } else {
            return false;
        }

        final int midX = width >> 1;
        final int midY = height >> 1;
        final int totalNum = keywords.size();
        // Slots come from dividing the view evenly: width 600, height 800 and 4 keywords give x
        // slots 0, 150, 300, 450 and y slots 50, 250, 450, 650, each y shifted down by a quarter
        // row.
        final int column = width / totalNum;
        final int row = height / totalNum;

        final LinkedList<Integer> heights = new LinkedList<Integer>();
        final LinkedList<Integer> rows = new LinkedList<Integer>();

        int index = 0;
        while (index < totalNum) {
            heights.add(index * column);
            rows.add(index * row + (row >> 2));
            index++;
        }

        final LinkedList<TextView> upTexts = new LinkedList<TextView>();
        final LinkedList<TextView> downTexts = new LinkedList<TextView>();

        for (index = 0; index < totalNum; index++) {
            String key = keywords.get(index);

            // create textView and add it to view container.
            int color = random.nextInt(7864319);
            // Forces full alpha so every text is opaque.
            color |= 0xff000000;

            int[] params = pickPosition(random, heights, rows, column);
            // nextInt(11) yields 0 to 10, so sizes run from 15 to 25 sp.
            int textSize = MIN_TEXT_SIZE + random.nextInt(MAX_TEXT_SIZE - MIN_TEXT_SIZE + 1);

            TextView text = new TextView(getContext());
            text.setOnClickListener(clickListener);

            text.setText(key);
            text.setTextColor(color);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setShadowLayer(2.0f, 2.0f, 2.0f, 0xFF696969);
            text.setGravity(Gravity.CENTER);

            // Measured after setTextSize so the width reflects the chosen size.
            int textWid = (int) Math.ceil(text.getPaint().measureText(key));
            params[2] = textWid;
            int bound = width - (column >> 1);

            // Pulls texts that would cross width minus half a column back left: width 600, column
            // 150, text 200 at x 450 ends at 650 past 525, so x becomes 250 to 324.
            if (params[0] + textWid > bound) {
                    /*
                     * out of right edge, then justify to right edge to prevent
					 * text cut.
					 */
                params[0] = width - textWid - column + random.nextInt(column >> 1);
            } else if (params[0] == 0) {
                // Moves the x = 0 slot in from the left edge to between a third of a column and a
                // full column.
                int offset = random.nextInt(column);
                int min = column / 3;
                params[0] = Math.max(offset, min);
            }

            params[3] = Math.abs(params[1] - midY);
            text.setTag(params);
            // Texts exactly on the centre line go to the upper half.
            if (params[1] > midY) {// lower half.
                downTexts.add(text);
            } else {
                upTexts.add(text);
            }
        }

        placeRow(upTexts, midX, midY, row);
        placeRow(downTexts, midX, midY, row);
        return true;
    }

    /**
     * In-place exchange sort, ascending by distance from centre, over only the first size entries;
     * entries after them are not touched.
     */
    private void sortByOffset(LinkedList<TextView> row, int size) {
        TextView tmp;
        int[] para, anotherPara;

        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                anotherPara = (int[]) row.get(j).getTag();
                para = (int[]) row.get(i).getTag();

                if ((anotherPara[3]) < para[3]) {
                    tmp = row.get(i);
                    row.set(i, row.get(j));
                    row.set(j, tmp);
                }
            }
        }
    }

    /**
     * Refuses keywords once twenty are stored; duplicates are accepted.
     */
    public boolean addKeyword(String key) {
        if (keywords.size() < MAX_KEYWORDS) {
            return keywords.add(key);
        }
        return false;
    }

    /**
     * Translation deltas are in pixels relative to the view's own position. Entry type 1 starts
     * the text displaced by twice the offset of its horizontal middle and top from the centre and
     * slides it home; exit type 2 moves it out the same way. Type 4 moves the text's top-left
     * corner to the centre while fading and shrinking, and type 3 brings it back from there.
     * Example: left 100, width 80 and midX 300 give (100 + 40 - 300) * 2 = -320.
     */
    public AnimationSet createAnimation(int[] params, int midX, int midY, int animType) {
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(interpolator);
        Animation anim = null;

        if (animType == ANIM_SHRINK_IN) {
             /*
               * scale from big to normal.
			 */
            animSet.addAnimation(fadeInAnim);
            animSet.addAnimation(shrinkAnim);
            // translate
            anim = new TranslateAnimation(params[0] + (params[2] >> 1) - midX << 1, 0.0f, params[1] - midY << 1, 0.0f);

            animSet.addAnimation(anim);
        } else if (animType == ANIM_GROW_OUT) {
             /*
               * scale from normal to big.
			 */
            animSet.addAnimation(fadeOutAnim);
            animSet.addAnimation(growAnim);

            anim = new TranslateAnimation(0.0f, params[0] + (params[2] >> 1) - midX << 1, 0.0f, params[1] - midY << 1);
            animSet.addAnimation(anim);
        } else if (animType == ANIM_FADE_OUT_SHRINK) {
            animSet.addAnimation(fadeOutAnim);
            animSet.addAnimation(scaleOutAnim);

            anim = new TranslateAnimation(0.0f, -params[0] + midX, 0.0f, -params[1] + midY);
            animSet.addAnimation(anim);
        } else if (animType == ANIM_FADE_IN_SCALE) {
            animSet.addAnimation(fadeInAnim);
            animSet.addAnimation(scaleInAnim);

            anim = new TranslateAnimation(-params[0] + midX, 0.0f, -params[1] + midY, 0.0f);
            animSet.addAnimation(anim);
        }
        // Passing true to the AnimationSet constructor shares its interpolator, and this duration
        // applies to every child animation.
        animSet.setDuration(duration);
        return animSet;
    }

    /**
     * Returns true only when a new layout ran during this call. A call within duration of the last
     * layout changes nothing; a call before the size is known defers the layout to onGlobalLayout.
     * animateOutAll has to run before layoutKeywords, or the texts just added would receive exit
     * animations.
     */
    public boolean startAnimation(int mode) {

        if ((System.currentTimeMillis() - lastAnimTime) > duration) {
            layoutPending = true;

            if (mode == MODE_FIRST) {
                inAnimType = ANIM_SHRINK_IN;
                outAnimType = ANIM_FADE_OUT_SHRINK;
            } else if (mode == MODE_SECOND) {
                outAnimType = ANIM_GROW_OUT;
                inAnimType = ANIM_FADE_IN_SCALE;
            }

            animateOutAll();
            return layoutKeywords();
        }
        return false;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the live Vector, so changes to it affect the next layout.
     */
    public Vector<String> getKeywords() {
        return keywords;
    }

    public void clearViews() {
        // Removes every text at once, without exit animations.
        removeAllViews();
    }

    public void clearKeywords() {
        keywords.clear();
    }

    /**
     * Runs on every layout pass but re-lays only when the size changes, and layoutKeywords still
     * needs layoutPending. The local height shadows the field, hence this.height.
     */
    @Override
    public void onGlobalLayout() {

        int wid = getWidth();
        int height = getHeight();

        if (width != wid || this.height != height) {
            this.width = wid;
            this.height = height;

            layoutKeywords();
        }
    }

    /**
     * Also changes the startAnimation throttle window and applies to animations built afterwards.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Only texts created after this call get the listener.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
