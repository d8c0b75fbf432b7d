package com.nornelin.books.file;

/**
 * Lưu file thành công hay không
 */

public interface SaveFileSucces {
    /**
     * Receives true after a full download and save, false on download or JSON errors.
     */
    void downloadDone(boolean success);
}
