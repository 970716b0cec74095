/*
 * Builds a lookup from each LiteMessage.Operation constant's ordinal to a fixed case number from 1
 * to 7, which a switch over the enum can index instead of using ordinals directly.
 */
package unnamed;

class MethodSwitchMap {
    /**
     * Sized from the enum's constant count when the class loads, so any slot not assigned below
     * stays 0.
     */
    static final int[] $SwitchMap$unnamed$LiteMessage$Operation = new int[LiteMessage.Operation.values().length];

    static {
        // Each assignment has its own try, so a constant absent from the loaded enum only skips
        // its own entry and the rest are still filled.
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Operation[LiteMessage.Operation.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
