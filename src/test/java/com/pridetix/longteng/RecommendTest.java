/*
 * Tests of the recommend tab in MainActivity across recommend modes 0 to 4 and the five head
 * section flags, plus the score bar and head view built directly. ThemeManager is a shared
 * singleton, so @After puts back mode 0 and all flags on. The signature helper sums up a row as
 * the optional views it holds and, when the image sits in a wrapper, that wrapper's layout width;
 * for example "5A pos des 110".
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.WebActivity;
import com.pridetix.longteng.control.RecommendHeadView;
import com.pridetix.longteng.control.scoreView;
import com.pridetix.tools.ThemeManager;

import org.junit.After;
import org.junit.Test;

public class RecommendTest extends AppTestBase {
    @After
    public void restoreTheme() {
        ThemeManager.getInstane().setRecommendMode(0);
        ThemeManager.getInstane().setTopRecommend(true, true, true, true, true);
    }

    /** The recommend tab per mode and head flag; a spot opens its details, the guide banner its page. */
    @Test
    public void recommendTabListsSpotsPerModeWithHeadSections() throws Exception {
        MainActivity main = start(MainActivity.class);
        AdapterView<?> list = main.findViewById(R.id.recommend_listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recommend_head_banner).getVisibility());
        // Each head section shows three items.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.recommend_head_interrsting_travel_gridlayout)).getChildCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.recommend_head_friend_recommend)).getChildCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.recommend_head_hot_connent)).getChildCount());

        ((ViewGroup) main.findViewById(R.id.recommend_head_tourist_guidel_image)).getChildAt(1).performClick();
        WebActivity web = (WebActivity) follow(main);
        assertEquals("file:///android_asset/newagreement.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        int headers = ((ListView) list).getHeaderViewsCount();
        // Five spots follow the header views.
        assertEquals(5, list.getAdapter().getCount() - headers);
        // Index headers + 1 is the second spot, 西溪湿地, whose id 1003 the click must pass on.
        View row = list.getAdapter().getView(headers + 1, null, (ViewGroup) list);
        assertEquals("西溪湿地", ((TextView) row.findViewById(R.id.list_item_recommend_name)).getText().toString());
        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1003, details.getIntExtra("ScenicId", 0));

        int[] sections = {R.id.recommend_head_banner, R.id.recommend_head_interesting_travel_layou,
                R.id.recommend_head_tourist_guidel_layout, R.id.recommend_head_friend_recommend, R.id.recommend_head_hot};
        String[] rowIds = {"5A pos des 110", "5A pos des 84", "5A", "5A -1", "des"};
        for (int mode = 1; mode <= 4; mode++) {
            boolean[] on = new boolean[5];
            // Each mode turns off section mode - 1, and mode 4 also turns off hot; for mode 2 only
            // interesting travel is off.
            for (int k = 0; k < 5; k++) on[k] = k != mode - 1 && !(mode == 4 && k == 4);
            ThemeManager.getInstane().setRecommendMode(mode);
            ThemeManager.getInstane().setTopRecommend(on[0], on[1], on[2], on[3], on[4]);
            main = start(MainActivity.class);
            for (int k = 0; k < 5; k++) assertEquals(on[k] ? View.VISIBLE : View.GONE, main.findViewById(sections[k]).getVisibility());
            // Modes 2 and above show the grid and hide the list; mode 1 keeps the list.
            AdapterView<?> shown = main.findViewById(mode >= 2 ? R.id.recommend_gridView : R.id.recommend_listView);
            assertEquals(View.GONE, main.findViewById(mode >= 2 ? R.id.recommend_listView : R.id.recommend_gridView).getVisibility());
            // A grid has no header views, so its first spot is at 0.
            int first = shown instanceof ListView ? ((ListView) shown).getHeaderViewsCount() : 0;
            assertEquals(5, shown.getAdapter().getCount() - first);
            assertEquals(rowIds[mode], signature(shown.getAdapter().getView(first, null, shown)));
            if (mode == 2) {
                View tile = shown.getChildAt(0), name = tile.findViewById(R.id.list_item_recommend_name);
                assertEquals(3, ((GridView) shown).getNumColumns());
                // Mode 2 needs three columns, square tiles, and the name inside the tile's bounds.
                assertTrue(tile.getWidth() == tile.getHeight() && name.getTop() > 0 && name.getBottom() <= tile.getHeight());
            }
        }
        // The mode 0 row saved earlier must have all three parts and a 110-wide image wrapper.
        assertEquals(rowIds[0], signature(row));
    }

    /** A score bar set lower after a higher score greys the icons above it; a head built from XML opens a guide from its banner. */
    @Test
    public void scoreBarLowersAndXmlHeadOpensGuide() throws Exception {
        MainActivity main = start(MainActivity.class);
        scoreView bar = new scoreView(main);
        com.bl.huangjinchengbba.control.scoreView blBar = new com.bl.huangjinchengbba.control.scoreView(main);
        bar.setScore(4);
        bar.setScore(2);
        blBar.setScore(4);
        // Lowering from 4 to 2 must grey the icons that 4 had lit.
        blBar.setScore(2);
        for (View view : new View[]{bar, blBar}) {
            // Icon 2 stays lit and icon 3 turns grey.
            assertEquals(R.drawable.icon_speck_linght, speck(view, R.id.icon_speck2));
            assertEquals(R.drawable.icon_speck_gray, speck(view, R.id.icon_speck3));
        }

        // Both heads are built with null attributes, as a layout inflater would without XML
        // attributes.
        for (View head : new View[]{new RecommendHeadView(main, (AttributeSet) null),
                new com.bl.huangjinchengbba.control.RecommendHeadView(main, (AttributeSet) null)}) {
            ((ViewGroup) head.findViewById(R.id.recommend_head_tourist_guidel_image)).getChildAt(1).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".WebActivity"));
        }
    }

    private static int speck(View bar, int id) {
        // Gives the resource id the drawable was loaded from, so lit and grey icons can be told
        // apart.
        return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String signature(View row) {
        View image = row.findViewById(R.id.list_item_recommend_image);
        // The width is added only when the image is not a direct child of the row; "-1" is
        // MATCH_PARENT.
        return ((row.findViewById(R.id.list_item_recommend_5A) != null ? "5A " : "")
                + (row.findViewById(R.id.list_item_recommend_postion) != null ? "pos " : "")
                + (row.findViewById(R.id.list_item_recommend_des) != null ? "des " : "")
                + (image.getParent() != row ? ((View) image.getParent()).getLayoutParams().width : "")).trim();
    }
}
