/*
 * Lets the user edit rich HTML content and insert uploaded images into it, passing the result back
 * through a shared GlobalDataManager slot instead of an activity result. On create it asks for
 * storage permission, binds the editor and loads any content already in that slot. Tapping the
 * image button opens the picture selector with request code 21. The chosen file is compressed,
 * uploaded on a worker thread, and on success the returned image name is inserted into the editor.
 * The done menu item writes the editor's HTML back to the slot before finishing.
 */
package com.pridetix.longteng.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.LoadingDialog;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;
import com.rex.editor.view.RichEditorNew;
import com.wildma.pictureselector.PictureSelector;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlEditActivity  extends MBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    LoadingDialog m_loadingDialog;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int CHOOSE_PHOTO = 0;
    private ImageView m_btnSelImage;
    /**
     * Sent as the pid of each upload. It starts at 1 and goes up only after an upload returns a
     * non-empty image name, so a failed upload leaves the next one with the same number.
     */
    int m_nLoadImageCount = 1;
    /**
     * Both storage permissions are requested together, though only the write permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    private RichEditorNew richEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate so the views inflated afterwards pick it up.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_edit);
        // The permission request is asynchronous, so onCreate carries on without waiting for the
        // user's answer.
        HtmlEditActivity.verifyStoragePermissions(this);
        bindView();
        UITools.setTitle("发布", HtmlEditActivity.this, getSupportActionBar());

        // Reopening the editor shows the draft that the done button last stored in this same slot.
        String strContent = GlobalDataManager.getInstance().getPushContent();
        if (!TextUtils.isEmpty(strContent)) {
            richEditor.setHtml(strContent);
        }
    }

    private void bindView() {
        m_loadingDialog = new LoadingDialog(this);
        richEditor = findViewById(R.id.richEditor);
        m_btnSelImage = this.findViewById(R.id.html_edit_sel_image);

        m_btnSelImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImage();
            }
        });

        richEditor.setHint("请输入内容");
        richEditor.setPadding(10,10,10,10);
    }

    /**
     * Only the write permission is checked. When it is already granted no dialog appears;
     * otherwise the request goes out with code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both handled items finish the activity, but only the done button stores the HTML first.
        // Leaving by the home arrow keeps whatever draft was already in the slot.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.toolbar_accomplish_btn:
                String html = richEditor.getHtml();
                GlobalDataManager.getInstance().setPushContent(html);
                finish();
                break;
        }
        // The superclass is still called after finish, and its return value, not true, is what
        // this method reports.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 21 is the request code passed to PictureSelector in selectImage. resultCode is not
        // checked, so only a null intent stops the handling here.
        if (requestCode == 21) {
            if (intent != null) {
                final String strFilePath = intent.getStringExtra("image_Path");
                try {
                    // Compression runs on the UI thread and caps the image at 1080 by 1080 pixels
                    // with quality 75. An IOException skips the upload entirely.
                    final File file = new Compressor(this)
                            .setQuality(75)
                            .setMaxWidth(1080)
                            .setMaxHeight(1080)
                            .compressToFile(new File(strFilePath));
                    // The dialog is shown before the thread starts and is dismissed on the UI
                    // thread as soon as the response handler runs.
                    m_loadingDialog.show();
                    new Thread(new Runnable() {
                        public void run() {
                            Map<String,String> params = HttpManager.getBaseParams();
                            params.put("action","guide_product_upimg");
                            params.put("pid", "" + m_nLoadImageCount);
                            params.put("uid",BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
                            params.put("enctype","form");

                            // The parameters are joined as key=value pairs separated by &, without
                            // URL encoding, in the map's own iteration order. For example, keys a
                            // and b with values 1 and 2 give a=1&b=2.
                            StringBuilder builder = new StringBuilder();
                            int i = 0;
                            for(String s:params.keySet()){
                                if (i > 0) {
                                    builder.append("&"); //第二个循环的时候就给你来一个&拼接
                                }
                                builder.append(String.format("%s=%s",s,params.get(s)));
                                i++;
                            }
                            String strParams = builder.toString();

                            String strUrl = HttpManager.HTTP_HEAD;
                            String name = "upload_item";

                            // The compressed file is posted under the form field name upload_item,
                            // the same key later read from the datas object of the reply.
                            final String strValue = HttpManager.uploadImg(file.getPath(),strUrl,strParams,name);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_loadingDialog.dismiss();
                                    // An empty response only hides the dialog and shows the user
                                    // no message.
                                    if (TextUtils.isEmpty(strValue))return;

                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(strValue);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    // Success needs a status equal to the string 1. Any other
                                    // status shows the server's message field, and a reply that is
                                    // not valid JSON shows the generic upload-failed text.
                                    if (json != null && json.optString("status").equals("1")) {
                                        JSONObject jsonData = json.optJSONObject("datas");
                                        String strImageName = jsonData.optString("upload_item");
                                        if (!TextUtils.isEmpty(strImageName)) {
                                            m_nLoadImageCount++;
                                            insertImage(strImageName);
                                        } else {
                                            showToast("图片上传失败");
                                        }
                                    } else {
                                        showToast(json == null ? "图片上传失败" : json.optString("message"));
                                    }
                                }
                            });
                        }
                    }).start();
                } catch (IOException e) {
                    e.printStackTrace();
                    m_loadingDialog.dismiss();

                }
            }
        }
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    // 打开图库
    private void selectImage() {
        // Request code 21 is what onActivityResult matches on to start compression and upload.
        PictureSelector.create(this, 21)
                .selectPicture(false, 200 , 200, 1, 1);
    }

    public void insertImage(final String strImagePath){
        // What the editor embeds is the string returned by Tools.handleImageUrl for the uploaded
        // name, not the raw name.
        String strImageUrl = Tools.handleImageUrl(strImagePath);
        richEditor.insertImage(strImageUrl);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the done button handled in onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.toolbar_accomplish,menu);
        return super.onCreateOptionsMenu(menu);
    }
}
