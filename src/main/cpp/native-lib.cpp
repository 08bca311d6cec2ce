// Native renderer of LWGLSurfaceView: floating balls in a theme's colours, OpenGL ES 3.
#include <jni.h>
#include <GLES3/gl3.h>

#include <cmath>
#include <mutex>
#include <string>
#include <vector>

namespace {

const int BALL_COUNT = 15;
const int BACKGROUND = 3;  // ThemeColor code of the background; 0 to 2 are the accents

struct Ball {
    float x, y;    // centre, in 0..1 of the surface
    float dx, dy;  // drift per frame, in the same units
    float size;    // radius, as a part of the surface's shorter side
    int accent;
};

// One view's state. It outlives the view's EGL context: the colours and the balls stay when
// nativeOnCreate builds the GL objects again.
struct Renderer {
    jweak view = nullptr;
    GLuint program = 0, vao = 0, vbo = 0;
    GLint uCenter = -1, uRadius = -1, uColor = -1;
    float colors[4][4] = {};
    float scaleX = 1, scaleY = 1;  // shorter side / width and / height, so that balls stay round
    Ball balls[BALL_COUNT];
};

std::mutex renderersLock;
std::vector<Renderer *> renderers;

// The balls start at fixed, scattered places, so that every view begins alike.
void placeBalls(Renderer *r) {
    unsigned seed = 12345;
    auto next = [&seed]() {
        seed = seed * 1103515245u + 12345u;
        return static_cast<float>((seed >> 16) & 0x7fff) / 32767.0f;
    };
    for (int i = 0; i < BALL_COUNT; i++) {
        Ball &b = r->balls[i];
        b.x = 0.15f + 0.7f * next();
        b.y = 0.15f + 0.7f * next();
        float angle = 6.2831853f * next(), speed = 0.002f + 0.002f * next();
        b.dx = speed * std::cos(angle);
        b.dy = speed * std::sin(angle);
        b.size = 0.05f + 0.05f * next();
        b.accent = i % 3;
    }
}

// The state of this view, made on its first call. States of collected views are dropped.
Renderer *rendererOf(JNIEnv *env, jobject view) {
    std::lock_guard<std::mutex> lock(renderersLock);
    for (auto it = renderers.begin(); it != renderers.end();) {
        if (env->IsSameObject((*it)->view, view)) return *it;
        if (env->IsSameObject((*it)->view, nullptr)) {
            env->DeleteWeakGlobalRef((*it)->view);
            delete *it;
            it = renderers.erase(it);
        } else {
            ++it;
        }
    }
    auto *r = new Renderer();
    r->view = env->NewWeakGlobalRef(view);
    placeBalls(r);
    renderers.push_back(r);
    return r;
}

void throwRuntime(JNIEnv *env, const std::string &message) {
    env->ThrowNew(env->FindClass("java/lang/RuntimeException"), message.c_str());
}

// Reads an asset through the view's mAssetsUtils; on failure its exception stays pending.
bool readAsset(JNIEnv *env, jobject view, const char *path, std::string &text) {
    jfieldID field = env->GetFieldID(env->GetObjectClass(view), "mAssetsUtils",
                                     "Lru/calnefen/floatingballs/render/AssetsUtils;");
    jobject utils = env->GetObjectField(view, field);
    jmethodID read = env->GetMethodID(env->GetObjectClass(utils), "readFileAsText",
                                      "(Ljava/lang/String;)Ljava/lang/String;");
    auto result = static_cast<jstring>(env->CallObjectMethod(utils, read, env->NewStringUTF(path)));
    if (env->ExceptionCheck()) return false;
    const char *chars = env->GetStringUTFChars(result, nullptr);
    text = chars;
    env->ReleaseStringUTFChars(result, chars);
    return true;
}

GLuint compileShader(JNIEnv *env, GLenum type, const std::string &source) {
    GLuint shader = glCreateShader(type);
    const char *text = source.c_str();
    glShaderSource(shader, 1, &text, nullptr);
    glCompileShader(shader);
    GLint ok = 0;
    glGetShaderiv(shader, GL_COMPILE_STATUS, &ok);
    if (!ok) {
        char log[1024] = "";
        glGetShaderInfoLog(shader, sizeof log, nullptr, log);
        glDeleteShader(shader);
        throwRuntime(env, std::string("shader: ") + log);
        return 0;
    }
    return shader;
}

GLuint buildProgram(JNIEnv *env, jobject view) {
    std::string vertexSource, fragmentSource;
    if (!readAsset(env, view, "shaders/ball.vert", vertexSource) ||
        !readAsset(env, view, "shaders/ball.frag", fragmentSource)) {
        return 0;
    }
    GLuint vertex = compileShader(env, GL_VERTEX_SHADER, vertexSource);
    if (!vertex) return 0;
    GLuint fragment = compileShader(env, GL_FRAGMENT_SHADER, fragmentSource);
    if (!fragment) {
        glDeleteShader(vertex);
        return 0;
    }
    GLuint program = glCreateProgram();
    glAttachShader(program, vertex);
    glAttachShader(program, fragment);
    glLinkProgram(program);
    glDeleteShader(vertex);
    glDeleteShader(fragment);
    GLint ok = 0;
    glGetProgramiv(program, GL_LINK_STATUS, &ok);
    if (!ok) {
        char log[1024] = "";
        glGetProgramInfoLog(program, sizeof log, nullptr, log);
        glDeleteProgram(program);
        throwRuntime(env, std::string("program: ") + log);
        return 0;
    }
    return program;
}

// Moves a coordinate by its drift and turns it back at the edges, so that the ball stays on the surface.
void drift(float &position, float &delta, float radius) {
    position += delta;
    if (position < radius) {
        position = radius;
        delta = std::fabs(delta);
    } else if (position > 1.0f - radius) {
        position = 1.0f - radius;
        delta = -std::fabs(delta);
    }
}

}  // namespace

