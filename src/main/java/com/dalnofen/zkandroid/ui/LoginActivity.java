/*
 * Login screen: it gathers credentials, checks them, and on success stores the token and opens the
 * web view. Each login needs the privacy box ticked, and isCheckedSecret mirrors that box through
 * its listener. login_type switches between "phone" and "username" and changes the input box to
 * match. A language button flips the "language" preference, switches ChangeLanguageUtil between
 * "en" and "zh", rebuilds the screen and restarts at WelcomeActivity in a cleared task. Camera and
 * storage permissions are requested through EasyPermissions on create, and its results come back
 * through the callback methods.
 */
package com.dalnofen.zkandroid.ui;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.http.ApiResult;
import com.dalnofen.zkandroid.http.MyObserver;
import com.dalnofen.zkandroid.http.RequestUtils;
import com.dalnofen.zkandroid.mode.LoginResult;
import com.dalnofen.zkandroid.util.ChangeLanguageUtil;
import com.dalnofen.zkandroid.util.SharePreferenceUtil;
import com.dalnofen.zkandroid.util.SpUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    EditText username_edt, password_edt;
    Button login_btn;
    TextView register_tv, forget_tv, scan_tv, tv_secret,tv_type_phone, tv_type_account;
    ImageView iv_language;
    CheckBox checkbox;
    /**
     * login_type is sent to the server with each login; its values are "phone" or "username", set
     * by the two type tabs.
     */
    String username, password, phone,login_type = "phone";
    SharePreferenceUtil spf;
    SharePreferenceUtil spfLanguage;
    /**
     * Updated only by the checkbox listener; login() refuses to send while it is false.
     */
    boolean isCheckedSecret;
    /**
     * Holds the last value read from the "language" preference; the initial value is overwritten
     * in initView.
     */
    String language = "zh-Hans";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLanguageUtil.init(this);
        setContentView(R.layout.activity_login);
        spf = new SharePreferenceUtil(this, "login_user");
        spfLanguage = new SharePreferenceUtil(this, "Language");
        // Clears the scan URL kept on the application whenever this screen is created.
        ZKApplication.scanUrl = "";
        initView();
        //权限处理
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If any of the three permissions is missing, EasyPermissions asks for them with request
        // code 0, and the answer arrives in onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(LoginActivity.this, perms)) {
            // 有权限执行
            Log.e("WWW", "hasPermissions = ");
        } else {
            // 没有权限，申请权限
            EasyPermissions.requestPermissions(LoginActivity.this, "申请权限", 0, perms);
        }
    }

    public void initView() {
        tv_secret = findViewById(R.id.tv_secret);
        // Opening the privacy text also ticks the box, which through its listener sets
        // isCheckedSecret.
        tv_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox.setChecked(true);
                Intent intent = new Intent(LoginActivity.this, SecretViewActivity.class);
                startActivity(intent);
            }
        });
        checkbox = findViewById(R.id.checkbox);
        // Keeps isCheckedSecret in step with the box, whether a tap or setChecked from code
        // changes it.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中事件
                isCheckedSecret = isChecked;
            }
        });

        tv_type_phone  = findViewById(R.id.tv_type_phone);
        tv_type_account = findViewById(R.id.tv_type_account);
        // Phone mode: highlights this tab, limits the keyboard to phone input and shows the phone
        // hint.
        tv_type_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_type = "phone";
                tv_type_phone.setTextColor(Color.parseColor("#3366cc"));
                tv_type_account.setTextColor(Color.parseColor("#3c3c3c"));
                username_edt.setInputType(InputType.TYPE_CLASS_PHONE);
                username_edt.setHint(getString(R.string.login_hint_phone));
            }
        });
        // Account mode: the reverse of the phone tab, with plain text input and the username hint.
        tv_type_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_type = "username";
                tv_type_phone.setTextColor(Color.parseColor("#3c3c3c"));
                tv_type_account.setTextColor(Color.parseColor("#3366cc"));
                username_edt.setInputType(InputType.TYPE_CLASS_TEXT);
                username_edt.setHint(getString(R.string.login_hint_username));
            }
        });
        username_edt = findViewById(R.id.username_edt);
        password_edt = findViewById(R.id.password_edt);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        register_tv = findViewById(R.id.register_tv);
        forget_tv = findViewById(R.id.forget_tv);
        register_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        forget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        scan_tv = findViewById(R.id.scan_tv);
        scan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ScanCodeActivity.class);
                startActivity(intent);
            }
        });
        iv_language = findViewById(R.id.iv_language);
        // Acts only when the preference is non-empty; initView writes "zh-Hans" when it is empty,
        // so after the first call this branch always runs.
        iv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language = spfLanguage.getStringValue("language");
                if (!TextUtils.isEmpty(language)) {
                    // Flips the stored value: "zh-Hans" becomes "en"; any other value, such as
                    // "en", becomes "zh-Hans", and the icon changes to match.
                    if (language.equals("zh-Hans")) {
                        iv_language.setImageResource(R.mipmap.img_language_en);
                        spfLanguage.writeStringValue("language", "en");
                    } else {
                        iv_language.setImageResource(R.mipmap.img_language_cn);
                        spfLanguage.writeStringValue("language", "zh-Hans");
                    }
                    //语言切换
                    if (TextUtils.equals(SpUtil.getCurrentLanguage(LoginActivity.this), "error") || TextUtils.equals(SpUtil.getCurrentLanguage(LoginActivity.this),"zh")) {
                        // The locale given to ChangeLanguageUtil is chosen from SpUtil, not from
                        // the preference just written: "error" or "zh" leads to "en", anything
                        // else to "zh".
                        ChangeLanguageUtil.changeLanguage("en");
                    } else {
                        ChangeLanguageUtil.changeLanguage("zh");
                    }
                    // recreate() exists from API 11, so on versions below N the views are only
                    // re-bound by initView instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        recreate();//重建Activity
                    } else {
                        initView();//重新加载布局
                    }
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so the app
                    // restarts from WelcomeActivity and each screen is built again in the new
                    // language.
                    Intent intent = new Intent(LoginActivity.this, WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
        //app语言去设置登录界面语言切换图标
        language = spfLanguage.getStringValue("language");
        Log.e("WWW", "LoginActivity-language>>>>>>>>>>>>" + language);
        // On each build the icon follows the stored language and the value is written back
        // normalised: anything other than "zh-Hans" is saved as "en", and an empty value is seeded
        // as "zh-Hans".
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("zh-Hans")) {
                iv_language.setImageResource(R.mipmap.img_language_cn);
                spfLanguage.writeStringValue("language", "zh-Hans");
            } else {
                iv_language.setImageResource(R.mipmap.img_language_en);
                spfLanguage.writeStringValue("language", "en");
            }
        } else {
            spfLanguage.writeStringValue("language", "zh-Hans");
        }
        // Every build, including the rebuild after a language switch, starts in phone mode.
        login_type = "phone";
        tv_type_phone.setTextColor(Color.parseColor("#3366cc"));
        tv_type_account.setTextColor(Color.parseColor("#3c3c3c"));
        username_edt.setInputType(InputType.TYPE_CLASS_PHONE);
        username_edt.setHint(getString(R.string.login_hint_phone));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //登录
    public void login() {
        username = username_edt.getText().toString();
        password = password_edt.getText().toString();
        // phone and username are read from the same box, so both hold the same text whatever
        // login_type is.
        phone = username_edt.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(LoginActivity.this, "" + getString(R.string.login_tip_username), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(LoginActivity.this, "" + getString(R.string.login_tip_psd), Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked last, so empty fields are reported before the missing privacy consent.
        if(!isCheckedSecret){
            Toast.makeText(LoginActivity.this, "" + getString(R.string.login_tip_secret), Toast.LENGTH_SHORT).show();
            return;
        }
        // The observer hands back the shared ApiResult type, which onSuccess casts to LoginResult.
        RequestUtils.getInstance().login(this, username, password, login_type, phone ,new MyObserver(this) {
            @Override
            public void onSuccess(ApiResult result) {
                Log.e("WWW", "login>>>>>>>>>>>>" + result);
                LoginResult loginResult = (LoginResult) result;
                Log.e("WWW", ">>>>>>>>>>>>" + loginResult.getPk());
                Log.e("WWW", ">>>>>>>>>>>>" + loginResult.getUsername());

                // Code 0 alone is not enough; a token must also be present, or the login-error
                // message is shown.
                if (loginResult.getCode() == 0) {
                    if (!TextUtils.isEmpty(loginResult.getAuth_token())) {
                        // The session is kept in two places: static fields on ZKApplication for
                        // this process, and the "login_user" preferences for later runs. Each
                        // value is prefixed with "" so null is saved as the text "null".
                        ZKApplication.auth_token = loginResult.getAuth_token();
                        ZKApplication.pk = loginResult.getPk();
                        spf.writeStringValue("pk", "" + loginResult.getPk());
                        spf.writeStringValue("username", "" + loginResult.getUsername());
                        spf.writeStringValue("auth_token", "" + loginResult.getAuth_token());
                        // Opens the web view with onLine set to true and closes this screen, so
                        // Back does not return to the login form.
                        Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                        intent.putExtra("onLine", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + getString(R.string.login_tip_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-zero code shows error and msg joined with no space between them.
                    Toast.makeText(LoginActivity.this, loginResult.getError() + loginResult.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                 Toast.makeText(LoginActivity.this, "" + errorResponse, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the platform result to EasyPermissions, which then calls onPermissionsGranted
        // or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, LoginActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Toast.makeText(this, "已获取权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
    }

    // 显示隐私政策弹窗
    public void showSharePop(View view) {
        // 获取自定义布局文件的视图
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.pop_show_secret, null);
        // 创建弹出窗口的宽和高
        final PopupWindow popupWindow = new PopupWindow(popupView,ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT,true);
        // The last PopupWindow argument makes it focusable, so it takes key input while shown.
        popupWindow.setBackgroundDrawable(null);

        // Cancel only closes the popup and leaves the privacy box as it was.
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tv_share = popupView.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing ticks the privacy box, which sets isCheckedSecret, then opens the
                // privacy text and closes the popup.
                checkbox.setChecked(true);
                Intent intent = new Intent(LoginActivity.this, SecretViewActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // 在锚点视图下方显示
        popupWindow.showAsDropDown(view);
    }
}
