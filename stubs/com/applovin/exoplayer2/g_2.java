// Stand-in for the media player's Bundleable (shrunk name): an object saved to a Bundle, with its
// creator a_2 that rebuilds it.
package com.applovin.exoplayer2;

import android.os.Bundle;

public interface g_2 {
    Bundle toBundle();

    interface a_2 {
        g_2 fromBundle(Bundle bundle);
    }
}
