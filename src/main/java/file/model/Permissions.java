/*
 * Holds the user, group and others permissions of one entry. Equality and hashing compare each
 * part and allow null parts. Ordering and the text form join the three mode strings.
 */
package file.model;

import java.io.Serializable;

public class Permissions implements Serializable, Comparable<Object> {

    public UserPermission user;
    public GroupPermission group;
    public OthersPermission others;

    public Permissions(UserPermission u, GroupPermission g, OthersPermission o) {
        user = u;
        group = g;
        others = o;
    }

    /**
     * Needs all three parts non-null. User rwx, group r-x and others r-x give "rwxr-xr-x".
     */
    public String getPermissionString() {
        return user.getModeString() + group.getModeString()
                + others.getModeString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }

        // An exact class match is required, so an instance of a subclass never equals a
        // Permissions.
        if (Permissions.class != obj.getClass()) {
            return false;
        }

        Permissions other = (Permissions) obj;
        if (group == null) {
            if (other.group != null){
                return false;
            }
        } else if (!group.equals(other.group)){
            return false;
        }
        if (others == null) {
            if (other.others != null){
                return false;
            }
        } else if (!others.equals(other.others)){
            return false;
        }
        if (user == null) {
            if (other.user != null){
                return false;
            }
        } else if (!user.equals(other.user)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((group == null) ? 0 : group.hashCode());
        result = prime * result + ((others == null) ? 0 : others.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        return result;
    }

    @Override
    public int compareTo(Object another) {
        Permissions tmpPermissions = (Permissions) another;
        // String order of the nine-character texts, where '-' sorts before letters, so "r--r--r--"
        // comes before "rw-r--r--".
        return getPermissionString().compareTo(tmpPermissions.getPermissionString());
    }

    @Override
    public String toString() {
        return "Permissions [" + "user=" + user + ", group=" + group + ", others=" + others + "]";
    }
}
