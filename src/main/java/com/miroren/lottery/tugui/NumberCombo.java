/*
 * Represents a combination as a list of indices into a value array, with the running sum of the
 * values at those indices and the last index added. The values themselves are not stored. clone
 * copies a combo so it can be extended, append joins another combo onto it, and sameAs compares
 * two combos field by field.
 */
package com.miroren.lottery.tugui;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class NumberCombo {

	/**
	 * -1 marks an empty combo, so extending it starts at index 0.
	 */
	private int last=-1;
	private int sum=0;
	private List<Integer> numbers;

	private NumberCombo() {
		super();
		this.numbers=new ArrayList<Integer>();
	}
	
	public static NumberCombo create(){
		return new NumberCombo();
	}

	public void add(int index, int value) {
		sum = sum + value;
		last = index;
		numbers.add(index);
	}

	public void append(NumberCombo nc) {
		this.numbers.addAll(nc.getNumbers());
		this.last=nc.last;
		this.sum=this.sum+nc.sum;
	}

	@Override
	public NumberCombo clone() {
		NumberCombo nc = NumberCombo.create();
		nc.sum = this.sum;
		nc.last = this.last;
		for (int a = 0; a < numbers.size(); a++) {
			// Re-adding each index with value 0 rebuilds the list without changing the copied sum.
			nc.add(numbers.get(a), 0);
		}
		return nc;
	}

	public boolean sameAs(NumberCombo nc) {
		if (this.sum == nc.getSum() && this.last == nc.getLast()) {

			if (this.numbers.size() == nc.getNumbers().size()) {
				List<Integer> ns = nc.getNumbers();
				for (int a = 0; a < ns.size(); a++) {
					if (!ns.get(a).equals(this.numbers.get(a))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	public List<Integer> getNumbers() {
		return numbers;
	}

	public int getSum() {
		return sum;
	}

	public int getLast(){
		return last;
	}
	
	public void writeTo(Writer fw){
		try {
			for (int a = 0; a < this.numbers.size(); a++) {
				// Writes indices, not values, each followed by a comma.
				fw.append(this.numbers.get(a).toString()).append(",");
			}
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}
}
