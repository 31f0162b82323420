/*
 * Pairs a contact's name and mobile number, which the backup and restore tasks turn into JSON and
 * back. A restore treats two items with equal fields as the same contact.
 */
package app.model;

public class ContactItem {
    public String givenName;
    public String mobileNumber;

    public ContactItem() {

    }

    public ContactItem(String given_name, String mobile_number) {
        this.givenName = given_name;
        this.mobileNumber = mobile_number;
    }


    @Override
    public String toString() {
        // The output labels use snake_case names rather than the field names.
        final StringBuffer sb = new StringBuffer("ContactsItem{");
        sb.append("given_name='").append(givenName).append('\'');
        sb.append(", mobile_number='").append(mobileNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
