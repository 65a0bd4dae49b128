/*
 * Mutable holder for a ModeConfig mode that starts as Mode.UI.
 */
package app.core;

public class UiHolder {

    public ModeConfig.Mode ui = ModeConfig.Mode.UI;
}
