/*
 * A pair of a source Uri and its Priority, held in final fields, set once and read by request
 * handlers.
 */
package image.loader;

import android.net.Uri;

/**
 * What to load, and how urgently.
 */
class Request {

    final Uri uri;
    final Picasso.Priority priority;

    Request(Uri uri, Picasso.Priority priority) {
        this.uri = uri;
        this.priority = priority;
    }
}
