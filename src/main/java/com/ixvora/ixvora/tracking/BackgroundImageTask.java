package com.ixvora.ixvora.tracking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image (a background or button image named by URL in the host's settings) and
 * hands it to the callback on the main thread; a failed download calls nothing.
 */
public class BackgroundImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface Callback {
        void onImageLoaded(Bitmap image);
    }

    private final Callback callback;

    public BackgroundImageTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used.
        try (InputStream in = new URL(urls[0]).openStream()) {
            // decodeStream answers null for data it cannot decode, so such an image also reaches
            // no callback.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-BIT", "Error1 = " + e, 1);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null)
            callback.onImageLoaded(image);
    }
}
