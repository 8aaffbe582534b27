package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import common.cache.SizedCache;

/**
 * Keys may be any Object. The size passed to SizedCache is fixed at 10.
 */
public final class zak extends SizedCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
