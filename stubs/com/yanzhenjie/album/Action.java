// Stand-in for the Album library (com.yanzhenjie.album), written for this project: only the members the app calls.
package com.yanzhenjie.album;

import android.support.annotation.NonNull;

public interface Action<T> {
    void onAction(@NonNull T result);
}
