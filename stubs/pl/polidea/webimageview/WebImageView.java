/*
 * Stand-in for the WebImageView library, which is not served: an ImageView that downloads its
 * image off the main thread and shows it.
 */
package pl.polidea.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebImageView extends ImageView {

    private String mUrl;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(URL url) {
        setImageURL(url.toString(), 0);
    }

    /**
     * sampleSize shrinks the decoded image by that factor (as BitmapFactory takes it); 0 keeps its
     * full size. A download that fails leaves the view as it is.
     */
    public void setImageURL(final String url, final int sampleSize) {
        mUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled row may have been given another url meanwhile.
                            if (url.equals(mUrl)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                }
            }
        }).start();
    }
}
