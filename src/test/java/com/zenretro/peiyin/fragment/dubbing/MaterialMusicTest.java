/*
 * Robolectric tests of the script-material and background-music pages reached from the dubbing
 * tab, built on DubbingPages. Each test opens the tab and a page, and compares rows with the
 * server's lists. It plays a row until heard sees its URL, then uses the row, after which the
 * page's activity finishes and the tab shows the choice. The material test also recreates its page
 * and runs a refresh with the network blocked.
 */
package com.zenretro.peiyin.fragment.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenretro.peiyin.R;

import org.junit.Test;

/**
 * The dubbing tab's script materials and background music pages.
 */
public class MaterialMusicTest extends DubbingPages {

    @Test
    public void materialsByCategoryPlayAndOneBringsItsScriptAndAnchorToTheTab() {
        View tab = dubbingTab();
        AnchorMaterialFragment first = open(tab.findViewById(R.id.ll_material), AnchorMaterialFragment.class);
        JsonArray categories = get("/doubbing/materialCategory").getAsJsonArray();
        TabLayout tabs = first.getView().findViewById(R.id.tab_layout);
        // The tabs come from the category list loaded after the page opens, so their count is
        // awaited before the second tab's title is compared.
        waitFor(() -> tabs.getTabCount() == categories.size());
        assertEquals(categories.get(1).getAsJsonObject().get("name").getAsString(), tabs.getTabAt(1).getText().toString());
        // f1 is the tag FragmentStateAdapter gives the fragment at position 1, so this waits until
        // the second category page exists.
        waitFor(() -> first.getChildFragmentManager().findFragmentByTag("f1") != null);

        // a turn re-creates the container, and the category pages with it, as the system does
        AnchorMaterialFragment page = recreated(first);
        JsonArray materials = get("/doubbing/material?cateId=" + categories.get(1).getAsJsonObject().get("id") + "&page=0").getAsJsonArray();
        JsonObject material = materials.get(1).getAsJsonObject();
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("f1") != null);
        View materialPage = page.getChildFragmentManager().findFragmentByTag("f1").getView();
        RecyclerView list = materialPage.findViewById(R.id.rl_anchor);
        // The adapter holds one item more than page 0's materials before any row is read.
        waitFor(() -> list.getAdapter().getItemCount() == materials.size() + 1);
        // with no network, a refresh ends as failed
        SmartRefreshLayout refresh = materialPage.findViewById(R.id.refreshLayout);
        offline(() -> {
            assertTrue(refresh.autoRefresh());
            // RefreshState.None means the refresh has ended. The wait stays inside offline so the
            // refresh finishes without network.
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        // Position 1 shows material 1's title, so row positions line up with the list's indexes at
        // least up to 1.
        View row = row(list, 1);
        assertEquals(material.get("title").getAsString(), text(row, R.id.tv_title));
        row.findViewById(R.id.iv_play).performClick();
        heard(material.get("url").getAsString());

        row.findViewById(R.id.iv_used).performClick();
        // Using a material finishes the page's activity. The tab then holds the material's text
        // and the name /doubbing/star returns for its anchorId.
        waitFor(() -> page.requireActivity().isFinishing());
        assertEquals(material.get("text").getAsString(), text(tab, R.id.et_text));
        assertEquals(get("/doubbing/star?anchorId=" + material.get("anchorId")).getAsJsonObject().get("name").getAsString(),
                text(tab, R.id.tv_anchorName));
    }

    @Test
    public void musicPlaysIsUsedShowsAsCurrentAndIsRemoved() {
        View tab = dubbingTab();
        JsonObject music = get("/doubbing/music?cateId=0&page=0").getAsJsonArray().get(1).getAsJsonObject();
        String name = music.get("name").getAsString();
        MusicFragment page = open(tab.findViewById(R.id.ll_music), MusicFragment.class);
        // With no music in use yet, the current-track strip is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_useMusic).getVisibility());
        View row = row(page.getView().findViewById(R.id.rl_muisc), 1);
        row.findViewById(R.id.iv_play).performClick();
        heard(music.get("url").getAsString());
        row.findViewById(R.id.iv_used).performClick();
        // Finishing is checked straight away here, without a wait, unlike on the material page.
        assertTrue(page.requireActivity().isFinishing());
        assertEquals(name, text(tab, R.id.tv_musicName));

        // opened again, the page shows the track in use, and cancelling takes it off
        MusicFragment again = open(tab.findViewById(R.id.ll_music), MusicFragment.class);
        View root = again.getView();
        assertEquals(name, text(root.findViewById(R.id.ll_useMusic), R.id.tv_musicName));
        RecyclerView list = root.findViewById(R.id.rl_muisc);
        // Rows show which track is in use through the button's text: row 1, the track just used,
        // differs from row 0.
        assertEquals("使用", text(row(list, 0), R.id.iv_used));
        assertEquals("使用中", text(row(list, 1), R.id.iv_used));
        root.findViewById(R.id.iv_cancel).performClick();
        assertTrue(again.requireActivity().isFinishing());
        assertEquals("背景音乐", text(tab, R.id.tv_musicName));
        // After cancelling, the tab goes back to its default label, and the next music page opened
        // receives an empty musicInfo string.
        assertEquals("", open(tab.findViewById(R.id.ll_music), MusicFragment.class).getArguments().getString("musicInfo"));
    }
}
