package com.ixvora.ixvora.storage;

import android.content.Context;

import com.ixvora.ixvora.tracking.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a JSON file from the app's private files (the campaign file ir_widget_&lt;bid&gt;.txt and
 * the user file ir_user_&lt;bid&gt;.txt).
 */
public class JsonFileReader {
    private final Context context;

    public JsonFileReader(Context context) {
        this.context = context;
    }

    /** Answers null when the file is missing or holds no JSON object. */
    public JSONObject read(String file) {
        // A missing file throws here and so gives null.
        try (InputStream in = context.openFileInput(file)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                data.write(buffer, 0, read);
            // Decoded as UTF-8, as the writers encode it; a JSON array or invalid text gives null.
            return new JSONObject(data.toString("UTF-8"));
        } catch (Exception e) {
            // Audience 0: a message for the package itself.
            Logger.log(Logger.LogLevel.ERROR, "IR-JFR", "Error1 = " + e, 0);
            return null;
        }
    }
}
