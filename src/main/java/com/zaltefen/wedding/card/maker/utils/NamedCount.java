/*
 * Mutable holder pairing a name with a count; the fields are null and 0 until set.
 */
package com.zaltefen.wedding.card.maker.utils;

public class NamedCount {
    String name;
    int count;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }
}
