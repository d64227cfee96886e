/*
 * Shows one scenic spot with a header (picture, score, grade and counts), a tabbed pager of
 * sections, and a collect toggle that is saved back to the spot. initData loads the spot by the
 * "ScenicId" extra from SQLiteManager; when it is not stored there, it parses a bundled asset and
 * saves the result. bindView then wires the tabs and the collect button, and refreshView fills the
 * header. ThemeManager's getOtherTheme value picks between two header layouts and two icon sets,
 * and it is checked again each time the header or the button is touched.
 */
package com.bl.huangjinchengbba.activity;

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

import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.adapter.ResumeAdapter;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.bl.huangjinchengbba.control.scoreView;
import com.pridetix.tools.SQLiteManager;
import com.bl.tools.ThemeManager;
import com.bl.tools.Tools;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class  DetailsActivity extends MBaseActivity {

    /**
     * Id from the "ScenicId" extra, 0 when the extra is absent.
     */
    int                 m_nScenicId;
    /**
     * Null when neither the database nor the asset has the spot; the header then stays unfilled
     * and the collect button does nothing.
     */
    ScenicSpotBean      m_scenicSpotBean;
    ImageView           m_btnCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // initData runs first because bindView reads the loaded spot, and refreshView runs last
        // because it sets the icon on the button that bindView found.
        initData();
        bindView();
        if (m_scenicSpotBean != null)
            refreshView();
    }

    private void refreshView() {
        UITools.setTitle(m_scenicSpotBean.getSName(), this, getSupportActionBar());
        TextView textView;
        scoreView sv;
        int nTheme = ThemeManager.getInstane().getOtherTheme();
        ImageView imageView = findViewById(R.id.details_toolbar_image);
        String imgUrl = m_scenicSpotBean.getSquarePicUrl();
        if (imgUrl != null && imgUrl.length() > 0) {
            // Asks for a 720 by 460 filled copy at quality 80 for the header.
            imgUrl+="?x-oss-process=image/resize,w_720,h_460,m_fill/quality,q_80";
            Glide.with(this).load(imgUrl)
                    .into(imageView);
        }
        LinearLayout layout0 = findViewById(R.id.toolbar_mode0);
        LinearLayout layout1 = findViewById(R.id.toolbar_mode1);
        // Only themes 0 and 1 fill a header; for any other value both layouts keep their inflated
        // visibility and only the collect icon is set below.
        if (nTheme == 0) {
            layout0.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            sv = findViewById(R.id.details_toolbar_scoreView);
            sv.setScore(m_scenicSpotBean.getScore());
            textView = findViewById(R.id.details_toolbar_level);
            String strGrade = m_scenicSpotBean.getGrade();
            // A null or "0" grade hides the line; a grade of "5" shows as 国家5A级景区.
            if (strGrade != null && !strGrade.equals("0"))
                textView.setText(String.format("国家%sA级景区", strGrade));
            else
                textView.setVisibility(View.GONE);
            textView = findViewById(R.id.details_toolbar_des_num);
            // Html.fromHtml renders the count in red inside the sentence.
            textView.setText(Html.fromHtml("共<font color='#FF0000'>" + m_scenicSpotBean.getScount( ) + "</font>个详情点"));
            textView = findViewById(R.id.details_toolbar_audio_num);
            textView.setText(m_scenicSpotBean.getPlayCount() + "人听过");
        } else if (nTheme == 1) {
            layout1.setVisibility(View.VISIBLE);
            layout0.setVisibility(View.GONE);
            sv = findViewById(R.id.details_toolbar_scoreView1);
            sv.setScore(m_scenicSpotBean.getScore());
            textView = findViewById(R.id.details_toolbar_level1);
            String strGrade = m_scenicSpotBean.getGrade();
            if (strGrade != null && !strGrade.equals("0"))
                textView.setText(String.format("国家%sA级景区", strGrade));
            else
                textView.setVisibility(View.GONE);
            textView = findViewById(R.id.details_toolbar_des_num1);
            // The theme 1 header has no play count and shows the count without color.
            textView.setText("共"+ m_scenicSpotBean.getScount( ) +"个详情点");
        }
        // The icon reflects the stored collect flag, showing the selected icon when the spot is
        // collected and the unselected one otherwise.
        if (ThemeManager.getInstane().getOtherTheme() == 0)
            m_btnCollect.setImageResource(m_scenicSpotBean.isbCollect() ? R.drawable.icon_sel_collect : R.drawable.icon_un_collect);
        else
            m_btnCollect.setImageResource(m_scenicSpotBean.isbCollect() ? R.drawable.icon_sel_collect1 : R.drawable.icon_un_collect2);
    }

    private void initData()
    {
        m_nScenicId = getIntent().getIntExtra("ScenicId", 0);

        m_scenicSpotBean = SQLiteManager.ScenicSpotBeanById(m_nScenicId);
        if (m_scenicSpotBean == null)
        {
            // The fallback asset name is "getscenicV" followed by the id, for example getscenicV12
            // for id 12; its JSON builds the bean, which is saved so the next lookup finds it in
            // the database.
            String jsonText = Tools.getAssetsTxt(this, "getscenicV"+m_nScenicId);
            if (TextUtils.isEmpty(jsonText))
                return;
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                ScenicSpotBean bean = new ScenicSpotBean(jsonObject);
                bean.save();
                m_scenicSpotBean = bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindView()
    {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // ResumeAdapter supplies the pages, and setupWithViewPager builds one tab per page.
        viewPager.setAdapter(new ResumeAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NestedScrollView scrollView = findViewById(R.id.nestedScrollView);
                // The activity's NestedScrollView is scrolled back to the top on each tab switch,
                // so a new tab does not open at the previous tab's offset.
                scrollView.scrollTo(0,0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Each theme has its own button in its header layout; the chosen one is made visible and
        // the other is left as inflated.
        if (ThemeManager.getInstane().getOtherTheme() == 0)
            m_btnCollect = findViewById(R.id.details_toolbar_collect_btn);
        else
            m_btnCollect = findViewById(R.id.details_toolbar_collect_btn1);
        m_btnCollect.setVisibility(View.VISIBLE);
        m_btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_scenicSpotBean != null) {
                    boolean bCollect = m_scenicSpotBean.isbCollect();
                    // The old value, negated, drives both the flag and the icon, and the bean is
                    // then saved so the choice survives reopening the screen.
                    m_scenicSpotBean.setbCollect(!bCollect);
                    if (ThemeManager.getInstane().getOtherTheme() == 0)
                        m_btnCollect.setImageResource(!bCollect ? R.drawable.icon_sel_collect : R.drawable.icon_un_collect);
                    else
                        m_btnCollect.setImageResource(!bCollect ? R.drawable.icon_sel_collect1 : R.drawable.icon_un_collect2);
                    m_scenicSpotBean.save();
                }
            }
        });
        //初始化 Toolbar 中景区名称
        if (m_scenicSpotBean != null) {
            // The name also goes into toolbar_name here, alongside the title that refreshView
            // sets.
            TextView textView = findViewById(R.id.toolbar_name);
            textView.setText(m_scenicSpotBean.getSName());
        }
    }

    @Override
    public void setMyTheme() {
        // Uses a theme without an action bar because onCreate installs the layout's Toolbar as the
        // action bar.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
