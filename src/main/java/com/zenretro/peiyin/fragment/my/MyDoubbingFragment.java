/*
 * Lists dubbing records page by page in a recycler view, with an empty-state image and a footer
 * that marks the end of the list. initViews builds the adapter and loads page 0 with
 * loadRecords(0). Each load-more gesture advances pageIndex and calls loadRecords(1), which
 * appends the page or steps the index back on failure. A page shorter than 10 records turns load
 * more off and shows the footer. Deleting a row removes it from the adapter at once, while
 * deleteRecord posts its rid to the server.
 */
package com.zenretro.peiyin.fragment.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.adapter.base.delegate.SimpleDelegateAdapter;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.DubbingRecord;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.FragmentMydoubbingBinding;
import com.zenretro.peiyin.fragment.dubbing.DownloadFragment;
import com.zenretro.peiyin.utils.XToastUtils;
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

@Page(anim = CoreAnim.slide, name = "配音记录")
public class MyDoubbingFragment extends SupportFragment<FragmentMydoubbingBinding> {

    /**
     * Log tag used by every request callback in this fragment.
     */
    private String tag = MyDoubbingFragment.class.getSimpleName();
    private Context context;
    private Activity activity;
    private Point screenSize;

    /**
     * One request builder serves both the record list call and the delete call.
     */
    private CustomRequest customRequest = XHttp.custom();
    private SimpleDelegateAdapter<DubbingRecord> adapter;
    private LinearLayout footer;
    private View footView;

    /**
     * Zero-based number of the last page requested; initViews asks for page 0, and each load more
     * adds one before asking.
     */
    private int pageIndex = 0;

    /**
     * Type 0 replaces the adapter's contents and type 1 appends to them. The page asked for is
     * always the current pageIndex, and the first argument to getRecords is fixed at 0.
     */
    @SuppressLint("CheckResult")
    private void loadRecords(int type) {
        customRequest.apiCall(customRequest.create(ApiService.IDoubbing.class).getRecords(0, pageIndex))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                XLogger.dTag(tag, "getRecdord onError " + e.getCode() + " " + e.getMessage());
                // The failed page is asked for again by the next load more.
                if (type == 1) {
                    pageIndex -= 1;
                    binding.refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(Object response) {
                XLogger.dTag(tag, "getRecdord onSuccess " + new Gson().toJson(response));
                // The response arrives untyped, so it is written back to JSON and read again as a
                // list of DubbingRecord.
                Type listType = new TypeToken<List<DubbingRecord>>() {
                }.getType();
                List<DubbingRecord> list = new Gson().fromJson(new Gson().toJson(response), listType);
                // Only an empty first page shows the empty image and returns early, which leaves
                // load more enabled and the footer hidden. An empty later page goes on below,
                // where its size of 0 ends paging.
                if (list.size() <= 0 && pageIndex == 0) {
                    binding.tvTips.setVisibility(View.GONE);
                    binding.ivEmpty.setVisibility(View.VISIBLE);
                    return;
                } else {
                    binding.tvTips.setVisibility(View.VISIBLE);
                    binding.ivEmpty.setVisibility(View.GONE);
                }

                if (type == 0) {
                    adapter.refresh(list);
                }
                if (type == 1) {
                    adapter.loadMore(list);
                    // Ends the loading state that the load-more gesture started.
                    binding.refreshLayout.finishLoadMore();
                }

                // A page with fewer than 10 records is taken as the last. For example, page 2
                // returning 4 records is appended, then load more is switched off and the end
                // footer shown; a full page of 10 leaves paging on.
                if (list.size() < 10) {
                    binding.refreshLayout.setEnableLoadMore(false);
                    footer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // The counter moves before the request, so pageIndex names the page asked for; a failed
        // request steps it back.
        pageIndex += 1;
        loadRecords(1);
    }

    /**
     * Sends the id as a JSON body with one "rid" property through postRecord. Success is only
     * logged and failure only shows a toast; neither touches the list, which the caller has
     * already changed.
     */
    @SuppressLint("CheckResult")
    private void deleteRecord(int rid) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("rid", rid);

        customRequest.apiCall(customRequest.create(ApiService.IUsers.class).postRecord(requestBody))
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
            @Override
            public void onError(ApiException e) {
                XLogger.dTag(tag, "getRecdord onError " + e.getCode() + " " + e.getMessage());
                XToastUtils.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                XLogger.dTag(tag, "getRecdord onSuccess " + new Gson().toJson(response));
            }
        });
    }


    @Override
    protected void initListeners() {
        // 取消下拉的操作
        binding.refreshLayout.setEnableRefresh(false);
        // With pull-down switched off, pages after 0 arrive only through loadMore.
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore(refreshLayout));
    }

    @Override
    protected void initViews() {
        screenSize = DensityUtils.getScreenSize(true);

        WidgetUtils.initRecyclerView(binding.rlRecord, 0);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Inflated without attaching, since addFooterView places it below the list; the
        // view_footer inside stays hidden until the last page is reached.
        footView = getLayoutInflater().inflate(R.layout.include_foot_view, binding.rlRecord, false);
        binding.rlRecord.addFooterView(footView);
        footer = footView.findViewById(R.id.view_footer);
        footer.setVisibility(View.GONE);

        // 创建循环列表
        adapter = new SimpleDelegateAdapter<DubbingRecord>(R.layout.adapter_record_feed, linearLayoutHelper) {
            private void openDownload(DubbingRecord record, View view) {
                // The row tap and the detail icon both open the same page, passing the record's
                // id as "rid".
                openPage(DownloadFragment.class, "rid", record.getRid());
            }

            private void openDetail(DubbingRecord record, View view) {
                openPage(DownloadFragment.class, "rid", record.getRid());
            }

            // The row is removed before the server answers, so after a failed delete it stays gone
            // until the list is loaded again. Rebinding every row refreshes the pos each click
            // handler captured in convert; for rows below the deleted one, that pos would
            // otherwise be one too high.
            private void deleteItem(DubbingRecord record, int pos, View view) {
                deleteRecord(record.getRid());
                adapter.delete(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void convert(@NonNull RecyclerViewHolder holder, int pos, DubbingRecord dubbingRecord) {
                holder.text(R.id.tv_anchorName, dubbingRecord.getNickname());
                holder.image(R.id.tv_anchorAvatar, dubbingRecord.getAvatar());
                holder.text(R.id.tv_publishTime, dubbingRecord.getPublishTime());
                holder.text(R.id.tv_audioText, dubbingRecord.getAudioText());

                holder.click(R.id.ll_record, view -> openDownload(dubbingRecord, view));
                holder.click(R.id.iv_detail, view -> openDetail(dubbingRecord, view));
                holder.click(R.id.iv_delete, view -> deleteItem(dubbingRecord, pos, view));
            }
        };

        // 数据列表
        binding.rlRecord.setAdapter(adapter);

        // 开始加载数据
        loadRecords(0);
    }

    @Override
    protected TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @NonNull
    @Override
    protected FragmentMydoubbingBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMydoubbingBinding.inflate(inflater, container, false);
    }


    /**
     * Stores the context and activity once the fragment is attached, so these fields are set only
     * from this point on.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
