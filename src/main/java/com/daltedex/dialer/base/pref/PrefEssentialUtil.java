package com.daltedex.dialer.base.pref;

/**
 * The store for account and activation keys: the same calls and the same store as PrefUtil.
 */
public class PrefEssentialUtil extends PrefUtil {
}
