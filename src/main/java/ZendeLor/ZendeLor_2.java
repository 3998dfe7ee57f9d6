package ZendeLor;

import go.Seq;

public abstract class ZendeLor_2 {
    static {
        Seq.touch(); // for loading the native library
        // Runs after Seq.touch has loaded the library; class initialisation makes this happen only
        // once.
        _init();
    }
    
    private ZendeLor_2() {} // uninstantiable
    
    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    public static native ApiToko api();
    
    public static native void init(String baseUrl);
    
}
