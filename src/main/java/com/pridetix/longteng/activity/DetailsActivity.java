/*
 * Shows one scenic spot's detail screen. It reads the spot id from the launching intent and finds
 * the spot through SQLiteManager. Failing that, it parses a bundled asset and saves the result. It
 * then fills a collapsing toolbar and a tabbed pager. onCreate keeps a fixed order: theme before
 * super, then initData, then bindView, and refreshView only when a spot was found. The collect
 * button is chosen in bindView and is used by both refreshView and its own click handler. The
 * theme value from ThemeManager picks between two toolbar layouts and two icon sets.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetix.longteng.R;
import com.pridetix.longteng.adapter.ResumeAdapter;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.longteng.control.scoreView;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends MBaseActivity {

    /**
     * Null until initData finds the spot, and still null afterwards when neither lookup succeeds;
     * in that case no toolbar data is shown and the collect click does nothing.
     */
    ScenicSpotBean m_scenicSpotBean;
    int m_nScenicId;
    /**
     * Set in bindView to the collect button of the current theme; refreshView and the click
     * handler both need it set first.
     */
    ImageView m_btnCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView, since views
        // inflated afterwards take their styling from it.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        initData();
        bindView();
        if(m_scenicSpotBean != null){
            refreshView();
        }
    }

    private void refreshView(){
        UITools.setTitle(m_scenicSpotBean.getSName(),this, getSupportActionBar());

        // Only 0 and 1 are handled below. Any other value leaves both toolbar layouts as the
        // layout file sets them, yet the collect icon then takes the theme-1 images.
        int nTheme = ThemeManager.getInstane().getOtherTheme();
        ImageView imgToolIcon = findViewById(R.id.details_toolbar_image);
        String strImage = m_scenicSpotBean.getSquarePicUrl();
        if(strImage != null && strImage.length() > 0) {
            // Asks the image host for a 720x460 filled crop at quality 80 instead of the full
            // picture; a missing or empty URL leaves the toolbar image untouched.
            strImage = strImage + "?x-oss-process=image/resize,w_720,h_460,m_fill/quality,q_80";
            Glide.with(this)
                    .load(strImage)
                    .into(imgToolIcon);
        }

        LinearLayout toolbar_mode0 = this.findViewById(R.id.toolbar_mode0);
        LinearLayout toolbar_mode1 = this.findViewById(R.id.toolbar_mode1);
        if(nTheme == 0){
            toolbar_mode0.setVisibility(View.VISIBLE);
            toolbar_mode1.setVisibility(View.GONE);

            scoreView score = findViewById(R.id.details_toolbar_scoreView);
            score.setScore(m_scenicSpotBean.getScore());

            TextView textView = findViewById(R.id.details_toolbar_level);
            String str = m_scenicSpotBean.getGrade();
            // A grade of "0" or null means no rating, so the label is hidden; grade "5" would read
            // 国家5A级景区.
            if(str != null && !str.equals("0")){
                textView.setText(String.format("国家%sA级景区",str));
            }
            else {
                textView.setVisibility(View.GONE);
            }

            TextView textViewDes = findViewById(R.id.details_toolbar_des_num);
            textViewDes.setText(Html.fromHtml(
                    "共<font color='#FF0000'>" + m_scenicSpotBean.getScount() + "</font>个详情点"));

            TextView textViewAudio = findViewById(R.id.details_toolbar_audio_num);
            textViewAudio.setText(m_scenicSpotBean.getPlayCount() + "人听过");
        }
        else if (nTheme == 1){
            toolbar_mode1.setVisibility(View.VISIBLE);
            toolbar_mode0.setVisibility(View.GONE);

            scoreView score = findViewById(R.id.details_toolbar_scoreView1);
            score.setScore(m_scenicSpotBean.getScore());

            TextView textView = findViewById(R.id.details_toolbar_level1);
            String str = m_scenicSpotBean.getGrade();
            if(str != null && !str.equals("0")){
                textView.setText(String.format("国家%sA级景区",str));
            }
            else {
                textView.setVisibility(View.GONE);
            }

            TextView textViewDes = findViewById(R.id.details_toolbar_des_num1);
            textViewDes.setText("共" + m_scenicSpotBean.getScount() + "个详情点");
        }

        // The icon reflects the stored collect state at load time; the click handler in bindView
        // keeps it in step afterwards.
        if(ThemeManager.getInstane().getOtherTheme() == 0)
            m_btnCollect.setImageResource(m_scenicSpotBean.isbCollect() ? R.drawable.icon_sel_collect : R.drawable.icon_un_collect);
        else
            m_btnCollect.setImageResource(m_scenicSpotBean.isbCollect() ? R.drawable.icon_sel_collect1 : R.drawable.icon_un_collect2);
    }

    private void initData(){
        Intent intent = getIntent();
        // A missing extra yields id 0, which is then looked up like any other id.
        m_nScenicId = intent.getIntExtra("ScenicId", 0);
        m_scenicSpotBean = SQLiteManager.ScenicSpotBeanById(m_nScenicId);
        // Fallback to a bundled asset named from the id, so id 12 gives getscenicV12. An absent or
        // empty asset leaves the bean null, and so does malformed JSON, which is only logged.
        if(m_scenicSpotBean == null){
            String str = Tools.getAssetsTxt(this,"getscenicV" + m_nScenicId);
            if(TextUtils.isEmpty(str))
                return;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                ScenicSpotBean data = new ScenicSpotBean(jsonObject);
                // Saved before being assigned; if the constructor throws, both steps are skipped.
                data.save();
                m_scenicSpotBean = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindView(){
        TabLayout tabLayout = this.findViewById(R.id.tabLayout);
        ViewPager viewPager = this.findViewById(R.id.viewPager);
        ResumeAdapter resumeAdapter = new ResumeAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(resumeAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each tab change scrolls the shared scroll view back to the top, so the new page
                // does not open at the previous page's offset.
                NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
                scrollView.scrollTo(0,0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        if(ThemeManager.getInstane().getOtherTheme() == 0)
            m_btnCollect = findViewById(R.id.details_toolbar_collect_btn);
        else
            m_btnCollect = findViewById(R.id.details_toolbar_collect_btn1);

        m_btnCollect.setVisibility(View.VISIBLE);
        m_btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a spot that failed to load; the button is still shown but does
                // nothing.
                if(m_scenicSpotBean != null){
                    boolean bCollect = m_scenicSpotBean.isbCollect();
                    // The new state is the negation of bCollect, which is why the icon checks
                    // !bCollect; save() then stores the toggled flag.
                    m_scenicSpotBean.setbCollect(!bCollect);
                    if(ThemeManager.getInstane().getOtherTheme() == 0)
                        m_btnCollect.setImageResource(!bCollect ? R.drawable.icon_sel_collect : R.drawable.icon_un_collect);
                    else
                        m_btnCollect.setImageResource(!bCollect ? R.drawable.icon_sel_collect1 : R.drawable.icon_un_collect2);
                    m_scenicSpotBean.save();
                }
            }
        });

        // Sets the toolbar name view separately from the action-bar title that refreshView sets.
        TextView toolName = findViewById(R.id.toolbar_name);
        if(m_scenicSpotBean != null)
            toolName.setText(m_scenicSpotBean.getSName());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the home/up item closes the screen; every item also goes on to the base class.
        if(id == android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setMyTheme() {
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
}
