/*
 * Holds a board coordinate: row i and column j.
 */
package com.velsavan.wini.brickClassic.OneBrick.entity;

public class PointCell {
	public int i;
	public int j;
	
	public PointCell(int _i, int _j) {
		this.i = _i;
		this.j = _j;
	}
}
