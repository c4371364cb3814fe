/*
 * Opens the camera while the screen is resumed, shows its preview on a SurfaceView and hands every
 * preview frame to a QRCodeReader. The preview needs both the camera from onResume and the holder
 * from surfaceCreated, so whichever of the two arrives second calls startPreview. onPause detaches
 * the frame callback, then stops and releases the camera.
 */
package com.dalnofen.zkandroid.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalnofen.zkandroid.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫码：相机预览的每一帧交给 ZXing 识别，第一个二维码的内容存入 ZKApplication.scanUrl 后关闭
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera camera;
    SurfaceHolder holder;
    /**
     * One reader is reused for every frame and is reset after each attempt, so nothing carries
     * over from one frame to the next.
     */
    final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // The frame callback is set as soon as the camera opens, before the preview starts, so
        // every frame is delivered.
        camera.setPreviewCallback(this);
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The callback is cleared before release so that no frame is handed over for a camera that
        // is being released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // Setting camera to null tells surfaceCreated not to start a preview while the screen is
        // paused.
        camera = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the holder keeps onResume from starting a preview on a destroyed surface.
        holder = null;
    }

    void startPreview() {
        try {
            // If the display cannot be set, the exception skips startPreview, so no frames arrive
            // and the screen stays open.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("WWW", "startPreview>>>>>>>>>>>>" + e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the luminance plane is read, which is the first width × height bytes of the frame,
        // cropped to the whole frame and not mirrored: a 640×480 frame uses its first 307200
        // bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // The first text that decodes is stored in scanUrl, and the screen then closes.
            ZKApplication.scanUrl = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
        } finally {
            reader.reset();
        }
    }
}
