/*
 * Logging facade over the Logger library. config registers one AndroidLogAdapter with a pretty
 * format, and each level has a plain overload plus a tagged one that prefixes the tag. The
 * adapter's isLoggable returns false for every priority and tag.
 */
package com.daltedex.literaturemodule.global.log

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/*********************************
 * Description 自定义Log日志
 *********************************/
object Log {

    private const val DIVIDER = " ||| "

    /**
     * 配置日志
     */
    fun config() {
        // 日志格式，tag 为 literature
        val formatStrategy = PrettyFormatStrategy.newBuilder().run {
            showThreadInfo(false)
            methodCount(0)
            methodOffset(8)
            tag("literature")
            build()
        }
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    fun d(tag: String, obj: Any) {
        // Joins tag and value with DIVIDER: d("Main", 5) logs "Main ||| 5". The other tagged
        // overloads build the same shape.
        d(String.format("%s%s%s",tag,DIVIDER,obj))
    }

    fun d(obj: Any) {
        Logger.d(obj)
    }

    fun e(tag: String, message: String) {
        e(String.format("%s%s%s",tag, DIVIDER,message))
    }

    fun e(message: String) {
        // The message goes to Logger.e with an empty argument array, not to the single-object
        // Logger.d that d uses.
        Logger.e(message, *emptyArray<Any>())
    }

    fun i(tag: String, message: String) {
        i(String.format("%s%s%s",tag, DIVIDER,message))
    }

    fun i(message: String) {
        Logger.i(message)
    }

    fun w(tag: String, message: String) {
        w(String.format("%s%s%s",tag, DIVIDER,message))
    }

    fun w(message: String) {
        Logger.w(message)
    }

    /**
     * Forwards the throwable and format arguments unchanged to Logger.e.
     */
    fun e(throwable: Throwable?, message: String, vararg args: Any?) {
        Logger.e(throwable, message, *args)
    }
}
