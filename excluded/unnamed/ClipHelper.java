/*
 * Holds a clip path built from a shape and bounds and applies it around a drawing callback. create
 * picks a subclass by platform version, and subclasses decide through canClip whether clipping is
 * used and how a view is invalidated. Every setter requests an invalidation, with setClipEnabled
 * doing so only when the flag actually changes, and setShape and setBounds rebuild the path first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

public abstract class ClipHelper {
    boolean clipEnabled;
    boolean forceCompat;
    RectF bounds;
    final Path clipPath;
    ShapeAppearanceModel shape;

    abstract boolean canClip();

    abstract void invalidate(View view);

    public static ClipHelper create(View view) {
        if (Build.VERSION.SDK_INT >= 33) {
            return new ApiLevel33ClipHelper(view);
        }
        return new LegacyClipHelper(view);
    }

    public ClipHelper() {
        this.clipEnabled = false;
        this.forceCompat = false;
        this.bounds = new RectF();
        this.clipPath = new Path();
    }

    private boolean hasValidBounds() {
        return this.bounds.left <= this.bounds.right && this.bounds.top <= this.bounds.bottom;
    }

    /**
     * Skipped while the bounds are inverted or no shape is set, which leaves the last computed
     * path in place.
     */
    private void updateClipPath() {
        if (hasValidBounds() && this.shape != null) {
            ShapePathProvider.getInstance().calculatePath(this.shape, 1.0f, this.bounds, this.clipPath);
        }
    }

    public void draw(Canvas c, CanvasHelper.CanvasOperation drawer) {
        // With an empty path the drawer runs unclipped; save and restore confine the clip to this
        // one call.
        if (canClip() && !this.clipPath.isEmpty()) {
            c.save();
            c.clipPath(this.clipPath);
            drawer.run(c);
            c.restore();
        } else {
            drawer.run(c);
        }
    }

    /**
     * Stores the caller's RectF itself, not a copy; later changes to it reach the path only on the
     * next rebuild.
     */
    public void setBounds(View v, RectF bounds) {
        this.bounds = bounds;
        updateClipPath();
        invalidate(v);
    }

    public void setShape(View v, ShapeAppearanceModel shape) {
        this.shape = shape;
        updateClipPath();
        invalidate(v);
    }

    public void setClipEnabled(View v, boolean clipEnabled) {
        if (clipEnabled != this.clipEnabled) {
            this.clipEnabled = clipEnabled;
            invalidate(v);
        }
    }

    public void setForceCompat(View v, boolean forceCompat) {
        this.forceCompat = forceCompat;
        invalidate(v);
    }
}
