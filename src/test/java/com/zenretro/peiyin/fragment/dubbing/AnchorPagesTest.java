/*
 * Exercises the three ways the dubbing tab's anchor can change: the all-anchors page with its
 * category tabs, the anchor details page, and the popup a guest sees on start. Each test starts
 * from dubbingTab and opens a page by tapping a tab control. It then compares list rows, played
 * sources and the tab's anchor name with the server's own answers to the same queries. Paging is
 * checked in a fixed order: the first page, a failed "more" while offline, a retried "more", the
 * end of the data, and a refresh back to the first page. Choosing an anchor finishes the container
 * activity and writes the choice back to the tab.
 */
package com.zenretro.peiyin.fragment.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenretro.peiyin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pages that change the dubbing tab's anchor: all anchors, an anchor's details, and the anchor popup.
 */
public class AnchorPagesTest extends DubbingPages {

    /**
     * Returns the name of the i-th anchor or category in the list; it throws if that entry has no
     * "name".
     */
    private static String name(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("name").getAsString();
    }

    /**
     * Returns the audioUrl of the anchor's emotion at the given index in its emoList; in these
     * tests a row's play button plays index 0.
     */
    private static String sample(JsonObject anchor, int emotion) {
        return anchor.getAsJsonArray("emoList").get(emotion).getAsJsonObject().get("audioUrl").getAsString();
    }

