/*
 * Binds scenic spots to freshly inflated list rows in one of two modes chosen at construction. In
 * TYPE_CITY mode items must be RecommendData, and the row shows grade, image, name, score, address
 * and detail count and opens DetailsActivity with the item's id. Any other type value takes the
 * collect path, which expects ScenicSpotBean items, opens DetailsActivity with getScenicId, and
 * shows a collect button. That button clears the bean's collect flag, calls save() on it and
 * triggers the fragment set through setCollectFragment to refresh.
 */
package com.bl.huangjinchengbba.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pridetix.longteng.DataManager.RecommendData;
import com.bl.huangjinchengbba.R;
import com.bl.huangjinchengbba.activity.DetailsActivity;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.bl.huangjinchengbba.control.scoreView;
import com.bl.huangjinchengbba.fragment.CollectFragment;
import com.pridetix.tools.XCRoundRectImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class ScenicAdapter extends ArrayAdapter {
    int m_resource;
    /**
     * Mode flag: TYPE_CITY takes the RecommendData branch, and every other value takes the
     * ScenicSpotBean branch.
     */
    int m_nType;
    /**
     * Only used by the collect button; stays null unless setCollectFragment is called.
     */
    CollectFragment m_collectFragment = null;
    public final static int TYPE_CITY = 0;
    public final static int TYPE_COLLECT = 1;

    public ScenicAdapter(Context context, int resource, List<?> objects, int nType) {
        super(context, resource, objects);
        m_resource = resource;
        m_nType = nType;
    }

    public void setCollectFragment(CollectFragment collectFragment) {
        m_collectFragment = collectFragment;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View view = LayoutInflater.from(getContext()).inflate(m_resource, parent, false);
        TextView textViewFiveA = view.findViewById(R.id.list_item_city_scenic_5A);
        XCRoundRectImageView imageViewImg = view.findViewById(R.id.list_item_city_scenic_image);
        TextView textViewName = view.findViewById(R.id.list_item_city_scenic_name);
        TextView textViewPositon = view.findViewById(R.id.list_item_city_scenic_postion);
        ImageButton imageButton = view.findViewById(R.id.list_item_city_scenic_collect_btn);
        TextView textViewDes = view.findViewById(R.id.list_item_city_scenic_des);

        if (m_nType == TYPE_CITY) {
            final RecommendData recommendData = (RecommendData) getItem(position);
            // 评级
            String strGrad = recommendData.getGrade();
            // A null, empty or "0" grade hides the badge; otherwise e.g. grade "5" is shown as
            // "5A".
            if (strGrad == null || strGrad.length() <= 0 || strGrad.equals("0")) {
                textViewFiveA.setVisibility(View.GONE);
            } else {
                textViewFiveA.setText(strGrad + "A");
            }
            // Img
            String strUrl = recommendData.getSquarePicUrl();
            if (strUrl != null && strUrl.length() > 0) {
                // Appends resize (280 by 240, fill) and quality 80 query parameters to the picture
                // URL; thumbnail(0.2f) has Glide load a preview at 20% of the target size first.
                String strNewUrl = strUrl + "?x-oss-process=image/resize,w_280,h_240,m_fill/quality,q_80";
                Glide.with(getContext()).load(strNewUrl).thumbnail(0.2f).into(imageViewImg);
            }
            // Name of scenic
            textViewName.setText(recommendData.getSName());

            //分数
            scoreView scoreView = view.findViewById(R.id.list_item_city_scenic_scoreView);
            scoreView.setScore(recommendData.getScore());

            // address
            textViewPositon.setText(recommendData.getAddress());
            // 详情
            textViewDes.setText(Html.fromHtml(String.format("共<font color=\"#FF0000\">%d</font>个详情", recommendData.getScount())));

            // City rows never show the collect button.
            imageButton.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    // City mode passes getId under "ScenicId", while the collect branch passes
                    // getScenicId under the same key.
                    intent.putExtra("ScenicId", recommendData.getId());
                    getContext().startActivity(intent);
                }
            });
        } else {
            final ScenicSpotBean scenicSpotBean = (ScenicSpotBean) getItem(position);
            // 评级
            String strGrad = scenicSpotBean.getGrade();
            if (strGrad == null || strGrad.length() <= 0 || strGrad.equals("0")) {
                textViewFiveA.setVisibility(View.GONE);
            } else {
                textViewFiveA.setText(strGrad + "A");
            }
            // Img
            String strUrl = scenicSpotBean.getSquarePicUrl();
            if (strUrl != null && strUrl.length() > 0) {
                String strNewUrl = strUrl + "?x-oss-process=image/resize,w_280,h_240,m_fill/quality,q_80";
                Glide.with(getContext()).load(strNewUrl).thumbnail(0.2f).into(imageViewImg);
            }
            // Name of scenic
            textViewName.setText(scenicSpotBean.getSName());

            //分数
            scoreView scoreView = view.findViewById(R.id.list_item_city_scenic_scoreView);
            scoreView.setScore(scenicSpotBean.getScore());

            // address
            textViewPositon.setText(scenicSpotBean.getAddress());
            // 详情
            textViewDes.setText(Html.fromHtml(String.format("共<font color=\"#FF0000\">%d</font>个详情", scenicSpotBean.getScount())));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    intent.putExtra("ScenicId", scenicSpotBean.getScenicId());
                    getContext().startActivity(intent);
                }
            });

            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the collect flag and calls save() on the bean, then calls the
                    // fragment's onResume directly so it reloads its list; with no fragment set,
                    // nothing refreshes here.
                    scenicSpotBean.setbCollect(false);
                    scenicSpotBean.save();

                    if (m_collectFragment != null) {
                        m_collectFragment.onResume();
                    }
                }
            });
        }
        return view;
    }
}
