package javax.awt.swing.event;

/**
 * Listener that a javax.awt.swing.tree.TreeModel takes in and gives up.
 */
public interface TreeModelListener {
} //~ TreeModelListener
