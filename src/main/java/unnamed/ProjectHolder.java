/*
 * Project-state view that also exposes the current FileUtils2 project.
 */
package unnamed;

import solsavo.tool.ProjectState;

public interface ProjectHolder extends ProjectState {

    public abstract FileUtils2 getProject();
}
