/*
 * One end-to-end test of publishing a post: from the discover tab to the article editor, through
 * two levels of destination picking and the rich text editor with an uploaded picture, then
 * publishing and finding the post in my posts and in discover search. The article screen runs
 * under an ActivityController, so the test can pause and resume it to make it show what the child
 * screens returned. pickPicture and accomplish are package level so other tests can reuse them.
 */
package com.pridetix.longteng;

import static com.pridetix.longteng.DiscoverTest.discoverTab;
import static com.pridetix.longteng.DiscoverTest.gridWith;
import static com.pridetix.longteng.DiscoverTest.rows;
import static com.pridetix.longteng.DiscoverTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bl.huangjinchengbba.activity.DiscoverSearchActivity;
import com.bl.manager.HttpManager;
import com.pridetix.longteng.activity.DestinationActivity;
import com.pridetix.longteng.activity.EditArticleActivity;
import com.pridetix.longteng.activity.HtmlEditActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.MyDiscoverActivity;
import com.rex.editor.view.RichEditorNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Publishing a post with a destination and a rich-text body holding an uploaded picture. */
public class PublishTest extends AppTestBase {

    /** Title (with "+", "=", "&" and spaces), province then city, text and a picked picture uploaded, publish; the post shows in my posts and search. */
    @Test
    public void publishPostWithDestinationTextAndPicture() throws Exception {
        MainActivity main = start(MainActivity.class);
        discoverTab(main);
        main.findViewById(R.id.toolbar_push_btn).performClick();
        // Built from the intent the main screen started, with a controller so it can be paused and
        // resumed by hand below.
        ActivityController<EditArticleActivity> controller =
                Robolectric.buildActivity(EditArticleActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        EditArticleActivity article = controller.get();
        // The characters "+", "=", "&" and spaces have to survive being sent, and the user id on
        // the end makes the later lookups match this post.
        String title = "千岛湖骑行 1+1=2 & 露营" + BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);
        ((EditText) article.findViewById(R.id.edit_article_title)).setText(title);

        article.findViewById(R.id.edit_article_dest_layout).performClick();
        DestinationActivity provinces = (DestinationActivity) follow(article);
        ListView provinceList = provinces.findViewById(R.id.destination_list_view);
        // The list fills asynchronously, so the test waits for all three provinces.
        waitFor(() -> provinceList.getChildCount() == 3);
        assertEquals(List.of("浙江省", "四川省", "云南省"), texts(provinceList, R.id.list_item_destination_name));
        provinceList.getChildAt(0).performClick();
        DestinationActivity cities = (DestinationActivity) follow(provinces);
        ListView cityList = cities.findViewById(R.id.destination_list_view);
        waitFor(() -> cityList.getChildCount() == 3);
        assertEquals(List.of("杭州市", "宁波市", "舟山市"), texts(cityList, R.id.list_item_destination_name));
        cityList.getChildAt(0).performClick();
        // Picking a city finishes both picker screens at once.
        assertTrue(cities.isFinishing() && provinces.isFinishing());
        // The article screen shows the picked city only after a pause and resume.
        controller.pause().resume();
        assertEquals("杭州市", text(article, R.id.edit_article_dest));

        article.findViewById(R.id.edit_article_content_layout).performClick();
        HtmlEditActivity html = (HtmlEditActivity) follow(article);
        RichEditorNew editor = html.findViewById(R.id.richEditor);
        editor.setText("湖边骑行一整天");
        // The cursor goes to the end so the picture is inserted after the text.
        editor.setSelection(editor.length());
        pickPicture(html);
        waitFor(() -> editor.getHtml().contains("<img"));
        assertTrue(editor.getHtml().contains("湖边骑行一整天"));
        // (?s) lets the pattern cross line breaks; the group takes the src of the img tag.
        String url = editor.getHtml().replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        // The src must point at the upload path on the image server, not the local file.
        assertTrue(url, url.startsWith(HttpManager.IMAGE_HEAD + "/upload/"));
        accomplish(html);
        assertTrue(html.isFinishing());
        controller.pause().resume();
        // Once a body is set, the content row reads "已编辑".
        assertEquals("已编辑", text(article, R.id.edit_article_content));

        accomplish(article);
        waitFor(article::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(title), rows(gridWith(start(MyDiscoverActivity.class), title)));
        DiscoverSearchActivity search = start(DiscoverSearchActivity.class);
        DiscoverTest.search(search, title);
        assertEquals(List.of(title), rows(gridWith(search, title)));
    }

    /** Taps the pick-image button and answers the picker (request code 21) with a small PNG from the cache dir. */
    static void pickPicture(Activity html) throws Exception {
        html.findViewById(R.id.html_edit_sel_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(html).getNextStartedActivityForResult();
        // The screen must ask for the picture with request code 21, the code the result below is
        // matched to.
        assertEquals(21, pick.requestCode);
        File picture = new File(html.getCacheDir(), "picked.png");
        // A blank 64 by 48 RGB image written as a real PNG file, so the upload has a file to read.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The path goes back under the "image_Path" extra, the key the edit screen reads.
        shadowOf(html).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", picture.getPath()));
    }

    /** Taps the 完成 item in the activity's action bar. */
    static void accomplish(Activity activity) {
        // The item's view exists only once the menu is inflated, so the test waits for it first.
        waitFor(() -> activity.getWindow().getDecorView().findViewById(R.id.toolbar_accomplish_btn) != null);
        activity.getWindow().getDecorView().findViewById(R.id.toolbar_accomplish_btn).performClick();
    }
}
