/*
 * Undo and redo steps, with checks whether each is possible.
 */
package com.privanix.paintpad.interfaces;

public interface UndoCommand {
    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();
}
