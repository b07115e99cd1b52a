/*
 * Gives typed, non-null access to the fragment_mycollect layout: two EditText fields, three
 * LinearLayout containers, a SuperButton and a plain View, under a LinearLayout root. inflate
 * creates the layout and defers to bind. bind finds each child by ID in order and either builds
 * the instance or throws naming the first absent ID.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

public final class FragmentMycollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llWarn;

  @NonNull
  public final SuperButton sbSave;

  @NonNull
  public final View vLine;

  /**
   * Called only from bind once every lookup is non-null. etAccount and etName share a type, as do
   * the three LinearLayouts, so their argument order must match the fields by position.
   */
  private FragmentMycollectBinding(@NonNull LinearLayout rootView, @NonNull EditText etAccount,
      @NonNull EditText etName, @NonNull LinearLayout llAccount, @NonNull LinearLayout llName,
      @NonNull LinearLayout llWarn, @NonNull SuperButton sbSave, @NonNull View vLine) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etName = etName;
    this.llAccount = llAccount;
    this.llName = llName;
    this.llWarn = llWarn;
    this.sbSave = sbSave;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMycollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself. Attaching is done by the next line and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mycollect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMycollectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the missing view. If only
    // v_line is absent, all six earlier lookups succeed and the message names v_line.
    missingId: {
      id = R.id.et_account;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_warn;
      LinearLayout llWarn = rootView.findViewById(id);
      if (llWarn == null) {
        break missingId;
      }

      id = R.id.sb_save;
      SuperButton sbSave = rootView.findViewById(id);
      if (sbSave == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new FragmentMycollectBinding((LinearLayout) rootView, etAccount, etName, llAccount,
          llName, llWarn, sbSave, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
