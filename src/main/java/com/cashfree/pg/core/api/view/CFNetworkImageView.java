package com.cashfree.pg.core.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An image view that shows a placeholder, then the image fetched from a URL.
 */
public class CFNetworkImageView extends AppCompatImageView {
    private static final Executor LOADER = Executors.newFixedThreadPool(2);

    private volatile String url;

    public CFNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(String url, int placeholderRes) {
        loadUrl(url, getResources().getDrawable(placeholderRes, getContext().getTheme()));
    }

    /**
     * The placeholder stays when the URL gives no image. A later call wins over an earlier one.
     */
    public void loadUrl(String url, Drawable placeholder) {
        this.url = url;
        setImageDrawable(placeholder);
        if (url == null) {
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            if (bitmap != null) {
                post(() -> {
                    if (url.equals(this.url)) {
                        setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
