package unnamed;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Abstract class for an action that may be used in a toolbar or menu.
 */
public abstract class ToolAction2 extends AbstractAction {

    /** Decoded key and value strings used by this class. */
    private static final String[] STRINGS = decodeStrings();

    /** Prefix shared by the application-specific keys. */
    private static final String KEY_PREFIX = AppInfo.getPrefix();

    /**
     * Key with which the action ID string value of an action may be
     * obtained.
     */
    public static final String ACTION_ID_KEY = KEY_PREFIX + STRINGS[8];

    /**
     * Key with which the disabled reason string of an action may be
     * obtained or set.
     */
    public static final String DISABLED_REASON_KEY = KEY_PREFIX + STRINGS[9] + 9;

    /**
     * Key with which the description string of an action may be
     * obtained.
     */
    public static final String DESCRIPTION_KEY = KEY_PREFIX + STRINGS[18];

    /**
     * Key set to a fixed marker value by the on/off constructor.
     */
    public static final String MENU_KEY = KEY_PREFIX + STRINGS[10];

    /**
     * Key with which the long description string of an action may be
     * obtained.
     */
    public static final String LONG_DESCRIPTION_KEY = KEY_PREFIX + STRINGS[15];

    /**
     * Key with which the "hidden" status of an action may be obtained
     * or set.
     */
    public static final String HIDDEN_KEY = KEY_PREFIX + STRINGS[17];

    /**
     * Key with which the rollover icon for the off state of an action
     * may be obtained.
     */
    public static final String ICON_OFF_ROLLOVER_KEY = KEY_PREFIX + STRINGS[12];

    /**
     * Key with which the rollover icon for the on state of an action
     * may be obtained.
     */
    public static final String ICON_ON_ROLLOVER_KEY = KEY_PREFIX + STRINGS[6];

    /**
     * Key with which the on icon of an action may be
     * obtained.
     */
    public static final String ICON_ON_KEY = KEY_PREFIX + STRINGS[2];

    /**
     * Key with which the off icon of an action may be
     * obtained.
     */
    public static final String ICON_OFF_KEY = KEY_PREFIX + STRINGS[4];

    /**
     * Default flag value.
     */
    public static final boolean DEFAULT_FLAG = false;

    /**
     * Additional application-specific key.
     */
    public static final String ACTION_COMMAND_KEY = KEY_PREFIX + STRINGS[13];

    /**
     * Key with which the button model a toggle button of the action shares may be obtained.
     */
    public static final String BUTTON_MODEL = KEY_PREFIX + ButtonModel.class.getName();


    /** Count of total -- used to uniquify action IDs */
    private static int instanceCount = 0;

    /**
     * Creates a new action.
     *
     * @param name the name of the action
     * @param iconName the kind of an icon, or null if none is supplied
     * @param acceleratorKey the key code for the keyboard accelerator
     * @param acceleratorModifier the key modifier for the keyboard accelerator
     * @param actionCommand the command to use with ActionListeners for
     * this action
     * @param shortDescription a short description of the action that can
     * be used for tooltips
     */
    public ToolAction2(String name, IconKind iconName,
                      int acceleratorKey, int acceleratorModifier,
                      String actionCommand,
                      String shortDescription) {
        super(name);
        if (iconName != null) {
            putValue(STRINGS[5], IconLoader.load(iconName));
            putValue(STRINGS[3], IconLoader.rolloverIcon(iconName));
        }
        if (acceleratorKey != 0) {
            putValue(STRINGS[23],
                     KeyStroke.getKeyStroke(acceleratorKey,
                                            acceleratorModifier));
        }
        putValue(STRINGS[22], actionCommand);
        putValue(STRINGS[11], shortDescription);
        putValue(ACTION_ID_KEY, name + instanceCount++);
    }

        /**
         * Creates a new action.
         *
         * @param name the name of the action
         * @param iconKind the iconKind of an icon, or null if none is supplied
         * @param acceleratorKey the key code for the keyboard accelerator
         * @param acceleratorModifier the key modifier for the keyboard accelerator
         * @param actionCommand the command to use with ActionListeners for
         * this action
         * @param shortDescription a short description of the action that can
         * be used for tooltips
         * @param state the default state of the action
         * @param hidden whether the action should be hidden
         */
    public ToolAction2(String name, IconKind iconKind,
                      int acceleratorKey, int acceleratorModifier,
                      String actionCommand,
                      String shortDescription, boolean state,
                      boolean hidden) {
        super(name);
        putValue(STRINGS[21], state);
        if (iconKind != null) {
            putValue(STRINGS[5],
                     IconLoader.load(iconKind));
            putValue(STRINGS[3],
                     IconLoader.rolloverIcon(iconKind));
        }

        if (acceleratorKey != 0) {
            putValue(STRINGS[24],
                     KeyStroke.getKeyStroke(acceleratorKey,
                                            acceleratorModifier));
        }
        putValue(STRINGS[22], actionCommand);
        putValue(STRINGS[11], shortDescription);
        if (hidden) {
            putValue(HIDDEN_KEY, STRINGS[7]);
        }
        putValue(ACTION_ID_KEY, name + instanceCount++);

    }





