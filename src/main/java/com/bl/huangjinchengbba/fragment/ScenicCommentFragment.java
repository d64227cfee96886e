/*
 * Shows and adds comments for one scenic spot. initData takes the ScenicId extra from the host
 * activity's intent, keeps it in m_nScenicId and loads that spot's CommentBean rows into
 * m_commentBean, from which refreshView rebuilds m_layout. The push button builds a comment from
 * the edit text, calls save on it, appends it to the same list and rebuilds the layout, so the
 * shown rows follow m_commentBean.
 */
package com.bl.huangjinchengbba.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.tools.SQLiteManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScenicCommentFragment extends BaseFragment {
    View view;
    LinearLayout m_layout;
    EditText m_editText;
    Button m_btnPush;
    int m_nScenicId;
    List<CommentBean> m_commentBean;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenic_comment, container, false);
        m_commentBean = new ArrayList<CommentBean>();
        bindView();
        initData();
        return view;
    }

    private void initData() {
        int id = getActivity().getIntent().getIntExtra("ScenicId", 0);
        // With no id, m_nScenicId stays 0 and comments pushed later are given scenic id 0.
        if (id == 0) {
            return;
        }
        m_nScenicId = id;
        m_commentBean.addAll(SQLiteManager.CommentBeanByScenicId(id));
        refreshView();
    }
    private void refreshView(){
        // Clearing first lets refreshView run after every new comment without duplicating rows.
        if (m_layout.getChildCount() > 0){
            m_layout.removeAllViews();
        }
        for (int i = 0; i < m_commentBean.size(); i++) {
            View view = View.inflate(getContext(), R.layout.item_scenic_comment, null);
            CommentBean bean = m_commentBean.get(i);
            String url = bean.getHeadImg();
            if (url != null && url.length() > 0)
            {
                // Math.random() * 100 truncates to 0..99; an even value picks the first
                // placeholder head and an odd one the second, shown only if the image fails to
                // load.
                int nResId = (int)(Math.random() * 100) % 2 == 0 ? R.drawable.icon_head_comment1 : R.drawable.icon_head_comment2;
                ImageView headView = view.findViewById(R.id.item_scenic_comment_head);
                String loadUrl = url + "?x-oss-process=image/resize,w_140,h_140,m_fill/quality,q_80";
                Glide.with(getContext()).load(loadUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(nResId)).into(headView);
            }
            TextView textNick = view.findViewById(R.id.item_scenic_comment_name);
            textNick.setText(bean.getNickName());
            TextView textTime = view.findViewById(R.id.item_scenic_comment_time);
            textTime.setText(bean.getCreateTime());
            TextView textComment = view.findViewById(R.id.item_scenic_comment_content);
            textComment.setText(bean.getCommentContent());
            m_layout.addView(view);
        }
    }
    private void bindView(){
        m_layout = view.findViewById(R.id.scenic_comment_layout);
        m_editText = view.findViewById(R.id.scenic_comment_edit);
        m_btnPush = view.findViewById(R.id.scenic_comment_push_btn);
        m_btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = m_editText.getText().toString();
                // Empty input only shows a prompt toast and leaves the list and layout unchanged.
                if (content != null && content.length() > 0) {
                    CommentBean commentBean = new CommentBean();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    // The cast keeps the low 32 bits of the millisecond time, so the id can be
                    // negative and the same value recurs every 2^32 ms.
                    commentBean.setnId((int)date.getTime());
                    // Only the day part is stored, in year-month-day form.
                    commentBean.setCreateTime(sdf.format(date));
                    commentBean.setNickName(getResources().getString(R.string.user_name));
                    commentBean.setUserInfoId("5132740xxx");
                    commentBean.setCommentContent(content);
                    commentBean.setScenicId(m_nScenicId);
                    commentBean.save();
                    // The new comment appears because it is appended here; refreshView draws from
                    // m_commentBean and does not query again.
                    m_commentBean.add(commentBean);
                    m_editText.setText("");
                    m_editText.clearFocus();
                    //刷新
                    refreshView();
                    Toast toast = Toast.makeText(getContext(),"发布成功", Toast.LENGTH_SHORT);
                    toast.show();
                }  else {
                    Toast toast = Toast.makeText(getContext(),"请输入内容", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        int height = getResources().getDisplayMetrics().heightPixels;
        LinearLayout layout = view.findViewById(R.id.scenic_comment_edit_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
