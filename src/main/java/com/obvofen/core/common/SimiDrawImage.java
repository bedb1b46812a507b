/*
 * Loads an image from a URL into an ImageView, looking in the bitmap cache in DataLocal before it
 * downloads. On a cache miss, a pool of two worker threads fetches the bytes and decodes them,
 * shrinking them to a requested size when one is given. The bitmap is then cached and applied
 * through a handler on the main thread. The view's tag holds the URL it last asked for, so a
 * download that ends after the view was given another URL is not shown.
 */
package com.obvofen.core.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image from its URL: from the image cache when it is there, else downloaded on a worker
 * thread, kept in the cache and set on the main thread. A view that was given another URL in the
 * meantime is left alone.
 */
public class SimiDrawImage {

    /**
     * At most two downloads run at once, and the rest wait in the pool's queue. The threads are
     * shared by every instance.
     */
    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(2);

    public void drawImage(ImageView imageView, String url) {
        drawImage(imageView, url, 0, 0);
    }

    /**
     * A width and height above 0 scale the image down to about that size as it is decoded.
     */
    public void drawImage(final ImageView imageView, final String url, final int width, final int height) {
        if (imageView == null || !Utils.validateString(url)) {
            return;
        }
        // The tag is set before the cache lookup, so an older download still pending for this view
        // sees the new tag and leaves the view alone.
        imageView.setTag(url);
        Bitmap cached = DataLocal.getImageCache().get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        DOWNLOADS.execute(new Runnable() {
            @Override
            public void run() {
                // A failed download or undecodable data gives null, and the view keeps whatever it
                // showed before.
                final Bitmap bitmap = download(url, width, height);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is cached even when the view has moved on to another URL, so
                        // the next request for this URL is a cache hit.
                        DataLocal.getImageCache().put(url, bitmap);
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url, int width, int height) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream input = connection.getInputStream();
            byte[] bytes = readAll(input);
            connection.disconnect();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sample = 1;
                // The sample doubles as long as halving again still leaves both sides at least the
                // requested size. For a 1600x1200 image and 300x300, it goes 1 to 2 (800x600),
                // then to 4 (400x300), and stops because 200x150 is too small, so inSampleSize is
                // 4.
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                // A fresh Options clears inJustDecodeBounds, so the second decode returns pixels
                // instead of only the bounds.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] readAll(InputStream input) throws java.io.IOException {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        input.close();
        return output.toByteArray();
    }
}
