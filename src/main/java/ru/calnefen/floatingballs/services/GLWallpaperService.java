/*
 * Runs the live wallpaper by giving each engine an OpenGL view that draws into the wallpaper
 * surface and follows the saved theme colors. The engine creates the view in onCreate, pauses or
 * resumes it as visibility changes, and tears it down in onDestroy. The view starts from the first
 * theme in the bundled JSON asset, overlays any stored preference colors, and then listens for
 * preference edits. Each edit changes one color in the view's shared theme object and re-applies
 * the whole theme.
 */
package ru.calnefen.floatingballs.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.util.ThemePreferencesHelper;
import ru.calnefen.floatingballs.util.WThemeJsonHelper;

public class GLWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    private class GLEngine extends Engine {

        private WallpaperSurfaceView mWallpaperSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

            super.onCreate(surfaceHolder);

            // The view is built here rather than in a field initializer, because it asks the
            // engine for its surface holder.
            mWallpaperSurfaceView = new WallpaperSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if(visible) {
                // Pausing while hidden and resuming when shown keeps the renderer from drawing
                // frames nobody can see.
                mWallpaperSurfaceView.onResume();
            } else {
                mWallpaperSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mWallpaperSurfaceView.onDestroy();
        }

        private class WallpaperSurfaceView extends LWGLSurfaceView
                implements SharedPreferences.OnSharedPreferenceChangeListener
        {
            private final Map<String, ThemeColor> serializedNameColors;

            private WallpaperTheme theme;

            private final ThemePreferencesHelper preferencesHelper = new ThemePreferencesHelper(GLWallpaperService.this);

            public WallpaperSurfaceView(Context context) {
                super(context);

                final WThemeJsonHelper jsonHelper = new WThemeJsonHelper();

                serializedNameColors = new HashMap<>();
                for (ThemeColor c : ThemeColor.values()) {
                    try {
                        // Enum constants are public static fields, so getField with the constant's
                        // name reaches the field, and the annotation is read from it.
                        final SerializedName serializedName = ThemeColor.class.getField(c.name()).getAnnotation(SerializedName.class);
                        serializedNameColors.put(serializedName.value(), c);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }

                // The first theme of the bundled list is the default one
                try (WThemeJsonHelper.WThemeJsonReader reader = jsonHelper.read(getAssets().open("jsons/default_wallpaper_themes.json"))) {
                    theme = reader.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the bundled asset cannot be read there is no default theme, so creating
                    // the engine fails here.
                    throw new RuntimeException(e);
                }

                // Stored preferences override the bundled colors one by one; colors never stored
                // keep the bundled value. The merged theme is kept, as later changes edit it.
                theme = preferencesHelper.getThemePreferences(theme);
                setTheme(theme);

                // Registered last, after the theme is set, so any change that arrives finds a
                // complete theme to edit.
                preferencesHelper.getPreferences().registerOnSharedPreferenceChangeListener(this);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Points the GL view at the wallpaper engine's surface instead of a window's
                // surface, so rendering lands on the wallpaper.
                return GLEngine.this.getSurfaceHolder();
            }

            public void onDestroy() {
                // A wallpaper view is never attached to a window, so detachment is triggered by
                // hand to stop rendering; the listener is then removed so the engine is no longer
                // reachable from the preferences.
                super.onDetachedFromWindow();
                preferencesHelper.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
            }

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                final ThemeColor themeColor = serializedNameColors.get(key);
                // The current color is the fallback for getInt, so a removed key leaves the color
                // unchanged.
                theme.setThemeColor(themeColor, sharedPreferences.getInt(key, theme.getThemeColor(themeColor)));

                setTheme(theme);
            }
        }
    }
}
