/*
 * Shared by the loader's request types: Request carries a Priority, RequestResult carries a
 * LoadedFrom, and each loader instance creates its own reference queue when it is built.
 */
package image.loader;

import java.lang.ref.ReferenceQueue;

/**
 * The loader that actions belong to: its reference queue receives the targets of actions once they
 * are garbage collected.
 */
class Picasso {

    /**
     * Where a loaded image came from.
     */
    enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    /**
     * The order in which pending requests are served.
     */
    enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
}
