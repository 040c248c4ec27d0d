// Stand-in for the B4A runtime's B4AClass: the type of B4A class instances; ImplB4AClass holds the class's BA.
package anywheresoftware.b4a;

public interface B4AClass {
    boolean IsInitialized();

    BA getActivityBA();

    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        public boolean IsInitialized() { return ba != null; }

        public BA getActivityBA() { return ba; }
    }
}
