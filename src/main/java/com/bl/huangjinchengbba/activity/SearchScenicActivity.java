/*
 * Lets the user search scenic spots by name and shows either the saved search history or the
 * matching spots. Typing does not search by itself: a search runs when the text box loses focus
 * with text in it. Focus is dropped when the keyboard hides, when the history area is tapped or
 * when the list is scrolled. handleSearch records the query and matches names in the
 * SCENIC_SEARCH_BEAN table. It resolves each match id to a spot from the local database or from an
 * asset file, then switches m_nLayoutType so refreshView shows the results; in history mode
 * refreshView rebuilds the rows from stored entries.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.base.SoftKeyBoardListener;
import com.pridetix.longteng.bean.ScenicSearchBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.longteng.bean.SearchHistoryBean;
import com.bl.huangjinchengbba.control.scoreView;
import com.pridetix.tools.SQLiteManager;
import com.bl.tools.ThemeManager;
import com.bl.tools.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchScenicActivity extends MBaseActivity {
    EditText m_edit;
    LinearLayout m_searchHistory;
    LinearLayout m_searchHistoryParent;
    ListView m_searchListView;
    /**
     * Last query searched; handleSearch returns early when the text equals it, and it is reset to
     * "" wherever a rerun of the same text must be allowed.
     */
    String m_strLastSearch;
    /**
     * The mode drives refreshView: INPUT_SEARCH_TYPE shows history and SEARCH_RESULT_TYPE shows
     * the result list; the value 0 of INPUT_SEARCH_TYPE also tags saved history entries, matching
     * the "0" filter in refreshView.
     */
    final int INPUT_SEARCH_TYPE = 0;
    final int SEARCH_TYPE = 1;
    final int SEARCH_RESULT_TYPE= 2;
    int m_nLayoutType = INPUT_SEARCH_TYPE;
    MyAdapter m_myAdapter;
    List<ScenicSpotBean> m_listScenicSpotBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_scenic);
        bindView();
    }
    private void bindView(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The screen's own toolbar serves as the action bar, which is why setMyTheme picks a theme
        // without one.
        setSupportActionBar(toolbar);
        m_edit = findViewById(R.id.search_edit);
        m_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard; the search follows when keyBoardHide
                // clears focus and onFocusChange calls handleSearch. Returning false leaves the
                // default editor handling in place.
                switch(actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(m_edit.getWindowToken(), 0);
                        break;
                }
                return false;
            }
        });
        Button btn = findViewById(R.id.search_clear_edit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button closes the screen when the box is already empty; otherwise it
                // empties the box and returns to the history view.
                if(TextUtils.isEmpty(m_edit.getText().toString())){
                    finish();
                }else{
                    m_edit.setText("");
                    // Reset so a later search runs even if it repeats the cleared text.
                    m_strLastSearch = "";
                    if(m_nLayoutType != INPUT_SEARCH_TYPE){
                        m_nLayoutType = INPUT_SEARCH_TYPE;
                        refreshView();
                    }
                }
            }
        });

        m_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every search trigger on this screen goes through losing focus, so each
                // clearFocus call below can start a search.
                if(!hasFocus){
                    // An empty box on focus loss searches nothing and keeps the current layout.
                    if(!TextUtils.isEmpty(m_edit.getText().toString())){
                        handleSearch();
                    }
                }
            }
        });
        m_searchHistory = findViewById(R.id.search_history_layout);
        m_searchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_edit.clearFocus();
            }
        });
        m_searchListView = findViewById(R.id.search_history_listView);
        // Scrolling the results drops focus and can reach handleSearch again; the m_strLastSearch
        // check makes that do nothing while the text is unchanged.
        m_searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                m_edit.clearFocus();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        m_listScenicSpotBean = new ArrayList<>();
        // The adapter wraps m_listScenicSpotBean itself, so handleHistoryData fills the list in
        // place and a single notify refreshes the rows.
        m_myAdapter = new MyAdapter(this,R.layout.list_item_travel_collect_mode1,m_listScenicSpotBean);
        m_searchListView.setAdapter(m_myAdapter);
        m_searchHistoryParent = findViewById(R.id.search_history_layout_parent);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard, including after the search key, clears focus and so starts
                // the search.
                m_edit.clearFocus();
            }
        });
    }
    private void handleSearch(){
        String strSearch = m_edit.getText().toString();
        // Repeating the last query returns without saving history or querying again.
        if(strSearch.equals(m_strLastSearch)){
            return;
        }
        // The query is remembered and saved to history before the lookup, so a query with no
        // matches is still kept in history, and the same text does not search again until the box
        // is cleared.
        m_strLastSearch = strSearch;
        new SearchHistoryBean(strSearch,INPUT_SEARCH_TYPE).save();

        // The text is wrapped in % so LIKE matches it anywhere in S_NAME, e.g. "lake" becomes
        // "%lake%".
        String sql = "SELECT * FROM SCENIC_SEARCH_BEAN WHERE S_NAME LIKE ?";
        List<ScenicSearchBean> list = ScenicSearchBean.findWithQuery(ScenicSearchBean.class,sql,"%"+strSearch+"%");
        // With no match only a toast appears and the layout stays as it is.
        if(list.size() > 0){
            handleHistoryData(list);
            m_nLayoutType = SEARCH_RESULT_TYPE;
            refreshView();
        }else{
            showToast("什么都没有找到");
        }
    }
    /**
     * Replaces the result list with the spots whose ids the matched rows carry, in row order, and
     * notifies the adapter once after all are added.
     */
    private void handleHistoryData(List<ScenicSearchBean> list){
        if(m_listScenicSpotBean.size() > 0){
            m_listScenicSpotBean.clear();
        }
        for(int i = 0;i < list.size();i++){
            String strId = list.get(i).getStrId();
            initScenicData(strId);
        }
        m_myAdapter.notifyDataSetChanged();
    }
    /**
     * Resolves one id from the local database first, else from the asset named "getscenicV" plus
     * the id, e.g. id "37" reads "getscenicV37". strId must be a decimal integer, because
     * Integer.parseInt throws otherwise.
     */
    private void initScenicData(String strId){
        ScenicSpotBean scenicSpot = SQLiteManager.ScenicSpotBeanById(Integer.parseInt(strId));
        if(scenicSpot == null){
            String json = Tools.getAssetsTxt(this,"getscenicV"+strId);
            // An empty or missing asset adds nothing, so the result list can be shorter than the
            // number of matched rows.
            if(TextUtils.isEmpty(json)){

            }else{
                try {
                    JSONObject jsObj = new JSONObject(json);
                    ScenicSpotBean scenicSpotBean = new ScenicSpotBean(jsObj);
                    // Saving the parsed spot lets the next lookup of this id hit the database
                    // instead of the asset.
                    scenicSpotBean.save();
                    m_listScenicSpotBean.add(scenicSpotBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else{
            m_listScenicSpotBean.add(scenicSpot);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // In history mode this reloads the stored entries on every return to the screen; in result
        // mode it only sets visibility.
        refreshView();
    }
    private void refreshView(){
        // Only these two modes change the views; any other value of m_nLayoutType leaves them as
        // they are.
        if(m_nLayoutType == INPUT_SEARCH_TYPE){
            m_searchListView.setVisibility(View.GONE);
            m_searchHistoryParent.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each call, so the old rows are removed before the
            // stored entries are added again.
            if(m_searchHistory.getChildCount() > 0){
                m_searchHistory.removeAllViews();
            }
            // Only entries saved with search type 0, the value handleSearch stores, are listed.
            String where[] = {"0"};
            List<SearchHistoryBean> list = SearchHistoryBean.find(SearchHistoryBean.class, "n_search_type=?", where);
            for(int i = 0;i < list.size();i++){
                // Declared final so the row's listeners act on this entry.
                final SearchHistoryBean searchHistoryBean = list.get(i);
                View view = View.inflate(this, R.layout.list_item_search_history, null);
                TextView textView = view.findViewById(R.id.search_history_name);
                textView.setText(searchHistoryBean.getSearchName());
                ImageButton btn = view.findViewById(R.id.search_history_delete);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the entry and then calling refreshView redraws the history
                        // without it.
                        searchHistoryBean.delete();
                        refreshView();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_edit.setText(searchHistoryBean.getSearchName());
                        // Cleared so handleSearch runs even when this entry equals the last query.
                        m_strLastSearch = "";
                        handleSearch();
                    }
                });
                m_searchHistory.addView(view);
            }
        }else if(m_nLayoutType == SEARCH_RESULT_TYPE){
            m_searchListView.setVisibility(View.VISIBLE);
            m_searchHistoryParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMyTheme() {
        // The theme has no action bar because bindView installs the layout's toolbar in its place.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
    /**
     * Builds result rows from ScenicSpotBean items; each field is filled only if the row layout
     * has its view, so a layout may omit any of them.
     */
    public class MyAdapter extends ArrayAdapter {
        private final int m_layoutId;
        private Context m_context;
        public MyAdapter(@NonNull Context context, int layoutId, List<ScenicSpotBean> objects) {
            super(context, layoutId, objects);
            m_context = context;
            m_layoutId = layoutId;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable final View convertView, @NonNull ViewGroup parent) {
            final ScenicSpotBean recommendData = (ScenicSpotBean)getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(m_layoutId,parent,false);
            TextView text5A = view.findViewById(R.id.list_item_recommend_5A);
            int recommondMode = ThemeManager.getInstane().getRecommendMode();
            if(text5A != null){
                String strGrain = recommendData.getGrade();
                // The grade badge shows only for a non-empty value other than "0", e.g. "5" is
                // shown as "5A"; otherwise the badge is hidden.
                if(strGrain != null && strGrain.length() > 0 && !strGrain.equals("0")){
                    text5A.setText(strGrain+"A");
                    // In recommend mode 3 the badge background is drawn at alpha 180 out of 255.
                    if(recommondMode == 3){
                        Drawable drawable = text5A.getBackground();
                        drawable.setAlpha(180);
                    }
                } else {
                    text5A.setVisibility(View.GONE);
                }

            }

            ImageView headPhoto = view.findViewById(R.id.list_item_recommend_image);
            if(headPhoto != null){
                String squareHDUrl = recommendData.getSquarePicUrl();
                if(squareHDUrl != null && squareHDUrl.length() > 0){
                    // The theme supplies a suffix that is appended to the spot's picture URL.
                    String imageUrl = squareHDUrl+ThemeManager.getInstane().getRecommendImageUrl();
                    float density = Resources.getSystem().getDisplayMetrics().density;
                    // Mode 4 crops the picture to a circle; other modes round its corners by 10 dp
                    // in pixels, e.g. 30 px at density 3.0.
                    if( recommondMode == 4 ){
                        Glide.with(getContext())
                                .load(imageUrl)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(headPhoto);
                    }else {
                        Glide.with(getContext())
                                .load(imageUrl)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners((int)(density*10))))
                                .into(headPhoto);
                    }
                }

            }
            TextView name = view.findViewById(R.id.list_item_recommend_name);
            if(name != null){
                name.setText(recommendData.getSName());
            }

            scoreView scoreView = view.findViewById(R.id.list_item_recommend_scoreView);
            if(scoreView != null){
                scoreView.setScore(recommendData.getScore());
            }
            TextView posiont = view.findViewById(R.id.list_item_recommend_postion);
            if(posiont != null){
                posiont.setText(recommendData.getAddress());
            }
            TextView des = view.findViewById(R.id.list_item_recommend_des);
            if(des != null){
                // Mode 0 shows the count in red through HTML, e.g. 12 gives "共<font
                // color='#FF0000'>12</font>个详情"; other modes show the plain text.
                String str = String.format("共%d个详情", recommendData.getScount());
                des.setText(Html.fromHtml(ThemeManager.getInstane().getRecommendMode() == 0 ?String.format("共<font color='#FF0000'>%d</font>个详情", recommendData.getScount()):str));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                    // The details screen receives the spot's id under the key "ScenicId".
                    intent.putExtra("ScenicId", recommendData.getScenicId());
                    getContext().startActivity(intent);
                }
            });
            return view;
        }

    }
}
