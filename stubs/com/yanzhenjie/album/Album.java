// Stand-in for the Album library (com.yanzhenjie.album), written for this project: only the members the app calls.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The album pages. There is no gallery here: the files a person picks are the paths in
 * {@link #sSelection}, set by whoever plays the person (a test). start() hands the result to
 * onResult on the main thread: for image(), the checked files plus the picked ones, at most
 * selectCount, or onCancel when nothing was picked; for the preview pages, the checked list as it is.
 */
public class Album {
    public static final List<String> sSelection = new ArrayList<>();

    public static Choice<AlbumFile> image(Activity activity) {
        return new Choice<>(true);
    }

    public static Choice<String> gallery(Context context) {
        return new Choice<>(false);
    }

    public static Choice<AlbumFile> galleryAlbum(Activity activity) {
        return new Choice<>(false);
    }

    public static class Choice<T> {
        private final boolean mPick;
        private ArrayList<T> mChecked = new ArrayList<>();
        private int mSelectCount = Integer.MAX_VALUE;
        private Action<ArrayList<T>> mResult;
        private Action<String> mCancel;

        private Choice(boolean pick) {
            mPick = pick;
        }

        public Choice<T> multipleChoice() {
            return this;
        }

        /** Taking a photo is not offered here; the picked files stand for any photo taken. */
        public Choice<T> camera(boolean hasCamera) {
            return this;
        }

        /** The stand-in shows no grid, so the column count has nothing to lay out. */
        public Choice<T> columnCount(int count) {
            return this;
        }

        public Choice<T> selectCount(int count) {
            mSelectCount = count;
            return this;
        }

        public Choice<T> checkedList(ArrayList<T> checked) {
            mChecked = checked == null ? new ArrayList<T>() : checked;
            return this;
        }

        /** The preview has no pages to show, so the position only matters to a real gallery. */
        public Choice<T> currentPosition(int position) {
            return this;
        }

        /** Preview pages return the checked list unchanged, checkable or not. */
        public Choice<T> checkable(boolean checkable) {
            return this;
        }

        public Choice<T> widget(Widget widget) {
            return this;
        }

        public Choice<T> onResult(Action<ArrayList<T>> result) {
            mResult = result;
            return this;
        }

        public Choice<T> onCancel(Action<String> cancel) {
            mCancel = cancel;
            return this;
        }

        @SuppressWarnings("unchecked")
        public void start() {
            final ArrayList<T> result = new ArrayList<>(mChecked);
            boolean picked = false;
            if (mPick) {
                for (String path : sSelection) {
                    if (result.size() >= mSelectCount) {
                        break;
                    }
                    result.add((T) new AlbumFile(path));
                    picked = true;
                }
            }
            final boolean cancelled = mPick && !picked;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        if (mCancel != null) {
                            mCancel.onAction("cancel");
                        }
                    } else if (mResult != null) {
                        mResult.onAction(result);
                    }
                }
            });
        }
    }
}
