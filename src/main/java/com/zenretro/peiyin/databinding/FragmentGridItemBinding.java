/*
 * Exposes a LinearLayout as the root view of a view binding, through the ViewBinding getRoot
 * method.
 */
package com.zenretro.peiyin.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentGridItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
