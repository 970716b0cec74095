/*
 * Immutable record of a failed image request that holds the request, an optional image and the
 * throwable, with value equality over all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult implements ImageResult {
   private final Image image;
   private final ImageRequest request;
   private final Throwable throwable;

   public ErrorResult(Image image, ImageRequest request, Throwable throwable) {
      this.image = image;
      this.request = request;
      this.throwable = throwable;
   }

   @Override
   public ImageRequest getRequest() {
      return this.request;
   }

   public Image getImage() {
      return this.image;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ErrorResult)) {
         return false;
      } else {
         ErrorResult result = (ErrorResult)other;
         // Intrinsics.areEqual treats two nulls as equal, so results with no image still compare
         // equal when their request and throwable match.
         if (!Intrinsics.areEqual(this.image, result.image)) {
            return false;
         } else if (!Intrinsics.areEqual(this.getRequest(), result.getRequest())) {
            return false;
         } else {
            return Intrinsics.areEqual(this.throwable, result.throwable);
         }
      }
   }

   @Override
   public int hashCode() {
      Image image = this.image;
      int imageHash = image != null ? image.hashCode() : 0;
      // A null image counts as 0. For example, image 0, request hash 5 and throwable hash 7 give
      // (0*31+5)*31+7 = 162.
      return (imageHash * 31 + this.getRequest().hashCode()) * 31 + this.throwable.hashCode();
   }

   @Override
   public String toString() {
      return "ErrorResult(image=" + this.image + ", request=" + this.getRequest() + ", throwable=" + this.throwable + ')';
   }
}
