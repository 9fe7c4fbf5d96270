// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served on Maven Central):
// how a header or footer moves while the layout is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** moves in with the content */
    Translate,
    /** stretches with the pull; moved like Translate here */
    Scale,
    /** stays in place behind the content, which slides away to uncover it */
    FixedBehind,
    /** slides in over the content, which stays in place */
    FixedFront,
    /** fills the uncovered area; moved like Translate here */
    MatchLayout
}
