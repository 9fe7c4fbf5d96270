// Stand-in for the Tencent XG push SDK: the report of a notification the service showed.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
