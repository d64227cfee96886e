/*
 * Drives one scenic spot's screens through Robolectric: the details toolbar and its three tabs,
 * the collect toggle stored through SQLiteManager, the audio guide player, posting a comment, and
 * the collect tab of MainActivity. Each test opens DetailsActivity for a spot id with details,
 * then finds views inside tab pages by fragment class with page, and reads button images back as
 * resource ids with icon. The database is the state the steps share: a collect or a comment made
 * in one activity is expected in activities started after it. The audio test registers media
 * durations with ShadowMediaPlayer before any player exists, moves the main looper by hand with
 * runFor and idleFor, and checks the seek bar with progress, which waits in real time rather than
 * looper time.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.pridetix.longteng.activity.AudioPlayActivity;
import com.pridetix.longteng.activity.CommentActivity;
import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.fragment.ScenicAudioFragment;
import com.pridetix.longteng.fragment.ScenicCommentFragment;
import com.pridetix.longteng.fragment.ScenicDetailsFragment;
import com.pridetix.tools.SQLiteManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * The start, text, follow and waitFor helpers called below come from AppTestBase.
 */
public class SpotTest extends AppTestBase {
    /**
     * Starts DetailsActivity with the spot id under the extra key "ScenicId"; the tests use spots
     * 1001 and 1004.
     */
    private static DetailsActivity details(int scenicId) {
        return start(DetailsActivity.class, new Intent().putExtra("ScenicId", scenicId));
    }

    /**
     * Returns the view of the first fragment of the given class that the activity's support
     * fragment manager currently holds; when none matches, the test fails with an AssertionError
     * naming the class instead of getting null.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Gives the drawable resource id the button's image was created from, read through
     * Robolectric's drawable shadow, so assertions can compare it with R.drawable ids.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** The spot's header, its three tabs, and the collect toggle kept in the database. */
    @Test
    public void detailsShowHeaderTabsAndKeepCollect() {
        // The four toolbar texts are checked against the stored record of spot 1001.
        DetailsActivity details = details(1001);
        assertEquals("西湖", text(details, R.id.toolbar_name));
        assertEquals("国家5A级景区", text(details, R.id.details_toolbar_level));
        assertEquals("共12个详情点", text(details, R.id.details_toolbar_des_num));
        assertEquals("3260人听过", text(details, R.id.details_toolbar_audio_num));

        // Tab index 2 is the comment tab, so its title is checked before it is selected below.
        TabLayout tabs = details.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("景区评论", tabs.getTabAt(2).getText().toString());
        // The audio tab's layout holds one child per audio row; spot 1001 has two, and the name of
        // the first is checked.
        ViewGroup audio = page(details, ScenicAudioFragment.class).findViewById(R.id.scenic_details_layout);
        assertEquals(2, audio.getChildCount());
        assertEquals("西湖景区概览", text(audio.getChildAt(0), R.id.scenic_audio_name));
        assertEquals("免费", text(page(details, ScenicDetailsFragment.class), R.id.scenic_details_price));
        // The comment tab is selected before page looks up ScenicCommentFragment, and that
        // fragment's layout is expected to hold two comment rows.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewGroup) page(details, ScenicCommentFragment.class).findViewById(R.id.scenic_comment_layout)).getChildCount());

        // The click must write the flag through at once, because ScenicSpotBeanById(1001) reads it
        // back on the next line.
        details.findViewById(R.id.details_toolbar_collect_btn).performClick();
        assertTrue(SQLiteManager.ScenicSpotBeanById(1001).isbCollect());
        // A new DetailsActivity for the same spot shows the selected icon, so the icon comes from
        // the stored flag and not from the first activity; clicking it there clears the flag
        // again.
        ImageButton collect = details(1001).findViewById(R.id.details_toolbar_collect_btn);
        assertEquals(R.drawable.icon_sel_collect, icon(collect));
        collect.performClick();
        assertFalse(SQLiteManager.ScenicSpotBeanById(1001).isbCollect());
    }