    /**
     * The all-anchors page's list for the category tab at the position.
     */
    private static View category(DubbingAnchorFragment page, int position) {
        // Category pages can attach after their tab appears, so the test waits for the fragment
        // tagged "f" plus the position before it reads that fragment's view.
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        return page.getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    @Test
    public void allAnchorsPageByCategoryWithRefreshAndMoreAndTheOneUsedBecomesCurrent() {
        View tab = dubbingTab();
        // The anchor in use before anything changes; later rows are labelled against this name.
        String current = text(tab, R.id.tv_anchorName);
        DubbingAnchorFragment page = open(tab.findViewById(R.id.bt_change), DubbingAnchorFragment.class);
        JsonArray categories = get("/doubbing/category").getAsJsonArray();
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        // The tabs fill in asynchronously, one per category the server returns, and tab 2's label
        // must equal category 2's name.
        waitFor(() -> tabs.getTabCount() == categories.size());
        assertEquals(name(categories, 2), tabs.getTabAt(2).getText().toString());

        // the first category holds more than a page: ten rows, the rest on "more", then the end
        View all = category(page, 0);
        RecyclerView list = all.findViewById(R.id.rl_anchor);
        SmartRefreshLayout refresh = all.findViewById(R.id.refreshLayout);
        // Page 1 of category 0 is fetched first, so the row count and the first appended row after
        // "more" can be predicted.
        JsonArray second = get("/doubbing/anchor?cateId=0&page=1").getAsJsonArray();
        // 11 is ten anchor rows plus a footer row, which stays GONE while more pages exist.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, row(list, 10).getVisibility());
        // with no network, "more" and the refresh end as failed, and the next "more" asks for the same page
        offline(() -> {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> refresh.getState() == RefreshState.None);
            assertTrue(refresh.autoRefresh());
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        assertTrue(refresh.autoLoadMore());
        // If second holds n anchors, the list becomes 10 + n rows plus the footer, and the first
        // appended row, at index 10, is second's first anchor.
        waitFor(() -> list.getAdapter().getItemCount() == 10 + second.size() + 1);
        assertEquals(name(second, 0), text(row(list, 10), R.id.tv_anchorName));
        // The footer becomes VISIBLE once page 1 ends the data, and after that autoLoadMore
        // returns false because no further loading is allowed.
        assertEquals(View.VISIBLE, row(list, 10 + second.size()).getVisibility());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        // A refresh drops the appended rows, which leaves the first ten rows and a hidden footer.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, row(list, 10).getVisibility());

        // another category lists its own anchors, the one in use marked
        JsonArray female = get("/doubbing/anchor?cateId=" + categories.get(3).getAsJsonObject().get("id") + "&page=0").getAsJsonArray();
        RecyclerView femaleList = category(page, 3).findViewById(R.id.rl_anchor);
        waitFor(() -> femaleList.getAdapter().getItemCount() == female.size() + 1);
        for (int i = 0; i < female.size(); i++) {
            // A row's button shows the in-use label only when the row's name equals the anchor in
            // use, and the plain label otherwise.
            assertEquals(name(female, i).equals(current) ? "使用中" : "使用", text(row(femaleList, i), R.id.iv_used));
        }
        // its voice plays; the card itself opens nothing here (only on the home page's lists)
        View last = row(femaleList, female.size() - 1);
        // The play button plays emotion 0 of that row's anchor.
        last.findViewById(R.id.iv_play).performClick();
        heard(sample(female.get(female.size() - 1).getAsJsonObject(), 0));
        last.findViewById(R.id.ll_follow).performClick();
        // Tapping the card starts no activity from this page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        last.findViewById(R.id.iv_used).performClick();
        // Using an anchor finishes the container activity and hands the choice back, so the tab
        // now shows the last female anchor's name.
        assertTrue(page.requireActivity().isFinishing());
        assertEquals(name(female, female.size() - 1), text(tab, R.id.tv_anchorName));
    }

    @Test
    public void detailsOfTheCurrentAnchorPlayItsEmotionsAndSamplesAndASampleScriptIsTakenToTheTab() {
        View tab = dubbingTab();
        // The first popular anchor is the one the tab starts with, so tapping the avatar opens its
        // details.
        JsonObject anchor = get("/doubbing/anchor?cateId=0&page=0&isPop=1").getAsJsonArray().get(0).getAsJsonObject();
        DubbingDetailFragment page = open(tab.findViewById(R.id.iv_anchorAvatar), DubbingDetailFragment.class);
        View root = page.getView();
        assertEquals(anchor.get("description").getAsString(), text(root, R.id.tv_desc));
        JsonArray emotions = anchor.getAsJsonArray("emoList");
        // The count label is the size of emoList followed by a fixed suffix.
        assertEquals(emotions.size() + "种情绪", text(root, R.id.tv_emo_count));

        // Tapping emotion 1 plays its sample and shows that emotion's text.
        row(root.findViewById(R.id.rv_emo), 1).findViewById(R.id.relayout).performClick();
        heard(sample(anchor, 1));
        assertEquals(emotions.get(1).getAsJsonObject().get("text").getAsString(), text(root, R.id.tv_emo));

        // Row 0 of the details list is the first entry of page 0 of this anchor's dubbings, looked
        // up by the anchor's id.
        JsonObject dubbing = get("/doubbing/anchorDetail?anchorId=" + anchor.get("id") + "&page=0").getAsJsonArray().get(0).getAsJsonObject();
        View row = row(root.findViewById(R.id.rv_dubbing), 0);
        row.findViewById(R.id.iv_play).performClick();
        heard(dubbing.get("audioUrl").getAsString());
        // Using a sample finishes the page and puts the sample's text into the tab's editor.
        row.findViewById(R.id.iv_used).performClick();
        assertTrue(page.requireActivity().isFinishing());
        assertEquals(dubbing.get("text").getAsString(), text(tab, R.id.et_text));
    }

    @Test
    public void detailsOpenedFromAllAnchorsUseTheirAnchorAndCloseBothPages() {
        View tab = dubbingTab();
        DubbingAnchorFragment first = open(tab.findViewById(R.id.bt_change), DubbingAnchorFragment.class);
        JsonObject male = get("/doubbing/category").getAsJsonArray().get(2).getAsJsonObject();
        JsonArray anchors = get("/doubbing/anchor?cateId=" + male.get("id") + "&page=0").getAsJsonArray();
        // Category 2's list is loaded before the re-creation, so the test covers a container whose
        // category pages already held data.
        RecyclerView before = category(first, 2).findViewById(R.id.rl_anchor);
        waitFor(() -> before.getAdapter().getItemCount() == anchors.size() + 1);

        // a turn re-creates the container, and the category pages with it, as the system does
        DubbingAnchorFragment all = recreated(first);
        RecyclerView female = category(all, 3).findViewById(R.id.rl_anchor);
        waitFor(() -> female.getAdapter().getItemCount() > 1);
        // Row 0 of category 3 must be the anchor in use with the in-use label. Name and label are
        // joined so that one assertion checks both.
        assertEquals(text(tab, R.id.tv_anchorName) + "使用中", text(row(female, 0), R.id.tv_anchorName) + text(row(female, 0), R.id.iv_used));
        RecyclerView list = category(all, 2).findViewById(R.id.rl_anchor);
        waitFor(() -> list.getAdapter().getItemCount() == anchors.size() + 1);
        // Tapping iv_record on row 1 opens that anchor's details in the same container, where it
        // becomes the fragment found at android.R.id.content.
        row(list, 1).findViewById(R.id.iv_record).performClick();
        FragmentManager pages = all.getParentFragmentManager();
        waitFor(() -> pages.findFragmentById(android.R.id.content) instanceof DubbingDetailFragment);
        View detail = pages.findFragmentById(android.R.id.content).getView();
        assertEquals(name(anchors, 1), text(detail, R.id.tv_name));

        // bt_used finishes the shared container, which closes the details page and the all-anchors
        // page together, and the tab shows entry 1 of anchors.
        detail.findViewById(R.id.bt_used).performClick();
        assertTrue(all.requireActivity().isFinishing());
        assertEquals(name(anchors, 1), text(tab, R.id.tv_anchorName));
    }

    @Test
    public void popupForAGuestPlaysVoicesAndItsChoiceBecomesTheCurrentAnchor() {
        View tab = dubbingTab();
        JsonArray popular = get("/doubbing/anchor?cateId=0&page=0&isPop=1").getAsJsonArray();
        // Without any tap, the latest dialog is the popup the tab showed the guest on start.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        RecyclerView anchors = popup.findViewById(R.id.recyclerView);
        View second = row(anchors, 1);
        int emotions = popular.get(1).getAsJsonObject().getAsJsonArray("emoList").size();
        // The row title joins the anchor's name with its emotion count in parentheses.
        assertEquals(name(popular, 1) + " (" + emotions + "种情绪)", text(second, R.id.tv_anchorName));

        row(second.findViewById(R.id.rl_voice), 1).findViewById(R.id.relayout).performClick();
        heard(sample(popular.get(1).getAsJsonObject(), 1));
        // The row is looked up again inside the wait because the list may rebind it; voice 1's
        // playing indicator must become visible.
        waitFor(() -> row(row(anchors, 1).findViewById(R.id.rl_voice), 1).findViewById(R.id.ll_play).getVisibility() == View.VISIBLE);
        // tv_btn plays emotion 0 of the first popular anchor.
        popup.findViewById(R.id.tv_btn).performClick();
        heard(sample(popular.get(0).getAsJsonObject(), 0));

        // Choosing row 1 closes the popup and makes that anchor the tab's current one.
        row(anchors, 1).findViewById(R.id.tv_selected).performClick();
        assertFalse(popup.isShowing());
        assertEquals(name(popular, 1), text(tab, R.id.tv_anchorName));
    }

    @Test
    public void popupOpensAllAnchors() {
        dubbingTab();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup's link opens the all-anchors page and dismisses the popup.
        open(popup.findViewById(R.id.tv_anchorbtn), DubbingAnchorFragment.class);
        assertFalse(popup.isShowing());
    }

    @Test
    public void aVipIsNotShownThePopup() {
        vip("popupless");
        dubbingTab();
        // A VIP's tab shows no dialog at all, so getLatestDialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
