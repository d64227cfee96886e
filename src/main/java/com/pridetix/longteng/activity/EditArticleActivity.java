/*
 * Lets the user compose and send a new post. The title is typed here, while the destination and
 * the body come back through GlobalDataManager after the picker screens finish, so onResume reads
 * them again each time this screen returns to the front. Tapping the toolbar's accomplish item
 * runs publish. It checks the title and body on the main thread, sends the request on a new thread
 * and handles the reply back on the main thread. Only a reply with status "1" clears the shared
 * draft and closes the screen.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.UITools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a new post: a title, a destination picked in DestinationActivity and a body written in
 * HtmlEditActivity. Both pickers leave their result in GlobalDataManager, read back in onResume.
 */
public class EditArticleActivity extends MBaseActivity {

    EditText m_editTitle;
    TextView m_textDest, m_textContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window and the layout inflated below
        // are built with it.
        setMyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_article);

        bindView();

        UITools.setTitle("发布", this, getSupportActionBar());
    }

    private void bindView() {
        m_editTitle = findViewById(R.id.edit_article_title);
        m_textDest = findViewById(R.id.edit_article_dest);
        m_textContent = findViewById(R.id.edit_article_content);

        findViewById(R.id.edit_article_dest_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province list registers itself and is closed together with the city list,
                // which brings the user back here.
                startActivity(new Intent(EditArticleActivity.this, DestinationActivity.class));
            }
        });
        findViewById(R.id.edit_article_content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditArticleActivity.this, HtmlEditActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        String strCityName = GlobalDataManager.getInstance().getStrCityName();
        // This runs on every return, not only on first show, so a city picked while this screen
        // was covered appears as soon as the screen is back.
        m_textDest.setText(TextUtils.isEmpty(strCityName) ? "请选择" : strCityName);
        // Only whether a body exists is shown; the body itself stays in GlobalDataManager until
        // publish reads it.
        m_textContent.setText(TextUtils.isEmpty(GlobalDataManager.getInstance().getPushContent()) ? "未编辑" : "已编辑");
    }

    private void publish() {
        final String strTitle = m_editTitle.getText().toString();
        // Both values are read on the main thread and captured as finals, so the worker thread
        // below uses the values present at the tap.
        final String strContent = GlobalDataManager.getInstance().getPushContent();
        if (TextUtils.isEmpty(strTitle)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(strContent)) {
            showToast("请编辑正文");
            return;
        }
        final String strCityCode = GlobalDataManager.getInstance().getStrCityCode();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = HttpManager.getBaseParams();
                params.put("action", "user_found_add");
                params.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                params.put("title", strTitle);
                // A post may go out without a destination; a null code is sent as an empty string.
                params.put("desti", strCityCode == null ? "" : strCityCode);
                params.put("postcontent", strContent);
                final String strValue = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, params);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            // A reply that is not a JSON object leaves json null and ends in the
                            // generic failure toast.
                            json = new JSONObject(strValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (json == null) {
                            showToast("发布失败");
                        } else if (json.optString("status").equals("1")) {
                            // The shared draft is cleared only on success, so after a failure or a
                            // back press the next visit still shows the same body and destination.
                            GlobalDataManager.getInstance().setPushContent(null);
                            GlobalDataManager.getInstance().setStrCityCode(null);
                            GlobalDataManager.getInstance().setStrCityName(null);
                            showToast("发布成功");
                            finish();
                        } else {
                            showToast(json.optString("message"));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_accomplish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Leaving by the home button keeps the draft in GlobalDataManager.
            finish();
        } else if (id == R.id.toolbar_accomplish_btn) {
            publish();
        }
        return super.onOptionsItemSelected(item);
    }
}
