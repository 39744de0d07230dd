package com.renrebex.message;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PushService's connection log: one file per service start on external storage, a timestamped
 * line per event.
 */
class ConnectionLog {

    private final SimpleDateFormat timestamp = new SimpleDateFormat("[HH:mm:ss] ", Locale.CHINA);
    private final String path;
    private final Writer writer;

    ConnectionLog() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "wildto/log");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        path = new File(dir, "push-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA)
                .format(new Date()) + ".log").getAbsolutePath();
        writer = new BufferedWriter(new FileWriter(path), 2048);
        println("Opened log.");
    }

    String getPath() {
        return path;
    }

    void println(String message) throws IOException {
        writer.write(timestamp.format(new Date()));
        writer.write(message);
        writer.write('\n');
        writer.flush();
    }

    void close() throws IOException {
        writer.close();
    }
}
