package unnamed;

import solsavo.viewer.OnOffBorder;

/**
 * What the scroll pane of a viewer frame shares with its frame: the border it wraps.
 */
class ViewerData {

    final OnOffBorder wrapperBorder = new OnOffBorder();
}
