// Stands in for the rich text editor library's com.rex.editor.view.RichEditorNew (not served by any
// registry): an EditText holding HTML through Html.fromHtml / Html.toHtml; an inserted image is an
// ImageSpan whose source is its url (shown as a grey placeholder), so getHtml gives <img src="url">.
package com.rex.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditorNew extends EditText {
    private final Html.ImageGetter m_imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = new ColorDrawable(Color.LTGRAY);
            drawable.setBounds(0, 0, 300, 200);
            return drawable;
        }
    };

    public RichEditorNew(Context context) {
        super(context);
    }

    public RichEditorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setText(Html.fromHtml(html, m_imageGetter, null));
    }

    // Html.toHtml writes each non-ASCII character as a numeric entity; the editor gives them as text.
    public String getHtml() {
        Matcher entity = Pattern.compile("&#(\\d+);").matcher(Html.toHtml(getText()));
        StringBuffer html = new StringBuffer();
        while (entity.find()) {
            entity.appendReplacement(html, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(entity.group(1))))));
        }
        return entity.appendTail(html).toString();
    }

    public void insertImage(String url) {
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(m_imageGetter.getDrawable(url), url), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(Math.max(0, getSelectionStart()), image);
    }
}
