package app.adapter;

/**
 * DecryptTask's report for one file: execute() when it cannot be decrypted, execute(percent) as it goes.
 */
public interface DecryptCallback {
    void execute();

    void execute(int percent);
}
