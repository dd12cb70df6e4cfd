package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/**
 * Provides factory methods for debugger variable context menus.
 *
 * @see ValuePopupMenu
 */
public final class VariableMenus {
    private static final String[] menuLabels;

    // Decodes the label table from its packed form.
    static {
        String[] decoded = new String[49]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int position = -1;
        outer:
        while (true) {
            int key = 46;
            position++;
            String chunk = packed.substring(Math.min(position, packedLength), Math.min(position + chunkLength, packedLength));
            int stage = -1;
            while (true) {
                String value = decodeString(key, toKeyedChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        menuLabels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u001e';
                        position = -1;
                        break;
                }
                key = 30;
                position++;
                chunk = packed.substring(Math.min(position, packedLength), Math.min(position + chunkLength, packedLength));
                stage = 0;
            }
        }
    }

    private static final ActionListener menuActionHandler = e -> {
        Object source = e.getSource();
        if (!(source instanceof JMenuItem)) {
            return;
        }
        Container parent = ((Component) source).getParent();
        if (!(parent instanceof JPopupMenu)) {
            return;
        }
        JPopupMenu popup = (JPopupMenu) parent;
        while (!(popup instanceof ValuePopupMenu)) {
            Container invokerParent = popup.getInvoker().getParent();
            if (!(invokerParent instanceof JPopupMenu)) {
                popup = null;
                break;
            }
            popup = (JPopupMenu) invokerParent;
        }
        if (popup == null) {
            return;
        }
        handleMenuAction(e, (VariableMenuContext) ((ValuePopupMenu) popup).getValue());
    };

    private static boolean hiddenMode;

    private VariableMenus() {
    }

    /**
     * Creates a debugger popup menu for a scope provider and selected value.
     *
     * @param provider scope provider supplying debugger actions
     * @param tree tree component associated with the menu
     * @param path selected tree path
     * @param describable selected value descriptor
     * @param watchEnabled true to leave out the value and type items
     * @param scope scope associated with the selected value
     * @param component component passed to clipboard and provider actions
     * @return new popup menu
     */
    public static JPopupMenu createPopupMenu(ScopeProvider provider, TreeViewer tree, TreePath path,
                                             Describable describable, boolean watchEnabled,
                                             Scope scope, Component component) {
        Collection<Object> items = new ArrayList<>();
        EnumSet<CreateCategory> categories = null;
        EnumSet<ValueFlag> flags = null;
        if (describable != null) {
            categories = describable.getCategories();
            flags = describable.getFlags();
        }
        boolean workbenchItems = provider.isWorkbenchEnabled() && (flags == null || flags.contains(ValueFlag.IS_WORKBENCH));
        boolean changedValueShown = false;
        if (!watchEnabled && describable != null && categories.contains(CreateCategory.VALUE_VIEW)) {
            addArrayItems(items, categories);
            if (!hiddenMode) {
                addWatchItems(items, categories, flags);
            }
            addInvokeCreateItems(items, categories, hiddenMode,
                    provider.isWorkbenchEnabled(), provider.canChangeValues(), provider.canInvoke());
            addFormatItems(items, categories);
            if (hiddenMode && categories.contains(CreateCategory.CATEGORY_WATCHABLE)) {
                Collection<Object> watchItems = new ArrayList<>();
                addWatchItems(watchItems, categories, flags);
                items.add(new ToolMenu(65535, menuLabels[32], '\u0000', null, false,
                        watchItems.toArray(), menuActionHandler));
            } else {
                items.add(null);
            }
            addNameValueItems(items, categories);
            changedValueShown = true;
        } else if (!watchEnabled && describable != null && categories.contains(CreateCategory.TYPE_VIEW)) {
            addInvokeCreateItems(items, categories, hiddenMode,
                    provider.isWorkbenchEnabled(), provider.canChangeValues(), provider.canInvoke());
            changedValueShown = true;
        }
        if (changedValueShown) {
            items.add(null);
        }
        boolean itemAdded = false;
        if (provider.canInvoke()) {
            addEditItems(items);
            itemAdded = true;
        }
        if (itemAdded && provider.isWorkbenchEnabled() && (workbenchItems || hiddenMode)) {
            items.add(null);
        }
        if (workbenchItems) {
            ActionItem workbenchRemove = new ActionItem(menuLabels[37]);
            items.add(workbenchRemove);
            if (describable == null) {
                workbenchRemove.setEnabled(false);
            }
            if (!hiddenMode) {
                items.add(new ActionItem(menuLabels[7]));
            }
        }
        if (provider.isWorkbenchEnabled() && hiddenMode) {
            items.add(new ActionItem(menuLabels[39]));
        }
        VariableMenuContext context = new VariableMenuContext(provider, tree, path, describable, scope, component);
        ValuePopupMenu popup = new ValuePopupMenu<>(items.toArray(), menuActionHandler);
        popup.setValue(context);
        return popup;
    }

