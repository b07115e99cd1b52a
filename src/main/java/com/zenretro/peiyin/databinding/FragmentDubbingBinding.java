/*
 * Binds the fragment_dubbing layout, a LinearLayout root with twenty-eight views: three Buttons,
 * an EditText, a RadiusImageView, four ImageViews, nine TextViews, seven LinearLayouts, a
 * ProgressBar, a RecyclerView and a plain View. inflate creates the tree and calls bind, which
 * resolves every view in a fixed order and passes them all to the private constructor, so no
 * binding is built with a view missing. The first id that is not found stops the lookups and is
 * reported by name in a NullPointerException. Callers then read the public fields and getRoot.
 */
package com.zenretro.peiyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenretro.peiyin.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public final class FragmentDubbingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the same view bind was given, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btChange;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btStart;

  @NonNull
  public final EditText etText;

  /**
   * Typed as the XUI RadiusImageView, so the view at iv_anchorAvatar must be that widget or a
   * subclass of it.
   */
  @NonNull
  public final RadiusImageView ivAnchorAvatar;

  @NonNull
  public final ImageView ivClear;

  /**
   * Declared as a TextView despite the iv prefix, so text calls rather than image calls apply to
   * it.
   */
  @NonNull
  public final TextView ivEmolabel;

  /**
   * Also a TextView, like ivEmolabel.
   */
  @NonNull
  public final TextView ivLabel;

  @NonNull
  public final ImageView ivPaste;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llMaterial;

  @NonNull
  public final LinearLayout llMusic;

  @NonNull
  public final LinearLayout llPlayer;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llSize;

  @NonNull
  public final LinearLayout llTopview;

  @NonNull
  public final ProgressBar pbSeek;

  /**
   * A plain RecyclerView, unlike the SwipeRecyclerView held by the anchor list binding.
   */
  @NonNull
  public final RecyclerView rlVoice;

  @NonNull
  public final TextView tvAnchorName;

  @NonNull
  public final TextView tvAnchorResume;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvParuse;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVoice;

  /**
   * Typed as the base View class, so only generic View methods are available without a cast, and
   * bind accepts any widget class at v_line.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; parameters follow the field order.
   */
  private FragmentDubbingBinding(@NonNull LinearLayout rootView, @NonNull Button btChange,
      @NonNull Button btNext, @NonNull Button btStart, @NonNull EditText etText,
      @NonNull RadiusImageView ivAnchorAvatar, @NonNull ImageView ivClear,
      @NonNull TextView ivEmolabel, @NonNull TextView ivLabel, @NonNull ImageView ivPaste,
      @NonNull ImageView ivPause, @NonNull ImageView ivPlay, @NonNull LinearLayout llLayout,
      @NonNull LinearLayout llMaterial, @NonNull LinearLayout llMusic,
      @NonNull LinearLayout llPlayer, @NonNull LinearLayout llSetting,
      @NonNull LinearLayout llSize, @NonNull LinearLayout llTopview, @NonNull ProgressBar pbSeek,
      @NonNull RecyclerView rlVoice, @NonNull TextView tvAnchorName,
      @NonNull TextView tvAnchorResume, @NonNull TextView tvCount, @NonNull TextView tvMusicName,
      @NonNull TextView tvParuse, @NonNull TextView tvTime, @NonNull TextView tvVoice,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.btChange = btChange;
    this.btNext = btNext;
    this.btStart = btStart;
    this.etText = etText;
    this.ivAnchorAvatar = ivAnchorAvatar;
    this.ivClear = ivClear;
    this.ivEmolabel = ivEmolabel;
    this.ivLabel = ivLabel;
    this.ivPaste = ivPaste;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.llLayout = llLayout;
    this.llMaterial = llMaterial;
    this.llMusic = llMusic;
    this.llPlayer = llPlayer;
    this.llSetting = llSetting;
    this.llSize = llSize;
    this.llTopview = llTopview;
    this.pbSeek = pbSeek;
    this.rlVoice = rlVoice;
    this.tvAnchorName = tvAnchorName;
    this.tvAnchorResume = tvAnchorResume;
    this.tvCount = tvCount;
    this.tvMusicName = tvMusicName;
    this.tvParuse = tvParuse;
    this.tvTime = tvTime;
    this.tvVoice = tvVoice;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDubbingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root itself; when attachToParent is true, the
    // root is then added as parent's last child.
    View root = inflater.inflate(R.layout.fragment_dubbing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDubbingBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup below first stores its id, then searches rootView and its descendants; a null
    // result breaks out with id naming that view. The order decides which id is reported when
    // several are absent: with both et_text and tv_time missing, et_text is named because it is
    // looked up fourth and tv_time twenty-sixth.
    missingId: {
      id = R.id.bt_change;
      Button btChange = rootView.findViewById(R.id.bt_change);
      if (btChange == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = rootView.findViewById(R.id.bt_next);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_start;
      Button btStart = rootView.findViewById(R.id.bt_start);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.et_text;
      EditText etText = rootView.findViewById(R.id.et_text);
      if (etText == null) {
        break missingId;
      }

      id = R.id.iv_anchorAvatar;
      // The generic findViewById infers RadiusImageView here; if iv_anchorAvatar holds a different
      // class, the assignment throws ClassCastException instead of taking the missing-id path.
      RadiusImageView ivAnchorAvatar = rootView.findViewById(R.id.iv_anchorAvatar);
      if (ivAnchorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(R.id.iv_clear);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_emolabel;
      TextView ivEmolabel = rootView.findViewById(R.id.iv_emolabel);
      if (ivEmolabel == null) {
        break missingId;
      }

      id = R.id.iv_label;
      TextView ivLabel = rootView.findViewById(R.id.iv_label);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.iv_paste;
      ImageView ivPaste = rootView.findViewById(R.id.iv_paste);
      if (ivPaste == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = rootView.findViewById(R.id.iv_pause);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(R.id.iv_play);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_layout;
      LinearLayout llLayout = rootView.findViewById(R.id.ll_layout);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.ll_material;
      LinearLayout llMaterial = rootView.findViewById(R.id.ll_material);
      if (llMaterial == null) {
        break missingId;
      }

      id = R.id.ll_music;
      LinearLayout llMusic = rootView.findViewById(R.id.ll_music);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.ll_player;
      LinearLayout llPlayer = rootView.findViewById(R.id.ll_player);
      if (llPlayer == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = rootView.findViewById(R.id.ll_setting);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_size;
      LinearLayout llSize = rootView.findViewById(R.id.ll_size);
      if (llSize == null) {
        break missingId;
      }

      id = R.id.ll_topview;
      LinearLayout llTopview = rootView.findViewById(R.id.ll_topview);
      if (llTopview == null) {
        break missingId;
      }

      id = R.id.pb_seek;
      ProgressBar pbSeek = rootView.findViewById(R.id.pb_seek);
      if (pbSeek == null) {
        break missingId;
      }

      id = R.id.rl_voice;
      RecyclerView rlVoice = rootView.findViewById(R.id.rl_voice);
      if (rlVoice == null) {
        break missingId;
      }

      id = R.id.tv_anchorName;
      TextView tvAnchorName = rootView.findViewById(R.id.tv_anchorName);
      if (tvAnchorName == null) {
        break missingId;
      }

      id = R.id.tv_anchorResume;
      TextView tvAnchorResume = rootView.findViewById(R.id.tv_anchorResume);
      if (tvAnchorResume == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(R.id.tv_count);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_musicName;
      TextView tvMusicName = rootView.findViewById(R.id.tv_musicName);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_paruse;
      TextView tvParuse = rootView.findViewById(R.id.tv_paruse);
      if (tvParuse == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = rootView.findViewById(R.id.tv_voice);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(R.id.v_line);
      if (vLine == null) {
        break missingId;
      }

      // All twenty-eight views were found; the cast throws ClassCastException if the layout's
      // top-level view is not a LinearLayout, and the views are passed in the constructor's
      // parameter order.
      return new FragmentDubbingBinding((LinearLayout) rootView, btChange, btNext, btStart, etText,
          ivAnchorAvatar, ivClear, ivEmolabel, ivLabel, ivPaste, ivPause, ivPlay, llLayout,
          llMaterial, llMusic, llPlayer, llSetting, llSize, llTopview, pbSeek, rlVoice,
          tvAnchorName, tvAnchorResume, tvCount, tvMusicName, tvParuse, tvTime, tvVoice, vLine);
    }
    // getResourceName converts the remembered id into its package:type/name form, so a missing
    // tv_voice is reported by that name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, in keeping with the @NonNull contract on
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
