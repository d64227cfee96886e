/*
 * Search screen for discover posts with two views: a stored history list and a results fragment.
 * m_nLayoutType chooses between them, and refreshView applies the choice. A search runs when the
 * edit box loses focus with text in it. The IME search key only hides the keyboard, and the
 * keyBoardHide callback then clears focus, which triggers the search. handleSearch saves each
 * query as a SearchHistoryBean of type 1, skips a repeat of m_strLastSearch, then hands the
 * keyword to the fragment and switches to results.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.base.SoftKeyBoardListener;
import com.pridetix.longteng.bean.SearchHistoryBean;
import com.pridetix.longteng.fragment.DiscoverConnentFragment;
import com.pridetix.tools.ThemeManager;

import java.util.List;

public class DiscoverSearchActivity extends MBaseActivity {
    EditText                   m_edit;
    DiscoverConnentFragment    m_discoverConnentFragment;
    LinearLayout               m_searchLayou;

    LinearLayout               m_searchHistory;

    LinearLayout               m_searchHistoryParent;

    /**
     * Last query run; handleSearch skips a reload when the same text comes again, and setting this
     * to "" forces a rerun.
     */
    String                     m_strLastSearch;

    final int INPUT_SEARCH_TYPE   = 0;
    final int SEARCH_TYPE         = 1;
    final int SEARCH_RESULT_TYPE  = 2;

    /**
     * refreshView handles only INPUT_SEARCH_TYPE and SEARCH_RESULT_TYPE; any other value leaves
     * both views as they are.
     */
    int       m_nLayoutType       = INPUT_SEARCH_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme is set before super.onCreate so it applies before inflation.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_search);
        bindView();

    }

    private void bindView() {
        setSupportActionBar(findViewById(R.id.toolbar));

        //绑定编辑框
        m_edit = findViewById(R.id.search_edit);
        m_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action; the search
                // itself starts through the focus listener below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_edit.getWindowToken(),0);

                    return true;
                }
                return false;
            }
        });
        Button btnClear = findViewById(R.id.search_clear_edit);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strText =m_edit.getText().toString();
                // With an empty box the clear button closes the screen. Otherwise it clears the
                // text, resets m_strLastSearch so the same query can run again, and returns to the
                // history view.
                if(TextUtils.isEmpty(strText)){
                    finish();
                }
                else{
                    m_edit.setText("");
                    m_strLastSearch ="";
                    if(m_nLayoutType !=INPUT_SEARCH_TYPE){
                        m_nLayoutType = INPUT_SEARCH_TYPE;
                        refreshView();
                    }
                }
            }
        });


        m_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            // Losing focus with non-empty text is what starts every search.
            if(!b){
                String strText =m_edit.getText().toString();
                if(!TextUtils.isEmpty(strText)){
                    handleSearch();
                }
            }
            }
        });

        m_searchHistory = findViewById(R.id.search_history_layout);
        m_searchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Tapping the history area drops focus, which starts a search if the box has text.
            m_edit.clearFocus();
            }
        });
        m_searchLayou = findViewById(R.id.discover_search_main);
        m_discoverConnentFragment = new DiscoverConnentFragment();
        // The fragment is set to type 2 and given the edit box, then placed in the results
        // container, which stays GONE until a search runs.
        m_discoverConnentFragment.setType(2);
        m_discoverConnentFragment.setSearchEdit(m_edit);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.discover_search_main,m_discoverConnentFragment)
                .show(m_discoverConnentFragment)
                .commit();
        m_searchLayou.setVisibility(View.GONE);


        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }
            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard clears focus, which runs the search through the focus
                // listener.
                m_edit.clearFocus();
            }
        });

        m_searchHistoryParent = findViewById(R.id.search_history_layout_parent);
    }

    private void handleSearch(){
        String    strText =m_edit.getText().toString();

        SearchHistoryBean searchHistoryBean  = new  SearchHistoryBean(strText,1);
        // The query is saved before the repeat check, so running the same text again still saves
        // it again.
        searchHistoryBean.save();

        if(strText.equals(m_strLastSearch)){
            return ;
        }
        m_nLayoutType = SEARCH_RESULT_TYPE;
        m_strLastSearch = strText;

        m_discoverConnentFragment.setSearchKeyWord(strText);
        m_discoverConnentFragment.refreshView();

        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume shows history changes made while the screen was away.
        refreshView();
    }

    private void refreshView(){
        if(m_nLayoutType == INPUT_SEARCH_TYPE){
            m_searchHistoryParent.setVisibility(View.VISIBLE);
            m_searchLayou.setVisibility(View.GONE);

            // Old rows are removed first so each rebuild does not append duplicates.
            if(m_searchHistory.getChildCount() > 0){
                m_searchHistory.removeAllViews();
            }

            String whereArgs[] = {"1"};
            // Only records with n_search_type "1" are listed, matching the type 1 used in
            // handleSearch.
            List<SearchHistoryBean> list = SearchHistoryBean.find(SearchHistoryBean.class,"n_search_type=?",whereArgs);
            for(int i = 0 ; i < list.size() ; i ++){
                final SearchHistoryBean searchHistoryBean =list.get(i);
                View view = View.inflate(this, R.layout.list_item_search_history, null);
                TextView textView = view.findViewById(R.id.search_history_name);
                textView.setText(searchHistoryBean.getSearchName());

                ImageButton btn = view.findViewById(R.id.search_history_delete);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting a record rebuilds the whole list from storage.
                        searchHistoryBean.delete();
                        refreshView();
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_edit.setText(searchHistoryBean.getSearchName());
                        // Resetting the last query ensures handleSearch runs even if this row
                        // matches the previous search.
                        m_strLastSearch ="";
                        handleSearch();
                    }
                });
                m_searchHistory.addView(view);
            }
        }
        else if(m_nLayoutType == SEARCH_RESULT_TYPE){
            m_searchHistoryParent.setVisibility(View.GONE);
            m_searchLayou.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMyTheme(){
        // Uses the no-action-bar theme because bindView installs the layout's own toolbar as the
        // action bar.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
}
