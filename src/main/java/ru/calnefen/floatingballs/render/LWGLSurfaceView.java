package ru.calnefen.floatingballs.render;

import android.content.Context;
import android.opengl.EGLExt;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import ru.calnefen.floatingballs.util.ColorUtils;

/**
 * Специальная разновидность {@link GLSurfaceView}, предоставляющая поверхность для рендеринга OpenGL.
 * Настройка происходит с использованием {@link WallpaperTheme}
 *
 * Если используется отдельная поверхность, необходимо подключить два метода жизненного цикла активити:
 * <ul>
 *     <li> {@code Activity#onResume()} </li>
 *     <li> {@code Activity#onPause()}  </li>
 * </ul>
 */
public class LWGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
                                                             GLSurfaceView.EGLConfigChooser
{
    private static final String TAG = "LWGLSurfaceView";
    /**
     * The spec asks for an OpenGL ES 3 config, as the context is created for ES 3, with 8 bits
     * per RGB channel and no depth or stencil buffer. EGL_NONE terminates the attribute list.
     */
    private static final int[] EGL_CONFIG_SPEC = new int[] {EGL10.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                                                            EGL10.EGL_RED_SIZE,   8,
                                                            EGL10.EGL_GREEN_SIZE, 8,
                                                            EGL10.EGL_BLUE_SIZE,  8,
                                                            EGL10.EGL_DEPTH_SIZE, 0,
                                                            EGL10.EGL_STENCIL_SIZE, 0,
                                                            EGL10.EGL_NONE};

    private final AssetsUtils mAssetsUtils;

    private final int frameDuration;
    private final Object monitor = new Object();
    private WallpaperTheme newTheme = null;

    static { System.loadLibrary("native-lib"); }

    /**
     * Основной конструктор
     *
     * @param context контекст
     * @param attrs атрибуты
     * @param utils объект утилит для доступа к ресурсам
     * @param fps предельное количество FPS
     */
    public LWGLSurfaceView(Context context, AttributeSet attrs,
                           AssetsUtils utils, int fps)
    {
        super(context, attrs);

        // The client version and config chooser must be set before setRenderer, which
        // GLSurfaceView enforces with IllegalStateException.
        setEGLContextClientVersion(3);
        setEGLConfigChooser(this);
        // Keeps native GL objects across pauses when possible. If the context is lost anyway,
        // onSurfaceCreated runs again and nativeOnCreate re-initialises.
        setPreserveEGLContextOnPause(true);
        setRenderer(this);

        mAssetsUtils = utils;
        // This is integer division: 30 fps gives 33 ms per frame. fps 0 throws
        // ArithmeticException, and fps above 1000 gives 0, meaning no waiting.
        frameDuration = 1000 / fps;
    }

    public LWGLSurfaceView(Context context) {
        // Falls through to no attributes, assets read from the context, and a 30 fps limit.
        this(context, null);
    }

    public LWGLSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, new SimpleAssetsUtils(context), 30);
    }

    private native void nativeOnCreate();

    private native void nativeOnResize(int width, int height);

    private native void nativeOnDraw();

    private native void nativeSetOption(int type, float[] value);

    /**
     * Реализация метода инициализации поверхности рендеринга. Производит настройку нативного кода
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        // Runs on the GL thread, and again whenever the EGL context is recreated.
        nativeOnCreate();
        System.gc();
    }

    /**
     * Изменение размеров поверхности рендеринга
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        nativeOnResize(width, height);
    }

    /**
     * Основной метод рендеринга
     */
    @Override
    public void onDrawFrame(GL10 gl10)
    {
        // monitor guards newTheme between setTheme on the UI thread and this GL thread. Native
        // calls are made only here, on the GL thread.
        synchronized (monitor) {
            // Проверяет, была ли установлена новая тема для дизайна
            if (newTheme != null) {
                for (Map.Entry<ThemeColor, Integer> entry : newTheme) {
                    // Only colours present in the theme are sent; others keep their previous
                    // native values. The enum code is the option type.
                    nativeSetOption(entry.getKey().getCode(), ColorUtils.toFloatArray(entry.getValue()));
                }

                // Cleared so a theme is applied once. If several themes are set between two
                // frames, only the last is applied.
                newTheme = null;
            }
        }

        // Производит рендеринг кадра с последующим ожиданием
        // В таком подходе нет нужды в дополнительном таймере

        long beginTime = System.currentTimeMillis();
        // Draw time counts toward the frame budget. For example, a 10 ms draw at 33 ms leaves
        // about a 23 ms sleep, and a draw over budget leaves no sleep.
        long endTime = beginTime + frameDuration;


        nativeOnDraw();

        try {
            long currentTime;
            // Loops in case sleep wakes early. An interrupt just ends the wait for this frame.
            while ((currentTime = System.currentTimeMillis()) < endTime) {
                Thread.sleep(endTime - currentTime);
            }
        } catch (InterruptedException ex) {
            // we are preempted, it is ok
        }
    }

    /**
     * Устаналивает новую тему дизайна обоев
     *
     * @param newTheme тема дизайна
     */
    public void setTheme(WallpaperTheme newTheme)
    {
        synchronized (monitor) {
            // The reference is stored, not copied, so changes to the same object before the next
            // frame are picked up. null means nothing new is applied.
            this.newTheme = newTheme;
        }
    }

    /**
     * Подбирает EGL конфигурацию
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eglDisplay)
    {
        int[] num_config = new int[1];
        EGLConfig[] configs = new EGLConfig[1];

        // At most one config is requested, and the first match is taken.
        if (!egl10.eglChooseConfig(eglDisplay, EGL_CONFIG_SPEC, configs, 1, num_config)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        EGLConfig config = configs[0];
        // The slot stays null when no config matches the spec.
        if (config == null) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        return config;
    }

    /**
     * Доступные цвета для выбора
     */
    public enum ThemeColor
    {
        /**
         * These names are the JSON keys used by Gson. The codes passed to native code do not
         * follow declaration order; BACKGROUND_COLOR is 3.
         */
        @SerializedName("background-color")
        BACKGROUND_COLOR(3),
        @SerializedName("accent0-color")
        ACCENT0_COLOR(0),
        @SerializedName("accent1-color")
        ACCENT1_COLOR(1),
        @SerializedName("accent2-color")
        ACCENT2_COLOR(2);

        private final int code;

        ThemeColor(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    /**
     * Тема дизайна обоев на устройстве. Представлена набором цветов, закрепленнных за префиксом.
     * <br>
     * На данный момент поддерживается 4 цвета: {@link ThemeColor#BACKGROUND_COLOR},
     * {@link ThemeColor#ACCENT0_COLOR}, {@link ThemeColor#ACCENT1_COLOR}, {@link ThemeColor#ACCENT2_COLOR}.
     */
    public static class WallpaperTheme implements Iterable<Map.Entry<ThemeColor,Integer>>
    {
        /**
         * EnumMap iterates in declaration order and rejects null keys.
         */
        private final Map<ThemeColor, Integer> optionMap = new EnumMap<>(ThemeColor.class);

        /**
         * Copies every entry into a new map, so later changes to the source do not affect this
         * theme.
         */
        public WallpaperTheme(WallpaperTheme theme) {
            this();

            for (Map.Entry<ThemeColor, Integer> entry : theme) {
                optionMap.put(entry.getKey(), entry.getValue());
            }
        }

        public WallpaperTheme() {}


        /**
         * Возвращает цвет цветовой схемы, если такой был установлен. Может пригодиться при парсинге
         * объекта.
         *
         * @param color объект-перечисление, в котором определены все доступные цвета
         * @see ThemeColor
         * @return цвет из набора, который был установлен у темы, иначе null
         */
        @ColorInt
        public Integer getThemeColor(ThemeColor color) {
            // Returns null for a colour that was never set.
            return optionMap.get(color);
        }

        /**
         * Устанавливает цвет.
         *
         * @param color объект-перечисление, в котором определены все доступные цвета
         * @param value значение цвета
         * @see ThemeColor
         */
        public void setThemeColor(ThemeColor color, @ColorInt int value) {
            optionMap.put(color, value);
        }

        /**
         * Возвращает итератор, который перебирает цвета, которые были установлены у темы
         *
         * @return итератор
         */
        @NonNull
        @Override
        public Iterator<Map.Entry<ThemeColor, Integer>> iterator() {
            return optionMap.entrySet().iterator();
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WallpaperTheme theme = (WallpaperTheme) o;
            // Two themes are equal when they hold the same colour-to-value map.
            return Objects.equals(optionMap, theme.optionMap);
        }

        @Override
        public int hashCode() {
            return Objects.hash(optionMap);
        }
    }
}
