// Stand-in for the maker's push library ("Lamech"): the key-value store the app gives the library
// for its own state.
package com.daltedex.lamech.common.platform;

public interface IPreference {

    boolean get(String key, boolean defValue);

    String get(String key, String defValue);

    int get(String key, int defValue);

    long get(String key, long defValue);

    double get(String key, double defValue);

    void put(String key, boolean value);

    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, double value);
}
