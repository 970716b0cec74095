/*
 * Stores a growable list of booleans in a primitive array plus a used-length counter, and serves
 * the boxed List methods by delegating to primitive ones such as getBoolean and addBoolean. Slots
 * at or beyond size are spare capacity and are never read. Every mutator calls ensureIsMutable
 * from the base class first. add, addAll, remove and removeRange also bump modCount. When the
 * other side is also a BooleanArrayList, equality and appending work on the two arrays directly;
 * any other collection goes through the base class.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class BooleanArrayList extends ProtoListBase implements ProtoList, PrimitiveCollection, RandomAccess {
   /**
    * Shared zero-length backing array. Sharing it does no harm because any add finds size equal to
    * its length and replaces it before writing.
    */
   private static final boolean[] EMPTY_ARRAY;
   private boolean[] array;
   private int size;

   static {
      EMPTY_ARRAY = new boolean[0];
      new BooleanArrayList(EMPTY_ARRAY, 0, false);
   }

   BooleanArrayList() {
      this(EMPTY_ARRAY, 0, true);
   }

   /**
    * Grows by half plus one, with a floor of ten: 0 gives 10, 10 gives 16 and 16 gives 25.
    */
   private static int newCapacity(int capacity) {
      return Math.max(capacity * 3 / 2 + 1, 10);
   }

   private final String outOfBoundsMessage(int index) {
      return "Index:" + index + ", Size:" + this.size;
   }

   private final void checkIndex(int index) {
      if (index < 0 || index >= this.size) {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   @Override
   public final void add(int index, Object element) {
      // Unboxing happens before the mutability and index checks, so a null element throws
      // NullPointerException even when the index is bad.
      boolean value = (Boolean)element;
      this.ensureIsMutable();
      if (index >= 0) {
         int size = this.size;
         // An index equal to size is allowed and appends at the end.
         if (index <= size) {
            boolean[] array = this.array;
            // With spare room, the tail shifts right in place. Otherwise the head and tail are
            // copied around a one-slot gap into a larger array. For example, size 3, length 3 and
            // index 1 give a 10-slot array holding element 0, the gap, then elements 1 and 2.
            if (size < array.length) {
               System.arraycopy(array, index, array, index + 1, size - index);
            } else {
               boolean[] grown = new boolean[newCapacity(array.length)];
               System.arraycopy(this.array, 0, grown, 0, index);
               System.arraycopy(this.array, index, grown, index + 1, this.size - index);
               this.array = grown;
            }

            this.array[index] = value;
            ++this.size;
            ++this.modCount;
            return;
         }
      }

      throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
   }

   @Override
   public final boolean addAll(Collection collection) {
      this.ensureIsMutable();
      Internal.checkNotNull(collection);
      if (!(collection instanceof BooleanArrayList)) {
         return super.addAll(collection);
      } else {
         BooleanArrayList other = (BooleanArrayList)collection;
         int otherSize = other.size;
         if (otherSize == 0) {
            return false;
         } else {
            int newSize = this.size;
            // Rejects a combined size above Integer.MAX_VALUE before the addition can overflow.
            if (Integer.MAX_VALUE - newSize < otherSize) {
               throw new OutOfMemoryError();
            } else {
               newSize += otherSize;
               boolean[] array = this.array;
               if (newSize > array.length) {
                  // Grows to exactly the combined size rather than through newCapacity.
                  this.array = Arrays.copyOf(array, newSize);
               }

               System.arraycopy(other.array, 0, this.array, this.size, other.size);
               this.size = newSize;
               ++this.modCount;
               return true;
            }
         }
      }
   }

   @Override
   public final boolean contains(Object element) {
      boolean found;
      if (this.indexOf(element) != -1) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   public final void addBoolean(boolean value) {
      this.ensureIsMutable();
      if (this.size == this.array.length) {
         boolean[] grown = new boolean[newCapacity(this.array.length)];
         System.arraycopy(this.array, 0, grown, 0, this.size);
         this.array = grown;
      }

      this.array[this.size++] = value;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BooleanArrayList)) {
         // Other List implementations fall back to the base class comparison.
         return super.equals(other);
      } else {
         BooleanArrayList list = (BooleanArrayList)other;
         int size = this.size;
         if (size != list.size) {
            return false;
         } else {
            boolean[] otherArray = list.array;

            for(int i = 0; i < size; ++i) {
               if (this.array[i] != otherArray[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   public final boolean getBoolean(int index) {
      this.checkIndex(index);
      return this.array[index];
   }

   @Override
   public final ProtoList mutableCopy(int capacity) {
      // The copy keeps the current size, so a capacity below it would lose elements and is
      // rejected. A zero capacity reuses the shared empty array.
      if (capacity >= this.size) {
         boolean[] copy;
         if (capacity == 0) {
            copy = EMPTY_ARRAY;
         } else {
            copy = Arrays.copyOf(this.array, capacity);
         }

         return new BooleanArrayList(copy, this.size, true);
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final Object get(int index) {
      return this.getBoolean(index);
   }

   @Override
   public final int hashCode() {
      int result = 1;

      for(int i = 0; i < this.size; ++i) {
         // Uses 1231 for true and 1237 for false, the Boolean.hashCode values, so the result
         // matches the java.util.List hash of the same boxed elements. For example, [true] gives
         // 31 + 1231 = 1262.
         result = result * 31 + Internal.hashBoolean(this.array[i]);
      }

      return result;
   }

   @Override
   public final int indexOf(Object element) {
      // Null and non-Boolean arguments can never match and give -1.
      if (!(element instanceof Boolean)) {
         return -1;
      } else {
         boolean value = (Boolean)element;
         int size = this.size();

         for(int i = 0; i < size; ++i) {
            if (this.array[i] == value) {
               return i;
            }
         }

         return -1;
      }
   }

   @Override
   public final Object remove(int index) {
      this.ensureIsMutable();
      this.checkIndex(index);
      boolean[] array = this.array;
      boolean removed = array[index];
      // Removing the last element needs no shift; the stale slot past size is simply ignored.
      if (index < this.size - 1) {
         System.arraycopy(array, index + 1, array, index, this.size - index - 1);
      }

      --this.size;
      ++this.modCount;
      return removed;
   }

   @Override
   protected final void removeRange(int fromIndex, int toIndex) {
      this.ensureIsMutable();
      // Only the order of the two bounds is checked here. For example, size 5 and the range [1,3)
      // copy elements 3 and 4 down to slots 1 and 2 and leave size 3.
      if (toIndex >= fromIndex) {
         boolean[] array = this.array;
         System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
         this.size -= toIndex - fromIndex;
         ++this.modCount;
      } else {
         throw new IndexOutOfBoundsException("toIndex < fromIndex");
      }
   }

   @Override
   public final Object set(int index, Object element) {
      boolean value = (Boolean)element;
      this.ensureIsMutable();
      this.checkIndex(index);
      boolean[] array = this.array;
      boolean previous = array[index];
      // Replacing a value is not a structural change, so modCount stays the same.
      array[index] = value;
      return previous;
   }

   @Override
   public final int size() {
      return this.size;
   }

   /**
    * Uses the given array as is, without copying it; size must not exceed its length.
    */
   private BooleanArrayList(boolean[] array, int size, boolean mutable) {
      super(mutable);
      this.array = array;
      this.size = size;
   }

   @Override
   public final boolean add(Object element) {
      // Always reports a change, as List.add requires.
      this.addBoolean((Boolean)element);
      return true;
   }
}
