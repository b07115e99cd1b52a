/*
 * Tests the "我的" tab and its pages against the backend. myTab() stores the configuration, builds
 * the main screen, switches to tab 2 and keeps the controller in main. Tests pause it before
 * opening a page and resume it to see the tab refresh. Tests that need a user call login before
 * myTab. The helpers tap views and wait for the resulting toast, save dubbing records through the
 * backend, find views by class and return the page on top. The server's lastTradeNo, markPaid and
 * smsCode let tests read and settle the bills and codes the app requested.
 */
package com.zenretro.peiyin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.permissions.Permission;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.activity.MainActivity;
import com.zenretro.peiyin.dialog.PayBottomSingleDialog;
import com.zenretro.peiyin.fragment.dubbing.DownloadFragment;
import com.zenretro.peiyin.fragment.my.MyCollectFragment;
import com.zenretro.peiyin.fragment.my.MyDoubbingFragment;
import com.zenretro.peiyin.fragment.my.MyFeedBackFragment;
import com.zenretro.peiyin.fragment.my.MyVipCenterFragment;
import com.zenretro.peiyin.fragment.other.LoginFragment;
import com.zenretro.peiyin.fragment.other.LogoutFragment;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The "我的" tab and the pages it opens: login, account cancellation, records and their result page,
 * the payee account, help and service, the VIP centre and its pay sheet.
 */
public class MyPagesTest extends AppHarness {

    /**
     * Set by myTab and used by the same test to pause and resume the main screen; each test builds
     * its own.
     */
    private ActivityController<MainActivity> main;

