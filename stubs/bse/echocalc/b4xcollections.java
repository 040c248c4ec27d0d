// Stand-in for the B4XCollections code module: CreateOrderedMap2 builds a b4xorderedmap from two lists.
package bse.echocalc;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class b4xcollections {
    public static b4xorderedmap _createorderedmap2(BA _ba, List _keys, List _values) throws Exception {
        b4xorderedmap _m = new b4xorderedmap();
        _m._initialize(_ba);
        for (int _i = 0; _i < _keys.getSize(); _i++) _m._put(_keys.Get(_i), _values.Get(_i));
        return _m;
    }
}
