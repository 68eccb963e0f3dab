package com.valdetra.media;

/**
 * The player's play modes, in the order that nextMode cycles through them. The int values are the
 * ones IPlayer sends and takes.
 */
public enum PlayMode {
    LIST(0),
    SINGLE(1),
    SHUFFLE(2);

    private final int value;

    PlayMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PlayMode nextMode(PlayMode mode) {
        PlayMode[] modes = values();
        return modes[(mode.ordinal() + 1) % modes.length];
    }

    // An unknown value falls back to LIST.
    public static PlayMode modeOfValue(int value) {
        for (PlayMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LIST;
    }
}
