// Stand-in for the B4A runtime's ObjectWrapper: the base of every wrapper type, holding one native object.
package anywheresoftware.b4a;

public class ObjectWrapper<T> {
    protected T object;

    public T getObject() { return object; }

    public void setObject(T object) { this.object = object; }

    public boolean IsInitialized() { return object != null; }

    @Override
    public String toString() {
        if (object == null) return "(" + getClass().getSimpleName() + ") Not initialized";
        return "(" + object.getClass().getSimpleName() + ") " + object;
    }
}
