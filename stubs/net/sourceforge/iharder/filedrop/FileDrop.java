/*
 * Replacement for the outside FileDrop class, which no package registry serves. It is written
 * from what ralnetra calls: the (Component, Listener) constructor and Listener.filesDropped. Its
 * drop target goes on the component and on every component inside it, also those added later, so
 * that a child with a drop target of its own, such as a text pane, does not refuse the files.
 */
package net.sourceforge.iharder.filedrop;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Makes a component and every component inside it a drop target for file lists dragged from the
 * desktop and hands the dropped files to a listener.
 */
public class FileDrop {

    /** Takes the drops on every component of the tree. */
    private final DropTargetListener m_drops;

    /** Installs the drop target on components added to a container of the tree. */
    private final ContainerListener m_added = new ContainerAdapter() {

        @Override
        public void componentAdded(ContainerEvent event) {
            install(event.getChild());
        }
    };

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
     * Installs a drop target that accepts file lists on the component and the components inside it.
     *
     * @param component the component that takes the drops
     * @param listener  the listener told of each drop
     */
    public FileDrop(final Component component, final Listener listener) {
        m_drops = new DropTargetAdapter() {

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
        };
        install(component);
    }

    /**
     * Replaces the drop target of the component and of each component inside it, and watches
     * each container for components added later.
     *
     * @param component the root of the tree
     */
    private void install(Component component) {
        new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, m_drops);
        if (component instanceof Container) {
            Container container = (Container) component;
            if (!Arrays.asList(container.getContainerListeners()).contains(m_added)) {
                container.addContainerListener(m_added);
            }
            for (Component child : container.getComponents()) {
                install(child);
            }
        }
    }
}
