/*
 * Shows the image detail screen for one paper lottery message. It reads the message from the
 * launching intent and places a PaperMsgImageFragment built from it over the whole content area.
 * The fragment is added only when no fragment with the same tag is already attached.
 */
package com.miroren.bigchar2.ui.paperLotteryMsg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miroren.bigchar2.uibase.BaseSupportActivity;
import com.miroren.lottery.common.bean.PaperLotteryMsg;

/**
 *
 * 外部信息图片详情查看组件
 *
 */
public class ImageDetailActivity2 extends BaseSupportActivity implements OnClickListener{

    /**
     * Tag used both to add the fragment and to look it up again, so the two must stay equal.
     */
    private final static String FRAGMENT_TAG = "ImageDetailActivity2";
    private final static String LOTTERY_INFO_IMGS_TAG = "LotteryInfoImgs";
    /**
     * Intent extra key under which callers put the PaperLotteryMsg parcelable to display.
     */
    public static final String EXTRA_PAPER_MSG = "extra_papermsg";
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment mSupportFragment = getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        // A fragment found under the tag, for example one restored by the fragment manager, is
        // kept as is, so a second copy is not stacked on top.
        if (mSupportFragment == null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add( android.R.id.content, PaperMsgImageFragment.newInstance(
                        (PaperLotteryMsg)getIntent().getParcelableExtra(EXTRA_PAPER_MSG)
                ), FRAGMENT_TAG);
                ft.commit();
            } catch (Exception e) {

            }

        }
    }
}
