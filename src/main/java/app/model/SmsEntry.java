package app.model;

/**
 * One SMS row as written to and read from message.txt (all columns as strings).
 */
public class SmsEntry {
    public String address;
    public String person;
    public String date;
    public String protocol;
    public String read;
    public String status;
    public String type;
    public String replyPathPresent;
    public String body;
    public String locked;
    public String errorCode;
    public String seen;
}
