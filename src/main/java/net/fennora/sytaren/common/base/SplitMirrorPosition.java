/*
 * Two-valued split mirror side with integer codes 1 and 2; convert maps 1 to START and every other
 * value, unknown ones included, to END.
 */
package net.fennora.sytaren.common.base;

public enum SplitMirrorPosition {
    START(1),
    END(2);
    public final int value;

    SplitMirrorPosition(int value) {
        this.value = value;
    }

    public static SplitMirrorPosition convert(int value) {
        if (value == START.getValue()) {
            return START;
        } else {
            return END;
        }
    }

    public int getValue() {
        return value;
    }
}
