/*
 * Mutable holder for in-app message display state: the current prompt, the id of the message
 * showing, the last dismissal time and a paused flag. The fields start as null or false and change
 * only through the plain setters, with no synchronization.
 */
package unnamed;

public final class InAppMessageState {
    private Prompt currentPrompt;
    private String inAppMessageIdShowing;
    /**
     * Boxed Long that stays null until setLastTimeInAppDismissed is called.
     */
    private Long lastTimeInAppDismissed;
    private boolean paused;

    public final Prompt getCurrentPrompt() {
        return this.currentPrompt;
    }

    public final String getInAppMessageIdShowing() {
        return this.inAppMessageIdShowing;
    }

    public final Long getLastTimeInAppDismissed() {
        return this.lastTimeInAppDismissed;
    }

    public final boolean getPaused() {
        return this.paused;
    }

    public final void setCurrentPrompt(Prompt prompt) {
        this.currentPrompt = prompt;
    }

    public final void setInAppMessageIdShowing(String messageId) {
        this.inAppMessageIdShowing = messageId;
    }

    public final void setLastTimeInAppDismissed(Long time) {
        this.lastTimeInAppDismissed = time;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }
}
