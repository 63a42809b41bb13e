/*
 * Replacement for the outside FileDrop class, which no package registry serves. It is written
 * from what ralnetra calls: the (Component, Listener) constructor and Listener.filesDropped.
 */
package net.sourceforge.iharder.filedrop;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Makes a component a drop target for file lists dragged from the desktop and hands the dropped
 * files to a listener.
 */
public class FileDrop {

    /**
     * Receives the files of each drop.
     */
    public interface Listener {

        /**
         * Called on the event thread with the files of one drop.
         *
         * @param files the dropped files
         */
        void filesDropped(File[] files);
    }

    /**
     * Installs a drop target on the component that accepts file lists.
     *
     * @param component the component that takes the drops
     * @param listener  the listener told of each drop
     */
    public FileDrop(final Component component, final Listener listener) {
        new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {

            @Override
            public void dragEnter(DropTargetDragEvent event) {
                if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.acceptDrag(DnDConstants.ACTION_COPY);
                } else {
                    event.rejectDrag();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void drop(DropTargetDropEvent event) {
                if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.rejectDrop();
                    return;
                }
                event.acceptDrop(DnDConstants.ACTION_COPY);
                try {
                    List<File> files = (List<File>) event.getTransferable()
                            .getTransferData(DataFlavor.javaFileListFlavor);
                    listener.filesDropped(files.toArray(new File[0]));
                    event.dropComplete(true);
                } catch (Exception ex) {
                    event.dropComplete(false);
                }
            }
        });
    }
}
