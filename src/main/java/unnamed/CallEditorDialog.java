/*
 * Shows a dialog that lists callable members, either constructors or other members, lets the user
 * filter and sort them, and collects generic and argument values for the chosen one before handing
 * the call to an ArgumentResolver2. buildUi wires the combos and checkboxes to actionHandler or to
 * item listeners, and these lead to refreshList, which rebuilds the list model and clears the
 * detail panel. Selecting a member runs showMemberDetails, which builds the input fields and fills
 * them through fillValues. submit reads those fields and either defers the call after a
 * confirmation or runs it, and finishAction receives the outcome. The sort choice and pinnedState
 * are static, so every dialog instance shares them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for choosing a member to call, for both constructors and other
 * members, and entering its arguments.
 *
 * <p>Lists {@link Structure}s and offers a selection.
 */
public class CallEditorDialog {
  /**
   * Table of UI texts and action commands, looked up by index. It must be filled before the static
   * fields below read it, which holds because static initializers run in textual order.
   */
  private static final String[] strings;

  static {
    // Each decoded piece goes into the next slot. The array is pre-filled so that any slot the
    // loops never reach is not null.
    String[] decoded = new String[59]; java.util.Arrays.fill(decoded, "");
    int decodedIndex = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 30;
    int position = -1;

    // Reads the encoded text in two passes. Each piece starts after the current position and runs
    // for chunkLength chars; it is decoded with the pass's key and stored. The char that follows
    // then gives the next piece's length.
    outer:
    while (true) {
      int key = 55;
      position += 1;
      // Math.min clamps both bounds, so a position past the end gives an empty chunk instead of
      // throwing.
      String chunk = encoded.substring(Math.min(position, encodedLength), Math.min(position + chunkLength, encodedLength));
      int phase = -1;

      while (true) {
        String text = decodeText(key, toCharKey(chunk));

        switch (phase) {
          case 0:
            decoded[decodedIndex++] = text;
            position += chunkLength;

            if (position < encodedLength) {
              // The char is used as its numeric code, which is the length of the following piece.
              chunkLength = encoded.charAt(position);
              break;
            }

            strings = decoded;
            break outer;
          default:
            decoded[decodedIndex++] = text;
            position += chunkLength;

            if (position < encodedLength) {
              chunkLength = encoded.charAt(position);
              continue outer;
            }

            // The first pass has run out of text, so it switches to the second text with its own
            // chunk length and starts reading from its beginning.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 49;
            position = -1;
            break;
        }

        // Second pass with a different key; phase 0 sends the end of this pass to the branch that
        // publishes the array.
        key = 26;
        position += 1;
        chunk = encoded.substring(Math.min(position, encodedLength), Math.min(position + chunkLength, encodedLength));
        phase = 0;
      }
    }
  }

  /**
   * Orders by key, then by alternate path, and falls back to natural order when both are equal.
   */
  private static final Comparator<Structure> primaryOrder = (a, b) -> {
    int result = ComparisonUtil.compareStrings(a.getKey(), b.getKey());
    if (result != 0) {
      return result;
    }

    result = ComparisonUtil.compareStrings(a.getAlternatePath(), b.getAlternatePath());
    if (result != 0) {
      return result;
    }

    return a.compareTo(b);
  };

  /**
   * Orders by comparePrimary and uses natural order to break ties.
   */
  private static final Comparator<Structure> byRank = (a, b) -> {
    int result = a.comparePrimary(b);
    if (result != 0) {
      return result;
    }

    return a.compareTo(b);
  };


  /**
   * Groups by kind, then orders within a kind by natural order.
   */
  private static final Comparator<Structure> byDisplayName =
    Comparator.comparing(Structure::getKind)
      .thenComparing(m -> m);

  /**
   * Orders by compareBySize, then by natural order. It is used whenever no sort combo exists and
   * also to order the view combo's entries.
   */
  private static final Comparator<Structure> defaultOrder = (a, b) -> {
    int result = a.compareBySize(b);
    if (result != 0) {
      return result;
    }

    return a.compareTo(b);
  };

  // Index of the last selected sort option. Negative means the default.
  private static int savedSortIndex = -1;

  /**
   * Kept as a named constant so buildUi can select it by identity when no sort index has been
   * saved.
   */
  private static final SortOption defaultSort = new SortOption(strings[37], defaultOrder);

  /**
   * The position of each option here is the index stored in savedSortIndex, so reordering this
   * array changes what a saved index selects.
   */
  private static final SortOption[] sortOptions = new SortOption[]{defaultSort,
    new SortOption(strings[16], byRank),
    new SortOption(strings[43], byDisplayName),
    new SortOption(strings[45], primaryOrder)
  };

