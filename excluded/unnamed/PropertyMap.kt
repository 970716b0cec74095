/*
 * Exposes an inherited string-keyed property store as a MutableMap<String, V>. Reads come straight
 * from the inherited data map. Every put, putAll, remove and clear goes through setOptAnyProperty
 * instead, with remove and clear writing null for the key. Casts to V are unchecked, so a stored
 * value of another type fails only where the caller uses it.
 */
package unnamed

open class PropertyMap<V>(parent: MT? = null, name: String? = null) : MT(parent, name), MutableMap<String, V> {

    /**
     * Writes null for each existing key through setOptAnyProperty rather than emptying data
     * directly.
     */
    override fun clear() {
        for (key in data.keys) {
            setOptAnyProperty(key, null)
        }
    }

    override fun containsValue(value: V): Boolean {
        return data.containsValue(value)
    }

    /**
     * Returns a new set of the entries, so adding to or removing from it leaves the map unchanged.
     * The generic filter is erased at runtime, so values are not checked against V.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, V>>
        get() = data.entries.filterIsInstance<MutableMap.MutableEntry<String, V>>().toMutableSet()

    override val keys: MutableSet<String>
        get() = data.keys

    override val size: Int
        get() = data.size

    /**
     * Copies the values into a new list, so edits to that list do not reach the map.
     */
    override val values: MutableCollection<V>
        get() = data.values.map { it as V }.toMutableList()

    override fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    override fun putAll(from: Map<out String, V>) {
        for ((key, value) in from) {
            setOptAnyProperty(key, value)
        }
    }

    override fun containsKey(key: String): Boolean {
        return data.containsKey(key)
    }

    override fun get(key: String): V? {
        return getOptAnyProperty(key) as V?
    }

    override fun put(key: String, value: V): V? {
        // Read before writing so the previous value can be returned.
        val anyProperty = getOptAnyProperty(key)
        setOptAnyProperty(key, value)
        return anyProperty as V?
    }

    override fun remove(key: String): V? {
        // Reads the old value first so it can be returned after null is written for the key.
        val anyProperty = getOptAnyProperty(key)
        setOptAnyProperty(key, null)
        return anyProperty as V?
    }
}
