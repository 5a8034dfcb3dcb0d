/*
 * A base fragment that builds a shared page frame. onCreateView inflates a common layout, sets the
 * title from getTitle(), configures the action bar, places the subclass's createContentView()
 * inside root_container, and loads a banner into the ad area. Subclasses override getShareBitmap()
 * to feed the share and save buttons, and getAdPosition() to choose the banner slot. onDestroy
 * tears down the banner view. rootView is set only in onCreateView, so methods that read it work
 * only after that call.
 */
package com.miroren.bigchar2.uibase;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.privanix.paintpad.interfaces.EditTextDialogListener;
import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.privanix.paintpad.utils.BitMapUtils;
import com.privanix.paintpad.view.OkDialog;
import com.privanix.paintpad.view.SaveDialog;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.GaolatHowDowloadActivity;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

public abstract class BaseFragment2 extends Fragment {
    protected View rootView = null;
    protected LinearLayout rootContainer = null;
    /**
     * Set in onCreate. setUserVisibleHint reads it to skip analytics calls that arrive before the
     * fragment is created.
     */
    protected boolean isCreated = false;
    private LinearLayout adLayout;

    /**
     * The returned text is shown in topbar_title when the view is built.
     */
    protected abstract String getTitle();

    /**
     * If adding this view fails (for example, a view that already has a parent), a toast is shown
     * instead of a crash.
     */
    protected abstract View createContentView();

    /**
     * Skipped when the layout has no root_adlayout or the fragment is detached. The banner slot
     * comes from getAdPosition().
     */
    private void initAd() {
        adLayout = rootView.findViewById(R.id.root_adlayout);
        if (getActivity()!=null && adLayout!=null) {
            AdHelper.showBannerInLayout(getActivity(), adLayout, getAdPosition());
        }
    }

