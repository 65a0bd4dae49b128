// Stand-in for unified.vpn.sdk.PartnerCelpher, the partner cipher whose key the build keeps out
// of the sources. It knows no key and holds no cipher: it only keeps the context it was given.
package unified.vpn.sdk;

import android.content.Context;

/**
 * Stand-in for the partner cipher; nothing is encoded or decoded here.
 */
public class PartnerCelpher {

    public final Context context;

    public PartnerCelpher(Context context) {
        this.context = context;
    }
}
