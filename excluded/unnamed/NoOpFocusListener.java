/*
 * Implements FocusListener with empty handlers, so both focus and unfocus events are ignored.
 */
package unnamed;

public class NoOpFocusListener implements FocusListener {
    @Override
    public void onFocus(boolean onlyFocus){}
    @Override
    public void onUnfocused(){}
}
