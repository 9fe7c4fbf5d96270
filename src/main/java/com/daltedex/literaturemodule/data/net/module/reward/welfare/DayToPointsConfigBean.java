/*
 * Maps a JSON object keyed "1" through "7" onto seven int fields, one per key, because those digit
 * keys cannot be Java identifiers. Gson leaves any missing day at 0.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
     * 待签到天数bean类
     */

    public class DayToPointsConfigBean implements Serializable {

        @SerializedName("1")
        public int one;
        @SerializedName("2")
        public int two;
        @SerializedName("3")
        public int three;
        @SerializedName("4")
        public int four;
        @SerializedName("5")
        public int five;
        @SerializedName("6")
        public int six;
        @SerializedName("7")
        public int seven;

        /**
         * toString writes the pairs back to back with no separator, so values 5 and 10 for the
         * first two keys print as 1='5'2='10'.
         */
        @Override
        public String toString() {
            return "DayToPointsConfigBean{" +
                    "1='" + one + '\'' +
                    "2='" + two + '\'' +
                    "3='" + three + '\'' +
                    "4='" + four + '\'' +
                    "5='" + five + '\'' +
                    "6='" + six + '\'' +
                    "7='" + seven + '\'' +
                    '}';
        }
    }
