/*
 * Builds a lookup from JsonToken ordinal to case numbers for switch statements once, at class
 * load: STRING 1, NUMBER 2, BOOLEAN 3, NULL 4, and every other token 0.
 */
package app.ui;

import android.util.JsonToken;

/**
 * Mappings for the [JsonToken] enum
 */
public abstract class JsonTokenSwitchMap {
    /**
     * Mapping for [JsonToken.ordinal]
     */
    public static final int[] $SwitchMap$android$util$JsonToken;

    static {
        int[] iArr = new int[JsonToken.values().length];
        // Each constant is set in its own try, so a token missing from the runtime enum leaves
        // only its slot at 0 instead of failing class initialization.
        try {
            iArr[JsonToken.STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[JsonToken.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[JsonToken.BOOLEAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[JsonToken.NULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$util$JsonToken = iArr;
    }
}
