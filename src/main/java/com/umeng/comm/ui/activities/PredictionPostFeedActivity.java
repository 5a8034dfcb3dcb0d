/*
 * Builds a post form, then starts two lookups in onCreate. One gets the next serial of
 * Constants.LOTTERY. The other gets the prediction types for that lottery, from the cached
 * Constants.PREDICTIONSETTINGLIST or, when the cache lacks them, from the SDK. The send button
 * disables itself and passes a FeedItem built from the form to the presenter. The presenter
 * answers through postFeedComplete or canNotPostFeed, which close the screen or enable the button
 * again. Both back paths notify the presenter before the screen closes.
 */
package com.umeng.comm.ui.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.presenter.impl.PredictionFeedPostPresenter;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.mvpview.MvpPostFeedActivityView;
import com.umeng.common.ui.util.ContentChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a prediction for the next serial of the selected lottery: one prediction type, its
 * numbers and a text, sent through {@link PredictionFeedPostPresenter}.
 */
public class PredictionPostFeedActivity extends BaseFragmentActivity implements MvpPostFeedActivityView {

    /**
     * Created later in onCreate than the click listeners that use it; those listeners only run
     * after onCreate returns, so it is set by then.
     */
    private PredictionFeedPostPresenter mPresenter;
    private final String mLottery = Constants.LOTTERY;
    /**
     * Stays "" until the serial response arrives, so a post sent earlier carries an empty serial.
     */
    private String mSerial = "";
    /**
     * Stays empty until types arrive. While it is empty, createFeedItem finds no type and leaves
     * the plan empty.
     */
    private JSONArray mTypes = new JSONArray();
    private TextView mSerialTextView;
    private Spinner mTypeSpinner;
    private EditText mNumbersEditText;
    private EditText mContentEditText;
    private View mSendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResFinder.getLayout("umeng_comm_prediction_post_feed"));
        mSerialTextView = (TextView) findViewById(ResFinder.getId("umeng_comm_post_serial_tv"));
        mTypeSpinner = (Spinner) findViewById(ResFinder.getId("umeng_comm_post_type_spinner"));
        mNumbersEditText = (EditText) findViewById(ResFinder.getId("umeng_comm_post_numbers_edit"));
        mContentEditText = (EditText) findViewById(ResFinder.getId("umeng_comm_post_msg_edittext"));
        findViewById(ResFinder.getId("umeng_comm_title_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleBackKeyPressed();
                finish();
            }
        });
        mSendButton = findViewById(ResFinder.getId("umeng_comm_post_ok_btn"));
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the presenter answers, so repeated taps cannot send the same post
                // twice.
                mSendButton.setEnabled(false);
                mPresenter.postNewPredictionFeed(createFeedItem());
            }
        });
        mPresenter = new PredictionFeedPostPresenter(this, new ContentChecker());
        mPresenter.attach(this);

        CommunityFactory.getCommSDK(this).getNextSerial(mLottery, new SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                // Without a JSON object the serial stays "" and the label is unchanged.
                if (response.mJsonObject != null) {
                    mSerial = response.mJsonObject.optString("serial");
                    mSerialTextView.setText(mSerial);
                }
            }
        });
        // The same key is read from the cached settings and from a fetched response.
        String key = "predictionSetting,lottery:" + mLottery;
        JSONArray types = Constants.PREDICTIONSETTINGLIST.optJSONArray(key);
        if (types != null) {
            showTypes(types);
        } else {
            // A fetched result is used only if it contains the key; the cache is not updated here.
            CommunityFactory.getCommSDK(this).getPredictionSetting(0, new SimpleFetchListener<SimpleResponse>() {
                @Override
                public void onComplete(SimpleResponse response) {
                    if (response.mJsonObject != null && response.mJsonObject.optJSONArray(key) != null) {
                        showTypes(response.mJsonObject.optJSONArray(key));
                    }
                }
            });
        }
    }

    private void showTypes(JSONArray types) {
        mTypes = types;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < types.length(); i++) {
            // Spinner position i stands for entry i of types, and createFeedItem relies on this.
            // Each entry is expected to be an object with a "name".
            names.add(types.optJSONObject(i).optString("name"));
        }
        mTypeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
    }

    /**
     * The feed to post. Its plan is the chosen type with the numbers, in the form the feed rows
     * read (a "List1 fa&lt;type id&gt;" block with the type's title and the numbers); empty without numbers.
     */
    private FeedItem createFeedItem() {
        FeedItem feedItem = new FeedItem();
        feedItem.lottery = mLottery;
        feedItem.serial = mSerial;
        feedItem.text = mContentEditText.getText().toString();
        feedItem.creator = CommonUtils.getLoginUser(this);
        // With an empty spinner the position is -1, and optJSONObject returns null for it.
        JSONObject type = mTypes.optJSONObject(mTypeSpinner.getSelectedItemPosition());
        // Numbers are trimmed, so input that is only spaces counts as no numbers.
        String numbers = mNumbersEditText.getText().toString().trim();
        // With a type {predictionTypeId: 3, name: "A"} and numbers "01 02", this gives a "List1
        // fa3" div containing 【A】 and a span "01 02".
        feedItem.rich_content = type == null || numbers.length() == 0 ? "" : "<div class=\"List1 fa"
                + type.optInt("predictionTypeId") + "\"><div class=\"List2_ct1\"><span class=\"ztjb\">【"
                + type.optString("name") + "】</span></div><div class=\"List2_ct\"><span>" + numbers
                + "</span></div></div>";
        return feedItem;
    }

    /**
     * Required by the view interface; this screen has no pre-post state to show.
     */
    @Override
    public void startPostFeed() {
    }

    /**
     * This screen has no location layout, so the location update is ignored.
     */
    @Override
    public void changeLocLayoutState(Location location, List<LocationItem> locationItems) {
    }

    @Override
    public void clearState() {
    }

    @Override
    public void postFeedComplete(boolean isSuccess) {
        // On success the screen closes; on failure the button is enabled again so the user can
        // retry.
        if (isSuccess) {
            finish();
        } else {
            mSendButton.setEnabled(true);
        }
    }

    @Override
    public void canNotPostFeed() {
        // The presenter rejected the content, so sending is enabled again.
        mSendButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before the activity finishes.
        mPresenter.handleBackKeyPressed();
        super.onBackPressed();
    }
}
