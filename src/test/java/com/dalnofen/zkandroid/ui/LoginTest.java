/*
 * Drives the login screen end to end against the backend server: login by phone and by account, a
 * toast for each missing input and for a wrong password, the privacy link and consent popup, the
 * permission answers, and the registration of the WXEntryActivity callback. Each test starts the
 * app through start(), and any user it needs is created first through real requests.
 */
package com.dalnofen.zkandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.http.HttpPathConst;
import com.dalnofen.zkandroid.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends Screens {
    @Test
    public void loginByPhoneAndByAccountOpensWebViewWithToken() throws Exception {
        // The account is created through the API, so the login below has a user to find.
        registerUser("13800000001", "alice", "secret1");
        LoginActivity login = start(null);
        login(login, "13800000001", "secret1");
        Intent web = nextScreen(login, WebViewActivity.class);
        // Login must save the username, pk and auth_token in the "login_user" preferences,
        // matching what it put in ZKApplication.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login_user", 0);
        assertEquals("alice", prefs.getString("username", null));
        assertEquals(ZKApplication.pk, prefs.getString("pk", null));
        assertEquals(ZKApplication.auth_token, prefs.getString("auth_token", null));
        assertFalse(TextUtils.isEmpty(ZKApplication.auth_token));
        // With no scan the WebView opens DEV_BASE_URL, and its Authorization header must be the
        // token kept in ZKApplication.
        WebView webView = open(WebViewActivity.class, web).findViewById(R.id.web_view);
        assertEquals(HttpPathConst.DEV_BASE_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(ZKApplication.auth_token, shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization"));

        login = start(null);
        // Account mode lets the same user log in with the username instead of the phone number.
        click(login, R.id.tv_type_account);
        login(login, "alice", "secret1");
        nextScreen(login, WebViewActivity.class);
    }

    @Test
    public void incompleteOrRefusedLoginShowsToastAndStays() throws Exception {
        registerUser("13800000002", "bob", "secret2");
        LoginActivity login = start(null);
        // An empty form fails on the username first, then on the password, then on consent because
        // the checkbox is unticked. Each click shows only the first problem.
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_tip_username), toast());
        type(login, R.id.username_edt, "13800000002");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_tip_psd), toast());
        type(login, R.id.password_edt, "secret2");
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.login_tip_secret), toast());
        // settle gives any request time to answer, so the login screen still being open shows that
        // nothing was accepted.
        settle();
        assertFalse(login.isFinishing());

        // login() ticks consent, so the refusal toast here is the server's message.
        login(login, "13800000002", "wrong-password");
        assertEquals("login_user failed: wrong username or password", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void privacyPageAndConsentPopup() throws Exception {
        LoginActivity login = start(null);
        // Tapping the privacy text ticks consent and opens SecretViewActivity.
        click(login, R.id.tv_secret);
        assertTrue(login.checkbox.isChecked());
        SecretViewActivity secret = open(SecretViewActivity.class, nextScreen(login, SecretViewActivity.class));
        click(secret, R.id.backIv);
        assertTrue(secret.isFinishing());

        login = start(null);
        ViewGroup consentRow = (ViewGroup) login.checkbox.getParent();
        // The second child of the consent row opens the popup. tv_cancel unticks consent, and
        // tv_share ticks it and opens the privacy page.
        consentRow.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(login.checkbox.isChecked());

        consentRow.getChildAt(1).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_share).performClick();
        assertFalse(popup.isShowing());
        assertTrue(login.checkbox.isChecked());
        nextScreen(login, SecretViewActivity.class);
    }

    @Test
    public void permissionsAreAskedAndAnswered() throws Exception {
        LoginActivity login = start(null);
        // LoginActivity asks for permissions as soon as it opens, and the camera comes first.
        String[] permissions = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, permissions[0]);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one result for each of the three
        // permissions.
        login.onRequestPermissionsResult(0, permissions, new int[] {0, 0, 0});
        assertEquals("已获取权限", toast());
        login.onRequestPermissionsResult(0, permissions, new int[] {-1, -1, -1});
        assertEquals("获取权限失败", toast());
    }

    @Test
    public void wechatCallbackIsRegisteredAndCloses() {
        Intent callback = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
        // The callback activity must be exported so other apps can start it, and it finishes as
        // soon as it is set up.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0).activityInfo.exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
