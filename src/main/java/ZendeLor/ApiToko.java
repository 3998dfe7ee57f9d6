/*
 * Java handle for a Go-side object reached through the Seq bridge. Each instance stores an integer
 * reference number, registers it with Seq, and forwards registerUser to native code. Loading the
 * class first runs ZendeLor_2's static setup, which loads the native library.
 */
package ZendeLor;

import go.Seq;

import java.util.Arrays;

public final class ApiToko implements Seq.Proxy {
    static {
        ZendeLor_2.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    ApiToko(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public ApiToko() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public native String registerUser(String appVersion, long cobrandId, String name, String phone, String resource);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ApiToko)) {
            return false;
        }
        ApiToko that = (ApiToko)(o);
        
        // With no fields to compare, any two ApiToko instances are equal, which matches hashCode
        // hashing an empty array to 1.
        return true;
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {
        });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ApiToko").append("{");
		
        b.append("}");
        return b.toString();
    }
}
