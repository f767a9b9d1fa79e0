/*
 * Process-wide singleton that downloads pages and keeps them in memory under caller-chosen keys.
 * prefetchUrlAsync wraps prefetchUrl in a BackgroundTask. prefetchUrl submits a DownloadTask to a
 * cached thread pool and waits for it, and the DownloadTask fetches through UrlFetcher and stores
 * the result. Every map access holds the static lock, and entries are never removed.
 */
package com.dorlebex.sdk.api.general.fetch;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class UrlCache {

    private static UrlCache instance;
    /**
     * Guards every read and write of the cache map, including writes from pool threads.
     */
    private static final Object lock = new Object();

    private Map<String, UrlResult> cache;
    private ExecutorService executor;

    public interface Listener {

        void onResult(boolean success);
    }

    public static synchronized UrlCache getInstance() {
        if (instance == null) {
            instance = new UrlCache();
        }

        return instance;
    }

    private UrlCache() {
        cache = new HashMap<String, UrlResult>();
        // A cached thread pool starts a new thread whenever none is idle, so parallel prefetches
        // do not queue behind one another.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * The listener is invoked on the main thread through BackgroundTask.
     */
    public void prefetchUrlAsync(final String key, final String url, final Listener listener) {

        final BackgroundTask<Void,Boolean> task = new BackgroundTask<Void, Boolean>() {
            @Override
            public Boolean runInBackground(Void input) {

                return prefetchUrl(key, url);
            }

            @Override
            public void onComplete(Boolean result) {

                if (listener != null) {
                    listener.onResult(result);
                }
            }
        };

        task.executeWith(null);
    }

    /**
     * True only for a non-empty key whose stored result has non-empty content. A failed download
     * leaves a null or empty entry, so a later prefetch tries again.
     */
    public boolean isCached(String key) {

        synchronized (lock)
        {
            if (cache != null) {
                if (key != null && !key.equals("")) {
                    if (cache.containsKey(key)) {
                        UrlResult currResult = cache.get(key);

                        if (currResult != null) {

                            return currResult.hasContent();
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Waits up to one minute for its own download, so call it off the main thread, and returns
     * whether the key is now cached. Only http and https URLs, in any letter case, are downloaded.
     */
    public boolean prefetchUrl(String key, String url) {

        if (isCached(key) == true) {
            // Already exists
            return true;
        }

        Future<?> download = null;
        // Other schemes start no download, so the final check returns false.
        if (url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")) {
            DownloadTask task = new DownloadTask(key, url);
            download = executor.submit(task);
        }

        try {

            if (download != null) {
                // On timeout the exception is caught and printed, but the task keeps running and
                // may still fill the cache afterwards.
                download.get(1, TimeUnit.MINUTES);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return isCached(key);
    }

    /**
     * Returns null unless the key holds a result with content.
     */
    public UrlResult getResult(String key) {

        if (isCached(key) == true) {

            synchronized (lock)
            {
                if (cache != null) {
                    if (key != null && !key.equals("")) {

                        return cache.get(key);
                    }
                }
            }
        }

        return null;
    }

    class DownloadTask implements Runnable {

        private String key;
        private String url;

        public DownloadTask(String key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public void run() {
            UrlResult result = new UrlFetcher(this.url).get();

            synchronized (lock)
            {
                if (cache != null) {
                    // Even a null result from a failed fetch is stored; isCached treats it as not
                    // cached.
                    cache.put(this.key, result);
                }
            }
        }
    }
}
