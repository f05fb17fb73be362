/*
 * Callback pair that reports an image request's result together with its task data.
 */
package cn.valriro.lib.html;

import android.graphics.drawable.Drawable;

public interface ImageGetterTaskListener {
    void onSuccess(ImageGetterTaskData taskData, Drawable drawable);
    void onFailed(ImageGetterTaskData taskData);
}
