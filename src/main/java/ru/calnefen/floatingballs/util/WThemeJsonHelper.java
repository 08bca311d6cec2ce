/*
 * Reads and writes wallpaper themes as JSON objects that map each color's @SerializedName key to a
 * hex string. The constructor registers a custom serializer and deserializer for WallpaperTheme.
 * read opens a stream that must hold a JSON array and returns a reader that deserializes the
 * themes one element at a time.
 */
package ru.calnefen.floatingballs.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import ru.calnefen.floatingballs.render.LWGLSurfaceView.ThemeColor;
import ru.calnefen.floatingballs.render.LWGLSurfaceView.WallpaperTheme;

public class WThemeJsonHelper {

    private final GsonBuilder gsonBuilder;

    public WThemeJsonHelper() {
        this.gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(WallpaperTheme.class, (JsonSerializer<WallpaperTheme>)(t, type, jsonSerializationContext) -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<ThemeColor, Integer> entry : t) {
                try {
                    object.addProperty(
                        ThemeColor.class
                            .getField(entry
                                .getKey()
                                .name())
                            .getAnnotation(SerializedName.class)
                            .value(),
                        "#" + Integer.toHexString(entry.getValue()));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            return object;
        });

        gsonBuilder.registerTypeAdapter(WallpaperTheme.class, (JsonDeserializer<WallpaperTheme>)(jsonElement, type, jsonDeserializationContext) -> {
            final JsonObject root = jsonElement.getAsJsonObject();

            final WallpaperTheme theme = new WallpaperTheme();
            for (ThemeColor themeColor : ThemeColor.values()) {
                try {
                    theme.setThemeColor(
                            themeColor,
                            0xFF000000 | ColorUtils.toInt(
                                root
                                    .get(ThemeColor.class
                                            .getField(themeColor
                                                    .name())
                                            .getAnnotation(SerializedName.class)
                                            .value())
                                    .getAsString()));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }

            return theme;
        });
    }

    public WThemeJsonReader read(InputStream stream) throws IOException {
        // A new Gson is built from the configured builder on each call, so every reader carries
        // both adapters.
        Gson gson = this.gsonBuilder.create();
        JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // Consumes the opening bracket, so each later next call reads one array element.
        reader.beginArray();
        return new WThemeJsonReader(gson, reader);
    }

    public static class WThemeJsonReader implements Iterator<WallpaperTheme>, AutoCloseable {
        private final Gson gson;
        private final JsonReader reader;

        private WThemeJsonReader(Gson gson, JsonReader reader) {
            this.gson = gson;
            this.reader = reader;
        }

        @Override
        public void close() throws IOException {
            reader.close();
        }

        @Override
        public boolean hasNext() {
            try {
                return reader.hasNext();
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure is reported as no further themes, not as an exception.
                return false;
            }
        }

        @Override
        public WallpaperTheme next() {
            // Deserializes only the next array element through the registered deserializer, which
            // leaves the reader at the element after it.
            return gson.fromJson(reader, WallpaperTheme.class);
        }
    }
}