  // Remembered selection state, shared by all dialogs.
  private static boolean pinnedState;

  // Receives the outcome of a call: null on success, else an error message.
  private final ResultHandler2 resultHandler = (error) -> finishAction(error);

  /**
   * Shared handler that reports a non-null message as a warning against the application context
   * and ignores null.
   */
  static final ResultHandler2 errorReporter = (info) -> {
    if (info != null) {
      MessageDialog.showWarning(AppContext.getInstance(), info);
    }
  };

  /**
   * The checks run in order. A source whose command matches the pin command is handled before the
   * generic checkbox branch, so it never triggers a list rebuild.
   */
  private final ActionListener actionHandler = (e) -> {
    String command = e.getActionCommand();

    if (command.equals(strings[8])) {
      // Stores the selection in the static pinnedState; showMemberDetails later copies it into
      // skipConfirmCheck in any dialog.
      pinnedState =
        ((AbstractButton)e.getSource()).isSelected();
      return;
    } else if (e.getSource() instanceof JCheckBox) {
      refreshList();
      return;
    } else if (e.getSource() instanceof JComboBox) {
      updateOptionStates();
      refreshList();
      return;
    } else if (command.equals(strings[15]) || command.equals(strings[33])) {
      submit();
    } else if (command.equals(strings[2])) {
      this.dialog.dispose();
    } else if (command.equals(strings[36]) && this.sourceUri != null) {
      UrlUtil.openUrl(this.sourceUri.toString(), this.dialog);
    }
  };

  JDialog dialog;
  JComboBox<TypeOption> scopeCombo;
  private JCheckBox showDeclaredCheck;
  private JCheckBox ownerFilterCheck;
  private JCheckBox includeHiddenCheck;
  private JComboBox<TypeOption> ownerCombo;
  private JComboBox<SortOption> sortCombo;
  private JComboBox<VisibilityOption> viewCombo;

  // Members currently shown in the list.
  private DefaultListModel<Structure> listModel;

  // Allows user to select a member.
  private JList<Structure> memberList;
  /**
   * Sorted in place by buildUi, so the caller's list is reordered.
   */
  private final List<? extends Structure> members;
  private JButton openSourceButton;
  private JButton okButton;
  private FormPanel detailPanel;
  private JTextField headerField;
  private JCheckBox extraCheck;
  private JCheckBox optionCheck;
  private JCheckBox skipConfirmCheck;
  /**
   * One field per argument of the shown member. It is null while no member is shown, and submit
   * then does nothing.
   */
  private PasteComboBox[] argFields;

  // Fields for the member's generic arguments; null when it has none.
  private List<UndoComboBox<String>> genericFields;

  private PinToggleButton pinButton;

  // Supplies value suggestions and performs the call.
  private final ArgumentResolver2 resolver;

  private final Object target;
  private final String targetName;
  private final String displayName;

  // Kind of member being called; constructors get a simpler layout.
  private final MemberKind kind;
  private URI sourceUri;
  /**
   * True only while showMemberDetails resizes the dialog after rebuilding the detail panel.
   */
  boolean updatingLayout;

  /**
   * Set while a call runs so that updateButtons keeps the action button disabled and a second
   * submit can't start.
   */
  private boolean busy;

  /**
   * Stores the call context, builds every component, then packs and shows the dialog. buildUi must
   * run before pack so that the preferred size includes every row.
   */
  public CallEditorDialog(Component parent, List<? extends Structure> members, MemberKind kind,
                          ArgumentResolver2 resolver, Object target, String targetName, String displayName,
                          TypeOption[] ownerTypes, int initialOwner,
                          TypeOption[] scopes, int initialScope,
                          DebugPanel panel) {
    this.kind = kind;
    this.members = members;
    this.resolver = resolver;
    this.target = target;
    this.targetName = targetName;
    this.displayName = displayName;
    dialog = SolsaVoDialog.createDialog(parent);

    buildUi(ownerTypes, initialOwner, scopes, initialScope, panel);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }

