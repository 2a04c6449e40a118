package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The renderer of the tree pane of the {@link JPVDataExplorer}. It draws the closed, open and
 * leaf images in the image colour and size (or uses the images of the look and feel), and
 * shows the selected node in the focus colours while the tree has the focus.
 */
public class ExTreeRenderer extends DefaultTreeCellRenderer {
    /**
     * Packed settings: bits 0-7 hold the image width, bits 8-15 the image height, bits 16-18
     * the leaf style, 0x80000 selects the images of the look and feel, and bits 21-23 mark the
     * closed, open and leaf images to be made again.
     */
    int m_flags = 17 | (13 << 8) | (7 << 21);

    protected Color m_clrFocB = null, m_clrFocF = null, m_clrImg = null;

    // the selected node is drawn in the focus colours
    protected transient boolean m_foc = false;

    public ExTreeRenderer() {
        // unselected nodes are filled with the background of the renderer, which is the tree's
        setBackgroundNonSelectionColor(null);
    }

    /**
     * Set the background of the selected node while the tree has the focus; <b>null</b> uses
     * the selection background.
     */
    public void setFocusBackground(Color c) {
        m_clrFocB = c;
    }

    public Color getFocusBackground() {
        return m_clrFocB == null ? getBackgroundSelectionColor() : m_clrFocB;
    }

    /**
     * Set the text colour of the selected node while the tree has the focus; <b>null</b> uses
     * the selection text colour.
     */
    public void setFocusForeground(Color c) {
        m_clrFocF = c;
    }

    public Color getFocusForeground() {
        return m_clrFocF == null ? getTextSelectionColor() : m_clrFocF;
    }

    /**
     * Set the colour of the drawn images; <b>null</b> gives the default colour.
     */
    public void setImageColor(Color c) {
        m_clrImg = c;
        m_flags |= 7 << 21;
    }

    public Color getImageColor() {
        return m_clrImg == null ? new Color(0xffccdd66) : m_clrImg;
    }

    /**
     * Use the images of the look and feel (<b>true</b>) or the drawn images.
     */
    public void setDefaultImages(boolean on) {
        m_flags = (m_flags & ~0x80000) | (on ? 0x80000 : 0) | (7 << 21);
    }

    public boolean getDefaultImages() {
        return (m_flags & 0x80000) != 0;
    }

    /**
     * Set the drawn leaf image: 0 folder, 1 circle, 2 ball, 3 square, 4 diamond, 5 star, 6 file,
     * 7 file with lines.
     */
    public void setLeafStyle(int style) {
        m_flags = (m_flags & ~(7 << 16)) | ((style & 7) << 16) | (4 << 21);
    }

    public int getLeafStyle() {
        return (m_flags >> 16) & 7;
    }

    /**
     * Set the size of the drawn images.
     */
    public void setImageSize(int w, int h) {
        m_flags = (m_flags & ~0xFFFF) | (w & 255) | ((h & 255) << 8) | (7 << 21);
    }

    public Dimension getImageSize() {
        return new Dimension(m_flags & 255, (m_flags >> 8) & 255);
    }

    /**
     * The closed, open and leaf images, made again first where the settings changed.
     */
    Icon[] images() {
        if ((m_flags & (7 << 21)) != 0) {
            boolean laf = getDefaultImages();
            int w = m_flags & 255, h = (m_flags >> 8) & 255, s = getLeafStyle();
            Color c = getImageColor();
            if ((m_flags & (1 << 21)) != 0)
                setClosedIcon(laf ? getDefaultClosedIcon() : new PVIcon(c, w, h, 0));
            if ((m_flags & (2 << 21)) != 0)
                setOpenIcon(laf ? getDefaultOpenIcon() : new PVIcon(c, w, h, 1));
            // the round shapes are as wide as high and the files narrower; files are white
            if ((m_flags & (4 << 21)) != 0)
                setLeafIcon(laf ? getDefaultLeafIcon() : s == 0 ? new PVIcon(c, w, h, 0)
                        : new PVIcon(s > 5 ? Color.white : c, s > 5 ? h * 7 >> 3 : h, h, s + 1));
            m_flags &= ~(7 << 21);
        }
        return new Icon[] { getClosedIcon(), getOpenIcon(), getLeafIcon() };
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        images();
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        m_foc = sel && hasFocus;
        if (m_foc)
            setForeground(getFocusForeground());
        else if (!sel)
            setForeground(tree.getForeground());
        return this;
    }

    public void paint(Graphics g) {
        // the focus background replaces the selection background while painting
        Color c = backgroundSelectionColor;
        if (m_foc)
            backgroundSelectionColor = getFocusBackground();
        super.paint(g);
        backgroundSelectionColor = c;
    }
}
