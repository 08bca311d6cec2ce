package ru.calnefen.floatingballs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import ru.calnefen.floatingballs.render.LWGLSurfaceView;
import ru.calnefen.floatingballs.services.GLWallpaperServiceTest;
import ru.calnefen.floatingballs.vm.MainViewModel;

/**
 * Not a test: the README's command `mvn -B test -Dtest=ShowScreens` runs it. It starts the app's two
 * entries in Robolectric, the stand-in for the phone, as Android would, prints the themes listed and
 * the current one, and writes under target/screens the activity's window and one frame of each
 * LWGLSurfaceView, drawn by Mesa, the stand-in for the phone's GPU.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreens {
    private final File dir = new File("target/screens");

    @Test
    public void show() throws Exception {
        dir.mkdirs();
        MainActivity activity = MainActivityTest.launch();
        MainViewModel model = MainActivityTest.viewModel(activity);
        for (LWGLSurfaceView.WallpaperTheme theme : model.getWallpaperThemes().getValue()) {
            System.out.println("theme listed: " + describe(theme));
        }
        System.out.println("current theme: " + describe(model.getCurrentTheme().getValue()));

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        write(bitmap, "main_activity.png");
        writeFrame(activity.findViewById(R.id.lwglPresentScreen), "preview_frame.png");
        writeFrame(GLWallpaperServiceTest.viewOf(GLWallpaperServiceTest.startEngine()), "wallpaper_frame.png");
    }

    private static String describe(LWGLSurfaceView.WallpaperTheme theme) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<LWGLSurfaceView.ThemeColor, Integer> color : theme) {
            text.append(String.format(" %s #%06x", color.getKey(), color.getValue() & 0xFFFFFF));
        }
        return text.toString();
    }

    private void writeFrame(LWGLSurfaceView view, String name) throws IOException {
        MesaGl.start(view);
        int[] pixels = MesaGl.frame(view);
        Bitmap bitmap = Bitmap.createBitmap(MesaGl.SIZE, MesaGl.SIZE, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < pixels.length; i++) {
            // GL rows run from the bottom up.
            bitmap.setPixel(i % MesaGl.SIZE, MesaGl.SIZE - 1 - i / MesaGl.SIZE, 0xFF000000 | pixels[i]);
        }
        write(bitmap, name);
    }

    private void write(Bitmap bitmap, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
