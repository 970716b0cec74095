package unnamed;

import android.os.Parcelable;

/**
 * Parcelable types that share the NULL string marker below.
 */
public interface SafeParcelable extends Parcelable {
  /** Marker value that stands for a null string. */
  String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
