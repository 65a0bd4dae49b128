/*
 * Callback for VPN error states and completion. NONE ignores both calls.
 */
package app.core;

public interface StateCallback {

    StateCallback NONE = new StateCallback() {
        @Override
        public void onState(VpnError state) {
            // Do nothing
        }

        @Override
        public void onDone() {
            // Do nothing
        }
    };

    void onState(VpnError state);

    void onDone();
}
