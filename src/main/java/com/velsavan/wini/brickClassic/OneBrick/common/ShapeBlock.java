/*
 * Describes the seven falling-piece shapes as square 0/1 grids, one grid per rotation state, where
 * 1 marks a filled square. getBlock picks a shape's state grid by index. The three parallel arrays
 * at the end, indexed by the same shape number, give each grid's side length, its number of states
 * and its starting row offset. Block uses them to place and rotate pieces.
 */
package com.velsavan.wini.brickClassic.OneBrick.common;

public class ShapeBlock {
	public static final int block0[][][] = {{{0,1,0},{1,1,1},{0,0,0}},
											{{0,1,0},{0,1,1},{0,1,0}},
											{{0,0,0},{1,1,1},{0,1,0}},
											{{0,1,0},{1,1,0},{0,1,0}}};
	
	public static final int block1[][][] = {{{0,1,1},{1,1,0},{0,0,0}},
											{{0,1,0},{0,1,1},{0,0,1}}};
	
	public static final int block2[][][] = {{{1,1,0},{0,1,1},{0,0,0}},
											{{0,1,0},{1,1,0},{1,0,0}}};
	
	public static final int block3[][][] = {{{0,1,0},{0,1,0},{0,1,1}},
											{{0,0,0},{1,1,1},{1,0,0}},
											{{1,1,0},{0,1,0},{0,1,0}},
											{{0,0,1},{1,1,1},{0,0,0}}};
	
	public static final int block4[][][] = {{{0,1,0},{0,1,0},{1,1,0}},
											{{1,0,0},{1,1,1},{0,0,0}},
											{{0,1,1},{0,1,0},{0,1,0}},
											{{0,0,0},{1,1,1},{0,0,1}}};
	
	public static final int block5[][][] = {{{1,1},{1,1}}};
	
	public static final int block6[][][] = {{{0,1,0,0},{0,1,0,0},{0,1,0,0},{0,1,0,0}},
											{{0,0,0,0},{1,1,1,1},{0,0,0,0},{0,0,0,0}}};
	
	/**
	 * A shapeBlock outside 0..6 leaves block null and the return throws NullPointerException;
	 * stateBlock must be below nRotate[shapeBlock].
	 */
	public static int[][] getBlock(int shapeBlock, int stateBlock){
		int[][][] block = null;
		switch (shapeBlock) {
			case 0:
				block = block0;
				break;
			case 1:
				block = block1;
				break;
			case 2:
				block = block2;
				break;
			case 3:
				block = block3;
				break;
			case 4:
				block = block4;
				break;
			case 5:
				block = block5;
				break;
			case 6:
				block = block6;
				break;
		}
		return block[stateBlock];
	}
	
	/**
	 * Negative starting rows put a piece mostly above the board: shape 6 starts at -3, so its
	 * vertical bar covers rows -3..0 and only row 0 is visible.
	 */
	public static final int nSide[] = {3,3,3,3,3,2,4};
	public static final int nRotate[] = {4,2,2,4,4,1,2};
	public static final int changeIBlock[] = {-1,-1,-1,-2,-2,-1,-3};
}
