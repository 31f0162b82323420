package app.filelist;

/**
 * The cloud sign-in token in memory; its copy on disk is the "oauth" preferences.
 */
public class TokenStore
{
    private static TokenStore instance;

    public String accessToken;
    public String refreshToken;
    public long expires;

    public static synchronized TokenStore getInstance()
    {
        if (instance == null)
        {
            instance = new TokenStore();
        }
        return instance;
    }
}
