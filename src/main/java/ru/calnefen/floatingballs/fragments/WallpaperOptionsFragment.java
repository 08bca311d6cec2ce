/*
 * Lists the available wallpaper themes as rows of colour swatches and reports the tapped theme to
 * the host activity. The themes live in the activity-scoped MainViewModel. The adapter keeps no
 * copy and asks the model for the count and for each item, so the observer only has to call
 * update() to make the ListView read them again. A row's position is the same index passed to
 * getThemeAt, so the tapped row and the reported theme always match. The host must implement
 * OnChangeOptionListener.
 */
package ru.calnefen.floatingballs.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.Map;
import java.util.Objects;

import ru.calnefen.floatingballs.R;
import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.vm.MainViewModel;

/**
 * Фрагмент, содержащий настройки обоев на устройстве. А именно:
 * <ul>
 *     <li>Доступные темы дизайна (со списком цветов)</li>
 * </ul>
 *
 * Для взаимодействия с активити используется callback-ик {@link OnChangeOptionListener}
 */
public class WallpaperOptionsFragment extends Fragment
{
    /**
     * Assigned in onCreateView, so update() must not run before the view exists.
     */
    private WallpaperThemeListAdapter listAdapter;

    private OnChangeOptionListener mListener;
    private MainViewModel mViewModel;

    /**
     * Обновляет отображение списка на экране при получении дополнительных тем дизайна.
     */
    public void update()
    {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(MainViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_wallpaper_options, container, false);

        ListView listView = view.findViewById(R.id.themesListView);
        listAdapter = new WallpaperThemeListAdapter(Objects.requireNonNull(getContext()));

        listView.setAdapter(listAdapter);
        // The emitted value is ignored: update() only signals a change, and the adapter reads the
        // model again.
        mViewModel.getWallpaperThemes().observe(this, tm -> update());

        // mListener was set in onAttach, which runs before onCreateView, so it is available when
        // taps arrive.
        listView.setOnItemClickListener((parent, itemView, position, id) ->
                mListener.onChangeTheme(mViewModel.getThemeAt(position)));

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof OnChangeOptionListener) {
            mListener = (OnChangeOptionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnChangeOptionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A non-static inner class, so it can read the fragment's mViewModel on every call.
     */
    public class WallpaperThemeListAdapter extends BaseAdapter
    {
        private final LayoutInflater lInflater;

        public WallpaperThemeListAdapter(Context ctx)
        {
            // The inflater comes from the context passed in and creates each new row view.
            lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mViewModel.getThemesSetSize();
        }

        @Override
        public Object getItem(int position) {
            return mViewModel.getThemeAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because themes have no separate stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses the row the ListView hands back while scrolling and inflates a new one only
            // when none is offered.
            View view = (convertView != null) ? convertView
                                              : lInflater.inflate(R.layout.themes_list_item,
                                                                  parent,
                                                                  false);

            LWGLSurfaceView.WallpaperTheme theme = (LWGLSurfaceView.WallpaperTheme) getItem(position);

            // Visits only the colours actually set on the theme, in ThemeColor declaration order
            // because the map is an EnumMap. A swatch whose colour is absent keeps whatever colour
            // its drawable already has.
            for (Map.Entry<LWGLSurfaceView.ThemeColor, Integer> option : theme)
            {
                ImageView iv;

                switch (option.getKey())
                {
                    case BACKGROUND_COLOR: iv = view.findViewById(R.id.itemBackgroundColorView); break;
                    case ACCENT0_COLOR:    iv = view.findViewById(R.id.itemAccent0ColorView);    break;
                    case ACCENT1_COLOR:    iv = view.findViewById(R.id.itemAccent1ColorView);    break;
                    case ACCENT2_COLOR:    iv = view.findViewById(R.id.itemAccent2ColorView);    break;

                    // A colour with no swatch view in the row layout is skipped rather than
                    // leaving iv unassigned.
                    default: continue;
                }

                // Each colour ImageView's drawable must be a GradientDrawable, or this cast throws
                // ClassCastException. mutate() gives the row its own state, which rows inflated from
                // the same resource would otherwise share.
                GradientDrawable shapeDrawable = (GradientDrawable) iv.getDrawable().mutate();
                // The value is the packed ARGB int stored by setThemeColor.
                shapeDrawable.setColor(option.getValue());
            }

            return view;
        }
    }

    /**
     * Implemented by the host activity; if it is not, onAttach throws a RuntimeException.
     */
    public interface OnChangeOptionListener
    {
        /**
         * Устанавливает новую тему дизайна для обоев.
         *
         * @param theme тема дизайна, содержащая информацию о цветах
         */
        void onChangeTheme(LWGLSurfaceView.WallpaperTheme theme);
    }
}
