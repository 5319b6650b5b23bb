// Stand-in for kotlin.collections.builders.SetBuilder: a set kept as the keys of its backing map.
package builders;

public class HashSetBuilder {

    public HashMapBuilder backing = new HashMapBuilder();
}
