package ru.calnefen.floatingballs;

import static org.junit.Assert.assertNotNull;
import static org.lwjgl.egl.EGL15.*;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.opengles.GLES;
import org.lwjgl.opengles.GLES20;
import org.lwjgl.system.JNI;

import java.nio.ByteBuffer;

import ru.calnefen.floatingballs.render.LWGLSurfaceView;

/**
 * Stand-in for the GL thread of a GLSurfaceView, which Robolectric never gives a surface: it makes an
 * OpenGL ES 3 pbuffer context of Mesa's software renderer (llvmpipe) current on the calling thread,
 * calls the view's renderer callbacks as that thread would, and reads the pixels drawn.
 */
public final class MesaGl {
    public static final int SIZE = 160;
    private static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;

    private MesaGl() {
    }

    /** Makes a new context current on this thread and lets the view create and size its surface. */
    public static void start(LWGLSurfaceView view) {
        long display = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, 0L, 0L, EGL.getCapabilities().eglGetPlatformDisplay);
        eglInitialize(display, new int[1], new int[1]);
        EGL.createDisplayCapabilities(display);
        eglBindAPI(EGL_OPENGL_ES_API);

        PointerBuffer configs = BufferUtils.createPointerBuffer(1);
        eglChooseConfig(display, new int[] {EGL_SURFACE_TYPE, EGL_PBUFFER_BIT, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT,
                EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_NONE}, configs, new int[1]);
        long config = configs.get(0);
        long surface = eglCreatePbufferSurface(display, config,
                new int[] {EGL_WIDTH, SIZE, EGL_HEIGHT, SIZE, EGL_NONE});
        long context = eglCreateContext(display, config, EGL_NO_CONTEXT,
                new int[] {EGL_CONTEXT_CLIENT_VERSION, 3, EGL_NONE});
        eglMakeCurrent(display, surface, surface, context);
        GLES.createCapabilities();
        // With no current context GL calls do nothing and report no error.
        assertNotNull("no OpenGL ES context on Mesa", GLES20.glGetString(GLES20.GL_VERSION));

        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, SIZE, SIZE);
    }

    /** Draws one frame of the view and returns its pixels as 0xRRGGBB, row by row from the bottom. */
    public static int[] frame(LWGLSurfaceView view) {
        view.onDrawFrame(null);
        ByteBuffer rgba = BufferUtils.createByteBuffer(SIZE * SIZE * 4);
        GLES20.glReadPixels(0, 0, SIZE, SIZE, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (rgba.get(4 * i) & 0xFF) << 16 | (rgba.get(4 * i + 1) & 0xFF) << 8 | rgba.get(4 * i + 2) & 0xFF;
        }
        return pixels;
    }

    /** Whether the pixels hold the colour, given as a packed colour int whose alpha is ignored. */
    public static boolean shows(int[] pixels, int color) {
        for (int pixel : pixels) {
            if (pixel == (color & 0xFFFFFF)) {
                return true;
            }
        }
        return false;
    }
}
