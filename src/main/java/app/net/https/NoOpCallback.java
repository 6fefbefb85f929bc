/*
 * Callback base whose success and error handlers both do nothing; subclasses override either one.
 */
package app.net.https;

public abstract class NoOpCallback extends HttpClient2.ResultCallback
{
    @Override
    public void onSuccess2(Object r)
    {
    }

    @Override
    public void onError2(Exception e)
    {
    }
}
