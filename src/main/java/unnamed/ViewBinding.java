/*
 * Pairs a SuspendPolicy with an optional label; the one-argument constructor leaves the label
 * null.
 */
package unnamed;

class ViewBinding
{

    public SuspendPolicy view;
    public String label;

    public ViewBinding(SuspendPolicy view)
    {
        this(view, null);
    }

    public ViewBinding(SuspendPolicy view, String label)
    {
        this.view = view;
        this.label = label;
    }

}
