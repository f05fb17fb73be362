package cn.valriro.lib.html;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import cn.valriro.lib.HttpFileDownloader;
import cn.valriro.lib.LibConstants;

import java.io.File;

/**
 * Downloads and decodes one image in the background, then reports to the listener on the main
 * thread: onSuccess with a drawable whose bounds are its intrinsic size, or onFailed.
 */
public class ImageGetterTask {
    private Resources resources;
    private ImageGetterTaskListener listener;
    private ImageGetterTaskData taskData;

    private ImageGetterTask() {
    }

    public static ImageGetterTask create(Resources resources, ImageGetterTaskListener listener, ImageGetterTaskData taskData) {
        ImageGetterTask task = new ImageGetterTask();
        task.resources = resources;
        task.listener = listener;
        task.taskData = taskData;

        return task;
    }

    public void execute() {
        // The pool, not the default serial queue, so slow images do not hold up the app's other tasks.
        new AsyncTask<Void, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(Void... params) {
                File file = new HttpFileDownloader().download(taskData.getSourceUrl());
                Bitmap bitmap = null;
                try {
                    bitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                } catch(RuntimeException e) {
                    Log.w(LibConstants.TAG, "decode " + file + " failed", e);
                }
                if(bitmap == null) {
                    return null;
                }

                Drawable drawable = new BitmapDrawable(resources, bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                if(drawable != null) {
                    listener.onSuccess(taskData, drawable);
                } else {
                    listener.onFailed(taskData);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
