/*
 * Shows the comments stored locally for one fixed user id as a vertical stack of rows, each
 * pairing a comment with the scenic spot it belongs to. Every onResume calls refreshView, which
 * reloads the comments from SQLiteManager and rebuilds all rows only when the number of stored
 * comments differs from the cached count. Each row looks up its scenic spot by id to get the name,
 * address and picture, and tapping a row opens DetailsActivity for that spot.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.SQLiteManager;
import com.bl.tools.UITools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends MBaseActivity {

    /**
     * Cache of the comments currently drawn; its size is the only thing compared to decide whether
     * to rebuild.
     */
    List<CommentBean>           m_listCommentBean;
    LinearLayout m_scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        m_listCommentBean = new ArrayList();
        bindView();
        UITools.setTitle("我的评论", this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the title bar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void bindView()
    {
        m_scrollView = findViewById(R.id.personal_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so comments added elsewhere appear once their count
        // changes.
        refreshView();
    }

    private void refreshView()
    {
        List<CommentBean> list = SQLiteManager.CommentBeanByUserId("5132740xxx");
        // A comment that changes while the count stays the same is not redrawn: 3 cached and 3
        // loaded skips the rebuild, while 3 cached and 4 loaded clears and redraws all 4 rows.
        if(m_listCommentBean.size() != list.size())
        {
            //刷新
            m_scrollView.removeAllViews();
            m_listCommentBean.clear();
            m_listCommentBean.addAll(list);
            for (int i = 0; i < m_listCommentBean.size(); i++) {
                final CommentBean commentBean = m_listCommentBean.get(i);
                final ScenicSpotBean scenicSpotBean = SQLiteManager.ScenicSpotBeanById(commentBean.getScenicId());
                View inflate = View.inflate(this, R.layout.personal_item_comment1, null);
                ImageView imageView = inflate.findViewById(R.id.list_item_city_scenic_image);
                TextView name = inflate.findViewById(R.id.comment_name);
                TextView positon = inflate.findViewById(R.id.comment_positon);
                // The resize suffix is appended only to a picture URL that is there.
                String imgUrl = scenicSpotBean.getSquarePicUrl();
                if (imgUrl != null && imgUrl.length() > 0)
                {
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(10.0F)));
                    // The query asks for a 104 by 104 filled copy at quality 80; thumbnail(0.2F)
                    // first shows a fifth-size preview, and the corners are rounded by 10 dp.
                    Glide.with(this).load(imgUrl+"?x-oss-process=image/resize,w_104,h_104,m_fill/quality,q_80")
                            .thumbnail(0.2F)
                            .apply(options)
                            .into(imageView);
                }
                name.setText(scenicSpotBean.getSName());
                positon.setText(scenicSpotBean.getAddress());
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
                        // DetailsActivity reads this "ScenicId" extra as an int to load the spot.
                        intent.putExtra("ScenicId", scenicSpotBean.getScenicId());
                        startActivity(intent);
                    }
                });

                TextView time = inflate.findViewById(R.id.personal_item_time);
                time.setText(commentBean.getCreateTime());
                TextView commentContent = inflate.findViewById(R.id.personal_item_comment);
                commentContent.setText(commentBean.getCommentContent());
                m_scrollView.addView(inflate);
            }
        }
    }
}
