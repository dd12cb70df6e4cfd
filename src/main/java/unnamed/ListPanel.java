package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class manages a list panel together with a message list.
 * Selections are passed to a matching {@link Browser} instance.
 */
public class  ListPanel
{
    //
    // Instance fields.
    //
    private final ListItemModel    itemModel;

    /** The list control. */
    private final TooltipList<String>       list;

    /** The list model for status messages. */
    private final DefaultListModel<String>     messageModel;

    /** The subpanel containing the main list section and the message list section. */
    private final JPanel            panel;

    /** The card layout providing access to the subpanels. */
    private final CardLayout      cardLayout;

    /** The current data provider for the list control. */
    private Browser listener;
    
    /** Set while updating the list. */
    private boolean                 updating;
    
    /** Applies state events of the provider on the event dispatch thread. */
    private final transient StateListener stateListener;

    /** Some strings for the contained components. */
    private static final String[]          texts  = j();

    //
    // Constructor and initialization.
    //

    /**
     * Creates a new instance of this class.
     */
    public ListPanel()
    {
        this.itemModel = new ListItemModel();

        list = new TooltipList<String>(texts[2]);
        list.setModel(itemModel);
        list.addListSelectionListener(event -> 
        {
            if (!event.getValueIsAdjusting())
                notifySelection();
        });    

        messageModel = new DefaultListModel<String>();
        TooltipList<String>  list1 = new TooltipList<String>(texts[3]);
        list1.setModel(messageModel);
        list1.setEnabled(false);

        panel = new JPanel();
        cardLayout    = new CardLayout();
        panel.setLayout(cardLayout);

        JScrollPane p = new JScrollPane(list);
        panel.add(p, texts[0]);
        panel.add(list1, texts[1]);
        // The cards' names are blank text: the list is the first card, the message list the last.
        cardLayout.first(panel);
        panel.setPreferredSize(new Dimension(0, 0));
        panel.setMinimumSize(new Dimension(0, 0));
        
        stateListener =  (ComplexEvent state) ->
        {
            SwingUtilities.invokeLater(() -> applyState(state));
        };     //  stateListener
    }     //  ListPanel

    //
    // Public methods.
    //

    /**
     * Returns the component for this group of controls.
     *
     * @return the top-level component.
     */
    public JComponent getComponent()
    {
        return panel;
    }     //  getComponent

    /**
     * Attaches a new data provider to this view.
     * 
     * @param provider The instance providing list content and status information.
     */
    public void setProvider(final Browser provider)
    {
        if (listener != null)
            listener.removeStateListener(stateListener);

        listener = provider;
        if (provider != null)
            provider.addStateListener(stateListener);
        else
        {
            // No model - clear list and return to the normal display panel.
            itemModel.setValues(null);
            cardLayout.first(panel);
        }
    }     //  setProvider

    //
    // Non - public methods.
    //

    /** 
     * Notifies the provider that something was selected in this component. 
     * If <code>updating</code> is set, it indicates that the processing is
     * part of a notification and no action must be taken.
     */
    private void notifySelection()
    {
        if (updating || listener == null)
            return;
        listener.selectItem(itemModel.getValues(), list.getSelectedIndex());
    }     //  notifySelection

    /** Modifies the list content etc. by applying an external model state event. 
     * @param state The model state data.
     */
    private void applyState(ComplexEvent           state)
    {
        int                cmd;
        String               msg;

        if (listener == null)
            return;

        updating    = true;
        if (state.getRemote())
            itemModel.setValues(state.getItems());
        list.setEnabled(state.getForced());
        cmd = state.getCount();
        if (list.getSelectedIndex() != cmd)
        {
            if (cmd < 0)
                list.clearSelection();
            else
                list.setSelectedIndex(cmd);
        }
        
        //
        // If the notification contains a message, show it in the
        // message list view. Otherwise the panel switches back to the normal panel.
        //
        msg      = state.getLabel();
        if (msg != null)
        {
            messageModel.clear();
            messageModel.addElement(msg);
        }
        if (msg != null) cardLayout.last(panel); else cardLayout.first(panel);
        updating = false;
    }     //  applyState

    //
    // Class initializer helper methods.
    //

    /** Decodes list texts. */
    private static  String[]       j() 
    {
        final String[] t     = new String[6]; java.util.Arrays.fill(t, "");
        int            v     = 0;
        String         s1    = "";
        int            s2    = s1.length();
        int            h     = 4;
        int            j     = -1;
        int            r     = 75;
        boolean        last  = false;

        do
        {
            j++;
            final char[] e = s1.substring(Math.min(j, s2), Math.min(j + h, s2)).toCharArray();

            if (e.length == 1)
                e[0] ^= 0x6b;

            // inline decode method.
            for (int k = 0; k < e.length; k++)
            {
                int u;
                switch (k % 7)
                {
                    case 0:
                        u = 96;
                        break;
                    case 1:
                        u = 58;
                        break;
                    case 2:
                        u = 83;
                        break;
                    case 3:
                        u = 109;
                        break;
                    case 4:
                        u = 38;
                        break;
                    case 5:
                        u = 112;
                        break;
                    default:
                        u = 107;
                        break;
                }
                e[k] = (char)(e[k] ^ (r ^ u));
            }

            t[v++] = (new String(e).intern());
            j += h;
            if (j < s2)
            {
                h = s1.charAt(j);
                continue;
            }
            if (last)
                return t;

            // Second part of the table.
            s1     = "";
            s2     = s1.length();
            h      = 4;
            j      = -1;
            r      = 66;
            last   = true;
        }
        while (true);
    }     //  j
}     //  ListPanel
