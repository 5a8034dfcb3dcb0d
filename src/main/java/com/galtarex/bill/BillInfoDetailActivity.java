/*
 * Shows one bill's detail. onCreate reads the user and bill JSON passed by the tapped list row,
 * applies the theme and layout, and calls initTitleLayout, which looks up the header views and
 * then requests the bill by its id. When the server answers, the header gets a type icon, a name
 * and a fee, and one label-and-value row is added to the list layout for each entry of the
 * response's userBillList. Failures are printed and leave the screen as far as it had been filled.
 */
package com.galtarex.bill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.colortheme.ColorQueque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillInfoDetailActivity extends BaseFragmentActivity {
    private LinearLayout returnButton;
    protected CommunitySDK sdk;
    /**
     * Parsed from the string extra in onCreate; only its id field is used here, to request the
     * full detail.
     */
    protected JSONObject billJson;
    protected CommUser user;

    public ImageView typeIcon;
    private TextView nameText, feeText;
    private LinearLayout listLayout;

    /**
     * 初始化标题栏
     */
    private void initTitleLayout() {
        /*设置返回键的监听*/
        returnButton = (LinearLayout) findViewById(ResFinder.getId("button_return"));
        returnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            // These lookups need the content view that onCreate sets before calling this method,
            // and they must finish before the request below, whose callback writes into them.
            this.typeIcon = (ImageView) this.findViewById(ResFinder.getId(("order_type_icon")));
            nameText = (TextView) this.findViewById(ResFinder.getId("order_name"));
            feeText = (TextView) this.findViewById(ResFinder.getId("total_fee"));
            listLayout = (LinearLayout) this.findViewById(ResFinder.getId("user_bill_list_layout"));

            // A bill JSON without an id throws here, so no request is made and the screen keeps
            // its static layout.
            loadBillDetail(billJson.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadBillDetail(String id) {
        this.sdk.getUserBillDetailById(id, new Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                response.toString();
                // When the response check returns true, the callback stops before touching any
                // view.
                if (NetworkUtils.handleResponseCheck(response))
                    return;
                try {
                    JSONObject bill = response.mJsonObject;

                    // The icon name is built from the response's orderType as returned; for
                    // example, orderType 2 selects "order_type_icon_2".
                    Drawable drawable = ColorQueque.getDrawable(("order_type_icon_" + bill.getInt("orderType")));
                    typeIcon.setImageDrawable(drawable);
                    String name = bill.getString("order_name");
                    nameText.setText(name);
                    String fee = bill.getString("order_fee");
                    feeText.setText(fee);

                    // Each entry must carry string key and value fields; if one fails, the
                    // exception ends the loop and the rows already added stay on screen.
                    JSONArray sublist = bill.getJSONArray("userBillList");
                    JSONObject child_item;
                    String content;
                    String result;
                    int count = sublist.length();
                    for (int i = 0; i < count; i++) {
                        child_item = sublist.getJSONObject(i);
                        content = child_item.getString("key");
                        result = child_item.getString("value");

                        // For each entry: an outer container with side padding, holding a
                        // horizontal row with the label text first and the value text after it.
                        LinearLayout parent = new LinearLayout(BillInfoDetailActivity.this.getApplicationContext());
                        RelativeLayout.LayoutParams parentParams
                                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        parent.setLayoutParams(parentParams);
                        // View padding is given in pixels, so this spacing varies with screen
                        // density.
                        parent.setPadding(38, 0, 38, 0);

                        LinearLayout firstLayout = new LinearLayout(BillInfoDetailActivity.this.getApplicationContext());
                        RelativeLayout.LayoutParams itemParams
                                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        firstLayout.setLayoutParams(itemParams);
                        firstLayout.setOrientation(LinearLayout.HORIZONTAL);

                        TextView tv1 = new TextView(BillInfoDetailActivity.this.getApplicationContext());
                        RelativeLayout.LayoutParams itemParams1
                                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
                        tv1.setLayoutParams(itemParams1);
                        tv1.setTextSize(18f);
                        tv1.setGravity(Gravity.CENTER);
                        tv1.setText(content);
                        tv1.setTextColor(Constants.getTextColorByTheme4());
                        firstLayout.addView(tv1);

                        TextView tv2 = new TextView(BillInfoDetailActivity.this.getApplicationContext());
                        RelativeLayout.LayoutParams itemParams2
                                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
                        tv2.setLayoutParams(itemParams2);
                        // The 56-pixel left padding separates the value from the label inside the
                        // row.
                        tv2.setPadding(56, 0, 0, 0);
                        tv2.setTextSize(18f);
                        tv2.setGravity(Gravity.CENTER_VERTICAL);
                        tv2.setTextColor(Constants.getTextColorByTheme());
                        tv2.setText(result);
                        firstLayout.addView(tv2);

                        parent.addView(firstLayout);

                        // Rows are appended, so the list layout ends with one child per entry, in
                        // response order.
                        listLayout.addView(parent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*改变风格*/
        try {
            // The theme is set before the window feature and the content view; if the style lookup
            // fails, the error is printed and the activity keeps its default theme.
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sdk = CommunityFactory.getCommSDK(this.getApplicationContext());
        // Window features must be requested before setContentView, which is why this call precedes
        // the layout call below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent;
        try {
            intent = getIntent();
            // Both extras are put by BillInfoViewHolder.openDetail: the user as a Parcelable under
            // "user", and the bill as a JSON string under TAG_BILL_INFO_JSON.
            user = intent.getExtras().getParcelable("user");
            String billString = intent.getExtras().getString(Constants.TAG_BILL_INFO_JSON);
            this.billJson = new JSONObject(billString);

            setContentView(ResFinder.getLayout("umeng_comm_wdzd_details_layout"));

            // If reading the extras or parsing the JSON throws, the layout and title setup are
            // skipped and the activity stays open with no content.
            this.initTitleLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("2222", "onDestroy");
    }
}
