/*
 * Holds one pending image load for subclasses to finish through complete or error: the request,
 * the target size, how errors show, and where the result goes. The target is held only weakly and
 * is queued on the Picasso instance's reference queue, so a discarded target can be collected
 * while the load runs. The cancelled and willReplay flags are plain mutable fields set after
 * construction.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action<T> {

    /**
     * Weak reference that carries its owning action, so code that drains the reference queue can
     * tell which action lost its target.
     */
    static class ActionReference<M> extends WeakReference<M> {
        final Action action;

        public ActionReference(Action action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.action = action;
        }
    }

    final Picasso picasso;
    final Request request;
    final WeakReference<T> target;
    final boolean noFade;
    final int targetWidth;
    final int targetHeight;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;

    boolean willReplay;
    boolean cancelled;

    Action(Picasso picasso, T target, Request request, int targetWidth, int targetHeight, int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // A null target stays null rather than being wrapped, so getTarget returns null in both
        // cases.
        this.target = target == null ? null : new ActionReference<>(this, target, picasso.referenceQueue);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a caller tag the action tags itself, so getTag never returns null.
        this.tag = (tag != null ? tag : this);
    }

    abstract void complete(Bitmap result, Picasso.LoadedFrom from);

    abstract void error();

    void cancel() {
        cancelled = true;
    }

    String getKey() {
        return key;
    }

    int getTargetWidth() {
        return targetWidth;
    }

    int getTargetHeight() {
        return targetHeight;
    }

    Picasso getPicasso() {
        return picasso;
    }

    Picasso.Priority getPriority() {
        return request.priority;
    }

    Request getRequest() {
        return request;
    }

    Object getTag() {
        return tag;
    }

    T getTarget() {
        // Returns null once the target has been collected, so callers must check before delivering
        // a result.
        return target == null ? null : target.get();
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isWillReplay() {
        return willReplay;
    }
}
