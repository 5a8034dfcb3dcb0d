package com.umeng.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.common.ui.util.BroadcastUtils;

/**
 * The community user's settings: the nickname of the user in extra "user" (else the logged-in one),
 * saved to the community server; a saved change is broadcast as a user update.
 */
public class SettingActivity extends Activity {

    private CommUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_comm_setting);
        user = getIntent().getParcelableExtra("user");
        if (user == null) {
            user = CommConfig.getConfig().loginedUser;
        }
        final EditText nameEdit = findViewById(R.id.umeng_comm_setting_name);
        nameEdit.setText(user.name);
        findViewById(R.id.umeng_comm_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                user.name = name;
                CommunityFactory.getCommSDK(SettingActivity.this).updateUserProfile(user, new Listeners.CommListener() {
                    @Override
                    public void onComplete(Response response) {
                        if (response != null && response.errCode == 0) {
                            BroadcastUtils.sendUserUpdateBroadcast(SettingActivity.this, user);
                            finish();
                        } else {
                            Toast.makeText(SettingActivity.this, response == null ? "" : response.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
