package ru.calnefen.floatingballs.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.calnefen.floatingballs.render.LWGLSurfaceViewTest.theme;

import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ru.calnefen.floatingballs.MesaGl;
import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.util.ThemePreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {

    @Test
    public void drawsTheSavedThemeAndFollowsItsChangesUntilDestroyed() throws Exception {
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        ThemePreferencesHelper preferences = new ThemePreferencesHelper(service);
        preferences.saveThemePreferences(theme(0xFF203040, 0xFFC0A020, 0xFFC0A020, 0xFFC0A020));

        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        Field field = engine.getClass().getDeclaredField("mWallpaperSurfaceView");
        field.setAccessible(true);
        LWGLSurfaceView view = (LWGLSurfaceView) field.get(engine);
        MesaGl.start(view);

        int[] frame = MesaGl.frame(view);
        assertTrue(MesaGl.shows(frame, 0x203040));
        assertTrue(MesaGl.shows(frame, 0xC0A020));

        // Only the background changes, so only its key is reported; the saved accents stay.
        preferences.saveThemePreferences(theme(0xFF705010, 0xFFC0A020, 0xFFC0A020, 0xFFC0A020));
        frame = MesaGl.frame(view);
        assertTrue(MesaGl.shows(frame, 0x705010));
        assertTrue(MesaGl.shows(frame, 0xC0A020));

        engine.onVisibilityChanged(false);
        engine.onDestroy();
        preferences.saveThemePreferences(theme(0xFF10E0E0, 0xFFC0A020, 0xFFC0A020, 0xFFC0A020));
        assertFalse(MesaGl.shows(MesaGl.frame(view), 0x10E0E0));
    }
}
