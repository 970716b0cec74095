package unnamed;

/**
 * The private constructor leaves INSTANCE as the only instance, so identity comparison suffices.
 */
final class ActiveState implements State {
    /**
     * A singleton instance of this state.
     */
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public String toString() {
        return "Active";
    }
}