    /**
     * The main screen on its "我的" tab.
     */
    private View myTab() {
        // Stored before setup, so the screen starts with a configuration as it would after the
        // splash.
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(2);
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        // Returns the view of the page at position 2, the tab just selected.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    @Test
    public void rowsOpenTheirPagesAndTheServiceRowAsksForTheQuestionPage() {
        View tab = myTab();
        // Each row tap must open a page of the given class. The banner image and the banner row
        // both lead to the VIP centre.
        open(tab.findViewById(R.id.ll_record), MyDoubbingFragment.class);
        open(tab.findViewById(R.id.ll_setting), MyCollectFragment.class);
        open(tab.findViewById(R.id.iv_vipBanner), MyVipCenterFragment.class);
        open(tab.findViewById(R.id.ll_vip_banner), MyVipCenterFragment.class);
        // J67: help is the course, without the service button; service is the questions, with it
        View help = open(tab.findViewById(R.id.ll_help), MyFeedBackFragment.class).getView();
        assertEquals(server.url() + "/html/course.htm", shadowOf(find(help, WebView.class)).getLastLoadedUrl());
        // The title bar's second child holds the title text.
        assertEquals("使用教程", ((TextView) find(help, TitleBar.class).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.service_button).getVisibility());
        View service = open(tab.findViewById(R.id.ll_service), MyFeedBackFragment.class).getView();
        assertEquals(server.url() + "/html/question.htm", shadowOf(find(service, WebView.class)).getLastLoadedUrl());
        // J68: the WeChat SDK finds no WeChat here, so the button opens nothing
        service.findViewById(R.id.service_button).performClick();
        // With WeChat absent, the service button starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // nor without a stored configuration
        MMKVUtils.put("globl_config_info", null);
        open(tab.findViewById(R.id.ll_service), MyFeedBackFragment.class).getView().findViewById(R.id.service_button).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The first view of the class in the tree, depth first.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the search at once for a leaf view. null
        // comes back when no view in the subtree has the type.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the view and waits for the toast it brings.
     */
    private static void tap(View view, String toast) {
        // Counting before the click means a toast that repeats the previous text is still noticed.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves a dubbing record of the logged-in user at the stand-in, as the dubbing tab does.
     */
    private static void saveRecord(int anchorId, String text) throws UnsupportedEncodingException {
        JsonObject record = new JsonObject();
        record.addProperty("anchorId", anchorId);
        record.addProperty("platform", 1);
        // The text is sent URL-encoded in UTF-8, the form the record is read back in.
        record.addProperty("audioText", URLEncoder.encode(text, "UTF-8"));
        record.addProperty("mp3Url", "media/music/1.mp3");
        post("/doubbing/record", record.toString());
    }

    private static int rows(RecyclerView list) {
        // SwipeRecyclerView wraps the adapter, so the original adapter is asked in order to count
        // only records.
        return ((SwipeRecyclerView) list).getOriginAdapter().getItemCount();
    }

    /**
     * The page shown on top of the page's container.
     */
    private static Fragment top(Fragment page) {
        // A tap that opens a page can leave its transaction pending. Running it first lets the
        // lookup see the new page.
        page.getParentFragmentManager().executePendingTransactions();
        return page.getParentFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Opens the records page and, once listed, the newest record's result page.
     */
    private DownloadFragment openNewestRecord(View tab) {
        MyDoubbingFragment records = open(tab.findViewById(R.id.ll_record), MyDoubbingFragment.class);
        RecyclerView list = records.getView().findViewById(R.id.rl_record);
        // Row 0 must be both listed and bound to a holder before its view can be clicked.
        waitFor(() -> rows(list) > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_record).performClick();
        // The record row opens a DownloadFragment in the same container. The cast fails if any
        // other page is on top.
        return (DownloadFragment) top(records);
    }

    @Test
    public void recordsShowTheEmptyStateThenPagesOfTenAndDeletingRemovesTheRecord() throws Exception {
        login("recorder");
        View tab = myTab();
        View empty = open(tab.findViewById(R.id.ll_record), MyDoubbingFragment.class).getView();
        // With no records the empty image shows and the tips stay hidden.
        waitFor(() -> empty.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.tv_tips).getVisibility());

        for (int i = 1; i <= 12; i++) {
            // Anchor ids cycle through 2 to 7 and then 1: i = 1 gives 2, i = 7 gives 1 + 0 = 1,
            // and i = 12 gives 1 + 5 = 6.
            saveRecord(1 + i % 7, "第" + i + "条配音");
        }
        View page = open(tab.findViewById(R.id.ll_record), MyDoubbingFragment.class).getView();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        RecyclerView list = page.findViewById(R.id.rl_record);
        // The first page lists ten of the twelve records and shows the tips.
        waitFor(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_tips).getVisibility());
        // pulling down does nothing; loading more brings the last page, which ends the paging
        assertFalse(refresh.autoRefresh());
        // with no network, loading more ends as failed, and the next try brings the same page
        offline(() -> {
            // Offline, the load starts but returns to the idle state with the list still at ten.
            // The retry below therefore asks for the same second page.
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rows(list) == 12);
        // The second page brings the last two, making twelve. A further load is refused because
        // paging has ended.
        assertFalse(refresh.autoLoadMore());
        // The list is newest first, so the last record saved is row 0.
        assertEquals("第12条配音", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_audioText));

        // J65: the newest goes, from the list and from the backend
        int newest = get("/doubbing/record?rid=0&page=0").getAsJsonArray().get(0).getAsJsonObject().get("rid").getAsInt();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        // The row leaves the list at once, before the backend confirms the delete.
        assertEquals(11, rows(list));
        // The backend's second page held 2 of the 12 records and holds 1 of the 11 once the delete
        // lands.
        waitFor(() -> get("/doubbing/record?rid=0&page=1").getAsJsonArray().size() == 1);
        assertNotEquals(newest, get("/doubbing/record?rid=0&page=0").getAsJsonArray().get(0).getAsJsonObject().get("rid").getAsInt());
    }

    @Test
    public void aRecordOpensItsResultPageWhoseRedoBringsItsAnchorAndTextToTheDubbingTab() throws Exception {
        login("reopener");
        saveRecord(7, "请打开这条配音");
        View tab = myTab();
        // Pausing the main screen before the result page opens lets the resume below run the
        // screen's return handling.
        main.pause();
        DownloadFragment result = openNewestRecord(tab);
        waitFor(() -> result.getView() != null && text(result.getView(), R.id.tv_content).equals("请打开这条配音"));
        // the anchor is looked up after the record
        long end = SystemClock.uptimeMillis() + 2000;
        waitFor(() -> SystemClock.uptimeMillis() >= end);
        result.getView().findViewById(R.id.ll_reset).performClick();
        // Redo finishes the result page's activity. The main screen then applies the hand-over on
        // resume: tab 0, anchor 7's name and the record's text.
        assertTrue(result.requireActivity().isFinishing());
        main.resume();
        View screen = main.get().getWindow().getDecorView();
        String anchor = get("/doubbing/star?anchorId=7").getAsJsonObject().get("name").getAsString();
        waitFor(() -> text(screen, R.id.tv_anchorName).equals(anchor));
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("请打开这条配音", text(screen, R.id.et_text));
    }

    /**
     * Taps download, then the explanation's open button, and answers the system's request; returns
     * the settings page it opened, if any.
     */
    private static Intent askForStorage(View download, boolean grant, boolean askAgain) {
        // Permission answers and started activities are checked on the activity that hosts the
        // download view.
        Activity activity = (Activity) download.getContext();
        download.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设备存储写入权限", text(dialog.getWindow().getDecorView(), R.id.tv_tips_title));
        dialog.findViewById(R.id.tv_tips_open).performClick();
        // Runs the work posted by the open button, so the system request exists before it is
        // answered.
        shadowOf(Looper.getMainLooper()).idle();
        // Sets whether the system would still show the rationale, which decides whether this
        // refusal still lets the app ask again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Permission.WRITE_EXTERNAL_STORAGE, askAgain);
        answerPermissions(activity, grant);
        // null when the refusal leaves the user in the app.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void storageIsAskedThroughTheExplanationAndRefusedForGoodTwiceOffersTheSettings() throws Exception {
        login("saver");
        // A type 2 bill for goods 1, marked paid at the backend, makes this user a VIP before the
        // tab loads the profile.
        post("/pay/bill", "{\"type\":2,\"payMethod\":2,\"quantity\":1,\"gid\":1}");
        server.markPaid(server.lastTradeNo());
        saveRecord(1, "下载这条配音");
        View tab = myTab();
        waitFor(() -> MMKVUtils.getString("user_profile", null) != null);
        main.pause();
        DownloadFragment result = openNewestRecord(tab);
        waitFor(() -> result.getView() != null && text(result.getView(), R.id.tv_content).equals("下载这条配音"));
        View download = result.getView().findViewById(R.id.tv_mp3down);

        // A refusal that still allows asking, and then the first refusal for good, open nothing.
        assertNull(askForStorage(download, false, true));
        assertNull(askForStorage(download, false, false));
        // Refused for good a second time, the app opens its own details page in the system
        // settings, addressed by a package: URI.
        Intent settings = askForStorage(download, false, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + result.requireContext().getPackageName(), settings.getDataString());
        // Granting opens nothing, and the next tap downloads.
        assertNull(askForStorage(download, true, false));
        // granted, the same tap now downloads
        int shown = ShadowToast.shownToastCount();
        download.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存至："));
    }

    @Test
    public void payeeAccountNeedsBothFieldsAndAPhoneBoundThenVerifiedBySms() {
        login("payee");
        View tab = myTab();
        waitFor(() -> MMKVUtils.getString("user_profile", null) != null);
        main.pause();
        View page = open(tab.findViewById(R.id.ll_setting), MyCollectFragment.class).getView();
        // Save checks the name first and then the account, showing a toast while either is empty.
        tap(page.findViewById(R.id.sb_save), "请输入支付宝姓名");
        ((EditText) page.findViewById(R.id.et_name)).setText("张三");
        tap(page.findViewById(R.id.sb_save), "请输入支付宝账号");
        ((EditText) page.findViewById(R.id.et_account)).setText("zhangsan@example.com");
        // A user without a bound phone gets the bind dialog.
        page.findViewById(R.id.sb_save).performClick();
        View bind = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("绑定", text(bind, R.id.tv_title));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        tap(bind.findViewById(R.id.tv_send), "验证码已发送");
        ((EditText) bind.findViewById(R.id.et_code)).setText("x");
        // The wrong code "x" is rejected with a toast and nothing is saved.
        tap(bind.findViewById(R.id.tv_confirm), "验证码错误");
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.smsCode("13800000000"));
        // the bound phone's code checked, the account is saved
        tap(bind.findViewById(R.id.tv_confirm), "设置成功");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject bound = get("/user/profile").getAsJsonObject();
        // Phone and account are compared in one string, so both must have been stored.
        assertEquals("13800000000" + "zhangsan@example.com", bound.get("phone").getAsString() + bound.get("alipayAccount").getAsString());

        // the next visit verifies the bound phone, then saves
        ((Activity) page.getContext()).finish();
        main.resume();
        waitFor(() -> MMKVUtils.getString("user_profile", "").contains("13800000000"));
        main.pause();
        page = open(tab.findViewById(R.id.ll_setting), MyCollectFragment.class).getView();
        ((EditText) page.findViewById(R.id.et_name)).setText("李四");
        ((EditText) page.findViewById(R.id.et_account)).setText("lisi@example.com");
        page.findViewById(R.id.sb_save).performClick();
        View verify = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With a phone bound, the dialog verifies it instead: a different title, the phone filled
        // in and not editable.
        assertEquals("验证", text(verify, R.id.tv_title));
        assertEquals("13800000000", text(verify, R.id.et_phone));
        assertFalse(verify.findViewById(R.id.et_phone).isEnabled());
        tap(verify.findViewById(R.id.tv_send), "验证码已发送");
        ((EditText) verify.findViewById(R.id.et_code)).setText(server.smsCode("13800000000"));
        tap(verify.findViewById(R.id.tv_confirm), "设置成功");
        JsonObject profile = get("/user/profile").getAsJsonObject();
        assertEquals("lisi@example.com", profile.get("alipayAccount").getAsString());
        assertEquals("李四", profile.get("alipayName").getAsString());
    }

    @Test
    public void paySheetNeedsTheTickLinksTheAgreementAndAnswersUnpaidUntilTheTestPaysTheBill() throws InterruptedException {
        login("payer");
        View tab = myTab();
        main.pause();
        MyVipCenterFragment vip = open(tab.findViewById(R.id.ll_vipCenter), MyVipCenterFragment.class);
        RadioGroup goods = vip.getView().findViewById(R.id.rg_goods);
        waitFor(() -> goods.getChildCount() > 0);
        vip.getView().findViewById(R.id.sb_pay).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The pay tap already placed a bill. Its number is kept to check that the taps without the
        // tick place none.
        String bill = server.lastTradeNo();
        tap(sheet.findViewById(R.id.ll_alipay), "请先阅读并同意充值协议");
        tap(sheet.findViewById(R.id.ll_wxpay), "请先阅读并同意充值协议");
        assertEquals(bill, server.lastTradeNo());

        // J70: the agreement's link opens the charge page
        TextView agreement = sheet.findViewById(R.id.content);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertEquals(server.url() + "/html/charge.htm",
                shadowOf(find(top(vip).getView(), WebView.class)).getLastLoadedUrl());

        // J71: Alipay and the verification answer unpaid
        sheet.findViewById(R.id.ll_argee).performClick();
        // Once ticked, the Alipay tap places a new bill. The backend reports it unpaid, so the
        // toast says failure and the sheet stays open.
        tap(sheet.findViewById(R.id.ll_alipay), "支付失败");
        assertNotEquals(bill, server.lastTradeNo());
        assertTrue(sheet.isShowing());
        // J72: no WeChat here, the sheet stays
        PayBottomSingleDialog.CustomView view = (PayBottomSingleDialog.CustomView)
                ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        int shown = ShadowToast.shownToastCount();
        sheet.findViewById(R.id.ll_wxpay).performClick();
        // Tapping WeChat only registers the receiver: no toast, and the sheet stays.
        waitFor(() -> view.wxReceiver != null);
        assertEquals(shown, ShadowToast.shownToastCount());
        assertTrue(sheet.isShowing());

        // a bill the test pays before its answer reaches the app verifies as paid
        bill = server.lastTradeNo();
        sheet.findViewById(R.id.ll_alipay).performClick();
        // The new bill is placed off the test thread. Waiting until lastTradeNo changes makes
        // markPaid hit that bill before the app asks whether it is paid.
        while (server.lastTradeNo().equals(bill)) {
            Thread.sleep(5);
        }
        server.markPaid(server.lastTradeNo());
        // Verified as paid, the bill closes the sheet. The tab shows the VIP mark after the main
        // screen resumes.
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        main.resume();
        waitFor(() -> text(tab, R.id.tv_vipMark).equals("VIP会员"));
    }

    @Test
    public void loginNeedsTheTickThenSignsInAndTheTabShowsTheProfile() {
        View tab = myTab();
        assertEquals("未登录", text(tab, R.id.user_name));
        main.pause();
        LoginFragment login = open(tab.findViewById(R.id.layout_userinfo), LoginFragment.class);
        View page = login.getView();
        // Without the tick, login only shows a toast and signs nothing in.
        page.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "请先阅读并同意用户协议和隐私政策".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TokenUtils.isLogin());

        page.findViewById(R.id.ll_argee).performClick();
        page.findViewById(R.id.btn_login).performClick();
        // Signing in finishes the login page's activity with the profile stored.
        waitFor(() -> login.requireActivity().isFinishing());
        assertNotNull(MMKVUtils.getString("user_profile", null));
        JsonObject profile = get("/user/profile").getAsJsonObject();
        main.resume();
        waitFor(() -> text(tab, R.id.user_name).equals(profile.get("nickname").getAsString()));
        assertEquals("ID：" + profile.get("uid").getAsInt(), text(tab, R.id.user_id));
    }

