/*
 * Startup screen that first makes sure the Tencent X5 web core is ready, then shows either a
 * four-page first-run guide or a two-second splash image before opening MainActivity. If X5 cannot
 * be loaded yet, the SDK is reset and asked to initialise, with download progress shown as a
 * percentage through mProgressHandler. When init finishes, mStartAppHandler decides between
 * restarting the whole process, if an install completed, and continuing normally. isReadyRestart
 * is the flag shared between the SDK listener and that decision.
 */
package com.brarivex.screen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;

import com.brarivex.screen.R;
import com.brarivex.screen.util.ConfigUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * @description 加载页面，负责启动的初始化和 X5 内核的下载
 */

public class LoadActivity extends BaseActivity {

    /**
     * These fields must already be bound when onCreate continues after super.onCreate, because it
     * uses them at once.
     */
    @BindView(R.id.image_page)
    ImageView mImagePage;


    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.init_view)
    View mInitView;

    @BindView(R.id.tv_message)
    TextView mMessageText;

    @BindView(R.id.circlePageIndicator)
    CirclePageIndicator mPageIndicator;

    /**
     * Written true by onInstallFinish and false on the fast path; the start handler reads it to
     * choose a restart over the normal start.
     */
    boolean isReadyRestart;

    /**
     * Created with no Looper argument while the activity is built on the main thread, so its
     * messages run on the main thread whichever thread sends them; the message content itself is
     * ignored.
     */
    private Handler mStartAppHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(isReadyRestart) {
                mMessageText.setText("加载完成");
                // 准备好 X5 重启启动 App
                restart();
            } else {
                // 正常启动流程，首次启动显示引导页，之后启动显示启动页
                mInitView.setVisibility(View.GONE);
                if(ConfigUtil.isFirstStart(LoadActivity.this)) {
                    showPager();
                } else {
                    showLoadPage();
                }
            }
        }
    };

    /**
     * msg.what carries the percentage itself, e.g. sendEmptyMessage(42) shows 初始化... 42%; no
     * payload object is used.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mMessageText.setText("初始化... " + msg.what + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised here on both paths, before any screen that shares.
        ShareSDK.initSDK(this);
        // 检查 X5 内核是否可用
        boolean preinited = QbSdk.canLoadX5(getApplicationContext());
        android.util.Log.d("brarivex", "canLoadX5FirstTimeThirdApp : " + preinited);
        if (!preinited) {
            // Progress text appears over the static image while the guide pager and indicator stay
            // hidden during the download.
            QbSdk.reset(getApplicationContext());
            mInitView.setVisibility(View.VISIBLE);
            mImagePage.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mPageIndicator.setVisibility(View.GONE);
            initX5();
        } else {
            // No callback is passed on this path, so startup does not wait for X5 init; message 0
            // goes out immediately with isReadyRestart false.
            QbSdk.initX5Environment(getApplicationContext(), null);
            isReadyRestart = false;
            mStartAppHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 初始化 QQ X5 内核
     */
    private void initX5() {
        // The listener is registered before initX5Environment so that events raised during init
        // reach it.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                android.util.Log.d("brarivex", "onDownloadFinish");
                // A finished download is shown as 99 rather than 100; the install step that
                // follows is what sets the restart flag.
                mProgressHandler.sendEmptyMessage(99);
            }

            @Override
            public void onInstallFinish(int i) {
                android.util.Log.d("brarivex", "onInstallFinish");
                // Only sets the flag; the restart itself happens when onViewInitFinished posts the
                // start message.
                isReadyRestart = true;
            }

            @Override
            public void onDownloadProgress(int i) {
                android.util.Log.d("brarivex", "onDownloadProgress:" + i);
                mProgressHandler.sendEmptyMessage(i);
            }
        });

        // Allows the core download on mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                android.util.Log.d("brarivex", "onCoreInitFinished! ");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                android.util.Log.d("brarivex", "onViewInitFinished!  " + b);
                // A failed view init is only logged; startup continues regardless, so the app
                // proceeds without X5.
                if (!b) {
                    android.util.Log.d("brarivex", "Load X5Code Failed!");
                }
                // The slow path resumes only here, sending message 0 to the start handler.
                mStartAppHandler.sendEmptyMessage(0);
            }
        };

        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    protected void onDestroy() {
        // 全局的 QbSdk 不再持有本页面的监听
        QbSdk.setTbsListener(null);
        super.onDestroy();
    }

    /**
     * 重启 App
     */
    private void restart() {
        // The 1.5 s delay keeps the 加载完成 text visible before the launch intent starts and this
        // process is killed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // CLEAR_TOP removes any activities above an existing instance of the launch
                // activity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Killing this process right after startActivity ends every component in it, so
                // the launched activity needs a new process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1500);
    }

    /**
     * 显示启动页
     */
    private void showLoadPage() {
        mImagePage.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mPageIndicator.setVisibility(View.GONE);

        // The splash image stays for 2 s before startApp runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startApp();
            }
        }, 2000);
    }

    /**
     * 显示启动引导页
     */
    private void showPager() {
        // Guide path: the pager and indicator replace the static image, and the app moves on only
        // when the last page is tapped.
        mImagePage.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mPageIndicator.setVisibility(View.VISIBLE);
        PagerAdapter pagerAdapter = new PagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // setViewPager needs the pager to already have an adapter, so these two lines must stay in
        // this order.
        mPageIndicator.setViewPager(mViewPager);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_load;
    }

    /**
     * finish removes the loading screen so Back from MainActivity does not reopen it.
     */
    private void startApp() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private class PagerAdapter extends android.support.v4.view.PagerAdapter {

        /**
         * Page order follows this array; its length is the page count and its last index gets the
         * click handler.
         */
        private int[] images = {
                R.drawable.pic_load_1,
                R.drawable.pic_load_2,
                R.drawable.pic_load_3,
                R.drawable.pic_load_4
        };

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page object is the ImageView itself, so comparing identity is enough.
            return v == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setImageResource(images[position]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the fourth page, index 3, is clickable and leads to startApp; swiping alone
            // never leaves the guide.
            if (position == images.length - 1) {
                view.setOnClickListener(pageClickListener);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since the page object is the view.
            container.removeView((View) object);
        }
    }

    /**
     * As a field it is initialised with the activity, before any guide page is instantiated.
     */
    private View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startApp();
        }
    };
}
