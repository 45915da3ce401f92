/*
 * Represents the falling piece. Its shape comes from a random draw or from the caller. Its origin
 * starts at column 4 and at the shape's starting row offset. cell holds the board coordinates of
 * each filled square of the current rotation, so other code can move or paint it. rotateBlock
 * moves to the next state only when every new square fits. Old squares are erased to -1 and new
 * ones painted as 0, which keeps them apart from landed squares with state 1.
 */
package com.velsavan.wini.brickClassic.OneBrick.entity;

import com.velsavan.wini.brickClassic.OneBrick.common.ShapeBlock;

import java.util.ArrayList;
import java.util.Random;

public class Block {
	public int shapeBlock;
	public int stateBlock;
	public int changeI;
	public int changeJ;
	public ArrayList<PointCell> cell = new ArrayList<PointCell>();
	
	/**
	 * random.nextInt(7) yields 0..6, matching the seven shape tables.
	 */
	public Block() {
		Random random = new Random();
		shapeBlock = random.nextInt(7);
		changeJ = 4;
		changeI = ShapeBlock.changeIBlock[shapeBlock];
		int[][] block = ShapeBlock.getBlock(shapeBlock, 0);
		stateBlock = 0;
		// Squares with a negative row lie above the board; they are kept in cell but never painted
		// here.
		for(int i = 0; i < ShapeBlock.nSide[shapeBlock]; i++)
			for(int j = 0; j < ShapeBlock.nSide[shapeBlock]; j++)
				if(block[i][j] == 1){
					PointCell point = new PointCell(changeI + i, changeJ + j); 
					cell.add(point);
				}
	}
	
	public Block(int shape) {
		shapeBlock = shape;
		changeJ = 4;
		changeI = ShapeBlock.changeIBlock[shapeBlock];
		int[][] block = ShapeBlock.getBlock(shapeBlock, 0);
		stateBlock = 0;
		for(int i = 0; i < ShapeBlock.nSide[shapeBlock]; i++)
			for(int j = 0; j < ShapeBlock.nSide[shapeBlock]; j++)
				if(block[i][j] == 1){
					PointCell point = new PointCell(changeI + i, changeJ + j); 
					cell.add(point);
				}
	}
	
	/**
	 * Returns the same board either way; a rejected rotation leaves it and the piece untouched.
	 */
	public Cell[][] rotateBlock(Cell[][] cellBoard){
		if(shapeBlock != 5){
			int[][] block = ShapeBlock.getBlock(shapeBlock, (stateBlock + 1) % ShapeBlock.nRotate[shapeBlock]);
			for(int i = 0; i < ShapeBlock.nSide[shapeBlock]; i++)
				for(int j = 0; j < ShapeBlock.nSide[shapeBlock]; j++){
					if(block[i][j] == 1){
						int pointI = changeI + i;
						int pointJ = changeJ + j;
						// Rows below 20 and columns 0..9 are the board's bounds; a square above
						// the top (negative row) is allowed.
						if(pointI >= 20 || pointJ < 0 || pointJ >= 10){
							return cellBoard;
						}
						else
							if(pointI >= 0)
								if(cellBoard[pointI][pointJ].state == 1){
									return cellBoard;
								}
					}
				}
			for (int i = 0; i < cell.size(); i++) {
				PointCell point = cell.get(i);
				if(point.i >= 0){
					cellBoard[point.i][point.j].setState(-1);
				}
			}
			cell.clear();
			// Wraps with nRotate, e.g. shape 1 goes 0, 1, 0; shape 5 has one state and is skipped
			// by the outer check.
			stateBlock = (stateBlock + 1) % ShapeBlock.nRotate[shapeBlock];
			for(int i = 0; i < ShapeBlock.nSide[shapeBlock]; i++)
				for(int j = 0; j < ShapeBlock.nSide[shapeBlock]; j++)
					if(block[i][j] == 1){
						PointCell point = new PointCell(changeI + i, changeJ + j); 
						cell.add(point);
					}
			for (int i = 0; i < cell.size(); i++) {
				PointCell point = cell.get(i);
				if(point.i < 0)
					continue;
				cellBoard[point.i][point.j].setState(0);
			}
			return cellBoard;
		}
		else{
			return cellBoard;
		}
	} 
}
