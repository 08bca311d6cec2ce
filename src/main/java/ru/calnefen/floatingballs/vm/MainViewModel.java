/*
 * Holds the theme being edited and an insertion-ordered set of themes as LiveData, so the UI can
 * observe both. Themes are read by position by walking the set, and after the set is changed in
 * place, notifyThemeSetChanged has to be called before observers hear about it.
 */
package ru.calnefen.floatingballs.vm;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.calnefen.floatingballs.render.LWGLSurfaceView.WallpaperTheme;

public class MainViewModel extends ViewModel {
    private final MutableLiveData<WallpaperTheme> currentTheme = new MutableLiveData<>();
    /**
     * A LinkedHashSet keeps themes in insertion order, which gives getThemeAt stable positions.
     */
    private final LiveSet<WallpaperTheme> wallpaperThemes = new LiveSet<>(new LinkedHashSet<>());

    public MutableLiveData<WallpaperTheme> getCurrentTheme() {
        return currentTheme;
    }

    public LiveData<Set<WallpaperTheme>> getWallpaperThemes() {
        return wallpaperThemes;
    }

    public int getThemesSetSize() {
        final Set<WallpaperTheme> themeSet = getWallpaperThemes().getValue();
        if(themeSet != null) {
            return themeSet.size();
        } else {
            return 0;
        }
    }

    /**
     * Walks the iterator index steps, so the cost grows with index; an index at or past the size
     * makes next throw NoSuchElementException.
     */
    public WallpaperTheme getThemeAt(int index) {
        if(getThemesSetSize() == 0) {
            return null;
        }
        Iterator<WallpaperTheme> themeIterator = wallpaperThemes.getValue().iterator();
        for (int i = 0; i < index; i++) {
            themeIterator.next();
        }
        return themeIterator.next();
    }

    @Nullable
    public WallpaperTheme getFirstTheme() {
        if(getThemesSetSize() != 0) {
            return getThemeAt(0);
        }
        return null;
    }

    public void notifyThemeSetChanged() {
        wallpaperThemes.notifyObservers();
    }

    private static class LiveSet<T> extends LiveData<Set<T>> {
        private LiveSet(Set<T> set) {
            setValue(set);
        }

        private void notifyObservers() {
            // Setting the same set instance again dispatches it to active observers; like any
            // setValue, this must run on the main thread.
            setValue(getValue());
        }
    }
}
