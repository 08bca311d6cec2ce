/*
 * Starts the wallpaper service's engine, reaches its private LWGLSurfaceView, and draws it through
 * MesaGl. It checks that the saved theme is drawn, that later saves reach the view, and that saves
 * stop reaching it once the engine is hidden and destroyed.
 */
package ru.calnefen.floatingballs.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.calnefen.floatingballs.render.LWGLSurfaceViewTest.theme;

import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ru.calnefen.floatingballs.MesaGl;
import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.util.ThemePreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {

    /** Starts the wallpaper as the wallpaper manager does: the service, its engine, shown. */
    public static WallpaperService.Engine startEngine() {
        // Robolectric creates the service; the engine is then created on its surface holder and
        // shown.
        WallpaperService.Engine engine = Robolectric.setupService(GLWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** The engine's private view, which draws into the engine's surface. */
    public static LWGLSurfaceView viewOf(WallpaperService.Engine engine) throws Exception {
        // Looked up by field name, so renaming the field breaks this helper and every caller.
        Field field = engine.getClass().getDeclaredField("mWallpaperSurfaceView");
        field.setAccessible(true);
        return (LWGLSurfaceView) field.get(engine);
    }

    @Test
    public void drawsTheSavedThemeAndFollowsItsChangesUntilDestroyed() throws Exception {
        ThemePreferencesHelper preferences = new ThemePreferencesHelper(RuntimeEnvironment.getApplication());
        // Saved before the engine starts, so the engine has to pick up the saved theme on start.
        // All three accents are equal, so one colour check covers them.
        preferences.saveThemePreferences(theme(0xFF203040, 0xFFC0A020, 0xFFC0A020, 0xFFC0A020));

        WallpaperService.Engine engine = startEngine();
        LWGLSurfaceView view = viewOf(engine);
        // Started after the engine so the view already exists, then given a context and a sized
        // surface.
        MesaGl.start(view);

        int[] frame = MesaGl.frame(view);
        assertTrue(MesaGl.shows(frame, 0x203040));
        assertTrue(MesaGl.shows(frame, 0xC0A020));

        // Only the background changes, so only its key is reported; the saved accents stay.
        preferences.saveThemePreferences(theme(0xFF705010, 0xFFC0A020, 0xFFC0A020, 0xFFC0A020));
        // Nothing here calls the view directly, so the new background reaches it only through the
        // saved preferences.
        frame = MesaGl.frame(view);
        assertTrue(MesaGl.shows(frame, 0x705010));
        assertTrue(MesaGl.shows(frame, 0xC0A020));

        // Once hidden and destroyed, a later save must no longer change what the view draws.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        preferences.saveThemePreferences(theme(0xFF10E0E0, 0xFFC0A020, 0xFFC0A020, 0xFFC0A020));
        assertFalse(MesaGl.shows(MesaGl.frame(view), 0x10E0E0));
    }
}
