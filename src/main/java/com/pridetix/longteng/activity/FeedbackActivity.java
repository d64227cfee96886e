/*
 * Collects a feedback text and posts it with the stored user id as action user_feedback. The text
 * is checked on the main thread, the request runs on a new thread, and the reply is parsed back on
 * the main thread. Status "1" thanks the user and closes the screen, any other status shows the
 * server's message, and an unparsable reply shows a generic failure toast.
 */
package com.pridetix.longteng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.bl.manager.HttpManager;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.UITools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a free-text feedback message to the server and closes on success.
 */
public class FeedbackActivity extends MBaseActivity {

    EditText m_editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place when the window and layout are
        // created.
        setMyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        m_editContent = findViewById(R.id.feedback_edit);
        findViewById(R.id.feedback_push_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFeedback();
            }
        });

        UITools.setTitle("意见反馈", this, getSupportActionBar());
    }

    private void pushFeedback() {
        // Read on the main thread and captured as a final for the worker thread.
        final String strContent = m_editContent.getText().toString();
        // An empty text never reaches the server.
        if (TextUtils.isEmpty(strContent)) {
            showToast("请输入反馈内容");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = HttpManager.getBaseParams();
                params.put("action", "user_feedback");
                params.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                params.put("content", strContent);
                final String strValue = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, params);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(strValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // json stays null only when parsing threw, for example on a reply that is
                        // not a JSON object.
                        if (json == null) {
                            showToast("提交失败");
                        } else if (json.optString("status").equals("1")) {
                            showToast("感谢您的反馈");
                            // The screen stays open after a failed send, so the user's text is
                            // kept for another try.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
