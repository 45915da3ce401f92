/*
 * Draws a two-row gun on the bottom rows 18 and 19, centred on column position. The shape's column
 * c maps to board column position + c - 1, and the two checks clip squares that fall outside
 * columns 0..9.
 */
package com.velsavan.wini.brickClassic.OneBrick.entity;

public class Gun {
	public static final int shape[][] = {{0,1,0},{1,1,1}};
	public int position = 4;
	
	public Gun(Cell[][] cellBoard){
		for(int r = 0; r < 2; r++)
			for(int c = 0; c < 3; c++)
				if(shape[r][c] == 1 && position + c > 0 && position + c - 1 < 10)
					cellBoard[r + 18][position + c - 1].setState(1);
	}
	
	/**
	 * Moves are refused when the centre would leave 0..9. At position 0 the left wing, column -1,
	 * is simply not drawn.
	 */
	public void moveGun(Cell[][] cellBoard, int value){
		if(position + value < 0 || position + value >= 10)
			return;
		for(int r = 0; r < 2; r++)
			for(int c = 0; c < 3; c++)
				if(shape[r][c] == 1 && position + c > 0 && position + c - 1 < 10)
					cellBoard[r + 18][position + c - 1].setState(-1);
		position += value;
		for(int r = 0; r < 2; r++)
			for(int c = 0; c < 3; c++)
				if(shape[r][c] == 1 && position + c > 0 && position + c - 1 < 10)
					cellBoard[r + 18][position + c - 1].setState(1);
	}
}
