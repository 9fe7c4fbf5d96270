// Stand-in for the maker's usage-statistics library: the hooks the app gives UsageRecorder
// (context, token, debug mode, upload interval, token and strategy callbacks).
package com.daltedex.usage;

import android.content.Context;

public abstract class AbsUsageAssist {

    public abstract Context getContext();

    public abstract String getToken();

    public abstract boolean isDebugMode();

    public abstract long getAlarmInterval();

    public abstract void onTokenInvalid();

    public abstract void onStrategyUpdate(boolean isStatOn);
}
