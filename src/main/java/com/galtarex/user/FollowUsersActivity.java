/*
 * Shows the users followed by the CommUser passed under "user" in the Intent extras. onCreate
 * applies the theme and inflates a no-title layout. It then sets up the shared title bar: the
 * setting button is hidden, back calls finish, and the title joins the user's name with a string
 * resource. Last, it adds one FollowedUserFragment for that user's id.
 */
package com.galtarex.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.fragments.FollowedUserFragment;
import com.umeng.common.ui.util.ViewFinder;

public class FollowUsersActivity extends  BaseFragmentActivity {


    protected CommUser user;
    protected FragmentManager fragmentManager = null;

    private FollowedUserFragment followedFragment = null;

    /**
     * 添加一个{@link Fragment}到指定的的布局中
     * 
     * @param container
     *            布局资源id
     * @param fragment
     *            要添加的{@link Fragment}实例
     */
    @Override
    public void addFragment(int container, Fragment fragment) {
        // Needs fragmentManager, which onCreate assigns before calling this; the tag is the
        // fragment's class name, and state loss is allowed on commit.
        fragmentManager.beginTransaction()
                .add(container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the style lookup throws, the exception is printed and the activity goes on with
            // its default theme.
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        // The Intent must carry extras with a CommUser under this key; its name and id are used
        // below unchecked.
        user = bundle.getParcelable("user");

        fragmentManager = getSupportFragmentManager();
        // Called before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResFinder.getLayout("follow_users_layout"));

        ViewFinder finder = new ViewFinder(getWindow().getDecorView());
        ImageButton settingButton = (ImageButton)finder.findViewById(ResFinder.getId("umeng_comm_title_setting_btn"));
        settingButton.setVisibility(View.INVISIBLE);


        View backView = findViewById(ResFinder.getId("umeng_comm_title_back_btn"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView)findViewById(ResFinder.getId("umeng_comm_title_tv"));
        // A null name shows as the text null, by Java string concatenation.
        textView.setText(user.name+"的"+ResFinder.getString("umeng_comm_followed_user"));

        followedFragment = FollowedUserFragment.newInstance(user.id);
        addFragment(ResFinder.getId("follow_users_fragment_container"), followedFragment);
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
