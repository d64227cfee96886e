/*
 * Shows a settings button and a hand-built list of the comments stored locally for one fixed user
 * id, each paired with the scenic spot it refers to. onResume calls refreshView, which queries
 * SQLiteManager for the comments. The LinearLayout is rebuilt only when the comment count differs
 * from the cached m_listCommentBean. For each comment, the code looks up the spot by id, inflates
 * a spot row and a comment row, and appends both, so the layout alternates between spot rows and
 * comment rows.
 */
package com.bl.huangjinchengbba.fragment;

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

import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.activity.DetailsActivity;
import com.pridetix.longteng.activity.SettingActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.bl.huangjinchengbba.control.scoreView;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.XCRoundRectImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment
{
    View    view;
    ImageButton m_btnSet;
    LinearLayout m_scrollView;
    /**
     * Cache of the last rendered comments; only its size is compared on each resume.
     */
    List<CommentBean> m_listCommentBean;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_person,container,false);
        m_listCommentBean = new ArrayList<>();
        bindView();
        return view;
    }

    private void bindView()
    {
       m_btnSet  = view.findViewById(R.id.personal_setting_btn);
       m_btnSet.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(getContext(), SettingActivity.class);
               startActivity(intent);
           }
       });
       // Rows are added to this LinearLayout directly, without an adapter.
       m_scrollView = view.findViewById(R.id.personal_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView()
    {
        //获取本列表中评论
        List<CommentBean>  listCommentBean = SQLiteManager.CommentBeanByUserId("5132740xxx");
        // The rows are rebuilt only when the count changes. For example, 2 cached and 3 stored
        // comments rebuild every row, while 3 and 3 keep the existing rows even if a comment's
        // text has changed.
        if(m_listCommentBean.size() !=listCommentBean.size())
        {
            // All old rows are removed first, so a rebuild does not stack duplicates.
            m_scrollView.removeAllViews();
            m_listCommentBean.clear();
            m_listCommentBean.addAll(listCommentBean);
            for (int i=0;i<m_listCommentBean.size();i++)
            {
                CommentBean commentBean = m_listCommentBean.get(i);
                // The spot row is filled from this lookup, so each comment's scenic id has to
                // resolve to a stored spot.
                ScenicSpotBean scenicSpotBean = SQLiteManager.ScenicSpotBeanById(commentBean.getScenicId());
                View listViewScenic = View.inflate(getContext(), R.layout.list_item_city_scenic, null);
                TextView txt5A = listViewScenic.findViewById(R.id.list_item_city_scenic_5A);
                XCRoundRectImageView  imageView = listViewScenic.findViewById(R.id.list_item_city_scenic_image);

                TextView txtName = listViewScenic.findViewById(R.id.list_item_city_scenic_name);

                TextView txtPostion = listViewScenic.findViewById(R.id.list_item_city_scenic_postion);
                ImageButton btnCollect = listViewScenic.findViewById(R.id.list_item_city_scenic_collect_btn);
                TextView txtDes = listViewScenic.findViewById(R.id.list_item_city_scenic_des);

                String str5A = scenicSpotBean.getGrade();
                // A grade that is null, empty or "0" hides the badge; otherwise a grade such as
                // "5" is shown as "5A".
                if((str5A==null)||(str5A.length()<=0)||(str5A.equals("0")))
                {
                    txt5A.setVisibility(View.GONE);
                }
                else
                {
                    txt5A.setText(str5A+"A");
                }
                String strUrl = scenicSpotBean.getSquarePicUrl();
                if((strUrl == null)||(strUrl.length()<=0))
                {
                    //不做处理
                }
                else
                {
                    // thumbnail(0.2f) shows a copy at 20% of the target size while the full image
                    // loads.
                    Glide.with(getContext()).load(strUrl).thumbnail(0.2f).into(imageView);

                }

                // 景点名称
                txtName.setText(scenicSpotBean.getSName());
                //得分
                final scoreView socreView = listViewScenic.findViewById(R.id.list_item_city_scenic_scoreView);
                socreView.setScore(scenicSpotBean.getScore());
                //位置
                final String strPostion = scenicSpotBean.getAddress();
                txtPostion.setText(strPostion);
                // Formats the spot's count into HTML with the number in red; for example, 3 gives
                // 共<font color="#FF0000">3</font>个详情, which Html.fromHtml turns into styled text.
                String strShowMoney = String.format("共<font color=\"#FF0000\">%d</font>个详情",scenicSpotBean.getScount());
                txtDes.setText(Html.fromHtml(strShowMoney));
                listViewScenic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), DetailsActivity.class);
                        // scenicSpotBean is captured for each iteration, so each row opens the
                        // details of its own spot.
                        intent.putExtra("ScenicId",scenicSpotBean.getScenicId());
                        getContext().startActivity(intent);
                    }
                });
               // The spot row layout is shared with the collect list, and its collect button is
               // hidden here.
               btnCollect.setVisibility(View.GONE);
               m_scrollView.addView(listViewScenic);

               View commentView = View.inflate(getContext(),R.layout.personal_item_comment,null);
                ((TextView)commentView.findViewById(R.id.personal_item_time)).setText(commentBean.getCreateTime());
                ((TextView)commentView.findViewById(R.id.personal_item_comment)).setText("评论："+commentBean.getCommentContent());
                // Each comment row follows its spot row, which gives the alternating order.
                m_scrollView.addView(commentView);
            }
        }
    }
 }
