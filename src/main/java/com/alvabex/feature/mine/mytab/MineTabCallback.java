/*
 * Contract for handling an action on a row, given its position and view, or on a cell.
 */
package com.alvabex.feature.mine.mytab;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

public interface MineTabCallback {
	
	public void onItemAction(int position, View itemView);
	public void onCellAction(CellRef item);

}