    /**
     * Creates a new action.
     *
     * @param name the name of the action
     * @param iconName the kind of the icon to use
     * @param actionCommand the command to use with ActionListeners for
     * this action
     * @param shortDescription a short description of the action that can
     * be used for tooltips
     */
    public ToolAction2(String name, IconKind iconName,
                      String actionCommand,
                      String shortDescription) {
        this(name, iconName, 0, 0, actionCommand, shortDescription);
    }

    /**
     * Creates a new action with separate on and off icons.
     *
     * @param name the name of the action
     * @param on the kind of the icon shown in the on state
     * @param off the kind of the icon shown in the off state
     * @param actionCommand the command to use with ActionListeners for
     * this action
     * @param longDescription the description used as tooltip in the
     * on state
     * @param shortDescription the description used as tooltip in the
     * off state
     * @param state the initial on/off state of the action
     * @param buttonFlag not used
     */
    public ToolAction2(String name, IconKind on, IconKind off,
                      String actionCommand, String longDescription,
                      String shortDescription, boolean state,
                      boolean buttonFlag) {
        super(name);
        putValue(STRINGS[20], state);
        putValue(ICON_ON_KEY, IconLoader.load(on));
        putValue(ICON_OFF_KEY, IconLoader.load(off));
        putValue(ICON_ON_ROLLOVER_KEY,
                 IconLoader.rolloverIcon(on));
        putValue(ICON_OFF_ROLLOVER_KEY,
                 IconLoader.rolloverIcon(off));
        putValue(STRINGS[14], actionCommand);
        putValue(LONG_DESCRIPTION_KEY, longDescription);
        putValue(DESCRIPTION_KEY, shortDescription);
        putValue(ACTION_ID_KEY, name + instanceCount++);
        putValue(MENU_KEY, STRINGS[16]);
        updateIcons(state);
    }

   /** This method is overridden so the icons update correctly when
     * the state value is changed
     */
    public void putValue(String key, Object value) {
        super.putValue(key, value);
        if (key.equals(STRINGS[21]) && value instanceof Boolean) {
            boolean flag = ((Boolean) value).booleanValue();
            updateIcons(flag);
        }
    }

    /**
     * Updates the active icon and short description pegged to an
     * on/off state
     */
    private void updateIcons(boolean onOrOff) {
        // the keys are blank text, so one key may hold another kind of value: only icons count
        Icon off = getValue(ICON_OFF_KEY) instanceof Icon i ? i : null;
        Icon on = getValue(ICON_ON_KEY) instanceof Icon i ? i : null;
        if ((off != null) && (on != null)) {
            Icon icon = (onOrOff) ? on : off;
            putValue(STRINGS[0], icon);
        }

        Icon offRollover = getValue(ICON_OFF_ROLLOVER_KEY) instanceof Icon i ? i : null;
        Icon onRollover = getValue(ICON_ON_ROLLOVER_KEY) instanceof Icon i ? i : null;
        if ((offRollover != null) && (onRollover != null)) {
            Icon icon = (onOrOff) ? onRollover : offRollover;
            putValue(STRINGS[19], icon);
        }

        String desc = getValue(DESCRIPTION_KEY) instanceof String d ? d : null;
        String longDesc = getValue(LONG_DESCRIPTION_KEY) instanceof String d ? d : null;
        if ((off != null) && (on != null)) {
            String shortD = (onOrOff) ? longDesc : desc;
            putValue(STRINGS[1], shortD);
        }
    }
    /**
     * Returns a clone of this object.
     *
     * @return a clone of this object
     * @exception InternalError if clone is not supported for some
     * reason
     */
    public ToolAction2 copy() {
        try {
            return (ToolAction2) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /**
     * Returns the value settings for the specified key. The rollover
     * icon key always yields null.
     */
    public Object getValue(String key) {
        Object value;
        if (STRINGS[3].equals(key)) {
            value  = null;
        }else {
            value = super.getValue(key);
        }
        return value;
    }

    /**
     * An addendum to the Action API - there must be some way to disable
     * an action for a reason that isn't the same reason the controller
     * has.
     */
    public boolean isEnabled() {
        return super.isEnabled() && (getValue(DISABLED_REASON_KEY) == null);
    }

    /**
     * Sets whether the action should be disabled for a particular reason.
     * If the disabled state of the command changes as a result, a
     * PropertyChange event will be fired.
     */
    public void setTemporarilyDisabled(boolean b) {
        boolean before = isEnabled();
        putValue(DISABLED_REASON_KEY,
                 ((b) ? STRINGS[7] : null));
        boolean after = isEnabled();
        if (before !=  after) {
            firePropertyChange(STRINGS[25], before, after);
        }
    }

    /** Decodes the two length-prefixed segments of key strings. */
    private static String[] decodeStrings() {
        String[] strings = new String[26]; java.util.Arrays.fill(strings, "");
        int count = decodeSegment("", '\u0011', 30, strings, 0);
        decodeSegment("", '\u000e', 78, strings, count);
        return strings;
    }

    private static int decodeSegment(String data, int firstLength, int key,
                                     String[] out, int index) {
        int length = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            out[index++] = unscramble(key,
                    toScrambledChars(data.substring(Math.min(pos, data.length()), Math.min(pos + length, data.length()))));
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
        }
    }

    private static String unscramble(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toScrambledChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x45;
        }
        return chars;
    }

}
