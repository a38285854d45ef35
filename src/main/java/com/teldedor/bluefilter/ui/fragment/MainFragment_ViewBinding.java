/*
 * Connects MainFragment to its inflated layout: the constructor looks up each required view by id,
 * assigns it to the matching fragment field, and attaches debounced click listeners that call
 * onPrivacyButtonClick and onButtonPermissionsClick. unbind reverses this. It nulls every field
 * and removes both listeners, and can run only once per binding.
 */
package com.teldedor.bluefilter.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fourtwentyfour.commons.ads.view.DefaultNativeAd;
import com.teldedor.bluefilter.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept so that unbind can remove the click listener. The privacy button's field on the fragment
   * is also cleared there.
   */
  private View privacyButtonView;

  /**
   * The permissions button has no fragment field, so this reference is the only way to detach its
   * listener.
   */
  private View buttonPermissionsView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, or if the view is not of the
    // stated type.
    target.filterSwitch = Utils.findRequiredViewAsType(source, R.id.filterSwitch, "field 'filterSwitch'", Switch.class);
    target.filterAlphaTextView = Utils.findRequiredViewAsType(source, R.id.filterAlphaTextView, "field 'filterAlphaTextView'", TextView.class);
    target.filterAlphaSeekbar = Utils.findRequiredViewAsType(source, R.id.filterAlphaSeekbar, "field 'filterAlphaSeekbar'", SeekBar.class);
    target.filterColorSpinner = Utils.findRequiredViewAsType(source, R.id.filterColorSpinner, "field 'filterColorSpinner'", Spinner.class);
    target.permissionsView = Utils.findRequiredViewAsType(source, R.id.permissionsView, "field 'permissionsView'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.remindMeCheckBox = Utils.findRequiredViewAsType(source, R.id.remindMeCheckBox, "field 'remindMeCheckBox'", CheckBox.class);
    target.remindDateButton = Utils.findRequiredViewAsType(source, R.id.remindDateButton, "field 'remindDateButton'", Button.class);
    target.nativeAd = Utils.findRequiredViewAsType(source, R.id.nativeAdView, "field 'nativeAd'", DefaultNativeAd.class);
    view = Utils.findRequiredView(source, R.id.privacyButton, "field 'privacyButton' and method 'onPrivacyButtonClick'");
    target.privacyButton = Utils.castView(view, R.id.privacyButton, "field 'privacyButton'", Button.class);
    privacyButtonView = view;
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a double tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPrivacyButtonClick();
      }
    });
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonPermissions, "method 'onButtonPermissionsClick'");
    buttonPermissionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onButtonPermissionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterSwitch = null;
    target.filterAlphaTextView = null;
    target.filterAlphaSeekbar = null;
    target.filterColorSpinner = null;
    target.permissionsView = null;
    target.mainView = null;
    target.remindMeCheckBox = null;
    target.remindDateButton = null;
    target.nativeAd = null;
    target.privacyButton = null;
    target.adContainerView = null;

    // Removing the listeners drops the references they hold to the fragment, so the views no
    // longer point back to it.
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
    buttonPermissionsView.setOnClickListener(null);
    buttonPermissionsView = null;
  }
}
