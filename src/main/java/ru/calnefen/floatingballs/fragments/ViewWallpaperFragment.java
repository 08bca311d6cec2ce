/*
 * Shows an OpenGL preview of the wallpaper and passes the apply button to the host activity. The
 * current theme comes from the activity-scoped MainViewModel and is pushed into the
 * LWGLSurfaceView each time it changes. The view's render thread pauses and resumes with the
 * fragment. The host must implement OnApplyWallpaperCallback; onAttach checks this, and onDetach
 * drops the reference.
 */
package ru.calnefen.floatingballs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.Objects;

import ru.calnefen.floatingballs.R;
import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.vm.MainViewModel;

/**
 * Фрагмент представлений обоев на устройстве. Отличительной особенностью является OpenGL содержимое.
 * На самом деле, его можно использовать и для других целей.
 * Актвити, использующая данный фрагмент, должна реализовать callback-ик {@link OnApplyWallpaperCallback}
 * для установки обоев.
 *
 * @see LWGLSurfaceView
 */
public class ViewWallpaperFragment extends Fragment implements View.OnClickListener
{
    private LWGLSurfaceView lwglSurfaceView;

    private MainViewModel mainViewModel;
    private OnApplyWallpaperCallback mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is scoped to the host activity, so this fragment shares one MainViewModel
        // instance with the options fragment.
        mainViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(MainViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_view_wallpaper, container, false);
        lwglSurfaceView = view.findViewById(R.id.lwglPresentScreen);

        // The observer is bound to this fragment's lifecycle. setTheme only stores the theme, and
        // the GL thread applies it on the next frame.
        mainViewModel.getCurrentTheme().observe(this, t -> lwglSurfaceView.setTheme(t));
        // Applying the current value here gives the preview its colours before the observer first
        // delivers. getValue is null until a theme has been set.
        if (mainViewModel.getCurrentTheme().getValue() != null) {
            lwglSurfaceView.setTheme(mainViewModel.getCurrentTheme().getValue());
        }

        view.<Button>findViewById(R.id.onApplyWallpaperButton).setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof OnApplyWallpaperCallback) {
            mListener = (OnApplyWallpaperCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnApplyWallpaperCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        lwglSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        lwglSurfaceView.onResume();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.onApplyWallpaperButton) {
            // mListener is null after onDetach, so a click that arrives then is ignored.
            if (mListener != null) {
                mListener.onApplyWallpaper();
            }
        }
    }


    public interface OnApplyWallpaperCallback
    {
        void onApplyWallpaper();
    }
}
