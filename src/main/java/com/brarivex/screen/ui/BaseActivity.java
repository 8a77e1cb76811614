/*
 * Subclasses supply a layout through getLayoutID. onCreate sets that layout before ButterKnife
 * binds, because binding looks up views in it, and onDestroy releases the binding.
 */
package com.brarivex.screen.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * @description 页面基类：按 getLayoutID() 设置布局，用 ButterKnife 绑定控件和点击事件
 */

public abstract class BaseActivity extends Activity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        mUnbinder = ButterKnife.bind(this);
    }

    protected abstract int getLayoutID();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }
}
