/*
 * Answers questions about the device's current network from ConnectivityManager's active
 * NetworkInfo. Most checks read networkInfo, which looks up the manager again on every call, and
 * they require the network to be connected. isNetworkAvailable goes through availableNetwork
 * instead, which uses a lazily cached manager and only asks whether a connection is possible.
 * isConnectionFast classifies a type and subtype pair and can also be called on its own.
 */
package com.daltedex.library.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

import com.daltedex.library.app.AppMaster

/**
 * 判断网络状态
 */
class NetUtil private constructor() {
    init {
        throw UnsupportedOperationException("Should not create instance of Util class. Please use as static..")
    }

    companion object {
        /**
         * Filled on the first read of connectivityManager and reused after that; only
         * availableNetwork reads it.
         */
        private var sConnectivityManager: ConnectivityManager? = null

        private val availableNetwork: NetworkInfo?
            get() {
                // Returns the active network only when it reports isAvailable, meaning a
                // connection is possible even if not yet made. No manager, no active network, or a
                // RuntimeException during the lookup all give null.
                try {
                    val connectivityManager = connectivityManager
                    if (connectivityManager != null) {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        return if (networkInfo != null && networkInfo.isAvailable) {
                            networkInfo
                        } else null
                    } else {
                        return null
                    }
                } catch (e: RuntimeException) {
                    return null
                }

            }

        private val connectivityManager: ConnectivityManager?
            get() {
                if (sConnectivityManager == null) {
                    sConnectivityManager = AppMaster.applicationContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                }
                return sConnectivityManager
            }

        /**
         * 返回网络信息
         */
        val networkInfo: NetworkInfo?
            get() {
                // Unlike availableNetwork, this neither caches the manager nor catches exceptions.
                // It also returns the active network even when that network is not connected.
                val cm = AppMaster.applicationContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                return cm.activeNetworkInfo
            }

        /**
         * @return true 网络已经连接
         */
        fun isConnected(): Boolean
            {
                val networkInfo = networkInfo
                // A network that exists but is still connecting gives false.
                return networkInfo != null && networkInfo.isConnected
            }


        /**
         * 如果网络连接是wifi或者快速的网络(4G或者3G) 返回true
         */
        val isConnectedFast: Boolean
            get() {
                val networkInfo = networkInfo
                // Requires a connected network whose type and subtype isConnectionFast accepts.
                // For example, connected mobile LTE gives true and connected mobile EDGE gives
                // false.
                return networkInfo != null && networkInfo.isConnected && isConnectionFast(networkInfo.type,
                        networkInfo.subtype)
            }

        /**
         * @return true if the network status is mobile
         */
        val isConnectedMobile: Boolean
            get() {
                val networkInfo = networkInfo
                // Only connected networks of the mobile type count here; a connected wifi network
                // gives false.
                return networkInfo != null && networkInfo.isConnected
                        && networkInfo.type == ConnectivityManager.TYPE_MOBILE
            }

        /**
         * @return true if the network status is wifi
         */
        val isConnectedWifi: Boolean
            get() {
                val networkInfo = networkInfo
                return networkInfo != null && networkInfo.isConnected
                        && networkInfo.type == ConnectivityManager.TYPE_WIFI
            }

        /**
         * @return true if device has a network connection available for use, false otherwise.
         */
        fun isNetworkAvailable(): Boolean
            = availableNetwork != null

        fun isConnectionFast(type: Int, subType: Int): Boolean {
            //Connection fast means we can send and receive messages
            return if (type == ConnectivityManager.TYPE_WIFI) {
                true
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes without a case of their own fall through to else and count as slow, the
                // same as NETWORK_TYPE_UNKNOWN.
                when (subType) {
                    TelephonyManager.NETWORK_TYPE_1xRTT
                    -> // ~ 50-100 kbps
                        false
                    TelephonyManager.NETWORK_TYPE_CDMA
                    -> // ~ 14-64 kbps
                        false
                    TelephonyManager.NETWORK_TYPE_EDGE
                    -> // ~ 50-100 kbps
                        false
                    TelephonyManager.NETWORK_TYPE_EVDO_0
                    -> // ~ 400-1000 kbps
                        true
                    TelephonyManager.NETWORK_TYPE_EVDO_A
                    -> // ~ 600-1400 kbps
                        true
                    TelephonyManager.NETWORK_TYPE_GPRS
                    -> // ~ 100 kbps
                        false
                    TelephonyManager.NETWORK_TYPE_HSDPA
                    -> // ~ 2-14 Mbps
                        true
                    TelephonyManager.NETWORK_TYPE_HSPA
                    -> // ~ 700-1700 kbps
                        true
                    TelephonyManager.NETWORK_TYPE_HSUPA
                    -> // ~ 1-23 Mbps
                        true
                    TelephonyManager.NETWORK_TYPE_UMTS
                    -> // ~ 400-7000 kbps

                        true
                    TelephonyManager.NETWORK_TYPE_EHRPD
                    -> true
                    TelephonyManager.NETWORK_TYPE_EVDO_B
                    -> true
                    TelephonyManager.NETWORK_TYPE_HSPAP
                    -> true
                    TelephonyManager.NETWORK_TYPE_IDEN
                    -> // ~25 kbps
                        false
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_NR
                    -> true
                    TelephonyManager.NETWORK_TYPE_LTE
                    -> // ~ 10+ Mbps

                        true
                    TelephonyManager.NETWORK_TYPE_UNKNOWN
                    -> false
                    // Unknown
                    else -> false
                }
            } else {
                false
            }
        }
    }
}
