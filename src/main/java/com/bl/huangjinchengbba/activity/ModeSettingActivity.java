/*
 * Settings screen that loads the current ThemeManager modes into text fields and checkboxes and
 * writes them back when the screen ends. onCreate fills the fields; finish parses each field and
 * saves the numeric ones, then stores all five checkbox states. Any options-menu item also ends
 * the screen through finish, so changes are saved on that path as well.
 */
package com.bl.huangjinchengbba.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.tools.ThemeManager;
import com.bl.tools.UITools;

public class ModeSettingActivity extends MBaseActivity {

    EditText editTheme;
    EditText editRecommend;
    EditText editNavigation;
    EditText editOtherTheme;
    EditText editDiscover;

    CheckBox recomMode0;
    CheckBox recomMode1;
    CheckBox recomMode2;
    CheckBox recomMode3;
    CheckBox recomMode4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_setting);
        ThemeManager themeManager = ThemeManager.getInstane();
        editTheme = findViewById(R.id.setting_edit_theme);
        // Each field starts from the current mode value, converted to text by concatenation with
        // "".
        editTheme.setText("" + ThemeManager.getInstane().getStyleMode());
        editRecommend = findViewById(R.id.setting_edit_recommend_theme);
        editRecommend.setText("" + ThemeManager.getInstane().getRecommendMode());
        editNavigation = findViewById(R.id.setting_edit_navigation_theme);
        editNavigation.setText("" + themeManager.getNavigationMode());
        editDiscover = findViewById(R.id.setting_edit_navigation_discover);
        editDiscover.setText("" + ThemeManager.getInstane().getDiscoverMode());

        recomMode0 = findViewById(R.id.setting_scroll_view);
        // Each checkbox shows whether the top-recommend section under that key is currently shown.
        recomMode0.setChecked(themeManager.isTopRecommendShow("scroll_image"));
        recomMode1 = findViewById(R.id.setting_interesting_travel);
        recomMode1.setChecked(themeManager.isTopRecommendShow("interesting_travel"));
        recomMode2 = findViewById(R.id.setting_tourist_guidel);
        recomMode2.setChecked(themeManager.isTopRecommendShow("tourist_guidel"));
        recomMode3 = findViewById(R.id.setting_donkey_friend);
        recomMode3.setChecked(themeManager.isTopRecommendShow("donkey_friend"));
        recomMode4 = findViewById(R.id.setting_hot);
        recomMode4.setChecked(themeManager.isTopRecommendShow(ThemeManager.HOT));

        editOtherTheme = findViewById(R.id.setting_edit_other_theme);
        editOtherTheme.setText("" + ThemeManager.getInstane().getOtherTheme());

        UITools.setTitle("配置设置", this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item, including the home/up arrow, ends the screen; the values are saved in finish.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        ThemeManager themeManager = ThemeManager.getInstane();
        String theme = editTheme.getText().toString();
        // Only 1 to 9 digits are accepted, which keeps parseInt within int range: "12" is saved as
        // 12, while "", "-1", "1a" or "1234567890" are skipped and the previous value stays.
        if (theme.matches("\\d{1,9}")) {
            themeManager.setStyleTheme(Integer.parseInt(theme));
        }
        String recommend = editRecommend.getText().toString();
        if (recommend.matches("\\d{1,9}")) {
            themeManager.setRecommendMode(Integer.parseInt(recommend));
        }
        String navigation = editNavigation.getText().toString();
        if (navigation.matches("\\d{1,9}")) {
            themeManager.setNavigationMode(Integer.parseInt(navigation));
        }
        String other = editOtherTheme.getText().toString();
        if (other.matches("\\d{1,9}")) {
            themeManager.setOtherTheme(Integer.parseInt(other));
        }
        String discover = editDiscover.getText().toString();
        if (discover.matches("\\d{1,9}")) {
            themeManager.setDiscoverMode(Integer.parseInt(discover));
        }
        // The five checkbox states are always saved together, in the same order as the keys read
        // in onCreate.
        themeManager.setTopRecommend(recomMode0.isChecked(), recomMode1.isChecked(), recomMode2.isChecked(), recomMode3.isChecked(), recomMode4.isChecked());
        // super.finish runs last so every setter above completes before the screen closes.
        super.finish();
    }
}
