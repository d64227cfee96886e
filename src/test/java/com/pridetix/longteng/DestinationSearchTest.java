/*
 * Drives the destination and search screens end to end against the server set up in AppTestBase,
 * checking the rows shown and the intent each tap starts. The first test follows the main screen's
 * destination tab to a city and then to one of its spots. The second runs a name search, then
 * reopens the search screen to check and delete the stored history.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.ScenicActivity;
import com.pridetix.longteng.activity.SearchScenicActivity;
import com.pridetix.longteng.bean.SearchHistoryBean;

import org.junit.Test;

public class DestinationSearchTest extends AppTestBase {
    /**
     * Reads the next intent the activity asked to start and checks that it targets DetailsActivity
     * with the expected ScenicId extra.
     */
    private static void assertOpensDetails(Activity from, int scenicId) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(scenicId, next.getIntExtra("ScenicId", 0));
    }

    /** The destination tab lists the province's cities; a city lists its spots; a spot opens. */
    @Test
    public void destinationsListCitiesThenSpots() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_destination).performClick();
        // The grid fills after a request on the app's own thread, so the test waits for both the
        // view and its three cities.
        waitFor(() -> main.findViewById(R.id.destination_gridView) != null
                && ((ViewGroup) main.findViewById(R.id.destination_gridView)).getChildCount() == 3);
        ViewGroup cities = main.findViewById(R.id.destination_gridView);
        assertEquals("杭州", text(cities.getChildAt(0), R.id.grid_item_destinationa_name));
        assertEquals("绍兴", text(cities.getChildAt(2), R.id.grid_item_destinationa_name));
        // The middle city is tapped, so the screen it opens must have the title 宁波.
        cities.getChildAt(1).performClick();

        ScenicActivity city = (ScenicActivity) follow(main);
        assertEquals("宁波", city.getSupportActionBar().getTitle().toString());
        AdapterView<?> spots = city.findViewById(R.id.scenic_listView);
        waitFor(() -> spots.getChildCount() == 2);
        assertEquals("天一阁", text(spots.getChildAt(0), R.id.list_item_city_scenic_name));
        assertEquals("溪口", text(spots.getChildAt(1), R.id.list_item_city_scenic_name));
        spots.getChildAt(1).performClick();
        // The second spot, 溪口, must open with ScenicId 1005.
        assertOpensDetails(city, 1005);
    }

    /** A name search (started by leaving the field) lists the matching spots, keeps its history, which can be deleted; a result opens. */
    @Test
    public void searchListsSpotsKeepsAndDeletesHistory() {
        SearchScenicActivity search = start(SearchScenicActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        // The field gets focus first, so there is focus to leave when the layout is clicked.
        edit.requestFocus();
        edit.setText("西");
        search.findViewById(R.id.search_history_layout).performClick();
        AdapterView<?> results = search.findViewById(R.id.search_history_listView);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 2);
        // While results show, the history area is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_history_layout_parent).getVisibility());
        assertEquals("西湖", text(results.getChildAt(0), R.id.list_item_recommend_name));
        assertEquals("西溪湿地", text(results.getChildAt(1), R.id.list_item_recommend_name));
        results.getChildAt(1).performClick();
        assertOpensDetails(search, 1003);

        // A new activity instance shows the earlier search, so the history is read from storage
        // and not kept in the old instance.
        search = start(SearchScenicActivity.class);
        ViewGroup history = search.findViewById(R.id.search_history_layout);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_layout_parent).getVisibility());
        assertEquals(1, history.getChildCount());
        assertEquals("西", text(history.getChildAt(0), R.id.search_history_name));
        history.getChildAt(0).findViewById(R.id.search_history_delete).performClick();
        assertEquals(0, history.getChildCount());
        // Deleting the row also removes the stored record, checked directly in the table for
        // search type 0.
        assertTrue(SearchHistoryBean.find(SearchHistoryBean.class, "N_SEARCH_TYPE=?", "0").isEmpty());
    }
}
