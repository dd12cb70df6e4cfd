/*
 * Abstract base for sub-viewers with a static registry mapping each Viewer to the sub-viewers
 * built for it, plus an optional one-way link between viewers. The protected constructor registers
 * each instance under its viewer and closed removes it. Lookups and releaseAll follow the link
 * first, so a linked viewer reads the other viewer's list.
 */
package solsavo.viewer.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.DefaultSubViewer;

public abstract class SubViewer {
  public static SubViewer createSubViewer(final Viewer viewer,
      final ViewerInitData initData) {
    return new DefaultSubViewer(viewer, initData);
  }

  public static List<SubViewer> getSubViewers(final Viewer viewer) {
    Viewer linked = linkedViewers.get(viewer);
    // Follows one link only, not a chain: if viewer1 links to viewer2, viewer1's lookup returns
    // viewer2's list.
    Viewer key = linked != null ? linked : viewer;
    List<SubViewer> list = subViewersByViewer.get(key);
    // Both a missing and an empty list give null, so callers test for null only.
    if (list == null || list.isEmpty()) {
      return null;
    }
    return Collections.unmodifiableList(list);
  }

  public static void linkSubViewers(final Viewer viewer1,
      final Viewer viewer2) {
    linkedViewers.put(viewer1, viewer2);
  }

  public static void releaseAll(final Viewer viewer) {
    // Both map entries are removed before the loop, so the base closed() finds no list and the
    // snapshot is not modified while iterated.
    List<SubViewer> subViewers = getSubViewers(viewer);
    Viewer linked = linkedViewers.get(viewer);
    unlinkSubViewers(viewer); // always
    subViewersByViewer.remove(viewer);
    if (linked != null) {
      subViewersByViewer.remove(linked);
    }
    // if the viewer has no subviewers, there is nothing to release
    if (subViewers == null) {
      return;
    }
    for (SubViewer subViewer : subViewers) {
      subViewer.closed();
    }
  }

  public static void unlinkSubViewers(final Viewer viewer) {
    linkedViewers.remove(viewer);
  }

  public void closed() {
    // Uses this instance's own viewer, not a linked one.
    List<SubViewer> subViewers = subViewersByViewer.get(viewer);
    if (subViewers != null) {
      subViewers.remove(this);
    }
  }

  public abstract JComponent getComponent();

  public abstract void
    setValue(Value value, DebugContext debugContext, String typeName,
      String valueName, boolean selected);

  public abstract void update();

  public abstract void update(DebugContext debugContext);

  protected SubViewer(Viewer viewer) {
    this.viewer = viewer;
    subViewersByViewer.computeIfAbsent(viewer, k -> new ArrayList<SubViewer>())
        .add(this);
  }

  private final Viewer viewer;

  private static final Map<Viewer, List<SubViewer>> subViewersByViewer = new HashMap<>();

  private static final Map<Viewer, Viewer> linkedViewers = new HashMap<>();

}
