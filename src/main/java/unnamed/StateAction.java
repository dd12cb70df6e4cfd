/*
 * Action that applies one fixed outcome to an editor. It is built through the base constructor
 * that also takes an initial on/off state and a hidden flag.
 */
package unnamed;

import java.awt.event.ActionEvent;

class StateAction extends ToolAction2 {

    final Outcome outcome;
    final Editor editor;

    StateAction(Editor editor_,
                String name,
                IconKind iconName,
                int acceleratorKey,
                int acceleratorModifier,
                String actionCommand,
                String shortDescription,
                boolean defaultFlag,
                boolean hidden,

                Outcome outcome_) {
        // defaultFlag is stored as the on/off state, and when hidden is true the action is marked
        // hidden under the base class's hidden key.
        super(name, iconName,
              acceleratorKey, acceleratorModifier,
              actionCommand, shortDescription, defaultFlag, hidden);
        this.editor = editor_;
        this.outcome = outcome_;
    }

    public void actionPerformed(ActionEvent e) {
        editor.applyOutcome(outcome);
    }

}
