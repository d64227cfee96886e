/*
 * Tests of the mode settings screen, whose five number fields and five check boxes set the
 * ThemeManager values that decide theme colour, navigation screen, recommend layout and head
 * sections elsewhere. ThemeManager is a singleton kept between tests, so the @After method writes
 * back the defaults the first assertion expects, "0,0,0,1,0,yyyyy". The fields helper turns a
 * screen's whole state into one string, so a test compares every field and box at once.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bl.huangjinchengbba.activity.DrawerMainActivity;
import com.pridetix.longteng.activity.AboutActivity;
import com.pridetix.longteng.activity.LoginActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.ModeSettingActivity;
import com.pridetix.longteng.base.GridViewForScrollView_NoNetActivity;
import com.pridetix.tools.ThemeManager;

import org.junit.After;
import org.junit.Test;

public class ModeSettingTest extends AppTestBase {
    /**
     * The order matches the typed arrays and the order of numbers in the fields string.
     */
    private static final int[] FIELDS = {R.id.setting_edit_theme, R.id.setting_edit_recommend_theme,
            R.id.setting_edit_navigation_theme, R.id.setting_edit_navigation_discover, R.id.setting_edit_other_theme};
    /**
     * The order of the y/n letters at the end of the fields string.
     */
    private static final int[] FLAGS = {R.id.setting_scroll_view, R.id.setting_interesting_travel,
            R.id.setting_tourist_guidel, R.id.setting_donkey_friend, R.id.setting_hot};
    /** colorPrimary of AppTheme, orange, red, green, blue, navy_blue, violet. */
    private static final int[] COLORS = {0xFF3F51B5, 0xFFEF6C00, 0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFF1F3A60, 0xFF7B1FA2};

    @After
    public void restoreManifestDefaults() {
        ThemeManager m = ThemeManager.getInstane();
        m.setStyleTheme(0);
        m.setRecommendMode(0);
        m.setNavigationMode(0);
        m.setDiscoverMode(1);
        m.setOtherTheme(0);
        m.setTopRecommend(true, true, true, true, true);
    }

    private static String fields(Activity settings) {
        StringBuilder text = new StringBuilder();
        for (int id : FIELDS) {
            // Typing 3, 2, 1, 0, 1 gives "3,2,1,0,1," before the flag letters.
            text.append(((EditText) settings.findViewById(id)).getText()).append(',');
        }
        for (int id : FLAGS) {
            text.append(((CheckBox) settings.findViewById(id)).isChecked() ? 'y' : 'n');
        }
        return text.toString();
    }

    private static int toolbarColor(Activity activity) {
        // The cast holds only while the toolbar background is a plain colour drawable.
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    /** The values typed on the mode settings screen apply when it closes and reach the splash and drawer screens. */
    @Test
    public void closingModeSettingsAppliesValuesToTheScreens() throws Exception {
        ModeSettingActivity settings = start(ModeSettingActivity.class);
        assertEquals("0,0,0,1,0,yyyyy", fields(settings));
        String[] typed = {"3", "2", "1", "0", "1"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) settings.findViewById(FIELDS[i])).setText(typed[i]);
        }
        settings.findViewById(R.id.setting_hot).performClick();
        // Both clicks uncheck their boxes, giving "n" first and last in "nyyyn".
        settings.findViewById(R.id.setting_scroll_view).performClick();
        // The home item saves the fields and finishes the screen; the new instance started below
        // shows only what was saved.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        assertEquals("3,2,1,0,1,nyyyn", fields(start(ModeSettingActivity.class)));

        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btn_start).performClick();
        // With navigation mode 1 the start button leads to the drawer screen; style 3 gives green,
        // and recommend mode 2 hides the list in favour of the grid.
        Activity drawer = follow(login);
        assertTrue(drawer instanceof DrawerMainActivity);
        assertEquals(COLORS[3], toolbarColor(drawer));
        assertEquals(View.GONE, drawer.findViewById(R.id.recommend_listView).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.recommend_head_hot).getVisibility());
        // The unchecked scroll view box hides the banner, and the unchecked hot box hides the hot
        // section.
        assertEquals(View.GONE, drawer.findViewById(R.id.recommend_head_banner).getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.recommend_head_interesting_travel_layou).getVisibility());
    }

    /** Rule: a field holding no number (a lone sign, letters, too many digits) keeps its value, and the rest is still saved; both copies. */
    @Test
    public void textThatIsNoNumberKeepsTheStoredValue() {
        // A lone sign, letters, a number beyond int range and an empty field must each keep the
        // stored value, while the valid "1" is saved: "0,0,0,1,1".
        String[] typed = {"-", "abc", "99999999999", "", "1"};
        ModeSettingActivity settings = start(ModeSettingActivity.class);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) settings.findViewById(FIELDS[i])).setText(typed[i]);
        }
        settings.findViewById(R.id.setting_hot).performClick();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals("0,0,0,1,1,yyyyn", fields(start(ModeSettingActivity.class)));

        Activity old = start(com.bl.huangjinchengbba.activity.ModeSettingActivity.class);
        String before = fields(old);
        // The com.bl copy is given the first four invalid entries only, and its saved state must
        // come back unchanged.
        for (int i = 0; i < FIELDS.length - 1; i++) {
            ((EditText) old.findViewById(FIELDS[i])).setText(typed[i]);
        }
        shadowOf(old).clickMenuItem(android.R.id.home);
        assertTrue(old.isFinishing());
        assertEquals(before, fields(start(com.bl.huangjinchengbba.activity.ModeSettingActivity.class)));
    }

    /** Rule: each colour theme 0..6, and the base theme for a larger value, with and without the window action bar; the recommend row layout per mode. */
    @Test
    public void themeAndRecommendModesPickWhatScreensShow() {
        // Expected row parts per mode 0 to 7: S score view, 5 the 5A mark, D the description.
        String[] rows = {"S5D", "S5D", "5", "5", "D", "S5D", "S5D", "S5D"};
        for (int mode = 0; mode < rows.length; mode++) {
            // Mode 7 is past the seven colours, so it expects the base theme's colour.
            int color = COLORS[mode < COLORS.length ? mode : 0];
            ThemeManager.getInstane().setStyleTheme(mode);
            ThemeManager.getInstane().setRecommendMode(mode);
            MainActivity main = start(MainActivity.class);
            assertEquals("mode " + mode, color, toolbarColor(main));
            ListView list = main.findViewById(R.id.recommend_listView);
            GridViewForScrollView_NoNetActivity grid = main.findViewById(R.id.recommend_gridView);
            // The first spot is the row right after the list's header views, or the grid's first
            // tile when the list is hidden.
            View row = list.getVisibility() == View.VISIBLE
                    ? list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                    : grid.getAdapter().getView(0, null, grid);
            String shown = (row.findViewById(R.id.list_item_recommend_scoreView) != null ? "S" : "")
                    + (row.findViewById(R.id.list_item_recommend_5A) != null ? "5" : "")
                    + (row.findViewById(R.id.list_item_recommend_des) != null ? "D" : "");
            assertEquals("mode " + mode, rows[mode], shown);

            AboutActivity about = start(AboutActivity.class);
            assertNotNull(about.getSupportActionBar());
            TypedValue primary = new TypedValue();
            // The About screen keeps its action bar, and its theme must resolve colorPrimary to
            // the same colour as the main toolbar.
            about.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals("mode " + mode, color, primary.data);
        }
    }
}
