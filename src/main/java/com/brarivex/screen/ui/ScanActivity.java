/*
 * Full-screen QR scanner that returns the decoded text to the activity that started it. onCreate
 * registers a result handler and starts the camera and scanning; a camera hit stops scanning,
 * vibrates and finishes through onScanComplete, which puts the text in the "code" extra with
 * RESULT_OK. The local-image button opens an image picker instead, and onActivityResult passes the
 * chosen Uri to decodeImage, which decodes a bitmap and sends a success into the same
 * onScanComplete path. Cancel finishes without setting a result, and onDestroy stops scanning and
 * the camera.
 */
package com.brarivex.screen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brarivex.screen.R;

import java.io.IOException;
import java.io.InputStream;

public class ScanActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult only acts on
     * REQUEST_CODE_LOCAL_IMAGE.
     */
    private static final int REQUEST_CODE_LOCAL_IMAGE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;

    @BindView(R.id.zxingview)
    QRCodeView mQRCodeView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mQRCodeView is dereferenced right after super.onCreate, so it has to be bound by the
        // time super.onCreate returns.
        mQRCodeView.setResultHandler(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                // Scanning is stopped before the result is handled so no further hits are
                // delivered while the activity finishes.
                mQRCodeView.stopSpot();
                vibrate();
                onScanComplete(result);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                // A camera error only shows a toast; the screen stays open and nothing is returned
                // to the caller.
                Toast.makeText(ScanActivity.this, "解析二维码失败", Toast.LENGTH_SHORT).show();
            }
        });
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @OnClick(R.id.tv_local_iamge)
    public void localImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_LOCAL_IMAGE);
    }

    @OnClick(R.id.tv_cancel)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds; only camera scans call this, so results decoded from a
        // picked image give no vibration.
        vibrator.vibrate(200);
    }

    /**
     * A null image does nothing: no toast, and the screen stays open. The image is read through
     * the content resolver, so content:// and file:// picks both work.
     */
    private void decodeImage(Uri image) {
        if (image != null) {
            Bitmap bm = null;
            try {
                InputStream in = getContentResolver().openInputStream(image);
                bm = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                // An image that can't be read fails like one without a code.
            }
            // The decoder reports through the delegate, and a success takes the same completion
            // path as a camera scan.
            QRCodeDecoder.decodeQRCode(bm, new QRCodeDecoder.Delegate() {
                @Override
                public void onDecodeQRCodeSuccess(String result) {
                    onScanComplete(result);
                }

                @Override
                public void onDecodeQRCodeFailure() {
                    Toast.makeText(ScanActivity.this, "解析二维码图片失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled picker, is ignored and the screen stays open.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_LOCAL_IMAGE) {
            Uri selectedImage = data.getData();
            decodeImage(selectedImage);
        }
    }

    private void onScanComplete(String result) {
        Log.d("asuka", result);
        Intent intent = new Intent();
        // The caller reads the scanned text from the "code" extra of the result Intent.
        intent.putExtra("code", result);
        setResult(RESULT_OK,intent);
        finish();
    }
}
