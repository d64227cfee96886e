// Stands in for the image compressor library's id.zelory.compressor.Compressor (not served by any registry):
// decodes an image file, scales it down to fit the max width and height keeping its aspect ratio,
// and writes it as a JPEG at the given quality into the app's cache dir.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Compressor {
    private Context m_context;
    private int m_nQuality = 80;
    /**
     * The library's defaults are 612 by 816.
     */
    private int m_nMaxWidth = 1080;
    private int m_nMaxHeight = 1080;

    public Compressor(Context context) {
        m_context = context;
    }

    public Compressor setQuality(int quality) {
        m_nQuality = quality;
        return this;
    }

    public Compressor setMaxWidth(int maxWidth) {
        m_nMaxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        m_nMaxHeight = maxHeight;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap;
        FileInputStream in = new FileInputStream(imageFile);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("不是图片: " + imageFile.getPath());
        }
        float fScale = Math.min(1f, Math.min((float) m_nMaxWidth / bitmap.getWidth(), (float) m_nMaxHeight / bitmap.getHeight()));
        if (fScale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * fScale)),
                    Math.max(1, Math.round(bitmap.getHeight() * fScale)), true);
        }
        File file = new File(m_context.getCacheDir(), imageFile.getName());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, m_nQuality, out);
        } finally {
            out.close();
        }
        return file;
    }
}
