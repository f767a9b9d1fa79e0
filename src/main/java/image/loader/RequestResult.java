/*
 * Returned by RequestHandler.load: both final fields are set once in the constructor, and the
 * stream is handed over still open.
 */
package image.loader;

import java.io.InputStream;

/**
 * The open stream of a loaded request and where it came from.
 */
class RequestResult {

    final InputStream stream;
    final Picasso.LoadedFrom loadedFrom;

    RequestResult(InputStream stream, Picasso.LoadedFrom loadedFrom) {
        this.stream = stream;
        this.loadedFrom = loadedFrom;
    }
}
