package org.dravinor.plus.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

public class ShareUtils {

    /** Shares a post's title, plain-text content and image link through the share sheet. */
    public static void share(String title, String content, String imageUrl, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + Html.fromHtml(content) + "\n" + imageUrl);
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
