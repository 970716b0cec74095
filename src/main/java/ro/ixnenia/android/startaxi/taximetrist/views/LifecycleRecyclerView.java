/*
 * Adds three defaults to a RecyclerView: a vertical divider drawn with the list_divider drawable,
 * no item animator, and dropping its adapter when detached from the window. The attach listener is
 * registered in the constructor, so every instance behaves this way from inflation on.
 */
package ro.ixnenia.android.startaxi.taximetrist.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import ro.ixnenia.android.startaxi.taximetrist.R;

public final class LifecycleRecyclerView extends RecyclerView {

	private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {

		@Override
		public void onViewDetachedFromWindow(View view) {
			// The adapter is not restored on attach, so the owner must set it again after the view
			// is reattached.
			setAdapter(null);
		}

		@Override
		public void onViewAttachedToWindow(View view) {
		}
	};

	public LifecycleRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnAttachStateChangeListener(attachStateListener);

		DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.list_divider);
		// If the drawable cannot be loaded, the decoration keeps its default divider.
		if (dividerDrawable != null) {
			divider.setDrawable(dividerDrawable);
		}
		addItemDecoration(divider);
		// With no animator, item changes appear at once without animations.
		setItemAnimator(null);
	}

}
