/*
 * Lists the comments stored in the local SQLite database for one fixed user id, each placed under
 * a card for the scenic spot it belongs to, plus a button that opens settings. Rows are built by
 * hand into a LinearLayout rather than through an adapter. onResume calls refreshView, which
 * reloads the comments and rebuilds every row whenever their count has changed. Each card opens
 * DetailsActivity for its spot.
 */
package com.pridetix.longteng.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.activity.SettingActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.longteng.control.scoreView;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

// 个人
public class PersonalFragment extends BaseFragment {

    View view;
    LinearLayout m_scrollView;
    ImageButton m_btnSet;

    /**
     * Copy of the comments last shown, compared by size on each resume.
     */
    List<CommentBean>   m_listCommentBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person, container, false);
        m_listCommentBean = new ArrayList<CommentBean>();
        bindView();
        return view;
    }

    private void bindView() {
        m_btnSet = view.findViewById(R.id.personal_setting_btn);
        m_btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        m_scrollView = view.findViewById(R.id.personal_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        List<CommentBean> listCommentBean = SQLiteManager.CommentBeanByUserId("5132740xxx");
        // Only a change in count triggers a rebuild. 3 stored against 3 shown leaves the rows
        // untouched even if their content differs; 4 against 3 removes every row and builds 4 new
        // pairs.
        if (m_listCommentBean.size() != listCommentBean.size()) {
            m_scrollView.removeAllViews();
            m_listCommentBean.clear();
            m_listCommentBean.addAll(listCommentBean);
            for (int i = 0; i < m_listCommentBean.size(); ++i) {
                final CommentBean commentBean = m_listCommentBean.get(i);
                // Each comment's spot is looked up by its scenic id to fill in the card.
                final ScenicSpotBean scenicSpotBean = SQLiteManager.ScenicSpotBeanById(commentBean.getScenicId());
                // This local view hides the fragment's view field for the rest of the loop body.
                // The card uses the same row layout that the collect list's adapter is given.
                View view = View.inflate(getContext(),R.layout.list_item_city_scenic,null);
                // 创建出ChildView之后绑定数据
                final TextView txt5A = view.findViewById(R.id.list_item_city_scenic_5A);
                final XCRoundRectImageView imageView = view.findViewById(R.id.list_item_city_scenic_image);
                TextView txtName = view.findViewById(R.id.list_item_city_scenic_name);
                TextView txtPosition = view.findViewById(R.id.list_item_city_scenic_postion);
                ImageButton btnCollect = view.findViewById(R.id.list_item_city_scenic_collect_btn);
                TextView txtDes = view.findViewById(R.id.list_item_city_scenic_des);
                // The collect button is hidden, so cards here only display and open the spot.
                btnCollect.setVisibility(View.GONE);

                String scenicGrade = scenicSpotBean.getGrade();
                // A grade is shown with an A appended, so 5 reads 5A. A null, empty or 0 grade
                // hides the label.
                if (scenicGrade != null && scenicGrade.length() > 0 && !scenicGrade.equals("0")) {
                    txt5A.setText(scenicGrade+"A");
                }
                else {
                    txt5A.setVisibility(View.GONE);
                }

                String  strUrl = scenicSpotBean.getSquarePicUrl();
                if ( strUrl != null && strUrl.length() > 0) {
                    Glide.with(getContext()).load(strUrl).thumbnail(0.2f).into(imageView);
                }

                txtName.setText(scenicSpotBean.getSName());
                scoreView scoreView = view.findViewById(R.id.list_item_city_scenic_scoreView);
                scoreView.setScore(scenicSpotBean.getScore());
                txtPosition.setText(scenicSpotBean.getAddress());
                // The count is formatted with %d, so getScount must return an integer type. The
                // number appears in red inside the HTML snippet.
                txtDes.setText(Html.fromHtml(String.format("共<font color=\"#FF0000\">%d</font>个详情", scenicSpotBean.getScount())));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), DetailsActivity.class);
                        // DetailsActivity receives the spot id in the extra ScenicId.
                        intent.putExtra("ScenicId",scenicSpotBean.getScenicId());
                        getContext().startActivity(intent);
                    }
                });

                // Each comment adds two children, the card and then the comment row, so 3 comments
                // produce 6 views.
                m_scrollView.addView(view);

                View commentView = View.inflate(getContext(),R.layout.personal_item_comment,null);
                TextView createTime = commentView.findViewById(R.id.personal_item_time);
                createTime.setText(commentBean.getCreateTime());
                TextView comment = commentView.findViewById(R.id.personal_item_comment);
                comment.setText("评论："+commentBean.getCommentContent());
                m_scrollView.addView(commentView);
            }
        }
    }
}
