package com.zenretro.peiyin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.activity.MainActivity;
import com.zenretro.peiyin.dialog.PayBottomSingleDialog;
import com.zenretro.peiyin.fragment.my.MyCollectFragment;
import com.zenretro.peiyin.fragment.my.MyDoubbingFragment;
import com.zenretro.peiyin.fragment.my.MyFeedBackFragment;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.fragment.other.LogoutFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The "我的" tab and the pages it opens: login, account cancellation, the VIP centre.
 */
public class MyPagesTest extends AppHarness {

    private ActivityController<MainActivity> main;

    /**
     * The main screen on its "我的" tab.
     */
    private View myTab() {
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(2);
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    /**
     * Taps the view and returns the page it opened in a new container, as from the main screen.
     */
    private static <T extends Fragment> T open(View view, Class<T> page) {
        view.performClick();
        return page.cast(startNext(XPageActivity.class).get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenTheirPagesAndTheServiceRowAsksForTheQuestionPage() {
        View tab = myTab();
        open(tab.findViewById(R.id.ll_record), MyDoubbingFragment.class);
        open(tab.findViewById(R.id.ll_setting), MyCollectFragment.class);
        open(tab.findViewById(R.id.iv_vipBanner), MyVipCenterFragment.class);
        open(tab.findViewById(R.id.ll_vip_banner), MyVipCenterFragment.class);
        assertNull(open(tab.findViewById(R.id.ll_help), MyFeedBackFragment.class).getArguments());
        assertNotEquals("", open(tab.findViewById(R.id.ll_service), MyFeedBackFragment.class).getArguments().getString("lastPage"));
    }

    @Test
    public void loginNeedsTheTickThenSignsInAndTheTabShowsTheProfile() {
        View tab = myTab();
        assertEquals("未登录", text(tab, R.id.user_name));
        main.pause();
        LoginFragment login = open(tab.findViewById(R.id.layout_userinfo), LoginFragment.class);
        View page = login.getView();
        page.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "请先阅读并同意用户协议和隐私政策".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TokenUtils.isLogin());

        page.findViewById(R.id.ll_argee).performClick();
        page.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.requireActivity().isFinishing() && MMKVUtils.getString("user_profile", null) != null);
        JsonObject profile = get("/user/profile").getAsJsonObject();
        main.resume();
        waitFor(() -> text(tab, R.id.user_name).equals(profile.get("nickname").getAsString()));
        assertEquals("ID：" + profile.get("uid").getAsInt(), text(tab, R.id.user_id));
    }

    @Test
    public void cancellingNeedsTheTickThenDeletesTheAccountAndClearsTheLogin() {
        login("leaving");
        int uid = get("/user/profile").getAsJsonObject().get("uid").getAsInt();
        View tab = myTab();
        waitFor(() -> MMKVUtils.getString("user_profile", null) != null);
        main.pause();
        LogoutFragment logout = open(tab.findViewById(R.id.ll_profile), LogoutFragment.class);
        View page = logout.getView();
        page.findViewById(R.id.sb_logout).performClick();
        waitFor(() -> "请先阅读并同意注销须知".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.ll_argee).performClick();
        page.findViewById(R.id.sb_logout).performClick();
        waitFor(() -> logout.requireActivity().isFinishing());
        assertFalse(TokenUtils.isLogin());
        assertNull(MMKVUtils.getString("user_profile", null));
        main.resume();
        assertEquals("未登录", text(tab, R.id.user_name));
        // the same sign-in now makes a new account
        login("leaving");
        assertNotEquals(uid, get("/user/profile").getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void vipCentreBillsTheChosenGoodsAndAReportedPaymentRefreshesTheProfile() {
        login("buyer");
        View tab = myTab();
        MyVipCenterFragment vip = open(tab.findViewById(R.id.ll_vipCenter), MyVipCenterFragment.class);
        RadioGroup goods = vip.getView().findViewById(R.id.rg_goods);
        JsonArray offered = get("/pay/goods?type=2").getAsJsonArray();
        waitFor(() -> goods.getChildCount() == offered.size());
        JsonObject chosen = offered.get(1).getAsJsonObject();
        goods.getChildAt(1).performClick();
        vip.getView().findViewById(R.id.sb_pay).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        PayBottomSingleDialog.CustomView view = (PayBottomSingleDialog.CustomView)
                ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        sheet.findViewById(R.id.ll_argee).performClick();
        sheet.findViewById(R.id.ll_wxpay).performClick();
        waitFor(() -> view.wxReceiver != null);
        // WeChat is not here: the test pays the bill; the tab shows it on its next resume
        server.markPaid(server.lastTradeNo());
        assertEquals("普通用户", text(tab, R.id.tv_vipMark));
        main.pause();
        main.resume();
        waitFor(() -> text(tab, R.id.tv_vipMark).equals("VIP会员"));
        // and the pay listener fetches the profile when the receiver hears its broadcast
        MMKVUtils.put("user_profile", null);
        vip.requireContext().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        waitFor(() -> MMKVUtils.getString("user_profile", null) != null);

        String expire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + chosen.get("days").getAsInt() * 86400000L));
        assertEquals(expire, JsonParser.parseString(MMKVUtils.getString("user_profile", null)).getAsJsonObject().get("vipExpire").getAsString());
        assertFalse(sheet.isShowing());
        assertNull(view.wxReceiver);
    }
}
