/*
 * Lets a user reset a forgotten password by phone number and SMS code. onCreate tints the status
 * bar on API 23 and later, stores the application context in the static appContext, gets the
 * community SDK, inflates the layout and calls initViews, which wires every button and text
 * watcher. The code button runs sendVerifyCode, which validates without requiring a code and asks
 * the SDK to send an SMS with oprType 1. The reset button runs resetPassword, which validates with
 * a code required, posts the new password with oprType 2 and, on success, replaces the form with a
 * success panel. While the user types, watchers keep the strength label and the mismatch warning
 * current.
 */
package com.miroren.bigchar2.ui.gaolat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtarex.util.ToastUtils;
import com.privanix.paintpad.utils.MyUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.oneclicklogin.activity.CustomLoginThreeActivity;
import com.miroren.bigchar2.ui.widget.ShowTimeTextView;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRetrievePswActivity extends BaseActivity {
    /**
     * Static, so every instance shares it: launch sets it to the caller's context and onCreate
     * then replaces it with the application context; the SDK requests and the SMS toast use it.
     */
    protected static Context appContext;
    protected CommunitySDK communitySdk;
    LinearLayout retrieveInfoLayout;
    ImageView backButton;
    EditText phoneNumberInput;
    EditText passwordInput;
    TextView passwordStrength;
    EditText confirmPasswordInput;
    LinearLayout confirmStateLayout;
    TextView confirmStateText;
    EditText verifyCodeInput;
    ShowTimeTextView verifyCodeButton;
    TextView resetButton;
    TextView gotoLoginText;
    LinearLayout successLayout;
    private ImageView passwordVisibleToggle;
    private ImageView confirmVisibleToggle;
    protected Drawable visibleIcon;
    protected Drawable invisibleIcon;
    /**
     * Passed as the alpha to StatusBarUtil.setColor in onCreate; nothing changes it.
     */
    private int statusBarAlpha = 0;

    /**
     * These static forwarders let the anonymous listeners in initViews reach the private strength,
     * match and visibility methods.
     */
    static Integer updatePasswordStrength(PhoneRetrievePswActivity activity, String password) {
        return activity.evaluatePasswordStrength(password);
    }

    static void checkPasswordMatch(PhoneRetrievePswActivity activity, String password, String confirmPassword) {
        activity.updateMatchWarning(password, confirmPassword);
    }

    static void onVisibilityToggle(PhoneRetrievePswActivity activity, View view, int which) {
        activity.togglePasswordVisible(view, which);
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns false: a mobile
     * number, equal password fields, a length of 6 to 10 inclusive, a strength of at least 2, and,
     * only when oprType is 1, a non-empty code. For example, matching passwords of 5 or of 11
     * characters both fail on length. The strength check also refreshes the strength label.
     */
    private boolean validateInput(Integer oprType) {
        String phone = phoneNumberInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String code = verifyCodeInput.getText().toString();
        if (!MyUtils.isMobileNo(phone)) {
            ToastUtils.showShort(this, "请录入正确的手机号！");
            return false;
        }
        if (!password.equals(confirmPassword)) {
            confirmStateLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShort(this, "请确认录入的密码要一致!");
            return false;
        }
        // Only confirmPassword is measured because the previous check has already made it equal to
        // password.
        if (confirmPassword.length() >= 6 && confirmPassword.length() <= 10) {
            if (evaluatePasswordStrength(confirmPassword).intValue() < 2) {
                ToastUtils.showShort(this, "密码强度不足，需要包含数字和字母！");
                return false;
            }
            if (oprType.intValue() == 1 && TextUtils.isEmpty(code)) {
                ToastUtils.showShort(this, "请录入短信验证码！");
                return false;
            }
            return true;
        }
        ToastUtils.showShort(this, "密码长度错误，须6到10位！");
        return false;
    }

    /**
     * Maps PasswordUtils' score onto the label (1 or less weak, 2 medium, above 2 strong) and
     * returns the raw score for validateInput to compare against 2.
     */
    private Integer evaluatePasswordStrength(String password) {
        Integer strength = com.miroren.lottery.util.PasswordUtils.getStrength(password);
        if (strength.intValue() <= 1) {
            passwordStrength.setText("弱");
        } else if (strength.intValue() <= 2) {
            passwordStrength.setText("中");
        } else {
            passwordStrength.setText("强");
        }
        return strength;
    }

    /**
     * A null on either side hides the warning, as does a match; only two non-null strings that
     * differ show it.
     */
    private void updateMatchWarning(String password, String confirmPassword) {
        if (password != null && confirmPassword != null) {
            if (!password.equals(confirmPassword)) {
                confirmStateLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                confirmStateLayout.setVisibility(View.GONE);
                return;
            }
        }
        confirmStateLayout.setVisibility(View.GONE);
    }

    /**
     * The toggle's selected state records whether its field shows plain text: a selected toggle is
     * deselected and masks its field, and an unselected one is selected and unmasks it. A which of
     * 1 targets the password field and any other value targets the confirmation field.
     */
    private void togglePasswordVisible(View view, int which) {
        ImageView view1 = (ImageView) view;
        if (view1.isSelected()) {
            view1.setSelected(false);
            view1.setImageDrawable(invisibleIcon);
            if (which == 1) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                return;
            } else {
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                return;
            }
        }
        view1.setSelected(true);
        view1.setImageDrawable(visibleIcon);
        if (which == 1) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Stores the caller's context statically before starting the activity; onCreate overwrites it
     * with the application context.
     */
    public static void launch(Context context) {
        PhoneRetrievePswActivity.appContext = context;
        context.startActivity(new Intent(context, PhoneRetrievePswActivity.class));
    }

    public void setLightStatusBar(boolean light) {
        if (light) {
            // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status-bar icons;
            // passing 0 clears every system UI flag, not only that one.
            getWindow().getDecorView().setSystemUiVisibility(8192);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout.
     */
    public void initViews() {
        visibleIcon = getResources().getDrawable(R.drawable.password_visible);
        invisibleIcon = getResources().getDrawable(R.drawable.password_invisible);
        retrieveInfoLayout = (LinearLayout) findViewById(R.id.webRetrievePdInfo);
        backButton = (ImageView) findViewById(R.id.login_back_btn);
        phoneNumberInput = (EditText) findViewById(R.id.retrievePdPhoneNumber);
        passwordInput = (EditText) findViewById(R.id.retrievePdPassWord);
        passwordStrength = (TextView) findViewById(R.id.strength);
        confirmPasswordInput = (EditText) findViewById(R.id.retrievePdAffirmPassWord);
        confirmStateLayout = (LinearLayout) findViewById(R.id.confirmDCStateRetrievePdLayout);
        confirmStateText = (TextView) findViewById(R.id.confirmDCStateRetrievePd);
        verifyCodeInput = (EditText) findViewById(R.id.retrievePdPhoneVerifiCode);
        verifyCodeButton = (ShowTimeTextView) findViewById(R.id.getPhoneVerifiCode);
        resetButton = (TextView) findViewById(R.id.userRetrievePd);
        gotoLoginText = (TextView) findViewById(R.id.gotoLogin);
        successLayout = (LinearLayout) findViewById(R.id.webRetrievePdSuccess);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                try {
                    PhoneRetrievePswActivity.this.finishAfterTransition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.passwordVisibleToggle = (ImageView) findViewById(R.id.retrievePdPassWord_visible);
        // Both toggles start unselected, matching masked password fields, so the first tap reveals
        // the text.
        this.passwordVisibleToggle.setSelected(false);
        this.passwordVisibleToggle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                PhoneRetrievePswActivity.onVisibilityToggle(PhoneRetrievePswActivity.this,
                        view, 1);
            }
        });
        this.confirmVisibleToggle = (ImageView) findViewById(R.id.retrievePdAffirmPassWord_visible);
        this.confirmVisibleToggle.setSelected(false);
        this.confirmVisibleToggle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                PhoneRetrievePswActivity.onVisibilityToggle(PhoneRetrievePswActivity.this,
                        view, 2);
            }
        });
        this.verifyCodeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                PhoneRetrievePswActivity.this.sendVerifyCode();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                PhoneRetrievePswActivity.this.resetPassword();
            }
        });
        this.gotoLoginText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                PhoneRetrievePswActivity.this.goToLogin();
            }
        });
        this.passwordInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The strength label is recomputed on every edit of the password field.
                PhoneRetrievePswActivity.updatePasswordStrength(PhoneRetrievePswActivity.this,
                        PhoneRetrievePswActivity.this.passwordInput.getText().toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.confirmPasswordInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Only edits of the confirmation field re-check the match; changing the first
                // password afterwards leaves the warning as it was until validation runs.
                PhoneRetrievePswActivity.checkPasswordMatch(PhoneRetrievePswActivity.this,
                        PhoneRetrievePswActivity.this.passwordInput.getText().toString(), PhoneRetrievePswActivity.this.confirmPasswordInput.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Validates with mode 0, so no code is needed yet, but the phone and both passwords must
     * already pass. The button is disabled when the request starts, and the isEnabled check makes
     * further taps do nothing while it is pending. A failed response re-enables the button;
     * success leaves it disabled and starts its countdown after setTime(120).
     */
    public void sendVerifyCode() {
        final Integer oprType = 1;
        if (this.verifyCodeButton.isEnabled() && validateInput(0)) {
            final JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("phoneNumber", this.phoneNumberInput.getText().toString());
                requestJson.put("oprType", oprType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.communitySdk.getPhoneVerifiCode(appContext, requestJson, new Listeners.SimpleFetchListener<JsonResponse>() {
                public void onStart() {
                    PhoneRetrievePswActivity.this.verifyCodeButton.setEnabled(false);
                    CommonUtils2.showProgressDialog(PhoneRetrievePswActivity.this, "短信验证码", "获取中。。。");
                }

                public void onComplete(JsonResponse response) {
                    try {
                        CommonUtils2.dismissProgress();
                        // A true result is treated as failure here: the button becomes usable
                        // again and no countdown starts.
                        if (NetworkUtils.handleResponseComm(response)) {
                            PhoneRetrievePswActivity.this.verifyCodeButton.setEnabled(true);
                            return;
                        }
                        PhoneRetrievePswActivity.this.verifyCodeButton.setTime(120);
                        PhoneRetrievePswActivity.this.verifyCodeButton.startCountdown();
                        Toast.makeText(PhoneRetrievePswActivity.appContext, "短信已发送", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void goToLogin() {
        CustomLoginThreeActivity.launch(this, "2");
        finish();
    }

    /**
     * Validates with mode 1, which also requires a code, then sends the phone, code, new password
     * and oprType 2. The reset button is disabled while the request runs. A failed response
     * re-enables it and leaves the form in place; success swaps the form for the success panel.
     */
    public void resetPassword() {
        final Integer oprType = 2;
        if (this.resetButton.isEnabled() && validateInput(1)) {
            final JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("phoneNumber", this.phoneNumberInput.getText().toString());
                // Both name and password carry the new password, since validation has made the two
                // fields equal.
                requestJson.put("name", this.passwordInput.getText().toString());
                requestJson.put("phoneVerifiCode", this.verifyCodeInput.getText().toString());
                requestJson.put("password", this.confirmPasswordInput.getText().toString());
                requestJson.put("oprType", oprType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.communitySdk.userPhoneRetrievePd(appContext, requestJson, new Listeners.SimpleFetchListener<JsonResponse>() {
                public void onStart() {
                    PhoneRetrievePswActivity.this.resetButton.setEnabled(false);
                    CommonUtils2.showProgressDialog(PhoneRetrievePswActivity.this, "重置", "重置中。。。");
                }

                public void onComplete(JsonResponse response) {
                    try {
                        CommonUtils2.dismissProgress();
                        if (NetworkUtils.handleResponseComm(response)) {
                            PhoneRetrievePswActivity.this.resetButton.setEnabled(true);
                            return;
                        }
                        // The form is swapped for the success panel on the UI thread.
                        PhoneRetrievePswActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PhoneRetrievePswActivity.this.retrieveInfoLayout.setVisibility(View.GONE);
                                PhoneRetrievePswActivity.this.successLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success or after a caught exception.
                    PhoneRetrievePswActivity.this.resetButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status-bar flag exists only from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            setLightStatusBar(true);
            com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), this.statusBarAlpha);
        }
        // Both are set before the layout is built; sendVerifyCode and resetPassword pass them to
        // the SDK.
        appContext = getApplicationContext();
        this.communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
        setContentView(ResFinder.getLayout("gaolat_comm_phone_retrieve_psw"));
        initViews();
    }
}
