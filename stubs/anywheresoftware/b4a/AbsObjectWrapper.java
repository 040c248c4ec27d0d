// Stand-in for the B4A runtime's AbsObjectWrapper: the wrapper base class, and ConvertToWrapper, which puts a raw
// object (or the content of another wrapper) into a given wrapper and returns that wrapper.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> extends ObjectWrapper<T> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <W extends ObjectWrapper> W ConvertToWrapper(W wrapper, Object o) {
        if (o instanceof ObjectWrapper) o = ((ObjectWrapper) o).getObject();
        ((ObjectWrapper) wrapper).setObject(o);
        return wrapper;
    }
}
