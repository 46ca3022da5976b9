package jp.wellavio.licenseregister;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file in the app's files folder holding one MAC address a line, kept until it is sent. */
public class NCMBLocalFile {

    public static File create(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static void writeFile(File file, String line) {
        try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The lines, or null when the file can't be read. */
    public static String[] readFile(File file) {
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).toArray(new String[0]);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
