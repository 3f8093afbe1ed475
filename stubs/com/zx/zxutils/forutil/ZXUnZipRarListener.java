// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.forutil;

/**
 * Every callback arrives on the main thread.
 */
public interface ZXUnZipRarListener {

    void onStart();

    void onPregress(int progress);

    /**
     * @param path the folder the archive was unpacked into
     */
    void onComplete(String path);

    void onError(String errorMsg);
}
