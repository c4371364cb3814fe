/*
 * Covers the two flows that use an SMS code: registering and then logging in with the new account,
 * and resetting a forgotten password and then logging in with it. It also checks input errors on
 * the reset screen and the 60 second countdown on the code link. Codes come from the server's
 * printed output through sendCode.
 */
package com.dalnofen.zkandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalnofen.zkandroid.R;

import org.junit.Test;

import java.time.Duration;

public class RegisterForgetTest extends Screens {
    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        LoginActivity login = start(null);
        click(login, R.id.register_tv);
        RegisterActivity register = open(RegisterActivity.class, nextScreen(login, RegisterActivity.class));
        type(register, R.id.mobile_edt, "19900000001");
        // sendCode clicks the code link and returns the six-digit code the server printed for this
        // number, which goes straight into the code field.
        type(register, R.id.code_edt, sendCode("19900000001", () -> click(register, R.id.code_tv)));
        type(register, R.id.username_edt, "carol");
        type(register, R.id.password_edt, "secret3");
        type(register, R.id.company_edt, "Dalnofen");
        click(register, R.id.register_btn);
        // A successful registration finishes RegisterActivity, and the toast shows the server's
        // message.
        waitFor(register::isFinishing);
        assertEquals("registered", toast());

        // The login screen that opened the register screen is still there, so it is used again
        // without a restart.
        login(login, "19900000001", "secret3");
        nextScreen(login, WebViewActivity.class);
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        registerUser("16900000002", "dave", "oldpass");
        LoginActivity login = start(null);
        click(login, R.id.forget_tv);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, nextScreen(login, ForgetPasswordActivity.class));
        type(forget, R.id.mobile_edt, "16900000002");
        type(forget, R.id.code_edt, sendCode("16900000002", () -> click(forget, R.id.code_tv)));
        // next_btn moves from the code step to the password step, hiding codeLayout and showing
        // psdLayout.
        click(forget, R.id.next_btn);
        assertEquals(View.GONE, forget.codeLayout.getVisibility());
        assertEquals(View.VISIBLE, forget.psdLayout.getVisibility());
        type(forget, R.id.password_edt, "newpass");
        type(forget, R.id.confirm_password_edt, "newpass");
        click(forget, R.id.register_btn);
        // Success is recognised by the toast text the server sent.
        waitFor(() -> "password reset".equals(toast()));

        login(login, "16900000002", "newpass");
        nextScreen(login, WebViewActivity.class);
    }

    @Test
    public void badInputShowsToastAndSendsNothing() throws Exception {
        // The reset screen is opened directly, with no intent and no login screen.
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        type(forget, R.id.mobile_edt, "12345");
        click(forget, R.id.code_tv);
        assertEquals("手机号不合法", toast());
        // An invalid number sends nothing and starts no countdown, so the link still shows
        // get_code.
        assertEquals(forget.getString(R.string.get_code), forget.code_tv.getText().toString());
        type(forget, R.id.mobile_edt, "13900000003");
        // next_btn with no code shows a toast and stays on the code step.
        click(forget, R.id.next_btn);
        assertEquals(forget.getString(R.string.enter_verification_code), toast());
        assertEquals(View.GONE, forget.psdLayout.getVisibility());
        type(forget, R.id.code_edt, "123456");
        // Five characters are rejected before the confirm field is compared.
        type(forget, R.id.password_edt, "short");
        click(forget, R.id.register_btn);
        assertEquals("请输入6-20位密码", toast());
        type(forget, R.id.password_edt, "longer1");
        type(forget, R.id.confirm_password_edt, "longer2");
        click(forget, R.id.register_btn);
        // settle lets any answer arrive first, so if the latest toast is still the mismatch
        // message, nothing was sent.
        settle();
        assertEquals(forget.getString(R.string.forget_tip_psd_error), toast());
    }

    @Test
    public void codeButtonCountsDownThenWorksAgain() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.mobile_edt, "13900000004");
        click(register, R.id.code_tv);
        // Running the main looper delivers the first tick, which comes at once with the full 60 s.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(register.getString(R.string.countdown, 60), register.code_tv.getText().toString());
        assertFalse(register.code_tv.isClickable());
        // idleFor moves the paused looper's clock forward: after 59 s, 1000 ms are left and the
        // link shows 1, and one more second runs onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(register.getString(R.string.countdown, 1), register.code_tv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(register.getString(R.string.get_code), register.code_tv.getText().toString());
        assertTrue(register.code_tv.isClickable());
    }
}
