/*
 * Waits until a target ImageView is laid out with a nonzero size, then starts its image request at
 * most once. While the view is attached, it listens for pre-draw. The first pre-draw with positive
 * width and height removes both listeners, hands the size to request.OooO0O0 and proceeds. If
 * request.OooO0O0 holds neither an OooO00o value nor a nonzero OooO0O0, only o000oOoO_2.OooO0OO is
 * applied to the view. Otherwise a key is built and the memory cache is tried: a hit is shown at
 * once and reported through callback.onSuccess, and a miss becomes a new OooOOO_2 action passed to
 * OooO00o.OooO0OO.
 */
package image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.o000oOoO_2;
import com.squareup.picasso.o00O0O_2;
import com.squareup.picasso.o0OoOo0_2;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class ImageLayoutListener implements
                ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    /**
     * Weak, so a pending listener does not keep the view alive; it is cleared once the size is
     * used, which makes later pre-draws return early.
     */
    public WeakReference<ImageView> target;

    public o00O0O_2 request;

    public Callback2 callback;

    @Override
    public void onViewAttachedToWindow(View v) {
        v.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView view = target.get();
        if (view == null) {
            // Returning true lets the current draw go ahead; for a collected view the listener
            // simply does nothing.
            return true;
        }

        final ViewTreeObserver observer = view.getViewTreeObserver();
        // Listener calls on a dead observer would throw, so nothing is removed here.
        if (!observer.isAlive()) {
            return true;
        }

        int width = view.getWidth();
        int height = view.getHeight();

        // An unmeasured view reports 0 on one side, so the listener stays registered and tries
        // again on the next pre-draw.
        if (width > 0 && height > 0) {
            view.removeOnAttachStateChangeListener(this);
            observer.removeOnPreDrawListener(this);

            target.clear();

            Objects.requireNonNull(this.request);
            this.request.OooO0O0.OooO00o(width, height);

            Callback2 callback = this.callback;

            // Taken before the thread check and passed to OooO00o(started) below.
            long started = System.nanoTime();
            if (!SyncRequest.isMainThread()) {
                throw new IllegalStateException("Method call should happen from the main thread.");
            }
            o0OoOo0_2.OooO0O0_2 data = this.request.OooO0O0;
            boolean hasImage = !(data.OooO00o == null && data.OooO0O0 == 0);

            if (!hasImage) {
                Objects.requireNonNull(this.request.OooO00o);
                this.request.OooO00o.OooO00o(view);
                o000oOoO_2.OooO0OO(view, this.request.OooO0OO());
            } else {
                o0OoOo0_2 createdRequest = this.request.OooO00o(started);
                String requestKey = SyncRequest.createKey(createdRequest, SyncRequest.keyBuilder);
                // The static builder is shared, so it is emptied right after use for the next key.
                SyncRequest.keyBuilder.setLength(0);

                Bitmap bitmap = com.squareup.picasso.OooOo00_2.shouldReadFromMemoryCache(0)
                        ? this.request.OooO00o.OooO0o(requestKey) 
                        : null;

                if (bitmap != null) {
                    Objects.requireNonNull(this.request.OooO00o);
                    this.request.OooO00o.OooO00o(view);
                    o000oOoO_2.OooO0O0(view,
                            this.request.OooO00o.OooO0Oo, bitmap, com.squareup.picasso.Oooo0_2.OooO0o_2.MEMORY, false,
                            this.request.OooO00o.OooOO0o);
                    if (this.request.OooO00o.OooOOO0) {
                        SyncRequest.log("Main", "completed", createdRequest.OooO0Oo(),
                                "from " + com.squareup.picasso.Oooo0_2.OooO0o_2.MEMORY);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    o000oOoO_2.OooO0OO(view, this.request.OooO0OO());

                    com.squareup.picasso.OooOOO_2 action = new com.squareup.picasso.OooOOO_2(this.request.OooO00o,
                            view, createdRequest, 0, 0, 0, null, requestKey, null,
                             callback, false);
                    this.request.OooO00o.OooO0OO(action);
                }
            }

            return true;
        }

        return true;
    }
}
