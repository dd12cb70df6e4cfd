/*
 * Passes each internal frame event it receives, unchanged, to the listener the owning frame UI
 * returns from getFrameListener. It stores only the owner given to its constructor, and all seven
 * InternalFrameListener methods forward in the same way.
 */
package unnamed;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/** This class is used to make internal frame window events accessible to subclasses. */
public class InternalFrameForwarder  implements InternalFrameListener
{
    /**
     * Set once by the constructor and never checked for null, so a null frame shows up only as an
     * exception when the first event is forwarded.
     */
    final AnchoredFrameUI     owner;
    
    /**
     * Protected, so only subclasses and code in this package can create a forwarder.
     */
    protected InternalFrameForwarder(AnchoredFrameUI             frame)
    {
        owner = frame;
    }     //  InternalFrameForwarder

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent          event)
    {
        // The listener is fetched again for every event rather than cached, so if the owner
        // replaces its listener, the next event goes to the new one.
        owner.getFrameListener().internalFrameActivated(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameClosed(InternalFrameEvent          event)
    {
        owner.getFrameListener().internalFrameClosed(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent          event)
    {
        owner.getFrameListener().internalFrameClosing(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameDeactivated(InternalFrameEvent          event)
    {
        owner.getFrameListener().internalFrameDeactivated(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameDeiconified(InternalFrameEvent          event)
    {
        owner.getFrameListener().internalFrameDeiconified(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameIconified(InternalFrameEvent          event)
    {
        owner.getFrameListener().internalFrameIconified(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFrameOpened(InternalFrameEvent          event)
    {
        owner.getFrameListener().internalFrameOpened(event);
    }

}    //  InternalFrameForwarder
