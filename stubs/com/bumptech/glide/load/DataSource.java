// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide.load;

/** Where a loaded image came from. */
public enum DataSource {
    LOCAL, REMOTE, MEMORY_CACHE
}
