/*
 * Builds a recommendation header for scenic spots from bundled asset text. The constructor parses
 * the "recommendHead" JSON array into m_recommendData once, inflates the layout, then runs a fixed
 * series of section builders. Each builder keeps the entries whose getRecommendHead value matches
 * its section (0 banner, 1 interesting travel, 3 friend, 4 hot), fills its container, or hides the
 * section when ThemeManager switches it off. Tapping a spot goes through jumpActivity to
 * DetailsActivity; the tourist-guide banner reads its own asset and opens WebActivity.
 * Screen-width sizing and themed title dots need m_activity to be set before construction ends.
 */
package com.pridetix.longteng.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridetix.longteng.DataManager.RecommendData;
import com.pridetix.longteng.DataManager.TouristGuideData;
import com.pridetix.longteng.R;
import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.activity.WebActivity;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendHeadView extends LinearLayout{
    /**
     * Stays null when the view is built by either AttributeSet constructor, so widths fall back to
     * 200 px and the title dots get no themed image.
     */
    Activity m_activity;

    /**
     * m_activity is assigned before initView because the section builders read it while measuring
     * the screen.
     */
    public RecommendHeadView(Context context, Activity mainActivity) {
        super(context);
        m_activity = mainActivity;
        initView(context);
    }

    public RecommendHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every parsed entry from the asset, in asset order; each section selects its own entries by
     * head mode.
     */
    List<RecommendData> m_recommendData;

    private void initView(Context context){
        m_recommendData = new ArrayList<>();
        String strRecommend = Tools.getAssetsTxt(getContext(), "recommendHead");
        // An empty or missing asset returns before inflation, so the view has no children and no
        // section builder runs.
        if(TextUtils.isEmpty(strRecommend)){
            return;
        }
        // On a parse error the entries read so far are kept and the layout is still built from
        // them.
        try {
            JSONArray json = new JSONArray(strRecommend);
            for(int i =0; i < json.length(); i++){
                JSONObject jsonData = (JSONObject)json.get(i);
                if(jsonData != null){
                    RecommendData data = new RecommendData(jsonData);
                    m_recommendData.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LayoutInflater.from(context).inflate(R.layout.view_recommend_head,this,true);

        // The builders must run after inflation because each one looks up its container in the
        // inflated layout.
        initBanner();
        initInterstingTravel();
        initTouristGuidel();
        initFriendRecommend();
        initHotRecommend();
        initRecommend();
    }

    /**
     * Adds only the section title, and only when the theme enables it; no items are built here.
     */
    private void initRecommend(){
        if(ThemeManager.getInstane().isShowRecommend()){
            View layout = findViewById(R.id.recommend_head_recommend_name);
            ((LinearLayout)layout).addView(getHeadName("景区推荐"));
        }
    }

    /**
     * Linear filter that keeps asset order; when nothing matches it returns an empty list, and the
     * caller then shows just its title.
     */
    private List<RecommendData> getRecommendDataListByHeadMode(int nHeadmode){
        List<RecommendData> listData = new ArrayList<>();
        for(int i = 0; i < m_recommendData.size(); i ++){
            RecommendData data = m_recommendData.get(i);
            if(data.getRecommendHead() == nHeadmode){
                listData.add(data);
            }
        }

        return listData;
    }


    private void initHotRecommend(){
        // Unlike the other sections, this switch is keyed by the ThemeManager.HOT constant rather
        // than a string literal.
        if(!ThemeManager.getInstane().isTopRecommendShow(ThemeManager.HOT)){
            findViewById(R.id.recommend_head_hot).setVisibility(View.GONE);
            return;
        }
        ((LinearLayout)findViewById(R.id.recommend_head_hot_head)).addView(getHeadName("热门景点"));
        List<RecommendData> listData = getRecommendDataListByHeadMode(4);
        Rect outRect = new Rect();
        if(m_activity != null) {
            m_activity.getWindowManager().getDefaultDisplay().getRectSize(outRect);
        }

        // getRectSize places the rect at the origin, so right is the display width; with no
        // activity the rect stays all zero and the 200 px fallback applies.
        int nWidth = outRect.right;
        if(nWidth == 0){
            nWidth = 200;
        }else{
            nWidth  = nWidth  - UITools.dp2px(42);
        }
        GridLayout gridLayout = findViewById(R.id.recommend_head_hot_connent);

        for(int i = 0; i < listData.size(); i ++){
            final RecommendData data = listData.get(i);

            View view = inflate(getContext(), R.layout.list_item_recommend_mode3, null);
            ImageView image = view.findViewById(R.id.list_item_recommend_image);

            String urlImage = data.getSquarePicUrl();
            // The image-processing query is appended directly, so the first, full-width tile asks
            // for a wide 492x180 crop and the others ask for 320x204.
            if(i == 0){
                urlImage += "?x-oss-process=image/resize,w_492,h_180,m_fill/quality,q_80";
            }else{
                urlImage += "?x-oss-process=image/resize,w_320,h_204,m_fill/quality,q_80";
            }
            Glide.with(getContext()).load(urlImage)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(10)))).into(image);

            TextView textGrade = view.findViewById(R.id.list_item_recommend_5A);
            String strGrade = data.getGrade();
            // A grade such as "5" is shown as "5A"; a null, empty or "0" grade hides the badge.
            if(strGrade == null || strGrade.length() <= 0 || strGrade.equals("0")){
                textGrade.setVisibility(View.GONE);
            }else{
                textGrade.setText(strGrade+"A");
                textGrade.getBackground().setAlpha(180);
            }

            TextView textView = view.findViewById(R.id.list_item_recommend_name);
            textView.setText(data.getSName());

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(data);
                }
            });

            // The first item takes row 0 and spans both columns; the rest fill two columns. For
            // example, i=1 lands at row 1 column 0, i=2 at row 1 column 1, and i=3 at row 2 column
            // 0.
            GridLayout.Spec row = GridLayout.spec((i+1)/2, 1f);
            GridLayout.Spec column = GridLayout.spec(i==0?0:(i+1)%2, i==0?2:1, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column);
            if(i != 0){
                // Worked case with nWidth 960: a half tile is 480 wide and 480*102/160 = 306 tall
                // plus 42dp for the name row. Odd i sits in the left column and is left-aligned;
                // even i sits in the right column and is right-aligned.
                params.width = nWidth / 2;
                params.height = params.width * 102 / 160 + UITools.dp2px(42);
                switch (i%2){
                    case 0:
                        params.setGravity(Gravity.RIGHT);
                        break;
                    case 1:
                        params.setGravity(Gravity.LEFT);
                        break;
                }
            }else{  //跨两列
                // With nWidth 960 the spanning tile is 960 wide and 960*120/328 = 351 tall, plus
                // 42dp.
                params.width = nWidth;
                params.height = params.width * 120 / 328 + UITools.dp2px(42);
            }

            gridLayout.addView(view, params);
        }
    }

    private void initFriendRecommend(){
        // The title and every item go into the same container, so the title stays first and items
        // follow in asset order.
        LinearLayout layout = findViewById(R.id.recommend_head_friend_recommend);
        if(!ThemeManager.getInstane().isTopRecommendShow("donkey_friend")){
            layout.setVisibility(GONE);
            return;
        }
        layout.addView(getHeadName("驴友推荐"));
        List<RecommendData> listData = getRecommendDataListByHeadMode(3);
        for(int i = 0; i < listData.size(); i ++) {
            final RecommendData data = listData.get(i);
            View view = inflate(getContext(),R.layout.recommend_head_friend_recommend,null);
            ImageView image = view.findViewById(R.id.list_item_recommend_image);
            // Square 204x204 crops, since every entry in this section uses the same tile.
            String strSuffix = "?x-oss-process=image/resize,w_204,h_204,m_fill/quality,q_80";
            String strImageUrl =  data.getSquarePicUrl();
            strImageUrl += strSuffix;
            Glide.with(getContext())
                    .load(strImageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(UITools.dp2px(10)))).into(image);

            TextView textView = view.findViewById(R.id.list_item_recommend_name);
            textView.setText(data.getSName());

            TextView textPos = view.findViewById(R.id.list_item_recommend_postion) ;
            textPos.setText(data.getAddress());

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(data);
                }
            });

            layout.addView(view);
        }
    }

    private void initTouristGuidel(){
        // Hides the outer wrapper, while the title below goes into the inner container.
        if(!ThemeManager.getInstane().isTopRecommendShow("tourist_guidel")){
            View layout = findViewById(R.id.recommend_head_tourist_guidel_layout);
            layout.setVisibility(View.GONE);
            return;
        }
        LinearLayout layout = findViewById(R.id.recommend_head_tourist_guidel);
        layout.addView(getHeadName("旅游指南"));
        final List<TouristGuideData> listTourist = new ArrayList<>();
        // If this asset is empty the method returns after adding the title, leaving the banner
        // unconfigured.
        String strTouristGuidel = Tools.getAssetsTxt(getContext(), "touristGuide");
        if(TextUtils.isEmpty(strTouristGuidel)){
            return;
        }
        try {
            JSONObject jsonTotal = new JSONObject(strTouristGuidel);
            JSONArray json = null;
            if(jsonTotal != null) {
                // Entries are read from the "carousels_text" array of the top-level object, and
                // each element is mapped onto TouristGuideData by Gson.
                json = jsonTotal.optJSONArray("carousels_text");
            }
            if(json != null){
                for(int i =0; i < json.length(); i++){
                    JSONObject jsonData = (JSONObject)json.get(i);
                    Gson gson = new Gson();
                    TouristGuideData data = gson.fromJson(String.valueOf(jsonData),TouristGuideData.class);
                    listTourist.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Banner banner = findViewById(R.id.recommend_head_tourist_guidel_image);
        TouristGuideData firstGuideData = null;
        if(listTourist.size() > 0){
            firstGuideData = listTourist.get(0);
        }
        // listImage is built in the same order as listTourist, so a banner position indexes both
        // lists.
        List<String> listImage = new ArrayList<String>();
        for(int i = 0;i < listTourist.size();i++){
            String link = listTourist.get(i).getImageUrl();
            String strSuffix ="?x-oss-process=image/resize,w_656,h_240,m_fill/quality,q_80";
            link += strSuffix;
            listImage.add(link);
        }
        banner.setBannerStyle(0);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(3000);
        banner.setImages(listImage);
        banner.setImageLoader(new MyLoader(UITools.dp2px(10)));
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the guide's page in WebActivity through the "url" extra.
                TouristGuideData data = listTourist.get(position);
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url",data.getUrl());
                getContext().startActivity(intent);
            }
        });
        banner.start();

        // The height follows the 328:120 ratio of the screen width minus 32dp. For example, a 960
        // px width minus 32dp gives w, and h = w*120/328. Without an activity the layout height is
        // left unchanged.
        Rect outRect = new Rect();
        if(m_activity != null) {
            m_activity.getWindowManager().getDefaultDisplay().getRectSize(outRect);
            int w = outRect.right - UITools.dp2px(16*2);
            int h = w * 120 / 328;
            banner.getLayoutParams().height = h;
        }
        
    }

    private void initInterstingTravel(){
        // Gated by the "interesting_travel" key; when it is off, the whole section is hidden.
        if(!ThemeManager.getInstane().isTopRecommendShow("interesting_travel")){
            findViewById(R.id.recommend_head_interesting_travel_layou).setVisibility(View.GONE);
            return;
        }
        // The fixed titles and subtitles pair with the first three mode-1 entries by index.
        String[] strTitle = new String[]{"向导服务", "当地体验","甄选路线"};
        String[] strBlankTtitle = new String[]{"有趣有才有经验","融入当地深度游" ,"当季热门特色游"};
        LinearLayout layout = findViewById(R.id.recommend_head_interesting_travel);
        layout.addView(getHeadName("趣旅行"));
        GridLayout grid = findViewById(R.id.recommend_head_interrsting_travel_gridlayout);
        List<RecommendData> listData = getRecommendDataListByHeadMode(1);
        Rect outRect = new Rect();
        if(m_activity != null) {
            m_activity.getWindowManager().getDefaultDisplay().getRectSize(outRect);
        }

        //得到屏幕宽度

        int nWidth = outRect.right;
        if(nWidth == 0){
            nWidth = 200;
        }else{
            // Subtracts 16*2 + 11*2 = 54dp from the screen width before splitting it into three
            // columns.
            nWidth  = nWidth  - UITools.dp2px(16*2+11*2);
        }


        // When there are fewer than three mode-1 entries, the loop does not run and only the title
        // shows; entries beyond the third are ignored.
        for(int i = 0; listData.size() >= 3 && i < 3; i ++) {
            final RecommendData data = listData.get(i);
            final View view = View.inflate(getContext(),R.layout.list_item_recommend_head_interesting_travel,null);

            TextView text1 = view.findViewById(R.id.recommedn_head_interesting_travel_1);
            TextView text2 = view.findViewById(R.id.recommedn_head_interesting_travel_2);
            text1.setText(strTitle[i]);
            text2.setText(strBlankTtitle[i]);

            ImageView image = view.findViewById(R.id.list_item_recommend_image);

            String strSuffix = "?x-oss-process=image/resize,w_204,h_240,m_fill/quality,q_80";
            String strImageUrl =  data.getSquarePicUrl();
            strImageUrl += strSuffix;

            // The 30dp corner radius is computed from the system display density instead of
            // UITools.dp2px.
            final float scale = Resources.getSystem().getDisplayMetrics().density;
            int pixel = (int) (scale * 30);
            Glide.with(getContext())
                    .load(strImageUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(pixel))).into(image);

            TextView textView = view.findViewById(R.id.list_item_recommend_name1);
            textView.setText(data.getSName());



            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(data);
                }
            });

            // All three tiles share row 0, each takes column i at a third of nWidth, and they are
            // aligned left, center and right in turn.
            GridLayout.Spec row = GridLayout.spec(0, 1f);
            GridLayout.Spec column = GridLayout.spec(i, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row,column);

            params.width = nWidth / 3;
            switch (i){
                case 0:
                    params.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    params.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    params.setGravity(Gravity.RIGHT);
                    break;
            }

            grid.addView(view,params);
        }
    }

    void initBanner(){

        Banner banner = findViewById(R.id.recommend_head_banner);
        // Note that this visibility check runs after the banner lookup but before any data is set,
        // so a hidden banner is never started.
        if(!ThemeManager.getInstane().isTopRecommendShow("scroll_image")){
            banner.setVisibility(GONE);
            return;
        }
        // The image, title and data lists are filled in the same order, so a click position maps
        // directly to listBannerData.
        List<String> listImage = new ArrayList<String>();
        final List<RecommendData> listBannerData = new ArrayList<RecommendData>();
        List<String> listTitle = new ArrayList<String>();
        for(int i = 0 ; i < m_recommendData.size();i++){
            RecommendData data = m_recommendData.get(i);
            if(data.getRecommendHead() == 0){
                listImage.add(data.getSquarePicUrl());
                listTitle.add(data.getSName());
                listBannerData.add(data);
            }
        }

        banner.setBannerStyle(4);
        banner.setIndicatorGravity(6);
        banner.setDelayTime(3000);
        banner.setImages(listImage);
        banner.setBannerTitles(listTitle);
        // The loader gets no radius, so banner images load without rounded corners.
        banner.setImageLoader(new MyLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                RecommendData data = listBannerData.get(position);
                jumpActivity(data);
            }
        });
        banner.start();
    }

    /**
     * DetailsActivity receives the spot through the "ScenicId" extra.
     */
    public void jumpActivity(RecommendData data){
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("ScenicId", data.getId());
        getContext().startActivity(intent);
    }

    /**
     * Every section is built in the constructor, so an activity set here does not resize or
     * re-theme sections that already exist.
     */
    public void setActivity(Activity activity){
        m_activity = activity;
    }

    /**
     * Glide loader for the Banner library; a radius of 0 loads the image as is, and any other
     * value rounds the corners by that many pixels.
     */
    private class MyLoader extends ImageLoader{
        int m_nRadius= 0;
        public MyLoader(){
            m_nRadius = 0;
        }
        public MyLoader(int nRadius){
            m_nRadius = nRadius;
        }
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if(m_nRadius == 0){
                // Glide is bound to this view's context rather than to the context argument.
                Glide.with(getContext()).load(path).into(imageView);
            }else{
                Glide.with(getContext()).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(m_nRadius))).into(imageView);

            }
        }
    }

    /**
     * Inflates a section title row with a themed dot on either side of the text.
     */
    private View getHeadName(String strName){
        View view = android.view.View.inflate(getContext(),R.layout.list_item_recommend_head_name,null);
        ImageView imageLeft = view.findViewById(R.id.recommend_head_name_left);
        ImageView imageRight = view.findViewById(R.id.recommend_head_name_right);
        TextView text = view.findViewById(R.id.recommend_head_name_text);
        text.setText(strName);

        // The drawable name is built from the style mode; for example, mode 2 gives "dot_theme2".
        // Without an activity the images keep whatever the layout gives them.
        String strdrawableTheme = "dot_theme" + ThemeManager.getInstane().getStyleMode();
        if(m_activity != null){
            int resId = UITools.getRes(m_activity, strdrawableTheme);
            imageLeft.setImageResource(resId);
            imageRight.setImageResource(resId);
        }

        return view;
    }
}
