/*
 * Binds a phone number and a login password to the current account through the community SDK.
 * initViews wires the views: the eye icons flip each password field between masked and plain text,
 * and text watchers copy both password fields into shared Constants fields. The watcher on the
 * first field also grades it with checkPasswordStrength, and the two buttons call sendVerifyCode
 * and submitBinding. Both of those first pass validateInput, which reads the copied values and the
 * stored strength level, then send a JSON request and handle the reply in a listener. onCreate
 * must get communitySDK and set the layout before initViews, since every view lookup and request
 * depends on them.
 */
package com.miroren.bigchar2.ui.oneclicklogin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.widget.ShowTimeTextTwoView;
import com.miroren.lottery.util.CommonUtils2;
import com.jaeger.library.StatusBarUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeBandingPhoneActivity extends BaseActivity {
    /**
     * launch sets this to the caller's context, and onCreate replaces it with the application
     * context. It is the context passed to both SDK requests and to the "sent" toast.
     */
    protected static Context appContext;
    protected CommunitySDK communitySDK;
    private int statusBarAlpha = 0;  // 0完全透明,255完全不透明

     LinearLayout backLayout; // 返回
     EditText phoneInput; //  输入手机号
     EditText codeInput;  // 短信验证码
     ShowTimeTextTwoView verifyCodeButton;  // 获取短信验证码按钮
     EditText passwordInput; // 输入密码
     EditText confirmPasswordInput; // 再次输入密码
     TextView confirmButton; // 确认按钮
    private ImageView passwordToggle1;
    private ImageView passwordToggle2;
    /**
     * Starts true, so the first tap on the eye icon takes the branch that shows the text.
     */
    private boolean passwordHidden = true; // 控制第一个密码明文/密文状态
    private boolean confirmPasswordHidden = true; // 控制第二个密码明文/密文状态
    LinearLayout passwordCheckLayout; // 密码长度强度检测窗口
    View strengthBar1, strengthBar2;  // 密码强度检测条

    /**
     * Passing true sets the light-status-bar flag so icons draw dark on the white bar. Passing
     * false writes 0, which clears every system UI flag, not just this one.
     */
    public void setLightStatusBar(boolean dark) {
        if (dark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 初始化输入手机号界面
     */
    public void initViews(){
        phoneInput = (EditText) findViewById(R.id.phone_number);
        codeInput = (EditText) findViewById(R.id.phone_code);
        backLayout = (LinearLayout) findViewById(R.id.backBtn);
        verifyCodeButton = (ShowTimeTextTwoView) findViewById(R.id.getPhoneVerifiCode);
        passwordInput = (EditText) findViewById(R.id.bingding_ph_password);
        confirmPasswordInput = (EditText) findViewById(R.id.affirm_bingding_ph_password);
        confirmButton = (TextView) findViewById(R.id.confirmBinding);
        // 两个密码框 眼睛显示控制
        passwordToggle1 = (ImageView) findViewById(R.id.tv_password_tb1);
        passwordToggle2 = (ImageView) findViewById(R.id.tv_password_tb2);
        // 密码强度检测窗口
        passwordCheckLayout = (LinearLayout) findViewById(R.id.password_check);
        strengthBar1 = findViewById(R.id.passwordView1);
        strengthBar2 = findViewById(R.id.passwordView2);
        // 返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closes the screen and runs any exit transition. An exception here is only
                    // printed.
                    finishAfterTransition();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // 第一个密码   明文
        passwordToggle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon, the transformation method and the flag change together, so each tap
                // reverses the previous one.
                if (passwordHidden) {
                    passwordToggle1.setImageResource(R.drawable.password_yes);
                    HideReturnsTransformationMethod passwordVisible = HideReturnsTransformationMethod.getInstance();
                    passwordInput.setTransformationMethod(passwordVisible);
                    passwordHidden = false;
                } else {
                    passwordToggle1.setImageResource(R.drawable.password_no);
                    PasswordTransformationMethod passwordMask = PasswordTransformationMethod.getInstance();
                    passwordInput.setTransformationMethod(passwordMask);
                    passwordHidden = true;
                }
            }
        });
        // 第二个密码明文
        passwordToggle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPasswordHidden) {
                    passwordToggle2.setImageResource(R.drawable.password_yes);
                    HideReturnsTransformationMethod passwordVisible = HideReturnsTransformationMethod.getInstance();
                    confirmPasswordInput.setTransformationMethod(passwordVisible);
                    confirmPasswordHidden = false;
                } else {
                    passwordToggle2.setImageResource(R.drawable.password_no);
                    PasswordTransformationMethod passwordHidden = PasswordTransformationMethod.getInstance();
                    confirmPasswordInput.setTransformationMethod(passwordHidden);
                    confirmPasswordHidden = true;
                }
            }
        });




        // 添加文本监听器
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit and onTextChanged sees it after.
                // afterTextChanged writes last, so the Constants field ends equal to the field
                // text after every edit.
                Constants.SET_PASSWORD= passwordInput.getText().toString();;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Constants.SET_PASSWORD= passwordInput.getText().toString();;
            }
            @Override
            public void afterTextChanged(Editable s) {
                Constants.SET_PASSWORD= passwordInput.getText().toString();;
                // 检测密码
                if (s.toString().length() > 0) {
                    // The strength panel is shown whenever the text is non-empty and hidden again
                    // when it becomes empty.
                    if (passwordCheckLayout.getVisibility() != View.VISIBLE) {
                        passwordCheckLayout.setVisibility(View.VISIBLE);
                    }
                    int strength = checkPasswordStrength(s.toString());
                    // The level stored here is what validateInput checks. Level 3 shows the second
                    // bar together with the first bar.
                    switch (strength) {
                        case 1:
                            strengthBar1.setVisibility(View.GONE);
                            strengthBar2.setVisibility(View.GONE);
                            Constants.SET_PASSWORD_CHECK_LEVEL = 1;
                            break;
                        case 2:
                            strengthBar1.setVisibility(View.VISIBLE);
                            strengthBar2.setVisibility(View.GONE);
                            Constants.SET_PASSWORD_CHECK_LEVEL = 2;
                            break;
                        case 3:
                            strengthBar1.setVisibility(View.VISIBLE);
                            strengthBar2.setVisibility(View.VISIBLE);
                            Constants.SET_PASSWORD_CHECK_LEVEL = 3;
                            break;
                    }
                } else {
                    passwordCheckLayout.setVisibility(View.GONE);
                }
            }
        });

        // 再次输入密码监听
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Constants.SET_AFFIRM_PSAAWORD= confirmPasswordInput.getText().toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Constants.SET_AFFIRM_PSAAWORD= confirmPasswordInput.getText().toString();
            }
            @Override
            public void afterTextChanged(Editable s) {
                Constants.SET_AFFIRM_PSAAWORD= confirmPasswordInput.getText().toString();
            }
        });

        // 绑定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBinding();
            }
        });

        // 发送短信验证码
        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerifyCode();
            }
        });
    }

    /**
     * The checks run in order and the first failure shows a toast and returns false. Flag 1 adds
     * only the verification-code check. Flag 0 skips it but still needs a valid phone, a non-empty
     * password, a matching confirmation and a strength level above 1. For example, phone ok, code
     * empty, password "abc123" twice gives false with flag 1 and true with flag 0.
     */
    private boolean validateInput(Integer vertifyFlag) { // 1 绑定手机号验证   0 发送短信验证码
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // Reads the fields directly rather than trusting the watcher copies, so the comparison
        // below uses the current text.
        Constants.SET_PASSWORD = passwordInput.getText().toString();
        Constants.SET_AFFIRM_PSAAWORD = confirmPasswordInput.getText().toString();
        // 校验输入
        if (!MyUtils.isMobileNo(phone)) {
            Toast.makeText(this, "请录入正确的手机号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (vertifyFlag==1 && TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请录入短信验证码！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(Constants.SET_PASSWORD.trim())) {
            Toast.makeText(this, "请设置手机号登录密码！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Constants.SET_PASSWORD.equals(Constants.SET_AFFIRM_PSAAWORD)) {
            Toast.makeText(this, "两次录入密码必须一致！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The level is not recomputed here. It is the value the first password's watcher stored
        // for the last non-empty text typed there.
        if(Constants.SET_PASSWORD_CHECK_LEVEL<=1){
            Toast.makeText(this, "密码强度不足，须包含数字和字母，至少6个字符！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The patterns are tried top to bottom and the first match wins. For example, "12345" is under
     * 6 and returns 1, "abcde!" returns 2, "abc123" returns 2 and "abc12!" returns 3.
     */
    private int checkPasswordStrength(String password) {
        if (password == null) {
            return 1;
        }
        // 弱密码：6位以下。 纯数字，纯字母，纯符号
        if (password.length()<6){
            return 1;
        }
        // The length check has already passed, so a match here means six or more characters that
        // are all digits.
        if (password.matches("\\d*")) { // 纯数字
            return 1;
        }
        if (password.matches("[a-zA-Z]+")) { // 纯字母
            return 1;
        }
        if (password.matches("\\W+$") ) { // 纯符号
            return 1;
        }
        // 中等密码：至少含有数字+字母， 或字母+符号，数字+符号
        if (password.matches("\\D*")) { // 6位以上：   字母+符号
            return 2;
        }
        // Matches strings built only from digits and non-word characters, e.g. "123!!!" gives 2.
        // An underscore counts as a word character, so "12345_" fails here.
        if (password.matches("[\\d\\W]*") ) { // 6位以上 ： 数字+符号
            return 2;
        }
        // 数字+字母仍为中等；数字+字母+符号为高强度
        if (password.matches("\\w*")) { // 数字+字母：正则表达式 \w 表示任意字母数字下划线
            return 2;
        }
        // Catches what the earlier patterns did not, e.g. "abc12!" fails \w* because of "!" and
        // lands here with 3.
        if (password.matches("[\\w\\W]*") ) { // 数字+字母+任意字符：正则表达式 \W 或 [^\w\d] 表示任意非字母数字下划线
            return 3;
        }
        return 0;
    }

    /**
     * Stores the caller's context statically before starting the screen. onCreate later overwrites
     * it.
     */
    public static void launch(Context context) {
        appContext = context;
        Intent intent = new Intent(context, CodeBandingPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * 提交信息
     */
    public void submitBinding() {
        if(!validateInput(1)) {
            return ;
        }
        JSONObject object = new JSONObject();
        String phoneNumber = phoneInput.getText().toString();
        String phoneVerifiCode= codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        try {
            object.put("phoneNumber", phoneNumber);
            object.put("phoneVerifiCode", phoneVerifiCode);
            object.put("password", password);
            // The code request uses oprType 2. The binding request uses 3.
            object.put("oprType",3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onStart shows a progress dialog, and onComplete dismisses it before any other step, so
        // the dialog is closed on every reply path.
        communitySDK.bindingPhoneNumber(appContext, object, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
                CommonUtils2.showProgressDialog(CodeBandingPhoneActivity.this, "绑定中。。。", "请稍候。。。");
            }

            @Override
            public void onComplete(JsonResponse response) {
               try {
                   CommonUtils2.dismissProgress();
                   // When this returns true, handling stops here with no further toast from this
                   // method.
                   if (NetworkUtils.handleResponseComm(response)) {
                       return;
                   }
                   JSONObject json = response.mJsonObject;
                   Integer err_code = json.getInt("err_code");
                   // err_code is boxed, so it is compared with equals against 200. Any other code
                   // shows the server's err_msg and keeps the screen open.
                   if (!Integer.valueOf(200).equals(err_code)) {
                       ToastUtils.showLong(CodeBandingPhoneActivity.this, json.getString("err_msg"));
                   } else {
                       // "data" arrives as a JSON string and is parsed a second time. The saved
                       // number comes from this reply, and optString yields "" if phoneNumber is
                       // absent.
                       JSONObject body = new JSONObject(json.getString("data"));
                       ToastUtils.showLong(CodeBandingPhoneActivity.this, "绑定成功！");
                       // 绑定成功后  保存手机号到本地
                       SharedPreferences sharedPreferences = LingLingApplication.getInstance().getSharedPrefs();
                       SharedPreferences.Editor ed = sharedPreferences.edit();
                       ed.putString("loginphonenumber", body.optString("phoneNumber"));
                       // commit writes synchronously, so the number is stored before finish closes
                       // the screen.
                       ed.commit();
                       finish();
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });
    }

    // 倒计时获取短信
    public void sendVerifyCode() {
        // The button is disabled while a request is pending, so repeated taps return here before
        // validation.
        if (!verifyCodeButton.isEnabled()) {
            return;
        }
         // 验证输入
        if (!validateInput(0)) {
            return ;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("phoneNumber", phoneInput.getText().toString());
            object.put("oprType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        communitySDK.getPhoneVerifiCode(appContext, object, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onStart() {
                // Disabled as the request starts, so the guard at the top of sendVerifyCode
                // rejects further taps.
                verifyCodeButton.setEnabled(false); // 禁用按钮以防止重复发送
                CommonUtils2.showProgressDialog(CodeBandingPhoneActivity.this, "短信验证码", "获取中。。。");
            }
            @Override
            public void onComplete(JsonResponse response) {
               try {
                   CommonUtils2.dismissProgress();  // 取消进度框
                   if (NetworkUtils.handleResponseComm(response)) {
                       // Re-enabled only on a handled failure so the user can try again.
                       verifyCodeButton.setEnabled(true);
                       return;
                   }
                        // 倒计时
                   verifyCodeButton.setTime(120);
                   verifyCodeButton.startCountdown();
                   Toast.makeText(appContext, "短信已发送", Toast.LENGTH_SHORT).show();
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 23 and higher get the dark status-bar icons and the white bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 只有6.0及以上的系统才能支持自定义状态栏字体颜色的改变
            setLightStatusBar(true);
            StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), statusBarAlpha);
        }

        appContext = getApplicationContext();
        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        // The layout is looked up by name. It must be set before initViews, whose findViewById
        // calls depend on it.
        setContentView(ResFinder.getLayout("banding_phone_number"));

        initViews();
    }

}
