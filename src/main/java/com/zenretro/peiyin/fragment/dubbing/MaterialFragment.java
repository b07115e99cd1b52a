/*
 * Shows a paged, pull-to-refresh list of dubbing materials for one category, lets the user preview
 * each item's audio, and hands a chosen material on to another page. Arguments are stored in a
 * Bundle at construction and read back by parseArguments. initViews builds the player, the list
 * footer and the adapter, then starts the first load. Refresh and load-more both go through
 * loadMaterials, which shares the page counter with their listeners. The playingPosition field
 * ties the single player to the row whose icon shows pause. Choosing a material fetches its
 * anchor's details, opens the next page with them and pops this one.
 */
package com.zenretro.peiyin.fragment.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.adapter.entity.AnchorDubbingInfo;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentMaterialBinding;
import com.zenretro.peiyin.utils.media.Audio2Player;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.reflect.TypeToken;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.lang.reflect.Type;
import java.util.List;

@Page(name = "素材列表", anim = CoreAnim.none)
public class MaterialFragment extends SupportFragment<FragmentMaterialBinding> {
    private String tag = MaterialFragment.class.getSimpleName(); //日志标记
    private Activity activity;
    private Context context;
    private Point screenSize; //屏幕大小
    /**
     * Created in the no-argument constructor, which the three-argument constructor also calls, so
     * it exists before any load.
     */
    private CustomRequest request; //自定义网络请求
    private Audio2Player player; //音频播放器
    /**
     * Zero-based. Refresh resets it to 0, load-more increments it before requesting, and a failed
     * load-more decrements it again.
     */
    private int page = 0; //页数
    /**
     * -1 means no row is playing. convert compares each bound position with this value to choose
     * the row's icon.
     */
    private int playingPosition = -1; //当前音频播放位置

    private SimpleDelegateAdapter<AnchorDubbingInfo> adapter; //数据适配器
    private View footerView; //列表底部视图
    private LinearLayout footerLayout; //底部布局
    /**
     * Category whose materials are requested. It is stored in the arguments under the key "type".
     */
    private int categoryId;
    private String text; //文字
    private AnchorInfo anchorInfo; //当前主播信息
    public MaterialFragment() { //系统重建页面时使用，参数从arguments读回
        this.request = XHttp.custom(); //创建自定义网络请求
    }

    /**
     * The values are kept only in the arguments Bundle, not in fields, and parseArguments fills
     * categoryId, text and anchorInfo from it. The anchor goes in as a Gson JSON string.
     */
    public MaterialFragment(int categoryId, String text, AnchorInfo anchorInfo) {
        this();
        Bundle arguments = new Bundle(); //参数放入arguments，重建后仍在
        arguments.putInt("type", categoryId);
        arguments.putString("text", text);
        arguments.putString("anchorInfo", new Gson().toJson(anchorInfo));
        setArguments(arguments);
    }

    @Override
    protected void parseArguments() {
        // Without arguments the three fields keep their defaults: categoryId 0, and text and
        // anchorInfo null.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("type");
            text = getArguments().getString("text");
            anchorInfo = new Gson().fromJson(getArguments().getString("anchorInfo"), AnchorInfo.class);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cached here because initViews passes both the Context and the Activity to Audio2Player.
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    @NonNull
    protected FragmentMaterialBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMaterialBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar getTitleBar() {
        return null;
    }

    @SuppressLint("CheckResult")
    private void loadAnchorStar(int id, String anchorText) {
        request
                .apiCall(request.create(ApiService.IDoubbing.class).getStar(id))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(tag, "getAnchorStar onError " + e.getCode() + " " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        XLogger.dTag(tag, "getAnchorStar onSuccess " + new Gson().toJson(response));
                        Type type = new TypeToken<AnchorInfo>() {}.getType();
                        anchorInfo = new Gson().fromJson(new Gson().toJson(response), type);
                        Bundle bundle = new Bundle();
                        bundle.putString("anchorInfo", new Gson().toJson(anchorInfo));
                        bundle.putString("text", anchorText);
                        SccuApp.currentActivity.openPage(bundle);
                        popToBack();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadMaterials(int loadType) {
        request
                .apiCall(request.create(ApiService.IDoubbing.class).getMaterials(categoryId, page))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.dTag(tag, "getAnchor onError " + e.getCode() + " " + e.getMessage());
                        if (loadType == 0) {
                            binding.refreshLayout.finishRefresh(false); //关闭刷新
                        }
                        if (loadType == 1) {
                            // onLoadMore already incremented page, so undoing it makes the next
                            // load-more ask again. For example, if page 3 fails, page drops back
                            // to 2, and the next pull requests 3 again.
                            page--; //下次加载更多重新请求这一页
                            binding.refreshLayout.finishLoadMore(false); //关闭加载更多
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        XLogger.dTag(tag, "getAnchormaterial onSuccess " + new Gson().toJson(response));
                        Type type = new TypeToken<List<AnchorDubbingInfo>>() {}.getType();
                        List<AnchorDubbingInfo> data = new Gson().fromJson(new Gson().toJson(response), type);
                        if (loadType == 0) {
                            adapter.refresh(data);
                            binding.refreshLayout.finishRefresh(); //关闭刷新
                        }
                        if (loadType == 1) {
                            adapter.loadMore(data);
                            binding.refreshLayout.finishLoadMore(); //关闭加载更多
                        }
                        // A batch of fewer than ten items is treated as the last page. With 7
                        // items, the footer shows and load-more stays off until onRefresh turns it
                        // back on. A full batch of ten leaves load-more enabled even if nothing
                        // follows.
                        if (data.size() < 10) {
                            footerLayout.setVisibility(View.VISIBLE);
                            binding.refreshLayout.setEnableLoadMore(false); //到底了，关闭底部刷新组件
                        }
                    }
                });
    }

    // 刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        page = 0; //从第1页开始
        // Needed because loadMaterials switches load-more off after a short batch. This refresh
        // may switch it off again.
        binding.refreshLayout.setEnableLoadMore(true); //开启底部刷新组件
        footerLayout.setVisibility(View.GONE); //隐藏到底视图
        loadMaterials(0);
    }

