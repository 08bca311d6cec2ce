/*
 * Reads a file from the app's assets into one string through the Context's AssetManager. A '\n' is
 * appended after each line, so CR LF endings become LF. Any non-empty file ends with a newline, an
 * empty file gives "", and a missing asset throws IOException.
 */
package ru.calnefen.floatingballs.render;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Стандартная реализация {@link AssetsUtils}
 */
public class SimpleAssetsUtils implements AssetsUtils
{
    private final Context mContext;

    public SimpleAssetsUtils(Context context) {
        mContext = context;
    }

    @Override
    public String readFileAsText(String path) throws IOException
    {
        StringBuilder sb = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(mContext.getAssets().open(path))))
        {
            String readLine = null;
            while ((readLine = reader.readLine()) != null) {
                sb.append(readLine);
                sb.append('\n');
            }
        }

        return sb.toString();
    }
}
