/*
 * Saves and restores theme colors in the default shared preferences. Each color is stored as an
 * int under the @SerializedName value of its ThemeColor constant, which is the same key the JSON
 * themes use.
 */
package ru.calnefen.floatingballs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.ThemeColor;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.WallpaperTheme;

public class ThemePreferencesHelper {
    private final SharedPreferences preferences;

    public ThemePreferencesHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveThemePreferences(WallpaperTheme theme) {
        final SharedPreferences.Editor editor = preferences.edit();

        // Iterating the theme yields one entry per color it holds, and each entry is written under
        // its annotation key.
        for (Map.Entry<LWGLSurfaceView.ThemeColor, Integer> entry : theme) {
            try {
                editor.putInt(
                    ThemeColor.class
                        .getField(entry
                            .getKey()
                            .name())
                        .getAnnotation(SerializedName.class)
                        .value(),
                    entry.getValue());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // apply writes the in-memory preferences at once and saves to disk in the background, so
        // listeners see the change without blocking the caller.
        editor.apply();
    }

    /**
     * Builds a new theme and leaves defaultTheme untouched; a color that was never stored takes
     * the default theme's value.
     */
    public WallpaperTheme getThemePreferences(WallpaperTheme defaultTheme) {
        final WallpaperTheme theme = new WallpaperTheme();

        for (ThemeColor themeColor : ThemeColor.values()) {
            try {
                theme.setThemeColor(
                    themeColor,
                    preferences.getInt(
                        ThemeColor.class
                            .getField(themeColor
                                .name())
                            .getAnnotation(SerializedName.class)
                            .value(),
                        defaultTheme.getThemeColor(themeColor)));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return theme;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
