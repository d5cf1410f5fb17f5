/*
 * Wires MainActivity's fields and click handlers to views; ButterKnife.bind(this) loads this class
 * by the activity's name plus this suffix. The constructor finds each required view, stores it in
 * the activity's field and, for the four tab buttons, keeps the view and sets a debounced listener
 * that calls the matching click method. unbind reverses this once, clearing the fields and
 * detaching the listeners.
 */
package com.lansanix.tools.vwallp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansanix.tools.vwallp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeView;
  private View wallpaperView;
  private View hotView;
  private View mineView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, and castView throws
    // when the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.main_rb_home_page, "field 'main_rb_home_page' and method 'clickHome'");
    target.main_rb_home_page = Utils.castView(view, R.id.main_rb_home_page, "field 'main_rb_home_page'", RadioButton.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_jx_paper, "field 'main_rb_jx_paper' and method 'clickWallpaper'");
    target.main_rb_jx_paper = Utils.castView(view, R.id.main_rb_jx_paper, "field 'main_rb_jx_paper'", RadioButton.class);
    wallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWallpaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_cq_paper, "field 'main_rb_cq_paper' and method 'clickHot'");
    target.main_rb_cq_paper = Utils.castView(view, R.id.main_rb_cq_paper, "field 'main_rb_cq_paper'", RadioButton.class);
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHot();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_mine_paper, "field 'main_rb_mine_paper' and method 'clickMy'");
    target.main_rb_mine_paper = Utils.castView(view, R.id.main_rb_mine_paper, "field 'main_rb_mine_paper'", RadioButton.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMy();
      }
    });
    // The banner is only looked up and cast. It gets no listener, so no view is kept for it in
    // unbind.
    target.frag_ad_banner = Utils.findRequiredViewAsType(source, R.id.frag_ad_banner, "field 'frag_ad_banner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_rb_home_page = null;
    target.main_rb_jx_paper = null;
    target.main_rb_cq_paper = null;
    target.main_rb_mine_paper = null;
    target.frag_ad_banner = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    homeView.setOnClickListener(null);
    homeView = null;
    wallpaperView.setOnClickListener(null);
    wallpaperView = null;
    hotView.setOnClickListener(null);
    hotView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
