/*
 * Robolectric tests of the bottom navigation in several main screens: each tab tap must show its
 * own fragment in the mainview container, keep the others hidden, and set the title, search card
 * and publish button. The tap helper clicks, drains the main looper so fragment transactions
 * commit, then writes each fragment in the container in fragment manager order. So the expected
 * strings also fix the order in which fragments were first added.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bl.huangjinchengbba.activity.DiscoverSearchActivity;
import com.bl.huangjinchengbba.activity.DrawerMainActivity;
import com.pridetix.longteng.activity.Main2Activity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.SearchScenicActivity;

import org.junit.Test;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {

    /** Taps the view with the given id and tells the fragments in the container, "+" shown, "-" hidden. */
    private static String tap(AppCompatActivity activity, int id) {
        // An id of 0 clicks nothing and only reads the state after startup.
        if (id != 0) {
            activity.findViewById(id).performClick();
        }
        // Fragment transactions are posted to the main looper; without idling, the visibility read
        // would still show the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.mainview) {
                // A visible RecommendFragment gives "Recommend+ ", and one neither visible nor
                // hidden gives "?".
                shown.append(f.getClass().getSimpleName().replace("Fragment", ""))
                        .append(f.isVisible() ? "+ " : f.isHidden() ? "- " : "? ");
            }
        }
        // trim drops the space after the last entry.
        return shown.toString().trim();
    }

    private static String title(AppCompatActivity activity) {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    /** The five bottom tabs show one fragment each and keep the others hidden (also going back), the title or search bar, and the search card's target. */
    @Test
    public void bottomTabsSwitchFragmentsTitlesAndSearch() throws Exception {
        MainActivity main = start(MainActivity.class);
        View search = main.findViewById(R.id.card_search_layout);
        View publish = main.findViewById(R.id.toolbar_push_btn);
        // Right after start only the recommend fragment has been added.
        assertEquals("Recommend+", tap(main, 0));
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("请输入景区名", ((TextView) main.findViewById(R.id.main_search_title_text)).getText().toString());
        main.findViewById(R.id.card_search).performClick();
        // On the recommend tab the search card opens the scenic search.
        assertEquals(SearchScenicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A first visit adds the tab's fragment at the end, and the tab it leaves is hidden rather
        // than removed.
        assertEquals("Recommend- Destination+", tap(main, R.id.navigation_destination));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("目的地", title(main));
        assertEquals("Recommend- Destination- Collect+", tap(main, R.id.navigation_collect));
        assertEquals("收藏", title(main));
        assertEquals("Recommend- Destination- Collect- Personal+", tap(main, R.id.navigation_personal));
        assertEquals("我的", title(main));
        // Coming back to a tab reuses its fragment: the list stays at four.
        assertEquals("Recommend- Destination+ Collect- Personal-", tap(main, R.id.navigation_destination));

        assertEquals("Recommend- Destination- Collect- Personal- Discover+", tap(main, R.id.navigation_discover));
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.VISIBLE, publish.getVisibility());
        main.findViewById(R.id.card_search).performClick();
        // On the discover tab the same card opens the discover search instead.
        assertEquals(DiscoverSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Recommend+ Destination- Collect- Personal- Discover-", tap(main, R.id.navigation_recommend));
        // The publish button is shown only on the discover tab.
        assertEquals(View.GONE, publish.getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    /** Main2Activity and DrawerMainActivity show the recommend tab first and switch among their four tabs. */
    @Test
    public void otherNavigationScreensSwitchTheirFourTabs() {
        // Each screen starts on recommend; collect and personal are added after it in tap order.
        for (AppCompatActivity screen : new AppCompatActivity[]{start(Main2Activity.class), start(DrawerMainActivity.class),
                start(com.bl.huangjinchengbba.activity.Main2Activity.class)}) {
            assertEquals("Recommend+", tap(screen, 0));
            assertEquals("首页", title(screen));
            assertEquals("Recommend- Collect+", tap(screen, R.id.navigation_collect));
            assertEquals("收藏", title(screen));
            assertEquals("Recommend- Collect- Personal+", tap(screen, R.id.navigation_personal));
            assertEquals("Recommend+ Collect- Personal-", tap(screen, R.id.navigation_recommend));
            assertEquals("首页", title(screen));
        }
    }

    /** A tab tap leaves a closed publish menu closed and closes an open one, on both Main2Activity copies. */
    @Test
    public void tabTapOnlyClosesThePublishMenu() {
        for (AppCompatActivity screen : new AppCompatActivity[]{start(Main2Activity.class),
                start(com.bl.huangjinchengbba.activity.Main2Activity.class)}) {
            View menu = screen.findViewById(R.id.main_menu);
            assertEquals("Recommend- Collect+", tap(screen, R.id.navigation_collect));
            assertEquals(View.GONE, menu.getVisibility());
            // The publish image opens the menu.
            tap(screen, R.id.img_publish);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertEquals("Recommend- Collect+", tap(screen, R.id.navigation_collect));
            // Idling two seconds of clock lets delayed work posted by the close run before the
            // menu is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, menu.getVisibility());
        }
    }

    /** The com.bl copy of MainActivity hides the tab it leaves and keeps the others. */
    @Test
    public void blMainActivitySwitchesItsTabs() {
        // This copy adds each tab on first visit and hides the one it leaves, like the main
        // screen.
        AppCompatActivity main = start(com.bl.huangjinchengbba.activity.MainActivity.class);
        assertEquals("Recommend+", tap(main, 0));
        assertEquals("Recommend- Destination+", tap(main, R.id.navigation_destination));
        assertEquals("Recommend- Destination- Collect+", tap(main, R.id.navigation_collect));
        assertEquals("Recommend+ Destination- Collect-", tap(main, R.id.navigation_recommend));
    }
}
