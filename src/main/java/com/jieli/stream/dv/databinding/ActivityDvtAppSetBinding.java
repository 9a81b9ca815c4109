/*
 * Gives typed access to the views of the activity_dvt_app_set layout, with the included top bar
 * under id app_set_top held as its own binding. inflate builds the tree without attaching it
 * through the inflater, adds it to the parent only when asked, and passes the root to bind. bind
 * checks eight ids in a fixed order, throws a NullPointerException naming the first absent one,
 * and casts the root to LinearLayout.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ActivityDvtAppSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding built from the view found under R.id.app_set_top, not that view; the field name
   * differs from the id's spelling.
   */
  @NonNull
  public final LayoutDvtTopBarBinding appSetTop;

  @NonNull
  public final LinearLayout lAuto;

  @NonNull
  public final LinearLayout lOfflineMap;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageView switchButton;

  @NonNull
  public final ImageView switchCodec;

  @NonNull
  public final TextView txtChangeLanguage;

  @NonNull
  public final LinearLayout videoCodec;

  /**
   * Reached only from bind after all eight lookups succeed, so no field is null.
   */
  private ActivityDvtAppSetBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDvtTopBarBinding appSetTop, @NonNull LinearLayout lAuto,
      @NonNull LinearLayout lOfflineMap, @NonNull View statusBar, @NonNull ImageView switchButton,
      @NonNull ImageView switchCodec, @NonNull TextView txtChangeLanguage,
      @NonNull LinearLayout videoCodec) {
    this.rootView = rootView;
    this.appSetTop = appSetTop;
    this.lAuto = lAuto;
    this.lOfflineMap = lOfflineMap;
    this.statusBar = statusBar;
    this.switchButton = switchButton;
    this.switchCodec = switchCodec;
    this.txtChangeLanguage = txtChangeLanguage;
    this.videoCodec = videoCodec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtAppSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtAppSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach, since it would then return the parent instead of the layout's
    // root; setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dvt_app_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtAppSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so on a break it names the view that failed. Example:
    // if switchCodec is absent, the first five lookups pass and the message ends in
    // id/switchCodec.
    missingId: {
      id = R.id.app_set_top;
      View appSetTop = rootView.findViewById(id);
      if (appSetTop == null) {
        break missingId;
      }
      LayoutDvtTopBarBinding binding_appSetTop = LayoutDvtTopBarBinding.bind(appSetTop);

      id = R.id.lAuto;
      LinearLayout lAuto = rootView.findViewById(id);
      if (lAuto == null) {
        break missingId;
      }

      id = R.id.lOfflineMap;
      LinearLayout lOfflineMap = rootView.findViewById(id);
      if (lOfflineMap == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.switchButton;
      ImageView switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switchCodec;
      ImageView switchCodec = rootView.findViewById(id);
      if (switchCodec == null) {
        break missingId;
      }

      id = R.id.txtChangeLanguage;
      TextView txtChangeLanguage = rootView.findViewById(id);
      if (txtChangeLanguage == null) {
        break missingId;
      }

      id = R.id.videoCodec;
      LinearLayout videoCodec = rootView.findViewById(id);
      if (videoCodec == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityDvtAppSetBinding((LinearLayout) rootView, binding_appSetTop, lAuto,
          lOfflineMap, statusBar, switchButton, switchCodec, txtChangeLanguage, videoCodec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
