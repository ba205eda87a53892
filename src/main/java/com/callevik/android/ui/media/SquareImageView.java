/*
 * ImageView whose measured height is its measured width minus a dimension read from the first
 * SquareImageView styleable attribute.
 */
package com.callevik.android.ui.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.callevik.policeERP.R;

public class SquareImageView extends ImageView {

  private float aspectRatio = 0;

  public SquareImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // The TypedArray is recycled in finally, so it is returned even if reading the dimension
    // throws.
    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView, 0, 0);
    try {
      aspectRatio = typedArray.getDimension(0, 0);
    } finally {
      typedArray.recycle();
    }
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Example: a width of 400px with the attribute at 100px gives a height of 300. With the
    // attribute unset (0), the view is square. The int cast truncates, so 300.7 becomes 300.
    setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() - aspectRatio));
  }
}