    //加载更多
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so loadMaterials sends the next page number. Its onError
        // rolls this back.
        page++;
        loadMaterials(1);
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);
        player = new Audio2Player(context, activity);
        WidgetUtils.initRecyclerView(binding.rlAnchor, 0);
        // Inflated without attaching and added as the list footer. footerLayout stays hidden until
        // loadMaterials receives a short batch.
        footerView = getLayoutInflater().inflate(R.layout.include_foot_view, binding.rlAnchor, false);
        binding.rlAnchor.addFooterView(footerView);
        footerLayout = footerView.findViewById(R.id.view_footer);
        footerLayout.setVisibility(View.GONE);
        adapter = new SimpleDelegateAdapter<AnchorDubbingInfo>(R.layout.adapter_material_feed, new LinearLayoutHelper()) {
            // Tapping the row that is playing stops it and clears playingPosition. Tapping another
            // row stops any current audio and plays this row's URL. For example, with row 2
            // playing, tapping row 5 stops playback, plays row 5 and sets playingPosition to 5.
            // Tapping row 5 again stops it and sets playingPosition to -1.
            private void togglePlay(int position, ImageView playIcon, AnchorDubbingInfo anchorDubbingInfo, View view) {
                if (player.getPlayState() > 0) { //正在播放
                    player.stop();
                    if (playingPosition == position) {
                        playingPosition = -1; //停止后无播放行
                        return;
                    }
                }
                player.initView(playIcon);
                player.play(anchorDubbingInfo.getAudioUrl()); //url
                playingPosition = position;
            }
            private void useMaterial(AnchorDubbingInfo anchorDubbingInfo, View view) {
                // Only the item's anchor id and text are passed on to the next page.
                loadAnchorStar(anchorDubbingInfo.getAnchorId(), anchorDubbingInfo.getText());
            }

            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int position, AnchorDubbingInfo anchorDubbingInfo) {
                ImageView playIcon = holder.getImageView(R.id.iv_play);
                holder.text(R.id.tv_title, anchorDubbingInfo.getTitle());
                holder.text(R.id.tv_anchorName, "配音员：" + anchorDubbingInfo.getAnchorName());
                holder.image(R.id.tv_anchorAvatar, anchorDubbingInfo.getAnchorAvatar());
                holder.text(R.id.tv_text, anchorDubbingInfo.getText());
                // The icon is set on every bind because row views are recycled. Without the else
                // branch, a reused view could keep the pause icon of another row.
                if (position == playingPosition) {
                    playIcon.setImageResource(R.drawable.ic_dubbing_pause); //暂停图标
                } else {
                    playIcon.setImageResource(R.drawable.ic_dubbing_play); //播放图标
                }
                // Both lambdas capture the position and item of this bind, so togglePlay compares
                // the position the row had when it was bound.
                holder.click(R.id.iv_play, v -> {
                    togglePlay(position, playIcon, anchorDubbingInfo, v);
                });
                holder.click(R.id.iv_used, v -> {
                    useMaterial(anchorDubbingInfo, v);
                });
            }
        };
        binding.rlAnchor.setAdapter(adapter);
        // The first load uses refresh mode so the adapter starts from this batch. page is still 0
        // from its initializer.
        loadMaterials(0);
    }

    @Override
    protected void initListeners() {
        binding.refreshLayout.setOnRefreshListener(this::onRefresh); //刷新
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore); //加载更多
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment pauses, and playingPosition is reset so rows bound
        // afterwards show the play icon.
        player.stop();
        playingPosition = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The player is released before the base class tears the view down.
        player.onDestroyed();
        super.onDestroyView();
    }
}
