/*
 * Lists the audio guides for one scenic spot. initData reads "ScenicId" from the host activity's
 * intent, loads the matching AudioBean rows through SQLiteManager, and refreshView inflates one
 * item per bean into m_layout. bindView must run before initData, because refreshView adds its
 * items to m_layout. Tapping an item opens AudioPlayActivity with that audio's ids.
 */
package com.pridetix.longteng.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.AudioPlayActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.bean.AudioBean;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class ScenicAudioFragment extends BaseFragment {

    int m_nScenicId;
    List<AudioBean> m_listAudioBead;

    View    view;
    LinearLayout m_layout;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scenic_audio,container,false);
        m_listAudioBead = new ArrayList<>();
        bindView();
        initData();
        return view;
    }

    private void initData()
    {
        // 0 is the default when the extra is absent. In that case no query runs and the container
        // stays empty.
        int nScenicId = getActivity().getIntent().getIntExtra("ScenicId", 0);
        if(nScenicId != 0) {
            List<AudioBean> listAudio = SQLiteManager.AudioBeanByScenicId(nScenicId);
            m_listAudioBead.addAll(listAudio);
            refreshView();
        }
    }
    private void refreshView()
    {
        // Items are appended to whatever m_layout already holds. It is called once here, right
        // after the list is filled.
        for(int i=0;i < m_listAudioBead.size();i++) {
            final AudioBean audioBead = m_listAudioBead.get(i);

            int nLayoutId;
            // Theme 0 uses item_audio and any other value uses item_audio1. Both layouts must
            // contain the ids looked up below.
            if(ThemeManager.getInstane().getOtherTheme() == 0)
                nLayoutId = R.layout.item_audio;
            else
                nLayoutId = R.layout.item_audio1;

            View view = View.inflate(getContext(), nLayoutId, null);

            String szUrl = audioBead.getSquarePicUrl();
            if (szUrl != null && szUrl.length() > 0) {
                XCRoundRectImageView imageView = view.findViewById(R.id.list_item_audio_image);
                // The query suffix asks the image host for a 150 by 150 fill-resized image at
                // quality 80.
                szUrl += "?x-oss-process=image/resize,w_150,h_150,m_fill/quality,q_80";
                Glide.with(getContext()).load(szUrl).into(imageView);
            }
            TextView name = view.findViewById(R.id.scenic_audio_name);
            name.setText(audioBead.getAudioName());

            TextView playCount = view.findViewById(R.id.scenic_audio_play_num);
            // The play count is shown followed by "人听过", for example 25 becomes "25人听过".
            playCount.setText(audioBead.getPlayCount() + "人听过");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AudioPlayActivity.class);
                    intent.putExtra("AudioId", audioBead.getAudioId());
                    // The scenic id goes under lowercase "scenicId", unlike the "ScenicId" key
                    // read in initData. Extra keys are case sensitive.
                    intent.putExtra("scenicId", audioBead.getScenicId());
                    startActivity(intent);
                }
            });

            m_layout.addView(view);
        }
    }
    private void bindView()
    {
        m_layout = view.findViewById(R.id.scenic_details_layout);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
