/*
 * Answers NoScrollGridView's invalid-position touch callback for each row grid, returning false
 * for every position i.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.ui.image.NoScrollGridView;

class InvalidPositionTouchListener
	implements NoScrollGridView.OnTouchInvalidPositionListener
{

	InvalidPositionTouchListener(CampusNewsAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onTouchInvalidPosition(int i)
	{
		return false;
	}

	final CampusNewsAdapter2 adapter;
}
