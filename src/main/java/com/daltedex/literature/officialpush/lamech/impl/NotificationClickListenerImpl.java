/*
 * Handles notification clicks for the push library: onClickNotification ignores the parsed push
 * info and the extra object and returns null on every click.
 */
package com.daltedex.literature.officialpush.lamech.impl;

import com.daltedex.lamech.push.ActStatus;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.lamech.push.PushAnalyzeInfo;

public final class NotificationClickListenerImpl implements LamechPush.NotificationClickListener {

    @Override
    public ActStatus.Info onClickNotification(PushAnalyzeInfo pushAnalyzeInfo, Object extra) {
            return null;
    }
}
