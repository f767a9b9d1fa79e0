/*
 * Serves requests whose URI is a file URI under the android_asset root by opening the asset
 * through the context's AssetManager and reporting it as loaded from disk. canHandle should pass
 * first, since getFilePath assumes the prefix is present.
 */
package image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class AssetRequestHandler extends RequestHandler {

    private static final int ASSET_PREFIX_LENGTH =
            (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

    private final AssetManager assetManager;

    public AssetRequestHandler(Context context) {
        this.assetManager = context.getAssets();
    }

    static String getFilePath(Request request) {
        return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }

    @Override public boolean canHandle(Request data) {
        Uri uri = data.uri;
        // The empty-path check stops get(0) from throwing on a URI with no segments.
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override public RequestResult load(Request request, int networkPolicy)
            throws IOException {
        InputStream is = assetManager.open(getFilePath(request));

        return new RequestResult(is, Picasso.LoadedFrom.DISK);
    }
}
