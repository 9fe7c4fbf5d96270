/*
 * Supplies the push library with app identity, channel, experiment, account and region values, and
 * forwards its usage events to the app's stat recorder. Several values are fixed constants. The
 * others are read from app utilities on each call.
 */
package com.daltedex.literature.officialpush.lamech.impl

import android.text.TextUtils

import com.daltedex.dialer.base.ExternalStorage
import com.daltedex.dialer.base.FileUtils
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.ezalter.EzalterClient
import com.daltedex.lamech.common.Region
import com.daltedex.lamech.common.platform.IPlatform
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.utils.ChannelCodeUtils

import java.io.File

class PlatformImpl : IPlatform {

    override fun getAdsVersion(): String {
        return "null"
    }

    override fun getAppName(): String {
        return "com.fairy.novel.android"
    }

    override fun getAppVersion(): String {
        return 1047.toString()
    }

    override fun getChannelCode(): String {
        return ChannelCodeUtils.getChannelCode(TPApplication.getAppContext())
    }

    override fun getExperimentMark(): String {
        return EzalterClient.getInstance().experimentMark
    }

    override fun getEzAlterValue(key: String, defValue: String): String {
        return EzalterClient.getInstance().getParamValue(key, defValue)
    }

    /**
     * The preference recommend_channel_from_eden is checked first. If it is empty, the value
     * recommend_channel_code is read from channel.mp3 in the activator external directory.
     */
    override fun getRecommendChannel(): String {
        var channel = ""
        var recommendChannel: String? = PrefUtil.getKeyString("recommend_channel_from_eden", "")
        if (!TextUtils.isEmpty(recommendChannel)) {
            return recommendChannel!!
        }
        val extStoragePath = ExternalStorage.getDirectory("activator")
        val file = File(extStoragePath, "channel.mp3")
        // If the file exists, the value read from it is returned, or an empty string if reading
        // throws. If the file is absent, the empty preference value is returned.
        channel = if (file.exists()) {
            try {
                recommendChannel = FileUtils.getDataStringFromXml(file, "recommend_channel_code")
                recommendChannel
            } catch (e: Exception) {
                channel
            }
        } else {
            recommendChannel!!
        }
        return channel
    }

    override fun getRegion(): Region {
        return Region.CHINA
    }

    override fun getToken(): String {
        return AccountUtil.getAuthToken()
    }

    override fun getUserId(): String {
        return AccountUtil.getUserId()
    }

    override fun isVip(): Boolean {
        return false
    }

    override fun recordUsage(event: String, key: String, pairs: Map<String, Any>?) {
        // Events that arrive without a pairs map are dropped rather than recorded.
        if (pairs == null) return
        StatRecorder.recordWithType(event, key, pairs)
    }
}
