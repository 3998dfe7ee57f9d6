/*
 * Proxy for a Go registration result made of a code, a message and a nested User. Each accessor
 * crosses into native code, and getResponse yields a User proxy for the nested value. Equality,
 * hashing and text output all include the nested User, so they also depend on its id and token.
 */
package ZendeLor;

import go.Seq;

import java.util.Arrays;

public final class RegisterResponse implements Seq.Proxy {
    static {
        ZendeLor_2.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    RegisterResponse(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public RegisterResponse() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getCode();
    
    public final native void setCode(String v);
    
    public final native String getMessage();
    
    public final native void setMessage(String v);
    
    public final native User getResponse();
    
    public final native void setResponse(User v);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RegisterResponse)) {
            return false;
        }
        RegisterResponse that = (RegisterResponse)(o);
        
        {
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
        }
        {
            // The nested User is compared with User.equals, which checks id and token. Two null
            // responses match.
            User thisVal = this.getResponse();
            User thatVal = that.getResponse();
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
        // A null response adds 0 for its slot, as Arrays.hashCode does for null elements.
        return Arrays.hashCode(new Object[] {
            getCode(), getMessage(), getResponse()        });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RegisterResponse").append("{");
        b.append("Code:").append(getCode()).append(",");
        b.append("Message:").append(getMessage()).append(",");
        // Appends User.toString, so the output nests, for example Response:User{Id:7,Token:t,}. It
        // prints null when no user is set.
        b.append("Response:").append(getResponse()).append(",");
        b.append("}");
        return b.toString();
    }
}
