/*
 * Shows the values held by ThemeManager in editable fields and checkboxes, and writes them back
 * when the screen closes. onCreate reads each mode into a text field and each top recommend
 * section flag into a checkbox. finish parses the fields and stores them, then stores all five
 * checkbox states together. Because saving lives in finish, any exit through finish commits the
 * edits, including the toolbar item handled below.
 */
package com.pridetix.longteng.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.UITools;

public class ModeSettingActivity extends MBaseActivity {

    EditText editTheme;
    EditText editRecommend;
    EditText editNavigation;
    EditText editDiscover;
    EditText editOtherTheme;
    /**
     * Checkboxes for the top recommend sections, in the same order that setTopRecommend receives
     * them in finish. Their section keys are given in onCreate.
     */
    CheckBox recomMode0;
    CheckBox recomMode1;
    CheckBox recomMode2;
    CheckBox recomMode3;
    CheckBox recomMode4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_setting);

        ThemeManager manager = ThemeManager.getInstane();
        editTheme = findViewById(R.id.setting_edit_theme);
        editTheme.setText(ThemeManager.getInstane().getStyleMode() + "");

        editRecommend = findViewById(R.id.setting_edit_recommend_theme);
        editRecommend.setText(ThemeManager.getInstane().getRecommendMode() + "");

        editNavigation = findViewById(R.id.setting_edit_navigation_theme);
        editNavigation.setText(manager.getNavigationMode() + "");

        editDiscover = findViewById(R.id.setting_edit_navigation_discover);
        editDiscover.setText(ThemeManager.getInstane().getDiscoverMode() + "");

        // Each checkbox starts from the stored flag for its section key. The last one uses the
        // ThemeManager.HOT constant instead of a literal.
        recomMode0 = findViewById(R.id.setting_scroll_view);
        recomMode0.setChecked(manager.isTopRecommendShow("scroll_image"));


        recomMode1 = findViewById(R.id.setting_interesting_travel);
        recomMode1.setChecked(manager.isTopRecommendShow("interesting_travel"));

        recomMode2 = findViewById(R.id.setting_tourist_guidel);
        recomMode2.setChecked(manager.isTopRecommendShow("tourist_guidel"));

        recomMode3 = findViewById(R.id.setting_donkey_friend);
        recomMode3.setChecked(manager.isTopRecommendShow("donkey_friend"));

        recomMode4 = findViewById(R.id.setting_hot);
        recomMode4.setChecked(manager.isTopRecommendShow(ThemeManager.HOT));

        editOtherTheme = findViewById(R.id.setting_edit_other_theme);
        editOtherTheme.setText(ThemeManager.getInstane().getOtherTheme() + "");

        UITools.setTitle("配置设置", this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item closes the screen, and finish then saves the fields.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the fields on every exit path that goes through finish. A field that is blank or holds
     * anything but one to nine digits keeps its stored value.
     */
    @Override
    public void finish() {
        ThemeManager manager = ThemeManager.getInstane();

        String theme = editTheme.getText().toString();
        // Allowing at most nine digits keeps parseInt within int range, since 999999999 is below
        // 2147483647. Signs and spaces fail the match, so a value such as "-1" or " 2" is ignored.
        // Leading zeros are accepted: "007" is stored as 7.
        if (theme.matches("\\d{1,9}")) {
            manager.setStyleTheme(Integer.parseInt(theme));
        }
        String recommend = editRecommend.getText().toString();
        if (recommend.matches("\\d{1,9}")) {
            manager.setRecommendMode(Integer.parseInt(recommend));
        }
        String navigation = editNavigation.getText().toString();
        if (navigation.matches("\\d{1,9}")) {
            manager.setNavigationMode(Integer.parseInt(navigation));
        }
        String other_theme = editOtherTheme.getText().toString();
        if (other_theme.matches("\\d{1,9}")) {
            manager.setOtherTheme(Integer.parseInt(other_theme));
        }
        String discove = editDiscover.getText().toString();
        if (discove.matches("\\d{1,9}")) {
            manager.setDiscoverMode(Integer.parseInt(discove));
        }
        // Checkbox states are saved unconditionally and by position, so this argument order must
        // match the order that setTopRecommend expects.
        manager.setTopRecommend(recomMode0.isChecked(), recomMode1.isChecked(), recomMode2.isChecked(), recomMode3.isChecked(),recomMode4.isChecked());
        super.finish();
    }
}
