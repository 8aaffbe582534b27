/*
 * Small working replacement of the AWS Kinesis recorder, which no registry serves: records are
 * kept in the recorder's directory, and the stream that they are submitted to is a file of that
 * directory named after the stream, one record a line.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class AbstractKinesisRecorder {

    private static final String KEPT = ".kept";

    private final File directory;

    protected AbstractKinesisRecorder(File directory) {
        this.directory = directory;
    }

    /** Keeps the record until submitAllRecords delivers it to the stream. */
    public synchronized void saveRecord(String data, String streamName) {
        append(new File(directory, streamName + KEPT), data + "\n");
    }

    /** Delivers every kept record to its stream, then drops the kept ones. */
    public synchronized void submitAllRecords() {
        for (File records : directory.listFiles((dir, name) -> name.endsWith(KEPT))) {
            String stream = records.getName().substring(0, records.getName().length() - KEPT.length());
            try {
                // This writes to a local file, whereas the real recorder sends records to the
                // Kinesis service and deletes only the ones the service accepted.
                append(new File(directory, stream), new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + records, e);
            }
            records.delete();
        }
    }

    private static void append(File file, String text) {
        try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(text);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
