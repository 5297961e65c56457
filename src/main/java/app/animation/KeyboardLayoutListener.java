/*
 * Reads the window's visible height before every draw and tells the SoftKeyBoardWatcher's listener
 * when the soft keyboard appears or goes away. The last accepted height is kept in the watcher's
 * lastHeight.
 */
package app.animation;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import java.util.Objects;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnPreDrawListener {

   public final SoftKeyBoardWatcher owner;

   @Override
   public final boolean onPreDraw() {
      SoftKeyBoardWatcher watcher = this.owner;
      Objects.requireNonNull(watcher);
      try {
         Rect r = new Rect();
         watcher.decorView.getWindowVisibleDisplayFrame(r);
         int currHeight = r.height();
         // The first reading only sets the baseline and sends no event.
         if(watcher.lastHeight == 0) {
            watcher.lastHeight = currHeight;
         } else if(watcher.lastHeight != currHeight) {
            // a drop of more than 200px in visible height means the keyboard opened, a rise that it closed
            int heightDiff = watcher.lastHeight - currHeight;
            // Example: lastHeight 1800 and a current height of 1000 give 800, so
            // onKeyboardShown(800) runs and the baseline becomes 1000. A change of 200 or less
            // keeps the old baseline.
            if(heightDiff > 200) {
               SoftKeyBoardWatcher.SoftKeyBoardChangeListener listener = watcher.listener;
               if(listener != null) {
                  listener.onKeyboardShown(heightDiff);
               }

               watcher.lastHeight = currHeight;
            } else {
               // Going from 1000 back up to 1800 gives onKeyboardHidden(800).
               heightDiff = currHeight - watcher.lastHeight;
               if(heightDiff > 200) {
                  SoftKeyBoardWatcher.SoftKeyBoardChangeListener listener = watcher.listener;
                  if(listener != null) {
                     listener.onKeyboardHidden(heightDiff);
                  }

                  watcher.lastHeight = currHeight;
               }
            }
         }
      } catch (Exception e) {
        
      }

      // Returning true lets the draw go ahead. Any exception above is swallowed, so drawing is
      // never held up.
      return true;
   }

   public KeyboardLayoutListener(SoftKeyBoardWatcher owner) {
      this.owner = owner;
   }
}
