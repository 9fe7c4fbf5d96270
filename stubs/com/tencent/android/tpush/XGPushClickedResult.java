// Stand-in for the Tencent XG push SDK: the report of a notification the user tapped.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
