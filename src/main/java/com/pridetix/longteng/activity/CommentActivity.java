/*
 * Lists the comments stored in SQLite for one user id, each as an inflated row showing the
 * commented scenic spot's picture, name and address with the comment time and text; tapping a row
 * opens DetailsActivity for that spot. The rows are rebuilt in onResume, but only when the number
 * of comments differs from the cached list.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.UITools;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends MBaseActivity {

    LinearLayout m_scrollView;
    /**
     * Cache of the comments currently drawn; its size decides whether refreshView rebuilds.
     */
    List<CommentBean> m_listCommentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);

        m_listCommentBean = new ArrayList<CommentBean>();

        bindView();

        UITools.setTitle("我的评论", this, getSupportActionBar());
    }

    /**
     * Any menu item, not only home, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void bindView() {
        m_scrollView = findViewById(R.id.personal_layout);
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshView();
    }

    private void refreshView() {

        List<CommentBean> list = SQLiteManager.CommentBeanByUserId("5132740xxx");

        // Only a change in count triggers a rebuild: going from 3 to 4 comments redraws all rows,
        // while an edited comment with the same count leaves the old rows.
        if (m_listCommentBean.size() != list.size()) {

            // Old rows and the cache are cleared first so rows are not duplicated.
            m_scrollView.removeAllViews();
            m_listCommentBean.clear();
            m_listCommentBean.addAll(list);

            for (int nIndex = 0; nIndex < m_listCommentBean.size(); nIndex++) {
                CommentBean commentBean = m_listCommentBean.get(nIndex);
                // The spot is looked up per comment to fill the row's picture, name, address and
                // click target.
                final ScenicSpotBean scenicSpotBean = SQLiteManager.ScenicSpotBeanById(commentBean.getScenicId());

                final View inflate = View.inflate(this, R.layout.personal_item_comment1, null);

                ImageView imageCover = inflate.findViewById(R.id.list_item_city_scenic_image);
                TextView textName = inflate.findViewById(R.id.comment_name);
                TextView textAddress = inflate.findViewById(R.id.comment_positon);

                String strImageUrl = scenicSpotBean.getSquarePicUrl();

                // Without a picture URL the image view keeps its layout default.
                if (strImageUrl != null && strImageUrl.length() > 0) {
                    Glide.with(this)
                            .load(strImageUrl + "?x-oss-process=image/resize,w_104,h_104,m_fill/quality,q_80")
                            .thumbnail(0.2f)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(10))))
                            .into(imageCover);
                }

                textName.setText(scenicSpotBean.getSName());
                textAddress.setText(scenicSpotBean.getAddress());

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent= new Intent(getApplicationContext(), DetailsActivity.class);
                        // Sent under the key ScenicId for DetailsActivity to read.
                        intent.putExtra("ScenicId", scenicSpotBean.getScenicId());
                        startActivity(intent);
                    }
                });


                TextView textTime = inflate.findViewById(R.id.personal_item_time);
                textTime.setText(commentBean.getCreateTime());
                TextView textComment = inflate.findViewById(R.id.personal_item_comment);
                textComment.setText(commentBean.getCommentContent());

                m_scrollView.addView(inflate);
            }

        }
    }


}
