/*
 * Pairs a setting's name with the Class of its value, so the type parameter T is also known at run
 * time.
 */
package com.core.util;

/**
 * A named setting of a given type.
 */
public class SettingKey<T> {

    private final String name;
    private final Class<T> type;

    public SettingKey(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }
}
