package solsavo.viewer.gui;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ChangeMap;
import unnamed.ComboUtil;
import unnamed.Describable;
import unnamed.DebugContextVisitor;
import unnamed.FormPanel;
import unnamed.ItemComboBox;
import unnamed.ParseException3;
import unnamed.ScopeProvider;
import unnamed.Testable;
import unnamed.TreeRequest;
import unnamed.ViewerEntry;
import unnamed.ViewerTree;
import unnamed.XmlUtil;

public abstract class TreeViewer extends ViewerRoot {
  public TreeViewer(final ViewerCreateData createData) {
    super(true);
  }

  private static boolean equalsNullSafe(Object a, Object b) {
    return a != null && b != null ? a.equals(b) : a == null && b == null;
  }

  @Override
  public void buildGui(final JPanel viewerPanel) {
    buildControls();
    buildTree();
    viewerPanel.setLayout(new BoxLayout(viewerPanel, BoxLayout.Y_AXIS));
    viewerPanel.add(tree, strings[0]);
  }

  @Override
  public void build(final ViewerInitData vidata, final Element e) {
    super.build(vidata, e);
    this.expression = vidata.getExpression();
    this.evaluator = ((ViewerEntry) vidata).getConfig();
    if (e != null) {
      init(e);
    }
    subViewer = SubViewer.createSubViewer(this, vidata);
  }

  @Override
  public void destroy() {
    super.destroy();
    shownValue = null;
    selectedValue = null;
  }

  public void setSelectionViewValue(DebugContext debugContext, boolean reset) {
    if (subViewer == null) {
      return;
    }

    Value selected;
    String selectedText;
    synchronized (lock) {
      selected = selectedValue;
      selectedText = this.selectedText;
    }

    if (selected == null && shownValue == null) {
      // no change.
      return;
    } else if (selected != null && shownValue != null
        && selected.isSameNaN(shownValue)
        && equalsNullSafe(shownLabel, this.selectedText)) {
      // no change.
      return;
    }

    final boolean wasNotEmpty = shownValue != null;
    shownValue = selected;
    shownLabel = selectedText;

    String type = "";
    String name = selectedText != null ? selectedText : " ";
    subViewer.setValue(selected, debugContext, type, name, reset);
    SwingUtilities.invokeLater(() -> {
      // show or hide the subview panel when the selection appears or
      // disappears.
      if ((selected == null) != !wasNotEmpty) {
        getVIData().setSubviewPanel(
            selected == null ? null : subViewer.getComponent(),
            SubviewerPosition.BOTTOM);
      }
    });
  }

  @Override
  public boolean toXML(final Document document, final Element element) {
    boolean rv = super.toXML(document, element);
    Testable choice = selectedChoice;
    if (choice == null || choice.isDefault()) {
      return rv;
    }
    XmlUtil.appendStringIfNotNull(document, element, strings[3],
        choice.toString());
    return true;
  }

  @Override
  public void updateGui() {
    ItemListState list = pendingState;
    if (list == null) {
      return;
    }
    updatingChoices = true;
    // set the choices, if any, preserving the selection.
    if (list.items != null && (selectedLabel == null
        || !selectedLabel.equals(list.text))) {
      choiceBox.removeAllItems();
      for (Testable t : list.items) {
        choiceBox.addItem(t);
      }
      // set the selection after all the items are added.
      choiceBox.setSelectedIndex(list.count);
      selectedLabel = list.text;
    }
    updatingChoices = false;
    if (!treeInitialized) {
      tree.setState(new TreeRequest<>(rootNode, null, true, false));
      treeInitialized = true;
    }
    tree.update(); // always
  }

  @Override
  public void updateState(final ViewerValueData valueData,
      final ViewerUpdateData updateData, final DebugContext debugContext)
          throws ViewerException {
    if (evaluator == null) {
      return;
    }
    final ItemListState newList = new ItemListState();
    int defaultItemIndex = 0;
    final Type declared = valueData.getEffectiveDeclaredType();
    final Type contextClass = debugContext.getContextClass();
    // recompute the list of choices only when the declared type or the
    // context class changes.
    if (choices == null || !equalsNullSafe(lastDeclaredType, declared)
        || !equalsNullSafe(lastContextClass, contextClass)) {
      String declaredStr = declared.getName(debugContext);
      String contextClassStr = contextClass != null
          ? contextClass.getName(debugContext)
          : strings[1];
      choiceKey = declaredStr + "" + contextClassStr;

      choices = evaluator.getChoices(declared, contextClass);

      // attempt to retain the current choice by name; otherwise use the
      // default one.

      String prevChoice;
      // a selection restored from saved state takes precedence.
      if (savedSelection != null) {
        prevChoice = savedSelection;
        savedSelection = null;
      } else {
        prevChoice = selectedChoice == null ? null : selectedChoice.toString();
      }
      int matchIndex = -1;
      int i = -1;
      for (Testable s : choices) {
        i++;
        if (s.isDefault()) {
          defaultItemIndex = i;
        }
        if (s.toString().equals(prevChoice)) {
          matchIndex = i;
        }
      }
      if (matchIndex >= 0) {
        defaultItemIndex = matchIndex;
      }
      selectedChoice = choices.get(defaultItemIndex);
    }

    newList.items = choices;
    newList.text = choiceKey;
    lastDeclaredType = declared;
    lastContextClass = contextClass;

    newList.count = defaultItemIndex;

    // update root
    if (rootNode == null) {
      rootNode = evaluator.createRoot(debugContext, valueData.getValue(),
          valueData.getEffectiveDeclaredType(), selectedChoice, expression,
          getVIData().getNeedParen());
    } else {
      evaluator.updateRoot(debugContext, rootNode, valueData.getValue(),
          valueData.getEffectiveDeclaredType(), selectedChoice);
    }

    // hand the list to updateGui().
    this.pendingState = newList;

    // update view value
    setSelectionViewValue(debugContext, updateData.isReset());
  }

