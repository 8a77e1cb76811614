/*
 * Stands in for the scanning view as a plain SurfaceView driving the system Camera. onPreviewFrame
 * decodes each frame synchronously with zxing's QRCodeReader and calls the delegate at once,
 * whereas the library decodes frames in a background task.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描库的替身（stubs/）：相机是设备，不在此重建。
 * startCamera 打开系统相机并在这个 SurfaceView 上预览，startSpot 用 zxing 识别每一帧预览。
 */
public class QRCodeView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private Delegate mDelegate;
    private boolean mSurfaceReady;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setResultHandler(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            mDelegate.onScanQRCodeOpenCameraError();
        } else if (mSurfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpot() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
    }

    public void stopSpot() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            mDelegate.onScanQRCodeSuccess(text);
        } catch (ReaderException e) {
            // 这一帧里没有二维码，等下一帧
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }
}
