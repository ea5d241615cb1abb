/*
 * Toolbar view-state type that adds nothing to ViewStateBase.
 */
package toolbar;

import viewstate.ViewStateBase;

public final class ToolbarViewState extends ViewStateBase {
    public ToolbarViewState() {
        super();
    }
}
