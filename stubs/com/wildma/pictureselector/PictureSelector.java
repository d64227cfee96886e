// Stands in for the picture selector library's com.wildma.pictureselector.PictureSelector (not served by
// any registry): only starts an image pick for result with the request code; the app reads the picked
// file's path from the result's "image_Path" extra, which the host or a test supplies.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    private Activity m_activity;
    private int m_nRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        m_activity = activity;
        m_nRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    // No cropping here: the crop size and ratio are not used
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        m_activity.startActivityForResult(intent, m_nRequestCode);
    }
}