extern "C" {

// Runs on the GL thread whenever its EGL context is (re)created: the old GL objects went with
// the old context, so new ones are built.
JNIEXPORT void JNICALL
Java_ru_calnefen_floatingballs_render_LWGLSurfaceView_nativeOnCreate(JNIEnv *env, jobject thiz) {
    Renderer *r = rendererOf(env, thiz);
    r->program = buildProgram(env, thiz);
    if (!r->program) return;
    r->uCenter = glGetUniformLocation(r->program, "uCenter");
    r->uRadius = glGetUniformLocation(r->program, "uRadius");
    r->uColor = glGetUniformLocation(r->program, "uColor");

    const GLfloat corners[] = {-1, -1, 1, -1, -1, 1, 1, 1};
    glGenVertexArrays(1, &r->vao);
    glBindVertexArray(r->vao);
    glGenBuffers(1, &r->vbo);
    glBindBuffer(GL_ARRAY_BUFFER, r->vbo);
    glBufferData(GL_ARRAY_BUFFER, sizeof corners, corners, GL_STATIC_DRAW);
    glEnableVertexAttribArray(0);
    glVertexAttribPointer(0, 2, GL_FLOAT, GL_FALSE, 0, nullptr);
    glBindVertexArray(0);
}

JNIEXPORT void JNICALL
Java_ru_calnefen_floatingballs_render_LWGLSurfaceView_nativeOnResize(JNIEnv *env, jobject thiz,
                                                                     jint width, jint height) {
    Renderer *r = rendererOf(env, thiz);
    glViewport(0, 0, width, height);
    if (width > 0 && height > 0) {
        float shorter = static_cast<float>(width < height ? width : height);
        r->scaleX = shorter / static_cast<float>(width);
        r->scaleY = shorter / static_cast<float>(height);
    }
}

JNIEXPORT void JNICALL
Java_ru_calnefen_floatingballs_render_LWGLSurfaceView_nativeSetOption(JNIEnv *env, jobject thiz,
                                                                      jint type, jfloatArray value) {
    Renderer *r = rendererOf(env, thiz);
    if (type < 0 || type > BACKGROUND) return;
    env->GetFloatArrayRegion(value, 0, 4, r->colors[type]);
}

JNIEXPORT void JNICALL
Java_ru_calnefen_floatingballs_render_LWGLSurfaceView_nativeOnDraw(JNIEnv *env, jobject thiz) {
    Renderer *r = rendererOf(env, thiz);
    const float *background = r->colors[BACKGROUND];
    glClearColor(background[0], background[1], background[2], background[3]);
    glClear(GL_COLOR_BUFFER_BIT);
    if (!r->program) return;

    glUseProgram(r->program);
    glBindVertexArray(r->vao);
    for (Ball &b : r->balls) {
        float radiusX = b.size * r->scaleX, radiusY = b.size * r->scaleY;
        drift(b.x, b.dx, radiusX);
        drift(b.y, b.dy, radiusY);
        glUniform2f(r->uCenter, b.x, b.y);
        glUniform2f(r->uRadius, radiusX, radiusY);
        glUniform4fv(r->uColor, 1, r->colors[b.accent]);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }
    glBindVertexArray(0);
}

}  // extern "C"
