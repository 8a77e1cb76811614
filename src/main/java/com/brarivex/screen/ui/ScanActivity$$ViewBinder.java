/*
 * Wires ScanActivity's views to it: bind finds the scanner view and two clickable views in source,
 * stores the scanner view in the activity's mQRCodeView field, and routes the two views' clicks to
 * localImage and back. The returned InnerUnbinder keeps the clickable views so unbind can later
 * clear the field and detach both listeners, and it can be unbound only once.
 */
package com.brarivex.screen.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.brarivex.screen.R;

public class ScanActivity$$ViewBinder<T extends ScanActivity> implements ViewBinder<T> {

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all three ids; the
    // quoted text names the binding in that failure message.
    view = finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
    target.mQRCodeView = finder.castView(view, R.id.zxingview, "field 'mQRCodeView'");
    view = finder.findRequiredView(source, R.id.tv_local_iamge, "method 'localImage'");
    unbinder.localImageView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap opens the
    // image picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.localImage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'back'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    return unbinder;
  }

  protected static class InnerUnbinder<T extends ScanActivity> implements Unbinder {
    private T target;

    View localImageView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after the first call makes a second unbind throw instead of clearing the
      // bindings twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mQRCodeView = null;

      localImageView.setOnClickListener(null);
      cancelView.setOnClickListener(null);
    }
  }
}
