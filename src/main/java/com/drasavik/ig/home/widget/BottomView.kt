/*
 * A custom ViewGroup that lays a row of bottom-bar items out in equal-width slots and tracks which
 * one is selected. setItems must run before the other public methods, because it builds each
 * item's view, attaches a shared click listener and fills the tag map and ordered tag list that
 * showBadge, hideBadge and both setSelectedItemView overloads read. onMeasure gives every child
 * the same width share and sizes the bar to the tallest child, and onLayout then places the
 * children left to right in those slots. Clicks go through TabClickListener, which briefly
 * disables the tapped view, selects its item by tag and notifies the ItemSelectedListener.
 */
package com.drasavik.ig.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_history.binder.ItemBadgeBinder

class BottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Holds tags in the order setItems added them, so a position can be turned into a tag.
     */
    private var tags: MutableList<String>? = null
    /**
     * Maps tag to item; a repeated tag replaces the earlier item here, while tags records it
     * twice.
     */
    private var itemsByTag: LinkedHashMap<String, BottomBarItem>? = null

    /**
     * Compared by identity in onClick so that tapping the current item does nothing.
     */
    private var selectedView: View? = null
    private var selectedItem: BottomBarItem? = null
    private var listener: ItemSelectedListener? = null

    override fun generateLayoutParams(attrs: AttributeSet?): BottomLayoutParams {
        return BottomLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): BottomLayoutParams {
        return BottomLayoutParams(p)
    }

    override fun generateDefaultLayoutParams(): BottomLayoutParams {
        return BottomLayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * display badge of a tag.
     * @param tag   the tag of BottomBarItem
     * @param count count of data
     */
    fun showBadge(tag: String, count: Int = 0) {
        // An unknown tag is ignored.
        val item: BottomBarItem? = itemsByTag!![tag]
        if (item != null) {
            ItemBadgeBinder.showBadge(item.badgeView!!, item.container as FrameLayout, count)
        }
    }

    fun hideBadge(tag: String) {
        val item: BottomBarItem? = itemsByTag!![tag]
        if (item != null) {
            ItemBadgeBinder.hideBadge(item.container as FrameLayout)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val size: Int = childCount
        val horizontalPadding: Int = paddingLeft + paddingRight // 水平方向的 Padding
        val width: Int = measuredWidth - horizontalPadding
        if (size == 0) {
            return
        }
        // Integer division drops the remainder, e.g. a width of 1000 over 3 children gives 333
        // each and leaves 1 pixel unused on the right.
        val base: Int = width / size
        for (i: Int in 0 until size) {
            val child: View = getChildAt(i)
            val childLeft: Int = paddingLeft + i * base
            val childRight: Int = childLeft + base
            val childTop: Int = paddingTop
            // Every child spans the full inner height, whatever height it measured.
            val childBottom: Int = measuredHeight - paddingBottom
            child.layout(childLeft, childTop, childRight, childBottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val iWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        val tHeight: Int = 0
        val horizontalPadding: Int = paddingLeft + paddingRight // 水平方向的 Padding
        val verticalPadding: Int = paddingTop + paddingBottom // 垂直方向的 Padding
        val width: Int = iWidth - horizontalPadding
        val size: Int = childCount
        if (size == 0) {
            val finalWidth: Int = resolveSize(iWidth, widthMeasureSpec)
            setMeasuredDimension(finalWidth, resolveSize(tHeight + verticalPadding, heightMeasureSpec))
            return
        }
        // Passing base as the child dimension yields an EXACTLY spec of base pixels, so a child's
        // own LayoutParams width is ignored. Its height still comes from its LayoutParams.
        val base: Int = width / size
        var campHeight: Int = 0
        // View 的尺寸规格是 父View的尺寸规格 和 本身的 LayoutParams规格 组合形成
        for (i: Int in 0 until size) {
            val child: View = getChildAt(i)
            val childLayoutParams: MarginLayoutParams =
                child.getLayoutParams() as MarginLayoutParams
            // 获取子View的尺寸规格
            val childWidthMeasureSpec: Int = getChildMeasureSpec(
                widthMeasureSpec,
                horizontalPadding,
                base
            )
            val childHeightMeasureSpec: Int = getChildMeasureSpec(
                heightMeasureSpec,
                verticalPadding,
                childLayoutParams.height
            )
            // 测量子View，实际上它是根据 LayoutParams 得到的MeasureSpec来测量的
            child.measure(
                childWidthMeasureSpec,
                childHeightMeasureSpec
            ) // 这个方法会回调 child 的 onMeasure方法
            val childHeight: Int = child.getMeasuredHeight()
            // Keeps the tallest child's height, which becomes the bar's content height.
            if (campHeight < childHeight) {
                campHeight = childHeight
            }
        }
        val heightSize: Int = campHeight
        val finalWidth: Int = resolveSize(iWidth, widthMeasureSpec)
        setMeasuredDimension(
            finalWidth,
            resolveSize(heightSize + verticalPadding, heightMeasureSpec)
        )
    }

    inner class TabClickListener : OnClickListener {
        @Override
        override fun onClick(v: View) {
            // Re-tapping the selected view returns early without notifying the listener again.
            if (selectedView === v) {
                return
            }
            // 防止误操作或频繁点击
            v.setClickable(false)
            // Clicks on this view stay disabled for 500 ms.
            v.postDelayed(ReenableClickTask(v), 500)
            // The view's plain tag must hold its BottomBarItem. The position that setItems stores
            // under R.id.bottom_position is a separate keyed tag.
            val tag: String? = (v.getTag() as BottomBarItem).getTag()
            setSelectedItemView(tag)
        }

        private inner class ReenableClickTask(view: View) : Runnable {
            private val view: View
            @Override
            override fun run() {
                view.setClickable(true)
            }

            /**
             * @param view the view to enable clickable
             */
            init {
                this.view = view
            }
        }
    }

    class BottomLayoutParams : MarginLayoutParams {
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
        constructor(width: Int, height: Int) : super(width, height) {}
        constructor(source: LayoutParams?) : super(source) {}
    }

    fun setItems(items: BottomItemList<BottomBarItem>) {
        // One listener instance is shared by every item view.
        val listener: TabClickListener = TabClickListener()
        // The collections are created only once, so a second call appends to them and adds more
        // views rather than replacing the existing ones.
        if (itemsByTag == null) {
            itemsByTag = LinkedHashMap(3)
            tags = ArrayList(3)
        }
        var i: Int = 0
        val count: Int = items.size()
        while (i < count) {
            val item: BottomBarItem = items[i]!!
            val btn: View = item.createView(this)!!
            btn.setTag(R.id.bottom_position, i)
            btn.setOnClickListener(listener)
            // This changes only the item's own state, so selectedItem stays null until
            // setSelectedItemView runs.
            item.setSelected(item.isDefaultSelected())
            val tag: String = item.getTag()!!
            itemsByTag!![tag] = item
            tags!!.add(tag)
            addView(btn)
            i++
        }
    }

    fun setOnItemClickListener(listener: ItemSelectedListener?) {
        this.listener = listener
    }

    fun setSelectedItemView(tag: String?) {
        // The previous item is cleared first, so an unknown tag leaves nothing selected.
        if (selectedItem != null) {
            selectedItem!!.setSelected(false)
            selectedItem = null
        }
        val item: BottomBarItem? = itemsByTag!![tag]
        if (item != null) {
            item.setSelected(true)
            // The listener runs before selectedItem and selectedView are updated.
            listener?.onItemSelected(item.getTag(), item.container, item.getPosition())
            selectedItem = item
            selectedView = item.container
        }
    }

    /**
     * position indexes tags in insertion order; an out-of-range value throws
     * IndexOutOfBoundsException. If setItems has not run, the call does nothing.
     */
    fun setSelectedItemView(position: Int) {
        if (tags != null) {
            setSelectedItemView(tags!![position])
        }
    }

    interface ItemSelectedListener {
        /**
         * item selected callback
         * @param tag tag of selected item
         * @param selectedView the view after selected
         * @param position position of selected item
         */
        fun onItemSelected(tag: String?, selectedView: View?, position: Int)
    }
}