    /**
     * Sets the menu mode; when true, watch items are placed in a submenu.
     *
     * @param hideMode the new mode
     */
    public static void setHiddenMode(boolean hideMode) {
        hiddenMode = hideMode;
    }

    private static void addArrayItems(Collection<Object> items, EnumSet<CreateCategory> categories) {
        boolean arrayAllowed = categories.contains(CreateCategory.CATEGORY_ARRAY);
        boolean arbitrarySizeAllowed = categories.contains(CreateCategory.CATEGORY_ARBITRARY_SIZE);
        if (!arrayAllowed && !arbitrarySizeAllowed) {
            return;
        }
        if (arbitrarySizeAllowed) {
            String title = arrayAllowed ? menuLabels[14] : menuLabels[2];
            items.add(new ActionItem(title));
        }
        if (arrayAllowed) {
            boolean scrollArrayAllowed = categories.contains(CreateCategory.SCROLL_ARRAY);
            ActionItem firstScrollItem = new ActionItem(menuLabels[47]);
            items.add(firstScrollItem);
            firstScrollItem.setEnabled(scrollArrayAllowed);
            ActionItem secondScrollItem = new ActionItem(menuLabels[40]);
            items.add(secondScrollItem);
            secondScrollItem.setEnabled(scrollArrayAllowed);
        }
        items.add(null);
    }

    private static void addNameValueItems(Collection<Object> items, EnumSet<CreateCategory> categories) {
        boolean namedAllowed = categories.contains(CreateCategory.NAMED);
        ActionItem nameItem = new ActionItem(menuLabels[12]);
        items.add(nameItem);
        if (!namedAllowed) {
            nameItem.setEnabled(false);
        }
        boolean valueStringAllowed = categories.contains(CreateCategory.VALUE_STRING);
        ActionItem valueStringItem = new ActionItem(menuLabels[9]);
        items.add(valueStringItem);
        if (!valueStringAllowed) {
            valueStringItem.setEnabled(false);
        }
    }

    private static void addInvokeCreateItems(Collection<Object> items, EnumSet<CreateCategory> categories,
                                             boolean hiddenMode, boolean variableViewing,
                                             boolean moveUpDown, boolean invokeCreate) {
        ActionItem invoke = null;
        if (variableViewing && categories.contains(CreateCategory.VALUE_VIEW)) {
            invoke = new ActionItem(menuLabels[18]);
            if (!hiddenMode || !invokeCreate || !categories.contains(CreateCategory.CATEGORY_CREATE_INVOKE)) {
                items.add(invoke);
            }
        }
        if (invokeCreate) {
            if (categories.contains(CreateCategory.CATEGORY_CREATE_INVOKE)) {
                boolean invokeAllowed = categories.contains(CreateCategory.INVOKE);
                ActionItem invokeMethod = new ActionItem(menuLabels[17]);
                items.add(invokeMethod);
                if (!invokeAllowed) {
                    invokeMethod.setEnabled(false);
                }
                if (hiddenMode && invoke != null) {
                    items.add(invoke);
                }
                boolean createAllowed = categories.contains(CreateCategory.CREATE);
                ActionItem createObject = new ActionItem(menuLabels[26]);
                items.add(createObject);
                if (!createAllowed) {
                    createObject.setEnabled(false);
                }
                if (hiddenMode) {
                    items.add(null);
                }
            }
            boolean arrayCreateAllowed = categories.contains(CreateCategory.CREATE_ARRAY);
            ActionItem createArray = new ActionItem(menuLabels[46]);
            items.add(createArray);
            if (!arrayCreateAllowed) {
                createArray.setEnabled(false);
            }
        }
        if (moveUpDown && categories.contains(CreateCategory.CHANGE_VALUE)) {
            items.add(new ActionItem(menuLabels[5]));
        }
    }

