/*
 * Holds one candidate: a head combo, its cached sum, the number groups built around it, and a list
 * of indices into those groups that marks which are still selected. Solver code fills the groups,
 * selectAll marks them all, filters shrink the selection, and the writers print either every group
 * or only the selected ones.
 */
package com.miroren.lottery.tugui;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class Candidate {

	private Candidate() {
		super();
		this.sum=0;
		this.groups=new ArrayList<NumberGroup>();
		this.selected=new ArrayList<Integer>();
	}

	public static Candidate create(){
		return new Candidate();
	}

	private NumberCombo head;

	private int sum;

	private List<NumberGroup> groups;

	private List<Integer>selected;

	public void addGroup(NumberGroup group) {
		this.groups.add(group);
	}

	public void selectIndex(int index){
		this.selected.add(index);
	}
	
	public void setHead(NumberCombo head) {
		this.head = head;
		// The sum is copied once here, so later changes to the head combo do not update it.
		sum=head.getSum();
	}

	public NumberCombo getHead() {
		return head;
	}

	public int getSum() {
		return sum;
	}

	public List<Integer> getSelected() {
		return selected;
	}
	
	public List<NumberGroup> getGroups(){
		return this.groups;
	}

	public void writeAll(Writer writer){
		for(int a=0;a<groups.size();a++){
			groups.get(a).writeTo(writer);
		}
	}

	public void writeSelected(Writer writer){
		for(int a=0;a<selected.size();a++){
			groups.get(selected.get(a)).writeTo(writer);
		}
	}

	public void selectAll() {
				// Clearing first keeps indices from repeating when selectAll is called again.
				this.selected.clear();
				for(int m=0;m<groups.size();m++){
					selected.add(m);
				}
	}
}
