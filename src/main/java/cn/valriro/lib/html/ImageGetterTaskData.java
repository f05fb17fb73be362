/*
 * Carries one image request: its URL, the HTML to re-render and the target TextView.
 */
package cn.valriro.lib.html;

import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ImageGetterTaskData {
    private String sourceUrl;
    private String htmlContent;
    /**
     * Held weakly, so a pending request does not keep the view reachable; getTextView returns null
     * once the view is collected.
     */
    private WeakReference<TextView> textViewContentRef;

    /**
     * Private, so instances come only from create.
     */
    private ImageGetterTaskData() {
    }

    public static ImageGetterTaskData create(String sourceUrl, String htmlContent, TextView textViewContent) {
        ImageGetterTaskData taskData = new ImageGetterTaskData();
        taskData.sourceUrl = sourceUrl;
        taskData.htmlContent = htmlContent;
        taskData.textViewContentRef = new WeakReference<>(textViewContent);

        return taskData;
    }

    public String getSourceUrl() { return sourceUrl; }

    public String getHtmlContent() { return htmlContent; }

    public TextView getTextView() {
        return textViewContentRef != null ? textViewContentRef.get() : null;
    }


}
