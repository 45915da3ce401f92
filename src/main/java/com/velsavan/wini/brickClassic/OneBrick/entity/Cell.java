package com.velsavan.wini.brickClassic.OneBrick.entity;

import android.widget.ImageView;

import com.velsavan.wini.brickClassic.OneBrick.R;

public class Cell {
	public ImageView img;
	public int state = -1; // -1 = empty cell; any other state is drawn filled
	
	/**
	 * img must be assigned first; the image always follows the state.
	 */
	public void setState(int _state){
		if(_state == -1)
			img.setImageResource(R.drawable.cell_empty);
		else
			img.setImageResource(R.drawable.cell);
		this.state = _state;
	}
}
