/*
 * Base for Robolectric tests of the main screen's dubbing tab and the pages it opens. Before each
 * test, players() makes every MediaPlayer the app creates report a 60 s source and records it in
 * the players list. dubbingTab() then stores the server's configuration, and the profile if a
 * token is held, and starts MainActivity. tap, row and heard drive and observe the screen, each
 * through waitFor. The players list is the only state these methods share: the creation hook fills
 * it and heard reads it.
 */
package com.zenretro.peiyin.fragment.dubbing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretro.peiyin.AppHarness;
import com.zenretro.peiyin.activity.MainActivity;
import com.zenretro.peiyin.utils.MMKVUtils;
import com.zenretro.peiyin.utils.TokenUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main screen on its dubbing tab, the pages it opens, and what the app's players play. The
 * screen is a phone's (Robolectric's default is too short for the anchor details page).
 */
@Config(qualifiers = "w360dp-h780dp")
public abstract class DubbingPages extends AppHarness {

    protected ActivityController<MainActivity> main;
    /**
     * A copy-on-write list, so heard can stream over it while a newly created player is being
     * added. It is per test instance and holds players in creation order.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void players() {
        // Every data source reports 60000 ms with no preparation delay, so any URL the app sets
        // can be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * The main screen (with the configuration and a signed-in user's profile stored, as the splash
     * leaves them) on the dubbing tab,
     * once it shows its first anchor.
     */
    protected View dubbingTab() {
        // Stored before the activity is built, so it starts with both values already in place. The
        // profile is stored only when TokenUtils reports a signed-in user.
        MMKVUtils.put("globl_config_info", get("/sys/configure").toString());
        if (TokenUtils.isLogin()) {
            MMKVUtils.put("user_profile", get("/user/profile").toString());
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = main.get().dubbingFragment.getView();
        // A non-empty anchor name is taken as the end of the tab's first load. Returning earlier
        // would let callers look at a half-filled tab.
        waitFor(() -> !text(tab, com.zenretro.peiyin.R.id.tv_anchorName).isEmpty());
        return tab;
    }

    /**
     * Signs in the account and makes it VIP: a bill for VIP goods, paid by the stand-in's test call.
     */
    protected static void vip(String account) {
        login(account);
        post("/pay/bill", "{\"type\":2,\"payMethod\":1,\"quantity\":1}");
        // The bill just posted is the server's last trade number, so marking it paid makes this
        // account VIP. Posting another bill in between would mark that one instead.
        server.markPaid(server.lastTradeNo());
    }

    /**
     * Taps the view once the main looper has run what is due (ButterKnife's click debounce lets
     * the next click through only then).
     */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * The list's row at the position, once the list shows it.
     */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout. The row's view exists only after the layout
        // pass has run, which is why the lookup waits.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Waits until a player of the app plays the URL.
     */
    protected void heard(String url) {
        // Both state and source must match. A player that is only prepared, or that plays another
        // URL, does not count, but any player created earlier in the test may satisfy the wait.
        waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && p.getDataSource().equals(DataSource.toDataSource(url))));
    }
}
