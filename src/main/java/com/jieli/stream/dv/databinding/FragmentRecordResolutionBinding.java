/*
 * Binds the fragment_record_resolution layout, a LinearLayout root holding two camera-name text
 * views and two radio groups. inflate builds the view tree and delegates to bind. bind finds each
 * child by ID in a fixed order and either returns a binding holding all four or throws naming the
 * first one absent. The fields are final and set once in the private constructor, so a binding
 * keeps referring to the same views.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class FragmentRecordResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView frontCameraName;

  @NonNull
  public final TextView rearCameraName;

  @NonNull
  public final RadioGroup rearRecordResRadioGroup;

  @NonNull
  public final RadioGroup recordQualityRadioGroup;

  private FragmentRecordResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView frontCameraName, @NonNull TextView rearCameraName,
      @NonNull RadioGroup rearRecordResRadioGroup, @NonNull RadioGroup recordQualityRadioGroup) {
    this.rootView = rootView;
    this.frontCameraName = frontCameraName;
    this.rearCameraName = rearCameraName;
    this.rearRecordResRadioGroup = rearRecordResRadioGroup;
    this.recordQualityRadioGroup = recordQualityRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back detached and the inflater has no container from
    // which to derive its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_record_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordResolutionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the ID of the view
      // just found missing. For example, if only rear_record_res_radio_group is absent, both text
      // views are found and the message names that group.
      id = R.id.front_camera_name;
      TextView frontCameraName = rootView.findViewById(id);
      if (frontCameraName == null) {
        break missingId;
      }

      id = R.id.rear_camera_name;
      TextView rearCameraName = rootView.findViewById(id);
      if (rearCameraName == null) {
        break missingId;
      }

      id = R.id.rear_record_res_radio_group;
      RadioGroup rearRecordResRadioGroup = rootView.findViewById(id);
      if (rearRecordResRadioGroup == null) {
        break missingId;
      }

      id = R.id.record_quality_radio_group;
      RadioGroup recordQualityRadioGroup = rootView.findViewById(id);
      if (recordQualityRadioGroup == null) {
        break missingId;
      }

      return new FragmentRecordResolutionBinding((LinearLayout) rootView, frontCameraName,
          rearCameraName, rearRecordResRadioGroup, recordQualityRadioGroup);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
