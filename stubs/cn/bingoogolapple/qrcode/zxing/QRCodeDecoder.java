/*
 * Decodes synchronously and calls the delegate before returning, unlike the library, which decodes
 * in an AsyncTask.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描库的替身（stubs/）：用 zxing 识别图片里的二维码。
 */
public class QRCodeDecoder {

    public interface Delegate {
        void onDecodeQRCodeSuccess(String result);

        void onDecodeQRCodeFailure();
    }

    public static void decodeQRCode(Bitmap bitmap, Delegate delegate) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
                delegate.onDecodeQRCodeSuccess(text);
                return;
            } catch (ReaderException e) {
                // 图片里没有能识别的二维码
            }
        }
        delegate.onDecodeQRCodeFailure();
    }
}
