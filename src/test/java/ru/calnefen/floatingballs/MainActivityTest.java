/*
 * Robolectric tests of the main activity, checked against the bundled theme JSON asset, which the
 * tests read themselves as the expected list. They expect the theme list and the view model to
 * match that file in order. They expect a saved colour to override the first theme on the next
 * launch, and each row's swatches to draw their theme's colours. A row tap should become the
 * current theme and be drawn by the GL preview through MesaGl. The apply button should save the
 * theme and open the live wallpaper chooser, or toast when no chooser exists.
 */
package ru.calnefen.floatingballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.ThemeColor;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.WallpaperTheme;
import ru.calnefen.floatingballs.util.WThemeJsonHelper;
import ru.calnefen.floatingballs.vm.MainViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Paired by index with SWATCH_COLORS: entry i of one belongs with entry i of the other, so
     * reordering only one breaks every swatch check.
     */
    private static final int[] SWATCHES = {R.id.itemBackgroundColorView, R.id.itemAccent0ColorView,
            R.id.itemAccent1ColorView, R.id.itemAccent2ColorView};
    private static final ThemeColor[] SWATCH_COLORS = {ThemeColor.BACKGROUND_COLOR, ThemeColor.ACCENT0_COLOR,
            ThemeColor.ACCENT1_COLOR, ThemeColor.ACCENT2_COLOR};

    /**
     * setup() drives the activity through create, start and resume and makes it visible, so its
     * views exist and are laid out when this returns.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the activity's own model instance, since the provider keeps one per activity, while
     * each new launch gets a fresh one.
     */
    static MainViewModel viewModel(MainActivity activity) {
        return ViewModelProviders.of(activity).get(MainViewModel.class);
    }

    /**
     * The reader yields themes in file order and try-with-resources closes both the reader and the
     * asset stream, even when reading fails.
     */
    static List<WallpaperTheme> bundledThemes(MainActivity activity) throws Exception {
        List<WallpaperTheme> themes = new ArrayList<>();
        try (InputStream in = activity.getAssets().open("jsons/default_wallpaper_themes.json");
             WThemeJsonHelper.WThemeJsonReader reader = new WThemeJsonHelper().read(in)) {
            reader.forEachRemaining(themes::add);
        }
        return themes;
    }

    @Test
    public void startListsEveryBundledThemeAndMakesTheFirstOrTheSavedOneCurrent() throws Exception {
        MainActivity activity = launch();
        List<WallpaperTheme> themes = bundledThemes(activity);
        MainViewModel model = viewModel(activity);

        // More than one theme, so the first one can be told apart from the rest.
        assertTrue(themes.size() > 1);
        // Copying the set into a list makes the comparison order-sensitive, so the set must
        // iterate in file order.
        assertEquals(themes, new ArrayList<>(model.getWallpaperThemes().getValue()));
        assertEquals(themes.size(), activity.<ListView>findViewById(R.id.themesListView).getCount());
        assertEquals(themes.get(0), model.getCurrentTheme().getValue());

        // commit() writes synchronously, so the second launch reads it. Only the background key is
        // saved, so the expected theme is the first theme with just its background replaced by
        // 0xFF123456, and the unsaved keys keep the first theme's colours.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("background-color", 0xFF123456).commit();
        WallpaperTheme expected = new WallpaperTheme(themes.get(0));
        expected.setThemeColor(ThemeColor.BACKGROUND_COLOR, 0xFF123456);
        assertEquals(expected, viewModel(launch()).getCurrentTheme().getValue());
    }

    @Test
    public void eachRowShowsItsThemeAndATapSendsItToThePreview() throws Exception {
        MainActivity activity = launch();
        List<WallpaperTheme> themes = bundledThemes(activity);
        ListView list = activity.findViewById(R.id.themesListView);
        // Runs pending main-thread work so the list creates and lays out its rows; getChildAt only
        // sees rows that exist, which also means every theme must fit on screen.
        shadowOf(activity.getMainLooper()).idle();

        for (int row = 0; row < themes.size(); row++) {
            View item = list.getChildAt(row);
            Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(bitmap));
            for (int i = 0; i < SWATCHES.length; i++) {
                View swatch = item.findViewById(SWATCHES[i]);
                // getLeft and getTop are relative to the swatch's parent, so this centre point is
                // only right while the swatches sit directly in the row view. The pixel keeps its
                // alpha, so it only matches an opaque theme colour.
                int pixel = bitmap.getPixel(swatch.getLeft() + swatch.getWidth() / 2, swatch.getTop() + swatch.getHeight() / 2);
                int expected = themes.get(row).getThemeColor(SWATCH_COLORS[i]);
                assertEquals("row " + row + " " + SWATCH_COLORS[i], expected, pixel);
                // The swatch's drawable holds its row's colour in its own state, not one shared by every row.
                assertEquals("row " + row + " " + SWATCH_COLORS[i] + " drawable", expected,
                        ((GradientDrawable) ((ImageView) swatch).getDrawable()).getColor().getDefaultColor());
            }
        }

        // The preview needs a current context and a sized surface before the tap, so that the
        // frame drawn afterwards reflects the new theme.
        LWGLSurfaceView preview = activity.findViewById(R.id.lwglPresentScreen);
        MesaGl.start(preview);
        // Position 2 needs at least three bundled themes.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));

        assertEquals(themes.get(2), viewModel(activity).getCurrentTheme().getValue());
        int[] frame = MesaGl.frame(preview);
        assertTrue(MesaGl.shows(frame, themes.get(2).getThemeColor(ThemeColor.BACKGROUND_COLOR)));
        // Holds only while the first and third bundled themes have different background colours,
        // because shows compares RGB only.
        assertFalse(MesaGl.shows(frame, themes.get(0).getThemeColor(ThemeColor.BACKGROUND_COLOR)));
    }

    @Test
    public void applySavesTheThemeAndOpensTheChooserOrSaysItIsMissing() throws Exception {
        MainActivity activity = launch();
        WallpaperTheme chosen = bundledThemes(activity).get(1);
        // Called directly, as a row tap would, without going through the list.
        activity.onChangeTheme(chosen);

        activity.findViewById(R.id.onApplyWallpaperButton).performClick();
        assertEquals(activity.getString(R.string.settings_save), ShadowToast.getTextOfLatestToast());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The getter returns an Integer, hence the cast. A missing key reads as 0, which cannot
        // match an opaque colour.
        assertEquals((int) chosen.getThemeColor(ThemeColor.ACCENT2_COLOR),
                PreferenceManager.getDefaultSharedPreferences(activity).getInt("accent2-color", 0));
        // A fresh launch must restore the chosen theme from the saved preferences.
        assertEquals(chosen, viewModel(launch()).getCurrentTheme().getValue());

        // With activity checking on, Robolectric's startActivity throws when no activity resolves
        // the intent, so this click takes the not-found path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.onApplyWallpaperButton).performClick();
        assertEquals(activity.getString(R.string.live_wallpaper_manager_not_found), ShadowToast.getTextOfLatestToast());
    }
}
