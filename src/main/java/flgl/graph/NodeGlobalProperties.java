package flgl.graph;

/** The properties shared by nodes created without their own: every action allowed,
*  antialiased text, and the id shown where a node has no label. */
public class NodeGlobalProperties implements Node.GlobalProperties {
    @Override
    public int getAllowedActions() {return Node.ALL;}

    @Override
    public boolean useAntialiasedText() {return true;}

    @Override
    public boolean useDefaultLabel() {return true;}
}
