/*
 * Opens a Java file in an editor window, then opens the Value Chart from the View menu. The test
 * checks that the chart has one bar per line and that a bar's value is the depth of open brackets.
 * Pressing on a bar selects that line's text in the editor. A selection made in the editor moves
 * the chart's selected start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChartTest {

    @TempDir
    Path dir;

    /**
     * Menus and items are matched by their visible text; getItem gives null for separators, hence
     * the check, and a missing item fails the test with its label.
     */
    static void click(AppContext app, String menu, String item) {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
            JMenu m = app.getJMenuBar().getMenu(i);
            if (m.getText().equals(menu)) {
                for (int j = 0; j < m.getItemCount(); j++) {
                    JMenuItem it = m.getItem(j);
                    if (it != null && item.equals(it.getText())) {
                        it.doClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError(item);
    }

    @Test
    void theValueChartPlotsTheLinesOfTheEditorsTextAndSelectsTheTextOfTheBarChosen() throws Exception {
        Path file = dir.resolve("A.java");
        // The text has five lines plus a final newline, giving six bars; line index 2, "return
        // 1;", lies inside two open braces.
        Files.writeString(file, "class A {\n    int f() {\n        return 1;\n    }\n}\n");
        AppContext[] app = new AppContext[1];
        ComponentRegistry[] source = new ComponentRegistry[1];
        SwingUtilities.invokeAndWait(() -> {
            ComponentRegistry.trackActiveSource();
            app[0] = new AppContext();
            app[0].setVisible(true);
            source[0] = ComponentRegistry.open(file.toFile(), -1, StandardCharsets.UTF_8, 1, app[0]);
            source[0].activeWindow.toFront();
        });
        // The menu acts on the active source, so the test waits until the opened editor is active.
        StartTest.await(() -> ComponentRegistry.getActiveSource() == source[0]);
        SwingUtilities.invokeAndWait(() -> {
            click(app[0], "View", "Value Chart");
            ChartWindow chart = (ChartWindow) Display.windowGroup.get(Display.windowGroup.size() - 1);
            assertTrue(chart.isShowing());
            assertEquals(6, chart.values.length, "a bar for each line");
            assertEquals(2, chart.values[2][0], "the depth of the brackets open");
            // The press position is computed from origin and cellSize, so the panel is laid out
            // and painted before the press.
            chart.getFrameComponent().validate();
            chart.graphPanel.paintImmediately(chart.graphPanel.getVisibleRect());
            // Origin plus two cells plus one pixel falls just inside the third bar, index 2, which
            // is the return line.
            int x = chart.graphPanel.origin + 2 * chart.graphPanel.cellSize + 1;
            chart.graphPanel.dispatchEvent(new MouseEvent(chart.graphPanel, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false));
            assertEquals("        return 1;", source[0].editor.area.getSelectedText());
            // Selecting the first three characters of the editor must move the chart's
            // selectedStart to 0.
            source[0].editor.area.select(0, 3);
            assertEquals(0, chart.selectedStart);
            app[0].dispose();
        });
    }
}
