/*
 * Holds one crumb row made of a title, an arrow image and a bar button, bound by view id through
 * ButterKnife. bind fills the row from the stack entry at its position and hides the arrow on the
 * last crumb. It also wires a click that trims the stack back to the clicked crumb. Colors come
 * from the PagingSource getters, each a color resource id where 0 means unset. The last crumb gets
 * its own text, arrow and bar colors on top of the common ones.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.callback.IndexedCallback;
import app.util.callback.KeyedText;
import app.util.callback.PagingSource;
import validation.ValidationUtils;

import com.callevik.policeERP.R;

import java.util.Stack;

public class BreadCrumbAdapterViewHolder<V, VH extends BreadCrumbAdapterViewHolder> extends RecyclerView.ViewHolder {
    @BindView(R.id.crumb_text)
    TextView crumbsTitle;

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.view_bar)
    Button bar;

    public BreadCrumbAdapterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }


    public void bind(final Context context, final int position,
                     final Stack<KeyedText<V>> crumbs,
                     final IndexedCallback<V> listener,
                     final PagingSource style,
                     final BreadCrumbAdapter adapter) {

        crumbsTitle.setText(crumbs.get(position).getText());
        // The last entry is the top of the stack, the current crumb, so it gets no trailing arrow.
        if (position == crumbs.size() - 1) {
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
        }


        crumbsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current crumb does nothing; for an earlier crumb, the callback
                // fires before the stack is trimmed.
                if (position != crumbs.size() - 1) {
                    if (listener != null) {
                        listener.onIndexed(crumbs.get(position), position);
                    }
                    // Example: with four crumbs and index 1 clicked, size is 4 and the loop runs
                    // for i = 3 and i = 2, popping twice. After each pop the adapter refreshes and
                    // loadPage gets the new top: first crumb 2, then crumb 1.
                    int size = crumbs.size();

                    // drop every crumb after the clicked one
                    for (int i = size - 1; position < i; i--) {
                        crumbs.pop();
                        adapter.notifyDataSetChanged();
                        if(ValidationUtils.isFalse(crumbs.isEmpty())) {
                            if (style != null) {
                                style.loadPage(crumbs.get(crumbs.size() - 1));
                            }
                        }
                    }
                }

            }
        });


        if (style != null) {

            // hasMore carries the hide-tab-bar flag here, and true hides the bar entirely.
            if (style.hasMore()) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }


            // A zero id means no arrow color was set, so black_text is used instead.
            if (style.getFirstPage() != 0) {
                this.imageView.setColorFilter(context.getResources().getColor(
                        style.getFirstPage()));
            } else {
                this.imageView.setColorFilter(context.getResources().getColor(
                        R.color.black_text));
            }

            if (style.getLastPage() != 0) {
                this.crumbsTitle.setTextColor(
                        context.getResources().getColor(style.getLastPage()));
            } else {
                this.crumbsTitle.setTextColor(
                        context.getResources().getColor(R.color.black_text));
            }
            // Reset to normal because a recycled row may still be bold from when it showed the
            // last crumb.
            this.crumbsTitle.setTypeface(null,Typeface.NORMAL);


        }

        // The current-crumb overrides run after the common colors so they win; each is applied
        // only when its id is nonzero.
        if (style != null && position == crumbs.size() -1)   {
              if (style.getPageCount() != 0) {
                  this.crumbsTitle.setTextColor(
                          context.getResources().getColor(style.getPageCount()));
                  crumbsTitle.setTypeface(null,Typeface.BOLD);
              }
              if (style.getPageSize() != 0) {
                  this.imageView.setColorFilter(context.getResources().getColor(
                          style.getPageSize()));
              }
              if (style.getCurrentPage() != 0) {
                  this.bar.setBackgroundColor(context.getResources().getColor(
                          style.getCurrentPage()));
              }
        }
        else{
              // Every other row, and every row when style is null, gets a white bar.
              this.bar.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }
}
