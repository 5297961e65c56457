/*
 * Builds a TranslateAnimation from integer pixel offsets and a duration in milliseconds, keeps the
 * latest one in a public field and makes it hold its end position.
 */
package app.animation

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

class TranslateAnimationFactory {
    @JvmField
    var animation: Animation? = null
    /**
     * Each call replaces the stored animation field.
     */
    fun createTranslateAnimation(fromX: Int, toX: Int, fromY: Int, toY: Int, duration: Int): Animation {
        // Integer arguments are widened to Float for the absolute-offset constructor, so fromX 0
        // and toX 100 move the view 100 px to the right.
        animation = TranslateAnimation(fromX.toFloat(), toX.toFloat(), fromY.toFloat(),toY.toFloat())
        animation!!.duration = duration.toLong()
        // 动画终止时停留在最后一帧
        animation!!.isFillEnabled = true
        animation!!.fillAfter = true
        return animation!!
    }
}
