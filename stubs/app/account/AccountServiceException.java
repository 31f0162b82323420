// Stand-in for the TYID account client's exception (see AccountServiceClient).
package app.account;

public class AccountServiceException extends Exception {
    public AccountServiceException(String message) {
        super(message);
    }
}
