package com.pridetix.longteng.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pridetix.tools.ThemeManager;

/**
 * Base of the app's activities: the theme chosen in ThemeManager, a short toast that may be asked
 * for from any thread, and the req_action hook that subclasses may override.
 */
public class MBaseActivity extends AppCompatActivity {

    // 默认带标题栏的主题，需要隐藏标题栏的界面自行重写
    public void setMyTheme() {
        setTheme(ThemeManager.getInstane().getStyleTheme());
    }

    /**
     * Posts to the UI thread, so worker threads may call it; on the UI thread it shows at once.
     */
    public void showToast(final String strMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MBaseActivity.this, strMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 子类处理的动作，基类不做处理
    protected void req_action(String action, String strInfo) {
    }
}
