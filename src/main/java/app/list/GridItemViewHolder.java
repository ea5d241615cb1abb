package app.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.cd;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.ClickActionListener;

/**
 * Holds one thumbnail cell. Its layout depends on whether the adapter is selectable.
 */
public final class GridItemViewHolder extends RecyclerView.ViewHolder
{
    public final cd binding;
    
    public GridItemViewHolder(final ImageListAdapter imageListAdapter, final cd binding) {
        super((RelativeLayout)binding.c);
        this.binding = binding;
        // The adapter's single params object gets zero margins and is set on both the item and the
        // card. Any later change to it affects both views.
        if (imageListAdapter.selectable) {
            final ViewGroup.MarginLayoutParams layoutParams = imageListAdapter.layoutParams;
            layoutParams.setMargins(0, 0, 0, 0);
            this.itemView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            ((CardView)binding.d).setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            ((CardView)binding.d).setRadius(0.0f);
        }
        else {
            ((RelativeLayout)binding.e).getLayoutParams().width = imageListAdapter.thumbWidth;
            ((RelativeLayout)binding.e).getLayoutParams().height = imageListAdapter.thumbHeight;
        }
        final ShapeableImageView shapeableImageView = (ShapeableImageView)binding.f;
        // Taps on the image go to ClickActionListener mode 1 with this holder and the adapter.
        final ClickActionListener clickActionListener = new ClickActionListener(1, this, imageListAdapter);
        shapeableImageView.setOnClickListener((View.OnClickListener)clickActionListener);
    }
}
