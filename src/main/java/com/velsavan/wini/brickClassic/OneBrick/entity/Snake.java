/*
 * Holds the snake as a list of board coordinates, tail first and head last. It starts as three
 * squares on row 0, columns 0..2. move and add keep the board's painted cells in step with that
 * list.
 */
package com.velsavan.wini.brickClassic.OneBrick.entity;

import com.velsavan.wini.brickClassic.OneBrick.SnakeActivity;

import java.util.ArrayList;

public class Snake {
	public ArrayList<PointCell> cell = new ArrayList<>();
	/**
	 * It starts at -1, so a real direction must be set before move, because move uses it as an
	 * array index.
	 */
	public int direction;
	
	public Snake(){
		cell.add(new PointCell(0, 0));
		cell.add(new PointCell(0, 1));
		cell.add(new PointCell(0, 2));
		direction = -1;
	}
	
	/**
	 * Shifts the snake by one step: it erases and drops the tail, then appends a new head offset
	 * by the direction's row and column deltas. No bounds check is done here.
	 */
	public void move(Cell[][] cellBoard){
		cellBoard[cell.get(0).i][cell.get(0).j].setState(-1);
		cell.remove(0);
		PointCell head = cell.get(cell.size() - 1);
		cell.add(new PointCell(head.i + SnakeActivity.changeI[direction], head.j + SnakeActivity.changeJ[direction]));
		cellBoard[cell.get(cell.size() - 1).i][cell.get(cell.size() - 1).j].setState(1);
	}
	
	public void add(Cell[][] cellBoard, int i, int j){
		cell.add(new PointCell(i, j));
		cellBoard[cell.get(cell.size() - 1).i][cell.get(cell.size() - 1).j].setState(1);
	}
}
