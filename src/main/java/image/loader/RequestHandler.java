package image.loader;

import java.io.IOException;

/**
 * Loads the requests of one kind of source.
 */
abstract class RequestHandler {

    /**
     * Whether this handler can load the given request.
     */
    abstract boolean canHandle(Request data);

    /**
     * Opens the request's source.
     */
    abstract RequestResult load(Request request, int networkPolicy) throws IOException;
}
