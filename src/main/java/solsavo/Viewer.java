package solsavo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * A view of one value of the debugged program. The host builds it once, then after each stop
 * hands it the value ({@link #updateState}, off the event thread) and lets it show the result
 * ({@link #updateGui}, on the event thread).
 */
public interface Viewer {

    /** Builds the viewer's panels into the host; xml holds its saved settings, or null. */
    void build(ViewerInitData data, Element xml);

    /** Reads the value from the debuggee. */
    void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context)
        throws ViewerException;

    /** Shows what the last {@link #updateState} read. */
    void updateGui();

    /** Saves the settings that differ from the defaults; returns whether it saved any. */
    boolean toXML(Document xml, Element doc);

    /** Lets go of what the viewer holds when its frame closes. */
    void destroy();

    /** @return how well the viewer suits the value, higher is better, below 0 not at all */
    int getPriority(ViewerPriorityData data);

    /** @return the name the host lists the viewer under */
    String getViewName();

    /** Tells the host what the viewer shows of its value. */
    void getInfo(ViewerInfo info);
}