  // Returns a URI for the member, or null if none can be built.
  private static URI sourceUriOf(Structure member) {
    // Without a path or a label there is nothing to point at, so no URI is built.
    String path = member.getPath();
    if (path == null) {
      return null;
    }

    String id = member.getLabel();
    if (id.isEmpty()) {
      return null;
    }

    // Labels with one of these prefixes are resolved against the base URL.
    if (id.startsWith(strings[17]) ||
      id.startsWith(strings[32])) {
      // Builds the base, then the label with dots turned into slashes, a fixed suffix and the
      // fragment; for example, label a.b.C contributes a/b/C after the base.
      String baseUrl = AppContext.getInstance().getJdkDocRoot();
      String fragment = UrlUtil.buildFragment(path, baseUrl);

      try {
        return new URI(baseUrl + "" +
          id.replace('.', '/') +
          strings[35] +
          fragment);
      } catch (URISyntaxException xse) {
        // A malformed result yields no URI, which leaves the open-source button disabled.
        return null;
      }
    }

    // Other labels are resolved through the active configuration, or the default one when none is
    // active.
    var config = AppContext.getInstance().getActiveConfig();
    if (config == null) {
      config = Dialogs.getDefaultConfig();
    }

    return AppContext.resolveUri(config, true, id, path);
  }

  // Rebuilds list model content.
  private void refreshList() {
    // Combo listeners fire while buildUi is still filling them; this guard skips those calls until
    // the list exists.
    if (memberList == null) {
      return;
    }

    // Without a view combo, as for constructors, the default mode applies and special stays false.
    VisibilityOption selectedView = null;
    ShowMode showMode = ShowMode.SHOW_DEFAULT;
    boolean special = false;

    if (viewCombo != null) {
      selectedView = ComboUtil.getSelected(viewCombo);
      if (selectedView != null) {
        showMode = selectedView.mode;

        if (showMode == ShowMode.SHOW_DECLARED_IN) {
          special = selectedView.isSpecial;
        }
      }
    }

    TypeOption scope = ComboUtil.getSelected(scopeCombo);
    // The scope's value is used as the flag mask for every hasFlag test below.
    int hidePrivate = scope.getValue();

    listModel.removeAllElements();
    Set<Structure> shown = new HashSet<>();
    // Both maps exist only in default mode; the later owner-swap pass depends on ownerForType
    // being non-null.
    Map<String, Structure> ownerForType = null;
    Map<String, Structure> firstForType = null;

    if (showMode == ShowMode.SHOW_DEFAULT) {
      ownerForType = new HashMap<>();
      firstForType = new HashMap<>();
    }

    // Declared entries count as shown in show-all mode, or when the checkbox is absent or ticked.
    boolean declaredShown =
      showMode == ShowMode.SHOW_ALL ||
        (showDeclaredCheck == null ||
          showDeclaredCheck.isSelected());

    for (Structure m : members) {
      // With the owner filter unticked, members the selected owner does not cover are dropped.
      if (showMode != ShowMode.SHOW_ALL &&
        ownerFilterCheck != null &&
        !ownerFilterCheck.isSelected() &&
        isHiddenByOwner(m)) {
        continue;
      }

      // Locked members stay hidden unless the include-hidden checkbox exists and is ticked.
      if (showMode != ShowMode.SHOW_ALL &&
        (includeHiddenCheck == null ||
          !includeHiddenCheck.isSelected()) &&
        m.isLocked()) {
        continue;
      }

      // Members with this label are remembered per type even when they are then skipped, so the
      // swap pass below can still bring them in.
      if (m.getLabel().equals(strings[26])) {
        if (ownerForType != null) {
          ownerForType.put(m.getType(), m);
        }

        if (showMode != ShowMode.SHOW_ALL && !special &&
          !declaredShown) {
          continue;
        }
      }

      // The visible mode keeps only members carrying the scope flag; a declared-in view keeps only
      // members whose label matches the view's name.
      if ((showMode == ShowMode.SHOW_VISIBLE &&
        !m.hasFlag(hidePrivate)) ||
        (showMode == ShowMode.SHOW_DECLARED_IN &&
          selectedView != null &&
          selectedView.name != null &&
          !m.getLabel().equals(selectedView.name))) {
        continue;
      }

      // Keeps one member per type: a later one replaces the earlier only if it has the flag and
      // the earlier one lacks it. For example, with A without the flag, then B and C with it, B
      // replaces A and C is skipped.
      if (showMode == ShowMode.SHOW_DEFAULT) {
        String type = m.getType();
        Structure previous = firstForType.get(type);

        if (previous != null &&
          (!m.hasFlag(hidePrivate) ||
            previous.hasFlag(hidePrivate))) {
          continue;
        }

        if (previous != null) {
          shown.remove(previous);
        }

        firstForType.put(type, m);
      }

      shown.add(m);
    }

    // When declared entries are hidden in default mode, a shown member without the flag is swapped
    // for its type's remembered owner if that owner has the flag. The loop iterates a copy because
    // it edits shown.
    if (!declaredShown && !special && ownerForType != null) {
      Set<Structure> snapshot = new HashSet<>(shown);

      for (Structure m : snapshot) {
        if (m.hasFlag(hidePrivate)) {
          continue;
        }

        Structure owner = ownerForType.get(m.getType());

        if (owner == null ||
          !owner.hasFlag(hidePrivate)) {
          continue;
        }

        shown.remove(m);
        shown.add(owner);
      }
    }

    // shown is a HashSet with no order, so the list is always sorted before display.
    List<Structure> sorted = new ArrayList<>(shown);

    boolean orderByArgs = true;

    if (sortCombo != null) {
      SortOption selectedSort = ComboUtil.getSelected(sortCombo);
      if (selectedSort.comparator != null) {
        orderByArgs = false;
        sorted.sort(selectedSort.comparator);
      }
    }

    if (orderByArgs) {
      sorted.sort(defaultOrder);
    }

    // Sizes the model once and then sets each slot.
    listModel.setSize(sorted.size());

    for (int i = 0; i < sorted.size(); ++i) {
      listModel.set(i, sorted.get(i));
    }

    // The rebuild drops any selection, so the detail panel is cleared to match.
    showMemberDetails(null);
  }

