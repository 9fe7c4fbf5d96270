// Stand-in for the maker's push library ("Lamech"): the kinds of push data an app can register
// for, each with the name it carries in a message ("data_type") and the schema it is read into.
package com.daltedex.lamech.push;

public enum DataType {
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1("recommend_android_push_schema_v1");

    private final String mName;

    DataType(String name) {
        mName = name;
    }

    static DataType fromName(String name) {
        for (DataType type : values()) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