    protected void initActionBar() {
        // The four action bar views are used without null checks, so the layout must contain every
        // one of these ids.
        final View buttonBack = rootView.findViewById(R.id.actionbar_back_bt);
        // The back button is hidden, but its listener is still set and finishes the host activity.
        buttonBack.setVisibility(View.GONE);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        final View buttonShare = rootView.findViewById(R.id.actionbar_share_bt);
        // The Handler is tied to the thread creating it, here the UI thread, so the re-enable
        // runnable runs there.
        final Handler handler = new Handler();
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The default getShareBitmap() returns null, which makes the share button do
                    // nothing unless a subclass overrides it.
                    Bitmap bitmap = getShareBitmap();
                    UMImage uImage = null;
                    if (bitmap != null) {
                        uImage = new UMImage(getActivity(), BitMapUtils.Bitmap2Bytes(bitmap));
                    }
                    // The button is disabled for 1000 ms so repeated taps do not open several
                    // share flows.
                    buttonShare.setClickable(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonShare.setClickable(true);
                        }
                    }, 1000);
                    if (uImage!=null) {
                        // Below SDK 29, sharing uses the Umeng ShareAction panel. From 29 up, the
                        // image file is shared through a content Uri and an explicit send intent.
                        if (ValidationUtil.getSdkVersion()<29) {
                            ShareAction shareAction = ShareLoginHelper.createShareAction(getActivity())
                                    .withMedia(uImage);
                            shareAction.open();
                        } else{
                            // The authority must match a FileProvider declared for the app, and
                            // the file must lie under its configured paths. Otherwise
                            // getUriForFile throws, and the catch below discards the error.
                            Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.miroren.bigchar2.ui.fileprovider", uImage.asFileImage());//通过FileProvider创建一个content类型的Uri
                            Intent shareIntent = new Intent();
                            // The explicit component sends the intent only to that package's share
                            // screen.
                            ComponentName comp = new ComponentName( "com.tencent.mm" , "com.tencent.mm.ui.tools.ShareImgUI" );
                            shareIntent.setComponent(comp );
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType("image/jpeg");
                            startActivity(Intent.createChooser(shareIntent, ""));
                        }
                    }
                } catch(Exception e) {
                }
            }
        });

        final View buttonSave = rootView.findViewById(R.id.actionbar_save_bt);
        buttonSave.setVisibility(View.GONE);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sdStatus = Environment.getExternalStorageState();
                // Saving is offered only when external storage is mounted; otherwise an OK dialog
                // is shown.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    OkDialog dialog = new OkDialog(getActivity(), new OnClickOkListener() {
                        @Override
                        public void onClickOk() {
                        }
                    });
                    dialog.show();
                    dialog.setMessage("");
                } else {
                    // SaveDialog hands back the entered file name. A false return from the save or
                    // a thrown exception is reported with a toast.
                    SaveDialog saveDialog = new SaveDialog(getActivity(), new EditTextDialogListener() {
                        @Override
                        public void getDialogText(String fileName) {
                            try {
                                Bitmap bitmap = getShareBitmap();
                                if (!BitMapUtils.saveImageUnCheckPermission(getContext(), fileName, bitmap)) {
                                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    saveDialog.show();
                }
            }
        });

        final View btRecord = rootView.findViewById(R.id.actionbar_record_bt);
        // The record button is hidden, but its listener still opens GaolatHowDowloadActivity.
        btRecord.setVisibility(View.GONE);
        btRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext()
                        , GaolatHowDowloadActivity.class);
                startActivity(intent);
            }
        });

        // Called last so overrides can change the setting button after the other buttons are
        // wired.
        initSettingButton();
    }

    private void refreshMediaStore(String path) {
        //更新图库
        try {
            // Asks the media scanner to index the path so the saved file shows up in gallery apps;
            // failures are ignored.
            MediaScannerConnection.scanFile(getActivity(), new String[] { path }, null, null);
        } catch (Exception e) {
        }
    }

    protected String getShareText() {
        return null;
    }

    protected Bitmap getShareBitmap() {
        return null;
 }

 protected String getDecryptedString() {
     return DESHelper.decrypt("");
 }

    protected void initSettingButton() {
        // When ads are disabled the setting button is hidden; otherwise it keeps the visibility
        // set in the layout.
        if (!AdHelper.isAdEnabled()) {
            rootView.findViewById(R.id.actionbar_setting_bt).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share and login flows started from this fragment
        // receive their callbacks.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        com.umeng.comm.core.utils.Log.d("result", "onActivityResult");

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout_* attributes are not applied.
        rootView = inflater.inflate(R.layout.activity_singlepane_empty, null);
        TextView titleView = (TextView)rootView.findViewById(R.id.topbar_title);
        titleView.setText(getTitle());
        // This call must follow the rootView assignment, because initActionBarArea returns early
        // while rootView is null.
        initActionBarArea();

        rootContainer = (LinearLayout) rootView.findViewById(R.id.root_container);
        View contentView = createContentView();
        try {
            rootContainer.addView(contentView);
        } catch (Exception e) {
            showToast("抱歉，出现错误！");
        }

        initAd();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the first child is checked, since that is where a banner view is expected to sit.
        if (adLayout!=null && adLayout.getChildCount()>0) {
            View view = adLayout.getChildAt(0);
            if (view instanceof UnifiedBannerView) {
                ((UnifiedBannerView) view).destroy();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showLongToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The "no_actionbar_mode" preference (default false) hides the bar, but its buttons are still
     * wired either way.
     */
    public void initActionBarArea() {
        if (rootView==null) return;
        View view = rootView.findViewById(R.id.actionbar_area);
        if (view!=null) {
            //--- initActionBar ---
            if (LingLingApplication.getInstance().getSharedPrefs().getBoolean("no_actionbar_mode", false)) {
                view.setVisibility(View.GONE);
            }  else {
                view.setVisibility(View.VISIBLE);
            }
            //-- must put on the setting status
            initActionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible after onCreate, a page start and its end are recorded
        // back to back. Becoming hidden records nothing.
        if (isCreated) {
            if (isVisibleToUser) {
                Log.d("MobclickAgent", getClass().getName() + "——>onPageStart");
                MobclickAgent.onPageStart(getClass().getName());
                Log.d("MobclickAgent", getClass().getName() + "——>onPageEnd");
                MobclickAgent.onPageEnd(getClass().getName());
            }
        }
    }

    /**
     * Uses rootView, so call this only after onCreateView.
     */
    protected void setTitle(CharSequence title) {
        TextView titleView = (TextView)rootView.findViewById(R.id.topbar_title);
        titleView.setText(title);
    }

    protected int getAdPosition() {
        // The default slot 0 is passed to AdHelper.showBannerInLayout.
        return 0;
    }
}
