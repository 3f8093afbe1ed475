// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.forutil;

import java.io.File;

public interface ZXRecordListener {

    /**
     * @return the path of the file the next recording is written to
     */
    String onInitPath();

    void onSuccess(File audioFile);
}
