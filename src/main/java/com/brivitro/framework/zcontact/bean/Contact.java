/*
 * Holds one phone contact: an id, a display name, a single number, a copy of that number with
 * hyphens and whitespace removed, a sort key and a list of phone numbers. Each constructor fills a
 * different subset of these fields, and the others stay null. Equality and hashing use only the
 * identifying text fields and ignore the derived number and the list.
 */
package com.brivitro.framework.zcontact.bean;

import java.io.Serializable;
import java.util.ArrayList;

import pnf.this_.object.does.not.AccessGuard3;
import pnf.this_.object.does.not.Exist;

public class Contact implements Serializable {

    public String id;

    public String name;

    public String number;

    public String simpleNumber;

    public String sortKey;

    public ArrayList<String> phoneNumbers;

    /**
     * Leaves every field null, so the fields are set directly afterwards.
     */
    public Contact() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through this
     * contact; number is not set here.
     */
    public Contact(String id, String name, String sortKey, ArrayList<String> phoneNumbers) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.id = id;
        this.name = name;
        this.sortKey = sortKey;
        if (number != null) {
            this.simpleNumber = number.replaceAll("\\-|\\s", "");
        }
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Leaves id null, so equals matches this contact only against others whose id is also null.
     */
    public Contact(String name, String sortKey, ArrayList<String> phoneNumbers) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.name = name;
        this.sortKey = sortKey;
        if (number != null) {
            this.simpleNumber = number.replaceAll("\\-|\\s", "");
        }
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Sets number and derives simpleNumber from it; id and phoneNumbers stay null.
     */
    public Contact(String name, String number, String sortKey) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        // The regex removes every hyphen and whitespace character, so "138-0000 1111" becomes
        // "13800001111".
        if (number != null) {
            this.simpleNumber = number.replaceAll("\\-|\\s", "");
        }
    }

    /**
     * Compares id, name, number and sortKey with null-safe checks, so two nulls count as equal.
     * The getClass test means a subclass instance never equals a plain Contact.
     */
    @Override
    public boolean equals(Object o) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        Contact other = (Contact) o;
        if (id == null) {
            if (other.id != null) return false;
        } else if (!id.equals(other.id)) return false;
        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name)) return false;
        if (number == null) {
            if (other.number != null) return false;
        } else if (!number.equals(other.number)) return false;
        if (sortKey == null) {
            if (other.sortKey != null) return false;
        } else if (!sortKey.equals(other.sortKey)) return false;
        return true;
    }

    /**
     * Mixes name, number and sortKey with the usual multiply-by-31 scheme, so with all three null
     * the result is 31*(31*(31*1)) = 29791. Id is left out, which still keeps equal contacts
     * hashing alike because equals checks a superset of these fields.
     */
    @Override
    public int hashCode() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints id under the label contactId.
        return "Contact{" + "contactId='" + id + '\'' + ", name='" + name + '\'' + ", number='" + number + '\''
                + ", simpleNumber='" + simpleNumber + '\'' + ", sortKey='" + sortKey + '\'' + ", phoneNumbers="
                + phoneNumbers + '}';
    }
}