    @Test
    public void cancellingNeedsTheTickThenDeletesTheAccountAndClearsTheLogin() {
        login("leaving");
        // The uid is kept so the sign-in after cancellation can be shown to create a new account.
        int uid = get("/user/profile").getAsJsonObject().get("uid").getAsInt();
        View tab = myTab();
        waitFor(() -> MMKVUtils.getString("user_profile", null) != null);
        main.pause();
        LogoutFragment logout = open(tab.findViewById(R.id.ll_profile), LogoutFragment.class);
        View page = logout.getView();
        // Cancellation also needs the tick first.
        page.findViewById(R.id.sb_logout).performClick();
        waitFor(() -> "请先阅读并同意注销须知".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.ll_argee).performClick();
        page.findViewById(R.id.sb_logout).performClick();
        // Cancelling finishes the page's activity, ends the login and removes the stored profile.
        waitFor(() -> logout.requireActivity().isFinishing());
        assertFalse(TokenUtils.isLogin());
        assertNull(MMKVUtils.getString("user_profile", null));
        main.resume();
        assertEquals("未登录", text(tab, R.id.user_name));
        // the same sign-in now makes a new account
        login("leaving");
        // The same name signs in to a different uid, so the old account is gone at the backend.
        assertNotEquals(uid, get("/user/profile").getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void vipCentreBillsTheChosenGoodsAndAReportedPaymentRefreshesTheProfile() {
        login("buyer");
        View tab = myTab();
        MyVipCenterFragment vip = open(tab.findViewById(R.id.ll_vipCenter), MyVipCenterFragment.class);
        RadioGroup goods = vip.getView().findViewById(R.id.rg_goods);
        JsonArray offered = get("/pay/goods?type=2").getAsJsonArray();
        // One radio button per offered goods.
        waitFor(() -> goods.getChildCount() == offered.size());
        JsonObject chosen = offered.get(1).getAsJsonObject();
        // The second goods is chosen; its days give the expiry date checked at the end.
        goods.getChildAt(1).performClick();
        vip.getView().findViewById(R.id.sb_pay).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        PayBottomSingleDialog.CustomView view = (PayBottomSingleDialog.CustomView)
                ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        sheet.findViewById(R.id.ll_argee).performClick();
        sheet.findViewById(R.id.ll_wxpay).performClick();
        // With WeChat absent, tapping it only registers the receiver that waits for WeChat's
        // broadcast.
        waitFor(() -> view.wxReceiver != null);
        // WeChat is not here: the test pays the bill; the tab shows it on its next resume
        server.markPaid(server.lastTradeNo());
        // Paying at the backend leaves the tab unchanged until the main screen pauses and resumes.
        assertEquals("普通用户", text(tab, R.id.tv_vipMark));
        main.pause();
        main.resume();
        waitFor(() -> text(tab, R.id.tv_vipMark).equals("VIP会员"));
        // and the pay listener fetches the profile when the receiver hears its broadcast
        MMKVUtils.put("user_profile", null);
        vip.requireContext().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        waitFor(() -> MMKVUtils.getString("user_profile", null) != null);

        // The long literal avoids int overflow: for 30 days, 30 × 86,400,000 = 2,592,000,000 ms,
        // above the int maximum. The date is formatted in the default time zone.
        String expire = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + chosen.get("days").getAsInt() * 86400000L));
        assertEquals(expire, JsonParser.parseString(MMKVUtils.getString("user_profile", null)).getAsJsonObject().get("vipExpire").getAsString());
        assertFalse(sheet.isShowing());
        // After the broadcast the sheet is closed and its receiver cleared.
        assertNull(view.wxReceiver);
    }
}
