/*
 * Robolectric tests for QrCodeDetailActivity (showing, sharing, downloading and closing) and
 * ScanActivity (camera frames, a picked image and cancel). Every QR code is generated with zxing
 * from CODE, and each scan test expects that text back as the "code" result. The camera path
 * depends on the QRCodeView stub decoding preview frames synchronously, so no waiting is needed
 * there. Downloads finish asynchronously and are observed through their toasts, using the click
 * and waitUntil helpers from MainActivityTest.
 */
package com.brarivex.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarivex.screen.ui.QrCodeDetailActivity;
import com.brarivex.screen.ui.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * 二维码详情页（分享、下载）和扫码页（相机、本地图片）
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndQrCodeTest {

    /**
     * The text encoded into every generated code, and the value expected back in the "code" extra.
     */
    private static final String CODE = "http://www.shop.example/goods/7";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The encoder scales the code to fill the requested size, so it can match any preview size.
     */
    private static BitMatrix qrCode(int width, int height) throws Exception {
        return new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, width, height);
    }

    /**
     * The "image" extra carries the URL that the activity loads, shares and downloads.
     */
    private QrCodeDetailActivity qrCodeDetail(String image) {
        return Robolectric.buildActivity(QrCodeDetailActivity.class, new Intent().putExtra("image", image)).setup().get();
    }

    @Test
    public void qrCodeDetailShowsSharesAndDownloadsImage() throws Exception {
        final byte[] image = "png-bytes".getBytes("UTF-8");
        // A loopback server on a free port that serves fixed bytes at /qr.png.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/qr.png";
            QrCodeDetailActivity activity = qrCodeDetail(url);
            // The WebView is the first child of the R.id.webView container, not that view itself.
            WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());

            MainActivityTest.click(activity, R.id.item_wechatmoments);
            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals("WechatMoments", share.getStringExtra("platform"));
            assertEquals(url, share.getStringExtra("imageUrl"));

            MainActivityTest.click(activity, R.id.item_download);
            // The toast is the only sign that the background download has finished.
            MainActivityTest.waitUntil("download", () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            // The download lands at the IMAGE_PATH static field plus url.hashCode() plus ".jpg".
            // Comparing bytes shows the served data is written unchanged despite the .jpg name.
            File saved = new File((String) ReflectionHelpers.getStaticField(QrCodeDetailActivity.class, "IMAGE_PATH"), url.hashCode() + ".jpg");
            assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
            // The first broadcast asks the media scanner to index the saved file.
            Intent scan = shadowOf(app).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(saved), scan.getData());

            MainActivityTest.click(activity, R.id.icon_close);
            assertTrue(activity.isFinishing());
        } finally {
            // Runs in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void downloadThatCannotBeSavedSaysFailed() throws Exception {
        String url = Uri.fromFile(File.createTempFile("qrcode", ".png")).toString();
        File blocked = new File((String) ReflectionHelpers.getStaticField(QrCodeDetailActivity.class, "IMAGE_PATH"), url.hashCode() + ".jpg");
        // A directory at the target path makes writing the file fail; the assertion guarantees
        // that the blocker exists.
        assertTrue(blocked.mkdirs());
        MainActivityTest.click(qrCodeDetail(url), R.id.item_download);
        MainActivityTest.waitUntil("failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadThatCannotBeFetchedSaysFailed() throws Exception {
        QrCodeDetailActivity activity = qrCodeDetail(Uri.fromFile(new File("missing.png")).toString());
        MainActivityTest.click(activity, R.id.item_download);
        MainActivityTest.waitUntil("failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void scanReturnsCodeFromCameraFrame() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The stub's private camera field, read by reflection so the test can feed it frames.
        Camera camera = ReflectionHelpers.getField(activity.findViewById(R.id.zxingview), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = qrCode(size.width, size.height);
        // NV21 layout: a luminance plane of width*height bytes followed by half as many chroma
        // bytes. For a 640x480 preview that is 460800 bytes, of which the first 307200 are
        // luminance. Only the luminance plane is filled, with 0 for dark modules and 255 for light
        // ones.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // A blank frame with all bytes 0 holds no code, and the screen must stay open.
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        assertTrue(!activity.isFinishing());
        // The stub decodes within this call, so the screen has already finished when it returns.
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CODE, shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void scanDecodesPickedImageOrSaysItFailed() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        MainActivityTest.click(activity, R.id.tv_local_iamge);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File notImage = File.createTempFile("note", ".txt");
        // A text file cannot be decoded, so the screen shows the failure toast and stays open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        assertEquals("解析二维码图片失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        BitMatrix code = qrCode(200, 200);
        BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // 相册和文件选择器给的是 content:// 地址
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        Uri picked = Uri.parse("content://media/external/images/9");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(CODE, shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void scanCancelClosesWithoutResult() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Cancel must finish the screen with RESULT_CANCELED.
        MainActivityTest.click(activity, R.id.tv_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
