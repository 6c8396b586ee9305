/*
 * Stand-in for tests only: the GIF library's native decoder is built for Android devices and
 * can't load on the test host. This plain ImageView stands ahead of the real library on the test
 * class path; the app itself builds with the real library.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