    private static void addEditItems(Collection<Object> items) {
        items.add(new ActionItem(menuLabels[13], menuLabels[13]));
        items.add(new ActionItem(menuLabels[11], menuLabels[11]));
        items.add(new ActionItem(menuLabels[4], menuLabels[4]));
    }

    private static void reloadView(VariableMenuContext context) {
        context.provider.reload(context.tree, context.describable);
    }

    private static void addFormatItems(Collection<Object> items, EnumSet<CreateCategory> categories) {
        boolean namedAllowed = categories.contains(CreateCategory.NAMED);
        ActionItem namedItem = new ActionItem(menuLabels[35]);
        items.add(namedItem);
        if (!namedAllowed) {
            namedItem.setEnabled(false);
        }
        items.add(new ActionItem(menuLabels[8]));
    }

    private static void addWatchItems(Collection<Object> items, Collection<CreateCategory> categories,
                                      EnumSet<ValueFlag> flags) {
        if (!categories.contains(CreateCategory.CATEGORY_WATCHABLE)) {
            return;
        }
        boolean watchModificationAllowed = categories.contains(CreateCategory.WATCH_MODIFICATION);
        MaskedCheckBoxMenuItem watchModification = new MaskedCheckBoxMenuItem(menuLabels[16],
                flags.contains(ValueFlag.MODIFICATION_WATCHED));
        items.add(watchModification);
        if (!watchModificationAllowed) {
            watchModification.setEnabled(false);
        }
        boolean watchAccessAllowed = categories.contains(CreateCategory.WATCH_ACCESS);
        MaskedCheckBoxMenuItem watchAccess = new MaskedCheckBoxMenuItem(menuLabels[15],
                flags.contains(ValueFlag.ACCESS_WATCHED));
        items.add(watchAccess);
        if (!watchAccessAllowed) {
            watchAccess.setEnabled(false);
        }
        boolean watchAllModificationAllowed = categories.contains(CreateCategory.WATCH_ALL_MODIFICATION);
        MaskedCheckBoxMenuItem watchAllModification = new MaskedCheckBoxMenuItem(menuLabels[42],
                flags.contains(ValueFlag.MODIFICATION_WATCHED_ALL));
        items.add(watchAllModification);
        if (!watchAllModificationAllowed) {
            watchAllModification.setEnabled(false);
        }
        boolean watchAllAccessAllowed = categories.contains(CreateCategory.WATCH_ALL_ACCESS);
        MaskedCheckBoxMenuItem watchAllAccess = new MaskedCheckBoxMenuItem(menuLabels[28],
                flags.contains(ValueFlag.ACCESS_WATCHED_ALL));
        items.add(watchAllAccess);
        if (!watchAllAccessAllowed) {
            watchAllAccess.setEnabled(false);
        }
        items.add(null);
    }

    static void selectNextRow(VariableMenuContext context) {
        int rowCount = context.describable.getRowCount();
        int nextRow = IntInputDialog.showIntDialog(context.tree, rowCount - 1);
        if (nextRow < 0) {
            return;
        }
        if (!context.tree.isExpanded(context.path)) {
            context.tree.expandPath(context.path);
        }
        if (nextRow >= rowCount) {
            nextRow = rowCount - 1;
        }
        context.describable.setRow(nextRow);
        context.tree.refreshPath(context.path);
    }

