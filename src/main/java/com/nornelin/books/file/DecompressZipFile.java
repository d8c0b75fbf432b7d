/*
 * Extracts a zip, read from a File or an already open InputStream, into the app's files directory,
 * keeping each entry's folder path. Build it with either constructor, then call unzip() once. An
 * entry is written only when no file with its base name sits directly in the files directory, and
 * only when its resolved path stays inside that directory. unzip() returns true after all entries
 * are read and false on any exception, leaving files already written in place.
 */
package com.nornelin.books.file;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Giải nén tập tin zip.
 */
public class DecompressZipFile {
    private static final String TAG = "UNZIPUTIL";
    private File _zipFile;
    private InputStream _zipFileStream;
    private Context context;

    public DecompressZipFile(Context context, File file) {
        _zipFile = file;
        this.context = context;
        _dirChecker("");
    }

    public DecompressZipFile(Context act, InputStream zipFileStream) {
        _zipFileStream = zipFileStream;
        this.context = act;
        _dirChecker("");
    }

    /**
     * Reads entries one by one, creating folders as needed and copying each entry's bytes through
     * a 2048-byte buffer.
     */
    public boolean unzip() {
        Log.i(TAG, "Starting to unzip");
        // A stream passed to the constructor takes priority over the file; both are closed at the
        // end, also on an error.
        try (InputStream fis = _zipFileStream == null ? new FileInputStream(_zipFile) : _zipFileStream;
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                // Base name after the last slash; for "a/b/c.json" this is "c.json", and a name
                // with no slash stays whole.
                String name = ze.getName().substring(ze.getName().lastIndexOf("/") + 1);
                // The presence check uses the base name directly under the files directory, not
                // the entry's full folder path.
                if (!FileHelper.isFilePresent(context.getFilesDir().getAbsolutePath() + "/" + name)) {
                    // Cutting the base name off the end leaves the folder part, e.g. "a/b/c.json"
                    // gives "a/b/".
                    File f = new File(context.getFilesDir().getAbsoluteFile() + "/" + ze.getName().substring(0, ze.getName().length() - name.length()));
                    File file = new File(f, name);
                    // Entries whose canonical path escapes the files directory, such as names
                    // containing "../", are skipped after closing the entry.
                    if (!isInsideDir(context.getFilesDir(), file)) {
                        zis.closeEntry();
                        continue;
                    }
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    try (FileOutputStream fout = new FileOutputStream(file)) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] bytes = new byte[2048];
                        int byteCount;
                        while ((byteCount = zis.read(bytes)) != -1) {
                            bos.write(bytes, 0, byteCount);
                            fout.write(bos.toByteArray());
                            bos.reset();
                        }
                    }
                    zis.closeEntry();
                }
            }

            Log.i(TAG, "Finished unzip");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Unzip Error", e);
        }
        return false;
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so a sibling such as "/x/files2/a" does not count as inside
        // "/x/files". The base directory itself also does not count.
        return filePath.startsWith(basePath + File.separator);
    }

    private void _dirChecker(String dir) {
        File f = new File(dir);
        if (dir.length() >= 0 && !f.isDirectory()) {
            f.mkdirs();
        }
    }
}