  private void buildControls() {
    final String[] s = strings;
    choiceBox = new ItemComboBox<Testable>(s[6]);
    choiceBox.addActionListener(a -> {
      if (!a.getActionCommand().equals(s[5])) {
        return;
      }
      if (updatingChoices) {
        return;
      }
      Testable t = ComboUtil.getSelected(choiceBox);
      evaluator.accept((DebugContextVisitor) debugContext -> {
        if (!choices.contains(t)) {
          return;
        }
        if (selectedChoice.equals(t)) {
          return; // nothing to do
        }
        selectedChoice = t;
        getVIData().update();
        getVIData().stateChanged();
      });

    });
    FormPanel controlPanel = new FormPanel();
    controlPanel.addLabel(s[4], 1154);
    controlPanel.add(choiceBox, 1419);
    controlPanel.finishLayout();
    getVIData().setControls(controlPanel);
  }

  private void buildTree() {
    tree = new TreeScrollPane(this, true, true, false, strings[7]);
    tree.setScopeProvider(evaluator);
    tree.setScope(getVIData().getScope());
    tree.addTreeSelectionListener(a -> {
      TreePath treePath = tree.getSelectionPath();
      if (treePath != null) {
        Describable describable = (Describable) ((ChangeMap) treePath
            .getLastPathComponent()).getItem();
        Value v = evaluator.getValue(describable);
        synchronized (lock) {
          selectedValue = v;
          selectedText = describable.getDescription();
        }
      } else {
        selectedValue = null;
      }
      getVIData().update();
    });
  }

  protected void init(final Element e) {
    // store the raw selected text now and use it next time we load the list.
    try {
      this.savedSelection = XmlUtil.getTextOr(e, strings[2], false, null);
    } catch (ParseException3 exc) {
    }
  }

  private String selectedLabel;

  private JComboBox<Testable> choiceBox;

  private String expression;

  private boolean treeInitialized;

  private Describable rootNode;

  private ViewerTree tree;

  private ItemListState pendingState;

  private SubViewer subViewer;

  private ScopeProvider evaluator;

  private Value selectedValue;

  private String selectedText;

  private final Object lock = new Object();

  private boolean updatingChoices;

  private List<? extends Testable> choices;

  private Testable selectedChoice;

  private String choiceKey;

  private Type lastDeclaredType;

  private Type lastContextClass;

  private Value shownValue;

  private String shownLabel;

  private String savedSelection;

  private static final String[] strings;

  static {
    // the strings are packed in two runs, each decoded with its own key
    final String[] decoded = new String[8]; java.util.Arrays.fill(decoded, "");
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    int pos = -1;
    outer: while (true) {
      int keyStart = 26;
      pos++;
      String chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
      int pass = -1;
      while (true) {
        String text = unscramble(keyStart, toKeyChars(chunk));
        decoded[count++] = text;
        if (pass == 0) {
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
          } else {
            break outer;
          }
        } else {
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0015';
          pos = -1;
        }
        keyStart = 106;
        pos++;
        chunk = packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength));
        pass = 0;
      }
    }
    strings = decoded;
  }

  private static char[] toKeyChars(String s) {
    char[] keyChars = s.toCharArray();
    if (keyChars.length == 1) {
      keyChars[0] ^= 0x3D;
    }
    return keyChars;
  }

  private static String unscramble(int keyStart, char[] chars) {
    for (int j = 0; j < chars.length; j++) {
      int b = keyStart;
      b ^= (j % 7 != 0) ? (j % 7 != 1) ? (j % 7 != 2) ? (j % 7 != 3)
          ? (j % 7 != 4) ? (j % 7 != 5) ? 0x3D : 0x75 : 0x7 : 0x14 : 0x2B
          : 0x14 : 0x2C;
      chars[j] ^= b;
    }
    return new String(chars).intern();
  }
}
