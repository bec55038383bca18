/*
 * Adds 8dp top, left and right spacing to each item, and 8dp bottom spacing to the last item only.
 * Item views must carry their position as an Int tag under R.id.position, or the cast fails.
 */
package com.app.core

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drasavik.lib_base.R

class GridSpacingItemDecoration : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		rect.top = DensityUtils.dpToPx(8.0f)
		rect.right = DensityUtils.dpToPx(8.0f)
		rect.left = DensityUtils.dpToPx(8.0f)

		val position = view.getTag(R.id.position) as Int

		// Only the last item gets a bottom margin
		if (position == parent.adapter!!.itemCount - 1) {
			rect.bottom = DensityUtils.dpToPx(8.0f)
		}
	}
}
