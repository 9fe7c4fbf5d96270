/*
 * Pairs an arbitrary payload with a DataWrapperKind tag in a Serializable holder; toString prints
 * both fields.
 */
package com.daltedex.literaturemodule.global

import java.io.Serializable

/*
 * 通用的数据包装：携带任意数据 any，并用 kind 标明其类型
 */
class DataWrapper(var any: Any, var kind: DataWrapperKind
) : Serializable {

    override fun toString(): String {
        return "DataWrapper{" +
                "any=" + any +
                ", kind=" + kind +
                '}'
    }
}
