package com.belvaren.tts.Shopping_mall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the mall screens.
 */
public class SpannableStringUtil {

    /**
     * Phone numbers in a tracking step: mobile numbers (11 digits starting with 1) and fixed lines
     * with an area code, e.g. 010-12345678.
     */
    private static final Pattern TEL = Pattern.compile("1\\d{10}|0\\d{2,3}-?\\d{7,8}");

    /**
     * Sets the text and turns each phone number in it into a tel: link that opens the dialer.
     */
    public static void setTelUrl(Context context, TextView textView, String text) {
        SpannableString span = new SpannableString(text);
        Matcher m = TEL.matcher(text);
        boolean found = false;
        while (m.find()) {
            span.setSpan(new URLSpan("tel:" + m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        textView.setText(span);
        if (found) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
