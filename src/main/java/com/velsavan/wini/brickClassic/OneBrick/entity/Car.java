/*
 * Paints a fixed four-row by three-column car onto the 20 by 10 board with state 1, anchored at
 * its top-left corner. Parts outside the board are clipped. moveCar erases the car, shifts the
 * anchor and repaints it, reporting a collision with any cell already at state 1.
 */
package com.velsavan.wini.brickClassic.OneBrick.entity;

public class Car {
	public static final int shape[][] = {{0,1,0},{1,1,1},{0,1,0},{1,0,1}};
	public static final int numberI = 4;
	public static final int numberJ = 3;
	public int positionI;
	public int positionJ;
	
	public Car(Cell [][] cellBoard, int i , int j) {
		positionI = i;
		positionJ = j;
		for(int r = 0; r < numberI; r++)
			for(int c = 0; c < numberJ; c++)
				if(shape[r][c] == 1 && r + i >=0 && r + i < 20 && c + j >= 0 && c + j < 10)
					cellBoard[r + i][c + j].setState(1);
	}
	
	/**
	 * On a collision, false is returned at the first overlapping square; the anchor has already
	 * moved, and the squares painted before that one stay painted.
	 */
	public boolean moveCar(Cell[][] cellBoard, int i, int j){
		for(int r = 0; r < numberI; r++)
			for(int c = 0; c < numberJ; c++)
				if(shape[r][c] == 1 && positionI + r >=0 && positionI + r < 20 && positionJ + c >= 0 && positionJ + c < 10)
					cellBoard[positionI + r][positionJ + c].setState(-1);
		
		positionI += i;
		positionJ += j;
		
		for(int r = 0; r < numberI; r++)
			for(int c = 0; c < numberJ; c++)
				if(shape[r][c] == 1 && positionI + r >=0 && positionI + r < 20 && positionJ + c >= 0 && positionJ + c < 10)
					if(cellBoard[positionI + r][positionJ + c].state == 1)
						return false;
					else
						cellBoard[positionI + r][positionJ + c].setState(1);
		return true;
	} 
}
