package flgl;

/** A control that shows and moves the visible part of a ScrollElement (a scrollbar pair, an overview). */
public interface ScrollControl {
    /** connects the control to the element it moves */
    void connect(ScrollElement element);

    /** the upper left corner of the visible part, in content pixels */
    void setPosition(double x, double y);

    /** the size of the whole content and of its visible part, in pixels */
    void setSize(double width, double height, double visibleWidth, double visibleHeight);
}
