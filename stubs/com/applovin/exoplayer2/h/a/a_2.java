// Stand-in for a media player Bundleable value (shrunk name) that a_3.a rebuilds from a Bundle
// (nothing reads its values, so none is kept).
package com.applovin.exoplayer2.h.a;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class a_2 implements g_2 {
    public a_2(Bundle values) {
    }

    public static final class a_3 {
        private a_3() {
        }

        public static com.applovin.exoplayer2.h.a.a_2 a(Bundle bundle) {
            return new com.applovin.exoplayer2.h.a.a_2(bundle);
        }
    }
}
