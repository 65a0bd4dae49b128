/*
 * Lets a processor wrap or replace a RequestCallback, given an Android Context.
 */
package app.core;

import android.content.Context;

public interface ConfigProcessor {

    RequestCallback process(Context context, RequestCallback source);

}
