/*
 * Copies directory trees file by file, and reads, writes and deletes one text file named by
 * AppConstants.adDataFileName in the app's data directory. copyDirectory walks one level of a
 * source directory. Each subdirectory is created under the destination and passed to
 * copyDirectoryChecked, which validates both sides and then calls copyDirectory again. Plain files
 * go through copyFile's channel transfer. The three ad-data methods build the same path and report
 * an IOException by printing its stack trace instead of throwing.
 */
package app.ads;

import android.content.Context;

import logging.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * dest is created first, so the isFile check on dest only fails when a plain file already sits
     * at that path. It throws IllegalArgumentException if source is missing or if either side is a
     * file.
     */
    private static void copyDirectoryChecked(File source, File dest) throws IOException {
        if (!dest.exists()) {
            dest.mkdirs();
        }

        if (source.exists()) {
            if (source.isFile() || dest.isFile())
                throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");

            copyDirectory(source, dest);

        } else {
            throw new IllegalArgumentException("sourceDir does not exist");
        }
    }

    /**
     * When source cannot be listed (listFiles returns null for a non-directory or on an I/O error)
     * or has no entries, only dest is created.
     */
    public static void copyDirectory(File source, File dest) throws IOException {
        if (!dest.exists()) {
            dest.mkdir();
        }

        File[] files = source.listFiles();
        if (files != null && files.length > 0) {
            File[] fileList = files;
            int count = files.length;

            for (int index = 0; index < count; ++index) {
                File file = fileList[index];
                if (file.isDirectory()) {
                    File nextDir;
                    // The subdirectory is created here, and copyDirectoryChecked calls mkdirs on
                    // it again if it still does not exist.
                    nextDir = new File(dest, file.getName());
                    if (!nextDir.exists()) {
                        nextDir.mkdir();
                    }

                    copyDirectoryChecked(file, nextDir);
                } else {
                    // Files keep their names, and an existing target file is overwritten, because
                    // FileOutputStream truncates it.
                    copyFile(file, new File(dest, file.getName()));
                }
            }
        }
    }

    /**
     * Copies the whole file through channel transfers starting at offset 0.
     */
    private static void copyFile(File source, File dest) throws IOException {
        DebugLog.log("COPY FILE: " + source.getAbsolutePath(), " TO: " + dest.getAbsolutePath());
        if (!dest.exists()) {
            dest.createNewFile();
        }

        FileInputStream inputStream = new FileInputStream(source);
        FileChannel inputChannel = inputStream.getChannel();
        // inputError and outputError record a thrown exception, so that an exception from close is
        // attached to it as suppressed instead of replacing it, the same way try-with-resources
        // works.
        Throwable inputError = null;

        try {
            FileOutputStream outputStream = new FileOutputStream(dest);
            FileChannel outputChannel = outputStream.getChannel();
            Throwable outputError = null;

            try {
                // transferTo may move fewer bytes than requested in a single call, so it goes on
                // from where the last call stopped until the whole file is across.
                long position = 0L;
                long size = inputChannel.size();
                long moved;
                // Example: for a 10 MB file, a call that moves 8 MB leaves position at 8 MB, and
                // the next call asks for the remaining 2 MB. An empty source skips the loop, and a
                // call that moves 0 bytes ends it.
                while (position < size && (moved = inputChannel.transferTo(position, size - position, outputChannel)) > 0) {
                    position += moved;
                }
            } catch (Throwable transferError) {
                outputError = transferError;
                throw transferError;
            } finally {
                if (outputChannel != null) {
                    if (outputError != null) {
                        try {
                            outputChannel.close();
                        } catch (Throwable closeError) {
                            outputError.addSuppressed(closeError);
                        }
                    } else {
                        // Closing a channel obtained from a stream also closes that stream.
                        outputChannel.close();
                    }
                }

            }
        } catch (Throwable copyError) {
            inputError = copyError;
            throw copyError;
        } finally {
            if (inputChannel != null) {
                if (inputError != null) {
                    try {
                        inputChannel.close();
                    } catch (Throwable closeError) {
                        inputError.addSuppressed(closeError);
                    }
                } else {
                    inputChannel.close();
                }
            }

        }

    }

    public static void deleteAdDataFile(Context context) {
        // Whether delete succeeds is not checked.
        File fileToDelete = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        if(fileToDelete.exists())
            fileToDelete.delete();
    }
    public static String readAdDataFile(Context context) {
        String content = "";
        try {
            File fileToRead = new File(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            try (FileInputStream fis = new FileInputStream(fileToRead)) {
                // The buffer is sized from available() and filled by one read call, and the bytes
                // are decoded with the platform default charset. A missing file raises an
                // exception that is caught below, so the method returns an empty string.
                byte[] data = new byte[fis.available()];
                fis.read(data);

                content = new String(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
    public static void writeAdDataFile(Context context, String text) {
        try {
            // FileWriter truncates any existing file, so each call replaces the whole content; the
            // text is encoded with the platform default charset.
            FileWriter writer = new FileWriter(context.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            writer.write(text);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
