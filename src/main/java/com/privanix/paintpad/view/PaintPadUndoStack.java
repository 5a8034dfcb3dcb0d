/*
 * Keeps an undo history of ToolInterface actions that can be bounded: push appends to mUndoStack,
 * and once that list holds m_stackSize items it first moves the oldest into mOldActionStack. An
 * m_stackSize of 0, as the constructor sets it, means no bound and no migration.
 */
package com.privanix.paintpad.view;

import com.privanix.paintpad.interfaces.ToolInterface;

import java.io.Serializable;
import java.util.ArrayList;

public class PaintPadUndoStack implements Serializable{
	private static final long serialVersionUID = 10L;
	
	protected ArrayList<ToolInterface> mRedoStack;
	protected ArrayList<ToolInterface> mUndoStack;
	protected int m_stackSize;
	protected ArrayList<ToolInterface> mOldActionStack;
	
	
	public PaintPadUndoStack(){
		m_stackSize = 0;
		mUndoStack = new ArrayList<ToolInterface>();
		mRedoStack = new ArrayList<ToolInterface>();
		mOldActionStack = new ArrayList<ToolInterface>();
		
	}
	public void clearAll(){
		mRedoStack.clear();
		mUndoStack.clear();
		mOldActionStack.clear();
	}
	/**
	 * Removes the newest action only when the undo stack is full, and removes the newest migrated
	 * item along with it; any exception from either removal is ignored.
	 */
	public void pop(){
		int s = 0;
    	s = mUndoStack.size();
    	
    	// Remove the current drawing from the undo stack
    	if(s == m_stackSize && m_stackSize > 0){
    		
    		try{
        		mUndoStack.remove(mUndoStack.size() - 1);
        		mOldActionStack.remove(mOldActionStack.size() - 1);
        		
        	}catch(Exception e){
        		// ignored
        	}
    	}
	}
	/**
	 * A null action is ignored.
	 */
	public void push(ToolInterface ds){
		if(ds != null){
    		// Do we have enough room in the stack? If not, migrate oldest action
    		// to the oldActionStack
    		int s = mUndoStack.size();
    		if(s == m_stackSize && m_stackSize > 0){
    			
	    		ToolInterface oldItem = mUndoStack.get(0);
	    		mOldActionStack.add(oldItem);
	    		mUndoStack.remove(0);
    		}
        	mUndoStack.add(ds);
    	}
	}
}
