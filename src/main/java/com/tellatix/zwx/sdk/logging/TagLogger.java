/*
 * Logger that keeps a tag, given directly or taken from a class's simple name.
 */
package com.tellatix.zwx.sdk.logging;

public class TagLogger implements Logger {
    private final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public TagLogger(Class<?> aClass) {
        this(aClass.getSimpleName());
    }

}
