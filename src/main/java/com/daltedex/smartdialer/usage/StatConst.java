package com.daltedex.smartdialer.usage;

/**
 * Usage paths shared by the recorders.
 */
public class StatConst {
    public static final String MATRIX_PATH = "path_matrix";
    public static final String CUSTOM_EVENT_PATH = "path_custom_event";
}
