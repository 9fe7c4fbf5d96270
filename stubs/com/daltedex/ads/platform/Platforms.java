// Stand-in for the maker's ad library: Platforms.obtain gives the ad platform for an id:
// 107 Toutiao (TtPlatform), 118 Naga (NagaPlatform), 101 Tencent (GdtPlatform); any other id a
// plain platform that serves image ads only.
package com.daltedex.ads.platform;

import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;

import java.util.HashMap;
import java.util.Map;

public final class Platforms {

    private static final Map<Integer, Platform> sPlatforms = new HashMap<>();

    private Platforms() {
    }

    public static synchronized Platform obtain(int platformId) {
        Platform platform = sPlatforms.get(platformId);
        if (platform == null) {
            switch (platformId) {
                case TtPlatform.ID:
                    platform = new TtPlatform();
                    break;
                case NagaPlatform.ID:
                    platform = new NagaPlatform();
                    break;
                case GdtPlatform.ID:
                    platform = new GdtPlatform();
                    break;
                default:
                    platform = new Platform(platformId, PlaceholderCreative.COLOR_PLAIN);
                    break;
            }
            sPlatforms.put(platformId, platform);
        }
        return platform;
    }
}
