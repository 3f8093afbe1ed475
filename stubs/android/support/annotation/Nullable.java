// Stand-in for the Android support annotations (android.support.annotation), written for this project: only the members the app calls.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a parameter, field or return value that may be null. */
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
