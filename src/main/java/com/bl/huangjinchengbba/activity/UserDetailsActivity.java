/*
 * Shows one user's profile. The target user id comes from the launching intent. A request on a
 * worker thread fetches the profile, and the parsed result is applied to the views on the UI
 * thread. onCreate runs initData and bindView before firstReq, so the id and the views are set
 * before any response can reach refreshView. Until a response with user info arrives, the views
 * keep their layout defaults.
 */
package com.bl.huangjinchengbba.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.DataManager.DiscoverDetailsData;
import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.HttpManager;
import com.bl.tools.Tools;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsActivity extends MBaseActivity {
    ImageView m_head;
    TextView m_textName;
    TextView m_textName1;
    TextView m_textDes;
    TextView m_textBeBorn;
    TextView m_textResigter;
    TextView m_textAttontion;
    String m_strUserId;
    DiscoverDetailsData.UserinfoBean m_userInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        initData();
        // Views are looked up before the request starts, because refreshView uses them as soon as
        // the response is posted back.
        bindView();
        firstReq();
        UITools.setTitle("详情",this,getSupportActionBar());
    }
    private void initData(){
        m_strUserId = getIntent().getStringExtra(HttpManager.USER_ID);
    }
    private void firstReq(){
        // Network work runs off the main thread; view updates go through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = HttpManager.getBaseParams();
                map.put("action","user_user_ucindex");
                map.put("enctype","Get");
                // tguid is the user whose profile is shown; uid is the signed-in user read from
                // shared preferences.
                map.put("tguid",m_strUserId);
                map.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                String strInfo = HttpManager.getwebinfo(HttpManager.HTTP_HEAD,map,"GET");
                // An empty reply, or JSON that fails to parse, leaves the screen unchanged.
                if(!TextUtils.isEmpty(strInfo)){
                    try {
                        JSONObject jsonParse = new JSONObject(strInfo);
                        final JSONObject jsonDatas = jsonParse.optJSONObject("datas");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response without "datas", such as an error, has no user info.
                                JSONObject userInfo = jsonDatas != null ? jsonDatas.optJSONObject("userinfo") : null;
                                // A missing userinfo becomes the text "null", which Gson turns
                                // into a null bean that refreshView skips.
                                m_userInfoBean = new Gson().fromJson(String.valueOf(userInfo),DiscoverDetailsData.UserinfoBean.class);
                                // A screen closed meanwhile takes no image loads
                                if(!isDestroyed()){
                                    refreshView();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }
    private void refreshView(){
        if(m_userInfoBean != null){
            String head_url = m_userInfoBean.getPhoto();
            // The photo path goes through Tools.handleImageUrl before loading; a failed load shows
            // icon_head.
            head_url = Tools.handleImageUrl(head_url);
            Glide.with(this).load(head_url).apply(new RequestOptions()
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.icon_head)).into(m_head);
            m_textName.setText(m_userInfoBean.getUsername());
            m_textName1.setText(m_userInfoBean.getUsername());
            m_textDes.setText(m_userInfoBean.getSignature());
            // regdate is Unix seconds as text and is multiplied by 1000 for Date's milliseconds,
            // e.g. 1500000000 becomes 1500000000000; non-numeric text makes Long.parseLong throw.
            String strTime = m_userInfoBean.getRegdate();
            if(TextUtils.isEmpty(strTime)){
                m_textResigter.setText("");
            }else{
                Long timestamp = Long.parseLong(strTime);
                // The date is formatted as year-month-day in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(timestamp * 1000);
                m_textResigter.setText(sdf.format(date));
            }
            m_textBeBorn.setText(m_userInfoBean.getBirthday());
            // The follow and fan counts are inserted as strings between the two labels.
            m_textAttontion.setText(String.format("关注 %s  |  粉丝 %s",m_userInfoBean.getFollowsnum(),m_userInfoBean.getFansnum()));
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
