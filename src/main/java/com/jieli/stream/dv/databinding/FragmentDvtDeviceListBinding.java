/*
 * Holds typed references to the views of the device-list fragment layout, so callers do not repeat
 * lookups. Either inflate method builds the view tree, optionally adds it to a parent, and hands
 * the root to bind. bind finds fourteen child views by ID in a fixed order, stops at the first one
 * that is absent, and otherwise passes them all to the private constructor. The top bar is kept as
 * its own nested binding rather than as a raw view, and every field is final and set once.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

/**
 * Only bind can create an instance, because the constructor is private, so every public field
 * refers to a view that was found.
 */
public final class FragmentDvtDeviceListBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView deviceInfoCard;

  @NonNull
  public final ImageView goToWifi;

  @NonNull
  public final ImageView homeLogoBg;

  @NonNull
  public final View ivDeviceState;

  @NonNull
  public final LinearLayout lBottomBar;

  @NonNull
  public final LinearLayout lDevice;

  /**
   * Nested binding made from the view with ID lHomeTop, not that view itself.
   */
  @NonNull
  public final LayoutHomeTopBarBinding lHomeTop;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtAddDevice;

  @NonNull
  public final TextView txtConnect;

  @NonNull
  public final LinearLayout txtRecordFile;

  @NonNull
  public final LinearLayout txtRecordSet;

  @NonNull
  public final TextView txtonline;

  @NonNull
  public final TextView txtssid;

  /**
   * Stores views that bind has already checked and does no checks of its own.
   */
  private FragmentDvtDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull CardView deviceInfoCard, @NonNull ImageView goToWifi, @NonNull ImageView homeLogoBg,
      @NonNull View ivDeviceState, @NonNull LinearLayout lBottomBar, @NonNull LinearLayout lDevice,
      @NonNull LayoutHomeTopBarBinding lHomeTop, @NonNull View statusBar,
      @NonNull TextView txtAddDevice, @NonNull TextView txtConnect,
      @NonNull LinearLayout txtRecordFile, @NonNull LinearLayout txtRecordSet,
      @NonNull TextView txtonline, @NonNull TextView txtssid) {
    this.rootView = rootView;
    this.deviceInfoCard = deviceInfoCard;
    this.goToWifi = goToWifi;
    this.homeLogoBg = homeLogoBg;
    this.ivDeviceState = ivDeviceState;
    this.lBottomBar = lBottomBar;
    this.lDevice = lDevice;
    this.lHomeTop = lHomeTop;
    this.statusBar = statusBar;
    this.txtAddDevice = txtAddDevice;
    this.txtConnect = txtConnect;
    this.txtRecordFile = txtRecordFile;
    this.txtRecordSet = txtRecordSet;
    this.txtonline = txtonline;
    this.txtssid = txtssid;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to build LayoutParams from the root's layout
   * attributes.
   */
  @NonNull
  public static FragmentDvtDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets fitting LayoutParams. Attaching is left to the
    // next step, so the inflater returns the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_dvt_device_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, a root added above stays in the parent.
    return bind(root);
  }

  /**
   * Returns a binding only when every required child is found, and otherwise throws
   * NullPointerException naming the first absent ID.
   */
  @NonNull
  public static FragmentDvtDeviceListBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out of this labeled block. That skips the return and
    // reaches the throw below while id still holds that lookup's ID.
    missingId: {
      // id is set before every lookup. For example, if txtAddDevice is absent, the block breaks
      // with id equal to R.id.txtAddDevice, and txtConnect and the later views are never searched.
      id = R.id.deviceInfoCard;
      CardView deviceInfoCard = rootView.findViewById(R.id.deviceInfoCard);
      if (deviceInfoCard == null) {
        break missingId;
      }

      id = R.id.go_to_wifi;
      ImageView goToWifi = rootView.findViewById(R.id.go_to_wifi);
      if (goToWifi == null) {
        break missingId;
      }

      id = R.id.home_logo_bg;
      ImageView homeLogoBg = rootView.findViewById(R.id.home_logo_bg);
      if (homeLogoBg == null) {
        break missingId;
      }

      id = R.id.ivDeviceState;
      View ivDeviceState = rootView.findViewById(R.id.ivDeviceState);
      if (ivDeviceState == null) {
        break missingId;
      }

      id = R.id.lBottomBar;
      LinearLayout lBottomBar = rootView.findViewById(R.id.lBottomBar);
      if (lBottomBar == null) {
        break missingId;
      }

      id = R.id.lDevice;
      LinearLayout lDevice = rootView.findViewById(R.id.lDevice);
      if (lDevice == null) {
        break missingId;
      }

      id = R.id.lHomeTop;
      // Found as a plain View because only the nested binding made from it is kept.
      View lHomeTop = rootView.findViewById(R.id.lHomeTop);
      if (lHomeTop == null) {
        break missingId;
      }
      // The nested bind runs here, before statusBar is looked up, so any check it makes on the top
      // bar's children happens at this point.
      LayoutHomeTopBarBinding binding_lHomeTop = LayoutHomeTopBarBinding.bind(lHomeTop);

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(R.id.statusBar);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.txtAddDevice;
      TextView txtAddDevice = rootView.findViewById(R.id.txtAddDevice);
      if (txtAddDevice == null) {
        break missingId;
      }

      id = R.id.txtConnect;
      TextView txtConnect = rootView.findViewById(R.id.txtConnect);
      if (txtConnect == null) {
        break missingId;
      }

      id = R.id.txtRecordFile;
      LinearLayout txtRecordFile = rootView.findViewById(R.id.txtRecordFile);
      if (txtRecordFile == null) {
        break missingId;
      }

      id = R.id.txtRecordSet;
      LinearLayout txtRecordSet = rootView.findViewById(R.id.txtRecordSet);
      if (txtRecordSet == null) {
        break missingId;
      }

      id = R.id.txtonline;
      TextView txtonline = rootView.findViewById(R.id.txtonline);
      if (txtonline == null) {
        break missingId;
      }

      id = R.id.txtssid;
      TextView txtssid = rootView.findViewById(R.id.txtssid);
      if (txtssid == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so bind requires a root of that type; any other
      // root fails here with ClassCastException.
      return new FragmentDvtDeviceListBinding((LinearLayout) rootView, deviceInfoCard, goToWifi,
          homeLogoBg, ivDeviceState, lBottomBar, lDevice, binding_lHomeTop, statusBar,
          txtAddDevice, txtConnect, txtRecordFile, txtRecordSet, txtonline, txtssid);
    }
    // Turns the numeric ID back into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
