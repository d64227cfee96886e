/*
 * Shows recommended places loaded from a bundled asset named "recommend", which is parsed as a
 * JSON array into RecommendData items held in m_recommendData. onCreateView creates the list and
 * measures the window width. bindView then picks a list or a grid from the theme's recommend mode
 * and attaches the shared MyAdapter. Finally initScorllViewData fills the list and notifies the
 * adapter. MyAdapter fills only the child views that the theme's row layout actually contains, so
 * one adapter serves every theme layout.
 */
package com.pridetix.longteng.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.DataManager.RecommendData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.base.BaseFragment;
import com.pridetix.longteng.base.GridViewForScrollView_NoNetActivity;
import com.pridetix.longteng.control.RecommendHeadView;
import com.pridetix.longteng.control.scoreView;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    推荐
 */
public class RecommendFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter, which is built over this same instance. Adding to it
     * and then calling notifyDataSetChanged is what updates the display.
     */
    List<RecommendData> m_recommendData;
    ListView m_listView;
    GridViewForScrollView_NoNetActivity m_gridView;

    View    view;
    MyAdapter	adapter;
    /**
     * Window width in pixels. It stays 0 when there is no activity, and getView then skips the
     * mode-2 square sizing.
     */
    int m_nWindowsWidth;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend, container, false);

        // Must exist before bindView, because the adapter is constructed over this list.
        m_recommendData = new ArrayList<>();
        if(ThemeManager.getInstane().isShowRecommend())
            view.setBackgroundColor(getResources().getColor(R.color.color_white));

        Rect widthRect = new Rect();
        // getRectSize gives a rect anchored at 0, so right equals the display width in pixels.
        if(getActivity() != null)
            getActivity().getWindowManager().getDefaultDisplay().getRectSize(widthRect);
        m_nWindowsWidth = widthRect.right;

        bindView();
        // Runs after bindView so the adapter already exists when notifyDataSetChanged is called.
        initScorllViewData();

        return view;
    }
    private void bindView()
    {
        m_listView = view.findViewById(R.id.recommend_listView);
        m_gridView = view.findViewById(R.id.recommend_gridView);
        // The theme's layout id serves both as the ArrayAdapter resource and as the row layout
        // getView inflates.
        adapter = new MyAdapter(getActivity(), ThemeManager.getInstane().getRecommendLayoutId(), m_recommendData);

        int nMode = ThemeManager.getInstane().getRecommendMode();
        RecommendHeadView recommendHeadView = new RecommendHeadView(getContext(), getActivity());

        // modes 2, 3 and 4 use the grid view, all others the list view
        if(nMode == 2 || nMode == 3 || nMode == 4) {
            m_listView.setVisibility(View.GONE);
            m_gridView.setAdapter(adapter);
            // Mode 3 switches to two centered columns. Modes 2 and 4 keep the column count set in
            // the layout.
            if(nMode == 3) {
                m_gridView.setNumColumns(2);
                m_gridView.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            // In grid modes the header view is placed in its own container above the grid rather
            // than added to the adapter view.
            LinearLayout m_layRecommend = view.findViewById(R.id.fragment_recommend_head);
            m_layRecommend.addView(recommendHeadView);
        }
        else {
            m_gridView.setVisibility(View.GONE);
            // In list mode the scroll view holding the grid is hidden as well. The header becomes
            // the list's first row through addHeaderView.
            view.findViewById(R.id.recommend_scrollView).setVisibility(View.GONE);
            m_listView.setAdapter(adapter);
            m_listView.addHeaderView(recommendHeadView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initScorllViewData()
    {
        // Skips loading when items are already present. onCreateView creates a fresh empty list
        // just before this call, so the asset is read on each view creation.
        if( m_recommendData.size() > 0)
            return;
        String szJson = Tools.getAssetsTxt(getContext(), "recommend");
        // Missing or empty asset text leaves the list empty and raises no error.
        if(TextUtils.isEmpty(szJson)) return;
        try {
            JSONArray recommendArray = new JSONArray(szJson);
            JSONObject object;
            for(int i=0;i<recommendArray.length();i++)
            {
                // Each element becomes one RecommendData. A JSONException skips the remaining
                // elements and the notify call, and is only printed.
                object = (JSONObject) recommendArray.get(i);
                if(object == null) continue ;
                RecommendData recommendData = new RecommendData(object);
                m_recommendData.add(recommendData);
            }

            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row adapter over RecommendData items. Every child lookup is null-checked, so theme layouts
     * may omit any of these views.
     */
    public class MyAdapter extends ArrayAdapter {

        private final int layoutId;
        private Context m_context;

        public MyAdapter(Context context, int textViewResourceId,  List<RecommendData> objects)
        {
            super(context, textViewResourceId, objects);
            m_context = context;
            layoutId	= textViewResourceId;
        }
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            final RecommendData recommendData = (RecommendData)getItem(position);
            View view;

            // A new row is inflated on every call; convertView is not reused.
            view			= LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

            TextView textView = view.findViewById(R.id.list_item_recommend_5A);
            int nMode = ThemeManager.getInstane().getRecommendMode();
            if (textView != null)
            {
                String szGrade 	= recommendData.getGrade();
                // The grade is hidden when null, empty or "0". Otherwise it gets an "A" suffix,
                // for example "5" becomes "5A". In mode 3 the badge background is set to alpha 180
                // of 255.
                if(szGrade == null || szGrade.length() <= 0 || szGrade.equals("0"))
                    textView.setVisibility(View.GONE);
                else {
                    textView.setText(szGrade + "A");
                    if (nMode == 3)
                        textView.getBackground().setAlpha(180);
                }
            }
            ImageView imageView = view.findViewById(R.id.list_item_recommend_image);
            if (imageView != null)
            {
                String szImage = recommendData.getSquarePicUrl();
                if (szImage != null && szImage.length() > 0)
                {
                    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                    float nDesity = dm.density;
                    // A theme-specific suffix is appended to the image URL. Mode 4 crops the image
                    // to a circle. Other modes round the corners by 10dp using the system density,
                    // so density 3.0 gives a 30px radius.
                    String szPicUrl = szImage+ ThemeManager.getInstane().getRecommendImageUrl();
                    if(nMode == 4)
                    {
                        Glide.with(getContext()).load(szPicUrl).apply(
                                RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                    }
                    else
                    {
                        Glide.with(getContext()).load(szPicUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners((int)(nDesity * 10)))).into(imageView);
                    }
                }
            }
            TextView nameView = view.findViewById(R.id.list_item_recommend_name);
            if (nameView != null)
                nameView.setText(recommendData.getSName());
            scoreView ScoreView = view.findViewById(R.id.list_item_recommend_scoreView);
            if (ScoreView != null)
                ScoreView.setScore(recommendData.getScore());
            TextView position_tv = view.findViewById(R.id.list_item_recommend_postion);
            if (position_tv != null)
                position_tv.setText(recommendData.getAddress());
            TextView des_tv = view.findViewById(R.id.list_item_recommend_des);
            if (des_tv != null) {
                // With a count of 12 this yields "共12个详情". Only mode 0 wraps the number in a red
                // font tag, which Html.fromHtml renders as colored text.
                String szDes = String.format("共%d个详情", recommendData.getScount());

                if(ThemeManager.getInstane().getRecommendMode() == 0)
                    szDes = String.format("共<font color='#FF0000'>%d</font>个详情", recommendData.getScount());
                des_tv.setText(Html.fromHtml(szDes));
            }
            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    // The item id goes under "ScenicId", the key the scenic detail fragments read
                    // from their activity's intent.
                    intent.putExtra("ScenicId", recommendData.getId());
                    getContext().startActivity(intent);
                }
            });

            // Mode 2 makes each cell a square one third of the window width after subtracting
            // 54dp. Example: 1080px width at density 3 subtracts 162px, and 918/3 gives 306px per
            // side.
            if(m_nWindowsWidth != 0) {
                // 棋盘
                if (nMode == 2) {
                    final int nSub = 54;
                    int nWidth = m_nWindowsWidth - UITools.dp2px(nSub);
                    int nImageWdith = nWidth / 3;
                    view.getLayoutParams().width = nImageWdith;
                    view.getLayoutParams().height = nImageWdith;
                }
            }
            return view;
        }
    }
}