  /**
   * Refreshes the suggestion lists of the selected member's fields. It relies on showMemberDetails
   * having already built fields for that same member.
   */
  final void openSelected() {
    Structure selected = memberList.getSelectedValue();
    if (selected != null) {
      fillValues(selected);
    }
  }

  private void buildUi(TypeOption[] ownerTypes, int initialOwner,
                       TypeOption[] scopes, int initialScope,
                       DebugPanel panel) {
    // The listener is registered with the panel here and handed to the close listener along with
    // it.
    WrappedDialogListener dialogListener = new WrappedDialogListener(this);
    panel.addTask(dialogListener);

    dialog.addWindowListener(
      new WindowCloseListener3(this, panel, dialogListener));

    // Sorts by natural order before anything reads the list, so the view combo's first-per-label
    // choice follows that order.
    Collections.sort(members);
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    final String p = kind == MemberKind.CONSTRUCTOR ?
      strings[25] : strings[51];
    dialog.setTitle(p + displayName);

    Container contentPane = dialog.getContentPane();

    FormPanel mainPanel = new FormPanel();
    FormPanel headerPanel = new FormPanel();
    // The pin button decides in finishAction whether the dialog stays open after a successful
    // call.
    pinButton = new PinToggleButton(strings[31],
      strings[0],
      IconLoader.load(IconKind.PIN),
      IconLoader.load(IconKind.PIN_OFF),
      strings[40],
      false);
    pinButton.setMargin(new Insets(0, 0, 0, 0));
    headerPanel.add(pinButton, 33280);
    JTextField nameField = new InputField(strings[30]);
    nameField.setEditable(false);
    nameField.setText(displayName);
    headerPanel.add(nameField, 523);
    mainPanel.add(headerPanel, 1411);
    headerPanel.finishLayout();

    scopeCombo = new ItemComboBox<>(strings[39]);
    scopeCombo.setEditable(false);
    // Only actions with this one command rebuild the list; other combo actions are ignored.
    scopeCombo.addActionListener((e) -> {
      if (!e.getActionCommand().equals(strings[44])) {
        return;
      }

      refreshList();
    });
    for (TypeOption o : scopes) {
      scopeCombo.addItem(o);
    }
    // Scope is always selected because refreshList reads it even for constructors, where the combo
    // is never added to the layout.
    scopeCombo.setSelectedIndex(initialScope);

    if (kind != MemberKind.CONSTRUCTOR) {
      FormPanel scopePanel = new FormPanel();
      scopePanel.add(new PreferredSizeLabel(strings[47]),
        33024);
      scopePanel.add(scopeCombo, 11);
      mainPanel.add(scopePanel, 1411);
    }

    if (kind != MemberKind.CONSTRUCTOR) {
      optionCheck = new JCheckBox(strings[56]);
      optionCheck.setSelected(false);
      skipConfirmCheck = new JCheckBox(strings[21]);
      skipConfirmCheck.addActionListener(actionHandler);
      extraCheck = new JCheckBox(strings[41]);
    }

    // Any locked member makes a locked-member control worth showing; for constructors this adds
    // the include-hidden checkbox.
    boolean showAll = false;

    for (Structure m : members) {
      if (m.isLocked()) {
        showAll = true;
        break;
      }
    }

    if (kind != MemberKind.CONSTRUCTOR) {
      FormPanel ownerPanel = new FormPanel();
      ownerPanel.addLabel(strings[50], 0);
      ownerCombo = new ItemComboBox<>(strings[23]);
      for (TypeOption o : ownerTypes) {
        ownerCombo.addItem(o);
      }
      ownerCombo.setSelectedIndex(initialOwner);
      // Reacts only to the SELECTED half of a selection change, so one change rebuilds once rather
      // than twice.
      ownerCombo.addItemListener((e2) -> {
        if (e2.getStateChange() != ItemEvent.SELECTED) {
          return;
        }

        refreshList();
      });
      ownerPanel.add(ownerCombo, 154);
      ownerPanel.finishLayout();
      mainPanel.add(ownerPanel, 1411);
    }

    // The row is left out only for a constructor with no locked members; every other case builds
    // viewPanel, which the branches below rely on.
    boolean hasViewRow =
      !showAll && kind == MemberKind.CONSTRUCTOR ? false : true;
    FormPanel viewPanel = null;

    if (hasViewRow) {
      viewPanel = new FormPanel();
      viewPanel.addLabel(strings[55], 0);
    }

    if (kind != MemberKind.CONSTRUCTOR) {
      viewCombo = new BoundedComboBox<>(strings[1]);
      viewPanel.add(viewCombo, 11);
    } else if (showAll) {
      includeHiddenCheck = new JCheckBox(strings[22]);
      includeHiddenCheck.addActionListener(actionHandler);
      viewPanel.add(includeHiddenCheck, 32777);
    }

    if (hasViewRow) {
      viewPanel.finishLayout();
      mainPanel.add(viewPanel, 1411);
    }

    if (kind != MemberKind.CONSTRUCTOR) {
      FormPanel filterPanel = new FormPanel();
      showDeclaredCheck = new JCheckBox(strings[48]);
      showDeclaredCheck.addActionListener(actionHandler);
      filterPanel.add(showDeclaredCheck,
        256);

      ownerFilterCheck = new JCheckBox(strings[54]);
      ownerFilterCheck.setSelected(true);
      ownerFilterCheck.addActionListener(actionHandler);
      filterPanel.add(ownerFilterCheck,
        0);
      filterPanel.addLabel(strings[19], 0);

      sortCombo = new BoundedComboBox<>(strings[5]);
      for (SortOption so : sortOptions) {
        sortCombo.addItem(so);
      }

      // Restores the index shared through the static field; otherwise it selects the default
      // option.
      if (savedSortIndex >= 0) {
        sortCombo.setSelectedIndex(savedSortIndex);
      } else {
        sortCombo.setSelectedItem(defaultSort);
      }

      // Attached after the initial selection, so restoring does not overwrite savedSortIndex.
      sortCombo.addItemListener((e2) -> {
        if (e2.getStateChange() == ItemEvent.SELECTED) {
          savedSortIndex = sortCombo.getSelectedIndex();
          refreshList();
        }
      });

      filterPanel.add(sortCombo, 154);
      filterPanel.finishLayout();
      mainPanel.add(filterPanel, 1411);
    }

    // Constructors get a header field prefilled from the resolver's type for the target name.
    if (kind == MemberKind.CONSTRUCTOR) {
      String constructorDesc = strings[53];
      mainPanel.addLabel(constructorDesc + strings[7],
        1027);
      headerField = new InputField(constructorDesc);
      headerField.setText(resolver.resolveType(targetName, null));
      mainPanel.add(headerField, 3);
    }

    listModel = new DefaultListModel<>();
    memberList = new TooltipList<>(listModel, strings[13]);
    memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Ignores intermediate adjusting events so that the details are rebuilt once per final
    // selection.
    memberList.addListSelectionListener((e) -> {
      if (e.getValueIsAdjusting()) {
        return;
      }

      Structure member = memberList.getSelectedValue();

      if (member == null) {
        showMemberDetails(null);
        return;
      }

      showMemberDetails(member);
    });
    memberList.setCellRenderer(new MemberCellRenderer(this));
    mainPanel.add(new CollapsibleScrollPane(this, memberList),
      1055);

    detailPanel = new FormPanel();
    mainPanel.add(detailPanel, 387);

    contentPane.add(mainPanel);

    String actionLabel;

    if (kind == MemberKind.CONSTRUCTOR) {
      actionLabel = strings[38];
    } else {
      actionLabel = strings[24];
    }

    // The returned panel is searched for the open-source button and for the action button whose
    // label was just passed in.
    SlotPanel buttonsPanel =
      mainPanel.addButton(actionLabel + strings[6],
        actionLabel,
        515,
        actionHandler);
    openSourceButton = buttonsPanel.findButton(strings[4]);
    okButton = buttonsPanel.findButton(actionLabel);
    // The view combo lists the three fixed modes, then one declared-in entry per distinct label;
    // the first member for each label is kept and the entries are ordered by defaultOrder.
    if (kind != MemberKind.CONSTRUCTOR) {
      Set<String> labels = new HashSet<>();
      List<Structure> declaredForLabelSorted = new ArrayList<>();

      for (Structure m : members) {
        String label = m.getLabel();
        if (labels.contains(label)) {
          continue;
        }

        labels.add(label);
        declaredForLabelSorted.add(m);
      }

      declaredForLabelSorted.sort(defaultOrder);

      viewCombo.addItem(
        new VisibilityOption(null, ShowMode.SHOW_DEFAULT));
      viewCombo.addItem(
        new VisibilityOption(null, ShowMode.SHOW_ALL));
      viewCombo.addItem(
        new VisibilityOption(null, ShowMode.SHOW_VISIBLE));

      for (Structure m : declaredForLabelSorted) {
        String label = m.getLabel();
        viewCombo.addItem(
          new VisibilityOption(label, ShowMode.SHOW_DECLARED_IN));
      }

      // Added after the items so that filling the combo does not call actionHandler.
      viewCombo.addActionListener(actionHandler);
    }

    // Checkbox states are set before the first rebuild, which needs the current view mode.
    updateOptionStates();
    refreshList();

    // A constructor list with a single entry is selected at once, which triggers
    // showMemberDetails.
    if (kind == MemberKind.CONSTRUCTOR &&
      listModel.getSize() == 1) {
      memberList.setSelectedIndex(0);
    }
  }

