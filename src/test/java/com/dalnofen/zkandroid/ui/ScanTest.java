/*
 * Feeds made-up camera frames to ScanCodeActivity through Robolectric's camera shadow. It then
 * checks that the decoded address is the page WebViewActivity loads after login.
 */
package com.dalnofen.zkandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.webkit.WebView;

import com.dalnofen.zkandroid.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.util.Arrays;

public class ScanTest extends Screens {
    @Test
    public void qrFrameSetsScanUrlThatTheWebViewOpensAfterLogin() throws Exception {
        String url = "https://www.api-host.example/app/home";
        LoginActivity login = start(null);
        click(login, R.id.scan_tv);
        ScanCodeActivity scan = open(ScanCodeActivity.class, nextScreen(login, ScanCodeActivity.class));
        Camera.Size size = scan.camera.getParameters().getPreviewSize();
        // width × height × 3 / 2 is the size of a YUV 4:2:0 frame, a full luminance plane followed
        // by half as many chroma bytes, so 320×240 gives 115200. Filling it with 255 gives a blank
        // white image with no code in it.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        shadowOf(scan.camera).invokePreviewCallback(frame);
        // A frame with no QR code leaves scanUrl empty and the screen open.
        assertEquals("", ZKApplication.scanUrl);
        assertFalse(scan.isFinishing());

        BitMatrix qr = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.width, size.height);
        // Only the luminance plane is rewritten, one byte per pixel in row order: 0 where the QR
        // matrix is set and 255 elsewhere. The chroma bytes are left as they were.
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = qr.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        shadowOf(scan.camera).invokePreviewCallback(frame);
        assertEquals(url, ZKApplication.scanUrl);
        assertTrue(scan.isFinishing());

        registerUser("13700000001", "erin", "secret5");
        // The login happens on the first login screen, which stayed under the scan screen after it
        // closed.
        login(login, "13700000001", "secret5");
        WebView webView = open(WebViewActivity.class, nextScreen(login, WebViewActivity.class)).findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
