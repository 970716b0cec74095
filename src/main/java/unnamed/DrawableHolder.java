package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Holder of a single drawable that can be read and replaced.
 */
public interface DrawableHolder {
    /** @return this holder's current drawable */
    Drawable getDrawable();

    /**
     * @param d the drawable to place in this holder
     */
    void setDrawable(Drawable d);
}
