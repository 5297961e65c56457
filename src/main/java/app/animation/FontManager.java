/*
 * Replaces the font families that Typeface exposes as static fields with one given Typeface, using
 * reflection. Code that reads Typeface.DEFAULT, SERIF and the others afterwards gets that font.
 * One shared instance is handed out by getInstance.
 */
package app.animation;

import android.graphics.Typeface;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理Typeface的类
 */
public class FontManager {
    // 默认的字体类型
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    // 存储Typeface的缓存Map
    public Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<String, SoftReference<Typeface>>();

    public static FontManager instance;  //单例模式

    //单例模式
    public static FontManager getInstance() {
        // The instance is created on the first call. The null test is repeated under the lock, so
        // a thread that waited there reuses the instance the first thread made.
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Typeface属性值
     */
    public final void setFieldValue(Object obj, String fieldName, Object fieldValue) {
        Field field;
        try {
            // The field is looked up on Typeface, not on obj, and set with a null target, so only
            // static fields of Typeface can be changed. A missing name or refused access is
            // printed and skipped.
            field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, fieldValue);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // 通过反射把系统默认字体全部替换为给定字体
    public void applyTypeface(Typeface typeface) {
        setFieldValue(null, "MONOSPACE", typeface);
        setFieldValue(null, "SANS_SERIF", typeface);
        setFieldValue(null, "SERIF", typeface);
        setFieldValue(null, "DEFAULT", typeface);
        setFieldValue(null, "DEFAULT_BOLD", typeface);
    }

}
