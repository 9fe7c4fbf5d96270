// Stand-in for the maker's presentation (in-app message) SDK: PresentationManager is told by the
// app when an install it asked for has started, and keeps those package names.
package com.daltedex.presentation.sdk;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PresentationManager {

    private static final Set<String> sInstallsStarted = new LinkedHashSet<>();

    private PresentationManager() {
    }

    public static synchronized void installStarted(String packageName) {
        sInstallsStarted.add(packageName);
    }
}
