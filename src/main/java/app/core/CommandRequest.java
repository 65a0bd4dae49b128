/*
 * Base for tagged commands that each serialize themselves into a Bundle.
 */
package app.core;

import android.os.Bundle;

public abstract class CommandRequest {
    public String tag;

    public CommandRequest(String tag) {
        this.tag = tag;
    }

    public abstract Bundle toBundle();
}
