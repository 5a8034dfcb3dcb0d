/*
 * Registers an XML layout with two password fields on the verify helper and styles the auth page
 * for binding a phone number. When the helper inflates the layout, onViewCreated looks up the
 * fields, wires the show/hide toggles and attaches watchers. The watchers copy each field's text
 * into static fields of the shared Constants class, where other code can read them. The first
 * field's watcher also grades the text with evaluateStrength, shows zero, one or two strength bars
 * and stores the grade in Constants. All view fields below stay null until that inflation callback
 * runs.
 */
package com.miroren.bigchar2.ui.oneclicklogin.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miroren.bigchar2.ui.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * 一键绑定手机号授权页配置，含密码设置与强度检测
 */
public class BindPhoneConfig extends BaseLoginPageConfig {

    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Tracks whether each field currently masks its text, starting as masked. Each toggle click
     * flips its own flag and sets the icon and transformation method to match.
     */
    private boolean passwordHidden = true;
    private boolean confirmHidden = true;
    private View passwordView1;
    private View passwordView2;
    private ImageView passwordToggle;
    private ImageView confirmToggle;
    private LinearLayout checkLayout;

    public BindPhoneConfig(Activity activity,UMVerifyHelper verifyHelper) {
        super(activity,verifyHelper);

    }

    @Override
    public void applyConfig() {
        // Removes any views or layouts already registered on the shared helper before adding this
        // page's layout, so they don't carry over from an earlier config.
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();
        // On API 26 exactly, the page takes BEHIND orientation and follows the activity beneath
        // it; every other version locks to sensor portrait.
        int orientation=Build.VERSION.SDK_INT==Build.VERSION_CODES.O?ActivityInfo.SCREEN_ORIENTATION_BEHIND:ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        verifyHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_binding_phone_port, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {
                        // These casts throw ClassCastException if a layout id names a different
                        // widget type.
                        passwordInput = (EditText) findViewById(R.id.bingding_ph_password);
                        confirmInput= (EditText) findViewById(R.id.affirm_bingding_ph_password);
                        passwordToggle = (ImageView) findViewById(R.id.tv_password_tb1);
                        confirmToggle = (ImageView) findViewById(R.id.tv_password_tb2);
                        checkLayout = (LinearLayout) findViewById(R.id.password_check);
                        passwordView1 = findViewById(R.id.passwordView1);
                        passwordView2 = findViewById(R.id.passwordView2);


                        passwordToggle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (passwordHidden) {
                                    passwordToggle.setImageResource(R.drawable.password_yes);
                                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                                    passwordInput.setTransformationMethod(instance);
                                    passwordHidden = false;
                                } else {
                                    passwordToggle.setImageResource(R.drawable.password_no);
                                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                                    passwordInput.setTransformationMethod(instance);
                                    passwordHidden = true;
                                }
                            }
                        });

                        confirmToggle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (confirmHidden) {
                                    confirmToggle.setImageResource(R.drawable.password_yes);
                                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                                    confirmInput.setTransformationMethod(instance);
                                    confirmHidden = false;
                                } else {
                                    confirmToggle.setImageResource(R.drawable.password_no);
                                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                                    confirmInput.setTransformationMethod(instance);
                                    confirmHidden = true;
                                }
                            }
                        });

                        // All three callbacks write the field's current text, so
                        // Constants.SET_PASSWORD follows every edit. In beforeTextChanged that is
                        // still the text before the edit, which onTextChanged then overwrites.
                        passwordInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                com.umeng.comm.core.constants.Constants.SET_PASSWORD=passwordInput.getText().toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                com.umeng.comm.core.constants.Constants.SET_PASSWORD=passwordInput.getText().toString();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                com.umeng.comm.core.constants.Constants.SET_PASSWORD=passwordInput.getText().toString();
                                // The strength panel appears once the field has text and hides when
                                // the field is emptied.
                                if (s.toString().length()>0){
                                    if (checkLayout.getVisibility()!=View.VISIBLE){
                                        checkLayout.setVisibility(View.VISIBLE);
                                    }
                                    // For example, "abc123" grades 2 and "abc12!" grades 3, while
                                    // "12345" is too short and grades 1.
                                    int level = evaluateStrength(s.toString());
                                        // Level 1 hides both bars and level 2 shows only the
                                        // first. Level 3 shows both bars.
                                        switch (level){
                                            case 1:
                                                passwordView1.setVisibility(View.GONE);
                                                passwordView2.setVisibility(View.GONE);
                                                // The stored level lets other code check the grade.
                                                // It is written only while the field has text, so
                                                // emptying the field keeps the last level.
                                                com.umeng.comm.core.constants.Constants.SET_PASSWORD_CHECK_LEVEL=1;
                                                break;

                                            case 2:
                                                passwordView1.setVisibility(View.VISIBLE);
                                                passwordView2.setVisibility(View.GONE);
                                                com.umeng.comm.core.constants.Constants.SET_PASSWORD_CHECK_LEVEL=2;
                                                break;
                                            case 3:
                                                passwordView1.setVisibility(View.VISIBLE);
                                                passwordView2.setVisibility(View.VISIBLE);
                                                com.umeng.comm.core.constants.Constants.SET_PASSWORD_CHECK_LEVEL=3;
                                                break;
                                        }
                                }else {
                                    // Hiding the panel also hides the bars inside it, whatever
                                    // visibility they were left at.
                                    checkLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Mirrors the confirmation field into Constants.SET_AFFIRM_PSAAWORD the
                        // same way; no grading and no comparison with the first field happens
                        // here.
                        confirmInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                com.umeng.comm.core.constants.Constants.SET_AFFIRM_PSAAWORD=confirmInput.getText().toString();
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                com.umeng.comm.core.constants.Constants.SET_AFFIRM_PSAAWORD=confirmInput.getText().toString();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                com.umeng.comm.core.constants.Constants.SET_AFFIRM_PSAAWORD=confirmInput.getText().toString();
                            }
                        });





                    }
                })
                .build());
        // Hides the nav bar, logo, slogan and switch-account link and keeps the privacy checkbox
        // visible with privacy state true. It also labels the button for binding and applies the
        // orientation chosen above. Images, backgrounds and animations are given as resource
        // names.
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《自定义隐私协议》", "https://h5.example/user")
                .setAppPrivacyTwo("《百度》", "https://www.baidu.com")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#4593ef"))
                .setLogBtnText("一键绑定")
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(true)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setPrivacyBefore("我已阅读并同意")
                .setLogBtnOffsetY(300)//登录按钮位置偏移
                .setNumFieldOffsetY(240)//号码栏Y轴偏移量
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSizeDp(20)
                .setNumberSizeDp(25)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(orientation)
                .create());

    }
    /**
     * Returns 1, 2 or 3 by testing regexes in order, each with matches() against the whole string.
     * Null, fewer than six characters, all digits, all ASCII letters or all non-word characters
     * give 1, so "abcdef" and "12345" give 1. Next, text with no digit, with only digits and
     * non-word characters, or with only word characters gives 2, so "abc!@#" and "abc123" give 2.
     * Anything left has a digit, a letter or underscore, and a non-word character, such as
     * "abc12!", and gives 3.
     */
    private int evaluateStrength(String password) {
        int level = 0;

        // 空密码
        if (password == null) {
            return 1;
        }

        // 不合格密码
        if (password.length() < 6 ||
                // 全数字
                password.matches("\\d*") ||
                // 全26个大小写字母
                password.matches("[a-zA-Z]+") ||
                // 全特殊字符
                password.matches("\\W+$")) {
            return 1;
        }

        // 中等密码：不含数字
        if (password.matches("\\D*") ||
                // 仅数字和特殊字符
                password.matches("[\\d\\W]*") ||
                // 仅字母、数字和下划线
                password.matches("\\w*")) {
            return 2;
        }

        // 强密码
        if (password.matches("[\\w\\W]*")) {
            // Every string matches [\w\W]*, so this branch catches whatever the earlier checks let
            // through.
            return 3;
        }


        return level;
    }
}
