/*
 * Shows the comments for one scenic spot and lets the user add new ones. initData reads "ScenicId"
 * from the activity intent and loads the stored comments via SQLiteManager into m_commentBean.
 * refreshView rebuilds m_layout from that list. The push button builds a CommentBean from the edit
 * text, saves it, appends it to the list and redraws, so the store, the list and the rows stay in
 * step. bindView runs before initData because refreshView needs m_layout.
 */
package com.pridetix.longteng.fragment;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.tools.SQLiteManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScenicCommentFragment extends BaseFragment {

    /**
     * Set in initData. New comments are tagged with it, so a comment posted while it is 0 gets
     * scenic id 0.
     */
    int m_nScenicId;
    List<CommentBean> m_commentBean;

    View    view;
    LinearLayout m_layout;

    Button m_btnPush;
    EditText m_editText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenic_comment,container,false);
        m_commentBean = new ArrayList<>();
        bindView();
        initData();
        return view;
    }
    private void initData()
    {
        m_nScenicId = getActivity().getIntent().getIntExtra("ScenicId", 0);
        if(m_nScenicId != 0) {
            List<CommentBean> listComment = SQLiteManager.CommentBeanByScenicId(m_nScenicId);
            m_commentBean.addAll(listComment);
            refreshView();

        }
    }
    private void refreshView()
    {
        // Removes the existing rows first, so each call redraws the whole list without duplicates.
        if(m_layout.getChildCount() > 0)
            m_layout.removeAllViews();

        for(int i=0;i < m_commentBean.size();i++) {
            View view = View.inflate(getContext(), R.layout.item_scenic_comment, null);

            final CommentBean commentBean = m_commentBean.get(i);
            String szUrl = commentBean.getHeadImg();
            if (szUrl != null && szUrl.length() > 0) {
                // The fallback head image is picked at random. An even integer part of a value in
                // 0 to 99.99 chooses comment1, an odd one comment2. It is shown only when loading
                // fails, and only for comments that have a URL.
                double nRandom = Math.random() * 100;
                int nImage = R.drawable.icon_head_comment2;
                if((int)nRandom % 2 == 0)
                    nImage = R.drawable.icon_head_comment1;

                ImageView imageView = view.findViewById(R.id.item_scenic_comment_head);
                // Requests a 140 by 140 fill-resized head image at quality 80, which is then
                // cropped to a circle.
                szUrl += "?x-oss-process=image/resize,w_140,h_140,m_fill/quality,q_80";
                Glide.with(getContext()).load(szUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(nImage)).into(imageView);
            }
            TextView textView = view.findViewById(R.id.item_scenic_comment_name);
            textView.setText(commentBean.getNickName());

            textView = view.findViewById(R.id.item_scenic_comment_time);
            textView.setText(commentBean.getCreateTime());

            textView = view.findViewById(R.id.item_scenic_comment_content);
            textView.setText(commentBean.getCommentContent());

            m_layout.addView(view);
        }
    }
    private void bindView()
    {
        m_layout = view.findViewById(R.id.scenic_comment_layout);
        m_editText = view.findViewById(R.id.scenic_comment_edit);
        m_btnPush = view.findViewById(R.id.scenic_comment_push_btn);
        m_btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szComment = m_editText.getText().toString();
                // Only emptiness is checked, so whitespace-only text is accepted. Empty text shows
                // a prompt toast instead of posting.
                if(szComment != null && szComment.length() > 0)
                {
                    CommentBean newComment = new CommentBean();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    // The id is the current time in milliseconds cast to int, which keeps only the
                    // low 32 bits, so the value can be negative.
                    newComment.setnId((int)date.getTime());
                    // Stored as a date only, for example "2020-05-01", and this string is shown as
                    // the comment time.
                    newComment.setCreateTime(sdf.format(date));
                    newComment.setNickName(getResources().getString(R.string.user_name));
                    newComment.setUserInfoId("5132740xxx");
                    newComment.setCommentContent(szComment);
                    newComment.setScenicId(m_nScenicId);
                    // Saved first, then appended in memory. refreshView redraws from the list
                    // rather than querying the store again.
                    newComment.save();

                    m_commentBean.add(newComment);
                    m_editText.setText("");
                    m_editText.clearFocus();
                    refreshView();
                    Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            }
        });

        int nWindowsHeight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout layout_up = view.findViewById(R.id.scenic_comment_edit_layout);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
