/*
 * Proxy for a Go value that carries an error code and a message. The fields live on the Go side,
 * so every getter and setter is a native call through the Seq bridge. equals, hashCode and
 * toString read the fields again on each call, so their results follow the current Go-side values.
 */
package ZendeLor;

import go.Seq;

import java.util.Arrays;

public final class ErrorResponse implements Seq.Proxy {
    static {
        ZendeLor_2.touch();
    }
    
    private final int refnum;
    
    /**
     * Adds a Go-side reference for this handle and returns it, so the Go object stays alive while
     * the number is passed into native code.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    ErrorResponse(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public ErrorResponse() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getCode();
    
    public final native void setCode(String v);
    
    public final native String getMessage();
    
    public final native void setMessage(String v);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ErrorResponse)) {
            return false;
        }
        ErrorResponse that = (ErrorResponse)(o);
        
        {
            // Two null codes count as equal, and a null on only one side makes the objects
            // unequal.
            String thisVal = this.getCode();
            String thatVal = that.getCode();
            if (thisVal == null) {
                if (thatVal != null) {
                    return false;
                }
            } else if (!thisVal.equals(thatVal)) {
                return false;
            }
        }
        {
            String thisVal = this.getMessage();
            String thatVal = that.getMessage();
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
        // Hashes code, then message. Because the values come from Go, changing one through a
        // setter changes the hash, so an instance held in a hash set should not be changed.
        return Arrays.hashCode(new Object[] {
            getCode(), getMessage()        });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ErrorResponse").append("{");
        // Every field is followed by a comma, giving for example
        // ErrorResponse{Code:E1,Message:bad,}.
        b.append("Code:").append(getCode()).append(",");
        b.append("Message:").append(getMessage()).append(",");
        b.append("}");
        return b.toString();
    }
}
