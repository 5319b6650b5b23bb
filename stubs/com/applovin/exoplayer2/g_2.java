// Stand-in for the media player's Bundleable (shrunk name): an object that its creator a_2 rebuilds
// from a Bundle.
package com.applovin.exoplayer2;

import android.os.Bundle;

public interface g_2 {
    interface a_2 {
        g_2 fromBundle(Bundle bundle);
    }
}
