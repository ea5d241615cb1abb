/*
 * Holds the binding of one grid cell and sizes it by the adapter's mode when the holder is
 * created. In selectable mode the cell gets zero margins and a card with square corners. Otherwise
 * the image container takes the adapter's thumbnail width and height. In both modes, a click on
 * the image goes to a ClickActionListener built with kind 1, this holder and the adapter.
 */
package app.list;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import app.binding.GridItemDefinedBinding;
import app.ui.ClickActionListener;

public final class GridItemViewHolder extends RecyclerView.ViewHolder
{
    public final GridItemDefinedBinding binding;
    
    public GridItemViewHolder(final ImageListAdapter imageListAdapter, final GridItemDefinedBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // The same zero-margin params object is set on both itemView and card, so both get
        // identical size and margins.
        if (imageListAdapter.getSelectable()) {
            final ViewGroup.MarginLayoutParams layoutParams = imageListAdapter.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.itemView.setLayoutParams(layoutParams);
            (binding.getCard()).setLayoutParams(layoutParams);
            (binding.getCard()).setRadius(0.0f);
        }
        else {
            (binding.getImageContainer()).getLayoutParams().width = imageListAdapter.getThumbWidth();
            (binding.getImageContainer()).getLayoutParams().height = imageListAdapter.getThumbHeight();
        }
        final ShapeableImageView shapeableImageView = binding.getImage();
        // Created once per holder, in the constructor.
        final ClickActionListener clickActionListener = new ClickActionListener(1, this, imageListAdapter);
        shapeableImageView.setOnClickListener(clickActionListener);
    }
}
