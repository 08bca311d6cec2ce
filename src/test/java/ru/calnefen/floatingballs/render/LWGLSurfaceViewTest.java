/*
 * Draws LWGLSurfaceView frames through MesaGl and checks that all four theme colours appear, that
 * the picture moves over frames, and that a new theme is shown on the very next frame.
 */
package ru.calnefen.floatingballs.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.calnefen.floatingballs.MesaGl;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.ThemeColor;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.WallpaperTheme;

@RunWith(RobolectricTestRunner.class)
public class LWGLSurfaceViewTest {

    /**
     * Shared helper that builds a theme with all four colours set, also used by the wallpaper
     * service test.
     */
    public static WallpaperTheme theme(int background, int accent0, int accent1, int accent2) {
        WallpaperTheme theme = new WallpaperTheme();
        theme.setThemeColor(ThemeColor.BACKGROUND_COLOR, background);
        theme.setThemeColor(ThemeColor.ACCENT0_COLOR, accent0);
        theme.setThemeColor(ThemeColor.ACCENT1_COLOR, accent1);
        theme.setThemeColor(ThemeColor.ACCENT2_COLOR, accent2);
        return theme;
    }

    @Test
    public void drawsDriftingBallsInTheThemeColoursAndFollowsANewTheme() {
        LWGLSurfaceView view = new LWGLSurfaceView(RuntimeEnvironment.getApplication());
        MesaGl.start(view);
        // The theme is set after the surface is created and sized, so the first frame already uses
        // it.
        view.setTheme(theme(0xFF102030, 0xFFE01010, 0xFF10E010, 0xFF1010E0));

        int[] first = MesaGl.frame(view);
        for (int color : new int[] {0x102030, 0xE01010, 0x10E010, 0x1010E0}) {
            assertTrue(Integer.toHexString(color), MesaGl.shows(first, color));
        }
        int[] later = first;
        for (int i = 0; i < 10; i++) {
            later = MesaGl.frame(view);
        }
        // Ten frames later the pixels must differ, or the balls are not moving.
        assertFalse("the balls drift", Arrays.equals(first, later));

        view.setTheme(theme(0xFFF0F0F0, 0xFF202020, 0xFF808000, 0xFF008080));
        int[] next = MesaGl.frame(view);
        assertTrue(MesaGl.shows(next, 0xF0F0F0));
        assertTrue(MesaGl.shows(next, 0x808000));
        // The old background must be fully gone after a single frame.
        assertFalse(MesaGl.shows(next, 0x102030));
    }
}