  private void submit() {
    Structure selectedMember = memberList.getSelectedValue();
    // Nothing is selected, or no fields exist yet, so there is nothing to run.
    if (selectedMember == null || argFields == null) {
      return;
    }

    String headerText = null;

    if (headerField != null) {
      headerText = headerField.getText();
    }

    String[] generics = null;

    if (genericFields != null) {
      // If every generic field is empty, no generic arguments are passed.
      generics = new String[genericFields.size()];
      // Stays true only while every field is empty; for example, two empty fields give null, while
      // an empty field and one holding a value pass both strings.
      boolean trueActual = true;

      for (int i = 0; i < genericFields.size(); ++i) {
        String nData = genericFields.get(i).getString();
        if (nData == null) {
          nData = "";
        }

        if (!nData.isEmpty()) {
          trueActual = false;
        }

        generics[i] = nData;
      }

      if (trueActual) {
        generics = null;
      }
    }

    String[] args = new String[argFields.length];

    // Empty or null argument fields are sent as empty strings, never as null.
    for (int i = 0; i < argFields.length; ++i) {
      String nData = argFields[i].getString();
      if (nData == null) {
        nData = "";
      }

      args[i] = nData;
    }

    boolean extraSelected = extraCheck != null && extraCheck.isSelected();

    // optionCheck exists only for non-constructors, so constructors never read it.
    boolean optionSelected = kind != MemberKind.CONSTRUCTOR &&
      optionCheck.isSelected();

    // Asks for confirmation only when the member is enabled, the resolver is ready, a session and
    // host mode exist, and, for non-constructors, skip-confirm is unticked.
    if (selectedMember.isEnabled() && resolver.isReady() &&
      (kind == MemberKind.CONSTRUCTOR || !skipConfirmCheck.isSelected()) &&
      AppContext.getInstance().getSession() != null &&
      AppContext.getInstance().getHostMode() != HostMode.NONE) {
      boolean workbench = AppContext.getInstance().getHostMode() ==
        HostMode.WORKBENCH;

      String p2 = workbench ?
        strings[14] : strings[29];
      String message = strings[27] + p2 + strings[18];
      String title = workbench ?
        strings[34] : strings[11];
      String confirmLabel = workbench ?
        strings[42] : strings[57];
      String cancelLabel = workbench ?
        strings[3] : strings[58];
      var choice = MessageDialog.showChoice(dialog,
        message,
        title,
        confirmLabel + strings[46],
        cancelLabel);

      int result = choice.getButtonIndex();

      // These two indexes end the submit without running anything; any index other than these and
      // zero falls through to a direct call.
      if (result == 2 || result == 65535) {
        return;
      }

      // Index zero defers the call: it takes a component snapshot, prepares the dialogs and stores
      // a pending action instead of running now.
      if (result == 0) {
        EditorSnapshot snapshot = ComponentRegistry.takeSnapshot();

        Dialogs.getInstance().prepare();

        // When blocked, it warns and returns without restoring the snapshot.
        if (Dialogs.getInstance().isBlocked()) {
          String place = workbench ?
            strings[10] : strings[28];
          MessageDialog.showWarning(dialog,
            strings[9] + place);
          return;
        }

        AppContext.getInstance().setPendingAction(
          new DeferredOpen(selectedMember.getLabel(),
            args,
            optionSelected,
            dialog));

        ComponentRegistry.restoreSnapshot(dialog, snapshot, false);
        return;
      }
    }

    // Marks the call as running and disables the action button until finishAction clears the flag.
    busy = true;
    updateButtons();

    resolver.runAction(selectedMember,
      generics,
      args,
      target,
      extraSelected,
      optionSelected,
      headerText,
      displayName,
      resultHandler,
      dialog);
  }

