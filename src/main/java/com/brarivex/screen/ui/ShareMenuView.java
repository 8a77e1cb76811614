/*
 * Share menu view built from the share_menu layout, with items for copy, wechat, wechatmoments, qq
 * and a QR-code item, plus a cancel button. Each item click is forwarded with the clicked view to
 * one OnMenuItemClickListener, so that listener must tell the items apart by view id; the cancel
 * button goes to onCancel instead. Clicks made before setOnMenuItemClickListener, or after it is
 * set to null, are dropped. The host can show or hide the QR-code item at any time.
 */
package com.brarivex.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarivex.screen.R;

public class ShareMenuView extends LinearLayout {
    private OnMenuItemClickListener mMenuItemClickListener;
    private View mQrCodeItem;

    public ShareMenuView(Context context) {
        super(context);
        // Both constructors run the same initialization, so the view works when created in code
        // and when inflated from XML.
        initView();
    }

    public ShareMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.share_menu,this);
        // Kept in a field because showQrCodeItem and hideQrCodeItem toggle its visibility later.
        mQrCodeItem = findViewById(R.id.item_core);
        findViewById(R.id.item_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after
                // construction.
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(v);
                }
            }
        });
        findViewById(R.id.item_wechat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(v);
                }
            }
        });
        findViewById(R.id.item_wechatmoments).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(v);
                }
            }
        });
        findViewById(R.id.item_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(v);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onCancel(v);
                }
            }
        });
        mQrCodeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onItemClick(v);
                }
            }
        });
    }

    public void showQrCodeItem() {
        mQrCodeItem.setVisibility(VISIBLE);
    }

    public void hideQrCodeItem() {
        // GONE also removes the item's space from the layout, unlike INVISIBLE.
        mQrCodeItem.setVisibility(GONE);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /**
     * onItemClick receives the clicked view for the five item views; onCancel is called only for
     * the cancel button.
     */
    public interface OnMenuItemClickListener {
        void onItemClick(View view);
        void onCancel(View view);
    }
}
