/*
 * Supplies images for Html.fromHtml rendering into a TextView, with one static cache of URL to
 * weakly held drawable shared by all instances. The getter from create returns a cached drawable
 * while its reference is alive. Otherwise it builds an ImageGetterTask from the URL, the HTML and
 * the view, executes it, and returns the loading image. taskListener is handed to each task; it
 * caches the image, or the failed image, and re-renders the whole HTML with imageGetterCached.
 * Because that re-render uses the cache-only getter, it starts no further tasks. A constructor
 * must run before any getter is used, since it sets the static placeholder drawables.
 */
package cn.valriro.lib.html;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import cn.valriro.lib.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageGetter {
    private static Executor executor = Executors.newSingleThreadExecutor();
    private Resources resources;
    /**
     * Shared by all instances; each constructor call replaces both with drawables from its own
     * Resources.
     */
    private static Drawable loadingDrawable;
    private static Drawable failedDrawable;
    /**
     * Keys are held strongly; an entry's drawable can still be garbage collected. A present key
     * whose reference was cleared must be treated as a miss.
     */
    private static Map<String, WeakReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, WeakReference<Drawable>>());

    private static final ImageGetterTaskListener taskListener = new ImageGetterTaskListener() {
        @Override
        public void onSuccess(ImageGetterTaskData taskData, Drawable drawable) {
            cache.put(taskData.getSourceUrl(), new WeakReference<>(drawable));

            TextView textView = taskData.getTextView();
            // The task data holds the view weakly, so it may be gone by now; in that case only the
            // cache is updated.
            if(textView != null) {
                textView.setText(Html.fromHtml(taskData.getHtmlContent(), imageGetterCached, null));
            }
        }

        @Override
        public void onFailed(ImageGetterTaskData taskData) {
            // Kept like a downloaded image, so every later render shows the failed image.
            cache.put(taskData.getSourceUrl(), new WeakReference<>(failedDrawable));
            TextView textView = taskData.getTextView();
            if(textView != null) {
                textView.setText(Html.fromHtml(taskData.getHtmlContent(), imageGetterCached, null));
            }
        }
    };

    private static final Html.ImageGetter imageGetterCached = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String sourceUrl) {
            Drawable drawable;

            if(!cache.containsKey(sourceUrl)) {
                drawable = loadingDrawable;
            } else {
                WeakReference<Drawable> ref = cache.get(sourceUrl);
                // Example: a URL cached after a success or a failure returns that drawable. If the
                // drawable was collected, the entry is dropped and the failed image is shown, and
                // no new download starts from here.
                if(ref != null && ref.get() != null) {
                    drawable = ref.get();
                } else {
                    cache.remove(sourceUrl);
                    drawable =  failedDrawable;
                }
            }

            return drawable;
        }
    };

    public ImageGetter(Context context) {
        resources = context.getResources();

        loadingDrawable = resources.getDrawable(R.drawable.loading_img);
        loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight());

        failedDrawable = resources.getDrawable(R.drawable.failed_img);
        failedDrawable.setBounds(0, 0, failedDrawable.getIntrinsicWidth(), failedDrawable.getIntrinsicHeight());
    }

    public Html.ImageGetter create(final String htmlContent, final TextView textView) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String sourceUrl) {
                if(cache.containsKey(sourceUrl)) {
                    WeakReference<Drawable> ref = cache.get(sourceUrl);
                    if(ref != null && ref.get() != null) {
                        return ref.get();
                    }
                }

                // Reached on a miss or a cleared reference; removing an absent key does nothing.
                cache.remove(sourceUrl);

                ImageGetterTaskData taskData = ImageGetterTaskData.create(sourceUrl, htmlContent, textView);
                ImageGetterTask task = ImageGetterTask.create(resources, taskListener, taskData);

                task.execute();

                // Shown until the listener re-renders the text with the finished or failed image.
                return loadingDrawable;
            }
        };
    }
}
