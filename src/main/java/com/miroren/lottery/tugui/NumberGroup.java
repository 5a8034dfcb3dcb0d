/*
 * Keeps an ordered list of combos that together form one pattern, and writes the group as a text
 * block between separator lines.
 */
package com.miroren.lottery.tugui;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

public class NumberGroup {

	private NumberGroup() {
		super();
		this.combos=new LinkedList<NumberCombo>();
	}

	private List<NumberCombo> combos;
	
	public static NumberGroup create(){
		return new NumberGroup();
	}	

	public void add(NumberCombo combo){
		this.combos.add(combo);
	}

	public NumberCombo get(int index){
		return this.combos.get(index);
	}
	
	public int size(){
		return this.combos.size();
	}
	
	public void writeTo(Writer writer){
		try {
			writer.append("\r\n" + "============================" + "\r\n");
			writer.append("F:\t");
			// Only the first two combos are written, labelled F and S, so the group must hold at
			// least two; a third combo is not printed.
			this.combos.get(0).writeTo(writer);
			writer.append("\r\n" + "S:\t");
			this.combos.get(1).writeTo(writer);

			writer.append("\r\n" + "============================" + "\r\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
