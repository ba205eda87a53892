/*
 * Shows menu options as a three-column grid and passes options and listeners straight to its own
 * MenuAdapter. The layout manager, adapter and item decoration are attached once in the
 * constructor, so the setters only update the adapter.
 */
package com.callevik.android.ui.menu

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import menu.AttachmentItemsListener
import menu.MenuAdapter
import menu.MenuItemDecoration

class MenuRecyclerView : RecyclerView {
    private val layoutManager: GridLayoutManager = GridLayoutManager(context, 3)
    private val adapter: MenuAdapter = MenuAdapter()

    /**
     * The only constructor takes an attribute set, which matches layout inflation. setHasFixedSize
     * tells RecyclerView that adapter changes do not change the view's own size.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setHasFixedSize(true)
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        addItemDecoration(MenuItemDecoration())
    }

    fun setItemClickListener(listener: MenuAdapter.ItemClickListener) {
        adapter.setOnItemClickListener(listener)
    }

    fun setAttachmentItemsListener(iOnAttachmentItemsInterface: AttachmentItemsListener) {
        adapter.setAttachmentItemsListener(iOnAttachmentItemsInterface)
    }

    fun setOptionsList(options: Array<String>) {
        adapter.setOptions(options)
    }
}
