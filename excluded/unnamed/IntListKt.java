package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Objects;

public final class IntListKt {

    /**
     * Replaces the backing arrays with new empty ones of the given size.
     *
     * It is up to the caller to migrate values from the old arrays to their new positions.
     *
     * @param size the new size of the backing arrays
     */
    public static final <E> void resizeStorage(HashArray<E> set, int size) {
        // Old contents are dropped and the size field is not touched, so the caller must keep it
        // consistent.
        set.setHashes(new int[size]);
        set.setArray(new Object[size]);
    }

    /**
     * Computes the index of [hash] within the hashes of this set, or a negative number if absent.
     *
     * If there are multiple matching hashes, the index of any may be returned.
     */
    public static final <E> int binarySearchHash(HashArray<E> set, int hash) {
        // An out-of-range index means size and hashes disagreed mid-search, so it is reported as
        // concurrent modification.
        try {
            return HashSearch.search(set.getHashes(), set.getSize(), hash);
        } catch (IndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Finds the index of an element equal to [query] with the given [hash] using a binary search.
     *
     * @return index, or a negative number if no matching key is found.
     */
    public static final <E> int indexOfKeyWithHash(HashArray<E> set, Object query, int hash) {
        int N = set.getSize();
        // Empty set: -1 is ~0, insertion point 0.
        if (N == 0) {
            return -1;
        }
        int search = binarySearchHash(set, hash);
        if (search < 0) {
            return search;
        }
        // check the found position first
        if (Objects.equals(query, set.getArray()[search])) {
            return search;
        }
        // Hashes are sorted, so equal hashes sit in one run; right ends just past it. For hashes
        // [3,5,5,7] with no equal key for 5, right is 3 and ~3 = -4 is returned.
        int right;
        // look on the right
        for (right = search + 1; right < N && set.getHashes()[right] == hash; right++) {
            if (Objects.equals(query, set.getArray()[right])) {
                return right;
            }
        }
        // look on the left
        for (int left = search - 1; left >= 0 && set.getHashes()[left] == hash; left--) {
            if (Objects.equals(query, set.getArray()[left])) {
                return left;
            }
        }
        return ~right;
    }

    /**
     * Finds the index of a null element in this set.
     *
     * @return index, or a negative number if no null element is found.
     */
    public static final <E> int indexOfNull(HashArray<E> set) {
        // A null key is looked up under hash 0.
        return indexOfKeyWithHash(set, null, 0);
    }
}
