/*
 * Shows one post from the discover feed. The post summary comes from the GlobalDataManager
 * singleton: its HTML body goes into a WebView, and the author, title and place fill fixed views
 * at once. firstReq then fetches likes, tags and comments on a worker thread and parses them with
 * Gson into m_discoverDetailsData. It hands the rendering to refreshView on the UI thread.
 * pushComment posts the typed text on another worker thread and, on success, calls firstReq again
 * so the comment list is rebuilt.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.pridetix.longteng.DataManager.DiscoverDetailsData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverDetailsActivity extends MBaseActivity {

    /**
     * Post summary stored by the screen that opened this one; null when none was stored. Every
     * request below reads its ids.
     */
    DiscoverDesData m_discoverDesData;

    WebView mWebView;
    TextView m_textLabel;
    /**
     * The five liker head views in on-screen order, filled left to right by refreshView.
     */
    List<ImageView> m_listZanHead;
    TextView m_textZanNum;
    LinearLayout m_btnZanLayout;
    LinearLayout m_CmtLayout;
    TextView m_textTitle;
    TextView m_textPostion;
    ImageView m_imageUserHead;

    /**
     * Written by the worker thread in firstReq and read by refreshView only inside the runnable
     * posted to the UI thread, so each refresh sees the latest fetch.
     */
    DiscoverDetailsData m_discoverDetailsData;

    EditText m_editCmt;
    Button m_btnPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_details);
        initData();
        // bindView must run before the setters below, which use the fields it assigns.
        bindView();
        UITools.setTitle("详情", this, getSupportActionBar());
        initWebView();
        if (m_discoverDesData != null){
            // The post body is HTML text loaded directly rather than fetched from a URL, with
            // empty base and history URLs.
            mWebView.loadDataWithBaseURL("",m_discoverDesData.getPostcontent(), "text/html", "UTF-8", "");
            m_textPostion.setText(m_discoverDesData.getDestname());
            m_textTitle.setText(m_discoverDesData.getTitle());
            Object head = Tools.handleImageUrl(m_discoverDesData.getHeadphoto());
            // When the viewer wrote the post, the bundled head drawable replaces the remote photo;
            // a failed remote load falls back to the same drawable.
            boolean bUser = BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID).equals(m_discoverDesData.getUid());
            Glide.with(this).
                    load(bUser ? R.drawable.icon_head : head).
                    apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.icon_head)).
                    into(m_imageUserHead);
            // Likes, tags and comments are not part of the summary, so they are fetched
            // separately.
            firstReq();
        } else {
            // Without a post there is nothing to comment on
            m_btnPush.setEnabled(false);
        }
    }

    private void firstReq(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request is built and sent on a worker thread, which keeps the network call
                // off the UI thread.
                Map<String, String> mapParam = HttpManager.getBaseParams();
                mapParam.put("enctype","Get");
                mapParam.put("action","user_found_view");
                mapParam.put("fdid", m_discoverDesData.getFid());
                mapParam.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));

                String strResult = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, mapParam, "GET");
                if(!TextUtils.isEmpty(strResult)){
                    try {
                        final JSONObject jsonObject = new JSONObject(strResult);
                        // Only status "1" with a datas object counts as success. Any other reply,
                        // an empty result or bad JSON leaves the screen as it is.
                        if(jsonObject.optString("status").equals("1") && jsonObject.opt("datas") != null){
                            JSONObject jsonData = jsonObject.optJSONObject("datas");
                            if(jsonData != null){
                                Gson gson = new Gson();
                                m_discoverDetailsData = gson.fromJson(String.valueOf(jsonData),DiscoverDetailsData.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A screen closed meanwhile takes no image loads
                                        if (!isDestroyed()) {
                                            refreshView();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void refreshView(){
        List<String> listLable = m_discoverDetailsData.getLabel();
        String strTxt = "#";
        // Builds one string with a single leading #, each tag followed by a space: tags [a, b]
        // give "#a b ", and an empty list gives just "#".
        for(int i = 0 ; i <listLable.size(); i++){
            strTxt += listLable.get(i);
            strTxt +=" ";
        }
        m_textLabel.setText(strTxt);

        List<DiscoverDetailsData.ZanlistBean> listZan = m_discoverDetailsData.getZanlist();
        // With no likers, the like bar keeps the GONE state set in bindView.
        if(listZan != null && listZan.size() > 0) {
            m_btnZanLayout.setVisibility(View.VISIBLE);
            m_textZanNum.setText(m_discoverDetailsData.getZanCount());
            // Walks all five slots: with three likers, slots 0 to 2 load photos and 3 to 4 are
            // hidden. Likers beyond the fifth are not shown.
            for (int i = 0; i < m_listZanHead.size(); i++) {
                m_listZanHead.get(i).setVisibility(i < listZan.size() ? View.VISIBLE : View.GONE);
                if (i < listZan.size()) {
                    Glide.with(this).load(Tools.handleImageUrl(listZan.get(i).getPhoto())).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.icon_head)).into(m_listZanHead.get(i));
                }
            }
        }

        List<DiscoverDetailsData.CmtlistBean> listCmt = m_discoverDetailsData.getCmtlist();
        // Cleared first because firstReq runs again after each posted comment; without this the
        // list would repeat.
        if(m_CmtLayout.getChildCount() > 0)
            m_CmtLayout.removeAllViews();

        String strUserId = BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);
        for (int i = 0; i < listCmt.size(); i++){

            DiscoverDetailsData.CmtlistBean data = listCmt.get(i);
            // The viewer's own comments show the local name and head
            boolean bUser = strUserId.equals(data.getUid());

            View commentView = View.inflate(this, R.layout.item_scenic_comment,null);

            Object head = Tools.handleImageUrl(data.getPhoto());
            // Picks one of two placeholder heads at random as the error image, so comments whose
            // photo fails to load vary in look.
            int nReslt = ((int)(Math.random() * 100)) % 2 == 0 ? R.drawable.icon_head_comment1 : R.drawable.icon_head_comment2;
            ImageView imgHead = commentView.findViewById(R.id.item_scenic_comment_head);
            Glide.with(this).
                    load(bUser ? R.drawable.icon_head : head).
                    apply(RequestOptions.bitmapTransform(new CircleCrop()).error(nReslt)).
                    into(imgHead);

            TextView textName = commentView.findViewById(R.id.item_scenic_comment_name);
            textName.setText(bUser ? this.getResources().getString(R.string.user_name) : data.getUsername());


            // commentdate holds seconds since the epoch, hence the times 1000 for Date's
            // milliseconds: "90" becomes 90000 ms. It is shown in the device time zone as
            // yyyy-MM-dd HH:mm.
            Long datetime = Long.parseLong(data.getCommentdate());
            SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String result  = simpleDateFormat.format(new Date(datetime * 1000));
            TextView textViewTime = commentView.findViewById(R.id.item_scenic_comment_time);
            textViewTime.setText(result);

            TextView textViewCmt = commentView.findViewById(R.id.item_scenic_comment_content);
            textViewCmt.setText(data.getContent());

            m_CmtLayout.addView(commentView);
        }
    }

    private void initData(){
        m_discoverDesData = GlobalDataManager.getInstance().getDiscoverDesData();

    }

    private void bindView(){
        mWebView = findViewById(R.id.webview);
        m_textLabel = findViewById(R.id.discover_details_label_text);
        m_listZanHead = new ArrayList<ImageView>();
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_0));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_1));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_2));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_3));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_4));
        m_textZanNum = findViewById(R.id.discover_details_interest_num);
        m_btnZanLayout = findViewById(R.id.discover_details_interest_btn);
        m_btnZanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the likers list for this post, passing the post id as fid.
                Intent intent = new Intent(getApplicationContext(), InterestActivity.class);
                intent.putExtra("fid",m_discoverDesData.getFid());
                DiscoverDetailsActivity.this.startActivity(intent);
            }
        });
        // Hidden until refreshView finds at least one liker.
        m_btnZanLayout.setVisibility(View.GONE);
        m_CmtLayout = findViewById(R.id.discover_details_cmt_layout);

        m_textTitle = findViewById(R.id.discover_details_title);
        m_textPostion = findViewById(R.id.discover_details_city);
        m_imageUserHead = findViewById(R.id.discover_details_head);

        m_editCmt = findViewById(R.id.discover_details_comment_edit);
        m_btnPush = findViewById(R.id.discover_details_comment_push_btn);
        m_btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushComment();
            }
        });
    }


    private void initWebView() {
        // 设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setBlockNetworkImage(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // An 8 MB cap: 1024 * 1024 * 8 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes the WebView go to the network rather than use its HTTP cache,
        // despite the cache settings above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only home, closes the screen.
        this.finish();
        return super.onOptionsItemSelected(item);
    }

    private void pushComment(){
        final String strCmt = m_editCmt.getText().toString();
        // Empty text sends nothing and only shows a prompt toast.
        if(!TextUtils.isEmpty(strCmt)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> mapParam = HttpManager.getBaseParams();
                    mapParam.put("action","user_found_comment");
                    mapParam.put("content",strCmt);
                    mapParam.put("fdid", m_discoverDesData.getFid());
                    // tguid carries the post author's id and uid the viewer's, so the comment is
                    // tied to both the commenter and the post owner.
                    mapParam.put("tguid",m_discoverDesData.getUid());
                    mapParam.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                    final String strValue = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, mapParam);
                    if(!TextUtils.isEmpty(strValue)){
                        // The reply is parsed on the UI thread because a success touches the edit
                        // box and starts a refresh.
                        DiscoverDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(strValue);
                                    // A reply without a status is dropped silently. Status "1"
                                    // clears the input and reloads, and any other status shows a
                                    // server-error toast.
                                    if(jsonObject.opt("status") != null){
                                        if(jsonObject.optString("status").equals("1")){
                                            m_editCmt.setText("");
                                            m_editCmt.clearFocus();
                                            showToast("评论成功");
                                            // Reloads likes and comments, and refreshView rebuilds
                                            // the list so the new comment appears.
                                            firstReq();
                                        }
                                        else {
                                            showToast("服务器异常，请稍后再评论");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
            }).start();
        }
        else {
            showToast("请输入评价内容");
        }
    }
}
