// Stand-in for the Album library (com.yanzhenjie.album), written for this project: only the members the app calls.
package com.yanzhenjie.album;

/** A picked file of the gallery. */
public class AlbumFile {
    private final String mPath;

    public AlbumFile(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
