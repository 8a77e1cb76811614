/*
 * Looks up the activity's web view and progress bar in the given source by id and stores them in
 * the target's fields, then returns an InnerUnbinder holding that target. Calling unbind nulls
 * both fields and drops the target, so a second unbind call throws IllegalStateException.
 */
package com.brarivex.screen.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarivex.screen.R;
import com.tencent.smtt.sdk.WebView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MainActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView takes the field name so a missing view can be reported by name.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    return unbinder;
  }

  protected MainActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MainActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this to clear more fields.
     */
    protected void unbind(T target) {
      target.mWebView = null;
      target.mProgressBar = null;
    }
  }
}
