/*
 * Drives a phone-number sign-up screen: it binds the form views, keeps a password strength label
 * and a mismatch hint in step with typing, and sends two requests through the community SDK. Both
 * requests first pass validateRegisterForm, which stops at the first failing rule and shows a
 * toast; the code request skips only the verification-code rule. Each request disables its button
 * in onStart and re-enables it when the response is rejected. A sent code starts the button's
 * countdown, and a successful sign-up swaps the form layout for the success layout.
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
import com.miroren.lottery.util.PasswordUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterActivity extends BaseActivity {

    /**
     * Obtained in onCreate from CommunityFactory; both sendVerificationCode and registerUser
     * depend on it, so neither may run before onCreate.
     */
    protected CommunitySDK communitySDK;
    /**
     * Shown while the form is in use; registerUser hides it and shows registerSuccessLayout once
     * the server accepts the sign-up.
     */
    LinearLayout registerInfoLayout;
    ImageView backButton;
    EditText phoneNumberInput;
    EditText userNameInput;
    EditText passwordInput;
    TextView strengthText;
    EditText confirmPasswordInput;
    LinearLayout confirmMismatchLayout;
    TextView confirmMismatchText;
    EditText verifyCodeInput;
    ShowTimeTextView getCodeButton;
    TextView registerButton;
    TextView forgotPasswordLink;
    TextView loginLink;
    LinearLayout registerSuccessLayout;
    TextView loginLink2;
    private ImageView passwordToggle;
    private ImageView confirmPasswordToggle;
    /**
     * Loaded at the start of initViews; togglePasswordVisibility swaps between this and
     * invisibleIcon, so both must be set before any toggle is tapped.
     */
    protected Drawable visibleIcon;
    protected Drawable invisibleIcon;
    /**
     * Passed to StatusBarUtil.setColor in onCreate with a white colour.
     */
    private int statusBarAlpha = 0;
    /**
     * Static, so it is shared by every instance: launch stores the caller's context, and onCreate
     * then overwrites it with the application context, which is the value the SDK calls receive.
     */
    protected static Context appContext;

    /**
     * Sets the three-level label from PasswordUtils.getStrength: 1 or less gives the first label,
     * exactly 2 the middle one, 3 or more the last. It returns the score as well, so
     * validateRegisterForm refreshes the label as a side effect of checking strength.
     */
    private Integer updatePasswordStrength(String pwd) {
        Integer pwdStrength = PasswordUtils.getStrength(pwd);
        if (pwdStrength <= 1) {
            strengthText.setText("弱");
        } else if (pwdStrength <= 2) {
            strengthText.setText("中");
        } else {
            strengthText.setText("强");
        }
        return pwdStrength;
    }

    /**
     * A null on either side hides the hint instead of comparing. Only edits to the confirmation
     * field call this, so changing the first password alone leaves the hint as it was until the
     * next confirmation edit or form check.
     */
    private void updateMismatchVisibility(String pwd1, String pwd2) {

        if (pwd1 == null || pwd2 == null) {
            confirmMismatchLayout.setVisibility(View.GONE);
            return;
        }

        if (!pwd1.equals(pwd2)) {
            confirmMismatchLayout.setVisibility(View.VISIBLE);

        } else {
            confirmMismatchLayout.setVisibility(View.GONE);
        }
    }

    // type 1 toggles the password field, any other value the confirmation field
    private void togglePasswordVisibility(View view, int type) {
        // The view's selected flag records whether the text is shown: selected means plain text
        // with visibleIcon, unselected means masked with invisibleIcon. Each tap flips the flag,
        // the icon and the field's transformation together.
        ImageView imageView = (ImageView) view;
        if (imageView.isSelected()) {
            imageView.setSelected(false);
            imageView.setImageDrawable(invisibleIcon);
            if (type == 1) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            imageView.setSelected(true);
            imageView.setImageDrawable(visibleIcon);
            if (type == 1) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Stores the caller's context in appContext before starting the screen; onCreate replaces it
     * with the application context.
     */
    public static void launch(Context context) {
        appContext = context;
        context.startActivity(new Intent(context, PhoneRegisterActivity.class));
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so the false branch also clears any other
     * system UI flags on the decor view. The light-status-bar flag needs API 23, which is why
     * onCreate guards the call.
     */
    public void setLightStatusBar(boolean isLightStatusBar) {
        if (isLightStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     */
    public void initViews() {
        visibleIcon = getResources().getDrawable(R.drawable.password_visible);
        invisibleIcon = getResources().getDrawable(R.drawable.password_invisible);
        registerInfoLayout = (LinearLayout) findViewById(R.id.webRegisterInfo);
        backButton = (ImageView) findViewById(R.id.login_back_btn);
        phoneNumberInput = (EditText) findViewById(R.id.registerPhoneNumber);
        userNameInput = (EditText) findViewById(R.id.registerUserName);
        passwordInput = (EditText) findViewById(R.id.registerPassWord);
        strengthText = (TextView) findViewById(R.id.strength);
        confirmPasswordInput = (EditText) findViewById(R.id.registerAffirmPassWord);
        confirmMismatchLayout = (LinearLayout) findViewById(R.id.confirmDCStateRegisterLayout);
        confirmMismatchText = (TextView) findViewById(R.id.confirmDCStateRegister);
        verifyCodeInput = (EditText) findViewById(R.id.registerPhoneVerifiCode);
        getCodeButton = (ShowTimeTextView) findViewById(R.id.getPhoneVerifiCode);
        registerButton = (TextView) findViewById(R.id.userRegister);
        forgotPasswordLink = (TextView) findViewById(R.id.gotoRetrievePd);
        loginLink = (TextView) findViewById(R.id.gotoLogin);
        registerSuccessLayout = (LinearLayout) findViewById(R.id.webRegisterSuccess);
        loginLink2 = (TextView) findViewById(R.id.gotoLogin2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while closing with a transition is printed and otherwise ignored, so
                // the screen stays open.
                try {
                    finishAfterTransition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        passwordToggle = (ImageView) findViewById(R.id.registerPassWord_visible);
        // Starts both toggles unselected, so the first tap on either shows its password as plain
        // text.
        passwordToggle.setSelected(false);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility(v, 1);
            }
        });
        confirmPasswordToggle = (ImageView) findViewById(R.id.registerAffirmPassWord_visible);
        confirmPasswordToggle.setSelected(false);
        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePasswordVisibility(v, 2);
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRetrievePassword();
            }
        });
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLoginActivity();
            }
        });
        loginLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLoginActivity();
            }
        });
        // Recomputes the strength label on every character typed into the password field.
        this.passwordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updatePasswordStrength(PhoneRegisterActivity.this.passwordInput.getText().toString());
            }
        });
        // Compares the two fields after each change to the confirmation text and shows or hides
        // the mismatch hint.
        this.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                updateMismatchVisibility(PhoneRegisterActivity.this.passwordInput.getText().toString(), PhoneRegisterActivity.this.confirmPasswordInput.getText().toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    /**
     * Checks the form with oprType 0, so an empty verification code does not block the request.
     * The enabled check stops a second request while one is in flight or after a code was sent,
     * since the button is not re-enabled on success.
     */
    public void sendVerificationCode() {
        Integer oprType = 0;
        if (this.getCodeButton.isEnabled() && validateRegisterForm(oprType)) {
                JSONObject jSONObject = new JSONObject();
                try {
                    // Only the phone number, user name and oprType go to the server for a code;
                    // the password fields are validated but not sent.
                    jSONObject.put("phoneNumber", this.phoneNumberInput.getText().toString());
                    jSONObject.put("name", this.userNameInput.getText().toString());
                    jSONObject.put("oprType", oprType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // onStart disables the button and shows a progress dialog before the request runs;
                // onComplete always dismisses the dialog before reading the result.
                this.communitySDK.getPhoneVerifiCode(appContext, jSONObject, new Listeners.SimpleFetchListener<JsonResponse>() {
                    public void onStart() {
                        PhoneRegisterActivity.this.getCodeButton.setEnabled(false);
                        CommonUtils2.showProgressDialog(PhoneRegisterActivity.this, "\u77ed\u4fe1\u9a8c\u8bc1\u7801", "获取中。。。");
                    }

                    public void onComplete(JsonResponse jsonResponse) {
                        try {
                            CommonUtils2.dismissProgress();
                            // A true result is treated as a failed or already handled response:
                            // the button is re-enabled so the user can retry, and no countdown
                            // starts.
                            if (NetworkUtils.handleResponseComm(jsonResponse)) {
                                PhoneRegisterActivity.this.getCodeButton.setEnabled(true);
                                return;
                            }
                            // On success the button is given 120 and its countdown is started, and
                            // it stays disabled from onStart.
                            PhoneRegisterActivity.this.getCodeButton.setTime(120);
                            PhoneRegisterActivity.this.getCodeButton.startCountdown();
                            Toast.makeText(PhoneRegisterActivity.this.getApplicationContext(), "\u77ed\u4fe1\u5df2\u53d1\u9001", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        }
    }

    /**
     * Opens the login screen with the argument "2" and finishes this one, so back does not return
     * to the form.
     */
    public void goToLoginActivity() {
        CustomLoginThreeActivity.launch(this, "2");
        finish();
    }

    public void goToRetrievePassword() {
        Intent intent = new Intent(this, PhoneRetrievePswActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Validates with 1, which also requires a verification code, yet the request body carries
     * oprType 0. Returns without sending when the button is disabled, which blocks double taps
     * while a request is in flight.
     */
    public void registerUser() {
        Integer oprType = 0;
        if (!this.registerButton.isEnabled() || !validateRegisterForm(1)) {

            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("phoneNumber", this.phoneNumberInput.getText().toString());
            jSONObject.put("name", this.userNameInput.getText().toString());
            jSONObject.put("phoneVerifiCode", this.verifyCodeInput.getText().toString());
            // The password is read from the confirmation field; validation has already required it
            // to equal the first field, so both hold the same text.
            jSONObject.put("password", this.confirmPasswordInput.getText().toString());
            jSONObject.put("oprType", oprType);
            this.communitySDK.userPhoneRegister(appContext, jSONObject, new Listeners.SimpleFetchListener<JsonResponse>() {
                    public void onStart() {
                        PhoneRegisterActivity.this.registerButton.setEnabled(false);
                        CommonUtils2.showProgressDialog(PhoneRegisterActivity.this, "注册", "获取中。。。");
                    }

                    public void onComplete(JsonResponse jsonResponse) {
                        try {
                            CommonUtils2.dismissProgress();
                            // A rejected response re-enables the button and returns, leaving the
                            // form visible for another attempt.
                            if (NetworkUtils.handleResponseComm(jsonResponse)) {
                                PhoneRegisterActivity.this.registerButton.setEnabled(true);
                                return;
                            }
                            // The layout swap is posted to the UI thread, so it is safe whichever
                            // thread onComplete runs on.
                            PhoneRegisterActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    PhoneRegisterActivity.this.registerInfoLayout.setVisibility(View.GONE);
                                    PhoneRegisterActivity.this.registerSuccessLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after a success or a caught exception, so the button is
                        // re-enabled on every path that does not return early.
                        PhoneRegisterActivity.this.registerButton.setEnabled(true);
                    }
                }
            );
        } catch (JSONException e2) {
            e2.printStackTrace();
            // A JSON build failure skips the request, so the button is re-enabled here to allow
            // another tap.
            this.registerButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied only from API 23, matching the light-status-bar flag's
        // minimum level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(true);
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), this.statusBarAlpha);
        }
        appContext = getApplicationContext();
        this.communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        // The layout is looked up by name through ResFinder rather than a generated id, and it
        // must be set before initViews binds the views.
        setContentView(ResFinder.getLayout("gaolat_comm_phone_register"));
        initViews();
    }

    /**
     * Rules run in a fixed order and the first failure shows its toast and returns false: phone
     * format, equal passwords, length, strength, non-empty name, then, only when oprType is 1, a
     * non-empty code. For example, a 5-character password that matches its confirmation fails at
     * the length rule, so its strength is never checked.
     */
    private boolean validateRegisterForm(Integer oprType) {
        String phone = this.phoneNumberInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        String confirmPassword = this.confirmPasswordInput.getText().toString();
        String userName = this.userNameInput.getText().toString();
        String verifyCode = this.verifyCodeInput.getText().toString();
        if (!MyUtils.isMobileNo(phone)) {
            ToastUtils.showShort(this, "请录入正确的手机号！");
            return false;
        }
        // The mismatch hint is shown here as well, because the TextWatcher only refreshes it on
        // edits to the confirmation field.
        if (!password.equals(confirmPassword)) {
            this.confirmMismatchLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShort(this, "请确认录入的密码要一致!");
            return false;
        }
        // Length must be 6 to 10 inclusive: 6 and 10 pass, while 5 and 11 fail.
        if (confirmPassword.length() < 6 || confirmPassword.length() > 10) {
            ToastUtils.showShort(this, "密码长度错误，须6到10位！");
            return false;
        } else if (updatePasswordStrength(confirmPassword).intValue() < 2) {
            ToastUtils.showShort(this, "密码强度不足，需要包含数字和字母！");
            return false;
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShort(this, "请录入昵称！");
            return false;
        }
        if (oprType.intValue() == 1 && TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShort(this, "请录入短信验证码！");
            return false;
        }

        return true;
    }
}
