/*
 * Checks that the language icon on the login screen switches between Chinese and English, and that
 * restarting through WelcomeActivity brings up the new strings and icon. The zh qualifier makes
 * the first screen Chinese.
 */
package com.dalnofen.zkandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalnofen.zkandroid.R;
import com.dalnofen.zkandroid.util.ChangeLanguageUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@Config(qualifiers = "zh")
public class LanguageTest extends Screens {
    @After
    public void forgetLanguage() throws Exception {
        // The saved locale context is static, so it is cleared by reflection after each test to
        // keep English from leaking into later tests.
        Field configured = ChangeLanguageUtil.class.getDeclaredField("sConfigurationContext");
        configured.setAccessible(true);
        configured.set(null, null); // the app's language lives as long as its process
    }

    @Test
    public void switchToEnglishAndBack() {
        LoginActivity login = start(null);
        assertEquals("请输入手机号", login.username_edt.getHint().toString());
        click(login, R.id.iv_language);
        // After the click LoginActivity starts WelcomeActivity. Passing that intent to start()
        // runs the app's start again, so the new login screen is created in the new language.
        login = start(nextScreen(login, WelcomeActivity.class));
        assertEquals("Enter your phone number", login.username_edt.getHint().toString());
        assertEquals(R.mipmap.img_language_en, shadowOf(login.iv_language.getDrawable()).getCreatedFromResId());

        click(login, R.id.iv_language);
        login = start(nextScreen(login, WelcomeActivity.class));
        assertEquals("请输入手机号", login.username_edt.getHint().toString());
        assertEquals(R.mipmap.img_language_cn, shadowOf(login.iv_language.getDrawable()).getCreatedFromResId());
    }
}
