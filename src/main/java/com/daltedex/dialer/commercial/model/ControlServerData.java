package com.daltedex.dialer.commercial.model;

import java.util.List;

/**
 * The control server's answer for one ad unit (tu): which platforms and placements to ask, in
 * order, in which style, with daily limits (0: none).
 */
public class ControlServerData {

    public int tu;

    public int expid;

    public String ck;

    public String pck;

    /**
     * The startup ad's display mode (madb) for the startup screen.
     */
    public int show_madb;

    /**
     * Seconds an ad of the unit waits after its last exposure before it shows again (0: none).
     */
    public int show_interval;

    public List<DataId> dataId;

    public static class DataId {

        public int adPlatformId;

        public String placementId;

        /**
         * native, native_video, reward_video, full_screen_video or interstitial (or 0 to 4).
         */
        public String style;

        public String liids;

        public int showLimit;

        public int clickLimit;
    }
}
