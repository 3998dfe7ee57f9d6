/*
 * Proxy for a Go user record with an id and a token. The values are held in Go and reached through
 * native getters and setters. RegisterResponse exposes one of these as its nested result, and this
 * class's equals and hashCode feed into that class's own.
 */
package ZendeLor;

import go.Seq;

import java.util.Arrays;

public final class User implements Seq.Proxy {
    static {
        ZendeLor_2.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing Go object by reference number without calling __New, and registers it with
     * Seq just as the public constructor does.
     */
    User(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public User() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getId();
    
    public final native void setId(String v);
    
    public final native String getToken();
    
    public final native void setToken(String v);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof User)) {
            return false;
        }
        User that = (User)(o);
        
        {
            String thisVal = this.getId();
            String thatVal = that.getId();
            if (thisVal == null) {
                if (thatVal != null) {
                    return false;
                }
            } else if (!thisVal.equals(thatVal)) {
                return false;
            }
        }
        {
            String thisVal = this.getToken();
            String thatVal = that.getToken();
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
        // Hashes id, then token. Users that are equal under equals get equal hashes, because both
        // methods read the same two fields.
        return Arrays.hashCode(new Object[] {
            getId(), getToken()        });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("User").append("{");
        b.append("Id:").append(getId()).append(",");
        // Output such as User{Id:7,Token:abc,} includes the token value in plain text.
        b.append("Token:").append(getToken()).append(",");
        b.append("}");
        return b.toString();
    }
}
