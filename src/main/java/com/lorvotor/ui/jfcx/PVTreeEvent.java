/*
 * Carries the source node, target node and modifier value for tree callbacks; CANCEL and DELETE
 * are negative codes, and ALLOW_DRAG_DROP reuses the DELETE value.
 */
package com.lorvotor.ui.jfcx;

import java.util.EventObject;

public class PVTreeEvent extends EventObject {

    public final static int CANCEL = -2;
    public final static int DELETE = -1;
    public final static int ALLOW_DRAG_DROP = DELETE;
    public transient PVNode nodeSource = null;
    public transient PVNode nodeTarget = null;
    public transient int modifiers = 0;

    public PVTreeEvent(Object source, PVNode src, PVNode dst, int mod) {
        super(source);
        nodeSource = src;
        nodeTarget = dst;
        modifiers = mod;
    }
}
