/*
 * Contract for changing a bitmap, paired with a key string that names the change.
 */
package image.loader;

import android.graphics.Bitmap;

/**
 * Image transformation
 */
public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}
