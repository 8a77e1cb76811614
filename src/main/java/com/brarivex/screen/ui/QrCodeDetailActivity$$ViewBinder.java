/*
 * Wires QrCodeDetailActivity to its layout. bind fills the web view and progress bar fields and
 * attaches debounced click listeners that call the activity's close, three share and download
 * methods. The clickable views are kept in the unbinder so unbind can detach those listeners while
 * the two fields are set back to null; unbind may run only once.
 */
package com.brarivex.screen.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarivex.screen.R;
import com.tencent.smtt.sdk.WebView;

public class QrCodeDetailActivity$$ViewBinder<T extends QrCodeDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup requires the id to exist; binding stops with an exception at the first missing
    // view.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.icon_close, "method 'onClose'");
    // The view is kept before its listener is set so unbind can later remove that listener.
    unbinder.closeView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a quick
    // double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClose();
      }
    });
    view = finder.findRequiredView(source, R.id.item_qq, "method 'onShareWithQQ'");
    unbinder.qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onShareWithQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.item_wechat, "method 'onShareWithWechat'");
    unbinder.wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onShareWithWechat();
      }
    });
    view = finder.findRequiredView(source, R.id.item_wechatmoments, "method 'onShareWithWechatmoments'");
    unbinder.wechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onShareWithWechatmoments();
      }
    });
    view = finder.findRequiredView(source, R.id.item_download, "method 'onDownload'");
    unbinder.downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onDownload();
      }
    });
    return unbinder;
  }

  /**
   * Subclass hook to return a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends QrCodeDetailActivity> implements Unbinder {
    private T target;

    /**
     * Held only so unbind can clear the click listeners; the activity has no fields for these
     * views.
     */
    View closeView;
    View qqView;
    View wechatView;
    View wechatMomentsView;
    View downloadView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWebView = null;
      target.mProgressBar = null;

      // Detaching listeners stops these views from calling into the activity through the captured
      // target after unbinding.
      closeView.setOnClickListener(null);
      qqView.setOnClickListener(null);
      wechatView.setOnClickListener(null);
      wechatMomentsView.setOnClickListener(null);
      downloadView.setOnClickListener(null);
    }
  }
}
