/*
 * Main screen: a ViewPager that cannot be swiped holds three tab fragments (dubbing, tools,
 * profile), and a bottom navigation bar switches between them. onCreate records this activity in
 * SccuApp, reads the cached configuration, builds the fragments, starts the profile fetch and the
 * update check, and then wires the navigation bar. Other code hands data to the dubbing tab
 * through openPage; the bundle waits in pendingArgs until the activity is resumed, and deliverArgs
 * consumes it. The activity consumes every key: volume keys change the music stream, and back
 * needs two presses to exit.
 */
package com.zenretro.peiyin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.SupportActivity;
import com.zenretro.peiyin.core.SupportFragment;
import com.zenretro.peiyin.core.http.api.ApiService;
import com.zenretro.peiyin.core.http.entity.Configure;
import com.zenretro.peiyin.core.http.subscriber.NoTipRequestSubscriber;
import com.zenretro.peiyin.databinding.ActivityMainBinding;
import com.zenretro.peiyin.fragment.MyFragment;
import com.zenretro.peiyin.fragment.ToolsFragment;
import com.zenretro.peiyin.fragment.dubbing.DubbingFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.zenretro.peiyin.utils.XToastUtils;
import com.zenretro.peiyin.utils.sdkinit.XUpdateInit;
import com.xuexiang.rxutil2.lifecycle.RxLifecycle;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.CustomRequest;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.ClickUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends SupportActivity<ActivityMainBinding> implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener, ClickUtils.OnClick2ExitListener {

    /**
     * Order must match menuIds: list position i is pager page i and bottom-menu item i.
     */
    private List<SupportFragment> fragments = new ArrayList<>();
    private FragmentAdapter<SupportFragment> pagerAdapter;

    /**
     * Index in this list is the tab index; indexOfMenuId maps a clicked menu id back to it.
     */
    private List<Integer> menuIds = new ArrayList<>(Arrays.asList(R.id.nav_index, R.id.nav_tool, R.id.nav_profile));

    /**
     * 当前选中的底部菜单项
     */
    private MenuItem selectedMenuItem;
    private HashMap<Integer, Integer> menuIndexMap = new HashMap<>();
    /**
     * Stays null when no configuration was cached under "globl_config_info".
     */
    private Configure configure;

    /**
     * Created in initFragments during onCreate. deliverArgs only runs once the activity is
     * resumed, so it is set by then.
     */
    public DubbingFragment dubbingFragment;
    /**
     * One request object, created with the activity, through which the profile call is made.
     */
    private CustomRequest request = XHttp.custom();
    /**
     * A bundle for the dubbing tab handed over while pages covered this activity, delivered when
     * it resumes.
     */
    private Bundle pendingArgs;

    /**
     * Hands the bundle {anchorInfo, text} to the dubbing tab: at once when this activity is in
     * front, else when it resumes.
     */
    public void openPage(Bundle bundle) {
        pendingArgs = bundle;
        // If the activity is in front, the bundle goes out now; otherwise onResume delivers it. A
        // second openPage before resuming replaces the first bundle, so only the latest arrives.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            deliverArgs();
        }
    }

    private void deliverArgs() {
        if (pendingArgs != null) {
            selectTab(0);
            dubbingFragment.restoreData(pendingArgs);
            // Cleared only after restoreData, so the next onResume cannot deliver the same bundle
            // twice.
            pendingArgs = null;
        }
    }

    /**
     * Linear scan that keeps the last match and returns -1 for an unknown id. For example,
     * R.id.nav_tool gives 1.
     */
    private int indexOfMenuId(int id) {
        int index = -1;
        for (int i = 0; i < menuIds.size(); i++) {
            if (menuIds.get(i) == id) {
                index = i;
            }
        }
        return index;
    }


    @SuppressLint("CheckResult")
    private void fetchUserProfile() {
        // Without a login token no request is sent and the cached profile is left as it is.
        if (!TokenUtils.isLogin()) return;

        request.apiCall(request.create(ApiService.IUsers.class)
                        .getProfile())
                .subscribeWith(new NoTipRequestSubscriber<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        XLogger.d("getUserProfile onError " + e.getCode() + " " + e.getDetailMessage());
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The response is serialized back to JSON and overwrites "user_profile".
                        // On error only a log line is written and the cache is untouched.
                        String profileData = new Gson().toJson(response);
                        XLogger.d("getUserProfile mycoin data " + profileData);
                        MMKVUtils.put("user_profile", profileData);
                    }
                });

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    @SingleClick
    public void onClick(View v) {

    }

    private void initData() {

        fetchUserProfile();
        // 检查升级
        XUpdateInit.checkUpdate(this, false);

    }

    /**
     * 初始化Fragment
     */
    @SuppressLint("RestrictedApi")
    private void initFragments() {
        XLogger.dTag("MainActivity", " configure2 ");
        WidgetUtils.clearActivityBackground(this);
        dubbingFragment = new DubbingFragment();
        fragments.add(dubbingFragment);
        fragments.add(new ToolsFragment());
        fragments.add(new MyFragment());
        pagerAdapter = new FragmentAdapter<>(getSupportFragmentManager(), fragments);
        binding.content.viewPager.setAdapter(pagerAdapter);
        // 预加载所有页面
        binding.content.viewPager.setOffscreenPageLimit(menuIds.size() - 1);
        // Swiping is disabled, so pages change only through the bottom bar or selectTab.
        binding.content.viewPager.setScrollEnabled(false);
        onPageSelected(0);
    }


    @Override
    public void onExit() {
        // Called by ClickUtils when back is pressed a second time within the 2000 ms window.
        XUtil.exitApp();
    }

    @Override
    public void onRetry() {
        // Called on the first back press, asking the user to press again.
        XToastUtils.toast("再按一次退出程序");
    }

    public void selectTab(int index) {
        // Checks the menu item and moves the pager directly, without going through
        // onNavigationItemSelected. index must be a valid tab position.
        selectedMenuItem = binding.content.bottomNav.getMenu().getItem(index);
        selectedMenuItem.setChecked(true);
        binding.content.viewPager.setCurrentItem(index, false);
    }

    protected void setupNavigation() {

        // set listener
        binding.content.bottomNav.setOnNavigationItemSelectedListener(this);
        // getChildAt(0) is the menu view inside the bar. Each long-click listener returns true, so
        // a long press on any of the three items is consumed and no default long-press action
        // runs.
        View nav_index = binding.content.bottomNav.getChildAt(0).findViewById(R.id.nav_index);
        nav_index.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        View nav_tool = binding.content.bottomNav.getChildAt(0).findViewById(R.id.nav_tool);
        nav_tool.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        View nav_profile = binding.content.bottomNav.getChildAt(0).findViewById(R.id.nav_profile);
        nav_profile.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    @Override
    protected ActivityMainBinding inflateBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before initData starts any request.
        RxLifecycle.injectRxLifecycle(this);

        SccuApp.currentActivity = this;
        // 获取配置信息
        String configData = MMKVUtils.getString("globl_config_info", null);
        if (configData != null) {
            configure = new Gson().fromJson(configData, Configure.class);
        }


        // Fragments and adapter must exist before setupNavigation, because selecting an item moves
        // the pager.
        initFragments();
        initData();
        // 设置导航监听
        setupNavigation();

    }

    private void onPageSelected(int pos) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager;

        // Both volume keys act on STREAM_MUSIC, whatever stream is playing, and show the system
        // volume UI.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 提高音量，并显示系统的音量调节界面
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                break;
            case KeyEvent.KEYCODE_BACK:

                // Starts or completes the two-press exit; onRetry and onExit are the callbacks.
                ClickUtils.exitBy2Click(2000, this);

                return true;

            default:
                break;
        }
        // Every key code, handled or not, returns true, so system default handling never runs for
        // keys reaching this activity.
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {

        // avoid selecting a menu without any responding
        int tabIndex = indexOfMenuId(item.getItemId());

        XLogger.d("onNavigationItemSelected " + item.getItemId());
        // For an id not in menuIds this returns false, so the bar keeps its previous selection.
        if (tabIndex > -1) {
            onPageSelected(tabIndex);

            // For NavigationBar
            selectedMenuItem = binding.content.bottomNav.getMenu().getItem(tabIndex);
            selectedMenuItem.setChecked(true);
            // Passing false switches pages without the scroll animation.
            binding.content.viewPager.setCurrentItem(tabIndex, false);
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        XLogger.d("MainActity onResume ");
        super.onResume();
        // Runs after super.onResume and hands the dubbing tab any bundle queued by openPage while
        // the activity was covered.
        deliverArgs();
    }
}
