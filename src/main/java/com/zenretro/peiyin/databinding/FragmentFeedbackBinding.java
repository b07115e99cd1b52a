/*
 * Holds the views of the feedback layout once it has been inflated or attached. inflate builds the
 * view tree and hands it to bind. bind looks up each required child by id, then either returns a
 * binding that holds all of them or throws, naming the first one it could not find.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;

/**
 * Binds fragment_feedback: the web page container and the customer-service button.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView serviceButton;

  @NonNull
  public final FrameLayout webContainer;

  private FragmentFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView serviceButton,
      @NonNull FrameLayout webContainer) {
    this.rootView = rootView;
    this.serviceButton = serviceButton;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and the root is added only when attachToParent is true,
    // so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the missing view's id, so
    // the code after it reports that view. For example, a layout without service_button throws
    // with the resource name of R.id.service_button.
    missingId: {
      id = R.id.service_button;
      TextView serviceButton = rootView.findViewById(id);
      if (serviceButton == null) {
        break missingId;
      }

      // The web page is added into webContainer by MyFeedBackFragment.
      id = R.id.web_container;
      FrameLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      return new FragmentFeedbackBinding((LinearLayout) rootView, serviceButton, webContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
