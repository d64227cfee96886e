/*
 * Robolectric tests that read the bundled JSON asset files into spot beans, save them through the
 * Sugar ORM records and read them back through the SQLiteManager queries, plus one screen test of
 * the scenic search. The asset helper loads any named asset as a JSON object, and spot builds a
 * ScenicSpotBean from the "getscenicV" file for an id and saves it. Each test's database rows
 * therefore come only from the spots and records it saves itself.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.orm.SugarRecord;
import com.pridetix.longteng.DataManager.RecommendData;
import com.pridetix.longteng.activity.SearchScenicActivity;
import com.pridetix.longteng.bean.AudioBean;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.longteng.bean.SearchHistoryBean;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LocalDataTest extends AppTestBase {
    /**
     * Reads the asset as text through Tools.getAssetsTxt and parses it as one JSON object, so a
     * file whose top level is an array throws here.
     */
    private static JSONObject asset(String name) throws Exception {
        return new JSONObject(Tools.getAssetsTxt(RuntimeEnvironment.getApplication(), name));
    }

    /**
     * The save writes the spot row; the data-files test checks the audio and comment tables right
     * after calling this, so saving the bean must also store those parts.
     */
    private static ScenicSpotBean spot(int id) throws Exception {
        ScenicSpotBean bean = new ScenicSpotBean(asset("getscenicV" + id));
        bean.save();
        return bean;
    }

    /** Every recommend entry of the data files gives all strict keys; each spot's detail file saves its audio and comments. */
    @Test
    public void dataFilesParseWholeSpotsWithAudioAndComments() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<JSONArray> files = new ArrayList<>();
        files.add(new JSONArray(Tools.getAssetsTxt(context, "recommend")));
        files.add(new JSONArray(Tools.getAssetsTxt(context, "recommendHead")));
        // Each city in the province file names its own spot list file, for example Id 5 gives
        // "getscbycity5_0".
        JSONArray cities = asset("aresandscenics330000").getJSONArray("data");
        for (int i = 0; i < cities.length(); i++) {
            files.add(asset("getscbycity" + cities.getJSONObject(i).getInt("Id") + "_0").getJSONArray("data"));
        }
        for (JSONArray file : files) {
            for (int i = 0; i < file.length(); i++) {
                RecommendData data = new RecommendData(file.getJSONObject(i));
                // A null name means RecommendData stopped before reaching the name key, so the
                // message carries the entry's id.
                assertNotNull("entry " + data.getId() + " stopped early", data.getSName());
                ScenicSpotBean bean = spot(data.getId());
                assertEquals(data.getId(), bean.getScenicId());
                assertEquals(data.getSName(), bean.getSName());
                assertFalse(SQLiteManager.AudioBeanByScenicId(data.getId()).isEmpty());
                assertFalse(SQLiteManager.CommentBeanByScenicId(data.getId()).isEmpty());
            }
        }
    }

    /** A part that is JSON null is skipped, in either tree's spot bean, instead of failing the parse. */
    @Test
    public void nullPartsOfSpotDataAreSkipped() throws Exception {
        JSONObject json = asset("getscenicV1001");
        // Audio and comments are nulled first, so the name must still parse from the scenic part
        // while both lists are JSON null.
        json.getJSONObject("data").put("audio", JSONObject.NULL).put("sceniccomment", JSONObject.NULL);
        assertEquals("西湖", new ScenicSpotBean(json).getSName());
        // The same JSON goes through the com.bl copy of the bean, and both copies must agree.
        assertEquals("西湖", new com.bl.huangjinchengbba.bean.ScenicSpotBean(json).getSName());
        json.getJSONObject("data").put("scenic", JSONObject.NULL);
        // With the scenic part also null, the play count must still come through as 3260.
        assertEquals(3260, new ScenicSpotBean(json).getPlayCount());
        assertEquals(3260, new com.bl.huangjinchengbba.bean.ScenicSpotBean(json).getPlayCount());
        json.put("data", JSONObject.NULL);
        // With the whole data object null, the bean keeps its default of 0 instead of throwing.
        assertEquals(0, new ScenicSpotBean(json).getPlayCount());
        assertEquals(0, new com.bl.huangjinchengbba.bean.ScenicSpotBean(json).getPlayCount());
    }

    /** The database queries: by id or null, comments by spot and by user, audio order, collect filter, unique replace. */
    @Test
    public void queriesFilterOrderAndReplaceByUniqueKey() throws Exception {
        // The database starts empty here, so the lookup must give null rather than throw.
        assertNull(SQLiteManager.ScenicSpotBeanById(1001));
        spot(1001);
        ScenicSpotBean collected = spot(1004);
        collected.setbCollect(true);
        collected.save();
        // Saving 1001 a second time must replace the first row: the count below is 1, not 2.
        spot(1001);
        new SearchHistoryBean("西湖", 0).save();
        // A duplicate search history entry also replaces rather than adds.
        new SearchHistoryBean("西湖", 0).save();

        assertEquals("西湖", SQLiteManager.ScenicSpotBeanById(1001).getSName());
        assertNull(SQLiteManager.ScenicSpotBeanById(9999));
        assertEquals(1, SugarRecord.find(ScenicSpotBean.class, "SCENIC_ID=?", "1001").size());
        assertEquals(1, SearchHistoryBean.find(SearchHistoryBean.class, "N_SEARCH_TYPE=?", "0").size());
        List<AudioBean> audio = SQLiteManager.AudioBeanByScenicId(1001);
        assertEquals(2, audio.size());
        // Audio comes back ordered by id, 10011 before 10012.
        assertEquals(10011, audio.get(0).getAudioId());
        assertEquals(10012, audio.get(1).getAudioId());
        List<CommentBean> comments = SQLiteManager.CommentBeanByScenicId(1001);
        assertEquals(2, comments.size());
        assertEquals("小鹿游记", comments.get(0).getNickName());
        List<CommentBean> byUser = SQLiteManager.CommentBeanByUserId("100200");
        assertEquals(1, byUser.size());
        assertEquals(1001, byUser.get(0).getScenicId());
        // An id with no comments gives an empty list, not null.
        assertTrue(SQLiteManager.CommentBeanByUserId("5132740xxx").isEmpty());
        List<ScenicSpotBean> favourites = SQLiteManager.ScenicSpotBeanByCollect(true);
        assertEquals(1, favourites.size());
        assertEquals(1004, favourites.get(0).getScenicId());
        // With the flag false the uncollected 1001 comes first, and the collected 1004 is left out
        // of the true list above.
        assertEquals(1001, SQLiteManager.ScenicSpotBeanByCollect(false).get(0).getScenicId());
    }

    /** A search that matches no spot lists nothing and says so. */
    @Test
    public void searchWithNoMatchShowsNothing() {
        SearchScenicActivity search = start(SearchScenicActivity.class);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.requestFocus();
        edit.setText("故宫");
        // Tapping the history layout runs the search for the typed text; with no match a toast is
        // shown and the list stays hidden and empty.
        search.findViewById(R.id.search_history_layout).performClick();
        assertEquals("什么都没有找到", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_history_listView).getVisibility());
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.search_history_listView)).getChildCount());
    }
}
