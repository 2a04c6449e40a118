package com.lorvotor.ui.jfcx;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree pane of the {@link JPVDataExplorer}, showing its {@link ExNode} objects.
 */
public class ExTree extends JTree {
    public ExTree(TreeModel model) {
        super(model);
    }
}
