/*
 * Shows one discover post, taken from GlobalDataManager. The post's HTML body goes into a WebView,
 * and its title, place and author head go into views. A background GET then fetches the post's
 * detail (labels, likes, comments), and refreshView rebuilds that part of the screen on the UI
 * thread. onCreate must run initData, bindView and initWebView before using the post, since the
 * later steps read m_discoverDesData and the bound views. Sending a comment runs on a worker
 * thread, and a status of "1" triggers firstReq again so the comment list reloads.
 */
package com.bl.huangjinchengbba.activity;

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

import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.pridetix.longteng.DataManager.DiscoverDetailsData;
import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.activity.InterestActivity;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.bl.tools.Tools;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverDetailsActivity extends MBaseActivity{
    WebView mWebView;

    /**
     * Detail fetched by firstReq; null until a response is parsed, and replaced on each reload.
     */
    DiscoverDetailsData m_discoverDetailsData;
    /**
     * Post summary from GlobalDataManager; when null, onCreate loads nothing and disables the push
     * button.
     */
    DiscoverDesData    m_discoverDesData ;
    TextView      m_textLabel;
    /**
     * Five like-head views collected in bindView in layout order, head_0 to head_4.
     */
    List<ImageView> m_listZanHead;
    TextView      m_textZanNum;
    LinearLayout m_btnZanLayout;
    LinearLayout  m_CmtLayout;
    
    TextView         m_textTitle;
    TextView         m_textPostion;
    ImageView         m_imageUserHead;

    EditText         m_editCmt;
    Button           m_btnPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies before the layout is inflated.
        setMyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discover_details);

        // initData must come first because the null check below reads m_discoverDesData, and
        // bindView must come before initWebView, which uses mWebView.
        initData();
        bindView();
        UITools.setTitle("详情",DiscoverDetailsActivity.this,getSupportActionBar());

        initWebView();
        if (m_discoverDesData != null) {
            // The body is an HTML string, not a URL, so it is loaded as data with UTF-8 encoding.
            mWebView.loadDataWithBaseURL("", m_discoverDesData.getPostcontent(), "text/html", "UTF-8", "");
            m_textPostion.setText(m_discoverDesData.getDestname());
            m_textTitle.setText(m_discoverDesData.getTitle());

            String  strUserPhoto = Tools.handleImageUrl(m_discoverDesData.getHeadphoto());
            // Compares the stored user id with the post's author; the user's own posts show the
            // local default head instead of the server photo, and a failed load falls back to that
            // same icon.
            boolean bIsSelfPost  =  BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID).equals(m_discoverDesData.getUid());
            Glide.with(this)
                    .load(bIsSelfPost ? R.drawable.icon_head : strUserPhoto)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .error(R.drawable.icon_head))
                    .into(m_imageUserHead);

            // The detail fetch starts only when a post exists, since firstReq reads its fid.
            firstReq();
        } else {
            // Without a post there is nothing to comment on
            m_btnPush.setEnabled(false);
        }
    }


    /**
     * Rebuilds labels, likes and comments from m_discoverDetailsData, so it must run on the UI
     * thread after a fetch has set that field.
     */
    private void refreshView(){

        List<String> listLabel =  m_discoverDetailsData.getLabel();
        // The label text starts with one '#' and each label is followed by a space, e.g. ["a","b"]
        // gives "#a b "; an empty list leaves just "#".
        String strLabel = "#";
        for(int i = 0 ; i < listLabel.size() ; i ++){
            strLabel = strLabel + listLabel.get(i) + " ";
        }
        m_textLabel.setText(strLabel);

        List<DiscoverDetailsData.ZanlistBean> listZan = m_discoverDetailsData.getZanlist();
        // The like row stays GONE, as set in bindView, unless the like list has entries; a later
        // reload never hides it again.
        if(listZan != null && listZan.size() > 0){
            m_btnZanLayout.setVisibility(View.VISIBLE);
            m_textZanNum.setText(m_discoverDetailsData.getZanCount());
        }

        List<DiscoverDetailsData.CmtlistBean>listCmt = m_discoverDetailsData.getCmtlist();
        // Old comment rows are removed so a reload after posting does not duplicate them.
        if(m_CmtLayout.getChildCount() > 0){
            m_CmtLayout.removeAllViews();
        }

        String strUserId = BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);

        for(int i = 0 ; i < listCmt.size() ; i ++){
            DiscoverDetailsData.CmtlistBean cmt = listCmt.get(i);
            // The viewer's own comments show the local name and head
            boolean bIsSelfCmt = strUserId.equals(cmt.getUid());
            View view_item = View.inflate(this, R.layout.item_scenic_comment, null);
            String strUrl = Tools.handleImageUrl(cmt.getPhoto());
            // Each row picks its fallback head at random: the cast gives 0..99, even values choose
            // comment1 and odd values choose comment2.
            int nErrorHead=(int) (Math.random()*100)%2==0? R.drawable.icon_head_comment1:R.drawable.icon_head_comment2;

            ImageView imageView = view_item.findViewById(R.id.item_scenic_comment_head);
            Glide.with(this)
                    .load(bIsSelfCmt ? R.drawable.icon_head : strUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .error(nErrorHead))
                    .into(imageView);

            TextView  textName = view_item.findViewById(R.id.item_scenic_comment_name);
            textName.setText(bIsSelfCmt ? getResources().getString(R.string.user_name) : cmt.getUsername());

            // commentdate is parsed as Unix seconds and multiplied by 1000 for Date's
            // milliseconds, e.g. "60" becomes 60000 ms; the text is formatted in the device's
            // default time zone.
            Long datetime = Long.parseLong(cmt.getCommentdate());
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(datetime * 1000));
            TextView  textTime = view_item.findViewById(R.id.item_scenic_comment_time);
            textTime.setText(date);

            TextView  textContent= view_item.findViewById(R.id.item_scenic_comment_content);
            textContent.setText(cmt.getContent());

            m_CmtLayout.addView(view_item);
        }
    }

    /**
     * Runs the blocking HttpManager call on a new thread; results reach the views only through
     * runOnUiThread.
     */
    private void firstReq(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> maps = HttpManager.getBaseParams();
                maps.put("enctype","Get");
                maps.put("action","user_found_view");
                maps.put("fdid",m_discoverDesData.getFid());
                maps.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));

                String strResult = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, maps,"GET");

                // An empty reply, a status other than "1", or a missing or non-object "datas"
                // leaves the current detail and views unchanged.
                if(!TextUtils.isEmpty(strResult)){
                    try {
                        JSONObject jsonobject = new JSONObject(strResult);
                        if(jsonobject.optString("status").equals("1")){
                            if(jsonobject.opt("datas") != null){
                                jsonobject = jsonobject.optJSONObject("datas");
                                if(jsonobject != null){
                                    Gson gson = new Gson();
                                    // Gson maps the "datas" object onto DiscoverDetailsData; the
                                    // field is written here on the worker thread and read by
                                    // refreshView on the UI thread.
                                    m_discoverDetailsData = gson.fromJson(String.valueOf(jsonobject), DiscoverDetailsData.class);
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
                        }
                    }
                    catch (JSONException e) {
                        // Parse failures are only printed, so the screen keeps its previous
                        // content.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void initData() {
        m_discoverDesData = GlobalDataManager.getInstance().getDiscoverDesData();
    }

    private void bindView() {
        mWebView = this.findViewById(R.id.webview);
        m_textLabel = findViewById(R.id.discover_details_label_text);

        m_listZanHead =new ArrayList<>();
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_0));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_1));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_2));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_3));
        m_listZanHead.add(findViewById(R.id.discover_details_interest_head_4));

        m_textZanNum = findViewById(R.id.discover_details_interest_num);
        m_btnZanLayout = findViewById(R.id.discover_details_interest_btn);
        // The like row opens InterestActivity with the post's fid, which is read at click time.
        m_btnZanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent netintent=new Intent(getApplicationContext(), InterestActivity.class);
                netintent.putExtra("fid",m_discoverDesData.getFid());
                startActivity(netintent);
            }
        });
        // Hidden until refreshView finds at least one like.
        m_btnZanLayout.setVisibility(View.GONE);

        m_CmtLayout = findViewById(R.id.discover_details_cmt_layout);

        m_textTitle = findViewById(R.id.discover_details_title);
        m_textPostion= findViewById(R.id.discover_details_city);

        m_imageUserHead = findViewById(R.id.discover_details_head);

        m_editCmt = findViewById(R.id.discover_details_comment_edit);
        m_btnPush = findViewById(R.id.discover_details_comment_push_btn);

        m_btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushComment();
            }
        });
    }


    private void initWebView() {
        // Network images are allowed so pictures in the post HTML load.
        mWebView.getSettings().setBlockNetworkImage(false);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, DOM storage and database storage are enabled for the post HTML.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // App cache limit is 8 MiB, 1024 * 1024 * 8 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network instead of serving
        // cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow set by UITools.setTitle, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }



    private void pushComment(){
        // The text is read on the UI thread before the worker starts and is kept final so the
        // Runnable can capture it.
        final String      strCmt       = m_editCmt.getText().toString();
        if(!TextUtils.isEmpty(strCmt)){

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> maps = HttpManager.getBaseParams();
                    maps.put("action","user_found_comment");
                    maps.put("content",strCmt);
                    // fdid is the post id, tguid is the post's author and uid is the current user.
                    maps.put("fdid",m_discoverDesData.getFid());
                    maps.put("tguid",m_discoverDesData.getUid());
                    maps.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));

                    // Uses the two-argument getwebinfo, without the "GET" argument that firstReq
                    // passes.
                    final String   strValue =HttpManager.getwebinfo(HttpManager.HTTP_HEAD, maps);

                    if(!TextUtils.isEmpty(strValue)){
                        // The reply is handled on the UI thread because it touches the edit box
                        // and shows toasts.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                JSONObject obj = new JSONObject(strValue);
                                if(obj.opt("status") != null){
                                    // Status "1" clears the box, drops focus, shows a toast and
                                    // calls firstReq again to reload the comments. Any other
                                    // status shows an error toast, and a missing status shows
                                    // nothing.
                                    if(obj.optString("status").equals("1")){
                                        m_editCmt.setText("");
                                        m_editCmt.clearFocus();
                                        showToast("评论成功");
                                        firstReq();
                                    }
                                    else{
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
        else{
            // An empty box only shows a prompt and sends nothing.
            showToast("请输入评价内容");
        }
    }

}
