/*
 * Connects LoadActivity's annotated view fields to views in a layout. bind looks up each required
 * view by id through the Finder, casts it to the field's type and stores it on the target, then
 * returns an unbinder. That unbinder later sets the same five fields back to null and can be used
 * only once.
 */
package com.brarivex.screen.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarivex.screen.R;
import com.viewpagerindicator.CirclePageIndicator;

public class LoadActivity$$ViewBinder<T extends LoadActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, so a layout missing any of these ids stops
    // binding at that view.
    view = finder.findRequiredView(source, R.id.image_page, "field 'mImagePage'");
    target.mImagePage = finder.castView(view, R.id.image_page, "field 'mImagePage'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.init_view, "field 'mInitView'");
    target.mInitView = view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mMessageText'");
    target.mMessageText = finder.castView(view, R.id.tv_message, "field 'mMessageText'");
    view = finder.findRequiredView(source, R.id.circlePageIndicator, "field 'mPageIndicator'");
    target.mPageIndicator = finder.castView(view, R.id.circlePageIndicator, "field 'mPageIndicator'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoadActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Drops the activity's references to its views so they are no longer held after unbinding.
     */
    protected void unbind(T target) {
      target.mImagePage = null;
      target.mViewPager = null;
      target.mInitView = null;
      target.mMessageText = null;
      target.mPageIndicator = null;
    }
  }
}
