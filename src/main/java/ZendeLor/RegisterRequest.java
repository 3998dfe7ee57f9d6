/*
 * Proxy for a Go registration request holding app version, cobrand id, name, phone and resource.
 * Every accessor is a native call, and the fields match the arguments of ApiToko.registerUser.
 * Loading the class initialises the native package through ZendeLor_2.touch(). equals, hashCode
 * and toString call each getter once per use, so they reflect the Go-side values at that moment.
 */
package ZendeLor;

import go.Seq;

import java.util.Arrays;

public final class RegisterRequest implements Seq.Proxy {
    static {
        ZendeLor_2.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing Go object by its reference number instead of creating one through __New,
     * and registers it with Seq the same way the public constructor does.
     */
    RegisterRequest(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public RegisterRequest() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getAppVersion();
    
    public final native void setAppVersion(String v);
    
    public final native long getCobrandId();
    
    public final native void setCobrandId(long v);
    
    public final native String getName();
    
    public final native void setName(String v);
    
    public final native String getPhone();
    
    public final native void setPhone(String v);
    
    public final native String getResource();
    
    public final native void setResource(String v);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RegisterRequest)) {
            return false;
        }
        RegisterRequest that = (RegisterRequest)(o);
        
        {
            // Strings are compared null-safely: two nulls match, a single null is a mismatch, and
            // otherwise String.equals decides.
            String thisVal = this.getAppVersion();
            String thatVal = that.getAppVersion();
            if (thisVal == null) {
                if (thatVal != null) {
                    return false;
                }
            } else if (!thisVal.equals(thatVal)) {
                return false;
            }
        }
        
        {
            // The cobrand id is a primitive long, so a plain != comparison is exact and there is
            // no null case.
            long thisVal = this.getCobrandId();
            long thatVal = that.getCobrandId();
            if(thisVal != thatVal) {
                return false;
            }
        }
        {
            String thisVal = this.getName();
            String thatVal = that.getName();
            if (thisVal == null) {
                if (thatVal != null) {
                    return false;
                }
            } else if (!thisVal.equals(thatVal)) {
                return false;
            }
        }
        {
            String thisVal = this.getPhone();
            String thatVal = that.getPhone();
            if (thisVal == null) {
                if (thatVal != null) {
                    return false;
                }
            } else if (!thisVal.equals(thatVal)) {
                return false;
            }
        }
        {
            String thisVal = this.getResource();
            String thatVal = that.getResource();
            if (thisVal == null) {
                if (thatVal != null) {
                    return false;
                }
            } else if (!thisVal.equals(thatVal)) {
                return false;
            }
        }return true;
    }
    
    @Override
    public int hashCode() {
        // getCobrandId is boxed to a Long here. Arrays.hashCode combines the five values in this
        // order, starting from 1 and multiplying by 31 at each step.
        return Arrays.hashCode(new Object[] {
            getAppVersion(), getCobrandId(), getName(), getPhone(), getResource()        });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RegisterRequest").append("{");
        b.append("AppVersion:").append(getAppVersion()).append(",");
        // The long prints in decimal, for example CobrandId:42, and is followed by a comma like
        // every other field.
        b.append("CobrandId:").append(getCobrandId()).append(",");
        b.append("Name:").append(getName()).append(",");
        b.append("Phone:").append(getPhone()).append(",");
        b.append("Resource:").append(getResource()).append(",");
        b.append("}");
        return b.toString();
    }
}
