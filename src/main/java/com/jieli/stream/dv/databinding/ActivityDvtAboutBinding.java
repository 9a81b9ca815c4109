/*
 * Gives typed access to the views of the activity_dvt_about layout, holding the included top bar
 * as its own binding. inflate builds the tree without letting the inflater attach it, adds it to
 * the parent only when asked, and hands the root to bind. bind checks thirteen ids in a fixed
 * order, stops at the first absent one with a NullPointerException that names it, and casts the
 * root to LinearLayout.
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

public final class ActivityDvtAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCallUs;

  @NonNull
  public final LinearLayout lAppVersion;

  @NonNull
  public final LinearLayout lCallUs;

  @NonNull
  public final LinearLayout lPrivacy;

  @NonNull
  public final LinearLayout lServiceAgreement;

  @NonNull
  public final LinearLayout lWebsite;

  @NonNull
  public final View statusBar;

  /**
   * Holds the binding built from the view found under R.id.topBar rather than that view itself.
   */
  @NonNull
  public final LayoutDvtTopBarBinding topBar;

  @NonNull
  public final TextView txtPrivacy;

  @NonNull
  public final TextView txtProtol;

  @NonNull
  public final TextView txtServiceAgreement;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final TextView txtWebSite;

  /**
   * Called only from bind once all thirteen lookups succeeded, so every field is non-null.
   */
  private ActivityDvtAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCallUs,
      @NonNull LinearLayout lAppVersion, @NonNull LinearLayout lCallUs,
      @NonNull LinearLayout lPrivacy, @NonNull LinearLayout lServiceAgreement,
      @NonNull LinearLayout lWebsite, @NonNull View statusBar,
      @NonNull LayoutDvtTopBarBinding topBar, @NonNull TextView txtPrivacy,
      @NonNull TextView txtProtol, @NonNull TextView txtServiceAgreement,
      @NonNull TextView txtVersion, @NonNull TextView txtWebSite) {
    this.rootView = rootView;
    this.imgCallUs = imgCallUs;
    this.lAppVersion = lAppVersion;
    this.lCallUs = lCallUs;
    this.lPrivacy = lPrivacy;
    this.lServiceAgreement = lServiceAgreement;
    this.lWebsite = lWebsite;
    this.statusBar = statusBar;
    this.topBar = topBar;
    this.txtPrivacy = txtPrivacy;
    this.txtProtol = txtProtol;
    this.txtServiceAgreement = txtServiceAgreement;
    this.txtVersion = txtVersion;
    this.txtWebSite = txtWebSite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied against one; the caller
    // must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's root, not the parent; the
    // view is then added by hand. Setting attachToParent to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dvt_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break leaves this block with id set to the lookup that failed, skipping the constructor
    // call. Example: with txtVersion absent, the first eleven lookups pass, id is R.id.txtVersion,
    // and the message ends in id/txtVersion.
    missingId: {
      id = R.id.imgCallUs;
      ImageView imgCallUs = rootView.findViewById(id);
      if (imgCallUs == null) {
        break missingId;
      }

      id = R.id.lAppVersion;
      LinearLayout lAppVersion = rootView.findViewById(id);
      if (lAppVersion == null) {
        break missingId;
      }

      id = R.id.lCallUs;
      LinearLayout lCallUs = rootView.findViewById(id);
      if (lCallUs == null) {
        break missingId;
      }

      id = R.id.lPrivacy;
      LinearLayout lPrivacy = rootView.findViewById(id);
      if (lPrivacy == null) {
        break missingId;
      }

      id = R.id.lServiceAgreement;
      LinearLayout lServiceAgreement = rootView.findViewById(id);
      if (lServiceAgreement == null) {
        break missingId;
      }

      id = R.id.lWebsite;
      LinearLayout lWebsite = rootView.findViewById(id);
      if (lWebsite == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      // Runs only after the view for the top bar is found; anything thrown inside
      // LayoutDvtTopBarBinding.bind is not caught here, so it propagates instead of reaching the
      // message below.
      LayoutDvtTopBarBinding binding_topBar = LayoutDvtTopBarBinding.bind(topBar);

      id = R.id.txtPrivacy;
      TextView txtPrivacy = rootView.findViewById(id);
      if (txtPrivacy == null) {
        break missingId;
      }

      id = R.id.txtProtol;
      TextView txtProtol = rootView.findViewById(id);
      if (txtProtol == null) {
        break missingId;
      }

      id = R.id.txtServiceAgreement;
      TextView txtServiceAgreement = rootView.findViewById(id);
      if (txtServiceAgreement == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = rootView.findViewById(id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.txtWebSite;
      TextView txtWebSite = rootView.findViewById(id);
      if (txtWebSite == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDvtAboutBinding((LinearLayout) rootView, imgCallUs, lAppVersion, lCallUs,
          lPrivacy, lServiceAgreement, lWebsite, statusBar, binding_topBar, txtPrivacy, txtProtol,
          txtServiceAgreement, txtVersion, txtWebSite);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