    private static void handleMenuAction(ActionEvent e, VariableMenuContext context) {
        String command = e.getActionCommand();
        if (command.equals(menuLabels[10])) {
            context.tree.openPath(context.path);
        } else if (command.equals(menuLabels[23])) {
            selectNextRow(context);
        } else if (command.equals(menuLabels[21])) {
            context.describable.setMode(false);
            finishEditing(context);
        } else if (command.equals(menuLabels[48])) {
            context.describable.setMode(true);
            finishEditing(context);
        } else if (command.equals(menuLabels[31])) {
            reloadView(context);
        } else if (command.startsWith(menuLabels[45])) {
            boolean beforeSelected = command.startsWith(menuLabels[36]);
            boolean afterSelected = command.endsWith(menuLabels[44]);
            boolean selected = ((AbstractButton) e.getSource()).isSelected();
            context.provider.setWatch(context.describable, selected, beforeSelected, afterSelected);
        } else if (command.equals(menuLabels[33])) {
            String text = TreeViewer.getPathText(context.path);
            if (text != null) {
                StringSelection selection = new StringSelection(text);
                ClipboardUtil.setContents(context.component.getToolkit().getSystemClipboard(),
                        selection, selection, true, context.tree);
            }
        } else if (command.equals(menuLabels[25])) {
            String value = context.describable.getValueText();
            if (value != null) {
                StringSelection selection = new StringSelection(value);
                ClipboardUtil.setContents(context.component.getToolkit().getSystemClipboard(),
                        selection, selection, true, context.tree);
            }
        } else if (command.equals(menuLabels[43])) {
            context.provider.showValue(context.describable);
        } else if (command.equals(menuLabels[29]) || command.equals(menuLabels[19])) {
            if (context.provider == null) {
                return;
            }
            context.provider.refresh();
        } else if (command.equals(menuLabels[3])) {
            context.provider.editValue(context.path, context.describable, context.tree);
        } else if (command.equals(menuLabels[41])) {
            context.provider.showInvokeDialog(context.tree, context.describable, TreeViewer.getPathText(context.path));
        } else if (command.equals(menuLabels[20])) {
            context.provider.showCreateDialog(context.tree, context.describable, TreeViewer.getPathText(context.path));
        } else if (command.equals(menuLabels[6])) {
            context.provider.showArrayDialog(context.tree, context.describable, TreeViewer.getPathText(context.path));
        } else if (command.equals(menuLabels[24])) {
            DocumentWindow editorWindow = new DocumentWindow(context.provider, context.describable,
                    null, null, null, null, null, null, null);
            editorWindow.setMarkerVisible(true);
        } else if (command.equals(menuLabels[0])) {
            String text = TreeViewer.getPathText(context.path);
            DocumentWindow viewerWindow = new DocumentWindow(context.provider, context.describable,
                    null, null, text, null, context.scope, null, null);
            viewerWindow.setMarkerVisible(true);
        } else if (command.equals(menuLabels[30])) {
            context.provider.showHelp(menuLabels[27], menuLabels[20], context.component);
        } else if (command.equals(menuLabels[38])) {
            context.provider.showHelp(menuLabels[1], menuLabels[6], context.component);
        } else if (command.equals(menuLabels[34])) {
            context.provider.showHelp(menuLabels[22], menuLabels[41], context.component);
        }
    }

    private static void finishEditing(VariableMenuContext context) {
        context.tree.refreshPath(context.path);
        context.tree.stopEditing();
    }

    private static char[] toKeyedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 96;
        }
        return chars;
    }

    private static String decodeString(int key, char[] data) {
        int length = data.length;
        for (int index = 0; length > index; index++) {
            switch (index % 7) {
                case 0:
                    data[index] = (char) (data[index] ^ key ^ 29);
                    break;
                case 1:
                    data[index] = (char) (data[index] ^ key ^ 100);
                    break;
                case 2:
                    data[index] = (char) (data[index] ^ key ^ 42);
                    break;
                case 3:
                    data[index] = (char) (data[index] ^ key ^ 46);
                    break;
                case 4:
                    data[index] = (char) (data[index] ^ key ^ 123);
                    break;
                case 5:
                    data[index] = (char) (data[index] ^ key ^ 109);
                    break;
                default:
                    data[index] = (char) (data[index] ^ key ^ 96);
                    break;
            }
        }
        return new String(data).intern();
    }
}