  /**
   * Called by the resolver through resultHandler. A null error means success, which closes the
   * dialog unless it is pinned; a pinned dialog instead refreshes the header with a newly resolved
   * type.
   */
  private void finishAction(String error) {
    busy = false;
    updateButtons();

    if (error == null) {
      if (pinButton.isPinned()) {
        if (headerField != null) {
          headerField.setText(
            resolver.resolveType(targetName, headerField.getText()));
        }
      } else {
        dialog.dispose();
      }
    } else {
      MessageDialog.showWarning(dialog, error);
    }
  }

  /**
   * Without an owner combo nothing is hidden; otherwise a member is hidden unless it is set for
   * the selected owner's value.
   */
  final boolean isHiddenByOwner(Structure m) {
    if (ownerCombo == null) {
      return false;
    }

    TypeOption owner = ComboUtil.getSelected(ownerCombo);

    if (m.isSet(owner.getValue())) {
      return false;
    }

    return true;
  }

  // Rebuilds the detail panel with the arguments of the given member, or
  // clears it when the member is null.
  private void showMemberDetails(Structure member) {
    // Clearing an already empty panel needs only a button refresh, with no relayout.
    if (member == null &&
      detailPanel.getComponentCount() == 0) {
      updateButtons();
      return;
    }

    // The current height is saved so the dialog can grow or shrink by the change after the
    // rebuild.
    int oldHeight = detailPanel.getHeight();

    detailPanel.removeAll();

    if (member != null) {
      String mLabel = member.getKind();
      String declaringLabel = member.getLabel();
      detailPanel.addLabel(mLabel + strings[52] + declaringLabel,
        1027);

      // getDepth gives the number of generic fields; with none, genericFields is reset to null so
      // submit sends no generics.
      int genericCount = member.getDepth();
      boolean hasGenerics = false;

      if (genericCount > 0) {
        detailPanel.addLabel(strings[49],
          515);
        hasGenerics = true;
        genericFields = new ArrayList<>();

        for (int i = 0; i < genericCount; ++i) {
          String genericName =
            member.getSiblingAt(i).getText();
          detailPanel.addLabel(genericName, 3075);
          UndoComboBox<String> genericBox = new UndoComboBox<>(genericName);
          genericFields.add(genericBox);
          genericBox.setEditable(true);
          detailPanel.add(genericBox,
            2051);
        }
      } else {
        genericFields = null;
      }

      if (kind != MemberKind.CONSTRUCTOR) {
        String mTooltip = member.getTooltip();
        detailPanel.addLabel(strings[20] + mTooltip,
          3 | (hasGenerics ? 0 : 512));
      }

      // One label and combo per child gives the argument fields; the heading appears only when
      // there is at least one argument.
      int argCount = member.getChildCount();
      if (argCount > 0) {
        detailPanel.addLabel(strings[12],
          3 | (hasGenerics ? 0 : 512));
      }

      argFields = new PasteComboBox[argCount];

      for (int i = 0; i < argCount; ++i) {
        String argName = member.getChildAt(i).getText();
        detailPanel.addLabel(argName, 3075);
        argFields[i] = new PasteComboBox(false, argName);
        argFields[i].setEditable(true);
        detailPanel.add(argFields[i],
          2051);
      }

      // Called only after both field lists exist, since fillValues indexes them by position.
      fillValues(member);
      sourceUri = sourceUriOf(member);
    } else {
      sourceUri = null;
      argFields = null;
    }

    if (member != null && kind != MemberKind.CONSTRUCTOR) {
      detailPanel.add(optionCheck, 1025);
    }

    // The extra checkbox is always unticked on a change of member and is offered only for members
    // that report empty.
    if (extraCheck != null) {
      extraCheck.setSelected(false);
      if (member != null && member.isEmpty()) {
        detailPanel.add(extraCheck, 1025);
      }
    }

    // The skip-confirm box appears only where submit would ask for confirmation, and it starts
    // with the shared pinnedState.
    if (member != null && kind != MemberKind.CONSTRUCTOR && member.isEnabled() &&
      AppContext.getInstance().getHostMode() != HostMode.NONE) {
      detailPanel.add(skipConfirmCheck, 1025);
      skipConfirmCheck.setSelected(pinnedState);
    }

    updateButtons();
    updatingLayout = true;

    // Grows or shrinks the dialog by the change in the detail panel's height.
    int newHeight = detailPanel.getPreferredSize().height;
    // The dialog changes size by the difference: with an old panel height of 100, a new one of 160
    // and a dialog height of 400, the dialog becomes 460 high.
    if (oldHeight != newHeight) {
      int w = dialog.getWidth();
      int h = dialog.getHeight();
      dialog.setSize(w, h + newHeight - oldHeight);
      dialog.validate();
    } else {
      detailPanel.validate();
    }

    updatingLayout = false;
  }

