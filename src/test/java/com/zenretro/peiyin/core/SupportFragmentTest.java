/*
 * Checks how SupportFragment.openPage packs a single argument. A Probe page attached to an
 * XPageActivity opens another Probe. The arguments of the page in the started activity's content
 * then show whether an integer arrived as an int, a string unchanged and an object as JSON.
 */
package com.zenretro.peiyin.core;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.gson.Gson;
import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.adapter.entity.AnchorInfo;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SupportFragmentTest extends AppHarness {

    /**
     * A page showing nothing, opened from itself.
     */
    public static class Probe extends SupportFragment<ViewBinding> {
        @NonNull
        @Override
        protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
            // The root is created once, so the binding's getRoot returns the same view every time.
            FrameLayout root = new FrameLayout(inflater.getContext());
            return () -> root;
        }
    }

    private static Bundle openedWith(Probe from, String key, Object value) {
        // openPage starts a new activity; building it and reading the page in its content recovers
        // the arguments openPage passed.
        from.openPage(Probe.class, key, value);
        return startNext(XPageActivity.class).get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getArguments();
    }

    @Test
    public void openPagePutsAnIntegerAsIntAStringAsItIsAndAnObjectAsJson() {
        Probe probe = new Probe();
        // commitNow attaches the probe at once, so openPage has an activity to start from.
        Robolectric.buildActivity(XPageActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();
        AnchorInfo anchor = new Gson().fromJson(get("/doubbing/anchor?cateId=0&page=0").getAsJsonArray().get(0), AnchorInfo.class);

        assertEquals(7, openedWith(probe, "rid", 7).getInt("rid"));
        // A string that already holds JSON comes back unchanged rather than quoted again as a JSON
        // string.
        assertEquals("{\"used\":3}", openedWith(probe, "useRecord", "{\"used\":3}").getString("useRecord"));
        String json = openedWith(probe, "anchorInfo", anchor).getString("anchorInfo");
        assertEquals(anchor.getName(), new Gson().fromJson(json, AnchorInfo.class).getName());
    }
}
