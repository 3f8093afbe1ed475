// Stand-in for the Glide image loader (com.bumptech.glide), written for this project: only the members the app calls.
package com.bumptech.glide.request.target;

/** What a request loads into: here always an ImageView. */
public interface Target<R> {
}
