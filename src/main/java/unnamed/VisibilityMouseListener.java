package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Used to make an ArrowButton visible on a Component when the mouse enters the Component,
 * and invisible when the mouse exits the Component.
 */
class VisibilityMouseListener extends MouseAdapter{
	
	/** The associated button of the Component containing this Listener. */
	final ArrowButton button;
	
	/** The associated icon button. */
	final ArrowIconButton icon;
	//////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a new VisibilityMouseListener.
	 * @param listenerContainer the containing object for the Listener
	 * @param iconUpdate the associated icon button
	 */
	VisibilityMouseListener(final ArrowButton listenerContainer, final ArrowIconButton iconUpdate){
		super();
		//save the parameters to fields
		button = listenerContainer;
		icon = iconUpdate;
	}//endconstructor
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Makes the ArrowButton visible when the mouse enters the Component.
	 * @param mouseEvent the MouseEvent
	 */
	@Override
	public void mouseEntered(final MouseEvent mouseEvent){
		//update the button visibility
		button.setVisible(true);
		return;
	}//endmouseEntered method
	//////////////////////////////////////////////////////////////////////
	
	/**
	 * Makes the ArrowButton invisible when the mouse exits the Component.
	 * @param mouseEvent the MouseEvent
	 */
	@Override
	public void mouseExited(final MouseEvent mouseEvent){
		//update the button visibility
		button.setVisible(false);
		return;
	}//endmouseExited method

}//endVisibilityMouseListener
