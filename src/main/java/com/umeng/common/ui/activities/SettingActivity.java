/*
 * Edits the community profile of the user in the "user" extra, or of the logged-in user when there
 * is none. Save copies the nickname and gender from the form into that user object and sends it
 * with updateUserProfile; on success it broadcasts the update and closes. The avatar button opens
 * a content picker. onActivityResult copies the picked content to a cache file and uploads it on a
 * worker thread, then passes the first uploaded image's URL to updateAvatar on the main thread.
 * updateAvatar sets the avatar on the server and broadcasts the changed user.
 */
package com.umeng.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.sdkmanager.ImageUploaderManager;
import com.umeng.common.ui.util.BroadcastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * The community user's settings: the nickname and gender of the user in extra "user" (else the
 * logged-in one), saved to the community server, and his avatar, a picture chosen on the device,
 * uploaded and set at once; a saved change is broadcast as a user update.
 */
public class SettingActivity extends Activity {

    /**
     * Request code linking the picker's result back to onActivityResult.
     */
    private static final int REQUEST_AVATAR = 1;

    /**
     * Changed in place by both save and updateAvatar and then broadcast; without the extra it is
     * the same object as CommConfig's loginedUser, so field changes land there directly.
     */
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
        final RadioGroup genderGroup = findViewById(R.id.umeng_comm_setting_gender);
        // Any gender other than FEMALE, including an unset one, checks the male button.
        genderGroup.check(user.gender == CommUser.Gender.FEMALE ? R.id.umeng_comm_setting_female : R.id.umeng_comm_setting_male);
        findViewById(R.id.umeng_comm_setting_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_AVATAR);
            }
        });
        findViewById(R.id.umeng_comm_setting_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // An empty or all-space name ends the save silently and sends no request.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                user.name = name;
                // Only the female button maps to FEMALE; any other checked id, or none at all
                // (-1), saves MALE.
                user.gender = genderGroup.getCheckedRadioButtonId() == R.id.umeng_comm_setting_female
                        ? CommUser.Gender.FEMALE : CommUser.Gender.MALE;
                CommunityFactory.getCommSDK(SettingActivity.this).updateUserProfile(user, new Listeners.CommListener() {
                    @Override
                    public void onComplete(Response response) {
                        // An errCode of 0 is the only success; a null response shows a toast with
                        // empty text.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content URI stop here.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is copied to a file, uploaded off the main thread, then set as the avatar.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache file name is fixed, so each pick overwrites the previous copy.
                File file = new File(getCacheDir(), "avatar");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // The loop ends when read returns 0 or -1; each pass writes only the n bytes
                    // just read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // A failure in opening or copying stops before the upload and shows the
                    // send-failed toast on the main thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SettingActivity.this, R.string.umeng_comm_send_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // The uploader hands back the image list directly from this call, which is why the
                // call runs on the worker thread.
                final List<ImageItem> images = ImageUploaderManager.getInstance().getCurrentSDK()
                        .upload(SettingActivity.this, Collections.singletonList(file.getPath()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list counts as a failed upload; otherwise only the first
                        // image's origin-size URL is used.
                        if (images.isEmpty()) {
                            Toast.makeText(SettingActivity.this, R.string.umeng_comm_send_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        updateAvatar(images.get(0).originImageUrl);
                    }
                });
            }
        }).start();
    }

    private void updateAvatar(final String url) {
        CommunityFactory.getCommSDK(this).updateUserProtrait(url, new Listeners.SimpleFetchListener<PortraitUploadResponse>() {
            @Override
            public void onComplete(PortraitUploadResponse response) {
                if (response != null && response.errCode == 0) {
                    // The local user gets the new URL only after the server accepts it, so
                    // listeners of the user-update broadcast see the stored avatar.
                    user.iconUrl = url;
                    BroadcastUtils.sendUserUpdateBroadcast(SettingActivity.this, user);
                } else {
                    Toast.makeText(SettingActivity.this, response == null ? "" : response.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