    /** An audio row opens the player; play, pause, next and previous with seek bar and time. */
    @Test
    public void audioGuidePlaysPausesAndSteps() throws Exception {
        // Both guide files are registered as 2000 ms long with no preparation delay, the second
        // MediaInfo argument, before the player is created.
        for (String name : new String[]{"guide1", "guide2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///android_asset/audio/" + name + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        DetailsActivity details = details(1001);
        ((ViewGroup) page(details, ScenicAudioFragment.class).findViewById(R.id.scenic_details_layout)).getChildAt(0).performClick();
        // The row click must have started AudioPlayActivity, since the activity follow returns is
        // cast to it.
        AudioPlayActivity player = (AudioPlayActivity) follow(details);
        assertEquals("西湖景区概览", player.getSupportActionBar().getTitle().toString());
        // Before playback the time label shows the 2000 ms duration as 0:02.
        assertEquals("0:02", text(player, R.id.audio_time));

        ImageButton play = player.findViewById(R.id.audio_play_btn);
        SeekBar seekBar = player.findViewById(R.id.audio_playSeekBar);
        // Play switches the button to the stop icon; after about 800 ms of looper time the seek
        // bar max equals the duration, and the progress, which must lie from 500 up to but not
        // including 2000, is kept as the pause point.
        play.performClick();
        assertEquals(R.drawable.icon_audio_stop, icon(play));
        runFor(800);
        assertEquals(2000, seekBar.getMax());
        int paused = progress(seekBar, p -> p >= 500 && p < 2000);
        // While paused, 3 s of looper idling must not move playback: after resuming and 200 ms
        // more, progress must still be above paused and below paused + 500.
        play.performClick();
        assertEquals(R.drawable.icon_audio_play, icon(play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        play.performClick();
        runFor(200);
        progress(seekBar, p -> p > paused && p < paused + 500);
        // Another 3 s runs past the 2000 ms end, and the button is back on the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.icon_audio_play, icon(play));
        // Playing after the end starts over, so progress is below 500 after 200 ms.
        play.performClick();
        runFor(200);
        progress(seekBar, p -> p < 500);

        // With two audios both directions wrap: next from the first gives the second, next from
        // the second gives the first, and last from the first gives the second.
        player.findViewById(R.id.audio_next_btn).performClick();
        assertEquals("西湖精彩看点", player.getSupportActionBar().getTitle().toString());
        player.findViewById(R.id.audio_next_btn).performClick();
        assertEquals("西湖景区概览", player.getSupportActionBar().getTitle().toString());
        player.findViewById(R.id.audio_last_btn).performClick();
        assertEquals("西湖精彩看点", player.getSupportActionBar().getTitle().toString());
    }

    /** Closing the audio guide releases its player. */
    @Test
    public void closingAudioGuideReleasesPlayer() {
        // The create listener stores the shadow of each MediaPlayer as it is constructed, so
        // players.get(0) is the first player made after this line.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        details(1001);
        // This builds AudioPlayActivity directly with the extras "scenicId" and "AudioId", takes
        // it through setup and then destroys it. Its player must end in State.END, the state a
        // MediaPlayer enters after release().
        Robolectric.buildActivity(AudioPlayActivity.class, new Intent().putExtra("scenicId", 1001).putExtra("AudioId", 10011))
                .setup().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** Runs the main looper's tasks (the cover animation moves the clock) for the given time. */
    private static void runFor(long millis) {
        // The loop stops once uptime reaches the end, or after 10000 tasks, so a queue whose tasks
        // never move the clock cannot keep it running forever.
        long end = SystemClock.uptimeMillis() + millis;
        for (int i = 0; i < 10000 && SystemClock.uptimeMillis() < end; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static int progress(SeekBar seekBar, IntPredicate expected) throws InterruptedException {
        // Polls every 10 ms for at most 300 tries, about 3 s of real time; the assertion message
        // carries the last progress seen.
        for (int i = 0; i < 300 && !expected.test(seekBar.getProgress()); i++) Thread.sleep(10);
        assertTrue("progress " + seekBar.getProgress(), expected.test(seekBar.getProgress()));
        return seekBar.getProgress();
    }

    /** A posted comment shows in the spot's list, in CommentActivity and on the personal tab. */
    @Test
    public void postedCommentShowsEverywhere() {
        // Spot 1004's comment tab is selected first, so that page can find ScenicCommentFragment.
        DetailsActivity details = details(1004);
        ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View comments = page(details, ScenicCommentFragment.class);
        ((EditText) comments.findViewById(R.id.scenic_comment_edit)).setText("藏书楼很安静");
        // After the push click the new text is the last row of the list and the edit box is empty.
        comments.findViewById(R.id.scenic_comment_push_btn).performClick();
        ViewGroup list = comments.findViewById(R.id.scenic_comment_layout);
        assertEquals("藏书楼很安静", text(list.getChildAt(list.getChildCount() - 1), R.id.item_scenic_comment_content));
        assertEquals("", text(comments, R.id.scenic_comment_edit));

        // CommentActivity lists exactly one row, the spot's name with the comment just posted, so
        // no other comment exists at this point.
        ViewGroup mine = start(CommentActivity.class).findViewById(R.id.personal_layout);
        assertEquals(1, mine.getChildCount());
        assertEquals("天一阁", text(mine.getChildAt(0), R.id.comment_name));
        assertEquals("藏书楼很安静", text(mine.getChildAt(0), R.id.personal_item_comment));

        // The personal tab's layout exists only after the navigation click, so waitFor polls for
        // it; it holds a spot row and then the comment row, whose text carries a fixed prefix.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_personal).performClick();
        waitFor(() -> main.findViewById(R.id.personal_layout) != null);
        ViewGroup personal = main.findViewById(R.id.personal_layout);
        assertEquals(2, personal.getChildCount());
        assertEquals("天一阁", text(personal.getChildAt(0), R.id.list_item_city_scenic_name));
        assertEquals("评论：藏书楼很安静", text(personal.getChildAt(1), R.id.personal_item_comment));
    }

    /** Collected spots are listed on the collect tab; un-collecting drops the row and the flag. */
    @Test
    public void collectTabListsAndUncollects() {
        // Spots 1001 and 1004 are collected in that order, and the collect list is expected in the
        // same order.
        details(1001).findViewById(R.id.details_toolbar_collect_btn).performClick();
        details(1004).findViewById(R.id.details_toolbar_collect_btn).performClick();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_collect).performClick();
        waitFor(() -> main.findViewById(R.id.collect_listView) != null);
        ListView list = main.findViewById(R.id.collect_listView);
        // ListView makes its child rows during layout, so the count of two is awaited rather than
        // read at once.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("西湖", text(list.getChildAt(0), R.id.list_item_city_scenic_name));
        assertEquals("天一阁", text(list.getChildAt(1), R.id.list_item_city_scenic_name));

        // Un-collecting the first row drops it and clears 1001's flag; un-collecting the last one
        // hides the list, shows collect_image, and leaves no spot with the collect flag.
        list.getChildAt(0).findViewById(R.id.list_item_city_scenic_collect_btn).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("天一阁", text(list.getChildAt(0), R.id.list_item_city_scenic_name));
        assertFalse(SQLiteManager.ScenicSpotBeanById(1001).isbCollect());
        list.getChildAt(0).findViewById(R.id.list_item_city_scenic_collect_btn).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.collect_image).getVisibility());
        assertTrue(SQLiteManager.ScenicSpotBeanByCollect(true).isEmpty());
    }
}
