// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide.load.engine;

/** The stand-in keeps no disk cache, so every strategy reads and writes none. */
public enum DiskCacheStrategy {
    NONE
}
