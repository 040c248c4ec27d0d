// Stand-in for the B4A runtime's Map: a wrapper of java.util.LinkedHashMap (insertion order); Get gives null for a
// missing key; Keys and Values are iterable snapshots.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() { setObject(new LinkedHashMap<>()); }

    public void Put(Object key, Object value) { getObject().put(key, value); }

    public Object Get(Object key) { return getObject().get(key); }

    public void Clear() { getObject().clear(); }

    public int getSize() { return getObject().size(); }

    public BA.IterableList Keys() { return snapshot(getObject().keySet()); }

    public BA.IterableList Values() { return snapshot(getObject().values()); }

    private static BA.IterableList snapshot(Collection<Object> items) {
        ArrayList<Object> copy = new ArrayList<>(items);
        return new BA.IterableList() {
            public int getSize() { return copy.size(); }

            public Object Get(int index) { return copy.get(index); }
        };
    }
}
