/*
 * Reads whole text files into strings, and writes or appends strings to named files under external
 * storage. convertStreamToString does the line reading for getStringFromFile. Each of the three
 * write methods opens a new buffered FileWriter, stores it in the writer field and closes it in a
 * finally block, so getWriter returns either null (before any write) or a closed writer. Write
 * failures reach the caller as a RuntimeException wrapping the IOException.
 */
package org.schabi.newpipe.extractor.services.youtube.extractors;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

public class FileUtilities {


    private String absolutePath;
    private Writer writer;

    static public String convertStreamToString(java.io.InputStream is) throws IOException {

        // Uses the platform default charset. readLine strips \n, \r or \r\n and one \n is appended
        // per line, so "a\r\nb" becomes "a\nb\n" and an empty stream gives an empty string.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        String line;

        while ((line = br.readLine()) != null) {
            total.append(line).append("\n");
        }
        // Closing the reader also closes the caller's stream.
        br.close();
        return total.toString();
    }

    public static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret;
        // The finally block closes fin even when reading fails; on success convertStreamToString
        // has already closed it.
        try {
            ret = convertStreamToString(fin);
        } finally {
            fin.close();
        }
        return ret;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public Writer getWriter() {
        return writer;
    }


    public void write(File file, String id, String writeMe) {

        // Nothing is written when file does not exist; otherwise it serves as the parent directory
        // of a file named id, which is created or overwritten.
        if (file.exists()) {
            try {
                String data = "data = " + writeMe;
                {
                    File gpxfile = new File(file, id);
                    writer = new BufferedWriter(new FileWriter(gpxfile));
                    try {
                        writer.write(writeMe);
                    } finally {
                        writer.close();
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

    }

    public void write(String id, String writeMe) {
        // Directory myOutput under the external storage root; the result of mkdirs is not used,
        // and isDirectory is checked again below instead.
        File rootPath  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +   File.separator + "myOutput");
        if(!rootPath.isDirectory()) {
            rootPath.mkdirs();
        }
        try {
            if (!rootPath.isDirectory()) {
                throw new IOException("Unable to create directory EZ_time_tracker. Maybe the SD card is mounted?");
            }
             {
                File gpxfile = new File(rootPath, id);
                writer = new BufferedWriter(new FileWriter(gpxfile));
                try {
                    writer.write(writeMe);
                } finally {
                    writer.close();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void writeAppend(String id, String next) {

        try {
            // Appends go to a separate CPDATA directory, not myOutput, so write(id, ...) and
            // writeAppend(id, ...) never touch the same file.
            File rootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CPDATA");
            if (!rootPath.isDirectory()) {
                rootPath.mkdirs();
            }
            if (!rootPath.isDirectory()) {
                throw new IOException("Unable to create directory EZ_time_tracker. Maybe the SD card is mounted?");
            }
            {
                File gpxfile = new File(rootPath, id);
                // The true flag opens in append mode, so repeated calls join their text with no
                // separator or newline between them.
                writer = new BufferedWriter(new FileWriter(gpxfile, true));
                try {
                    writer.write(next);
                } finally {
                    writer.close();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }
}
