package app.filelist;

/**
 * A failed cloud request: an HTTP status other than 200, or the exception that stopped it.
 */
public class HttpError extends Exception
{
    public int status;
    public String message;
    public String detail;

    public HttpError()
    {
        this.message = "";
        this.detail = "";
    }

    public HttpError(int status)
    {
        this.status = status;
        this.message = "HTTP " + status;
        this.detail = "";
    }

    public HttpError(Exception e)
    {
        super(e);
        this.message = String.valueOf(e.getMessage());
        this.detail = e.getClass().getName();
    }

    @Override
    public String getMessage()
    {
        return message;
    }
}
