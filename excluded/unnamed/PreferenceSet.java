/*
 * An abstract, read-only view of a map from typed keys to values, which subclasses supply through
 * asMap() and get(). The two copy helpers wrap PreferencesUtil.toMutableMap(asMap()) in a
 * MutablePreferenceSet, passing false from toMutablePreferences and true from
 * toReadOnlyPreferences. Keys compare and hash by name alone.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceSet {


    public final MutablePreferenceSet toMutablePreferences(){
        return new MutablePreferenceSet(PreferencesUtil.toMutableMap(this.asMap()),false);
    }

    public final PreferenceSet toReadOnlyPreferences(){
        return new MutablePreferenceSet(PreferencesUtil.toMutableMap(this.asMap()),true);
    }

    public abstract Map<Key<?>, Object> asMap();
    
    public abstract<T> T get(Key<T> key);

    public static final class Entry<T>{
        private Key<T> key;
        private T value;

        public final Key<T> getKey(){
            return key;
        }

        public final T getValue(){
            return value;
        }

    }

    public static final class Key<T>{
        private final String name;

        public Key(String name){
            Intrinsics.checkNotNullParameter(name, "name");
            this.name=name;
        }

        public final String getName(){
            return name;
        }

        @Override
        public boolean equals(Object other){
            // Only the name is compared, and the type parameter is ignored, so new
            // Key<String>("a") equals new Key<Integer>("a"). This matches hashCode, which also
            // uses only the name.
            return other instanceof Key ? Intrinsics.areEqual(this.name, ((Key) other).name) : false;

        }

        @Override
        public int hashCode(){
            return this.name.hashCode();
        }

        @Override
        public String toString(){
            return name;
        }
    }
}
