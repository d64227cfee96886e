/*
 * Lists the audio guides for one scenic spot. initData reads the ScenicId extra from the host
 * activity's intent and loads the matching AudioBean rows through SQLiteManager into
 * m_listAudioBead. refreshView then appends one inflated row per bean to m_layout. Each row shows
 * the bean's picture, name and play count and opens AudioPlayActivity for that audio.
 */
package com.bl.huangjinchengbba.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.activity.AudioPlayActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.AudioBean;
import com.pridetix.tools.SQLiteManager;
import com.bl.tools.ThemeManager;
import com.pridetix.tools.XCRoundRectImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ScenicAudioFragment extends BaseFragment {
    View view;
    LinearLayout m_layout;
    int m_nScenicId;
    List<AudioBean> m_listAudioBead;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenic_audio, container, false);
        m_listAudioBead = new ArrayList<AudioBean>();
        // bindView must run before initData, because refreshView adds rows to m_layout.
        bindView();
        initData();
        return view;
    }

    private void initData() {
        int id = getActivity().getIntent().getIntExtra("ScenicId", 0);
        // 0 is the default when the extra is missing, so no query runs and the layout stays empty.
        if (id == 0) {
            return;
        }
        m_listAudioBead.addAll(SQLiteManager.AudioBeanByScenicId(id));
        refreshView();
    }
    private void refreshView(){
        // Rows are appended without clearing m_layout first; refreshView is reached only through
        // initData, once per onCreateView.
        for (int i = 0; i < m_listAudioBead.size(); i++) {
            final AudioBean audioBean = m_listAudioBead.get(i);
            int id = R.layout.item_audio;
            // Any non-zero other-theme value switches every row to the alternate layout.
            if (ThemeManager.getInstane().getOtherTheme() != 0) {
                id = R.layout.item_audio1;
            }
            View view = View.inflate(getContext(), id , null);
            String imageUrl = audioBean.getSquarePicUrl();
            if (imageUrl != null && imageUrl.length() > 0)
            {
                XCRoundRectImageView imageView = view.findViewById(R.id.list_item_audio_image);
                // A resize and quality query is appended so a 150 by 150 image is requested; rows
                // with no URL keep the layout's image.
                String loadfUrl = imageUrl + "?x-oss-process=image/resize,w_150,h_150,m_fill/quality,q_80";
                Glide.with(getContext()).load(loadfUrl).into(imageView);
            }
            TextView name = view.findViewById(R.id.scenic_audio_name);
            name.setText(audioBean.getAudioName());
            TextView playCount = view.findViewById(R.id.scenic_audio_play_num);
            playCount.setText(audioBean.getPlayCount() + "人听过");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ScenicAudioFragment.this.getContext(), AudioPlayActivity.class);
                    intent.putExtra("AudioId", audioBean.getAudioId());
                    // This extra key is scenicId with a lower-case s, unlike the ScenicId key read
                    // from the host intent; extra keys are case-sensitive.
                    intent.putExtra("scenicId", audioBean.getScenicId());
                    startActivity(intent);
                }
            });
            m_layout.addView(view);
        }
    }
    private void bindView(){
        m_layout = view.findViewById(R.id.scenic_details_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
