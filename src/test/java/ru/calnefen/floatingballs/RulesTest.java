/*
 * Tests the rules the app's start rests on: the theme reader's order and colour parsing, hex and
 * float colour conversion, and how the view model indexes its theme set.
 */
package ru.calnefen.floatingballs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;
import java.util.Set;

import ru.calnefen.floatingballs.render.LWGLSurfaceView.ThemeColor;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.WallpaperTheme;
import ru.calnefen.floatingballs.util.ColorUtils;
import ru.calnefen.floatingballs.util.WThemeJsonHelper;
import ru.calnefen.floatingballs.vm.MainViewModel;

/** The rules that starting the app rests on: reading the themes, converting colours, indexing the theme set. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void themeArrayIsReadInOrderWithOpaqueColours() throws Exception {
        // Two theme objects with six-digit colours; the reader is expected to give them a full
        // 0xFF alpha.
        String json = "[{\"background-color\": \"#102030\", \"accent0-color\": \"#ff0000\","
                + " \"accent1-color\": \"#00ff00\", \"accent2-color\": \"#0000ff\"},"
                + " {\"background-color\": \"#000000\", \"accent0-color\": \"#010203\","
                + " \"accent1-color\": \"#040506\", \"accent2-color\": \"#070809\"}]";
        try (WThemeJsonHelper.WThemeJsonReader reader = new WThemeJsonHelper().read(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))) {
            WallpaperTheme first = reader.next();
            assertEquals(0xFF102030, (int) first.getThemeColor(ThemeColor.BACKGROUND_COLOR));
            assertEquals(0xFFFF0000, (int) first.getThemeColor(ThemeColor.ACCENT0_COLOR));
            assertEquals(0xFF00FF00, (int) first.getThemeColor(ThemeColor.ACCENT1_COLOR));
            assertEquals(0xFF0000FF, (int) first.getThemeColor(ThemeColor.ACCENT2_COLOR));
            assertEquals(0xFF000000, (int) reader.next().getThemeColor(ThemeColor.BACKGROUND_COLOR));
            // The reader ends after the array's last object.
            assertFalse(reader.hasNext());
        }
    }

    @Test
    public void coloursConvertFromHexAndToFloatsInRgbaOrder() {
        // Eight digits keep their alpha. Without '#' and with six digits, toInt adds no alpha and
        // gives 0x00102030, unlike the reader.
        assertEquals(0x80FF0000, ColorUtils.toInt("#80ff0000"));
        assertEquals(0x00102030, ColorUtils.toInt("102030"));
        // 0x33FF8000 is ARGB, but the floats come out in RGBA order: red FF gives 1, green 0x80
        // gives 128/255, blue gives 0, and alpha 0x33 gives 51/255 = 0.2.
        assertArrayEquals(new float[] {1F, 128 / 255F, 0F, 0.2F}, ColorUtils.toFloatArray(0x33FF8000), 1e-6F);
    }

    @Test
    public void themesAreIndexedInOrderAndAnEqualThemeIsKeptOnce() {
        // A new model has an empty set, where the first theme and index 0 give null instead of
        // throwing.
        MainViewModel model = new MainViewModel();
        assertNull(model.getFirstTheme());
        assertNull(model.getThemeAt(0));

        WallpaperTheme first = new WallpaperTheme();
        first.setThemeColor(ThemeColor.BACKGROUND_COLOR, 0xFF000001);
        WallpaperTheme second = new WallpaperTheme();
        second.setThemeColor(ThemeColor.BACKGROUND_COLOR, 0xFF000002);
        // The set is changed through the LiveData's value, and the model's getters are expected to
        // see those changes.
        Set<WallpaperTheme> themes = model.getWallpaperThemes().getValue();
        themes.add(first);
        themes.add(second);
        // A copy equal to first is not added again, so equality is by content and the size stays
        // 2.
        themes.add(new WallpaperTheme(first));

        assertEquals(2, model.getThemesSetSize());
        assertEquals(first, model.getFirstTheme());
        assertEquals(second, model.getThemeAt(1));
        // Past the end of a non-empty set the lookup throws, while on an empty set it returns
        // null.
        assertThrows(NoSuchElementException.class, () -> model.getThemeAt(2));
    }
}
