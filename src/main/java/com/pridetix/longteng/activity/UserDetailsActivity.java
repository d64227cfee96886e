/*
 * Shows another user's profile. The target id comes from the launching intent; a background thread
 * requests the profile with that id and the signed-in user's id, then hands the parsed user info
 * to the UI thread to fill the views. onCreate calls initData before firstReq because the request
 * reads m_strUserId, and bindView before the request so the views exist by the time refreshView
 * runs. Any menu item, including the up arrow, closes the screen.
 */
package com.pridetix.longteng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDetailsData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.HttpManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsActivity extends MBaseActivity
{
    String m_strUserId;
    ImageView m_head;
    TextView m_textName;
    TextView m_textName1;
    TextView m_textDes;
    TextView m_textBeBorn;
    TextView m_textResigter;
    TextView m_textAttontion;
    /**
     * Stays null until a reply with user info parses; refreshView does nothing while it is null.
     */
    DiscoverDetailsData.UserinfoBean m_userInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        initData();
        bindView();
        firstReq();
        UITools.setTitle("详情",this,getSupportActionBar());
    }
    private void initData(){
        // The target id uses the HttpManager.USER_ID key, the same key that firstReq uses to read
        // the signed-in user from preferences.
        m_strUserId = getIntent().getStringExtra(HttpManager.USER_ID);
    }
    private void firstReq(){
        // The network call runs off the main thread; views are touched only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                Map<String, String> baseParam = HttpManager.getBaseParams();
                baseParam.put("action", "user_user_ucindex");
                baseParam.put("enctype","Get");
                // tguid carries the profile being viewed, and uid carries the signed-in user read
                // from shared preferences.
                baseParam.put("tguid",m_strUserId);
                String sUserId = BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);
                baseParam.put("uid",sUserId);

                String strInfo = HttpManager.getwebinfo(HttpManager.HTTP_HEAD,baseParam,"GET");
                // An empty reply leaves the screen blank and shows no message.
                if (!TextUtils.isEmpty(strInfo))
                {
                    try
                    {
                        JSONObject object = new JSONObject(strInfo);
                        // optJSONObject returns null instead of throwing when "datas" is missing.
                        final JSONObject jsonDatas = object.optJSONObject("datas");
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A reply without "datas", such as an error, has no user info.
                                JSONObject jsonUserInfo = jsonDatas != null ? jsonDatas.optJSONObject("userinfo") : null;
                                // A null object becomes the text "null", which Gson parses to
                                // null. This leaves m_userInfoBean null, so refreshView shows
                                // nothing.
                                m_userInfoBean = new Gson().fromJson(String.valueOf(jsonUserInfo), DiscoverDetailsData.UserinfoBean.class);
                                // A screen closed meanwhile takes no image loads
                                if (!isDestroyed()) {
                                    refreshView();
                                }
                            }
                        });

                    }
                    catch (JSONException e)
                    {
                        // A malformed reply is only logged, and the screen stays blank.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void refreshView(){
        if (m_userInfoBean != null){
            String sHeadUrl = Tools.handleImageUrl(m_userInfoBean.getPhoto());
            // If the photo fails to load, the icon_head drawable is shown instead.
            Glide.with(UserDetailsActivity.this).load(sHeadUrl).apply(new RequestOptions().bitmapTransform(new CircleCrop())).error(R.drawable.icon_head).into(m_head);
            m_textName.setText(m_userInfoBean.getUsername());
            m_textName1.setText(m_userInfoBean.getUsername());
            m_textDes.setText(m_userInfoBean.getSignature());

            String sregdate = m_userInfoBean.getRegdate();
            if (TextUtils.isEmpty(sregdate)){
                m_textResigter.setText("");
            }else {
                //注册时间
                Long timestamp = Long.parseLong(sregdate);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");    //如果使用这种格式则获取到对应的阅读格式
                String format = simpleDateFormat.format(new Date(timestamp * 1000L));

                m_textResigter.setText(format);
            }
            m_textBeBorn.setText(m_userInfoBean.getBirthday());
            String sfollowsnum =  m_userInfoBean.getFollowsnum();
            String sfansnum = m_userInfoBean.getFansnum();
            // Shows the follow and fan counts as given, for example "关注 3  |  粉丝 10".
            m_textAttontion.setText(String.format("关注 %s  |  粉丝 %s",sfollowsnum,sfansnum));
        }
    }

    private void bindView(){
        m_head = findViewById(R.id.user_details_head);
        m_textName = findViewById(R.id.user_details_name);
        m_textName1 = findViewById(R.id.user_details_name_1);
        m_textDes = findViewById(R.id.user_details_des);
        m_textBeBorn = findViewById(R.id.user_details_be_born);
        m_textResigter = findViewById(R.id.user_details_register_time);
        m_textAttontion = findViewById(R.id.user_details_attention);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item closes the screen, not only the up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
