/*
 * Calls RequestUtils directly with Recorder observers. It checks the result type, that success
 * callbacks run on the main thread, how failures become messages, and that a cancelled request
 * answers neither callback.
 */
package com.dalnofen.zkandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalnofen.zkandroid.http.RequestUtils;
import com.dalnofen.zkandroid.mode.SmsCodeResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestsTest extends Screens {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestCarriesItsFormAndAnswersOnTheMainThread() throws Exception {
        Recorder sent = new Recorder();
        sendCode("13600000001", () -> RequestUtils.getInstance().registerSendSmsCode(app, "13600000001", sent));
        waitFor(() -> sent.result != null);
        assertTrue(sent.result instanceof SmsCodeResult);
        assertTrue(sent.onMainThread);
    }

    @Test
    public void failuresGiveReadableMessages() throws Exception {
        Recorder refused = new Recorder();
        // "000000" is not the code the server sent, so it answers 400 with a JSON message that
        // RxExceptionUtil puts after the status.
        RequestUtils.getInstance().register(app, "13600000002", "000000", "frank", "secret6", "Dalnofen", refused);
        waitFor(() -> refused.error != null);
        assertEquals("请求失败(400)：wrong verification code", refused.error);

        // Port 1 on the local host refuses the connection, an IOException, which gives the
        // network-failure text. The @Before in Screens sets the property again for the next test.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        Recorder offline = new Recorder();
        RequestUtils.getInstance().registerSendSmsCode(app, "13600000002", offline);
        waitFor(() -> offline.error != null);
        assertEquals("网络连接失败，请检查网络", offline.error);
    }

    @Test
    public void cancelledRequestIsNotAnswered() throws Exception {
        Recorder cancelled = new Recorder();
        RequestUtils.getInstance().registerSendSmsCode(app, "13600000003", cancelled);
        // The request is cancelled right after it is sent. settle leaves time for any answer, and
        // neither callback may have run.
        cancelled.cancelRequest();
        settle();
        assertNull(cancelled.result);
        assertNull(cancelled.error);
    }
}
