/*
 * Supplies images for HTML text shown in a TextView. Inline base64 data URIs are decoded at once
 * on the calling thread. Any other source gets an empty placeholder that is returned straight
 * away, while a background task loads the bitmap with Glide and scales it to the container width.
 * The task then fills the placeholder and grows the TextView's height to fit the image.
 */
package com.sollefen.ebtv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class UrlImageParser implements Html.ImageGetter {
    private Context context;
    private TextView container;

    public UrlImageParser(TextView t, Context context) {
        this.context = context;
        this.container = t;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The greedy pattern removes everything up to the last "base64" in the URI, and whatever
        // is left is passed to the decoder.
        if (source.matches("data:image.*base64.*")) {
            String base64Image = source.replaceAll("data:image.*base64", "");
            byte[] imageAsBytes = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } else {
            // The placeholder has zero bounds and draws nothing until onPostExecute gives it its
            // inner drawable.
            URLDrawable result = new URLDrawable();
            ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(result);
            asyncTask.execute(source);
            return result;
        }
    }

    private class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    private class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        /**
         * These are set in doInBackground and read in onPostExecute; when loading fails they stay
         * 0, so the placeholder keeps zero size.
         */
        int width;
        int height;
        URLDrawable urlDrawable;

        private ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return fetchDrawable(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            urlDrawable.setBounds(0, 0, width, height);
            urlDrawable.drawable = result;
            container.invalidate();
            // The TextView grows by the image height because the placeholder had no height when
            // the text was first laid out.
            container.setHeight(container.getHeight() + height);
            container.setEllipsize(null);
        }

        private Drawable fetchDrawable(String urlString) {
            try {
                // submit().get() blocks until Glide finishes, so this must run on the background
                // thread; any exception gives null.
                Bitmap bitmap = Glide.with(UrlImageParser.this.context)
                        .asBitmap()
                        .load(urlString)
                        .submit()
                        .get();
                Drawable drawable = new BitmapDrawable(UrlImageParser.this.context.getResources(), bitmap);
                // Images narrower than the container keep their own size; otherwise they are
                // scaled to the container width with the aspect ratio kept, e.g. a container 400
                // wide and an 800×600 image give 400×300. A container not yet laid out (width 0)
                // gives 0×0.
                if (container.getWidth() > drawable.getIntrinsicWidth()) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                } else {
                    width = container.getWidth();
                    height = drawable.getIntrinsicHeight() * container.getWidth() / drawable.getIntrinsicWidth();
                }
                drawable.setBounds(0, 0, width, height);
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