  /**
   * The action button needs a selection and no running call; the open-source button needs a URI
   * for the current member.
   */
  private void updateButtons() {
    Object v = memberList.getSelectedValue();
    okButton.setEnabled(!busy && v != null);
    openSourceButton.setEnabled(sourceUri != null);
  }

  /**
   * Does nothing for constructors, which have no view combo.
   */
  private void updateOptionStates() {
    if (viewCombo == null) {
      return;
    }

    VisibilityOption selectedView =
      ComboUtil.getSelected(viewCombo);

    // Show-all mode ignores every filter checkbox, so they are disabled.
    if (selectedView.mode == ShowMode.SHOW_ALL) {
      showDeclaredCheck.setEnabled(false);
      ownerFilterCheck.setEnabled(false);
      if (includeHiddenCheck != null) {
        includeHiddenCheck.setEnabled(false);
      }
    } else {
      // A special declared-in view disables only the declared checkbox.
      showDeclaredCheck.setEnabled(!selectedView.isSpecial);
      ownerFilterCheck.setEnabled(true);
      if (includeHiddenCheck != null) {
        includeHiddenCheck.setEnabled(true);
      }
    }
  }

  // Refills the argument and generic combo boxes with suggestions for the
  // member, keeping the current text.
  private void fillValues(Structure member) {
    // For each field, it saves the typed text, replaces the items with the resolver's suggestions
    // and puts the text back, so the user's input survives.
    int argCount = member.getChildCount();

    for (int i = 0; i < argCount; ++i) {
      List<String> completions = resolver.getCompletions(member, i);
      String current = argFields[i].getString();
      argFields[i].removeAllItems();

      for (String d : completions) {
        argFields[i].addItem(d);
      }

      argFields[i].setSelectedItem(current);
    }

    int genericCount = member.getDepth();

    // Generic suggestions are looked up by the member's label and the position of each generic
    // field.
    if (genericCount > 0) {
      String label = member.getLabel();

      for (int i = 0; i < genericCount; ++i) {
        List<String> options = resolver.getMembers(label, i);
        UndoComboBox<String> box = genericFields.get(i);
        String current = box.getString();

        box.removeAllItems();

        for (String d : options) {
          box.addItem(d);
        }

        box.setSelectedItem(current);
      }
    }
  }

  /**
   * A single-char chunk gets one extra XOR before decoding; longer chunks pass through unchanged.
   */
  private static char[] toCharKey(String value) {
    char[] chars = value.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x62;
    }

    return chars;
  }

  /**
   * XORs each char in place with the given value combined with a per-position constant that
   * repeats every seven chars, then interns the result.
   */
  private static String decodeText(int value, char[] key) {
    for (int i = 0; i < key.length; i++) {
      key[i] ^= value ^ switch (i % 7) {
        case 0  -> 0x2b;
        case 1  -> 0x30;
        case 2  -> 0x53;
        case 3  -> 0x42;
        case 4  -> 0x15;
        case 5  -> 0x3b;
        default -> 0x62;
      };
    }

    return new String(key).intern();
  }
}
