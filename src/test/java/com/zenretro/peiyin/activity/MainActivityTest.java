package com.zenretro.peiyin.activity;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.R;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.utils.MMKVUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppHarness {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void anchorAndTextHandedOverUnderPagesShowInTheDubbingTabOnReturn() {
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the dubbing tab has shown its first popular anchor
        waitFor(() -> !text(main, R.id.tv_anchorName).isEmpty());
        main.selectTab(1);
        controller.pause();

        JsonArray anchors = get("/doubbing/anchor?cateId=0&page=0").getAsJsonArray();
        JsonObject anchor = anchors.get(anchors.size() - 1).getAsJsonObject();
        Bundle bundle = new Bundle();
        bundle.putString("anchorInfo", anchor.toString());
        bundle.putString("text", "今天天气很好");
        SccuApp.currentActivity.openPage(bundle);
        controller.resume();

        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(anchor.get("name").getAsString(), text(main, R.id.tv_anchorName));
        assertEquals("今天天气很好", text(main, R.id.et_text));
    }
}
