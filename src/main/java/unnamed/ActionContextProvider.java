/*
 * Adapts AppContext to the ActionContextProvider2 interface. Both methods forward to AppContext on
 * each call, so callers get the general or the project action context without holding AppContext
 * themselves.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider implements ActionContextProvider2 {

    final AppContext appContext;

    ActionContextProvider(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public ActionContext getContext() {
        return appContext.getActionContext();
    }

    @Override
    public ActionContext getProjectContext() {
        return appContext.getProjectActionContext();
    }
}
