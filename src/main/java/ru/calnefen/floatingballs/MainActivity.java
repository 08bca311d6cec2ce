/*
 * Hosts the wallpaper screen and keeps its state in a shared view model. On creation it fills the
 * model's theme list from a bundled JSON asset if the list is empty, then sets the current theme
 * from saved preferences, seeded with the first theme. Fragment callbacks drive the rest: an
 * option change replaces the current theme, and applying saves that theme and opens the system
 * live-wallpaper chooser.
 */
package ru.calnefen.floatingballs;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import java.io.IOException;
import java.util.Objects;

import ru.calnefen.floatingballs.fragments.ViewWallpaperFragment;
import ru.calnefen.floatingballs.fragments.WallpaperOptionsFragment;
import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.util.ThemePreferencesHelper;
import ru.calnefen.floatingballs.util.WThemeJsonHelper;
import ru.calnefen.floatingballs.vm.MainViewModel;

public class MainActivity extends AppCompatActivity implements ViewWallpaperFragment.OnApplyWallpaperCallback,
        WallpaperOptionsFragment.OnChangeOptionListener {

    private MainViewModel viewModel;
    private ThemePreferencesHelper preferencesHelper;
    private final WThemeJsonHelper jsonHelper = new WThemeJsonHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        preferencesHelper = new ThemePreferencesHelper(this);

        // The view model outlives activity recreation, so the asset is parsed only while the set
        // is still empty.
        if (viewModel.getThemesSetSize() == 0) {
            try (WThemeJsonHelper.WThemeJsonReader themeReader = jsonHelper.read(getAssets().open("jsons/default_wallpaper_themes.json"))) {
                while (themeReader.hasNext()) {
                    // Themes are added directly to the list held inside the LiveData, so observers
                    // are told afterwards through notifyThemeSetChanged.
                    Objects.requireNonNull(viewModel.getWallpaperThemes().getValue()).add(themeReader.next());
                }
            } catch (IOException e) {
                // A missing or unreadable asset aborts startup with an unchecked exception.
                throw new RuntimeException(e);
            }
            viewModel.notifyThemeSetChanged();
        }

        // A theme already chosen before recreation is kept.
        if (viewModel.getCurrentTheme().getValue() == null) {
            viewModel.getCurrentTheme().setValue(preferencesHelper.getThemePreferences(Objects.requireNonNull(viewModel.getFirstTheme())));
        }
    }

    @Override
    public void onApplyWallpaper() {
        // The theme is saved first, so it is stored even when no chooser activity exists.
        preferencesHelper.saveThemePreferences(viewModel.getCurrentTheme().getValue());
        Toast.makeText(this, getResources().getText(R.string.settings_save), Toast.LENGTH_SHORT).show();

        try {
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.live_wallpaper_manager_not_found), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onChangeTheme(LWGLSurfaceView.WallpaperTheme theme) {
        viewModel.getCurrentTheme().setValue(theme);
    }
}
