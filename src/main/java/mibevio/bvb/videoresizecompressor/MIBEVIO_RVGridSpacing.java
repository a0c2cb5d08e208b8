/*
 * Spaces grid cells evenly by setting each cell's offsets from its column. With includeEdge, outer
 * edges and every row get spacing, and each column's left and right insets are chosen so all gaps
 * match; without it, only the gaps between cells are set. Example with 3 columns, spacing 30 and
 * edges on: columns get left 30, 20, 10 and right 10, 20, 30, so every gap is 30.
 */
package mibevio.bvb.videoresizecompressor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MIBEVIO_RVGridSpacing extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public MIBEVIO_RVGridSpacing(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from the adapter position, which assumes every item takes one cell;
        // integer division can leave a one-pixel difference when spacing is not a multiple of
        // spanCount.
        int column = position % spanCount; // item column
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            // Only the first row gets a top inset; the bottom inset on every row supplies the gap
            // below it.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, 3 columns and spacing 30 give left 0, 10, 20 and right 20, 10, 0, so
            // inner gaps are 30 and outer edges are 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Top is set only from the second row on, which gives the gap between rows and none
            // above the first row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
