package unnamed;

/**
 * A desktop frame and the labels of its title bar.
 */
class FrameGroup {

    final AnchoredFrame frame;

    FrameGroup(AnchoredFrame frame) {
        this.frame = frame;
    }
}
